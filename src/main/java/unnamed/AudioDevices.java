/*
 * Static wrappers over Android audio APIs that route communication audio to a chosen device and
 * create a Context-bound MediaRecorder; both calls need API level 31.
 */
package unnamed;

import android.content.Context;
import android.media.AudioDeviceInfo;
import android.media.AudioManager;
import android.media.MediaRecorder;

public abstract class AudioDevices {
    public static void setCommunicationDevice(AudioManager audioManager, AudioDeviceInfo deviceInfo) {
        audioManager.setCommunicationDevice(deviceInfo);
    }

    public static MediaRecorder createMediaRecorder(Context context) {
        return new MediaRecorder(context);
    }
}
