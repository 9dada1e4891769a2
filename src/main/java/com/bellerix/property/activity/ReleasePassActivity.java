/*
 * Builds the release-pass screen as tabbed pages. Tab titles come from the release_pass_titles
 * string array, and FragmentFactory.createReleasePass builds each page by position. onCreate sets
 * the layout, then initViews wires the back button, gives the pager its adapter, binds the
 * indicator to the pager and styles it. The tab count equals the length of the title array, so
 * that array and createReleasePass's positions must agree.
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
 * <p>放行条<br>
 * 全部 / 待物业审批 / 待门卫检查
 */
public class ReleasePassActivity extends BaseActivity {
    private TabPageIndicator indicator;
    private ViewPager viewPager;
    private ImageView regis_back;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_release_pass);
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
        BasePagerAdapter mAdapter = new BasePagerAdapter(getSupportFragmentManager());
        // The indicator reads its titles and page count from this adapter, so the adapter is set
        // before setViewPager.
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

    /**
     * FragmentPagerAdapter stores each fragment it creates in the fragment manager and calls
     * getItem only for positions it has not built yet.
     */
    class BasePagerAdapter extends FragmentPagerAdapter {
        /**
         * Read once when the adapter is built, so it fixes both the number of tabs and their
         * labels.
         */
        String[] titles = OtherUtil.getStringArray(R.array.release_pass_titles);

        public BasePagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            // Each position maps to one list of passes, matching the order of the titles.
            return FragmentFactory.createReleasePass(position);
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
