package de.jalvirio.zennolin.stashcatloginstorer;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Stand-in for the companion login storer app's remote interface (its AIDL file is not at hand): the binder interface
 * that LoginStorerService binds to, with the one call the app makes, getAppData(key), sent over the binder to the other
 * app's service.
 */
public interface IZennolinLoginData extends IInterface {

    String getAppData(String key) throws RemoteException;

    abstract class Stub extends Binder implements IZennolinLoginData {
        private static final String DESCRIPTOR = "de.jalvirio.zennolin.stashcatloginstorer.IZennolinLoginData";
        static final int TRANSACTION_getAppData = IBinder.FIRST_CALL_TRANSACTION;

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        public static IZennolinLoginData asInterface(IBinder binder) {
            if (binder == null) {
                return null;
            }
            IInterface local = binder.queryLocalInterface(DESCRIPTOR);
            if (local instanceof IZennolinLoginData) {
                return (IZennolinLoginData) local;
            }
            return new Proxy(binder);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            if (code == TRANSACTION_getAppData) {
                data.enforceInterface(DESCRIPTOR);
                String result = getAppData(data.readString());
                reply.writeNoException();
                reply.writeString(result);
                return true;
            }
            return super.onTransact(code, data, reply, flags);
        }

        private static class Proxy implements IZennolinLoginData {
            private final IBinder remote;

            Proxy(IBinder remote) {
                this.remote = remote;
            }

            @Override
            public IBinder asBinder() {
                return remote;
            }

            @Override
            public String getAppData(String key) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeString(key);
                    remote.transact(TRANSACTION_getAppData, data, reply, 0);
                    reply.readException();
                    return reply.readString();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }
        }
    }
}
