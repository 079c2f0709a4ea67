/*
 * Grid adapter for second-level goods categories: each cell shows the category picture and its
 * name, shortened to at most six characters followed by "...". Cells are reused through
 * convertView and rebound on each call.
 */
package app.zalletix.a15656.view.productList;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import app.zalletix.a15656.R;
import app.zalletix.a15656.model.javabean.productList.GoodsCategoryBean;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.sylarix.module.base.U1CityAdapter;
import app.zalletix.a15656.utils.ImageOptionsUtil;
import com.sylarix.module.util.StringUtils2;
import com.sylarix.module.util.ViewUtil;

/**
 * Description : 商品二级分类
 */
public class GoodsCategoryAdapter extends U1CityAdapter {

    private Context context;
    private final LayoutInflater inflaters;
    private DisplayImageOptions options = ImageOptionsUtil.getOptions(R.drawable.list_loading_goods2);

    public GoodsCategoryAdapter(Context context) {
        super(context);
        this.context = context;
        inflaters = LayoutInflater.from(context);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = inflaters.inflate(R.layout.item_category, null);
        }

        GoodsCategoryBean.CategoryModel categoryModel = (GoodsCategoryBean.CategoryModel) this.getItem(position);

        // Both divider lines are hidden on every cell, including reused ones.
        ViewUtil.findView(convertView, R.id.item_goods_fragment_top_line).setVisibility(View.GONE);
        ViewUtil.findView(convertView, R.id.item_goods_fragment_right_line).setVisibility(View.GONE);

        ImageView logo = (ImageView) ViewUtil.findView(convertView, R.id.item_goods_fragment_right_logo_iv);
        TextView title = (TextView) ViewUtil.findView(convertView, R.id.item_goods_fragment_right_title_tv);
        // The title is made visible on every bind so that a reused view always shows its name.
        title.setVisibility(View.VISIBLE);
        ImageLoader.getInstance().displayImage(categoryModel.getPicUrl(), logo, options);

        String topCategoryName = categoryModel.getSecondLevelName();
        // 截取字符串显示
        StringUtils2.setText(title,StringUtils2.isEmpty(topCategoryName)?topCategoryName:(topCategoryName.length()>6)?topCategoryName.substring(0,6)+"...":topCategoryName
        );
        return convertView;
    }
}
