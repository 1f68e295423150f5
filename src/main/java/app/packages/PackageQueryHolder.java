/*
 * Hands out one shared PackageQuery, built the first time it is asked for and returned on every
 * later call. The Context passed on those later calls is ignored, and synchronization ensures that
 * concurrent first calls build a single instance.
 */
package app.packages;

import android.content.Context;

public class PackageQueryHolder {
    private static PackageQueryHolder instance = new PackageQueryHolder();
    private PackageQuery packageQuery = null;
    
    public static PackageQuery getPackageQuery(Context ctxt) {
        return instance.createPackageQuery(ctxt);
    }
    
    private final synchronized PackageQuery createPackageQuery(Context ctxt) {
        if (this.packageQuery == null) {
            Context appContext;
            // The application context is used when there is one, so the shared instance does not
            // hold on to a shorter-lived Context such as an Activity.
            if (ctxt.getApplicationContext() != null) {
                appContext = ctxt.getApplicationContext();
            } else {
                appContext = ctxt;
            }
            this.packageQuery = new PackageQuery(appContext);
        }
        return this.packageQuery;
    }
        
    }
