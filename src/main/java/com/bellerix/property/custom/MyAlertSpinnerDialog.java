/*
 * A dialog that asks for a reason picked from a drop-down and reveals an extra text area when the
 * chosen item's key is "0". The constructor inflates and binds the layout, wires the close icon to
 * dismiss, and records each drop-down selection in reasonVO. onCreate installs the view in a
 * window 80% of the display wide with the background dimmed. Callers fill the drop-down with
 * setReasonData and wire the buttons. When confirming, they read the choice through getReasonVO
 * and the typed text through getEditTextMessage.
 */
package com.bellerix.property.custom;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bellerix.property.R;
import com.bellerix.property.util.CacheXmlUtil;
import com.bellerix.property.vo.BaseSpinnerVO;

import java.util.List;

public class MyAlertSpinnerDialog extends Dialog {
    private Context mContext;
    private TextView mTvTitle;
    private LinearLayout view_other;
    private DropDownBaseSpinnerView  id_reason;
    private EditText mTvEditText;
    private RelativeLayout mLayoutCancel;
    private Button mBtnConfrim, mBtnCancel;
    private View mView, viewTitle;
    private boolean showCancelButton;
    private ImageView img_close;
    
    /**
     * The last reason chosen. It stays null until a selection is made or getReasonVO is first
     * called, and becomes an empty BaseSpinnerVO when the drop-down reports no item.
     */
    private BaseSpinnerVO reasonVO;
    private CacheXmlUtil mCacheXmlUtil = CacheXmlUtil.getInstall();
    
    public MyAlertSpinnerDialog(Context context, boolean isShowCancelButton) {
        super(context, R.style.MyDialog);
        showCancelButton = isShowCancelButton;
        mContext = context;
        mView = LayoutInflater.from(mContext).inflate(R.layout.custom_alert_spinner_dialog, null);
        viewTitle = mView.findViewById(R.id.viewTitle);
        mTvTitle = (TextView) mView.findViewById(R.id.tvTitle);
        mTvEditText = (EditText) mView.findViewById(R.id.tvEditText);
        img_close = (ImageView) mView.findViewById(R.id.img_close);
        id_reason = (DropDownBaseSpinnerView) mView.findViewById(R.id.id_reason);
        view_other = (LinearLayout) mView.findViewById(R.id.view_other);
        mBtnConfrim = (Button) mView.findViewById(R.id.btnConfrim);
        mBtnCancel = (Button) mView.findViewById(R.id.btnCancel);
        mLayoutCancel = (RelativeLayout) mView.findViewById(R.id.layoutCancel);

        // GONE removes the cancel area from layout; no later call in this class shows it again.
        mLayoutCancel.setVisibility(isShowCancelButton ? View.VISIBLE : View.GONE);

        // The close icon only dismisses; the cancel button's listener is not run.
        img_close.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
        // 原因
        id_reason.setOnItemClickListener(new DropDownBaseSpinnerView.OnItemClickListener() {
            
            // Each drop-down pick replaces reasonVO and toggles the extra area. With a null item,
            // reasonVO becomes an empty object and the area hides. An item with key "0" shows the
            // area, and any other key hides it. Writing "0".equals(...) avoids a
            // NullPointerException when an item's key is null. For example, picking key "0" and
            // then key "3" shows the area and then hides it again.
            @Override
            public void onItemClick(BaseSpinnerVO vo, int position, int id) {
                if (vo == null) {
                    reasonVO = new BaseSpinnerVO();  
                    view_other.setVisibility(View.GONE);
                } else {
                    reasonVO = vo;  
                    if("0".equals(vo.getKey())){
                        view_other.setVisibility(View.VISIBLE);
                    }else{
                        view_other.setVisibility(View.GONE);
                    }
                }
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The transparent window background leaves only the layout's own background visible.
        getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        setContentView(mView);
        WindowManager windowManager = (WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE);
        Display display = windowManager.getDefaultDisplay();
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        // 80% of the display width, truncated: on a 1080 px display this gives (int)(864.0) = 864
        // px.
        lp.width = (int) (display.getWidth() * 0.8);
        lp.alpha = 1f;
        // 背影 背
        lp.dimAmount = 0.5f;
        lp.gravity = Gravity.CENTER_HORIZONTAL;
        // Assigning replaces any existing window flags; FLAG_DIM_BEHIND is needed for dimAmount
        // 0.5 to dim the screen behind.
        lp.flags = WindowManager.LayoutParams.FLAG_DIM_BEHIND;

        getWindow().setAttributes(lp);
    }

    public void setTitle(String title) {
        mTvTitle.setText(title);
    }

    public void setTitleColor(String color) {
        mTvTitle.setTextColor(Color.parseColor(color));
    }

    public void setConfrimButtonListener(android.view.View.OnClickListener listener) {
        mBtnConfrim.setOnClickListener(listener);
    }

    public void setCancelButtonListener(android.view.View.OnClickListener listener) {
        mBtnCancel.setOnClickListener(listener);
    }

    /**
     * Fills the extra text field and moves the cursor to the end. A null or empty message skips
     * the cursor step. If the field ends up holding fewer characters than message, for instance
     * because a length filter cut it, setSelection throws; the catch keeps the cursor wherever
     * setText left it.
     */
    public void setEditTextMessage(String message) {
        if (mTvEditText != null) {
            mTvEditText.setText(message);
            try {
                if(!TextUtils.isEmpty(message)){
                    mTvEditText.setSelection(message.length());
                }
            } catch (Exception e) {
            }
        }

    }
    /**
     * Returns the raw typed text, untrimmed. It returns "" only when the layout has no such field.
     */
    public String getEditTextMessage() {
        if (mTvEditText != null) {
            return mTvEditText.getText().toString();
        }else{
            return "";
        }
    }
    public void setConfrimButtonText(String text) {
        mBtnConfrim.setText(text);
    }

    public void setConfrimButtonText(int resId) {
        mBtnConfrim.setText(resId);
    }

    public void setCancelButtonText(String text) {
        mBtnCancel.setText(text);
    }

    public void setCancelButtonText(int resId) {
        mBtnCancel.setText(resId);
    }

    public void setHideTitle(boolean isHide) {
        if (isHide) {
            viewTitle.setVisibility(View.GONE);
        } else {
            viewTitle.setVisibility(View.VISIBLE);
        }
    }
    // 选择原因
    public void setReasonHintValue(String hintValue) {
        id_reason.setTextHint(hintValue);
    }
    /**
     * A null list is ignored, so the drop-down keeps whatever data it had before.
     */
    public void setReasonData(List<BaseSpinnerVO> dataList){
        if(dataList != null){
            id_reason.setupDataList(dataList);
        }
    }
    /**
     * Creates an empty BaseSpinnerVO when nothing was chosen, so callers never get null. That same
     * instance is then returned until the next selection replaces it.
     */
    public BaseSpinnerVO getReasonVO(){
        if(reasonVO == null){
            reasonVO = new BaseSpinnerVO();
        }
        return reasonVO;
    }
    
}
