/*
 * Shows one rental listing passed in the launching Intent under "msg", filling text views and an
 * image banner from it and offering deletion. initData runs from onCreate, again from every
 * onResume and from the menu's refresh item, each time re-reading the same msg object without any
 * request. Deleting goes popup menu, then confirm dialog, then a GET through c2BHttpRequest with
 * flag 1. The reply lands in OnResponse, which on code "101" finishes and sets
 * ZuLinActivity.isRefresh. Tapping the banner opens ImagePagerActivity at the tapped index.
 */
package com.bellerix.property.activity;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.PopupMenu;
import android.widget.TextView;

import com.bellerix.property.C2BHttpRequest;
import com.bellerix.property.DataPaser;
import com.bellerix.property.Http;
import com.bellerix.property.HttpListener;
import com.bellerix.property.R;
import com.bellerix.property.util.PrefrenceUtils;
import com.bellerix.property.util.ToastUtil;
import com.bellerix.property.vo.BaseModel;
import com.bellerix.property.vo.ReZuLin;
import com.widget.cropimage.utils.GlideImageLoader;
import com.youth.banner.Banner;
import com.youth.banner.BannerConfig;
import com.youth.banner.Transformer;
import com.youth.banner.listener.OnBannerListener;

import java.util.ArrayList;
import java.util.List;

//出租信息详情
public class ZuLin_Details extends BaseActivity implements View.OnClickListener, HttpListener, OnBannerListener {
    private ImageView back_sort, ivList;
    private TextView barTitle, tvAddress, tvDate, tvModel, tvContent, tv_miaosu, tvArea, tvPrice;
    private Banner banner;
    /**
     * Image URLs split from the listing's IMAGES string. The list is cleared before each refill
     * because initData runs repeatedly, and the same list is handed to ImagePagerActivity.
     */
    private List<String> images = new ArrayList<>();
    private ReZuLin reZuLin;

    /**
     * The listing read from the Intent extra. initData and the delete dialog dereference it
     * directly.
     */
    private ReZuLin.ZuLin msg;
    private C2BHttpRequest c2BHttpRequest;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_zu_lin__details);
        c2BHttpRequest = new C2BHttpRequest(this, this);
        // Must be read before initData, which uses msg immediately.
        msg = (ReZuLin.ZuLin) getIntent().getSerializableExtra("msg");
        initView();
        initData();
    }

    private void initData() {
        barTitle.setText("租赁详情");
        // Only non-empty parts are appended, with "室" after the unit, e.g. "A", "1", "2", "301"
        // gives "A12301室".
        StringBuffer sb = new StringBuffer();
        if (!TextUtils.isEmpty(msg.getCOMMUNITYNAME())) {
            sb.append(msg.getCOMMUNITYNAME());
        }
        if (!TextUtils.isEmpty(msg.getBLOCKNAME())) {
            sb.append(msg.getBLOCKNAME());
        }
        if (!TextUtils.isEmpty(msg.getCELLNAME())) {
            sb.append(msg.getCELLNAME());
        }
        if (!TextUtils.isEmpty(msg.getUNITNO())) {
            sb.append(msg.getUNITNO() + "室");
        }
        tvAddress.setText(sb.toString());
        tvDate.setText(msg.getCREDATE());
        tvModel.setText(msg.getROOM());
        tvContent.setText(msg.getTITLE());
        tv_miaosu.setText(msg.getCONTENT());
        // Area and price get fixed unit suffixes, e.g. "80" shows as "80m²" and "2000" as
        // "2000元/月".
        tvArea.setText(msg.getUNITAREA() + "m²");
        tvPrice.setText(msg.getPRICE() + "元/月");
        // An empty IMAGES string hides the banner. Otherwise it is split on commas, e.g.
        // "a.jpg,b.jpg" gives two slides.
        if (msg.getIMAGES().equals("")) {
            banner.setVisibility(View.GONE);
        } else {
            images.clear();
            String[] strings = msg.getIMAGES().split(",");
            for (int i = 0; i < strings.length; i++) {
                images.add(strings[i]);
            }
            // The banner rotates every 3000 ms and reports taps to this activity's OnBannerClick.
            banner.setImageLoader(new GlideImageLoader())
                    .setDelayTime(3000)
                    .setOnBannerListener(this)
                    .setImages(images)
                    .setBannerStyle(BannerConfig.CIRCLE_INDICATOR)
                    .setBannerAnimation(Transformer.Default)
                    .start();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Because onResume follows onCreate, initData runs twice on first display; the
        // images.clear() keeps the banner from doubling.
        initData();
    }

    private void initView() {
        back_sort = (ImageView) findViewById(R.id.back_sort);
        barTitle = (TextView) findViewById(R.id.bar_title);
        banner = (Banner) findViewById(R.id.banner);
        tvAddress = (TextView) findViewById(R.id.tv_address);
        tvDate = (TextView) findViewById(R.id.tv_date);
        tvModel = (TextView) findViewById(R.id.tv_model);
        tvContent = (TextView) findViewById(R.id.tv_content);
        tv_miaosu = (TextView) findViewById(R.id.tv_miaosu);
        tvArea = (TextView) findViewById(R.id.tv_area);
        tvPrice = (TextView) findViewById(R.id.tv_price);
        ivList = (ImageView) findViewById(R.id.iv_list);

        back_sort.setOnClickListener(this);
        ivList.setOnClickListener(this);
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back_sort:
                finish();
                break;
            case R.id.iv_list:
                PopupMenu popupMenu = new PopupMenu(this, v);
                // The menu offers delete and refresh.
                popupMenu.getMenuInflater().inflate(R.menu.popupmenu_delete_tiaozao, popupMenu.getMenu());
                popupMenu.show();
                popupMenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                    @Override
                    public boolean onMenuItemClick(MenuItem menuItem) {
                        switch (menuItem.getItemId()) {
                            case R.id.delete_sale:
                                showDeleteSale();
                                break;
                            case R.id.refresh_sale:
                                // Refresh only re-renders the same msg object; no request is made.
                                initData();
                                break;
                        }
                        return false;
                    }
                });

                break;
        }
    }

    private void showDeleteSale() {

        AlertDialog.Builder normalDialog =
                new AlertDialog.Builder(this);
        normalDialog.setTitle("系统提示");
        normalDialog.setMessage("确定要删除\"" + msg.getTITLE() + "\"?");
        normalDialog.setPositiveButton("确定",
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        String communityId = PrefrenceUtils.getStringUser("COMMUNITYID", ZuLin_Details.this);
                        String time = System.currentTimeMillis() + "";
                        // The key is derived from the community id and timestamp, and both also
                        // travel in the URL so the server gets the pair that produced it.
                        String key = c2BHttpRequest.getKey(communityId, time);
                        // Query parameters are appended directly after Http.DELLEASEHOUSE. Flag 1
                        // routes the reply to case 1 in OnResponse.
                        c2BHttpRequest.getHttpResponse(Http.DELLEASEHOUSE
                                + "COMMUNITYID=" + communityId
                                + "&RID=" + msg.getRID()
                                + "&FKEY=" + key
                                + "&TIMESTAMP=" + time, 1);
                    }
                });
        // A null listener means "取消" just closes the dialog.
        normalDialog.setNegativeButton("取消", null);
        normalDialog.show();
    }

    @Override
    public void OnBannerClick(int position) {
        // Passes the whole URL list with the tapped index, so the pager opens on that image.
        ImagePagerActivity.startImagePagerActivity(ZuLin_Details.this, images, position);
    }

    @Override
    public void OnResponse(String result, int requestFlag) {
        // A null result is ignored silently.
        if (result != null) {
            switch (requestFlag) {
                case 1:
                    BaseModel baseModel = DataPaser.json2Bean(result, BaseModel.class);
                    if (baseModel != null) {
                        if ("101".equals(baseModel.getCode())) {
                            ToastUtil.showMessage(this, baseModel.getMsg());
                            finish();
                            // The flag is still set after finish() is called, because finish only
                            // schedules the activity to close and the method keeps running.
                            ZuLinActivity.isRefresh = true;
                        } else {
                            ToastUtil.showMessage(this, baseModel.getMsg());
                        }
                    }
                    break;
            }
        }
    }

    @Override
    public void finish() {
        super.finish();
    }
}
