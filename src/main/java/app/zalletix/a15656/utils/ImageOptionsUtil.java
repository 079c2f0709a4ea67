/*
 * Builds a new DisplayImageOptions on each call, with one placeholder for all three states, memory
 * and disk caching, and RGB_565 decoding, which stores two bytes per pixel and has no alpha.
 */
package app.zalletix.a15656.utils;

import android.graphics.Bitmap;

import com.nostra13.universalimageloader.core.DisplayImageOptions;

/**
 * 图片加载选项：加载中、地址为空及加载失败时显示同一张占位图，内存与磁盘缓存。
 */
public class ImageOptionsUtil {

    public static DisplayImageOptions getOptions(int placeholderResId) {
        return new DisplayImageOptions.Builder()
                .showImageOnLoading(placeholderResId)
                .showImageForEmptyUri(placeholderResId)
                .showImageOnFail(placeholderResId)
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .build();
    }
}
