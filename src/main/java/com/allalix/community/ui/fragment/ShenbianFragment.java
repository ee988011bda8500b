/*
 * Shows a paged news list for the community whose id is stored under "curCommunityId" in
 * preferences, with pull-to-refresh, load-more and a button that opens the community chooser.
 * initViewsAndEvents builds the row views inline, wires the listeners and calls initData, which
 * schedules the first refresh only when a community id is stored and the network is up. onRefresh
 * and onLoadMore set the shared mCurrentPage and call loadListData. Its asynchronous callback
 * passes the parsed page to refreshListData, addMoreListData or loadFailed. The community id is
 * read again from preferences for every request, so the next load uses whatever id is stored at
 * that time.
 */
package com.allalix.community.ui.fragment;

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
import com.allalix.community.ui.activity.ChooseCommunityActivity;
import com.allalix.community.ui.activity.NewsDetailActivity;
import com.allalix.community.ui.adapter.ListViewDataAdapter;
import com.allalix.community.ui.adapter.ViewHolderBase;
import com.allalix.community.ui.adapter.ViewHolderCreator;
import com.allalix.community.ui.base.BaseFragment;
import com.allalix.community.ui.widgets.LoadMoreListView;
import com.allalix.community.utils.ApiConstants;
import com.allalix.community.utils.CommonUtils;
import com.allalix.community.utils.DateUtils;
import com.allalix.community.utils.PreferencesUtils;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.squareup.okhttp.Request;

import java.io.IOException;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ShenbianFragment extends BaseFragment implements LoadMoreListView.OnLoadMoreListener, AdapterView.OnItemClickListener, SwipeRefreshLayout.OnRefreshListener {

    /**
     * Sent as "pagesize". A page that comes back with exactly this many rows keeps load-more
     * enabled.
     */
    public static final int PAGE_LIMIT = 10;

    @Bind(R.id.xiaoqu_btn)
    ImageView xiaoqu_btn;
    @Bind(R.id.fragment_list_swipe_layout)
    SwipeRefreshLayout fragment_list_swipe_layout;
    @Bind(R.id.fragment_list_view)
    LoadMoreListView fragment_list_view;
    /**
     * The community id last read from preferences; initData and each loadListData call overwrite
     * it.
     */
    private String xqId;
    private ListViewDataAdapter<NewsListEntity> mListViewAdapter = null;
    /**
     * One-based index of the last page requested; onRefresh resets it and onLoadMore advances it.
     */
    private int mCurrentPage = 1;

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.fragment_shenbian;
    }

    @Override
    protected void initViewsAndEvents() {

        xiaoqu_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, ChooseCommunityActivity.class);
                // The chooser is started from the host activity with request code 99, so its
                // result goes to the activity's onActivityResult, not this fragment's.
                getActivity().startActivityForResult(intent, 99);
            }
        });
        mListViewAdapter = new ListViewDataAdapter<>();
        ViewHolderCreator<NewsListEntity> viewHolderCreator = new ViewHolderCreator<NewsListEntity>() {
            @Override
            public ViewHolderBase<NewsListEntity> createViewHolder(int position) {
                // Each holder caches its own views in createView, which must run before showData
                // because showData writes to those cached views.
                ViewHolderBase<NewsListEntity> viewHolder = new ViewHolderBase<NewsListEntity>() {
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
                        // A null item leaves the row's views as they were.
                        if (null != itemData) {
                            // A missing thumbnail, title or time each gets an explicit fallback,
                            // either the placeholder image or empty text, rather than keeping the
                            // view's previous content.
                            if (!CommonUtils.isEmpty(itemData.getThumb())) {
                                ImageLoader.getInstance().displayImage(itemData.getThumb(), mItemImg);
                            } else {
                                mItemImg.setImageResource(R.drawable.item_default);
                            }
                            if (!CommonUtils.isEmpty(itemData.getTitle())) {
                                mItemTitle.setText(itemData.getTitle());
                            } else {
                                mItemTitle.setText("");
                            }
                            if (itemData.getUpdatetime() != null) {
                                try {
                                    // The stored time is multiplied by 1000 before formatting. The
                                    // long literal keeps the product in long, so 1500000000
                                    // becomes 1500000000000 without int overflow. Any formatting
                                    // exception just blanks the time.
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
                return viewHolder;
            }
        };
        mListViewAdapter.setViewHolderCreator(viewHolderCreator);
        fragment_list_view.setAdapter(mListViewAdapter);
        fragment_list_view.setOnItemClickListener(this);
        fragment_list_view.setOnLoadMoreListener(this);

        fragment_list_swipe_layout.setColorSchemeColors(getResources().getColor(R.color.gplus_color_1),
                getResources().getColor(R.color.gplus_color_2),
                getResources().getColor(R.color.gplus_color_3),
                getResources().getColor(R.color.gplus_color_4));
        fragment_list_swipe_layout.setOnRefreshListener(this);
        //初始化新闻
        initData();
    }

    public void initData() {
        // A null or blank stored id means no community is chosen; in that case nothing is loaded
        // and no toast is shown.
        xqId = PreferencesUtils.getString("curCommunityId");
        if (xqId != null && !"".equals(xqId.trim())) {
            if (!OkHttpClientManager.isNetworkConnected(mContext)) {
                Toast.makeText(mContext, "网络不给力，请稍后再试！", Toast.LENGTH_SHORT).show();
            } else {
                // The first refresh is posted on the swipe layout with a delay, so it runs on the
                // UI thread after setup has returned.
                fragment_list_swipe_layout.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        onRefresh();
                    }
                }, ApiConstants.Integers.PAGE_LAZY_LOAD_DELAY_TIME_MS);
            }
        }
    }

    public void loadListData(final boolean isRefresh) {
        // Reading the id on every request sends each page to the community stored at that moment.
        // With no stored id, no request is made and none of the callbacks runs.
        xqId = PreferencesUtils.getString("curCommunityId");
        if (xqId != null && !"".equals(xqId.trim())) {
            Map<String, String> params = new HashMap<String, String>();
            params.put("pagesize", PAGE_LIMIT + "");
            params.put("pageindex", mCurrentPage + "");
            // Request body; for example, the second page sends pagesize=10, pageindex=2 and xqid
            // set to the stored id.
            params.put("xqid", xqId);
            OkHttpClientManager.postAsyn(ApiConstants.Urls.XQ_NEWS_LIST_URL.trim(), new OkHttpClientManager.StringCallback() {
                        @Override
                        public void onFailure(Request request, IOException e) {
                            Toast.makeText(mContext, "数据请求异常，请稍后再试！", Toast.LENGTH_SHORT).show();
                            loadFailed(isRefresh);
                        }

                        @Override
                        public void onResponse(String response) {
                            ResponseResult respResult = ResponseResult.parse(response);
                            if (respResult != null) {
                                // Only status 200 counts as success; other statuses and unparsable
                                // responses take the same path as a failed request.
                                if (respResult.getStatus() == 200) {
                                    // The anonymous TypeToken subclass keeps the element type, so
                                    // Gson builds NewsListEntity objects.
                                    Type listType = new TypeToken<ArrayList<NewsListEntity>>() {
                                    }.getType();
                                    List<NewsListEntity> datas = OkHttpClientManager.getGson().fromJson(respResult.getData(), listType);
                                    if (isRefresh) {
                                        refreshListData(datas);
                                    } else {
                                        addMoreListData(datas);
                                    }
                                } else {
                                    Toast.makeText(mContext, "数据请求异常，请稍后再试！", Toast.LENGTH_SHORT).show();
                                    loadFailed(isRefresh);
                                }
                            } else {
                                Toast.makeText(mContext, "数据请求异常，请稍后再试！", Toast.LENGTH_SHORT).show();
                                loadFailed(isRefresh);
                            }
                        }
                    }, params
            );
        }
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
            mCurrentPage = mCurrentPage - 1;
            if (null != fragment_list_view) {
                fragment_list_view.onLoadMoreComplete();
            }
        }
    }

    /**
     * refresh list
     *
     * @param dataList
     */
    public void refreshListData(List<NewsListEntity> dataList) {
        //停止刷新
        try {
            if (fragment_list_swipe_layout != null) {
                fragment_list_swipe_layout.setRefreshing(false);
            }
            // Any non-null page replaces the rows. An empty first page therefore clears the list,
            // and because its size 0 differs from PAGE_LIMIT, load-more is turned off.
            if (dataList != null) {
                //如果list不为空
                //先清除数据
                if (null != mListViewAdapter) {
                    mListViewAdapter.getDataList().clear();
                    mListViewAdapter.getDataList().addAll(dataList);
                    mListViewAdapter.notifyDataSetChanged();
                }
                // For example, 10 returned rows keep load-more on, while 4 rows mean the last page
                // was reached and turn it off.
                if (null != fragment_list_view) {
                    //如果list的数量等于我们定的每一页数量,可能还有下一页
                    if (dataList != null && dataList.size() == PAGE_LIMIT) {
                        fragment_list_view.setCanLoadMore(true);
                    } else {
                        fragment_list_view.setCanLoadMore(false);
                    }
                }
            }
        } catch (Exception e) {
        }
    }


    public void addMoreListData(List<NewsListEntity> dataList) {
        if (null != fragment_list_view) {
            // The footer's loading state is ended before the early return below, so an empty page
            // also releases it.
            fragment_list_view.onLoadMoreComplete();
        }
        // A null or empty page means the end was reached, so load-more is switched off and nothing
        // is appended.
        if (dataList == null || dataList.isEmpty()) {
            if (null != fragment_list_view) {
                fragment_list_view.setCanLoadMore(false);
            }
            return;
        }
        //然后再添加
        if (null != mListViewAdapter) {
            mListViewAdapter.getDataList().addAll(dataList);
            mListViewAdapter.notifyDataSetChanged();
        }
        //如果list的数量等于我们定的每一页数量,可能还有下一页
        if (null != fragment_list_view) {
            if (dataList.size() == PAGE_LIMIT) {
                fragment_list_view.setCanLoadMore(true);
            } else {
                fragment_list_view.setCanLoadMore(false);
            }
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (null != mListViewAdapter) {
            int realPosition = position;
            // Positions outside the loaded rows are ignored; for example, position 10 with 10 rows
            // does nothing.
            if (realPosition >= 0 && realPosition < mListViewAdapter.getDataList().size()) {
                //得到某一项
                NewsListEntity itemData = mListViewAdapter.getDataList().get(realPosition);
                //跳转到新闻页面
                Intent intent = new Intent(mContext, NewsDetailActivity.class);
                // Only the item's id is passed, as a string; no category or flag is sent.
                intent.putExtra("newId", String.valueOf(itemData.getId()));
                startActivity(intent);
            }
        }
    }

    @Override
    public void onLoadMore() {
        // When offline the page counter is left alone and the footer is released at once, so the
        // next attempt asks for the same page.
        if (!OkHttpClientManager.isNetworkConnected(mContext)) {
            Toast.makeText(mContext, "网络不给力，请稍后再试！", Toast.LENGTH_SHORT).show();
            fragment_list_view.onLoadMoreComplete();
        } else {
            // The counter is advanced before the request, and loadFailed steps it back if the
            // request fails. For example, with page 3 shown, page 4 is requested; on failure the
            // counter returns to 3.
            mCurrentPage = mCurrentPage + 1;
            loadListData(false);
        }
    }

    @Override
    public void onRefresh() {
        // A refresh restarts at page 1, and refreshListData replaces the rows with whatever comes
        // back.
        mCurrentPage = 1;
        loadListData(true);
    }
}
