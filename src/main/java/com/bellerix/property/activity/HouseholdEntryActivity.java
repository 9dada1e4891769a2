/*
 * Collects a resident's details for a chosen house, submits them to the server and can follow up
 * with a face photo upload. The community's buildings, cells and houses arrive once in
 * getHouseData and are filtered locally by the cascading drop-downs. Picking a house sets HouseId
 * and requests the house's current occupants. A photo of an ID card is read by the OCR SDK to fill
 * in name and number. addUser validates and posts the form, and on success offers picture(), whose
 * capture result goes through onActivityResult to submitFace; HouseId and Mobile are shared across
 * these steps, and clearData resets the form after an entry is finished.
 */
package com.bellerix.property.activity;

import android.annotation.SuppressLint;
import android.app.DatePickerDialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.provider.DocumentsContract;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.sdk.android.ams.common.util.Base64Util;
import com.arcsoft.face.FaceFeature;
import com.baidu.ocr.sdk.OCR;
import com.baidu.ocr.sdk.OnResultListener;
import com.baidu.ocr.sdk.exception.OCRError;
import com.baidu.ocr.sdk.model.AccessToken;
import com.baidu.ocr.sdk.model.IDCardParams;
import com.baidu.ocr.sdk.model.IDCardResult;
import com.lidroid.xutils.http.RequestParams;
import com.nanchen.compresshelper.CompressHelper;
import com.bellerix.property.C2BHttpRequest;
import com.bellerix.property.DataPaser;
import com.bellerix.property.Http;
import com.bellerix.property.HttpListener;
import com.bellerix.property.R;
import com.bellerix.property.custom.DropDownView;
import com.bellerix.property.custom.adapter.HouseListAdapter;
import com.bellerix.property.util.CacheStaticUtil;
import com.bellerix.property.util.DateUtils;
import com.bellerix.property.util.FaceServer;
import com.bellerix.property.util.FileUtil;
import com.bellerix.property.util.IDCardUtil;
import com.bellerix.property.util.ImageUtils;
import com.bellerix.property.util.LogUtil;
import com.bellerix.property.util.OkHttpUtils;
import com.bellerix.property.util.OtherUtil;
import com.bellerix.property.util.PrefrenceUtils;
import com.bellerix.property.util.RotateImage;
import com.bellerix.property.util.ToastUtil;
import com.bellerix.property.util.Util;
import com.bellerix.property.vo.BaseModel;
import com.bellerix.property.vo.FaceModel;
import com.bellerix.property.vo.RsCommunityBlackCellVO;
import com.bellerix.property.vo.RsPersonSelectVO;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

//住户录入
public class HouseholdEntryActivity extends BaseActivity implements HttpListener {
    /**
     * Each drop-down reports a selection as a map with "key" and "name" entries, built either here
     * by setBlackData, commidByCell and commidByHouse or taken from mCacheXmlUtil lists.
     */
    private DropDownView id_black;//楼栋选择
    private DropDownView id_cell;//单元选择
    private DropDownView id_house;//房屋
    private DropDownView id_type;//住户类型
    private DropDownView id_card_type;//证件类型
    private DropDownView id_phone_type;//手机类型


    private EditText ed_name, ed_mobile, ed_card;
    private LinearLayout ll_phone;

    /**
     * Backing lists for the three cascading drop-downs. The cell and house lists are cleared and
     * refilled on every upstream selection, while the block list is appended to from the community
     * data.
     */
    private List<Map<String, Object>> dataList_black = new ArrayList<>();
    private List<Map<String, Object>> dataList_cell = new ArrayList<>();
    private List<Map<String, Object>> dataList_house = new ArrayList<>();

    //房屋住户信息
    private RsPersonSelectVO mRsPersonSelectVO;

    //房屋楼栋等信息
    private RsCommunityBlackCellVO.CommunityVO CommunityVO;

    /**
     * Sends form-encoded requests whose replies come back to OnResponse with the request code
     * given; code 1 is the occupant lookup from getUnitInfo.
     */
    private C2BHttpRequest c2BHttpRequest;

    private ListView mListView;
    private HouseListAdapter mAdapter;

    private ImageView img_photo;
    /**
     * Empty until a house is picked, and reset by every block or cell change; addUser and picture
     * both stop with a toast while it is empty.
     */
    private String HouseId = ""; //房屋id
    /**
     * Request code for the ID-card capture; the face capture uses the literal 10, and
     * onActivityResult tells the two apart by these values.
     */
    private static final int REQUEST_CODE_CAMERA = 102;
    private String UserId = ""; //用户id
    /**
     * Set to the typed number when addUser posts, then replaced by the data string of a successful
     * reply; submitFace signs and sends whatever it holds at that point.
     */
    private String Mobile = ""; //手机号
    /**
     * Key of the chosen resident type; "R" makes the expiry date visible and required by addUser.
     */
    private String userType = "";//用户类型
    /**
     * Only when this is "1" does addUser run the ID-number check.
     */
    private String idCardType = "1";//证件类型，默认身份证
    /**
     * Occupants of the selected house shown by mAdapter; replaced on each code 1 reply and emptied
     * by clearData.
     */
    private ArrayList<RsPersonSelectVO.PersonSelectVO> mListData = new ArrayList<>();
    /**
     * When "0", addUser requires a valid mobile number; "1" hides the phone row and skips that
     * check.
     */
    private String mobileType = "0"; // 手机类型，1为静态手机

    private Bitmap photoBmp = null;
    private FaceFeature mFaceFeature;
    /**
     * File URI for the face photo, set by picture() before the camera starts and read by
     * submitFace after the result returns.
     */
    private Uri mPath;
    private File mediaFile;

    private LinearLayout view_time;
    private TextView tv_date;

    /**
     * The face engine is initialised before the views are wired, then OCR authentication and the
     * community data request are started; both of those answer asynchronously.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_household_entry);
        c2BHttpRequest = new C2BHttpRequest(this, this);
        faceServer.init(_this);
        initView();
        initAccessTokenWithAkSk();

        getHouseData();

    }

    /**
     * Authenticates the shared OCR instance with the key pair passed below; recIDCard later uses
     * the same instance, and a failure here only shows the error message.
     */
    private void initAccessTokenWithAkSk() {
        OCR.getInstance(this).initAccessTokenWithAkSk(new OnResultListener<AccessToken>() {
            @Override
            public void onResult(AccessToken accessToken) {
                String token = accessToken.getAccessToken();
            }

            @Override
            public void onError(OCRError error) {
                error.printStackTrace();
                showToast(error.getMessage());
            }
        }, getApplicationContext(), "YOUR_OCR_API_KEY", "YOUR_OCR_SECRET_KEY");
    }

    @SuppressLint("ClickableViewAccessibility")
    private void initView() {
        findViewById(R.id.back_sort).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        findViewById(R.id.bar_right).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                addUser();
            }
        });

        view_time = findViewById(R.id.view_time);
        tv_date = findViewById(R.id.tv_date);
        ll_phone = findViewById(R.id.ll_phone);

        tv_date.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final Calendar c = Calendar.getInstance();
                // The picker opens on today's date; Calendar.MONTH is already zero-based, which is
                // what DatePickerDialog takes.
                new DatePickerDialog(_this, new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                        String date;
                        // DatePicker months are zero-based, so monthOfYear 2 becomes month 3. The
                        // text is built without zero padding, for example year-3-5.
                        int month = monthOfYear + 1;
                        date = year + "-" + month + "-" + dayOfMonth;

                        long daysFromToday = DateUtils.getTwoDayDis(date, DateUtils.getCurrentSimpleDate());

                        // Only a negative distance is rejected and leaves the previous text in
                        // place; any other result, including zero, is shown and later sent as
                        // expireDate.
                        if (daysFromToday < 0) {
                            showToast("过期时间不能小于当前时间");
                        } else {
                            tv_date.setText(date);
                        }
                    }
                }, c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH)).show();
            }
        });

        id_black = findViewById(R.id.id_black);
        id_black.setTextHint("请选择楼栋");
        id_black.setOnItemClickListener(new DropDownView.OnItemClickListener() {
            @Override
            public void onItemClick(Map<String, Object> map, int position, int id) {
                // Choosing a block invalidates any chosen house, so HouseId and the house list are
                // cleared before the cells of that block are loaded.
                if (map == null) return;
                String key = map.get("key").toString();
                String name = map.get("name").toString();

                id_cell.setTextHint("请选择单元");
                id_house.setTextHint("请选择房屋");
                HouseId = "";
                dataList_house.clear();
                id_house.setupDataList(dataList_house);
                commidByCell(key);//加载楼栋下的单元
            }
        });

        id_cell = findViewById(R.id.id_cell);
        id_cell.setTextHint("请选择单元");
        id_cell.setOnItemClickListener(new DropDownView.OnItemClickListener() {
            @Override
            public void onItemClick(Map<String, Object> map, int position, int id) {
                if (map == null) return;
                String key = map.get("key").toString();
                String name = map.get("name").toString();
                // Houses under a cell are those whose cell id matches and whose flag is "C"; the
                // house choice is reset because its list just changed.
                commidByHouse(key, "C");//选择单元下的房屋

                id_house.setTextHint("请选择房屋");
                HouseId = "";
            }
        });

        id_house = findViewById(R.id.id_house);
        id_house.setTextHint("请选择房屋");
        id_house.setOnItemClickListener(new DropDownView.OnItemClickListener() {
            @Override
            public void onItemClick(Map<String, Object> map, int position, int id) {
                if (map == null) return;
                String key = map.get("key").toString();
                String name = map.get("name").toString();
                // Storing the key as HouseId enables addUser and picture, and the lookup fills the
                // occupant list under the form.
                HouseId = key;
                getUnitInfo(HouseId);
            }
        });

        id_type = findViewById(R.id.id_type);
        id_type.setTextHint("请选择住户类型");
        // Resident, ID and phone types come from mCacheXmlUtil, not from the server.
        id_type.setupDataList(mCacheXmlUtil.getUserType());
        id_type.setOnItemClickListener(new DropDownView.OnItemClickListener() {
            @Override
            public void onItemClick(Map<String, Object> map, int position, int id) {
                if (map == null) return;
                String key = map.get("key").toString();
                String name = map.get("name").toString();
                userType = key;
                if ("R".equals(key)) {//租客时显示时间
                    view_time.setVisibility(View.VISIBLE);
                } else {
                    view_time.setVisibility(View.GONE);
                    tv_date.setText("");
                }
            }
        });

        id_card_type = findViewById(R.id.id_card_type);
        id_card_type.setTextHint("身份证");
        id_card_type.setupDataList(mCacheXmlUtil.getIdCardType());
        id_card_type.setOnItemClickListener(new DropDownView.OnItemClickListener() {
            @Override
            public void onItemClick(Map<String, Object> map, int position, int id) {
                if (map == null) return;
                String key = map.get("key").toString();
                String name = map.get("name").toString();
                idCardType = key;
            }
        });

        id_phone_type = findViewById(R.id.id_phone_type);
        id_phone_type.setTextHint("手机号");
        id_phone_type.setupDataList(mCacheXmlUtil.getPhoneType());
        id_phone_type.setOnItemClickListener(new DropDownView.OnItemClickListener() {
            @Override
            public void onItemClick(Map<String, Object> map, int position, int id) {
                if (map == null) return;
                String key = map.get("key").toString();
                String name = map.get("name").toString();
                mobileType = key;
                id_phone_type.setText(name);
                if (key.equals("1")) { //静态手机，不显示手机
                    ll_phone.setVisibility(View.GONE);
                } else {
                    ll_phone.setVisibility(View.VISIBLE);
                }
            }
        });

        ed_name = findViewById(R.id.ed_name);
        ed_mobile = findViewById(R.id.ed_mobile);
        ed_card = findViewById(R.id.ed_card);

        mListView = findViewById(R.id.listView);
        // The adapter shares mListData, so changes to that list appear after notifyDataSetChanged.
        mAdapter = new HouseListAdapter(_this, mListData);
        mListView.setAdapter(mAdapter);

        img_photo = findViewById(R.id.img_photo);
        img_photo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The ID card's photo goes to getSaveFile(); onActivityResult hands it to recIDCard.
                Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(getSaveFile(_this)));
                startActivityForResult(intent, REQUEST_CODE_CAMERA);
            }
        });
    }

    /**
     * Always the same file in app storage, so each ID-card capture overwrites the last one and
     * recIDCard reads it back by this path.
     */
    public File getSaveFile(Context context) {
        return new File(context.getFilesDir(), "pic.jpg");
    }

    //获取小区楼栋房屋数据信息
    private void getHouseData() {
        // Fetches the whole community structure in one POST to GETCOMMUNITYINFO plus the stored
        // community id, with an empty parameter map; blocks, cells and houses are then filtered
        // locally, so no request is made per selection.
        String userId = PrefrenceUtils.getStringUser("id", this);
        String communityId = PrefrenceUtils.getStringUser("COMMUNITYID", this);

        String timeStamp = System.currentTimeMillis() + "";
        String fkey = getKey(userId, timeStamp);

        OkHttpUtils request = new OkHttpUtils();
        Map<String, Object> params = new HashMap<>();
        String url = Http.GETCOMMUNITYINFO + communityId;

        request.postMap(this, url, params,
                new OkHttpUtils.HttpCallBack() {
                    @Override
                    public void onSusscess(String result) {
                        RsCommunityBlackCellVO info = DataPaser.json2Bean(result, RsCommunityBlackCellVO.class);
                        if (info == null) {
                            return;
                        } else {
                            // A reply without data leaves CommunityVO null, and the block
                            // drop-down then stays empty.
                            if (info.getData() != null) {
                                CommunityVO = info.getData();
                                setBlackData();

                            }
                        }
                    }

                    @Override
                    public void onError(String result) {
                        showToast("连接超时");
                    }
                });
    }

    /**
     * Asks for the occupants of a house. FKEY comes from getKey over the house id and the same
     * timestamp sent as TIMESTAMP, and request code 1 routes the reply to OnResponse.
     */
    private void getUnitInfo(String unitId) {
        String timeStamp = System.currentTimeMillis() + "";
        String fkey = getKey(unitId, timeStamp);
        RequestParams params = new RequestParams();
        params.addBodyParameter("FKEY", fkey);
        params.addBodyParameter("TIMESTAMP", timeStamp);
        params.addBodyParameter("UNITID", unitId);
        params.addBodyParameter("TYPE", "user");
        c2BHttpRequest.postHttpResponse(Http.GETUNITINFO, params, 1);
    }

    //创建用户
    private void addUser() {
        // Validates in a fixed order and stops at the first failure with a toast: resident type,
        // expiry date for tenants, house, name, mobile when the type is "0", ID number, then the
        // ID-card check when the type is "1". For example, a tenant with no date is stopped before
        // the house is checked.
        String name = ed_name.getText().toString();
        String mobile = ed_mobile.getText().toString();
        String idCard = ed_card.getText().toString();
        String time = tv_date.getText().toString();
        if (TextUtils.isEmpty(userType)) {
            showToast("请选择住户类型");
            return;
        }

        if ("R".equals(userType)) {
            if (TextUtils.isEmpty(time)) {
                showToast("请选择过期时间");
                return;
            }
        }

        if (TextUtils.isEmpty(HouseId)) {
            showToast("请选择所在房屋");
            return;
        }

        if (TextUtils.isEmpty(name)) {
            showToast("请输入住户姓名");
            return;
        }


        // With mobileType "1" the number is not checked, and whatever the hidden field holds is
        // still sent.
        if (mobileType.equals("0") && !OtherUtil.isMobileNumber(mobile)) {
            showToast("请输入正确的手机号");
            return;
        }

        if (TextUtils.isEmpty(idCard)) {
            showToast("请输入住户证件号");
            return;
        }

        if ("1".equals(idCardType)) { //身份证判断
            try {
                String error = IDCardUtil.IDCardValidate(idCard);
                if (!TextUtils.isEmpty(error)) {
                    showToast(error);
                    return;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // Mobile matches the number being sent until a successful reply replaces it.
        Mobile = mobile;

        String community_id = PrefrenceUtils.getStringUser("COMMUNITYID", this);
        String timeStamp = System.currentTimeMillis() + "";
        // The key is derived from the typed mobile and this timestamp, both of which also go in
        // the body.
        String fkey = getKey(mobile, timeStamp);


        OkHttpUtils request = new OkHttpUtils();
        Map<String, Object> params = new HashMap<>();

        params.put("realName", name);
        params.put("idCard", idCard);//证件号
        params.put("idCardType", idCardType);// 证件类型
        params.put("mobileType", mobileType);//手机类型
        params.put("mobile", mobile);
        params.put("houseId", HouseId);//房屋ID
        params.put("communityId", community_id);//小区ID
        params.put("userType", userType);//用户类型（住户信息）
        // Non-tenants normally send an empty expireDate, because the date text is cleared whenever
        // another type is chosen or the form is reset.
        params.put("expireDate", time);//租客过期时间
        params.put("timestamp", timeStamp);
        params.put("fKey", fkey);


        request.postMap(this, Http.addOwner, params,
                new OkHttpUtils.HttpCallBack() {
                    @Override
                    public void onSusscess(String result) {
                        Log.e("data", result);
                        FaceModel info = DataPaser.json2Bean(result, FaceModel.class);
                        if (info == null) return;
                        // On "200" the returned data string replaces Mobile for submitFace to use,
                        // and the dialog lets the user go on to the face photo or reset the form.
                        if ("200".equals(info.getCode())) {
                            Mobile = info.getData();
                            mPromptUtil.showDialog(_this, "信息增加成功，是否要继续上传人脸", new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    picture();

                                }
                            }, new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    clearData();
                                    mPromptUtil.closeDialog();
                                }
                            });
                        } else {
                            showToast(info.getMsg());
                        }

                    }

                    @Override
                    public void onError(String result) {
                        showToast(result);
                    }
                });
    }


    //楼栋数据
    private void setBlackData() {
        // Turns each block into a key/name map and appends it; it runs once per getHouseData
        // reply.
        if (CommunityVO != null) {
            ArrayList<RsCommunityBlackCellVO.BlackVO> list = CommunityVO.getBlock();
            if (list != null) {
                for (RsCommunityBlackCellVO.BlackVO vo : list) {
                    Map<String, Object> map1 = new HashMap<>();
                    map1.put("key", vo.getRid());
                    map1.put("name", vo.getBlockname());
                    dataList_black.add(map1);
                }
                id_black.setupDataList(dataList_black);
            }
        }
    }

    //单元数据
    private void commidByCell(String blackId) {
        // Keeps the cells whose block id equals blackId. When a block has no cells, houses are
        // looked up directly under the block id with flag "B", so such a block still offers
        // choices; for example block "7" with no cells lists the houses whose cell id is "7" and
        // flag is "B".
        dataList_cell.clear();
        if (CommunityVO != null) {
            ArrayList<RsCommunityBlackCellVO.CellVO> list = CommunityVO.getCell();
            for (RsCommunityBlackCellVO.CellVO vo : list) {
                if (blackId.equals(vo.getBlockid())) {//属于该楼栋的单元
                    Map<String, Object> map1 = new HashMap<>();
                    map1.put("key", vo.getRid());
                    map1.put("name", vo.getCellname());
                    dataList_cell.add(map1);
                }
            }
            id_cell.setupDataList(dataList_cell);
        }

        if (dataList_cell.size() == 0) {
            commidByHouse(blackId, "B");
        }
    }

    //房屋数据
    private void commidByHouse(String cellId, String flag) {
        // A house matches only when its cell id equals cellId and its flag equals flag, so "C"
        // picks houses in a cell and "B" picks houses listed under a block id by commidByCell.
        dataList_house.clear();
        if (CommunityVO != null) {
            ArrayList<RsCommunityBlackCellVO.HouseVO> list = CommunityVO.getUnit();
            for (RsCommunityBlackCellVO.HouseVO vo : list) {
                if (cellId.equals(vo.getCellid()) && flag.equals(vo.getFlag())) {
                    Map<String, Object> map1 = new HashMap<>();
                    map1.put("key", vo.getRid());
                    map1.put("name", vo.getUnitno());
                    dataList_house.add(map1);
                }
            }
            id_house.setupDataList(dataList_house);
        }
    }


    /**
     * A null body is ignored. Code 1 replaces the occupant list with the parsed data. Code 2
     * parses a UserMainVO: on "101" with data it stores USERID and offers the face step, on "101"
     * without data it shows the message and resets the form, and any other code only shows the
     * message.
     */
    @Override
    public void OnResponse(String s, int requestCode) {
        if (s == null) return;
        switch (requestCode) {
            case 1:
                mRsPersonSelectVO = DataPaser.json2Bean(s, RsPersonSelectVO.class);
                if (mRsPersonSelectVO != null) {
                    mListData.clear();
                    mListData.addAll(mRsPersonSelectVO.getData());
                    mAdapter.notifyDataSetChanged();
                }

                break;

            case 2:
                UserMainVO info = DataPaser.json2Bean(s, UserMainVO.class);
                if (info == null) {
                    return;
                } else {
                    if ("101".equals(info.getCode())) {
                        if (info.getData() != null) {
                            UserId = info.getData().getUSERID();
                            mPromptUtil.showDialog(_this, "信息增加成功，是否要继续上传人脸", new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    picture();

                                }
                            }, new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    mPromptUtil.closeDialog();
                                    clearData();
                                }
                            });
                        } else {
                            ToastUtil.showMessage(_this, info.getMsg());
                            clearData();
                        }
                    } else {
                        ToastUtil.showMessage(_this, info.getMsg());
                    }
                }

                break;
        }
    }


    /**
     * Code 10 is the face capture from picture() and also needs mPath; REQUEST_CODE_CAMERA is the
     * ID-card capture, read from the fixed file. A cancelled capture matches neither branch and
     * does nothing.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 10 && resultCode == RESULT_OK) {
            if (mPath == null) {
                showToast("图片拍摄失败，请重新拍摄");
                return;
            }
            submitFace();
        }
        if (requestCode == REQUEST_CODE_CAMERA && resultCode == RESULT_OK) {
            recIDCard(IDCardParams.ID_CARD_SIDE_FRONT, getSaveFile(this).getAbsolutePath());
        }
    }


    /**
     * Bound to the main looper: submitFace delays its work on it, and the OkHttp callbacks, which
     * run off the main thread, post their UI updates through it.
     */
    private Handler handler = new Handler(Looper.getMainLooper());

    /**
     * Returns the form to its initial choices: type defaults "1" and "0", phone row visible, date
     * hidden, and empty cell and house lists. The block list and CommunityVO are kept, so a new
     * entry can start without another fetch.
     */
    private void clearData() {
        id_black.setTextHint("请选择楼栋");
        id_cell.setTextHint("请选择单元");
        id_house.setTextHint("请选择房屋");

        id_type.setTextHint("请选择住户类型");
        id_card_type.setTextHint("身份证");
        id_phone_type.setTextHint("手机号");
        idCardType = "1";
        mobileType = "0";
        ll_phone.setVisibility(View.VISIBLE);
        id_cell.setupDataList(new ArrayList<Map<String, Object>>());
        id_house.setupDataList(new ArrayList<Map<String, Object>>());

        view_time.setVisibility(View.GONE);
        tv_date.setText("");


        ed_name.setText("");
        ed_mobile.setText("");
        ed_card.setText("");
        HouseId = ""; //房屋id
        Mobile = ""; //手机号
        userType = "";//用户类型
        mListData.clear();
        mAdapter.notifyDataSetChanged();
    }

    /**
     * Needs a chosen house because submitFace sends HouseId with the photo. The capture writes to
     * a new file from getOutputMediaFile whose URI is kept in mPath for onActivityResult; if no
     * file can be made the camera is not started.
     */
    private void picture() {
        if (TextUtils.isEmpty(HouseId)) {
            showToast("请选择房屋");
            return;
        }
        mPromptUtil.closeDialog();
        Intent intent = new Intent("android.media.action.IMAGE_CAPTURE");
        intent.putExtra("android.intent.extras.CAMERA_FACING", 1);// 前置
        intent.putExtra("autofocus", true);// 自动对焦
        intent.putExtra("fullScreen", false);
        intent.putExtra("showActionIcons", false);
        ContentValues values = new ContentValues(1);
        values.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");
        File file = getOutputMediaFile();
        if (file == null) return;
        mPath = Uri.fromFile(file);
        // 指定照片的保存位置
        intent.putExtra(MediaStore.EXTRA_OUTPUT, mPath);
        startActivityForResult(intent, 10);
    }

    /**
     * 创建用来保存照片的文件
     *
     * @return 保存照片的文件
     */
    private File getOutputMediaFile() {
        // 是否有存储卡
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            // The file name is the current millisecond time followed by faceupload.jpg, for
            // example 12345faceupload.jpg, so successive captures get different files.
            File mediaStorageDir = FileUtil.mediaStorageDir;
            // 目录不存在则创建
            if (!mediaStorageDir.exists()) {
                mediaStorageDir.mkdirs();
            }
            long time = System.currentTimeMillis();
            return new File(mediaStorageDir.getPath() + File.separator
                    + time + "faceupload.jpg");
        } else {
            Toast.makeText(this, "请检查SDCard！", Toast.LENGTH_SHORT).show();
            return null;
        }
    }

    /**
     * Sends the image at filePath to the OCR SDK for the given side, with direction detection on
     * and quality 20. A result replaces the name and ID number fields; an error only shows its
     * message.
     */
    private void recIDCard(String idCardSide, String filePath) {
        IDCardParams param = new IDCardParams();
        param.setImageFile(new File(filePath));
        // 设置身份证正反面
        param.setIdCardSide(idCardSide);
        // 设置方向检测
        param.setDetectDirection(true);
        // 设置图像压缩质量
        param.setImageQuality(20);

        OCR.getInstance(this).recognizeIDCard(param, new OnResultListener<IDCardResult>() {
            @Override
            public void onResult(IDCardResult result) {
                if (result != null) {
                    LogUtil.printGlobalLog(result.toString());
                    ed_name.setText("");
                    ed_card.setText("");
                    ed_name.setText(result.getName().toString());
                    ed_card.setText(result.getIdNumber().toString());
                }

            }

            @Override
            public void onError(OCRError error) {
                showToast(error.getMessage());
            }
        });
    }

    /**
     * Resolves a content URI to a file path. Document URIs carry ids such as image:42, which split
     * on ':' into type image and id 42 and are looked up in the external image table by _id; video
     * and audio give null. Other URIs are queried for the DATA column and accepted only when the
     * path ends in .jpg or .png in any letter case, so photo.jpeg gives null.
     */
    private String getPath(Uri uri) {
        //Document类型的Uri
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT && DocumentsContract.isDocumentUri(HouseholdEntryActivity.this, uri)) {
            // 使用':'分割
            String[] split = DocumentsContract.getDocumentId(uri).split(":");
            String type = split[0];
            Uri contentUri = null;
            if ("image".equals(type)) {
                contentUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
            } else if ("video".equals(type)) {
                return null;
            } else if ("audio".equals(type)) {
                return null;
            }
            return getDataColumn(this, contentUri, "_id=?", new String[]{split[1]});
        }
        Cursor cursor = managedQuery(uri, new String[]{MediaStore.Images.Media.DATA}, null, null, null);
        int actual_image_column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
        cursor.moveToFirst();
        String img_path = cursor.getString(actual_image_column_index);
        String end = img_path.substring(img_path.length() - 4);
        if (0 != end.compareToIgnoreCase(".jpg") && 0 != end.compareToIgnoreCase(".png")) {
            return null;
        }
        return img_path;
    }

    /**
     * 获取数据库表中的 _data 列，返回 Uri 对应的文件路径
     *
     * @return 文件路径
     */
    public static String getDataColumn(Context context, Uri uri, String selection, String[] selectionArgs) {
        // Returns the _data value of the first matching row, or null when the query gives no
        // cursor or no rows; the finally block closes the cursor on every path.
        Cursor cursor = null;
        final String column = "_data";
        final String[] projection = {column};

        try {
            cursor = context.getContentResolver().query(uri, projection, selection, selectionArgs, null);
            if (cursor != null && cursor.moveToFirst()) {
                int column_index = cursor.getColumnIndexOrThrow(column);
                return cursor.getString(column_index);
            }
        } finally {
            if (cursor != null)
                cursor.close();
        }
        return null;
    }

    /**
     * When mCacheXmlUtil's open flag is set it is cleared first, so this reset happens once, then
     * any prompt is closed and the form is cleared.
     */
    @Override
    protected void onResume() {
        super.onResume();
        if (mCacheXmlUtil.getOpen()) {
            mCacheXmlUtil.setOpen(false);
            mPromptUtil.closeDialog();
            clearData();
        }
    }

    /**
     * Runs 600 ms later on the main looper. It compresses the captured photo to JPEG at quality 60
     * in the public Pictures directory, decodes and shrinks it, rotates it, registers the face and
     * then uploads the photo with the face feature. Each failure before the upload shows a toast
     * and stops without resetting the form.
     */
    void submitFace() {
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // picture() set mPath, and onActivityResult reaches submitFace only when it is
                // non-null.
                final String path = mPath.getPath();
                final File file = new File(path);
                final File compressedFile = new CompressHelper.Builder(_this)
                        .setQuality(60)
                        .setCompressFormat(Bitmap.CompressFormat.JPEG)
                        .setDestinationDirectoryPath(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).getAbsolutePath())
                        .build()
                        .compressToFile(file);

                // A null bitmap covers a file that is missing or cannot be decoded.
                photoBmp = ImageUtils.compressionImage(BitmapFactory.decodeFile(compressedFile.getPath()));

                if (photoBmp == null) {
                    showToast("图片拍摄失败，请重新拍摄");
                    return;
                }

                float degree = RotateImage.readImageDegree(compressedFile.getPath());
                // Subtracting 360 leaves the turn the same modulo a full circle: a reading of 90
                // becomes -270, which turns the image the same way as 90, and 0 becomes -360,
                // which leaves it as is.
                degree = degree - 360;
                Matrix m = new Matrix();
                m.postRotate(degree); //旋转angle度
                Bitmap bitmap = Bitmap.createBitmap(photoBmp, 0, 0, photoBmp.getWidth(),
                        photoBmp.getHeight(), m, true);//从新生成图片

                // The rotated bitmap is registered with the face engine; false means no face was
                // accepted.
                boolean registered = faceServer.registerFace(bitmap);
                Log.e("dddd", bitmap.getByteCount() + "");
                if (!registered) {
                    showToast("未检测到人脸，请重新拍摄");
                    return;
                }

                //然后转化为二进制数，上传服务器

                mFaceFeature = mCacheStaticUtil.getFaceFeature();
                // The feature is read from mCacheStaticUtil, not from registerFace's return value,
                // and the upload goes ahead only when one is present.
                if (mFaceFeature == null) {
                    showToast("未找到人物图像");
                    return;
                }else {
                    Log.e("dddd","111111");
                    String timeStamp = System.currentTimeMillis() + "";
                    // Signed over Mobile, which after a successful addUser holds the value the
                    // server returned.
                    String fkey = getKey(Mobile, timeStamp);
                    byte[] featureData = mFaceFeature.getFeatureData();

                    // Whichever callback runs dismisses this dialog.
                    Util.showLoadDialog(_this, "请求中,请稍候...");

                    MediaType MEDIA_TYPE_MARKDOWN = MediaType.parse("text/x-markdown; charset=utf-8");
                    RequestBody filebody = RequestBody.create(MEDIA_TYPE_MARKDOWN, compressedFile);
                    // The multipart body carries the compressed file, the feature bytes in Base64,
                    // Mobile, HouseId, the timestamp and its key.
                    RequestBody requestBody = new MultipartBody.Builder()
                            .addFormDataPart("imageFile", compressedFile.getName(), filebody)
                            .addFormDataPart("faceBase64", Base64Util.encode(featureData))
                            .addFormDataPart("mobile", Mobile)
                            .addFormDataPart("houseId", HouseId)
                            .addFormDataPart("timestamp", timeStamp)
                            .addFormDataPart("fKey", fkey)
                            .build();
                    Request request = new Request.Builder()
                            .url(Http.ownerFaceAuth)
                            .post(requestBody)
                            .build();
                    // A new client is built for each upload; enqueue runs the callbacks on a
                    // background thread, so every UI update is posted to handler.
                    OkHttpClient okHttpClient = new OkHttpClient();
                    Call call = okHttpClient.newCall(request);
                    call.enqueue(new Callback() {
                        @Override
                        public void onFailure(final Call call, final IOException e) {
                            Log.e("dddd", "onFailure: " + e.getMessage());
                            handler.post(new Runnable() {
                                @Override
                                public void run() {
                                    Util.dismissLoadDialog();
                                    showToast(e.getMessage());
                                }
                            });
                        }

                        @Override
                        public void onResponse(Call call, Response response) throws IOException {
                            // The body is read here, off the main thread, and only the parsed
                            // model is passed to the UI runnable.
                            String json = response.body().string();
                            Log.e("dddd", "onResponse: " + json);
                            final BaseModel baseModel = DataPaser.json2Bean(json, BaseModel.class);
                            handler.post(new Runnable() {
                                @Override
                                public void run() {
                                    Util.dismissLoadDialog();
                                    // The form is reset before the result is checked, so it is
                                    // cleared on success, on an error code and on a reply that
                                    // does not parse. Only on "200" are the original and
                                    // compressed photos deleted.
                                    clearData();
                                    if (baseModel == null) return;
                                    if ("200".equals(baseModel.getCode())) {
                                        showToast("上传人脸成功");
                                        file.delete();
                                        compressedFile.delete();

                                    } else {
                                        showToast(baseModel.getMsg());
                                    }
                                }
                            });
                        }
                    });
                }

            }
        }, 600);
    }

    /**
     * Holds the USERID read from a code 2 reply.
     */
    private class UserVO {
        private String USERID;

        public String getUSERID() {
            return USERID;
        }

        public void setUSERID(String USERID) {
            this.USERID = USERID;
        }
    }

    /**
     * Parse target for code 2 replies: the code and message from BaseModel plus a UserVO data
     * object.
     */
    private class UserMainVO extends BaseModel {
        private UserVO data;

        public UserVO getData() {
            return data;
        }

        public void setData(UserVO data) {
            this.data = data;
        }
    }


    /**
     * Shared instance; onCreate initialises it and submitFace registers faces with it.
     */
    FaceServer faceServer = FaceServer.getInstance();

    /**
     * Shared store from which submitFace reads the face feature after registration.
     */
    public CacheStaticUtil mCacheStaticUtil = CacheStaticUtil.getInstance();

}
