package app.packages;

import android.content.Context;

import platform.VersionCheck;

/**
 * Caches the instant-app result per application context. The method is synchronized so both cache
 * fields change together.
 */
public class InstantAppDetector {
    private static Boolean cachedInstantApp;
    private static Context cachedContext;
    
    public static synchronized boolean isInstantApp(Context context) {
        Context appContext = context.getApplicationContext();
        
        // Check if we have a cached value
        if ((cachedContext != null) && (cachedInstantApp != null) && (cachedContext == appContext)) { return cachedInstantApp; }
        cachedInstantApp = null;
        
        // Context has changed so check if it's an instant app
        if (VersionCheck.isAtLeastOreo()) {
            // This will return true if running as an Instant App
            cachedInstantApp = appContext.getPackageManager().isInstantApp();
            
        } else {
            // Pre Oreo check for instant app runtime. Try to load the runtime
            // class and return true if found.
            try {
                // Before Oreo, the result depends on whether this class loader can find the
                // runtime class. Only ClassNotFoundException is treated as false.
                context.getClassLoader().loadClass("com.google.android.instantapps.supervisor.InstantAppsRuntime");
                cachedInstantApp = true;
                
            }catch (ClassNotFoundException e) {
            cachedInstantApp = false;
        }
    
        }
        
        cachedContext = appContext;
        return cachedInstantApp;
    }
 
     
}
