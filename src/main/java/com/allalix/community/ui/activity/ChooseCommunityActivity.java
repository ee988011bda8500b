/*
 * Shows a bottom-anchored, full-width list of communities fetched from the server and lets the
 * user pick one as current. onCreate sizes the window, binds views and registers with
 * BaseAppManager before initViewsAndEvents fills the current name from preferences and starts the
 * asynchronous list request. The response replaces datas and installs MyAdapter, which reads that
 * same list. A tap stores the chosen id and name in preferences, returns result code 99 and
 * closes. The activity leaves BaseAppManager from both finish and onDestroy.
 */
package com.allalix.community.ui.activity;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.google.gson.reflect.TypeToken;
import com.allalix.community.R;
import com.allalix.community.entity.XiaoQuEntity;
import com.allalix.community.http.OkHttpClientManager;
import com.allalix.community.http.ResponseResult;
import com.allalix.community.ui.base.BaseAppManager;
import com.allalix.community.utils.ApiConstants;
import com.allalix.community.utils.CommonUtils;
import com.allalix.community.utils.DensityUtils;
import com.allalix.community.utils.PreferencesUtils;
import com.squareup.okhttp.Request;

import java.io.IOException;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public class ChooseCommunityActivity extends Activity {

    @Bind(R.id.main_expandablelistview)
    ListView mainlistview;
    @Bind(R.id.text_currentxq)
    TextView text_currentxq;

    MyAdapter adapter;
    /**
     * Communities from the last successful response, in list order. It is null until then, so the
     * adapter shows no rows and no item can be tapped.
     */
    List<XiaoQuEntity> datas;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The window is pinned to the bottom edge at the full display width before the content is
        // set.
        WindowManager.LayoutParams lp = this.getWindow().getAttributes();
        lp.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
        lp.width = DensityUtils.getDisplayWidth(this);
        this.onWindowAttributesChanged(lp);
        setContentView(getContentViewLayoutID());
        ButterKnife.bind(this);
        BaseAppManager.getInstance().addActivity(this);
        initViewsAndEvents();
    }

    protected int getContentViewLayoutID() {
        return R.layout.activity_choose_community;
    }

    protected void initViewsAndEvents(){
        //处理数据
        String name = PreferencesUtils.getString("curCommunityName");
        // With no saved name, the header shows a "no community selected" text instead.
        if(CommonUtils.isEmpty(name)){
            text_currentxq.setText("未选择小区");
        }else{
            text_currentxq.setText(name);
        }
        mainlistview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position,
                                    long id) {
                // position indexes datas directly, matching the row order MyAdapter renders from
                // the same list.
                String curCommunityId = datas.get(position).getCatid();
                String communityName = datas.get(position).getCatname();
                PreferencesUtils.putString("curCommunityId", curCommunityId);
                PreferencesUtils.putString("curCommunityName", communityName);
                // Result code 99 marks that new values were saved; no result intent is attached.
                ChooseCommunityActivity.this.setResult(99);
                ChooseCommunityActivity.this.finish();
            }
        });
        initData();
    }

    private void initData() {
        String url = ApiConstants.Urls.XQ_LISTS_URL.trim();
        OkHttpClientManager.postAsyn(url, new OkHttpClientManager.StringCallback() {

            @Override
            public void onFailure(Request request, IOException e) {
                Toast.makeText(getApplicationContext(),"数据请求异常，请稍后再试！",Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onResponse(String response) {
                // There are three outcomes. Status 200 replaces the list, any other status shows
                // the server's message, and an unparsable response shows a generic request-error
                // toast.
                ResponseResult responseResult = ResponseResult.parse(response);
                if(responseResult != null){
                    if(responseResult.getStatus() == 200){
                        // map转对象
                        Type type = new TypeToken<ArrayList<XiaoQuEntity>>() {
                        }.getType();
                        // The data payload is deserialized through Gson with a TypeToken, because
                        // a generic list element type can't be passed as a plain class.
                        datas = OkHttpClientManager.getGson().fromJson(responseResult.getData(),type);
                        //更新ui
                        adapter = new MyAdapter(ChooseCommunityActivity.this.getApplicationContext());
                        // A response can arrive after onDestroy, when unbind has reset
                        // mainlistview to null. This check skips the UI update in that case.
                        if(mainlistview != null){
                            mainlistview.setAdapter(adapter);
                        }
                    }else{
                        Toast.makeText(getApplicationContext(),responseResult.getMsg(),Toast.LENGTH_SHORT).show();
                    }
                }else{
                    Toast.makeText(getApplicationContext(),"数据请求异常，请稍后再试！",Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    @Override
    public void finish() {
        super.finish();
        // Removal happens on finish as well as in onDestroy, so the manager drops the activity as
        // soon as it closes.
        BaseAppManager.getInstance().removeActivity(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        ButterKnife.unbind(this);
        BaseAppManager.getInstance().removeActivity(this);
    }

    /**
     * Builds each row from item_xiaoqu, showing the community name. It reads datas from the
     * enclosing activity by position.
     */
    class MyAdapter extends BaseAdapter {

        Context context;

        public MyAdapter(Context context){
            this.context=context;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            LayoutInflater inflater = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            View view = inflater.inflate(R.layout.item_xiaoqu, null);
            XiaoQuEntity itemData = datas.get(position);
            TextView title = (TextView) view.findViewById(R.id.title);
            title.setText(itemData.getCatname());
            return view;
        }

        @Override
        public int getCount() {
            // Zero rows while datas is still null.
            return (datas==null ? 0 : datas.size());
        }

        @Override
        public Object getItem(int position) {
            // Returns the position rather than the entity; the click listener reads datas itself.
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

    }

}
