/*
 * Shows the repair screen as swipeable tabs: a ViewPager whose pages come from
 * FragmentFactory.createHouseBaoxiu and a TabPageIndicator bound to that pager. The number of tabs
 * and their titles both come from the house_baoxiu_list_titles string array, so the factory is
 * asked for positions 0 up to the array length minus one. The indicator is bound to the pager
 * first and then styled.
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
 * <p>维修报修<br>
 */
public class HouseBaoxiuActivity extends BaseActivity {
    private TabPageIndicator indicator;
    private ViewPager viewPager;
    private ImageView regis_back;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        Bundle extras = getIntent().getExtras();
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_house_baoxiu);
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
        // The support FragmentManager is used because the pages are support-library fragments.
        BasePagerAdapter mAdapter = new BasePagerAdapter(getSupportFragmentManager());
        viewPager.setAdapter(mAdapter);
        indicator.setViewPager(viewPager);
        setTabPagerIndicator();
    }

    private void setTabPagerIndicator() {
        //设置指示器模式
        indicator.setIndicatorMode(TabPageIndicator.IndicatorMode.MODE_WEIGHT_NOEXPAND_SAME);

        //设置分割线颜色
        indicator.setDividerColor(Color.parseColor("#00bbcf"));
        //设置分割线padding
        indicator.setDividerPadding(OtherUtil.dip2px(_this, 10.0F));
        //设置指示器颜色
        indicator.setIndicatorColor(Color.parseColor("#0894EC"));
        //设置选中颜色
        indicator.setTextColorSelected(Color.parseColor("#0894EC"));
        //设置未选中颜色
        indicator.setTextColor(Color.parseColor("#5F646E"));
        //设置文字大小
        indicator.setTextSize(OtherUtil.sp2px(_this, 16.0F));
    }

    class BasePagerAdapter extends FragmentPagerAdapter {
        /**
         * The array size drives getCount, so adding a title adds a tab, and the factory must
         * handle that new position.
         */
        String[] titles = OtherUtil.getStringArray(R.array.house_baoxiu_list_titles);

        public BasePagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            // FragmentPagerAdapter calls this once per position and keeps the created fragment
            // afterwards.
            return FragmentFactory.createHouseBaoxiu(position);
        }

        @Override
        public int getCount() {
            return titles.length;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return titles[position];
        }
    }
}
