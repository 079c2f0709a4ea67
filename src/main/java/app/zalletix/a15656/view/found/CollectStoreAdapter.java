/*
 * Binds SubbranchInfoBean rows into a recycled item_collect_store layout and opens
 * SubbranchInfoActivity for the tapped row. getView stores each row's position in a view tag and
 * registers the adapter itself as the row's click listener. onClick reads that tag back to fetch
 * the bean again and passes it as the "subbranchInfo" extra. The hasLocation flag, set from
 * outside, decides for every row whether the last text view shows a formatted distance or the
 * city.
 */
package app.zalletix.a15656.view.found;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import app.zalletix.a15656.R;
import app.zalletix.a15656.model.javabean.found.SubbranchInfoBean;
import app.zalletix.a15656.utils.ImageOptionsUtil;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.sylarix.module.base.U1CityAdapter;
import com.sylarix.module.util.StringUtils2;
import com.sylarix.module.util.ViewUtil;

/**
 * 我添加的门店：图片、店名、地址，有定位时显示距离，没有时显示城市；点一行打开该门店。
 */
public class CollectStoreAdapter extends U1CityAdapter<SubbranchInfoBean> implements View.OnClickListener {
    private DisplayImageOptions options = ImageOptionsUtil.getOptions(R.drawable.list_loading_shop_banner);
    /**
     * Starts as true, so rows show distances until setHasLocation(false) is called. The setter
     * does not refresh the list, so rows already bound keep their text until they are bound again.
     */
    private boolean hasLocation = true;

    public CollectStoreAdapter(Context context) {
        super(context);
    }

    public void setHasLocation(boolean hasLocation) {
        this.hasLocation = hasLocation;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // Reuses convertView when the list hands one back, so every field below must be set on
            // each call or old row data would show through.
            convertView = inflater.inflate(R.layout.item_collect_store, parent, false);
        }
        SubbranchInfoBean store = (SubbranchInfoBean) getItem(position);
        // Called on every bind, before any of the getters below read the bean.
        store.transferToOldModel();
        // The tag is rewritten on each bind, so a recycled view always carries its current row's
        // position for onClick.
        convertView.setTag(R.id.tag_position, position);
        convertView.setOnClickListener(this);
        ImageView storeIv = ViewUtil.findView(convertView, R.id.item_collect_store_iv);
        String[] pics = store.getPicUrl();
        // Only the first picture is used; a null or empty array passes an empty URI instead of
        // indexing into it.
        ImageLoader.getInstance().displayImage(pics != null && pics.length > 0 ? pics[0] : "", storeIv, options);
        StringUtils2.setText(ViewUtil.findView(convertView, R.id.item_collect_store_name_tv), store.getStoreName());
        StringUtils2.setText(ViewUtil.findView(convertView, R.id.item_collect_store_address_tv), store.getAddress());
        TextView distanceTv = ViewUtil.findView(convertView, R.id.item_collect_store_distance_tv);
        // The branch is taken per bind, so flipping hasLocation affects only rows bound
        // afterwards.
        if (hasLocation) {
            distanceTv.setText(StringUtils2.formatDistance(store.getDistance()));
        } else {
            StringUtils2.setText(distanceTv, store.getCity());
        }
        return convertView;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(getContext(), SubbranchInfoActivity.class);
        // Looks the bean up by the tagged position at click time rather than holding a reference
        // from the bind.
        intent.putExtra("subbranchInfo", (SubbranchInfoBean) getItem((Integer) v.getTag(R.id.tag_position)));
        getContext().startActivity(intent);
    }
}
