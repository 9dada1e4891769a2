/*
 * Collects a notice's title, publisher name and content and posts them, with the community and
 * company ids from stored user preferences, to the add-notice endpoint. Tapping the top-right
 * action runs sendProt, which checks the three fields in order and sends only when all are
 * non-empty after trimming. The server reply comes back through OnResponse with tag 1; code "101"
 * closes the screen, and the server message is toasted either way. A MaxInputTextWatcher caps the
 * content at 500 characters and keeps a character counter updated as the user types.
 */
package com.bellerix.property.activity;

import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.Selection;
import android.text.TextWatcher;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.lidroid.xutils.http.RequestParams;
import com.bellerix.property.C2BHttpRequest;
import com.bellerix.property.DataPaser;
import com.bellerix.property.Http;
import com.bellerix.property.HttpListener;
import com.bellerix.property.R;
import com.bellerix.property.util.PrefrenceUtils;
import com.bellerix.property.util.ToastUtil;
import com.bellerix.property.vo.BaseModel;

public class GongGao_Fabu_Activity extends BaseActivity implements View.OnClickListener,HttpListener{
    private ImageView back_sort;
    private EditText gonggaoFB_content;
    /**
     * Kept so the inner watcher and callbacks can use the activity as a Context.
     */
    private GongGao_Fabu_Activity mContext;
    private C2BHttpRequest c2BHttpRequest;
    private String onResponseResult;
    private TextView fabu_right;
    private EditText gonggaoFB_tdNeiXin;
    private EditText etName;
    private TextView tvNumber;
    private String title;
    private String name;
    private String content;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //隐藏标题栏
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_gong_gao__fabu_);
        mContext=this;
        // Created before initView so sending is possible as soon as the views are wired.
        c2BHttpRequest=new C2BHttpRequest(this,this);
        initView();
    }

    private void initView() {
        back_sort = (ImageView) findViewById(R.id.back_sort);//返回
        gonggaoFB_content = (EditText) findViewById(R.id.gonggaoFB_content);//内容
        fabu_right = (TextView) findViewById(R.id.fabu_right);//右上角完成
        gonggaoFB_tdNeiXin = (EditText) findViewById(R.id.gonggaoFB_tdNeiXin);
        etName = (EditText) findViewById(R.id.et_name);
        tvNumber = (TextView) findViewById(R.id.tv_number);
        tvFont = (TextView) findViewById(R.id.tv_font);
        back_sort.setOnClickListener(this);
        fabu_right.setOnClickListener(this);
//        限制输入字数
        gonggaoFB_content.addTextChangedListener(new MaxInputTextWatcher(this,gonggaoFB_content,500));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.back_sort:
                finish();
                break;
            case R.id.fabu_right://完成
                sendProt();
                break;
        }
    }

    private void sendProt() {
        title = gonggaoFB_tdNeiXin.getText().toString().trim();
        name = etName.getText().toString().trim();
        content = gonggaoFB_content.getText().toString().trim();
        // Checks run title, then name, then content; the first empty one shows its toast and
        // nothing is sent.
        if (title.equals("")){
            ToastUtil.showMessage1(GongGao_Fabu_Activity.this,"标题不能为空",3000);
        }else if (name.equals("")){
            ToastUtil.showMessage1(GongGao_Fabu_Activity.this,"发布人不能为空",3000);
        }else if(content.equals("")){
            ToastUtil.showMessage1(GongGao_Fabu_Activity.this,"内容不能为空",3000);
        }else{
            RequestParams requestParams = new RequestParams();
            String COMMUNITYID = PrefrenceUtils.getStringUser("COMMUNITYID", GongGao_Fabu_Activity.this);
            String COMPANYID = PrefrenceUtils.getStringUser("COMPANYID", GongGao_Fabu_Activity.this);
            String TIMESTAMP = System.currentTimeMillis()+"";
            // The key is built from the community id and the same TIMESTAMP that is sent, so the
            // two must stay paired.
            String FKEY = c2BHttpRequest.getKey(COMMUNITYID+"",TIMESTAMP);
            requestParams.addBodyParameter("FKEY",FKEY);
            requestParams.addBodyParameter("TIMESTAMP",TIMESTAMP);
            requestParams.addBodyParameter("COMMUNITYID",COMMUNITYID);
            requestParams.addBodyParameter("COMPANYID",COMPANYID);
            requestParams.addBodyParameter("CREBYNAME",name);
            requestParams.addBodyParameter("NOTICETITLE",title);
            requestParams.addBodyParameter("REMARK",content);
            // Tag 1 is what OnResponse checks for.
            c2BHttpRequest.postHttpResponse(Http.ADDNOTICE_,requestParams, 1);
        }
    }

    @Override
    protected void dialogDisspose(int tag,String data) {
        // Text returned by the base class dialog is written into the title field after the base
        // handling runs.
        super.dialogDisspose(tag,data);
        gonggaoFB_tdNeiXin.setText(data);
    }

    /**
     *回调接口 在此处获得返回的信息
     * @param result
     * @param tag
     */
    @Override
    public void OnResponse(String result, int tag) {
        onResponseResult = result;
        if(onResponseResult!=null&&tag==1){
            BaseModel baseModel = DataPaser.json2Bean(result, BaseModel.class);
            if(baseModel!=null){
                // The code is compared as the string "101"; the activity finishes first, and the
                // toast still shows because it uses mContext.
                if("101".equals(baseModel.getCode())){
                    finish();
                    ToastUtil.showMessage(mContext,baseModel.getMsg());
                }else {
                    ToastUtil.showMessage(mContext,baseModel.getMsg());
                }
            }
        }
    }
    private TextView tvFont;
    /**
     * Trims the EditText back to maxLength whenever an edit makes it longer, keeping the cursor
     * inside the remaining text.
     */
    public class MaxInputTextWatcher implements TextWatcher {
        //声明
        /**
         * 输入的最大字符数
         */
        private int maxLength = 0;
        private EditText editText = null;

        private Context context;

        //构造方法
        public MaxInputTextWatcher(Context context, EditText editText, int maxLength){
            this.context = context;
            this.editText = editText;
            this.maxLength = maxLength;
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count,int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // start + count is the end of the newly inserted span, e.g. typing one character at
            // the end of 10 gives 10 + 1 = 11; it equals the full length only when editing at the
            // end.
            tvNumber.setText(String.valueOf(start+count));
            Editable editable = editText.getText();//获取输入内容
            int len = editable.length();//输入内容的长度
            // Example: 498 characters plus a 5-character paste at the end gives 503, which is cut
            // to the first 500 characters.
            if(len > maxLength){
                //光标的结束位置
                int selEndIndex = Selection.getSelectionEnd(editable);
                //截取新字符串
                String newStr = editable.toString().substring(0,maxLength);
                //新字符
                editText.setText(newStr);
                //获取字符处理过的字符
                editable = editText.getText();
                //新字符串的长度
                int newLen = editable.length();
                // In the example the cursor was at 503, beyond the new length of 500, so it moves
                // to 500 and the limit toast appears; a paste in the middle keeps its cursor and
                // shows no toast.
                if(selEndIndex > newLen){
                    //重新赋予光标位置
                    selEndIndex = editable.length();
                    Toast.makeText(context, "最多只能输入"+selEndIndex+"个字哦", Toast.LENGTH_SHORT).show();
                }
                //重新设置光标位置
                Selection.setSelection(editable,selEndIndex);
            }
        }

        @Override
        public void afterTextChanged(Editable s) {
        }
    }
}
