/*
 * Answers package and permission questions for the calling process or a given uid by going through
 * the PackageManager, AppOpsManager and permission checks of one Context held for the object's
 * lifetime. Most methods pass straight through to PackageManager, and its exceptions and null
 * results reach the caller unchanged. isPackageOfUid checks that a uid owns a package, using
 * AppOps from KitKat on and a scan of the uid's package names before that. isCallerInstantApp
 * reads Binder.getCallingUid, sends a call from this same process to InstantAppDetector, and from
 * Oreo on asks PackageManager about any other caller by package name.
 */
package app.packages;

import android.annotation.TargetApi;
import android.app.AppOpsManager;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.PackageManager.NameNotFoundException;
import android.os.Binder;
import android.os.Build;

import platform.VersionCheck;

public class PackageQuery {
    private final Context context;
    
    public PackageQuery(Context ctxt) {
        this.context = ctxt;
    }
    
    /**
     * The result is PackageManager.PERMISSION_GRANTED if either the process making the current IPC
     * call or this process holds the permission.
     */
    public int checkPermission(String permission) {
        return context.checkCallingOrSelfPermission(permission);
    }
    
    // always requests signatures; the flag arguments are ignored
    public final PackageInfo getSignaturesInfo(String packageName, int 
    flags, int extraFlags) throws NameNotFoundException {
        return context.getPackageManager().getPackageInfo(packageName, 
        PackageManager.GET_SIGNATURES);
    }
      
     public ApplicationInfo getAppInfo(String packageName, int flags) throws NameNotFoundException {
        return context.getPackageManager().getApplicationInfo(packageName, flags);
    }
    
    /**
     * PackageManager returns null when no package runs under the uid, and several names when
     * packages share a uid, so callers must handle both cases.
     */
    public final String[] getPackageNames(int callingUid) {
        return context.getPackageManager().getPackagesForUid(callingUid);
    }
    
    
    public PackageInfo getPkgInfo(String packageName, int flags) throws NameNotFoundException {
        return context.getPackageManager().getPackageInfo(packageName, flags);
    }
    
    
    /**
     * TargetApi only quiets lint for the AppOps call; at run time the VersionCheck test below
     * decides which path runs.
     */
    @TargetApi(Build.VERSION_CODES.KITKAT)
    public final boolean isPackageOfUid(int callingUid, String packageName) {
        if (VersionCheck.isAtLeastKitKat()) {
            AppOpsManager appOps = (AppOpsManager) context.getSystemService(Context.APP_OPS_SERVICE);

            try {
                // checkPackage throws SecurityException when the package does not belong to the
                // uid, so reaching the return means it belongs.
                appOps.checkPackage(callingUid, packageName);
                return true;
            } catch (SecurityException e) {
                return false;
            }
        }

        // Before KitKat, membership is a linear scan of the uid's package names, and a null name
        // or a null list counts as no match.
        String[] packageNames = context.getPackageManager().getPackagesForUid(callingUid);
        if ((packageName != null) && (packageNames != null)) {
            int size = packageNames.length;
            for (int i = 0; i < size; i++) {
                if (packageName.equals(packageNames[i])) {
                    return true;
                }
            }
        }
        return false;
    }
    
    
    
    public boolean isCallerInstantApp() {
        // Outside a binder transaction getCallingUid returns this process's own uid, so plain
        // local calls also take this branch.
        if (Binder.getCallingUid() == android.os.Process.myUid()) {
            // The caller is this process, so check our own context
            return InstantAppDetector.isInstantApp(context);
            }
        if (VersionCheck.isAtLeastOreo()) {
            String callerPackageName = context.getPackageManager().getNameForUid(Binder.getCallingUid());
            
            // If the name is null, or the device is older than Oreo, a caller from another process
            // falls through and is reported as not an instant app.
            if (callerPackageName != null) {
                //  Ask the package manager if it is an instant app
                return context.getPackageManager().isInstantApp(callerPackageName);
                }
            }
        // Unable to get the package name, assume we are not an instant app
        return false;
        }
      
}
