/*
 * Plays short effects through Android SoundPool when native OpenSL is not available. Four static
 * pools are created when the class loads, and each resource is routed to one by the prefix of its
 * entry name. Sound ids are cached by resource id in loadedSounds and shared by all players, so
 * each sound is loaded into its pool only once, whichever source it came from. play starts a
 * stream whose priority is one lower than the previous play's, and pause and stop both end that
 * stream.
 */
package com.hg.gunsandglory2.sound;

import android.content.res.Resources;
import android.media.AudioManager;
import android.media.SoundPool;
import android.util.Log;

import com.hg.android.CoreGraphics.ResHandler;

import java.util.HashMap;

class AudioPlayerWithSoundPool extends AudioPlayer {
	private SoundPool soundPool;
	private int streamId;
	
	// global priority counter, decremented on every play
	private static int soundPoolPriority = Integer.MAX_VALUE;
	
	private enum SoundPoolId { None, Shooting, Speech, Explosion, Generic, Movement }	
	
	private static HashMap<SoundPoolId, SoundPool> loadedSoundPools
		= new HashMap<SoundPoolId, SoundPool>();
	private static HashMap<Integer, Integer> loadedSounds
		= new HashMap<Integer, Integer>();
	
	private int soundId;
	
	static {
		// Every pool plays on the music stream; the first argument caps the simultaneous streams
		// in that pool.
		loadedSoundPools.put(SoundPoolId.Speech, new SoundPool(4, AudioManager.STREAM_MUSIC, 0));
		loadedSoundPools.put(SoundPoolId.Shooting, new SoundPool(5, AudioManager.STREAM_MUSIC, 0));
		loadedSoundPools.put(SoundPoolId.Explosion, new SoundPool(2, AudioManager.STREAM_MUSIC, 0));
		loadedSoundPools.put(SoundPoolId.Generic, new SoundPool(4, AudioManager.STREAM_MUSIC, 0));		
	}

	@Override
	void init(SoundType soundType, int resourceId) {
		this.soundType = soundType;
		playerType = PlayerType.SoundPool;
		this.resourceId = resourceId;
		volumeLeft = 1.0f;
		volumeRight = 1.0f;
		streamId = 0;		
		
		// resourceId must be set before this call, because the file and URL loaders key the cache
		// and the pool choice on the field rather than on their argument.
		if (!loadSoundResource(resourceId) || soundPool == null) {
			Log.e("AudioPlayer", "Could not load AudioPlayer for resource: " + resourceId);
		}		
		calculateVolume();
	}
	
	@Override
	boolean loadFromResourceId(int resId) {
		boolean success = false;
		
		Integer soundHash = loadedSounds.get(resId);
		SoundPool pool = searchSoundPool(resId);
		if (pool == null) {
			Log.e("AudioPlayer", "Cannot find soundpool for " + Integer.toHexString(resId));
		} else {
			soundId = 0;
			if (soundHash == null) {
				// SoundPool loads asynchronously; a nonzero id means the load was accepted, and it
				// is cached right away.
				soundId = pool.load(ResHandler.getContext(), resId, 1);
				loadedSounds.put(resId, soundId);
			} else {
				soundId = soundHash;
			}
			soundPool = pool;
			success = soundId != 0 ? true : false;
		}
		return success;
	}
	
	@Override
	boolean loadFromLocalFileSystem(String filePath) {
		boolean success = false;
		
		// Cached under the resource id rather than the file path, so an override loaded once
		// serves every later player of the same resource.
		Integer soundHash = loadedSounds.get(resourceId);
		SoundPool pool = searchSoundPool(resourceId);
		if (pool == null) {
			Log.e("AudioPlayer", "Cannot find soundpool for " + Integer.toHexString(resourceId));
		} else {
			soundId = 0;
			if (soundHash == null) {
				soundId = pool.load(filePath, 1);
				loadedSounds.put(resourceId, soundId);
			} else {
				soundId = soundHash;
			}
			soundPool = pool;
			success = soundId != 0 ? true : false;
		}
		return success;
	}
	
	@Override
	boolean loadFromUrl(String urlString) {
		boolean success = false;
		
		Integer soundHash = loadedSounds.get(resourceId);
		SoundPool pool = searchSoundPool(resourceId);
		if (pool == null) {
			Log.e("AudioPlayer", "Cannot find soundpool for " + Integer.toHexString(resourceId));
		} else {
			soundId = 0;
			if (soundHash == null) {
				soundId = pool.load(urlString, 1);
				loadedSounds.put(resourceId, soundId);
			} else {
				soundId = soundHash;
			}
			soundPool = pool;
			success = soundId != 0 ? true : false;
		}
		return success;
	}

	@Override
	void play() {
		// Looping is not passed on: the loop argument below is 0 and the rate is 1.0.
		if (isLooping) {
			Log.w("AudioPlayer", "SoundPool does not support looping at the moment. Looping flag will be ignored");
		}
		calculateVolume();
		
		// The post-decrement gives each play a lower priority than the one before it.
		streamId = soundPool.play(soundId, playingVolumeL, playingVolumeR, soundPoolPriority--, 0, 1.0f);
	}

	@Override
	void pause() {
		// Stopping ends the stream, so pause has no resume and a later play starts over.
		soundPool.stop(streamId);
		streamId = 0;
	}

	@Override
	void stop() {
		soundPool.stop(streamId);
		streamId = 0;
	}

	@Override
	public void setVolume(float channelLeft, float channelRight) {
		volumeLeft = channelLeft;
		volumeRight = channelRight;
		calculateVolume();
		// Only a live stream is updated; otherwise the new level takes effect at the next play
		// through calculateVolume.
		if (streamId != 0) {
			soundPool.setVolume(streamId, playingVolumeL, playingVolumeR);
		}
	}

	@Override
	public void requestVolume(float volume) {
		
	}
	
	@Override
	public void updateRequestedVolume() {		
	}
	
	@Override
	public void dispose() {
		
	}

	
	@Override
	public boolean isPlaying() {
		return streamId != 0 ? true : false;
	}


	private SoundPool searchSoundPool(int resourceId) {
		SoundPoolId poolId = searchSoundPoolId(resourceId);
		return loadedSoundPools.get(poolId);
	}
	private SoundPoolId searchSoundPoolId(int resourceId) {
		Resources res = ResHandler.getResources();
		String resName = res.getResourceEntryName(resourceId);
		SoundPoolId poolId = SoundPoolId.Generic;
		if (resName.startsWith("speech")) {
			poolId = SoundPoolId.Speech;
		} else if (resName.startsWith("shooting")) {
			poolId = SoundPoolId.Shooting;
		} else if (resName.startsWith("explosion")) {
			poolId = SoundPoolId.Explosion;
		}
		return poolId;
	}

}
