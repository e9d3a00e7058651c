/*
 * Shows a paged, pull-to-refresh expandable list of orders awaiting confirmation for the current
 * logistics id. Each load builds a GET URL from currentPage and hands it to xUtilsGet along with
 * handler, which receives the reply on the main thread. A reply either replaces the adapter's
 * rows, when the server reports page "1", or appends them. Refresh resets to page 1, load-more
 * advances currentPage unless lastPage is set, and a failed load can step currentPage back so the
 * same page is asked for again. The same handler is also given to the adapter, so its messages
 * land in the same switch.
 */
package com.zalmevex.zwb.view.product.order;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.ImageView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.jingchen.pulltorefresh.PullToRefreshLayout;
import com.zalmevex.zwb.model.adapter.OderExpandableAdapter;
import com.zalmevex.zwb.model.bean.OrderGroupBean;
import com.zalmevex.zwb.model.bean.OrderParentBean;
import com.zalmevex.zwb.model.utils.ToastUtil;
import com.zalmevex.zwb.model.utils.Utils;
import com.zalmevex.zwb.model.utils.xUtilsGet;
import com.tools.and.utils.from.qixin.dialog.ShowBar;
import com.zenvorix.wxb.R;

import java.util.ArrayList;
import java.util.List;

/**
 * @Description: 待确认订单
 */
@SuppressLint("ValidFragment")
public class ConFirmedFrag extends Fragment {

    private Context context;
    private View view;
    private PullToRefreshLayout ptrl;
    private ExpandableListView expandableListView;
    private OderExpandableAdapter adapter;
    private ImageView iv_noresource;
    private OrderParentBean parentBean;
    private int expandedGroup = -1;// 记录上一次点击分组位置
    /**
     * Starts as the list handed to the adapter; each successful reply then points this field at
     * the freshly parsed page, so it holds only the latest page, not everything shown.
     */
    private List<OrderGroupBean> listData = new ArrayList<>();
    /**
     * 1-based page number sent to the server; load-more raises it before asking, and refresh,
     * resume and a successful confirmation set it back to 1.
     */
    private int currentPage = 1;
    /**
     * Comes from the server's lastPage text through Boolean.parseBoolean, so only "true" in any
     * letter case makes it true; null or other text gives false.
     */
    private boolean lastPage;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            view = inflater.inflate(R.layout.order_expandablelistview, null);
            context = this.getActivity().getApplicationContext();
            // bindView must come first, because the request and the listeners use ptrl, adapter
            // and the views it looks up; onResume also asks for page 1 after this returns.
            bindView();
            getHttpData();
            setOnclick();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return view;
    }

    private void getHttpData() {
        // Page size is fixed at 5, so with currentPage 3 the query reads
        // page=3&pageSize=5&logistics.logisticsId= followed by the id from Utils.
        String url = context.getString(R.string.base_url) + "appDemand_orderDemand?page=" + currentPage + "&pageSize=" + 5
                + "&logistics.logisticsId=" + Utils.getInstance().getlogisticsId();
        // The reply comes back through handler, where what 1 carries the JSON text and what 0 is
        // handled as a failed load.
        xUtilsGet.getInstance().getJson(context, handler, url, false, 1);
    }

    private void setOnclick() {
        ptrl.setOnRefreshListener(new PullToRefreshLayout.OnRefreshListener() {

            @Override
            public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
                // Clearing lastPage here lets load-more ask for further pages again after a
                // refresh.
                lastPage = false;
                currentPage = 1;
                getHttpData();
            }

            @Override
            public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
                // On the last page no request is sent; the spinner is just closed as succeeded.
                if (lastPage) {
                    ptrl.loadmoreFinish(PullToRefreshLayout.SUCCEED);
                } else {
                    // The page number is raised before the request, so a failed load has to undo
                    // it in handler case 0.
                    currentPage++;
                    getHttpData();
                }
            }
        });

        // 设置item单一展开，重新设置item点击事件
        adapter.setOnItemClickListener(new OderExpandableAdapter.OnItemGropClickListener() {

            @Override
            public void onItemClick(View view, int position) {
                // At most one group stays expanded. For example, with expandedGroup 2, a click on 5
                // collapses 2, expands 5 and sets expandedGroup to 5. A second click on 5 collapses it and
                // sets expandedGroup back to -1.
                if (expandedGroup == -1) {
                    expandableListView.expandGroup(position);
                    expandableListView.setSelectedGroup(position);
                    expandedGroup = position;
                } else if (expandedGroup == position) {
                    expandableListView.collapseGroup(expandedGroup);
                    expandedGroup = -1;
                } else {
                    expandableListView.collapseGroup(expandedGroup);
                    expandableListView.expandGroup(position);
                    expandableListView.setSelectedGroup(position);
                    expandedGroup = position;
                }

            }
        });
    }

    @Override
    public void onResume() {

        super.onResume();
        // Every return to this fragment reloads from page 1, but lastPage keeps whatever the
        // previous reply set.
        currentPage = 1;
        getHttpData();
    }

    /**
     * @Description: 绑定UI
     */
    private void bindView() {
        // The progress dialog opened here is closed in handler cases 0 and 1.
        ShowBar.showProgress("加载中,请稍后...", context, true);
        iv_noresource = (ImageView) view.findViewById(R.id.iv_noresource);
        ptrl = (PullToRefreshLayout) view.findViewById(R.id.refresh_view);

        expandableListView = (ExpandableListView) view.findViewById(R.id.content_view);
        // The adapter gets listData and this fragment's handler.
        adapter = new OderExpandableAdapter(context, listData, handler);
        expandableListView.setAdapter(adapter);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {

        super.onActivityCreated(savedInstanceState);
    }

    public Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    if (listData.isEmpty()) {
                        iv_noresource.setVisibility(View.VISIBLE);
                    }
                    // Only steps back when arg1 is 1 and the page is above 1: a failed load-more
                    // from page 2 to 3 returns currentPage to 2, while page 1 stays 1.
                    if (msg.arg1 == 1 && currentPage > 1) currentPage--;
                    // Both the refresh and load-more spinners are finished, since the handler does
                    // not track which of them started this request.
                    ptrl.refreshFinish(PullToRefreshLayout.FAIL);
                    ptrl.loadmoreFinish(PullToRefreshLayout.FAIL);
                    ShowBar.dismissProgress(getActivity());
                    break;
                case 1:
                    ptrl.refreshFinish(PullToRefreshLayout.SUCCEED);
                    ptrl.loadmoreFinish(PullToRefreshLayout.SUCCEED);
                    // A reply that parses to null leaves the list and the no-resource image as
                    // they are, then falls through to closing the progress dialog.
                    parentBean = JSON.parseObject((String) msg.obj, OrderParentBean.class);
                    if (parentBean != null) {
                        listData = parentBean.getList();
                        lastPage = Boolean.parseBoolean(parentBean.getLastPage());
                        if (listData.isEmpty()) {
                            iv_noresource.setVisibility(View.VISIBLE);
                            // Replace or append is chosen by the server's currentPage text, not
                            // the local counter; an empty page 1 clears the list, while an empty
                            // later page keeps the shown rows but still shows the no-resource
                            // image.
                            if (parentBean.getCurrentPage().equals("1")) {
                                adapter.replaceAll(listData);
                            }
                        } else {
                            iv_noresource.setVisibility(View.GONE);
                            if (parentBean.getCurrentPage().equals("1")) {
                                adapter.replaceAll(listData);
                            } else {
                                adapter.addAll(listData);
                            }
                        }

                    }
                    ShowBar.dismissProgress(getActivity());
                    break;
                case 2:
                    // Case 2 handles the confirmation reply. The adapter holds this handler.
                    // "state" must be the text "true". On success, the list reloads from page 1.
                    JSONObject object = JSON.parseObject((String) msg.obj);
                    String result = object.getString("state");

                    if (result.equals("true")) {
                        ToastUtil.showShort(context, "订单确认成功!");
                        ShowBar.showProgress("数据更新中,请稍后...", context, true);
                        // Resetting lastPage and currentPage before reloading makes the list start
                        // again from page 1 after a confirmation.
                        lastPage = false;
                        currentPage = 1;
                        getHttpData();
                    } else {

                        ToastUtil.showShort(context, "订单确认失败!");
                    }
                    break;

            }

        }
    };


}
