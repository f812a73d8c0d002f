// Stand-in for fingerprintjs-android (com.fingerprintjs.android:fingerprint), which no registry
// serves; written for this build. The version of the fingerprint: a different version gives a
// different fingerprint for the same device.
package com.fingerprintjs.android.fingerprint;

public class Configuration {
    final int version;

    public Configuration(int version) {
        this.version = version;
    }
}
