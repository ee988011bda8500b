/*
 * About screen that takes its layout through the base activity hook, wires the back button to
 * close the screen, and shows the installed app version prefixed with V.
 */
package com.allalix.community.ui.activity;

import android.content.pm.PackageManager;
import android.view.View;
import android.widget.TextView;

import com.allalix.community.R;
import com.allalix.community.ui.base.BaseActivity;

/**
 * 关于我们
 */
public class AboutActivity extends BaseActivity {

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.activity_about;
    }

    @Override
    protected void initViewsAndEvents() {
        findViewById(R.id.top_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        TextView version = (TextView) findViewById(R.id.about_version);
        try {
            // Reads versionName of this package, so a versionName of x.y is shown as Vx.y; if the
            // lookup fails, the text keeps its layout default.
            version.setText("V" + getPackageManager().getPackageInfo(getPackageName(), 0).versionName);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
    }
}
