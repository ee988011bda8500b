/*
 * Gives every screen a shared lifecycle: onCreate inflates the layout ID the subclass supplies,
 * and the overridden setContentView binds views with ButterKnife, registers the activity with
 * BaseAppManager, then calls initViewsAndEvents, so subclass setup always sees bound views.
 * onDestroy reverses this by dismissing the progress dialog, unbinding and unregistering.
 * Subclasses also get helpers for short Snackbar messages, one reusable spinner dialog and opening
 * another screen while closing this one.
 */
package com.allalix.community.ui.base;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.Snackbar;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;

import butterknife.ButterKnife;

import com.allalix.community.MyApplication;
import com.allalix.community.utils.CommonUtils;

public abstract class BaseActivity extends AppCompatActivity {

    /**
     * Created on the first showProgressDialog call and then reused; later calls only change its
     * message and reshow it.
     */
    private ProgressDialog progDialog = null;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getContentViewLayoutID());
    }

    /***
     * 获取Content Layout 的ID
     * 
     */
    protected abstract int getContentViewLayoutID();
    
    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Any later call to setContentView binds, registers and runs initViewsAndEvents again, not
        // only the call from onCreate.
        ButterKnife.bind(this);
        BaseAppManager.getInstance().addActivity(this);

        initViewsAndEvents();
    }

    /*** 初始化 控件及事件 */
    protected abstract void initViewsAndEvents();

    /*** 跳转并关闭当前页面 */
    public void readyGoThenKill(Class clazz){
        Intent intent = new Intent(this, clazz);
        startActivity(intent);
        this.finish();
    }
 
    @Override
    public void finish() {
        super.finish();
        // onDestroy unregisters too, for an activity the system destroys without finish.
        BaseAppManager.getInstance().removeActivity(this);
    }
     
    @Override
    protected void onDestroy() {
        // Done before super.onDestroy so the dialog is closed while its window still exists.
        dissmissProgressDialog();
        super.onDestroy();
        ButterKnife.unbind(this);
        BaseAppManager.getInstance().removeActivity(this);
    }

    //得到application对象
    protected MyApplication getBaseApplication() {
        return (MyApplication) this.getApplication();
    }



    //显示提示信息
    protected void showToast(final String msg) {
        // A null or empty message shows nothing; despite the name, the text appears as a Snackbar
        // on the window's decor view.
        if (msg == null || CommonUtils.isEmpty(msg)) {
            return;
        }
        Snackbar.make(this.getWindow().getDecorView(), msg, Snackbar.LENGTH_SHORT).show();
    }


    //显示进度条
    public void showProgressDialog(String str) {
        // Failures, such as showing after the window is gone, are printed and swallowed so callers
        // never see an exception.
        try {
            if (progDialog == null) {
                progDialog = new ProgressDialog(this);
                progDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
                progDialog.setIndeterminate(false);
                progDialog.setCanceledOnTouchOutside(false);
                // A null or empty text falls back to the default loading message.
                str = TextUtils.isEmpty(str) ? "加载中..." : str;
                progDialog.setMessage(str);
                progDialog.show();
            } else {
                str = TextUtils.isEmpty(str) ? "加载中..." : str;
                progDialog.setMessage(str);
                // Showing only when hidden avoids reopening a visible dialog; its message is still
                // updated in place.
                if (!progDialog.isShowing()) {
                    progDialog.show();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //隐藏进度条
    public void dissmissProgressDialog() {
        try {
            if (progDialog != null && progDialog.isShowing()) {
                progDialog.dismiss();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
