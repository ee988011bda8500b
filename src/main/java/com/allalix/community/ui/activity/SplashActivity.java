/*
 * Shows the launch screen and starts an update check once its views are initialised. If the user
 * cancels the update dialog, the dialog is dismissed and the main screen opens through
 * readyGoThenKill after 5000 ms.
 */
package com.allalix.community.ui.activity;

import android.content.DialogInterface;
import android.os.Handler;

import com.allalix.community.R;
import com.allalix.community.service.VersionUpdateManager;
import com.allalix.community.ui.base.BaseActivity;

/**
 * @描述 应用启动引导界面
 */
public class SplashActivity extends BaseActivity {

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.activity_splash;
    }

    @Override
    protected void initViewsAndEvents() {
        // 初始化时检查更新
        VersionUpdateManager versionUpdateManager = new VersionUpdateManager(this, true);
        versionUpdateManager.setCancleUpdateListener(new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                // The no-argument Handler binds to the thread running this dialog callback, so the
                // delayed Runnable runs on that same thread.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        readyGoThenKill(MainActivity.class);
                    }
                }, 5000);
            }
        });
        // The cancel listener is set before checkUpdate, so it is already in place when any dialog
        // appears.
        versionUpdateManager.checkUpdate();
    }
}
