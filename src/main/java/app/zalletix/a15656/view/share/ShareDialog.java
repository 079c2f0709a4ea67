/*
 * A bottom-sheet dialog that lists share platforms in a grid. A tap passes the platform's
 * SHARE_MEDIA and its CourseBean to the caller's listener, and cancel closes the dialog. Every
 * constructor chains to the first one, which places the window and may show the return tip. The
 * other constructors then reveal extra text: a group-buy invitation with the missing count and
 * group number, or an HTML share tag. setData relies on the adapter that initView creates.
 */
package app.zalletix.a15656.view.share;

import android.content.Context;
import android.text.Html;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import app.zalletix.a15656.R;
import app.zalletix.a15656.core.AppSession;
import app.zalletix.a15656.model.javabean.share.CourseBean;

import com.sylarix.module.base.U1CityAdapter;
import com.sylarix.module.util.StringUtils2;
import com.sylarix.module.widget.BaseDialog;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.ArrayList;

/**
 * 分享面板：各分享平台的图标，点击报告所选平台。可带一段分享说明（shareTag，HTML）、拼团邀请
 * （还差人数和团号），或一次“分享后返回本应用”的提示。
 */
public class ShareDialog extends BaseDialog {

    public interface OnSharePlatformClick {
        void onPlatformClick(SHARE_MEDIA shareMedia, CourseBean courseBean);
    }

    private static final String SHARE_TIP = "分享完成后，请选择“返回”回到本应用";

    private OnSharePlatformClick onPlatformClickListener;
    private PlatformAdapter adapter;

    public ShareDialog(Context context, boolean showTips) {
        super(context, R.layout.dialog_share, R.style.Dialog);
        // Runs before showText is used here and in the chained constructors, which look up the
        // dialog's views.
        init();
        getWindow().setGravity(Gravity.BOTTOM);
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        getWindow().setWindowAnimations(R.style.PopupAnimation);
        if (showTips) {
            // 每次运行只提示一次
            AppSession.getShareTipsList().add(SHARE_TIP);
            showText(R.id.dialog_share_tips_tv, SHARE_TIP);
        }
    }

    public ShareDialog(Context context, boolean showTips, String userCount, String groupOnNo) {
        this(context, showTips);
        // The title and group-number views are only revealed here. A blank groupOnNo leaves the
        // content view as it was.
        showText(R.id.dialog_share_title_tv, "还差" + userCount + "人成团，快邀请好友参团吧");
        if (!StringUtils2.isEmpty(groupOnNo)) {
            showText(R.id.dialog_share_content_tv, "团号：" + groupOnNo);
        }
    }

    public ShareDialog(Context context, boolean showTips, String shareTag) {
        this(context, showTips);
        if (!StringUtils2.isEmpty(shareTag)) {
            // shareTag is parsed as HTML, so its markup is rendered. An empty tag leaves the view
            // untouched.
            showText(R.id.dialog_share_tag_tv, Html.fromHtml(shareTag));
        }
    }

    /**
     * Shorthand for a share-tag dialog without the return tip.
     */
    public ShareDialog(Context context, String shareTag) {
        this(context, false, shareTag);
    }

    @Override
    public void initView() {
        adapter = new PlatformAdapter(getContext());
        GridView platformGv = (GridView) findViewById(R.id.dialog_share_gv);
        platformGv.setAdapter(adapter);
        platformGv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The bean is looked up by grid position, which follows the list order given to
                // setData.
                CourseBean courseBean = (CourseBean) adapter.getItem(position);
                if (onPlatformClickListener != null) {
                    onPlatformClickListener.onPlatformClick(courseBean.getShareMedia(), courseBean);
                }
            }
        });
        findViewById(R.id.dialog_share_cancel_tv).setOnClickListener(this);
    }

    /**
     * Sets the text and makes the view visible; used for each optional line of the dialog.
     */
    private void showText(int id, CharSequence text) {
        TextView textView = (TextView) findViewById(id);
        textView.setText(text);
        textView.setVisibility(View.VISIBLE);
    }

    public void setData(ArrayList<CourseBean> platforms) {
        // Replaces the grid's platform list; its order decides which position each click reports.
        adapter.setModels(platforms);
    }

    public void setOnPlatformClickListener(OnSharePlatformClick onPlatformClickListener) {
        this.onPlatformClickListener = onPlatformClickListener;
    }

    @Override
    public void onClick(View v) {
        // In this file only the cancel text is given this listener, so a click here closes the
        // dialog.
        dismiss();
    }

    /**
     * Static, so it holds no reference to the dialog. Each cell shows the bean's icon resource and
     * name.
     */
    private static class PlatformAdapter extends U1CityAdapter<CourseBean> {

        PlatformAdapter(Context context) {
            super(context);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.item_share, parent, false);
            }
            CourseBean courseBean = (CourseBean) getItem(position);
            ((ImageView) convertView.findViewById(R.id.item_share_iv)).setImageResource(courseBean.getImageId());
            ((TextView) convertView.findViewById(R.id.item_share_tv)).setText(courseBean.getName());
            return convertView;
        }
    }
}
