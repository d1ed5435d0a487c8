/*
 * Answers every Build.VERSION.SDK_INT probe outside the sandbox with the fixed level 35; no other
 * Build field exists here.
 */
package android.os;

/**
 * Test-run shim. rx 1.x probes {@code android.os.Build$VERSION} through the system class loader, where android-all's
 * own class cannot initialise outside Robolectric's sandbox; this class answers there. The sandbox loads the real one.
 */
public class Build {
    public static class VERSION {
        public static final int SDK_INT = 35;
    }
}
