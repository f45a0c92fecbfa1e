// Stand-in for com.facebook.soloader.SoLoader (SoLoader 0.6.0, as Fresco 1.13 calls it): the real init builds its
// library sources from ApplicationInfo.nativeLibraryDir, which is null under Robolectric, so Fresco.initialize threw.
// Here init only keeps the context, and loadLibrary asks the JVM's own loader, failing as the real one does when the
// library is not there.
package com.facebook.soloader;

import android.content.Context;

import java.io.IOException;
import java.util.HashSet;
import java.util.Set;

public class SoLoader {

    private static final Set<String> sLoadedLibraries = new HashSet<>();
    private static Context sContext;

    public static void init(Context context, int flags) throws IOException {
        sContext = context;
    }

    /** Loads lib<shortName>.so once; throws UnsatisfiedLinkError when it cannot be found. */
    public static synchronized boolean loadLibrary(String shortName) {
        if (sLoadedLibraries.contains(shortName)) {
            return false;
        }
        System.loadLibrary(shortName);
        sLoadedLibraries.add(shortName);
        return true;
    }
}
