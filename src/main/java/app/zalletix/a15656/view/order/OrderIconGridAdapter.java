/*
 * Shows at most the first three picture strings of an order in a grid and opens a dialog when one
 * is tapped. getView loads each picture through the shared ImageLoader instance and stores its
 * string as the ImageView's tag. The one click listener reads that tag back and passes it to the
 * dialog's setQRString. The dialog is built on the first tap with a non-empty tag and reused after
 * that.
 */
package app.zalletix.a15656.view.order;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import app.zalletix.a15656.R;
import app.zalletix.a15656.view.customView.ReimbursedDialog;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.sylarix.module.base.BaseActivity;
import com.sylarix.module.common.LogUtil;
import com.sylarix.module.util.StringUtils2;
import com.sylarix.module.util.ViewUtil;

/**
 * Grid of order pictures; tapping one opens its QR code dialog.
 */
public class OrderIconGridAdapter extends BaseAdapter {
    private final static String TAG = "OrderIconGridAdapter";
    private String[] picInfoList;
    private Context context;
    private LayoutInflater inflater;

    public OrderIconGridAdapter(Context context, String[] list) {
        this.context = context;
        LogUtil.e(TAG, "StickyGridAdapter:list.size" + list.length);

        inflater = LayoutInflater.from(context);
        this.picInfoList = list;

    }

    // at most three pictures are shown
    public int getCount() {
        // Caps the grid at three cells. For example, 5 pictures give 3, 2 give 2, and a null array
        // gives 0.
        return (picInfoList == null) ? 0 : ((picInfoList.length > 3)?3:picInfoList.length);

    }

    public String getItem(int position) {
        return picInfoList[position];
    }

    public long getItemId(int position) {
        return position;
    }



    public View getView(int position, View convertView, ViewGroup parent) {
        final String pictureInfo = getItem(position);
        LogUtil.e(TAG,"getView:"+pictureInfo);

        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_icon_grid, parent, false);
        }
        ImageView imageView = ViewUtil.findView(convertView, R.id.item_grida_image);
        // The tag is how the shared listener learns which picture was tapped, so it must be set
        // again on every bind of a recycled view.
        imageView.setTag(pictureInfo);
        imageView.setOnClickListener(listener);
        ImageLoader.getInstance().displayImage(pictureInfo, imageView);
        return convertView;
    }

    private ReimbursedDialog reimbursedDialog;
    View.OnClickListener listener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            String tag = (String) v.getTag();
            if (!StringUtils2.isEmpty(tag)) {
                // The cast requires that the adapter was built with a BaseActivity as its context.
                if(reimbursedDialog==null)
                    reimbursedDialog = new ReimbursedDialog((BaseActivity)context);

                reimbursedDialog.setQRString(tag).show();
            }
        }
    };
}
