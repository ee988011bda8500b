package com.allalix.community.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.allalix.community.R;
import com.allalix.community.entity.TaglistEntity;

import java.util.List;

/**
 * Home tag grid: one item_home_tag cell per tag, showing the tag name.
 */
public class HomeTagItemAdapter extends BaseAdapter {

	private LayoutInflater mInflater;
	private List<TaglistEntity> mList;

	public HomeTagItemAdapter(Context context, List<TaglistEntity> list) {
		mInflater = LayoutInflater.from(context);
		mList = list;
	}

	/**
	 * Replaces the shown list; the caller notifies the adapter.
	 */
	public void setList(List<TaglistEntity> list) {
		mList = list;
	}

	@Override
	public int getCount() {
		return mList.size();
	}

	@Override
	public TaglistEntity getItem(int position) {
		return mList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.item_home_tag, parent, false);
		}
		// The root of item_home_tag is the tag_name TextView itself.
		TextView tagName = (TextView) convertView.findViewById(R.id.tag_name);
		tagName.setText(getItem(position).getName());
		return convertView;
	}
}
