/*
 * Lists the cars of one logistics account in a pull-to-refresh list, five per page, and hands the
 * tapped car's number and id back to the caller through setResult. Each onResume loads page 1.
 * Pulling down reloads page 1, and pulling up asks for the next page unless the last reply said it
 * was the last. Replies reach the handler as what 1 on success or 0 on failure; page "1" replaces
 * the rows and later pages are appended.
 */
package com.zalmevex.zwb.view.about;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.jingchen.pulltorefresh.PullToRefreshLayout;
import com.zalmevex.zwb.BaseActivity;
import com.zalmevex.zwb.model.adapter.BaseAdapterHelper;
import com.zalmevex.zwb.model.adapter.QuickAdapter;
import com.zalmevex.zwb.model.appcation.UserInfo;
import com.zalmevex.zwb.model.bean.Car_Datils;
import com.zalmevex.zwb.model.bean.Car_Datils_Info;
import com.zalmevex.zwb.model.utils.xUtilsGet;
import com.zalmevex.zwb.view.product.child.AddCarSourceActivity;
import com.tools.and.utils.from.qixin.dialog.ShowBar;
import com.zenvorix.wxb.R;

import java.util.ArrayList;
import java.util.List;

public class CarNumberListViewActivity extends BaseActivity {

    private ListView lv;
    private Car_Datils_Info car_Datils_Info;
    private PullToRefreshLayout ptr;
    /**
     * The page sent in the next request; load-more increments it before asking.
     */
    private int currentPage = 1;
    private List<Car_Datils> listdata;
    private QuickAdapter<Car_Datils> adapter;
    /**
     * Copied from each reply; while true, pulling up ends without a request.
     */
    private boolean lastPage;
    private CarNumberListViewActivity context;
    private UserInfo ui;
    private String userID;
    private Car_Datils cd;
    private ImageView iv;
    private TextView tv_carnumber;
    private TextView tv_username;
    private TextView tv_tel;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentLayout(R.layout.activity_carid_listview);
        setTitle("车牌号选择");
        tv_carnumber = (TextView) findViewById(R.id.tv_carnumber);
        tv_username = (TextView) findViewById(R.id.tv_username);
        tv_tel = (TextView) findViewById(R.id.tv_tel);
        init();
        setLister();

    }

    private void initData() {
        // The page size is fixed at 5 and the account id comes from the intent extra.
        String url = getResources().getString(R.string.base_url) + "appCar_findCar?Page=" + currentPage + "&pageSize=5" + "&logistics.logisticsId=" + userID;
        xUtilsGet.getInstance().getJson(CarNumberListViewActivity.this, handler, url, false, 1);
        System.out.println(url);
    }

    private void setLister() {
        ptr.setOnRefreshListener(new PullToRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
                currentPage = 1;
                lastPage = false;
                initData();
            }

            @Override
            public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
                if (lastPage) {
                    // On the last page the load-more spinner is closed at once, with no request.
                    ptr.loadmoreFinish(PullToRefreshLayout.SUCCEED);
                } else {
                    currentPage++;
                    initData();
                }
            }
        });
    }

    private void init() {
        iv = (ImageView) findViewById(R.id.iv_noresource);
        Intent intent = getIntent();
        // The caller passes the account id under the key "logistics.logisticsId"; if it is absent,
        // the query carries "null".
        userID = intent.getStringExtra("logistics.logisticsId");
        listdata = new ArrayList<>();
        // The progress dialog stays up until the handler dismisses it on success or failure.
        ShowBar.showProgress("请稍后...", this, true);
        ptr = ((PullToRefreshLayout) findViewById(R.id.refresh_view));
        lv = (ListView) findViewById(R.id.content_view);
        adapter = new QuickAdapter<Car_Datils>(this, R.layout.activity_carid_listview_item, listdata) {
            @Override
            protected void convert(BaseAdapterHelper helper, final Car_Datils item) {
                helper.setText(R.id.tv_carnumber, item.getCarNumber());
                helper.setText(R.id.tv_username, item.getCarUserName());
                helper.setText(R.id.tv_tel, item.getUserNumber());

                helper.getView(R.id.rella).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The Intent only carries the result back; with RESULT_OK the caller gets
                        // carNumber and carId in its activity result, and this screen closes.
                        Intent intent = new Intent(CarNumberListViewActivity.this, AddCarSourceActivity.class);
                        intent.putExtra("carNumber", item.getCarNumber());
                        intent.putExtra("carId", item.getCarId());
                        setResult(RESULT_OK, intent);
                        finish();
                    }
                });
            }
        };
        lv.setAdapter(adapter);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Loads on every resume from page 1, so its rows replace the ones shown.
        currentPage = 1;
        lastPage = false;
        initData();
    }

    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    // Both refreshFinish and loadmoreFinish are called on every success, so
                    // whichever gesture started the load is ended.
                    ptr.refreshFinish(PullToRefreshLayout.SUCCEED);

                    car_Datils_Info = JSON.parseObject(msg.obj.toString(), Car_Datils_Info.class);
                    if (car_Datils_Info != null) {
                        lastPage = Boolean.parseBoolean(car_Datils_Info.getLastPage());
                        listdata = car_Datils_Info.getList();
                        // An empty page shows the no-resource image and leaves the rows already in
                        // the adapter unchanged.
                        if (listdata.isEmpty()) {
                            iv.setVisibility(View.VISIBLE);
                        } else {
                            iv.setVisibility(View.GONE);
                            // The page number is compared as a string from the reply: "1" replaces
                            // all rows, and any other page, such as "2" after a pull-up, is
                            // appended.
                            if (car_Datils_Info.getCurrentPage().equals("1")) {
                                adapter.replaceAll(listdata);
                            } else {
                                adapter.addAll(listdata);
                            }
                        }

                    }
                    ShowBar.dismissProgress(CarNumberListViewActivity.this);
                    ptr.loadmoreFinish(PullToRefreshLayout.SUCCEED);
                    break;
                // On failure the progress dialog closes and both gestures end as FAIL, and the
                // rows stay as they were.
                case 0:
                    ShowBar.dismissProgress(CarNumberListViewActivity.this);
                    ptr.refreshFinish(PullToRefreshLayout.FAIL);
                    ptr.loadmoreFinish(PullToRefreshLayout.FAIL);
                    break;
            }
        }
    };

}
