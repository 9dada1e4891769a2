/*
 * Shows one notice passed in as a serialized Msg: its title, its creation time, its remark as the
 * body and the name of whoever published it. The back button closes the screen, and so does a
 * missing extra.
 */
package com.bellerix.property.activity;

import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.bellerix.property.R;
import com.bellerix.property.vo.Msg;

/**
 * 公告详情：TongZhiActivity 以 extra "msg" 传来的一条公告（标题、时间、内容、发布人）。
 */
public class GongGao_Details extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This must run before setContentView, because Android refuses window features once
        // content has been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_gong_gao_details);
        findViewById(R.id.back_sort).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        Msg msg = (Msg) getIntent().getSerializableExtra("msg");
        // Without the extra there is nothing to show, so the screen closes, and the return skips
        // the setText calls that would dereference null.
        if (msg == null) {
            finish();
            return;
        }
        ((TextView) findViewById(R.id.tv_title)).setText(msg.getNOTICETITLE());
        ((TextView) findViewById(R.id.tv_time)).setText(msg.getCREDATE());
        ((TextView) findViewById(R.id.tv_content)).setText(msg.getREMARK());
        ((TextView) findViewById(R.id.tv_name)).setText(msg.getCREBYNAME());
    }
}
