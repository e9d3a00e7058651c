/*
 * Backs an ExpandableListView of OrderGroupBean demands, each expanding into its logistics offers.
 * A group row shows route, goods and car type. Tapping its relativeLayout opens
 * DemandDetailsActivity. Taps on openChild go through one shared listener to an
 * OnItemGropClickListener, with the group position read from the view's tag. A child row shows
 * company, lv and price, and its accept button shows a progress bar and requests appOrder_orderWl
 * for that offer through xUtilsGet, passing the adapter's Handler and the value 2. replaceAll and
 * addAll change the backing list in place and then refresh.
 */
package com.zalmevex.zwb.model.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zalmevex.view.logistics.DemandDetailsActivity;
import com.zalmevex.zwb.model.bean.OrderGroupBean;
import com.zalmevex.zwb.model.utils.xUtilsGet;
import com.tools.and.utils.from.qixin.dialog.ShowBar;
import com.zenvorix.wxb.R;

import java.util.ArrayList;
import java.util.List;

public class OderExpandableAdapter extends BaseExpandableListAdapter {
	/**
	 * Replaced by the constructor argument. replaceAll and addAll then change that same caller
	 * list, so the caller sees every change and must pass a list that supports clear and addAll.
	 */
	private List<OrderGroupBean> groupBeans = new ArrayList<OrderGroupBean>();
	private Context context;
	/**
	 * Receives the response of each accept request made from a child row.
	 */
	public Handler handler;
	/**
	 * Null until setOnItemClickListener is called; openChild taps are ignored while it is null.
	 */
	private OnItemGropClickListener mOnItemClickListener;

	public interface OnItemGropClickListener {
		void onItemClick(View view, int position);
	}
	public OderExpandableAdapter(Context context, List<OrderGroupBean> groupBeans, Handler handler) {
		super();
		this.groupBeans = groupBeans;
		this.context = context;
		this.handler = handler;
		// One listener is built here and shared by every group row; it finds the group through the
		// Integer tag set in getGroupView.
		onClickListener = new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				if (mOnItemClickListener != null) {
					// The cast needs openChild's tag to be the Integer group position; any other
					// tag type throws ClassCastException.
					mOnItemClickListener.onItemClick(view, (Integer) view.getTag());
				}
			}
		};

	}
	public void replaceAll(List<OrderGroupBean> groupBeans) {
		// Clearing before copying means the argument must not be this adapter's own list, or clear
		// would empty it and addAll would add nothing.
		this.groupBeans.clear();
		this.groupBeans.addAll(groupBeans);
		notifyDataSetChanged();
	}

	public void addAll(List<OrderGroupBean> groupBeans) {
		this.groupBeans.addAll(groupBeans);
		notifyDataSetChanged();
	}


	@Override
	public Object getChild(int groupPosition, int childPosition) {
		// Returns the group's whole offer list, not one offer; childPosition is unused.
		return groupBeans.get(groupPosition).getLogisticsList();
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		return 0;
	}

	@Override
	public View getChildView(final int groupPosition, final int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
		ChildItem child = null;
		if (convertView == null) {
			child = new ChildItem();
			convertView = View.inflate(context, R.layout.order_child_item, null);
			child.comName = (TextView) convertView.findViewById(R.id.logistics);
			child.lv = (TextView) convertView.findViewById(R.id.textView3);
			child.price = (TextView) convertView.findViewById(R.id.tv_time_goods);
			child.yesBtn = (TextView) convertView.findViewById(R.id.tv_order_receiving);
			convertView.setTag(child);
		} else {
			child = (ChildItem) convertView.getTag();
		}

		child.comName.setText(groupBeans.get(groupPosition).getLogisticsList().get(childPosition).getName());
		child.lv.setText(groupBeans.get(groupPosition).getLogisticsList().get(childPosition).getLv());
		// The price is shown after a fixed label prefix.
		child.price.setText("报价:" + groupBeans.get(groupPosition).getLogisticsList().get(childPosition).getPrice());

		// A new listener is attached on every bind, so a recycled button acts on the group and
		// child positions captured for this bind.
		child.yesBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				ShowBar.showProgress("加载中,请稍后...", context, true);
				// Joins base_url with the endpoint and the offer's demandOfferId; an id of 42
				// yields base_url followed by appOrder_orderWl?demandOfferId=42.
				String Url = context.getString(R.string.base_url) +
						"appOrder_orderWl?demandOfferId=" + groupBeans.get(groupPosition).getLogisticsList().get(childPosition).getDemandOfferId();
				xUtilsGet.getInstance().getJson(context, handler, Url, false, 2);
			}
		});

		return convertView;
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		return groupBeans.get(groupPosition).getLogisticsList().size();
	}

	@Override
	public Object getGroup(int groupPosition) {
		return groupBeans.get(groupPosition);
	}

	@Override
	public int getGroupCount() {
		return groupBeans.size();
	}

	@Override
	public long getGroupId(int groupPosition) {
		return 0;
	}

	/**
	 * Created in the constructor and reused for every openChild view.
	 */
	private View.OnClickListener onClickListener;

	@Override
	public View getGroupView(final int groupPosition, boolean isExpand, View convertView, ViewGroup parent) {
		GroupItem group = null;
		if (convertView == null) {
			group = new GroupItem();
			convertView = View.inflate(context, R.layout.order_parent_item, null);
			group.groupTv = (TextView) convertView.findViewById(R.id.orderNum);
			group.data = (TextView) convertView.findViewById(R.id.data);
			group.city = (TextView) convertView.findViewById(R.id.tv_starttostop_goods);
			group.goodsName = (TextView) convertView.findViewById(R.id.goods_name_s);
			group.goodsType = (TextView) convertView.findViewById(R.id.goods_type_s);
			group.transport = (TextView) convertView.findViewById(R.id.tv_need_cartype_s);
			group.iconView = (ImageView) convertView.findViewById(R.id.imageView);
			group.relativeLayout = (RelativeLayout) convertView.findViewById(R.id.relativeLayout);
			group.openChild = (RelativeLayout) convertView.findViewById(R.id.openChild);
			convertView.setTag(group);
		} else {
			group = (GroupItem) convertView.getTag();
		}

		// Listener and tag are set on each bind, so a recycled row reports its new group position.
		group.openChild.setOnClickListener(onClickListener);
		group.openChild.setTag(groupPosition);
		group.city.setText(groupBeans.get(groupPosition).getBeginArea() + "->"+groupBeans.get(groupPosition).getEndArea());
		group.goodsName.setText(groupBeans.get(groupPosition).getGoodsName());
		group.goodsType.setText(groupBeans.get(groupPosition).getGoodsType());
		group.transport.setText(groupBeans.get(groupPosition).getCarType());

		// Opens details for this group's demand with DemandType "1" and IsShowBtn true.
		// FLAG_ACTIVITY_NEW_TASK lets startActivity run from a context that is not an Activity.
		// EXCLUDE_FROM_RECENTS keeps the task out of the recent-apps list.
		group.relativeLayout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(context,DemandDetailsActivity.class).putExtra("DemandId", groupBeans.get(groupPosition).getDemandId());
				intent.putExtra("DemandType", "1");
				intent.putExtra("time", groupBeans.get(groupPosition).getTime());
				intent.putExtra("IsShowBtn", true);
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
				context.startActivity(intent);
			}
		});

		// Reset on every bind so a recycled row shows the arrow for its own expand state.
		if (isExpand) {
			group.iconView.setImageResource(R.drawable.top);
		} else {
			group.iconView.setImageResource(R.drawable.xia);

		}

		return convertView;
	}

	@Override
	public boolean hasStableIds() {

		return false;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {

		return true;
	}

	public class GroupItem {
		private RelativeLayout openChild;
		private TextView city;
		private TextView groupTv;
		private TextView data;
		private TextView goodsName;
		private TextView goodsType;
		private TextView transport;
		private ImageView iconView;
		private RelativeLayout relativeLayout;
	}

	public class ChildItem {

		private TextView comName;

		private TextView lv;

		private TextView price;

		private TextView yesBtn;


	}

	/**
	 * Replaces any earlier listener; passing null stops forwarding openChild taps.
	 */
	public void setOnItemClickListener(OnItemGropClickListener listener) {
		this.mOnItemClickListener = listener;
	}
}
