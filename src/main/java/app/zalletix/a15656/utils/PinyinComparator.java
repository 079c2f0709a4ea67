/*
 * Orders brands by their sort letters, with every "#" entry placed after all others; any other two
 * letters compare as plain strings.
 */
package app.zalletix.a15656.utils;

import app.zalletix.a15656.model.javabean.productList.GoodsAllBrandBean;

import java.util.Comparator;

/**
 * 按拼音首字母排列品牌，"#"（非字母开头）排在最后；首字母相同的品牌保持原来的先后。
 */
public class PinyinComparator implements Comparator<GoodsAllBrandBean> {

    @Override
    public int compare(GoodsAllBrandBean o1, GoodsAllBrandBean o2) {
        String l1 = o1.getSortLetters();
        String l2 = o2.getSortLetters();
        boolean other1 = "#".equals(l1);
        boolean other2 = "#".equals(l2);
        if (other1 || other2) {
            // Both "#" gives 0, only o1 "#" gives 1 (after o2), and only o2 "#" gives -1.
            return other1 == other2 ? 0 : (other1 ? 1 : -1);
        }
        return l1.compareTo(l2);
    }
}
