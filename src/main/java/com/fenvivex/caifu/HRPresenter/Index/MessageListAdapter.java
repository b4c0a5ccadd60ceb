/*
 * Backs a list view of messages: callers load a page with addItemTop, which replaces the contents,
 * or append later pages with addItemLast. getView then binds each MessageInfo to a recycled row
 * showing an unread marker, title, date and plain-text content. changeItmeReadSgin marks every
 * held message as read. None of these mutators notify the adapter, so the caller must call
 * notifyDataSetChanged for the rows to redraw.
 */
package com.fenvivex.caifu.HRPresenter.Index;

import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.fenvivex.caifu.R;
import com.fenvivex.caifu.bean.MessageInfo;

import java.util.LinkedList;
import java.util.List;

public class MessageListAdapter extends BaseAdapter {

	/**
	 * Holds every page loaded so far, in display order; the position given to getView indexes
	 * straight into it.
	 */
	private List<MessageInfo> messageInfos;
	private Context mContext;

	public MessageListAdapter(Context context) {

		mContext = context;
		messageInfos = new LinkedList<MessageInfo>();
	}

	/**
	 * @category 添加到起始位置的子项
	 * @param frameInfos
	 */
	public void addItemTop(List<MessageInfo> frameInfos) {
		// Clearing first makes this a full replace rather than a prepend, so a refresh drops
		// earlier pages.
		messageInfos.clear();
		messageInfos.addAll(frameInfos);
	}

	/**
	 * @category 添加到末尾位置的子项
	 * @param frameInfos
	 */
	public void addItemLast(List<MessageInfo> frameInfos) {
		messageInfos.addAll(frameInfos);
	}

	@Override
	public int getCount() {
		return messageInfos.size();
	}

	@Override
	public Object getItem(int position) {
		return messageInfos.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The row position doubles as the id, so ids are not stable across a refresh.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		MessageInfo info = messageInfos.get(position);
		ViewHolder holder = null;
		// Only a freshly inflated row looks up its child views; a recycled row reuses the
		// ViewHolder stored as its tag.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(mContext).inflate(
					R.layout.f_mymsg_item, null);
			holder.readSignImageView = (ImageView) convertView
					.findViewById(R.id.item_message_readsign);
			holder.titleTextView = (TextView) convertView
					.findViewById(R.id.item_message_title);
			holder.dateTextView = (TextView) convertView
					.findViewById(R.id.item_message_date);
			holder.contentTextView = (TextView) convertView
					.findViewById(R.id.item_message_content);

			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// INVISIBLE rather than GONE keeps the marker's space, so read and unread rows stay
		// aligned.
		if (info.getReceiverIsRead()) {
			holder.readSignImageView.setVisibility(View.INVISIBLE);
		} else {
			holder.readSignImageView.setVisibility(View.VISIBLE);
		}
		holder.titleTextView.setText(info.getTitle());
		// Keeps the first ten characters, so a send time formatted like yyyy-MM-dd HH:mm:ss shows
		// only the date part; the string must be at least ten characters long.
		String dateString = info.getSendTime().substring(0, 10);
		holder.dateTextView.setText(dateString);
		// Content arrives as HTML; fromHtml followed by toString strips the markup and leaves just
		// the text.
		String contentString = Html.fromHtml(info.getContent()).toString();
		holder.contentTextView.setText(contentString);
		return convertView;
	}

	/**
	 * Changes only the held objects; rows show the new state after the adapter is refreshed.
	 */
	public void changeItmeReadSgin() {
		for (MessageInfo info : messageInfos) {
			info.setReceiverIsRead(true);
		}
	}

	class ViewHolder {
		TextView titleTextView;
		TextView contentTextView;
		TextView dateTextView;
		ImageView readSignImageView;

	}
}
