/*
 * Keeps bitmaps in an ArrayList by slot: set(3, b) on an empty container pads slots 0 to 2 with
 * null, giving size 4.
 */
package app.zalletix.a15656.presenter.order;

import android.graphics.Bitmap;

import java.util.ArrayList;
import java.util.List;

/**
 * 退款凭证图片，按位置存放：放到当前数量之外的位置时，中间空出的位置为 null，
 * 这样先后加载完成的图片仍在各自的位置上。
 */
public class BitmapContainer {

    private final List<Bitmap> bitmaps = new ArrayList<Bitmap>();

    public void set(int index, Bitmap bitmap) {
        while (bitmaps.size() <= index) {
            bitmaps.add(null);
        }
        bitmaps.set(index, bitmap);
    }

    public Bitmap get(int index) {
        return bitmaps.get(index);
    }

    public void remove(int index) {
        // Later slots shift down by one, so their indexes change.
        bitmaps.remove(index);
    }

    public int size() {
        return bitmaps.size();
    }
}
