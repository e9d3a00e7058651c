/*
 * Search screen that lists route offers between a chosen start and end city, in one of three modes
 * the caller passes as the currentPage extra. City pickers report back through an EventBus event
 * that fills the two fields. The search button or a pull-down restarts at page 1, and a pull-up
 * fetches the next page until the server reports the last one. getHttpData builds the request URL
 * from the mode, page and cities and hands it to xUtilsGet with this activity's handler; replies
 * tagged 1 fill the list. A button on each row requests that offer's options, tagged 2, and shows
 * them in a bottom pop-up.
 */
package com.zalmevex.zwb;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.jingchen.pulltorefresh.PullToRefreshLayout;
import com.zalmevex.zwb.model.adapter.BaseAdapterHelper;
import com.zalmevex.zwb.model.adapter.QuickAdapter;
import com.zalmevex.zwb.model.bean.CityChildBean;
import com.zalmevex.zwb.model.bean.EmptyTypeBean;
import com.zalmevex.zwb.model.bean.PartChildBan;
import com.zalmevex.zwb.model.bean.PartLoadBan;
import com.zalmevex.zwb.model.utils.ToastUtil;
import com.zalmevex.zwb.model.utils.Utils;
import com.zalmevex.zwb.model.utils.xUtilsGet;
import com.zalmevex.zwb.view.product.child.AddMatterActivity;
import com.zalmevex.zwb.view.product.child.CarDetailsActivity;
import com.zalmevex.zwb.view.product.child.SelectCityActivity;
import com.zalmevex.zwb.view.view.BottomPopWindow;
import com.tools.and.utils.from.qixin.dialog.ShowBar;
import com.zenvorix.wxb.R;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

public class CarSerchActivity extends BaseActivity {
    /**
     * Same object as this; it is set in onCreate before bindView, which uses it to build the
     * adapter.
     */
    private CarSerchActivity context;
    private PullToRefreshLayout ptrl;
    private ListView listView;
    private ImageView serchBtn;
    private View view;
    /**
     * Id of the offer whose options were last requested; showPopwindow passes it to the pop-up and
     * to the add screen.
     */
    private String emptyCarId;
    private PopupWindow popupWindow = null;
    /**
     * Kept across clicks so that the pop-up for one offer can be toggled; it is reset to null when
     * a different offer is tapped.
     */
    private BottomPopWindow popWindow;
    //下拉刷新bean
    private PartLoadBan partLoadBan;
    private List<PartChildBan> listData = new ArrayList<PartChildBan>();
    private QuickAdapter<PartChildBan> mAdapter;
    private QuickAdapter<PartLoadBan> mPopAdapter;
    /**
     * Next page to request: 1 for a new search, otherwise one past the currentPage the server last
     * reported.
     */
    private int page = 1;
    /**
     * Search mode taken from the intent, not a page number. Values 1, 2 and 3 choose the title and
     * the query; it is -1 when the extra is absent, and then no branch matches.
     */
    private int currentPage;
    private String url;
    /**
     * Read from each reply; while it is true, a pull-up finishes at once without sending a
     * request.
     */
    private boolean lastPage;
    //选择城市
    private TextView beginEdit, endEdit;
    /**
     * Empty until a city is picked; an empty value is sent as a blank name parameter.
     */
    private String beginArea;
    private String endArea;
    private CityChildBean begainBean;
    private CityChildBean endBean;

    /**
     * Created on the main thread, so the list and toast updates below run there.
     */
    public Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                // Failure path: both the refresh spinner and the load-more spinner end as failed,
                // so the pull layout is released.
                case 0:
                    ShowBar.dismissProgress(context);
                    ToastUtil.showShort(context, "没有搜索到相关路线的物流信息");
                    ptrl.refreshFinish(PullToRefreshLayout.FAIL);//  刷新后调用
                    ptrl.loadmoreFinish(PullToRefreshLayout.FAIL);// 刷新后调用
                    break;
                case 1:
                    // Both spinners are finished whichever gesture started the request.
                    ptrl.refreshFinish(PullToRefreshLayout.SUCCEED);//  刷新后调用
                    ptrl.loadmoreFinish(PullToRefreshLayout.SUCCEED);// 刷新后调用
                    String json = (String) msg.obj;
                    partLoadBan = JSON.parseObject(json, PartLoadBan.class);
                    if (partLoadBan != null) {
                        // Example: a reply with currentPage "2" sets page to 3 for the next
                        // pull-up.
                        page = Integer.parseInt(partLoadBan.getCurrentPage()) + 1;
                        listData = partLoadBan.getList();
                        lastPage = Boolean.parseBoolean(partLoadBan.getLastPage());
                        if (listData.isEmpty()) {
                            ToastUtil.showShort(context, "没有搜索到相关路线的信息");
                        }
                        // Page "1" replaces the rows, as after a new search or a pull-down; later
                        // pages are appended to the ones already shown.
                        if (partLoadBan.getCurrentPage().equals("1")) {
                            mAdapter.replaceAll(listData);
                        } else {
                            mAdapter.addAll(listData);
                        }
                    }
                    ShowBar.dismissProgress(context);
                    break;
                case 2:
                    // Reply to a row's options request, parsed as a JSON array of EmptyTypeBean;
                    // if the parse gives null, no pop-up is shown.
                    String strJson = msg.obj.toString();
                    List<EmptyTypeBean> popData = JSON.parseArray(strJson,
                            EmptyTypeBean.class);
                    if (popData != null) {
                        showPopwindow(popData);
                    }
                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            // Pairs with the unregister in onDestroy; picked cities arrive in onEventMainThread.
            EventBus.getDefault().register(this);//订阅
            // Must come before bindView, whose findViewById calls search the layout added here.
            setContentLayout(R.layout.car_serch_activity);
            context = this;
            bindView();
            setOnclick();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void getHttpData() {
        // Mode 1 adds sendType=0 to the query. Modes 1 and 2 use line type 41 and mode 3 uses 40.
        // Every mode asks for five rows per page.
        if (currentPage == 1) {
            setTitle("零担搜索");
            url = context.getString(R.string.base_url) + "appEmptyCar_findPage?page=" + page + "&pageSize=5&lineType.enumerationDetail=41"
                    + "&sendType=0&beginArea.name=" + beginArea + "&endArea.name=" + endArea;
        } else if (currentPage == 2) {
            setTitle("返程车搜索");
            url = context.getString(R.string.base_url) + "appEmptyCar_findPage?page=" + page + "&pageSize=5&lineType.enumerationDetail=41"
                    + "&beginArea.name=" + beginArea + "&endArea.name=" + endArea;
        } else if (currentPage == 3) {
            setTitle("专线搜索");
            url = context.getString(R.string.base_url) + "appEmptyCar_findPage?page=" + page + "&pageSize=5&lineType.enumerationDetail=40"
                    + "&beginArea.name=" + beginArea + "&endArea.name=" + endArea;
        }
        ShowBar.showProgress("搜索中,请稍后...", context, true);
        // The last argument, 1, tags the reply so that the handler's case 1 parses it as a page of
        // results.
        xUtilsGet.getInstance().getJson(context, handler, url, false, 1);
    }

    private void setOnclick() {
        ptrl.setOnRefreshListener(new PullToRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
                // 下拉刷新操作
                lastPage = false;
                // A pull-down restarts at page 1, so the handler replaces the list instead of
                // appending to it.
                page = 1;
                getHttpData();
            }

            // Load-more requests the stored page, which the previous reply has already advanced.
            @Override
            public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
                // 加载操作
                if (lastPage) {
                    ptrl.loadmoreFinish(PullToRefreshLayout.SUCCEED);
                } else {
                    getHttpData();
                }
            }
        });
        //查询点击事件
        serchBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The search is blocked only when both cities are empty; if just one side is
                // empty, it is sent as a blank name.
                if (beginArea.equals("") && endArea.equals("")) {
                    ToastUtil.showShort(context, "终点或起点不能为空!");
                } else {
                    // 新的查询从第一页开始
                    lastPage = false;
                    page = 1;
                    getHttpData();
                }
            }
        });
    }

    private void bindView() {
        // Falls back to -1 when the caller sent no mode.
        currentPage = getIntent().getIntExtra("currentPage", -1);
        if (currentPage == 1) {
            setTitle("零担搜索");
        } else if (currentPage == 2) {
            setTitle("返程车搜索");
        } else if (currentPage == 3) {
            setTitle("专线搜索");
        }
        beginArea = "";
        endArea = "";
        ptrl = ((PullToRefreshLayout) findViewById(R.id.refresh_view));
        listView = (ListView) findViewById(R.id.content_view);
        serchBtn = (ImageView) findViewById(R.id.serchBtn);
        beginEdit = (TextView) findViewById(R.id.beginEdit);
        beginEdit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The msg extra "start" or "end" matches the tags onEventMainThread checks to
                // decide which field the picked city fills.
                startActivity(new Intent(CarSerchActivity.this, SelectCityActivity.class).putExtra("msg", "start"));
            }
        });
        endEdit = (TextView) findViewById(R.id.purposeEdit);
        endEdit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(CarSerchActivity.this, SelectCityActivity.class).putExtra("msg", "end"));
            }
        });
        // The handler later reassigns listData; rows are changed through replaceAll and addAll,
        // not through this reference.
        mAdapter = new QuickAdapter<PartChildBan>(context, R.layout.proload_item, listData) {
            @Override
            protected void convert(BaseAdapterHelper helper, final PartChildBan item) {
                helper.setText(R.id.logistics, item.getName());
                helper.setText(R.id.tv_time_goods, "发布时间:" + Utils.getInstance().formatDateTime(item.getBeginTime()));
                helper.setText(R.id.lv, "[" + item.getLv() + "]");
                // Mode 3 rows hide the second block and show only the route. Other modes also fill
                // length, car type and line type, plus a label picked by sendType: "0" gives the
                // first label, any other value the second.
                if (currentPage == 3) {
                    helper.getView(R.id.relative2).setVisibility(View.GONE);
                    helper.setText(R.id.tv_starttostop_goods, item.getBeginArea() + "" + "  -> " + item.getEndArea());
                } else {
                    helper.setText(R.id.tv_starttostop_goods, item.getBeginArea() + "" + "  -> " + item.getEndArea());
                    helper.setText(R.id.goods_name_s, "　" + item.getLength() + "　" + item.getCarTypeName());
                    helper.setText(R.id.goods_type_s, item.getLineType());
                    if (item.getSendType().equals("0")) {
                        helper.setText(R.id.tv_need_cartype_s, "零担");
                    } else {
                        helper.setText(R.id.tv_need_cartype_s, "整车");
                    }
                }
                // Tapping the row body opens the details screen for the offer, keyed by its
                // emptyCarId.
                helper.getView(R.id.relativeLayout).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        //空车报价明细页
                        startActivity(new Intent(context, CarDetailsActivity.class).putExtra("emptyCarId", item.getEmptyCarId()));
                    }
                });
                helper.getView(R.id.tv_order_receiving).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(final View view) {
                        // The check runs before emptyCarId is overwritten. Tapping a different
                        // offer drops the old pop-up so it is rebuilt with the new id, while
                        // tapping the same offer reuses it.
                        if (!item.getEmptyCarId().equals(emptyCarId)) popWindow = null;// 换车时重建弹窗
                        emptyCarId = item.getEmptyCarId();
                        String url = context.getString(R.string.base_url) + "appDemand_findByType?logistics.logisticsId=" + Utils.getInstance().getlogisticsId()
                                + "&emptyCar.emptyCarId=" + item.getEmptyCarId();
                        // Tag 2 sends the reply through the handler to showPopwindow.
                        xUtilsGet.getInstance().getJson(context, handler, url, false, 2);
                    }
                });
            }
        };
        listView.setAdapter(mAdapter);
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);//解除订阅
        super.onDestroy();
    }

    /**
     * Picked cities arrive here on the main thread; the event's msg tag decides whether the start
     * or end city is set, and any other tag is ignored.
     */
    public void onEventMainThread(CityChildBean event) {
        if (event != null) {
            if (event.getMsg().equals("start")) {
                begainBean = event;
                beginArea = event.getCityName();
                beginEdit.setText(begainBean.getCityName());
            } else if (event.getMsg().equals("end")) {
                endBean = event;
                endArea = event.getCityName();
                endEdit.setText(endBean.getCityName());
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    //添加货源弹窗
    private void showPopwindow(List<EmptyTypeBean> popData) {
        // Each call does one of three things. The first call for an offer builds the pop-up with
        // the data and id and attaches the add-button listener. A call while the pop-up is showing
        // dismisses it. Any other call shows it at the bottom, dims the window and loads the new
        // data.
        if (popWindow == null) {
            popWindow = new BottomPopWindow(this, listView, popData, emptyCarId);
            // 设置Popwindow的结果监听
            popWindow.setAddBtnOnClickListener(new BottomPopWindow.AddBtnOnClickListener() {
                @Override
                public void onClick(View v) {
                    // emptyCarId is read when the button is pressed, so the add screen gets the id
                    // of the offer current at that moment.
                    startActivity(new Intent(context, AddMatterActivity.class).putExtra("emptyCarId", emptyCarId));
                    Utils.getInstance().setWindowAlpha1f(CarSerchActivity.this);
                    popWindow.dismiss();
                }
            });
        } else if (popWindow != null && popWindow.isShowing()) {
            popWindow.dismiss();
        } else {
            // popData is loaded into the rows only on this path; a newly built pop-up gets its
            // data through the constructor.
            popWindow.showAtLocation(listView, Gravity.BOTTOM, 0, 0);
            Utils.getInstance().setWindowAlpha(CarSerchActivity.this);
            popWindow.replaceAll(popData);
        }
    }
}
