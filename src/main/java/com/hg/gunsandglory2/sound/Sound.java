package com.hg.gunsandglory2.sound;

import com.hg.android.R;

import java.util.ArrayList;

/**
 * Static audio manager: the music and effect switches and volumes, the menu and level sounds, the
 * background music, and pause/resume with the system. The sound settings dialog runs on the UI
 * thread, the game on the GL thread, so every method that touches the player lists is
 * synchronized on the class.
 */
public class Sound {

	public static boolean musicEnabled = true;
	public static boolean sfxEnabled = true;
	public static float volumeMusic = 0.5f;
	public static float volumeSfx = 0.75f;

	/** Set while the system paused the game; MediaPlayers started meanwhile start on resume */
	public static boolean isPaused = false;

	/** Sound overrides from a folder or url (debug menu) */
	public static boolean enableOverrides = false;
	public static String overrideRoot = null;

	/** The looping background music; callers fade it out and set it to null themselves */
	public static AudioPlayer currentBackgroundMusic = null;

	// menu sounds
	public static AudioPlayer mainMenuLoop;
	public static AudioPlayer selectionMenuLoop;
	public static AudioPlayer menuInTitle;
	public static AudioPlayer menuInSign;
	public static AudioPlayer menuCameramove;
	public static AudioPlayer menuPigeon1;
	public static AudioPlayer menuPigeon2;
	public static AudioPlayer unlockSound;
	public static AudioPlayer buyItemSound;
	public static AudioPlayer gloryCoin;
	public static AudioPlayer jingleWon;
	public static AudioPlayer achievement;
	public static AudioPlayer explosionSound;
	public static AudioPlayer menuClick;
	public static AudioPlayer menuFocus;

	// level sounds
	public static AudioPlayer jingleLost;
	public static AudioPlayer previewSoldier;
	public static AudioPlayer previewTank;
	public static AudioPlayer previewMedic;
	public static AudioPlayer previewFlamer;
	public static AudioPlayer menuOpen;
	public static AudioPlayer menuClose;
	public static AudioPlayer crateSelect;
	public static AudioPlayer crateNoCollect;
	public static AudioPlayer crateCollect;
	public static AudioPlayer crateLand;
	public static AudioPlayer planeSound;
	public static AudioPlayer bombDropSound;

	/** Every player that was started at least once (and not forgotten since) */
	private static final ArrayList<AudioPlayer> knownPlayers = new ArrayList<AudioPlayer>();
	/** Players that reported being started and have not stopped or finished yet */
	private static final ArrayList<AudioPlayer> playingPlayers = new ArrayList<AudioPlayer>();
	/** The players created by loadMenuSounds: kept across levels */
	private static final ArrayList<AudioPlayer> menuPlayers = new ArrayList<AudioPlayer>();

	private static AudioPlayer create(AudioPlayer.PlayerType type, AudioPlayer.SoundType soundType, int resId) {
		return AudioPlayer.createWithSound(type, soundType, resId);
	}

	private static AudioPlayer sfx(int resId) {
		return create(AudioPlayer.PlayerType.SoundPool, AudioPlayer.SoundType.Sfx, resId);
	}

	private static AudioPlayer loop(int resId) {
		AudioPlayer p = create(AudioPlayer.PlayerType.MediaPlayer, AudioPlayer.SoundType.Music, resId);
		p.setIsBackgroundMusic(true);
		p.setIsLooping(true);
		return p;
	}

	/** Creates the sounds of the menus (once) */
	public static synchronized void loadMenuSounds() {
		if (mainMenuLoop != null) {
			return;
		}
		mainMenuLoop = loop(R.raw.menu_loop);
		selectionMenuLoop = loop(R.raw.selection_screen_loop);
		menuInTitle = sfx(R.raw.generic_menu_zoomin_title);
		menuInSign = sfx(R.raw.generic_menu_zoomin_sign);
		menuCameramove = sfx(R.raw.generic_menu_cameramove);
		menuPigeon1 = sfx(R.raw.generic_menu_pigeon4);
		menuPigeon2 = sfx(R.raw.generic_menu_pigeon5);
		unlockSound = sfx(R.raw.generic_unlock);
		buyItemSound = sfx(R.raw.generic_buy_unit);
		gloryCoin = sfx(R.raw.generic_glory_coin);
		jingleWon = create(AudioPlayer.PlayerType.MediaPlayer, AudioPlayer.SoundType.Sfx, R.raw.jingle_level_completed);
		achievement = create(AudioPlayer.PlayerType.MediaPlayer, AudioPlayer.SoundType.Sfx, R.raw.jingle_achievement);
		explosionSound = sfx(R.raw.generic_airstrike3_explosion);
		menuClick = sfx(R.raw.generic_menu_button_01);
		menuFocus = sfx(R.raw.generic_menu_button_02);
		AudioPlayer[] all = { mainMenuLoop, selectionMenuLoop, menuInTitle, menuInSign, menuCameramove,
				menuPigeon1, menuPigeon2, unlockSound, buyItemSound, gloryCoin, jingleWon, achievement,
				explosionSound, menuClick, menuFocus };
		for (AudioPlayer p : all) {
			menuPlayers.add(p);
		}
	}

	/** Creates the sounds of a level (and the menu sounds if not there yet) */
	public static synchronized void loadSounds() {
		loadMenuSounds();
		if (jingleLost != null) {
			return;
		}
		jingleLost = create(AudioPlayer.PlayerType.MediaPlayer, AudioPlayer.SoundType.Sfx, R.raw.jingle_game_over);
		previewSoldier = sfx(R.raw.generic_preview_soldier);
		previewTank = sfx(R.raw.generic_preview_tank);
		previewMedic = sfx(R.raw.generic_preview_medic);
		previewFlamer = sfx(R.raw.generic_preview_flamer);
		menuOpen = sfx(R.raw.generic_selection_menu_open);
		menuClose = sfx(R.raw.generic_selection_menu_close);
		crateSelect = sfx(R.raw.generic_crate_select);
		crateNoCollect = sfx(R.raw.generic_crate_no_pickup);
		crateCollect = sfx(R.raw.generic_crate_collect);
		crateLand = sfx(R.raw.generic_crate_land);
		planeSound = sfx(R.raw.generic_airstrike1_airplane);
		bombDropSound = sfx(R.raw.generic_airstrike2_bombdrop);
	}

	private static boolean musicAllowed() {
		return musicEnabled && volumeMusic > 0;
	}

	/**
	 * Plays a player if its kind of sound is switched on. A background music player becomes the
	 * current background music (also while music is off, so that it starts when music is turned
	 * on), and replaces the one before.
	 */
	public static synchronized void startSound(AudioPlayer p) {
		if (p == null) {
			return;
		}
		if (!knownPlayers.contains(p)) {
			knownPlayers.add(p);
		}
		if (p.isBackgroundMusic()) {
			if (currentBackgroundMusic != null && currentBackgroundMusic != p) {
				currentBackgroundMusic.stop();
			}
			currentBackgroundMusic = p;
		}
		boolean allowed = p.soundType() == AudioPlayer.SoundType.Music ? musicAllowed() : sfxEnabled;
		if (allowed) {
			p.play();
		}
	}

	public static synchronized void stopSound(AudioPlayer p) {
		if (p != null) {
			p.stop();
		}
	}

	/** Makes p the looping background music and starts it if music is allowed */
	public static synchronized void setBGM(AudioPlayer p) {
		if (p == null) {
			if (currentBackgroundMusic != null) {
				currentBackgroundMusic.stop();
			}
			currentBackgroundMusic = null;
			return;
		}
		p.setIsBackgroundMusic(true);
		p.setIsLooping(true);
		startSound(p);
	}

	/** The music switch or the music volume crossed zero: stop or restart the music */
	public static synchronized void updateSettings() {
		if (musicAllowed()) {
			if (currentBackgroundMusic != null && !currentBackgroundMusic.isPlaying()) {
				currentBackgroundMusic.play();
			}
		} else {
			for (AudioPlayer p : new ArrayList<AudioPlayer>(knownPlayers)) {
				if (p.soundType() == AudioPlayer.SoundType.Music) {
					p.stop();
				}
			}
			if (currentBackgroundMusic != null) {
				currentBackgroundMusic.stop();
			}
		}
	}

	/** Applies the global volumes to every known player */
	public static synchronized void updateVolumes() {
		for (AudioPlayer p : knownPlayers) {
			p.updateVolume();
		}
		if (currentBackgroundMusic != null && !knownPlayers.contains(currentBackgroundMusic)) {
			currentBackgroundMusic.updateVolume();
		}
	}

	public static synchronized void stopAllSfx() {
		for (AudioPlayer p : new ArrayList<AudioPlayer>(knownPlayers)) {
			if (p.soundType() == AudioPlayer.SoundType.Sfx) {
				p.stop();
			}
		}
	}

	public static synchronized void stopAllSounds() {
		for (AudioPlayer p : new ArrayList<AudioPlayer>(knownPlayers)) {
			p.stop();
		}
		if (currentBackgroundMusic != null) {
			currentBackgroundMusic.stop();
		}
		playingPlayers.clear();
	}

	public static synchronized void onSystemPause() {
		isPaused = true;
		for (AudioPlayer p : new ArrayList<AudioPlayer>(playingPlayers)) {
			p.pause();
		}
	}

	public static synchronized void onSystemResume() {
		isPaused = false;
		for (AudioPlayer p : new ArrayList<AudioPlayer>(playingPlayers)) {
			if (p.playerType() == AudioPlayer.PlayerType.MediaPlayer) {
				p.play();
			}
		}
	}

	/** Leaving a level: stops its sounds and forgets the players the level made */
	public static synchronized void clearSounds() {
		for (AudioPlayer p : new ArrayList<AudioPlayer>(knownPlayers)) {
			if (menuPlayers.contains(p)) {
				continue;
			}
			p.stop();
			if (p.playerType() == AudioPlayer.PlayerType.MediaPlayer && !isNamedLevelSound(p)) {
				p.dispose();
				knownPlayers.remove(p);
				playingPlayers.remove(p);
				if (currentBackgroundMusic == p) {
					currentBackgroundMusic = null;
				}
			}
		}
	}

	private static boolean isNamedLevelSound(AudioPlayer p) {
		return p == jingleLost;
	}

	/** Releases every player (the application ends) */
	public static synchronized void dispose() {
		stopAllSounds();
		for (AudioPlayer p : knownPlayers) {
			p.dispose();
		}
		for (AudioPlayer p : menuPlayers) {
			p.dispose();
		}
		knownPlayers.clear();
		playingPlayers.clear();
		menuPlayers.clear();
		currentBackgroundMusic = null;
		mainMenuLoop = selectionMenuLoop = menuInTitle = menuInSign = menuCameramove = null;
		menuPigeon1 = menuPigeon2 = unlockSound = buyItemSound = gloryCoin = jingleWon = null;
		achievement = explosionSound = menuClick = menuFocus = null;
		jingleLost = previewSoldier = previewTank = previewMedic = previewFlamer = null;
		menuOpen = menuClose = crateSelect = crateNoCollect = crateCollect = crateLand = null;
		planeSound = bombDropSound = null;
		if (AudioPlayer.openSLES_Available) {
			AudioPlayerWithOpenSL.shutdownEngine();
		}
	}

	static synchronized void onSoundStarted(AudioPlayer p) {
		if (!playingPlayers.contains(p)) {
			playingPlayers.add(p);
		}
		if (!knownPlayers.contains(p)) {
			knownPlayers.add(p);
		}
	}

	static synchronized void onSoundStopped(AudioPlayer p) {
		playingPlayers.remove(p);
	}

	static synchronized void onSoundFinished(AudioPlayer p) {
		playingPlayers.remove(p);
	}
}
