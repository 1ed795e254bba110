package com.dorreza.indio;

import android.content.Context;
import android.media.AudioManager;
import android.media.SoundPool;

import java.util.HashMap;

/**
 * SoundManager for playing sound effects in the game.<br/>
 * Singleton implementation.
 */
public final class SoundManager  {
	/** The Android context. */
	private static Context context = null;
	/** We need a SoundPool reference to handle the sounds. */
	private static SoundPool soundPool;
	/** The statically held manager singleton. */
	private static SoundManager instance = null;
	/** Map for configured sounds. */
	private static HashMap soundIds;
	/** The system audio manager for getting some info. */
	private static AudioManager audioManager;
	/** Playback is allowed once the singleton has been created. */
	private static boolean enabled;


	/**
	 * Reports only whether getInstance has run since the last release; it says nothing about
	 * whether init or loadSounds have run.
	 */
	public static boolean isActive() {
		return instance != null;
	}

	/**
	 * Private constructor.
	 */
	private SoundManager() {
		super();
		enabled = true;

	}
	/**
	 * Get the current instance.
	 * @return SoundManager
	 */
	public static synchronized SoundManager getInstance() {
		if (instance == null) {
			instance = new SoundManager();
		}
		return instance;
	}

	/**
	 * Public initializer. Must be called before calling loadSounds() !
	 * @param ctx Context
	 */
	public static void init(final Context ctx) {
		context = ctx;
		// At most four streams play at once.
		soundPool = new SoundPool(4, AudioManager.STREAM_MUSIC, 0);
		soundIds = new HashMap();
		audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
	}

	/**
	 * Loading my sounds from resources, keyed 1 to 12, all with priority 1.
	 */
	public static void loadSounds() {
		// Returns without loading if init has not run. SoundPool loads asynchronously, so a key
		// played before its sample finishes loading stays silent.
		if (soundPool == null || soundIds == null) return;
		
		soundIds.put(1, soundPool.load(context, R.raw.card01, 1));
		soundIds.put(2, soundPool.load(context, R.raw.card02, 1));
		soundIds.put(3, soundPool.load(context, R.raw.card03, 1));
		soundIds.put(4, soundPool.load(context, R.raw.card04, 1));
		soundIds.put(5, soundPool.load(context, R.raw.change01, 1));
		soundIds.put(6, soundPool.load(context, R.raw.throw01, 1));
		soundIds.put(7, soundPool.load(context, R.raw.throw02, 1));
		soundIds.put(8, soundPool.load(context, R.raw.throw03, 1));
		soundIds.put(9, soundPool.load(context, R.raw.throw04, 1));
		soundIds.put(10, soundPool.load(context, R.raw.tick, 1));	
		soundIds.put(11, soundPool.load(context, R.raw.chat, 1));
		soundIds.put(12, soundPool.load(context, R.raw.bell, 1));
	}
	/**
	 * Play the sound registered under the given key (see loadSounds())
	 */
	public static void playSound(final int soundId) {
	    // After release the pool is null, so playing does nothing until init runs again.
	    if (soundPool == null || soundIds == null || !enabled) return;

	    // Follows the media volume: for example, level 5 of a maximum of 15 gives 0.33 on both
	    // channels.
	    float volume = ((float)audioManager.getStreamVolume(AudioManager.STREAM_MUSIC))
	                               / audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
	    // The key must be one registered in loadSounds. A rate of 0.8 plays the sample slower and
	    // lower than recorded.
	    soundPool.play(((Integer)soundIds.get(soundId)).intValue(), volume, volume, 1, 0, 0.8f);
	}

	/** Free resources */
	public static void release() {
		// Does nothing unless init has run.
		if (soundPool != null && soundIds != null) {
			soundPool.release();
			soundPool = null;
			soundIds.clear();
			instance = null;
		}
	}

}
