/*
 * Lets a list choose a layout and view type per item.
 */
package com.zalmevex.zwb.model.adapter;

/**
 * 不同的布局
 */
public interface MultiItemTypeSupport<T> {
	int getLayoutId(int position, T t);
	int getItemViewType(int position, T t);
	int getViewTypeCount();
}
