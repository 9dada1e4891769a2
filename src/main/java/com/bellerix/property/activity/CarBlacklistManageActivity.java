/*
 * Hosts the vehicle blacklist management pages as swipeable tabs. initViews wires the back arrow
 * to finish, attaches a fragment pager adapter to the ViewPager, binds the tab indicator to that
 * pager and then styles the indicator. The adapter takes its tab titles, and so its page count,
 * from a string array resource, and asks FragmentFactory for the fragment at each position.
 */
package com.bellerix.property.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;

import com.bellerix.property.R;
import com.bellerix.property.common.FragmentFactory;
import com.bellerix.property.util.OtherUtil;

import shanyao.tabpagerindictor.TabPageIndicator;

/**
 * 车辆黑名单
 */

public class CarBlacklistManageActivity extends BaseActivity {
    private ImageView regis_back;
    private TabPageIndicator indicator;
    private ViewPager viewPager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_car_blacklist_manage);
        initViews();
    }

    private void initViews() {
        regis_back = (ImageView) findViewById(R.id.regis_back);
        regis_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        indicator = (TabPageIndicator) findViewById(R.id.indicator);
        viewPager = (ViewPager) findViewById(R.id.viewPager);
        // Uses the support FragmentManager, so the pages are support-library fragments owned by
        // this activity.
        BasePagerAdapter adapter = new BasePagerAdapter(getSupportFragmentManager());
        viewPager.setAdapter(adapter);
        // The adapter is set before this call, so the indicator is bound to a pager that already
        // has its pages and titles.
        indicator.setViewPager(viewPager);
        setTabPagerIndicator();
    }
    private void setTabPagerIndicator() {
        indicator.setIndicatorMode(TabPageIndicator.IndicatorMode.MODE_WEIGHT_NOEXPAND_SAME);
        indicator.setDividerColor(Color.parseColor("#00bbcf"));
        // Converts 10 dp to pixels for the screen density, so the divider padding looks the same
        // size on every device.
        indicator.setDividerPadding(OtherUtil.dip2px(_this, 10));
        indicator.setIndicatorColor(Color.parseColor("#0894EC"));
        indicator.setTextColorSelected(Color.parseColor("#0894EC"));
        indicator.setTextColor(Color.parseColor("#5F646E"));
        // The 16 sp text size is converted to pixels before it is handed to the indicator.
        indicator.setTextSize(OtherUtil.sp2px(_this, 16));
    }
    class BasePagerAdapter extends FragmentPagerAdapter {
        /**
         * Read once when the adapter is built. Its length is the page count, so each index in this
         * array must match the position FragmentFactory expects.
         */
        String[] titles = OtherUtil.getStringArray(R.array.car_blacklist_manage_titles);

        public BasePagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            // FragmentPagerAdapter calls this only when no fragment exists yet for the position,
            // so the factory is not asked again for pages it has already made.
            return FragmentFactory.createCarBlacklistManage(position);
        }

        @Override
        public int getCount() {
            return titles.length;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // Position runs from 0 to titles.length - 1 because getCount returns the array length.
            return titles[position];
        }
    }
}
