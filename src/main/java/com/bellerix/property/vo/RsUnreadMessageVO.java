/*
 * Wraps one object holding three lists under BaseModel: pass cards, unit-user records that reuse
 * RsRenZheng.RenZheng, and MaintainListment entries.
 */
package com.bellerix.property.vo;

import com.bellerix.property.MaintainListment;

import java.io.Serializable;
import java.util.ArrayList;

public class RsUnreadMessageVO extends BaseModel implements Serializable {


    /**
     * data : {"PASSCARDLIST":[],"UNITUSERLIST":[],"REPAIRLIST":[]}
     */

    private UnreadMessageVO data;

    public UnreadMessageVO getData() {
        return data;
    }

    public void setData(UnreadMessageVO data) {
        this.data = data;
    }
    /**
     * Non-static, so it needs an enclosing RsUnreadMessageVO; each getter returns its stored list,
     * or null if never set, while the sample above shows all three present but empty.
     */
    public class UnreadMessageVO implements Serializable {

        private ArrayList<PassCardVO> PASSCARDLIST;
        /**
         * Holding RenZheng ties each element to an RsRenZheng outer instance, which is serialized
         * along with it.
         */
        private ArrayList<RsRenZheng.RenZheng> UNITUSERLIST;
        private ArrayList<MaintainListment> REPAIRLIST;

        public ArrayList<RsRenZheng.RenZheng> getUNITUSERLIST() {
            return UNITUSERLIST;
        }

        public void setUNITUSERLIST(ArrayList<RsRenZheng.RenZheng> UNITUSERLIST) {
            this.UNITUSERLIST = UNITUSERLIST;
        }

        public ArrayList<PassCardVO> getPASSCARDLIST() {
            return PASSCARDLIST;
        }

        public void setPASSCARDLIST(ArrayList<PassCardVO> PASSCARDLIST) {
            this.PASSCARDLIST = PASSCARDLIST;
        }

        public ArrayList<MaintainListment> getREPAIRLIST() {
            return REPAIRLIST;
        }

        public void setREPAIRLIST(ArrayList<MaintainListment> REPAIRLIST) {
            this.REPAIRLIST = REPAIRLIST;
        }




    }
}
