/*
 * Robolectric tests of two library helpers. The first builds a PackageQuery through
 * PackageQueryHolder and checks its answers about this app. It then checks its answers about a
 * second app installed through the shadow package manager, and shows that isCallerInstantApp
 * follows the binder calling uid. The second test shows how ObjectWrapperStub.fromBinder turns
 * null, a local stub and a foreign binder into null, the stub itself and a proxy.
 */
package app;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.ContextWrapper;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Binder;
import android.os.Process;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBinder;
import org.robolectric.shadows.ShadowPackageManager;

import app.packages.InstantAppDetector;
import app.packages.PackageQuery;
import app.packages.PackageQueryHolder;
import app.wrapper.ObjectWrapper;

/** The library packages inside the app: app.packages over platform.VersionCheck, app.wrapper over binder. */
@RunWith(RobolectricTestRunner.class)
public class LibraryTest {

    private static final int OTHER_UID = 12345;
    private static final String OTHER = "com.example.other";

    @Test
    public void packageQueryAnswersForThisAppAndForCallers() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        String self = app.getPackageName();
        // The holder builds one PackageQuery on the application context and keeps it.
        PackageQuery query = PackageQueryHolder.getPackageQuery(new ContextWrapper(app));
        // The same instance comes back for a wrapper and for the application itself, so the holder
        // keeps one query, not one per context.
        assertSame(query, PackageQueryHolder.getPackageQuery(app));

        // Only INTERNET is granted, so CAMERA must come back denied.
        shadowOf(app).grantPermissions(Manifest.permission.INTERNET);
        assertEquals(PackageManager.PERMISSION_GRANTED, query.checkPermission(Manifest.permission.INTERNET));
        assertEquals(PackageManager.PERMISSION_DENIED, query.checkPermission(Manifest.permission.CAMERA));
        assertEquals(self, query.getSignaturesInfo(self, 0, 0).packageName);
        assertEquals(self, query.getPkgInfo(self, 0).packageName);
        assertEquals(self, query.getAppInfo(self, 0).packageName);

        // Another app: an instant app under its own uid.
        ShadowPackageManager pm = shadowOf(app.getPackageManager());
        PackageInfo other = new PackageInfo();
        other.packageName = OTHER;
        other.applicationInfo = new ApplicationInfo();
        other.applicationInfo.packageName = OTHER;
        other.applicationInfo.uid = OTHER_UID;
        // The instant-app bit in privateFlags is what makes the later caller check for OTHER_UID
        // come back true.
        other.applicationInfo.privateFlags |= 1 << 7; // ApplicationInfo.PRIVATE_FLAG_INSTANT
        pm.installPackage(other);
        // Maps OTHER_UID to the package both ways a uid lookup can go: its package list and its
        // name.
        pm.setPackagesForUid(OTHER_UID, OTHER);
        pm.setNameForUid(OTHER_UID, OTHER);
        assertArrayEquals(new String[] {OTHER}, query.getPackageNames(OTHER_UID));
        assertTrue(query.isPackageOfUid(OTHER_UID, OTHER));
        assertFalse(query.isPackageOfUid(Process.myUid(), OTHER));

        // A call of this process asks about this app (not an instant app); a call from the other
        // app's process asks about that app.
        assertFalse(query.isCallerInstantApp());
        assertFalse(InstantAppDetector.isInstantApp(app));
        ShadowBinder.setCallingUid(OTHER_UID);
        assertTrue(query.isCallerInstantApp());
        // getCallingUid now returns 12345, so this sets 12346, a uid with no registered name, and
        // the query answers false.
        ShadowBinder.setCallingUid(Binder.getCallingUid() + 1); // a uid with no package name
        assertFalse(query.isCallerInstantApp());
    }

    @Test
    public void objectWrapperFromBinderGivesNullTheLocalObjectOrAProxy() {
        assertNull(ObjectWrapper.ObjectWrapperStub.fromBinder(null));

        // In the same process the registered object itself comes back.
        ObjectWrapper.ObjectWrapperStub local = new ObjectWrapper.ObjectWrapperStub();
        // The stub attached itself under its descriptor, so fromBinder finds it in-process and
        // makes no proxy; asBinder gives the same object.
        assertSame(local, ObjectWrapper.ObjectWrapperStub.fromBinder(local));
        assertSame(local, local.asBinder());

        // A binder with no local interface (as from another process) gets a proxy over it.
        Binder remote = new Binder();
        // A plain Binder has no interface attached, so fromBinder wraps it in a proxy whose
        // asBinder is that binder.
        ObjectWrapper proxy = ObjectWrapper.ObjectWrapperStub.fromBinder(remote);
        assertTrue(proxy instanceof ObjectWrapper.ObjectWrapperStub.ObjectWrapperProxy);
        assertSame(remote, proxy.asBinder());
        // The proxy carries the descriptor string that the stub side uses.
        assertEquals("com.google.android.gms.dynamic.IObjectWrapper",
                ((binder.BinderProxy) proxy).getInterfaceDescriptor());
    }
}
