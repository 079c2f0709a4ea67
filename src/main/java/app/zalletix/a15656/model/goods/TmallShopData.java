/*
 * Parses a shop page reply into plain fields and lists. These are the shop's name, signature,
 * logo, background image and logo link; three counts; the local items read as both goods and
 * articles; and an optional store array read as branch entries. All the work happens once in the
 * constructor, and the getters only return what it stored. Any field not reached keeps its default
 * of an empty string, zero or an empty list.
 */
package app.zalletix.a15656.model.goods;

import app.zalletix.a15656.model.javabean.GoodsBean;
import app.zalletix.a15656.model.javabean.found.SubbranchInfoBean;
import app.zalletix.a15656.model.javabean.homepage.ArticleInfoBean;

import com.sylarix.module.common.ApiResult;
import com.sylarix.module.common.JsonBeanParser;
import com.sylarix.module.util.StringUtils2;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;

/**
 * 天猫的数据解析类
 */
public class TmallShopData {

    /**
     * Each of these defaults survives if parsing stops early.
     */
    private int localItemCount = 0;
    private int itemWikipediaCount = 0;
    private int storeTotal = 0;
    private int unusedCount = 0;
    private String tmallShopName = "";
    private String tmallShopSignature = "";
    private String tmallShopLogo = "";
    private String tmallShopBgImage = "";
    private String tmallShopLogoLink = "";

    private List<GoodsBean> goodsList = new ArrayList<>();
    private List<ArticleInfoBean> articleList = new ArrayList<>();
    private List<SubbranchInfoBean> subbranchList = new ArrayList<>();

    public TmallShopData(ApiResult result) {
        try {
            tmallShopName = result.getString("tmallShopName");
            tmallShopSignature = result.getString("tmallShopSignature");
            tmallShopLogo = result.getString("tmallShopLogo");
            // The reply key is spelled tmallShopBgimage, with a lower-case i, unlike the field
            // name.
            tmallShopBgImage = result.getString("tmallShopBgimage");

            localItemCount = result.getInt("localItemCount");
            itemWikipediaCount = result.getInt("itemWikipediaCount");
            storeTotal = result.getInt("storeTotal");
            // Always 0, because no reply key feeds it.
            unusedCount = 0;

            tmallShopLogoLink = result.getString("tmallShopLogoLink");

            // Both lists come from the same localItemList text, with each element mapped onto a
            // different bean type.
            goodsList = new JsonBeanParser<GoodsBean>().parseList(result.getString("localItemList"), GoodsBean.class);
            articleList = new JsonBeanParser<ArticleInfoBean>().parseList(result.getString("localItemList"), ArticleInfoBean.class);
            // An empty store value skips branch parsing and leaves subbranchList as its empty
            // default.
            if (!StringUtils2.isEmpty(result.getString("store"))) {
                // Throws JSONException if store is not a JSON array. The catch below then leaves
                // subbranchList empty, while the fields set earlier keep their values.
                JSONArray storeList = new JSONArray(result.getString("store"));
                // A zero-length array also keeps the empty default list.
                if (storeList != null && storeList.length() > 0) {
                    subbranchList = new JsonBeanParser<>().parseList(storeList.toString(), SubbranchInfoBean.class);
                }
            }

        } catch (Exception e) {
            // Any failure stops parsing at that point. For example, if reading storeTotal throws,
            // tmallShopLogoLink stays empty and all three lists keep their defaults.
            e.printStackTrace();
        }
    }

    public List<GoodsBean> getGoodsList() {
        return goodsList;
    }

    public List<ArticleInfoBean> getArticleList() {
        return articleList;
    }

    public List<SubbranchInfoBean> getSubbranchList() {
        return subbranchList;
    }

    public int getLocalItemCount() {
        return localItemCount;
    }

    public int getItemWikipediaCount() {
        return itemWikipediaCount;
    }

    public int getStoreTotal() {
        return storeTotal;
    }

    public int getUnusedCount() {
        return unusedCount;
    }

    public String getTmallShopName() {
        return tmallShopName;
    }

    public String getTmallShopSignature() {
        return tmallShopSignature;
    }

    public String getTmallShopLogo() {
        return tmallShopLogo;
    }

    public String getTmallShopBgImage() {
        return tmallShopBgImage;
    }

    public String getTmallShopLogoLink() {
        return tmallShopLogoLink;
    }
}
