/*
 * Looks up a server patch for the running app version, downloads it into a temp folder, and later
 * moves it into a patch folder and loads it through RocooFix. The first call to getInstance builds
 * one shared manager, and its constructor initializes RocooFix. checkForPatch gets the patch info
 * from ApiClient, compares the version in the patch file name with local files, and if it is newer
 * and flagged, starts a background download. A Handler clears the downloading flag when that
 * thread reports back. applyPatches runs separately: it replaces older copies of the staged patch,
 * then applies every patch file in the folder.
 */
package app.zalletix.a15656.hotfix;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;

import app.zalletix.a15656.R;
import app.zalletix.a15656.api.ApiClient;
import app.zalletix.a15656.core.App;
import app.zalletix.a15656.core.AppSession;

import com.dodola.rocoofix.RocooFix;
import com.sylarix.module.common.ApiCallback2;
import com.sylarix.module.common.ApiResult;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class HotFixManager {
    private static final boolean DEBUG = false;
    private static final boolean VERBOSE = false;
    private static final String TAG = "HotFixManager";
    /**
     * Both paths are computed when the class loads, so App.context must already be set before
     * HotFixManager is first used; TEMP_DIR is a subfolder of the default patch folder.
     */
    private static final String PATCH_DIR = App.context.getFilesDir().getAbsolutePath() + "/patch/";
    private static final String TEMP_DIR = App.context.getFilesDir().getAbsolutePath() + "/patch/temp/";
    private Context context = App.context;
    private static HotFixManager instance;
    /**
     * setPatchDir changes only where patches are kept and applied; downloads still land in
     * TEMP_DIR under the default folder.
     */
    private String patchDir = PATCH_DIR;
    /**
     * Set to true before the download thread starts and set back to false by the handler after
     * either result; applyPatches will not move a temp file while it is true.
     */
    private boolean downloading;
    private PatchHandler handler = new PatchHandler(this);

    /**
     * Created with the no-argument Handler constructor, so it is bound to the Looper of the thread
     * that first builds the manager, and that thread must have one. Download results posted from
     * the worker thread run here, and downloading is cleared only after the success or failure
     * callback returns.
     */
    private static class PatchHandler extends Handler {
        static final int MSG_DOWNLOAD_SUCCESS = 1;
        static final int MSG_DOWNLOAD_FAILED = 2;
        HotFixManager manager;

        PatchHandler(HotFixManager manager) {
            this.manager = manager;
        }

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_DOWNLOAD_SUCCESS:
                    manager.onDownloadSucceeded();
                    manager.downloading = false;
                    break;
                case MSG_DOWNLOAD_FAILED:
                    manager.onDownloadFailed();
                    manager.downloading = false;
                    break;
            }
        }
    }

    private HotFixManager() {
        RocooFix.init(context);
    }

    /**
     * Checks without a lock and only then enters the synchronized createInstance, which checks
     * again so two racing callers still end up with one instance.
     */
    public static HotFixManager getInstance() {
        if (instance == null) {
            createInstance();
        }
        return instance;
    }

    private static synchronized HotFixManager createInstance() {
        if (instance != null) {
            return instance;
        } else {
            instance = new HotFixManager();
            return instance;
        }
    }

    public void setPatchDir(String patchDir) {
        this.patchDir = patchDir;
    }

    /**
     * 获取apk版本号
     *
     * @return 版本号
     */
    private String getVersionName() {
        PackageManager packageManager = context.getPackageManager();
        PackageInfo packInfo = null;
        // Stays null if the package lookup throws; the caller still uses it as the version in the
        // request and the patch URL.
        String version = null;
        try {
            packInfo = packageManager.getPackageInfo(context.getPackageName(), 0);
            version = packInfo.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return version;
    }

    public void checkForPatch() {
        // With no global session nothing is requested, because the customer id comes from that
        // session.
        if (AppSession.GlobalSession != null) {
            final String versionName = getVersionName();
            //获取补丁地址
            ApiClient.getInstance().getHotFixInfo(String.valueOf(AppSession.GlobalSession.getCustomerId()), versionName, new ApiCallback2((Activity) null) {

                @Override public void onSuccess(ApiResult apiResult) throws Exception {
                    if (apiResult.isSuccess()) {
                        int isFixVersion = apiResult.getInt("isFixVersion");
                        String patchVersionStr = apiResult.getString("hotFixVersion");
                        String patchAddress = apiResult.getString("serverUrl");
                        // For example, serverUrl "base", versionName "2.1.0" and hotFixVersion "3"
                        // give "base/2.1.0/patch_v3.apk", and patch_name below becomes
                        // "patch_v3.apk".
                        String serverUrl = patchAddress + "/" + versionName + "/patch_v" + patchVersionStr + ".apk";
                        // The patch is downloaded only when isFixVersion is 1; for any other value
                        // it is version-checked but not fetched.
                        boolean flag = (1 == isFixVersion);
                        if (serverUrl.equals("")) {
                            Log.d(TAG, "======没有补丁======");
                        } else {
                            String patch_name = serverUrl.substring(serverUrl.lastIndexOf('/') + 1);
                            Log.d(TAG, "serverUrl=" + serverUrl);
                            Log.d(TAG, "patch_name=" + patch_name);
                            // The version check comes before the flag test, so a bad name logs
                            // "this is a bad patch" even when no download would follow.
                            if (isNewerThanLocal(patch_name)) {
                                if (flag) {
                                    Log.d(TAG, "======有新的补丁包，开始下载补丁======" + serverUrl);
                                    downloadPatch(serverUrl, patch_name);
                                }
                            }
                        }
                    }
                }

                // Request errors are ignored, so local patches stay as they are until the next
                // check.
                @Override public void onError(int i) {

                }
            });
        }

    }

    /**
     * The file goes to TEMP_DIR under the name taken from the URL, and any file there with the
     * same name is replaced. The result is posted to the handler as one of two messages rather
     * than returned.
     */
    private void downloadPatch(final String url, final String fileName) {
        downloading = true;
        new Thread() {
            @Override
            public void run() {
                try {
                    HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
                    InputStream is = conn.getInputStream();
                    File file = new File(TEMP_DIR, fileName);
                    File p = file.getParentFile();
                    // A failure here is only logged; opening the output stream below would then
                    // throw, and that sends the failure message.
                    if (!p.exists() && !p.mkdirs()) {
                        Log.e(TAG, "创建目录" + p.getAbsolutePath() + "失败");
                    }
                    if (file.exists() && !file.delete()) {
                        Log.e(TAG, "删除文件" + file.getAbsolutePath() + "失败");
                    }
                    FileOutputStream outputStream = new FileOutputStream(file);
                    byte[] buf = new byte[1024];
                    int len;
                    // Copies in 1 KB chunks until read returns -1 at the end of the stream.
                    while ((len = is.read(buf)) != -1) {
                        outputStream.write(buf, 0, len);
                    }
                    outputStream.close();
                    is.close();
                    Message msg = handler.obtainMessage(PatchHandler.MSG_DOWNLOAD_SUCCESS);
                    handler.sendMessage(msg);
                } catch (Exception e) {
                    e.printStackTrace();
                    Message msg = handler.obtainMessage(PatchHandler.MSG_DOWNLOAD_FAILED);
                    handler.sendMessage(msg);
                }
            }
        }.start();

    }

    private void onDownloadSucceeded() {
        // 下载成功后暂不做处理
    }

    private void onDownloadFailed() {
        Log.e(TAG, "======补丁下载失败======");
        // Only a temp file named exactly patch.apk is removed here.
        File tempFile = new File(TEMP_DIR, "patch.apk");
        if (tempFile.exists() && !tempFile.delete()) {
            Log.e(TAG, "删除文件" + tempFile.getAbsolutePath() + "失败");
        }
    }

    /**
     * checkForPatch never calls this, so a downloaded patch is moved and loaded only when this
     * runs.
     */
    public void applyPatches() {
        File file = new File(patchDir);
        if (!file.exists() && !file.mkdirs()) {
            Log.e(TAG, "创建目录" + file.getAbsolutePath() + "失败");
        }
        // Only the first entry from listFiles is moved per call, and listFiles gives no fixed
        // order, so with several temp files the one picked is not predictable.
        File[] listFiles_temp = new File(TEMP_DIR).listFiles();
        File source = null;
        if (listFiles_temp != null && listFiles_temp.length >= 1) {
            source = listFiles_temp[0];
        }
        if (source != null && source.exists() && !downloading) {
            try {
                // For example, source "patch_v3.apk" gives base name "patch.apk" and then prefix
                // "patch". Every patch-folder file whose name starts with "patch", and its cached
                // dex files, are deleted before the new copy is written.
                deleteOldPatches(stripExtension(getPatchBaseName(source)));
                String name;
                name = source.getName();
                File dest = new File(patchDir, name);
                if (dest.exists() && !dest.delete()) {
                    Log.e(TAG, "删除文件" + dest.getAbsolutePath() + "失败");
                }
                FileInputStream fileInputStream = new FileInputStream(source);
                FileOutputStream fileOutputStream = new FileOutputStream(dest);
                byte[] buffer = new byte[1024];
                int byteCount;
                while ((byteCount = fileInputStream.read(buffer)) != -1) {
                    fileOutputStream.write(buffer, 0, byteCount);
                }
                fileInputStream.close();
                fileOutputStream.close();
                // Removing the source once it is copied stops the same temp file from being moved
                // again on the next call.
                boolean isDelete = source.delete();
                Log.d(TAG, "删除" + source.getAbsolutePath());
                if (!isDelete) {
                    Log.e(TAG, "删除文件" + source.getAbsolutePath() + "失败");
                }
            } catch (Exception e) {
                e.printStackTrace();
                Log.e(TAG, e.toString());
            }
        }
        // Every file in the patch folder with one of these four extensions is applied. A subfolder
        // such as temp is skipped because its name ends with none of them.
        File[] listFiles = file.listFiles();
        for (File patch : listFiles) {
            String path = patch.getAbsolutePath();
            if (patch.getAbsolutePath().endsWith(".zip") || patch.getAbsolutePath().endsWith(".dex") || patch.getAbsolutePath().endsWith(".apk") || patch.getAbsolutePath().endsWith(".jar")) {
                RocooFix.applyPatch(context, path);
            }
        }
    }

    /**
     * Matching is by plain prefix, so "patch" also matches names such as "patch2_v1.apk". For each
     * deleted file, the cache folder code_cache/rocoo-dexes in the app data dir is scanned again,
     * and files there with the same prefix are removed too.
     */
    private void deleteOldPatches(String patchName) {
        File file = new File(patchDir);
        File[] listFiles = file.listFiles();
        for (File patch : listFiles) {
            String name1 = patch.getName();
            if (name1.startsWith(patchName)) {
                if (!patch.delete()) {
                    Log.e("debug", "删除文件" + patch.getAbsolutePath() + "失败");
                }
                // 清理原来的dex缓存文件
                try {
                    File dexesDir = new File(context.getApplicationInfo().dataDir, "code_cache/rocoo-dexes/");
                    if (dexesDir.exists()) {
                        for (File f : dexesDir.listFiles()) {
                            if (f.getName().startsWith(patchName)) {
                                if (!f.delete()) {
                                    Log.e(TAG, "删除文件" + f.getAbsolutePath() + "失败");
                                }
                            }
                        }
                    }
                } catch (Exception e) {
                    Log.e(TAG, e.toString());
                }
            }
        }
    }

    /**
     * Deletes the first file whose name starts with name and returns a name with the next version
     * number. "patch_v4.apk" becomes "patch_v5.apk", a match without "_v" gives version 1, and
     * with no match it returns name_v1.apk.
     */
    @Deprecated
    private String nextPatchName(File file, String name) {
        String newName;
        for (File patch : file.listFiles()) {
            String name1 = patch.getName();
            if (!name1.startsWith(name)) {
                continue;
            }
            if (!patch.delete()) {
                Log.e("debug", "删除文件" + patch.getAbsolutePath() + "失败");
            }

            String[] split = name1.split("_v");
            int tag_version_alpha;
            if (split.length == 1) {
                tag_version_alpha = 1;
            } else {
                String integerStr = split[1];
                int index = integerStr.lastIndexOf('.');
                // The text between "_v" and the last dot is the number; a name with "_v" but no
                // dot after it makes substring throw.
                String substring = integerStr.substring(0, index);
                tag_version_alpha = Integer.parseInt(substring);
                tag_version_alpha++;
            }
            newName = String.format("%s_v%s.apk", name, String.valueOf(tag_version_alpha));
            Log.d(TAG, "newName====>>>" + newName);
            // 清理原来的dex缓存文件
            try {
                File dexesDir = new File(context.getApplicationInfo().dataDir, "code_cache/rocoo-dexes/");
                if (dexesDir.exists()) {
                    for (File f : dexesDir.listFiles()) {
                        if (f.getName().startsWith(name)) {
                            if (!f.delete()) {
                                Log.e(TAG, "删除文件" + f.getAbsolutePath() + "失败");
                            }
                        }
                    }
                }
            } catch (Exception e) {
                Log.e(TAG, e.toString());
            }
            return newName;
        }
        newName = String.format("%s_v%s.apk", name, String.valueOf(1));
        return newName;
    }

    /**
     * Returns the text after the last dot: "a.apk" gives "apk". A name with no dot, or ending in a
     * dot, gives "".
     */
    private String getFileExtension(String filename) {
        if ((filename.length() > 0)) {
            int index = filename.lastIndexOf('.');
            if ((index > -1) && (index < (filename.length() - 1))) {
                return filename.substring(index + 1);
            }
        }
        return "";
    }

    /**
     * Cuts at the last dot, so "patch.apk" gives "patch" and a name without a dot comes back
     * unchanged.
     */
    private String stripExtension(String filename) {
        if ((filename.length() > 0)) {
            int index = filename.lastIndexOf('.');
            if ((index > -1) && (index < (filename.length()))) {
                return filename.substring(0, index);
            }
        }
        return filename;
    }

    /**
     * Returns true only when the server version beats the matching local files in both the patch
     * folder and the temp folder. For example, server "patch_v3.apk" against local "patch_v2.apk"
     * gives true, while against "patch_v3.apk" it gives false because equal is not newer.
     */
    private boolean isNewerThanLocal(String patch_server) {//patch_v1.apk
        boolean isPatchDirForFileVersionlegal = true;
        boolean isTmpDirFileVersionlegal = true;
        boolean isLegalPatchDirFiles;
        boolean isLegalTempDirFiles;
        int version_tag_alpha = -1;
        version_tag_alpha = parseVersionNumber(patch_server);

        // The name must split into exactly two parts around "_v" and carry a numeric version;
        // "a_v1_v2.apk" splits into three parts and is rejected.
        if ((patch_server.split("_v").length == 1) || (patch_server.split("_v").length > 2) || //文件名不合法
                (version_tag_alpha == -1)) {           //不含 version number 版本号不合法
            Log.e(TAG, "this is a bad patch");
            return false;

        } else {
            File patchDirFile;
            File tempDirFile;
            File[] listFilesArray = new File[2];
            patchDirFile = new File(patchDir);
            // A missing or empty patch folder means nothing local can compete, so the temp folder
            // is not checked at all. A folder holding only the temp subfolder is not empty and is
            // scanned.
            if (!patchDirFile.exists() || (patchDirFile.listFiles().length <= 0)) {
                return true;
            } else {
                listFilesArray[0] = patchDirFile;
            }
            tempDirFile = new File(TEMP_DIR);
            if (tempDirFile.exists()) {
                listFilesArray[1] = tempDirFile;
            }

            for (File listFile : listFilesArray) {
                File[] listFiles_inner = listFile.listFiles();
                for (File localSource : listFiles_inner) {
                    if (localSource.isDirectory()) {
                        continue;
                    }

                    String localSourceName = localSource.getName();
                    // Local files count as the same patch when their names start with the text
                    // before "_v" in the server name.
                    if (!localSourceName.startsWith(patch_server.split("_v")[0])) {
                        continue;
                    }
                    //相同文件名的不同版本补丁为同一个补丁
                    //版本较低的永远不会被安插到补丁列表
                    if (patchDir.startsWith(listFile.getAbsolutePath())) {
                        // Which folder a file came from is told by path prefix. A local name that
                        // cannot be parsed gives -1, which any valid server version beats.
                        int version_tag_beta = parseVersionNumber(localSourceName);
                        if (version_tag_alpha > version_tag_beta) {
                            // Each matching file overwrites this flag, so when several files
                            // match, the last one listed decides.
                            isPatchDirForFileVersionlegal = true;
                        } else {
                            isPatchDirForFileVersionlegal = false;
                        }
                        Log.d(TAG, "upThanPatchDir = " + isPatchDirForFileVersionlegal);
                    } else if (TEMP_DIR.startsWith(listFile.getAbsolutePath())) {
                        int version_tag_temp = parseVersionNumber(localSourceName);
                        if (version_tag_alpha > version_tag_temp) {
                            isTmpDirFileVersionlegal = true;
                        } else {
                            isTmpDirFileVersionlegal = false;
                        }
                        Log.d(TAG, "upThanTempDir = " + isTmpDirFileVersionlegal);
                    }
                }
            }
            isLegalPatchDirFiles = isPatchDirForFileVersionlegal;

            isLegalTempDirFiles = isTmpDirFileVersionlegal;

            return (isLegalPatchDirFiles && isLegalTempDirFiles);
        }
    }

    /**
     * Reads the digits between "_v" and the first dot after it: "patch_v12.apk" gives 12.
     * "patch_v3" (no dot), "patch_v.apk" (nothing to parse) and names that split into other than
     * two parts give -1.
     */
    private int parseVersionNumber(String name) {
        int version_tag_alpha;
        String[] split = name.split("_v");
        if ((split.length == 1) || (split.length > 2)) {
            // 文件名不合法
            version_tag_alpha = -1;
            return version_tag_alpha;
        } else {
            String versionStr = split[1];
            // 含有 version number
            int indexOfDot = versionStr.indexOf('.');
            if (indexOfDot == -1) {
                version_tag_alpha = -1;
            } else {
                try {
                    String version_str_alpha = versionStr.substring(0, indexOfDot);
                    version_tag_alpha = Integer.parseInt(version_str_alpha);
                } catch (Exception e) {
                    version_tag_alpha = -1;
                }
            }
            return version_tag_alpha;
        }
    }

    private String getPatchBaseName(File fileNewSource) {
        // Removes every "_v" followed by digits, so "patch_v3.apk" gives "patch.apk" with the
        // extension kept.
        String NO_CODE_NAME = fileNewSource.getName().replaceAll("_v[0-9]+", "");
        Log.d(TAG, "NO_CODE_NAME = " + NO_CODE_NAME);
        return NO_CODE_NAME;
    }

    /**
     * Returns the version of the first patch-folder file whose base name, extension included, is a
     * prefix of name, or -1 when there is none or the folder is missing.
     */
    private int findLocalVersion(String name) {
        File patchDirFile = new File(patchDir);
        int version = -1;
        if (patchDirFile.exists()) {
            for (File patch : patchDirFile.listFiles()) {
                if (name.startsWith(getPatchBaseName(patch)))
                    return parseVersionNumber(patch.getName());
            }
        }
        return version;
    }

    /**
     * A confirm-or-cancel screen. Confirm marks the app for ending and closes it; cancel closes it
     * with no transition animation.
     */
    public static class NotifyDialog extends Activity implements View.OnClickListener {
        private boolean isRestartApp;

        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            setContentView(R.layout.activity_patch_notify);
            findViewById(R.id.tv_confirm).setOnClickListener(this);
            findViewById(R.id.tv_cancel).setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.tv_confirm:
                    isRestartApp = true;
                    finish();
                    break;
                case R.id.tv_cancel:
                    isRestartApp = false;
                    finish();
                    overridePendingTransition(0, 0);
                    break;
                default:
                    break;
            }
        }

        @Override
        protected void onDestroy() {
            super.onDestroy();
            // The process is ended here in onDestroy, after finish has run, rather than in the
            // click handler, so the activity is torn down first.
            if (isRestartApp) {
                android.os.Process.killProcess(android.os.Process.myPid());
                System.exit(0);
            }
        }
    }

}
