/*
 * Loads a list of news channels once at start-up and turns it into a swipeable pager with one page
 * per channel, with tabs drawn by a SmartTabLayout. initViewsAndEvents wires the two buttons and
 * starts the request. A status-200 reply is parsed into ChannelInfoEntity items and handed to
 * initializePagerCategrory, which builds the pager. Every failure only shows a toast, which leaves
 * the pager empty with no retry. The back button closes the screen, and the submit link opens
 * PostTougaoActivity.
 */
package com.allalix.community.ui.activity;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.allalix.community.R;
import com.allalix.community.entity.ChannelInfoEntity;
import com.allalix.community.http.OkHttpClientManager;
import com.allalix.community.http.ResponseResult;
import com.allalix.community.ui.adapter.XYCNewsPagerAdapter;
import com.allalix.community.ui.base.BaseActivity;
import com.allalix.community.ui.widgets.smartlayout.SmartTabLayout;
import com.allalix.community.utils.ApiConstants;
import com.squareup.okhttp.Request;

import java.io.IOException;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public class XiaoYingCaiNewsListActivity extends BaseActivity implements View.OnClickListener {

    @Bind(R.id.top_back)
    ImageView top_back;
    @Bind(R.id.dyn_tougaoLinkBtn)
    TextView dyn_tougaoLinkBtn;

    @Bind(R.id.fragment_news_pager)
    ViewPager mViewPager;
    @Bind(R.id.fragment_news_tab_smart)
    SmartTabLayout mSmartTabLayout;

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.activity_xiaoyingcainewslist;
    }

    @Override
    protected void initViewsAndEvents() {
        top_back.setOnClickListener(this);
        dyn_tougaoLinkBtn.setOnClickListener(this);
        inintData();
    }

    private void inintData() {
        // When offline, no request is made, so the pager stays empty for the life of this screen.
        if (!OkHttpClientManager.isNetworkConnected(getApplicationContext())) {
            Toast.makeText(getApplicationContext(), "网络不给力，请稍后再试！", Toast.LENGTH_SHORT).show();
        } else {
            // The request is posted to the channel URL with no parameters.
            OkHttpClientManager.postAsyn(ApiConstants.Urls.XIAOJIZHECAT.trim(),
                    new OkHttpClientManager.StringCallback() {
                        @Override
                        public void onFailure(Request request, IOException e) {
                            Toast.makeText(getApplicationContext(), "数据请求异常，请稍后再试！", Toast.LENGTH_SHORT).show();
                        }

                        @Override
                        public void onResponse(String response) {
                            ResponseResult result = ResponseResult.parse(response);
                            if (result != null) {
                                if (result.getStatus() == 200) {
                                    // A TypeToken subclass keeps the element type, so Gson yields
                                    // ChannelInfoEntity objects.
                                    Type collectionType = new TypeToken<ArrayList<ChannelInfoEntity>>() {}.getType();
                                    List<ChannelInfoEntity> channelList = OkHttpClientManager.getGson().fromJson(result.getData(), collectionType);
                                    initializePagerCategrory(channelList);
                                } else {
                                    // 返回错误信息
                                    Toast.makeText(getApplicationContext(), "数据请求异常，请稍后再试！", Toast.LENGTH_SHORT).show();
                                }
                            } else {
                                // 返回错误信息
                                Toast.makeText(getApplicationContext(), "数据请求异常，请稍后再试！", Toast.LENGTH_SHORT).show();
                            }
                        }
                    }
            );
        }
    }

    public void initializePagerCategrory(List<ChannelInfoEntity> channelList) {
        // A null or empty list leaves the pager without an adapter and the tabs unset.
        if (channelList != null && !channelList.isEmpty()) {
            // The offscreen limit equals the channel count, so with 5 channels up to 5
            // neighbouring pages on each side stay created. This keeps every channel page alive
            // while switching tabs.
            mViewPager.setOffscreenPageLimit(channelList.size());
            mViewPager.setAdapter(new XYCNewsPagerAdapter(getSupportFragmentManager(), channelList));
            mSmartTabLayout.setViewPager(mViewPager);
        }
    }

    @Override
    public void onClick(View v) {
        // Only the back button and the submit link are handled, and clicks from other views are
        // ignored.
        switch (v.getId()) {
            case R.id.top_back:
                finish();
                break;
            case R.id.dyn_tougaoLinkBtn:
                openTougao();
                break;
        }
    }

    /**
     * 打开投稿页面
     */
    private void openTougao() {
        Intent intent = new Intent(this, PostTougaoActivity.class);
        startActivity(intent);
    }

}
