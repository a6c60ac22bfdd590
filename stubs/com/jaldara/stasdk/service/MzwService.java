/*
 * Stand-in for the SDK core's service (not rebuilt here): the build jars this class into the
 * stasdk_core asset. Its doInit answers the callback with 200, which opens the game page.
 */
package com.jaldara.stasdk.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.os.RemoteException;

public class MzwService extends Service {

	private final IMzwService.Stub binder = new IMzwService.Stub() {
		@Override
		public void doInit(int screenOrientation, String realMain, IMzwInitCallBack callb)
				throws RemoteException {
			if (callb != null) {
				callb.onResult(200, "success");
			}
		}

		@Override
		public void doDestory() {
		}
	};

	@Override
	public IBinder onBind(Intent intent) {
		return binder;
	}
}
