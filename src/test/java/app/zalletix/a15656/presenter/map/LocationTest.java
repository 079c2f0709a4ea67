package app.zalletix.a15656.presenter.map;

import android.app.Application;
import android.content.Context;
import android.os.Environment;
import android.os.Looper;

import app.zalletix.a15656.center.OnceLocation;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.LocationManagerProxy;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * OnceLocation over the AMap stand-in, and the offline map folder.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class LocationTest {
    /**
     * This is the application context, not an activity. Both tests hand it to the code under test.
     */
    private final Context context = RuntimeEnvironment.getApplication();

    @After
    public void tearDown() {
        // Clear the fix so a later test does not start with this one's location.
        LocationManagerProxy.setFix(null);
    }

    /**
     * One good fix reaches both listeners once and stops the location: a second start while it
     * runs is ignored and a null fix is dropped; a start after the fix locates again; a stop before
     * the fix comes, or no fix at all, leaves the listeners uncalled.
     */
    @Test
    public void oneGoodFixReachesEveryListenerThenItStops() {
        // A fix is "latitude,longitude,city,district". The first listener gets the city and the
        // second gets the district as its address.
        LocationManagerProxy.setFix("30.5,120.2,杭州市,西湖区");
        final List<String> heard = new ArrayList<>();
        OnceLocation location = new OnceLocation();
        location.setListener((latitude, longitude, city) -> heard.add(latitude + "," + longitude + " " + city));
        location.setListener2((latitude, longitude, city, address) -> heard.add(latitude + "," + longitude + " " + address));
        location.startLocation(context);
        // This second start comes while the first is still running. Had it not been ignored, the
        // idle below would deliver four entries instead of two.
        location.startLocation(context);
        location.onLocationChanged((AMapLocation) null);
        // Nothing is heard yet. The null fix was dropped, and the real fix is delivered only when
        // the main looper runs.
        assertEquals(0, heard.size());
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Arrays.asList("30.5,120.2 杭州市", "30.5,120.2 西湖区"), heard);

        // The first fix stopped the location, so this start locates again and adds one entry per
        // listener.
        location.startLocation(context);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(4, heard.size());

        // Here the location is stopped before the looper runs, so its fix never reaches the
        // listeners.
        location.startLocation(context);
        location.stopLocation();
        // With no fix set, this start gets nothing, and the count stays at 4.
        LocationManagerProxy.setFix(null);
        location.startLocation(context);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(4, heard.size());
    }

    /**
     * The offline map folder is made under external storage, amapsdk/offlineMap/; with storage
     * unmounted there is none.
     */
    @Test
    public void offlineMapFolderOnlyOnMountedStorage() {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        File folder = new File(Environment.getExternalStorageDirectory(), "amapsdk/offlineMap");
        // The path comes back with a trailing slash.
        assertEquals(folder + "/", OfflineMapStorage.getOfflineMapDir(context));
        // Asking for the path also creates the folder.
        assertTrue(folder.isDirectory());

        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_UNMOUNTED);
        // With storage unmounted the result is an empty string, not null.
        assertEquals("", OfflineMapStorage.getOfflineMapDir(context));
    }
}
