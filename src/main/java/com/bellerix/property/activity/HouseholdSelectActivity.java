/*
 * Lets the user pick a block, cell and house from one community reply, list the residents of that
 * house, and photograph a chosen resident for RegisterFaceActivity. getHouseData loads the whole
 * community once. The three dropdowns then filter its cells and houses locally, without further
 * requests. Choosing a house stores HouseId and requests its residents under code 1; tapping a
 * resident stores UserId and Mobile and opens the camera. The camera result (code 10) is turned
 * into a file path and sent with those three values, so the choices must happen in that order.
 */
package com.bellerix.property.activity;

import android.annotation.SuppressLint;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.DocumentsContract;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ListView;

import com.lidroid.xutils.http.RequestParams;
import com.bellerix.property.C2BHttpRequest;
import com.bellerix.property.DataPaser;
import com.bellerix.property.Http;
import com.bellerix.property.HttpListener;
import com.bellerix.property.R;
import com.bellerix.property.custom.DropDownView;
import com.bellerix.property.custom.adapter.HouseListSelectAdapter;
import com.bellerix.property.util.LogUtil;
import com.bellerix.property.util.OkHttpUtils;
import com.bellerix.property.util.PrefrenceUtils;
import com.bellerix.property.util.RotateImage;
import com.bellerix.property.vo.BaseModel;
import com.bellerix.property.vo.RsCommunityBlackCellVO;
import com.bellerix.property.vo.RsPersonSelectVO;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class HouseholdSelectActivity extends BaseActivity implements HttpListener {


    /**
     * Dropdown rows are maps with "key" (the record's rid) and "name" (the shown text); the
     * handlers read "key" back to filter the next level.
     */
    private List<Map<String, Object>> dataList_black = new ArrayList<Map<String, Object>>();
    private List<Map<String, Object>> dataList_cell = new ArrayList<Map<String, Object>>();
    private List<Map<String, Object>> dataList_house = new ArrayList<Map<String, Object>>();


    private DropDownView id_black;
    private DropDownView id_cell;
    private DropDownView id_house;
    /**
     * Whole community reply holding blocks, cells and houses, filtered in memory by the dropdowns;
     * null until getHouseData succeeds.
     */
    private RsCommunityBlackCellVO.CommunityVO CommunityVO;
    private C2BHttpRequest c2BHttpRequest;
    private RsPersonSelectVO mRsPersonSelectVO;
    private ListView mListView;
    private HouseListSelectAdapter mAdapter;
    /**
     * Residents shown in the list; the list is refilled in place and the adapter is then notified.
     */
    private ArrayList<RsPersonSelectVO.PersonSelectVO> mListData=new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_household_select);
        c2BHttpRequest = new C2BHttpRequest(this, this);
        initView();
        getHouseData();
    }

    @SuppressLint("ClickableViewAccessibility")
    private void initView() {
        findViewById(R.id.back_sort).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        id_black = (DropDownView) findViewById(R.id.id_black);
        id_black.setTextHint("请选择楼栋");
        id_black.setOnItemClickListener(new DropDownView.OnItemClickListener() {
            @Override
            public void onItemClick(Map<String, Object> data, int position, int resId) {
                if(data == null){
                    return;
                }
                String key = data.get("key").toString();
                String name = data.get("name").toString();
                // Choosing a block resets the cell and house hints and empties the house dropdown
                // before refilling the cells, so no house of the former block stays selectable.
                id_cell.setTextHint("请选择单元");
                id_house.setTextHint("请选择房屋");
                dataList_house.clear();
                id_house.setupDataList(dataList_house);
                commidByCell(key);
            }
        });

        id_cell = (DropDownView) findViewById(R.id.id_cell);
        id_cell.setTextHint("请选择单元");
        id_cell.setOnItemClickListener(new DropDownView.OnItemClickListener() {
            @Override
            public void onItemClick(Map<String, Object> data, int position, int resId) {
                if(data == null){
                    return;
                }
                String key = data.get("key").toString();
                String name = data.get("name").toString();
                // Houses under a cell carry flag "C"; the cell's key is matched against each
                // house's cellid.
                commidByHouse(key, "C");
                id_house.setTextHint("请选择房屋");
            }
        });

        id_house = (DropDownView) findViewById(R.id.id_house);
        id_house.setTextHint("请选择房屋");
        id_house.setOnItemClickListener(new DropDownView.OnItemClickListener() {
            @Override
            public void onItemClick(Map<String, Object> data, int position, int resId) {
                if(data == null){
                    return;
                }
                String key = data.get("key").toString();
                String name = data.get("name").toString();
                // HouseId is set only here and keeps its value through later block or cell changes
                // until another house is chosen.
                HouseId = key;
                getUnitInfo(key);
            }
        });

        mListView=(ListView) findViewById(R.id.listView);
        mAdapter=new HouseListSelectAdapter(this,mListData);
        mListView.setAdapter(mAdapter);
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // A resident's row takes the face photo for that resident.
                UserId = mListData.get(position).getUserId();
                Mobile = mListData.get(position).getPhone();
                picture();
            }
        });
    }


    //获取小区信息
    private void getHouseData() {
        String userId = PrefrenceUtils.getStringUser("id", this);
        String comId = PrefrenceUtils.getStringUser("COMMUNITYID", this);
        String time = "" + System.currentTimeMillis();
        String key = getKey(userId, time);
        OkHttpUtils okHttpUtils = new OkHttpUtils();
        HashMap map = new HashMap<>();
        // The community id is appended to the URL and the posted map is empty; the reply comes
        // back through the OkHttpUtils callback.
        okHttpUtils.postMap(this, Http.GETCOMMUNITYINFO + comId, map, new OkHttpUtils.HttpCallBack() {
            @Override
            public void onSusscess(String result) {
                RsCommunityBlackCellVO resultBean = DataPaser.json2Bean(result, RsCommunityBlackCellVO.class);
                // A reply without data leaves CommunityVO null, so the dropdowns stay empty and
                // later filtering finds nothing.
                if (resultBean != null && resultBean.getData() != null) {
                    CommunityVO = resultBean.getData();
                    setBlackData();
                }
            }

            @Override
            public void onError(String msg) {
                showToast("连接超时");
            }
        });
    }

    private void getUnitInfo(String unitId){
        String time = "" + System.currentTimeMillis();
        // FKEY is built from the unit id and this timestamp, and both are posted, so the pair
        // matches on arrival.
        String key = getKey(unitId, time);
        RequestParams params = new RequestParams();
        params.addBodyParameter("FKEY", key);
        params.addBodyParameter("TIMESTAMP", time);
        params.addBodyParameter("UNITID", unitId);
        params.addBodyParameter("TYPE", "user");
        // Code 1 routes the reply to OnResponse, which replaces the resident list.
        c2BHttpRequest.postHttpResponse(Http.GETUNITINFO, params, 1);
    }



    private void setBlackData() {
        if(CommunityVO != null){
            ArrayList<RsCommunityBlackCellVO.BlackVO> blackList = CommunityVO.getBlock();
            if(blackList != null){
                // Each block becomes one row keyed by its rid, appended to dataList_black.
                for (RsCommunityBlackCellVO.BlackVO blackVO : blackList) {
                    Map<String, Object> map = new HashMap<String, Object>();
                    map.put("key", blackVO.getRid());
                    map.put("name", blackVO.getBlockname());
                    dataList_black.add(map);
                }
                id_black.setupDataList(dataList_black);
            }
        }
    }

    /**
     * Lists the cells whose blockid equals the chosen block key. When there are none, the houses
     * attached directly to the block are shown instead. For example, block key "7" with no cell of
     * blockid "7" lists the houses with cellid "7" and flag "B".
     */
    private void commidByCell(String blackId) {
        dataList_cell.clear();
        if(CommunityVO != null){
            for (RsCommunityBlackCellVO.CellVO cellVO : CommunityVO.getCell()) {
                if(blackId.equals(cellVO.getBlockid())){
                    Map<String, Object> map = new HashMap<String, Object>();
                    map.put("key", cellVO.getRid());
                    map.put("name", cellVO.getCellname());
                    dataList_cell.add(map);
                }
            }
            id_cell.setupDataList(dataList_cell);
        }
        // Also reached when CommunityVO is null; commidByHouse then finds nothing either.
        if(dataList_cell.size() == 0){
            commidByHouse(blackId, "B");
        }
    }

    /**
     * Fills the house dropdown with houses whose cellid equals the given id and whose flag equals
     * flag. The id is a cell key for flag "C" and a block key for flag "B".
     */
    private void commidByHouse(String blackId, String flag) {
        dataList_house.clear();
        if(CommunityVO != null){
            for (RsCommunityBlackCellVO.HouseVO houseVO : CommunityVO.getUnit()) {
                if(blackId.equals(houseVO.getCellid()) && flag.equals(houseVO.getFlag())){
                    Map<String, Object> map = new HashMap<String, Object>();
                    map.put("key", houseVO.getRid());
                    map.put("name", houseVO.getUnitno());
                    dataList_house.add(map);
                }
            }
            id_house.setupDataList(dataList_house);
        }
    }



    @Override
    public void OnResponse(String result, int requestCode) {
        if(result != null){
            switch (requestCode) {
                case 1:
                    LogUtil.printGlobalLog(result);
                    // A reply that fails to parse leaves the former residents shown; a parsed one
                    // replaces them all.
                    mRsPersonSelectVO = DataPaser.json2Bean(result, RsPersonSelectVO.class);
                    if (mRsPersonSelectVO != null) {
                        mListData.clear();
                        mListData.addAll(mRsPersonSelectVO.getData());
                        mAdapter.notifyDataSetChanged();
                    }
                    break;
            }
        }
    }

    //拍照
    private Uri mPath;
    /**
     * Set by the house and resident choices; picture() refuses to open the camera until HouseId
     * and UserId are both non-empty.
     */
    private String HouseId = "", UserId = "", Mobile = "";
    private static final int REQUEST_CODE_CAMERA = 102;

    private void picture() {
        if (TextUtils.isEmpty(HouseId)) {
            showToast("请选择房屋");
            return;
        }
        if (TextUtils.isEmpty(UserId)){
            showToast("请选择住户");
            return;
        }
        // The extras after the action are hints for the camera app, which may ignore them.
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra("android.intent.extras.CAMERA_FACING", 1);
        intent.putExtra("autofocus", true);
        intent.putExtra("fullScreen", false);
        intent.putExtra("showActionIcons", false);
        // A new MediaStore image row with MIME type image/jpeg gives a Uri for the camera to write
        // into through EXTRA_OUTPUT. It is kept in mPath because onActivityResult reads the photo
        // from there, not from the returned intent.
        ContentValues values = new ContentValues(1);
        values.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");
        mPath = getContentResolver().insert(
                MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, mPath);
        // Request code 10 is the one onActivityResult checks.
        startActivityForResult(intent, 10);
    }

    /**
     * Reply shape whose data is a UserVO holding a single USERID.
     */
    private class UserMainVO extends BaseModel {
        private UserVO data;

        public UserVO getData() {
            return data;
        }

        public void setData(UserVO data) {
            this.data = data;
        }
    }


    private class UserVO {
        private String USERID;

        public String getUSERID() {
            return USERID;
        }

        public void setUSERID(String USERID) {
            this.USERID = USERID;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a finished capture under code 10 goes on; a cancel returns with nothing done. mPath
        // is null when the MediaStore insert returned no Uri.
        if (10 == requestCode && resultCode == RESULT_OK) {
            if(mPath == null){
                showToast("图片拍摄失败，请重新拍摄");
                return;
            }
            String picFileFullName =getPath(mPath);
            Intent intent = new Intent(this, RegisterFaceActivity.class);
            Bundle bundle = new Bundle();
            // The rotation read from the file goes along with the path, together with the
            // resident's phone, house id and user id.
            int degree = RotateImage.readImageDegree(picFileFullName);
            bundle.putString("imagePath", picFileFullName);
            bundle.putInt("degree", degree);
            bundle.putString("MOBILE", Mobile);
            bundle.putString("UNITID", HouseId);
            bundle.putString("USERID", UserId);
            intent.putExtras(bundle);
            startActivity(intent);
        }
    }

    /**
     * Turns a Uri into a file path. A document Uri's id splits at ':' into type and row id:
     * "image:42" gives type "image" and a query of the images table for _id 42, while video or
     * audio types give null. Other Uris, such as the one inserted in picture(), are queried for
     * their DATA column, and the first row's path is kept.
     */
    private String getPath(Uri data) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT && DocumentsContract.isDocumentUri(this, data)) {
            // 如果是document类型的uri，则通过document id处理
            String[] split = DocumentsContract.getDocumentId(data).split(":");
            String type = split[0];
            Uri contentUri = null;
            if ("image".equals(type)) {
                contentUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
            } else if ("video".equals(type)) {
                return null;
            } else if ("audio".equals(type)) {
                return null;
            }
            return getDataColumn(this, contentUri, MediaStore.Images.Media._ID + "=?", new String[]{split[1]});
        }
        // 如果是content类型的Uri
        Cursor cursor = managedQuery(data, new String[]{MediaStore.Images.ImageColumns.DATA}, null, null, null);
        int column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.ImageColumns.DATA);
        cursor.moveToFirst();
        String filePath = cursor.getString(column_index);
        // Only paths whose last four characters are ".jpg" or ".png", ignoring case, are returned.
        // "/a/b.JPG" passes, but "/a/b.jpeg" ends in "jpeg" and gives null.
        int length = filePath.length();
        String extension = filePath.substring(length-4);
        if(extension.compareToIgnoreCase(".jpg") == 0 || extension.compareToIgnoreCase(".png") == 0){
            return filePath;
        }
        else{
            return null;
        }
    }

    /**
     * Returns the DATA column of the first row matching selection, or null when the query gives no
     * cursor or no row. The finally block closes the cursor even if reading throws.
     */
    public static String getDataColumn(Context context, Uri uri, String selection,String[] selectionArgs) {
        String path = null;
        // 查询我们需要的数据
        String[] projection = new String[] { MediaStore.Images.Media.DATA };
        Cursor cursor = null;
        try {
            cursor = context.getContentResolver().query(uri, projection,selection, selectionArgs, null);
            if (cursor != null && cursor.moveToFirst()) {
                int column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
                path = cursor.getString(column_index);
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return path;
    }

    @Override
    protected void onResume() {
        super.onResume();
    }
}
