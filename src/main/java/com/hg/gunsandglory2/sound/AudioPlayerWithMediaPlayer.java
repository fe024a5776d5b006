/*
 * Plays a sound through Android's MediaPlayer. The player is created lazily on the first play and
 * released on stop or when playback completes, so each later play reloads it through
 * loadSoundResource, which also applies override files. Volume requests from several callers are
 * collected and then applied together by updateRequestedVolume, which also starts or stops the
 * sound through Sound.
 */
package com.hg.gunsandglory2.sound;

import android.media.MediaPlayer;
import android.net.Uri;
import android.util.Log;

import com.hg.android.CoreGraphics.ResHandler;

class AudioPlayerWithMediaPlayer extends AudioPlayer implements MediaPlayer.OnCompletionListener {
	private MediaPlayer mediaPlayer;
	private float highestRequestedVolume;

	/**
	 * Nothing is loaded here; play creates the MediaPlayer on demand.
	 */
	@Override
	void init(SoundType soundType, int resourceId) {
		this.soundType = soundType;
		playerType = PlayerType.MediaPlayer;
		this.resourceId = resourceId;
		volumeLeft = 1.0f;
		volumeRight = 1.0f;
		calculateVolume();
	}

	@Override
	boolean loadFromResourceId(int resourceId) {
		mediaPlayer = MediaPlayer.create(ResHandler.getContext(), resourceId);
		return mediaPlayer != null;
	}
	@Override
	boolean loadFromLocalFileSystem(String filePath) {
		mediaPlayer = MediaPlayer.create(ResHandler.getContext(), Uri.parse(filePath));
		return mediaPlayer != null;
	}
	@Override
	boolean loadFromUrl(String urlString) {
		mediaPlayer = MediaPlayer.create(ResHandler.getContext(), Uri.parse(urlString));
		return mediaPlayer != null;
	}

	/**
	 * When Sound.isPaused is set, the player is configured but not started, yet started stays true
	 * so Sound still registers it; a play call while already playing does nothing and does not
	 * notify Sound.
	 */
	@Override
	void play() {
		boolean started = false;
		try {
			if (mediaPlayer == null) {
				if (!loadSoundResource(resourceId)) {
					Log.e("AudioPlayer", "Could not load AudioPlayer for resource: " + Integer.toHexString(resourceId));
				}
			}
			if (mediaPlayer != null) {
				if (!mediaPlayer.isPlaying()) {
					mediaPlayer.setLooping(isLooping);
					mediaPlayer.setVolume(playingVolumeL, playingVolumeR);
					mediaPlayer.setOnCompletionListener(this);
					if (!Sound.isPaused) {
						mediaPlayer.start();
					}
					started = true;
				}
			}
		} catch (Exception e) {
			Log.e("AudioPlayer", "Cannot start sound " + Integer.toHexString(resourceId), e);
			started = false;
		}
		if (started) {
			Sound.onSoundStarted(this);
		}
	}
	/* (non-Javadoc)
	 * @see com.hg.gunsandglory2.sound.AudioPlayer#pause()
	 */
	@Override
	void pause() {
		try {
			if (mediaPlayer != null) {
				if (mediaPlayer.isPlaying()) {
					mediaPlayer.pause();
				}
			}
		} catch (Exception e) {
			Log.e("AudioPlayer", "Cannot pause sound " + Integer.toHexString(resourceId), e);
		}
	}
	@Override
	void stop() {
		// Sound is told first, then the player is released, so a later play rebuilds it from
		// scratch.
		Sound.onSoundStopped(this);
		try {
			if (mediaPlayer != null) {
				dispose();
			}
		} catch (Exception e) {
			Log.e("AudioPlayer", "Cannot stop sound " + Integer.toHexString(resourceId), e);
		}
	}
	
	@Override
	public void setVolume(float left, float right) {
		volumeLeft = left;
		volumeRight = right;
		calculateVolume();
		
		if (mediaPlayer != null) {
			try {
				mediaPlayer.setVolume(playingVolumeL, playingVolumeR);
			} catch (Exception e) {
				// ignore errors setting the volume
			}
		}
	}
	
	@Override
	public void requestVolume(float volume) {
		// Keeps the loudest request seen since the last update; e.g. requests of 0.3 and 0.7 leave
		// 0.7.
		if (volume > highestRequestedVolume) {
			highestRequestedVolume = volume;
		}
	}
	
	@Override
	public void updateRequestedVolume() {
		// A positive maximum is applied to both channels and starts the sound, while no request,
		// or only zero requests, stops it; resetting to 0 afterwards means the next cycle needs
		// fresh requests.
		if (highestRequestedVolume > 0) {
			setVolume(highestRequestedVolume, highestRequestedVolume);
			Sound.startSound(this);
		} else {
			Sound.stopSound(this);
		}
		highestRequestedVolume = 0;
	}

	@Override
	public void dispose() {
		if (mediaPlayer != null) {
			try {
				mediaPlayer.stop();
				mediaPlayer.release();
				// Nulling the field is what lets play and isPlaying treat the player as gone.
				mediaPlayer = null;
			} catch (Exception e) {
				// ignore while disposing
			}
		}
	}

	
	/* (non-Javadoc)
	 * @see com.hg.gunsandglory2.sound.AudioPlayer#isPlaying()
	 */
	@Override
	public boolean isPlaying() {
		boolean isPlaying = false;
		try {
			if (mediaPlayer != null) {
				isPlaying = mediaPlayer.isPlaying();
			}
		} catch (Exception e) {
			Log.e("AudioPlayer", "Cannot query playing state of sound " + Integer.toHexString(resourceId), e);
		}
		return isPlaying;
	}

	/**
	 * Fires when a non-looping sound ends; the player is released so the next play loads it anew.
	 */
	@Override
	public void onCompletion(MediaPlayer mp) {
		Sound.onSoundFinished(this);
		dispose();
	}

}
