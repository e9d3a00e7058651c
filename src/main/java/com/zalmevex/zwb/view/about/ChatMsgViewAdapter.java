/*
 * Adapts a list of feedback messages for a ListView, giving each row one of two layouts chosen by
 * the message's type. Received messages use the left layout and sent messages use the right one.
 * Each row shows the message's date and text.
 */
package com.zalmevex.zwb.view.about;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zenvorix.wxb.R;

import java.util.List;

/**
 * Feedback chat rows: received messages on the left, sent ones on the right.
 */
public class ChatMsgViewAdapter extends BaseAdapter {
	private static final int TYPE_LEFT = 0;
	private static final int TYPE_RIGHT = 1;
	/**
	 * The adapter reads this list directly, so the caller must call notifyDataSetChanged after
	 * changing it.
	 */
	private List<ChatMsgEntity> list;
	private LayoutInflater inflater;

	public ChatMsgViewAdapter(Context context, List<ChatMsgEntity> list) {
		this.list = list;
		this.inflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Row ids are just positions.
		return position;
	}

	@Override
	public int getItemViewType(int position) {
		// The view type must follow the same rule as the layout chosen in getView, so the ListView
		// hands back recycled rows of the matching layout.
		return list.get(position).getMsgType() ? TYPE_LEFT : TYPE_RIGHT;
	}

	@Override
	public int getViewTypeCount() {
		// This must equal the number of distinct values getItemViewType returns.
		return 2;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ChatMsgEntity entity = list.get(position);
		// A recycled row already has the layout for this type, so only its two texts need
		// updating.
		if (convertView == null) {
			convertView = inflater.inflate(entity.getMsgType() ? R.layout.feedback_lv_left
					: R.layout.feedback_lv_right, parent, false);
		}
		((TextView) convertView.findViewById(R.id.tv_sendtime)).setText(entity.getDate());
		((TextView) convertView.findViewById(R.id.tv_chatcontent)).setText(entity.getMessage());
		return convertView;
	}
}
