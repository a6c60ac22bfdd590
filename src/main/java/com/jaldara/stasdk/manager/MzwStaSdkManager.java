/*
 * Single shared entry point that starts the SDK service. init stores the orientation, entry
 * activity name, callback and host activity, then binds. Binding copies the core jar and asks
 * LPluginOpener to bind the service from that file. When the connection arrives, the stored values
 * are sent to the service's doInit. This is why init must set every field before bindService runs.
 */
package com.jaldara.stasdk.manager;

import android.app.Activity;
import android.app.Service;
import android.content.ComponentName;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.RemoteException;
import android.util.Log;

import com.jaldara.plugin.LPluginOpener;
import com.jaldara.stasdk.service.IMzwInitCallBack;
import com.jaldara.stasdk.service.IMzwService;

public class MzwStaSdkManager {

	private static MzwStaSdkManager manager;
	private static IMzwService mzwService;
	private static String TAG = MzwStaSdkManager.class.getSimpleName();
	public final static int ORIENTATION_VERTICAL = 1;
	public final static int ORIENTATION_HORIZONTAL = 2;
	
	/**
	 * True between onServiceConnected and onServiceDisconnected.
	 */
	private boolean isInit;
	private int fromUserScreen;
	private Activity gameActivity;
	private IMzwInitCallBack callback;

	/**
	 * Lazily creates the single instance on the first call.
	 */
	public static MzwStaSdkManager getInstance(){
		if (manager == null) {
			manager = new MzwStaSdkManager();
		}
		return manager;
	}
	
	public Activity getGameActivity() {
		return gameActivity;
	}

	public void setGameActivity(Activity gameActivity) {
		this.gameActivity = gameActivity;
	}

	/**
	 * The assignments must come before bindService, because the connection callback reads them
	 * when it calls doInit.
	 */
	public void init(Activity act, int screenOrientation, String realMain, IMzwInitCallBack callb) {
		fromUserScreen = screenOrientation;
		callback = callb;
		realMainActivity = realMain;
		setGameActivity(act);
		bindService();
	}
	
	private String realMainActivity;
	private ServiceConnection serviceConnection = new ServiceConnection() {

		@Override
		public void onServiceDisconnected(ComponentName name) {
			Log.e(TAG, "client service disconnected...");
			isInit = false;
		}

		@Override
		public void onServiceConnected(ComponentName name, IBinder service) {
			isInit = true;
			// asInterface returns the local object when the service is in this process, otherwise
			// a Binder proxy.
			mzwService = IMzwService.Stub.asInterface(service);
			Log.i(TAG, "client service connected...");
			try {
				// A RemoteException is ignored, so the callback then never receives a result.
				mzwService.doInit(fromUserScreen,realMainActivity,callback);
			} catch (RemoteException e) {
			}
		}
	};

	private void bindService() {
		Intent intent = new Intent();
		intent.setAction("com.jaldara.stasdk.service.MzwService");
		// Limits the intent to the host app's own package.
		intent.setPackage(gameActivity.getPackageName());
		// Re-copies the core on every bind, on the calling thread, before the loader opens the jar
		// at getDestPath.
		IOUtils.copyCore(gameActivity);
		LPluginOpener.bindService(gameActivity, IOUtils.getDestPath(gameActivity),
				"com.jaldara.stasdk.service.MzwService", intent, serviceConnection,
				Service.BIND_AUTO_CREATE);
	}
}
