/*
 * Carries one call, onResult(int, String), across a Binder in the usual AIDL layout. Stub is the
 * receiving end: it reads the arguments from the parcel and calls the implementation. Proxy is the
 * sending end: it writes the same arguments in the same order and transacts. asInterface chooses
 * which of the two a caller gets, and the interface token written first must match DESCRIPTOR on
 * both sides.
 */
package com.jaldara.stasdk.service;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Callback of IMzwService.doInit in AIDL layout; the service answers through onResult.
 */
public interface IMzwInitCallBack extends IInterface {
	public abstract static class Stub extends Binder implements IMzwInitCallBack {
		private static final String DESCRIPTOR = "com.jaldara.stasdk.service.IMzwInitCallBack";
		static final int TRANSACTION_onResult = FIRST_CALL_TRANSACTION + 0;

		public Stub() {
			attachInterface(this, DESCRIPTOR);
		}

		public static IMzwInitCallBack asInterface(IBinder obj) {
			if (obj == null) {
				return null;
			}
			IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
			// A binder from this process gives back the Stub itself, so calls skip parceling; a
			// binder of another process has no local interface and is wrapped in a Proxy.
			if (iin != null && iin instanceof IMzwInitCallBack) {
				return (IMzwInitCallBack) iin;
			}
			return new Proxy(obj);
		}

		@Override
		public IBinder asBinder() {
			return this;
		}

		@Override
		public boolean onTransact(int code, Parcel data, Parcel reply, int flags)
				throws RemoteException {
			switch (code) {
			case INTERFACE_TRANSACTION: {
				reply.writeString(DESCRIPTOR);
				return true;
			}
			case TRANSACTION_onResult: {
				data.enforceInterface(DESCRIPTOR);
				// Reads in the order Proxy.onResult writes: the int first, then the string.
				int _arg0 = data.readInt();
				String _arg1 = data.readString();
				onResult(_arg0, _arg1);
				reply.writeNoException();
				return true;
			}
			}
			return super.onTransact(code, data, reply, flags);
		}

		private static class Proxy implements IMzwInitCallBack {
			private IBinder mRemote;

			Proxy(IBinder remote) {
				mRemote = remote;
			}

			@Override
			public IBinder asBinder() {
				return mRemote;
			}

			@Override
			public void onResult(int res_msg, String msg) throws RemoteException {
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				try {
					_data.writeInterfaceToken(DESCRIPTOR);
					_data.writeInt(res_msg);
					_data.writeString(msg);
					mRemote.transact(Stub.TRANSACTION_onResult, _data, _reply, 0);
					_reply.readException();
				} finally {
					_reply.recycle();
					_data.recycle();
				}
			}
		}
	}

	public abstract void onResult(int res_msg, String msg) throws RemoteException;

}
