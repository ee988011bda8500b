package com.allalix.community.ui.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.ArrayList;

/**
 * ListView adapter over a live list; rows are built and bound by holders from the
 * ViewHolderCreator.
 */
public class ListViewDataAdapter<T> extends BaseAdapter {

	private ViewHolderCreator<T> mViewHolderCreator;
	private ArrayList<T> mDataList = new ArrayList<T>();

	public ListViewDataAdapter() {
	}

	public void setViewHolderCreator(ViewHolderCreator<T> viewHolderCreator) {
		mViewHolderCreator = viewHolderCreator;
	}

	/**
	 * Returns the live list, not a copy; callers change it and then call notifyDataSetChanged.
	 */
	public ArrayList<T> getDataList() {
		return mDataList;
	}

	@Override
	public int getCount() {
		return mDataList.size();
	}

	@Override
	public T getItem(int position) {
		return mDataList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@SuppressWarnings("unchecked")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolderBase<T> holder;
		if (convertView == null) {
			// a new row: the holder is kept in the view's tag for reuse
			holder = mViewHolderCreator.createViewHolder(position);
			convertView = holder.createView(LayoutInflater.from(parent.getContext()));
			convertView.setTag(holder);
		} else {
			holder = (ViewHolderBase<T>) convertView.getTag();
		}
		holder.showData(position, getItem(position));
		return convertView;
	}
}
