/*
 * Lists the logistics account's cars five per page, with pull-to-refresh and load-more, and
 * dispatches a tapped car to the order whose id arrived in the getOrderNum extra. init reads that
 * id, builds the adapter and requests page 1, and setLister wires paging to the same initData
 * request. One handler takes both kinds of reply: list pages update the adapter and paging state,
 * while a dispatch reply reports success or failure and closes the screen on success. Tapping a
 * row opens a confirmation dialog, and only its positive button sends the dispatch request.
 */
package com.zalmevex.zwb.view.product.child;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;

import com.alibaba.fastjson.JSON;
import com.jingchen.pulltorefresh.PullToRefreshLayout;
import com.zalmevex.zwb.BaseActivity;
import com.zalmevex.zwb.model.adapter.BaseAdapterHelper;
import com.zalmevex.zwb.model.adapter.QuickAdapter;
import com.zalmevex.zwb.model.appcation.UserInfo;
import com.zalmevex.zwb.model.bean.Car_Datils;
import com.zalmevex.zwb.model.bean.Car_Datils_Info;
import com.zalmevex.zwb.model.utils.xUtilsGet;
import com.tools.and.utils.from.qixin.dialog.ShowBar;
import com.zenvorix.wxb.R;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class SelectCarActivity extends BaseActivity
{
    private ImageView iv_noresource;
    private UserInfo userInfo;
    private ListView listView;
    private int currentPage = 1;
    private QuickAdapter<Car_Datils> adapter;
    /**
     * Backing list the adapter is built with; the handler later reassigns this field to each
     * parsed page, and rows reach the adapter only via replaceAll or addAll.
     */
    private List<Car_Datils> listdata;
    private PullToRefreshLayout ptr;
    private Car_Datils_Info car_Datils_Info;
    /**
     * Taken from each parsed page's lastPage text; when true, a pull-up finishes without a
     * request.
     */
    private boolean lastPage;
    /**
     * Order the chosen car is sent to; it is read once in init and used in every dispatch request.
     */
    private String orderId;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentLayout(R.layout.manager_car_activity);
        setTitle("选择派车");
        init();
        setLister();
    }

    private void init()
    {
        orderId = getIntent().getStringExtra("getOrderNum");
        iv_noresource = (ImageView) findViewById(R.id.iv_noresource);
        userInfo = (UserInfo) getApplication();
        listdata = new ArrayList<>();
        // Shown before the first page is requested; the handler's failure and list branches
        // dismiss it.
        ShowBar.showProgress("请稍后...", this, true);
        ptr = (PullToRefreshLayout) findViewById(R.id.refresh_view);
        listView = (ListView) findViewById(R.id.content_view);
        adapter = new QuickAdapter<Car_Datils>(SelectCarActivity.this, R.layout.manager_car_item, listdata)
        {
            @Override
            protected void convert(BaseAdapterHelper helper, final Car_Datils item)
            {
                helper.setText(R.id.tv_number, item.getCarNumber());
                helper.getView(R.id.rl).setOnClickListener(new View.OnClickListener()
                {
                    @Override
                    public void onClick(View v)
                    {
                        // Type and number are passed only for the dialog text; carId is what the
                        // dispatch request sends.
                        showDispatchDialog(item.getCarType(), item.getCarNumber(), item.getCarId());
                    }
                });
            }
        };
        // Requests page 1 right after the adapter exists, so the reply has an adapter to feed rows
        // into.
        initData();
        listView.setAdapter(adapter);
    }

    private void setLister()
    {
        ptr.setOnRefreshListener(new PullToRefreshLayout.OnRefreshListener()
        {
            @Override
            public void onRefresh(PullToRefreshLayout pullToRefreshLayout)
            {
                // Resets both paging fields before reloading, so a refresh after reaching the end
                // can page forward again.
                currentPage = 1;
                lastPage = false;
                initData();
            }

            @Override
            public void onLoadMore(PullToRefreshLayout pullToRefreshLayout)
            {
                if (lastPage)
                {
                    // Only closes the load-more state, with no request and no message once the end
                    // has been reached.
                    ptr.loadmoreFinish(PullToRefreshLayout.SUCCEED);
                } else
                {
                    // Advances first so initData asks for the next page; a failed list request
                    // steps it back.
                    currentPage++;
                    initData();
                }
            }
        });
    }

    private void initData()
    {
        // Five cars per page, filtered by the logistics id; currentPage 2 gives Page=2&pageSize=5.
        String httpGetListUrl = getResources().getString(R.string.base_url)
                + "appCar_findCar?Page=" + currentPage + "&pageSize=5&logistics.logisticsId=" + userInfo.getLogisticsId();
        // Passes 1 here and 2 for the dispatch request; handler has its list branch under case 1
        // and its dispatch branch under case 2.
        xUtilsGet.getInstance().getJson(SelectCarActivity.this, handler, httpGetListUrl, false, 1);
    }

    private Handler handler = new Handler()
    {
        @Override
        public void handleMessage(Message msg)
        {
            switch (msg.what)
            {
                case 0:
                    ShowBar.dismissProgress(SelectCarActivity.this);
                    // Rolls back only when arg1 is 1 and a later page was requested: with
                    // currentPage 3 it becomes 2, so the next pull-up asks for page 3 again.
                    if (msg.arg1 == 1 && currentPage > 1) currentPage--;
                    ptr.refreshFinish(PullToRefreshLayout.FAIL);
                    ptr.loadmoreFinish(PullToRefreshLayout.FAIL);
                    break;
                case 1:
                    // Only the refresh state is finished here; the load-more state is finished
                    // after the adapter update at the end of this branch.
                    ptr.refreshFinish(PullToRefreshLayout.SUCCEED);
                    car_Datils_Info = JSON.parseObject(msg.obj.toString(), Car_Datils_Info.class);
                    if (car_Datils_Info != null)
                    {
                        // Read before the empty check, so an empty page still updates the flag;
                        // parseBoolean gives false for anything but "true", ignoring case.
                        lastPage = Boolean.parseBoolean(car_Datils_Info.getLastPage());
                        listdata = car_Datils_Info.getList();
                        // An empty page shows the placeholder but leaves the adapter's existing
                        // rows untouched, except an empty page 1, which clears them.
                        if (listdata.isEmpty())
                        {
                            iv_noresource.setVisibility(View.VISIBLE);
                            if (car_Datils_Info.getCurrentPage().equals("1"))
                            {
                                adapter.replaceAll(listdata);
                            }
                        } else
                        {
                            iv_noresource.setVisibility(View.GONE);
                            // Page "1" replaces the rows, as on the first load or after a refresh;
                            // any other page appends below the rows already shown.
                            if (car_Datils_Info.getCurrentPage().equals("1"))
                            {
                                adapter.replaceAll(listdata);
                            } else
                            {
                                adapter.addAll(listdata);
                            }
                        }
                    }
                    ShowBar.dismissProgress(SelectCarActivity.this);
                    ptr.loadmoreFinish(PullToRefreshLayout.SUCCEED);
                    break;
                case 2:
                    try
                    {
                        // Dispatch reply: a state of "true" shows a success toast and finishes the
                        // screen; any other value only shows the failure toast and keeps the list
                        // open for another choice.
                        JSONObject jsonObjectPutData = new JSONObject(msg.obj.toString());
                        String state = jsonObjectPutData.getString("state");
                        if (state.equals("true"))
                        {
                            ToastInfo("派车成功");
                            finish();
                        } else
                        {
                            ToastInfo("派车失败");
                        }
                    }
                    catch (JSONException e)
                    {
                        e.printStackTrace();
                    }
                    break;
                default:
                    break;
            }
        }
    };


    private void showDispatchDialog(String carType, String carNumber, final String carids)
    {
        AlertDialog.Builder builder = new AlertDialog.Builder(SelectCarActivity.this);
        builder.setTitle("提示");
        // The message puts the car type and plate number on separate lines for the user to
        // confirm.
        builder.setMessage("是否选择派出这辆车?" + "\n车辆类型:" + carType + "\n车牌号:" + carNumber);
        builder.setPositiveButton("确定", new DialogInterface.OnClickListener()
        {
            @Override
            public void onClick(DialogInterface dialog, int which)
            {
                // Only confirming sends the request; carids is final so this listener can use it.
                doHttpData(carids);
            }
        });
        builder.setNegativeButton("取消", new DialogInterface.OnClickListener()
        {
            @Override
            public void onClick(DialogInterface dialog, int which)
            {
                dialog.dismiss();
            }
        });
        builder.create().show();
    }

    public void doHttpData(String carids)
    {
        // Sends the order id and the chosen car's id as carids.
        String httpPutListUrl = getResources().getString(R.string.base_url) + "appOrder_sendCarMethod?orderId=" + orderId + "&carids=" + carids;
        xUtilsGet.getInstance().getJson(SelectCarActivity.this, handler, httpPutListUrl, false, 2);
    }
}
