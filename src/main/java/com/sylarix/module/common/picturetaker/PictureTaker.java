/*
 * The flow is takePhoto or pickPhoto, then the page forwards the result to handleActivityResult.
 * That method runs decode (album only), resize and save in that order, then calls the listener
 * once. Each picture overwrites the same file, which getPictureUri points at.
 */
package com.sylarix.module.common.picturetaker;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.provider.MediaStore;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;

/**
 * 拍照或从相册选图。图片按设定尺寸缩小（裁剪开启时先裁成居中的正方形），存为
 * <应用文件目录><dir>/picture.jpg，再交给 OnTakePictureListener；取消或失败时交给它 null。
 * 页面须把 onActivityResult 转给 handleActivityResult。
 */
public class PictureTaker {
    /**
     * These request codes mark results as belonging to this class; handleActivityResult drops any
     * other code.
     */
    private static final int REQUEST_CAMERA = 0x5101;
    private static final int REQUEST_ALBUM = 0x5102;

    public interface OnTakePictureListener {
        void onPictureTaked(Bitmap bitmap);
    }

    private final Activity activity;
    private final File pictureFile;
    private int pictureSize = 800;
    private boolean cropEnabled = true;
    private OnTakePictureListener listener;

    public PictureTaker(Activity activity, String dir) {
        this.activity = activity;
        // External app storage can be unavailable and return null, so internal app storage is used
        // instead.
        File base = activity.getExternalFilesDir(null);
        if (base == null) {
            base = activity.getFilesDir();
        }
        this.pictureFile = new File(new File(base, dir), "picture.jpg");
    }

    /**
     * Longest side of the picture, in pixels.
     */
    public void setPictureSize(int pictureSize) {
        this.pictureSize = pictureSize;
    }

    public void setCropEnabled(boolean cropEnabled) {
        this.cropEnabled = cropEnabled;
    }

    public void setOnTakePictureListener(OnTakePictureListener listener) {
        this.listener = listener;
    }

    public Uri getPictureUri() {
        return Uri.fromFile(pictureFile);
    }

    public void takePhoto() {
        activity.startActivityForResult(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), REQUEST_CAMERA);
    }

    public void pickPhoto() {
        Intent intent = new Intent(Intent.ACTION_PICK);
        intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
        activity.startActivityForResult(intent, REQUEST_ALBUM);
    }

    /**
     * Results of other request codes are ignored.
     */
    public void handleActivityResult(Intent data, int requestCode) {
        // No result code is passed in. A cancelled capture or pick arrives as null data or with no
        // picture, which leaves bitmap null, and the listener still receives that null.
        if (requestCode != REQUEST_CAMERA && requestCode != REQUEST_ALBUM) {
            return;
        }
        Bitmap bitmap = null;
        try {
            if (requestCode == REQUEST_CAMERA) {
                if (data != null && data.getExtras() != null) {
                    // When no output file is requested, the camera app returns its picture as a
                    // Bitmap in the "data" extra.
                    bitmap = (Bitmap) data.getExtras().get("data");
                }
            } else if (data != null && data.getData() != null) {
                bitmap = decode(data.getData());
            }
            if (bitmap != null) {
                bitmap = resize(bitmap);
                save(bitmap);
            }
        } catch (Exception e) {
            // A failure in decode, resize or save reports null, even when a bitmap was already
            // read before save failed.
            bitmap = null;
        }
        if (listener != null) {
            listener.onPictureTaked(bitmap);
        }
    }

    private Bitmap decode(Uri uri) throws Exception {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // The first pass reads only the dimensions and allocates no pixels.
        options.inJustDecodeBounds = true;
        InputStream in = activity.getContentResolver().openInputStream(uri);
        BitmapFactory.decodeStream(in, null, options);
        in.close();
        int sample = 1;
        // The sample size doubles only while the halved image would still reach pictureSize, so
        // the decoded longest side stays at or above it. Example: 4000x3000 with size 800 goes
        // from 1 to 2 (2000) to 4 (1000) and stops, since 500 is below 800, so about 1000x750 is
        // decoded.
        while (Math.max(options.outWidth, options.outHeight) / (sample * 2) >= pictureSize) {
            sample *= 2;
        }
        options = new BitmapFactory.Options();
        options.inSampleSize = sample;
        in = activity.getContentResolver().openInputStream(uri);
        Bitmap bitmap = BitmapFactory.decodeStream(in, null, options);
        in.close();
        return bitmap;
    }

    private Bitmap resize(Bitmap bitmap) {
        if (cropEnabled) {
            int side = Math.min(bitmap.getWidth(), bitmap.getHeight());
            // Cuts out the centred square. For example, 1000x750 gives side 750 and offsets 125
            // and 0.
            bitmap = Bitmap.createBitmap(bitmap, (bitmap.getWidth() - side) / 2, (bitmap.getHeight() - side) / 2, side, side);
        }
        int longest = Math.max(bitmap.getWidth(), bitmap.getHeight());
        if (longest > pictureSize) {
            // Scales so the longest side equals pictureSize. For example, 1200x900 uncropped with
            // size 800 gives a factor of 0.667 and a result of 800x600; smaller pictures are left
            // as they are.
            float scale = (float) pictureSize / longest;
            bitmap = Bitmap.createScaledBitmap(bitmap, Math.round(bitmap.getWidth() * scale),
                    Math.round(bitmap.getHeight() * scale), true);
        }
        return bitmap;
    }

    private void save(Bitmap bitmap) throws Exception {
        // Creates the folder on first use; the stream is closed even if compress throws.
        pictureFile.getParentFile().mkdirs();
        FileOutputStream out = new FileOutputStream(pictureFile);
        try {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        } finally {
            out.close();
        }
    }
}
