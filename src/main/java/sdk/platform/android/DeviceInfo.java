package sdk.platform.android;

/**
 * The record stored for a device under "users" in the Realtime Database.
 */
public class DeviceInfo {
    public String token;
    public String deviceName;
    public Boolean isActive;

    public DeviceInfo() {
    }

    public DeviceInfo(String token, String deviceName, Boolean isActive) {
        this.token = token;
        this.deviceName = deviceName;
        this.isActive = isActive;
    }

    @Override
    public String toString() {
        return "DeviceInfo{token=" + token + ", deviceName=" + deviceName + ", isActive=" + isActive + "}";
    }
}
