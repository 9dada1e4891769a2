/*
 * Shows the home screen: a title bar with the community name, a swipeable grid of feature buttons
 * built from the cached permission list, and two door-opening buttons. The view and all its
 * widgets are built once and kept in mView, while c2BHttpRequest is rebuilt on every onCreateView
 * so responses reach this fragment through OnResponse. A grid click on id 2 calls
 * getParkingLotList, which fetches the community's parking lots. With one lot it stores that lot
 * and opens car management, with several it shows a selection dialog backed by the shared mLists
 * and mAdapter, and with none it shows a prompt.
 */
package com.bellerix.property.fragment;

import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Environment;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bellerix.property.C2BHttpRequest;
import com.bellerix.property.DataPaser;
import com.bellerix.property.Http;
import com.bellerix.property.HttpListener;
import com.bellerix.property.R;
import com.bellerix.property.activity.BlueToothActivity;
import com.bellerix.property.activity.CarManageActivity;
import com.bellerix.property.activity.WebViewActivity;
import com.bellerix.property.common.BaseFragment;
import com.bellerix.property.custom.ImageCycleView;
import com.bellerix.property.custom.Main_UnLockPopuWindow;
import com.bellerix.property.custom.MyAlertListDialog;
import com.bellerix.property.custom.adapter.HomeGridViewAdapter;
import com.bellerix.property.custom.adapter.MyViewPagerAdapter;
import com.bellerix.property.custom.adapter.ParkingListAdapter;
import com.bellerix.property.custom.indicator.CirclePageIndicator;
import com.bellerix.property.util.OkHttpUtils;
import com.bellerix.property.util.PrefrenceUtils;
import com.bellerix.property.vo.BaseModel;
import com.bellerix.property.vo.BaseSpinnerVO;
import com.bellerix.property.vo.ReAdVO;
import com.bellerix.property.vo.RsParkingLotVO;
import com.youth.banner.loader.ImageLoader;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class HomeFragment extends BaseFragment implements View.OnClickListener, HttpListener {

    private TextView mTitle;
    private TextView mOperator;
    /**
     * Created in initView and filled in initDatas, so initView must run before initDatas or the
     * add call fails on null.
     */
    public MyViewPagerAdapter pagerAdapter;
    private LinearLayout itemLayout;
    /**
     * Buttons per pager page, used only to work out the page count in initDatas; number_columns
     * sets how many columns each page's GridView lays them out in.
     */
    public static int item_grid_num = 8;
    public static int number_columns = 4;
    private ViewPager view_pager;
    private CirclePageIndicator indicator;
    /**
     * Passed straight through to the carousel's setImageResources when ad images arrive.
     */
    public int stype = 1;

    private ParkingListAdapter mAdapter;
    private ImageView main_ivOpen;
    private ImageView main_ivOpen_blue;
    private C2BHttpRequest c2BHttpRequest = null;
    private ImageCycleView main_mAdView;
    private HomeGridViewAdapter adapter;
    private ArrayList<String> mImageUrl = new ArrayList<>();
    private List<GridView> gridList = new ArrayList<>();

    /**
     * Click handler for the ad carousel, which only shows a toast naming the tapped position.
     */
    private ImageCycleView.ImageCycleViewListener mAdCycleViewListener = new ImageCycleView.ImageCycleViewListener() {

        @Override
        public void onImageClick(int position, View imageView) {//点击图片
            showToast("点击第" + position + "张图片");
        }
    };
    /**
     * Parking lots offered in the selection dialog. mAdapter is built over this exact list, so
     * getParkingLotList clears and refills it in place instead of replacing it, and the adapter
     * sees the new rows after notifyDataSetChanged.
     */
    private ArrayList<RsParkingLotVO.ParkingLotVO> mLists = new ArrayList<>();

    /**
     * Bridges Glide to the banner library's ImageLoader: whatever path object the banner hands
     * over is passed unchanged to Glide.load.
     */
    public class GlideImageLoader extends ImageLoader {
        @Override
        public void displayImage(Context context, Object path, ImageView imageView) {
            Glide.with(context).load(path).into(imageView);
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflation and setup run only while mView is null, so a later onCreateView reuses the
        // same view tree, grid pages and list state instead of rebuilding them.
        if (mView == null) {
            mView = inflater.inflate(R.layout.activity_main, container, false);
            initTitle();
            initView();
            initDatas();
        }
        // Rebuilt on every call so the request helper is bound to the current activity, with this
        // fragment as its HttpListener.
        c2BHttpRequest = new C2BHttpRequest(getActivity(), this);
        super.onCreateView(inflater, container, savedInstanceState);
        return mView;
    }

    /**
     * Hides the back button, titles the bar with the stored COMMUNITYNAME, and puts a location
     * icon left of the title. The operator button is wired to WebViewActivity but left hidden.
     */
    private void initTitle() {
        mView.findViewById(R.id.mBack).setVisibility(View.INVISIBLE);
        mTitle = (TextView) mView.findViewById(R.id.mTitle);
        mTitle.setText(PrefrenceUtils.getStringUser("COMMUNITYNAME", getActivity()));
        mOperator = (TextView) mView.findViewById(R.id.mOperator);
        mOperator.setText("资源");
        mOperator.setVisibility(View.GONE);
        mOperator.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(WebViewActivity.class);
            }
        });
        Drawable drawable = getResources().getDrawable(R.mipmap.ios_js_source_images_icon_location);
        // setCompoundDrawables uses the drawable's existing bounds, so they are set here to its
        // intrinsic minimum size; without this the icon would be drawn with zero size.
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        mTitle.setCompoundDrawablePadding(4);
        mTitle.setCompoundDrawables(drawable, null, null, null);
    }

    /**
     * Turns the cached permission list into one GridView per page of item_grid_num buttons and
     * hands all pages to pagerAdapter. A null or empty list adds nothing, which leaves the pager
     * empty.
     */
    private void initDatas() {
        // This local list shadows the parking lot field of the same name; here it holds the
        // permission entries.
        ArrayList<BaseSpinnerVO> mLists = mCacheXmlUtil.getPermissionList();
        if (mLists != null && mLists.size() > 0) {
            for (int i = 0; i < mLists.size(); i++) {
                BaseSpinnerVO vo = mLists.get(i);
                // Each button's icon resource is looked up by name as "main_button_" plus its id;
                // getIdentifier returns 0 when no such drawable exists.
                vo.setDrawable(getResources().getIdentifier("main_button_" + vo.getId(), "drawable", getActivity().getPackageName()));
            }
            // Rounds up so a partial last page still gets a GridView: 10 entries give 10 / 8 = 1
            // with remainder 2, so 2 pages; 16 entries give exactly 2.
            int pageCount = 0;
            if (mLists.size() % item_grid_num == 0) {
                pageCount = mLists.size() / item_grid_num;
            } else {
                pageCount = mLists.size() / item_grid_num + 1;
            }

            for (int j = 0; j < pageCount; j++) {
                GridView gridview = new GridView(getActivity());
                // Every page gets an adapter over the full list plus its page index j. The adapter
                // field is overwritten each pass, so afterwards it holds only the last page's
                // adapter.
                adapter = new HomeGridViewAdapter(mLists, j, new HomeGridViewAdapter.IHomeGridViewAdapterListener() {
                    @Override
                    public void onGridViewClick(BaseSpinnerVO vo) {
                        // Id 2 first has to resolve which parking lot to manage, so it goes
                        // through the lot lookup instead of opening an activity directly.
                        if (vo.getId() == 2) {//车辆管理
                            getParkingLotList();
                        } else {
                            startNewActivity(vo.getId());
                        }
                    }
                });
                gridview.setNumColumns(number_columns);
                gridview.setAdapter(adapter);
                gridList.add(gridview);
            }
            pagerAdapter.add(gridList);
        }
    }

    private void initView() {

        itemLayout = (LinearLayout) mView.findViewById(R.id.item);
        mView.findViewById(R.id.main_tiles).setVisibility(View.GONE);

        // Single-choice selection: every lot is unmarked, the tapped one is marked and the list
        // redrawn, and the choice is written to the cache, where the dialog's confirm button looks
        // for it.
        mAdapter = new ParkingListAdapter(getActivity(), mLists, new ParkingListAdapter.IParkingAdapterListener() {
            @Override
            public void onClick(RsParkingLotVO.ParkingLotVO obj) {
                for (RsParkingLotVO.ParkingLotVO vo : mLists) {
                    vo.setSelect(false);
                }
                obj.setSelect(true);
                mAdapter.notifyDataSetChanged();
                mCacheXmlUtil.setParkingLotVO(obj);
            }
        });

        //获取ViewPager对象
        view_pager = (ViewPager) mView.findViewById(R.id.pager);
        pagerAdapter = new MyViewPagerAdapter();
        view_pager.setAdapter(pagerAdapter);

        //获取CirclePageIndicator 对象并加载PageIndicator
        indicator = (CirclePageIndicator) mView.findViewById(R.id.indicator);
        indicator.setVisibility(View.VISIBLE);
        // The indicator is bound after the pager has its adapter so it can read the page count.
        indicator.setViewPager(view_pager);

        main_ivOpen = (ImageView) mView.findViewById(R.id.main_ivOpen);
        main_ivOpen_blue = (ImageView) mView.findViewById(R.id.main_ivOpen_blue);

        // Both door buttons share the fragment's onClick, which tells them apart by view id.
        main_ivOpen.setOnClickListener(this);
        main_ivOpen_blue.setOnClickListener(this);

        BitmapFactory.decodeFile(Environment.getExternalStorageDirectory() + "/temp_wy_main_image.jpg");
    }

    /**
     * Builds the ad request URL with OPERID, a key derived from operId and the current timestamp,
     * and that timestamp, and skips the request when OPERID is "0". The response comes back as
     * type 3 in OnResponse.
     */
    private void initData() {
        String operId = PrefrenceUtils.getStringUser("OPERID", getActivity());
        if (!operId.equals("0")) {
            String mTimeStamp = System.currentTimeMillis() + "";
            String key = c2BHttpRequest.getKey(operId + "", mTimeStamp);
            String mAdUrl = Http.GETADBYPOSITION + "OPERID=" + operId + "&COVERS=A&FKEY=" + key + "&TIMESTAMP=" + mTimeStamp;
            c2BHttpRequest.getHttpResponse(mAdUrl, 3);
        }
    }

    /**
     * 开/关门操作
     */
    @Override
    public void onClick(View v) {
        // The first button opens the unlock popup anchored on itemLayout. The Bluetooth button
        // opens BlueToothActivity only when the device has an adapter (getDefaultAdapter returns
        // null otherwise) and it is switched on; otherwise it shows a toast.
        switch (v.getId()) {
            case R.id.main_ivOpen:
                new Main_UnLockPopuWindow(getActivity(), itemLayout);
                break;
            case R.id.main_ivOpen_blue:
                BluetoothAdapter mBluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
                if (mBluetoothAdapter != null && mBluetoothAdapter.isEnabled()) {
                    startActivity(new Intent(getActivity(), BlueToothActivity.class));
                } else {
                    Toast.makeText(getActivity(), "请打开蓝牙", Toast.LENGTH_SHORT).show();
                }
                break;
        }
    }

    @Override
    public void OnResponse(String response, int type) {
        // A null response is ignored, and only type 3 (the ad request) is handled. Code "101"
        // counts as success. The image URL list is rebuilt from scratch, and the carousel is only
        // updated when at least one URL arrived, so an empty result leaves its current background
        // in place.
        if (response != null) {
            switch (type) {
                case 3:
                    BaseModel baseModel = DataPaser.json2Bean(response, BaseModel.class);
                    if (baseModel != null && baseModel.getCode().equals("101")) {
                        ReAdVO vo = DataPaser.json2Bean(response, ReAdVO.class);
                        mImageUrl.clear();
                        for (ReAdVO.AdVO ad : vo.getData()) {
                            mImageUrl.add(ad.getPICURL());
                        }
                        if (mImageUrl.size() > 0) {
                            main_mAdView.setBackground(null);
                            main_mAdView.setImageResources(mImageUrl, mAdCycleViewListener, stype);

                        }
                    }
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * 获取停车场列表
     */
    private void getParkingLotList() {
        //重新进入清除缓存
        mCacheXmlUtil.setParkingLotVO(null);
        String mOperId = PrefrenceUtils.getStringUser("id", getActivity());
        String mCommunityId = PrefrenceUtils.getStringUser("COMMUNITYID", getActivity());
        String mTimeStamp = System.currentTimeMillis() + "";
        String mKey = c2BHttpRequest.getKey(mOperId, mTimeStamp);
        OkHttpUtils okHttpUtils = new OkHttpUtils();
        HashMap<String, Object> mParams = new HashMap<>();
        mParams.put("communityId", mCommunityId);
        // Only communityId is posted. The branch is chosen by the number of lots returned: exactly
        // 1 opens car management at once, more than 1 shows the picker, and 0 shows a prompt. A
        // null result or null data does nothing.
        okHttpUtils.postMap(getActivity(), Http.GETPARKINGLOTLIST,
                mParams, new OkHttpUtils.HttpCallBack() {
                    @Override
                    public void onSusscess(String mRs) {
                        RsParkingLotVO vo = DataPaser.json2Bean(mRs, RsParkingLotVO.class);
                        if (vo != null && vo.getData() != null) {
                            ArrayList<RsParkingLotVO.ParkingLotVO> mList = vo.getData();
                            if (mList.size() == 1) {
                                RsParkingLotVO.ParkingLotVO obj = mList.get(0);
                                mCacheXmlUtil.setParkingLotVO(obj);
                                startActivity(new Intent(getActivity(), CarManageActivity.class));
                            } else if (mList.size() > 1) {
                                // The shared list is refilled in place so mAdapter, built over it
                                // in initView, shows the new lots in the dialog.
                                mLists.clear();
                                final MyAlertListDialog myAlertListDialog = new MyAlertListDialog(getActivity(), true);
                                myAlertListDialog.setTitle("选择停车场");
                                mLists.addAll(mList);
                                mAdapter.notifyDataSetChanged();
                                myAlertListDialog.setAdapter(mAdapter);
                                myAlertListDialog.setConfrimButtonListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        myAlertListDialog.dismiss();
                                        // The cached lot is set only by the adapter's click
                                        // callback, so confirming without tapping a row shows a
                                        // prompt instead of opening car management.
                                        if (mCacheXmlUtil.getParkingLotVO() != null) {
                                            startActivity(new Intent(getActivity(), CarManageActivity.class));
                                        } else {
                                            mPromptUtil.showDialog(getActivity(), "请选择停车场", new View.OnClickListener() {
                                                @Override
                                                public void onClick(View view) {
                                                    mPromptUtil.closeDialog();
                                                }
                                            });
                                        }
                                    }
                                });
                                myAlertListDialog.setCancelButtonListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        myAlertListDialog.dismiss();
                                    }
                                });
                                myAlertListDialog.show();
                            } else {
                                mPromptUtil.showDialog(getActivity(), "本小区无停车场，请联系物业", new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        mPromptUtil.closeDialog();
                                    }
                                });
                            }
                        }
                    }

                    @Override
                    public void onError(String mRs) {
                        // Any request failure is reported only as a timeout toast; no retry is
                        // made.
                        showToast("连接超时");
                    }
                });
    }

    @Override
    public void onResume() {
        super.onResume();
    }
}
