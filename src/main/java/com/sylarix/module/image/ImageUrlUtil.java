package com.sylarix.module.image;

import android.content.Context;

import com.sylarix.module.util.DisplayUtil;

/**
 * 缩略图地址：图片服务按地址后缀 "_宽x高.jpg" 返回该尺寸的图。
 */
public class ImageUrlUtil {
    /**
     * Matches a size suffix at the end, so an address that is already sized gets replaced rather
     * than suffixed twice.
     */
    private static final String SIZE_SUFFIX = "_\\d+x\\d+\\.jpg$";

    /**
     * size is in pixels of a 750 pixel wide design, scaled to this screen's width.
     */
    public static String getImageUrl(Context context, String url, int size) {
        // E.g. size 200 on a 1080 px wide screen: 200 * 1080 / 750 = 288 px.
        int px = Math.round(size * DisplayUtil.getScreenWidth(context) / 750f);
        // A result of 0 or less, as with a zero screen width, falls back to the unscaled size.
        return px > 0 ? getImageUrl(url, px, px) : getImageUrl(url, size, size);
    }

    public static String getImageUrl(String url, int width, int height) {
        // Null and non-http addresses pass through unchanged.
        if (url == null || !url.startsWith("http")) {
            return url;
        }
        // E.g. a_100x100.jpg at 288 becomes a_288x288.jpg.
        return url.replaceFirst(SIZE_SUFFIX, "") + "_" + width + "x" + height + ".jpg";
    }
}
