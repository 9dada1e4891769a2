/*
 * Changes the user's login password. On commit, the three fields are checked in order and the
 * first failure shows a 3000 ms toast and stops. If all checks pass, the old and new passwords are
 * posted with the stored user id, a key and a timestamp. The reply arrives in OnResponse as action
 * 1: code "101" shows the message and closes the screen, and any other code only shows the
 * message.
 */
package com.bellerix.property.activity;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import com.lidroid.xutils.http.RequestParams;
import com.bellerix.property.C2BHttpRequest;
import com.bellerix.property.DataPaser;
import com.bellerix.property.Http;
import com.bellerix.property.HttpListener;
import com.bellerix.property.R;
import com.bellerix.property.util.PrefrenceUtils;
import com.bellerix.property.util.ToastUtil;
import com.bellerix.property.vo.BaseModel;

/**
 *修改登录密码
 */

public class Edit_Password extends BaseActivity implements  View.OnClickListener,HttpListener{
    private ImageView back_sort;//返回按钮
    private Button commit_button;//提交
    private EditText old_Pwd;//原密码
    private EditText new_pwd;//新密码
    private EditText enter_Pwd;//确认密码
    private SharedPreferences sp;
    private String oldPwd="";
    private String Pwd="";
    private String Pwd_again="";

    /**
     * A field initializer, so it exists before onCreate; this activity is both the context and the
     * listener.
     */
    C2BHttpRequest c2BHttpRequest = new C2BHttpRequest(Edit_Password.this, this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_edit_password);
        initView();
    }
    private void initView() {
        back_sort= (ImageView) findViewById(R.id.back_sort);
        old_Pwd= (EditText) findViewById(R.id.old_Pwd);
        new_pwd= (EditText) findViewById(R.id.new_pwd);
        enter_Pwd= (EditText) findViewById(R.id.enter_Pwd);
        commit_button= (Button) findViewById(R.id.commit_button);
        back_sort.setOnClickListener(this);
        old_Pwd.setOnClickListener(this);
        new_pwd.setOnClickListener(this);
        enter_Pwd.setOnClickListener(this);
        commit_button.setOnClickListener(this);
        sp=getSharedPreferences("userInfo", MODE_WORLD_READABLE);


    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        switch (id){
            case R.id.back_sort:
                finish();
                break;

                case R.id.commit_button:


                    // Re-read on every commit, so the fields always hold the latest input.
                    oldPwd=old_Pwd.getText().toString();
                     Pwd=new_pwd.getText().toString();
                     Pwd_again=enter_Pwd.getText().toString();


                    // Example: old "abc", new "12345", confirm "12345" passes the empty checks and
                    // the match, then fails the length check because 5 < 6.
                    if (oldPwd.equals("")) {
                        ToastUtil.showMessage1(Edit_Password.this, "原密码不能为空！", 3000);
                        return;
                    }
                    if (Pwd.equals("")) {
                        ToastUtil.showMessage1(Edit_Password.this, "新密码不能为空！", 3000);
                        return;
                    }
                    if (Pwd_again.equals("")) {
                        ToastUtil.showMessage1(Edit_Password.this, "确认密码不能为空！", 3000);
                        return;
                    }
                    if (!Pwd_again.equals(Pwd)) {
                        ToastUtil.showMessage1(Edit_Password.this, "两次输入的密码不一致！", 3000);
                        return;
                    }
                    // After the match check the two values are equal, so this rejects anything
                    // shorter than 6 characters; exactly 6 passes.
                    if (Pwd.length() < 6||Pwd_again.length() < 6) {
                        ToastUtil.showMessage1(Edit_Password.this, "新密码长度不得低于6位", 3000);
                        return;
                    }
                    RequestParams params = new RequestParams();
                    String userId = PrefrenceUtils.getStringUser("userId", Edit_Password.this);

                    String current = System.currentTimeMillis() + "";
                    // The key is built from the user id and this millisecond timestamp, and the
                    // same timestamp string is sent as TIMESTAMP.
                    String fKey = c2BHttpRequest.getKey(userId + "", current);
                    params.addBodyParameter("FKEY", fKey);
                    params.addBodyParameter("TIMESTAMP", current);
                    params.addBodyParameter("PASSWORD", oldPwd);
                    // The confirmation value is sent; it equals the new password because of the
                    // match check.
                    params.addBodyParameter("NEWPASSWORD", Pwd_again);
                    params.addBodyParameter("ID", userId);
                    c2BHttpRequest.postHttpResponse(Http.EDITPASSWORD, params, 1);
                    break;

        }

    }

    @Override
    public void OnResponse(String datas, int action) {
        // A null reply is ignored, and the screen stays open.
        if (datas == null)
            return;
        switch (action) {
            case 1:
                BaseModel cmodel = DataPaser.json2Bean(datas, BaseModel.class);
                if (cmodel != null) {
                    // Only "101" counts as success and closes the screen; a parse result of null
                    // shows nothing.
                    if ("101".equals(cmodel.getCode())) {
                        ToastUtil.showMessage(this, cmodel.getMsg());
                        finish();
                    } else {
                        ToastUtil.showMessage(this, cmodel.getMsg());
                    }
                }
                break;
            default:
                break;
        }
    }
}
