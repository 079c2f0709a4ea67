/*
 * Holds the latest goods card string and a from-product flag in static fields, so each save
 * overwrites the previous value for the whole process.
 */
package app.zalletix.a15656.sdk.IM;

/**
 * 最近看过的商品（IMMessageConverter 排好的商品卡片），联系导购时带上；fromProduct 表示是从商品详情进入的。
 */
public class LatestVisitGoodsCache {

    private static String latestVisitGoods;
    private static boolean fromProduct;

    public static void saveLatestVisitGoods(String goodsMessage) {
        latestVisitGoods = goodsMessage;
    }

    public static void setFromProduct(boolean isFromProduct) {
        fromProduct = isFromProduct;
    }
}
