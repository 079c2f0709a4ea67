/*
 * Drives the two top tabs, category and brand. It listens for clicks on both labels, both
 * indicator bars and both tab containers. On a tab change it recolours and relabels the labels,
 * shows the bar under the selected tab and reports the chosen title to a TopIndicatorListener. The
 * constructor selects the category tab without calling the listener, so setTopListener must be
 * called before the first click reaches selectType or selectBrand.
 */
package app.zalletix.a15656.view.productList;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import app.zalletix.a15656.R;

import com.dodola.rocoo.Hack;

/**
 * 商品分类导航指示器
 */

public class GoodsCategoryIndicator implements View.OnClickListener {
    private TopIndicatorListener topListener;

    private TextView typeTextView;
    private View typeIndicator;
    private TextView brandTextView;
    private View brandIndicator;
    private View typeTab;
    private View brandTab;

    private Context context;

    public GoodsCategoryIndicator(Context context, TextView typeTextView, View typeIndicator, TextView brandTextView, View brandIndicator, View typeTab, View brandTab){
        this.context = context;

        this.typeTextView = typeTextView;
        this.typeIndicator = typeIndicator;
        this.brandTextView = brandTextView;
        this.brandIndicator = brandIndicator;
        this.typeTab = typeTab;
        this.brandTab = brandTab;

        init();
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    private void init(){
        typeTextView.setOnClickListener(this);
        typeIndicator.setOnClickListener(this);
        brandTextView.setOnClickListener(this);
        brandIndicator.setOnClickListener(this);
        typeTab.setOnClickListener(this);
        brandTab.setOnClickListener(this);

        // Sets the starting look only; topListener is still unset here, so nothing is reported.
        selectTab("分类");
    }

    /**
     * Any title other than "分类" counts as the brand tab; the other label goes back to its fixed
     * text and its bar becomes INVISIBLE, which keeps its space so the row does not shift.
     */
    private void selectTab(String tab) {
        if ("分类".equals(tab)) {
            typeTextView.setTextColor(resolveColor(R.color.main_color));
            typeTextView.setText(tab);
            typeIndicator.setVisibility(View.VISIBLE);

            brandTextView.setTextColor(resolveColor(R.color.dark_text_color));
            brandTextView.setText("品牌");
            brandIndicator.setVisibility(View.INVISIBLE);
        } else {
            brandTextView.setTextColor(resolveColor(R.color.main_color));
            brandTextView.setText(tab);
            brandIndicator.setVisibility(View.VISIBLE);

            typeTextView.setTextColor(resolveColor(R.color.dark_text_color));
            typeTextView.setText("分类");
            typeIndicator.setVisibility(View.INVISIBLE);
        }
    }

    private int resolveColor(int id) {
        return context.getResources().getColor(id);
    }


    private void selectType(){
        selectTab("分类");
        topListener.typeTopListener("分类");
    }

    private void selectBrand(){
        selectTab("品牌");
        topListener.typeTopListener("品牌");
    }

    @Override
    public void onClick(View v) {
        // Only the tab containers and the labels switch tabs, and picking the current tab again
        // still calls the listener; the two bars' ids match no case.
        switch (v.getId()){
            case R.id.fragment_goods_new_type_rl://点击分类条目
                selectType();
                break;
            case R.id.fragment_goods_new_type_Tv://点击分类
                selectType();
                break;
            case R.id.fragment_goods_new_brand_rl://点击品牌条目
                selectBrand();
                break;
            case R.id.fragment_goods_new_brand_Tv://品牌
                selectBrand();
                break;
        }
    }

    public void setTopListener(TopIndicatorListener listener){
        this.topListener = listener;
    }

    /**
     * GoodsCategoryFragment implements this and receives either "分类" or "品牌".
     */
    public interface TopIndicatorListener{
        void typeTopListener(String str);
    }
}
