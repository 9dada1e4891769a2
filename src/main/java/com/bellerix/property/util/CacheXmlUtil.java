/*
 * Keeps app state for the whole process in one shared instance. Some values are written to a
 * private preferences file and also cached in fields; others live only in fields and are lost when
 * the process ends. Preference-backed getters read and parse the stored JSON or value lazily on
 * first use and keep the result, while setters update the field and commit the file at once.
 * Static helpers build fixed key and name lists for selection controls, each call returning a new
 * list.
 */
package com.bellerix.property.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import com.google.gson.reflect.TypeToken;
import com.bellerix.property.app.App;
import com.bellerix.property.vo.BaseSpinnerVO;
import com.bellerix.property.vo.BlueToothDeviceBean;
import com.bellerix.property.vo.BlueToothRecordVO;
import com.bellerix.property.vo.RsCommunityBlackCellVO;
import com.bellerix.property.vo.RsInspection;
import com.bellerix.property.vo.RsParkingLotVO;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Persistent settings in the "bellerix_cache_xml" preferences file, plus several values kept only in
 * memory.
 */
public class CacheXmlUtil {

    /**
     * Both come from the application context in the constructor; the one editor is reused by every
     * setter, and each setter calls commit, which writes synchronously before returning.
     */
    private SharedPreferences mSp;
    private SharedPreferences.Editor mEditor;

    private static final String CACHE_XML_FILE_NAME = "bellerix_cache_xml";
    private static final String KEY_BLUETOOTH = "key_blue_tooth";
    private static final String KEY_BLUETOOTH_RECORD = "key_blue_tooth_record";
    private static final String KEY_USER_ID = "key_user_id";
    private static final String KEY_USER_MAIN = "key_user_main";
    private static final String KEY_LAST_APK_VERSION = "apk_version";
    private static final String KEY_CLOSE_WINDOW = "key_close_window";
    private static final String KEY_COMMUNITY_CELL = "key_community_cell";
    private static final String KEY_PARKING_LOT = "key_parking_lot";
    private static final String KEY_PERMISSION_LIST = "key_permission_list";
    //token
    private String mStrToken = "";
    /**
     * Starts empty, so the first getUserId reads the id stored in preferences.
     */
    private String keyUserId = "";
    //蓝牙开门记录缓存队列
    private ArrayList<BlueToothRecordVO> mBlueToothRecordVOS = new ArrayList<>();
    //蓝牙数据
    private BlueToothDeviceBean mBlueTooth;
    private Context mContext;
    private boolean is_Open = false;
    private String companyCode;
    private String oprEmployee;
    private String KEY_UPLOAD_CONTACT_TIME = "key_upload_contact_time";

    private static CacheXmlUtil mCacheXmlUtil;

    /**
     * The instance is built on the first call from App.applicationContext, so that context must
     * already be set by then.
     */
    public static CacheXmlUtil getInstall() {
        if (mCacheXmlUtil == null) {
            mCacheXmlUtil = new CacheXmlUtil(App.applicationContext);
        }
        return mCacheXmlUtil;
    }

    private CacheXmlUtil(Context mContext) {
        this.mContext = mContext;
        mSp = mContext.getSharedPreferences(CACHE_XML_FILE_NAME, Context.MODE_PRIVATE);
        mEditor = mSp.edit();
    }

    public void setOpen(boolean open) {
        is_Open = open;
    }

    public boolean getOpen() {
        return is_Open;
    }

    /**
     * Parses the stored JSON only while the field is null; once a non-null bean is cached, later
     * changes to the file are not re-read, and a null result leads to another read on the next
     * call.
     */
    public BlueToothDeviceBean getBlueToothBean() {
        if (mBlueTooth == null) {
            mBlueTooth = JsonUtils.fromJson(mSp.getString(KEY_BLUETOOTH, ""), BlueToothDeviceBean.class);
        }
        return mBlueTooth;
    }

    /**
     * Stores the bean in memory and as JSON, so the next getBlueToothBean returns this object
     * without parsing.
     */
    public void setBlueToothBean(BlueToothDeviceBean blueTooth) {
        mBlueTooth = blueTooth;
        mEditor.putString(KEY_BLUETOOTH, JsonUtils.toJson(mBlueTooth));
        mEditor.commit();
    }

    /**
     * Each call overwrites the single stored record; earlier records are not kept under this key.
     */
    public void setBlueToothRecord(BlueToothRecordVO vo) {
        mEditor.putString(KEY_BLUETOOTH_RECORD, JsonUtils.toJson(vo));
        mEditor.commit();
    }

    /**
     * Reads preferences only while the cached id is empty, so an empty stored id causes a fresh
     * read on each call.
     */
    public String getUserId() {
        if (TextUtils.isEmpty(keyUserId)) {
            keyUserId = mSp.getString(KEY_USER_ID, "");
        }
        return keyUserId;
    }

    /**
     * Updates the cache and the file together, so getUserId returns this value straight away
     * without reading preferences.
     */
    public void setUserId(String userId) {
        this.keyUserId = userId;
        mEditor.putString(KEY_USER_ID, userId);
        mEditor.commit();
    }

    /**
     * Returns 0 when no version has been stored yet.
     */
    public int getLastApkVersion() {
        return mSp.getInt(KEY_LAST_APK_VERSION, 0);
    }

    public void setLastApkVersion(int lastVersion) {
        mEditor.putInt(KEY_LAST_APK_VERSION, lastVersion);
        mEditor.commit();
    }

    /**
     * Compares the installed version code with the stored one and stores it when they differ; for
     * example, stored 0 and installed 12 leaves 12 stored. Any exception, such as the package
     * lookup failing, is caught and leaves the stored value as it was.
     */
    public void checkVersion() {
        try {
            PackageManager manager = mContext.getPackageManager();
            PackageInfo info = manager.getPackageInfo(mContext.getPackageName(), 0);
            int currentVersion = info.versionCode;
            if (currentVersion != getLastApkVersion()) {
                setLastApkVersion(currentVersion);
            }
        } catch (Exception e) {
        }
    }


    /**
     * Kept only in memory, like the employee value below, so both are null after a process restart
     * until set again.
     */
    public void setTempCompanyCode(String companyCode) {
        this.companyCode = companyCode;
    }

    public String getTempCompanyCode() {
        return this.companyCode;
    }

    public void setOprEmployee(String oprEmployee) {
        this.oprEmployee = oprEmployee;
    }

    public String getOprEmployee() {
        return this.oprEmployee;
    }

    public void setUploadContactTime(long time) {
        mEditor.putLong(KEY_UPLOAD_CONTACT_TIME, time);
        mEditor.commit();
    }

    /**
     * Returns 0 when no time has been stored.
     */
    public long getUploadContactTime() {
        return mSp.getLong(KEY_UPLOAD_CONTACT_TIME, 0);
    }

    /**
     * Returns four grades in order 1 to 4, each given the same number both as an int and as a
     * string key.
     */
    public static ArrayList<BaseSpinnerVO> getBlackGrade() {
        ArrayList<BaseSpinnerVO> mStateList = new ArrayList<>();
        BaseSpinnerVO mOne = new BaseSpinnerVO(1, "1", "红色警告最高等级");
        BaseSpinnerVO mTwo = new BaseSpinnerVO(2, "2", "橙色警告中高等级");
        BaseSpinnerVO mThree = new BaseSpinnerVO(3, "3", "黄色警告中等级");
        BaseSpinnerVO mFour = new BaseSpinnerVO(4, "4", "蓝色警告最低等级");
        mStateList.add(mOne);
        mStateList.add(mTwo);
        mStateList.add(mThree);
        mStateList.add(mFour);
        return mStateList;
    }


    /**
     * Three key and name maps in the order 1, 2, 0, with key 0 placed last.
     */
    public static List<Map<String, Object>> getReasonList() {
        List<Map<String, Object>> reasonList = new ArrayList<>();
        Map<String, Object> map1 = new HashMap<>();
        Map<String, Object> map2 = new HashMap<>();
        Map<String, Object> map3 = new HashMap<>();
        map1.put("key", "1");
        map1.put("name", "资料正确,通过");
        map2.put("key", "2");
        map2.put("name", "资料不正确,拒绝");
        map3.put("key", "0");
        map3.put("name", "其它");
        reasonList.add(map1);
        reasonList.add(map2);
        reasonList.add(map3);
        return reasonList;
    }

    /**
     * @return 资料录入拒绝理由
     */
    public static List<BaseSpinnerVO> getReasonListBaseSpinner() {
        // Entry 0 is built first but added last, so the list order is 1, 2, 3, 0.
        List<BaseSpinnerVO> reasonList = new ArrayList<>();
        BaseSpinnerVO map1 = new BaseSpinnerVO();
        BaseSpinnerVO map2 = new BaseSpinnerVO();
        BaseSpinnerVO map3 = new BaseSpinnerVO();
        BaseSpinnerVO map4 = new BaseSpinnerVO();
        map4.setKey("0");
        map4.setName("其它");

        map1.setKey("1");
        map1.setName("资料正确,通过");

        map2.setKey("2");
        map2.setName("资料填写不正确,请重新填写");

        map3.setKey("3");
        map3.setName("照片拍的不清楚，请重新拍摄");

        reasonList.add(map1);
        reasonList.add(map2);
        reasonList.add(map3);
        reasonList.add(map4);
        return reasonList;
    }


    /**
     * Returns the entries in order 1, 2, 0, regardless of the order in which they are built.
     */
    public static List<BaseSpinnerVO> getHandleListBaseSpinner() {
        List<BaseSpinnerVO> handleList = new ArrayList<>();

        BaseSpinnerVO map0 = new BaseSpinnerVO();
        BaseSpinnerVO map1 = new BaseSpinnerVO();

        map0.setKey("0");
        map0.setName("其它");
        map1.setKey("1");
        map1.setName("已处理");


        BaseSpinnerVO map2 = new BaseSpinnerVO();
        map2.setKey("2");
        map2.setName("已被用户自行处理");

        handleList.add(map1);

        handleList.add(map2);
        handleList.add(map0);
        return handleList;
    }

    /**
     * Keys here are the letters O, F and R, in that order, unlike the numeric keys of the other
     * lists.
     */
    public static List<Map<String, Object>> getUserType() {
        List<Map<String, Object>> userTypes = new ArrayList<>();

        Map<String, Object> map1 = new HashMap<>();
        Map<String, Object> map2 = new HashMap<>();
        Map<String, Object> map3 = new HashMap<>();
        map1.put("key", "O");
        map1.put("name", "业主");
        map2.put("key", "F");
        map2.put("name", "家属");
        map3.put("key", "R");
        map3.put("name", "租客");

        userTypes.add(map1);
        userTypes.add(map2);
        userTypes.add(map3);

        return userTypes;
    }

    /**
     * Three entries keyed 1 to 3 in ascending order, each a fresh map per call.
     */
    public static List<Map<String, Object>> getIdCardType() {
        List<Map<String, Object>> userTypes = new ArrayList<>();

        Map<String, Object> map1 = new HashMap<>();
        Map<String, Object> map2 = new HashMap<>();
        Map<String, Object> map3 = new HashMap<>();
        map1.put("key", "1");
        map1.put("name", "身份证");
        map2.put("key", "2");
        map2.put("name", "港澳通行证");
        map3.put("key", "3");
        map3.put("name", "台湾通行证");

        userTypes.add(map1);
        userTypes.add(map2);
        userTypes.add(map3);

        return userTypes;
    }

    /**
     * Two entries, keyed 0 then 1.
     */
    public static List<Map<String, Object>> getPhoneType() {
        List<Map<String, Object>> conTypes = new ArrayList<>();

        Map<String, Object> map1 = new HashMap<>();
        Map<String, Object> map2 = new HashMap<>();
        map1.put("key", "0");
        map1.put("name", "手机号");
        map2.put("key", "1");
        map2.put("name", "暂无");
        conTypes.add(map1);
        conTypes.add(map2);

        return conTypes;
    }


    /**
     * Cached result of getCommunityAllVO; null until loaded or set.
     */
    private RsCommunityBlackCellVO.CommunityVO mRsCommunityBlackCellVOS;

    /**
     * Parses the stored JSON only while the cache is null, so the file is read at most once after
     * a non-null result.
     */
    public RsCommunityBlackCellVO.CommunityVO getCommunityAllVO() {
        if (mRsCommunityBlackCellVOS == null) {
            mRsCommunityBlackCellVOS = JsonUtils.fromJson(mSp.getString(KEY_COMMUNITY_CELL, ""), RsCommunityBlackCellVO.CommunityVO.class);
        }
        return mRsCommunityBlackCellVOS;
    }

    /**
     * Null input is ignored, which keeps both the cached and the stored values unchanged.
     */
    public void setCommunityAllVO(RsCommunityBlackCellVO.CommunityVO data) {
        if (data != null) {
            mRsCommunityBlackCellVOS = data;
            mEditor.putString(KEY_COMMUNITY_CELL, JsonUtils.toJson(mRsCommunityBlackCellVOS));
            mEditor.commit();
        }
    }

    /**
     * Kept only in memory and never written to preferences, so it is null after a process restart
     * until set.
     */
    private RsParkingLotVO.ParkingLotVO mParkingLotVO;

    public RsParkingLotVO.ParkingLotVO getParkingLotVO() {
        return mParkingLotVO;
    }

    public void setParkingLotVO(RsParkingLotVO.ParkingLotVO data) {
        mParkingLotVO = data;
    }

    /**
     * Public map of inspection entries by key, held in memory only. setInspectionVO skips null
     * data and replaces any entry already under the same key, and getInspectionVO returns null for
     * unknown keys.
     */
    public Map<String, RsInspection.InspectionVO> mMap = new HashMap<>();

    public RsInspection.InspectionVO getInspectionVO(String key) {
        return mMap.get(key);
    }

    public void setInspectionVO(String key, RsInspection.InspectionVO data) {
        if (data != null) {
            mMap.put(key, data);
        }
    }

    /**
     * -1 until setInspectionId is called.
     */
    private int inspectionId = -1;

    public int getInspectionId() {
        return inspectionId;
    }

    public void setInspectionId(int inspectionId) {
        this.inspectionId = inspectionId;
    }

    private ArrayList<BaseSpinnerVO> permissionList;

    /**
     * TypeToken captures the generic List type for parsing. Any exception during parsing is caught
     * and leaves the field null, so the next call tries again.
     */
    public ArrayList<BaseSpinnerVO> getPermissionList() {
        if (permissionList == null) {
            try {
                Type type = new TypeToken<List<BaseSpinnerVO>>() {
                }.getType();
                permissionList = JsonUtils.fromJson(mSp.getString(KEY_PERMISSION_LIST, ""), type);
            } catch (Exception e) {

            }
        }
        return permissionList;
    }

    /**
     * Null input is ignored; otherwise the list replaces the cache and is stored as JSON.
     */
    public void setPermissionList(ArrayList<BaseSpinnerVO> data) {
        if (data != null) {
            permissionList = data;
            mEditor.putString(KEY_PERMISSION_LIST, JsonUtils.toJson(permissionList));
            mEditor.commit();
        }
    }

}
