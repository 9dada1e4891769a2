/*
 * Closes a repair order passed in from an earlier screen as the serializable "obj" extra. The user
 * picks one of three close reasons; the third unlocks a free-text field, while the first two gray
 * it out and clear it. The confirm button turns the choice into a remark and posts it with the
 * user id, the order id, a key and a timestamp. The reply comes back through OnResponse as action
 * 1, where code "200" or "101" shows the server message and closes the screen, and any other code
 * only shows the message.
 */
package com.bellerix.property.activity;

import android.os.Bundle;
import android.support.annotation.IdRes;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.lidroid.xutils.http.RequestParams;
import com.bellerix.property.C2BHttpRequest;
import com.bellerix.property.DataPaser;
import com.bellerix.property.Http;
import com.bellerix.property.HttpListener;
import com.bellerix.property.R;
import com.bellerix.property.util.LogUtil;
import com.bellerix.property.util.PrefrenceUtils;
import com.bellerix.property.vo.BaseModel;
import com.bellerix.property.vo.HouseBaoxiuListVO;

public class CloseBaoxiuActivity extends BaseActivity implements HttpListener {
    private HouseBaoxiuListVO mainVO;
    private EditText edReason;
    private RadioButton rbCloseReason1,rbCloseReason2,rbCloseReason3;
    private LinearLayout  view_confirm;
    /**
     * Built in onCreate with this activity as listener, so Closerepair's reply is delivered to
     * OnResponse.
     */
    private C2BHttpRequest c2BHttpRequest = null;
    private RadioGroup rgCloseReason;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getIntent().getExtras();
        // Created before the layout is set up, so the confirm handler can always reach it.
        c2BHttpRequest = new C2BHttpRequest(_this, this);
        if (bundle != null) {
            mainVO = (HouseBaoxiuListVO) bundle.getSerializable("obj");
        }
        setContentView(R.layout.activity_close_house_baoxiu);
        initView();
    }

    /**
     * Switches the free-text reason between an editable white box and a non-focusable gray box.
     */
    private void setReasonStyle(boolean editable)
    {
        if (editable)
        {
            edReason.setBackgroundResource(R.drawable.btn_square_white);
            edReason.setFocusable(true);
            edReason.setFocusableInTouchMode(true);
        }
        else
        {
            edReason.setBackgroundResource(R.drawable.btn_square_gray);
            edReason.setFocusable(false);
            edReason.setFocusableInTouchMode(false);
            // Clearing on lock means text typed under reason 3 is dropped when the user switches
            // to reason 1 or 2.
            edReason.setText("");
        }
    }

    // 初始化view
    private void initView() {
        findViewById(R.id.back_sort).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });


        rgCloseReason = (RadioGroup) findViewById(R.id.rgCloseReason);
        rbCloseReason1 = (RadioButton) findViewById(R.id.rbCloseReason1);
        rbCloseReason2 = (RadioButton) findViewById(R.id.rbCloseReason2);
        rbCloseReason3 = (RadioButton) findViewById(R.id.rbCloseReason3);
        rgCloseReason.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, @IdRes int checkedId) {
                // Reasons 1 and 2 lock the text field and reason 3 unlocks it; any other id leaves
                // it as it is.
                switch (checkedId)
                {
                    case R.id.rbCloseReason1:
                    case R.id.rbCloseReason2:
                        setReasonStyle(false);
                        break;
                    case R.id.rbCloseReason3:
                        setReasonStyle(true);
                        break;
                }
            }
        });
        edReason = (EditText) findViewById(R.id.edReason);
        view_confirm = (LinearLayout) findViewById(R.id.view_confirm);
        view_confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reason 1 wins, then reason 2; otherwise the typed text is used, so this branch
                // is also taken when no button is checked.
                String closeRemark = "";
                if (rbCloseReason1.isChecked())
                {
                    closeRemark =rbCloseReason1.getText().toString();
                }
                else if (rbCloseReason2.isChecked()){
                    closeRemark =rbCloseReason2.getText().toString();
                }
                else {
                    // With no typed text the user gets a toast and no request is sent.
                    if (TextUtils.isEmpty(edReason.getText().toString())) {
                        showToast("请填写关闭原因");
                        return;
                    }
                    closeRemark = edReason.getText().toString();
                }
                // The numeric id becomes a string by concatenation, e.g. 42 becomes "42".
                Closerepair(mainVO.getId()+"",closeRemark);
            }
        });
    }


    //关闭报修单
    private void Closerepair(String repairId,String closeRemark) {
        String userId = PrefrenceUtils.getStringUser("userId", _this);
        String current = System.currentTimeMillis() + "";
        // The key is derived from the user id and this millisecond timestamp, and the same
        // timestamp string is sent as "timestamp" so both describe one moment.
        String fKey = c2BHttpRequest.getKey(userId, current);
        RequestParams params = new RequestParams();
        params.addBodyParameter("userId", userId);
        params.addBodyParameter("repairId", repairId);
        params.addBodyParameter("closeRemark", closeRemark);
        params.addBodyParameter("fKey", fKey);
        params.addBodyParameter("timestamp", current);
        // Action 1 tags the reply so OnResponse can route it.
        c2BHttpRequest.postHttpResponse(Http.CLOSEREPAIR, params, 1);
    }

    @Override
    public void OnResponse(String datas, int action) {
        // A null reply is ignored: no toast, and the screen stays open.
        if (datas == null)
            return;
        LogUtil.printGlobalLog(datas);
        switch (action) {
            case 1:
                BaseModel cmodel = DataPaser.json2Bean(datas, BaseModel.class);
                // If parsing yields null nothing is shown; success is either "200" or "101".
                if (cmodel != null) {
                    if ("200".equals(cmodel.getCode())
                            || "101".equals(cmodel.getCode())) {
                        showToast(cmodel.getMsg());

                        finish();
                    } else {
                        showToast(cmodel.getMsg());
                    }
                }
                break;
            default:
                break;
        }
    }
}
