/*
 * Adapts an IBinder to the ObjectWrapper interface under a fixed descriptor string. fromBinder
 * returns the local object when the binder lives in this process and wraps it in a proxy
 * otherwise, so callers never need to know which side they are on.
 */
package app.wrapper;

import android.os.IBinder;
import android.os.IInterface;

public interface ObjectWrapper extends IInterface {

    public static class ObjectWrapperStub extends binder.BinderStub implements ObjectWrapper {

        public static  ObjectWrapper fromBinder(IBinder binder) {
            if (binder == null) {
                return null;
            }
            // queryLocalInterface gives back the object registered for this descriptor only when
            // the binder belongs to this process; for a remote binder it gives null, and the
            // instanceof test then fails.
            IInterface queryLocalInterface = binder.queryLocalInterface("com.google.android.gms.dynamic.IObjectWrapper");
            if (queryLocalInterface instanceof  ObjectWrapper) {
                return (ObjectWrapper) queryLocalInterface;
            }
            return new ObjectWrapperProxy(binder);
        }

        public ObjectWrapperStub() {
            super("com.google.android.gms.dynamic.IObjectWrapper");
        }

        public static final class ObjectWrapperProxy extends binder.BinderProxy implements ObjectWrapper {
            /**
             * The constructor is package-private, so code outside app.wrapper gets proxies only
             * through fromBinder.
             */
            ObjectWrapperProxy(IBinder binder) {
                super(binder, "com.google.android.gms.dynamic.IObjectWrapper");
            }
        }
        }
}
