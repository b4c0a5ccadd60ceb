/*
 * Adapts a list of NoticeInfo entries to rows of f_gonggao_item, each showing a date, a title and
 * content with the HTML stripped. addItemTop replaces the held list and addItemLast appends to it.
 * Neither method notifies the view, so callers must refresh the list themselves.
 */
package com.fenvivex.caifu.HRPresenter.Index;

import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.fenvivex.caifu.R;
import com.fenvivex.caifu.bean.NoticeInfo;

import java.util.LinkedList;
import java.util.List;

public class NoticeListAdapter extends BaseAdapter{
	private LinkedList<NoticeInfo> noticeInfos;
	private Context mContext;
	public NoticeListAdapter(Context context){
		mContext=context;
		noticeInfos=new LinkedList<NoticeInfo>();
	}
	/**
	 * @category 添加到起始位置的子项
	 * @param frameInfos
	 */
	public void addItemTop(List<NoticeInfo> frameInfos){
		// Clears before adding, so this replaces the current notices rather than putting new ones
		// in front.
		noticeInfos.clear();
		noticeInfos.addAll(frameInfos);
	}
	/**
	 * @category 添加到末尾位置的子项
	 * @param frameInfos
	 */
	public void addItemLast(List<NoticeInfo> frameInfos){
		noticeInfos.addAll(frameInfos);
	}
	@Override
	public int getCount() {
		return noticeInfos.size();
	}

	@Override
	public Object getItem(int position) {
		return noticeInfos.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position serves as the id, so ids shift whenever the list is replaced.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		NoticeInfo info=noticeInfos.get(position);
		
		ViewHolder holder;
		// Child views are looked up once per inflated row and cached in its tag; recycled rows
		// skip findViewById.
		if(convertView==null){
			holder=new ViewHolder();
			convertView=LayoutInflater.from(mContext).inflate(R.layout.f_gonggao_item, null);
			holder.dateTextView=(TextView) convertView.findViewById(R.id.item_notice_date);
			holder.titleTextView=(TextView) convertView.findViewById(R.id.item_notice_title);
			holder.contentTextView=(TextView) convertView.findViewById(R.id.item_notice_content);
			convertView.setTag(holder);
		}else{
			holder=(ViewHolder) convertView.getTag();
		}
		// The first ten characters of the start time become the date label, dropping any time
		// part; the string must be at least ten characters long.
		String dateString = info.getStartTime().substring(0, 10);
		holder.dateTextView.setText(dateString);
		holder.titleTextView.setText(info.getTitle());
		// Markup in the content is reduced to plain text before display.
		String contentString = Html.fromHtml(info.getContent()).toString();
		holder.contentTextView.setText(contentString);
		return convertView;
	}
	class ViewHolder{
		TextView titleTextView;
		TextView contentTextView;
		TextView dateTextView;
	}
}
