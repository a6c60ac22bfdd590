/*
 * Binder interface with two calls, doInit and doDestory, written in the shape the AIDL compiler
 * produces. Stub is the service side: it checks the interface token, decodes the arguments and
 * dispatches to the abstract methods. Proxy is the client side and writes the same token, codes
 * and argument order (int, String, strong binder). Both sides must agree on DESCRIPTOR and the
 * transaction codes, or calls are rejected or misrouted.
 */
package com.jaldara.stasdk.service;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface IMzwService extends IInterface {
	public abstract static class Stub extends Binder implements IMzwService {
		private static final String DESCRIPTOR = "com.jaldara.stasdk.service.IMzwService";
		/**
		 * Codes are offsets from FIRST_CALL_TRANSACTION; reordering them breaks compatibility with
		 * a peer built against the old numbering.
		 */
		static final int TRANSACTION_doInit = FIRST_CALL_TRANSACTION + 0;
		static final int TRANSACTION_doDestory = FIRST_CALL_TRANSACTION + 1;

		public Stub() {
			attachInterface(this, DESCRIPTOR);
		}

		public static IMzwService asInterface(IBinder obj) {
			if (obj == null) {
				return null;
			}
			// Within the same process the Stub itself is found and returned, so calls skip
			// parceling.
			IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
			if (iin != null && iin instanceof IMzwService) {
				return (IMzwService) iin;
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
			// Answers the framework's descriptor query used to identify the interface.
			case INTERFACE_TRANSACTION: {
				reply.writeString(DESCRIPTOR);
				return true;
			}
			case TRANSACTION_doInit: {
				// Throws SecurityException if the caller wrote a different interface token.
				data.enforceInterface(DESCRIPTOR);
				int _arg0;
				_arg0 = data.readInt();
				String _arg1;
				_arg1 = data.readString();
				IMzwInitCallBack _arg2;
				// A null binder from the caller becomes a null callback.
				_arg2 = IMzwInitCallBack.Stub.asInterface(data.readStrongBinder());
				doInit(_arg0, _arg1, _arg2);
				// Tells the proxy that no exception occurred, so its readException returns
				// normally.
				reply.writeNoException();
				return true;
			}
			case TRANSACTION_doDestory: {
				data.enforceInterface(DESCRIPTOR);
				doDestory();
				reply.writeNoException();
				return true;
			}
			}
			// Unknown codes fall back to Binder's default handling.
			return super.onTransact(code, data, reply, flags);
		}

		private static class Proxy implements IMzwService {
			private IBinder mRemote;

			Proxy(IBinder remote) {
				mRemote = remote;
			}

			@Override
			public IBinder asBinder() {
				return mRemote;
			}

			public String getInterfaceDescriptor() {
				return DESCRIPTOR;
			}

			@Override
			public void doInit(int screenOrientation, String realMain, IMzwInitCallBack callb) throws RemoteException {	
				// Parcels come from a pool and are recycled in finally even when transact throws.
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				try {
					_data.writeInterfaceToken(DESCRIPTOR);
					_data.writeInt(screenOrientation);
					_data.writeString(realMain);
					// The callback travels as a binder so the service can call back into this
					// process.
					_data.writeStrongBinder((callb != null ? callb.asBinder(): null));
					// Flags 0 make the call synchronous; it blocks until the service returns.
					mRemote.transact(Stub.TRANSACTION_doInit, _data, _reply, 0);
					// Re-throws on this side any exception the service wrote into the reply.
					_reply.readException();
				} finally {
					_reply.recycle();
					_data.recycle();
				}
			}

			@Override
			public void doDestory() throws RemoteException {
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				try {
					_data.writeInterfaceToken(DESCRIPTOR);
					mRemote.transact(Stub.TRANSACTION_doDestory, _data, _reply,	0);
					_reply.readException();
				} finally {
					_reply.recycle();
					_data.recycle();
				}
			}
		}
	}

	public abstract void doInit(int screenOrientation, String realMain, IMzwInitCallBack callb) throws RemoteException;

	public abstract void doDestory() throws RemoteException;

}
