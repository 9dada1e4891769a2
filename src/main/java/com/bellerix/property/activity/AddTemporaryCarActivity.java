/*
 * Registers a temporary car for a house in the community's parking lot. On create it loads the
 * community's blocks, cells and houses from the server and reads the cached parking lot; with no
 * parking lot a dialog closes the screen. Picking a block fills the cell list, or, if the block
 * has no cells, the house list directly; picking a cell fills the house list; picking a house sets
 * HouseId. The search icon loads the lot's car list into a dialog whose confirmed pick fills the
 * plate field, and the title-bar button validates the form and posts the registration.
 */
package com.bellerix.property.activity;

import android.annotation.SuppressLint;
import android.app.DatePickerDialog;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.bellerix.property.DataPaser;
import com.bellerix.property.Http;
import com.bellerix.property.R;
import com.bellerix.property.custom.DropDownView;
import com.bellerix.property.custom.MyAlertListDialog;
import com.bellerix.property.custom.adapter.TempCarAdapter;
import com.bellerix.property.util.DateUtils;
import com.bellerix.property.util.KeyboardUtil;
import com.bellerix.property.util.OkHttpUtils;
import com.bellerix.property.util.OtherUtil;
import com.bellerix.property.util.PrefrenceUtils;
import com.bellerix.property.vo.BaseModel;
import com.bellerix.property.vo.LockCarListVO;
import com.bellerix.property.vo.RsCommunityBlackCellVO;
import com.bellerix.property.vo.RsLockCar;
import com.bellerix.property.vo.RsParkingLotVO;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AddTemporaryCarActivity extends BaseActivity {

    private DropDownView id_black;
    private DropDownView id_cell;
    private DropDownView id_house;
    private TextView tv_date;
    private EditText edit_car_id;
    private EditText edit_phone;
    private ImageView serchCar;
    private TempCarAdapter mAdapter;

    /**
     * Full community tree from the server; null until getHouseData succeeds, and while null the
     * cell and house lookups fill nothing.
     */
    private RsCommunityBlackCellVO.CommunityVO CommunityVO;//小区对象
    /**
     * Each row map holds the item's rid under "key" and its display name under "name"; the click
     * listeners read both back.
     */
    private List<Map<String, Object>> dataList_black = new ArrayList<>();//楼栋
    private List<Map<String, Object>> dataList_cell = new ArrayList<>();//单元
    private List<Map<String, Object>> dataList_house = new ArrayList<>();//房屋
    /**
     * Empty means no house is chosen; it is cleared whenever the block or cell changes, so submit
     * is blocked until a house is picked again.
     */
    private String HouseId = "";//房屋ID
    private int mPager = 1;
    /**
     * Set by the search icon so getValue replaces the list instead of appending to it.
     */
    private boolean isRefresh = false;
    /**
     * Its id is sent by both the car list query and the submit request.
     */
    private RsParkingLotVO.ParkingLotVO mParkingLotVO;
    /**
     * Shared with mAdapter, which shows this same list, so changes need notifyDataSetChanged.
     */
    private ArrayList<LockCarListVO> mListData = new ArrayList<>();
    /**
     * Car picked in the search dialog; getValue resets it so each new dialog needs a fresh pick
     * before confirm.
     */
    private LockCarListVO carVO;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_add_temporary_car);
        initView();
        getHouseData();
        // The community request has already started before this check, so its callback can still
        // run when there is no parking lot.
        mParkingLotVO = mCacheXmlUtil.getParkingLotVO();
        if (mParkingLotVO == null) {
            // Tapping the dialog button finishes the activity, so the form can't be used without a
            // parking lot.
            mPromptUtil.showDialog(_this, "本小区无停车场，请联系物业", new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finish();
                }
            });
        }
    }


    /**
     * Created lazily on the first touch of the plate field; onKeyDown checks it for null before
     * use.
     */
    private KeyboardUtil keyboardUtil;

    @SuppressLint("ClickableViewAccessibility")
    private void initView() {
        serchCar = (ImageView) findViewById(R.id.serchCar);
        serchCar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each search restarts at page 1 and asks getValue to replace the current rows.
                mPager = 1;
                isRefresh = true;
                getValue(mPager);
            }
        });
        // Keeps the pick single: every row is unselected, then only the tapped one is marked and
        // remembered in carVO.
        mAdapter = new TempCarAdapter(_this, mListData, new TempCarAdapter.ITempCarListener() {
            @Override
            public void onClickVO(LockCarListVO vo) {
                carVO = vo;
                for (LockCarListVO mvo : mListData) {
                    mvo.setSelect(false);
                }
                vo.setSelect(true);
                mAdapter.notifyDataSetChanged();
            }
        });

        findViewById(R.id.back_sort).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // Checks run in order plate, phone, expiry date, house; the first failure shows its toast
        // and nothing is sent.
        findViewById(R.id.bar_right).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String carId = edit_car_id.getText().toString();
                String phone = edit_phone.getText().toString();
                String expireDate = tv_date.getText().toString();
                if (TextUtils.isEmpty(carId)) {
                    showToast("请输入车辆牌照");
                    return;
                }
                if (!OtherUtil.isMobileNumber(phone)) {
                    showToast("请输入正确的手机号");
                    return;
                }
                if (TextUtils.isEmpty(expireDate)) {
                    showToast("请选择过期时间");
                    return;
                }
                if (TextUtils.isEmpty(HouseId)) {
                    showToast("请选择房屋");
                    return;
                }
                String communityid = PrefrenceUtils.getStringUser("COMMUNITYID", AddTemporaryCarActivity.this);
                OkHttpUtils okHttpUtils = new OkHttpUtils();
                HashMap<String, String> maps = new HashMap<>();
                maps.put("houseId", HouseId);
                maps.put("parkingLotId", mParkingLotVO.getId() + "");
                maps.put("communityId", communityid);
                maps.put("licensePlateId", carId);
                maps.put("telephone", phone);
                // Both times are epoch milliseconds; the start is the moment of submit and the
                // expiry is the date label parsed by DateUtils.stringToLong.
                maps.put("startTime", System.currentTimeMillis() + "");
                maps.put("expireTime", DateUtils.stringToLong(expireDate) + "");
                okHttpUtils.postMap(AddTemporaryCarActivity.this, Http.ADDTEMPCAR, maps, new OkHttpUtils.HttpCallBack() {
                    @Override
                    public void onSusscess(String result) {
                        // The server message is shown whatever the code is; an unparseable
                        // response shows nothing.
                        BaseModel baseModel = DataPaser.json2Bean(result, BaseModel.class);
                        if (baseModel != null) {
                            if ("200".equals(baseModel.getCode())) {
                                showToast(baseModel.getMsg());
                            } else {
                                showToast(baseModel.getMsg());
                            }
                        }
                    }

                    @Override
                    public void onError(String error) {
                        showToast("连接超时");
                    }
                });


            }
        });

        edit_car_id = (EditText) findViewById(R.id.edit_car_id);
        edit_phone = (EditText) findViewById(R.id.edit_phone);

        // Returning false leaves the touch unconsumed so the EditText still handles it; the system
        // keyboard is hidden only when the custom one is first built.
        edit_car_id.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (keyboardUtil == null) {
                    keyboardUtil = new KeyboardUtil(AddTemporaryCarActivity.this, edit_car_id);
                    keyboardUtil.hideSoftInputMethod();//隐藏系统键盘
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
                // A plate longer than 8 characters only triggers a warning toast; the text is kept
                // and can still be submitted.
                if (s.length() > 8) {
                    showToast("你输入的车牌有误，请检查");
                }
            }
        });


        id_black = (DropDownView) findViewById(R.id.id_black);
        id_black.setTextHint("请选择楼栋");
        id_black.setOnItemClickListener(new DropDownView.OnItemClickListener() {
            @Override
            public void onItemClick(Map<String, Object> map, int position, int id) {
                // A null row is ignored so the current selection and lists stay as they were.
                if (map == null) {
                    return;
                }
                String hid = map.get("key").toString();
                String houseNo = map.get("name").toString();
                // Changing block invalidates the cell and house below it, so hints are reset, the
                // house list is emptied and HouseId cleared before new cells are loaded.
                id_cell.setTextHint("请选择单元");
                id_house.setTextHint("请选择房屋");
                HouseId = "";
                dataList_house.clear();
                id_house.setupDataList(dataList_house);
                commidByCell(hid);

            }
        });

        id_cell = (DropDownView) findViewById(R.id.id_cell);
        id_cell.setTextHint("请选择单元");
        id_cell.setOnItemClickListener(new DropDownView.OnItemClickListener() {
            @Override
            public void onItemClick(Map<String, Object> map, int position, int id) {
                if (map == null) {
                    return;
                }
                String hid = map.get("key").toString();
                String houseNo = map.get("name").toString();
                // Houses under a cell are stored with flag "C"; the house hint and HouseId are
                // reset because the old house belongs to another cell.
                commidByHouse(hid, "C");
                id_house.setTextHint("请选择房屋");
                HouseId = "";


            }
        });

        id_house = (DropDownView) findViewById(R.id.id_house);
        id_house.setTextHint("请选择房屋");
        id_house.setOnItemClickListener(new DropDownView.OnItemClickListener() {
            @Override
            public void onItemClick(Map<String, Object> map, int position, int id) {
                if (map == null) {
                    return;
                }
                String hid = map.get("key").toString();
                String houseNo = map.get("name").toString();
                // Only this listener sets HouseId, from the row's "key" value.
                HouseId = hid;
            }
        });

        tv_date = (TextView) findViewById(R.id.tv_date);
        // The expiry label starts at today's date, so submit has a date even if the picker is
        // never used.
        tv_date.setText(DateUtils.getCurrentSimpleDate());
        tv_date.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The picker opens on today's date.
                final Calendar c = Calendar.getInstance();
                new DatePickerDialog(_this,
                        new DatePickerDialog.OnDateSetListener() {
                            @Override
                            public void onDateSet(DatePicker datePicker, int year, int month, int dayOfMonth) {
                                // DatePicker months are zero-based, so month + 1 is needed. Values
                                // are not zero-padded: picking March 5 gives a string ending in
                                // "-3-5".
                                String date = String.format("%d-%d-%d", year, (month + 1), dayOfMonth);
                                // A negative distance between the picked date and today is
                                // rejected with a toast and the label keeps its previous date.
                                long twoDayDis = DateUtils.getTwoDayDis(date, DateUtils.getCurrentSimpleDate());
                                if (twoDayDis < 0) {
                                    showToast("过期时间不能小于当前时间");
                                    return;
                                }
                                tv_date.setText(date);
                            }
                        }
                        , c.get(Calendar.YEAR)
                        , c.get(Calendar.MONTH)
                        , c.get(Calendar.DATE)).show();
            }
        });
    }

    /**
     * Back first closes the custom plate keyboard if it is showing, and only otherwise closes the
     * screen; the method returns false for every key.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (keyboardUtil != null && keyboardUtil.isShow()) {
                keyboardUtil.hideKeyboard();
            } else {
                finish();
            }
        }
        return false;
    }

    /**
     * Requests the full community info for the stored community id, which goes into the URL; the
     * body map is empty.
     */
    private void getHouseData() {
        String id = PrefrenceUtils.getStringUser("id", this);
        String communityid = PrefrenceUtils.getStringUser("COMMUNITYID", this);

        String t = "" + System.currentTimeMillis();
        getKey(id, t);
        OkHttpUtils okHttpUtils = new OkHttpUtils();
        HashMap<String, String> maps = new HashMap<>();
        okHttpUtils.postMap(this, Http.GETCOMMUNITYINFO + communityid, maps, new OkHttpUtils.HttpCallBack() {
            @Override
            public void onSusscess(String result) {
                RsCommunityBlackCellVO rsAllCommunityVO = DataPaser.json2Bean(result, RsCommunityBlackCellVO.class);
                if (rsAllCommunityVO != null) {
                    // The response data is cached before the null check, so a null data value is
                    // cached as well.
                    mCacheXmlUtil.setCommunityAllVO(rsAllCommunityVO.getData());//缓存小区全信息
                    if (rsAllCommunityVO.getData() != null) {
                        CommunityVO = rsAllCommunityVO.getData();
                        setBlackData();
                    }

                }
            }

            @Override
            public void onError(String error) {
                showToast("连接超时");
            }
        });
    }


    /**
     * Turns each block into a row map with rid as "key" and block name as "name" and hands the
     * list to the block drop-down; rows are appended to dataList_black.
     */
    private void setBlackData() {
        if (CommunityVO != null) {
            //楼栋
            ArrayList<RsCommunityBlackCellVO.BlackVO> blackLists = CommunityVO.getBlock();
            if (blackLists != null) {
                for (RsCommunityBlackCellVO.BlackVO blackVO : blackLists) {
                    Map<String, Object> map = new HashMap<>();
                    map.put("key", blackVO.getRid());
                    map.put("name", blackVO.getBlockname());
                    dataList_black.add(map);
                }
                id_black.setupDataList(dataList_black);
            }
        }
    }

    /**
     * Collects the cells whose block id equals hid. For example, block "12" with cells of rid "30"
     * and "31" gives two rows; a block with none falls through to houses whose cell id is "12" and
     * flag is "B".
     */
    private void commidByCell(String hid) {

        // Cleared first so cells from a previously picked block don't remain.
        dataList_cell.clear();
        //根据楼栋ID查询单元
        if (CommunityVO != null) {
            ArrayList<RsCommunityBlackCellVO.CellVO> list = CommunityVO.getCell();
            for (RsCommunityBlackCellVO.CellVO cellbean : list) {
                if (hid.equals(cellbean.getBlockid())) {
                    Map<String, Object> map = new HashMap<>();
                    map.put("key", cellbean.getRid());
                    map.put("name", cellbean.getCellname());
                    dataList_cell.add(map);
                }
            }
            id_cell.setupDataList(dataList_cell);
        }

        // Also reached when CommunityVO is null, since the list then stays empty; commidByHouse
        // then fills nothing either.
        if (dataList_cell.size() == 0) {
            commidByHouse(hid, "B");
        }
    }


    /**
     * Lists houses whose cell id equals cid and whose flag equals flag: "C" for houses under a
     * cell, "B" for houses under a block without cells.
     */
    private void commidByHouse(String cid, String flag) {
        dataList_house.clear();
        //根据单元ID查询房屋
        if (CommunityVO != null) {
            ArrayList<RsCommunityBlackCellVO.HouseVO> list = CommunityVO.getUnit();
            for (RsCommunityBlackCellVO.HouseVO houseVO : list) {
                if (cid.equals(houseVO.getCellid()) && flag.equals(houseVO.getFlag())) {
                    Map<String, Object> map = new HashMap<>();
                    map.put("key", houseVO.getRid());
                    map.put("name", houseVO.getUnitno());
                    dataList_house.add(map);
                }
            }
            id_house.setupDataList(dataList_house);
        }
    }

    /**
     * Last parsed car list response, replaced on each successful search.
     */
    RsLockCarMain mRsLockCarMain;

    /**
     * Asks for page pageNum of the lot's car list with register "0" and up to 100 rows per page. A
     * failed parse, a code other than "200" or missing data returns silently with no dialog.
     */
    private void getValue(int pageNum) {
        carVO = null;
        OkHttpUtils okHttpUtils = new OkHttpUtils();
        HashMap<String, String> maps = new HashMap<>();
        maps.put("parkingLotId", mParkingLotVO.getId() + "");
        maps.put("register", "0");
        maps.put("pageNum", pageNum + "");
        maps.put("pageSize", "100");
        okHttpUtils.postMap(_this, Http.GETLOCKCARLIST, maps, new OkHttpUtils.HttpCallBack() {
            @Override
            public void onSusscess(String result) {
                mRsLockCarMain = DataPaser.json2Bean(result, RsLockCarMain.class);
                if (mRsLockCarMain == null || !"200".equals(mRsLockCarMain.getCode()) || mRsLockCarMain.getData() == null) {
                    return;
                } else {
                    if (isRefresh) {
                        // On a refresh the old rows are removed before the new page is added;
                        // otherwise rows accumulate.
                        mListData.clear();
                    }
                    // A new dialog is built on each successful response, reusing the same adapter
                    // and list.
                    final MyAlertListDialog myAlertListDialog = new MyAlertListDialog(_this, true);
                    myAlertListDialog.setTitle("选择车辆");
                    mListData.addAll(mRsLockCarMain.getData().getList());
                    mAdapter.notifyDataSetChanged();
                    myAlertListDialog.setAdapter(mAdapter);
                    myAlertListDialog.setConfrimButtonListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Confirm requires a row tapped in this dialog, since carVO was
                            // cleared when the search started.
                            if (carVO == null) {
                                showToast("请选择车辆");
                                return;
                            }
                            edit_car_id.setText(carVO.getLicensePlateId());
                            myAlertListDialog.dismiss();
                        }
                    });
                    myAlertListDialog.setCancelButtonListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            myAlertListDialog.dismiss();
                        }
                    });
                    myAlertListDialog.show();
                }
            }

            @Override
            public void onError(String error) {
                showToast("连接超时");
            }
        });
    }

    /**
     * Resets the drop-down hints, empties the cell and house lists and clears the plate and phone
     * fields.
     */
    private void clearData() {
        id_black.setTextHint("请选择楼栋");
        id_cell.setTextHint("请选择单元");
        id_house.setTextHint("请选择房屋");
        id_cell.setupDataList(new ArrayList<Map<String, Object>>());
        id_house.setupDataList(new ArrayList<Map<String, Object>>());
        edit_car_id.setText("");
        edit_phone.setText("");
    }

    /**
     * Shape of the car list response as parsed by DataPaser.json2Bean: a message, a status code
     * compared with "200", and the RsLockCar payload holding the rows.
     */
    class RsLockCarMain {
        private String msg;
        private String code;
        private RsLockCar data;

        public String getMsg() {
            return msg;
        }

        public void setMsg(String msg) {
            this.msg = msg;
        }

        public String getCode() {
            return code;
        }

        public void setCode(String code) {
            this.code = code;
        }

        public RsLockCar getData() {
            return data;
        }

        public void setData(RsLockCar data) {
            this.data = data;
        }
    }
}
