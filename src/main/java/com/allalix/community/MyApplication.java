/*
 * Application subclass that, when the process starts, stores itself in a static field and then
 * configures the global Universal Image Loader with a placeholder drawable plus memory and disk
 * caching. Other code reaches the application and its context through the static getters, which
 * only work after onCreate has run.
 */
package com.allalix.community;

import android.app.Application;
import android.content.Context;

import com.allalix.community.utils.ApiConstants;
import com.nostra13.universalimageloader.cache.disc.impl.UnlimitedDiskCache;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import java.io.File;

public class MyApplication extends Application {

    private static MyApplication instance;

    public static Context getmContext() {
        // Throws NullPointerException if called before onCreate has set instance.
        return instance.getApplicationContext();
    }

    public static MyApplication getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Set before the image loader setup, so the static getters already work once anything
        // below starts.
        instance = this;
        initImageLoader();
    }

    /**
     * 初始化图片加载，缓存在 ApiConstants.Paths 下
     */
    private void initImageLoader() {
        File cacheDir = new File(ApiConstants.Paths.BASE_PATH + ApiConstants.Paths.IMAGE_LOADER_CACHE_PATH);
        DisplayImageOptions options = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.item_default)
                .showImageOnFail(R.drawable.item_default)
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .build();
        // UnlimitedDiskCache never evicts by size, so files in cacheDir keep growing until removed
        // elsewhere.
        ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(this)
                .diskCache(new UnlimitedDiskCache(cacheDir))
                .defaultDisplayImageOptions(options)
                .build();
        // ImageLoader is a process-wide singleton; init must run before any display call on it.
        ImageLoader.getInstance().init(config);
    }
}
