package app.zalletix.a15656.utils;

import android.app.Activity;
import android.app.Application;

import app.zalletix.a15656.model.goods.GoodsAllBrandHandler;
import app.zalletix.a15656.model.javabean.productList.GoodsAllBrandBean;

import com.sylarix.module.common.ApiResult;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PinyinComparatorTest {

    /**
     * The brand list as GoodsAllBrandHandler parses it, given sort letters the way
     * GoodsBrandAllActivity does (upper-cased first pinyin letter, "#" for anything else) and
     * sorted: letters in order, "#" last, brands of one letter in the server's order.
     */
    @Test
    public void brandsSortByPinyinInitial() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        GoodsAllBrandHandler handler = new GoodsAllBrandHandler(activity, null);
        handler.onSuccess(new ApiResult(new JSONObject("{\"Code\": \"000\", \"Result\": {\"total\": 6, \"brandList\": ["
                + "{\"brandName\": \"耐克\"}, {\"brandName\": \"3M\"}, {\"brandName\": \"安踏\"},"
                + "{\"brandName\": \"zara\"}, {\"brandName\": \"阿迪达斯\"}, {\"brandName\": \"百丽\"}]}}")));

        CharacterParser parser = CharacterParser.getInstance();
        List<GoodsAllBrandBean> brands = new ArrayList<>(handler.getBrandList());
        for (GoodsAllBrandBean brand : brands) {
            String first = parser.toPinyin(brand.getBrandName()).substring(0, 1).toUpperCase();
            brand.setSortLetters(first.matches("[A-Z]") ? first : "#");
        }
        Collections.sort(brands, new PinyinComparator());

        StringBuilder order = new StringBuilder();
        for (GoodsAllBrandBean brand : brands) {
            order.append(brand.getSortLetters()).append(brand.getBrandName()).append(' ');
        }
        assertEquals("A安踏 A阿迪达斯 B百丽 N耐克 Zzara #3M ", order.toString());
    }
}
