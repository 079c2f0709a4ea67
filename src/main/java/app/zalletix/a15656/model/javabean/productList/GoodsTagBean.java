/*
 * Carries the flags, image URLs and sizes for two goods badges, direct mail and bonded, all
 * received as strings. The boolean getters parse the flag text and treat only the value 1 as
 * shown. The size getters parse the stored number, halve it and pass it through DisplayUtil.dip2px
 * with the caller's Context, so a size cannot be read without a Context.
 */
package app.zalletix.a15656.model.javabean.productList;

import android.content.Context;

import com.dodola.rocoo.Hack;
import com.sylarix.module.util.DisplayUtil;
import com.sylarix.module.util.NumberParser;

/**
 * 商品标志
 */
public class GoodsTagBean {

    /**
     * 是否显示直邮标志
     */
    private String isShowDirectMailIcon;

    /**
     * 显示保税仓标志
     */
    private String isShowBondedIcon;

    /**
     *直邮图标URL
     */
    private String directMailIconUrl;

    /**
     *保税仓直邮图标URL
     */
    private String bondedIconUrl;

    /**
     *直邮标志宽度
     */
    private String directMailIconWidth;

    /**
     *直邮标志高度
     */
    private String directMailIconHeight;


    /**
     *保税仓标志宽度
     */
    private String bondedIconWidth;

    /**
     *保税仓标志高度
     */
    private String bondedIconHeight;

    public GoodsTagBean() {
        // 热修复插桩引用，永不执行
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }


    /**
     * True only when NumberParser.toInt yields exactly 1: "1" shows the badge, while "0" or "2"
     * does not.
     */
    public boolean isShowDirectMailIcon() {

        return NumberParser.toInt(isShowDirectMailIcon)==1;
    }

    public void setIsShowDirectMailIcon(String isShowDirectMailIcon) {

        this.isShowDirectMailIcon = isShowDirectMailIcon;
    }

    public boolean isShowBondedIcon() {

        return NumberParser.toInt(isShowBondedIcon)==1;
    }

    public void setIsShowBondedIcon(String isShowBondedIcon) {

        this.isShowBondedIcon = isShowBondedIcon;
    }

    public String getDirectMailIconUrl() {

        return directMailIconUrl;
    }

    public void setDirectMailIconUrl(String directMailIconUrl) {

        this.directMailIconUrl = directMailIconUrl;
    }

    public String getBondedIconUrl() {

        return bondedIconUrl;
    }

    public void setBondedIconUrl(String bondedIconUrl) {

        this.bondedIconUrl = bondedIconUrl;
    }

    /**
     * Halves after conversion: a width of "40" becomes dip2px(context, 40), and that result is
     * then integer-divided by 2.
     */
    public int getDirectMailIconWidth(Context context) {

        return DisplayUtil.dip2px(context, NumberParser.toInt(directMailIconWidth))/2;
    }

    public void setDirectMailIconWidth(String directMailIconWidth) {

        this.directMailIconWidth = directMailIconWidth;
    }

    /**
     * Halves before conversion, using integer division: a height of "41" gives 41 / 2 = 20, so
     * dip2px receives 20.
     */
    public int getDirectMailIconHeight(Context context) {

        return DisplayUtil.dip2px(context,NumberParser.toInt(directMailIconHeight)/2);
    }

    public void setDirectMailIconHeight(String directMailIconHeight) {

        this.directMailIconHeight = directMailIconHeight;
    }

    /**
     * Halves before conversion, like the direct-mail height: a width of "30" passes 15 to dip2px.
     */
    public int getBondedIconWidth(Context context) {

        return DisplayUtil.dip2px(context,NumberParser.toInt(bondedIconWidth)/2);
    }

    public void setBondedIconWidth(String bondedIconWidth) {

        this.bondedIconWidth = bondedIconWidth;
    }

    public int getBondedIconHeight(Context context) {

        return DisplayUtil.dip2px(context,NumberParser.toInt(bondedIconHeight)/2);
    }

    public void setBondedIconHeight(String bondedIconHeight) {

        this.bondedIconHeight = bondedIconHeight;
    }
}
