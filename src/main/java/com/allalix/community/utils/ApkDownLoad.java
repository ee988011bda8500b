/*
 * Hands one file download to the system DownloadManager. The constructor stores the url and the
 * notification title and description, and execute queues the request. The download then runs in
 * the system service rather than in the app process.
 */
package com.allalix.community.utils;

import android.app.DownloadManager;
import android.content.Context;
import android.net.Uri;

/**
 * 交给系统 DownloadManager 下载安装包
 */
public class ApkDownLoad {

    private Context context;
    private String url;
    private String title;
    private String description;

    public ApkDownLoad(Context context, String url, String title, String description) {
        this.context = context;
        this.url = url;
        this.title = title;
        this.description = description;
    }

    public void execute() {
        DownloadManager.Request request = new DownloadManager.Request(Uri.parse(url));
        request.setTitle(title);
        request.setDescription(description);
        // The package-archive MIME type lets the finished file be opened by the package installer.
        request.setMimeType("application/vnd.android.package-archive");
        // The notification shows progress and stays after completion.
        request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
        DownloadManager manager = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
        // The returned download id is ignored, so this class cannot later query or cancel the
        // download.
        manager.enqueue(request);
    }
}
