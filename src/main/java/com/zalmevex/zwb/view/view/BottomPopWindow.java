/*
 * Shows, at construction, a full-width bottom popup listing EmptyTypeBean rows through a
 * QuickAdapter. Tapping a row shows a progress indicator and sends the row's demand id with
 * emptyCarId through xUtilsGet, passing this window's handler, which reacts to message codes 0
 * (failure toast) and 1 (notification, then dismiss). The add button forwards to an optional
 * caller listener.
 */
package com.zalmevex.zwb.view.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.zalmevex.zwb.model.adapter.BaseAdapterHelper;
import com.zalmevex.zwb.model.adapter.QuickAdapter;
import com.zalmevex.zwb.model.bean.EmptyTypeBean;
import com.zalmevex.zwb.model.utils.ToastUtil;
import com.zalmevex.zwb.model.utils.Utils;
import com.zalmevex.zwb.model.utils.xUtilsGet;
import com.tools.and.utils.from.qixin.dialog.ShowBar;
import com.zenvorix.wxb.R;

import java.util.List;

public class BottomPopWindow extends PopupWindow {
    private Activity context;
    private List<EmptyTypeBean> listData;
    private QuickAdapter<EmptyTypeBean> mPopAdapter;
    private String emptyCarId;
    private View.OnClickListener onClickListener;
    /**
     * Fields are set before init because row clicks read context and emptyCarId; the handler field
     * is initialized right after super, so init can already pass it.
     */
    public BottomPopWindow(Activity context, View v, List<EmptyTypeBean> listData,String emptyCarId) {
        super(context);
        this.context = context;
        this.listData = listData;
        this.emptyCarId = emptyCarId;
        init(v);
    }

    /**
     * mPopAdapter is assigned in init during construction, so these delegate straight to the
     * adapter that backs the list.
     */
    public void replaceAll(List<EmptyTypeBean> listData) {
        mPopAdapter.replaceAll(listData);
    }

    public void addAll(List<EmptyTypeBean> listData) {
        mPopAdapter.addAll(listData);
    }

    private void init(View v) {
        LayoutInflater mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View mMenuView = mInflater.inflate(R.layout.list_item_pop, null);
        setContentView(mMenuView);
        this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);//屏幕的宽
        // 设置SelectPicPopupWindow弹出窗体的高
        this.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        this.setAnimationStyle(R.style.mypopwindow_anim_style);
        // 设置SelectPicPopupWindow弹出窗体可点击
        this.setFocusable(true);
        // Displaying here means constructing the popup shows it at once over the bottom of the
        // window that v belongs to, so v must already be attached.
        this.showAtLocation(v, Gravity.BOTTOM, 0, 0);
        // Translucent black background, set after the popup is already showing.
        ColorDrawable dw = new ColorDrawable(0xb0000000);
        this.setBackgroundDrawable(dw);

        ListView popListView = (ListView) mMenuView.findViewById(R.id.listView);
        Button addBtn = (Button) mMenuView.findViewById(R.id.addBtn);

        mPopAdapter= new QuickAdapter<EmptyTypeBean>(context, R.layout.pop_list_item, listData) {
            @Override
            protected void convert(BaseAdapterHelper helper, final EmptyTypeBean item) {
                helper.setText(R.id.pop_text1, item.getGoodsName());
                helper.setText(R.id.pop_text2, item.getGoodsType());
                helper.setText(R.id.pop_text3, item.getBeginArea()+"->"+item.getEndArea());
                helper.getView(R.id.linearItem).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The progress indicator stays until the handler receives code 0 or 1.
                        ShowBar.showProgress("加载中,请稍后...",context,true);
                        StringBuffer buf = new StringBuffer();
                        // Builds base_url +
                        // "appOrder_demandOrder?demand.demandId=<demandId>&emptyCar.emptyCarId=<emptyCarId>",
                        // with both ids appended as given.
                        buf.append(context.getString(R.string.base_url)).append("appOrder_demandOrder?")
                                .append("demand.demandId=").append(item.getDemandId()).append("&")
                                .append("emptyCar.emptyCarId=").append(emptyCarId);

                        xUtilsGet.getInstance().getJson(context,handler,buf.toString(),false,1);
                    }
                });
            }
        };
        popListView.setAdapter(mPopAdapter);

        // Paired with setWindowAlpha1f in the dismiss listener below, so every way the popup
        // closes runs that second call.
        Utils.getInstance().setWindowAlpha(context);
        addBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The field is read at click time, so a listener set after showing still works;
                // with none set the click is ignored.
                if (addBtnOnClickListener != null)
                    addBtnOnClickListener.onClick(v);
            }
        });
        this.setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss() {
                Utils.getInstance().setWindowAlpha1f(context);
            }
        });
    }

    public void setAddBtnOnClickListener(AddBtnOnClickListener listener) {
        this.addBtnOnClickListener = listener;
    }

    public interface AddBtnOnClickListener {
        void onClick(View addBtn);
    }

    private AddBtnOnClickListener addBtnOnClickListener;

    /**
     * The no-argument Handler binds to the looper of the thread constructing the popup, so
     * messages are handled there; codes other than 0 and 1 are ignored.
     */
    public Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    ToastUtil.showShort(context,"预定失败!");
                    ShowBar.dismissProgress(context);
                    break;
                case 1:
                    Utils.getInstance().showNotification(context,"预定成功","中危宝提醒你");
                    // Dismissing also triggers the dismiss listener set in init.
                    dismiss();
                    ShowBar.dismissProgress(context);
                    break;
            }
        }
    };

}
