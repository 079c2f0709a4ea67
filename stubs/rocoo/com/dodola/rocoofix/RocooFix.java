// Stands in for RocooFix: applyPatch puts a patch's classes.dex into the dex cache
// (<dataDir>/code_cache/rocoo-dexes/<patch name>.dex), with no class loading.
package com.dodola.rocoofix;

import android.content.Context;
import android.util.Log;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

public class RocooFix {
    private static final String TAG = "RocooFix";

    // The hack dex that init loads is only needed for class loading.
    public static void init(Context context) {
    }

    public static void applyPatch(Context context, String patchPath) {
        File patch = new File(patchPath);
        String name = patch.getName();
        File dexDir = new File(context.getApplicationInfo().dataDir, "code_cache/rocoo-dexes");
        File dex = new File(dexDir, name.endsWith(".dex") ? name : name.substring(0, name.lastIndexOf('.')) + ".dex");
        try {
            if (!dexDir.exists() && !dexDir.mkdirs()) {
                Log.e(TAG, "cannot create " + dexDir);
                return;
            }
            if (name.endsWith(".dex")) {
                try (InputStream in = new FileInputStream(patch)) {
                    copy(in, dex);
                }
            } else {
                try (ZipFile zip = new ZipFile(patch)) {
                    ZipEntry entry = zip.getEntry("classes.dex");
                    if (entry == null) {
                        Log.e(TAG, patchPath + " has no classes.dex");
                        return;
                    }
                    try (InputStream in = zip.getInputStream(entry)) {
                        copy(in, dex);
                    }
                }
            }
        } catch (Exception e) {
            Log.e(TAG, "patch " + patchPath + " not applied", e);
            dex.delete();
        }
    }

    private static void copy(InputStream in, File dest) throws Exception {
        try (OutputStream out = new FileOutputStream(dest)) {
            byte[] buf = new byte[8192];
            int n;
            while ((n = in.read(buf)) != -1) {
                out.write(buf, 0, n);
            }
        }
    }
}
