/*
 * Plays short effects through native OpenSL code from the hg_sound library. A static block sets up
 * the native engine and four pools, and each resource is routed to a pool by the prefix of its
 * entry name. Raw data is handed to native code once per resource, and the native sound id is
 * cached in loadedSounds for every player. play starts a stream and keeps its id, which pause and
 * stop end, and shutdownEngine releases the pools and then the engine.
 */
package com.hg.gunsandglory2.sound;

import android.content.res.Resources;
import android.util.Log;

import com.hg.android.CoreGraphics.ResHandler;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;

public class AudioPlayerWithOpenSL extends AudioPlayer {

	/**
	 * Native sound id from jniLoad; 0 when loading failed.
	 */
	private int soundId;
	/**
	 * Native pool handle from loadedSoundPools; -1 until a load assigns one.
	 */
	private int soundPool;
	/**
	 * Id of the current native stream; 0 when none.
	 */
	private int streamId;
	
	private enum SoundPoolId { None, Shooting, Speech, Explosion, Generic, Movement }
	
	private static int POOL_ID_SPEECH = 0;
	private static int POOL_ID_SHOOTING = 1;
	private static int POOL_ID_EXPLOSION = 2;
	private static int POOL_ID_GENERIC = 3;
	
	private static HashMap<SoundPoolId, Integer> loadedSoundPools
		= new HashMap<SoundPoolId, Integer>();
	private static HashMap<Integer, Integer> loadedSounds
		= new HashMap<Integer, Integer>();
	
	static {		
		// Runs when the class is first used, which createWithSound does only after hg_sound
		// loaded; each jniAlloc argument is the most streams that pool plays at once.
		jniAllocateNativePlayers(15, 5, 22050, 1);
		loadedSoundPools.put(SoundPoolId.Speech, jniAlloc(4));
		loadedSoundPools.put(SoundPoolId.Shooting, jniAlloc(5));
		loadedSoundPools.put(SoundPoolId.Explosion, jniAlloc(2));
		loadedSoundPools.put(SoundPoolId.Generic, jniAlloc(4));
	}
	static void shutdownEngine() {
		// Pools are released before jniShutdown so that none outlives the engine.
		for (Integer objectPtr : loadedSoundPools.values()) {
			jniRelease(objectPtr);
		}
		loadedSoundPools.clear();
		jniShutdown();
	}
	
	@Override
	void init(SoundType soundType, int resourceId) {
		this.soundType = soundType;
		playerType = PlayerType.SoundPool;
		this.resourceId = resourceId;
		volumeLeft = 1.0f;
		volumeRight = 1.0f;
		soundPool = -1;
		
		// Local-file and URL loads always return false here, so any override falls through to the
		// packaged resource; soundPool still being -1 means no pool was assigned.
		if (!loadSoundResource(resourceId) || soundPool == -1) {
			Log.e("AudioPlayer", "Could not load AudioPlayer for resource: " + Integer.toHexString(resourceId));
		}
		calculateVolume();
	}
	
	@Override
	boolean loadFromResourceId(int resId) {
		boolean success = false;
		
		// The cache is static and keyed by resource id, so a resource's data is read and sent to
		// native code only once across all instances.
		Integer soundHash = loadedSounds.get(resId);
		int pool = searchSoundPool(resId);
		if (pool == -1) {
			Log.e("AudioPlayer", "Cannot find soundpool for " + Integer.toHexString(resId));
		} else {
			soundId = 0;
			if (soundHash == null) {
				InputStream in = null;
				ByteArrayOutputStream out = null;
				try {
					byte [] buffer = new byte[1024];
					in = ResHandler.getResources().openRawResource(resId);
					// available() only sizes the initial buffer; the loop reads 1024-byte chunks
					// until read returns -1, so the whole resource is collected.
					out = new ByteArrayOutputStream(in.available());
					int result = 0;
					while (result >= 0) {
						result = in.read(buffer, 0, buffer.length);
						if (result >= 0) {
							out.write(buffer, 0, result);
						}
					}
					soundId = jniLoad(pool, out.toByteArray());
					loadedSounds.put(resId, soundId);
				} catch (IOException e) {
					Log.e("AudioPlayer", "Cannot load sound resource " + Integer.toHexString(resId), e);
				} finally {
					try {
						in.close();
					} catch (Exception e1) {
						// ignore while closing
					}
					try {
						out.close();
					} catch (Exception e2) {
						// ignore while closing
					}
				}
			} else {
				soundId = soundHash;
			}
			soundPool = pool;
			// A native load that returned 0 is cached as well, so later players of that resource
			// get 0 without reloading.
			success = soundId != 0 ? true : false;
		}
		return success;
	}
	
	@Override
	boolean loadFromLocalFileSystem(String filePath) {
		return false;
	}
	
	@Override
	boolean loadFromUrl(String urlString) {
		return false;
	}

	@Override
	void play() {
		calculateVolume();
		streamId = jniPlay(soundPool, soundId, playingVolumeL, playingVolumeR);
	}

	/**
	 * There is no native pause here: pausing stops the stream, so a later play starts the sound
	 * from the beginning.
	 */
	@Override
	void pause() {
		if (streamId != 0) {
			jniStop(soundPool, streamId);			
			streamId = 0;
		}
	}

	@Override
	void stop() {
		if (streamId != 0) {
			jniStop(soundPool, streamId);			
			streamId = 0;
		}
	}

	@Override
	public void setVolume(float channelLeft, float channelRight) {
		volumeLeft = channelLeft;
		volumeRight = channelRight;
		calculateVolume();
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

	
	/**
	 * True from play until pause or stop clears streamId.
	 */
	@Override
	public boolean isPlaying() {
		return streamId != 0;
	}


	private int searchSoundPool(int resourceId) {
		SoundPoolId poolId = searchSoundPoolId(resourceId);
		return loadedSoundPools.get(poolId);
	}
	/**
	 * Example: entry speech_intro maps to Speech, explosion_big to Explosion, and any name without
	 * a listed prefix to Generic.
	 */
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

	// jni functions
	static native int jniAllocateNativePlayers(int numChannels, int numMusicSources, int sampleRate, int bufferSizeFactor);
	static native int jniAlloc(int maxStreams);
	static native int jniLoad(int objectPtr, byte[] data);
	static native int jniPlay(int objectPtr, int soundId, float volumeLeft, float volumeRight);
	static native void jniStop(int objectPtr, int streamId);
	static native void jniPause(int objectPtr, int streamId);
	static native void jniRelease(int objectPtr);
	static native void jniShutdown();

}
