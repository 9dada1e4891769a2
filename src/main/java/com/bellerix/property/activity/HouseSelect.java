/*
 * Lets the user drill down from block to cell to room and returns the chosen room to the calling
 * activity. Three requests run as a chain, and all their replies arrive in OnResponse. Code 1
 * loads the blocks; its reply picks the first block and sends code 2 for that block's cells. The
 * code 2 reply picks the first cell and sends code 3 for its rooms. Clicking a block or cell
 * re-sends the next request for that choice and empties the lists below it. The fields block and
 * cell hold the current choices, so a cell click needs block set first and a room click needs
 * both.
 */
package com.bellerix.property.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.Toast;

import com.bellerix.property.C2BHttpRequest;
import com.bellerix.property.DataPaser;
import com.bellerix.property.Http;
import com.bellerix.property.HttpListener;
import com.bellerix.property.R;
import com.bellerix.property.custom.adapter.CellMaintainListAdapter;
import com.bellerix.property.custom.adapter.HousingFangwuListAdapter;
import com.bellerix.property.custom.adapter.HousingLouDongListAdapter;
import com.bellerix.property.util.PrefrenceUtils;
import com.bellerix.property.util.ToastUtil;
import com.bellerix.property.vo.RsCellMaintain;
import com.bellerix.property.vo.RsHousingMaintain;
import com.bellerix.property.vo.RsHousingRoom;

import java.util.ArrayList;

/**
 * Acts as the click listener for the back button and as the HttpListener that C2BHttpRequest calls
 * back with each reply and the request code it was sent with.
 */
public class HouseSelect extends BaseActivity implements View.OnClickListener, HttpListener {


    private ListView loudong_list, lvUnit;
    private GridView gvHousing;
    RsHousingMaintain rsHousingMaintain;
    private HousingLouDongListAdapter blockAdapter;
    private CellMaintainListAdapter unitAdapter;
    private HousingFangwuListAdapter fangwuListAdapter;
    private C2BHttpRequest c2BHttpRequest;
    private SwipeRefreshLayout main_srl_view;
    private HouseSelect mContext;
    String BLOCKID = "";
    /**
     * Block currently chosen, set by the code 1 reply (its first block) or by a block click; its
     * RID goes into the cell and room requests and into the result.
     */
    RsHousingMaintain.HousingMaintain block;
    /**
     * Last parsed block reply; block-list click positions index into its data list.
     */
    RsHousingMaintain blocks;
    /**
     * Cell currently chosen, set by the code 2 reply (its first cell) or by a cell click; its
     * CELLID goes into the room request and the result.
     */
    RsCellMaintain.CellMaintain cell;
    /**
     * Last parsed cell reply; its data is cleared on a block click so stale cells are not shown
     * while the new reply is pending.
     */
    RsCellMaintain cells;
    RsHousingRoom.HousingRoom currentHousing;
    /**
     * Last parsed room reply; grid click positions index into its data list.
     */
    RsHousingRoom housingRoom;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_house_select);
        mContext = this;
        // Passing this twice makes the activity both the context and the listener that gets each
        // reply along with the code given to getHttpResponse.
        c2BHttpRequest = new C2BHttpRequest(this, this);
        initView();
        initData();
    }

    /**
     * Requests the block list (code 1). FKEY is derived from the community id and TIMESTAMP, and
     * TIMESTAMP is also sent, so both must come from the same millisecond value.
     */
    private void initData() {
        String COMID = PrefrenceUtils.getStringUser("COMMUNITYID", mContext);
        String TIMESTAMP = "" + System.currentTimeMillis();
        String FKEY = c2BHttpRequest.getKey(COMID,TIMESTAMP);
        c2BHttpRequest.getHttpResponse(Http.GETBLOCK + "COMMUNITYID=" + COMID +
                "&FKEY=" + FKEY +  "&TIMESTAMP=" + TIMESTAMP, 1);
    }

    private void initView() {
        loudong_list = (ListView) findViewById(R.id.loudong_list);
        lvUnit = (ListView) findViewById(R.id.lv_unit);
        gvHousing = (GridView) findViewById(R.id.gv_housing);
        findViewById(R.id.back_sort).setOnClickListener(this);
        main_srl_view = (SwipeRefreshLayout) findViewById(R.id.main_srl_view);
        main_srl_view.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {

            @Override
            public void onRefresh() {
                // A pull waits 2000 ms, then stops the spinner and reloads the blocks. The
                // isDestroyed check keeps the delayed run from touching views after the activity
                // is gone, e.g. when the user leaves within those two seconds.
                main_srl_view.postDelayed(new Runnable() {

                    @Override
                    public void run() {
                        if (!isDestroyed()) {
                            main_srl_view.setRefreshing(false);
                            initData();
                        }
                    }
                }, 2000);
            }
        });

        main_srl_view.setColorSchemeResources(R.color.black, R.color.black, R.color.black);
        main_srl_view.setProgressBackgroundColorSchemeResource(R.color.white);
        // Each list's click handler feeds the next level: blocks lead to cells, cells to rooms,
        // rooms to the result.
        loudong_list.setOnItemClickListener(new myOnitemClick());
        lvUnit.setOnItemClickListener(new MyCellItemClick());
        gvHousing.setOnItemClickListener(new MyHouseItemClick());
    }


    public class myOnitemClick implements AdapterView.OnItemClickListener {

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // The position indexes the last block reply, which holds the data the list was given.
            block = blocks.getData().get(position);
            String COMID = PrefrenceUtils.getStringUser("COMMUNITYID", mContext);
            String TIMESTAMP = "" + System.currentTimeMillis();
            String FKEY = c2BHttpRequest.getKey(COMID,TIMESTAMP);
            // Request code 2 routes the reply to the cell branch of OnResponse, which then asks
            // for the first cell's rooms.
            c2BHttpRequest.getHttpResponse(Http.GETCELL + "COMMUNITYID=" + COMID +
                    "&BLOCKID=" + block.getRID()  + "&FKEY=" + FKEY  + "&TIMESTAMP=" + TIMESTAMP, 2);
            blockAdapter.setIndex(position);
            // Cells and rooms of the former block are emptied at once, before the reply arrives.
            // Both the data and its adapter are null-checked because neither exists until a first
            // reply.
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

    private class MyCellItemClick implements AdapterView.OnItemClickListener {

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // Reads block, which a block reply or click must already have set, to build the room
            // request sent under code 3.
            cell = cells.getData().get(position);
            String COMID = PrefrenceUtils.getStringUser("COMMUNITYID", mContext);
            String TIMESTAMP = "" + System.currentTimeMillis();
            String FKEY = c2BHttpRequest.getKey(COMID, TIMESTAMP);
            c2BHttpRequest.getHttpResponse(Http.GETUNITS + "COMMUNITYID=" + COMID +"&BLOCKID=" + block.getRID() + "&CELLID="
                    + cell.getCELLID() + "&FKEY=" + FKEY +  "&TIMESTAMP=" + TIMESTAMP, 3);
            unitAdapter.setIndex(position);
            // Only the rooms are emptied here; the cell list stays as it is.
            if (housingRoom != null) {
                housingRoom.getData().clear();
                if (fangwuListAdapter != null) fangwuListAdapter.notifyDataSetChanged();
            }
        }
    }

    private class MyHouseItemClick implements AdapterView.OnItemClickListener {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            currentHousing = housingRoom.getData().get(position);
            Intent intent = new Intent();
            // Each value is made a String by prefixing "", so a null becomes the text "null";
            // CELLNAME is put without the prefix.
            intent.putExtra("BLOCKID",""+block.getRID());
            intent.putExtra("CELLID",""+cell.getCELLID());
            intent.putExtra("UNITID",""+housingRoom.getData().get(position).getRID());
            intent.putExtra("BLOCKNAME",""+block.getBLOCKNAME());
            intent.putExtra("CELLNAME",cell.getCELLNAME());
            intent.putExtra("UNITNO",""+housingRoom.getData().get(position).getUNITNO());
            // The caller receives result code 3, not RESULT_OK, with these six extras, and
            // finish() closes the picker.
            setResult(3,intent);
            finish();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back_sort:
                finish();
                break;
        }
    }

    @Override
    public void OnResponse(String result, int requestCode) {
        // A null result is ignored, so a failed request changes no list and shows nothing.
        if(result != null) {
            switch (requestCode) {
                case 1:
                    Log.e("123", result);
                    // The parsed reply replaces blocks before its code is checked, so later clicks
                    // index into this reply.
                    blocks = DataPaser.json2Bean(result, RsHousingMaintain.class);
                    // The shown blocks are emptied first, so a reply that shows none leaves no
                    // row behind that `blocks` lacks.
                    if (blockAdapter != null) blockAdapter.setList(new ArrayList<RsHousingMaintain.HousingMaintain>());
                    if (blocks != null) {
                        // Only code "101" counts as success; any other code shows the server's
                        // message and leaves the block list empty.
                        if ("101".equals(blocks.getCode())) {
                            if (blocks.getData().size() == 0) {
                                ToastUtil.showMessage1(this, "当前没有消息数据！",3000);
                                return;
                            }
                            // The adapter is created on the first non-empty reply and reused
                            // afterwards, receiving each new list through setList.
                            if (blockAdapter != null)
                                blockAdapter.setList(blocks.getData());
                            else {
                                blockAdapter = new HousingLouDongListAdapter(this, blocks.getData());
                                loudong_list.setAdapter(blockAdapter);
                            }
                            // The first block is chosen without a click and its cells are
                            // requested at once, which starts the block-cell-room chain on load
                            // and on every refresh.
                            block = blocks.getData().get(0);
                            String COMID = PrefrenceUtils.getStringUser("COMMUNITYID", mContext);
                            String TIMESTAMP = "" + System.currentTimeMillis();
                            String FKEY = c2BHttpRequest.getKey(COMID, TIMESTAMP);
                            c2BHttpRequest.getHttpResponse(Http.GETCELL + "COMMUNITYID=" + COMID +
                                    "&BLOCKID=" + block.getRID()  + "&FKEY=" + FKEY  + "&TIMESTAMP=" + TIMESTAMP, 2);
                        } else {
                            ToastUtil.showMessage1(this, blocks.getMsg(),3000);
                        }
                    }
                    break;
                case 2:
                    Log.e("1234",result);
                    cells = DataPaser.json2Bean(result, RsCellMaintain.class);
                    // The cells and rooms of the previous block are emptied first, so a reply that
                    // shows no cells leaves no row behind that `cells` lacks.
                    if (unitAdapter != null) unitAdapter.setList(new ArrayList<RsCellMaintain.CellMaintain>());
                    if (fangwuListAdapter != null) fangwuListAdapter.setList(null);
                    if (cells != null && "101".equals(cells.getCode())) {
                        // An empty cell list with code "101" sends no room request and shows no
                        // message. Any other code, or an unreadable reply, shows the fixed toast,
                        // not the server message.
                        if (cells.getData().size() > 0) {
                            if (unitAdapter != null)
                                unitAdapter.setList(cells.getData());
                            else {
                                unitAdapter = new CellMaintainListAdapter(this, cells.getData());
                                lvUnit.setAdapter(unitAdapter);
                            }
                            // The first cell is chosen the same way, and its rooms are requested
                            // under code 3 using the block set earlier.
                            cell = cells.getData().get(0);
                            String COMID = PrefrenceUtils.getStringUser("COMMUNITYID", mContext);
                            String TIMESTAMP = "" + System.currentTimeMillis();
                            String FKEY = c2BHttpRequest.getKey(COMID, TIMESTAMP);
                        c2BHttpRequest.getHttpResponse(Http.GETUNITS + "COMMUNITYID=" + COMID +"&BLOCKID=" + block.getRID()+ "&CELLID="+ cell.getCELLID() +
                                    "&FKEY=" + FKEY +  "&TIMESTAMP=" + TIMESTAMP, 3);
                        }
                    } else {
                        Toast.makeText(mContext, "该楼栋没有单元", Toast.LENGTH_SHORT).show();
                    }
                    break;
                case 3:
                    Log.e("12345",result);
                    // The parsed reply replaces housingRoom before its code is checked, so room
                    // clicks index into this reply.
                    housingRoom = DataPaser.json2Bean(result, RsHousingRoom.class);
                    // The rooms of the previous cell are emptied first, so a reply that shows none
                    // leaves no room behind that `housingRoom` lacks.
                    if (fangwuListAdapter != null) fangwuListAdapter.setList(null);
                    if (housingRoom != null) {
                        if ("101".equals(housingRoom.getCode())) {
                            // An empty room list with code "101" shows a toast and leaves the grid
                            // empty, as it was cleared above.
                            if (housingRoom.getData().size() == 0) {
                                ToastUtil.showMessage1(this, "该单元没有房屋",3000);
                                return;
                            }
                            if (fangwuListAdapter != null)
                                fangwuListAdapter.setList(housingRoom.getData());
                            else {
                                fangwuListAdapter = new HousingFangwuListAdapter(this,housingRoom.getData());
                                gvHousing.setAdapter(fangwuListAdapter);
                            }
                        }
                        else {
                            ToastUtil.showMessage1(this, housingRoom.getMsg(), 3000);
                        }
                    }
                    break;
            }
        }
    }
}
