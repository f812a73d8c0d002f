// Stand-in for fingerprintjs-android (com.fingerprintjs.android:fingerprint), which no registry
// serves; written for this build.
package com.fingerprintjs.android.fingerprint;

public class DeviceIdResult {
    private final String deviceId;

    DeviceIdResult(String deviceId) {
        this.deviceId = deviceId;
    }

    public String getDeviceId() {
        return deviceId;
    }
}
