/*
 * Hands out the one shared DeviceSettingsPayloadSerializer, so every caller serializes device
 * settings through the same object.
 */
package unnamed;

import kotlinx.serialization.KSerializer;

/**
 * DeviceSettingsPayload's companion: its serializer (device_settings.json).
 */
public final class DeviceSettingsPayloadCompanion {
    public final KSerializer<DeviceSettingsPayload> serializer() {
        return DeviceSettingsPayloadSerializer.INSTANCE;
    }
}
