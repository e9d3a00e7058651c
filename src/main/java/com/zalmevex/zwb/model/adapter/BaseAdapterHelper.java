/*
 * Inflates a list row once and keeps its child views by id, so QuickAdapter's getView can rebind a
 * recycled row without searching it again. The static get builds a helper for a new row or
 * recovers it from the tag of a recycled row, then records the position. The setters find their
 * view through the cache and return the helper, so calls chain.
 */
package com.zalmevex.zwb.model.adapter;

import android.content.Context;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * The views of one QuickAdapter row, found once and kept in the row's tag.
 */
public class BaseAdapterHelper {
	private final SparseArray<View> views = new SparseArray<View>();
	private final View convertView;
	private int position;

	private BaseAdapterHelper(Context context, ViewGroup parent, int layoutId) {
		convertView = LayoutInflater.from(context).inflate(layoutId, parent, false);
		// get reads this tag back to recover the helper from a recycled row, so the tag must stay
		// this object.
		convertView.setTag(this);
	}

	/**
	 * A null convertView means there is no row to reuse; any other view must be one this class
	 * inflated, or the cast of its tag fails.
	 */
	static BaseAdapterHelper get(Context context, View convertView, ViewGroup parent,
			int layoutId, int position) {
		BaseAdapterHelper helper;
		if (convertView == null) {
			helper = new BaseAdapterHelper(context, parent, layoutId);
		} else {
			helper = (BaseAdapterHelper) convertView.getTag();
		}
		// Set on every call because a recycled row earlier showed another position.
		helper.position = position;
		return helper;
	}

	/** The row view. */
	public View getView() {
		return convertView;
	}

	public View getView(int viewId) {
		View view = views.get(viewId);
		// The first request for an id searches the row; later ones come from the cache, which
		// lasts as long as the row view does.
		if (view == null) {
			view = convertView.findViewById(viewId);
			views.put(viewId, view);
		}
		return view;
	}

	public int getPosition() {
		return position;
	}

	public BaseAdapterHelper setText(int viewId, String text) {
		((TextView) getView(viewId)).setText(text);
		return this;
	}

	public BaseAdapterHelper setTextColor(int viewId, int color) {
		((TextView) getView(viewId)).setTextColor(color);
		return this;
	}

	public BaseAdapterHelper setBackgroundRes(int viewId, int backgroundRes) {
		getView(viewId).setBackgroundResource(backgroundRes);
		return this;
	}

	public BaseAdapterHelper setOnClickListener(int viewId, View.OnClickListener listener) {
		getView(viewId).setOnClickListener(listener);
		return this;
	}
}
