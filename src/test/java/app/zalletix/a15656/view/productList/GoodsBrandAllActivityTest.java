package app.zalletix.a15656.view.productList;

import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import app.zalletix.a15656.R;
import app.zalletix.a15656.api.TestServer;

import com.alibaba.fastjson.JSON;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import shopserver.ShopServer;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class GoodsBrandAllActivityTest {
    private ShopServer server;

    @After
    public void tearDown() {
        server.stop();
    }

    /**
     * The brand screen files the server's brands under the first letter of their pinyin ("#" for
     * anything else, last), one section per letter in A-Z order, brands of a letter in the
     * server's order.
     */
    @Test
    public void brandsGroupedUnderPinyinInitials() throws Exception {
        server = TestServer.start();
        server.on("getBrandList", params -> ShopServer.ok(JSON.parseObject("{\"brandList\": ["
                + "{\"brandName\": \"耐克\"}, {\"brandName\": \"3M\"}, {\"brandName\": \"安踏\"},"
                + "{\"brandName\": \"zara\"}, {\"brandName\": \"阿迪达斯\"}, {\"brandName\": \"百丽\"}]}")));

        GoodsBrandAllActivity activity = Robolectric.buildActivity(GoodsBrandAllActivity.class).setup().get();
        final ListView list = activity.getPullToRefreshAdapterViewBase().getRefreshableView();
        TestServer.idleUntil(() -> list.getAdapter().getCount() > list.getHeaderViewsCount() + list.getFooterViewsCount());

        ListAdapter adapter = list.getAdapter();
        StringBuilder rows = new StringBuilder();
        for (int i = list.getHeaderViewsCount(); i < adapter.getCount() - list.getFooterViewsCount(); i++) {
            View row = adapter.getView(i, null, list);
            TextView head = (TextView) row.findViewById(R.id.item_brand_all_head_catalog);
            TextView name = (TextView) row.findViewById(R.id.item_brand_all_main_title);
            rows.append(head != null ? "[" + head.getText() + "]" : name.getText()).append(' ');
        }
        assertEquals("[A] 安踏 阿迪达斯 [B] 百丽 [N] 耐克 [Z] zara [#] 3M ", rows.toString());
    }
}
