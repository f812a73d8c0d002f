// Stand-in for fingerprintjs-android (com.fingerprintjs.android:fingerprint), which no registry
// serves; written for this build.
package com.fingerprintjs.android.fingerprint;

import android.content.Context;

public final class FingerprinterFactory {
    private FingerprinterFactory() {
    }

    public static Fingerprinter getInstance(Context context, Configuration configuration) {
        return new Fingerprinter(context.getApplicationContext(), configuration);
    }
}
