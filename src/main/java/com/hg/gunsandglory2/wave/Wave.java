package com.hg.gunsandglory2.wave;

import java.util.ArrayList;

/**
 * A named list of spawn blobs: after its delay, a blob spawns count units of one type with
 * modifiers in percent. A wave is a shared template; spawn progress lives in the spawn point.
 */
public class Wave {

	public static class SpawnBlob {
		public final float delay;
		public final int count;
		public final WaveConfig.UnitTypes type;
		/** percentages in WaveConfig.DifficultyProperties order */
		public final int[] modifiers;
		public final WaveConfig.UnitTypeModifier unitTypeModifier;

		SpawnBlob(float delay, int count, WaveConfig.UnitTypes type, int[] modifiers, WaveConfig.UnitTypeModifier unitTypeModifier) {
			this.delay = delay;
			this.count = count;
			this.type = type;
			this.modifiers = modifiers;
			this.unitTypeModifier = unitTypeModifier;
		}

		public int modifier(WaveConfig.DifficultyProperties p) {
			return modifiers[p.ordinal()];
		}
	}

	private String name_;
	private final ArrayList<SpawnBlob> blobs_ = new ArrayList<SpawnBlob>();

	public static Wave createWithName(String name) {
		Wave w = new Wave();
		w.name_ = name;
		return w;
	}

	public String name() {
		return name_;
	}

	public void addSpawnBlob(float delay, int count, WaveConfig.UnitTypes type, int hitpoints, int speed, int score, int damage, int baseDamage) {
		addSpawnBlob(delay, count, type, hitpoints, speed, score, damage, baseDamage, WaveConfig.UnitTypeModifier.Normal);
	}

	public void addSpawnBlob(float delay, int count, WaveConfig.UnitTypes type, int hitpoints, int speed, int score, int damage, int baseDamage, WaveConfig.UnitTypeModifier modifier) {
		blobs_.add(new SpawnBlob(delay, count, type, new int[] {hitpoints, speed, score, damage, baseDamage}, modifier));
	}

	public ArrayList<SpawnBlob> blobs() {
		return blobs_;
	}

	public int enemyCount() {
		int n = 0;
		for ( SpawnBlob b : blobs_ ) {
			n += b.count;
		}
		return n;
	}
}
