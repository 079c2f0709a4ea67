/*
 * Sets up the shared ImageLoader once, when the process starts. By default, images are cached in
 * memory and on disk and decoded as RGB_565. The class also holds the list footer colour resource
 * and the update-check flag for other code to read.
 */
package com.sylarix.module.base;

import android.app.Application;
import android.graphics.Bitmap;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.sylarix.module.common.LogUtil;

/**
 * 应用基类：初始化图片加载器，保存日志、列表底部背景色及蒲公英更新开关的设置。
 */
public class BaseApplication extends Application {
    private int footerBgColor;
    private boolean pgyEnabled;

    @Override
    public void onCreate() {
        super.onCreate();
        DisplayImageOptions options = new DisplayImageOptions.Builder()
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .build();
        ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(this)
                .defaultDisplayImageOptions(options)
                .build();
        ImageLoader.getInstance().init(config);
    }

    /**
     * 日志标签及是否输出调试日志
     */
    public void initLogger(String tag, boolean debug) {
        LogUtil.init(tag, debug);
    }

    /**
     * 列表底部（加载更多）背景色的颜色资源
     */
    public void setFooterBgColor(int colorResId) {
        // This stores a colour resource id, not a colour value. It is 0 until set.
        this.footerBgColor = colorResId;
    }

    public int getFooterBgColor() {
        return footerBgColor;
    }

    /**
     * 蒲公英版本更新检查的开关（其 SDK 不在构建中，开启也不做检查）
     */
    public void enablePgy(boolean enabled) {
        this.pgyEnabled = enabled;
    }
}
