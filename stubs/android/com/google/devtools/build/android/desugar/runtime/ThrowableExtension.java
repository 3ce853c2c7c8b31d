// Stand-in for the desugaring runtime class that ChatActivity names (no artifact serves it):
// just the one member it calls.
package com.google.devtools.build.android.desugar.runtime;

public final class ThrowableExtension {

    public static void printStackTrace(Throwable throwable) {
        throwable.printStackTrace();
    }
}
