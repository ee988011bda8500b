/*
 * Supplies holders for the xiaojizhe_list_news_item layout and fills title, heart and comment
 * counts, update time and thumbnail from a news entity. Empty counts show "0", and a missing
 * thumbnail hides the image while keeping its space. createView must run before showData, because
 * the view fields are assigned only there.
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

public class XJZNewsViewHolderCreator implements ViewHolderCreator<NewsListEntity> {
	@Override
	public ViewHolderBase<NewsListEntity> createViewHolder(int position) {
		ViewHolderBase<NewsListEntity> viewHolder = new ViewHolderBase<NewsListEntity>() {

			private TextView mItemTitle;
			private ImageView  mItemImage;
			private TextView newslistitem_time;
			private TextView newslistitem_comments;
			private TextView newslistitem_square;
			private TextView tv_authorDesc_xiaojizhelist;
			private TextView tv_author_xiaojizhelist;

			@Override
			public View createView(LayoutInflater layoutInflater) {

				// Seven views are looked up once here and held in the holder's fields for every
				// later showData call on this holder.
				View convertView = layoutInflater.inflate(R.layout.xiaojizhe_list_news_item,null);
				mItemTitle = ButterKnife.findById(convertView,R.id.list_item_news_list_title);
				mItemImage = ButterKnife.findById(convertView, R.id.list_item_news_list_image);
				newslistitem_time = ButterKnife.findById(convertView, R.id.newslistitem_time);
				newslistitem_comments = ButterKnife.findById(convertView, R.id.newslistitem_comments);
				newslistitem_square = ButterKnife.findById(convertView, R.id.newslistitem_square);
				tv_authorDesc_xiaojizhelist = ButterKnife.findById(convertView, R.id.tv_authorDesc_xiaojizhelist);
				tv_author_xiaojizhelist = ButterKnife.findById(convertView, R.id.tv_author_xiaojizhelist);
				return convertView;
			}

			@Override
			public void showData(int position, NewsListEntity itemData) {
					if(itemData !=null) {

						if(!CommonUtils.isEmpty(itemData.getTitle())) {
							mItemTitle.setText(itemData.getTitle());
						}else{
							mItemTitle.setText("");
						}

						// Empty counts show "0" rather than blank, so an empty heart count
						// displays as 0.
						if(!CommonUtils.isEmpty(itemData.getHeart_count())){
							newslistitem_square.setText(itemData.getHeart_count());
						}else{
							newslistitem_square.setText("0");
						}

						if(!CommonUtils.isEmpty(itemData.getCmt_count())){
							newslistitem_comments.setText(itemData.getCmt_count());
						}else{
							newslistitem_comments.setText("0");
						}

						// Checked first because a null value fails when unboxed. The value is in
						// seconds.
						if(itemData.getUpdatetime() !=null){
							String timeDate = DateUtils.getSmartDate(itemData.getUpdatetime() * 1000);
							newslistitem_time.setText("" + timeDate);
						}else{
							newslistitem_time.setText("");
						}

						// VISIBLE is set again because a reused view may have been made invisible
						// for an earlier item without a thumbnail.
						if(!CommonUtils.isEmpty(itemData.getThumb())){
							mItemImage.setVisibility(View.VISIBLE);
							ImageLoader.getInstance().displayImage(itemData.getThumb(),mItemImage);
						}else {
							// INVISIBLE rather than GONE keeps the image's space, so rows with and
							// without thumbnails keep the same layout.
							mItemImage.setVisibility(View.INVISIBLE);
						}
					}
			}
		};

		return viewHolder;
	}
}
