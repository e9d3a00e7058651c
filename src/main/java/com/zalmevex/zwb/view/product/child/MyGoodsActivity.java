/*
 * Lists the logistics account's own goods-source demands five at a time, with pull-to-refresh and
 * load-more paging, and lets the user open a demand's details or add a new one. onResume and a
 * pull-down reset paging to page 1 and call getHttpData, while a pull-up raises currentPage and
 * calls it again. getHttpData sends the request with handler as the callback, and handler turns
 * each reply into adapter updates or a failure state. currentPage and lastPage are shared between
 * the listeners and handler, so the handler can roll back a page whose request failed.
 */
package com.zalmevex.zwb.view.product.child;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.jingchen.pulltorefresh.PullToRefreshLayout;
import com.zalmevex.view.logistics.DemandDetailsActivity;
import com.zalmevex.zwb.BaseActivity;
import com.zalmevex.zwb.model.adapter.BaseAdapterHelper;
import com.zalmevex.zwb.model.adapter.QuickAdapter;
import com.zalmevex.zwb.model.appcation.UserInfo;
import com.zalmevex.zwb.model.bean.GoodsListBean;
import com.zalmevex.zwb.model.bean.MyGoodsBean;
import com.zalmevex.zwb.model.utils.Utils;
import com.zalmevex.zwb.model.utils.xUtilsGet;
import com.tools.and.utils.from.qixin.dialog.ShowBar;
import com.zenvorix.wxb.R;

import java.util.LinkedList;
import java.util.List;

//我的货源（物流界面）
public class MyGoodsActivity extends BaseActivity
{
    /**
     * The activity itself, used as the Context for requests, the progress bar and the adapter.
     */
    private MyGoodsActivity context;
    private TextView btn_right;
    /**
     * Starting list handed to the adapter; the handler later points this field at each parsed
     * page.
     */
    private List<GoodsListBean> listData = new LinkedList<GoodsListBean>();
    private QuickAdapter<GoodsListBean> mAdapter;
    private ListView listView;
    private MyGoodsBean goodsBean;
    private PullToRefreshLayout ptrl;
    private ImageView iv_noresource;
    private UserInfo userInfo;
    /**
     * Set from the server's lastPage flag; while true, a pull-up only closes the load-more state
     * and shows a toast.
     */
    private boolean lastPage;
    /**
     * 1-based page number sent as the page parameter; load-more raises it and a failed request
     * lowers it again.
     */
    private int currentPage = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        try
        {
            userInfo = (UserInfo) getApplication();
            setContentLayout(R.layout.pro_load_fragmnt);
            context = this;
            bindView();
            setOnclick();
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    @Override
    protected void onResume()
    {
        super.onResume();
        // Resetting here reloads page 1 on first display and again whenever the user returns, such
        // as from the add screen, so the list reflects new demands.
        lastPage = false;
        currentPage = 1;
        getHttpData();
    }

    private void getHttpData()
    {
        // Five rows per page, filtered by the logged-in logistics id; with currentPage 3 the query
        // asks for page=3&pageSize=5.
        String url = context.getString(R.string.base_url) + "appDemand_findByLogistics?page=" + currentPage + "&pageSize=5&logistics.logisticsId=" + userInfo.getLogisticsId();
        // Passes 1 as the tag for this list request; handler reads list replies in its case 1
        // branch.
        xUtilsGet.getInstance().getJson(context, handler, url, false, 1);
    }

    public Handler handler = new Handler()
    {
        @Override
        public void handleMessage(Message msg)
        {
            switch (msg.what)
            {
                // Failure path: the placeholder appears only if nothing is listed yet, so rows
                // from earlier pages stay visible.
                case 0:
                    ShowBar.dismissProgress(context);
                    if (listData.isEmpty())
                    {
                        iv_noresource.setVisibility(View.VISIBLE);
                    }
                    // Undoes the increment from onLoadMore: a failed request for page 3 leaves
                    // currentPage at 2, so the next pull-up asks for page 3 again. Page 1 is never
                    // decremented.
                    if (currentPage > 1) currentPage--;
                    ptrl.refreshFinish(PullToRefreshLayout.FAIL);
                    ptrl.loadmoreFinish(PullToRefreshLayout.FAIL);
                    break;
                case 1:
                    // Both finish calls are made because the reply does not say whether a refresh
                    // or a load-more started it.
                    ptrl.refreshFinish(PullToRefreshLayout.SUCCEED);
                    ptrl.loadmoreFinish(PullToRefreshLayout.SUCCEED);
                    goodsBean = JSON.parseObject((String) msg.obj, MyGoodsBean.class);
                    if (goodsBean != null)
                    {
                        // Holds the page's rows; the adapter's own list changes only through
                        // replaceAll or addAll below.
                        listData = goodsBean.getList();
                        if (listData.isEmpty())
                        {
                            iv_noresource.setVisibility(View.VISIBLE);
                            // An empty first page clears stale rows by replacing them with the
                            // empty list; an empty later page leaves the existing rows in place.
                            if (goodsBean.getFirstPage().equals("true"))
                            {
                                mAdapter.replaceAll(listData);
                            }
                        } else
                        {
                            iv_noresource.setVisibility(View.GONE);
                            // Boolean.parseBoolean yields true only for the text "true", ignoring
                            // case, so a missing flag counts as not the last page.
                            lastPage = Boolean.parseBoolean(goodsBean.getLastPage());
                            // Page "1" replaces the rows, as after a refresh; page "2" appends its
                            // up-to-five rows after those already shown.
                            if (goodsBean.getCurrentPage().equals("1"))
                            {
                                mAdapter.replaceAll(listData);
                            } else
                            {
                                mAdapter.addAll(listData);
                            }
                        }
                    }
                    // Dismisses the progress bar shown in bindView, whether or not the reply
                    // parsed.
                    ShowBar.dismissProgress(context);
                    break;
                default:
                    break;
            }
        }
    };

    private void setOnclick()
    {
        ptrl.setOnRefreshListener(new PullToRefreshLayout.OnRefreshListener()
        {
            @Override
            public void onRefresh(PullToRefreshLayout pullToRefreshLayout)
            {
                lastPage = false;
                currentPage = 1;
                getHttpData();
            }

            @Override
            public void onLoadMore(PullToRefreshLayout pullToRefreshLayout)
            {
                // Skips the request past the end, but the layout is still told the load finished.
                if (lastPage)
                {
                    ptrl.loadmoreFinish(PullToRefreshLayout.SUCCEED);
                    Toast.makeText(MyGoodsActivity.this, "暂无更多消息", Toast.LENGTH_LONG).show();
                } else
                {
                    // Advances before requesting so getHttpData sends the next page; the failure
                    // path undoes this.
                    currentPage = currentPage + 1;
                    getHttpData();
                }
            }
        });
    }

    private void bindView()
    {
        setTitle("我的货源");
        btn_right = getbtn_right();
        btn_right.setText("增加");
        btn_right.setTextColor(getResources().getColor(R.color.colorchengse));
        btn_right.setVisibility(View.VISIBLE);
        // Shown before the first request; the handler dismisses it on both success and failure.
        ShowBar.showProgress("加载中...", context, true);
        ptrl = ((PullToRefreshLayout) findViewById(R.id.refresh_view));
        iv_noresource = (ImageView) findViewById(R.id.iv_noresource);
        listView = (ListView) findViewById(R.id.content_view);
        // Each row shows the formatted time, the route as "begin  -> end", the goods name, the
        // goods type and the required car type.
        mAdapter = new QuickAdapter<GoodsListBean>(context, R.layout.my_goods_item, listData)
        {
            @Override
            protected void convert(BaseAdapterHelper helper, final GoodsListBean item)
            {
                helper.setText(R.id.data, Utils.getInstance().formatDateTime(item.getTime()));
                helper.setText(R.id.tv_starttostop_goods, item.getBeginArea() + "  -> " + item.getEndArea());
                helper.setText(R.id.goods_name_s, item.getGoodsName());
                helper.setText(R.id.goods_type_s, item.getGoodsType());
                helper.setText(R.id.tv_need_cartype_s, item.getCarType());
                helper.getView(R.id.relativeLayout).setOnClickListener(new View.OnClickListener()
                {
                    @Override
                    public void onClick(View v)
                    {
                        // Opens the demand's details with an empty DemandType and IsShowBtn false,
                        // passing the demand id and the raw time.
                        startActivity(new Intent(context, DemandDetailsActivity.class).putExtra("DemandId", item.getDemandId()).putExtra("DemandType", "").putExtra("time", item.getTime()).putExtra("IsShowBtn", false));
                    }
                });
            }
        };
        btn_right.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                Intent intent = new Intent(context, Add_NewGoodsSource.class);
                // Passes the logistics id under the key demand.logistics.logisticsId for the add
                // screen.
                intent.putExtra("demand.logistics.logisticsId", userInfo.getLogisticsId());
                startActivity(intent);
            }
        });
        listView.setAdapter(mAdapter);
    }

}
