/*
 * Checks the share dialog that MainActivity's share helper opens for one fixed bean. showDialog
 * asks the helper to share with a dialog and returns the platform grid from the latest dialog. tap
 * finds an entry by its CourseBean name and clicks it. Each entry is tried on a newly shown
 * dialog: copy to the clipboard, SMS, and a QR code that ZXing decodes back. The checks show how
 * the shared link is derived: the bean's "app=1" parameter is dropped, the customer and store ids
 * are added, and a platform id is appended that differs per channel and is absent from the QR
 * code.
 */
package app.zalletix.a15656.sdk.umeng.share;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.widget.GridView;
import android.widget.ImageView;

import app.zalletix.a15656.R;
import app.zalletix.a15656.core.ServerApp;
import app.zalletix.a15656.core.SignIn;
import app.zalletix.a15656.model.javabean.share.CourseBean;
import app.zalletix.a15656.model.javabean.share.U1CityShareBean;
import app.zalletix.a15656.view.MainActivity;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Sharing through MainActivity's UmengShareHelper: the ShareDialog's platforms hand on the share
 * bean.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = ServerApp.class)
public class ShareTest {

    @Test
    public void theDialogsPlatformsHandOnTheBeansLink() throws Exception {
        // Only the sign-in matters here; the returned activity supplies the share helper and the
        // context.
        MainActivity main = SignIn.intoMain(-1);

        // no share keys are configured (strings APP_ID, QQ_APP_KEY, XL_APPKEY are the owner's):
        // the dialog offers what needs none
        GridView platforms = showDialog(main);
        // Only three entries are offered, since the platforms that need keys are left out.
        assertEquals(3, platforms.getAdapter().getCount());
        tap(platforms, "复制链接");
        // The copied link is read back from the system clipboard service rather than from the
        // helper.
        ClipboardManager clipboard = (ClipboardManager) main.getSystemService(Context.CLIPBOARD_SERVICE);
        // the link names the sharing customer and the store
        assertEquals("http://localhost/itemDetail?localItemId=1001&shareAgentId=10001&storeId=401&platformId=7",
                clipboard.getText().toString());
        // Copying also confirms itself with a toast.
        assertEquals("链接已复制", ShadowToast.getTextOfLatestToast());

        // A new dialog is shown before each entry, so every tap starts from the same state.
        tap(showDialog(main), "短信");
        Intent sms = shadowOf(main).getNextStartedActivity();
        // The SMS entry starts an Intent typed for the messaging app instead of naming a screen.
        assertEquals("vnd.android-dir/mms-sms", sms.getType());
        // Only the end of the body is fixed, because the link is appended to the text that
        // precedes it. This channel carries platformId 8, where the clipboard link carries 7.
        assertTrue(sms.getStringExtra("sms_body").endsWith("localItemId=1001&shareAgentId=10001&storeId=401&platformId=8"));

        // the QR entry shows the link as a code that reads back
        tap(showDialog(main), "二维码");
        // The QR image sits in the newest dialog, which the QR entry opened on top.
        ImageView qr = (ImageView) ShadowDialog.getLatestDialog().getWindow().findViewById(R.id.qr_img);
        Bitmap code = ((BitmapDrawable) qr.getDrawable()).getBitmap();
        int[] pixels = new int[code.getWidth() * code.getHeight()];
        // getPixels fills the array row by row, using the bitmap width as the stride, in the ARGB
        // form that RGBLuminanceSource reads.
        code.getPixels(pixels, 0, code.getWidth(), 0, 0, code.getWidth(), code.getHeight());
        RGBLuminanceSource source = new RGBLuminanceSource(code.getWidth(), code.getHeight(), pixels);
        // The decoded code carries no platformId, unlike both links above.
        assertEquals("http://localhost/itemDetail?localItemId=1001&shareAgentId=10001&storeId=401",
                new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(source))).getText());
    }

    /**
     * The target URL's "app=1" parameter is the part that each shared link replaces.
     */
    private static U1CityShareBean bean() {
        U1CityShareBean bean = new U1CityShareBean();
        bean.setTitle("澳洲进口全脂奶粉");
        bean.setSummary("全家营养早餐");
        bean.setImageurl("http://localhost/pic/1001.jpg");
        bean.setTargeturl("http://localhost/itemDetail?localItemId=1001&app=1");
        return bean;
    }

    private static GridView showDialog(MainActivity main) {
        main.getShareUtil().shareWithDialog(bean(), false);
        // The grid is found on the latest dialog, which shareWithDialog has just shown.
        return (GridView) ShadowDialog.getLatestDialog().findViewById(R.id.dialog_share_gv);
    }

    private static void tap(GridView platforms, String name) {
        for (int i = 0; i < platforms.getAdapter().getCount(); i++) {
            // Entries are matched by the name on their CourseBean, so a renamed platform makes
            // this test throw.
            if (name.equals(((CourseBean) platforms.getAdapter().getItem(i)).getName())) {
                // A null view is passed, since the grid's listener is given only the position and
                // id.
                platforms.performItemClick(null, i, i);
                return;
            }
        }
        throw new AssertionError("no platform " + name);
    }
}
