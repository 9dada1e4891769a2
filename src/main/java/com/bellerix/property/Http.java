/*
 * Holds every server address the app calls, and all of them are built once when the class loads. A
 * system property chooses between production and test hosts: when it is set, IS_TEST is true and
 * the test getters return that server. The endpoint constants are built from getServletUrl,
 * getServletCarUrl and getServletHomeUrl, or rewritten through host. They therefore rely on
 * SERVER, TEST_SERVLET_URL and IS_TEST being declared above them, because static fields initialise
 * in textual order. Later changes to IS_TEST or TEST_SERVLET_URL affect only getter and host calls
 * made afterwards; the final constants keep their load-time values.
 */
package com.bellerix.property;

public class Http {
    // The setting -Dbellerix.server=http://host:port/ turns the test switch on and points every host at that server.
    static final String SERVER = System.getProperty("bellerix.server");
    /**
     * Changeable through setServletUrl; without the property it falls back to a LAN test address.
     * Paths such as appPM/login.do are appended with no separator, so the value needs a trailing
     * slash.
     */
    public static String TEST_SERVLET_URL = SERVER != null ? SERVER : "http://192.168.0.128/";

    /**
     * Public and not final, so other code can flip it at runtime; at load time it is true exactly
     * when the bellerix.server property is present.
     */
    public static boolean IS_TEST = SERVER != null;
    public static final String SERVLET_URL = "http://main.service.example/";
    public static final String SERVLET_URL_CAR = "https://parking.service.example/api/";
    /**
     * With the property set, the main, parking and home test addresses all point at the same
     * server.
     */
    public static final String SERVLET_URL_CAR_TEST = SERVER != null ? SERVER : "http://192.168.0.100:1121/";
    public static final String SERVLET_URL_NEW = "http://203.0.113.10:714/api/";

    public static final String SERVLET_URL_HOME = "https://manager.service.example/smart-home/";
    /**
     * The smart-home/ suffix is added in both cases, so a server root set by the property becomes
     * that root followed by smart-home/.
     */
    public static final String SERVLET_URL_HOME_TEST = (SERVER != null ? SERVER : "http://192.168.0.100:413/") + "smart-home/";

    public static final String FILE_URL = "http://main.service.example/images/";
    public static final String APPGETMETERTYPE = "http://main.service.example:8089/app/appGetMeterType";
    public static final String UPLOADMETERRECORD = "http://main.service.example:8089/app/uploadMeterRecord";
    /**
     * Passed through host at load time, so in test mode the scheme and host are replaced by the
     * test server while the api path is kept.
     */
    public static final String GETPASSCARDDETAILBYID = host("http://203.0.113.10:714/api/getPassCardDetailById");
    public static final String GETPASSCARDLIST = "http://203.0.113.10:714/api/getPassCardListByCommunityIdAndStatus";
    public static final String PASSCARDAUTHENTICATE = host("http://203.0.113.10:714/api/passCardAuthenticate");
    public static final String PASSEDINSPECTION = host("http://203.0.113.10:714/api/passedInspection");

    /** A literal host gives way to the test server while the test switch is on. */
    public static String host(String url) {
        // The pattern matches the scheme and the host, including any port, up to the first slash.
        // Example: with the switch on, the address on port 714 ending in api/passCardAuthenticate
        // becomes the test server followed by api/passCardAuthenticate. A URL with no slash after
        // its host matches nothing and comes back unchanged.
        return IS_TEST ? url.replaceFirst("^https?://[^/]+/", TEST_SERVLET_URL) : url;
    }

    /**
     * Read once by each main-server constant below during class loading, and again by any later
     * caller.
     */
    public static String getServletUrl() {
        return IS_TEST ? TEST_SERVLET_URL : SERVLET_URL;
    }
    /**
     * Affects only getServletUrl and host calls made afterwards, and only while IS_TEST is true;
     * constants already built keep the old prefix.
     */
    public static void setServletUrl(String url) {
        TEST_SERVLET_URL = url;
    }
    /**
     * The test branch returns SERVLET_URL_CAR_TEST, which already follows the property.
     */
    public static String getServletCarUrl(){
        return IS_TEST ? SERVLET_URL_CAR_TEST: SERVLET_URL_CAR;
    }
    public static String getServletHomeUrl(){
        return IS_TEST ? SERVLET_URL_HOME_TEST:SERVLET_URL_HOME;
    }

    /**
     * Main-server endpoints; a trailing ? marks those whose query parameters are appended straight
     * after it.
     */
    public static final String BINDFACE = getServletUrl() +"appcity/addFaceFile.do?";//绑定人脸图像
    public static final String LOGIN = getServletUrl()+"appPM/login.do?";//登录地址
    public static final String REGISTER = getServletUrl()+"appcity/register.do";//注册
    public static final String GETUPGRADE = getServletUrl()+"appcity/appCheckUpdate?";//获取是否更新
    public static final String RESETPASSWORD = getServletUrl()+"appcity/resetPassword.do";//重置密码
    public static final String REGISTERJPUSH = getServletUrl()+"appDevice/registerJPush.do?";//注册推送码
    public static final String GETNOTICE = getServletUrl()+"appcity/getNotice.do?";//通知地址
    public static final String ADDNOTICE_ = getServletUrl()+"appPM/addNotice.do?";//添加物业通知
    public static final String GETFDTROUBLE_ = getServletUrl()+"appPM/getFdTrouble.do?";//获取故障类型
    public static final String BAOXIUSHOULI = getServletUrl()+"appPM/editTrouble.do?";//报修受理
    public static final String ADDUSERHEADER = getServletUrl()+"appcity/addUserHeader.do";//添加用户头像
    public static final String EDITPASSWORD = getServletUrl()+"appPM/editPassword.do";//修改密码
    public static final String GETALLLEASEHOUSE = getServletUrl()+"appPM/getLeaseHouses.do?";//获取所有租赁房屋
    public static final String EDITLEASEHOUSE = getServletUrl()+"appLandlord/editLeaseHouse.do";//编辑出租
    public static final String ADDLEASEHOUSE = getServletUrl()+"appcity/addLeaseHouse.do";//添加出租房屋
    public static final String HOUSEDATA = getServletUrl()+"appPM/getUnitUserAuth.do?";//房屋数据
    public static final String FANGWURENZHENG = getServletUrl()+"appPM/chenkUnitUser.do?";//房屋认证
    public static final String JUJUERENZHENG = getServletUrl()+"appPM/refuseUnitUser.do?";//拒绝认证
    public static final String GETLOCK = getServletUrl()+"appPM/getDevcie.do?";//获取门锁
    public static final String DELLEASEHOUSE = getServletUrl()+"appcity/delLeaseHouse.do?";//删除出租
    public static final String GETBLOCK = getServletUrl()+"appPM/getBlock.do?";//获取楼号
    public static final String GETFDUNIT = getServletUrl()+"appLandlord/getFdUnit.do?";//获取出租单元
    public static final String ADDUNIT = getServletUrl()+"appLandlord/addUnit.do";//添加出租单元
    public static final String OPENDOOR = getServletUrl()+"appPM/openDoorByMobile.do?";//电子钥匙开门
    public static final String GETADBYPOSITION = getServletUrl()+"appcity/getAdByPosition.do?";//获取广告
    public static final String GETPAYITEM = getServletUrl()+"appPM/getPayItem.do?";//获取收费项目
    public static final String GETUNITS = getServletUrl()+"appPM/getUnitbyCellId.do?";//获取房屋
    public static final String GETCELL = getServletUrl()+"appPM/getCell.do?";//获取楼栋
    public static final String ADDPAYCOUNT = getServletUrl()+"appPM/addPayCount.do?";//添加物业费
    public static final String GETUNTREATEDMESSAGES = getServletUrl() + "appPM/getUntreatedMessages";//未处理报警
    public static final String LOCKRESTART = getServletUrl() + "appPM/lockRestart";//门禁远程重启
    public static final String GETALLBLUETOOTHDEVICES = getServletUrl()+"appcity/getAllBlueTooth";//获取蓝牙设备
    public static final String UPLOADBLUETOOTHRECORD = getServletUrl()+"appDevice/wyUploadBluetoothJsonRecord";//蓝牙开门记录
    public static final String PUBLICVIDEO = getServletUrl() + "api/camera/list";//公共视频获取
    public static final String GETMONITOR=getServletUrl()+"appPM/monitor/list";//群租安防视频获取
    public static final String KEEPLIVE=getServletUrl()+"appPM/monitor/keepLive";//保持监控直播
    public static final String STARTLIVE=getServletUrl()+"appPM/monitor/live";//开始监控直播
    public static final String PTZCONTROLSTART=getServletUrl()+"app/ptzControlStart";//云台控制
    public static final String GETCELLALARM=getServletUrl()+"appEstate/getCellAlarm";//群租异常报警
    public static final String GETCARALARMRECORDS = getServletUrl() +"appPM/getCarAlarmRecords";//车辆未处理报警获取
    public static final String GETXIAOQUBAOJING = getServletUrl()+"appPM/getAlarmRecords";//小区未处理报警获取
    public static final String APPDISPOSEALARM = getServletUrl() + "appPM/appDisposeAlarm";//小区处理报警
    public static final String APPDISPOSECARALARM = getServletUrl()+"appPM/appDisposeCarAlarm";//忽略停车未处理安防报警
    public static final String HANDLEALARM = getServletUrl()+"appEstate/handleAlarm";//物业审核异常记录
    public static final String APPGETSCHEDULING = getServletUrl() + "appPM/appGetScheduling";//获取排班表信息
    public static final String GETPATROLDOTBYLINEID = getServletUrl()+"appPM/getPatrolDotByLineId";//获取巡逻点
    public static final String UPLOADPATROLRECORD = getServletUrl()+"appPM/uploadPatrolRecord";//安保巡更
    public static final String GETUNITINFO = getServletUrl()+"appPM/pmGetUnitInfo";//APP通过物业密码获取业主编码和业主名称和手机号
    public static final String PMADDUSER = getServletUrl()+"appPM/pmAddUser";//物业添加用户
    /**
     * Ends with the communityId parameter name, so the caller appends only the id; for example, id
     * 5 gives a URL ending in communityId=5.
     */
    public static final String GETCOMMUNITYINFO = getServletUrl() + "appPM/pmGetCommunityInfo?communityId=";//获取小区信息
    public static final String GETREPAIRLIST = getServletUrl()+"appPM/appGetRepairList";//获取维修列表
    public static final String APPGETREPAIRDETAILLIST = getServletUrl()+"appPM/appGetRepairDetailList";//获取维修详情列表
    public static final String GETSTAFF = getServletUrl()+"appPM/appGetStaff";//获取员工
    public static final String DESIGNATEREPAIR = getServletUrl()+"appPM/appDesignateRepair";//指派维修工
    public static final String ACCEPTREPAIR = getServletUrl()+"appPM/appAcceptRepair";//接收维修工单
    public static final String CLOSEREPAIR = getServletUrl()+"appPM/appCloseRepair";//关闭维修工单
    public static final String COMPLETEREPAIR = getServletUrl()+"appPM/appCompleteRepair";//完成维修工单
    /**
     * Parking endpoints resolve against getServletCarUrl, so in production they sit under the
     * parking service's api path and in test mode under the test server.
     */
    public static final String GETCARLIST = getServletCarUrl()+"admin/car/getCarList";//获取车辆列表
    public static final String AUDITCAR = getServletCarUrl()+"car/carAuthenticate";//车辆认证
    public static final String GETCARPARKINGLIST = getServletCarUrl()+"admin/parkingSpace/getParkingSpaceUserList";//获取车位列表
    public static final String GETPARKINGPRICELIST = getServletCarUrl()+"admin/parkingPrice/getParkingPriceList";//获取车位规则价格
    public static final String AUDITCARPARKING = getServletCarUrl()+"admin/parkingSpace/auditParkingSpace";//车位审核
    public static final String ADDCAR = getServletCarUrl()+"admin/car/addCarApply";//添加车辆申请
    public static final String ADDTEMPCAR = getServletCarUrl()+"admin/tempCar/addTempCar";//添加临时车
    public static final String GETTEMPCARLIST = getServletCarUrl()+"admin/tempCar/getTempCarList";//获取临时车列表
    public static final String DELTEMPCAR = getServletCarUrl()+"admin/tempCar/delTempCar";//删除临时车
    public static final String GETPARKINGLOTLIST = getServletCarUrl()+"user/parkingLot/getParkingLotList";//获取停车场列表
    public static final String SEARCHCAR = getServletCarUrl()+"car/keywordsSearchByCommunityId";//小区内车辆搜索
    public static final String GETCARRECORD = getServletCarUrl()+"admin/parkingRecord/getParkingRecordList";//获取车辆停车记录
    public static final String GETBLACKLIST = getServletCarUrl()+"carBlacklist/getCarBlacklistList";//获取黑名单列表
    public static final String ADDBLACK = getServletCarUrl()+"carBlacklist/addCarBlacklist";//添加黑名单
    public static final String DELETEBLACK = getServletCarUrl()+"carBlacklist/delCarBlacklist";//删除黑名单
    public static final String GETLOCKCARLIST = getServletCarUrl()+"admin/lockCar/getLockCarList";//获取锁车列表
    public static final String ADDLOCKCAR = getServletCarUrl()+"lockCar/managerLockCar";//添加锁车
    public static final String DELETELOCKCAR = getServletCarUrl()+"admin/lockCar/lockCar";//删除锁车
    /**
     * Home endpoints get the smart-home segment from getServletHomeUrl, placed before their own
     * api/ path.
     */
    public static final String GETLIFELIST = getServletHomeUrl()+"api/life/getLifeInfoListByCommunityId";//获取小区生活信息列表
    public static final String AUDITLIFE = getServletHomeUrl()+"api/life/audit";//生活信息审核
    public static final String CARDLIST = getServletUrl()+"appPM/listBluet";//蓝牙卡列表
    public static final String listCardNo = getServletUrl()+"appPM/listCardNo";//卡号列表
    public static final String ownerFaceAuth = getServletUrl()+"app/property/ownerFaceAuth";
    public static final String addOwner = getServletUrl()+"app/property/addOwner";
    public static final String STAFFLIST = getServletUrl()+"appPM/listStaff";
    public static final String UPLOADSTAFFFACE = getServletUrl()+"appPM/uploadStaffFace";
}
