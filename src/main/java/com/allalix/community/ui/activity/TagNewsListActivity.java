/*
 * Shows a paged list of news items for one tag, whose id and name come from the launching intent's
 * "tagid" and "tagname" extras. Pull-to-refresh and the delayed first load reset the page to 1 and
 * replace the rows, while the list's load-more callback moves to the next page and appends.
 * loadListData posts the tag, page size and page index, then routes a status-200 result to
 * refreshListData or addMoreListData and any failure to loadFailed. mCurrentPage is the state
 * these steps share: it is raised before a load-more and lowered again if that load fails. Tapping
 * a row opens NewsDetailActivity for that item.
 */
package com.allalix.community.ui.activity;

import android.content.Intent;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.google.gson.reflect.TypeToken;
import com.allalix.community.R;
import com.allalix.community.entity.NewsListEntity;
import com.allalix.community.http.OkHttpClientManager;
import com.allalix.community.http.ResponseResult;
import com.allalix.community.ui.adapter.ListViewDataAdapter;
import com.allalix.community.ui.adapter.ViewHolderBase;
import com.allalix.community.ui.adapter.ViewHolderCreator;
import com.allalix.community.ui.base.BaseActivity;
import com.allalix.community.ui.widgets.LoadMoreListView;
import com.allalix.community.utils.ApiConstants;
import com.allalix.community.utils.CommonUtils;
import com.allalix.community.utils.DateUtils;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.squareup.okhttp.Request;

import java.io.IOException;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class TagNewsListActivity extends BaseActivity implements
		LoadMoreListView.OnLoadMoreListener, AdapterView.OnItemClickListener, SwipeRefreshLayout.OnRefreshListener {
	
	/**
	 * Sent as pagesize. A returned page of exactly this many items is taken to mean more may
	 * follow, so load-more stays on.
	 */
	public static final int PAGE_LIMIT = 10;
	
	@Bind(R.id.top_back)
	ImageView top_back;
	@Bind(R.id.title)
	TextView title;
	@Bind(R.id.fragment_list_swipe_layout)
	SwipeRefreshLayout fragment_list_swipe_layout;
	@Bind(R.id.fragment_list_view)
	LoadMoreListView fragment_list_view;
	
	private ListViewDataAdapter<NewsListEntity> mListViewAdapter = null;
	
	private String tagid;
	private String tagname;
	
	/**
	 * One-based page index sent as pageindex: onRefresh sets it to 1, onLoadMore raises it before
	 * requesting, and loadFailed lowers it after a failed load-more.
	 */
	private int mCurrentPage = 1;

	@Override
	protected int getContentViewLayoutID() {
		return R.layout.activity_tagnewslist;
	}

	@Override
	protected void initViewsAndEvents() {
		tagid = getIntent().getStringExtra("tagid");
		tagname = getIntent().getStringExtra("tagname");
		title.setText(tagname);
		top_back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		mListViewAdapter = new ListViewDataAdapter<NewsListEntity>();
		ViewHolderCreator<NewsListEntity> viewHolderCreator = new ViewHolderCreator<NewsListEntity>() {
            @Override
            public ViewHolderBase<NewsListEntity> createViewHolder(int position) {
                // createView fills the three view fields, and showData later reads them, so
                // createView must run first for each holder.
                return new ViewHolderBase<NewsListEntity>() {
                	private ImageView mItemImg;
                	private TextView mItemTitle;
                	private TextView nItemTime;
                    @Override
                    public View createView(LayoutInflater layoutInflater) {
                    	View convertView = layoutInflater.inflate(R.layout.list_news_item, null);
                    	mItemImg = ButterKnife.findById(convertView, R.id.item_news_img);
                    	mItemTitle = ButterKnife.findById(convertView, R.id.item_news_title);
                    	nItemTime = ButterKnife.findById(convertView, R.id.item_news_time);
                        return convertView;
                    }

                    @Override
                    public void showData(int position, NewsListEntity itemData) {
                        // A null item leaves the row's views unchanged.
                        if (itemData != null) {
                        	// An empty thumb sets the default drawable, so a reused row does not
                        	// keep an earlier item's image.
                        	if (!CommonUtils.isEmpty(itemData.getThumb())) {
								ImageLoader.getInstance().displayImage(itemData.getThumb(), mItemImg);
							} else {
								mItemImg.setImageResource(R.drawable.item_default);
							}

							if (!CommonUtils.isEmpty(itemData.getTitle())){
								mItemTitle.setText(itemData.getTitle());
							} else {
								mItemTitle.setText("");
							}

							if (itemData.getUpdatetime() != null) {
								try {
									// updatetime is in seconds and is scaled to milliseconds in
									// long arithmetic. For example, 1500000000 becomes
									// 1500000000000, which int arithmetic would overflow. A
									// formatting failure leaves the time blank.
									String timeDate = DateUtils.getSmartDate(itemData.getUpdatetime() * 1000L);
									nItemTime.setText(timeDate);
								} catch (Exception e) {
									nItemTime.setText("");
								}
							} else {
								nItemTime.setText("");
							}
                        }
                    }
                };
            }
        };

		mListViewAdapter.setViewHolderCreator(viewHolderCreator);
		fragment_list_view.setAdapter(mListViewAdapter);
		fragment_list_view.setOnItemClickListener(this);
		fragment_list_view.setOnLoadMoreListener(this);
		//刷新事件
		fragment_list_swipe_layout.setColorSchemeColors(getResources().getColor(R.color.gplus_color_1),
				getResources().getColor(R.color.gplus_color_2),
				getResources().getColor(R.color.gplus_color_3),
				getResources().getColor(R.color.gplus_color_4));
		fragment_list_swipe_layout.setOnRefreshListener(this);
		// 自动刷新数据
		if (!OkHttpClientManager.isNetworkConnected(getApplicationContext())) {
			Toast.makeText(getApplicationContext(), "网络不给力，请稍后再试！", Toast.LENGTH_SHORT).show();
		} else {
			// The first refresh is posted with a delay on the swipe layout, not run at once.
			fragment_list_swipe_layout.postDelayed(new Runnable() {
				@Override
				public void run() {
					onRefresh();
				}
			}, ApiConstants.Integers.PAGE_LAZY_LOAD_DELAY_TIME_MS);
		}
	}
	
	/**
	 * Callers set mCurrentPage before calling. For page 3 the body is tagid, pagesize "10" and
	 * pageindex "3". isRefresh is captured by the callback so the reply goes to the matching
	 * handler.
	 */
	public void loadListData(final boolean isRefresh) {
		Map<String, String> params = new HashMap<>();
		params.put("tagid", tagid);
		params.put("pagesize", PAGE_LIMIT + "");// 每页行数
		params.put("pageindex", mCurrentPage + "");// 当前页数


		OkHttpClientManager.postAsyn(ApiConstants.Urls.TAG_LIST_URL.trim(), new OkHttpClientManager.StringCallback() {
			@Override
			public void onFailure(Request request, IOException e) {
				// Network failures, a non-200 status and an unparsable reply all end the same way:
				// a toast and then loadFailed.
				Toast.makeText(getApplicationContext(), "数据请求异常，请稍后再试！", Toast.LENGTH_SHORT).show();
				loadFailed(isRefresh);
			}

			@Override
			public void onResponse(String response) {
				ResponseResult result = ResponseResult.parse(response);
				if (result != null) {
					if (result.getStatus() == 200) {
						// The anonymous TypeToken subclass keeps the generic element type, so Gson
						// builds NewsListEntity items instead of plain maps.
						Type collectionType = new TypeToken<ArrayList<NewsListEntity>>(){
						}.getType();
						List<NewsListEntity> dataList = OkHttpClientManager.getGson().fromJson(result.getData(), collectionType);
						if (isRefresh) {
							refreshListData(dataList);
						} else {
							addMoreListData(dataList);
						}
					} else {
						// 返回错误信息
						Toast.makeText(getApplicationContext(), "数据请求异常，请稍后再试！", Toast.LENGTH_SHORT).show();
						loadFailed(isRefresh);
					}
				} else {
					// 返回错误信息
					Toast.makeText(getApplicationContext(), "数据请求异常，请稍后再试！", Toast.LENGTH_SHORT).show();
					loadFailed(isRefresh);
				}
			}
		}, params);
	}
	
	/**
	 * Ends the refresh or load-more whose request failed. A failed load-more gives its page back,
	 * so the next one asks for the same page again.
	 */
	private void loadFailed(boolean isRefresh) {
		if (isRefresh) {
			if (fragment_list_swipe_layout != null) {
				fragment_list_swipe_layout.setRefreshing(false);
			}
		} else {
			// Example: onLoadMore raised the page from 2 to 3 and the request failed, so the page
			// goes back to 2 and the next load-more asks for 3 again.
			mCurrentPage--;
			if (fragment_list_view != null) {
				fragment_list_view.onLoadMoreComplete();
			}
		}
	}
	
	/**
	 * Stops the refresh spinner first. A null or empty result keeps the current rows and does not
	 * clear them. Load-more is on only for a full page: 10 items turns it on, while 7 items, 0
	 * items or null turn it off. Any exception here is swallowed.
	 */
	public void refreshListData(List<NewsListEntity> dataList) {
		try {
			if (fragment_list_swipe_layout != null) {
				fragment_list_swipe_layout.setRefreshing(false);
			}
			if (dataList != null && !dataList.isEmpty()) {
				if (mListViewAdapter != null) {
					mListViewAdapter.getDataList().clear();
					mListViewAdapter.getDataList().addAll(dataList);
					mListViewAdapter.notifyDataSetChanged();
				}
			}
			if (fragment_list_view != null) {
				if (dataList != null && dataList.size() == PAGE_LIMIT) {
					fragment_list_view.setCanLoadMore(true);
				} else {
					fragment_list_view.setCanLoadMore(false);
				}
			}
		} catch (Exception e) {
			
		}
		
	}
	
	/**
	 * Load-more completion is signalled first, so the list can fire the next load-more. When the
	 * page is empty or null, load-more is turned off.
	 */
	public void addMoreListData(List<NewsListEntity> dataList) {
		if (fragment_list_view != null) {
			fragment_list_view.onLoadMoreComplete();
		}
		if (dataList != null && !dataList.isEmpty()) {
			if (mListViewAdapter != null) {
				mListViewAdapter.getDataList().addAll(dataList);
				mListViewAdapter.notifyDataSetChanged();
			}
			if (fragment_list_view != null) {
				// For example, a page of 10 keeps load-more on, while a page of 4 is treated as
				// the last one.
				if (dataList.size() == PAGE_LIMIT) {
					fragment_list_view.setCanLoadMore(true);
				} else {
					fragment_list_view.setCanLoadMore(false);
				}
			}
		} else if (fragment_list_view != null) {
			fragment_list_view.setCanLoadMore(false);
		}
		
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		if (mListViewAdapter != null) {
			int realPosition=position;
			// The click position is used directly as the index into the adapter's list, and
			// positions outside that list do nothing.
			if (realPosition >= 0 && realPosition < mListViewAdapter.getDataList().size()) {
				NewsListEntity itemData = mListViewAdapter.getDataList().get(realPosition);
				Intent intent = new Intent(getApplicationContext(),NewsDetailActivity.class);
				// The item id is passed as a string under the "newId" extra.
				intent.putExtra("newId",String.valueOf(itemData.getId()));
				startActivity(intent);
			}
		}
	}
	
	// LoadMoreListView 加载更多的方法
	@Override
	public void onLoadMore() {
		// When offline, load-more is completed without changing the page, so the next attempt asks
		// for the same page.
		if (!OkHttpClientManager.isNetworkConnected(getApplicationContext())) {
			Toast.makeText(getApplicationContext(), "网络不给力，请稍后再试！", Toast.LENGTH_SHORT).show();
			fragment_list_view.onLoadMoreComplete();
		} else {
			mCurrentPage ++ ;
			loadListData(false);
		}
	}

	// SwipeRefreshLayout 刷新的方法
	@Override
	public void onRefresh() {
		// The reset comes before the request so that a refresh always fetches page 1, whatever
		// load-more has reached.
		mCurrentPage = 1;
		loadListData(true);
	}
	
}
