/*
 * Turns content-change notifications into mute and unmute callbacks for the music stream. The
 * constructor records the current volume, and each onChange reads it again, calling the listener
 * and updating lastVolume only when the volume crosses zero. The constructor registers nothing, so
 * notifications only arrive once the observer is registered with a content resolver.
 */
package com.brirevo.core.vast;

import android.content.Context;
import android.database.ContentObserver;
import android.media.AudioManager;
import android.os.Handler;

public class VolumeObserver extends ContentObserver
{
	private static final String TAG = VolumeObserver.class.getName();
    private AudioManager audioManager;
    private VolumeListener listener = null;
    /**
     * Only updated on a zero crossing. For example, going from 5 to 3 leaves it at 5 with no
     * callback; then 0 calls onMuted and stores 0, and 4 calls onUnmuted.
     */
    private int lastVolume = 0;

	private Context context;

    public VolumeObserver(Context context, Handler handler, VolumeListener listener) {
        super(handler);
        this.listener = listener;
        this.context = context;

        audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        lastVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
    }

    /**
     * Reads the live volume, not lastVolume.
     */
    public boolean isMuted() {
    	return audioManager.getStreamVolume(AudioManager.STREAM_MUSIC) == 0;
    }
    public boolean deliverSelfNotifications() {
        return super.deliverSelfNotifications();
    }

    public void onChange(boolean selfChange)
    {
        super.onChange(selfChange);

        // Locks the context passed in, so the check runs one at a time with any other code that
        // locks the same object.
        synchronized (context) {
            try {
                int currentVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);

                if (lastVolume == 0 && currentVolume > 0) {
                    lastVolume = currentVolume;
                    if (listener != null) listener.onUnmuted();
                } else if (lastVolume > 0 && currentVolume == 0) {
                    lastVolume = currentVolume;
                    if (listener != null) listener.onMuted();
                }
            } catch (Exception ex){
                ex.printStackTrace();
            }
        }
    }
}
