/*
 * Main screen built on BottomActivity; it supplies only its layout and forwards one activity
 * result to the current fragment.
 */
package com.allalix.community.ui.activity;

import android.content.Intent;

import com.allalix.community.R;
import com.allalix.community.ui.base.BottomActivity;
import com.allalix.community.ui.fragment.ShenbianFragment;

/**
 * 首页：底部三个标签
 */
public class MainActivity extends BottomActivity {

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.activity_main;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Runs first, so the base classes handle the result before the check below.
        super.onActivityResult(requestCode, resultCode, data);
        // 选择小区后（请求 99，结果 99）刷新身边
        if (requestCode == 99 && resultCode == 99 && currFragment instanceof ShenbianFragment) {
            ((ShenbianFragment) currFragment).initData();
        }
    }
}
