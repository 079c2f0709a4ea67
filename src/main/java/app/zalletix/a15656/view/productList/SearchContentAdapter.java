/*
 * Shows search keywords as plain text rows and sends every row's click to one listener set by the
 * caller.
 */
package app.zalletix.a15656.view.productList;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import app.zalletix.a15656.R;
import app.zalletix.a15656.model.javabean.BaseBean;

import com.sylarix.module.base.U1CityAdapter;

/**
 * 搜索历史：每行一个关键字，行的 tag_position 为它的位置，点击交给调用方。
 */
public class SearchContentAdapter extends U1CityAdapter<BaseBean> {
    /**
     * May stay null. Set it before rows are bound, because getView attaches whatever listener is
     * current at bind time.
     */
    private View.OnClickListener onClickListener;

    public SearchContentAdapter(Context context) {
        super(context);
    }

    public void setOnClickListener(View.OnClickListener onClickListener) {
        this.onClickListener = onClickListener;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_search_content, parent, false);
        }
        ((TextView) convertView).setText(((BaseBean) getItem(position)).getContent());
        // The position is stored under tag_position so the shared listener can tell which keyword
        // was tapped. It is set again on every bind because rows are recycled.
        convertView.setTag(R.id.tag_position, position);
        convertView.setOnClickListener(onClickListener);
        return convertView;
    }
}
