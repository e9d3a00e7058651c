/*
 * Shows the logged-in logistics account's car sources as a paged list, five rows per request, with
 * pull-down refresh and pull-up load-more. getData and initData both send a GET request with the
 * page number and the logisticsId through xUtilsGet. The reply comes back to handler, which parses
 * it into a CarSource. It then replaces the rows when the server reports page "1", or appends them
 * for a later page. currentPage and lastPage are shared by the pull listeners, handler and
 * onResume, and decide which page is asked for next and whether load-more sends anything.
 */
package com.zalmevex.zwb.view.about;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.jingchen.pulltorefresh.PullToRefreshLayout;
import com.zalmevex.zwb.BaseActivity;
import com.zalmevex.zwb.model.adapter.BaseAdapterHelper;
import com.zalmevex.zwb.model.adapter.QuickAdapter;
import com.zalmevex.zwb.model.bean.CarSource;
import com.zalmevex.zwb.model.bean.CarSource_list;
import com.zalmevex.zwb.model.utils.Utils;
import com.zalmevex.zwb.model.utils.xUtilsGet;
import com.zalmevex.zwb.view.product.child.AddCarSourceActivity;
import com.zalmevex.zwb.view.product.child.CarDetailsActivity;
import com.zenvorix.wxb.R;

import java.util.ArrayList;
import java.util.List;

public class CarsourceActivity extends BaseActivity {

	private Context context;
	private ListView lv_carsource;
	private PullToRefreshLayout ptrl;
	private CarSource carSource;
	private QuickAdapter<CarSource_list>adapter;

	/**
	 * Set from the server's lastPage flag on each non-empty page, and cleared on refresh or
	 * resume; while it is true, pulling up for more sends no request.
	 */
	private boolean lastPage=false;
	/**
	 * 1-based page number sent as the page parameter; load-more increments it, while refresh and
	 * onResume reset it to 1.
	 */
	private int currentPage=1;
	private ImageView iv_noresource;
	/**
	 * Holds the rows of the most recently parsed page, not every row shown; it starts as the empty
	 * list the adapter is built with.
	 */
	private List<CarSource_list> list=null;

	/**
	 * Receives getJson's results: what 0 is handled as a failed request, and what 1 carries the
	 * response JSON in obj. Both cases end any running refresh and load-more animations so the
	 * pull layout does not stay in its loading state.
	 */
	Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
				case 0:
					// list here is the last page received, so the empty image appears only when
					// nothing has loaded yet or the last page came back empty.
					if(list.isEmpty()){
						iv_noresource.setVisibility(View.VISIBLE);
					}
					ptrl.refreshFinish(PullToRefreshLayout.FAIL);
					ptrl.loadmoreFinish(PullToRefreshLayout.FAIL);
					break;
				case 1:
					ptrl.refreshFinish(PullToRefreshLayout.SUCCEED);
					ptrl.loadmoreFinish(PullToRefreshLayout.SUCCEED);

					String json = (String) msg.obj;
					carSource = JSON.parseObject(json,CarSource.class);
					list=  carSource.getList();
					if(list.isEmpty()){
						iv_noresource.setVisibility(View.VISIBLE);
						// An empty first page clears the adapter; an empty later page returns
						// early, which keeps the rows already shown and leaves lastPage as it was.
						if(currentPage==1){
							adapter.replaceAll(list);
							adapter.notifyDataSetChanged();
						}
						return;
					}else{
						iv_noresource.setVisibility(View.GONE);
					}

					// Boolean.parseBoolean gives true only for the text true in any letter case;
					// null or any other value gives false, so further pages can still be
					// requested.
					lastPage =Boolean.parseBoolean(carSource.getLastPage());

					if (list!=null) {
						// Replace or append is chosen from the page number the server echoes, not
						// from currentPage: a reply for page "1" replaces all rows, while a reply
						// for page "3" adds its five or fewer rows after the existing ones.
						if(carSource.getCurrentPage().equals("1")){
							adapter.replaceAll(list);
						}else{
							adapter.addAll(list);
						}
					}
					break;
				default:
					break;
			}
		};
	};
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentLayout(R.layout.carsource_activity);
		context=this.getApplicationContext();
		init();
		setOnClic();
		getData();

	}

	private void setOnClic() {
		ptrl.setOnRefreshListener(new PullToRefreshLayout.OnRefreshListener() {

			// Pull-down starts over from page 1 and clears lastPage so that load-more works again.
			public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
				lastPage=false;
				currentPage = 1;
				getData();
			}

			public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
				// On the last page, load-more is ended as successful without a request, and
				// currentPage is not advanced.
				if(lastPage){
					ptrl.loadmoreFinish(PullToRefreshLayout.SUCCEED);
				}else{
					currentPage++;
					getData();
				}
			}
		});
	}

	/**
	 * Builds the GET URL, e.g. for page 2: base_url +
	 * appEmptyCar_findByLogis?page=2&pageSize=5&logistics.logisticsId=<id>, and passes it to
	 * xUtilsGet along with handler, which receives the reply.
	 */
	private void getData() {
		String uri =new StringBuilder().append(getResources().getString(R.string.base_url)).append("appEmptyCar_findByLogis?page=").append(currentPage)
				.append("&pageSize=5&logistics.logisticsId=")	.append(Utils.getlogisticsId()).toString();
		xUtilsGet.getInstance().getJson(this, handler, uri, false,1);
	}

	private void init() {
		setTitle("我的车源");
		TextView tv_right = getbtn_right();
		tv_right.setText("增加");
		tv_right.setVisibility(View.VISIBLE);
		tv_right.setTextColor(getResources().getColor(R.color.colorchengse));
		// The right title button opens AddCarSourceActivity; when the user comes back, onResume
		// reloads page 1.
		tv_right.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(CarsourceActivity.this, AddCarSourceActivity.class);
				startActivity(intent);
			}
		});
		lv_carsource=(ListView)findViewById(R.id.lv_carssource_order);
		ptrl = (PullToRefreshLayout) findViewById(R.id.refresh_view);
		iv_noresource = (ImageView)findViewById(R.id.iv_noresource);
		list = new ArrayList<CarSource_list>();
		adapter = new QuickAdapter<CarSource_list>(this, R.layout.carsource_listview,list) {
			@Override
			protected void convert(BaseAdapterHelper helper, final CarSource_list item) {

				helper.setText(R.id.tv_starttostop_goods,   item.getBeginArea()+"->"+item.getEndArea());
				helper.setText(R.id.tv_time_goods, item.getBeginTime());
				helper.setText(R.id.goods_name_s, item.getCarTypeName());
				helper.setText(R.id.goods_type_s, item.getLineType());
				// A sendType of "1" is shown as 整车, and every other value as 零担.
				if(item.getSendType().equals("1")){
					helper.setText(R.id.tv_need_cartype_s,"整车");
				}else{
					helper.setText(R.id.tv_need_cartype_s, "零担");
				}

				// Tapping a row opens CarDetailsActivity with that row's emptyCarId and btnshow
				// set to true.
				helper.setOnClickListener(R.id.relativelayout1, new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						startActivity(new Intent(CarsourceActivity.this, CarDetailsActivity.class).putExtra("emptyCarId",item.getEmptyCarId()).putExtra("btnshow",true));
					}
				});
			}
		};
		lv_carsource.setAdapter(adapter);
	}
	/**
	 * Fills a ViewHolder with the views of one carsource_listview row; Myadapter calls it when it
	 * inflates a new row.
	 */
	public void initView(View convertView, ViewHolder holder) {
		holder.tv_starttostop_goods =(TextView)convertView.findViewById(R.id.tv_starttostop_goods);
		holder.relativelayout=(RelativeLayout) convertView.findViewById(R.id.relativelayout1);
		holder.tv_time_goods = (TextView)convertView.findViewById(R.id.tv_time_goods);
		holder.goods_name_s =  (TextView)convertView.findViewById(R.id.goods_name_s);
		holder.goods_type_s = (TextView)convertView.findViewById(R.id.goods_type_s);
		holder.tv_need_cartype_s = (TextView)convertView.findViewById(R.id.tv_need_cartype_s);
	}

	/**
	 * Returns "" for null, for an empty string or for the literal text "null", and otherwise
	 * returns the string unchanged.
	 */
	private String checkNull(String str) {
		if (str == null||str.isEmpty()||"null".equals(str)) {
			str = "";
		}
		return str;
	}

	@Override
	protected void onResume() {
		super.onResume();
		// This also runs after onCreate, so the first launch sends two requests for page 1. It
		// reloads from page 1, so its rows replace the ones shown.
		currentPage = 1;
		lastPage = false;
		initData();
	}
	/**
	 * Sends the same request as getData, for whatever currentPage the caller has set.
	 */
	private void initData() {
		// Requests currentPage: on page 1 the rows are replaced, and a later page is appended.
		String uri =new StringBuilder().append(getResources().getString(R.string.base_url)).append("appEmptyCar_findByLogis?page=").append(currentPage)
				.append("&pageSize=5&logistics.logisticsId=")	.append(Utils.getlogisticsId()).toString();
		xUtilsGet.getInstance().getJson(this, handler, uri, false,1);
	}


	/**
	 * Adapter that reads rows straight from one CarSource's list; getItem and getItemId both
	 * return the position itself.
	 */
	class Myadapter extends BaseAdapter {
		private CarSource carSource;
		public Myadapter(CarSource carSource) {
			this.carSource=carSource;
		}
		@Override
		public int getCount() {
			return carSource.getList().size();
		}
		@Override
		public Object getItem(int position) {
			return position;
		}
		@Override
		public long getItemId(int position) {
			return position;
		}
		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			// Rows are bound only when a new view is inflated; a recycled convertView is returned
			// as it is, with its holder taken from the tag.
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = LayoutInflater.from(getApplicationContext())
						.inflate(R.layout.carsource_listview, parent,false);
				initView(convertView, holder);
				holder.tv_starttostop_goods.setText(carSource.getList().get(position).getBeginArea()+" -> "+carSource.getList().get(position).getEndArea());
				//发货时间
				holder.tv_time_goods.setText(carSource.getList().get(position).getBeginTime());
				//长度
				holder.goods_name_s.setText(carSource.getList().get(position).getLength()+" "+carSource.getList().get(position).getCarTypeName());
				//类型
				holder.goods_type_s.setText(carSource.getList().get(position).getLineType());
				// sendType "0" shows 零担 and "1" shows 整车; any other value leaves the text as
				// inflated.
				if(carSource.getList().get(position).getSendType().equals("0")){
					holder.tv_need_cartype_s.setText("零担");
				}else if(carSource.getList().get(position).getSendType().equals("1")){
					holder.tv_need_cartype_s.setText("整车");
				}
				holder.relativelayout.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						startActivity(new Intent(CarsourceActivity.this, CarDetailsActivity.class).putExtra("emptyCarId",carSource.getList().get(position).getEmptyCarId()).putExtra("btnshow",true));
					}
				});
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			return convertView;
		}
	}
	/**
	 * Caches a row's views so a recycled row does not have to look them up again.
	 */
	class ViewHolder {
		public TextView tv_starttostop_goods;
		public TextView tv_time_goods;
		public TextView goods_name_s;
		public TextView goods_type_s;
		public TextView tv_need_cartype_s;
		public RelativeLayout relativelayout;
	}

}
