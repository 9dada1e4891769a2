/*
 * Shows a confirm-or-cancel prompt whose wording depends on the type given to the constructor,
 * sized to 80% of the screen width. A caller sets the row position and a listener. Only the
 * confirm button calls the listener, passing that position. The confirm button, the cancel button
 * and the close icon all dismiss the dialog.
 */
package com.bellerix.property.custom;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.bellerix.property.R;

/**
 * 通用确认提示框（与 MyAlertDialog 同一布局）。确认后把 setPosition 给的位置交回 onCheckedChanged.getChoiceData。
 * type 1: 删除确认。
 */
public class CommonHintDialog extends Dialog implements View.OnClickListener {
    /** 删除确认 */
    public static final int TYPE_DELETE = 1;

    private int type;
    /**
     * Stays -1 when setPosition is never called, and the listener then receives that -1.
     */
    private int position = -1;
    private onCheckedChanged mOnCheckedChanged;

    public interface onCheckedChanged {
        /**
         * 用户确认
         *
         * @param position setPosition 设置的位置
         */
        void getChoiceData(int position);
    }

    public CommonHintDialog(Context context, int themeResId, int type) {
        super(context, themeResId);
        this.type = type;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.custom_alert_dialog);
        // For example, a screen 1080 pixels wide gives a dialog 864 pixels wide; the height
        // follows the content.
        int width = (int) (getContext().getResources().getDisplayMetrics().widthPixels * 0.8);
        getWindow().setLayout(width, ViewGroup.LayoutParams.WRAP_CONTENT);

        TextView tvTitle = (TextView) findViewById(R.id.tvTitle);
        TextView tvInfo = (TextView) findViewById(R.id.tvInfo);
        Button btnConfrim = (Button) findViewById(R.id.btnConfrim);
        Button btnCancel = (Button) findViewById(R.id.btnCancel);
        ImageView imgClose = (ImageView) findViewById(R.id.img_close);
        // The layout's cancel area is made visible here, so this dialog always offers a cancel
        // button.
        findViewById(R.id.layoutCancel).setVisibility(View.VISIBLE);

        tvTitle.setText("提示");
        // Any type other than TYPE_DELETE falls back to the generic wording.
        if (type == TYPE_DELETE) {
            tvInfo.setText("确定要删除这条信息吗？");
            btnConfrim.setText("删除");
        } else {
            tvInfo.setText("确定要执行此操作吗？");
            btnConfrim.setText("确定");
        }
        btnCancel.setText("取消");
        btnConfrim.setOnClickListener(this);
        btnCancel.setOnClickListener(this);
        imgClose.setOnClickListener(this);
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public void setOnCheckedChanged(onCheckedChanged onCheckedChanged) {
        this.mOnCheckedChanged = onCheckedChanged;
    }

    @Override
    public void onClick(View v) {
        // The listener runs before dismiss. When no listener was set, it is skipped without error
        // and the dialog still closes.
        if (v.getId() == R.id.btnConfrim && mOnCheckedChanged != null) {
            mOnCheckedChanged.getChoiceData(position);
        }
        dismiss();
    }
}
