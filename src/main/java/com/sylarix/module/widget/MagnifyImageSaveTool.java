/*
 * Shows a list of models' pictures full screen in a focusable popup over the window of a given
 * view. setDatas stores the context, the list and the first page's index, and setShowDown reads
 * all three, so setDatas must be called first. setShowDown makes one ImageView per model, loading
 * its picUrl through the image loader. It puts these views in a ViewPager under an "n/total"
 * counter and wires the save button to write the current page's bitmap to the MediaStore. Tapping
 * any picture dismisses the popup.
 */
package com.sylarix.module.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.provider.MediaStore;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.sylarix.module.R;
import com.sylarix.module.model.BaseModel;

import java.util.ArrayList;
import java.util.List;

/**
 * Full-screen viewer of pictures: swipes between them, shows "n/total", saves the one shown to
 * the gallery, and closes on a tap. setDatas picks the pictures and the first one shown,
 * setShowDown opens the viewer over the window of the given view.
 */
public class MagnifyImageSaveTool {
    private Context context;
    private List<BaseModel> datas;
    /**
     * Zero-based index of the page shown first; it also sets the counter's first text.
     */
    private int position;

    public void setDatas(Context context, List<BaseModel> datas, int position) {
        this.context = context;
        this.datas = datas;
        this.position = position;
    }

    public void setShowDown(View view) {
        View content = LayoutInflater.from(context).inflate(R.layout.dialog_magnify_image, null);
        // The last argument makes the popup focusable, so it takes touches and key events away
        // from the window beneath it.
        final PopupWindow window = new PopupWindow(content, ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT, true);
        window.setBackgroundDrawable(new ColorDrawable(Color.BLACK));

        final ArrayList<View> pages = new ArrayList<View>();
        for (BaseModel model : datas) {
            ImageView image = new ImageView(context);
            image.setScaleType(ImageView.ScaleType.FIT_CENTER);
            // Loading is asynchronous. Until the bitmap arrives, the view's drawable may not be a
            // BitmapDrawable, and save then shows the failure message.
            ImageLoader.getInstance().displayImage(model.getPicUrl(), image);
            image.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    window.dismiss();
                }
            });
            pages.add(image);
        }
        final ViewPager pager = (ViewPager) content.findViewById(R.id.magnify_image_vp);
        final TextView indexTv = (TextView) content.findViewById(R.id.magnify_image_index_tv);
        pager.setAdapter(new PhotosPagerAdapter(pager, pages));
        pager.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int index) {
                // The pager's index is zero-based and the counter is one-based: index 2 of 5 pages
                // shows "3/5".
                indexTv.setText((index + 1) + "/" + pages.size());
            }
        });
        // When position is 0 the pager is already on that page, so onPageSelected does not fire;
        // the next line sets the counter for every case.
        pager.setCurrentItem(position);
        indexTv.setText((position + 1) + "/" + pages.size());
        content.findViewById(R.id.magnify_image_save_tv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Pager item i is pages.get(i) because the adapter was built from this list, and
                // the cast holds because every page is an ImageView.
                save((ImageView) pages.get(pager.getCurrentItem()));
            }
        });
        window.showAtLocation(view, Gravity.CENTER, 0, 0);
    }

    private void save(ImageView image) {
        Drawable drawable = image.getDrawable();
        String uri = null;
        // Only a bitmap can be inserted; any other drawable, or none, leaves uri null.
        if (drawable instanceof BitmapDrawable) {
            uri = MediaStore.Images.Media.insertImage(context.getContentResolver(),
                    ((BitmapDrawable) drawable).getBitmap(), "", "");
        }
        // insertImage returns null when the insert fails, so a non-null uri selects the success
        // message.
        Toast.makeText(context, uri != null ? "图片已保存到相册" : "图片保存失败", Toast.LENGTH_SHORT).show();
    }
}
