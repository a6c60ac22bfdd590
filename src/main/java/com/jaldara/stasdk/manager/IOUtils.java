/*
 * Provides stream-copy helpers and fixed file paths under the app's files directory. copyCore
 * extracts the bundled stasdk_core, first from assets and then from res/raw, to the getDestPath
 * location that the manager hands to the plugin loader. in2out does the byte copy and closes both
 * streams. The path getters create folders as a side effect and return a path string.
 */
package com.jaldara.stasdk.manager;

import android.app.Activity;
import android.content.Context;

import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class IOUtils {

	/**
	 * Used both as the asset file name and as the raw resource name in copyCore.
	 */
	public static String CORE_NAME = "stasdk_core";

	/**
	 * Copies in 1 KB chunks until EOF, then always closes output and input; errors are printed
	 * and thrown on, so a partial copy is reported to the caller.
	 */
	public static void in2out(InputStream ins, OutputStream os) throws IOException {
		try {
			byte[] buff = new byte[1024];
			int len = 0;
			while ((len = ins.read(buff)) != -1) {
				os.write(buff, 0, len);
			}
		} catch (Throwable e) {
			e.printStackTrace();
			throw e;
		} finally {
			if (os != null) {
				try {
					os.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
			if (ins != null) {
				try {
					ins.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	}

	/**
	 * Creates any missing destination folders; in2out closes both streams whether the copy
	 * succeeds or fails.
	 */
	public static void writeToFile(String oldPath, String newPath)
			throws Throwable {
		InputStream ins = new FileInputStream(oldPath);
		File desFile = new File(newPath);
		File desDir = desFile.getParentFile();
		if (!desDir.exists()) {
			desDir.mkdirs();
		}
		FileOutputStream os = new FileOutputStream(newPath);
		in2out(ins, os);
	}

	/**
	 * If neither assets nor raw yields a stream, it returns without writing, so a file already at
	 * the destination is kept.
	 */
	public static void copyCore(Activity act) {
		InputStream ins = null;
		try {
			ins = act.getAssets().open(CORE_NAME);
		} catch (Throwable e1) {
			try {
				//assets中读取失败时，用raw获得id，从raw文件夹中读取core
				int resId = act.getResources().getIdentifier(CORE_NAME, "raw",
						act.getPackageName());
				ins = act.getResources().openRawResource(resId);
			} catch (Throwable e) {
				e.printStackTrace();
				return;
			}
		}
		// 复制core到本地
		try {
			// Overwrites the destination on every call; the catch below deletes it so a
			// half-written core is never left behind.
			String destPath = getDestPath(act);
			File file = new File(destPath);
			File dir = file.getParentFile();
			if (!dir.exists()) {
				dir.mkdirs();
			}
			FileOutputStream os = new FileOutputStream(destPath);
			IOUtils.in2out(ins, os);
		} catch (Throwable e) {
			e.printStackTrace();
			// A partial core must not be loaded.
			new File(getDestPath(act)).delete();
		}
	}

	/**
	 * Returns files/jaldara/download/jaldara.apk, making the download folder only when the jaldara
	 * folder is absent.
	 */
	public static String getDownloadPath(Context act) {
		File file = new File(act.getFilesDir().getAbsolutePath()
				+ "/jaldara/download");
		if (!file.getParentFile().exists()) {
			file.mkdirs();
		}
		return act.getFilesDir().getAbsolutePath()
				+ "/jaldara/download/jaldara.apk";
	}

	public static String getTempPath(Context act) {
		File file = new File(act.getFilesDir().getAbsolutePath()
				+ "/mzwres/updates/temp");
		if (!file.getParentFile().exists()) {
			file.mkdirs();
		}
		return act.getFilesDir().getAbsolutePath()
				+ "/mzwres/updates/temp.patch";
	}

	/**
	 * On a fresh install files/mzwres/updates does not exist, so mkdirs creates
	 * files/mzwres/updates/temp; this leaves the parent of mzw.jar in place before it is returned.
	 */
	public static String getDestPath(Context act) {
		File file = new File(act.getFilesDir().getAbsolutePath()
				+ "/mzwres/updates/temp");
		if (!file.getParentFile().exists()) {
			file.mkdirs();
		}
		return act.getFilesDir().getAbsolutePath() + "/mzwres/updates/mzw.jar";
	}

	public static String getLoadPath(Context act) {
		File file = new File(act.getFilesDir().getAbsolutePath()
				+ "/mzwres/updates/temp");
		if (!file.getParentFile().exists()) {
			file.mkdirs();
		}
		return act.getFilesDir().getAbsolutePath() + "/mzwres/updates/dexes";
	}

	/**
	 * Closes quietly: null input is skipped and any exception from close is ignored.
	 */
	public static void closeCloseable(Closeable closeable) {
		if (closeable != null) {
			try {
				closeable.close();
			} catch (Exception e) {
			}
		}
	}
}
