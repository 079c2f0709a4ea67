/*
 * Finds the folder for offline map data on external storage, creating it when needed.
 */
package app.zalletix.a15656.presenter.map;

import android.content.Context;
import android.os.Environment;

import java.io.File;

public class OfflineMapStorage {
 
	/**
	 * Returns amapsdk/offlineMap/ under the external storage root, ending in a slash, or an empty
	 * string when storage is not mounted; the parent is created first because mkdir makes only one
	 * level.
	 */
	public static String getOfflineMapDir(Context context) {
		String dir = "";
		// 读取SD卡状态 Checking SD card availability
		String sdcardStatus = Environment.getExternalStorageState();
		if (sdcardStatus.equals(Environment.MEDIA_MOUNTED)) {
			File innerdir = Environment.getExternalStorageDirectory();
			File amapdir = new File(innerdir, "amapsdk");
			if (!amapdir.exists()) {
				// 创建文件夹 create the catalogue
				amapdir.mkdir();
			}
			File offlineMapDir = new File(amapdir, "offlineMap");
			if (!offlineMapDir.exists()) {
				offlineMapDir.mkdir();
			}
			dir = offlineMapDir.toString() + "/";
		}
		return dir;
	}
}
