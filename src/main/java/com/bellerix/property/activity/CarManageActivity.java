/*
 * Menu screen for vehicle management in which each of seven layout rows opens another activity.
 * initViews wires the back arrow to finish and registers this activity as the click listener for
 * all seven rows. onClick then maps each row's view id to its target activity class.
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

public class CarManageActivity extends BaseActivity implements View.OnClickListener{
    private ImageView regis_back;

    private TabPageIndicator indicator;
    private TextView bar_right;
    private ViewPager viewPager;
    private LinearLayout car_item1;
    private LinearLayout car_item2;
    private LinearLayout car_item3;
    private LinearLayout car_item4;
    private LinearLayout car_item5;
    private LinearLayout car_item6;
    private LinearLayout car_item7;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_car_manage);
        initViews();
    }

    private void initViews() {
        // The back arrow closes only this screen.
        regis_back = (ImageView) findViewById(R.id.regis_back);
        regis_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        car_item1 = (LinearLayout) findViewById(R.id.car_item1);
        car_item2 = (LinearLayout) findViewById(R.id.car_item2);
        car_item3 = (LinearLayout) findViewById(R.id.car_item3);
        car_item4 = (LinearLayout) findViewById(R.id.car_item4);
        car_item5 = (LinearLayout) findViewById(R.id.car_item5);
        car_item6 = (LinearLayout) findViewById(R.id.car_item6);
        car_item7 = (LinearLayout) findViewById(R.id.car_item7);
        // All seven rows share this activity as listener, so every tap is routed through the
        // single switch in onClick.
        car_item1.setOnClickListener(this);
        car_item2.setOnClickListener(this);
        car_item3.setOnClickListener(this);
        car_item4.setOnClickListener(this);
        car_item5.setOnClickListener(this);
        car_item6.setOnClickListener(this);
        car_item7.setOnClickListener(this);
    }
    private void setTabPagerIndicator() {
        indicator.setIndicatorMode(TabPageIndicator.IndicatorMode.MODE_WEIGHT_NOEXPAND_SAME);
        indicator.setDividerColor(Color.parseColor("#00bbcf"));
        indicator.setDividerPadding(OtherUtil.dip2px(_this, 10));
        indicator.setIndicatorColor(Color.parseColor("#0894EC"));
        indicator.setTextColorSelected(Color.parseColor("#0894EC"));
        indicator.setTextColor(Color.parseColor("#5F646E"));
        indicator.setTextSize(OtherUtil.sp2px(_this, 16));
    }

    @Override
    public void onClick(View v) {
        // Each row id starts its own activity through the inherited startActivity overload that
        // takes a class. Ids not listed fall out of the switch with no action.
        switch (v.getId()) {
            case R.id.car_item1:
                // car_item1 opens CarSelectActivity.
                startActivity(CarSelectActivity.class);
                break;
            case R.id.car_item2:
                // car_item2 opens OnlineCarActivity.
                startActivity(OnlineCarActivity.class);
                break;
            case R.id.car_item3:
                // car_item3 opens LockCarlistActivity.
                startActivity(LockCarlistActivity.class);
                break;
            case R.id.car_item4:
                // car_item4 opens TempCarlistActivity.
                startActivity(TempCarlistActivity.class);
                break;
            case R.id.car_item5:
                // car_item5 opens AddCarActivity.
                startActivity(AddCarActivity.class);
                break;
            case R.id.car_item6:
                // car_item6 opens AddTemporaryCarActivity.
                startActivity(AddTemporaryCarActivity.class);
                break;
            case R.id.car_item7:
                // car_item7 opens CarParkingActivity; this screen stays on the back stack beneath
                // it.
                startActivity(CarParkingActivity.class);
                break;
        }
    }
}
