/*
 * Subclasses pass their descriptor up; the constructor attaches it before any subclass field is
 * set, and asBinder returns this, so the stub is its own binder.
 */
package binder;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;

/**
 * Base of a local binder object: it registers itself under its interface descriptor, so that
 * queryLocalInterface in the same process returns it.
 */
public class BinderStub extends Binder implements IInterface {

    protected BinderStub(String descriptor) {
        attachInterface(this, descriptor);
    }

    @Override
    public IBinder asBinder() {
        return this;
    }
}
