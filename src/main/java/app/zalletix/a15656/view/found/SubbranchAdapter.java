/*
 * Fills list rows for a store's branches: first picture, name, address, an activity marker and,
 * when location is known, the distance. Each row keeps its position as a tag. One shared click
 * listener uses that tag to fetch the branch and opens SubbranchInfoActivity, passing the whole
 * bean under the key "subbranchInfo", which that screen reads back in initView.
 */
package app.zalletix.a15656.view.found;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import app.zalletix.a15656.R;
import app.zalletix.a15656.core.App;
import app.zalletix.a15656.model.javabean.found.SubbranchInfoBean;
import app.zalletix.a15656.utils.ImageOptionsUtil;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.sylarix.module.image.ImageUrlUtil;
import com.sylarix.module.base.U1CityAdapter;
import com.sylarix.module.util.StringUtils2;
import com.sylarix.module.util.ViewUtil;
import com.umeng.analytics.MobclickAgent;

public class SubbranchAdapter extends U1CityAdapter<SubbranchAdapter>{
	private DisplayImageOptions imageOptions = ImageOptionsUtil.getOptions(R.drawable.list_loading_shop_banner);
	/**
	 * When false, the distance text is hidden rather than replaced.
	 */
	private boolean hasLocation = true ;
	public void setHasLocation(boolean hasLocation) {
		this.hasLocation = hasLocation;
	}
	
	Context context;
	public SubbranchAdapter(Context context) {
		super(context);
		this.context = context;
	}
	
	@Override
	public View getView(int position, View view, ViewGroup parent) {
		if (view == null) {
			view = inflater.inflate(R.layout.item_more_subbranch, null);
		}
		// The tag is rewritten on every bind so the shared listener resolves the row currently
		// shown.
		view.setTag(R.id.tag_position, position);
		view.setOnClickListener(onClickListener);
		
		ImageView iv_subbranch_image =(ImageView) ViewUtil.findView(view, R.id.iv_subbranch_image);
		TextView tv_subbranch_name = (TextView)ViewUtil.findView(view, R.id.tv_subbranch_name);
		TextView tv_subbranch_address = (TextView)ViewUtil.findView(view, R.id.tv_subbranch_address);
		TextView tv_subbranch_distance = (TextView)ViewUtil.findView(view, R.id.tv_subbranch_distance);
	    TextView tv_subbranch_activity = (TextView)ViewUtil.findView(view, R.id.tv_subbranch_activity);
		
	    SubbranchInfoBean subbranchInfo = (SubbranchInfoBean) getItem(position);
	    
	    String[] picUrl = subbranchInfo.getPicUrl();
	    
	    // Only the first picture URL is used, with a size argument of 300. A missing or empty
	    // array still issues a load, so a recycled row does not keep an older picture.
	    if(picUrl != null && picUrl.length > 0){
	    	String url = ImageUrlUtil.getImageUrl(App.getContext(), picUrl[0], 300);
	    	ImageLoader.getInstance().displayImage(url,iv_subbranch_image,imageOptions);
	    }else{
	    	ImageLoader.getInstance().displayImage("", iv_subbranch_image,imageOptions);
	    }
	    
	    // The marker shows whenever a sale activity object is present, whatever it contains.
	    if(subbranchInfo.getSaleActivity() != null){
	    	tv_subbranch_activity.setVisibility(View.VISIBLE);
	    }else{
	    	tv_subbranch_activity.setVisibility(View.GONE);
	    }
		
	    tv_subbranch_name.setText(subbranchInfo.getStoreName());
	    tv_subbranch_address.setText(subbranchInfo.getAddress());
	    
	    // Visibility is set in both branches because views are recycled, so a row hidden for one
	    // branch must be shown again for the next.
	    if (hasLocation) {
	    	tv_subbranch_distance.setText(StringUtils2.formatDistance(subbranchInfo.getDistance()));
			tv_subbranch_distance.setVisibility(View.VISIBLE);
		} else {
			tv_subbranch_distance.setVisibility(View.GONE);
		}
		
		return view;
	}
	
	private View.OnClickListener onClickListener = new View.OnClickListener() {
		@Override
		public	void onClick(View view) {
			Integer position = (Integer) view.getTag(R.id.tag_position);
			SubbranchInfoBean bean = (SubbranchInfoBean) getItem(position);
			
			// A null bean leaves the click unhandled; otherwise the analytics event is logged
			// before the detail screen starts.
			if (bean != null) {
				MobclickAgent.onEvent(context, "discoverBranchDetailEvent");
				
				Intent intent = new Intent();
				intent.setClass(getContext(), SubbranchInfoActivity.class);
				Bundle bundle = new Bundle();
				// The bean goes in as Serializable, so SubbranchInfoBean must stay serializable
				// for this hand-off.
				bundle.putSerializable("subbranchInfo", bean);
				intent.putExtras(bundle);
				getContext().startActivity(intent);
			}
		}
	};
}
