/*
 * Reads the cached response from CacheManager once, in the constructor, and parses its Result
 * member into a GoodsTagBean, so later cache updates do not reach an existing instance. The URL
 * getters fall back to an empty string when nothing was parsed or the show flag is off. The size
 * methods change the given LayoutParams only when both width and height are positive, leaving them
 * untouched otherwise.
 */
package app.zalletix.a15656.model.goodstag;

import android.content.Context;
import android.view.ViewGroup;

import app.zalletix.a15656.core.CacheManager;
import app.zalletix.a15656.model.javabean.productList.GoodsTagBean;

import com.sylarix.module.common.JsonBeanParser;

import org.json.JSONObject;

/**
 * 商品的保税、直邮标志：图标地址与大小取自缓存的"我的"应答（Result 中的 GoodsTagBean 字段）。
 * 商家不显示某个标志或还没有缓存时，它的地址为空。
 */
public class GoodsTagCache {

    private final Context context;
    private GoodsTagBean tag;

    public GoodsTagCache(Context context) {
        this.context = context;
        JSONObject mineInfo = CacheManager.getInstance(context).getMineInfo();
        if (mineInfo != null) {
            // Stays null when no response is cached, and every method below checks for that before
            // using it.
            tag = new JsonBeanParser<GoodsTagBean>().parseObject(mineInfo.optString("Result"), GoodsTagBean.class);
        }
    }

    public String getBondedIconUrl() {
        return tag != null && tag.isShowBondedIcon() ? tag.getBondedIconUrl() : "";
    }

    public String getDirectMailIconUrl() {
        return tag != null && tag.isShowDirectMailIcon() ? tag.getDirectMailIconUrl() : "";
    }

    public void applyBondedIconSize(ViewGroup.LayoutParams params) {
        if (tag != null && tag.getBondedIconWidth(context) > 0 && tag.getBondedIconHeight(context) > 0) {
            params.width = tag.getBondedIconWidth(context);
            params.height = tag.getBondedIconHeight(context);
        }
    }

    public void applyDirectMailIconSize(ViewGroup.LayoutParams params) {
        if (tag != null && tag.getDirectMailIconWidth(context) > 0 && tag.getDirectMailIconHeight(context) > 0) {
            params.width = tag.getDirectMailIconWidth(context);
            params.height = tag.getDirectMailIconHeight(context);
        }
    }
}
