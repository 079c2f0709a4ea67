/*
 * Binds one row per brand class: a title plus a grid of brand cells that is rebuilt on every bind.
 * Up to fifteen brands become cells, each stamped with its index. When the class asks for more, a
 * synthetic cell is appended that carries the class id and name. Every cell shares the caller's
 * click listener and holds its BrandList as the view tag, so the listener reads the tag to tell
 * real brands from the more cell.
 */
package app.zalletix.a15656.view.productList;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import app.zalletix.a15656.R;
import app.zalletix.a15656.model.javabean.productList.GoodsBrandBean;
import app.zalletix.a15656.utils.ImageOptionsUtil;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.sylarix.module.base.U1CityAdapter;
import com.sylarix.module.widget.ExactlyGridView;

import java.util.ArrayList;
import java.util.List;

/**
 * 品牌页：每行一个品牌分类，下面是它的品牌格子。每格的 tag 为它的 BrandList，点击交给调用方；
 * 分类要显示更多时，第 16 格（position 15）是“更多”。
 */
public class GoodsBrandAdapter extends U1CityAdapter<GoodsBrandBean> {
    /**
     * Caps the number of real brand cells. It is also the position given to the more cell, which
     * gets 15 even when fewer brands put it earlier in the grid.
     */
    private static final int MORE_POSITION = 15;

    private View.OnClickListener clickListener;
    private DisplayImageOptions options = ImageOptionsUtil.getOptions(R.drawable.ic_brand_bg);

    public GoodsBrandAdapter(Context context, View.OnClickListener clickListener) {
        super(context);
        this.clickListener = clickListener;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_goods_brand, parent, false);
        }
        GoodsBrandBean classBean = (GoodsBrandBean) getItem(position);
        ((TextView) convertView.findViewById(R.id.item_goods_brand_class_tv)).setText(classBean.getBrandClassName());

        List<GoodsBrandBean.BrandList> cells = new ArrayList<>();
        List<GoodsBrandBean.BrandList> brands = classBean.getBrandList();
        if (brands != null) {
            for (int i = 0; i < brands.size() && i < MORE_POSITION; i++) {
                // Writes the index into the shared bean, so the position a click sees is the
                // cell's place in this grid.
                brands.get(i).setPosition(i);
                cells.add(brands.get(i));
            }
        }
        if ("1".equals(classBean.getIsShowMore())) {
            // Created as an inner-class instance, so it needs the enclosing GoodsBrandBean. It is
            // marked with showMore "1" and carries the class id and name, so whoever handles the
            // click reads them from the tag.
            GoodsBrandBean.BrandList more = classBean.new BrandList();
            more.setPosition(MORE_POSITION);
            more.setShowMore("1");
            more.setBrandName("更多");
            more.setFirstClassId(classBean.getBrandClassId());
            more.setOtherTag(classBean.getBrandClassName());
            cells.add(more);
        }
        ExactlyGridView brandGv = (ExactlyGridView) convertView.findViewById(R.id.item_goods_brand_gv);
        // A new cell adapter is built on every bind, so a recycled row never keeps another class's
        // cells.
        brandGv.setAdapter(new BrandCellAdapter(getContext(), cells));
        return convertView;
    }

    private class BrandCellAdapter extends U1CityAdapter<GoodsBrandBean.BrandList> {

        BrandCellAdapter(Context context, List<GoodsBrandBean.BrandList> cells) {
            super(context, cells);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.item_goods_brand_cell, parent, false);
            }
            GoodsBrandBean.BrandList brand = (GoodsBrandBean.BrandList) getItem(position);
            ImageView logoIv = (ImageView) convertView.findViewById(R.id.item_goods_brand_cell_iv);
            // The more cell shows a fixed arrow. Real brands load their logo using the options
            // built from ic_brand_bg.
            if ("1".equals(brand.getShowMore())) {
                logoIv.setImageResource(R.drawable.ic_arrow_right);
            } else {
                ImageLoader.getInstance().displayImage(brand.getBrandLogo(), logoIv, options);
            }
            ((TextView) convertView.findViewById(R.id.item_goods_brand_cell_tv)).setText(brand.getBrandName());
            convertView.setTag(brand);
            convertView.setOnClickListener(clickListener);
            return convertView;
        }
    }
}
