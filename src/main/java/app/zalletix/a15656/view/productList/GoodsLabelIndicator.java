/*
 * Turns a ListView into a category picker that highlights one row at a time. setCategories hands
 * GoodsCategoryBean items to the inner LeftAdapter, which shows each first-level name and
 * highlights the row whose index equals selectedItem. A row click or selectFirst updates that
 * index, which redraws the list, and passes the position to the LeftItemListener.
 * setLeftItemListener must therefore be called before the user can click and before selectFirst.
 */
package app.zalletix.a15656.view.productList;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import app.zalletix.a15656.R;
import app.zalletix.a15656.model.javabean.productList.GoodsCategoryBean;

import com.sylarix.module.base.U1CityAdapter;
import com.sylarix.module.util.StringUtils2;
import com.sylarix.module.util.ViewUtil;

import java.util.List;

public class GoodsLabelIndicator {

    private Context context;
    private ListView listView;
    /**
     * Created once in the constructor and attached to the ListView, so getAdapter always returns
     * the adapter the list is drawing.
     */
    private final LeftAdapter adapter;

    public GoodsLabelIndicator(Context context, ListView listView){
        this.context = context;
        this.listView = listView;
        adapter = new LeftAdapter();
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(onItemClickListener);
    }

    public void setCategories(List<GoodsCategoryBean> categories){
        adapter.setModels(categories);
    }

    /**
     * Highlights the first row again without asking for its content.
     */
    public void reset() {
        adapter.setSelectedItem(0);
    }

    public LeftAdapter getAdapter() {
        return adapter;
    }

    public void selectFirst(){
        adapter.setSelectedItem(0);
        // Notifies the listener as if row 0 had been tapped; setSelection then scrolls the list
        // back to the top.
        leftItemListener.onLeftItemClick(0);
        listView.setSelection(0);
    }

    /**
     * Field initializers run before the constructor body, so this listener already exists when the
     * constructor attaches it.
     */
    AdapterView.OnItemClickListener onItemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            adapter.setSelectedItem(position);
            leftItemListener.onLeftItemClick(position);
        }
    };

    /**
     * Resolves a color resource id to its color value through the context's resources.
     */
    private int getColor(int colorRes) {
        return context.getResources().getColor(colorRes);
    }

    private LeftItemListener leftItemListener;

    public void setLeftItemListener(LeftItemListener leftItemListener) {
        this.leftItemListener = leftItemListener;
    }


    public interface LeftItemListener {
        void onLeftItemClick(int position);
    }


    public class LeftAdapter extends U1CityAdapter {
        private LayoutInflater inflater = LayoutInflater.from(context);
        /**
         * Starts at 0, so the first row is highlighted before any selection call.
         */
        private int selectedItem;

        public LeftAdapter() {
            super(context);
        }

        public void setSelectedItem(int selectedItem) {
            this.selectedItem = selectedItem;
            notifyDataSetChanged();
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            // The cast relies on setCategories having supplied GoodsCategoryBean models.
            GoodsCategoryBean item = (GoodsCategoryBean) getItem(position);
            if (convertView == null) {
                // Inflates a row only when there is no recycled view to reuse.
                convertView = inflater.inflate(R.layout.item_goods_left, null);
            }
            TextView titleTv = ViewUtil.findView(convertView, R.id.item_goods_left_title_tv);

            titleTv.setTag(position);
            StringUtils2.setText(titleTv, item.getFirstLevelName());


            // Both branches set the text color and the background, so a recycled row never keeps
            // the highlight of the position it showed before.
            if (selectedItem == position){
                titleTv.setTextColor(getColor(R.color.main_color));
                convertView.setBackgroundResource(R.drawable.goods_ic_selected);
            }
            else {
                titleTv.setTextColor(getColor(R.color.dark_text_color));
                convertView.setBackgroundColor(getColor(R.color.background_color));
            }

            return convertView;
        }

    }


}
