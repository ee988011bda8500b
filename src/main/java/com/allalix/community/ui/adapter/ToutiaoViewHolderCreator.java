/*
 * Supplies holders that inflate list_news_item and fill its thumbnail, title and time views from a
 * news entity. Each call to createViewHolder returns a new anonymous holder with its own view
 * fields. createView must run before showData, because only createView assigns the fields that
 * showData writes to. For a non-null entity, every branch sets each of the three views, so a
 * reused view never keeps another item's values; a null entity leaves the views untouched.
 */
package com.allalix.community.ui.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.allalix.community.R;
import com.allalix.community.entity.NewsListEntity;
import com.allalix.community.utils.CommonUtils;
import com.allalix.community.utils.DateUtils;
import com.nostra13.universalimageloader.core.ImageLoader;

public class ToutiaoViewHolderCreator implements ViewHolderCreator<NewsListEntity> {

	@Override
	public ViewHolderBase<NewsListEntity> createViewHolder(int position) {

		ViewHolderBase<NewsListEntity> viewHolder = new ViewHolderBase<NewsListEntity>() {
			private ImageView mItemImg;
			private TextView mItemTitle;
			private TextView  nItemTime;

			@Override
			public View createView(LayoutInflater layoutInflater) {
				View convertView = layoutInflater.inflate(R.layout.list_news_item,null);
				mItemImg = ButterKnife.findById(convertView, R.id.item_news_img);
				mItemTitle = ButterKnife.findById(convertView,R.id.item_news_title);
				nItemTime = ButterKnife.findById(convertView,R.id.item_news_time);
				return convertView;
			}

			@Override
			public void showData(int position, NewsListEntity itemData) {
					if(itemData !=null){

						if(!CommonUtils.isEmpty(itemData.getThumb())) {
							// If the loader call throws, the row falls back to the default
							// drawable instead of failing the bind.
							try {
								ImageLoader.getInstance().displayImage(itemData.getThumb(), mItemImg);
							}catch (Exception e){
								mItemImg.setImageResource(R.drawable.item_default);
							}
						}else{
							mItemImg.setImageResource(R.drawable.item_default);
						}

						// An empty title is written as "" rather than skipped, which clears text
						// left over from an earlier item.
						if(!CommonUtils.isEmpty(itemData.getTitle())) {
							mItemTitle.setText(itemData.getTitle());
						}else{
							mItemTitle.setText("");
						}

						if(itemData.getUpdatetime() !=null){
							try{
								// Seconds times 1000; any exception clears the time.
								String timeDate = DateUtils.getSmartDate(itemData.getUpdatetime() * 1000);
								nItemTime.setText(timeDate);
							}catch (Exception e){
								nItemTime.setText("");
							}
						}else{
							nItemTime.setText("");
						}
					}
			}
		};
		return viewHolder;
	}
}
