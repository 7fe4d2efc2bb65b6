/*
 * Keeps the preview sound and the saved music volume in static fields shared by the whole process.
 * saveVolume records the current STREAM_MUSIC index once and marks it with code 4; after that,
 * setVolume can change the stream freely.
 */
package sound;

import android.content.Context;
import android.media.AudioManager;
import android.media.SoundPool;

/**
 * The settings page's preview sound and the saved music volume. volumeState uses the codes of
 * AppUtils.brightnessState: -1 nothing saved, 4 saved and overridden, 5 restored, 3 busy.
 */
public final class SoundHolder {
    public static SoundPool soundPool = null;
    public static int soundId = 0;
    public static int volumeState = -1;
    /**
     * The saved STREAM_MUSIC index; -1 while nothing is saved.
     */
    public static int originalVolume = -1;

    /**
     * Saves the music volume once; later calls keep it until it is restored.
     */
    public static void saveVolume(Context context) {
        // Skipping the save when the state is already 4 keeps the first value; a second save after
        // setVolume would store the overridden volume instead.
        if (volumeState != 4) {
            AudioManager audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
            originalVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
            volumeState = 4;
        }
    }

    /**
     * Sets the music volume, capped at the stream maximum.
     */
    public static void setVolume(Context context, int volume) {
        AudioManager audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        // For example, 20 on a stream whose maximum is 15 sets 15; flags 0 changes the volume
        // without showing the system volume UI.
        audioManager.setStreamVolume(AudioManager.STREAM_MUSIC,
                Math.min(volume, audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC)), 0);
    }
}
