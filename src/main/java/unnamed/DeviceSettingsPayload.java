/*
 * Carries one data-saver flag, with equality, hashing and the text form all based on that flag
 * alone.
 */
package unnamed;

public final class DeviceSettingsPayload {

    public static final DeviceSettingsPayloadCompanion Companion = new DeviceSettingsPayloadCompanion();
    public final boolean dataSaverEnabled;

    // Bit 0 of seen0 tells whether dataSaverEnabled was present.
    public DeviceSettingsPayload(int seen0, boolean dataSaverEnabled) {
        // Only bit 0 is tested; when it is clear the flag is false whatever value was passed, and
        // higher bits are ignored.
        if ((seen0 & 1) == 0) {
            this.dataSaverEnabled = false;
        } else {
            this.dataSaverEnabled = dataSaverEnabled;
        }
    }

    /**
     * Stores the flag as given, with no presence mask to check.
     */
    public DeviceSettingsPayload(boolean dataSaverEnabled) {
        this.dataSaverEnabled = dataSaverEnabled;
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof DeviceSettingsPayload)) {
            return false;
        }
        DeviceSettingsPayload otherDeviceSettingsPayload = (DeviceSettingsPayload) other;
        return this.dataSaverEnabled == otherDeviceSettingsPayload.dataSaverEnabled;
    }

    @Override
    public int hashCode() {
        return Boolean.hashCode(this.dataSaverEnabled);
    }

    @Override
    public String toString() {
        return "DeviceSettingsPayload(dataSaverEnabled=" + this.dataSaverEnabled + ")";
    }
}
