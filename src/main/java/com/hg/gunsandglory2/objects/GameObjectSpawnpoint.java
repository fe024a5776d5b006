package com.hg.gunsandglory2.objects;

import android.os.Message;

import com.hg.android.CoreGraphics.CGGeometry;
import com.hg.android.CoreTypes.NSDictionary;
import com.hg.gunsandglory2.level.Level;
import com.hg.gunsandglory2.messages.GameEventDispatcher;
import com.hg.gunsandglory2.savegame.Annotation;
import com.hg.gunsandglory2.unitAbilitys.UnitAbility;
import com.hg.gunsandglory2.units.GameObjectUnit;
import com.hg.gunsandglory2.units.UnitManager;
import com.hg.gunsandglory2.units.UnitManagerCollection;
import com.hg.gunsandglory2.wave.Wave;
import com.hg.gunsandglory2.wave.WaveConfig;

import java.util.EnumMap;
import java.util.HashMap;

/**
 * An enemy spawn point (TMX type "spawnpoint", named as its WaveConfig.spawnPointData entry).
 * setupWave picks the wave for the level's difficulty; when the attack phase begins (message 17)
 * it spawns the wave's blobs one unit after another, each with the point's and the blob's
 * modifiers and a target base drawn by the point's base chances.
 */
@Annotation.SavedObject
public class GameObjectSpawnpoint extends GameObject {

	public static final String NO_WAVE = "NOWAVE";

	/** The per-wave and per-difficulty settings of one spawn point, filled by WaveConfig */
	public static class SpawnPointData {
		private final String name_;
		private final HashMap<Integer, String[]> waves_ = new HashMap<Integer, String[]>();
		private final EnumMap<WaveConfig.DifficultyProperties, int[]> properties_ =
				new EnumMap<WaveConfig.DifficultyProperties, int[]>(WaveConfig.DifficultyProperties.class);
		private final HashMap<Integer, EnumMap<WaveConfig.WaveProperties, int[]>> waveProperties_ =
				new HashMap<Integer, EnumMap<WaveConfig.WaveProperties, int[]>>();
		private float[] baseChance_;
		private float[] preparationTime_;
		private int waveCount_;

		public SpawnPointData(String name) {
			name_ = name;
		}

		public String name() {
			return name_;
		}

		public void setWave(int wave, String easy, String medium, String hard) {
			waves_.put(wave, new String[] {easy, medium, hard});
			waveCount_ = Math.max(waveCount_, wave);
		}

		public void setWave(int wave, String all) {
			setWave(wave, all, all, all);
		}

		public void setProperty(WaveConfig.DifficultyProperties property, int easy, int medium, int hard) {
			properties_.put(property, new int[] {easy, medium, hard});
		}

		public void setBaseChance(float base0, float base1, float base2) {
			baseChance_ = new float[] {base0, base1, base2};
		}

		public void setPreparationtime(float easy, float medium, float hard) {
			preparationTime_ = new float[] {easy, medium, hard};
		}

		public void setWaveProperty(int wave, WaveConfig.WaveProperties property, int easy, int medium, int hard) {
			EnumMap<WaveConfig.WaveProperties, int[]> m = waveProperties_.get(wave);
			if ( m == null ) {
				m = new EnumMap<WaveConfig.WaveProperties, int[]>(WaveConfig.WaveProperties.class);
				waveProperties_.put(wave, m);
			}
			m.put(property, new int[] {easy, medium, hard});
		}

		public int waveCount() {
			return waveCount_;
		}

		/** The wave's name for a difficulty; null for none ("" or NOWAVE) */
		public String waveName(int wave, int difficulty) {
			String[] names = waves_.get(wave);
			if ( names == null ) {
				return null;
			}
			String n = names[difficulty];
			return n == null || n.length() == 0 || NO_WAVE.equals(n) ? null : n;
		}

		/** A property in percent for a difficulty (100 when not given) */
		public int property(WaveConfig.DifficultyProperties property, int difficulty) {
			int[] v = properties_.get(property);
			return v == null ? 100 : v[difficulty];
		}

		public float[] baseChance() {
			return baseChance_ != null ? baseChance_ : Level.BASE_CHANCE_DEFAULTMODIFIERS;
		}

		public float preparationTime(int wave, int difficulty) {
			EnumMap<WaveConfig.WaveProperties, int[]> m = waveProperties_.get(wave);
			if ( m != null && m.get(WaveConfig.WaveProperties.PreparationTime) != null ) {
				return m.get(WaveConfig.WaveProperties.PreparationTime)[difficulty];
			}
			return (preparationTime_ != null ? preparationTime_ : Level.PREPARATION_TIME_DEFAULTMODIFIERS)[difficulty];
		}
	}

	private SpawnPointData data_;
	private Wave wave_;
	private GameObjectWaypoint waypoint_;

	@Annotation.Save
	public int currentWave;
	/** the wave's name as found in WaveConfig.waveTable; null when this point sits the wave out */
	@Annotation.Save
	public String waveName;
	/** set up and not yet finished */
	@Annotation.Save
	public boolean prepared;
	/** spawning */
	@Annotation.Save
	public boolean active;
	@Annotation.Save
	public int blobIndex;
	@Annotation.Save
	public int unitsSpawnedInBlob;
	@Annotation.Save
	public float timer;
	/** wait before the next unit of the blob (the last unit's blobSpawnDelay) */
	@Annotation.Save
	public float nextUnitDelay;

	@Override
	public void initWithDictionary(NSDictionary objectData, Level level, BackgroundMap map) {
		super.initWithDictionary(objectData, level, map);
		data_ = name == null ? null : WaveConfig.spawnPointData.get(name);
		waypoint_ = new GameObjectWaypoint();
		waypoint_.setPosition(position.x, position.y);
		level.onSpawnpointCreated(this);
		scheduleUpdate();
	}

	@Override
	protected void registerEvents() {
		super.registerEvents();
		GameEventDispatcher.sharedDispatcher().registerEventReceiver(this, 17);
	}

	/** Links the point into the enemy routes through its "next" property */
	public void link(BackgroundMap map) {
		waypoint_.setPosition(position.x, position.y);
		waypoint_.linkNames(stringValue(mapObjectData_, "next"), map);
	}

	/** The point as the start of the routes: leadsToBaseForward tells the bases it reaches */
	public GameObjectWaypoint waypoint() {
		return waypoint_;
	}

	public SpawnPointData data() {
		return data_;
	}

	public Wave wave() {
		return wave_;
	}

	public int waveCount() {
		return data_ == null ? 0 : data_.waveCount();
	}

	public float preparationTime() {
		if ( data_ == null ) {
			return Level.PREPARATION_TIME_DEFAULTMODIFIERS[Level.sharedInstance().getDifficultyIndex()];
		}
		return data_.preparationTime(currentWave, Level.sharedInstance().getDifficultyIndex());
	}

	/** The wave this point sends in the given wave at the level's difficulty and enemy faction */
	public static Wave findWave(String name) {
		if ( name == null ) {
			return null;
		}
		Level level = Level.sharedInstance();
		String suffix = level.getDifficultySuffix();
		Wave w = WaveConfig.waveTable.get(name + level.getEnemyFactionSuffix() + suffix);
		if ( w == null ) {
			w = WaveConfig.waveTable.get(name + suffix);
		}
		if ( w == null ) {
			w = WaveConfig.waveTable.get(name);
		}
		return w;
	}

	/** Prepares a wave: the level counts its enemies and waits for this point to finish */
	public void setupWave(int wave) {
		currentWave = wave;
		active = false;
		blobIndex = 0;
		unitsSpawnedInBlob = 0;
		timer = 0;
		nextUnitDelay = 0;
		wave_ = data_ == null ? null : findWave(data_.waveName(wave, Level.sharedInstance().getDifficultyIndex()));
		waveName = wave_ == null ? null : wave_.name();
		prepared = wave_ != null && !wave_.blobs().isEmpty();
		if ( prepared ) {
			Level.sharedInstance().onWavePrepared(wave_);
			Level.sharedInstance().onSpawnpointActivate(this);
		}
	}

	@Override
	public void handleEvent(Message message) {
		if ( message.what == 17 ) {
			if ( prepared && !active ) {
				active = true;
				timer = 0;
			}
		} else {
			super.handleEvent(message);
		}
	}

	@Override
	public void update(float dt) {
		if ( !active || wave_ == null ) {
			return;
		}
		timer += dt;
		while ( active ) {
			Wave.SpawnBlob blob = wave_.blobs().get(blobIndex);
			float wait = unitsSpawnedInBlob == 0 ? blob.delay : nextUnitDelay;
			if ( timer < wait ) {
				break;
			}
			timer -= wait;
			GameObjectUnit u = spawnUnit(blob);
			nextUnitDelay = u == null ? 0 : u.blobSpawnDelay;
			if ( ++unitsSpawnedInBlob >= blob.count ) {
				unitsSpawnedInBlob = 0;
				if ( ++blobIndex >= wave_.blobs().size() ) {
					active = false;
					prepared = false;
					Level.sharedInstance().onSpawnpointClosed(this);
				}
			}
		}
	}

	/** One unit of the blob, of the enemy faction's class for its type, sent to a base */
	public GameObjectUnit spawnUnit(Wave.SpawnBlob blob) {
		Level level = Level.sharedInstance();
		GameObjectUnit u = level.createByUnitType(level.enemyFraction.getUnitClass(blob.type));
		if ( u == null ) {
			return null;
		}
		UnitManager manager = UnitManagerCollection.sharedInstance().getEnemyManager();
		u.initWithUnitManager(manager);
		applyModifiers(u, blob);
		u.targetBase = chooseTargetBase();
		manager.createUnit(u, this);
		return u;
	}

	private float factor(Wave.SpawnBlob blob, WaveConfig.DifficultyProperties p) {
		int own = data_ == null ? 100 : data_.property(p, Level.sharedInstance().getDifficultyIndex());
		return own * blob.modifier(p) / 10000f;
	}

	/** The point's modifier for the difficulty times the blob's, both in percent */
	public void applyModifiers(GameObjectUnit u, Wave.SpawnBlob blob) {
		float hp = factor(blob, WaveConfig.DifficultyProperties.HitpointModifier);
		u.maxHitPoints *= hp;
		u.hitPoints = u.maxHitPoints;
		u.maxSpeed *= factor(blob, WaveConfig.DifficultyProperties.SpeedModifier);
		u.score = Math.round(u.score * factor(blob, WaveConfig.DifficultyProperties.ScoreModifier));
		float damage = factor(blob, WaveConfig.DifficultyProperties.DamageModifier);
		u.damage *= damage;
		u.dotDamage *= damage;
		if ( u.abilitys != null ) {
			for ( UnitAbility a : u.abilitys ) {
				a.onMultipliedWithDamageModifier(damage);
			}
		}
		u.baseDamage *= factor(blob, WaveConfig.DifficultyProperties.BaseDamageModifier);
		u.unitTypeModifier = blob.unitTypeModifier.ordinal();
	}

	/**
	 * Draws a living base by the point's chances; bases its routes do not reach are left out
	 * unless it reaches none. Null when every base has fallen.
	 */
	public GameObjectBase chooseTargetBase() {
		GameObjectBase[] bases = Level.sharedInstance().bases;
		float[] chance = data_ == null ? Level.BASE_CHANCE_DEFAULTMODIFIERS : data_.baseChance();
		boolean anyReached = false;
		for ( GameObjectBase b : bases ) {
			anyReached |= b != null && b.alive && waypoint_.leadsToBaseForward.containsKey(b);
		}
		float total = 0;
		int candidates = 0;
		for ( int i = 0; i < bases.length; ++i ) {
			if ( isCandidate(bases[i], anyReached) ) {
				total += chance[i];
				++candidates;
			}
		}
		if ( candidates == 0 ) {
			return null;
		}
		float roll = CGGeometry.rand.nextFloat() * (total > 0 ? total : candidates);
		GameObjectBase last = null;
		for ( int i = 0; i < bases.length; ++i ) {
			if ( isCandidate(bases[i], anyReached) ) {
				roll -= total > 0 ? chance[i] : 1;
				last = bases[i];
				if ( roll < 0 ) {
					return bases[i];
				}
			}
		}
		return last;
	}

	private boolean isCandidate(GameObjectBase b, boolean reachedOnly) {
		return b != null && b.alive && (!reachedOnly || waypoint_.leadsToBaseForward.containsKey(b));
	}

	@Override
	public void load(NSDictionary dict) {
		super.load(dict);
		wave_ = WaveConfig.waveTable.get(waveName);
		if ( wave_ == null ) {
			active = false;
			prepared = false;
		} else if ( prepared ) {
			// the level doesn't save its count of spawning points: an unfinished point counts again
			Level.sharedInstance().onSpawnpointActivate(this);
		}
	}
}
