package com.tortatix.push.aidl;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Binder interface (written as AIDL would generate it): the push service reports an app's registration.
 */
public interface IPushManagerCallBack extends IInterface {

    void openPushSuccess() throws RemoteException;

    void openPushFail(int code) throws RemoteException;

    abstract class Stub extends Binder implements IPushManagerCallBack {
        private static final String DESCRIPTOR = "com.tortatix.push.aidl.IPushManagerCallBack";
        static final int TRANSACTION_openPushSuccess = IBinder.FIRST_CALL_TRANSACTION;
        static final int TRANSACTION_openPushFail = IBinder.FIRST_CALL_TRANSACTION + 1;

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        public static IPushManagerCallBack asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            IInterface local = obj.queryLocalInterface(DESCRIPTOR);
            return local instanceof IPushManagerCallBack ? (IPushManagerCallBack) local : new Proxy(obj);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            if (code == TRANSACTION_openPushSuccess || code == TRANSACTION_openPushFail) {
                data.enforceInterface(DESCRIPTOR);
                if (code == TRANSACTION_openPushSuccess) {
                    openPushSuccess();
                } else {
                    openPushFail(data.readInt());
                }
                reply.writeNoException();
                return true;
            }
            return super.onTransact(code, data, reply, flags);
        }

        private static class Proxy implements IPushManagerCallBack {
            private final IBinder remote;

            Proxy(IBinder remote) {
                this.remote = remote;
            }

            @Override
            public IBinder asBinder() {
                return remote;
            }

            @Override
            public void openPushSuccess() throws RemoteException {
                call(TRANSACTION_openPushSuccess, false, 0);
            }

            @Override
            public void openPushFail(int code) throws RemoteException {
                call(TRANSACTION_openPushFail, true, code);
            }

            private void call(int transaction, boolean withCode, int code) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    if (withCode) {
                        data.writeInt(code);
                    }
                    remote.transact(transaction, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }
        }
    }
}
