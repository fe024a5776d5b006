/*
 * Base for the game's sound players. createWithSound picks a MediaPlayer-backed player or a
 * pooled-effect player, then calls init on it. The pooled player is native OpenSL when the
 * hg_sound library loads, and Android SoundPool otherwise. Subclasses implement loading and
 * playback, and loadSoundResource gives them one shared load path that tries override files before
 * the packaged resource. Callers set per-channel volumes, and calculateVolume scales them by the
 * global music or effects level from Sound into playingVolumeL/R, which the subclasses pass to the
 * platform player.
 */
package com.hg.gunsandglory2.sound;

import android.content.res.Resources;
import android.os.Build;
import android.os.Environment;
import android.util.Log;

import com.hg.android.CoreGraphics.ResHandler;
import com.hg.android.CoreTypes.NSObject;
import com.hg.android.cocos2d.CCAction;
import com.hg.android.cocos2d.CCActionManager;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;

public abstract class AudioPlayer extends NSObject {
	
	public enum PlayerType { MediaPlayer, SoundPool }
	public enum SoundType { Music, Sfx }	
	
	protected boolean isLooping;
	protected boolean isBackgroundMusic;
	protected int resourceId;
	protected PlayerType playerType;
	/**
	 * Volumes as set by callers, before the global level is applied; playingVolumeL/R hold the
	 * scaled values actually sent to the player.
	 */
	protected float volumeLeft;
	protected float volumeRight;
	protected float playingVolumeL;
	protected float playingVolumeR;
	protected SoundType soundType;
	
	/**
	 * Override file extensions, tried in this order; the first one that exists and loads wins.
	 */
	protected static final String [] soundTypes = { ".ogg", ".mp3", ".wav" };
	
	public static boolean openSLES_Available = false;
	private static boolean libraryChecked = false;
	
	public static final AudioPlayer createWithSound(PlayerType playerType, SoundType soundType, int resourceId) {
		// libraryChecked is set before the load attempt, so a failing load is tried only once and
		// later calls reuse the stored openSLES_Available value.
		if (!libraryChecked && Build.VERSION.SDK_INT >= 9) {
			try {
				libraryChecked = true;
				System.loadLibrary("hg_sound");
				openSLES_Available = true;
			} catch (UnsatisfiedLinkError e) {
				openSLES_Available = false;				
			}
		}
		AudioPlayer player = null;
		switch (playerType) {
		case MediaPlayer:
			player = new AudioPlayerWithMediaPlayer();
			player.init(soundType, resourceId);
			break;
		// Both pooled backends report PlayerType.SoundPool; OpenSL is chosen only when the native
		// library loaded above.
		case SoundPool:
			if (openSLES_Available) {
				player = new AudioPlayerWithOpenSL();
			} else {
				player = new AudioPlayerWithSoundPool();
			}
			player.init(soundType, resourceId);
			break;
		}
		return player;
	}
	abstract void init(SoundType soundType, int resourceId);
	abstract boolean loadFromResourceId(int resourceId);
	abstract boolean loadFromLocalFileSystem(String filePath);
	abstract boolean loadFromUrl(String urlString);
	abstract void play();
	abstract void pause();
	abstract void stop();

	public abstract void setVolume(float channelLeft, float channelRight);
	public abstract void requestVolume(float volume);
	public abstract void updateRequestedVolume();
	public abstract void dispose();
	public abstract boolean isPlaying();
	
	
	final boolean loadSoundResource(int resourceId) {
		boolean success = false;
		
		// With overrides on, a file named after the resource entry is looked for under
		// overrideRoot as a URL, or else on external storage; e.g. entry shooting_rifle gives
		// .../override/<package>/sound/shooting_rifle.ogg, then .mp3, then .wav.
		if (Sound.enableOverrides) {
			Resources res = ResHandler.getResources();
			String resName = res.getResourceEntryName(resourceId);
			if (Sound.overrideRoot != null) {
				String baseUrl = Sound.overrideRoot + "/override/" +
								ResHandler.getContext().getPackageName() +
								"/sound/" + resName;
				
				for (int i = 0; i < soundTypes.length; ++i) {
					String uri = baseUrl + soundTypes[i];
					if (isURLAvailable(uri)) {
						success = loadFromUrl(uri);
						if (success) {
							break;
						}
					}
				}
			} else {
				String sdcardTest = Environment.getExternalStorageDirectory().toString();
				String baseName = sdcardTest + "/override/" +
						ResHandler.getContext().getPackageName() +
						"/sound/" + resName;
				for (int i = 0; i < soundTypes.length; ++i) {
					String fileName = baseName + soundTypes[i];
					if (isPathAvailable(fileName)) {
						success = loadFromLocalFileSystem(fileName);
						if (success) {
							break;
						}
					}
				}
			}
		}
		// Any override miss or failed override load falls back to the packaged resource, so the
		// result is false only when that fails too.
		if (!success) {
			success = loadFromResourceId(resourceId);
		}
		return success;
	}
	public float getVolume() {
		// Only the left channel is returned; unequal channels are logged but not averaged.
		if (volumeLeft != volumeRight) {
			Log.w("AudioPlayer", "Requesting generic player volume, but channel volumes are not equal.");
		}
		return volumeLeft;
	}
	public float getVolumeLeft() {
		return volumeLeft;
	}
	public float getVolumeRight() {
		return volumeRight;
	}
	public void updateVolume() {
		setVolume(volumeLeft, volumeRight);
	}
	
	/**
	 * Example: volumeLeft 0.5 with Sound.volumeSfx 0.8 gives playingVolumeL 0.4 for an Sfx player,
	 * while Music players use Sound.volumeMusic instead; this must run again whenever the base
	 * volumes or the global levels change.
	 */
	void calculateVolume() {
		playingVolumeL = volumeLeft;
		playingVolumeR = volumeRight;
		
		switch(soundType) {
		case Music:
			playingVolumeL *= Sound.volumeMusic;
			playingVolumeR *= Sound.volumeMusic;
			break;
		case Sfx:
			playingVolumeL *= Sound.volumeSfx;
			playingVolumeR *= Sound.volumeSfx;
			break;
		}
	}
	
	public boolean isLooping() { return isLooping; }
	public void setIsLooping(boolean loop) { isLooping = loop; }
	public boolean isBackgroundMusic() { return isBackgroundMusic; }
	public void setIsBackgroundMusic(boolean music) { isBackgroundMusic = music; }
	public SoundType soundType() { return soundType; }
	public PlayerType playerType() { return playerType; }
	final boolean isPathAvailable(String filePath) {
		boolean success = false;

		File f = new File(filePath);
		if (f.exists() && f.canRead()) {
			success = true;
		}

		return success;
	}
	/**
	 * Reachability is tested by actually opening a stream on the URL; a malformed or unreachable
	 * URL gives false.
	 */
	final boolean isURLAvailable(String urlString) {
		boolean exists = false;
		InputStream urlstream = null;
		try {
			URL url = new URL(urlString);
			urlstream = url.openStream();
			if (urlstream != null) {
				exists = true;
			}
		} catch (MalformedURLException e) {
			exists = false;
		} catch (IOException e) {
			exists = false;
		} finally {
			if (urlstream != null) {
				try {
					urlstream.close();
				} catch (IOException e) {
					exists = true;
				}
			}
		}
		return exists;
	}
	
	public String toString() {
		return ResHandler.getResources().getResourceName(resourceId);
	}
	
	/**
	 * Registers the action on the shared cocos2d action manager with this player as its target,
	 * not paused.
	 */
	public void runAction(CCAction action) {
		CCActionManager.sharedManager().addAction(action, this, false);
	}
}
