/*
 * Runs one game level as a shared singleton. create() allocates the scenario subclass, and
 * initWithMapFile stores it as the shared instance, registers for dispatcher messages, builds the
 * unit managers, loads the tile map and audio, and looks up a LevelConfigData whose arrays are
 * read by the current difficulty index. Map objects report back through the onBaseCreated,
 * onFactoryCreated and onSpawnpointCreated callbacks, filling lists that later logic scans. Play
 * alternates between two phases: in the build phase, update counts preparationTime down, and when
 * it reaches zero the attack phase begins. Once no spawn point is active and no computer unit
 * remains, checkLevelEndConditions either opens the next build phase with an autosave or ends the
 * level. Cash, score and combo counters also live here; the @Annotation.Save fields are written by
 * save() and restored through load and syncStatus.
 */
package com.hg.gunsandglory2.level;

import android.graphics.Paint;
import android.os.Message;
import android.util.Log;

import com.hg.android.CoreGraphics.CGGeometry;
import com.hg.android.CoreGraphics.ResHandler;
import com.hg.android.CoreTypes.NSDictionary;
import com.hg.android.CoreTypes.NSObject;
import com.hg.android.R;
import com.hg.android.cocos2d.CCActionInstant;
import com.hg.android.cocos2d.CCActionInterval;
import com.hg.android.cocos2d.CCDirector;
import com.hg.android.cocos2d.CCNode;
import com.hg.android.cocos2d.CCSprite;
import com.hg.android.cocos2d.CCTransition;
import com.hg.android.cocos2d.CCTypes;
import com.hg.gunsandglory2.MainActivity;
import com.hg.gunsandglory2.achievements.AchievementManager;
import com.hg.gunsandglory2.cocos2dextensions.LabelTTF;
import com.hg.gunsandglory2.config.Faction;
import com.hg.gunsandglory2.config.GameConfig;
import com.hg.gunsandglory2.crates.CrateReminder;
import com.hg.gunsandglory2.crates.GameObjectCrate;
import com.hg.gunsandglory2.crates.GameObjectCrateSpawn;
import com.hg.gunsandglory2.hud.GameCursor;
import com.hg.gunsandglory2.hud.HudLayer;
import com.hg.gunsandglory2.hud.LevelIntro;
import com.hg.gunsandglory2.hud.Popup;
import com.hg.gunsandglory2.manager.CoinManager;
import com.hg.gunsandglory2.messages.GameEventDispatcher;
import com.hg.gunsandglory2.messages.GameEventReceiver;
import com.hg.gunsandglory2.objects.BackgroundMap;
import com.hg.gunsandglory2.objects.GameObject;
import com.hg.gunsandglory2.objects.GameObjectBase;
import com.hg.gunsandglory2.objects.GameObjectFactory;
import com.hg.gunsandglory2.objects.GameObjectSpawnpoint;
import com.hg.gunsandglory2.savegame.Annotation;
import com.hg.gunsandglory2.savegame.SaveableObject;
import com.hg.gunsandglory2.savegame.UserProfile;
import com.hg.gunsandglory2.savegame.Util;
import com.hg.gunsandglory2.scenes.GameScene;
import com.hg.gunsandglory2.scenes.LevelendScene;
import com.hg.gunsandglory2.shots.ShotManager;
import com.hg.gunsandglory2.skills.Skill;
import com.hg.gunsandglory2.sound.AudioPlayer;
import com.hg.gunsandglory2.sound.Sound;
import com.hg.gunsandglory2.sound.SoundAction;
import com.hg.gunsandglory2.units.GameObjectUnit;
import com.hg.gunsandglory2.units.UnitManager;
import com.hg.gunsandglory2.units.UnitManagerCollection;
import com.hg.gunsandglory2.units.UnitManagerEnemy;
import com.hg.gunsandglory2.units.UnitManagerPlayer;
import com.hg.gunsandglory2.wave.LevelConfig;
import com.hg.gunsandglory2.wave.Wave;
import com.hg.gunsandglory2.wave.WaveConfig;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Contains all level data and manages events that happen in the current level.
 * Only a single instance of this class should be used at a time.
 * A Level holds map data and access to map configuration data.
 * It use a LevelConfigData instance to extract data.
 */
@Annotation.SavedObject
public class Level implements GameEventReceiver, SaveableObject {
	
	/**
	 * The ordinal of each mode (0, 1, 2) is used directly as the index into every per-difficulty
	 * array, matching the DIFFICULTY_INDEX constants below.
	 */
	public enum difficultyModes {easy, medium, hard};
	
	/**
	 * Static configuration for one level. Each per-difficulty array has three slots indexed by
	 * difficulty, and the constructor fills defaults so a level definition only has to override
	 * what differs.
	 */
	public static class LevelConfigData {
		public String levelName;
		public String levelMap;
		public int centerTileX;
		public int centerTileY;
		/**
		 * First index is the difficulty; the inner array lists the unit types locked at that
		 * difficulty. Each inner array starts out empty.
		 */
		public WaveConfig.UnitTypes lockedUnitTypes[][];
		/**
		 * Indexed as [base number - 1][difficulty], so it holds three bases with three
		 * difficulties each.
		 */
		public float baseHP[][];
		public int startingCash[];
		private int minThreatUnits[];
		private int averageThreatUnits[];
		private int maxThreatUnits[];
		private float minThreatValue[];
		private float averageThreatValue[];
		private float maxThreatValue[];
		/**
		 * Indexed as [difficulty][faction ordinal]. Entries stay null until setIntroPopup fills
		 * them, and a null graphic means onGameSceneInitialized shows no intro popup.
		 */
		private String introTexts[][];
		private String introGfx[][];
		private int defenseComboMultiplier;
		private int waveBonusMultiplier;
		
		/**
		 * Keyed by the wave value given to dropCrates. spawnCrates looks up currentWave-1, so key
		 * 0 supplies the crates placed when wave 1 begins.
		 */
		public HashMap<Integer, Class<? extends GameObjectCrate>[]> availableCrates;
		
		public LevelConfigData(String name, String tileMap, int centerTileX, int centerTileY) {
			levelName = name;
			levelMap = tileMap;
			this.centerTileX = centerTileX;
			this.centerTileY = centerTileY;
			lockedUnitTypes = new WaveConfig.UnitTypes[3][];
			for (int i=0; i<lockedUnitTypes.length; i++) {
				lockedUnitTypes[i] = new WaveConfig.UnitTypes[0];
			}
			baseHP = new float[3][];
			for (int i=0; i< baseHP.length; i++ ) {
				baseHP[i] = new float[3];
				for (int j=0; j < baseHP[i].length; j++) {
					// The outer index is the base and j is the difficulty, so every base starts
					// with the default hitpoints for that difficulty.
					baseHP[i][j] = BASE_HITPOINTS_DEFAULTVALUES[j];
				}
			}
			startingCash = new int[3];
			minThreatUnits = new int[3];
			averageThreatUnits = new int[3];
			maxThreatUnits = new int[3];
			minThreatValue = new float[3];
			averageThreatValue = new float[3];
			maxThreatValue = new float[3];
			// Sized by the MAX_VALUE ordinal so that every faction ordinal below it has a column.
			introTexts = new String[3][GameConfig.FactionList.MAX_VALUE.ordinal()];
			introGfx = new String[3][GameConfig.FactionList.MAX_VALUE.ordinal()];
			defenseComboMultiplier = DEFAULT_DEFENSE_COMBO_MULTIPLIER;
			waveBonusMultiplier = DEFAULT_WAVE_BONUS_MULTIPLIER;
			// Default threat balance for every difficulty: 1, 50 and 99 units, with a value of 1
			// at each point. setThreatBalance overrides one difficulty at a time.
			for (int i=0; i < 3; i++) {
				minThreatUnits[i] = 1;
				averageThreatUnits[i] = 50;
				maxThreatUnits[i] = 99;
				minThreatValue[i] = 1f;
				averageThreatValue[i] = 1f;
				maxThreatValue[i] = 1f;
			}
			availableCrates = new HashMap<Integer, Class<? extends GameObjectCrate>[]>();
		}
		
		/**
		 * baseNumber is 1-based, so base 1 writes row 0. A number of 0 or above 3 throws
		 * ArrayIndexOutOfBoundsException.
		 */
		public void setBaseHP(int baseNumber, float easyHP, float mediumHP, float hardHP) {
			baseHP[baseNumber-1][0] = easyHP;
			baseHP[baseNumber-1][1] = mediumHP;
			baseHP[baseNumber-1][2] = hardHP;
		}
		
		public void setStartingCash(int easyStartingCash, int mediumStartingCash, int hardStartingCash) {
			startingCash[0] = easyStartingCash;
			startingCash[1] = mediumStartingCash;
			startingCash[2] = hardStartingCash;
		}
		
		/** 
		 * Define inside the scenario configuration which unit types are locked for the given difficulty mode
		 * @param mode the difficulty mode
		 * @param lockedUnits this parameter is a variable list unit types which should be locked for the given difficulty mode
		 */
		public void lockUnitTypes(difficultyModes mode, WaveConfig.UnitTypes... lockedUnits) {
			// Stores the varargs array itself. A call with no unit types leaves an empty array,
			// which unlocks everything for that mode.
			lockedUnitTypes[mode.ordinal()] = lockedUnits;
		}
		
		/**
		 * Returns which unit are currenty locked inside the current level
		 * @param mode the current game difficulty level
		 * @return which unit types are locked
		 */
		public WaveConfig.UnitTypes[] getLockedUnitTypes(int mode) {
			// Takes the integer difficulty index rather than the enum, as Level.getDifficultyIndex
			// supplies.
			return lockedUnitTypes[mode];
		}
		
		public float getBaseHP(int baseNumber, int mode) {
			return baseHP[baseNumber-1][mode];
		}
		
		public int getStartingCash(int mode) {
			return startingCash[mode];
		}
		
		public int getDefenseComboMultiplier() {
			return defenseComboMultiplier;
		}
		
		public int getMinThreatUnits(int mode) {
			return minThreatUnits[mode];
		}
		
		public int getAverageThreatUnits(int mode) {
			return averageThreatUnits[mode];
		}
		
		public int getMaxThreatUnits(int mode) {
			return maxThreatUnits[mode];
		}
		
		public float getMinThreatValue(int mode) {
			return minThreatValue[mode];
		}
		
		public float getAverageThreatValue(int mode) {
			return averageThreatValue[mode];
		}
		
		public float getMaxThreatValue(int mode) {
			return maxThreatValue[mode];
		}
		
		public void setDefenseComboMultiplier(int value) {
			defenseComboMultiplier = value;
		}
		
		public int getWaveBonusMultiplier() {
			return waveBonusMultiplier;
		}
		
		public void setWaveBonusMultiplier(int value) {
			waveBonusMultiplier = value;
		}
		
		public void setThreatBalance(int mode, int minUnits, float minValue, int averageUnits, float averageValue, int maxUnits, float maxValue) {
			minThreatUnits[mode] = minUnits;
			minThreatValue[mode] = minValue;
			averageThreatUnits[mode] = averageUnits;
			averageThreatValue[mode] = averageValue;
			maxThreatUnits[mode] = maxUnits;
			maxThreatValue[mode] = maxValue;
		}
		
		public void setIntroPopup(difficultyModes mode, GameConfig.FactionList faction, String text, String gfx) {
			introGfx[mode.ordinal()][faction.ordinal()] = gfx;
			introTexts[mode.ordinal()][faction.ordinal()] = text;
		}
		
		public String getIntroPopupGfx(int mode, Class<? extends Faction> playerFactionClass) {
			// Converts the player's faction class to its FACTION_ID ordinal to pick the column set
			// by setIntroPopup.
			return introGfx[mode][Faction.getFaction(playerFactionClass).FACTION_ID.ordinal()];
		}
		
		public String getIntroPopupText(int mode, Class<? extends Faction> playerFactionClass) {
			return introTexts[mode][Faction.getFaction(playerFactionClass).FACTION_ID.ordinal()];
		}
		
		public String name() {
			return levelName;
		}
		
		public String tileMap() {
			return levelMap;
		}
		
		/**
		 * Converts the centre tile column into the pixel x of that tile's middle. For example,
		 * tile 4 with 32-pixel tiles gives 4*32+16 = 144. With no map loaded, it returns the raw
		 * tile number.
		 */
		public int cameraFocusX() {
			if (BackgroundMap.currentMap() != null) {
				int tileWidth = (int) BackgroundMap.currentMap().tileSize().width;
				return centerTileX * tileWidth + tileWidth/2;
			}
			return centerTileX;
		}
		
		/**
		 * Flips the row index against the map height before converting to pixels. With a map 20
		 * tiles high, centerTileY 4 and 32-pixel tiles, the result is (20-4-1)*32+16 = 496.
		 */
		public int cameraFocusY() {
			if (BackgroundMap.currentMap() != null) {
				int tileHeight = (int) BackgroundMap.currentMap().tileSize().height;
				return ((int)BackgroundMap.currentMap().mapSize().height - centerTileY - 1) * tileHeight + tileHeight/2;
			}
			return centerTileY;
		}
		
		/**
		 * Replaces any crate list set earlier for the same wave.
		 */
		public void dropCrates(int wave, Class<? extends GameObjectCrate>... types) {
			availableCrates.put(wave, types);
		}
		
		/**
		 * Returns null for a wave with no entry; spawnCrates checks for that.
		 */
		public Class<? extends GameObjectCrate>[] getAvailableCrates(int wave) {
			return availableCrates.get(wave);
		}
	}
	
	/**
	 * Difficulty constants. The three indices match the difficultyModes ordinals and index each
	 * array below.
	 */
	public static int DIFFICULTY_MODE_COUNT = 3;
	public static int DIFFICULTY_INDEX_EASY = 0;
	public static int DIFFICULTY_INDEX_MEDIUM = 1;
	public static int DIFFICULTY_INDEX_HARD = 2;
	/**
	 * Appended per difficulty through getDifficultySuffix.
	 */
	public static String [] DIFFICULTY_WAVE_SUFFIX = { "_easy", "_medium", "_hard" };
	/**
	 * Returned for the current difficulty by getDefaultModifier.
	 */
	public static float [] DIFFICULTY_DEFAULTMODIFIERS = { 1.0f, 1.20f, 1.40f };
	public static float [] BASE_CHANCE_DEFAULTMODIFIERS = { 33.0f, 33.0f, 34.0f };
	/**
	 * Indexed by difficulty when LevelConfigData fills its per-base hitpoint defaults.
	 */
	public static int [] BASE_HITPOINTS_DEFAULTVALUES = { 5, 5, 5 };
	public static float [] PREPARATION_TIME_DEFAULTMODIFIERS = { 30f, 25f, 15f };
	/**
	 * Defaults copied into each new LevelConfigData and readable through getDefenseComboMultiplier
	 * and getWaveBonusMultiplier.
	 */
	public static int DEFAULT_DEFENSE_COMBO_MULTIPLIER = 10;
	public static int DEFAULT_WAVE_BONUS_MULTIPLIER = 250;
	/**
	 * Compared in update against lastPerformedAction, which accumulates frame time in seconds.
	 */
	public static float START_SHOW_SKIP_WAVE_TIMER = 10.0f; // delay timeout to show skip wave button

	/**
	 * Set to 0 on a fresh start and incremented by each onEnterBuildPhase, so it reads 1 during
	 * the first wave.
	 */
	@Annotation.Save
	public int currentWave;
	/**
	 * The largest waveCount of any spawn point. The level is won when currentWave reaches it with
	 * no enemies left.
	 */
	@Annotation.Save
	public int waveCount;
	@Annotation.Save
	public int difficultyMode = Level.DIFFICULTY_INDEX_EASY;
	/**
	 * Coins in hand. addCurrentCash, collectCoin and removeCoins change it, and checkRetreat reads
	 * it.
	 */
	@Annotation.Save
	private int currentCash_;
	@Annotation.Save
	public float bonusCoinChance;
	@Annotation.Save
	private int currentScore_;
	@Annotation.Save
	private int defenseComboCounter_;
	/**
	 * Seconds left in the build phase. A value above zero means the build phase; zero or less
	 * means the attack phase. Loading checks it to decide which phase to resume.
	 */
	@Annotation.Save
	public float preparationTime;
	/**
	 * Raised by each onWavePrepared and lowered for every enemy killed or reaching a base.
	 */
	@Annotation.Save
	private int enemiesAlive;
	@Annotation.Save
	private int maxEnemiesAlive;
	/**
	 * Added on top of the longest spawn point preparation time in every build phase.
	 */
	@Annotation.Save
	public float preparationTimeBonus;
	/**
	 * Once set, update runs down levelEndCountdown, which checkLevelEndConditions sets to 6
	 * seconds.
	 */
	@Annotation.Save
	private boolean levelEndReached;
	@Annotation.Save
	private float levelEndCountdown;
	/**
	 * Keeps checkRetreat from showing the retry popup more than once.
	 */
	@Annotation.Save
	private boolean restartPopupDisplayed;
	/**
	 * Reset when a wave is cleared and the next build phase starts.
	 */
	@Annotation.Save
	private int airDropsDone_;

	
	/**
	 * Indexed by the baseID passed to onBaseCreated, with three slots.
	 */
	public GameObjectBase[] bases;
	/**
	 * Counts live bases. checkLevelEndConditions treats a value of zero or less as a lost level.
	 */
	public int basesLeft;
	public ArrayList<GameObjectFactory> factories;
	public GameCursor cursor;
	/**
	 * Three slots, saved as crate object ids and resolved back to objects in syncStatus.
	 */
	public GameObjectCrate[] crateSlots;
	private ArrayList<GameObjectCrateSpawn> crateSpawnPoints;

	/**
	 * When true, update counts preparation time down 15 times faster. onEnterBuildPhase clears it.
	 */
	public boolean preparationSpeedUp;
	private ArrayList<GameObjectSpawnpoint> spawnPoints;
	/**
	 * Balanced by onSpawnpointActivate and onSpawnpointClosed. No further waves can spawn once it
	 * is zero or less.
	 */
	private int spawnPointsAlive;
	/**
	 * Seconds since the player last dragged a unit or one of the hint-clearing messages arrived.
	 */
	private float lastPerformedAction;

	public Faction playerFraction;
	public Faction enemyFraction;
	
	public AudioPlayer atmoLoop;
	public AudioPlayer waveBegin;
	public AudioPlayer waveEnd;
	public AudioPlayer [] battleLoop;
	
	/**
	 * Static flags shared with the scene. saveGameName holds the text "null" when no save exists,
	 * and loadSaveGame is derived from that.
	 */
	public static boolean loadSaveGame = false;
	public static String saveGameName = "null";
	/**
	 * Cleared after one use in onGameSceneInitialized.
	 */
	public static boolean forceLoadAuto = false;
	/**
	 * Drawn from the same counter as game object ids, so saved dictionaries can be looked up by it
	 * in handleEvent.
	 */
	public int id;
	/**
	 * Set and cleared by dispatcher messages 30 and 31. While set, the build countdown stops.
	 */
	public boolean pausePreparationTime;
	
	private LevelConfigData levelConfiguration;
	private UserProfile.LevelData levelData;
	/**
	 * Set in initWithMapFile, so each newly created level replaces the previous one.
	 */
	private static Level sharedInstance;

	public static Level sharedInstance() {
		return sharedInstance;
	}
	
	/**
	 * Instantiates through the no-argument constructor. If reflection fails, it prints the stack
	 * trace and returns null, so callers must handle null.
	 */
	public GameObjectUnit createByUnitType(Class <? extends GameObjectUnit > unitType) {
		GameObjectUnit retVal = null;
		try {
			retVal = unitType.newInstance();
		} catch (InstantiationException e) {
			e.printStackTrace();
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		}
		return retVal;
	}
	
	/**
	 * Allocating the given subclass lets scenario classes override behaviour. The new level is
	 * reachable afterwards only through sharedInstance().
	 */
	public static final void create(String levelConfig, difficultyModes mode, Class <? extends Level> levelScenario) {		
		Level retVal = (Level) NSObject.alloc(levelScenario);
		retVal.initWithMapFile(levelConfig, mode);
	}
	
	public void initWithMapFile(String levelConfig, difficultyModes mode) {
		// Must come first, because the calls below reach this level through
		// Level.sharedInstance().
		sharedInstance = this;
		difficultyMode = mode.ordinal();
		id = ++GameObject.gameObjectIdCounter;
		crateSlots = new GameObjectCrate[3];
		// These are the same message codes that handleEvent switches on.
		GameEventDispatcher.sharedDispatcher().registerEventReceiver(this,
				20,
				21,
				30, 31,
				55,
				7,
				6);
		// levelConfig must be a key of LevelConfig.levelTable. Otherwise levelConfiguration is
		// null and the getStartingCash and tileMap() calls below throw.
		levelConfiguration = LevelConfig.levelTable.get( levelConfig );
		restartPopupDisplayed = false;
		spawnPoints = new ArrayList<GameObjectSpawnpoint>(2);
		bases = new GameObjectBase[3];
		factories = new ArrayList<GameObjectFactory>(3);
		crateSpawnPoints = new ArrayList<GameObjectCrateSpawn>(5);
		playerFraction = Faction.getFaction( UserProfile.currentProfile().playerFactionClass() );
		enemyFraction = Faction.getFaction( UserProfile.currentProfile().enemyFactionClass() );
		saveGameName = UserProfile.currentProfile().getSaveGameFile(levelConfig, Level.sharedInstance().playerFraction, difficultyMode);
		Log.e("cc", "SaveGame File: "+saveGameName);
		// The profile returns the text "null" when this level, faction and difficulty have no save
		// file.
		loadSaveGame = !"null".equals(saveGameName);
		
		
		UnitManagerCollection.sharedInstance().registerWithTouchDispatcher();
		UnitManagerPlayer pum = new UnitManagerPlayer(UnitManager.OWNER_PLAYER);
		UnitManagerCollection.sharedInstance().addManager(pum);
		UnitManagerCollection.sharedInstance().addManager(new UnitManagerEnemy(UnitManager.OWNER_COMPUTER));

		// A loaded game keeps its saved cash, so starting cash is added only on a fresh start.
		if ( !loadSaveGame ) {
			addCurrentCash(getStartingCash());
		}
		ShotManager.sharedInstance().init();
		CoinManager.sharedInstance().init();
		BackgroundMap.createWithTMXFile( this, levelConfiguration.tileMap(), loadSaveGame);		
		atmoLoop = AudioPlayer.createWithSound(AudioPlayer.PlayerType.MediaPlayer, AudioPlayer.SoundType.Music, R.raw.atmo_loop);
		atmoLoop.setIsBackgroundMusic(true);
		atmoLoop.setIsLooping(true);
		
		int specialLoop = UserProfile.currentProfile().getSpecialLoop(levelConfig);
		int battleLoops[] = new int[] {
				R.raw.battle_loop,
				R.raw.battle_loop_2,
				R.raw.battle_loop_3
		};
		// Shuffles the music into four slots. Slot 1 always gets the level's special loop. Each of
		// the three stock loops then takes a random start slot and probes forward to the next free
		// one. For example, a draw of 1 finds slot 1 taken and moves on to 2. Four slots and four
		// loops guarantee every probe ends, and wave n later plays battleLoop[n % 4].
		boolean[] battleLoopAssigned = new boolean[4];
		battleLoop = new AudioPlayer[4];
		battleLoop[1] = AudioPlayer.createWithSound( AudioPlayer.PlayerType.MediaPlayer, AudioPlayer.SoundType.Music, specialLoop );
		battleLoop[1].setIsBackgroundMusic( true );
		battleLoop[1].setIsLooping( true );
		battleLoopAssigned[1] = true;
		for ( int i=0; i<battleLoops.length; ++i ) {
			int position = CGGeometry.rand.nextInt( battleLoop.length );
			while ( battleLoopAssigned[position % battleLoop.length] ) {
				++position;
			}
			position = position % battleLoop.length;
			battleLoop[position] = AudioPlayer.createWithSound( AudioPlayer.PlayerType.MediaPlayer, AudioPlayer.SoundType.Music, battleLoops[i] );
			battleLoop[position].setIsBackgroundMusic( true );
			battleLoop[position].setIsLooping( true );
			battleLoopAssigned[position] = true;
		}
		
		waveBegin = AudioPlayer.createWithSound(AudioPlayer.PlayerType.MediaPlayer, AudioPlayer.SoundType.Sfx, R.raw.wave_begins);
		waveEnd = AudioPlayer.createWithSound(AudioPlayer.PlayerType.MediaPlayer, AudioPlayer.SoundType.Sfx, R.raw.wave_ends);
		
		// Each profile skill can change level values such as preparationTimeBonus now that the
		// managers and audio exist.
		for (Skill skill : UserProfile.currentProfile().skills()) {
			skill.upgradeLevelEffect(this);
		}
		
		levelData = UserProfile.currentProfile().getLevelData(levelConfig, sharedInstance().playerFraction);
	}
	
	public int getDifficultyIndex() {
		return difficultyMode;
	}
	
	public String getDifficultySuffix() {
		return Level.DIFFICULTY_WAVE_SUFFIX[ difficultyMode ];
	}
	
	public String getEnemyFactionSuffix() {
		return enemyFraction.SUFFIX;
	}
	
	public float getDefaultModifier() {
		return Level.DIFFICULTY_DEFAULTMODIFIERS[ difficultyMode ];
	}
	
	public String name() {
		return levelConfiguration.name();
	}
	
	public void onGameSceneInitialized(GameScene scene) {
		// The HUD is added and created first because everything below updates it.
		scene.addChild(HudLayer.sharedInstance());
		HudLayer.sharedInstance().createHud();
		LevelIntro myIntroPopup = null;
		// A welcome-back bonus takes priority. Otherwise, a fresh start with a configured graphic
		// shows the level's intro text and image.
		if ( UserProfile.currentProfile().bonusAirDropsForLastVisit() > 0 ) {
			myIntroPopup = LevelIntro.introWithWelcomeBackBonus(UserProfile.currentProfile().bonusAirDropsForLastVisit());
		} else if ( !loadSaveGame &&  Level.sharedInstance().getIntroPopupGfx()!=null ) {
			myIntroPopup = LevelIntro.introWithTextAndImage(Level.sharedInstance().getIntroPopupText(), Level.sharedInstance().getIntroPopupGfx());
		}
		if ( myIntroPopup != null ) {
			myIntroPopup.setPosition(0, 0);
			myIntroPopup.setAnchorPoint(0, 0);
			scene.addChild(myIntroPopup);
		}
		if ( !loadSaveGame ) {
			currentWave = 0;
			// Relies on onSpawnpointCreated having already run for each spawn point. The wave
			// count becomes the highest count among them.
			int spl, splSize = spawnPoints.size();
			for ( spl=0; spl<splSize; ++spl ) {
				waveCount = Math.max( spawnPoints.get(spl).waveCount(), waveCount );
			}
			if ( myIntroPopup == null ) {
				// When a popup or loading label is shown, the ad waits; removeLoadingMessage shows
				// it for the loading case.
				MainActivity.instance.showAd();
			}
			resetAchievementBitTrigger();
		} else {
			if ( myIntroPopup == null ) {
				LabelTTF cSave = LabelTTF.labelWithString( ResHandler.getString(R.string.T_GAME_LOADING), scene.contentSize().width/2f, Paint.Align.CENTER, GameConfig.HudConfig.genericFont, 24, new CCTypes.ccColor3B(0,0,0));
				cSave.setAnchorPoint(0.5f, 0);
				cSave.setPosition(scene.contentSize().width/2f, 2);
				scene.addChild(cSave, Integer.MAX_VALUE);
				// The label stays for 2 seconds, fades out over 0.5 seconds, and then calls
				// removeLoadingMessage with itself as the sender.
				cSave.runAction( CCActionInterval.CCSequence.actions(
					CCActionInterval.CCDelayTime.actionWithDuration(CCActionInterval.CCDelayTime.class, 2f),
					CCActionInterval.CCFadeOut.actionWithDuration(CCActionInterval.CCFadeOut.class, 0.5f), 
					CCActionInstant.CCCallFuncN.actionWithTarget(CCActionInstant.CCCallFuncN.class, this,"removeLoadingMessage")
				) );
			}
			// For a forced autosave load past wave 1, the bonus for the previous, already cleared
			// wave is shown again.
			if ( currentWave > 1 && forceLoadAuto ) {
				HudLayer.sharedInstance().createWaveBonus(currentWave-1, false);
			}
			forceLoadAuto = false;
		}
		HudLayer.sharedInstance().updateWaveCounter();
		
		cursor = GameCursor.create();

		// There are three start cases. A fresh level focuses the camera and opens the build phase,
		// making currentWave 1. A save made during preparation refreshes the timer, sets up the
		// current wave again and starts the ambient loop. A save made mid-attack resumes the
		// battle loop for the current wave.
		if ( !loadSaveGame ) {
			BackgroundMap.currentMap().focusOn(levelConfiguration.cameraFocusX(), levelConfiguration.cameraFocusY() );
			onEnterBuildPhase();
		} else if ( preparationTime > 0f ) {//load Prep phase
			updatePreparationTimer();
			int spawnPoints_size = spawnPoints.size();
			for ( int i=0; i < spawnPoints_size; ++i) {
				spawnPoints.get(i).setupWave(currentWave);
		 	}
			Sound.startSound(atmoLoop);
		} else {
			Sound.startSound(battleLoop[currentWave % battleLoop.length]);
		}
		
	}
	
	/**
	 * Adds 10 seconds only while the build phase is still running.
	 */
	public void getAirDropPreperationTimeBonus() {
		if ( preparationTime > 0 ) {
			preparationTime += 10;
			updatePreparationTimer();
		}
	}

	/**
	 * Target of the loading label's CCCallFuncN, so sender is that label.
	 */
	public void removeLoadingMessage(CCNode sender) {
		sender.removeFromParentAndCleanup(true);
		MainActivity.instance.showAd();
	}

	public void onBaseCreated(GameObjectBase object, int baseID) {
		// Counts every reported base, including one whose ID repeats. A repeated ID overwrites the
		// earlier slot.
		++basesLeft;
		if ( GameConfig.DebugConfig.DEBUG_MAP_PARSER && bases[baseID] != null ) {
			Log.e("MapParser", "Base ID is not unique: "+object.name);
		}
		bases[baseID] = object;
	}

	public void onBaseDestroyed(GameObjectBase sender, boolean destroyed) {
		// Always lowers the count. Coins are added only when the base was actually destroyed.
		--basesLeft;
		if ( destroyed ) {
			sender.addCoins();
		}
	}

	public void onFactoryRequestRemoveSelection() {
		for ( GameObjectFactory f : factories ) {
			f.closeFactorySelection();
		}
	}

	public void onFactoryCreated(GameObjectFactory factory) {
		factories.add(factory);
	}
	
	/**
	 * The selection is removed before the factory leaves the list, so
	 * onFactoryRequestRemoveSelection no longer reaches it.
	 */
	public void onFactoryDestroyed(GameObjectFactory factory) {
		factory.removeSelection();
		factories.remove(factory);
	}
	
	public void onSpawnpointCreated(GameObjectSpawnpoint spawnpoint) {
		spawnPoints.add(spawnpoint);
	}
	
	public void onCrateSpanpointCreated(GameObjectCrateSpawn spawnpoint) {
		crateSpawnPoints.add(spawnpoint);
	}
	
	
	public void onSpawnpointActivate(GameObjectSpawnpoint spawnpoint) {
		++spawnPointsAlive;
		Log.i("cc", "OnSpawnPointActivated: "+spawnPointsAlive);
	}
	
	public void onSpawnpointClosed(GameObjectSpawnpoint spawnpoint) {
		--spawnPointsAlive;
		Log.i("cc", "OnSpawnPointClosed: "+spawnPointsAlive);
	}
	
	
	public void onWavePrepared(Wave wave) {
		// Adds rather than replaces, because each spawn point prepares its own wave. Two spawn
		// points with 10 and 8 enemies leave both counts at 18.
		enemiesAlive += wave.enemyCount();
		maxEnemiesAlive = enemiesAlive;
		HudLayer.sharedInstance().refillEnemyCounter();
		Log.i("cc", "onWavePrepared" + wave.enemyCount());
		HudLayer.sharedInstance().updateAirDropButton();
	}
	
	public void onEnemyKilled(GameObjectUnit enemy) {
		--enemiesAlive;
		int nSizeOfPlayerArmy = UnitManagerCollection.sharedInstance().getPlayerUnitManager().units.size();
		// Cash reward shrinks as the player's army grows: the full averageCash at 8 units or
		// fewer, minAverageCash at 16 or more, and a linear blend between. For example, 12 units
		// with averages 4 and 2 give (4*4 + 2*4)/8 = 3, which is then scaled by the unit type
		// multiplier.
		float cash = enemy.averageCash;
		if ( nSizeOfPlayerArmy >= 16 ) {
			cash = enemy.minAverageCash;
		} else if ( nSizeOfPlayerArmy > 8 ) {
			cash = ( enemy.averageCash * (16 - nSizeOfPlayerArmy) + enemy.minAverageCash * (nSizeOfPlayerArmy - 8) ) / 8f;
		}
		cash *= GameConfig.GeneralConfig.COIN_DROP_TYPE_MULTIPLIER[enemy.unitTypeModifier];
		// Cash is not paid out directly but added to outstandingCash_, which drops one coin per
		// whole unit.
		addOutstandingCash( cash );
		addScore(enemy.score);
		//fire 5* bonus event
		addDefenseComboCounter(1);
		// The defense bonus appears at each multiple of 5 kills: 5, 10, 15 and so on.
		if ( (defenseComboCounter() % 5)==0 ) {
			HudLayer.sharedInstance().createDefenseBonus(defenseComboCounter(), false);
		}
		HudLayer.sharedInstance().modifyEnemiesLeft();
		GameEventDispatcher.sharedDispatcher().queueMessage(53, enemy);
	}
	
	public void onEnemyReachedBase(GameObjectUnit enemy) {
		--enemiesAlive;
		// A running combo of 5 or more is shown as a bonus with the second argument true before
		// the combo resets to zero.
		if ( defenseComboCounter() > 4 ) {
			HudLayer.sharedInstance().createDefenseBonus(defenseComboCounter(), true);
		}
		setAchievementBitTrigger(3);
		resetDefenseComboCounter();
		HudLayer.sharedInstance().modifyEnemiesLeft();
	}
	
	
	/**
	 * Truncates to whole seconds and pads to two digits, so 7.9 shows as "07" and 42.3 as "42".
	 */
	public void updatePreparationTimer() {
		int seconds = (int) preparationTime;
		String timer = "";
		if ( seconds < 10 ) {
			timer += "0";
		}
		timer += String.valueOf(seconds);
		HudLayer.sharedInstance().updatePreperationHUD(timer);
	}
	
	
	/**
	 * Called every frame; it always returns false. During the build phase the countdown runs
	 * unless paused, and reaching zero switches to the attack phase. During the attack phase, the
	 * end conditions are checked until one triggers. The unit, shot and coin managers update in
	 * every frame of either phase.
	 */
	public boolean update(float dt) {
		if ( preparationTime > 0.0f ) {
			if ( !pausePreparationTime ) {
				if ( preparationSpeedUp ) {
					preparationTime -= dt*15f;
				} else {
					preparationTime -= dt;
				}
				updatePreparationTimer();
				if ( preparationTime <= 0f ) {
					HudLayer.sharedInstance().hideTutorialStartWave();
					onEnterAttackPhase();
				}
				checkRetreat();
				// The idle timer runs only while tutorial 11 is available. A unit drag resets it,
				// and once it passes START_SHOW_SKIP_WAVE_TIMER, message 80 is queued on every
				// following frame until something resets it.
				if ( UserProfile.currentProfile().tutorialAvailable(11) ) {
					if ( UnitManagerCollection.sharedInstance().hasUnitDragged ) {
						// general action performed
						lastPerformedAction = 0.0f;
						GameEventDispatcher.sharedDispatcher().queueMessage(81);
					}
					// show start wave hint after timeout only if nothing happened before
					if ( (lastPerformedAction += dt) > START_SHOW_SKIP_WAVE_TIMER ) {
						GameEventDispatcher.sharedDispatcher().queueMessage(80);
					} 
				}
				if ( currentCash()<2 && UserProfile.currentProfile().tutorialAvailable(15) ) {
					GameEventDispatcher.sharedDispatcher().queueMessage(82);
				}
			}
		} else {
			// checkLevelEndConditions stops being called once it has returned true.
			if ( !levelEndReached && checkLevelEndConditions() ) {
				levelEndReached = true;
			}
		}
		if ( levelEndReached ) {
			levelEndCountdown -= dt;
			// Waits until the countdown is over and the achievement queue is empty. Setting the
			// countdown to Float.MAX_VALUE afterwards makes finishLevelEnd run only once.
			if ( levelEndCountdown <= 0f && AchievementManager.sharedInstance().queueEmpty() ) {
				finishLevelEnd();
				levelEndCountdown = Float.MAX_VALUE;
			}
		}
		UnitManagerCollection.sharedInstance().update(dt);
		ShotManager.sharedInstance().update(dt);
		CoinManager.sharedInstance().update(dt);
		GameObjectUnit.updateMovementSounds();
		return false;
	}
	
	public void onEnterBuildPhase() {
		// The wave number rises before spawnCrates runs, so crates are read from key
		// currentWave-1.
		++currentWave;
		HudLayer.sharedInstance().updateWaveCounter();
		HudLayer.sharedInstance().disableFastForward();
		preparationSpeedUp = false;
		preparationTime = 0;
		// Preparation time is the longest time any spawn point asks for, plus the bonus. Spawn
		// points asking 20 and 25 seconds with a bonus of 5 give 30.
		for(int a = 0; a < spawnPoints.size(); a++)
		{
			spawnPoints.get(a).setupWave(currentWave);
			preparationTime = Math.max(preparationTime, spawnPoints.get(a).preparationTime());
		}
		preparationTime += preparationTimeBonus;
		spawnCrates();
		// Wave 1 fades the ambient loop straight in. Later waves fade out the current music, then
		// play the wave-end sound followed by the ambient loop.
		if ( currentWave == 1 ) {
			atmoLoop.runAction( SoundAction.CCSoundFade.actionWithDuration(SoundAction.CCSoundFade.class, 1.5f, 1f) );
			Sound.startSound(atmoLoop);
		} else {
			if ( Sound.currentBackgroundMusic != null ) {
				Sound.currentBackgroundMusic.runAction( SoundAction.CCSoundFadeAndStop.actionWithDuration(SoundAction.CCSoundFadeAndStop.class, 1.5f, 0f));
				Sound.currentBackgroundMusic = null;
			}
			SoundAction.CCSequenceEx seq = SoundAction.CCSequenceEx.actions(
					SoundAction.CCSoundPlay.action(SoundAction.CCSoundPlay.class),
					SoundAction.CCSoundStartWithFade.actionWithPlayer(SoundAction.CCSoundStartWithFade.class, atmoLoop, 1.5f, 1f));
			waveEnd.runAction(seq);
		}
		updatePreparationTimer();
	}
	
	public void onEnterAttackPhase() {
		HudLayer.sharedInstance().removePreperationHUD(currentWave);
		if ( Sound.currentBackgroundMusic != null ) {
			Sound.currentBackgroundMusic.runAction( SoundAction.CCSoundFadeAndStop.actionWithDuration(SoundAction.CCSoundFadeAndStop.class, 1.5f, 0f));
			Sound.currentBackgroundMusic = null;
		}
		// The wave-begin sound plays first, then the battle loop chosen for this wave fades in.
		SoundAction.CCSequenceEx audioSeq = SoundAction.CCSequenceEx.actions(
				SoundAction.CCSoundPlay.action(SoundAction.CCSoundPlay.class),
				SoundAction.CCSoundStartWithFade.actionWithPlayer( SoundAction.CCSoundStartWithFade.class, battleLoop[ currentWave % battleLoop.length ], 1.5f, 1f ));
		waveBegin.runAction( audioSeq );
		GameEventDispatcher.sharedDispatcher().queueMessage(17);
	}
	
	/**
	 * Tapping the timer speeds up the countdown and marks tutorial 11 as displayed.
	 */
	public void onPreparationTimerClicked(Object sender) {
		preparationSpeedUp = true;
		UserProfile.currentProfile().setTutorialDisplayed(11);
		UserProfile.currentProfile().countUserEvent(9);
	}
	
	public int enemiesAlive() {
		return enemiesAlive;
	}

	public int enemiesMax() {
		return maxEnemiesAlive;
	}
	
	public float getBaseHitpoints(int baseID) {
		// baseID is 0-based here, while LevelConfigData takes a 1-based base number.
		return levelConfiguration.getBaseHP(baseID+1, getDifficultyIndex());
	}

	public int getStartingCash() {
		return levelConfiguration.getStartingCash(getDifficultyIndex());
	}

	public WaveConfig.UnitTypes[] getLockedUnitTypes() {
		return levelConfiguration.getLockedUnitTypes(getDifficultyIndex());
	}
	
	public int getDefenseComboMultiplier() {
		return levelConfiguration.getDefenseComboMultiplier();
	}

	public int getWaveBonusMultiplier() {
		return levelConfiguration.getWaveBonusMultiplier();
	}
	
	public int getMinThreatUnits() {
		return levelConfiguration.getMinThreatUnits(getDifficultyIndex());
	}

	public int getAverageThreatUnits() {
		return levelConfiguration.getAverageThreatUnits(getDifficultyIndex());
	}

	public int getMaxThreatUnits() {
		return levelConfiguration.getMaxThreatUnits(getDifficultyIndex());
	}

	public float getMinThreatValue() {
		return levelConfiguration.getMinThreatValue(getDifficultyIndex());
	}

	public float getAverageThreatValue() {
		return levelConfiguration.getAverageThreatValue(getDifficultyIndex());
	}

	public float getMaxThreatValue() {
		return levelConfiguration.getMaxThreatValue(getDifficultyIndex());
	}
	
	public String getIntroPopupGfx() {
		return levelConfiguration.getIntroPopupGfx( getDifficultyIndex(), UserProfile.currentProfile().playerFactionClass() );
	}

	public String getIntroPopupText() {
		return levelConfiguration.getIntroPopupText( getDifficultyIndex(), UserProfile.currentProfile().playerFactionClass() );
	}
	
	/**
	 * Collects the unoccupied crate spawn points. Each crate type configured for this wave that
	 * the profile has unlocked goes to a random free point, which is then removed from the list,
	 * so no two crates share a point. For example, with types A, B and C, only A and C unlocked,
	 * and two free points, A and C each take one point and the loop breaks. If the profile has no
	 * unlocked types at all, wave 1 may place a single CrateReminder instead.
	 */
	private void spawnCrates() {
		Class <? extends GameObjectCrate> [] availableCrateTypes = levelConfiguration.getAvailableCrates( currentWave-1 );
		if ( availableCrateTypes != null && availableCrateTypes.length > 0 ) {
			ArrayList <GameObjectCrateSpawn> freeForSpawning = new ArrayList<GameObjectCrateSpawn>();
			for ( int i=0, n=crateSpawnPoints.size(); i<n; ++i ) {
				if ( !crateSpawnPoints.get(i).isOccupied() ) {
					freeForSpawning.add(crateSpawnPoints.get(i));
				}
			}
			if ( freeForSpawning.size() > 0 ) {
				ArrayList<Class<? extends GameObjectCrate>> unlockedCrateTypes = UserProfile.currentProfile().getUnlockedCrateTypes();
				if ( unlockedCrateTypes.size() > 0 ) {
					for (int i=0; i<availableCrateTypes.length; ++i ) {
						if ( unlockedCrateTypes.contains(availableCrateTypes[i]) ) {
							int nextCrateSlot = CGGeometry.rand.nextInt( freeForSpawning.size() );
							GameObjectCrateSpawn nextSpawn = freeForSpawning.get(nextCrateSlot);
							nextSpawn.spawnCrate(availableCrateTypes[i], false);
							freeForSpawning.remove(nextCrateSlot);
							if ( freeForSpawning.size()==0 ) break;
						}
					}
				} else if ( UserProfile.currentProfile().globalStarCount() > 0 && currentWave == 1 && UserProfile.currentProfile().tutorialAvailable(12) ) {
					int nextCrateSlot = CGGeometry.rand.nextInt( freeForSpawning.size() );
					GameObjectCrateSpawn nextSpawn = freeForSpawning.get(nextCrateSlot);
					nextSpawn.spawnCrate( CrateReminder.class, false);
				}
			}
		}
	}
	
	/**
	 * Returns true when the level is lost or the final wave is cleared. Clearing an earlier wave
	 * starts the next build phase but returns false, so update keeps checking in later attack
	 * phases.
	 */
	public boolean checkLevelEndConditions() {
		boolean retVal = false;
		if ( basesLeft <= 0 ) {
			if ( Sound.currentBackgroundMusic != null ) {
				Sound.currentBackgroundMusic.runAction( SoundAction.CCSoundFadeAndStop.actionWithDuration(SoundAction.CCSoundFadeAndStop.class, 1.5f, 0f));
				Sound.currentBackgroundMusic = null;
			}
			Sound.startSound(Sound.jingleLost);
			levelEndCountdown = 6f;
			HudLayer.sharedInstance().disableFastForward();
			HudLayer.sharedInstance().createLevelLost();
			GameEventDispatcher.sharedDispatcher().queueMessage(51, this);
			retVal = true;
		} else {
			// check spawn points left
			if ( spawnPointsAlive <= 0 ) {
				UnitManagerCollection ucol = UnitManagerCollection.sharedInstance();
				ArrayList<UnitManager> managers = ucol.unitManager;
				boolean enemyHasUnits = false;
				
				for ( int i=0, n=managers.size(); i<n; ++i ) {
					final UnitManager um = managers.get(i);
					if ( um.owner == UnitManager.OWNER_COMPUTER && um.units.size() > 0 ) {
						enemyHasUnits = true;
						break;
					}
				}
				if ( !enemyHasUnits ) {
					HudLayer.sharedInstance().createWaveBonus(currentWave, currentWave >= waveCount);
					if ( currentWave >= waveCount ) {
						if ( Sound.currentBackgroundMusic != null ) {
							Sound.currentBackgroundMusic.runAction( SoundAction.CCSoundFadeAndStop.actionWithDuration(SoundAction.CCSoundFadeAndStop.class, 1.5f, 0f));
							Sound.currentBackgroundMusic = null;
						}
						Sound.startSound(waveEnd);
						levelEndCountdown = 6f;
						HudLayer.sharedInstance().disableFastForward();
						GameEventDispatcher.sharedDispatcher().queueMessage(50, this);
						return true;
					} else { // Enter next build phase
						resetAirDropsDone();
						onEnterBuildPhase();
						GameEventDispatcher.sharedDispatcher().queueMessage(52, this);

						{
							final CCSprite saveIcon = CCSprite.spriteWithSpriteFrameName("hud_save_icon.png");
							saveIcon.setPosition(CCDirector.sharedDirector().winSize().width, 0);
							saveIcon.setAnchorPoint(1, 0);
							saveIcon.setScale(0.0f);
							saveIcon.setTag(HudLayer.TAG_SAVE_GAME_SYMBOL);
							HudLayer.sharedInstance().addChild(saveIcon, 1);
							// The save icon scales in over 0.15 seconds, the autosave runs, the
							// icon scales out, and removeDiskIcon deletes it.
							saveIcon.runAction( CCActionInterval.CCSequence.actions(
									CCActionInterval.CCScaleTo.actionWithDuration(CCActionInterval.CCScaleTo.class, 0.15f, 1f), 
									CCActionInstant.CCCallFunc.actionWithTarget(CCActionInstant.CCCallFunc.class, this, "quickSaveGame"), 
									CCActionInterval.CCScaleTo.actionWithDuration(CCActionInterval.CCScaleTo.class, 0.15f, 0f),
									CCActionInstant.CCCallFunc.actionWithTarget(CCActionInstant.CCCallFunc.class, this, "removeDiskIcon")
							) );
							
						}

					}
				}
			}
			// Reached whenever at least one base remains, so the retry check also runs during
			// attacks.
			checkRetreat();
		}
		return retVal;
	}
	
	public void quickSaveGame() {
		// The autosave name joins the profile id, level name, faction suffix, difficulty index and
		// "_auto.plist".
		UserProfile.currentProfile().saveGame(UserProfile.currentProfile().profileIdentifier()+sharedInstance().name()+sharedInstance().playerFraction.SUFFIX+sharedInstance().difficultyMode+"_auto.plist");
		UserProfile.currentProfile().saveToDisk();
	}
	
	public void removeDiskIcon() {		
		// Found by tag, so a missing icon is skipped.
		CCNode saveSymbol = HudLayer.sharedInstance().getChildByTag(HudLayer.TAG_SAVE_GAME_SYMBOL);
		if ( saveSymbol != null ) {
			saveSymbol.removeFromParentAndCleanup(true);
		}
	}
	
	public void setAchievementBitTrigger(int achievement) {
		// Achievement bits are stored in the profile per level, faction and difficulty.
		UserProfile.LevelData levelData = UserProfile.currentProfile().getLevelData(name(), playerFraction);
		int mode = getDifficultyIndex();
		levelData.setAchievementBitTrigger(achievement, mode, true);
	}

	public boolean getAchievementBitTrigger(int achievement) {
		UserProfile.LevelData levelData = UserProfile.currentProfile().getLevelData(name(), playerFraction);
		int mode = getDifficultyIndex();
		return levelData.getAchievementBitTrigger(achievement, mode);
	}

	public void resetAchievementBitTrigger() {
		UserProfile.LevelData levelData = UserProfile.currentProfile().getLevelData(name(), playerFraction);
		int mode = getDifficultyIndex();
		levelData.resetAchievementBitTrigger(mode);
	}

	public void finishLevelEnd() {
		// When a restart is pending, no scene change happens here. Otherwise basesLeft is passed
		// to the end scene as its status.
		if ( !GameScene.isRestartRequested() ) {
			MainActivity.instance.hideAd();
			CCDirector.sharedDirector().replaceScene( CCTransition.CCTransitionFade.transitionWithDuration(CCTransition.CCTransitionFade.class, 1.5f, LevelendScene.createWithStatus(basesLeft) ) );
		}
	}
	
	public void checkRetreat() {
		if ( !restartPopupDisplayed ) {
			final UnitManager playerManager = UnitManagerCollection.sharedInstance().getPlayerUnitManager();
			// Because && binds tighter than ||, the popup needs no player units and either no
			// factories, or at most 1 cash with exactly one base left.
			if ( playerManager.units.size() == 0 && (factories.size() == 0 || currentCash_ <= 1 && basesLeft == 1 ) ) {
				
				Popup.displayPopup(R.string.T_POPUP_RETRY, this, "onRetryAccept", "onRetryCancel");
				restartPopupDisplayed = true;
			}
		}
	}
	
	/**
	 * Both answers dismiss the popup node; accepting also asks the game scene to restart.
	 */
	public void onRetryAccept() {
		CCNode notificatonNode = CCDirector.sharedDirector().notificationNode();
		if (notificatonNode != null) {
			notificatonNode.onExit();
			CCDirector.sharedDirector().setNotificatonNode(null);
		}
		GameScene.requestRestart();
	}
	
	public void onRetryCancel() {
		CCNode notificatonNode = CCDirector.sharedDirector().notificationNode();
		if (notificatonNode != null) {
			notificatonNode.onExit();
			CCDirector.sharedDirector().setNotificatonNode(null);
		}		
	}

	@Override
	public void handleEvent(Message message) {
		switch ( message.what ) {
		case 21:
			// message.obj holds the loaded object map at index 0 and the saved dictionaries at
			// index 1. This level's entry is found by its id.
			@SuppressWarnings("unchecked")
			Object[] data = (Object[])message.obj;
			@SuppressWarnings("unchecked")
			HashMap<Integer, GameObject> loadedObjects = (HashMap<Integer, GameObject>)data[0];
			@SuppressWarnings("unchecked")
			HashMap<Integer, NSDictionary> dictionaries = (HashMap<Integer, NSDictionary>)data[1];
			syncStatus( loadedObjects, dictionaries.get(id) );
			break;
			case 20:
			@SuppressWarnings("unchecked")
			ArrayList<NSDictionary> savedObjects = (ArrayList<NSDictionary>)message.obj;
			// Each receiver appends its own saved dictionary to the shared list.
			savedObjects.add(save());
			break;
			case 30:
			pausePreparationTime = true;
			break;
			case 31:
			pausePreparationTime = false;
			break;
			case 55:
			case 6:
				case 7:
			// Any of these messages counts as player activity, resetting the idle timer and hiding
			// the start-wave hint.
			lastPerformedAction = 0f;
			HudLayer.sharedInstance().hideTutorialStartWave();
			break;
		}
	}
	
	@Override
	public void load(NSDictionary dictionary) {
		Util.loadClassData(this, dictionary);
	}
	
	@Override
	public NSDictionary save() {
		// The class name and id let the loader rebuild this object and find it again. Util then
		// adds every @Annotation.Save field, and only filled crate slots are written as object ids
		// under crateSlots0 to crateSlots2.
		NSDictionary dictionary = new NSDictionary();
		dictionary.setObject("class", Level.class.getName());
		dictionary.setObject("id", id);
		
		Util.saveClassData(this, dictionary);
				
		for ( int i=0; i<crateSlots.length; ++i ) {
			if ( crateSlots[i]!= null ) {
				dictionary.setObject("crateSlots"+i, crateSlots[i].id);
			}
		}
		return dictionary;
	}

	protected void syncStatus(HashMap<Integer, GameObject> loadedObjects, NSDictionary dictionary) {
		for ( int i=0; i<crateSlots.length; ++i ) {
			// Turns the saved crate ids back into the crate objects loaded in the same pass.
			crateSlots[i] = (GameObjectCrate) loadedObjects.get(dictionary.objectForKey("crateSlots"+i));
		}
		// When the save was made during preparation, the enemy and spawn point counters are
		// zeroed. onGameSceneInitialized then calls setupWave again on each spawn point for the
		// current wave.
		if ( preparationTime > 0.0f ) {//load Prep phase
			Log.i("cc", "Revert enemy counter");
			enemiesAlive = 0;
			maxEnemiesAlive = 0;
			spawnPointsAlive = 0;
		}
	}
	
	
	public void increaseAirDropsDone() {
		airDropsDone_++;
	}
	
	public void resetAirDropsDone() {
		airDropsDone_ = 0;
	}
	
	public int getAirDropsDone() {
		return airDropsDone_;
	}
	
	public void addCurrentCash(int c) {
		// Unlike collectCoin, this does not refresh the HUD cash counter.
		currentCash_ += c;
	}

	public void addOutstandingCash(float c) {
		outstandingCash_ += c;
	}
	
	public void addScore(int c) {
		currentScore_ += c;
	}
	
	/**
	 * Gives a fixed-width string of the lowest digits. A score of 1234 with 6 digits gives
	 * "001234", and with 3 digits gives "234".
	 */
	public String scoreWithDigits(int digits) {
		int rScore = currentScore_;
		String retVal = "";
		for ( int i=0; i<digits; ++i) {
			int num = rScore % 10;
			retVal = num + retVal;
			rScore = rScore / 10;
		}
		return retVal;
	}

	public void addDefenseComboCounter(int c) {
		defenseComboCounter_ += c;
	}
	
	public void resetDefenseComboCounter() {
		defenseComboCounter_ = 0;
	}
	
	public int defenseComboCounter() {
		return defenseComboCounter_;
	}
	
	/**
	 * The bonus amount travels in the sender node's tag.
	 */
	public void gainDefenseBonus(CCNode sender) {
		currentScore_ += sender.tag();
	}

	public void gainWaveBonus(CCNode sender) {
		currentScore_ += sender.tag();
	}

	@Annotation.Save
	private float outstandingCash_;
	public boolean canDropCoin() {
		return outstandingCash_ >= 1.0f;
	}
	
	public void dropCoin() {
		outstandingCash_-=1.0f;
	}

	public int currentScore() {
		return currentScore_;
	}

	public int currentCash() {
		return currentCash_;
	}
	
	public void collectCoin() {
		// Picking up a coin adds exactly one cash and refreshes the HUD counter.
		currentCash_++;
		HudLayer.sharedInstance().updateCashCounter();
	}

	public void removeCoins(int ammount) {
		// Subtracts the amount and refreshes the HUD counter.
		currentCash_ -= ammount;
		HudLayer.sharedInstance().updateCashCounter();
	}
	
}
