package app.zalletix.a15656.hotfix;

import app.zalletix.a15656.api.TestServer;
import app.zalletix.a15656.core.App;
import app.zalletix.a15656.core.ServerApp;

import com.alibaba.fastjson.JSONObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.file.Files;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * The hot fix check App makes at its start: getHotFixInfo, the patch downloaded from the address
 * in the answer, stored, and handed to RocooFix at the next start.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = ServerApp.class)
public class HotFixManagerTest {

    @Test
    public void aNewerPatchIsDownloadedStoredAndApplied() throws Exception {
        File patches = new File(App.context.getFilesDir(), "patch");
        File dexes = new File(App.context.getApplicationInfo().dataDir, "code_cache/rocoo-dexes");
        // the seed names no patch: App's own check at its start left nothing
        ServerApp.settle();
        assertFalse(new File(patches, "temp/patch_v0.apk").exists());

        // Not a real dex. The test only checks that these bytes come out of the zip unchanged.
        byte[] dex = "dex\n035 patched classes".getBytes("UTF-8");
        publish(2, dex);
        HotFixManager.getInstance().checkForPatch();
        File downloaded = new File(patches, "temp/patch_v2.apk");
        // Waits for the file, then settles so the rest of the download's calls finish.
        TestServer.idleUntil(downloaded::exists);
        ServerApp.settle();
        assertTrue(downloaded.exists());

        // the next start applies it
        HotFixManager.getInstance().applyPatches();
        assertTrue(new File(patches, "patch_v2.apk").exists());
        assertFalse(downloaded.exists());
        // applyPatches moves the download out of temp and extracts its classes.dex as
        // patch_v2.dex.
        assertArrayEquals(dex, Files.readAllBytes(new File(dexes, "patch_v2.dex").toPath()));

        // the same version again is not downloaded
        int calls = ServerApp.server.received().size();
        HotFixManager.getInstance().checkForPatch();
        ServerApp.settle();
        // Only the getHotFixInfo call reaches the server, and no download follows.
        assertEquals(calls + 1, ServerApp.server.received().size());
        assertFalse(downloaded.exists());

        // a two-digit version takes the place of the patch before it
        publish(12, dex);
        HotFixManager.getInstance().checkForPatch();
        TestServer.idleUntil(new File(patches, "temp/patch_v12.apk")::exists);
        ServerApp.settle();
        HotFixManager.getInstance().applyPatches();
        assertTrue(new File(patches, "patch_v12.apk").exists());
        // After patch 12 is applied, patch 2 is gone, so only one applied patch remains.
        assertFalse(new File(patches, "patch_v2.apk").exists());
    }

    /** The backend publishes patch v<version> for the app's version, a zip holding classes.dex. */
    private static void publish(int version, byte[] dex) throws Exception {
        ByteArrayOutputStream zip = new ByteArrayOutputStream();
        try (ZipOutputStream out = new ZipOutputStream(zip)) {
            out.putNextEntry(new ZipEntry("classes.dex"));
            out.write(dex);
        }
        // Edits the server's stored hotFix answer in place. patchPath keeps whatever the store
        // already holds.
        JSONObject hotFix = ServerApp.server.store().object("hotFix");
        hotFix.put("isFixVersion", 1);
        hotFix.put("hotFixVersion", String.valueOf(version));
        String versionName = App.context.getPackageManager().getPackageInfo(App.context.getPackageName(), 0).versionName;
        // The download address is patchPath, the app's versionName, then patch_v<version>.apk.
        // With versionName 1.0.7 and version 2 it ends in /1.0.7/patch_v2.apk.
        ServerApp.server.serve(hotFix.getString("patchPath") + "/" + versionName + "/patch_v" + version + ".apk",
                zip.toByteArray());
    }
}
