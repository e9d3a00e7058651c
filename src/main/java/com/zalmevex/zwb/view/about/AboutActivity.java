/*
 * Shows the About screen, with four tappable rows that each open another screen. Two rows open
 * WebActivity with a title and a page address built from the base_url string resource. The other
 * two open the feedback screen and the share QR code screen.
 */
package com.zalmevex.zwb.view.about;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;

import com.zalmevex.zwb.BaseActivity;
import com.zalmevex.zwb.view.web.WebActivity;
import com.zenvorix.wxb.R;

/**
 * @ClassName: AboutActivity
 * @Description: 关于模块
 */
public class AboutActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Clickable rows registered in init; the activity itself is their listener, and onClick tells
     * them apart by view id.
     */
    private RelativeLayout rl2_about, rl3_about, rl4_about, rl6_about;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentLayout(R.layout.aboutsort_activity);// xml文件名称
        init();
    }

    private void init() {
        setTitle("关于");
        rl2_about = (RelativeLayout) findViewById(R.id.rl2_about);
        rl2_about.setOnClickListener(this);
        rl3_about = (RelativeLayout) findViewById(R.id.rl3_about);
        rl3_about.setOnClickListener(this);
        rl4_about = (RelativeLayout) findViewById(R.id.rl4_about);
        rl4_about.setOnClickListener(this);
        rl6_about = (RelativeLayout) findViewById(R.id.rl6_about);
        rl6_about.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Each case only builds the intent; the single startActivity after the switch launches
        // whichever one was built.
        Intent intent = null;
        switch (v.getId()) {
            case R.id.rl2_about:
                intent = new Intent(this, Feedback.class);

                break;
            case R.id.rl3_about:
                intent = new Intent(this, WebActivity.class);
                intent.putExtra("title", "平台简介");
                // WebActivity reads the "title" and "linkUrl" extras; linkUrl is the base_url
                // resource with "app/jianjie.jsp" appended, and the rl4_about case builds its link
                // the same way with "app/xieyi.jsp".
                intent.putExtra("linkUrl", getApplicationContext().getString(R.string.base_url) + "app/jianjie.jsp");
                break;
            case R.id.rl4_about:
                intent = new Intent(this, WebActivity.class);
                intent.putExtra("title", "使用协议");
                intent.putExtra("linkUrl", getApplicationContext().getString(R.string.base_url) + "app/xieyi.jsp");
                break;
            case R.id.rl6_about:
                intent = new Intent(this, SharedQR_code.class);
                break;
            default:
                break;
        }
        startActivity(intent);
    }

}
