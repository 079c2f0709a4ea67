/*
 * Shows a share-platform picker for a share bean and routes the tapped platform to a QQ, Umeng,
 * Weibo, SMS, QR-code or clipboard routine. Each public entry point first rewrites the bean's
 * target URL in prepareShareData. It then builds a ShareDialog whose constructor variant depends
 * on session tip settings, and configureDialog picks the listed platforms from eight instance
 * flags and the URL's content. initPlatformFlags resets those flags and turns off platforms whose
 * keys in string resources are empty or equal certain literal strings; buildPlatformList turns the
 * flags into entries. The platform routines other than the QR code add a platformId parameter (1,
 * 2, 3, 4, 5, 7 or 8) to the URL they send, and handleWeiboIntent needs initWeiboShare or
 * shareToWeibo to have set weiboShare first.
 */
package app.zalletix.a15656.sdk.umeng.share;

import android.app.AlertDialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import app.zalletix.a15656.R;
import app.zalletix.a15656.core.App;
import app.zalletix.a15656.core.AppSession;
import app.zalletix.a15656.model.javabean.share.CourseBean;
import app.zalletix.a15656.model.javabean.share.U1CityShareBean;
import app.zalletix.a15656.view.share.ShareDialog;

import com.tencent.connect.auth.QQAuth;
import com.tencent.connect.share.QQShare;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.UiError;
import com.sylarix.module.base.BaseActivity;
import com.sylarix.module.common.LogUtil;
import com.sylarix.module.image.ImageUrlUtil;
import com.sylarix.module.util.AppInstallUtil;
import com.sylarix.module.util.SharedPrefUtil;
import com.sylarix.module.util.StringUtils2;
import com.sylarix.module.util.ToastUtil;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;

import java.util.ArrayList;

public class UmengShareHelper {
    /**
     * Path fragments that configureDialog looks for in the target URL; a URL holding any of them,
     * or any of the names below, gets the full platform list, QR code and SMS included. Matching
     * is case-sensitive substring search, so "itemDetail?localItemId=" also matches ITEM_DETAIL.
     */
    public static final String HOME_PATH = "home?";
    public static final String ITEM_DETAIL_LOCAL_PATH = "itemDetail?localItemId=";
    public static final String SPECIAL_PATH = "special?";
    public static final String COUPON_VAC_TO_GET_PATH = "coupon/vacToGet?";
    public static final String EASY_AGENT_PROMOTION_PATH = "easyAgentPromotion?easyPromotionId=";
    public static final String ARTICLE_DETAIL_PATH = "/articleDetail?id=";

    public static final String ITEM_DETAIL = "itemDetail";
    public static final String EASY_PROMOTION_GROUP = "easyPromotionGroup";
    /**
     * "businessItemDetail" does not contain ITEM_DETAIL because of the capital I, so it is listed
     * separately.
     */
    public static final String BUSINESS_ITEM_DETAIL = "businessItemDetail";
    public static final String GUIDE_SHOP = "guideShop";
    public static final String DYNAMIC_DETAIL = "dynamicDetail";
    /**
     * Besides being a known page, a URL containing this keeps prepareShareData from renaming
     * easyAgentId.
     */
    public static final String DOWN_SHARE = "downShare";


    /**
     * Set by initWeiboShare, or lazily by shareToWeibo from the shared instance.
     */
    private U1CityWeiboShare weiboShare;
    /**
     * Created on the first QR request and reused for later ones.
     */
    private AlertDialog qrDialog;
    private BaseActivity activity;
    /**
     * Read only by buildPlatformList. configureDialog calls initPlatformFlags for every dialog, so
     * values given through the public setters beforehand are replaced before the list is built.
     */
    private boolean wechatEnabled = true;//是否有微信
    private boolean weiboEnabled = true;//是否有微博
    private boolean friendCircleEnabled = true;//是否有朋友圈
    private boolean qqEnabled = true;//是否有qq
    private boolean qzoneEnabled = true;//是否有qq 空间
    private boolean scanEnabled = true;//是否有二维码
    private boolean smsEnabled = true;//是否有短信
    private boolean copyUrlEnabled = true;//是否有复制链接

    private UMShareAPI umShareApi = null;

    /**
     * Keeps the host activity, which every dialog, SDK call and resource lookup below uses.
     */
    public UmengShareHelper(BaseActivity activity) {
        this.activity = activity;
        umShareApi = UMShareAPI.get(activity);
    }

    /**
     * 分享默认首页
     */
    public void shareWithDialog(U1CityShareBean shareData, boolean isShareRpm) {
        // A null bean does nothing: no URL rewrite and no dialog.
        if (shareData != null) {
            prepareShareData(shareData);
            showShareDialog(shareData, isShareRpm);
        }
    }

    /**
     * 分享默认首页 带提示文字
     */
    public void shareWithDialogTips(U1CityShareBean shareData, boolean isShareRpm, String textShareTitle, String textShareContent) {
        if (shareData != null) {
            prepareShareData(shareData);
            showShareDialogWithTips(shareData, isShareRpm, textShareTitle, textShareContent);
        }
    }

    /**
     * 准备分享的数据
     */
    private void prepareShareData(U1CityShareBean shareData) {
        // The image URL is asked for at 150x150; if that yields an empty string the session's
        // default share image is used instead.
        String imageUrl = ImageUrlUtil.getImageUrl(shareData.getImageurl(), 150, 150);
        shareData.setImageurl(StringUtils2.isEmpty(imageUrl) ? AppSession.getShareImageUrl() : imageUrl);
        // Only one form of the app=1 parameter is removed, the "&app=1" form taking priority. For
        // example, "?id=9&app=1&easyAgentId=5" becomes "?id=9&easyAgentId=5".
        if (shareData.getTargeturl().contains("&app=1")) {
            String tempUrl = shareData.getTargeturl().replace("&app=1", "");
            shareData.setTargeturl(tempUrl);
        } else if (shareData.getTargeturl().contains("app=1&")) {
            String tempUrl = shareData.getTargeturl().replace("app=1&", "");
            shareData.setTargeturl(tempUrl);
        }
        // Renames every easyAgentId to shareAgentId except in downShare links. Continuing the
        // example, the URL becomes "?id=9&shareAgentId=5", so the next append is skipped.
        if (shareData.getTargeturl().contains("easyAgentId")
                && !shareData.getTargeturl().contains(DOWN_SHARE)) {
            String tempUrl = shareData.getTargeturl().replace("easyAgentId", "shareAgentId");
            shareData.setTargeturl(tempUrl);
        }
        // Appended with a leading '&', so the target URL is taken to already carry a query part.
        // The target URL itself must be non-null, since contains is called on it throughout.
        if (!shareData.getTargeturl().contains("shareAgentId=")) {
            shareData.setTargeturl(shareData.getTargeturl() + "&shareAgentId=" + AppSession.GlobalSession.getCustomerId());
        }
        // Needs a non-null guide bean in the session whenever the URL lacks storeId.
        if (!shareData.getTargeturl().contains("storeId=")) {
            shareData.setTargeturl(shareData.getTargeturl() + "&storeId=" + AppSession.GlobalSession.getGuideBean().getStoreId());
        }
        // An empty customer id followed by the storeId append gives
        // "?a=1&shareAgentId=&storeId=7", which this collapses to "?a=1&storeId=7".
        if (shareData.getTargeturl().contains("&shareAgentId=&")) {
            shareData.setTargeturl(shareData.getTargeturl().replace("&shareAgentId=&", "&"));
        }
        LogUtil.info(shareData.toString());
    }

    /**
     * 分享 带分享的标记
     */
    public void shareWithDialogTag(U1CityShareBean shareData, String
            shareTag) {

        if (shareData != null) {
            prepareShareData(shareData);
            showShareDialogWithTag(shareData, shareTag);
        }
    }


    /**
     * 分享 带分享的来源
     */
    public void shareWithSource(U1CityShareBean shareData, String shareTag, int shareType, boolean isShareRpm) {
        if (shareData != null) {
            prepareShareData(shareData);
            showShareDialogForSource(shareData, shareType, shareTag, isShareRpm);
        }
    }

    /**
     * Call during activity creation. A sharePlatform of 2 gets a fresh Weibo helper; any other
     * value gets the shared instance from getInstance. A non-null saved state means the activity
     * is being recreated, so the activity's intent is passed on as a possible Weibo client result.
     */
    public void initWeiboShare(Bundle savedInstanceState, int sharePlatform) {
        // 创建微博 SDK 接口实例
        if (sharePlatform == 2) {
            weiboShare = new U1CityWeiboShare();
        } else {
            weiboShare = U1CityWeiboShare.getInstance(activity);
        }
        weiboShare.createApi(activity);

        if (savedInstanceState != null) {
            // 接收微博客户端返回的数据
            weiboShare.handleIntent(activity.getIntent(), weiboShare);
        }
    }

    /**
     * 显示分享的窗口
     */
    private void showShareDialog(final U1CityShareBean shareBean, boolean isShareRpm) {

        // The tip variant is used only when the session flag equals "1" and no tips are cached
        // yet. getIsShareTips must not return null, since equals is called on it.
        ShareDialog shareDialog = null;
        //如果有分享再进入的提示 而且提示为空 则显示
        if (AppSession.GlobalSession.getIsShareTips().equals("1") && AppSession.getShareTipsList().isEmpty())
            shareDialog = new ShareDialog(activity, true);
        else
            shareDialog = new ShareDialog(activity, false);
        configureDialog(shareDialog, shareBean);

        shareDialog.show();
    }

    /**
     * 显示分享的窗口 带文字
     */
    private void showShareDialogWithTips(final U1CityShareBean shareBean, boolean isShareRpm, String textShareTitle, String textShareContent) {
        // Same choice as showShareDialog, with the caller's title and content passed to both
        // constructor variants.
        ShareDialog shareDialog = null;
        //如果有分享再进入的提示 而且提示为空 则显示
        if (AppSession.GlobalSession.getIsShareTips().equals("1") && AppSession.getShareTipsList().isEmpty())
            shareDialog = new ShareDialog(activity, true, textShareTitle, textShareContent);
        else
            shareDialog = new ShareDialog(activity, false, textShareTitle, textShareContent);
        configureDialog(shareDialog, shareBean);
        shareDialog.show();
    }

    /**
     * Decides the platform list from the URL, may append platformNo to the bean's URL, and wires
     * the click dispatcher. Later steps can replace the list set by earlier ones, so their order
     * matters.
     */
    private void configureDialog(final ShareDialog shareDialog, final U1CityShareBean shareBean) {
        //已知页面的链接 显示所有已配置的平台
        if (shareBean.getTargeturl().contains(EASY_PROMOTION_GROUP) || shareBean.getTargeturl().contains(EASY_AGENT_PROMOTION_PATH)
                || shareBean.getTargeturl().contains(DOWN_SHARE) || shareBean.getTargeturl().contains(COUPON_VAC_TO_GET_PATH)
                || shareBean.getTargeturl().contains(ARTICLE_DETAIL_PATH) || shareBean.getTargeturl().contains(DYNAMIC_DETAIL)
                || shareBean.getTargeturl().contains(GUIDE_SHOP) || shareBean.getTargeturl().contains(ARTICLE_DETAIL_PATH)
                || shareBean.getTargeturl().contains(ITEM_DETAIL) || shareBean.getTargeturl().contains(HOME_PATH)
                || shareBean.getTargeturl().contains(ITEM_DETAIL_LOCAL_PATH)
                || shareBean.getTargeturl().contains(BUSINESS_ITEM_DETAIL) || shareBean.getTargeturl().contains(SPECIAL_PATH)) {

            // The stored city platform number is appended only when it is non-empty, differs from
            // "000000" (ignoring case) and the URL has no platformNo yet. "000000" is also the
            // default when nothing is stored.
            String cityPlatFormNo = SharedPrefUtil.getString(activity, "cityPlatFormNo", "000000");
            if (!StringUtils2.isEmpty(cityPlatFormNo) && !cityPlatFormNo.equalsIgnoreCase("000000") && !shareBean.getTargeturl().contains("platformNo")) {
                shareBean.setTargeturl(shareBean.getTargeturl() + "&platformNo=" + cityPlatFormNo);
            }
            initPlatformFlags();
            shareDialog.setData(buildPlatformList());
        } else {
            //其他链接 不显示二维码和短信
            initPlatformFlags();
            // Unknown pages lose QR code and SMS. These are set after initPlatformFlags because
            // that call sets both back to true.
            setScanEnabled(false);
            setSmsEnabled(false);
            shareDialog.setData(buildPlatformList());
        }
        // shareBill URLs get platformNo even when no known fragment matched. When one did match,
        // the earlier append makes the contains check false, so the number is not added twice.
        if (shareBean.getTargeturl().contains("shareBill") && !shareBean.getTargeturl().contains("platformNo")) {
            String cityPlatFormNo = SharedPrefUtil.getString(activity, "cityPlatFormNo", "000000");
            if (!StringUtils2.isEmpty(cityPlatFormNo) && !cityPlatFormNo.equalsIgnoreCase("000000")) {
                shareBean.setTargeturl(shareBean.getTargeturl() + "&platformNo=" + cityPlatFormNo);
            }
        }
        // Such URLs also contain "easyPromotionGroup" and already got the full list. This rebuilds
        // the list without the WeChat Moments entry and replaces the one set above.
        if (shareBean.getTargeturl().contains("easyPromotionGroupDetail")) {
            initPlatformFlags();
            setFriendCircleEnabled(false);
            shareDialog.setData(buildPlatformList());
        }

        shareDialog.setCancelable(true);
        shareDialog.setCanceledOnTouchOutside(true);

        // The tapped entry's SHARE_MEDIA value picks the routine. FACEBOOK and EMAIL are the
        // values buildPlatformList gives the QR-code and copy-link entries. The dialog is
        // dismissed after every tap, including values with no case.
        shareDialog.setOnPlatformClickListener(new ShareDialog.OnSharePlatformClick() {
            @Override
            public void onPlatformClick(SHARE_MEDIA shareMedia, CourseBean courseBean) {
                AppInstallUtil appInstallUtil = new AppInstallUtil();
                switch (shareMedia) {
                    case QZONE:
                        shareToQzone(shareMedia, shareBean);
                        // The share is attempted first; the install check only adds a toast when
                        // the QQ package is absent.
                        if (!appInstallUtil.isAppInstalled(App.getContext(), "com.tencent.mobileqq")) {
                            ToastUtil.show(App.getContext(), "\u8bf7\u5148\u4e0b\u8f7d\u5b89\u88c5QQ\u5e94\u7528");
                        }
                        break;
                    case QQ:
                        shareToQq(shareBean);
                        if (!appInstallUtil.isAppInstalled(App.getContext(), "com.tencent.mobileqq")) {
                            ToastUtil.show(App.getContext(), "\u8bf7\u5148\u4e0b\u8f7d\u5b89\u88c5QQ\u5e94\u7528");
                        }
                        break;
                    // Neither WeChat case checks whether the app is installed.
                    case WEIXIN:
                        shareToWechat(shareBean);
                        break;
                    case WEIXIN_CIRCLE:
                        shareToWechatCircle(shareBean);
                        break;
                    case SINA:
                        shareToWeibo(shareBean);
                        // Same order as QQ: share first, then a toast if the Weibo package is
                        // missing.
                        if (!appInstallUtil.isAppInstalled(App.getContext(), "com.sina.weibo")) {
                            ToastUtil.show(App.getContext(),
                                    "\u8bf7\u5148\u4e0b\u8f7d\u5b89\u88c5\u65b0\u6d6a\u5fae\u535a\u5e94\u7528");
                        }
                        break;
                    case SMS:
                        shareBySms(shareBean);
                        break;
                    case FACEBOOK:
                        showQrCodeDialog(shareBean);
                        break;
                    case EMAIL:
                        copyShareLink(shareBean);
                        break;
                    default:
                        break;
                }
                shareDialog.dismiss();
            }
        });
    }

    /**
     * 显示分享的窗口
     */
    private void showShareDialogForSource(final U1CityShareBean shareBean, int shareSource, String shareTag, boolean showTips) {

        // Differs from showShareDialog in two ways: the tip variant also needs showTips, and the
        // non-tip variant receives shareTag.
        ShareDialog shareDialog = null;
        //如果有分享再进入的提示 而且提示为空 则显示
        if (AppSession.GlobalSession.getIsShareTips().equals("1") && showTips && AppSession.getShareTipsList().isEmpty())
            shareDialog = new ShareDialog(activity, true);
        else
            shareDialog = new ShareDialog(activity, false, shareTag);

        configureDialog(shareDialog, shareBean);

        shareDialog.show();
    }

    /**
     * 显示分享的窗口
     */
    private void showShareDialogWithTag(final U1CityShareBean shareBean, String
            shareTag) {

        ShareDialog shareDialog = null;
        // Uses the tag-only constructor, with no session tip check.
        shareDialog = new ShareDialog(activity, shareTag);
        configureDialog(shareDialog, shareBean);
        shareDialog.show();
    }

    /**
     * 设置是否有微信的flag
     */
    public void setWechatEnabled(boolean flag) {
        this.wechatEnabled = flag;
    }


    /**
     * 设置是否有微博的flag
     */
    public void setWeiboEnabled(boolean flag) {
        this.weiboEnabled = flag;
    }

    /**
     * 设置是否有朋友圈的flag
     */
    public void setFriendCircleEnabled(boolean flag) {
        this.friendCircleEnabled = flag;
    }

    /**
     * 全部重新设置为true
     */
    private void resetPlatformFlags() {
        setFriendCircleEnabled(true);
        setWechatEnabled(true);
        setSmsEnabled(true);
        setScanEnabled(true);
        setCopyUrlEnabled(true);
        setQqEnabled(true);
        setQzoneEnabled(true);
        setWeiboEnabled(true);
    }


    /**
     * The setters below have the same effect as the fields' notes describe: configureDialog
     * overwrites them through initPlatformFlags.
     */
    public void setQqEnabled(boolean qqEnabled) {
        this.qqEnabled = qqEnabled;
    }


    public void setQzoneEnabled(boolean qzoneEnabled) {
        this.qzoneEnabled = qzoneEnabled;
    }


    /**
     * Within this class, scan and SMS are switched off only by configureDialog, for URLs matching
     * no known page.
     */
    public void setScanEnabled(boolean scanEnabled) {
        this.scanEnabled = scanEnabled;
    }


    public void setSmsEnabled(boolean smsEnabled) {
        this.smsEnabled = smsEnabled;
    }


    public void setCopyUrlEnabled(boolean copyUrlEnabled) {
        this.copyUrlEnabled = copyUrlEnabled;
    }

    /**
     * 设置分享平台
     */
    public void initPlatformFlags() {

        // After the reset, QR code, SMS and copy link stay on. WeChat, Moments, QQ, Qzone and
        // Weibo then depend on keys read from string resources.
        resetPlatformFlags();

        // With the new-version flag, WeChat and Weibo are also turned off when their keys equal
        // the literal strings compared below. Without it, only empty keys turn them off.
        boolean isNewVirsion = AppSession.isNewVersion();
        boolean hasWechat = true;
        String weiChatAppId = activity.getString(R.string.APP_ID);
        String weiChatAppKey = activity.getString(R.string.WEICHAT_SECRET);

        String qqAppKey = activity.getString(R.string.QQ_APP_KEY);
        String qqAppId = activity.getString(R.string.QZ_APP_ID);
        String weiboAppId = activity.getString(R.string.XL_APPKEY);

        if (isNewVirsion) {
            if ("YOUR_WECHAT_APP_ID".equals(weiChatAppId) || StringUtils2.isEmpty(weiChatAppId)) {
                hasWechat = false;
            }
            if ("YOUR_WECHAT_SECRET".equals(weiChatAppKey) || StringUtils2.isEmpty(weiChatAppKey)) {
                hasWechat = false;
            }

            boolean hasQq = true;
            // QQ needs both its key and its id to be non-empty, in either branch.
            if (StringUtils2.isEmpty(qqAppKey) || StringUtils2.isEmpty(qqAppId)) {
                hasQq = false;
            }
            boolean hasWeibo = true;
            if ("YOUR_WEIBO_APP_KEY".equals(weiboAppId) || StringUtils2.isEmpty(weiboAppId)) {
                hasWeibo = false;
            }

            setWechatEnabled(hasWechat);
            // Moments follows the WeChat keys, and Qzone follows the QQ keys.
            setFriendCircleEnabled(hasWechat);
            setQqEnabled(hasQq);
            setQzoneEnabled(hasQq);
            setWeiboEnabled(hasWeibo);
        } else {
            if (StringUtils2.isEmpty(weiChatAppId) || StringUtils2.isEmpty(weiChatAppKey)) {
                hasWechat = false;
            }
            boolean hasQq = true;
            if (StringUtils2.isEmpty(qqAppKey) || StringUtils2.isEmpty(qqAppId)) {
                hasQq = false;
            }
            boolean hasWeibo = true;
            if (StringUtils2.isEmpty(weiboAppId)) {
                hasWeibo = false;
            }
            setWechatEnabled(hasWechat);
            setFriendCircleEnabled(hasWechat);
            setQqEnabled(hasQq);
            setQzoneEnabled(hasQq);
            setWeiboEnabled(hasWeibo);
        }

    }


    /**
     * 创建平台列表
     */
    private ArrayList<CourseBean> buildPlatformList() {

        // Entries are added in a fixed order: WeChat, Moments, QQ, Qzone, Weibo, QR code, SMS,
        // copy link. For example, with only scan and sms off, six entries remain. The SHARE_MEDIA
        // in each entry is what the dialog listener receives back.
        ArrayList<CourseBean> shareCourseBeanList = new ArrayList<CourseBean>();
        if (wechatEnabled)
            shareCourseBeanList.add(new CourseBean(R.drawable.ic_share_wechat, "微信", SHARE_MEDIA.WEIXIN));
        if (friendCircleEnabled)
            shareCourseBeanList.add(new CourseBean(R.drawable.ic_share_friendcircle, "朋友圈", SHARE_MEDIA.WEIXIN_CIRCLE));
        if (qqEnabled)
            shareCourseBeanList.add(new CourseBean(R.drawable.ic_share_qq, "QQ", SHARE_MEDIA.QQ));
        if (qzoneEnabled)
            shareCourseBeanList.add(new CourseBean(R.drawable.ic_share_qqspace, "QQ空间", SHARE_MEDIA.QZONE));
        if (weiboEnabled)
            shareCourseBeanList.add(new CourseBean(R.drawable.ic_share_sinamicroblog, "新浪微博", SHARE_MEDIA.SINA));
        if (scanEnabled)
            shareCourseBeanList.add(new CourseBean(R.drawable.ic_share_scan, "二维码", SHARE_MEDIA.FACEBOOK));
        if (smsEnabled)
            shareCourseBeanList.add(new CourseBean(R.drawable.ic_share_sms, "短信", SHARE_MEDIA.SMS));
        if (copyUrlEnabled)
            shareCourseBeanList.add(new CourseBean(R.drawable.ic_share_copyurl, "复制链接", SHARE_MEDIA.EMAIL));
        return shareCourseBeanList;
    }

    /**
     * 处理微博客户端返回的数据
     */
    public void handleWeiboIntent(Intent intent) {
        // Throws if weiboShare is still null, that is if neither initWeiboShare nor shareToWeibo
        // ran earlier.
        weiboShare.handleIntent(intent, weiboShare);
    }


    /**
     * 显示二维码的窗口
     */
    private void showQrCodeDialog(U1CityShareBean shareBean) {

        // AlertDialog installs its own layout when first shown, so the custom layout is set on the
        // window after show(). The views are looked up again on every call.
        if (qrDialog == null) {
            qrDialog = new AlertDialog.Builder(activity).create();
        }
        qrDialog.show();
        qrDialog.getWindow().setContentView(R.layout.dialog_share_qr);
        qrDialog.setCanceledOnTouchOutside(true);
        ImageView btn_qr_colse = (ImageView) qrDialog.getWindow().findViewById(R.id.qr_colse);
        ImageView img_qr_code = (ImageView) qrDialog.getWindow().findViewById(R.id.qr_img);
        TextView tv_qr_title = (TextView) qrDialog.getWindow().findViewById(R.id.qr_title);
        // The QR image is the target URL encoded, black on white.
        if (!StringUtils2.isEmpty(shareBean.getTargeturl())) {
            try {
                int size = 400;
                // Encodes the URL into a 400x400 matrix. Pixel i is read at x = i % size and y = i
                // / size, the row-major order createBitmap expects; for example, i = 401 reads (1,
                // 1).
                BitMatrix matrix = new QRCodeWriter().encode(shareBean.getTargeturl(), BarcodeFormat.QR_CODE, size, size);
                int[] pixels = new int[size * size];
                for (int i = 0; i < pixels.length; i++) {
                    pixels[i] = matrix.get(i % size, i / size) ? Color.BLACK : Color.WHITE;
                }
                img_qr_code.setImageBitmap(Bitmap.createBitmap(pixels, size, size, Bitmap.Config.ARGB_8888));
            } catch (WriterException e) {
                e.printStackTrace();
            }
        }

        // The remark replaces the layout's title text only when it is non-empty.
        if (!StringUtils2.isEmpty(shareBean.getRemark())) {
            tv_qr_title.setText(shareBean.getRemark());
        }
        // The close button dismisses only a showing dialog. The dialog object is kept for the next
        // QR request.
        btn_qr_colse.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (qrDialog.isShowing())
                    qrDialog.dismiss();
            }
        });
    }

    /**
     * 分享到qq
     */
    private void shareToQq(U1CityShareBean shareBean) {
        // Writes platformId=1 into the bean's own URL before sharing. It then shares through the
        // Tencent SDK directly with the session QQ app id, not through Umeng, sending title,
        // summary, image URL and target URL.
        shareBean.setTargeturl(shareBean.getTargeturl() + "&platformId=1");
        QQAuth qqAuth = QQAuth.createInstance(AppSession.qqAppId, activity);
        final QQShare qqShare = new QQShare(activity, qqAuth.getQQToken());
        final Bundle params = new Bundle();
        params.putInt(com.tencent.connect.share.QQShare.SHARE_TO_QQ_KEY_TYPE, com.tencent.connect.share.QQShare.SHARE_TO_QQ_TYPE_DEFAULT);
        params.putString(com.tencent.connect.share.QQShare.SHARE_TO_QQ_TITLE, shareBean.getTitle());
        params.putString(com.tencent.connect.share.QQShare.SHARE_TO_QQ_SUMMARY, shareBean.getSummary());
        params.putString(com.tencent.connect.share.QQShare.SHARE_TO_QQ_IMAGE_URL, shareBean.getImageurl());
        params.putString(com.tencent.connect.share.QQShare.SHARE_TO_QQ_TARGET_URL, shareBean.getTargeturl());
        // The listener only logs the outcome; nothing is reported back to callers.
        qqShare.shareToQQ(activity, params, new IUiListener() {
            @Override
            public void onCancel() {
                LogUtil.info("onCancel");
            }

            @Override
            public void onComplete(Object response) {
                LogUtil.info("onComplete");
            }

            @Override
            public void onError(UiError e) {
                LogUtil.e("onError");
            }
        });
    }

    /**
     * 分享到 q空间
     */
    private void shareToQzone(SHARE_MEDIA shareMedia, U1CityShareBean shareBean) {

        // Writes platformId=2 into the bean's URL and shares through Umeng. The bean's title goes
        // in as the share text and its summary as the share title.
        shareBean.setTargeturl(shareBean.getTargeturl() + "&platformId=2");
        UMImage image = new UMImage(activity, shareBean.getImageurl());
        ShareAction shareAction = new ShareAction(activity);
        shareAction.setPlatform(SHARE_MEDIA.QZONE);
        shareAction.withText(shareBean.getTitle());
        shareAction.withTitle(shareBean.getSummary());
        // Every Umeng share uses the same shareListener field.
        shareAction.setCallback(shareListener);
        shareAction.withMedia(image);
        shareAction.withTargetUrl(shareBean.getTargeturl());
        shareAction.share();
    }


    /**
     * 分享到微信
     */
    private void shareToWechat(U1CityShareBean shareBean) {
        // Same setup as Qzone, with platformId=3 and the same swapped text and title.
        shareBean.setTargeturl(shareBean.getTargeturl() + "&platformId=3");
        UMImage image = new UMImage(activity, shareBean.getImageurl());
        ShareAction shareAction = new ShareAction(activity);
        shareAction.setPlatform(SHARE_MEDIA.WEIXIN);
        shareAction.withText(shareBean.getTitle());
        shareAction.withTitle(shareBean.getSummary());
        shareAction.setCallback(shareListener);
        shareAction.withMedia(image);
        shareAction.withTargetUrl(shareBean.getTargeturl());
        shareAction.share();
    }


    /**
     * 分享到朋友圈
     */
    private void shareToWechatCircle(U1CityShareBean shareBean) {
        shareBean.setTargeturl(shareBean.getTargeturl() + "&platformId=4");
        UMImage image = new UMImage(activity, shareBean.getImageurl());
        ShareAction shareAction = new ShareAction(activity);
        shareAction.setPlatform(SHARE_MEDIA.WEIXIN_CIRCLE);
        // Share type 2 keeps the WeChat mapping, with title as text; any other type sends summary
        // as text and title as title.
        if (shareBean.getShareType() == 2) {
            shareAction.withText(shareBean.getTitle());
            shareAction.withTitle(shareBean.getSummary());

        } else {
            shareAction.withText(shareBean.getSummary());
            shareAction.withTitle(shareBean.getTitle());
        }
        shareAction.setCallback(shareListener);
        shareAction.withMedia(image);
        shareAction.withTargetUrl(shareBean.getTargeturl());
        shareAction.share();
    }

    /**
     * 分享到微博
     */
    protected void shareToWeibo(U1CityShareBean shareData) {
        // Unlike the other routines, this one accepts a null bean and returns without doing
        // anything.
        if (null == shareData) return;
        LogUtil.debug("shareData", "" + shareData.toString());

        shareData.setTargeturl(shareData.getTargeturl() + "&platformId=5");
        // Lazily falls back to the shared instance when initWeiboShare has not run.
        if (weiboShare == null)
            weiboShare = U1CityWeiboShare.getInstance(activity);
        weiboShare.share(shareData, activity);
        // The callback is registered after share() is called, and its body is empty.
        weiboShare.setCallBack(new U1CityWeiboShare.ICallBack() {
            @Override
            public void onComplete() {

            }
        });

    }

    /**
     * 复制链接
     */
    private void copyShareLink(U1CityShareBean shareBean) {
        ClipboardManager clipboardManager = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        // Only the copied text gets platformId=7; the bean's URL is left unchanged. Uses the
        // framework ClipboardManager's plain-text setText.
        clipboardManager.setText(shareBean.getTargeturl() + "&platformId=7");
        ToastUtil.show(activity, "链接已复制");
    }

    /**
     * 短信分享
     */
    private void shareBySms(U1CityShareBean shareBean) {
        Uri uri = Uri.parse("smsto:");
        Intent it = new Intent(Intent.ACTION_VIEW, uri);

        String targetUrl = shareBean.getTargeturl();
        //如果不包含？则用?开头
        String urlPath = "&platformId=8";
        if (!targetUrl.contains("?"))
            urlPath = "?platformId=8";

        // The body is the bean's SMS head, or a fixed default prefix when that is empty, followed
        // by the URL and the platform parameter.
        it.putExtra("sms_body", (
                !StringUtils2.isEmpty(shareBean.getSmsHead())
                        ? shareBean.getSmsHead()
                        : "\u6211\u521a\u53d1\u73b0\u4e00\u4e2a\u5f88\u68d2\u7684\u4e1c\u4e1c\uff0c\u4f60\u53ef\u4ee5\u770b\u770b\u3002\u94fe\u63a5\u5730\u5740:")
                + shareBean.getTargeturl() + urlPath);
        it.setType("vnd.android-dir/mms-sms");
        // Started for a result with request code 1002.
        activity.startActivityForResult(it, 1002);
    }


    /**
     * 友盟分享回调
     **/
    private UMShareListener shareListener = new UMShareListener() {
        // Created with the helper, before any share call, so all three Umeng routines can pass it.
        // onResult only logs the platform; errors and cancels are ignored.
        @Override
        public void onResult(SHARE_MEDIA platform) {
            Log.d("plat", "platform" + platform);
            if (platform.name().equals("WEIXIN_FAVORITE")) {
            }
        }

        @Override
        public void onError(SHARE_MEDIA platform, Throwable t) {
        }

        @Override
        public void onCancel(SHARE_MEDIA platform) {
        }
    };

}
