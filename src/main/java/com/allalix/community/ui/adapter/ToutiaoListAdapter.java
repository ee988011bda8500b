/*
 * Binds news entities to RecyclerView rows from list_news_item, showing only thumbnail, title and
 * a formatted update time. Data lives in a private list that refershData replaces or addData
 * extends, and neither sends a change notification. A click on a row goes to the optional listener
 * with the bound position.
 */
package com.allalix.community.ui.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.allalix.community.R;
import com.allalix.community.entity.NewsListEntity;
import com.allalix.community.ui.listener.OnRecylerviewItemClickListener;
import com.allalix.community.utils.DateUtils;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class ToutiaoListAdapter extends RecyclerView.Adapter<ToutiaoListAdapter.ViewHolder>{

	private LayoutInflater mInflater;
	/**
	 * Starts empty so the adapter reports zero rows until data is supplied.
	 */
	private List<NewsListEntity> mDatas = new ArrayList<>();

	private OnRecylerviewItemClickListener onItemClickListener;

	public ToutiaoListAdapter(Context context) {
		mInflater = LayoutInflater.from(context);
	}

	@Override
	public int getItemCount() {
		return mDatas.size();
	}

	public static class ViewHolder extends RecyclerView.ViewHolder{

		ImageView mItemImg;
		TextView mItemTitle;
		TextView nItemTime;

		public ViewHolder(View itemView) {
			super(itemView);
		}
	}


	@Override
	public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
		View view = mInflater.inflate(R.layout.list_news_item, viewGroup, false);
		ViewHolder viewHolder = new ViewHolder(view);
		// ButterKnife.findById casts the found view to the target field's type, so no explicit
		// cast is needed.
		viewHolder.mItemImg = ButterKnife.findById(view, R.id.item_news_img);
		viewHolder.mItemTitle = ButterKnife.findById(view,R.id.item_news_title);
		viewHolder.nItemTime = ButterKnife.findById(view,R.id.item_news_time);
		return viewHolder;
	}
	@Override
	public void onBindViewHolder(final ViewHolder viewHolder, final int position) {

		// Set again on every bind because the holder may have served another position before.
		viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(onItemClickListener !=null){
					onItemClickListener.onItemClick(viewHolder.itemView, position);
				}
			}
		});

		NewsListEntity itemdata = mDatas.get(position);
		// Any thumbnail value, an empty one included, is handed to the image loader as is.
		ImageLoader.getInstance().displayImage(itemdata.getThumb(), viewHolder.mItemImg);
		viewHolder.mItemTitle.setText(itemdata.getTitle());
		// Seconds to milliseconds.
		String timeDate = itemdata.getUpdatetime() == null ? "" : DateUtils.getSmartDate(itemdata.getUpdatetime() * 1000);
		viewHolder.nItemTime.setText(timeDate);
	}

	public void setOnItemClickListener(OnRecylerviewItemClickListener onItemClickListener) {
		this.onItemClickListener = onItemClickListener;
	}

	/**
	 * Replaces the contents in place; the list object itself stays the same.
	 */
	public void refershData(List<NewsListEntity> dataList) {
		mDatas.clear();
		mDatas.addAll(dataList);
	}
	public void addData(List<NewsListEntity> dataList) {
		mDatas.addAll(dataList);
	}

	/**
	 * Exposes the live backing list rather than a copy.
	 */
	public List<NewsListEntity> getmDatas(){
		return mDatas;
	}
}
