/*
 * Reuses ConfirmDialog to show one of four prompts chosen by an integer type, with the matching
 * right-button text, and routes the tap through UIHelper. setProData does all the work in one
 * call. It fills the title and button from the parallel TIPS and ACTIONS arrays, installs a
 * listener that dismisses and then navigates, and shows the dialog.
 */
package app.zalletix.a15656.view.groupOn;

import android.content.Context;
import android.view.View;

import app.zalletix.a15656.center.UIHelper;
import app.zalletix.a15656.model.javabean.productDetail.ProDetailBean;
import app.zalletix.a15656.view.customView.ConfirmDialog;

import com.sylarix.module.base.BaseActivity;

/**
 * 开团前检查到已有拼团时的提示（服务器的 Result 为那一单或那个团的号）：
 * 0 有未支付的拼团订单，去支付；1 已开过团，去邀请；2 已参加拼团，去看团；3 仍可再开新团，按原参数继续下单。
 */
public class GroupTipsDialog extends ConfirmDialog {
    /**
     * TIPS and ACTIONS are read with the same type index, so they must keep the same length and
     * order. A type outside 0 to 3 throws ArrayIndexOutOfBoundsException before the dialog is
     * shown.
     */
    private static final String[] TIPS = {"您有该商品未支付的拼团订单", "您已开过该商品的团，快去邀请好友参团吧",
            "您已参加该商品的拼团", "您已有该商品的拼团订单，是否再开一个新团？"};
    private static final String[] ACTIONS = {"去支付", "去邀请", "查看拼团", "继续开团"};

    /**
     * Kept for navigation. The default branch casts it to BaseActivity, so type 3 only works when
     * the dialog was built with a BaseActivity.
     */
    private Context context;

    public GroupTipsDialog(Context context) {
        super(context);
        this.context = context;
    }

    public void setProData(final ProDetailBean proDetail, final int type, final String payParams, final String result) {
        getTitleView().setText(TIPS[type]);
        getRightButton().setText(ACTIONS[type]);
        setRightButtonListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismisses before opening the next screen so the dialog does not stay over it.
                dismiss();
                // Types 0 to 2 use the server's result as the id to open. For example, type 1
                // calls openGroupOnDetail(result, true) and type 2 calls the same with false. Only
                // the default branch uses payParams and proDetail.
                switch (type) {
                    case 0:
                        UIHelper.openOrderDetail(context, result, false);
                        break;
                    case 1:
                        UIHelper.openGroupOnDetail(context, result, true);
                        break;
                    case 2:
                        UIHelper.openGroupOnDetail(context, result, false);
                        break;
                    // Reached only by type 3, since the array reads above already reject anything
                    // outside 0 to 3.
                    default:
                        UIHelper.openOrderCheck((BaseActivity) context, payParams, proDetail.getItemType());
                        break;
                }
            }
        });
        show();
    }
}
