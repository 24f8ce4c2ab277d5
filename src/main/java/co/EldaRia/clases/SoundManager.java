/*
 * Wraps a SoundPool of up to 16 music-stream voices. load registers a sound resource and returns
 * the pool's id, and play starts that id once at full volume and normal rate.
 */
package co.EldaRia.clases;

import android.content.Context;
import android.media.AudioManager;
import android.media.SoundPool;

public class SoundManager {
	private float rate 			= 1.0f;
    private float leftVolume    = 1.0f;
    private float rightVolume 	= 1.0f;
	private Context pContext;
	private SoundPool sndPool 	= new SoundPool(16, AudioManager.STREAM_MUSIC,100);

	public SoundManager(Context context) {
		pContext = context;
	}

	public int load(int soundId) {
		return sndPool.load(pContext, soundId, 1);
	}

	/**
	 * Takes the id returned by load; loop 0 plays the sound once.
	 */
	public void play(int soundId) {
		sndPool.play(soundId, leftVolume, rightVolume, 1, 0, rate);	
	}
}
