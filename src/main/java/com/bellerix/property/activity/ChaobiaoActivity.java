/*
 * Meter-reading screen: the user drills down from building to unit to room inside the community
 * stored under "COMMUNITYID", then enters a reading for a meter type and uploads it. Building,
 * unit and room lookups go through C2BHttpRequest with tags 1, 2 and 3 and arrive in OnResponse,
 * which fills the matching list. OnResponse also auto-selects the first building and the first
 * unit, so the chain reaches the rooms without any tap. Tapping a building or unit requests the
 * next level and clears the lower lists. Tapping a room loads the meter types once and opens the
 * input dialog, whose confirm button calls sumbitHousing. The selected building, unit, room and
 * meter type are shared fields that later requests read.
 */
package com.bellerix.property.activity;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AlertDialog;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.Toast;

import com.bellerix.property.C2BHttpRequest;
import com.bellerix.property.DataPaser;
import com.bellerix.property.Http;
import com.bellerix.property.HttpListener;
import com.bellerix.property.R;
import com.bellerix.property.custom.adapter.CellMaintainListAdapter;
import com.bellerix.property.custom.adapter.HousingFangwuListAdapter;
import com.bellerix.property.custom.adapter.HousingLouDongListAdapter;
import com.bellerix.property.util.OkHttpUtils;
import com.bellerix.property.util.PrefrenceUtils;
import com.bellerix.property.util.ToastUtil;
import com.bellerix.property.vo.BaseModel;
import com.bellerix.property.vo.RsCellMaintain;
import com.bellerix.property.vo.RsHousingMaintain;
import com.bellerix.property.vo.RsHousingRoom;
import com.bellerix.property.vo.RsHousingRoomPayItem;
import com.bellerix.property.vo.RsMeterTypeVO;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ChaobiaoActivity extends BaseActivity implements View.OnClickListener, HttpListener {
    /**
     * Gives the inner listener classes a context for preference reads and toasts.
     */
    private ChaobiaoActivity mContext;
    private ListView lvBlock;
    private ListView lvUnit;
    private GridView gvHous;

    private C2BHttpRequest c2BHttpRequest;
    /**
     * These fields hold the latest response for each level and the item chosen in it; unit and
     * room requests read block and cell, so they always use the parent chosen most recently.
     */
    RsHousingMaintain blocks;
    RsHousingMaintain.HousingMaintain block;
    RsCellMaintain cells;
    RsCellMaintain.CellMaintain cell;
    RsHousingRoom housingRoom;
    RsHousingRoom.HousingRoom currentHousing;

    private HousingLouDongListAdapter blockAdapter;
    private CellMaintainListAdapter unitAdapter;
    private HousingFangwuListAdapter fangwuListAdapter;
    private SwipeRefreshLayout main_srl_view;
    /**
     * Meter types from the last successful load. The spinner position indexes into this list, so
     * it must keep the same order and length as list.
     */
    private List<RsMeterTypeVO.MeterTypeVO> mListData = new ArrayList<>();
    private RsMeterTypeVO.MeterTypeVO vo;  //当前选中的缴费项
    /**
     * An empty list signals that meter types have not been loaded yet; the room click fetches them
     * only in that case.
     */
    private List<String> list = new ArrayList<>();  //适配器的数据，显示缴费条目名称


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_chaobiao);
        mContext = this;
        c2BHttpRequest = new C2BHttpRequest(this, this);
        // The views are looked up first because initEvent attaches listeners to them; initData
        // only sends the building request.
        initView();
        initData();
        initEvent();
    }

    private void initData() {
        String cmid = PrefrenceUtils.getStringUser("COMMUNITYID", mContext);

        //获取楼栋信息
        String timestamp = "" + System.currentTimeMillis();
        String fkey = c2BHttpRequest.getKey(cmid, timestamp);
        String url = Http.GETBLOCK + "COMMUNITYID=" + cmid + "&FKEY=" + fkey + "&TIMESTAMP=" + timestamp;
        // Tag 1 routes the reply to the building branch of OnResponse.
        c2BHttpRequest.getHttpResponse(url, 1);
    }

    private void initView() {
        lvBlock = (ListView) findViewById(R.id.lv_block);
        lvUnit = (ListView) findViewById(R.id.lv_unit);
        gvHous = (GridView) findViewById(R.id.gv_hous);
        findViewById(R.id.back_sort).setOnClickListener(this);
        main_srl_view = (SwipeRefreshLayout) findViewById(R.id.main_srl_view);
    }

    private void initEvent() {
        main_srl_view.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {

            @Override
            public void onRefresh() {
                // The refresh spinner stops after two seconds and the building list is then
                // reloaded; the isDestroyed check keeps the delayed task away from the views of a
                // closed activity.
                main_srl_view.postDelayed(new Runnable() {

                    @Override
                    public void run() {
                        if (!ChaobiaoActivity.this.isDestroyed()) {
                            main_srl_view.setRefreshing(false);
                            initData();
                        }
                    }
                }, 2000);
            }
        });

        //楼栋
        lvBlock.setOnItemClickListener(new MyBlockItemClick());
        //单元
        lvUnit.setOnItemClickListener(new MyCellItemClick());
        //房屋
        gvHous.setOnItemClickListener(new MyHoustemClick());
    }

    class MyBlockItemClick implements AdapterView.OnItemClickListener {

        @Override
        public void onItemClick(AdapterView<?> av, View v, int pos, long id) {
            // pos indexes the current building response, which is the same list the adapter shows.
            block = blocks.getData().get(pos);

            //获取单元信息
            String cmid = PrefrenceUtils.getStringUser("COMMUNITYID", mContext);
            String timestamp = "" + System.currentTimeMillis();
            String fkey = c2BHttpRequest.getKey(cmid, timestamp);
            String url = Http.GETCELL + "COMMUNITYID=" + cmid + "&BLOCKID="
                    + block.getRID() + "&FKEY=" + fkey + "&TIMESTAMP=" + timestamp;
            c2BHttpRequest.getHttpResponse(url, 2);
            // The tapped building is highlighted, and the unit and room lists are emptied at once,
            // so entries from the previous building don't stay visible while the new unit request
            // is pending.
            blockAdapter.setIndex(pos);
            if (cells != null) {
                cells.getData().clear();
                if (unitAdapter != null) unitAdapter.notifyDataSetChanged();
            }
            if (housingRoom != null) {
                housingRoom.getData().clear();
                if (fangwuListAdapter != null) fangwuListAdapter.notifyDataSetChanged();
            }
        }
    }


    class MyCellItemClick implements AdapterView.OnItemClickListener {

        @Override
        public void onItemClick(AdapterView<?> av, View v, int pos, long id) {
            // The tapped unit is taken from the latest unit response; the building id comes from
            // the shared block field.
            cell = cells.getData().get(pos);

            //获取房屋信息信息
            String cmid = PrefrenceUtils.getStringUser("COMMUNITYID", mContext);
            String timestamp = "" + System.currentTimeMillis();
            String fkey = c2BHttpRequest.getKey(cmid, timestamp);
            String url = Http.GETUNITS + "COMMUNITYID=" + cmid + "&BLOCKID="
                    + block.getRID() + "&CELLID=" + cell.getCELLID() + "&FKEY=" + fkey + "&TIMESTAMP=" + timestamp;
            // Tag 3 sends the reply to the room branch; the room grid is cleared right away for
            // the same reason as on a building tap.
            c2BHttpRequest.getHttpResponse(url, 3);
            unitAdapter.setIndex(pos);
            if (housingRoom != null) {
                housingRoom.getData().clear();
                if (fangwuListAdapter != null) fangwuListAdapter.notifyDataSetChanged();
            }
        }
    }

    //点击房屋，弹出抄表对话框
    class MyHoustemClick implements AdapterView.OnItemClickListener {


        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // currentHousing is set before the meter types are loaded, so a later submit uses the
            // room tapped last.
            currentHousing = housingRoom.getData().get(position);
            // After the first successful load, the cached meter types are reused for every room
            // without another request.
            if (list.size() == 0) {
                OkHttpUtils okHttpUtils = new OkHttpUtils();
                okHttpUtils.getJson(_this, Http.host("http://meter.example:8089/app/appGetMeterType"), new OkHttpUtils.HttpCallBack() {
                    @Override
                    public void onSusscess(String res) {
                        RsMeterTypeVO rs = DataPaser.json2Bean(res, RsMeterTypeVO.class);
                        if (rs != null) {
                            mListData.clear();
                            list.clear();
                            // mListData and list are filled in the same order, so spinner position
                            // n maps to entry n of mListData.
                            mListData.addAll(rs.getData());
                            for (RsMeterTypeVO.MeterTypeVO vo : rs.getData()) {
                                list.add(vo.getMeterType());
                            }
                            // The dialog opens only after the types arrive; a reply that fails to
                            // parse opens nothing.
                            showCustomInputDialog();
                        }
                    }

                    @Override
                    public void onError(String res) {
                        showToast(res);
                    }
                });
            } else {
                showCustomInputDialog();
            }
        }
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back_sort:
                finish();
                break;

            default:
                break;
        }
    }

    @Override
    public void OnResponse(String res, int tag) {
        // Null replies are ignored; each tag matches one kind of lookup.
        if (res != null) {
            switch (tag) {
                case 1:
                    blocks = DataPaser.json2Bean(res, RsHousingMaintain.class);
                    if (blocks != null) {
                        // "101" is the success code here; an empty building list stops with a
                        // message and sends no unit request.
                        if ("101".equals(blocks.getCode())) {
                            if (blocks.getData().size() == 0) {
                                ToastUtil.showMessage1(this, "当前没有消息数据！", 3000);
                                return;
                            }
                            // On refresh the existing adapter gets the new data instead of a new
                            // adapter being created.
                            if (blockAdapter != null) {
                                blockAdapter.setList(blocks.getData());
                            } else {
                                blockAdapter = new HousingLouDongListAdapter(this, blocks.getData());
                                lvBlock.setAdapter(blockAdapter);
                            }

                            // The first building is selected automatically so its units load
                            // without a tap; with three buildings, the units of index 0 are
                            // requested.
                            block = blocks.getData().get(0);
                            //获取单元信息
                            String cmid = PrefrenceUtils.getStringUser("COMMUNITYID", mContext);
                            String timestamp = "" + System.currentTimeMillis();
                            String fkey = c2BHttpRequest.getKey(cmid, timestamp);
                            String url = Http.GETCELL + "COMMUNITYID=" + cmid + "&BLOCKID="
                                    + block.getRID() + "&FKEY=" + fkey + "&TIMESTAMP=" + timestamp;
                            c2BHttpRequest.getHttpResponse(url, 2);
                        }
                    }
                    break;
                case 2:
                    cells = DataPaser.json2Bean(res, RsCellMaintain.class);
                    // Any code other than "101" is shown as "building has no units"; success with
                    // an empty list does nothing further.
                    if ("101".equals(cells.getCode())) {
                        if (cells.getData().size() > 0) {
                            if (unitAdapter != null) {
                                unitAdapter.setList(cells.getData());
                            } else {
                                unitAdapter = new CellMaintainListAdapter(this, cells.getData());
                                lvUnit.setAdapter(unitAdapter);
                            }

                            // The first unit is selected automatically in the same way, so its
                            // rooms are requested at once.
                            cell = cells.getData().get(0);
                            //获取房屋信息
                            String cmid = PrefrenceUtils.getStringUser("COMMUNITYID", mContext);
                            String timestamp = "" + System.currentTimeMillis();
                            String fkey = c2BHttpRequest.getKey(cmid, timestamp);
                            String url = Http.GETUNITS + "COMMUNITYID=" + cmid + "&BLOCKID="
                                    + block.getRID() + "&CELLID=" + cell.getCELLID() + "&FKEY=" + fkey + "&TIMESTAMP=" + timestamp;
                            c2BHttpRequest.getHttpResponse(url, 3);
                        }
                    } else {
                        Toast.makeText(mContext, "该楼栋没有单元", Toast.LENGTH_SHORT).show();
                    }
                    Log.e("1234", res + "");
                    break;
                case 3:
                   Log.e("1234", res + "");
                    housingRoom = DataPaser.json2Bean(res, RsHousingRoom.class);
                    if (housingRoom != null) {
                        if ("101".equals(housingRoom.getCode())) {
                            // An empty room list shows its own message; a non-success code shows
                            // the server message instead.
                            if (housingRoom.getData().size() == 0) {
                                ToastUtil.showMessage1(this, "该单元没有房屋", 3000);
                                return;
                            }
                            if (fangwuListAdapter != null) {
                                fangwuListAdapter.setList(housingRoom.getData());
                            } else {
                                fangwuListAdapter = new HousingFangwuListAdapter(this, housingRoom.getData());
                                gvHous.setAdapter(fangwuListAdapter);
                            }
                        } else {
                            ToastUtil.showMessage1(this, housingRoom.getMsg(), 3000);
                        }
                    }
                    break;
                case 4:
                    Log.e("12345", res + "");
                    RsHousingRoomPayItem payItem = DataPaser.json2Bean(res, RsHousingRoomPayItem.class);
                    if (payItem != null) {
                        if ("101".equals(payItem.getCode())) {
                            if (payItem.getData().size() == 0) {
                                ToastUtil.showMessage1(this, "当前没有消息数据！", 3000);
                                return;
                            }
                            // On success with items, list is rebuilt from each item's PAYITEM name
                            // and the input dialog opens; an empty result stops with a message.
                            list.clear();
                            for (int i = 0; i < payItem.getData().size(); i++) {
                                list.add(payItem.getData().get(i).getPAYITEM());
                            }
                            showCustomInputDialog();
                        } else {
                            ToastUtil.showMessage1(this, payItem.getMsg(), 3000);
                        }
                    }
                    break;
                case 5:
                    Log.e("1235", res + "");
                    BaseModel baseModel = DataPaser.json2Bean(res, BaseModel.class);
                    // The message from the server reply is shown as a short toast.
                    Toast.makeText(mContext, baseModel.getMsg(), Toast.LENGTH_SHORT).show();
                    break;
                default:
                    break;
            }
        }
    }


    public void sumbitHousing(String count) {
        // A meter type must be chosen in the dialog spinner. vo survives across dialogs, so a
        // choice made earlier still counts.
        if (vo == null) {
            showToast("请选择收费项");
            return;
        }
        String cmid = PrefrenceUtils.getStringUser("COMMUNITYID", mContext);
        String userId = PrefrenceUtils.getStringUser("userId", mContext);
        String userName = PrefrenceUtils.getStringUser("USERNAME", mContext);
        String timestamp = "" + System.currentTimeMillis();
        // The key here is derived from the room id, while the lookup requests derive it from the
        // community id.
        String fkey = c2BHttpRequest.getKey(currentHousing.getUNITID(), timestamp);
        // The body carries fKey and timestamp at the top level, with the reading fields nested as
        // a map under "data".
        Map<String, Object> param = new HashMap<>();
        Map<String, String> dmap = new HashMap<>();
        dmap.put("houseId", currentHousing.getUNITID());
        dmap.put("meterId", vo.getId() + "");
        dmap.put("meterName", vo.getMeterType());
        // count is the raw text typed in the dialog and is sent without being parsed.
        dmap.put("meterDegrees", count);
        dmap.put("meterRecordPerson",userId);
        dmap.put("meterRecordPersonName",userName);
        dmap.put("communityId",cmid);
        param.put("fKey",fkey);
        param.put("timestamp",timestamp);
        param.put("data",dmap);
        OkHttpUtils okHttpUtils = new OkHttpUtils();
        okHttpUtils.postMap(_this, Http.host("http://meter.example:8089/app/uploadMeterRecord"), param, new OkHttpUtils.HttpCallBack() {
            @Override
            public void onSusscess(String res) {
                BaseModel baseModel = DataPaser.json2Bean(res, BaseModel.class);
                Toast.makeText(mContext, baseModel.getMsg(), Toast.LENGTH_SHORT).show();

            }

            @Override
            public void onError(String res) {
                showToast(res);
            }
        });
    }

    /**
     * 弹出自定义填写内容的dialog
     */
    public void showCustomInputDialog() {
        // A new dialog is built on each call, and its spinner is backed by the shared list.
        final View layout = LayoutInflater.from(this).inflate(R.layout.housing_room_dialog, null);
        final EditText etValue = (EditText) layout.findViewById(R.id.et_value);
        Spinner spinner = (Spinner) layout.findViewById(R.id.spinner);
        ArrayAdapter adapter = new ArrayAdapter<>(this, android.R.layout.simple_spinner_item, list);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinner.setAdapter(adapter);
        spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {
                // Position maps straight into mListData, which relies on list and mListData
                // matching in order and length. Spinner reports its initial selection, so vo
                // normally becomes the first entry once the dialog shows.
                vo = mListData.get(position);
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {


            }
        });
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("选择缴费项");
        builder.setView(layout);
        builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                // An empty reading or a missing meter type blocks the submit, but the dialog still
                // closes, because AlertDialog buttons dismiss it on click.
                if (etValue.getText().toString().equals("")) {
                    showToast("读数不能为空");
                    return;
                }
                if (vo == null) {
                    showToast("请选择收费项");
                    return;
                }
                sumbitHousing(etValue.getText().toString());
            }
        });
        // With a null listener, cancel only dismisses the dialog.
        builder.setNegativeButton("取消", null);
        builder.show();
    }

}
