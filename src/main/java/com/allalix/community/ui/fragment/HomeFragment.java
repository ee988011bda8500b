/*
 * Shows the home screen: a headline news list whose header holds an image banner, two shortcut
 * images, a tag grid and a horizontal strip of community news, all filled from one home request.
 * initViewsAndEvents wires the views and, when a network is up, posts initData after a delay.
 * initData parses the reply into homeInfoEntity, and refreshListData pushes it into every header
 * part and the list. Pull-to-refresh resets both page counters and repeats the home request, while
 * the news strip and the headline list each page further with their own requests. homeInfoEntity
 * is shared state that the banner adapter and the tag click handler read later, so they see the
 * last successful home reply.
 */
package com.allalix.community.ui.fragment;

import android.content.Intent;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.google.gson.reflect.TypeToken;
import com.allalix.community.MyApplication;
import com.allalix.community.R;
import com.allalix.community.entity.HomeInfoEntity;
import com.allalix.community.entity.JiaodianEntity;
import com.allalix.community.entity.NewsListEntity;
import com.allalix.community.entity.TaglistEntity;
import com.allalix.community.entity.UserinfoEntity;
import com.allalix.community.http.OkHttpClientManager;
import com.allalix.community.http.ResponseResult;
import com.allalix.community.shop.AutoLoginTask;
import com.allalix.community.ui.activity.BrowserActivity;
import com.allalix.community.ui.activity.NewsDetailActivity;
import com.allalix.community.ui.activity.TagNewsListActivity;
import com.allalix.community.ui.activity.XiaoYingCaiNewsListActivity;
import com.allalix.community.ui.adapter.GalleryAdapter;
import com.allalix.community.ui.adapter.HomeTagItemAdapter;
import com.allalix.community.ui.adapter.ListViewDataAdapter;
import com.allalix.community.ui.adapter.ToutiaoViewHolderCreator;
import com.allalix.community.ui.base.BaseFragment;
import com.allalix.community.ui.listener.OnRecylerviewItemClickListener;
import com.allalix.community.ui.widgets.CycleViewPager;
import com.allalix.community.ui.widgets.LoadMoreListView;
import com.allalix.community.utils.ApiConstants;
import com.allalix.community.utils.CommonUtils;
import com.allalix.community.utils.DensityUtils;
import com.allalix.community.utils.PreferencesUtils;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.squareup.okhttp.Request;

import java.io.IOException;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Serves as the listener for its own shortcut clicks, pull-to-refresh, headline load-more and
 * headline item clicks; onClick tells the two shortcut images apart by view id.
 */
public class HomeFragment extends BaseFragment implements View.OnClickListener, SwipeRefreshLayout.OnRefreshListener, LoadMoreListView.OnLoadMoreListener,
        AdapterView.OnItemClickListener {

    @Bind(R.id.fragment_list_swipe_layout)
    SwipeRefreshLayout fragment_list_swipe_layout;

    @Bind(R.id.toutiao_list_view)
    LoadMoreListView toutiao_list_view;

    /**
     * Header views. They live in a separately inflated layout that is added as a list header, so
     * initViews looks each one up in that layout.
     */
    View mHeaderContent;
    View mHeaderView;
    TextView mHeaderViewTitle;
    TextView mHeaderViewIndicator;
    CycleViewPager mHeaderViewPager;
    ImageView home_shop_img;
    ImageView home_xiaoyingcai_img;
    GridView home_taglist;
    View home_sqnews;
    RecyclerView sqnews_recylerview;

    private ListViewDataAdapter<NewsListEntity> mToutiaoListViewAdapter = null;
    private HeaderViewPagerAdapter mHeaderViewPagerAdapter;
    /**
     * Replaced as a whole by each successful home reply; it starts as a fresh instance so code
     * that reads it before the first reply has an object to call.
     */
    private HomeInfoEntity homeInfoEntity = new HomeInfoEntity();
    /**
     * Page counters start at 1 because the home reply supplies the first page of each. A load-more
     * raises its counter before the request, and a failure lowers it again.
     */
    private int mCurrentPage_News = 1;
    private int mCurrentPage_Toutiao = 1;

    /**
     * Sent as pagesize. A page that comes back with exactly this many items is taken to mean more
     * pages may follow.
     */
    public static final int SQNEWS_PAGE_LIMIT = 5;
    public static final int TOUTIAO_PAGE_LIMIT = 10;

    private HomeTagItemAdapter mHomeTagItemAdapter;
    private LinearLayoutManager linearLayoutManager;
    private GalleryAdapter mAdapter;
    private int jiaodianPageSize = 0;
    /**
     * Updated on every scroll of the news strip and read when scrolling stops, to tell whether the
     * strip's last item is in view.
     */
    private int lastVisibleItem = 0;
    /**
     * Gate for news-strip paging, set from the size of the latest news page. False stops further
     * requests until a refresh brings a full first page.
     */
    private boolean canLoadMoreNews = true;

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.fragment_home;
    }

    /**
     * Inflates the header layout with no parent and collects its views. The header is added only
     * while the list has no header, and onItemClick relies on there being exactly one.
     */
    private void initViews() {
        mHeaderContent = LayoutInflater.from(mContext).inflate(R.layout.home_header_view, null);
        mHeaderView = ButterKnife.findById(mHeaderContent, R.id.home_header_foucus);
        mHeaderViewTitle = ButterKnife.findById(mHeaderContent, R.id.news_list_header_view_title);
        mHeaderViewIndicator = ButterKnife.findById(mHeaderContent, R.id.news_list_header_view_indicator);
        mHeaderViewPager = ButterKnife.findById(mHeaderContent, R.id.news_list_header_view_pager);
        home_shop_img = ButterKnife.findById(mHeaderContent, R.id.home_shop_img);
        home_xiaoyingcai_img = ButterKnife.findById(mHeaderContent, R.id.home_xiaoyingcai_img);
        home_taglist = ButterKnife.findById(mHeaderContent, R.id.home_taglist);
        home_sqnews = ButterKnife.findById(mHeaderContent, R.id.home_sqnews);
        sqnews_recylerview = ButterKnife.findById(mHeaderContent, R.id.sqnews_recylerview);

        if (toutiao_list_view.getHeaderViewsCount() == 0) {
            toutiao_list_view.addHeaderView(mHeaderContent);
        }
    }

    @Override
    protected void initViewsAndEvents() {
        // initViews must run first, because every later step uses the header views it assigns.
        initViews();

        fragment_list_swipe_layout.setColorSchemeColors(getResources().getColor(R.color.gplus_color_1),
                getResources().getColor(R.color.gplus_color_2),
                getResources().getColor(R.color.gplus_color_3),
                getResources().getColor(R.color.gplus_color_4));
        fragment_list_swipe_layout.setOnRefreshListener(this);

        // The banner is half the display width tall; for example, a 1080 px wide display gives 540
        // px, a 2:1 shape.
        mHeaderView.getLayoutParams().height = DensityUtils.getDisplayWidth(mContext)/2;
        mHeaderViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Positions 1 to getCount() map to title index position - 1. With three banner
                // items, position 2 shows the second title and "2/3"; positions outside that range
                // leave the title and indicator unchanged.
                if (position >= 1 && position <= mHeaderViewPagerAdapter.getCount()) {
                    mHeaderViewTitle.setText(mHeaderViewPagerAdapter.getPageTitle(position - 1));
                    mHeaderViewIndicator.setText(position + "/" + mHeaderViewPagerAdapter.getCount());
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        home_shop_img.setOnClickListener(this);
        home_xiaoyingcai_img.setOnClickListener(this);

        // The grid starts with an empty list and receives its tags in refreshListData.
        mHomeTagItemAdapter = new HomeTagItemAdapter(mContext, new ArrayList<TaglistEntity>());
        home_taglist.setAdapter(mHomeTagItemAdapter);
        home_taglist.setOnItemClickListener(new GridView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                // The tapped tag is read from homeInfoEntity rather than from the grid adapter,
                // using the same position the grid reports.
                TaglistEntity item = homeInfoEntity.getTaglist().get(position);
                // 进入标签专题信息页面
                Intent intent = new Intent(mContext, TagNewsListActivity.class);
                intent.putExtra("tagid", item.getId());
                intent.putExtra("tagname", item.getName());
                startActivity(intent);
            }
        });

        // Horizontal layout for the news strip; the scroll listener also asks it for the last
        // visible position.
        linearLayoutManager = new LinearLayoutManager(mContext);
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        sqnews_recylerview.setLayoutManager(linearLayoutManager);

        mAdapter = new GalleryAdapter(mContext);
        mAdapter.setOnItemClickListener(new OnRecylerviewItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // Clicks read from the adapter's own data, which loadMoreSQNews extends page by
                // page.
                NewsListEntity news = mAdapter.getmDatas().get(position);
                navigateToNewsDetail(""+news.getId(), ""+news.getCatid());
            }
        });
        sqnews_recylerview.setAdapter(mAdapter);
        sqnews_recylerview.addOnScrollListener(new RecyclerView.OnScrollListener() {

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Paging starts only when scrolling has stopped with the last item in view and the
                // last page was full. Example: five items with last visible position 4 gives 4 + 1
                // == 5, so page 2 is requested with pagesize 5. The counter is raised before the
                // call, and loadMoreSQNews lowers it on failure.
                if (newState == RecyclerView.SCROLL_STATE_IDLE && lastVisibleItem + 1 == mAdapter.getItemCount() && canLoadMoreNews) {
                    mCurrentPage_News++;
                    loadMoreSQNews();
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                lastVisibleItem = linearLayoutManager.findLastVisibleItemPosition();
            }
        });

        mToutiaoListViewAdapter = new ListViewDataAdapter<NewsListEntity>();
        mToutiaoListViewAdapter.setViewHolderCreator(new ToutiaoViewHolderCreator());
        // The header is added in initViews before this adapter is set; older ListView versions
        // reject headers added after setAdapter.
        toutiao_list_view.setAdapter(mToutiaoListViewAdapter);
        toutiao_list_view.setOnItemClickListener(this);
        toutiao_list_view.setOnLoadMoreListener(this);

        // Without a network only a toast is shown and no request is made; pull-to-refresh can
        // still start one later. The first load is posted on the swipe layout, so it runs on the
        // UI thread after PAGE_LAZY_LOAD_DELAY_TIME_MS.
        if (!OkHttpClientManager.isNetworkConnected(mContext)) {
            Toast.makeText(mContext, "网络不给力，请稍后再试！", Toast.LENGTH_SHORT).show();
        } else {
            fragment_list_swipe_layout.postDelayed(new Runnable() {
                @Override
                public void run() {
                    initData();
                }
            }, ApiConstants.Integers.PAGE_LAZY_LOAD_DELAY_TIME_MS);
        }
    }

    /**
     * Fetches the home data in one POST with no parameters. On status 200 the data is parsed into
     * a new homeInfoEntity and shown by refreshListData. A non-200 status shows the server's
     * message, and a network failure or null parse result shows a generic error; each of these
     * three outcomes then ends the refresh spinner through loadFailed(true).
     */
    private void initData() {
        OkHttpClientManager.postAsyn(ApiConstants.Urls.HOME_DEFAULT_URL.trim(), new OkHttpClientManager.StringCallback() {
            @Override
            public void onFailure(Request request, IOException e) {
                Toast.makeText(mContext, "数据请求异常，请稍后再试！", Toast.LENGTH_SHORT).show();
                loadFailed(true);
            }
            @Override
            public void onResponse(String response) {
                ResponseResult result = ResponseResult.parse(response);
                if (result != null) {
                    if (result.getStatus() == 200) {
                        Type type = new TypeToken<HomeInfoEntity>() {
                        }.getType();
                        homeInfoEntity = OkHttpClientManager.getGson().fromJson(result.getData(), type);

                        refreshListData();
                    } else {
                        Toast.makeText(mContext, result.getMsg(), Toast.LENGTH_SHORT).show();
                        loadFailed(true);
                    }
                } else {
                    Toast.makeText(mContext, "数据请求异常，请稍后再试！", Toast.LENGTH_SHORT).show();
                    loadFailed(true);
                }
            }
        });
    }

    /**
     * Requests page mCurrentPage_News of the news strip, which the scroll listener has already
     * raised. A full page of SQNEWS_PAGE_LIMIT items keeps paging on, and a short, empty or null
     * page turns it off. Every failure lowers the counter so the same page is requested next time.
     * Example: page 2 returns 3 items, so they are added and canLoadMoreNews becomes false.
     */
    private void loadMoreSQNews() {
        Map<String, String> params = new HashMap<>();
        params.put("pagesize", "" + SQNEWS_PAGE_LIMIT);
        params.put("pageindex", "" + mCurrentPage_News);

        OkHttpClientManager.postAsyn(ApiConstants.Urls.NEWS_LIST_URL.trim(), new OkHttpClientManager.StringCallback() {
            @Override
            public void onFailure(Request request, IOException e) {
                Toast.makeText(mContext, "数据请求异常，请稍后再试！", Toast.LENGTH_SHORT).show();
                mCurrentPage_News--;
            }
            @Override
            public void onResponse(String response) {
                ResponseResult result = ResponseResult.parse(response);
                if (result != null) {
                    if (result.getStatus() == 200) {
                        Type type = new TypeToken<ArrayList<NewsListEntity>>() {
                        }.getType();
                        List<NewsListEntity> dataList = OkHttpClientManager.getGson().fromJson(result.getData(), type);

                        if (dataList != null && dataList.size() == SQNEWS_PAGE_LIMIT) {
                            canLoadMoreNews = true;
                        } else {
                            canLoadMoreNews = false;
                        }
                        mAdapter.addData(dataList);
                        mAdapter.notifyDataSetChanged();
                    } else {
                        Toast.makeText(mContext, result.getMsg(), Toast.LENGTH_SHORT).show();
                        mCurrentPage_News--;
                    }
                } else {
                    Toast.makeText(mContext, "数据请求异常，请稍后再试！", Toast.LENGTH_SHORT).show();
                    mCurrentPage_News--;
                }
            }
        }, params);
    }

    /**
     * Requests the headline page held in mCurrentPage_Toutiao, which onLoadMore raised just
     * before. A 200 reply hands the parsed list to addMoreListToutiaoData; every other outcome
     * goes through loadFailed(false), which lowers the counter and ends the load-more state.
     */
    private void loadMoreToutiao() {
        Map<String, String> params = new HashMap<>();
        params.put("pagesize", "" + TOUTIAO_PAGE_LIMIT);
        params.put("pageindex", "" + mCurrentPage_Toutiao);

        OkHttpClientManager.postAsyn(ApiConstants.Urls.TOUTIAO_NEWS_LIST_URL.trim(), new OkHttpClientManager.StringCallback() {
            @Override
            public void onFailure(Request request, IOException e) {
                Toast.makeText(mContext, "数据请求异常，请稍后再试！", Toast.LENGTH_SHORT).show();
                loadFailed(false);
            }
            @Override
            public void onResponse(String response) {
                ResponseResult result = ResponseResult.parse(response);
                if (result != null) {
                    if (result.getStatus() == 200) {
                        Type type = new TypeToken<ArrayList<NewsListEntity>>() {
                        }.getType();
                        List<NewsListEntity> dataList = OkHttpClientManager.getGson().fromJson(result.getData(), type);

                        addMoreListToutiaoData(dataList);
                    } else {
                        Toast.makeText(mContext, result.getMsg(), Toast.LENGTH_SHORT).show();
                        loadFailed(false);
                    }
                } else {
                    Toast.makeText(mContext, "数据请求异常，请稍后再试！", Toast.LENGTH_SHORT).show();
                    loadFailed(false);
                }
            }
        }, params);
    }

    /**
     * Ends the home refresh or the headline load-more whose request failed. A failed load-more
     * gives its page back, so the next one asks for the same page again.
     */
    private void loadFailed(boolean isRefresh) {
        if (isRefresh) {
            if (fragment_list_swipe_layout != null) {
                fragment_list_swipe_layout.setRefreshing(false);
            }
        } else {
            mCurrentPage_Toutiao--;
            if (toutiao_list_view != null) {
                toutiao_list_view.onLoadMoreComplete();
            }
        }
    }

    /**
     * Appends a page of headlines to the list. Example: a page of 10 items keeps load-more on,
     * while a page of 7 is appended and turns it off.
     */
    public void addMoreListToutiaoData(List<NewsListEntity> dataList) {
        if (toutiao_list_view != null) {
            // Load-more completion is signalled before the empty check, so a null or empty page
            // still ends the loading state. Such a page also turns load-more off.
            toutiao_list_view.onLoadMoreComplete();
        }

        if (dataList == null || dataList.isEmpty()) {
            if (toutiao_list_view != null) {
                toutiao_list_view.setCanLoadMore(false);
            }
            return;
        }

        if (mToutiaoListViewAdapter != null) {
            mToutiaoListViewAdapter.getDataList().addAll(dataList);
            mToutiaoListViewAdapter.notifyDataSetChanged();
        }

        if (toutiao_list_view != null) {
            if (dataList.size() == TOUTIAO_PAGE_LIMIT) {
                toutiao_list_view.setCanLoadMore(true);
            } else {
                toutiao_list_view.setCanLoadMore(false);
            }
        }
    }

    /**
     * Pushes homeInfoEntity into each header part and the list. Each header part with a null or
     * empty list is hidden. The headline list instead keeps its previous rows and load-more state
     * when no headlines arrive. A new banner adapter is built on every call, so the pager reloads
     * its pages from the latest reply.
     */
    public void refreshListData() {
        if (fragment_list_swipe_layout != null) {
            fragment_list_swipe_layout.setRefreshing(false);
        }

        if (homeInfoEntity.getJiaodian() != null && homeInfoEntity.getJiaodian().size() > 0) {
            mHeaderView.setVisibility(View.VISIBLE);
            mHeaderViewPagerAdapter = new HeaderViewPagerAdapter();
            mHeaderViewPager.setAdapter(mHeaderViewPagerAdapter);

            jiaodianPageSize = mHeaderViewPagerAdapter.getCount();
            // With a single page, the indicator is hidden and paging is turned off. With two or
            // more, paging is on and the indicator starts at "1/n".
            if (jiaodianPageSize != 1) {
                mHeaderViewIndicator.setVisibility(View.VISIBLE);
                mHeaderViewIndicator.setText("1/" + mHeaderViewPagerAdapter.getCount());
                mHeaderViewPager.setCanScroll(true);
            } else {
                mHeaderViewIndicator.setVisibility(View.GONE);
                mHeaderViewPager.setCanScroll(false);
            }

            // The title starts at the first banner item, matching the "1/n" indicator.
            mHeaderViewTitle.setText(mHeaderViewPagerAdapter.getPageTitle(0));
        } else {
            mHeaderView.setVisibility(View.GONE);
        }

        // The grid is given the tag list from the reply, and its click handler indexes
        // homeInfoEntity's tag list with the same position.
        if (homeInfoEntity.getTaglist() != null && homeInfoEntity.getTaglist().size() > 0) {
            home_taglist.setVisibility(View.VISIBLE);
            mHomeTagItemAdapter.setList(homeInfoEntity.getTaglist());
            mHomeTagItemAdapter.notifyDataSetChanged();
        } else {
            home_taglist.setVisibility(View.GONE);
        }

        if (homeInfoEntity.getNewslists() != null && homeInfoEntity.getNewslists().size() > 0) {
            home_sqnews.setVisibility(View.VISIBLE);
            // Replaces the strip's data with the first news page. Paging continues only when that
            // page is full, for example 5 items with SQNEWS_PAGE_LIMIT 5. When the reply has no
            // news, the strip is hidden and canLoadMoreNews keeps its old value.
            mAdapter.refershData(homeInfoEntity.getNewslists());
            mAdapter.notifyDataSetChanged();

            if (homeInfoEntity.getNewslists().size() == SQNEWS_PAGE_LIMIT) {
                canLoadMoreNews = true;
            } else {
                canLoadMoreNews = false;
            }
        } else {
            home_sqnews.setVisibility(View.GONE);
        }

        if (homeInfoEntity.getToutiao() != null && homeInfoEntity.getToutiao().size() > 0) {
            if (mToutiaoListViewAdapter != null) {
                // The adapter's list is cleared and refilled, so rows appended by earlier
                // load-mores are dropped.
                mToutiaoListViewAdapter.getDataList().clear();
                mToutiaoListViewAdapter.getDataList().addAll(homeInfoEntity.getToutiao());
                mToutiaoListViewAdapter.notifyDataSetChanged();
            }

            if (toutiao_list_view != null) {
                // A first page shorter than TOUTIAO_PAGE_LIMIT disables load-more.
                if (homeInfoEntity.getToutiao().size() == TOUTIAO_PAGE_LIMIT) {
                    toutiao_list_view.setCanLoadMore(true);
                } else {
                    toutiao_list_view.setCanLoadMore(false);
                }
            }
        }
    }

    @Override
    public void onRefresh() {
        // Both counters go back to 1 before the home request, because that reply carries the first
        // page of both the news strip and the headlines.
        mCurrentPage_News = 1;
        mCurrentPage_Toutiao = 1;
        initData();
    }

    @Override
    public void onLoadMore() {
        // The counter is raised before the request, and loadFailed(false) lowers it again.
        // Example: after a refresh it is 1, a load-more asks for page 2, and if that fails the
        // next load-more asks for page 2 again.
        mCurrentPage_Toutiao++;
        loadMoreToutiao();
    }

    /**
     * Both ids are passed as strings under newId and catid; every caller builds them with "" +
     * value.
     */
    public void navigateToNewsDetail(String newId, String catid) {
        Intent intent = new Intent(mContext, NewsDetailActivity.class);
        intent.putExtra("newId", newId);
        intent.putExtra("catid", catid);
        startActivity(intent);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.home_shop_img:
                toShop();
                break;
            case R.id.home_xiaoyingcai_img:
                toXiaoyingcai();
                break;
            default:
                break;
        }
    }

    /**
     * With no stored user id, the shop page opens in BrowserActivity with the loginShop extra;
     * otherwise AutoLoginTask runs with the same title and address. The browser is started from
     * the application context, which needs FLAG_ACTIVITY_NEW_TASK because that context is not an
     * activity.
     */
    private void toShop() {
        UserinfoEntity userinfoEntity = PreferencesUtils.readUserInfo();
        if (CommonUtils.isEmpty(userinfoEntity.getUserid())) {
            Intent intent = new Intent(MyApplication.getInstance(), BrowserActivity.class);
            intent.putExtra("title", "网上商城");
            intent.putExtra("url", "http://shop.example/shop/index.php");
            intent.putExtra("ext", "loginShop");
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            MyApplication.getInstance().startActivity(intent);
        } else {
            new AutoLoginTask("网上商城", "http://shop.example/shop/index.php").execute();
        }
    }

    private void toXiaoyingcai() {
        startActivity(new Intent(mContext, XiaoYingCaiNewsListActivity.class));
    }


    /**
     * Passes a click on only when more than MIN_CLICK_DELAY_TIME ms have passed since the last
     * click it passed on, and dropped clicks do not move that window. Example: clicks at 5000,
     * 5600 and 6100 ms run, are dropped and run, since 5600 - 5000 = 600 and 6100 - 5000 = 1100.
     * With lastClickTime at 0, the first click passes.
     */
    public abstract class NoDoubleClickListener implements View.OnClickListener {

        public static final int MIN_CLICK_DELAY_TIME = 1000;
        private long lastClickTime = 0;

        @Override
        public void onClick(View v) {
            long currentTime = Calendar.getInstance().getTimeInMillis();
            if (currentTime - lastClickTime > MIN_CLICK_DELAY_TIME) {
                lastClickTime = currentTime;
                onNoDoubleClick(v);
            }
        }

        public abstract void onNoDoubleClick(View v);
    }


    /**
     * Builds one full-size image page per banner item. It reads homeInfoEntity at call time, so
     * the count, images and titles follow the latest home reply.
     */
    class HeaderViewPagerAdapter extends PagerAdapter {

        @Override
        public int getItemPosition(Object object) {
            return POSITION_NONE;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Removes the page only while it is still attached to a parent.
            if (((ImageView) object).getParent() != null) {
                container.removeView((ImageView) object);
            }
        }

        @Override
        public Object instantiateItem(ViewGroup container, final int position) {
            ImageView image = new ImageView(mContext);
            image.setScaleType(ImageView.ScaleType.FIT_XY);
            // The click handler reads the item at this position again on each click, so it follows
            // homeInfoEntity if that is replaced later.
            if (homeInfoEntity.getJiaodian() != null) {
                ImageLoader.getInstance().displayImage(homeInfoEntity.getJiaodian().get(position).getThumb(), image);

                image.setOnClickListener(new NoDoubleClickListener() {
                    @Override
                    public void onNoDoubleClick(View v) {
                        JiaodianEntity jiaodianEntity = homeInfoEntity.getJiaodian().get(position);
                        navigateToNewsDetail(""+jiaodianEntity.getId(), ""+jiaodianEntity.getCatid());
                    }
                });
            }
            // A new ImageView has no parent yet, so it is added here and returned as the page key
            // that isViewFromObject compares against.
            if (image.getParent() == null) {
                container.addView(image);
            }
            return image;
        }

        @Override
        public int getCount() {
            // Zero until a banner list has arrived.
            return (homeInfoEntity.getJiaodian() == null) ? 0 : homeInfoEntity.getJiaodian().size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // Reads homeInfoEntity's banner list directly, so it needs that list to be non-null
            // and the position to be in range.
            return homeInfoEntity.getJiaodian().get(position).getTitle();
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (mToutiaoListViewAdapter != null) {
            // the list has one header view, so skip it
            position--;
            // After the shift, a tap on the header arrives as -1; the range check drops it along
            // with any position past the end of the data list.
            if (position >= 0 && position < mToutiaoListViewAdapter.getDataList().size()) {
                NewsListEntity itemData = mToutiaoListViewAdapter.getDataList().get(position);
                navigateToNewsDetail(""+itemData.getId(), ""+itemData.getCatid());
            }
        }
    }

}
