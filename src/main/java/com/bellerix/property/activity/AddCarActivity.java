/*
 * Lets a user register a car against a house in their community's parking lot, by filling in a
 * plate number, choosing a block, cell, house and resident, and attaching two cropped photos. On
 * start it loads the community's block, cell and house tree once into CommunityVO, and each
 * dropdown selection filters that tree locally to fill the next dropdown. Choosing a house is the
 * one step that asks the server for data, fetching that house's residents through C2BHttpRequest,
 * which answers in OnResponse. The chosen ids and photo paths sit in string fields, where an empty
 * string means not chosen; submit checks them, Base64-encodes both images and posts everything,
 * and clearData resets the form after a 200 reply.
 */
package com.bellerix.property.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.lidroid.xutils.http.RequestParams;
import com.bellerix.property.C2BHttpRequest;
import com.bellerix.property.DataPaser;
import com.bellerix.property.Http;
import com.bellerix.property.HttpListener;
import com.bellerix.property.R;
import com.bellerix.property.custom.DropDownView;
import com.bellerix.property.util.FileUtil;
import com.bellerix.property.util.KeyboardUtil;
import com.bellerix.property.util.LogUtil;
import com.bellerix.property.util.OkHttpUtils;
import com.bellerix.property.util.PrefrenceUtils;
import com.bellerix.property.vo.BaseModel;
import com.bellerix.property.vo.RsCommunityBlackCellVO;
import com.bellerix.property.vo.RsParkingLotVO;
import com.bellerix.property.vo.RsPersonSelectVO;
import com.widget.cropimage.ImageConfig;
import com.widget.cropimage.ImageSelector;
import com.widget.cropimage.container.SimpleImageAdapter;
import com.widget.cropimage.utils.GlideLoader;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Implements HttpListener so the resident lookup sent through c2BHttpRequest comes back to
 * OnResponse, tagged with request code 1.
 */
public class AddCarActivity extends BaseActivity implements HttpListener {
    private LinearLayout llContainer, llContainer_car;
    private ImageView ivAdd, ivAddCar;
    private EditText edit_car_id, edit_phone;
    /**
     * The four dropdowns form a chain (block, cell, house, resident), and picking an entry resets
     * whatever sits after it in the chain.
     */
    private DropDownView id_black, id_cell, id_house, id_name;
    /**
     * Dropdown rows are maps holding the entity id under "key" and the display text under "name";
     * every click handler reads those two keys back.
     */
    private List<Map<String, Object>> dataList_black = new ArrayList<>();
    private List<Map<String, Object>> dataList_cell = new ArrayList<>();
    private List<Map<String, Object>> dataList_house = new ArrayList<>();
    private RsCommunityBlackCellVO.CommunityVO CommunityVO;
    /**
     * HouseId, UserId, CarImage and LicenseImage stay empty until a choice is made, and the submit
     * handler rejects the form while any of them is empty.
     */
    private String HouseId = "";
    private String UserId = "";
    private String CarImage = "";
    private String LicenseImage = "";
    private RsParkingLotVO.ParkingLotVO mParkingLotVO;
    private C2BHttpRequest c2BHttpRequest;
    private RsPersonSelectVO mRsPersonSelectVO;
    /**
     * Resident records in the order their rows were built by setUserData, so a dropdown position
     * maps straight to an index here.
     */
    private ArrayList<RsPersonSelectVO.PersonSelectVO> mListData = new ArrayList<>();
    /**
     * Created on the first touch of the plate field and null until then.
     */
    private KeyboardUtil keyboardUtil;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_add_car);
        // The parking lot read from the cache supplies the parkingLotId sent on submit.
        mParkingLotVO = mCacheXmlUtil.getParkingLotVO();
        if (mParkingLotVO == null) {
            // The dialog's button closes the screen, yet the view setup and the community fetch
            // below still run while the dialog is shown.
            mPromptUtil.showDialog(_this, "本小区无停车场，请联系物业", new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finish();
                }
            });
        }
        initView();
        c2BHttpRequest = new C2BHttpRequest(this, this);
        // Starts the one-time load of the community structure that feeds every dropdown except the
        // resident list.
        getHouseData();
    }

    @SuppressLint("ClickableViewAccessibility")
    private void initView() {
        findViewById(R.id.back_sort).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // Submit handler: checks the plate, house and resident first, then each photo just before
        // that photo is encoded, returning on the first one missing.
        findViewById(R.id.bar_right).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Start time for the log line below, which reports how long validation and Base64
                // encoding of both photos took.
                long timeMillis = System.currentTimeMillis();
                String carId = edit_car_id.getText().toString();
                if (TextUtils.isEmpty(carId)) {
                    showToast("请输入车辆牌照");
                    return;
                }
                if (TextUtils.isEmpty(HouseId)) {
                    showToast("请选择房屋");
                    return;
                }
                if (TextUtils.isEmpty(UserId)) {
                    showToast("请选择用户");
                    return;
                }
                OkHttpUtils okHttpUtils = new OkHttpUtils();
                Map<String, String> map = new HashMap<>();
                map.put("parkingLotId", mParkingLotVO.getId() + "");
                map.put("houseId", HouseId);
                map.put("licensePlateId", carId);
                map.put("userId", UserId);

                if (TextUtils.isEmpty(CarImage)) {
                    showToast("请上传车辆照片");
                    return;
                }
                // Photos go out inline as Base64 text of the cropped files, not as multipart
                // uploads.
                map.put("carImage", FileUtil.fileToBase64(new File(CarImage)));
                if (TextUtils.isEmpty(LicenseImage)) {
                    showToast("请上传行驶证照片");
                    return;
                }
                map.put("drivingLicenseImage", FileUtil.fileToBase64(new File(LicenseImage)));
                LogUtil.printGlobalLog("用时：" + (System.currentTimeMillis() - timeMillis));
                okHttpUtils.postMap(AddCarActivity.this, Http.ADDCAR, map, new OkHttpUtils.HttpCallBack() {
                    @Override
                    public void onSusscess(String str) {
                        // A reply that fails to parse shows nothing; a code of exactly "200" shows
                        // the server message and resets the form, and any other code shows the
                        // message only.
                        BaseModel baseModel = DataPaser.json2Bean(str, BaseModel.class);
                        if (baseModel != null) {
                            if ("200".equals(baseModel.getCode())) {
                                showToast(baseModel.getMsg());
                                clearData();
                            } else {
                                showToast(baseModel.getMsg());
                            }
                        }
                    }

                    @Override
                    public void onError(String msg) {
                        showToast("连接超时");
                    }
                });
            }
        });
        edit_car_id = (EditText) findViewById(R.id.edit_car_id);
        edit_phone = (EditText) findViewById(R.id.edit_phone);
        // Creates the custom plate keyboard lazily, hiding the system soft input for this field
        // before showing it; returning false lets the EditText still handle the touch itself.
        edit_car_id.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (keyboardUtil == null) {
                    keyboardUtil = new KeyboardUtil(AddCarActivity.this, edit_car_id);
                    keyboardUtil.hideSoftInputMethod();
                    keyboardUtil.showKeyboard();
                } else {
                    keyboardUtil.showKeyboard();
                }
                return false;
            }
        });
        edit_car_id.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                Log.i("字符变换前", s + "-" + start + "-" + count + "-" + after);
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                Log.i("字符变换中", s + "--" + start + "-" + before + "-" + count);
            }

            @Override
            public void afterTextChanged(Editable s) {
                Log.i("字符变换后", "afterTextChanged");
                // Only warns once the plate passes 10 characters; the text is neither trimmed nor
                // blocked.
                if (s.length() > 10) {
                    showToast("你输入的车牌有误，请检查");
                }
            }
        });
        id_black = (DropDownView) findViewById(R.id.id_black);
        id_black.setTextHint("请选择楼栋");
        id_black.setOnItemClickListener(new DropDownView.OnItemClickListener() {
            @Override
            public void onItemClick(Map<String, Object> map, int position, int itemId) {
                if (map == null) {
                    return;
                }
                String id = map.get("key").toString();
                String name = map.get("name").toString();
                id_cell.setTextHint("请选择单元");
                id_house.setTextHint("请选择房屋");
                id_name.setTextHint("请选择用户");
                HouseId = "";
                dataList_house.clear();
                id_house.setupDataList(dataList_house);
                id_name.setupDataList(new ArrayList<Map<String, Object>>());
                // The row's "key" is the block id, and cells are matched against it.
                commidByCell(id);
            }
        });
        id_cell = (DropDownView) findViewById(R.id.id_cell);
        id_cell.setTextHint("请选择单元");
        id_cell.setOnItemClickListener(new DropDownView.OnItemClickListener() {
            @Override
            public void onItemClick(Map<String, Object> map, int position, int itemId) {
                if (map == null) {
                    return;
                }
                String id = map.get("key").toString();
                String name = map.get("name").toString();
                id_house.setTextHint("请选择房屋");
                id_name.setTextHint("请选择用户");
                HouseId = "";
                id_name.setupDataList(new ArrayList<Map<String, Object>>());
                commidByHouse(id, "C");
            }
        });
        id_house = (DropDownView) findViewById(R.id.id_house);
        id_house.setTextHint("请选择房屋");
        id_house.setOnItemClickListener(new DropDownView.OnItemClickListener() {
            @Override
            public void onItemClick(Map<String, Object> map, int position, int itemId) {
                if (map == null) {
                    return;
                }
                String id = map.get("key").toString();
                String name = map.get("name").toString();
                // Picking a house fixes the house id to submit and drops any earlier resident,
                // since the resident list is about to be replaced by the server lookup.
                HouseId = id;
                UserId = "";
                id_name.setTextHint("请选择用户");
                getUnitInfo(id);
            }
        });

        id_name = (DropDownView) findViewById(R.id.id_name);
        id_name.setTextHint("请选择用户");
        id_name.setOnItemClickListener(new DropDownView.OnItemClickListener() {
            @Override
            public void onItemClick(Map<String, Object> map, int position, int itemId) {
                if (map == null) {
                    return;
                }
                String id = map.get("key").toString();
                String name = map.get("name").toString();
                // The row position indexes mListData, which works because setUserData adds rows in
                // the same order as the list.
                RsPersonSelectVO.PersonSelectVO personSelectVO = mListData.get(position);
                if (personSelectVO != null) {
                    UserId = personSelectVO.getUserId();
                }
            }
        });
        llContainer = (LinearLayout) findViewById(R.id.llContainer);
        llContainer_car = (LinearLayout) findViewById(R.id.llContainer_car);
        ivAdd = (ImageView) findViewById(R.id.iv_add);
        // Picker for the driving-licence photo, request code 1, shown in llContainer; deleting the
        // preview clears LicenseImage and brings back the add button.
        ivAdd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ImageConfig imageConfig = new ImageConfig.Builder(new GlideLoader())
                        .setISimpleImageListener(new SimpleImageAdapter.ISimpleImageListener() {
                            @Override
                            public void onDeleteClickVO() {
                                ivAdd.setVisibility(View.VISIBLE);
                                LicenseImage = "";
                            }
                        })
                        .steepToolBarColor(getResources().getColor(R.color.blue))
                        .titleBgColor(getResources().getColor(R.color.blue))
                        .titleSubmitTextColor(getResources().getColor(R.color.white))
                        .titleTextColor(getResources().getColor(R.color.white))
                        .singleSelect()
                        .mutiSelectMaxSize(1)
                        .setContainer(llContainer, 1, true)
                        .crop(3, 2, 1280, 960)        // 开启裁剪功能，并设置宽、高比例以及图片压缩成的大小
                        .filePath("/temp")          // 图片存放路径
                        .showCamera()               // 显示相机
                        .requestCode(1)            // 请求码
                        .build();
                ImageSelector.open(_this, imageConfig);          // 开启图片选择器
            }
        });
        ivAddCar = (ImageView) findViewById(R.id.iv_add_car);
        // Picker for the car photo, request code 2, shown in llContainer_car; deleting it clears
        // CarImage and restores the add button.
        ivAddCar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ImageConfig imageConfig = new ImageConfig.Builder(new GlideLoader())
                        .setISimpleImageListener(new SimpleImageAdapter.ISimpleImageListener() {
                            @Override
                            public void onDeleteClickVO() {
                                ivAddCar.setVisibility(View.VISIBLE);
                                CarImage = "";
                            }
                        })
                        .steepToolBarColor(getResources().getColor(R.color.blue))
                        .titleBgColor(getResources().getColor(R.color.blue))
                        .titleSubmitTextColor(getResources().getColor(R.color.white))
                        .titleTextColor(getResources().getColor(R.color.white))
                        .singleSelect()
                        .mutiSelectMaxSize(1)
                        .setContainer(llContainer_car, 1, true)
                        .crop(3, 2, 1280, 960)        // 开启裁剪功能，并设置宽、高比例以及图片压缩成的大小
                        .filePath("/temp")          // 图片存放路径
                        .showCamera()               // 显示相机
                        .requestCode(2)            // 请求码
                        .build();
                ImageSelector.open(_this, imageConfig);          // 开启图片选择器
            }
        });
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            // Back closes the custom plate keyboard first if it is showing, and only closes the
            // screen when no keyboard is open.
            case KeyEvent.KEYCODE_BACK:
                if (keyboardUtil != null && keyboardUtil.isShow())
                    keyboardUtil.hideKeyboard();
                else
                    finish();
                break;

            default:
                break;
        }
        return false;
    }

    /**
     * Reads the logged-in user id and community id from preferences, then posts an empty body to
     * the community-info address with the community id appended.
     */
    private void getHouseData() {
        String strUserId = PrefrenceUtils.getStringUser("id", this);
        String strommunityId = PrefrenceUtils.getStringUser("COMMUNITYID", this);
        String timeMillis = System.currentTimeMillis() + "";
        getKey(strUserId, timeMillis);
        OkHttpUtils okHttpUtils = new OkHttpUtils();
        Map<String, String> map = new HashMap<String, String>();
        okHttpUtils.postMap(this, Http.GETCOMMUNITYINFO + strommunityId, map, new OkHttpUtils.HttpCallBack() {
            @Override
            public void onSusscess(String str) {
                RsCommunityBlackCellVO rsCommunityBlackCellVO = DataPaser.json2Bean(str, RsCommunityBlackCellVO.class);
                if (rsCommunityBlackCellVO != null) {
                    // The parsed community data is also written to the cache, even when it is
                    // null.
                    mCacheXmlUtil.setCommunityAllVO(rsCommunityBlackCellVO.getData());
                    if (rsCommunityBlackCellVO.getData() != null) {
                        CommunityVO = rsCommunityBlackCellVO.getData();
                        setBlackData();
                    }
                }
            }

            @Override
            public void onError(String msg) {
                showToast("连接超时");
            }
        });
    }

    /**
     * Turns every block into a row keyed by its rid; a block with rid "7" becomes {key: "7", name:
     * its block name}.
     */
    private void setBlackData() {
        if (CommunityVO != null) {
            ArrayList<RsCommunityBlackCellVO.BlackVO> blackVOs = CommunityVO.getBlock();
            if (blackVOs != null) {
                for (RsCommunityBlackCellVO.BlackVO vo : blackVOs) {
                    Map<String, Object> map = new HashMap<String, Object>();
                    map.put("key", vo.getRid());
                    map.put("name", vo.getBlockname());
                    dataList_black.add(map);
                }
                id_black.setupDataList(dataList_black);
            }
        }
    }

    /**
     * 通过楼id查询单元
     */
    private void commidByCell(String id) {
        // Clearing first keeps cells from an earlier block out of the list.
        dataList_cell.clear();
        if (CommunityVO != null) {
            ArrayList<RsCommunityBlackCellVO.CellVO> cellVOs = CommunityVO.getCell();
            for (RsCommunityBlackCellVO.CellVO vo : cellVOs) {
                if (id.equals(vo.getBlockid())) {
                    Map<String, Object> map = new HashMap<String, Object>();
                    map.put("key", vo.getRid());
                    map.put("name", vo.getCellname());
                    dataList_cell.add(map);
                }
            }
            id_cell.setupDataList(dataList_cell);
        }
        if (dataList_cell.size() == 0) {
            commidByHouse(id, "B");
        }
    }

    /**
     * 通过单元id查询房屋
     */
    private void commidByHouse(String id, String type) {
        // Clearing the shared list also clears what the house dropdown showed before, even when
        // nothing matches now.
        dataList_house.clear();
        if (CommunityVO != null) {
            ArrayList<RsCommunityBlackCellVO.HouseVO> houseVOs = CommunityVO.getUnit();
            for (RsCommunityBlackCellVO.HouseVO vo : houseVOs) {
                if (id.equals(vo.getCellid()) && type.equals(vo.getFlag())) {
                    Map<String, Object> map = new HashMap<String, Object>();
                    map.put("key", vo.getRid());
                    map.put("name", vo.getUnitno());
                    dataList_house.add(map);
                }
            }
            id_house.setupDataList(dataList_house);
        }
    }

    /**
     * Request codes match the two pickers: 1 stores the licence photo path and 2 stores the car
     * photo path, each only when exactly one path comes back under "select_result".
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == 1 && resultCode == RESULT_OK) {
            List<String> paths = data.getStringArrayListExtra("select_result");
            if (paths != null && paths.size() == 1) {
                //显示行驶证
                LicenseImage = paths.get(0);
                // Hides the add button and shows the preview container that the picker fills.
                ivAdd.setVisibility(View.GONE);
                llContainer.setVisibility(View.VISIBLE);
            }
        } else if (requestCode == 2 && resultCode == RESULT_OK) {
            List<String> paths = data.getStringArrayListExtra("select_result");
            if (paths != null && paths.size() == 1) {
                //显示车辆照片
                CarImage = paths.get(0);
                ivAddCar.setVisibility(View.GONE);
                llContainer_car.setVisibility(View.VISIBLE);
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Fetches the residents of a house: FKEY comes from getKey over the house id and the same
     * timestamp sent as TIMESTAMP, and TYPE "user" is sent with it. The answer arrives in
     * OnResponse under code 1.
     */
    private void getUnitInfo(String id) {
        String timeMillis = System.currentTimeMillis() + "";
        String unitkey = getKey(id, timeMillis);
        RequestParams param = new RequestParams();
        param.addBodyParameter("FKEY", unitkey);
        param.addBodyParameter("TIMESTAMP", timeMillis);
        param.addBodyParameter("UNITID", id);
        param.addBodyParameter("TYPE", "user");
        c2BHttpRequest.postHttpResponse(Http.GETUNITINFO, param, 1);
    }

    /**
     * A null body is ignored; code 1 replaces the resident list with the parsed data and rebuilds
     * the resident dropdown.
     */
    @Override
    public void OnResponse(String str, int code) {
        if (str != null) {
            switch (code) {
                case 1:
                    LogUtil.printGlobalLog(str);
                    mRsPersonSelectVO = DataPaser.json2Bean(str, RsPersonSelectVO.class);
                    if (mRsPersonSelectVO != null) {
                        // Clearing before adding keeps residents of an earlier house from staying
                        // in the list and shifting the positions the resident click handler relies
                        // on.
                        mListData.clear();
                        mListData.addAll(mRsPersonSelectVO.getData());
                        setUserData();
                    }
                    break;
            }
        }
    }

    /**
     * Builds one row per resident, keyed by record id, in list order; an empty or null list gives
     * the dropdown an empty list.
     */
    private void setUserData() {
        if (mListData != null && mListData.size() > 0) {
            List<Map<String, Object>> maps = new ArrayList<Map<String, Object>>();
            for (RsPersonSelectVO.PersonSelectVO m : mListData) {
                Map<String, Object> map = new HashMap<String, Object>();
                map.put("key", m.getId());
                map.put("name", m.getName());
                maps.add(map);
            }
            id_name.setupDataList(maps);
        } else {
            id_name.setupDataList(new ArrayList<Map<String, Object>>());
        }
    }

    /**
     * Runs after a successful save and brings the form back to its first state: hints restored,
     * cell, house and resident lists emptied, plate, ids and photo paths blanked, and both add
     * buttons shown again. The block list is kept, so another car can be entered without reloading
     * the community.
     */
    private void clearData() {
        id_black.setTextHint("请选择楼栋");
        id_cell.setTextHint("请选择单元");
        id_house.setTextHint("请选择房屋");
        id_name.setTextHint("请选择用户");

        id_cell.setupDataList(new ArrayList<Map<String, Object>>());
        id_house.setupDataList(new ArrayList<Map<String, Object>>());
        id_name.setupDataList(new ArrayList<Map<String, Object>>());

        edit_car_id.setText("");
        // Passes false to changeKeyboard on the custom plate keyboard after the plate text is
        // cleared.
        keyboardUtil.changeKeyboard(false);

        HouseId = "";
        UserId = "";
        CarImage = "";
        LicenseImage = "";

        // Each add button is shown and its preview hidden, matching the photo paths that were just
        // cleared.
        ivAddCar.setVisibility(View.VISIBLE);
        llContainer_car.setVisibility(View.GONE);

        ivAdd.setVisibility(View.VISIBLE);
        llContainer.setVisibility(View.GONE);
    }
}
