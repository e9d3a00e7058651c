/*
 * Backs an ExpandableListView whose groups are CityGroupBean entries and whose children are the
 * cities in each group's getCity list. A group row shows getPrivinceName and an arrow icon chosen
 * by expand state. A child row shows one city name. Both views inflate their layout only when no
 * recycled view is passed, and keep their widgets in a GroupItem or ChildItem stored as the view's
 * tag.
 */
package com.zalmevex.zwb.model.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalmevex.zwb.model.bean.CityGroupBean;
import com.zenvorix.wxb.R;

import java.util.ArrayList;
import java.util.List;

public class ExpandableAdapter extends BaseExpandableListAdapter {
	/**
	 * The empty list is replaced by the constructor's argument, which is assigned directly rather
	 * than copied.
	 */
	private List<CityGroupBean> groupBeans = new ArrayList<CityGroupBean>();
	private Context context;

	public ExpandableAdapter(Context context, List<CityGroupBean> groupBeans) {
		super();
		this.groupBeans = groupBeans;
		this.context = context;

	}

	@Override
	public Object getChild(int groupPosition, int childPosition) {
		// Returns the group's whole city list; childPosition is not used.
		return groupBeans.get(groupPosition).getCity();
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		// All child and group ids are 0, and hasStableIds returns false to match.
		return 0;
	}

	@Override
	public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
		ChildItem child = null;
		if (convertView == null) {
			child = new ChildItem();
			convertView = View.inflate(context, R.layout.child_item, null);
			child.childTv = (TextView) convertView.findViewById(R.id.textView1_child_xinxi);
			convertView.setTag(child);
		} else {
			child = (ChildItem) convertView.getTag();
		}
		// Reads the city at childPosition from this group's list, whose size getChildrenCount
		// reports.
		child.childTv.setText(groupBeans.get(groupPosition).getCity().get(childPosition).getCityName());
		return convertView;
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		return groupBeans.get(groupPosition).getCity().size();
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

	@Override
	public View getGroupView(int groupPosition, boolean isExpand, View convertView, ViewGroup parent) {
		GroupItem group = null;
		if (convertView == null) {
			group = new GroupItem();
			convertView = View.inflate(context, R.layout.parent_item, null);
			group.groupTv = (TextView) convertView.findViewById(R.id.textView1_parent_xinxi);
			group.iconView = (ImageView) convertView.findViewById(R.id.imageView);
			convertView.setTag(group);
		} else {

			group = (GroupItem) convertView.getTag();
		}
		group.groupTv.setText(groupBeans.get(groupPosition).getPrivinceName());
		

		// The icon is set on every bind because a recycled group view may still show another
		// group's arrow.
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

	/**
	 * Inner holder classes, so the adapter can reach their private fields directly.
	 */
	public class GroupItem {

		private TextView groupTv;

		private ImageView iconView;
	}

	public class ChildItem {

		private TextView childTv;

	}
}
