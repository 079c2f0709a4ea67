/*
 * Supplies TagFlowLayout with a count, the items and one view per item, all drawn from a fixed
 * list.
 */
package app.zalletix.a15656.view.productList;

import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * TagFlowLayout 的数据：每一项由 getView 给出它的标签 View。
 */
public abstract class TagAdapter<T> {
    private List<T> datas;

    public TagAdapter(List<T> datas) {
        // A null list becomes an empty one, so getCount returns zero instead of failing.
        this.datas = datas != null ? datas : new ArrayList<T>();
    }

    public int getCount() {
        return datas.size();
    }

    public T getItem(int position) {
        return datas.get(position);
    }

    public abstract View getView(TagFlowLayout parent, int position, Object t);
}
