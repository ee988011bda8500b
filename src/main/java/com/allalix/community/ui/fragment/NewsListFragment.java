/*
 * Shows a paged news list for one category, read from the fragment's "catid" argument, with
 * pull-to-refresh and load-more. Setup wires the adapter and listeners, then initData schedules
 * the first refresh. onRefresh and onLoadMore set mCurrentPage and call loadData, whose
 * asynchronous callback hands the parsed page to refreshListData, addMoreListData or loadFailed.
 * Because mCurrentPage is shared, a load-more advances it before its request and loadFailed rolls
 * it back. Tapping a row opens the detail screen for that item.
 */
package com.allalix.community.ui.fragment;

import android.content.Intent;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Toast;

import butterknife.Bind;

import com.google.gson.reflect.TypeToken;
import com.allalix.community.R;
import com.allalix.community.entity.NewsListEntity;
import com.allalix.community.http.OkHttpClientManager;
import com.allalix.community.http.ResponseResult;
import com.allalix.community.ui.activity.NewsDetailActivity;
import com.allalix.community.ui.adapter.ListViewDataAdapter;
import com.allalix.community.ui.adapter.XJZNewsViewHolderCreator;
import com.allalix.community.ui.base.BaseFragment;
import com.allalix.community.ui.listener.OnCommonPageSelectedListener;
import com.allalix.community.ui.widgets.LoadMoreListView;
import com.allalix.community.utils.ApiConstants;
import com.squareup.okhttp.Request;

import java.io.IOException;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class NewsListFragment extends BaseFragment implements OnCommonPageSelectedListener, LoadMoreListView.OnLoadMoreListener, AdapterView.OnItemClickListener,
        SwipeRefreshLayout.OnRefreshListener {

    /**
     * Sent as "pagesize". A response with exactly this many rows is taken to mean another page may
     * exist.
     */
    public static final int PAGE_LIMIT = 10;
    private String mCurrentCatid;

    @Bind(R.id.fragment_news_list_swipe_layout)
    SwipeRefreshLayout mSwipeRefreshLayout;
    @Bind(R.id.fragment_news_list_list_view)
    LoadMoreListView mListView;
    private ListViewDataAdapter<NewsListEntity> mListViewAdapter = null;
    /**
     * One-based index of the last page requested. A refresh resets it to 1 and each load-more
     * advances it.
     */
    private int mCurrentPage = 1;

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.fragment_news_list;
    }

    @Override
    protected void initViewsAndEvents() {
        // The fragment must be created with arguments holding a "catid" string, because
        // getArguments() is dereferenced directly here.
        mCurrentCatid = getArguments().getString("catid");
        mListViewAdapter = new ListViewDataAdapter<>();
        XJZNewsViewHolderCreator viewHolderCreator = new XJZNewsViewHolderCreator();
        mListViewAdapter.setViewHolderCreator(viewHolderCreator);
        mListView.setAdapter(mListViewAdapter);
        mListView.setOnItemClickListener(this);
        mListView.setOnLoadMoreListener(this);

        mSwipeRefreshLayout.setColorSchemeColors(getResources().getColor(R.color.gplus_color_1),
                getResources().getColor(R.color.gplus_color_2),
                getResources().getColor(R.color.gplus_color_3),
                getResources().getColor(R.color.gplus_color_4));
        mSwipeRefreshLayout.setOnRefreshListener(this);
        initData();
    }

    private void initData() {
        // When offline only a toast is shown and nothing is scheduled, so the list stays empty
        // until the user pulls to refresh.
        if (!OkHttpClientManager.isNetworkConnected(mContext)) {
            Toast.makeText(mContext, "网络不给力，请稍后再试！", Toast.LENGTH_SHORT).show();
        } else {
            // The first refresh is posted on the swipe layout with a delay, so it runs on the UI
            // thread after setup has returned rather than inside it.
            mSwipeRefreshLayout.postDelayed(new Runnable() {
                @Override
                public void run() {
                    onRefresh();
                }
            }, ApiConstants.Integers.PAGE_LAZY_LOAD_DELAY_TIME_MS);
        }
    }

    private void loadData(final boolean isRefresh) {
        // Request body for one page. For example, page 2 of category 5 sends pagesize=10,
        // pageindex=2 and catid=5.
        Map<String, String> params = new HashMap<String, String>();
        params.put("pagesize", PAGE_LIMIT + "");
        params.put("pageindex", mCurrentPage + "");
        params.put("catid", mCurrentCatid);
        OkHttpClientManager.postAsyn(ApiConstants.Urls.XIAOJIZHE_NEWS_LIST_URL.trim(), new OkHttpClientManager.StringCallback() {
                    @Override
                    public void onFailure(Request request, IOException e) {
                        Toast.makeText(mContext, "数据请求异常，请稍后再试！", Toast.LENGTH_SHORT).show();
                        loadFailed(isRefresh);
                    }

                    @Override
                    public void onResponse(String response) {
                        // An empty or non-JSON body parses to null, and that case falls through to
                        // the error toast below.
                        ResponseResult respResult = ResponseResult.parse(response);
                        if (respResult != null) {
                            // Only status 200 counts as success; any other status takes the same
                            // path as a transport failure.
                            if (respResult.getStatus() == 200) {
                                // The anonymous TypeToken subclass keeps the generic element type,
                                // which Gson needs to build NewsListEntity objects instead of
                                // generic maps.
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

    /**
     * Ends the refresh or load-more whose request failed. A failed load-more gives its page back,
     * so the next one asks for the same page again.
     */
    private void loadFailed(boolean isRefresh) {
        if (isRefresh) {
            if (mSwipeRefreshLayout != null) {
                mSwipeRefreshLayout.setRefreshing(false);
            }
        } else {
            mCurrentPage = mCurrentPage - 1;
            if (null != mListView) {
                mListView.onLoadMoreComplete();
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
            // The spinner is stopped first, whatever the payload turns out to be.
            if (mSwipeRefreshLayout != null) {
                mSwipeRefreshLayout.setRefreshing(false);
            }
            // Only a non-empty page replaces the rows; a null or empty result leaves the current
            // rows and the load-more state unchanged.
            if (dataList != null && dataList.isEmpty() == false) {
                //如果list不为空
                //先清除数据
                if (null != mListViewAdapter) {
                    mListViewAdapter.getDataList().clear();
                    mListViewAdapter.getDataList().addAll(dataList);
                    mListViewAdapter.notifyDataSetChanged();
                }
                // For example, 10 returned rows keep load-more on, while 7 rows turn it off.
                if (null != mListView) {
                    //如果list的数量等于我们定的每一页数量,可能还有下一页
                    if (dataList.size() == PAGE_LIMIT) {
                        mListView.setCanLoadMore(true);
                    } else {
                        mListView.setCanLoadMore(false);
                    }
                }
            }
        } catch (Exception e) {
        }
    }


    public void addMoreListData(List<NewsListEntity> dataList) {
        if (null != mListView) {
            // The footer's loading state is ended before the early return below, so an empty page
            // also releases it.
            mListView.onLoadMoreComplete();
        }
        // A null or empty page means the end was reached, so load-more is switched off and nothing
        // is appended.
        if (dataList == null || dataList.isEmpty()) {
            if (null != mListView) {
                mListView.setCanLoadMore(false);
            }
            return;
        }
        //然后再添加
        if (null != mListViewAdapter) {
            mListViewAdapter.getDataList().addAll(dataList);
            mListViewAdapter.notifyDataSetChanged();
        }
        //如果list的数量等于我们定的每一页数量,可能还有下一页
        if (null != mListView) {
            if (dataList.size() == PAGE_LIMIT) {
                mListView.setCanLoadMore(true);
            } else {
                mListView.setCanLoadMore(false);
            }
        }
    }

    @Override
    public void onPageSelected(int position, String catid) {
        // Only the stored category changes here; the next refresh or load-more is what sends it.
        mCurrentCatid = catid;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (null != mListViewAdapter) {
            int realPosition = position;
            // Positions outside the loaded rows are ignored; for example, with 10 rows a click at
            // position 10 does nothing.
            if (realPosition >= 0 && realPosition < mListViewAdapter.getDataList().size()) {
                //得到某一项
                NewsListEntity itemData = mListViewAdapter.getDataList().get(realPosition);
                //跳转到新闻页面
                Intent intent = new Intent(mContext, NewsDetailActivity.class);
                // The detail screen gets a flag plus the item's id and category, both passed as
                // strings.
                intent.putExtra("isxiaojizhe", true);
                intent.putExtra("newId", String.valueOf(itemData.getId()));
                intent.putExtra("catid", String.valueOf(itemData.getCatid()));
                startActivity(intent);
            }
        }
    }

    @Override
    public void onRefresh() {
        // A refresh always restarts from page 1, and refreshListData then replaces the rows.
        mCurrentPage = 1;
        loadData(true);
    }

    @Override
    public void onLoadMore() {
        // The page is advanced before the request. For example, with page 3 shown this asks for
        // page 4; if that fails the counter returns to 3 and the next attempt asks for 4 again.
        mCurrentPage = mCurrentPage + 1;
        loadData(false);
    }

    /**
     * Avoid double click
     */
    public abstract class NoDoubleClickListener implements View.OnClickListener {
        public static final int MIN_CLICK_DELAY_TIME = 1000;
        /**
         * Time of the last accepted click. Starting at 0 lets the first click through.
         */
        private long lastClickTime = 0;

        @Override
        public void onClick(View v) {
            long currentTime = Calendar.getInstance().getTimeInMillis();
            // A click is passed on only when more than MIN_CLICK_DELAY_TIME ms have passed since
            // the last accepted one. With a click accepted at 5000, one at 5800 is dropped and one
            // at 6001 goes through; clicks exactly 1000 ms apart are dropped.
            if (currentTime - lastClickTime > MIN_CLICK_DELAY_TIME) {
                // Only accepted clicks move the timestamp, so a burst of rapid taps is measured
                // from its first tap.
                lastClickTime = currentTime;
                onNoDoubleClick(v);
            }
        }

        public abstract void onNoDoubleClick(View v);
    }

}
