/*
 * Searches the vehicles registered in the stored community by a keyword typed into the search box.
 * A search starts from the button or from the keyboard's search or Enter key, and the text is
 * upper-cased before it is posted. One match opens its detail screen directly, several matches
 * fill the list, and tapping a list row opens the same detail screen with the row passed under the
 * key "obj". The title bar's right control opens OnlineCarActivity.
 */
package com.bellerix.property.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.bellerix.property.C2BHttpRequest;
import com.bellerix.property.DataPaser;
import com.bellerix.property.Http;
import com.bellerix.property.HttpListener;
import com.bellerix.property.R;
import com.bellerix.property.custom.adapter.PersonListAdapter;
import com.bellerix.property.util.OkHttpUtils;
import com.bellerix.property.util.PrefrenceUtils;
import com.bellerix.property.vo.BaseVO;
import com.bellerix.property.vo.CarListVO;
import com.bellerix.property.vo.RsCarList;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 车辆查询
 */
public class CarSelectActivity extends BaseActivity implements View.OnClickListener,HttpListener {
    private C2BHttpRequest c2BHttpRequest;
    private ImageView back_sort;
    private TextView mTitle;
    private TextView bar_right;
    private EditText edit_car_id;
    private LinearLayout btn_select;
    private ListView mListView;
    private PersonListAdapter mAdapter;
    /**
     * Rows shown by mAdapter; replaced in place on each search that finds more than one vehicle.
     */
    private ArrayList<BaseVO> mListVOS=new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_car_select);
        initView();
        c2BHttpRequest = new C2BHttpRequest(this,this);
    }

    private void initView(){
        back_sort = (ImageView)findViewById(R.id.back_sort);
        back_sort.setOnClickListener(this);
        bar_right = (TextView)findViewById(R.id.bar_right);
        bar_right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(OnlineCarActivity.class);
            }
        });
        edit_car_id = (EditText)findViewById(R.id.edit_car_id);
        edit_car_id.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView view, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_SEARCH ||
                        (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER
                                && event.getAction() == KeyEvent.ACTION_UP)) {
                    //当actionId == IME_ACTION_SEARCH时触发
                    //或者event.getKeyCode == ENTER 且 event.getAction == ACTION_UP 时也触发
                    serch();
                }
                // Returning false leaves the key event to its default handling after the search
                // has started.
                return false;
            }
        });
        btn_select = (LinearLayout)findViewById(R.id.btn_select);
        btn_select.setOnClickListener(this);
        mListView= (ListView) findViewById(R.id.listView);
        mAdapter = new PersonListAdapter(this, mListVOS, new PersonListAdapter.IPersonAdapterListener() {
            @Override
            public void onClick(BaseVO vo) {
                // Only CarListVO rows open details; other BaseVO rows in the list are ignored on
                // tap.
                if(vo instanceof CarListVO){
                    CarListVO carListVO=(CarListVO) vo;
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("obj",carListVO);
                    startActivity(CarSelectDetailsActivity.class, bundle);
                }
            }
        });
        mListView.setAdapter(mAdapter);

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.back_sort:
                finish();
                break;
            case R.id.btn_select:
                serch();
                break;
        }
    }
    private RsCarListMain mRsCarListMain;
    /**
     * Envelope for the search reply, filled by DataPaser.json2Bean; code is compared with "200"
     * and data holds the vehicle list.
     */
    class RsCarListMain{
        private String code;
        private String msg;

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

        public RsCarList getData() {
            return data;
        }

        public void setData(RsCarList data) {
            this.data = data;
        }

        private RsCarList data;

    }
    /**
     * Upper-cases the input, so "ab123" is sent as "AB123"; an empty box shows a toast and sends
     * nothing. Requests page 1 with up to 1000 rows, so all matches come back in one reply.
     */
    private void serch(){
      String message=edit_car_id.getText().toString().toUpperCase();
      if(TextUtils.isEmpty(message)){
          showToast("请输入要查询的内容");
          return;
      }
        String communityId = PrefrenceUtils.getStringUser("COMMUNITYID",this);
      OkHttpUtils okHttpUtils = new OkHttpUtils();
      HashMap<String,Object> params = new HashMap<>();
      params.put("communityId",communityId);
      params.put("keywords", message);
      params.put("pageSize", "1000");
      params.put("pageNum", "1");
      okHttpUtils.postMap(this, Http.GETCARLIST, params, new OkHttpUtils.HttpCallBack() {
          @Override
          public void onSusscess(String result) {
              mRsCarListMain=DataPaser.json2Bean(result,RsCarListMain.class);
              if(mRsCarListMain!=null){
                  if("200".equals(mRsCarListMain.getCode())){
                      // A single match skips the list and goes straight to the detail screen,
                      // leaving the previous list unchanged; zero matches only show a toast.
                      if(mRsCarListMain.getData().getList().size()==1){
                          CarListVO carListVO=mRsCarListMain.getData().getList().get(0);
                          Bundle bundle = new Bundle();
                          bundle.putSerializable("obj",carListVO);
                          startActivity(CarSelectDetailsActivity.class, bundle);
                      }else if(mRsCarListMain.getData().getList().size()>1){
                          mListVOS.clear();
                          mListVOS.addAll(mRsCarListMain.getData().getList());
                          mAdapter.notifyDataSetChanged();
                      }
                      else{
                          showToast("未查询到数据");
                      }
                  }else{
                      // A non-200 reply clears the list, so stale results do not stay on screen
                      // beside the server's message.
                      mListVOS.clear();
                      mAdapter.notifyDataSetChanged();
                      showToast(mRsCarListMain.getMsg());
                  }
              }
          }

          @Override
          public void onError(String result) {
              showToast("连接超时");
          }
      });
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * Required by HttpListener; left empty, as search replies are handled in the OkHttpUtils
     * callback.
     */
    @Override
    public void OnResponse(String result, int requestCode) {
    }


}
