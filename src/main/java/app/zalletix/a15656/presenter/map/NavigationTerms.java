/*
 * Collects fixed Chinese words for building route and navigation text, such as units (kilometer,
 * meter), travel modes (walk, bus, ride) and step labels (get on, get off, previous step, next
 * step), as public string constants with no logic.
 */
package app.zalletix.a15656.presenter.map;

public class NavigationTerms {

    public static final String kilometer = "公里";
    public static final String meter = "米";
    public static final String walk = "步行";
    public static final String goTo = "去往";
    public static final String station = "车站";
    public static final String destination = "目的地";
    public static final String origin = "出发地";
    public static final String approximately = "大约";
    public static final String direction = "方向";
    public static final String getOn = "上车";
    public static final String getOff = "下车";
    public static final String stop = "站";
    public static final String crossroad = "交叉路口";
    public static final String category = "类别";
    public static final String address = "地址";
    public static final String previousStep = "上一步";
    public static final String nextStep = "下一步";
    public static final String bus = "公交";
    public static final String ride = "乘车";
    public static final String arrive = "到达";

}
