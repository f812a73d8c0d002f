// Stand-in for fingerprintjs-android (com.fingerprintjs.android:fingerprint), which no registry
// serves; written for this build.
package com.fingerprintjs.android.fingerprint;

public class FingerprintResult {
    private final String fingerprint;

    FingerprintResult(String fingerprint) {
        this.fingerprint = fingerprint;
    }

    public String getFingerprint() {
        return fingerprint;
    }
}
