/*
 * Base screen for activities that share a title bar. onCreate installs the common_title frame,
 * finds the title text, the left and right buttons and the content container, and makes the left
 * button close the screen. Subclasses call super.onCreate first, then one of the setContentLayout
 * overloads to place their own layout inside the container. After that they use the helpers to set
 * the title, change button backgrounds, text and visibility, or show a short toast.
 */
package com.zalmevex.zwb;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zalmevex.zwb.model.utils.ToastUtil;
import com.zenvorix.wxb.R;

public abstract  class BaseActivity extends Activity {
    private TextView btn_left;
    private TextView btn_right;
    private TextView tv_title;
    private RelativeLayout titleView;
    private LinearLayout ly_content;
    private View contentView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Requested before any content is set, because a window feature cannot be requested once
        // setContentView has run.
        requestWindowFeature(Window.FEATURE_NO_TITLE); // 无标题栏
        super.onCreate(savedInstanceState);
        setContentView(R.layout.common_title);
        // The three title widgets are looked up inside titleView, not the whole window, so they
        // come from the frame's title bar.
        titleView =(RelativeLayout) findViewById(R.id.titleView);
        tv_title = (TextView) titleView.findViewById(R.id.tv_title);
        btn_left = (TextView)  titleView.findViewById(R.id.btn_left);
        btn_right = (TextView)  titleView.findViewById(R.id.btn_right);

        ly_content = (LinearLayout) findViewById(R.id.ly_content);
        // By default the left button closes the screen; a subclass can replace this listener
        // through getbtn_left().
        btn_left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

    }


    public void setContentLayout(int layoutResID) {
        LayoutInflater layoutInflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflating with no parent drops the layout attributes of the root, so match-parent params
        // are set next to make the view fill the container.
        contentView = layoutInflater.inflate(layoutResID, null);
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        contentView.setLayoutParams(lp);
        // Passing null clears any background the inflated root declared, so the container's
        // background, as set by setContentBg, shows through.
        @SuppressWarnings("deprecation")
        Drawable baseBg = null;
        contentView.setBackgroundDrawable(baseBg);
        // If the frame from onCreate is missing, the container is null and the inflated view is
        // only kept in contentView.
        if (ly_content != null) {
            ly_content.addView(contentView);
        }
    }
    /**
     * color is a color resource id; it is resolved through getResources before it is applied to
     * the inflated root.
     */
    public void setContentLayout(int layoutResID,int color) {
        LayoutInflater layoutInflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        contentView = layoutInflater.inflate(layoutResID, null);
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        contentView.setLayoutParams(lp);
        contentView.setBackgroundColor(getResources().getColor(color));
        if (ly_content != null) {
            ly_content.addView(contentView);
        }
    }
    public void setContentBg(int resid){
        ly_content.setBackgroundColor(getResources().getColor(resid));
    }
    /**
     * Adds an already built view as it is; contentView is not updated, so getLyContentView still
     * returns the last inflated layout, or null.
     */
    public void setContentLayout(View view) {
        if (ly_content != null) {
            ly_content.addView(view);
        }
    }
    public View getLyContentView(){
        return contentView;
    }

    public TextView getbtn_left() {
        return btn_left;
    }
    public RelativeLayout getTitleView() {
        return titleView;
    }
    /**
     * Only swaps the field: the title bar on screen stays as it is, but hideTitleView and
     * getTitleView then act on the given view.
     */
    public void setTitleView(RelativeLayout titleView) {
        this.titleView = titleView;
    }

    public TextView getbtn_right() {
        return btn_right;
    }
    public  void setTitle(String title){
        if(tv_title!=null){
            tv_title.setText(title);
        }
    }


    /**
     * Sends the resource-id title into the custom title bar instead of the window title, so
     * setTitle(R.string.x) behaves like setTitle(String).
     */
    @Override
    public void setTitle(int titleId) {
        tv_title.setText(getString(titleId));
    }

    public void setbtn_leftRes(int bgId) {
        if(	this.btn_left!=null){
            this.btn_left.setBackgroundResource(bgId);
        }
    }
    public void setbtn_leftRes(Drawable draw) {
        if(	this.btn_left!=null){
            this.btn_left.setBackgroundDrawable(draw);
        }
    }
    public void setbtn_rightRes(int bgId) {
        if(	this.btn_right!=null){
            this.btn_right.setBackgroundResource(bgId);
        }
    }
    public void setbtn_rightRes(Drawable draw) {
        if(	this.btn_right!=null){
            this.btn_right.setBackgroundDrawable(draw);
        }
    }

    public void hideTitleView() {
        if (titleView != null) {
            titleView.setVisibility(View.GONE);
        }
    }

    public void hidebtn_left() {
        if (btn_left != null)
            btn_left.setVisibility(View.GONE);
    }
    public void visibleBtn_right(){
        if (btn_right != null)
            btn_right.setVisibility(View.VISIBLE);
    }
    public String getRightText(){
        return btn_right.getText().toString();
    }
    public void setRightText(String text){
        btn_right.setText(text);
    }
    public void setLeftText(String text){
        btn_left.setText(text);
    }
    /**
     * Shows a short toast that uses this activity as its context.
     */
    public void ToastInfo(String info) {
        ToastUtil.showShort(BaseActivity.this,info);
    }

}
