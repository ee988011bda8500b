/*
 * Lists the comments on one item, identified by the newId and catid intent extras.
 * initViewsAndEvents wires the back button and attaches CommentAdapter while the list is still
 * empty. initData then checks connectivity and posts both ids to the comment-list endpoint behind
 * a progress dialog. A successful response replaces cmtData and notifies the adapter, or reveals
 * the empty-state text when there are no comments. Every response path dismisses the dialog. Rows
 * show the user name, a formatted creation time and HTML-rendered content.
 */
package com.allalix.community.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;

import com.google.gson.reflect.TypeToken;
import com.allalix.community.R;
import com.allalix.community.entity.CommentEntity;
import com.allalix.community.http.OkHttpClientManager;
import com.allalix.community.http.ResponseResult;
import com.allalix.community.ui.base.BaseActivity;
import com.allalix.community.utils.ApiConstants;
import com.allalix.community.utils.DateUtils;
import com.squareup.okhttp.Request;

import java.io.IOException;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public class CommentsListActivity extends BaseActivity {

    @Bind(R.id.topback)
    ImageView topback;

    @Bind(R.id.commentList)
    ListView cmtListView;

    @Bind(R.id.cmlist_nodata)
    TextView cmlist_nodata;
    private String newId;
    /**
     * Category id from the intent, 0 when the extra is absent.
     */
    private Long catid;
    /**
     * Replaced wholesale by each successful response. The adapter reads this field directly, so a
     * null list means zero rows.
     */
    private List<CommentEntity> cmtData;
    private CommentAdapter cmtAdapter;

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.activity_comments_list;
    }

    @Override
    protected void initViewsAndEvents() {
        Intent intent = getIntent();
        newId = intent.getStringExtra("newId");
        catid = intent.getLongExtra("catid", 0);
        topback.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // The adapter is attached before any data arrives. getCount reports 0 until cmtData is
        // set, and a later notifyDataSetChanged redraws the list from the new data.
        cmtAdapter = new CommentAdapter(getApplicationContext());
        cmtListView.setAdapter(cmtAdapter);

        initData();
    }

    private void initData() {
        // Without a connection, only a toast is shown; no request is sent and no dialog is opened.
        if(!OkHttpClientManager.isNetworkConnected(this)){
            Toast.makeText(getApplicationContext(),"网络不给力，请稍后再试！",Toast.LENGTH_SHORT).show();
        }else{
            showProgressDialog("加载中...");
            // Posts id as newId and catid as its decimal string; for example 12 is sent as "12",
            // and an absent extra as "0".
            OkHttpClientManager.postAsyn(ApiConstants.Urls.CMT_LIST_URL.trim(), new OkHttpClientManager.StringCallback() {
                @Override
                public void onFailure(Request request, IOException e) {
                    dissmissProgressDialog();
                    Toast.makeText(getApplicationContext(), "数据请求异常，请稍后再试！", Toast.LENGTH_SHORT).show();

                }

                @Override
                public void onResponse(String response) {
                    ResponseResult responseResult = ResponseResult.parse(response);
                    if (responseResult != null) {
                        if (responseResult.getStatus() == 200) {
                            // map转对象
                            Type type = new TypeToken<ArrayList<CommentEntity>>() {
                            }.getType();
                            cmtData = OkHttpClientManager.getGson().fromJson(responseResult.getData(), type);
                            // An empty or missing list shows the no-data text. The adapter is
                            // notified only when there are rows.
                            if (cmtData != null && cmtData.size() > 0) {
                                cmlist_nodata.setVisibility(View.GONE);
                                cmtAdapter.notifyDataSetChanged();
                            } else {
                                //更新ui
                                cmlist_nodata.setVisibility(View.VISIBLE);
                            }
                            dissmissProgressDialog();
                        } else {
                            dissmissProgressDialog();
                            Toast.makeText(getApplicationContext(), responseResult.getMsg(), Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        dissmissProgressDialog();
                        Toast.makeText(getApplicationContext(), "数据请求异常，请稍后再试！", Toast.LENGTH_SHORT).show();
                    }
                }
            }, new OkHttpClientManager.Param("id", newId),new OkHttpClientManager.Param("catid", ""+catid));

        }
    }

    private class CommentAdapter extends BaseAdapter {

        Context context;

        public CommentAdapter(Context context){
            this.context=context;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            LayoutInflater inflater = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            View view = inflater.inflate(R.layout.list_item_comments, null);
            final CommentEntity itemData = cmtData.get(position);
            TextView item_cmt_username = (TextView) view.findViewById(R.id.item_cmt_username);
            item_cmt_username.setText(itemData.getUsername());
            TextView item_cmt_time = (TextView) view.findViewById(R.id.item_cmt_time);
            // Creation time arrives in seconds and is scaled to milliseconds. The L suffix makes
            // the product a long, so 1500000000 becomes 1500000000000 instead of overflowing int.
            String date = DateUtils.getSmartDate(itemData.getCreat_at()*1000L);
            item_cmt_time.setText(date);
            TextView item_cmt_content = (TextView) view.findViewById(R.id.item_cmt_content);
            // Comment content is treated as HTML and rendered as styled text.
            item_cmt_content.setText(Html.fromHtml(itemData.getContent()));
            return view;
        }

        @Override
        public int getCount() {
            return (cmtData==null ? 0 : cmtData.size());
        }

        @Override
        public Object getItem(int position) {
            // The position stands in for the item; rows are built from cmtData by index.
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }


    }
}
