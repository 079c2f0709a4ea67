/*
 * Holds the shared string keys and integer codes that screens use to coordinate: broadcast action
 * names, Intent extra keys, stored-value keys, and numeric codes for order, refund, return,
 * promotion, home module and logging states. Nothing here runs. Every member is a compile-time
 * constant, so its value is inlined into callers, and changing one means recompiling every user.
 * Some names share a value with another name, so equality checks cannot tell those names apart. Of
 * the shown code, only OrderBroadcasts reads these, using them as Intent actions and extras.
 */
package app.zalletix.a15656.center;

/**
 * All members are static constants, so callers reach them through the class name.
 */
public class CenterConstants {
    /***
     * 刷新订单
     */
    public static final String ACTION_REFRESH_ORDER = "action_refresh_order";
    /**
     * 有评价按钮的 - 订单列表
     */
    public static final String ACTION_REFRESH_EVALUATE_LIST = "action_refresh_evaluate_list";

    /**
     * Its value text does not follow the constant name, so refer to it only through this constant
     * when sending or registering.
     */
    public static final String ACTION_PRO_SKU_CHANGE_STATE = "PROSKU_CHANGESKUSTATE";

    /**
     * 切换指定的订单TAB页面
     */
    public static final String ACTION_CHANGE_ORDER_TAB = "ACTION_CHANGE_ORDER_TAB";

    /**
     * 切换订单代发货tab
     */
    public static final String ACTION_CHANGE_ORDER_TO_SEND = "ACTION_CHANGE_ORDER_TO_SEND";

    /**
     * Receivers react only when their filter holds this exact string, so the sender and the
     * receiver must both use the constant.
     */
    public static final String ACTION_REFRESH_FOR_ROB_WELFARE = "ACTION_REFRESH_FOR_ROB_WELFARE";

    /**
     * Category and brand refreshes are separate actions, so a receiver registered for one is not
     * woken by the other.
     */
    public static final String ACTION_REFRESH_GOODS_CATEGORY = "ACTION_REFRESH_GOODS_CATEGORY";

    public static final String ACTION_REFRESH_GOODS_BRAND = "ACTION_REFRESH_GOODS_BRAND";


    /**
     * A distinct action from ACTION_REFRESH_GOODS_BRAND above, even though the names are close.
     */
    public static final String ACTION_REFRESH_GOODS_ALL_BRAND = "ACTION_REFRESH_GOODS_ALL_BRAND";

    /**
     * 刷新动态福利
     */
    public static final String ACTION_REFRESH_DYNAMIC_WELFARE = "ACTION_REFRESH_DYNAMIC_WELFARE";

    /**
     * 刷新晒单福利
     */
    public static final String ACTION_REFRESH_PHOTOS_WELFARE = "ACTION_REFRESH_PHOTOS_WELFARE";

    /**
     * 关闭二维码
     */
    public static final String ACTION_CLOSE_GUIDER_CODE = "ACTION_CLOSE_GUIDER_CODE";

    /**
     * 刷新退货物流信息
     */
    public static final String REFRESH_RETURN_GOODS_EXPRESS_INFO = "REFRESH_RETURN_GOODS_EXPRESS_INFO";

    /**
     * 刷新退货详情
     */
    public static final String REFRESH_RETURN_GOODS_DETAIL = "REFRESH_RETURN_GOODS_DETAIL";

    /**
     * 刷新退款详情
     */
    public static final String REFRESH_REFUND_DETAIL = "REFRESH_REFUND_DETAIL";

    /**
     * 动态删除评论action
     */
    public static final String DELETE_DYNAMIC_COMMENT = "DETELE_DYNAMIC_COMMENT";
    /**
     * 动态删除回复action
     */
    public static final String DELETE_DYNAMIC_REPLY = "DETELE_DYNAMIC_REPLY";
    /**
     * 动态回复评论
     */
    public static final String REPLY_DYNAMIC_COMMENT = "REPLY_DYNAMIC_COMMENT";
    /**
     * 动态评论
     */
    public static final String REPLY_DYNAMIC = "REPLY_DYNAMIC";
    /**
     * 点赞数量更新
     */
    public static final String UPDATE_LIKE_NUM = "UPDATE_LIKE_NUM";
    /**
     * 更新只看楼主评论
     */
    public static final String UPDATE_FIRST_COMMENT = "UPDATE_FIRST_COMMENT";

    /**
     * 是否第一次访问
     */
    public static final String IS_FIRST_VISIT = "is_first_visit";

    /**
     * 总数
     */
    public static final String TOTAL_DYNAMIC_NUM = "total_dynamic_num";

    /**
     * Key string for a gift list model; its text differs from EXTRA_GIFT_LIST_MODEL below, so the
     * two keys never collide.
     */
    public static final String PREFERENCES_GIFT_LIST_MODEL = "PREFERENCES_GIFT_LIST_MODEL";

    /**
     * Twenty items per page; with this size, the third page begins after the first 40 items.
     */
    public static final int DEFAULT_PAGE_SIZE = 20;


    /**
     * 已经领取的优惠券类型
     */
    public static final int RECEIVED_COUPON_TYPE_1 = 1;
    /**
     * The two received-coupon types are told apart only by these int values, 1 and 2.
     */
    public static final int RECEIVED_COUPON_TYPE_2 = 2;

    /***
     * 促销类型
     */
    public static final int PROMOTION_TYPE_COUPON = 4;//优惠券
    public static final int PROMOTION_TYPE_FIXED_PRICE = 5;//一口价
    public static final int PROMOTION_TYPE_EXCHANGE = 6;//换购
    public static final int PROMOTION_TYPE_LOTTERY = 5;//抽奖
    /**
     * The gift code 14 stands well apart from the 4 to 6 range used by the other promotion codes.
     */
    public static final int PROMOTION_TYPE_GIFT = 14;//赠品


    /**
     * Unlike most actions here, the push and exit actions are dotted, package-style strings, and
     * receivers must match the full text.
     */
    public static final String ACTION_PUSH_NOTIFICATION = "com.android.u1city.shop.push.notification";
    /**
     * 退出登录action
     */
    public static final String ACTION_EXIT_NOTIFICATION = "com.android.u1city.shop.exit.notification";
    /**
     * Extra keys sent with a broadcast; values put under them are read back with the same keys.
     */
    public static final String EXTRA_BROADCAST_TYPE = "extra_broadcast_type";
    public static final String EXTRA_TAB_STATE = "extra_tab_state";

    /***
     * 分享类型
     */
    public static final int SHARE_TYPE_EARN = 11;//赚钱

    /**
     * Keys for the stored location and for the flag recording whether a location request has been
     * made.
     */
    public static final String CURRENT_LOCATION = "CurrentLocation";

    public static final String EXTRA_HAS_REQUEST_LOCATION = "EXTRA_HAS_REQUEST_LOCATION";

    /**
     * 当前城市字段
     */
    public static final String CURRENT_CITY = "currentCity";
    /**
     * 当前城市code字段
     */
    public static final String CURRENT_CITY_CODE = "currentCityCode";

    /**
     * A code made of six zero characters, compared as text, so the int 0 or the string "0" does
     * not equal it.
     */
    public static final String DEFAULT_ZERO_CODE = "000000";

    /**
     * Start and end use separate keys, so each bound is stored and read on its own.
     */
    public static final String RECOMMEND_END_TIME = "recommend_end_time";

    public static final String RECOMMEND_START_TIME = "recommend_start_time";

    /**
     * 当前选中的城市平台号
     */
    public static final String CITY_PLATFORM_NO = "cityPlatFormNo";

    public static final String IS_GUIDE = "isGuide";

    //是否需要回调MainActivity的刷新
    public static final String EXTRA_HAS_TO_CALL_REFRESH = "EXTRA_HAS_TO_CALL_REFREASH";
    /**
     * 地址返回验证码的urlcode
     */
    public static final int ADDRESS_URL_CODE_0 = 0;
    /**
     * Codes 0, 1 and 2 are the whole set of address URL codes defined here.
     */
    public static final int ADDRESS_URL_CODE_1 = 1;
    public static final int ADDRESS_URL_CODE_2 = 2;

    /**
     * Keys for a cash coupon object and an image count passed between screens.
     */
    public static final String CASH_COUPON_BEAN = "CashCouponBean";

    public static final String IMAGE_NUM = "image_num";

    /****
     * 门店信息的扩展btnAct的key值值
     */
    public static final String DETAIL_SUBBRANCH_INFO = "detail_subbranch_info";

    /**
     * 导购手机
     */
    public static final String GUIDER_PHONE = "guider_phone";

    /**
     * 门店详情距离
     */
    public static final String DISTANCE = "distance";

    /**
     * vip等级信息
     */
    public static final String EXTRA_VIP_LEVEL = "EXTRA_VIP_LEVEL";
    /**
     * Key for the gift list model when it travels in an Intent; see PREFERENCES_GIFT_LIST_MODEL
     * above for the other key.
     */
    public static final String EXTRA_GIFT_LIST_MODEL = "EXTRA_GIFT_LIST_MODEL";

    public static final String IS_FROM_REFUND_ORDER = "IS_FROM_REFUND_ORDER";


    /**
     * 退货申请类型
     */
    public static final int REFUND_APPLY_AFTER_CONSUME = 2;//退款申请类型（0:请选择,1:消费中申请,2:消费后申请）
    /**
     * Together with REFUND_APPLY_AFTER_CONSUME these cover every refund application type, 0, 1 and
     * 2, listed in that constant's comment.
     */
    public static final int REFUND_APPLY_DURING_CONSUME = 1;
    public static final int REFUND_APPLY_NOT_SELECTED = 0;
    /**
     * 申请退货的状态
     */
    public static final int RETURN_STATE_APPLIED = 1;//已申请
    /**
     * Only two return application states, 1 and 2, are defined here.
     */
    public static final int RETURN_STATE_CONFIRMED = 2;//已确认
    /**
     * 退货的类型
     */
    public static final int RETURN_TYPE_REFUND_ONLY = 0; //仅退款
    public static final int RETURN_TYPE_RETURN_AND_REFUND = 1; //退货退款
    /**
     * No return type uses 2; exchange skips to 3, so a check for 2 matches none of these.
     */
    public static final int RETURN_TYPE_EXCHANGE = 3; //换货

    /**
     * 退款申请类型 （0:请选择,1:消费中申请,2:消费后申请）
     */
    public static final int REFUND_APPLY_TYPE_AFTER_CONSUME = 2; //消费后申请
    /**
     * Shares the value 2 with REFUND_APPLY_TYPE_AFTER_CONSUME, so the default and the
     * after-consumption type compare equal.
     */
    public static final int REFUND_APPLY_TYPE_DEFAULT = 2;
    public static final String APPLY_STORE_BUSINESS_TYPE = "APPLYSTOREBUSINESSTYPE";

    /**
     * Switch values: 0 is off and 1 is on; any other int matches neither.
     */
    public static final int SWITCH_OFF = 0;
    public static final int SWITCH_ON = 1;

    /**
     * String forms of numbers; "0" and "-1" compared with equals do not match the ints 0 and -1.
     */
    public static final String STRING_ZERO = "0";

    public static final String STRING_MINUS_ONE = "-1";

    /**
     * Badge caps come in pairs: the cap 99 goes with the text "99+", and the cap 9 goes with "9+".
     */
    public static final int BADGE_MAX_NUM = 99;

    public static final int BADGE_NINE_NUM = 9;

    /**
     * Display text for a count above the cap; for example, a count of 120 past the 99 cap pairs
     * with "99+".
     */
    public static final String BADGE_MAX_TEXT = "99+";

    public static final String BADGE_NINE_TEXT = "9+";

    /**
     * 交易状态
     */
    public static final int TRADE_STATUS_WAIT_SEND = 2;//待发货
    /**
     * Only two trade statuses are named here: 1 for waiting for payment and 2 for waiting for
     * shipment.
     */
    public static final int TRADE_STATUS_WAIT_PAY = 1;//待付款

    /**
     * The string "1" is kept apart from NUMBER_ONE, because text and int never compare equal.
     */
    public static final String STRING_ONE = "1";

    /**
     * Each constant equals the number it spells; for example, NUMBER_SEVEN is 7.
     */
    public static final int NUMBER_ONE = 1;
    public static final int NUMBER_TWO = 2;
    public static final int NUMBER_THREE = 3;
    public static final int NUMBER_FOUR = 4;
    public static final int NUMBER_FIVE = 5;
    public static final int NUMBER_SIX = 6;
    public static final int NUMBER_SEVEN = 7;
    public static final int NUMBER_EIGHT = 8;
    public static final int NUMBER_NINE = 9;

    /**
     * Indexes count from zero, so INDEX_THREE addresses the fourth element.
     */
    public static final int INDEX_ZERO = 0;
    public static final int INDEX_ONE = 1;
    public static final int INDEX_TWO = 2;
    public static final int INDEX_THREE = 3;

    /**
     * Kinds skip 2; only 1, 3 and 4 are defined.
     */
    public static final int KIND_ONE = 1;
    public static final int KIND_THREE = 3;
    public static final int KIND_FOUR = 4;

    /**
     * camelCase key strings; matching is case-sensitive, so the exact text must be used.
     */
    public static final String COUPON_EXPIRE = "couponExipre";
    public static final String SEND_COUPON = "sendCoupon";
    public static final String GET_INTEGRAL = "getIntegral";
    public static final String BIRTHDAY = "birthday";

    /**
     * Two modes, 1 and 2, with no zero mode defined.
     */
    public static final int MODE_ONE = 1;
    public static final int MODE_TWO = 2;

    /**
     * Status and flag pairs both use 0 and 1.
     */
    public static final int STATUS_ZERO = 0;
    public static final int STATUS_ONE = 1;

    public static final int FLAG_ZERO = 0;
    public static final int FLAG_ONE = 1;

    /**
     * The order type key, followed by its two defined values, 0 and 1.
     */
    public static final String ORDER_TYPE = "order_type";
    public static final int ORDER_TYPE_ZERO = 0;
    public static final int ORDER_TYPE_ONE = 1;

    /**
     * OrderBroadcasts puts the int tab id under this key for both the refresh-order and the
     * change-tab broadcasts.
     */
    public static final String EXTRA_ORDER_TAB_ID = "EXTRA_ORDER_TAB_ID";
    public static final String STORE_ORDER = "store_order";
    public static final String MODEL_ORDER = "model_order";
    /**
     * Same text as REFUND_ORDER_ID below, so both constants read and write the same extra.
     */
    public static final String ORDER_ID = "order_id";
    public static final String FROM_REFUND_LIST = "from_refund_list";
    public static final String FROM_RETURN_GOODS_DETAIL = "FROM_RETURN_GOODS_DETAIL";
    public static final String EXTRA_ENABLE_MODIFY = "EXTRA_ENABLE_MODIFY";
    /**
     * OrderBroadcasts.sendRefundApplySuccess sends this action with the int type under
     * ORDER_REFUND_TYPE and the String id under ORDER_REFUND_ID.
     */
    public static final String ORDER_REFUND_APPLY_SUCCESS = "ORDER_REFUND_APPLY_SUCCESS";
    public static final String ORDER_REFUND_TYPE = "ORDER_REFUND_TYPE";
    public static final String ORDER_REFUND_ID = "ORDER_REFUND_ID";
    public static final String REFUND_ACCOUNT_UPDATE_SUCCESS = "REFUND_ACCOUNT_UPDATE_SUCCESS";
    public static final String REFUND_TYPE_FROM = "refund_type_from";
    /**
     * Same text as REFUND_RETURN_GOODS_ID below, so the two keys address one entry.
     */
    public static final String RETURN_GOODS_ID = "return_goods_id";
    /**
     * Equal to ORDER_ID's text "order_id", so a value stored under either constant is found under
     * the other.
     */
    public static final String REFUND_ORDER_ID = "order_id";
    /**
     * Same text as REFUND_MONEY_ID below.
     */
    public static final String MONEY_ID = "money_id";
    public static final String REFUND_ACCOUNT_MODEL = "refund_account_model";
    public static final String EXTRA_CUSTOMER_ID = "EXTRA_CUSTOMER_ID";

    /**
     * Two refund types, 1 and 2.
     */
    public static final int REFUND_TYPE_ONE = 1;
    public static final int REFUND_TYPE_TWO = 2;

    /**
     * Duplicates of MONEY_ID and RETURN_GOODS_ID above; any of the paired names works for the same
     * extra.
     */
    public static final String REFUND_MONEY_ID = "money_id";
    public static final String REFUND_RETURN_GOODS_ID = "return_goods_id";

    /**
     * A cap of nine, the same value as NUMBER_NINE and BADGE_NINE_NUM.
     */
    public static final int MAX_COUNT_NINE = 9;

    /**
     * 退货申请详情页的申请类型
     */
    public static final String REFUND_APPLY_TYPE = "REFUND_APPLY_TYPE";//申请类型


    /**
     * OrderBroadcasts.sendRefreshShoppingCart sends this as its action.
     */
    public static final String REFRESH_SHOPPING_CART = "REFRESH_SHOPPING_CART";
    /**
     * Four keys that together describe a goods type selection: position, parent id, child id and
     * type name.
     */
    public static final String GOODS_TYPE_SELECT_POSITION = "GOODS_TYPE_SELECT_POSITION";
    public static final String GOODS_TYPE_SELECT_PARENTID = "GOODS_TYPE_SELECT_PARENTID";
    public static final String GOODS_TYPE_SELECT_CHILDID = "GOODS_TYPE_SELECT_CHILDID";
    public static final String GOODS_TYPE_SELECT_TYPENAME = "GOODS_TYPE_SELECT_TYPENAME";

    /**
     * 支付状态
     **/
    public static final String FROM_PAY_FAIL = "FROM_PAY_FAIL";


    //im account
    public static final String IM_ACCOUNT_HAS_CREATE = "IM_ACCOUNT_HAS_CREATE";//成功建立过im连接

    /**
     * 日志模块
     */
    public static final int LOG_MODULE_ONE = 1;
    /**
     * Log modules are numbered 1 to 8 with no gaps.
     */
    public static final int LOG_MODULE_TWO = 2;
    public static final int LOG_MODULE_THREE = 3;
    public static final int LOG_MODULE_FOUR = 4;
    public static final int LOG_MODULE_FIVE = 5;
    public static final int LOG_MODULE_SIX = 6;
    public static final int LOG_MODULE_SEVEN = 7;
    public static final int LOG_MODULE_EIGHT = 8;
    //首页
    public static final int LOG_HOME_NINE = 9;
    /**
     * Home log codes cover 0 to 3 and 9 to 11; 4 to 8 have no home name here.
     */
    public static final int LOG_HOME_TEN = 10;
    public static final int LOG_HOME_ELEVEN = 11;
    public static final int LOG_HOME_ZERO = 0;
    public static final int LOG_HOME_ONE = 1;
    public static final int LOG_HOME_TWO = 2;
    public static final int LOG_HOME_THREE = 3;
    //首页的分类模块
    public static final int LOG_HOME_CATEGORY_ZERO = 0;
    /**
     * Category log codes run 0 to 3.
     */
    public static final int LOG_HOME_CATEGORY_ONE = 1;
    public static final int LOG_HOME_CATEGORY_TWO = 2;
    public static final int LOG_HOME_CATEGORY_THREE = 3;
    //首页的推荐模块
    public static final int LOG_HOME_RECOMMEND_ZERO = 0;
    /**
     * Recommend log codes skip 2.
     */
    public static final int LOG_HOME_RECOMMEND_ONE = 1;
    public static final int LOG_HOME_RECOMMEND_THREE = 3;
    //首页的品牌模块
    public static final int LOG_HOME_BRAND = 5;
    //首页的活动模块
    public static final int LOG_HOME_ACTIVITY_EIGHT = 8;
    /**
     * The activity codes 8 and 9 share values with LOG_MODULE_EIGHT and LOG_HOME_NINE, so a bare
     * number does not tell which group it belongs to.
     */
    public static final int LOG_HOME_ACTIVITY_NINE = 9;
    //1元购模块
    public static final int LOG_ONE_YUAN_ZERO = 0;
    public static final int LOG_ONE_YUAN_ONE = 1;
    public static final int LOG_ONE_YUAN_TWO = 2;
    /**
     * Repeats the value 1 of LOG_ONE_YUAN_ONE; the two differ only by name.
     */
    public static final int LOG_ONE_YUAN_SUB_ONE = 1;
    //抢优惠券模块
    public static final int LOG_ROB_COUPON_FOUR = 4;
    /**
     * Rob-coupon codes are 1, 2 and 4.
     */
    public static final int LOG_ROB_COUPON_ONE = 1;
    public static final int LOG_ROB_COUPON_TWO = 2;
    //限时抢购模块
    public static final int LOG_FLASH_SALE_ONE = 1;
    /**
     * Flash sale codes 1 and 2, and postage codes 1 to 3.
     */
    public static final int LOG_FLASH_SALE_TWO = 2;
    //邮费活动模块
    public static final int LOG_POSTAGE_ONE = 1;
    public static final int LOG_POSTAGE_TWO = 2;
    public static final int LOG_POSTAGE_THREE = 3;
    //首页中monas类型
    public static final int HOME_MONAS_TYPE_ONE = 1;
    /**
     * Only two monas types, 1 and 2.
     */
    public static final int HOME_MONAS_TYPE_TWO = 2;

    //退款申请类型
    public static final int REFUND_APPLY_KIND_ELEVEN = 11;
    /**
     * The kinds 10 and 11 sit apart from the 0 to 2 refund application types, so the two sets
     * never overlap.
     */
    public static final int REFUND_APPLY_KIND_TEN = 10;

    //退货详情状态
    public static final int RETURN_DETAIL_APPLIED = 0;//已申请
    /**
     * Detail states run 0 to 4; they start from 0, unlike RETURN_STATE_APPLIED, which is 1.
     */
    public static final int RETURN_DETAIL_WAIT_RETURN = 1;//待退货
    public static final int RETURN_DETAIL_WAIT_RECEIVE = 2;//待收货
    public static final int RETURN_DETAIL_REFUSED = 3;//已拒绝
    public static final int RETURN_DETAIL_FINISHED = 4;//已完成

    //自定义页面导航链接
    public static final String CATALOG = "catalog";//按品类查看
    public static final String ACTION_TO_GOODS_FRAGMENT = "ACTION_TO_GOODS_FRAGMENT";//跳转商品页面
    /**
     * OrderBroadcasts.sendContinueShopping sends this as its action.
     */
    public static final String ACTION_TO_HOME_FRAGMENT = "ACTION_TO_HOME_FRAGMENT";//跳转首页页面

    public static final int CUSTOM_NAV_TYPE_ONE = 1;
    /**
     * Action string for reinitializing IM.
     */
    public static final String ACTION_IM_REINIT = "ACTION_IM_REINIT";

    //商品模块
    public static final String EXTRA_PRO_ID = "EXTRA_PRO_ID";
    /**
     * Refresh actions for the integral paradise and the delivery list; each is a separate string.
     */
    public static final String ACTION_REFRESH_INTEGRAL_PARADISE = "ACTION_REFRESH_INTEGRAL_PARADISE";
    public static final String ACTION_REFRESH_DELIVERYLIST = "ACTION_REFRESH_DELIVERYLIST";

    //专档筛选参数
    public static final int FILTER_PARAM_ZERO = 0;
    /**
     * Filter parameters cover 0 to 7. SEVEN is declared before SIX, but each value stands on its
     * own.
     */
    public static final int FILTER_PARAM_ONE = 1;
    public static final int FILTER_PARAM_TWO = 2;
    public static final int FILTER_PARAM_THREE = 3;
    public static final int FILTER_PARAM_FOUR = 4;
    public static final int FILTER_PARAM_FIVE = 5;
    public static final int FILTER_PARAM_SEVEN = 7;
    public static final int FILTER_PARAM_SIX = 6;

    public static final String STORE_PHONE = "STORE_PHONE";

    /**
     * Keys for customer service settings and the login phone number.
     */
    public static final String CUSTOMER_SERVICE_NICK = "CUSTOMER_SERVICE_NICK";//客服
    public static final String IS_OPEN_CUSTOMER_SERVICE = "IS_OPEN_CUSTOMER_SERVICE";//客服开关
    public static final String LOGIN_PHONE = "login_phone";// 登录手机号

    public static final String CHANGE_LOGIN = "change_login";// 切换登录
    /**
     * Key for the most recently visited goods.
     */
    public static final String LASTEST_VISIT_GOODS = "LASTEST_VISIT_GOODS";

    public static final String IS_FROM_PRODUCT = "IS_FROM_PRODUCT";

    //优惠券类型
    public static final String COUPON_TYPE = "CouponType";

    //专题
    public static final int SPECIAL_TOPIC_ZERO = 0;
    /**
     * Special topic codes are 0, 1 and 3; 2 is not defined.
     */
    public static final int SPECIAL_TOPIC_ONE = 1;
    public static final int SPECIAL_TOPIC_THREE = 3;

    public static final String ACTION_REFRESH_SHOP_STORE_LIST = "ACTION_REFRESH_SHOP_STORE_LIST";

    //支付
    public static final String ORDER_PAY_PARAM_PAGETYPE = "ORDER_PAY_PARAM_PAGETYPE";
    /**
     * Pay-flow keys: the page type, the paid order number, and whether payment began from the
     * order list.
     */
    public static final String ORDER_PAY_SUCCEED_PARAM_ORDERNO = "ORDER_PAY_SUCCEED_PARAM_ORDERNO";
    public static final String IS_ORDERLIST_INTO_PAY = "IS_ORDERLIST_INTO_PAY";

    //首页模块类型
    public static final int HOME_MODULE_BANNER = 0;//banner区
    /**
     * Home module types run 0 to 11 with no gaps; a value outside that range matches no module.
     */
    public static final int HOME_MODULE_SEARCH = 1;//建议搜索栏
    public static final int HOME_MODULE_CATEGORY_NAV = 2;//分类导航按钮
    public static final int HOME_MODULE_FLASH_SALE = 3;//限时抢购区
    public static final int HOME_MODULE_STAR_PRODUCT = 4;//明星产品区
    public static final int HOME_MODULE_QUICK_SHARE = 5;//快速享区域
    public static final int HOME_MODULE_RANKING = 6;//二维排行榜
    public static final int HOME_MODULE_ONE_SCREEN = 7;//适应你的一屏
    public static final int HOME_MODULE_NINE_GRID = 8;//一屏划卡9宫格
    public static final int HOME_MODULE_INSTALLMENT_BUY = 9;//分期抢购

    public static final int HOME_MODULE_BRAND_STREET = 10;//品牌街
    public static final int HOME_MODULE_TALENT = 11;//达人风

    public static final String CURRENT_STORE_ID = "CURRENT_STORE_ID";

    //订单
    public static final int ORDER_PAY = 1;//支付
    /**
     * Keys for the current brand id and that brand's store id.
     */
    public static final String CURRENT_BRAND_ID = "CURRENT_BRAND_ID";
    public static final String CURRENT_BRAND_STOREID = "CURRENT_BRAND_STOREID";

    //定位相关
    public static final String AMAP_LAT = "AMAP_LAT";
    /**
     * Latitude, longitude and address are kept under separate keys.
     */
    public static final String AMAP_LNG = "AMAP_LNG";
    public static final String AMAP_ADDRESS = "AMAP_ADDRESS";

    //订单状态改变刷新
    public static final String ACTION_ORDER_STATE_CHANGE_REFRESH = "ACTION_ORDER_STATE_CHANGE_REFRESH";

    /**
     * OrderBroadcasts.sendSigninSuccessRefresh sends this action, and sendOrderStateChangeRefresh
     * sends the one above.
     */
    public static final String ACTION_SIGNINSUCCESS_REFRESH = "ACTION_SIGNINSUCCESS_REFRESH";

    public static final String ACTION_REFRESH_INTEGRAL_TASK = "ACTION_REFRESH_INTEGRAL_TASK";


    public static final String EXTRA_GUIDE_MESSAGE = "EXTRA_GUIDE_MESSAGE";


    /**
     * camelCase keys for a record, a coupon, a business mobile number and a guider alias.
     */
    public static final String RECORD_ID = "recordId";
    public static final String COUPON_ID = "couponId";
    public static final String BUSINESS_MOBILE = "businessMobile";
    public static final String GUIDER_ALIAS = "guiderAlias";

    /**
     * Only the expired (4) and canceled (5) group-buy states are named here.
     */
    public static final int GROUP_BUY_EXPIRED = 4; //拼团状态 --- 已过期
    public static final int GROUP_BUY_CANCELED = 5; //拼团状态 --- 已取消

    /**
     * 控制一元购，达人风， 拼团， 限时抢购等开关的保存对象
     */
    public static final String IS_OPEN_BRAND = "IS_OPEN_BRAND";
    /**
     * Stored switches for the brand, found and new-item sections; each is a separate key.
     */
    public static final String IS_OPEN_FOUND = "IS_OPEN_FOUND";
    public static final String IS_OPEN_NEW_ITEM = "IS_OPEN_NEW_ITEM";
    public static final String IS_OPEN_BRAND_FILTER = "IS_OPEN_BRAND_FILTER";// 如果有品牌街的tab， 就开启品牌街筛选的功能

    /**
     * Key for the refund list switch.
     */
    public static final String OPEN_REFUND_LIST = "OPEN_REFUND_LIST";

    /**
     * 判断是否是新版首页
     */
    public static final String IS_NEW_HOME = "IS_NEW_HOME";

    /**
     * 缓存的首页对象
     */
    public static final String CACHE_NEW_HOME = "CACHE_NEW_HOME";

    /**
     * MainActivityTag
     */
    public static final int MAIN_ACTIVITY_TAG = 1;
    /**
     * Main tabs are indexed 0 to 3.
     */
    public static final int MAIN_TAB_ZERO = 0;
    public static final int MAIN_TAB_ONE = 1;
    public static final int MAIN_TAB_TWO = 2;
    public static final int MAIN_TAB_THREE = 3;

    /**
     * 新版动态tag
     */
    public static final int DYNAMIC_TAG_FAVOR = 0;//我的收藏

    /**
     * Dynamic tags run 0 to 3, starting with favorites at 0.
     */
    public static final int DYNAMIC_TAG_PUBLISH = 1;//我的发布
    public static final int DYNAMIC_TAG_LIKE = 2;//点赞
    public static final int DYNAMIC_TAG_COMMENT = 3;//我的评论

    /**
     * 是否来自h5的登陆
     */
    public static final String EXTRA_FROM_H5 = "EXTRA_FROM_H5";

    //我的订单界面切换tab
    public static final String ACTION_OPEN_ORDER_LIST = "ACTION_OPEN_ORDER_LIST";

    /**
     * Extra key for the goods tag.
     */
    public static final String EXTRA_GOODS_TAG = "EXTRA_GOODS_TAG";

    /**
     * 购买服务的app的key值
     */
    public static final String EXTRA_GUIDER_APP_KEY = "EXTRA_GUIDER_APP_KEY";


    /**
     * Extra key for the Tmall shop message.
     */
    public static final String EXTRA_TMALLSHOP_MESSAGE = "EXTRA_TMALLSHOP_MESSAGE";

    //领券中心
    public static final String EXTRA_INTENT_FROM = "EXTRA_INTENT_FROM";// 启动该activity的来源
    /**
     * 刷新领券中心的优惠券
     */
    public static final String ACTION_REFRESH_VOUCHERS = "ACTION_REFRESH_VOUCHERS";

    //刷新下载优惠券页面历史优惠券到最新
    public static final String ACTION_REFRESH_VOUCHERS_HIS = "ACTION_REFRESH_VOUCHERS_HIS";


    /**
     * Action string for refreshing the main activity.
     */
    public static final String ACTION_REFRESH_MAINACTIVITY = "ACTION_REFRESH_MAINACTIVITY";

    /**
     * 刷新身边页面
     */
    public static final String ACTION_REFRESH_FOUND = "ACTION_REFRESH_FOUND";

    /**
     * 刷新我的页面
     */
    public static final String ACTION_REFRESH_ME = "ACTION_REFRESH_ME";

    /**
     * 刷新消息列表
     */
    public static final String REFRESH_MSG_LIST = "REFRESH_MSG_LIST";

    /**
     * 刷新客户首页
     */
    public static final String ACTION_REFRESH_CUSTOMER_HOME = "ACTION_REFRESH_CUSTOMER_HOME";

    /***
     * 刷新购物车数量
     */
    public static final String ACTION_REFRESH_SHOP_CAR_NUM = "ACTION_REFRESH_SHOP_CAR_NUM";

    //切换门店后刷新购物车数量
    public static final String ACTION_CHANGELINE_REFRESH_SHOP_CAR_NUM = "ACTION_CHANGELINE_REFRESH__SHOP_CAR_NUM";

    /***
     * 刷新商品详情页面组合购
     */
    public static final String ACTION_REFRESH_PRODETAILINFO = "ACTION_REFRESH_PRODETAILINFO";

    /***
     * 刷新收藏的数量
     */
    public static final String ACTION_REFRESH_FAVOR_NUM = "ACTION_REFRESH_FAVOR_NUM";

    /**
     * 登录跳转页面后，相关联activity关闭
     */
    public static final String ACTION_CLOSE_LOGIN_TAOBAO = "ACTION_CLOSE_LOGIN_TAOBAO";

    /**
     * 关闭Progressbar
     */
    public static final String ACTION_CLOSE_PROGRESSBAR = "ACTION_CLOSE_PROGRESSBAR";

    /**
     * 我的页面
     */
    public static final String MY_INFO_ACTIVITY_CLASS_NAME = "app.zalletix.a15656.MyInfoActivity";


    /**
     * 绑定品牌掌柜成功
     */
    public static final String ACTION_ADD_BRAND_SUCCESS = "action_add_brand_success";

    /**
     * 跳转展示订单的fragment
     */
    public static final String ACTION_ORDER_GOTO = "action_order_goto";

    /**
     * IM消息未读指令
     */
    public static final String ACTION_IM_HAS_READ = "action_im_has_read";

    /**
     * Read and unread IM actions are separate strings, and UN_READ_COUNT is the extra key for the
     * count.
     */
    public static final String ACTION_IM_HAS_UN_READ = "action_im_has_un_read";

    public static final String UN_READ_COUNT = "UN_READ_COUNT";


}
