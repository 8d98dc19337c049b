/*
 * Drives the audio side of a call: output routing, reactions to audio focus, microphone capture
 * with encoding, and playback. updateRoute publishes the chosen route and applies it to the device
 * only while active. onFocusLost and onFocusGained flip the interrupted state and wake threads
 * waiting on stateChanged. startCapture builds the recorder, effects, optional native echo
 * canceller and encoder, then hands them to a capture thread, and stopCapture tears that down.
 * writePlayback feeds each played buffer to the same echo canceller, which echoLock guards against
 * being swapped mid-use.
 */
package unnamed;

import android.media.AudioAttributes;
import android.media.AudioDeviceInfo;
import android.media.AudioFocusRequest;
import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioRecord;
import android.media.AudioTrack;
import android.media.audiofx.AcousticEchoCanceler;
import android.media.audiofx.AudioEffect;
import android.media.audiofx.NoiseSuppressor;
import android.os.Build;

import java.util.Set;
import java.util.concurrent.atomic.AtomicLong;
import java.util.concurrent.locks.Condition;
import java.util.concurrent.locks.ReentrantLock;

import org.miledex.android.call.CallService;
import org.miledex.android.engine.call.QlCallNative;

import kotlin.collections.SetsKt;
import kotlinx.coroutines.flow.FlowKt;
import kotlinx.coroutines.flow.MutableStateFlow;
import kotlinx.coroutines.flow.StateFlow;
import kotlinx.coroutines.flow.StateFlowKt;

public final class CallAudio {
   // Wired headset, wired headphones and USB headset device types.
   public static final Set HEADSET_TYPES = kotlin.collections.SetsKt.setOf(new Integer[]{3, 4, 22});
   /**
    * Gates route changes, focus handling and capture; read from several threads, hence volatile.
    */
   public volatile boolean active;
   /**
    * Set under captureLock before recording starts and cleared by stopCapture or a failed start.
    */
   public volatile boolean capturing;
   public boolean started;
   public Thread playbackThread;
   public Thread captureThread;
   public AudioTrack track;
   public AudioRecord record;
   public NativeHandle decoder;
   public NativeHandle echoCanceller;
   public AudioFocusRequest focusRequest;
   public FrameSink frameSink;
   public volatile boolean frameArrived;
   public final CallApiClient calls;
   public final AudioManager audioManager;
   public final Object routeLock;
   public final Object captureLock;
   public final Object echoLock;
   public final ReentrantLock lock;
   public final Condition stateChanged;
   /**
    * Counts only samples the track accepted; error results from write are never added.
    */
   public final AtomicLong samplesWritten;
   public final MutableStateFlow mutableStatus;
   public final StateFlow status;
   public final MutableStateFlow mutableRoute;
   public final StateFlow route;
   public final MutableStateFlow mutableInterrupted;
   public final StateFlow interrupted;
   /**
    * Starts true, so with no headset the route defaults to SPEAKER rather than EARPIECE.
    */
   public volatile boolean speakerPreferred;
   public final AudioAttributes attributes;
   public final CallFocusListener focusListener;

   public CallAudio(CallService service, CallApiClient calls) {
      this.calls = calls;
      audioManager = service.getApplicationContext().getSystemService(AudioManager.class);
      this.routeLock = new Object();
      captureLock = new Object();
      echoLock = new Object();
      lock = new ReentrantLock();
      stateChanged = lock.newCondition();
      samplesWritten = new AtomicLong(0L);
      mutableStatus = StateFlowKt.MutableStateFlow(SetsKt.emptySet());
      status = FlowKt.asStateFlow(mutableStatus);
      mutableRoute = StateFlowKt.MutableStateFlow(AudioRoute.SPEAKER);
      route = FlowKt.asStateFlow(mutableRoute);
      mutableInterrupted = StateFlowKt.MutableStateFlow(Boolean.FALSE);
      interrupted = FlowKt.asStateFlow(mutableInterrupted);
      speakerPreferred = true;
      // Voice-communication usage with speech content, reused for every focus request.
      attributes = new AudioAttributes.Builder().setUsage(2).setContentType(1).build();
      focusListener = new CallFocusListener(this);
   }

   /**
    * Below API 31 it always returns null, since the communication-device list is unavailable.
    * Otherwise it returns the first available device matching the route's ordinal, or null if none
    * matches.
    */
   public static AudioDeviceInfo findCommunicationDevice(AudioManager manager, AudioRoute audioRoute) {
      int sdk = Build.VERSION.SDK_INT;
      Object found = null;
      if (sdk < 31) {
         return null;
      }

      Iterable availableCommunicationDevices = manager.getAvailableCommunicationDevices();
      int ordinal = audioRoute.ordinal();
      if (ordinal != 0) {
         if (ordinal != 1) {
            if (ordinal != 2) {
               ErrorUtils.noBranch(audioRoute);
               throw null;
            }

            // Headset-type matching uses the same set as updateRoute, so any wired or USB headset
            // qualifies.
            for (Object device : availableCommunicationDevices) {
               Integer type = ((AudioDeviceInfo)device).getType();
               if (HEADSET_TYPES.contains(type)) {
                  found = device;
                  break;
               }
            }

            return (AudioDeviceInfo)found;
         }

         // Ordinal 1 takes the built-in earpiece type and ordinal 0 the built-in speaker type.
         for (Object device : availableCommunicationDevices) {
            if (((AudioDeviceInfo)device).getType() == 1) {
               found = device;
               break;
            }
         }

         return (AudioDeviceInfo)found;
      }

      for (Object device : availableCommunicationDevices) {
         if (((AudioDeviceInfo)device).getType() == 2) {
            found = device;
            break;
         }
      }

      return (AudioDeviceInfo)found;
   }

   public final void updateRoute(boolean force) {
      synchronized(this.routeLock) {
         // Unless forced, the route is left alone while PhoneState.activeCall is set.
         if (!force && PhoneState.activeCall != null) {
            return;
         }

         AudioManager manager = this.audioManager;
         boolean headset = false;
         if (manager != null) {
            // Only output devices are scanned, and any headset among them overrides
            // speakerPreferred.
            AudioDeviceInfo[] devices = manager.getDevices(2);
            for (AudioDeviceInfo info : devices) {
               if (HEADSET_TYPES.contains(info.getType())) {
                  headset = true;
                  break;
               }
            }
         }

         boolean speaker = this.speakerPreferred;
         AudioRoute audioRoute;
         if (headset) {
            audioRoute = AudioRoute.HEADSET;
         } else if (speaker) {
            audioRoute = AudioRoute.SPEAKER;
         } else {
            audioRoute = AudioRoute.EARPIECE;
         }

         // The route is published even when inactive, so observers see it before audio starts.
         this.mutableRoute.setValue(audioRoute);
         if (active && manager != null) {
            if (Build.VERSION.SDK_INT >= 31) {
               AudioDeviceInfo info = findCommunicationDevice(manager, audioRoute);
               // With no matching device on API 31 and later, the current communication device is
               // kept.
               if (info != null) {
                  AudioDevices.setCommunicationDevice(manager, info);
               }
            } else {
               manager.setSpeakerphoneOn(audioRoute == AudioRoute.SPEAKER);
            }
         }
      }
   }

   public final void onFocusLost() {
      // Focus changes before the call is active are ignored.
      if (!active) {
         return;
      }

      // Marking interrupted first makes startCapture refuse to restart capture until focus
      // returns.
      mutableInterrupted.setValue(Boolean.TRUE);
      calls.setAudioActive(false);
      stopCapture();
      ReentrantLock lock = this.lock;
      lock.lock();

      try {
         // Signalling under the lock wakes any thread waiting for the interrupted state to change.
         stateChanged.signalAll();
      } finally {
         lock.unlock();
      }
   }

   public final void onFocusGained() {
      if (active) {
         // With an active phone call present, focus is not re-requested; the flag is just cleared.
         if (PhoneState.activeCall != null) {
            mutableInterrupted.setValue(Boolean.FALSE);
            ReentrantLock lock = this.lock;
            lock.lock();

            try {
               stateChanged.signalAll();
            } finally {
               lock.unlock();
            }

            return;
         }

         // The request is built once and reused, so later requests and abandonment share one
         // object.
         AudioFocusRequest request = this.focusRequest;
         if (request == null) {
            request = new AudioFocusRequest.Builder(1).setAudioAttributes(attributes).setOnAudioFocusChangeListener(focusListener).build();
            this.focusRequest = request;
         }

         AudioManager manager = this.audioManager;
         // A null manager counts as denied, and a denied request leaves the call interrupted.
         if ((manager != null ? manager.requestAudioFocus(request) : 0) == 1) {
            mutableInterrupted.setValue(Boolean.FALSE);
            ReentrantLock lock = this.lock;
            lock.lock();

            try {
               stateChanged.signalAll();
            } finally {
               lock.unlock();
            }
         }
      }
   }

   public final void startCapture(EncoderConfig config) {
      synchronized(captureLock) {
         Object state = this.calls.getState().getValue();
         ActiveCallState call;
         if (state instanceof ActiveCallState) {
            call = (ActiveCallState)state;
         } else {
            call = null;
         }

         // Capture starts only for an active, unmuted call with focus held and no capture running;
         // otherwise the call returns silently.
         if (call != null && this.active && !this.capturing && !(Boolean)mutableInterrupted.getValue() && !call.muted) {
            int minBufferSize = AudioRecord.getMinBufferSize(16000, 16, 2);
            // A negative minimum, which signals an error, becomes 0, and the floor is 2560 bytes:
            // a minimum of 1280 gives 2560, a minimum of 3840 keeps 3840.
            int bufferSize = Math.max(minBufferSize < 0 ? 0 : minBufferSize, 2560);
            AudioFormat format = new AudioFormat.Builder().setSampleRate(16000).setEncoding(2).setChannelMask(16).build();
            AudioRecord record = new AudioRecord.Builder().setAudioSource(7).setAudioFormat(format).setBufferSizeInBytes(bufferSize).build();
            if (record.getState() != 1) {
               record.release();
               throw new IllegalStateException("AudioRecord failed to initialize");
            }

            // The platform effects are turned off when the native AECM is used instead.
            boolean useAecm = Checks.areEqual(config.echoMode, "aecm");
            AudioEffect echoEffect;
            if (AcousticEchoCanceler.isAvailable() && (echoEffect = AcousticEchoCanceler.create(record.getAudioSessionId())) != null) {
               echoEffect.setEnabled(!useAecm);
            } else {
               echoEffect = null;
            }

            AudioEffect noiseEffect;
            if (NoiseSuppressor.isAvailable() && (noiseEffect = NoiseSuppressor.create(record.getAudioSessionId())) != null) {
               noiseEffect.setEnabled(!useAecm);
            } else {
               noiseEffect = null;
            }

            NativeHandle aecm;
            if (useAecm) {
               aecm = new NativeHandle((byte)1);
               long aecCreate = QlCallNative.INSTANCE.aecCreate(3);
               if (aecCreate == 0L) {
                  releaseCapture(record, echoEffect, noiseEffect);
                  throw new IllegalStateException("Failed to create AECM");
               }

               aecm.handle = aecCreate;
            } else {
               aecm = null;
            }

            int bitrate = config.bitrate;
            int complexity = config.complexity;
            NativeHandle encoder = new NativeHandle((byte)2);
            long encoderCreate = QlCallNative.INSTANCE.encoderCreate(bitrate, complexity);
            if (encoderCreate == 0L) {
               if (aecm != null) {
                  aecm.close();
               }

               releaseCapture(record, echoEffect, noiseEffect);
               throw new IllegalStateException("Failed to create Opus encoder");
            }

            encoder.handle = encoderCreate;
            int packetSize = config.packetSize;
            Packetizer packetizer = new Packetizer(packetSize);
            // The previous canceller is closed inside echoLock, so writePlayback never uses a
            // closed handle mid-swap.
            synchronized(this.echoLock) {
               NativeHandle previous = this.echoCanceller;
               if (previous != null) {
                  previous.close();
               }

               this.echoCanceller = aecm;
            }

            this.record = record;
            // Published before startRecording, so stopCapture can see and stop this recorder.
            this.capturing = true;

            try {
               record.startRecording();
            } catch (Throwable e) {
               this.capturing = false;
               this.record = null;
               synchronized(this.echoLock) {
                  NativeHandle previous = this.echoCanceller;
                  if (previous != null) {
                     previous.close();
                  }

                  this.echoCanceller = null;
               }

               encoder.close();
               if (echoEffect != null) {
                  echoEffect.release();
               }

               if (noiseEffect != null) {
                  noiseEffect.release();
               }

               record.release();
               throw e;
            }

            // The capture thread takes ownership of the encoder, packetizer and effects from here.
            CallAudioRunnable capture = new CallAudioRunnable(this, record, config, encoder, packetizer, echoEffect, noiseEffect, (byte)0);
            (captureThread = new Thread(capture, "ql-call-capture")).start();
         }
      }
   }

   private static void releaseCapture(AudioRecord record, AudioEffect echoEffect, AudioEffect noiseEffect) {
      if (echoEffect != null) {
         echoEffect.release();
      }

      if (noiseEffect != null) {
         noiseEffect.release();
      }

      record.release();
   }

   public final void stopCapture() {
      Thread thread;
      AudioRecord record;
      synchronized(captureLock) {
         // Nothing to stop when neither a flag nor a thread remains.
         if (!capturing && this.captureThread == null) {
            return;
         }

         // Fields are cleared under the lock but the recorder is stopped outside it, so
         // startCapture is not held up by stop or join.
         capturing = false;
         thread = this.captureThread;
         this.captureThread = null;
         record = this.record;
         this.record = null;
      }

      try {
         // Stops only a recorder in the recording state, so an idle one is not touched.
         if (record != null && record.getRecordingState() == 3) {
            record.stop();
         }
      } catch (IllegalStateException e) {
         // The recorder was already stopped or released.
      }

      if (thread != null) {
         thread.interrupt();

         try {
            // Waits at most two seconds for the capture thread to finish after the interrupt.
            thread.join(2000L);
         } catch (InterruptedException e) {
            // Give up waiting for the capture thread.
         }
      }
   }

   public final void writePlayback(AudioTrack track, short[] samples, boolean playing) {
      // Writes are skipped entirely unless the track is initialized.
      if (track.getState() == 1) {
         if (!playing) {
            // Starts the track on the first write when the caller reports it is not yet playing.
            track.play();
         }

         synchronized(echoLock) {
            NativeHandle canceller = this.echoCanceller;
            if (canceller != null) {
               // Feed the played audio to the echo canceller as two 160-sample frames.
               QlCallNative callNative = QlCallNative.INSTANCE;
               long handle = canceller.handle;
               // The handle is rechecked before each native call and an exception is thrown once
               // it is zero.
               if (handle == 0L) {
                  throw new IllegalStateException("CallEchoCanceller is closed");
               }

               callNative.aecFarend(handle, samples, 0);
               long nextHandle = canceller.handle;
               if (nextHandle == 0L) {
                  throw new IllegalStateException("CallEchoCanceller is closed");
               }

               callNative.aecFarend(nextHandle, samples, 160);
            }
         }

         // Written in blocking mode, so the call waits until the track accepts the samples.
         int written = track.write(samples, 0, samples.length, 0);
         if (written > 0) {
            samplesWritten.addAndGet(written);
         }
      }
   }
}
