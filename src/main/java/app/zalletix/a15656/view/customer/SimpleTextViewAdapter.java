/*
 * A list adapter that binds each string of the given list into an item_simple_text_view row.
 */
package app.zalletix.a15656.view.customer;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import app.zalletix.a15656.R;

import com.sylarix.module.base.U1CityAdapter;

import java.util.List;

/**
 * 每行一段文字的列表。
 */
public class SimpleTextViewAdapter extends U1CityAdapter<String> {

    public SimpleTextViewAdapter(Context context, List<String> texts) {
        super(context, texts);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // The row layout's root is a TextView, so the view itself is cast and given the string at
        // this position, whether it is new or recycled.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_simple_text_view, parent, false);
        }
        ((TextView) convertView).setText((String) getItem(position));
        return convertView;
    }
}
