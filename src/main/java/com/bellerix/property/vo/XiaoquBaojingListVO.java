/*
 * Holds one community warning record as a plain bean. Top-level fields say when and where the
 * event was captured. Three inner classes and a list carry the matched blacklist entry, the remark
 * history, the alarm level and the event type. Every member is a bare field with a getter and
 * setter, so nothing here checks, converts or links values. Whatever fills the bean decides which
 * fields are set, and fields left unset stay null, 0 or false.
 */
package com.bellerix.property.vo;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * The nested value types also implement Serializable, because Java serialization of this object
 * walks into the blacklist, remark, level and type fields and fails on any non-serializable object
 * it reaches.
 */
public class XiaoquBaojingListVO extends BaseModel implements Serializable {

    /**
     * Null until set, and a new instance can only be created through an existing outer record (see
     * BlacklistVO).
     */
    private BlacklistVO blacklist;//黑名单
    /**
     * A primitive long, so a record whose time was never set reads back as 0 rather than null;
     * this class fixes no unit for it.
     */
    private long recordTime;//记录时间
    private String deviceSerial;//设备序列号
    private String disposition;//处理结果
    private String imgUrl;//图片
    /**
     * The record id is a String here, while RemarkListVO and VktEventTypeVO use int ids, so ids
     * cannot be compared across these types without converting them.
     */
    private String id;// 预警的id
    private String communityId;//小区id
    private String doorName;//出入口名称
    /**
     * Kept apart from blacklist.pbId, and nothing here keeps the two in step, so either can be set
     * without the other.
     */
    private String blacklistId;//黑名单Id
    /**
     * Declared as the concrete ArrayList and stored by reference, so the getter returns the same
     * list the setter received. Callers that change it change this record's remarks, and it is
     * null until set.
     */
    private ArrayList<RemarkListVO> remarkList;//备注
    private VktAlarmLevelVO vktAlarmLevel;//预警等级
    private VktEventTypeVO vktEventType;// 预警类型

    public String getBlacklistId() {
        return blacklistId;
    }

    public void setBlacklistId(String blacklistId) {
        this.blacklistId = blacklistId;
    }

    public String getCommunityId() {
        return communityId;
    }

    public void setCommunityId(String communityId) {
        this.communityId = communityId;
    }
    public String getDeviceSerial() {
        return deviceSerial;
    }

    public void setDeviceSerial(String deviceSerial) {
        this.deviceSerial = deviceSerial;
    }

    public String getDisposition() {
        return disposition;
    }

    public void setDisposition(String disposition) {
        this.disposition = disposition;
    }

    public String getDoorName() {
        return doorName;
    }

    public void setDoorName(String doorName) {
        this.doorName = doorName;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    public long getRecordTime() {
        return recordTime;
    }

    public void setRecordTime(long recordTime) {
        this.recordTime = recordTime;
    }

    public BlacklistVO getBlacklist() {
        return blacklist;
    }

    public void setBlacklist(BlacklistVO blacklist) {
        this.blacklist = blacklist;
    }

    public ArrayList<RemarkListVO> getRemarkList() {
        return remarkList;
    }

    public void setRemarkList(ArrayList<RemarkListVO> remarkList) {
        this.remarkList = remarkList;
    }

    public VktAlarmLevelVO getVktAlarmLevel() {
        return vktAlarmLevel;
    }

    public void setVktAlarmLevel(VktAlarmLevelVO vktAlarmLevel) {
        this.vktAlarmLevel = vktAlarmLevel;
    }

    public VktEventTypeVO getVktEventType() {
        return vktEventType;
    }

    public void setVktEventType(VktEventTypeVO vktEventType) {
        this.vktEventType = vktEventType;
    }

    /**
     * A non-static inner class, so every instance holds a hidden reference to an enclosing
     * XiaoquBaojingListVO. Outside code must create one as outer.new BlacklistVO(), and
     * serializing it also serializes that enclosing record.
     */
    public class BlacklistVO implements Serializable {

        private String pbPapersType;//证件类型
        private String pbId;//记录id
        private String pbPortrait;//头像
        private String pbName;//姓名
        /**
         * An int level with no tie in code to the outer record's vktAlarmLevel, which carries
         * level display data as an object instead.
         */
        private int pbWarningLevel;//预警等级
        /**
         * Kept as a String, so leading zeros and non-digit characters pass through unchanged.
         */
        private String pbPhone;//手机号
        private String pbPapersNumber;//证件
        private String pbSex;//性别
        /**
         * A primitive long like recordTime, so it reads back as 0 when never set.
         */
        private long pbCreateat;//时间
        /**
         * An int flag whose values this class does not define; it defaults to 0 when never set.
         */
        private int pbIsDeletes;// 是否被删除
        private int pbEventType;// 预警类型
        private String pbBlacklistRemark;//备注
        /**
         * The only boolean here, so its getter is isCheckbox rather than getCheckbox, which
         * follows the JavaBeans naming that name-based mappers rely on.
         */
        private boolean checkbox;//复选框

        public boolean isCheckbox() {
            return checkbox;
        }

        public void setCheckbox(boolean checkbox) {
            this.checkbox = checkbox;
        }

        public String getPbBlacklistRemark() {
            return pbBlacklistRemark;
        }

        public void setPbBlacklistRemark(String pbBlacklistRemark) {
            this.pbBlacklistRemark = pbBlacklistRemark;
        }

        public String getPbName() {
            return pbName;
        }

        public void setPbName(String pbName) {
            this.pbName = pbName;
        }

        public int getPbEventType() {
            return pbEventType;
        }

        public void setPbEventType(int pbEventType) {
            this.pbEventType = pbEventType;
        }

        public int getPbIsDeletes() {
            return pbIsDeletes;
        }

        public void setPbIsDeletes(int pbIsDeletes) {
            this.pbIsDeletes = pbIsDeletes;
        }

        public int getPbWarningLevel() {
            return pbWarningLevel;
        }

        public void setPbWarningLevel(int pbWarningLevel) {
            this.pbWarningLevel = pbWarningLevel;
        }

        public long getPbCreateat() {
            return pbCreateat;
        }

        public void setPbCreateat(long pbCreateat) {
            this.pbCreateat = pbCreateat;
        }

        public String getPbId() {
            return pbId;
        }

        public void setPbId(String pbId) {
            this.pbId = pbId;
        }

        public String getPbPapersNumber() {
            return pbPapersNumber;
        }

        public void setPbPapersNumber(String pbPapersNumber) {
            this.pbPapersNumber = pbPapersNumber;
        }

        public String getPbPapersType() {
            return pbPapersType;
        }

        public void setPbPapersType(String pbPapersType) {
            this.pbPapersType = pbPapersType;
        }

        public String getPbPhone() {
            return pbPhone;
        }

        public void setPbPhone(String pbPhone) {
            this.pbPhone = pbPhone;
        }

        public String getPbPortrait() {
            return pbPortrait;
        }

        public void setPbPortrait(String pbPortrait) {
            this.pbPortrait = pbPortrait;
        }

        public String getPbSex() {
            return pbSex;
        }

        public void setPbSex(String pbSex) {
            this.pbSex = pbSex;
        }
    }

    /**
     * Another inner class, one entry of the remark history; like BlacklistVO it needs an enclosing
     * record instance before it can be created.
     */
    public class RemarkListVO implements Serializable {

        private int id;
        /**
         * A level kept per remark, separate from the record's vktAlarmLevel, with nothing here
         * tying the two together.
         */
        private int level;
        /**
         * Accessed as getCredateAt/setCredateAt, so anything that maps this bean by property name
         * must use exactly that name.
         */
        private long credateAt;
        private String remark;//备注
        private String disposeName;//处理人

        public long getCredateAt() {
            return credateAt;
        }

        public void setCredateAt(long credateAt) {
            this.credateAt = credateAt;
        }

        public String getDisposeName() {
            return disposeName;
        }

        public void setDisposeName(String disposeName) {
            this.disposeName = disposeName;
        }

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public int  getLevel() {
            return level;
        }

        public void setLevel(int level) {
            this.level = level;
        }

        public String getRemark() {
            return remark;
        }

        public void setRemark(String remark) {
            this.remark = remark;
        }
    }

    /**
     * Carries only display data for a level, colour and name, with no numeric id, unlike
     * VktEventTypeVO.
     */
    public class VktAlarmLevelVO implements  Serializable {

        /**
         * A free String with no format check, so whatever colour notation the source supplies
         * passes through as is.
         */
        private String color;//颜色
        private String levelName;// 预警等级名称

        public String getColor() {
            return color;
        }

        public void setColor(String color) {
            this.color = color;
        }

        public String getLevelName() {
            return levelName;
        }

        public void setLevelName(String levelName) {
            this.levelName = levelName;
        }
    }

    /**
     * Pairs an int id, 0 when unset, with a display name for the event type.
     */
    public class VktEventTypeVO implements Serializable {

        private String eventName;//预警类型名称
        private int id;

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public String getEventName() {
            return eventName;
        }

        public void setEventName(String eventName) {
            this.eventName = eventName;
        }
    }
}
