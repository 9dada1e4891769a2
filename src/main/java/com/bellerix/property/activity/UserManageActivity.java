/*
 * Shows a user-management menu of three rows, each opening a different household screen, plus a
 * back button that closes the screen. initViews looks up the views and routes the row clicks to
 * onClick, which picks the target screen by view id. setTabPagerIndicator holds the styling for a
 * TabPageIndicator: its mode, colours, divider padding and text size.
 */
package com.bellerix.property.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bellerix.property.R;
import com.bellerix.property.util.OtherUtil;

import shanyao.tabpagerindictor.TabPageIndicator;

public class UserManageActivity extends BaseActivity implements View.OnClickListener {
    private ImageView regis_back;
    private TextView bar_right;
    private TabPageIndicator indicator;
    private ViewPager viewPager;
    private LinearLayout user_item1,user_item2,user_item3;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_manage);
        initViews();


    }
    private void initViews() {
        // The back button gets its own listener, while the three rows share this activity's
        // onClick.
        regis_back=(ImageView) findViewById(R.id.regis_back);
        regis_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        user_item1 = (LinearLayout) findViewById(R.id.user_item1);
        user_item2 = (LinearLayout) findViewById(R.id.user_item2);
        user_item3 = (LinearLayout) findViewById(R.id.user_item3);
        user_item1.setOnClickListener(this);
        user_item2.setOnClickListener(this);
        user_item3.setOnClickListener(this);

    }

    /**
     * Padding of 10 dp and text size of 16 sp are turned into pixels through OtherUtil so they
     * follow screen density, and the colours are parsed from hex strings.
     */
    private void setTabPagerIndicator() {
        indicator.setIndicatorMode(TabPageIndicator.IndicatorMode.MODE_WEIGHT_NOEXPAND_SAME);// 设置模式
        indicator.setDividerColor(Color.parseColor("#00bbcf"));// 设置分割线颜色
        indicator.setDividerPadding(OtherUtil.dip2px(this, 10));// 分割线上下的padding值
        indicator.setIndicatorColor(Color.parseColor("#0894EC"));// 通用:设置指示器的颜色
        indicator.setTextColorSelected(Color.parseColor("#0894EC"));// 设置文字选中后的颜色
        indicator.setTextColor(Color.parseColor("#5F646E"));// 文字颜色
        indicator.setTextSize(OtherUtil.sp2px(this, 16));
    }

    @Override
    public void onClick(View v) {
        // Each row id maps to exactly one screen, opened through the BaseActivity helper that
        // takes an activity class; any other id does nothing.
        switch (v.getId()){
            case R.id.user_item1:
                startActivity(HouseholdEntryActivity.class);
                break;
            case R.id.user_item2:
                startActivity(FaceUploadActivity.class);
                break;
            case R.id.user_item3:
                startActivity(HouseholdSelectActivity.class);
                break;
            default:break;
        }
    }
}
