/*
 * Sends doInit and doDestory through Proxy and Stub pairs as if each side lived in another
 * process, and checks the order in which calls arrive: the service's doInit, then the onResult it
 * sends back, then doDestory. Each Stub is reached only through remote, so asInterface returns a
 * Proxy and every argument is parceled. This includes the callback, whose own onResult also
 * crosses a transact.
 */
package com.jaldara.stasdk.service;

import static org.junit.Assert.assertEquals;

import android.os.Binder;
import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class IMzwServiceTest {

	/** A binder of a peer in another process: no local interface, calls go through transact. */
	private static IBinder remote(final IBinder target) {
		return new Binder() {
			@Override
			protected boolean onTransact(int code, Parcel data, Parcel reply, int flags)
					throws RemoteException {
				// Forwarding the same parcels lets the inner Stub's onTransact read what the proxy
				// wrote and fill the reply the proxy then reads.
				return target.transact(code, data, reply, flags);
			}
		};
	}

	@Test
	public void doInitAndCallbackCrossTheBinder() throws Exception {
		final List<String> calls = new ArrayList<String>();
		IMzwService.Stub service = new IMzwService.Stub() {
			@Override
			public void doInit(int screenOrientation, String realMain, IMzwInitCallBack callb)
					throws RemoteException {
				calls.add("doInit " + screenOrientation + " " + realMain);
				callb.onResult(200, "ok");
			}

			@Override
			public void doDestory() {
				calls.add("doDestory");
			}
		};
		final IBinder callbackBinder = remote(new IMzwInitCallBack.Stub() {
			@Override
			public void onResult(int res_msg, String msg) {
				calls.add("onResult " + res_msg + " " + msg);
			}
		});
		IMzwInitCallBack callback = IMzwInitCallBack.Stub.asInterface(callbackBinder);

		IMzwService proxy = IMzwService.Stub.asInterface(remote(service));
		proxy.doInit(2, "com.lanrinor.onigokko.Onigokko", callback);
		proxy.doDestory();

		assertEquals("[doInit 2 com.lanrinor.onigokko.Onigokko, onResult 200 ok, doDestory]",
				calls.toString());
	}
}
