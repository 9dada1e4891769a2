/*
 * Maps a tab index to a newly created fragment for each of five tabbed screens: pass permissions,
 * alarms, car management, car lists and house repair requests. Every method builds a new instance
 * on each call, so two calls with the same index never share a fragment. Any index outside a
 * method's cases returns null, so callers must only pass the indexes that method handles.
 */
package com.bellerix.property.common;

import android.support.v4.app.Fragment;

import com.bellerix.property.fragment.CarBaojingFragment;
import com.bellerix.property.fragment.CarBlacklistFragment;
import com.bellerix.property.fragment.CarParkingFragment;
import com.bellerix.property.fragment.HouseBaoxiuCloseFragment;
import com.bellerix.property.fragment.HouseBaoxiuCompleteFragment;
import com.bellerix.property.fragment.HouseBaoxiuHandFragment;
import com.bellerix.property.fragment.HouseBaoxiuNotBegunFragment;
import com.bellerix.property.fragment.JiatingBaojingFragment;
import com.bellerix.property.fragment.LockCarlistFragment;
import com.bellerix.property.fragment.OnlineCarFragment;
import com.bellerix.property.fragment.ReleasePassAllFragment;
import com.bellerix.property.fragment.ReleasePassAuditFragment;
import com.bellerix.property.fragment.ReleasePassCheckFragment;
import com.bellerix.property.fragment.TempCarlistFragment;
import com.bellerix.property.fragment.XiaoquBaojingFragment;

public class FragmentFactory {
    /**
     * Handles indexes 0 to 2. The local is typed BaseFragment, so every fragment created here has
     * to be a BaseFragment subclass for this to compile.
     */
    public static Fragment createReleasePass(int position) {
        BaseFragment fragment = null;
        switch (position) {
            case 0://门禁权限

                fragment = new ReleasePassAllFragment();
                break;
            case 1://授权申请

                fragment = new ReleasePassAuditFragment();
                break;
            case 2://授权审批

                fragment = new ReleasePassCheckFragment();
                break;
            // Any other index, including a negative one, leaves fragment null, and null is
            // returned to the caller.
            default:
                break;
        }
        return fragment;
    }

    /**
     * Handles indexes 0 to 2. Each call returns a new fragment rather than one created earlier.
     */
    public static Fragment createBaojing(int position) {
        Fragment fragment = null;
        switch (position) {
            case 0://小区告警
                fragment = new XiaoquBaojingFragment();
                break;
            case 1://家庭告警
                fragment = new JiatingBaojingFragment();
                break;
            case 2://车辆告警

                fragment = new CarBaojingFragment();
                break;

            default:
                break;
        }
        return fragment;
    }

    /**
     * Only two cases exist here, so index 2 and above yield null.
     */
    public static Fragment createCarManage(int position) {
        Fragment fragment = null;
        switch (position) {
            case 0://在线车辆
                fragment = new OnlineCarFragment();
                break;
            case 1://即时车辆
                fragment = new CarParkingFragment();
                break;

            default:
                break;
        }
        return fragment;
    }

    /**
     * Handles indexes 0 to 2; anything else returns null.
     */
    public static Fragment createCarBlacklistManage(int position) {
        Fragment fragment = null;
        switch (position) {
            case 0://黑名单车辆
                fragment = new CarBlacklistFragment();
                break;
            case 1://锁定名单
                fragment = new LockCarlistFragment();
                break;
            case 2://临时授权
                fragment = new TempCarlistFragment();
                break;

            default:
                break;
        }
        return fragment;
    }

    /**
     * 房屋报修tab
     *
     * @param position
     * @return
     */
    public static Fragment createHouseBaoxiu(int position) {
        // Handles indexes 0 to 3. Callers must lay out their tabs in this same order, or each tab
        // will show the list for a different status.
        Fragment fragment = null;
        switch (position) {
            case 0://未受理
                fragment = new HouseBaoxiuNotBegunFragment();
                break;
            case 1://处理中
                fragment = new HouseBaoxiuHandFragment();
                break;
            case 2://已完成
                fragment = new HouseBaoxiuCompleteFragment();
                break;

            case 3://已关闭
                fragment = new HouseBaoxiuCloseFragment();
                break;

            default:
                break;
        }
        return fragment;
    }
}
