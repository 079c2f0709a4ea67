/*
 * Adapter whose items are ready-made Views, so each position simply returns its stored View.
 */
package app.zalletix.a15656.view.homepage;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.sylarix.module.base.U1CityAdapter;

public class HomeModelViewAdapter extends U1CityAdapter<View> {

	private Context context;

	public HomeModelViewAdapter(Context context) {
		this.context = context;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// convertView is ignored, so no row view is recycled.
		return getModels().get(position);
	}

}
