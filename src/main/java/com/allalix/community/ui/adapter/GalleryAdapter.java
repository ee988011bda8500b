/*
 * Binds a list of news entities to RecyclerView rows inflated from home_sqnews_item, showing
 * thumbnail, title, description, comment and heart counts and a formatted update time. Rows come
 * from a private list that refershData replaces and addData extends. Neither method notifies the
 * RecyclerView, so the caller has to signal the change. onCreateViewHolder looks up each child
 * view once per holder. onBindViewHolder fills those views for a position and sends row clicks to
 * the listener set through setOnItemClickListener, if there is one.
 */
package com.allalix.community.ui.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.allalix.community.R;
import com.allalix.community.entity.NewsListEntity;
import com.allalix.community.ui.listener.OnRecylerviewItemClickListener;
import com.allalix.community.utils.CommonUtils;
import com.allalix.community.utils.DateUtils;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class GalleryAdapter  extends RecyclerView.Adapter<GalleryAdapter.ViewHolder>{

	private LayoutInflater mInflater;
	/**
	 * Initialized empty so getItemCount returns 0 before any data arrives, instead of failing on
	 * null.
	 */
	private List<NewsListEntity> mDatas = new ArrayList<>();

	/**
	 * May stay null; row clicks are ignored until a listener is set.
	 */
	private OnRecylerviewItemClickListener mOnItemClickListener;

	public GalleryAdapter(Context context) {
		mInflater = LayoutInflater.from(context);
	}

	@Override
	public int getItemCount() {
		return mDatas.size();
	}

	public static class ViewHolder extends RecyclerView.ViewHolder{

		 ImageView mImg;
		 TextView news_item_title;
		 TextView news_item_subtitle;
		 TextView news_item_comments;
		 TextView news_item_zan;
		 TextView news_item_time;

		public ViewHolder(View itemView) {
			super(itemView);
		}
	}


	@Override
	public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
		// Passing the parent with attachToRoot false gives the row its layout params while leaving
		// attachment to the RecyclerView.
		View view = mInflater.inflate(R.layout.home_sqnews_item, viewGroup, false);
		ViewHolder viewHolder = new ViewHolder(view);
		 viewHolder.mImg = (ImageView) view.findViewById(R.id.news_item_image);
		 viewHolder.news_item_title = (TextView) view.findViewById(R.id.news_item_title);
		 viewHolder.news_item_subtitle = (TextView) view.findViewById(R.id.news_item_subtitle);
		 viewHolder.news_item_comments = (TextView) view.findViewById(R.id.news_item_comments);
		 viewHolder.news_item_zan = (TextView) view.findViewById(R.id.news_item_zan);
		 viewHolder.news_item_time = (TextView) view.findViewById(R.id.news_item_time);

		return viewHolder;
	}
	@Override
	public void onBindViewHolder(final ViewHolder viewHolder, final int position) {

		// A fresh click listener replaces the previous one on each bind, because holders are
		// reused across positions.
		viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (mOnItemClickListener!=null){
					mOnItemClickListener.onItemClick(viewHolder.itemView,position);
				}
			}
		});

		NewsListEntity itemdata = mDatas.get(position);
		// The default drawable is set explicitly so a recycled holder doesn't keep an earlier
		// row's image when this item has no thumbnail.
		if(!CommonUtils.isEmpty(itemdata.getThumb())) {
			ImageLoader.getInstance().displayImage(itemdata.getThumb(), viewHolder.mImg);
		}else{
			viewHolder.mImg.setImageResource(R.drawable.item_default);
		}
		viewHolder.news_item_title.setText(itemdata.getTitle());
		viewHolder.news_item_subtitle.setText(itemdata.getDescription());
		viewHolder.news_item_comments.setText(itemdata.getCmt_count());
		viewHolder.news_item_zan.setText(itemdata.getHeart_count());
		// Updatetime is in seconds: 1,500,000,000 s becomes 1,500,000,000,000 ms.
		String timeDate = itemdata.getUpdatetime() == null ? "" : DateUtils.getSmartDate(itemdata.getUpdatetime() * 1000);
		viewHolder.news_item_time.setText(timeDate);
	}

	public void setOnItemClickListener(OnRecylerviewItemClickListener onItemClickListener) {
		this.mOnItemClickListener = onItemClickListener;
	}

	/**
	 * Clears before adding, so the list ends up holding exactly dataList's items; a null dataList
	 * would throw from addAll after the list is already cleared.
	 */
	public void refershData(List<NewsListEntity> dataList) {
		mDatas.clear();
		mDatas.addAll(dataList);
	}
	/**
	 * Appends after the current items, so 10 rows plus a page of 10 gives 20; duplicate entities
	 * are kept.
	 */
	public void addData(List<NewsListEntity> dataList) {
		mDatas.addAll(dataList);
	}

	/**
	 * Returns the adapter's own list, not a copy, so changes made through it alter what the
	 * adapter shows.
	 */
	public List<NewsListEntity> getmDatas(){
		return mDatas;
	}



}
