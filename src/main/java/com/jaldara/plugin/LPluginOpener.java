/*
 * Instantiates the service class from the plugin file through a DexClassLoader whose parent is the
 * caller's class loader, then calls onCreate and onBind itself instead of asking the system to
 * bind. The connection therefore receives its binder before bindService returns, and any failure
 * on the way is logged and reported as false.
 */
package com.jaldara.plugin;

import android.app.Service;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.util.Log;

import dalvik.system.DexClassLoader;

/**
 * Opens a service that lives in a plugin file: its class is loaded from that file, created and
 * bound in this process, and its binder handed to the connection.
 */
public class LPluginOpener {

	private static String TAG = LPluginOpener.class.getSimpleName();

	/**
	 * The plugin service is always created, whatever the flags; returns false when it could not
	 * be loaded or bound.
	 */
	public static boolean bindService(Context ctx, String path, String className,
			Intent intent, ServiceConnection conn, int flags) {
		try {
			// The two nulls are the optimized-output directory and the native library path; with
			// the app's loader as parent, classes the app already has are taken from the app.
			ClassLoader loader = new DexClassLoader(path, null, null,
					ctx.getClassLoader());
			Service service = (Service) loader.loadClass(className).newInstance();
			service.onCreate();
			conn.onServiceConnected(new ComponentName(ctx, className),
					service.onBind(intent));
			return true;
		} catch (Exception e) {
			Log.e(TAG, "cannot open plugin service " + className, e);
			return false;
		}
	}
}
