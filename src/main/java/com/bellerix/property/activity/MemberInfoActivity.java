/*
 * Shows the signed-in operator's account, name, estate, branch, company and community, each read
 * by key from the user preferences through show. The estate field is filled from the USERNAME key.
 * The back button closes the screen.
 */
package com.bellerix.property.activity;

import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import com.bellerix.property.R;
import com.bellerix.property.util.PrefrenceUtils;

/**
 * 个人信息：登录时保存的当前操作员资料
 */
public class MemberInfoActivity extends BaseActivity implements View.OnClickListener {

    private ImageView back_sort;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_member_info);
        back_sort = (ImageView) findViewById(R.id.back_sort);
        back_sort.setOnClickListener(this);
        show(R.id.tv_account, "ACCOUNT");
        show(R.id.tv_opername, "OPERNAME");
        show(R.id.tv_estatename, "USERNAME");
        show(R.id.tv_branchname, "BRANCHNAME");
        show(R.id.tv_companyname, "COMPANYNAME");
        show(R.id.tv_communityname, "COMMUNITYNAME");
    }

    /**
     * Runs only in onCreate, so values saved later appear only when the screen is opened again.
     */
    private void show(int id, String key) {
        String value = PrefrenceUtils.getStringUser(key, this);
        // 未保存的项读出为"0"，登录时缺少的项存为"null"，都不显示
        if ("0".equals(value) || "null".equals(value)) {
            value = "";
        }
        ((TextView) findViewById(id)).setText(value);
    }

    @Override
    public void onClick(View v) {
        // One listener serves the whole activity, so each click is filtered by view id.
        if (v.getId() == R.id.back_sort) {
            finish();
        }
    }
}
