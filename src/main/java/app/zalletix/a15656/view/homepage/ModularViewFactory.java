/*
 * Builds one homepage goods-module view from a module bean and appends it to a caller-supplied
 * list. The constructor stores the context, the list and the bean. addView then picks a widget by
 * module type and style, adds the widget's newly created view to the list and binds the bean to
 * it. Only module type 1 with style 0, 1, 2 or 3 adds a view; any other combination adds nothing.
 */
package app.zalletix.a15656.view.homepage;

import android.content.Context;
import android.view.View;

import app.zalletix.a15656.model.javabean.homepage.HomeGoodsModulesBean;

import com.sylarix.module.common.LogUtil;

import java.util.List;

public class ModularViewFactory {
    private Context context;
    private HomeGoodsModulesBean modularBean;
    private List<View> views;

    /**
     * 构造方法
     */
    public ModularViewFactory(Context context,List<View> views,HomeGoodsModulesBean modularBean){
        this.context = context;
        this.modularBean = modularBean;
        this.views = views;
        // The bean must not be null, because toString is called on it here.
        LogUtil.e(modularBean.toString());
    }

    public void addView(){
        //商品模块——单品多列
        if(modularBean.getModularType() == 1 && (modularBean.getModularStyle() == 0 || modularBean.getModularStyle() == 3)){
            HomeModuleGoodsView goodsView = new HomeModuleGoodsView(context);
            views.add(goodsView.createView());
            goodsView.bind(modularBean);
        //商品模块——多品多列
        }else if(modularBean.getModularType() == 1 && modularBean.getModularStyle() == 1){
            MultitudeGoodsView newsView = new MultitudeGoodsView(context);
            views.add(newsView.createView());
            newsView.bindData(modularBean);
        //商品模块——单品轮播
        }else if(modularBean.getModularType() == 1 && modularBean.getModularStyle() == 2){
            // createView must run before bind, because the carousel's bind looks up child views
            // inside the view that createView inflated.
            SingleGoodsCarouselView carouselView = new SingleGoodsCarouselView(context);
            views.add(carouselView.createView());
            carouselView.bind(modularBean);
        }

    }
}
