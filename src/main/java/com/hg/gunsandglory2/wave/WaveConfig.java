/*
 * Builds two static lookup tables once, when the class is first initialized. waveTable maps a name
 * to a Wave assembled from addSpawnBlob calls. spawnPointData maps a name such as SP_I_1A to a
 * GameObjectSpawnpoint.SpawnPointData that holds wave slots, three-column property values, base
 * chances and preparation times. All of it happens in one static block: every wave is registered
 * first, then every spawn point, and nothing here removes an entry. Spawn point slots name waves
 * by strings without the _easy, _medium or _hard ending that the wave keys carry, and the nested
 * enums supply the keys, modifiers and unit kinds used throughout.
 */
package com.hg.gunsandglory2.wave;

import com.hg.gunsandglory2.objects.GameObjectSpawnpoint;

import java.util.HashMap;

/**
 * Has only static state and nested enums and no instance members. Callers reach the data through
 * WaveConfig.waveTable, WaveConfig.spawnPointData and the enum types.
 */
public class WaveConfig {
	
	/**
	 * Wave definitions keyed by the string each Wave returns from name(). The map is public,
	 * static and mutable, so any caller can add or replace entries after loading, and a put with
	 * an existing key replaces the earlier value. 50 is only the starting capacity. HashMap grows
	 * by itself as the static block puts far more than 50 waves into it.
	 */
	public static HashMap<String, Wave> waveTable = new HashMap<String, Wave>(50);
	/**
	 * Spawn point settings keyed by SpawnPointData.name(). The static block fills this map after
	 * all waves, putting 51 entries into it. That is more than a 50-capacity map holds at
	 * HashMap's default 0.75 load factor, so the map resizes during loading without any action
	 * from this code.
	 */
	public static HashMap<String, GameObjectSpawnpoint.SpawnPointData> spawnPointData = new HashMap<String, GameObjectSpawnpoint.SpawnPointData>(50);
	
	/**
	 * Runs exactly once, when the JVM initializes WaveConfig, so both maps are complete before any
	 * other code can read them from a finished class. If any call in the block throws,
	 * initialization fails with ExceptionInInitializerError and later uses of the class fail with
	 * NoClassDefFoundError. One bad addSpawnBlob or setWave argument therefore disables every
	 * wave, not just its own.
	 */
	static 
	{ 
		// One local is reused for every wave. HashMap.put stores the reference, not a copy. So a
		// wave's put may come anywhere before w is reassigned, but an addSpawnBlob placed after
		// the next createWithName would silently join the following wave instead.
		Wave w;
		// Every wave in the file begins with a blob whose leading float is 5f. Later blobs use 5f,
		// 4f, 3f or 2f, and 6f appears only in three Tank easy waves. Here four AT_Soldier blobs
		// each carry 2 in the int after the float, 8 in total. The first integer after the unit
		// type climbs 75, 75, 90, 100 while the third integer stays at 125, the value most _medium
		// waves use in that position.
		w = Wave.createWithName("AT_Rookie_medium");
		w.addSpawnBlob(5f,	2, UnitTypes.AT_Soldier,	75, 100, 125,	75,		100);
		w.addSpawnBlob(4f,	2, UnitTypes.AT_Soldier,	75, 100, 125,	75,		100);
		w.addSpawnBlob(4f,	2, UnitTypes.AT_Soldier,	90, 100, 125,	90,		100);
		w.addSpawnBlob(4f,	2, UnitTypes.AT_Soldier,	100, 100, 125,	100,		100);
		waveTable.put(w.name(), w);
		
		// Compared with AT_Rookie_medium, the later floats fall from 4f to 3f and the third
		// integer after the type rises from 125 to 150. Most _hard waves show that same step. The
		// ints after the float alternate 2, 3, 2, 3 for a total of 10, and the first integer rises
		// in steps of ten from 80 to 110, with the fourth integer equal to it in every blob.
		w = Wave.createWithName("AT_Rookie_hard");
		w.addSpawnBlob(5f,	2, UnitTypes.AT_Soldier,		80, 100, 150,	80,		100);
		w.addSpawnBlob(3f,	3, UnitTypes.AT_Soldier,		90, 100, 150,	90,		100);
		w.addSpawnBlob(3f,	2, UnitTypes.AT_Soldier,	 	100, 100, 150,	100,		100);
		w.addSpawnBlob(3f,	3, UnitTypes.AT_Soldier,	 	110, 100, 150,	110,		100);
		waveTable.put(w.name(), w);
		
		// The first and fourth integers after the type trade places between blobs: 100/75, then
		// 75/100, then 100/75, then 90/90. The third integer is 100, the value most _easy waves
		// use. The ints after the float total 2+3+2+3 = 10.
		w = Wave.createWithName("AT_0_easy");
		w.addSpawnBlob(5f,	2, UnitTypes.AT_Soldier,		100, 100, 100,	75,  	100);
		w.addSpawnBlob(4f,	3, UnitTypes.AT_Soldier,		75, 100, 100,	100, 	100);
		w.addSpawnBlob(4f,	2, UnitTypes.AT_Soldier,	 	100, 100, 100,	75,  	100);
		w.addSpawnBlob(4f,	3, UnitTypes.AT_Soldier,	 	90, 100, 100,	90, 	100);
		waveTable.put(w.name(), w);
		
		// Every float and integer here matches AT_0_easy blob for blob. Only the key differs, so a
		// spawn point slot naming AT_1 or AT_0 gets the same blob sequence; to make the two
		// diverge, edit one of the two blocks.
		w = Wave.createWithName("AT_1_easy");
		w.addSpawnBlob(5f,	2, UnitTypes.AT_Soldier,		100, 100, 100,	75,  100);
		w.addSpawnBlob(4f,	3, UnitTypes.AT_Soldier,		75, 100, 100,	100, 100);
		w.addSpawnBlob(4f,	2, UnitTypes.AT_Soldier,	 	100, 100, 100,	75,  100);
		w.addSpawnBlob(4f,	3, UnitTypes.AT_Soldier,	 	90, 100, 100,	90,  100);
		waveTable.put(w.name(), w);
		
		// Every blob has 3 after the float, 12 in total. The first integer alternates 75, 100, 75
		// and ends at 90, and the fourth integer mirrors it as 100, 75, 100, 90, which keeps the
		// pattern seen in AT_0_easy.
		w = Wave.createWithName("AT_2_easy");
		w.addSpawnBlob(5f,	3, UnitTypes.AT_Soldier,		75, 100, 100,	100,  100);
		w.addSpawnBlob(4f,	3, UnitTypes.AT_Soldier,		100, 100, 100,	75, 100);
		w.addSpawnBlob(4f,	3, UnitTypes.AT_Soldier,	 	75, 100, 100,	100,  100);
		w.addSpawnBlob(4f,	3, UnitTypes.AT_Soldier,	 	90, 100, 100,	90,  100);
		waveTable.put(w.name(), w);
		
		// Uses the same first and fourth integers as AT_0_easy (100/75, 75/100, 100/75, 90/90).
		// The ints after the float grow to 3, 4, 3, 4, giving 14 against AT_0_easy's 10.
		w = Wave.createWithName("AT_3_easy");
		w.addSpawnBlob(5f,	3, UnitTypes.AT_Soldier,		100, 100, 100,	75, 100);
		w.addSpawnBlob(4f,	4, UnitTypes.AT_Soldier,		75, 100, 100,	100,  100);
		w.addSpawnBlob(4f,	3, UnitTypes.AT_Soldier,	 	100, 100, 100,	75, 100);
		w.addSpawnBlob(4f,	4, UnitTypes.AT_Soldier,	 	90, 100, 100,	90, 100);
		waveTable.put(w.name(), w);
		
		// Masses waves hold a single blob with a large int after the float: 16 here, 18 in
		// AT_Masses_medium, 20 in both hard variants. The first integer is lower than in the
		// multi-blob easy waves, 50 against 75 to 100. With only one blob, the leading 5f is the
		// only float in the wave.
		w = Wave.createWithName("AT_Masses_easy");
		w.addSpawnBlob(5f, 16, UnitTypes.AT_Soldier, 50, 100, 100,	75,  100);
		waveTable.put(w.name(), w);
		
		// The first integer climbs 100, 105, 105, 110, and the fourth integer is 105 from the
		// first blob on, so blob one has first 100 but fourth 105. The ints after the float are 2,
		// 2, 3, 3 for 10 in total, with 4f on every later blob.
		w = Wave.createWithName("AT_0_medium");
		w.addSpawnBlob(5f,	2, UnitTypes.AT_Soldier,		100, 100, 125,	105, 100);
		w.addSpawnBlob(4f,	2, UnitTypes.AT_Soldier,		105, 100, 125,	105, 		100);
		w.addSpawnBlob(4f,	3, UnitTypes.AT_Soldier,	 	105, 100, 125,	105, 		100);
		w.addSpawnBlob(4f,	3, UnitTypes.AT_Soldier,	 	110, 100, 125,	110, 100);
		waveTable.put(w.name(), w);
		
		// Every blob uses 100, 100, 125, 100, 100. Only the int after the float changes, rising 2,
		// 3, 3, 4 for a total of 12.
		w = Wave.createWithName("AT_1_medium");
		w.addSpawnBlob(5f,	2, UnitTypes.AT_Soldier,		100, 100, 125,	100, 100);
		w.addSpawnBlob(4f,	3, UnitTypes.AT_Soldier,		100, 100, 125,	100, 100);
		w.addSpawnBlob(4f,	3, UnitTypes.AT_Soldier,	 	100, 100, 125,	100, 100);
		w.addSpawnBlob(4f,	4, UnitTypes.AT_Soldier,	 	100, 100, 125,	100, 100);
		waveTable.put(w.name(), w);
		
		// The ints after the float are 3, 4, 3, 4, totalling 14. The first integers are 100, 105,
		// 110, 110 and the fourth are 105, 105, 110, 110, so only the opening blob has unequal
		// first and fourth values.
		w = Wave.createWithName("AT_2_medium");
		w.addSpawnBlob(5f,	3, UnitTypes.AT_Soldier,		100, 100, 125,	105, 100);
		w.addSpawnBlob(4f,	4, UnitTypes.AT_Soldier,		105, 100, 125,	105, 100);
		w.addSpawnBlob(4f,	3, UnitTypes.AT_Soldier,	 	110, 100, 125,	110, 100);
		w.addSpawnBlob(4f,	4, UnitTypes.AT_Soldier,	 	110, 100, 125,	110, 100);
		waveTable.put(w.name(), w);
		
		// This is the only AT_ medium wave with five blobs. Its ints after the float are 3, 3, 3,
		// 3, 4, totalling 16, and both the first and fourth integers run 105, 110, 110, 110, 115.
		w = Wave.createWithName("AT_3_medium");
		w.addSpawnBlob(5f,	3, UnitTypes.AT_Soldier,		105, 100, 125,	105,100);
		w.addSpawnBlob(4f,	3, UnitTypes.AT_Soldier,		110, 100, 125,	110,100);
		w.addSpawnBlob(4f,	3, UnitTypes.AT_Soldier,	 	110, 100, 125,	110,100);
		w.addSpawnBlob(4f,	3, UnitTypes.AT_Soldier,	 	110, 100, 125,	110,100);
		w.addSpawnBlob(4f,	4, UnitTypes.AT_Soldier,	 	115, 100, 125,	115,100);
		waveTable.put(w.name(), w);
		
		// Differs from AT_Masses_easy in two values only: the int after the float goes from 16 to
		// 18 and the fourth integer from 75 to 100. The third integer moves to 125 as in the other
		// _medium waves.
		w = Wave.createWithName("AT_Masses_medium");
		w.addSpawnBlob(5f, 18, UnitTypes.AT_Soldier, 50, 100, 125, 100, 100);
		waveTable.put(w.name(), w);
		
		// Matches AT_2_medium in every float and integer except the last blob's int after the
		// float, which is 5 instead of 4. That raises the total from 14 to 15.
		w = Wave.createWithName("AT_M_medium");
		w.addSpawnBlob(5f,	3, UnitTypes.AT_Soldier,		100, 100, 125,	105,100);
		w.addSpawnBlob(4f,	4, UnitTypes.AT_Soldier,		105, 100, 125,	105,100);
		w.addSpawnBlob(4f,	3, UnitTypes.AT_Soldier,	 	110, 100, 125,	110,100);
		w.addSpawnBlob(4f,	5, UnitTypes.AT_Soldier,	 	110, 100, 125,	110,100);
		waveTable.put(w.name(), w);
		
		// Four blobs with 3 after the float, 12 in total, and 3f on every blob after the first.
		// The first and fourth integers run 100, 110, 120, 120, and the third integer is 150 in
		// each blob.
		w = Wave.createWithName("AT_0_hard");
		w.addSpawnBlob(5f,	3, UnitTypes.AT_Soldier,		100, 100, 150,	100,100);
		w.addSpawnBlob(3f,	3, UnitTypes.AT_Soldier,		110, 100, 150,	110,100);
		w.addSpawnBlob(3f,	3, UnitTypes.AT_Soldier,	 	120, 100, 150,	120,100);
		w.addSpawnBlob(3f,	3, UnitTypes.AT_Soldier,	 	120, 100, 150,	120,100);
		waveTable.put(w.name(), w);
		
		// The ints after the float are 4, 3, 3, 4, totalling 14. The first integers climb 110,
		// 110, 115, 120, and the fourth integer mirrors them exactly.
		w = Wave.createWithName("AT_1_hard");
		w.addSpawnBlob(5f,	4, UnitTypes.AT_Soldier,		110, 100, 150,	110,100);
		w.addSpawnBlob(3f,	3, UnitTypes.AT_Soldier,		110, 100, 150,	110,100);
		w.addSpawnBlob(3f,	3, UnitTypes.AT_Soldier,	 	115, 100, 150,	115,100);
		w.addSpawnBlob(3f,	4, UnitTypes.AT_Soldier,	 	120, 100, 150,	120,100);
		waveTable.put(w.name(), w);
		
		// The ints after the float are 4, 3, 4, 4, totalling 15. The first integer rises in fives
		// from 110 to 125, with the fourth integer equal to it in every blob.
		w = Wave.createWithName("AT_2_hard");
		w.addSpawnBlob(5f,	4, UnitTypes.AT_Soldier,		110, 100, 150,	110,100);
		w.addSpawnBlob(3f,	3, UnitTypes.AT_Soldier,		115, 100, 150,	115,100);
		w.addSpawnBlob(3f,	4, UnitTypes.AT_Soldier,	 	120, 100, 150,	120,100);
		w.addSpawnBlob(3f,	4, UnitTypes.AT_Soldier,	 	125, 100, 150,	125,100);
		waveTable.put(w.name(), w);
		
		// This is the only AT_ _hard wave whose second integer after the type is 110 rather than
		// 100. The other values follow the usual step: 4 in every int after the float (16 in
		// total) and first integers 115, 120, 120, 125.
		w = Wave.createWithName("AT_3_hard");
		w.addSpawnBlob(5f,	4, UnitTypes.AT_Soldier,		115, 110, 150,	115,100);
		w.addSpawnBlob(3f,	4, UnitTypes.AT_Soldier,		120, 110, 150,	120,100);
		w.addSpawnBlob(3f,	4, UnitTypes.AT_Soldier,	 	120, 110, 150,	120,100);
		w.addSpawnBlob(3f,	4, UnitTypes.AT_Soldier,	 	125, 110, 150,	125,100);
		waveTable.put(w.name(), w);
		
		// A _hard wave whose single blob keeps 125 as its third integer, the value most _medium
		// waves use, beside a first integer of 75. Only the key and the int after the float, 20
		// against 18, set it apart from AT_Masses_medium, apart from the 75/50 first integer.
		w = Wave.createWithName("AT_Masses_hard");
		w.addSpawnBlob(5f, 20, UnitTypes.AT_Soldier, 75, 100, 125,	100, 100);
		waveTable.put(w.name(), w);
		
		// Same layout as AT_Masses_hard but with a first integer of 60 instead of 75. The 20 after
		// the float and 125 as the third integer are unchanged.
		w = Wave.createWithName("AT_Masses_Rookie_hard");
		w.addSpawnBlob(5f, 20, UnitTypes.AT_Soldier, 60, 100, 125,	100, 100);
		waveTable.put(w.name(), w);
		
		// All four blobs carry the identical integers 4, 120, 100, 150, 120, 100. Only the float
		// differs, 5f first and 3f after, so the wave totals 16.
		w = Wave.createWithName("AT_H_hard");
		w.addSpawnBlob(5f,	4, UnitTypes.AT_Soldier,		120, 100, 150,	120,100);
		w.addSpawnBlob(3f,	4, UnitTypes.AT_Soldier,		120, 100, 150,	120,100);
		w.addSpawnBlob(3f,	4, UnitTypes.AT_Soldier,	 	120, 100, 150,	120,100);
		w.addSpawnBlob(3f,	4, UnitTypes.AT_Soldier,	 	120, 100, 150,	120,100);
		waveTable.put(w.name(), w);
		
		// Elite waves use the addSpawnBlob overload with a trailing UnitTypeModifier. Every
		// AT_Soldier Elite blob has 200 as its third and fifth integers, against 150 or less and
		// 100 in the plain AT waves. The second integer is 60 here, 65 in AT_Elite_medium and 70
		// in AT_Elite_hard, and every float in all three is 5f.
		w = Wave.createWithName("AT_Elite_easy");
		w.addSpawnBlob(5f,	2,	UnitTypes.AT_Soldier,		150, 60, 200,	150,		200,UnitTypeModifier.Elite);
		w.addSpawnBlob(5f,	3,	UnitTypes.AT_Soldier,		150, 60, 200,	150,		200,UnitTypeModifier.Elite);
		w.addSpawnBlob(5f,	2,	UnitTypes.AT_Soldier,		150, 60, 200,	150,		200,UnitTypeModifier.Elite);
		w.addSpawnBlob(5f,	3,	UnitTypes.AT_Soldier,		150, 60, 200,	150,		200,UnitTypeModifier.Elite);
		waveTable.put(w.name(), w);
	
		// The ints after the float are 2, 3, 2, 3, totalling 10. The first integers step from 150,
		// 150 to 175, 175 with the fourth integer matching, and the second integer is 65.
		w = Wave.createWithName("AT_Elite_medium");
		w.addSpawnBlob(5f,	2,	UnitTypes.AT_Soldier,		150, 65, 200,	150,		200,UnitTypeModifier.Elite);
		w.addSpawnBlob(5f,	3,	UnitTypes.AT_Soldier,		150, 65, 200,	150,		200,UnitTypeModifier.Elite);
		w.addSpawnBlob(5f,	2,	UnitTypes.AT_Soldier,		175, 65, 200,	175,		200,UnitTypeModifier.Elite);
		w.addSpawnBlob(5f,	3,	UnitTypes.AT_Soldier,		175, 65, 200,	175,		200,UnitTypeModifier.Elite);
		waveTable.put(w.name(), w);
		
		// Every blob has 3 after the float, 12 in total. The first and fourth integers rise 150,
		// 175, 200, 200, so the last two blobs reach the 200 that also appears as this wave's
		// third integer.
		w = Wave.createWithName("AT_Elite_hard");
		w.addSpawnBlob(5f,	3,	UnitTypes.AT_Soldier,		150, 70, 200,	150,		200,UnitTypeModifier.Elite);
		w.addSpawnBlob(5f,	3,	UnitTypes.AT_Soldier,		175, 70, 200,	175,		200,UnitTypeModifier.Elite);
		w.addSpawnBlob(5f,	3,	UnitTypes.AT_Soldier,		200, 70, 200,	200,		200,UnitTypeModifier.Elite);
		w.addSpawnBlob(5f,	3,	UnitTypes.AT_Soldier,		200, 70, 200,	200,		200,UnitTypeModifier.Elite);
		waveTable.put(w.name(), w);
		
		// All four blobs use 175 for the first and fourth integers and 65 for the second. The ints
		// after the float are 2, 3, 3, 3, totalling 11.
		w = Wave.createWithName("AT_Elite_M_medium");
		w.addSpawnBlob(5f,	2,	UnitTypes.AT_Soldier,		175, 65, 200,	175,		200,UnitTypeModifier.Elite);
		w.addSpawnBlob(5f,	3,	UnitTypes.AT_Soldier,		175,  65, 200,	175,		200,UnitTypeModifier.Elite);
		w.addSpawnBlob(5f,	3,	UnitTypes.AT_Soldier,		175,  65, 200,	175,		200,UnitTypeModifier.Elite);
		w.addSpawnBlob(5f,	3,	UnitTypes.AT_Soldier,		175,  65, 200,	175,		200,UnitTypeModifier.Elite);
		waveTable.put(w.name(), w);
		
		// The only AT Elite wave where the first and fourth integers differ. The first rises 125,
		// 150, 150, 175 while the fourth stays at 175 in every blob. The ints after the float are
		// 2, 3, 2, 3.
		w = Wave.createWithName("AT_Elite_M_0_medium");
		w.addSpawnBlob(5f,	2,	UnitTypes.AT_Soldier,		125, 65, 200,	175,		200,UnitTypeModifier.Elite);
		w.addSpawnBlob(5f,	3,	UnitTypes.AT_Soldier,		150,  65, 200,	175,		200,UnitTypeModifier.Elite);
		w.addSpawnBlob(5f,	2,	UnitTypes.AT_Soldier,		150,  65, 200,	175,		200,UnitTypeModifier.Elite);
		w.addSpawnBlob(5f,	3,	UnitTypes.AT_Soldier,		175,  65, 200,	175,		200,UnitTypeModifier.Elite);
		waveTable.put(w.name(), w);
		
		// Every blob repeats 3, 200, 70, 200, 200, 200 with Elite, so the wave totals 12 and
		// differs blob to blob only by position.
		w = Wave.createWithName("AT_Elite_H_hard");
		w.addSpawnBlob(5f,	3,	UnitTypes.AT_Soldier,		200, 70, 200,	200,		200,UnitTypeModifier.Elite);
		w.addSpawnBlob(5f,	3,	UnitTypes.AT_Soldier,		200,  70, 200,	200,	200,UnitTypeModifier.Elite);
		w.addSpawnBlob(5f,	3,	UnitTypes.AT_Soldier,		200,  70, 200,	200,	200,UnitTypeModifier.Elite);
		w.addSpawnBlob(5f,	3,	UnitTypes.AT_Soldier,		200,  70, 200,	200,	200,UnitTypeModifier.Elite);
		waveTable.put(w.name(), w);
		
		// Shares AT_Elite_hard's first and fourth integers (150, 175, 200, 200) and second integer
		// 70. The ints after the float shrink from 3, 3, 3, 3 to 2, 3, 2, 3, giving 10 instead of
		// 12.
		w = Wave.createWithName("AT_Elite_H_Rookie_hard");
		w.addSpawnBlob(5f,	2,	UnitTypes.AT_Soldier,		150, 70, 200,	150,	200,UnitTypeModifier.Elite);
		w.addSpawnBlob(5f,	3,	UnitTypes.AT_Soldier,		175,  70, 200,	175,		200,UnitTypeModifier.Elite);
		w.addSpawnBlob(5f,	2,	UnitTypes.AT_Soldier,		200,  70, 200,	200,		200,UnitTypeModifier.Elite);
		w.addSpawnBlob(5f,	3,	UnitTypes.AT_Soldier,		200,  70, 200,	200,		200,UnitTypeModifier.Elite);
		waveTable.put(w.name(), w);
		
		// Boss blobs also use the modifier overload. In every Boss blob in the file the int after
		// the float is 1 and the fifth integer is 5000. Their first and third integers sit far
		// above plain blobs, here 800 and 600 against 100 to 150.
		w = Wave.createWithName("AT_Super_easy");
		w.addSpawnBlob(5f,	1,	UnitTypes.AT_Soldier,		800, 60, 600,	200,		5000,UnitTypeModifier.Boss);
		waveTable.put(w.name(), w);
		
		// The boss blob is preceded by a plain blob of UnitTypes.Soldier, not AT_Soldier, with 6
		// after the float and 125, 60, 125, 125, 100. The boss itself uses 4f and 1000, 60, 700,
		// 250.
		w = Wave.createWithName("AT_Super_M_medium");
		w.addSpawnBlob(5f,	6,	UnitTypes.Soldier,		125, 60, 125,	125, 100);
		w.addSpawnBlob(4f,	1,	UnitTypes.AT_Soldier,	1000,  60, 700,	250,	5000,UnitTypeModifier.Boss);
		waveTable.put(w.name(), w);
		
		// The boss sits between two identical six-unit Soldier blobs. Its integers 1500, 60, 800,
		// 300 exceed those of AT_Super_M_medium (1000, 60, 700, 250). Removing either Soldier blob
		// would change only the blobs around the boss, not the boss blob.
		w = Wave.createWithName("AT_Super_H_hard");
		w.addSpawnBlob(5f,	6,	UnitTypes.Soldier,		125, 60, 125,	125, 100);
		w.addSpawnBlob(4f,	1,	UnitTypes.AT_Soldier,	1500,  60, 800,	300,		5000,UnitTypeModifier.Boss);
		w.addSpawnBlob(4f,	6,	UnitTypes.Soldier,		125, 60, 125,	125, 100);
		waveTable.put(w.name(), w);
		
		// Same three-blob shape as AT_Super_H_hard, but each Soldier blob carries 3 instead of 6
		// after the float. The boss has 1000 and 700 where the other has 1500 and 800, and keeps
		// 300 as its fourth integer.
		w = Wave.createWithName("AT_Super_H_0_hard");
		w.addSpawnBlob(5f,	3,	UnitTypes.Soldier,		125, 60, 125,	125, 100);
		w.addSpawnBlob(4f,	1,	UnitTypes.AT_Soldier,	1000,  60, 700,	300,		5000,UnitTypeModifier.Boss);
		w.addSpawnBlob(4f,	3,	UnitTypes.Soldier,		125, 60, 125,	125, 100);
		waveTable.put(w.name(), w);
		
		// Every blob has 80 as its second integer and 100 as its third, even though the name ends
		// in _medium. The ints after the float are 2, 3, 3, 4, totalling 12, with 3f on the later
		// blobs.
		w = Wave.createWithName("Soldier_Rookie_medium");
		w.addSpawnBlob(5f,	2, UnitTypes.Soldier,		75, 80, 100,	75,		100);	
		w.addSpawnBlob(3f,	3, UnitTypes.Soldier,		75, 80, 100,	75,		100);	
		w.addSpawnBlob(3f,	3, UnitTypes.Soldier,	 	90, 80, 100,	90,		100);
		w.addSpawnBlob(3f,	4, UnitTypes.Soldier,	 	100, 80, 100,	100,	100);
		waveTable.put(w.name(), w);
		
		// The ints after the float are 3, 4, 3, 4, totalling 14. The first integers climb in tens
		// from 80 to 110, the fourth integer mirrors them, and 150 is the third integer
		// throughout.
		w = Wave.createWithName("Soldier_Rookie_hard");
		w.addSpawnBlob(5f,	3, UnitTypes.Soldier,	 	80, 100, 150,	80,		100);
		w.addSpawnBlob(3f,	4, UnitTypes.Soldier,	 	90, 100, 150,	90,		100);
		w.addSpawnBlob(3f,	3, UnitTypes.Soldier,	 	100, 100, 150,	100,	100);
		w.addSpawnBlob(3f,	4, UnitTypes.Soldier,	 	110, 100, 150,	110,	100);
		waveTable.put(w.name(), w);
		
		// The second integer is 65 in every blob, against 100 in the other plain Soldier _easy
		// waves. The first and fourth integers swap between 100/75 and 75/100 before ending at
		// 90/90, and the ints after the float total 2+4+3+4 = 13.
		w = Wave.createWithName("Soldier_Slow_easy");
		w.addSpawnBlob(5f,	2, UnitTypes.Soldier,		100, 65, 100,	75,		100);	
		w.addSpawnBlob(3f,	4, UnitTypes.Soldier,		75, 65, 100,	100,	100);
		w.addSpawnBlob(3f,	3, UnitTypes.Soldier,	 	100, 65, 100,	75,		100);
		w.addSpawnBlob(3f,	4, UnitTypes.Soldier,	 	90, 65, 100,	90,		100);
		waveTable.put(w.name(), w);
		
		// The ints after the float rise 1, 2, 3, 4, totalling 10, which is the smallest total
		// among the Soldier easy waves. The first/fourth pairs run 75/75, 75/100, 100/75, 75/100.
		w = Wave.createWithName("Soldier_0_easy");
		w.addSpawnBlob(5f,	1, UnitTypes.Soldier,		75, 100, 100,	75,		100);
		w.addSpawnBlob(3f,	2, UnitTypes.Soldier,		75, 100, 100,	100,	100);
		w.addSpawnBlob(3f,	3, UnitTypes.Soldier,	 	100, 100, 100,	75,		100);
		w.addSpawnBlob(3f,	4, UnitTypes.Soldier,	 	75, 100, 100,	100,	100);
		waveTable.put(w.name(), w);
		
		// Five blobs with ints 1, 2, 3, 3, 4 after the float, totalling 13. The first/fourth pairs
		// run 75/75, 100/100, 100/75, 75/100, 90/90, with 3f after the opening blob.
		w = Wave.createWithName("Soldier_1_easy");
		w.addSpawnBlob(5f,	1, UnitTypes.Soldier,	 75, 100, 100,		75,		100);
		w.addSpawnBlob(3f,	2, UnitTypes.Soldier,	 100, 100, 100,		100,	100);
		w.addSpawnBlob(3f,	3, UnitTypes.Soldier,	 100, 100, 100,		75,		100);
		w.addSpawnBlob(3f,	3, UnitTypes.Soldier,	 75, 100, 100,		100,	100);
		w.addSpawnBlob(3f,	4, UnitTypes.Soldier,	 90, 100, 100,		90,		100);
		waveTable.put(w.name(), w);
		
		// Five blobs like Soldier_1_easy, but the ints after the float are 2, 3, 3, 3, 4,
		// totalling 15. The first blob's pair is 75/75 and the second is 75/100.
		w = Wave.createWithName("Soldier_2_easy");
		w.addSpawnBlob(5f,	2, UnitTypes.Soldier,	 75, 100, 100,		75,		100);
		w.addSpawnBlob(3f,	3, UnitTypes.Soldier,	 75, 100, 100,		100,	100);
		w.addSpawnBlob(3f,	3, UnitTypes.Soldier,	 100, 100, 100,		75,		100);
		w.addSpawnBlob(3f,	3, UnitTypes.Soldier,	 75, 100, 100,		100,	100);
		w.addSpawnBlob(3f,	4, UnitTypes.Soldier,	 90, 100, 100,		90,		100);
		waveTable.put(w.name(), w);
		
		// Every integer after the unit type is 100 in every blob. Only the int after the float
		// varies, 2, 4, 3, 4, 4, for 17 in total, the largest among the Soldier easy waves.
		w = Wave.createWithName("Soldier_3_easy");
		w.addSpawnBlob(5f,	2, UnitTypes.Soldier,	 100, 100, 100,		100,	100);
		w.addSpawnBlob(3f,	4, UnitTypes.Soldier,	 100, 100, 100,		100,	100);
		w.addSpawnBlob(3f,	3, UnitTypes.Soldier,	 100, 100, 100,		100,	100);
		w.addSpawnBlob(3f,	4, UnitTypes.Soldier,	 100, 100, 100,		100,	100);
		w.addSpawnBlob(3f,	4, UnitTypes.Soldier,	 100, 100, 100,		100,	100);
		waveTable.put(w.name(), w);
		
		// A single blob with 18 after the float. Its first integer of 35 is the lowest first
		// integer of any blob in the file, set against a fourth integer of 75.
		w = Wave.createWithName("Soldier_Masses_easy");
		w.addSpawnBlob(5f, 18, UnitTypes.Soldier, 35, 100, 100, 75, 100);
		waveTable.put(w.name(), w);
		
		// Every blob uses 100, 80, 100, 100, 100. The second integer of 80 separates it from the
		// plain _medium waves, and the third integer stays at 100 despite the _medium ending. The
		// ints total 3+4+3+4 = 14.
		w = Wave.createWithName("Soldier_Slow_medium");
		w.addSpawnBlob(5f,	3, UnitTypes.Soldier,	 100, 80, 100,		100,	100);
		w.addSpawnBlob(3f,	4, UnitTypes.Soldier,	 100, 80, 100,		100,	100);
		w.addSpawnBlob(3f,	3, UnitTypes.Soldier,	 100, 80, 100,		100,	100);
		w.addSpawnBlob(3f,	4, UnitTypes.Soldier,	 100, 80, 100,		100,	100);
		waveTable.put(w.name(), w);
		
		// Every blob uses 100, 100, 125, 100, 100, with ints 3, 4, 3, 4 after the float.
		// Soldier_1_medium below repeats these values exactly.
		w = Wave.createWithName("Soldier_0_medium");
		w.addSpawnBlob(5f,	3, UnitTypes.Soldier,	 100, 100, 125,		100,	100);
		w.addSpawnBlob(4f,	4, UnitTypes.Soldier,	 100, 100, 125,		100,	100);
		w.addSpawnBlob(4f,	3, UnitTypes.Soldier,	 100, 100, 125,		100,	100);
		w.addSpawnBlob(4f,	4, UnitTypes.Soldier,	 100, 100, 125,		100,	100);
		waveTable.put(w.name(), w);
		
		// Identical to Soldier_0_medium in every float and integer. Both keys resolve to the same
		// blob sequence, so changing one without the other makes them diverge.
		w = Wave.createWithName("Soldier_1_medium");
		w.addSpawnBlob(5f,	3, UnitTypes.Soldier,	 100, 100, 125,		100,	100);
		w.addSpawnBlob(4f,	4, UnitTypes.Soldier,	 100, 100, 125,		100,	100);
		w.addSpawnBlob(4f,	3, UnitTypes.Soldier,	 100, 100, 125,		100,	100);
		w.addSpawnBlob(4f,	4, UnitTypes.Soldier,	 100, 100, 125,		100,	100);
		waveTable.put(w.name(), w);
		
		// All integers after the type are 110, 100, 125, 110, 100 in every blob. The ints after
		// the float rise 3, 4, 4, 5, totalling 16.
		w = Wave.createWithName("Soldier_2_medium");
		w.addSpawnBlob(5f,	3, UnitTypes.Soldier,	 110, 100, 125,		110,	100);
		w.addSpawnBlob(4f,	4, UnitTypes.Soldier,	 110, 100, 125,		110,	100);
		w.addSpawnBlob(4f,	4, UnitTypes.Soldier,	 110, 100, 125,		110,	100);
		w.addSpawnBlob(4f,	5, UnitTypes.Soldier,	 110, 100, 125,		110,	100);
		waveTable.put(w.name(), w);
		
		// Five blobs with ints 3, 3, 4, 3, 5 after the float, totalling 18. The first and fourth
		// integers rise 105, 110, 110, 115, 115.
		w = Wave.createWithName("Soldier_3_medium");
		w.addSpawnBlob(5f,	3, UnitTypes.Soldier,	 105, 100, 125,		105,	100);
		w.addSpawnBlob(4f,	3, UnitTypes.Soldier,	 110, 100, 125,		110,	100);
		w.addSpawnBlob(4f,	4, UnitTypes.Soldier,	 110, 100, 125,		110,	100);
		w.addSpawnBlob(4f,	3, UnitTypes.Soldier,	 115, 100, 125,		115,	100);
		w.addSpawnBlob(4f,	5, UnitTypes.Soldier,	 115, 100, 125,		115,	100);
		waveTable.put(w.name(), w);
		
		// The ints after the float are 3, 4, 5, 4, totalling 16. The first and fourth integers
		// step from 110 to 115 after the second blob.
		w = Wave.createWithName("Soldier_M_medium");
		w.addSpawnBlob(5f,	3, UnitTypes.Soldier,	 110, 100, 125,		110,	100);
		w.addSpawnBlob(4f,	4, UnitTypes.Soldier,	 110, 100, 125,		110,	100);
		w.addSpawnBlob(4f,	5, UnitTypes.Soldier,	 115, 100, 125,		115,	100);
		w.addSpawnBlob(4f,	4, UnitTypes.Soldier,	 115, 100, 125,		115,	100);
		waveTable.put(w.name(), w);
		
		// A single blob with 20 after the float, first integer 50 and fourth integer 100. Compared
		// with Soldier_Masses_easy, both the int and the first integer go up, by 2 and by 15.
		w = Wave.createWithName("Soldier_Masses_medium");
		w.addSpawnBlob(5f, 20, UnitTypes.Soldier, 50, 100, 125, 100, 100);
		waveTable.put(w.name(), w);
		
		// The second integer is 80 here against 100 in the other plain Soldier _hard waves. Every
		// blob carries 125 as its first and fourth integers and 150 as its third, with ints 4, 3,
		// 4, 3 after the float.
		w = Wave.createWithName("Soldier_Slow_hard");
		w.addSpawnBlob(5f,	4, UnitTypes.Soldier,	 125, 80, 150,		125,	100);
		w.addSpawnBlob(3f,	3, UnitTypes.Soldier,	 125, 80, 150,		125,	100);
		w.addSpawnBlob(3f,	4, UnitTypes.Soldier,	 125, 80, 150,		125,	100);
		w.addSpawnBlob(3f,	3, UnitTypes.Soldier,	 125, 80, 150,		125,	100);
		waveTable.put(w.name(), w);
		
		// Every blob has 4 after the float, 16 in total. The first and fourth integers run 110,
		// 115, 125, 125.
		w = Wave.createWithName("Soldier_0_hard");
		w.addSpawnBlob(5f,	4, UnitTypes.Soldier,	 110, 100, 150,		110,	100);
		w.addSpawnBlob(3f,	4, UnitTypes.Soldier,	 115, 100, 150,		115,	100);	
		w.addSpawnBlob(3f,	4, UnitTypes.Soldier,	 125, 100, 150,		125,	100);
		w.addSpawnBlob(3f,	4, UnitTypes.Soldier,	 125, 100, 150,		125,	100);
		waveTable.put(w.name(), w);
		
		// Same shape as Soldier_0_hard with 4 in every int after the float. The first integers
		// climb evenly 110, 115, 120, 125 instead of repeating 125.
		w = Wave.createWithName("Soldier_1_hard");
		w.addSpawnBlob(5f,	4, UnitTypes.Soldier,	 110, 100, 150,		110,	100);
		w.addSpawnBlob(3f,	4, UnitTypes.Soldier,	 115, 100, 150,		115,	100);	
		w.addSpawnBlob(3f,	4, UnitTypes.Soldier,	 120, 100, 150,		120,	100);	
		w.addSpawnBlob(3f,	4, UnitTypes.Soldier,	 125, 100, 150,		125,	100);
		waveTable.put(w.name(), w);
		
		// The ints after the float rise 3, 4, 5, 6, totalling 18. The first integers go 115, 115,
		// 120, 125.
		w = Wave.createWithName("Soldier_2_hard");
		w.addSpawnBlob(5f,	3, UnitTypes.Soldier,	 115, 100, 150,		115,	100);
		w.addSpawnBlob(3f,	4, UnitTypes.Soldier,	 115, 100, 150,		115,	100);	
		w.addSpawnBlob(3f,	5, UnitTypes.Soldier,	 120, 100, 150,		120,	100);	
		w.addSpawnBlob(3f,	6, UnitTypes.Soldier,	 125, 100, 150,		125,	100);	
		waveTable.put(w.name(), w);
	
		// The last blob carries 8 after the float, twice the 4 of each earlier blob, so the wave
		// totals 20. The first integers run 120, 120, 125, 125.
		w = Wave.createWithName("Soldier_3_hard");
		w.addSpawnBlob(5f,	4, UnitTypes.Soldier,	 120, 100, 150,		120,	100);
		w.addSpawnBlob(3f,	4, UnitTypes.Soldier,	 120, 100, 150,		120,	100);	
		w.addSpawnBlob(3f,	4, UnitTypes.Soldier,	 125, 100, 150,		125,	100);	
		w.addSpawnBlob(3f,	8, UnitTypes.Soldier,	 125, 100, 150,		125,	100);	
		waveTable.put(w.name(), w);
		
		// The ints after the float peak in the third blob: 4, 5, 6, 5, totalling 20. The first
		// integers climb in fives from 110 to 125.
		w = Wave.createWithName("Soldier_H_hard");
		w.addSpawnBlob(5f,	4, UnitTypes.Soldier,	 110, 100, 150,		110,	100);
		w.addSpawnBlob(3f,	5, UnitTypes.Soldier,	 115, 100, 150,		115,	100);	
		w.addSpawnBlob(3f,	6, UnitTypes.Soldier,	 120, 100, 150,		120,	100);	
		w.addSpawnBlob(3f,	5, UnitTypes.Soldier,	 125, 100, 150,		125,	100);	
		waveTable.put(w.name(), w);
		
		// The single blob's 22 after the float is the largest such int in the file. Its first
		// integer is 80 and its fourth 125.
		w = Wave.createWithName("Soldier_Masses_hard");
		w.addSpawnBlob(5f,	22, UnitTypes.Soldier,	 80, 100, 150,		125,	100);	
		waveTable.put(w.name(), w);
		
		// The second integer is 75 in every Soldier Elite wave, against 60 to 70 in the AT Elite
		// waves. The ints after the float here are 3, 2, 3, 3, totalling 11, and every blob is 150
		// first and fourth.
		w = Wave.createWithName("Soldier_Elite_easy");
		w.addSpawnBlob(5f,	3,	UnitTypes.Soldier,	 150, 75, 200,		150,	200, UnitTypeModifier.Elite);
		w.addSpawnBlob(5f,	2,	UnitTypes.Soldier,	 150, 75, 200,		150,	200, UnitTypeModifier.Elite);
		w.addSpawnBlob(5f,	3,	UnitTypes.Soldier,	 150, 75, 200,		150,	200, UnitTypeModifier.Elite);
		w.addSpawnBlob(5f,	3,	UnitTypes.Soldier,	 150, 75, 200,		150,	200, UnitTypeModifier.Elite);
		waveTable.put(w.name(), w);
	
		// Every blob has 3 after the float, 12 in total. The first and fourth integers step from
		// 150, 150 to 175, 175.
		w = Wave.createWithName("Soldier_Elite_medium");
		w.addSpawnBlob(5f,	3,	UnitTypes.Soldier,	 150, 75, 200,		150,	200, UnitTypeModifier.Elite);
		w.addSpawnBlob(5f,	3,	UnitTypes.Soldier,	 150, 75, 200,		150,	200, UnitTypeModifier.Elite);
		w.addSpawnBlob(5f,	3,	UnitTypes.Soldier,	 175, 75, 200,		175,	200, UnitTypeModifier.Elite);
		w.addSpawnBlob(5f,	3,	UnitTypes.Soldier,	 175, 75, 200,		175,	200, UnitTypeModifier.Elite);
		waveTable.put(w.name(), w);
		
		// Every blob has 3 after the float. The first and fourth integers rise 150, 175, 200, 200,
		// matching AT_Elite_hard apart from the unit type and the second integer, 75 against 70.
		w = Wave.createWithName("Soldier_Elite_hard");
		w.addSpawnBlob(5f,	3,	UnitTypes.Soldier,	 150, 75, 200,		150,	200, UnitTypeModifier.Elite);
		w.addSpawnBlob(5f,	3,	UnitTypes.Soldier,	 175, 75, 200,		175,	200, UnitTypeModifier.Elite);
		w.addSpawnBlob(5f,	3,	UnitTypes.Soldier,	 200, 75, 200,		200,	200, UnitTypeModifier.Elite);
		w.addSpawnBlob(5f,	3,	UnitTypes.Soldier,	 200, 75, 200,		200,	200, UnitTypeModifier.Elite);
		waveTable.put(w.name(), w);
		
		// Every blob repeats 3, 175, 75, 200, 175, 200 with Elite, so the wave totals 12.
		w = Wave.createWithName("Soldier_Elite_M_medium");
		w.addSpawnBlob(5f,	3,	UnitTypes.Soldier,	 175, 75, 200,		175,	200, UnitTypeModifier.Elite);
		w.addSpawnBlob(5f,	3,	UnitTypes.Soldier,	 175, 75, 200,		175,	200, UnitTypeModifier.Elite);
		w.addSpawnBlob(5f,	3,	UnitTypes.Soldier,	 175, 75, 200,		175,	200, UnitTypeModifier.Elite);
		w.addSpawnBlob(5f,	3,	UnitTypes.Soldier,	 175, 75, 200,		175,	200, UnitTypeModifier.Elite);
		waveTable.put(w.name(), w);
		
		// Every blob repeats 3, 200, 75, 200, 200, 200 with Elite. Its only difference from
		// AT_Elite_H_hard is the unit type and the second integer.
		w = Wave.createWithName("Soldier_Elite_H_hard");
		w.addSpawnBlob(5f,	3,	UnitTypes.Soldier,	 200, 75, 200,		200,	200, UnitTypeModifier.Elite);
		w.addSpawnBlob(5f,	3,	UnitTypes.Soldier,	 200, 75, 200,		200,	200, UnitTypeModifier.Elite);
		w.addSpawnBlob(5f,	3,	UnitTypes.Soldier,	 200, 75, 200,		200,	200, UnitTypeModifier.Elite);
		w.addSpawnBlob(5f,	3,	UnitTypes.Soldier,	 200, 75, 200,		200,	200, UnitTypeModifier.Elite);
		waveTable.put(w.name(), w);
		
		// Same first integers as Soldier_Elite_hard (150, 175, 200, 200), with the ints after the
		// float cut to 2, 3, 2, 3. That gives 10 instead of 12.
		w = Wave.createWithName("Soldier_Elite_H_Rookie_hard");
		w.addSpawnBlob(5f,	2,	UnitTypes.Soldier,	 150, 75, 200,		150,	200, UnitTypeModifier.Elite);
		w.addSpawnBlob(5f,	3,	UnitTypes.Soldier,	 175, 75, 200,		175,	200, UnitTypeModifier.Elite);
		w.addSpawnBlob(5f,	2,	UnitTypes.Soldier,	 200, 75, 200,		200,	200, UnitTypeModifier.Elite);
		w.addSpawnBlob(5f,	3,	UnitTypes.Soldier,	 200, 75, 200,		200,	200, UnitTypeModifier.Elite);
		waveTable.put(w.name(), w);
		
		// Uses exactly the integers of AT_Super_easy (800, 60, 600, 200, 5000 with Boss) but with
		// UnitTypes.Soldier as the boss type.
		w = Wave.createWithName("Soldier_Super_easy");
		w.addSpawnBlob(5f,	1,	UnitTypes.Soldier,	 	800, 60, 600,	200,		5000, UnitTypeModifier.Boss);
		waveTable.put(w.name(), w);
		
		// Repeats AT_Super_M_medium's numbers, a six-unit escort at 125, 60, 125, 125, 100
		// followed by a 4f boss at 1000, 60, 700, 250. The boss blob uses Soldier instead of
		// AT_Soldier.
		w = Wave.createWithName("Soldier_Super_M_medium");
		w.addSpawnBlob(5f,	6, UnitTypes.Soldier,	 125, 60, 125,		125,	100);
		w.addSpawnBlob(4f,	1, UnitTypes.Soldier,	 1000, 60, 700,	250,		5000, UnitTypeModifier.Boss);
		waveTable.put(w.name(), w);
		
		// A smaller variant of Soldier_Super_M_medium. The escort blob drops from 6 to 5 after the
		// float, and the boss's first integer drops from 1000 to 800 while its other integers stay
		// the same.
		w = Wave.createWithName("Soldier_Super_M_0_medium");
		w.addSpawnBlob(5f,	5, UnitTypes.Soldier,	 125, 60, 125,		125,	100);
		w.addSpawnBlob(4f,	1, UnitTypes.Soldier,	 800, 60, 700,	250,		5000, UnitTypeModifier.Boss);
		waveTable.put(w.name(), w);
		
		// The boss sits between two five-unit escorts, one fewer each than AT_Super_H_hard's six.
		// The boss integers are the same 1500, 60, 800, 300.
		w = Wave.createWithName("Soldier_Super_H_hard");
		w.addSpawnBlob(5f,	5, UnitTypes.Soldier,	 125, 60, 125,		125,	100);
		w.addSpawnBlob(4f,	1, UnitTypes.Soldier,	 1500, 60, 800,	300,		5000, UnitTypeModifier.Boss);
		w.addSpawnBlob(4f,	5, UnitTypes.Soldier,	 125, 60, 125,		125,	100);
		waveTable.put(w.name(), w);
		
		// Three-unit escorts on both sides. The boss has 1000 and 800 as its first and third
		// integers, where AT_Super_H_0_hard's boss has 1000 and 700.
		w = Wave.createWithName("Soldier_Super_H_0_hard");
		w.addSpawnBlob(5f,	3, UnitTypes.Soldier,	 125, 60, 125,		125,	100);
		w.addSpawnBlob(4f,	1, UnitTypes.Soldier,	 1000, 60, 800,	300,		5000, UnitTypeModifier.Boss);
		w.addSpawnBlob(4f,	3, UnitTypes.Soldier,	 125, 60, 125,		125,	100);
		waveTable.put(w.name(), w);
		
		// Three Tank blobs with floats 5f, 6f, 6f and ints 2, 1, 2 after them, 5 in total. The
		// second integer is 60 here against 75 in the other Tank easy waves.
		w = Wave.createWithName("Tank_Slow_easy");
		w.addSpawnBlob(5f,	2, UnitTypes.Tank,	 75, 60, 100,		75,		100);	
		w.addSpawnBlob(6f,	1, UnitTypes.Tank,	 75, 60, 100,		75,		100);	
		w.addSpawnBlob(6f,	2, UnitTypes.Tank,	 75, 60, 100,		75,		100);	
		waveTable.put(w.name(), w);
		
		// Floats 5f, 6f, 6f with ints 2, 1, 2 after them. The first integer is 75, 100, 90, and
		// the fourth reads 75, 75, 90, so the middle blob has first 100 but fourth 75.
		w = Wave.createWithName("Tank_0_easy");
		w.addSpawnBlob(5f,	2, UnitTypes.Tank,	 75, 75, 100,		75,		100);	
		w.addSpawnBlob(6f,	1, UnitTypes.Tank,	 100, 75, 100,		75,		100);	
		w.addSpawnBlob(6f,	2, UnitTypes.Tank,	 90, 75, 100,		90,		100);
		waveTable.put(w.name(), w);
		
		// Identical to Tank_0_easy in every float and integer. The two keys differ only by name.
		w = Wave.createWithName("Tank_1_easy");
		w.addSpawnBlob(5f,	2, UnitTypes.Tank,	 75, 75, 100,		75,		100);	
		w.addSpawnBlob(6f,	1, UnitTypes.Tank,	 100, 75, 100,		75,		100);	
		w.addSpawnBlob(6f,	2, UnitTypes.Tank,	 90, 75, 100,		90,		100);
		waveTable.put(w.name(), w);
		
		// Every float is 5f, unlike the 6f spacing of the earlier Tank easy waves. The ints after
		// the float rise 2, 3, 4, totalling 9.
		w = Wave.createWithName("Tank_2_easy");
		w.addSpawnBlob(5f,	2, UnitTypes.Tank,	 75, 75, 100,		100,		100);	
		w.addSpawnBlob(5f,	3, UnitTypes.Tank,	 100, 75, 100,		75,		100);	
		w.addSpawnBlob(5f,	4, UnitTypes.Tank,	 90, 75, 100,		90,		100);
		waveTable.put(w.name(), w);
		
		// Four blobs, all at 5f, with ints 3, 2, 3, 4 after the float, totalling 12. The
		// first/fourth pairs alternate 100/75 and 75/100 before 90/90.
		w = Wave.createWithName("Tank_3_easy");
		w.addSpawnBlob(5f,	3, UnitTypes.Tank,	 100, 75, 100,		75,		100);	
		w.addSpawnBlob(5f,	2, UnitTypes.Tank,	 75, 75, 100,		100,		100);	
		w.addSpawnBlob(5f,	3, UnitTypes.Tank,	 100, 75, 100,		75,		100);	
		w.addSpawnBlob(5f,	4, UnitTypes.Tank,	 90, 75, 100,		90,		100);
		waveTable.put(w.name(), w);
		
		// A single blob of 15. Its fifth integer is 66. Fifth integers below 100 appear only in
		// the three Tank_Masses waves (66, 80, 75); every other blob uses 100, 150, 200 or 5000
		// there.
		w = Wave.createWithName("Tank_Masses_easy");
		w.addSpawnBlob(5f,	15, UnitTypes.Tank,	 75, 100, 100,		75,		66);
		waveTable.put(w.name(), w);
		
		// The second integer is 75 across the wave and the third is 125. The first and fourth
		// integers go 90, 90, 100, 100, and the ints after the float total 2+3+2+3 = 10.
		w = Wave.createWithName("Tank_Slow_medium");
		w.addSpawnBlob(5f,	2, UnitTypes.Tank,	 90, 75, 125,		90,		100);	
		w.addSpawnBlob(4f,	3, UnitTypes.Tank,	 90, 75, 125,		90,		100);	
		w.addSpawnBlob(4f,	2, UnitTypes.Tank,	 100, 75, 125,		100,	100);
		w.addSpawnBlob(4f,	3, UnitTypes.Tank,	 100, 75, 125,		100,	100);
		waveTable.put(w.name(), w);
		
		// The first integer climbs 60, 75, 80, 100 while the fourth stays at 100 in every blob.
		// Every blob has 2 after the float, 8 in total.
		w = Wave.createWithName("Tank_Rookie_medium");
		w.addSpawnBlob(5f,	2, UnitTypes.Tank,	 60, 80, 125,		100,		100);	
		w.addSpawnBlob(4f,	2, UnitTypes.Tank,	 75, 80, 125,		100,		100);	
		w.addSpawnBlob(4f,	2, UnitTypes.Tank,	 80, 80, 125,		100,		100);
		w.addSpawnBlob(4f,	2, UnitTypes.Tank,	 100, 80, 125,		100,		100);
		waveTable.put(w.name(), w);
		
		// Every blob is 2, 100, 80, 125, 100, 100, with only the float changing from 5f to 4f
		// after the first.
		w = Wave.createWithName("Tank_0_medium");
		w.addSpawnBlob(5f,	2, UnitTypes.Tank,	 100, 80, 125,		100,		100);	
		w.addSpawnBlob(4f,	2, UnitTypes.Tank,	 100, 80, 125,		100,		100);	
		w.addSpawnBlob(4f,	2, UnitTypes.Tank,	 100, 80, 125,		100,		100);
		w.addSpawnBlob(4f,	2, UnitTypes.Tank,	 100, 80, 125,		100,		100);
		waveTable.put(w.name(), w);
		
		// Same integers as Tank_0_medium, but the ints after the float alternate 2, 3, 2, 3. That
		// lifts the total from 8 to 10.
		w = Wave.createWithName("Tank_1_medium");
		w.addSpawnBlob(5f,	2, UnitTypes.Tank,	 100, 80, 125,		100,		100);	
		w.addSpawnBlob(4f,	3, UnitTypes.Tank,	 100, 80, 125,		100,		100);	
		w.addSpawnBlob(4f,	2, UnitTypes.Tank,	 100, 80, 125,		100,		100);
		w.addSpawnBlob(4f,	3, UnitTypes.Tank,	 100, 80, 125,		100,		100);
		waveTable.put(w.name(), w);
		
		// Every blob has 3 after the float. The first and fourth integers alternate 100 and 110,
		// so the second and fourth blobs carry the higher value.
		w = Wave.createWithName("Tank_2_medium");
		w.addSpawnBlob(5f,	3, UnitTypes.Tank,	 100, 80, 125,		100,		100);	
		w.addSpawnBlob(4f,	3, UnitTypes.Tank,	 110, 80, 125,		110,		100);	
		w.addSpawnBlob(4f,	3, UnitTypes.Tank,	 100, 80, 125,		100,		100);
		w.addSpawnBlob(4f,	3, UnitTypes.Tank,	 110, 80, 125,		110,		100);
		waveTable.put(w.name(), w);
		
		// The ints after the float are 3, 4, 3, 4, totalling 14. The first and fourth integers go
		// 105, 105, 110, 110.
		w = Wave.createWithName("Tank_3_medium");
		w.addSpawnBlob(5f,	3, UnitTypes.Tank,	 105, 80, 125,		105,		100);	
		w.addSpawnBlob(4f,	4, UnitTypes.Tank,	 105, 80, 125,		105,		100);	
		w.addSpawnBlob(4f,	3, UnitTypes.Tank,	 110, 80, 125,		110,		100);
		w.addSpawnBlob(4f,	4, UnitTypes.Tank,	 110, 80, 125,		110,		100);
		waveTable.put(w.name(), w);
		
		// A single blob of 16 with fifth integer 80, the middle one of the three Tank_Masses fifth
		// values. The first integer is 75 and the fourth 100.
		w = Wave.createWithName("Tank_Masses_medium");
		w.addSpawnBlob(5f,	16, UnitTypes.Tank,	 75, 100, 125,		100, 80);	
		waveTable.put(w.name(), w);
		
		// All four blobs are 3, 110, 80, 125, 110, 100, with only the float changing. The wave
		// totals 12.
		w = Wave.createWithName("Tank_M_medium");
		w.addSpawnBlob(5f,	3, UnitTypes.Tank,	 110, 80, 125,		110,		100);	
		w.addSpawnBlob(4f,	3, UnitTypes.Tank,	 110, 80, 125,		110,		100);	
		w.addSpawnBlob(4f,	3, UnitTypes.Tank,	 110, 80, 125,		110,		100);	
		w.addSpawnBlob(4f,	3, UnitTypes.Tank,	 110, 80, 125,		110,		100);	
		waveTable.put(w.name(), w);
		
		// Every blob has 2 after the float. The first and fourth integers rise in tens from 90 to
		// 120, and the second integer stays at 80.
		w = Wave.createWithName("Tank_Rookie_hard");
		w.addSpawnBlob(5f,	2, UnitTypes.Tank,	 90, 80, 150,		90,		100);	
		w.addSpawnBlob(3f,	2, UnitTypes.Tank,	 100, 80, 150,		100,		100);	
		w.addSpawnBlob(3f,	2, UnitTypes.Tank,	 110, 80, 150,		110,		100);
		w.addSpawnBlob(3f,	2, UnitTypes.Tank,	 120, 80, 150,		120,		100);
		waveTable.put(w.name(), w);
		
		// The second integer of 75 is lower than the 90 used by the numbered Tank _hard waves. The
		// last blob carries 5 after the float, giving 3+3+3+5 = 14.
		w = Wave.createWithName("Tank_Slow_hard");
		w.addSpawnBlob(5f,	3, UnitTypes.Tank,	 120, 75, 150,		120,		100);	
		w.addSpawnBlob(3f,	3, UnitTypes.Tank,	 120, 75, 150,		120,		100);	
		w.addSpawnBlob(3f,	3, UnitTypes.Tank,	 120, 75, 150,		120,		100);
		w.addSpawnBlob(3f,	5, UnitTypes.Tank,	 125, 75, 150,		125,		100);
		waveTable.put(w.name(), w);
		
		// The numbered Tank _hard waves use 90 as the second integer, against 80 in their _medium
		// counterparts. Here the ints after the float are 2, 2, 3, 3 and the first integers 100,
		// 105, 115, 120.
		w = Wave.createWithName("Tank_0_hard");
		w.addSpawnBlob(5f,	2, UnitTypes.Tank,	 100, 90, 150,		100,		100);	
		w.addSpawnBlob(3f,	2, UnitTypes.Tank,	 105, 90, 150,		105,		100);	
		w.addSpawnBlob(3f,	3, UnitTypes.Tank,	 115, 90, 150,		115,		100);
		w.addSpawnBlob(3f,	3, UnitTypes.Tank,	 120, 90, 150,		120,		100);
		waveTable.put(w.name(), w);
		
		// The ints after the float rise 2, 3, 3, 4, totalling 12. The first integers are 105, 110,
		// 115, 125.
		w = Wave.createWithName("Tank_1_hard");
		w.addSpawnBlob(5f,	2, UnitTypes.Tank,	 105, 90, 150,		105,		100);	
		w.addSpawnBlob(3f,	3, UnitTypes.Tank,	 110, 90, 150,		110,		100);	
		w.addSpawnBlob(3f,	3, UnitTypes.Tank,	 115, 90, 150,		115,		100);
		w.addSpawnBlob(3f,	4, UnitTypes.Tank,	 125, 90, 150,		125,		100);
		waveTable.put(w.name(), w);
		
		// The ints after the float are 3, 3, 4, 4, totalling 14. The first integers climb 110,
		// 115, 120, 125.
		w = Wave.createWithName("Tank_2_hard");
		w.addSpawnBlob(5f,	3, UnitTypes.Tank,	 110, 90, 150,		110,		100);	
		w.addSpawnBlob(3f,	3, UnitTypes.Tank,	 115, 90, 150,		115,		100);	
		w.addSpawnBlob(3f,	4, UnitTypes.Tank,	 120, 90, 150,		120,		100);
		w.addSpawnBlob(3f,	4, UnitTypes.Tank,	 125, 90, 150,		125,		100);
		waveTable.put(w.name(), w);
		
		// Every blob repeats 4, 125, 90, 150, 125, 100, differing only in the leading float, so
		// the wave totals 16.
		w = Wave.createWithName("Tank_3_hard");
		w.addSpawnBlob(5f,	4, UnitTypes.Tank,	 125, 90, 150,		125,		100);	
		w.addSpawnBlob(3f,	4, UnitTypes.Tank,	 125, 90, 150,		125,		100);	
		w.addSpawnBlob(3f,	4, UnitTypes.Tank,	 125, 90, 150,		125,		100);
		w.addSpawnBlob(3f,	4, UnitTypes.Tank,	 125, 90, 150,		125,		100);
		waveTable.put(w.name(), w);
		
		// A single blob of 20 with fifth integer 75. Its first integer of 100 and fourth of 125
		// sit above Tank_Masses_medium's 75 and 100.
		w = Wave.createWithName("Tank_Masses_hard");
		w.addSpawnBlob(5f,	20, UnitTypes.Tank,	 100, 80, 150,		125, 75);	
		waveTable.put(w.name(), w);
		
		// The ints after the float rise 3, 3, 4, 6, totalling 16. The last blob moves to 130 while
		// the others stay at 125.
		w = Wave.createWithName("Tank_H_hard");
		w.addSpawnBlob(5f,	3, UnitTypes.Tank,	 125, 90, 150,		125,		100);	
		w.addSpawnBlob(3f,	3, UnitTypes.Tank,	 125, 90, 150,		125,		100);	
		w.addSpawnBlob(3f,	4, UnitTypes.Tank,	 125, 90, 150,		125,		100);
		w.addSpawnBlob(3f,	6, UnitTypes.Tank,	 130, 90, 150,		130,		100);
		waveTable.put(w.name(), w);
		
		// Keeps Tank_H_hard's ints after the float (3, 3, 4, 6) but raises the second integer to
		// 100. The first and fourth integers climb in tens from 130 to 160.
		w = Wave.createWithName("Tank_H_2_hard");
		w.addSpawnBlob(5f,	3, UnitTypes.Tank,	 130, 100, 150,		130,		100);	
		w.addSpawnBlob(3f,	3, UnitTypes.Tank,	 140, 100, 150,		140,		100);	
		w.addSpawnBlob(3f,	4, UnitTypes.Tank,	 150, 100, 150,		150,		100);
		w.addSpawnBlob(3f,	6, UnitTypes.Tank,	 160, 100, 150,		160,		100);
		waveTable.put(w.name(), w);
		
		// Tank Elite blobs have 150 as their fifth integer, where Soldier, AT_Soldier and
		// Special_Type01 Elite blobs use 200. The second integer is 90 in every Tank Elite wave
		// except Tank_Elite_H_2_hard, and every float here is 5f.
		w = Wave.createWithName("Tank_Elite_easy");
		w.addSpawnBlob(5f,	2, UnitTypes.Tank,	 150, 90, 200,		150,		150,UnitTypeModifier.Elite);	
		w.addSpawnBlob(5f,	2, UnitTypes.Tank,	 150, 90, 200,		150,		150,UnitTypeModifier.Elite);	
		w.addSpawnBlob(5f,	2, UnitTypes.Tank,	 150, 90, 200,		150,		150,UnitTypeModifier.Elite);
		w.addSpawnBlob(5f,	3, UnitTypes.Tank,	 150, 90, 200,		150,		150,UnitTypeModifier.Elite);
		waveTable.put(w.name(), w);
		
		// The ints after the float are 2, 3, 2, 3, totalling 10. The first and fourth integers
		// step from 150 to 175 at the third blob.
		w = Wave.createWithName("Tank_Elite_medium");
		w.addSpawnBlob(5f,	2, UnitTypes.Tank,	 150, 90, 200,		150,		150,UnitTypeModifier.Elite);	
		w.addSpawnBlob(5f,	3, UnitTypes.Tank,	 150, 90, 200,		150,		150,UnitTypeModifier.Elite);	
		w.addSpawnBlob(5f,	2, UnitTypes.Tank,	 175, 90, 200,		175,		150,UnitTypeModifier.Elite);
		w.addSpawnBlob(5f,	3, UnitTypes.Tank,	 175, 90, 200,		175,		150,UnitTypeModifier.Elite);
		waveTable.put(w.name(), w);
		
		// The ints after the float are 2, 3, 2, 4, totalling 11. The first integers rise 150, 175,
		// 200, 200.
		w = Wave.createWithName("Tank_Elite_hard");
		w.addSpawnBlob(5f,	2, UnitTypes.Tank,	 150, 90, 200,		150,		150,UnitTypeModifier.Elite);	
		w.addSpawnBlob(5f,	3, UnitTypes.Tank,	 175, 90, 200,		175,		150,UnitTypeModifier.Elite);	
		w.addSpawnBlob(5f,	2, UnitTypes.Tank,	 200, 90, 200,		200,		150,UnitTypeModifier.Elite);
		w.addSpawnBlob(5f,	4, UnitTypes.Tank,	 200, 90, 200,		200,		150,UnitTypeModifier.Elite);
		waveTable.put(w.name(), w);
		
		// Every blob uses 175 for its first and fourth integers. The ints after the float are 2,
		// 3, 2, 3.
		w = Wave.createWithName("Tank_Elite_M_medium");
		w.addSpawnBlob(5f,	2, UnitTypes.Tank,	 175, 90, 200,		175,		150,UnitTypeModifier.Elite);	
		w.addSpawnBlob(5f,	3, UnitTypes.Tank,	 175, 90, 200,		175,		150,UnitTypeModifier.Elite);	
		w.addSpawnBlob(5f,	2, UnitTypes.Tank,	 175, 90, 200,		175,		150,UnitTypeModifier.Elite);
		w.addSpawnBlob(5f,	3, UnitTypes.Tank,	 175, 90, 200,		175,		150,UnitTypeModifier.Elite);
		waveTable.put(w.name(), w);
		
		// Matches Tank_Elite_hard except that the first blob's first and fourth integers are 175
		// instead of 150.
		w = Wave.createWithName("Tank_Elite_H_hard");
		w.addSpawnBlob(5f,	2, UnitTypes.Tank,	 175, 90, 200,		175,		150,UnitTypeModifier.Elite);	
		w.addSpawnBlob(5f,	3, UnitTypes.Tank,	 175, 90, 200,		175,		150,UnitTypeModifier.Elite);	
		w.addSpawnBlob(5f,	2, UnitTypes.Tank,	 200, 90, 200,		200,		150,UnitTypeModifier.Elite);
		w.addSpawnBlob(5f,	4, UnitTypes.Tank,	 200, 90, 200,		200,		150,UnitTypeModifier.Elite);
		waveTable.put(w.name(), w);
		
		// The first integer rises 150, 165, 175, 200 while the fourth goes 175, 175, 200, 200, so
		// the first lags the fourth in the first three blobs. The ints after the float are 2, 3,
		// 2, 3.
		w = Wave.createWithName("Tank_Elite_H_0_hard");
		w.addSpawnBlob(5f,	2, UnitTypes.Tank,	 150, 90, 200,		175,		150,UnitTypeModifier.Elite);	
		w.addSpawnBlob(5f,	3, UnitTypes.Tank,	 165, 90, 200,		175,		150,UnitTypeModifier.Elite);	
		w.addSpawnBlob(5f,	2, UnitTypes.Tank,	 175, 90, 200,		200,		150,UnitTypeModifier.Elite);
		w.addSpawnBlob(5f,	3, UnitTypes.Tank,	 200, 90, 200,		200,		150,UnitTypeModifier.Elite);
		waveTable.put(w.name(), w);
		
		// The only Tank Elite wave with 100 as the second integer. The first integers rise 200,
		// 200, 225, 250, and the ints after the float total 3+4+3+4 = 14.
		w = Wave.createWithName("Tank_Elite_H_2_hard");
		w.addSpawnBlob(5f,	3, UnitTypes.Tank,	 200, 100, 200,		200,		150,UnitTypeModifier.Elite);	
		w.addSpawnBlob(5f,	4, UnitTypes.Tank,	 200, 100, 200,		200,		150,UnitTypeModifier.Elite);	
		w.addSpawnBlob(5f,	3, UnitTypes.Tank,	 225, 100, 200,		225,		150,UnitTypeModifier.Elite);
		w.addSpawnBlob(5f,	4, UnitTypes.Tank,	 250, 100, 200,		250,		150,UnitTypeModifier.Elite);
		waveTable.put(w.name(), w);
		
		// A lone Tank boss with 600 as both its first and third integers. Its fourth integer is
		// 400, twice the 200 used by the Soldier and AT super easy bosses.
		w = Wave.createWithName("Tank_Super_easy");
		w.addSpawnBlob(5f,	1,	UnitTypes.Tank,	 600, 60, 600,		400,		5000, UnitTypeModifier.Boss);
		waveTable.put(w.name(), w);
		
		// A three-unit AT_Soldier escort precedes a Tank boss, and both blobs use 5f. The boss's
		// second integer is 50, matching its escort, while the other Tank super bosses use 60.
		w = Wave.createWithName("Tank_Super_Rookie_medium");		
		w.addSpawnBlob(5f,	3,	UnitTypes.AT_Soldier,	 120, 50, 125,		120,		100);
		w.addSpawnBlob(5f,	1,	UnitTypes.Tank,	 500, 50, 600,		200,		5000, UnitTypeModifier.Boss);
		waveTable.put(w.name(), w);
		
		// The AT_Soldier escort (3, 120, 50, 125, 120, 100) precedes a boss at 800, 60, 700, 450.
		// Both blobs use 5f.
		w = Wave.createWithName("Tank_Super_M_medium");		
		w.addSpawnBlob(5f,	3,	UnitTypes.AT_Soldier,	 120, 50, 125,		120,		100);
		w.addSpawnBlob(5f,	1,	UnitTypes.Tank,	 800, 60, 700,	450,		5000, UnitTypeModifier.Boss);
		waveTable.put(w.name(), w);
		
		// The escort is split by type, an AT_Soldier blob before the boss and a Soldier blob after
		// it, each 3 with 120, 50, 125, 120, 100. The boss is 1000, 60, 800, 500.
		w = Wave.createWithName("Tank_Super_H_hard");	
		w.addSpawnBlob(5f,	3,	UnitTypes.AT_Soldier,	 120, 50, 125,		120,		100);
		w.addSpawnBlob(5f,	1,	UnitTypes.Tank,	 1000, 60, 800,		500,		5000, UnitTypeModifier.Boss);
		w.addSpawnBlob(5f,	3,	UnitTypes.Soldier,	 120, 50, 125,		120,		100);
		waveTable.put(w.name(), w);
		
		// Both escorts shrink to 2. The boss repeats Tank_Super_M_medium's 800, 60, 700, 450
		// exactly.
		w = Wave.createWithName("Tank_Super_H_0_hard");
		w.addSpawnBlob(5f,	2,	UnitTypes.AT_Soldier,	 120, 50, 125,		120,		100);
		w.addSpawnBlob(5f,	1,	UnitTypes.Tank,	 800, 60, 700,	450,		5000, UnitTypeModifier.Boss);
		w.addSpawnBlob(5f,	2,	UnitTypes.Soldier,	 120, 50, 125,		120,		100);
		waveTable.put(w.name(), w);
		
		
		// Tank and AT_Soldier blobs alternate in pairs. The blank lines group each pair, and the
		// first and fourth integers step up pair by pair, 50, 60, 75. Tank blobs carry 100 as the
		// second integer and AT_Soldier blobs 75.
		w = Wave.createWithName("Mix_AT_Tank_Rookie_medium");
		w.addSpawnBlob(5f,	1, UnitTypes.Tank, 		 50, 100, 125,		50, 		100);
		w.addSpawnBlob(5f,	2, UnitTypes.AT_Soldier, 50, 75, 125, 		50, 		100);
		
		w.addSpawnBlob(4f,	1, UnitTypes.Tank, 		 60, 100, 125,		60, 		100);
		w.addSpawnBlob(5f,	3, UnitTypes.AT_Soldier, 60, 75, 125, 		60, 		100);
		
		w.addSpawnBlob(4f,	2, UnitTypes.Tank, 		 75, 100, 125,		75, 		100);
		w.addSpawnBlob(5f,	3, UnitTypes.AT_Soldier, 75, 75, 125, 		75, 		100);
		waveTable.put(w.name(), w);
		
		// Reverses the pair order to AT_Soldier first. Tank blobs have 125 as their second integer
		// and fourth integers 120, 115, 120, which do not follow their first integers 100, 110,
		// 120.
		w = Wave.createWithName("Mix_AT_Tank_Rookie_hard");
		w.addSpawnBlob(5f,	2, UnitTypes.AT_Soldier, 	100, 100, 150, 		115, 		100);
		w.addSpawnBlob(4f,	1, UnitTypes.Tank, 			100, 125, 150,		120, 		100);
		
		w.addSpawnBlob(5f,	2, UnitTypes.AT_Soldier, 	110, 100, 150, 		115, 		100);
		w.addSpawnBlob(4f,	2, UnitTypes.Tank, 			110, 125, 150,		115, 		100);
		
		w.addSpawnBlob(5f,	3, UnitTypes.AT_Soldier, 	115, 100, 150, 		115, 		100);
		w.addSpawnBlob(4f,	2, UnitTypes.Tank, 			120, 125, 150,		120, 		100);
		waveTable.put(w.name(), w);
		
		// Tank blobs use 75 for the first, second and fourth integers, while AT_Soldier blobs use
		// 60 as their second. The ints after the float are 1, 3, 2, 3, totalling 9.
		w = Wave.createWithName("Mix_AT_Tank_0_easy");
		w.addSpawnBlob(5f,	1, UnitTypes.Tank, 75, 75, 100, 75,  	100);
		w.addSpawnBlob(5f,	3, UnitTypes.AT_Soldier, 100, 60, 100, 75, 		100);
		w.addSpawnBlob(4f,	2, UnitTypes.Tank,	 75, 75, 100, 75,  	100);
		w.addSpawnBlob(5f,	3, UnitTypes.AT_Soldier,	90, 60, 100, 75, 	    100);
		waveTable.put(w.name(), w);
		
		// Matches Mix_AT_Tank_0_easy except the final AT_Soldier blob, which carries 4 instead of
		// 3 after the float.
		w = Wave.createWithName("Mix_AT_Tank_1_easy");
		w.addSpawnBlob(5f,	1, UnitTypes.Tank, 75, 75, 100, 75,  	100);
		w.addSpawnBlob(5f,	3, UnitTypes.AT_Soldier, 100, 60, 100, 75, 		100);
		w.addSpawnBlob(4f,	2, UnitTypes.Tank,	 75, 75, 100, 75,  	100);
		w.addSpawnBlob(5f,	4, UnitTypes.AT_Soldier,	90, 60, 100, 75, 	    100);
		waveTable.put(w.name(), w);
		
		// Six alternating blobs with ints 1, 3, 2, 3, 2, 3 after the float, totalling 14. The
		// third Tank blob has a fourth integer of 110 against a first integer of 100.
		w = Wave.createWithName("Mix_AT_Tank_0_medium");
		w.addSpawnBlob(5f,	1, UnitTypes.Tank, 100, 100, 125, 100, 100);
		w.addSpawnBlob(5f,	3, UnitTypes.AT_Soldier, 100, 75, 125, 100,	    100);
		w.addSpawnBlob(4f,	2, UnitTypes.Tank,	 100, 100, 125, 100, 100);
		w.addSpawnBlob(5f,	3, UnitTypes.AT_Soldier,	100, 75, 125, 100, 	100);
		w.addSpawnBlob(4f,	2, UnitTypes.Tank,	 100, 100, 125, 110, 100);
		w.addSpawnBlob(5f,	3, UnitTypes.AT_Soldier,	100, 75, 125, 100, 	100);
		waveTable.put(w.name(), w);
		
		// The same six-blob layout as Mix_AT_Tank_0_medium with ints 2, 3, 2, 3, 2, 4, totalling
		// 16.
		w = Wave.createWithName("Mix_AT_Tank_1_medium");
		w.addSpawnBlob(5f,	2, UnitTypes.Tank, 100, 100, 125, 100, 100);
		w.addSpawnBlob(5f,	3, UnitTypes.AT_Soldier, 100, 75, 125,  100, 	100);
		w.addSpawnBlob(4f,	2, UnitTypes.Tank,	 100, 100, 125, 100, 100);
		w.addSpawnBlob(5f,	3, UnitTypes.AT_Soldier,	100, 75, 125, 100, 	100);
		w.addSpawnBlob(4f,	2, UnitTypes.Tank,	 100, 100, 125, 110, 100);
		w.addSpawnBlob(5f,	4, UnitTypes.AT_Soldier,	100, 75, 125, 100, 	100);
		waveTable.put(w.name(), w);
		
		// Every first and fourth integer is 110. The last AT_Soldier blob doubles to 6 after the
		// float, giving 2+3+2+3+2+6 = 18.
		w = Wave.createWithName("Mix_AT_Tank_M_medium");
		w.addSpawnBlob(5f,	2, UnitTypes.Tank, 110, 100, 125, 110, 100);
		w.addSpawnBlob(5f,	3, UnitTypes.AT_Soldier, 110, 75, 125,  110, 	100);
		w.addSpawnBlob(4f,	2, UnitTypes.Tank,	 110, 100, 125, 110, 100);
		w.addSpawnBlob(5f,	3, UnitTypes.AT_Soldier,	110, 75, 125, 110, 	100);
		w.addSpawnBlob(4f,	2, UnitTypes.Tank,	 110, 100, 125, 110, 100);
		w.addSpawnBlob(5f,	6, UnitTypes.AT_Soldier,	110, 75, 125, 110, 	100);
		waveTable.put(w.name(), w);
		
		// Starts with AT_Soldier. The Tank blobs use 4f and 125 as their second integer, and the
		// ints after the float total 3+2+3+2+4+2 = 16.
		w = Wave.createWithName("Mix_AT_Tank_0_hard");
		w.addSpawnBlob(5f,	3, UnitTypes.AT_Soldier, 115, 100, 150,  115, 	100);
		w.addSpawnBlob(4f,	2, UnitTypes.Tank,	 120, 125, 150, 120, 100);
		w.addSpawnBlob(5f,	3, UnitTypes.AT_Soldier,	115, 100, 150, 115, 	100);
		w.addSpawnBlob(4f,	2, UnitTypes.Tank,	 115, 125, 150, 115, 100);
		w.addSpawnBlob(5f,	4, UnitTypes.AT_Soldier,	115, 100, 150, 115, 	100);
		w.addSpawnBlob(4f,	2, UnitTypes.Tank,	 120, 125, 150, 120, 100);
		waveTable.put(w.name(), w);
		
		// The ints after the float are 4, 2, 3, 3, 4, 2, totalling 18. The first integers are 115
		// to 120 for AT_Soldier blobs and 120 to 125 for Tank blobs.
		w = Wave.createWithName("Mix_AT_Tank_1_hard");
		w.addSpawnBlob(5f,	4, UnitTypes.AT_Soldier, 115, 100, 150,   115, 	100);
		w.addSpawnBlob(4f,	2, UnitTypes.Tank,	 120, 125, 150,   120, 100);
		w.addSpawnBlob(5f,	3, UnitTypes.AT_Soldier,	120, 100, 150, 120, 	100);
		w.addSpawnBlob(4f,	3, UnitTypes.Tank,	 125, 125, 150, 125, 100);
		w.addSpawnBlob(5f,	4, UnitTypes.AT_Soldier,	120, 100, 150, 120, 	100);
		w.addSpawnBlob(4f,	2, UnitTypes.Tank,	 125, 125, 150, 125, 100);
		waveTable.put(w.name(), w);
		
		// The ints after the float are 4, 3, 4, 3, 4, 2, totalling 20, the largest of the
		// Mix_AT_Tank waves. The AT_Soldier first integers climb 110, 115, 120.
		w = Wave.createWithName("Mix_AT_Tank_H_hard");
		w.addSpawnBlob(5f,	4, UnitTypes.AT_Soldier, 110, 100, 150,   110, 100);
		w.addSpawnBlob(4f,	3, UnitTypes.Tank,	 120, 125, 150,   120, 100);
		w.addSpawnBlob(5f,	4, UnitTypes.AT_Soldier,	115, 100, 150, 115, 100);
		w.addSpawnBlob(4f,	3, UnitTypes.Tank,	 120, 125, 150, 120, 100);
		w.addSpawnBlob(5f,	4, UnitTypes.AT_Soldier,	120, 100, 150, 120, 100);
		w.addSpawnBlob(4f,	2, UnitTypes.Tank,	 125, 125, 150, 125, 100);
		waveTable.put(w.name(), w);
		
		// Shows that the modifier and fifth integer are set per blob. Both AT_Soldier blobs end in
		// 200 with Elite, and the single Tank blob ends in 150 with Elite.
		w = Wave.createWithName("Mix_AT_Tank_Elite_M_medium");
		w.addSpawnBlob(5f,	2, UnitTypes.AT_Soldier, 150, 75, 200,  150, 200, UnitTypeModifier.Elite);
		w.addSpawnBlob(5f,	1, UnitTypes.Tank, 200, 100, 200,  200, 150, UnitTypeModifier.Elite);
		w.addSpawnBlob(5f,	2, UnitTypes.AT_Soldier,	150, 75, 200,  150, 200, UnitTypeModifier.Elite);
		waveTable.put(w.name(), w);
		
		// Same three-blob shape as the medium Elite mix. The AT_Soldier first and fourth integers
		// rise to 175 and the Tank's to 250.
		w = Wave.createWithName("Mix_AT_Tank_Elite_H_hard");
		w.addSpawnBlob(5f,	2, UnitTypes.AT_Soldier, 175, 75, 200,  175, 200, UnitTypeModifier.Elite);
		w.addSpawnBlob(5f,	1, UnitTypes.Tank, 250, 100, 200,  250, 150, UnitTypeModifier.Elite);
		w.addSpawnBlob(5f,	2, UnitTypes.AT_Soldier,	175, 75, 200,  175, 200, UnitTypeModifier.Elite);
		waveTable.put(w.name(), w);
		
		// Soldier and AT_Soldier blobs alternate over five blobs with ints 2, 3, 3, 4, 4,
		// totalling 16. The first integers climb from 75 to 110.
		w = Wave.createWithName("Mix_AT_Soldier_Rookie_hard");
		w.addSpawnBlob(5f,	2, UnitTypes.Soldier,	 75, 100, 150,  75, 		100);
		w.addSpawnBlob(3f,	3, UnitTypes.AT_Soldier, 80, 100, 150,  80, 		100);
		w.addSpawnBlob(3f,	3, UnitTypes.Soldier,	 90, 100, 150,  90, 		100);
		w.addSpawnBlob(3f,	4, UnitTypes.AT_Soldier,	90, 100, 150,  90, 		100);
		w.addSpawnBlob(3f,	4, UnitTypes.Soldier,	110, 100, 150, 110,		    100);
		waveTable.put(w.name(), w);
		
		// Soldier blobs read 75/100 as their first/fourth integers and AT_Soldier blobs the
		// reverse, 100/75. The ints after the float total 2+2+3+2+3 = 12.
		w = Wave.createWithName("Mix_AT_Soldier_0_easy");
		w.addSpawnBlob(5f,	2, UnitTypes.Soldier,	 75, 100, 100,  100, 		100);
		w.addSpawnBlob(4f,	2, UnitTypes.AT_Soldier, 100, 100, 100, 75,		    100);
		w.addSpawnBlob(4f,	3, UnitTypes.Soldier,	 75, 100, 100,  100, 		100);
		w.addSpawnBlob(4f,	2, UnitTypes.AT_Soldier, 100, 100, 100, 75,		    100);
		w.addSpawnBlob(4f,	3, UnitTypes.Soldier,	 75, 100, 100,  100, 		100);
		waveTable.put(w.name(), w);
		
		// Seven alternating blobs with ints 2, 1, 2, 2, 3, 2, 4, totalling 16. The closing Soldier
		// blob is 90/90 instead of 75/100.
		w = Wave.createWithName("Mix_AT_Soldier_1_easy");
		w.addSpawnBlob(5f,	2, UnitTypes.Soldier,	75, 100, 100, 100,	100);
		w.addSpawnBlob(4f,	1, UnitTypes.AT_Soldier, 100, 100, 100, 75,		    100);
		w.addSpawnBlob(4f,	2, UnitTypes.Soldier,	 75, 100, 100,  100, 100);
		w.addSpawnBlob(4f,	2, UnitTypes.AT_Soldier, 100, 100, 100, 75,		    100);
		w.addSpawnBlob(4f,	3, UnitTypes.Soldier,	 75, 100, 100,  100, 100);
		w.addSpawnBlob(4f,	2, UnitTypes.AT_Soldier, 100, 100, 100, 75,		    100);
		w.addSpawnBlob(4f,	4, UnitTypes.Soldier,	90, 100, 100, 90,	100);
		waveTable.put(w.name(), w);
		
		// Seven blobs totalling 3+1+2+2+3+2+4 = 17. The first/fourth pairs vary blob by blob
		// rather than following a swap pattern.
		w = Wave.createWithName("Mix_AT_Soldier_2_easy");
		w.addSpawnBlob(5f,	3, UnitTypes.Soldier,	 100, 100, 100, 100,		100);
		w.addSpawnBlob(4f,	1, UnitTypes.AT_Soldier, 90, 100, 100,  100, 100);
		w.addSpawnBlob(4f,	2, UnitTypes.Soldier,	 100, 100, 100, 75,		    100);
		w.addSpawnBlob(4f,	2, UnitTypes.AT_Soldier, 100, 100, 100,  100, 100);
		w.addSpawnBlob(4f,	3, UnitTypes.Soldier,	 90, 100, 100,  100, 		100);
		w.addSpawnBlob(4f,	2, UnitTypes.AT_Soldier, 100, 100, 100, 75,		    100);
		w.addSpawnBlob(4f,	4, UnitTypes.Soldier,	100, 100, 100, 100,		    100);
		waveTable.put(w.name(), w);
		
		// Soldier blobs use 110 and AT_Soldier blobs 100 for the first and fourth integers. The
		// final Soldier blob carries 6, giving 3+2+3+2+6 = 16.
		w = Wave.createWithName("Mix_AT_Soldier_0_medium");
		w.addSpawnBlob(5f,	3, UnitTypes.Soldier,	 110, 100, 125,  110, 		   100);
		w.addSpawnBlob(4f,	2, UnitTypes.AT_Soldier, 100, 100, 125, 100,		  100);
		w.addSpawnBlob(4f,	3, UnitTypes.Soldier,	 110, 100, 125,  110, 		   100);
		w.addSpawnBlob(4f,	2, UnitTypes.AT_Soldier, 100, 100, 125, 100,		  100);
		w.addSpawnBlob(4f,	6, UnitTypes.Soldier,	 110, 100, 125,  110, 		   100);
		waveTable.put(w.name(), w);
		
		// The ints after the float are 3, 3, 4, 3, 5, totalling 18, with the same 110/100 split
		// between unit types.
		w = Wave.createWithName("Mix_AT_Soldier_1_medium");
		w.addSpawnBlob(5f,	3, UnitTypes.Soldier,	 110, 100, 125,  110, 		   100);
		w.addSpawnBlob(4f,	3, UnitTypes.AT_Soldier, 100, 100, 125, 100,		  100);
		w.addSpawnBlob(4f,	4, UnitTypes.Soldier,	 110, 100, 125,  110, 		   100);
		w.addSpawnBlob(4f,	3, UnitTypes.AT_Soldier, 100, 100, 125, 100,		  100);
		w.addSpawnBlob(4f,	5, UnitTypes.Soldier,	 110, 100, 125,  110, 		   100);
		waveTable.put(w.name(), w);
		
		// The ints after the float are 3, 4, 5, 3, 5, totalling 20.
		w = Wave.createWithName("Mix_AT_Soldier_2_medium");
		w.addSpawnBlob(5f,	3, UnitTypes.Soldier,	 110, 100, 125,  110, 		   100);
		w.addSpawnBlob(4f,	4, UnitTypes.AT_Soldier, 100, 100, 125, 100,		   100);
		w.addSpawnBlob(4f,	5, UnitTypes.Soldier,	 110, 100, 125,  110, 		   100);
		w.addSpawnBlob(4f,	3, UnitTypes.AT_Soldier, 100, 100, 125, 100,		  100);
		w.addSpawnBlob(4f,	5, UnitTypes.Soldier,	 110, 100, 125,  110, 		   100);
		waveTable.put(w.name(), w);
		
		// Matches Mix_AT_Soldier_2_medium in every int after the float. The AT_Soldier blobs'
		// first and fourth integers are raised from 100 to 110.
		w = Wave.createWithName("Mix_AT_Soldier_M_medium");
		w.addSpawnBlob(5f,	3, UnitTypes.Soldier,	 110, 100, 125,  110, 		   100);
		w.addSpawnBlob(4f,	4, UnitTypes.AT_Soldier, 	110, 100, 125, 110,		 100);
		w.addSpawnBlob(4f,	5, UnitTypes.Soldier,	 110, 100, 125,  110, 		   100);
		w.addSpawnBlob(4f,	3, UnitTypes.AT_Soldier, 110, 100, 125, 110,		   100);
		w.addSpawnBlob(4f,	5, UnitTypes.Soldier,	 110, 100, 125,  110, 		   100);
		waveTable.put(w.name(), w);
		
		// Five blobs with 3f after the first and ints 4, 3, 4, 3, 4, totalling 18. The first
		// integers step from 110 to 120.
		w = Wave.createWithName("Mix_AT_Soldier_0_hard");
		w.addSpawnBlob(5f,	4, UnitTypes.Soldier,	  110, 100, 150,  110, 		  100);
		w.addSpawnBlob(3f,	3, UnitTypes.AT_Soldier,  110, 100, 150, 110,		  100);
		w.addSpawnBlob(3f,	4, UnitTypes.Soldier,	  115, 100, 150,  115, 		  100);
		w.addSpawnBlob(3f,	3, UnitTypes.AT_Soldier, 115, 100, 150,  115,                   100);
		w.addSpawnBlob(3f,	4, UnitTypes.Soldier,	 120, 100, 150,  120, 		    100);
		waveTable.put(w.name(), w);
		
		// Every blob carries 4 after the float, 20 in total. The first integers are 110, 110, 115,
		// 115, 120.
		w = Wave.createWithName("Mix_AT_Soldier_1_hard");
		w.addSpawnBlob(5f,	4, UnitTypes.Soldier,	110, 100, 150,  110, 		100);
		w.addSpawnBlob(3f,	4, UnitTypes.AT_Soldier,110, 100, 150,  110,		100);
		w.addSpawnBlob(3f,	4, UnitTypes.Soldier,	115, 100, 150,  115, 		100);
		w.addSpawnBlob(3f,	4, UnitTypes.AT_Soldier,115, 100, 150,  115,		      100);
		w.addSpawnBlob(3f,	4, UnitTypes.Soldier,	120, 100, 150,  120, 		      100);
		waveTable.put(w.name(), w);
		
		// The ints after the float are 5, 4, 5, 4, 5, totalling 23, and the first integers rise
		// from 110 to 125.
		w = Wave.createWithName("Mix_AT_Soldier_2_hard");
		w.addSpawnBlob(5f,	5, UnitTypes.Soldier,	110, 100, 150,  110, 		100);
		w.addSpawnBlob(3f,	4, UnitTypes.AT_Soldier,110, 100, 150,  110,		      100);
		w.addSpawnBlob(3f,	5, UnitTypes.Soldier,	120, 100, 150,  120, 		      100);
		w.addSpawnBlob(3f,	4, UnitTypes.AT_Soldier,120, 100, 150,  120,		      100);
		w.addSpawnBlob(3f,	5, UnitTypes.Soldier,	125, 100, 150,  125, 		      100);
		waveTable.put(w.name(), w);
		
		// The ints after the float are 5, 4, 6, 4, 6, totalling 25, the largest of the
		// Mix_AT_Soldier waves.
		w = Wave.createWithName("Mix_AT_Soldier_H_hard");
		w.addSpawnBlob(5f,	5, UnitTypes.Soldier,	110, 100, 150,  110, 		    100);
		w.addSpawnBlob(3f,	4, UnitTypes.AT_Soldier, 110, 100, 150, 110,		  100);
		w.addSpawnBlob(3f,	6, UnitTypes.Soldier,	115, 100, 150,  115, 		  100);
		w.addSpawnBlob(3f,	4, UnitTypes.AT_Soldier, 115, 100, 150, 115,		  100);
		w.addSpawnBlob(3f,	6, UnitTypes.Soldier,	120, 100, 150,  120, 		  100);
		waveTable.put(w.name(), w);
		
		// Soldier blobs use 75 as the second integer and Tank blobs 100. The ints after the float
		// total 2+1+3+2+3 = 11, and the blank lines mark the Soldier/Tank pairs.
		w = Wave.createWithName("Mix_Soldier_Tank_Rookie_medium");
		w.addSpawnBlob(5f,	2, UnitTypes.Soldier,		 80, 75, 125,  80, 				100);
		w.addSpawnBlob(4f,	1, UnitTypes.Tank, 			 90, 100, 125, 90, 			    100);
		
		w.addSpawnBlob(5f,	3, UnitTypes.Soldier, 		 90, 75, 125,  90, 			    100);
		w.addSpawnBlob(4f,	2, UnitTypes.Tank, 			 100, 100, 125,  100, 			100);
		
		w.addSpawnBlob(5f,	3, UnitTypes.Soldier, 		100, 75, 125, 	100, 					100);
		waveTable.put(w.name(), w);
		
		// Tank blobs use 3f and 125 as their second integer. Their fourth integers (115, 120, 115)
		// do not follow their first integers (100, 110, 120).
		w = Wave.createWithName("Mix_Soldier_Tank_Rookie_hard");
		w.addSpawnBlob(5f,	2, UnitTypes.Soldier,	 100, 100, 150,  120, 		100);
		w.addSpawnBlob(3f,	1, UnitTypes.Tank, 		 100, 125, 150,  115, 		100);
		
		w.addSpawnBlob(5f,	3, UnitTypes.Soldier, 		110, 100, 150, 	110, 100);
		w.addSpawnBlob(3f,	2, UnitTypes.Tank, 			110, 125, 150, 	120, 100);
		
		w.addSpawnBlob(5f,	3, UnitTypes.Soldier, 		115, 100, 150, 	115, 100);
		w.addSpawnBlob(3f,	2, UnitTypes.Tank, 			120, 125, 150,  115,100);
		waveTable.put(w.name(), w);
		
		// Soldier blobs use 60 as their second integer and Tank blobs 75. The ints after the float
		// total 2+1+2+1+2 = 8, the smallest of the Mix_Soldier_Tank waves.
		w = Wave.createWithName("Mix_Soldier_Tank_0_easy");
		w.addSpawnBlob(5f,	2, UnitTypes.Soldier,		 100, 60, 100,  100, 				100);
		w.addSpawnBlob(4f,	1, UnitTypes.Tank, 			75, 75, 100,  75,                         100);
		w.addSpawnBlob(5f,	2, UnitTypes.Soldier,		 100, 60, 100,   100, 				100);
		w.addSpawnBlob(4f,	1, UnitTypes.Tank, 			75, 75, 100,  75,                         100);
		w.addSpawnBlob(5f,	2, UnitTypes.Soldier,		 90, 60, 100,   90, 				100);
		waveTable.put(w.name(), w);
		
		// Matches Mix_Soldier_Tank_0_easy except that the third and fifth blobs grow from 2 to 3,
		// raising the total to 10.
		w = Wave.createWithName("Mix_Soldier_Tank_1_easy");
		w.addSpawnBlob(5f,	2, UnitTypes.Soldier,		100, 60, 100,  100, 		 100);
		w.addSpawnBlob(4f,	1, UnitTypes.Tank, 			75, 75, 100,  75, 		         100);
		w.addSpawnBlob(5f,	3, UnitTypes.Soldier,		 100, 60, 100,   100, 		100);
		w.addSpawnBlob(4f,	1, UnitTypes.Tank, 			75, 75, 100,  75, 		         100);
		w.addSpawnBlob(5f,	3, UnitTypes.Soldier,		90, 60, 100,   90, 		         100);
		waveTable.put(w.name(), w);
		
		// The second integers rise to 75 for Soldier and 100 for Tank blobs. The ints after the
		// float total 3+2+3+2+4 = 14.
		w = Wave.createWithName("Mix_Soldier_Tank_2_easy");
		w.addSpawnBlob(5f,	3, UnitTypes.Soldier,		100, 75, 100,  90, 		         100);
		w.addSpawnBlob(4f,	2, UnitTypes.Tank, 			80, 100, 100,  80, 		       100);
		w.addSpawnBlob(5f,	3, UnitTypes.Soldier,		 100, 75, 100,   100, 		100);
		w.addSpawnBlob(4f,	2, UnitTypes.Tank, 			90, 100, 100,  75, 		         100);
		w.addSpawnBlob(5f,	4, UnitTypes.Soldier,		90, 75, 100,  90, 		         100);
		waveTable.put(w.name(), w);
		
		// Tank blobs carry 115 as their second integer while Soldier blobs carry 90. The ints
		// after the float total 3+3+3+3+4 = 16.
		w = Wave.createWithName("Mix_Soldier_Tank_3_easy");
		w.addSpawnBlob(5f,	3, UnitTypes.Soldier,		90, 90, 100,  100, 		         100);
		w.addSpawnBlob(4f,	3, UnitTypes.Tank, 			100, 115, 100,  90, 		       100);
		w.addSpawnBlob(5f,	3, UnitTypes.Soldier,		100, 90, 100,   100, 		 100);
		w.addSpawnBlob(4f,	3, UnitTypes.Tank, 			100, 115, 100,  100, 		       100);
		w.addSpawnBlob(5f,	4, UnitTypes.Soldier,		100, 90, 100,   100, 		         100);
		waveTable.put(w.name(), w);
		
		// Every first and fourth integer is 100. The ints after the float are 3, 2, 3, 2, 3,
		// totalling 13.
		w = Wave.createWithName("Mix_Soldier_Tank_0_medium");
		w.addSpawnBlob(5f,	3, UnitTypes.Soldier,	 100, 75, 125,  100, 		   100);
		w.addSpawnBlob(4f,	2, UnitTypes.Tank,   	 100, 100, 125, 100,                100);
		w.addSpawnBlob(5f,	3, UnitTypes.Soldier,	 100, 75, 125,  100, 		   100);
		w.addSpawnBlob(4f,	2, UnitTypes.Tank,   	 100, 100, 125, 100,                100);
		w.addSpawnBlob(5f,	3, UnitTypes.Soldier,	100, 75, 125,  100, 		         100);
		waveTable.put(w.name(), w);
		
		// Soldier blobs rise to 110 while Tank blobs stay at 100. The ints after the float total
		// 3+2+4+2+4 = 15.
		w = Wave.createWithName("Mix_Soldier_Tank_1_medium");
		w.addSpawnBlob(5f,	3, UnitTypes.Soldier,	 110, 75, 125, 110,	   100);
		w.addSpawnBlob(4f,	2, UnitTypes.Tank,	 100, 100, 125,  100, 	   100);
		w.addSpawnBlob(5f,	4, UnitTypes.Soldier,	 110, 75, 125,   110, 	 100);
		w.addSpawnBlob(4f,	2, UnitTypes.Tank,	 100, 100, 125,  100, 	   100);
		w.addSpawnBlob(5f,	4, UnitTypes.Soldier,	110, 75, 125,   110, 			100);
		waveTable.put(w.name(), w);
		
		// Like Mix_Soldier_Tank_1_medium with each Tank blob raised from 2 to 3, giving 17.
		w = Wave.createWithName("Mix_Soldier_Tank_2_medium");
		w.addSpawnBlob(5f,	3, UnitTypes.Soldier,	 110, 75, 125, 110,	   100);
		w.addSpawnBlob(4f,	3, UnitTypes.Tank,	 100, 100, 125,  100, 	   100);
		w.addSpawnBlob(5f,	4, UnitTypes.Soldier,	 110, 75, 125,   110, 	 100);
		w.addSpawnBlob(4f,	3, UnitTypes.Tank,	 100, 100, 125,  100, 	   100);
		w.addSpawnBlob(5f,	4, UnitTypes.Soldier,	110, 75, 125,   110, 			100);
		waveTable.put(w.name(), w);
		
		// The ints after the float are 3, 3, 4, 4, 4, totalling 18. The second Tank blob is the
		// only one with 4.
		w = Wave.createWithName("Mix_Soldier_Tank_3_medium");
		w.addSpawnBlob(5f,	3, UnitTypes.Soldier,	 110, 75, 125, 110,	   100);
		w.addSpawnBlob(4f,	3, UnitTypes.Tank,	 100, 100, 125,  100, 	   100);
		w.addSpawnBlob(5f,	4, UnitTypes.Soldier,	 110, 75, 125, 110,	   100);
		w.addSpawnBlob(4f,	4, UnitTypes.Tank,	 100, 100, 125,   100, 	 100);
		w.addSpawnBlob(5f,	4, UnitTypes.Soldier,	110, 75, 125,   110, 			100);
		waveTable.put(w.name(), w);
		
		// Tank blobs move to 110 like the Soldier blobs, and the last Soldier blob reaches 115.
		// The ints total 3+2+4+3+4 = 16.
		w = Wave.createWithName("Mix_Soldier_Tank_M_medium");
		w.addSpawnBlob(5f,	3, UnitTypes.Soldier,	 110, 75, 125, 110,	   100);
		w.addSpawnBlob(4f,	2, UnitTypes.Tank,	 110, 100, 125,  110, 	   100);
		w.addSpawnBlob(5f,	4, UnitTypes.Soldier,	 110, 75, 125, 110,	   100);
		w.addSpawnBlob(4f,	3, UnitTypes.Tank,	 110, 100, 125,   110, 	 		100);
		w.addSpawnBlob(5f,	4, UnitTypes.Soldier,	115, 75, 125, 115,			 100);
		waveTable.put(w.name(), w);
		
		// Six blobs ending on a Tank blob, with 3f on the Tank blobs and 5f on the Soldier blobs.
		// The ints total 3+2+3+2+3+3 = 16.
		w = Wave.createWithName("Mix_Soldier_Tank_0_hard");
		w.addSpawnBlob(5f,	3, UnitTypes.Soldier,	 120, 100, 150,  120, 		   100);
		w.addSpawnBlob(3f,	2, UnitTypes.Tank,	 115, 125, 150, 115,                100);
		w.addSpawnBlob(5f,	3, UnitTypes.Soldier,	 110, 100, 150,  110, 		   100);
		w.addSpawnBlob(3f,	2, UnitTypes.Tank,	 120, 125, 150, 120,                100);
		w.addSpawnBlob(5f,	3, UnitTypes.Soldier,	115, 100, 150,  115, 			100);
		w.addSpawnBlob(3f,	3, UnitTypes.Tank,	 115, 125, 150, 115,                100);
		waveTable.put(w.name(), w);
		
		// The ints after the float are 4, 2, 4, 3, 5, 2, totalling 20, with Tank blobs at 125
		// throughout.
		w = Wave.createWithName("Mix_Soldier_Tank_1_hard");
		w.addSpawnBlob(5f,	4, UnitTypes.Soldier,	 120, 100, 150, 120,	   100);
		w.addSpawnBlob(3f,	2, UnitTypes.Tank,	 125, 125, 150,  125, 	   100);
		w.addSpawnBlob(5f,	4, UnitTypes.Soldier,	 120, 100, 150,   120, 	 100);
		w.addSpawnBlob(3f,	3, UnitTypes.Tank,	 125, 125, 150,  125, 	   100);
		w.addSpawnBlob(5f,	5, UnitTypes.Soldier,	125, 100, 150,   125, 			100);
		w.addSpawnBlob(3f,	2, UnitTypes.Tank,	 125, 125, 150,   125,                100);
		waveTable.put(w.name(), w);
		
		// The ints after the float are 4, 3, 4, 3, 4, 4, totalling 22.
		w = Wave.createWithName("Mix_Soldier_Tank_2_hard");
		w.addSpawnBlob(5f,	4, UnitTypes.Soldier,	 120, 100, 150, 120,	   100);
		w.addSpawnBlob(3f,	3, UnitTypes.Tank,	 125, 125, 150,  125, 	   100);
		w.addSpawnBlob(5f,	4, UnitTypes.Soldier,	 120, 100, 150, 120,	   100);
		w.addSpawnBlob(3f,	3, UnitTypes.Tank,	 125, 125, 150,  125, 	   100);
		w.addSpawnBlob(5f,	4, UnitTypes.Soldier,	125, 100, 150,   125, 			100);
		w.addSpawnBlob(3f,	4, UnitTypes.Tank,	 125, 125, 150,   125,                100);
		waveTable.put(w.name(), w);
		
		// The ints after the float are 4, 3, 4, 3, 5, 5, totalling 24, the largest of the
		// Mix_Soldier_Tank waves.
		w = Wave.createWithName("Mix_Soldier_Tank_3_hard");
		w.addSpawnBlob(5f,	4, UnitTypes.Soldier,	 120, 100, 150, 120,	   100);
		w.addSpawnBlob(3f,	3, UnitTypes.Tank,	 125, 125, 150,  125, 	   100);
		w.addSpawnBlob(5f,	4, UnitTypes.Soldier,	 120, 100, 150, 120,	   100);
		w.addSpawnBlob(3f,	3, UnitTypes.Tank,	 125, 125, 150,  125, 	   100);
		w.addSpawnBlob(5f,	5, UnitTypes.Soldier,	125, 100, 150,   125, 			100);
		w.addSpawnBlob(3f,	5, UnitTypes.Tank,	 125, 125, 150,   125,                100);
		waveTable.put(w.name(), w);
		
		// The ints after the float total 4+2+4+3+5+2 = 20. The last Tank blob pairs a first
		// integer of 130 with a fourth of 150.
		w = Wave.createWithName("Mix_Soldier_Tank_H_hard");
		w.addSpawnBlob(5f,	4, UnitTypes.Soldier,	 125, 100, 150, 125,	   100);
		w.addSpawnBlob(3f,	2, UnitTypes.Tank,	 125, 125, 150,  125, 	   100);
		w.addSpawnBlob(5f,	4, UnitTypes.Soldier,	 125, 100, 150, 125,	   100);
		w.addSpawnBlob(3f,	3, UnitTypes.Tank,	 125, 125, 150,  125, 	   100);
		w.addSpawnBlob(5f,	5, UnitTypes.Soldier,	130, 100, 150,   130, 			100);
		w.addSpawnBlob(3f,	2, UnitTypes.Tank,	 130, 125, 150,   150,                100);
		waveTable.put(w.name(), w);
		
		// Two five-unit Elite Soldier blobs at 150 surround a two-unit Elite Tank blob at 200. The
		// fifth integers are 200 and 150 respectively.
		w = Wave.createWithName("Mix_Soldier_Tank_Elite_M_medium");
		w.addSpawnBlob(5f,	5, UnitTypes.Soldier, 150, 75, 200,  150, 200, UnitTypeModifier.Elite);
		w.addSpawnBlob(5f,	2, UnitTypes.Tank, 200, 100, 200,  200, 150, UnitTypeModifier.Elite);
		w.addSpawnBlob(5f,	5, UnitTypes.Soldier,	150, 75, 200,  150, 200, UnitTypeModifier.Elite);
		waveTable.put(w.name(), w);
		
		// The same shape as the medium Elite mix, with the Soldier integers raised to 175 and the
		// Tank integers to 250.
		w = Wave.createWithName("Mix_Soldier_Tank_Elite_H_hard");
		w.addSpawnBlob(5f,	5, UnitTypes.Soldier, 175, 75, 200,  175, 200, UnitTypeModifier.Elite);
		w.addSpawnBlob(5f,	2, UnitTypes.Tank,	 250, 100, 200,  250, 150, UnitTypeModifier.Elite);
		w.addSpawnBlob(5f,	5, UnitTypes.Soldier,	175, 75, 200,  175, 200, UnitTypeModifier.Elite);
		waveTable.put(w.name(), w);
		
		// Mixes Soldier with Special_Type01 blobs and keeps 100 as the third integer despite the
		// _medium ending. Every float and integer matches Mix_Soldier_Special_0_easy below.
		w = Wave.createWithName("Mix_Soldier_Special_Rookie_medium");
		w.addSpawnBlob(5f,	3, UnitTypes.Soldier, 100, 100, 100,  75, 100);
		w.addSpawnBlob(5f,	1, UnitTypes.Special_Type01,  100, 100, 100,  75, 100);
		w.addSpawnBlob(4f,	3, UnitTypes.Soldier, 75,  100, 100,  100, 100);
		w.addSpawnBlob(5f,	1, UnitTypes.Special_Type01,  100, 100, 100,  100, 100);
		waveTable.put(w.name(), w);
		
		// Identical to Mix_Soldier_Special_Rookie_medium. The ints after the float are 3, 1, 3, 1,
		// totalling 8.
		w = Wave.createWithName("Mix_Soldier_Special_0_easy");
		w.addSpawnBlob(5f,	3, UnitTypes.Soldier, 100, 100, 100,  75, 100);
		w.addSpawnBlob(5f,	1, UnitTypes.Special_Type01,  100, 100, 100,  75, 100);
		w.addSpawnBlob(4f,	3, UnitTypes.Soldier, 75,  100, 100,  100, 100);
		w.addSpawnBlob(5f,	1, UnitTypes.Special_Type01,  100, 100, 100,  100, 100);
		waveTable.put(w.name(), w);
		
		// Differs from Mix_Soldier_Special_0_easy only in the third blob, which carries 5 instead
		// of 3 after the float.
		w = Wave.createWithName("Mix_Soldier_Special_1_easy");
		w.addSpawnBlob(5f,	3, UnitTypes.Soldier, 100, 100, 100,  75, 100);
		w.addSpawnBlob(5f,	1, UnitTypes.Special_Type01,  100, 100, 100,  75, 100);
		w.addSpawnBlob(4f,	5, UnitTypes.Soldier, 75,  100, 100,  100, 100);
		w.addSpawnBlob(5f,	1, UnitTypes.Special_Type01,  100, 100, 100,  100, 100);
		waveTable.put(w.name(), w);
		
		// Like Mix_Soldier_Special_1_easy, but the third blob's first integer is 100 instead of 75
		// and the last Special_Type01 blob carries 2.
		w = Wave.createWithName("Mix_Soldier_Special_2_easy");
		w.addSpawnBlob(5f,	3, UnitTypes.Soldier, 100, 100, 100,  75, 100);
		w.addSpawnBlob(5f,	1, UnitTypes.Special_Type01,  100, 100, 100,  75, 100);
		w.addSpawnBlob(4f,	5, UnitTypes.Soldier, 100, 100, 100,  100, 100);
		w.addSpawnBlob(5f,	2, UnitTypes.Special_Type01,  100, 100, 100,  100, 100);
		waveTable.put(w.name(), w);
		
		// Special_Type01 blobs have first 130 but fourth 105 or 110, while Soldier blobs keep
		// first and fourth equal at 125. The ints total 3+1+3+1+3+2 = 13.
		w = Wave.createWithName("Mix_Soldier_Special_0_medium");
		w.addSpawnBlob(5f,	3, UnitTypes.Soldier, 125, 100, 125,  125, 100);
		w.addSpawnBlob(5f,	1, UnitTypes.Special_Type01,  130, 100, 125,  105, 100);
		w.addSpawnBlob(4f,	3, UnitTypes.Soldier, 125,  100, 125,  125, 100);
		w.addSpawnBlob(5f,	1, UnitTypes.Special_Type01,  130, 100, 125,  105, 100);
		w.addSpawnBlob(4f,	3, UnitTypes.Soldier, 125,  100, 125,  125, 100);
		w.addSpawnBlob(5f,	2, UnitTypes.Special_Type01,  130, 100, 125,  110, 100);
		waveTable.put(w.name(), w);
		
		// Each Soldier blob grows to 4, giving 4+1+4+1+4+2 = 16. The Special_Type01 values match
		// Mix_Soldier_Special_0_medium.
		w = Wave.createWithName("Mix_Soldier_Special_1_medium");
		w.addSpawnBlob(5f,	4, UnitTypes.Soldier, 125, 100, 125,  125, 100);
		w.addSpawnBlob(5f,	1, UnitTypes.Special_Type01,  130, 100, 125,  105, 100);
		w.addSpawnBlob(4f,	4, UnitTypes.Soldier, 125,  100, 125,  125, 100);
		w.addSpawnBlob(5f,	1, UnitTypes.Special_Type01,  130, 100, 125,  105, 100);
		w.addSpawnBlob(4f,	4, UnitTypes.Soldier, 125,  100, 125,  125, 100);
		w.addSpawnBlob(5f,	2, UnitTypes.Special_Type01,  130, 100, 125,  110, 100);
		waveTable.put(w.name(), w);
		
		// Like Mix_Soldier_Special_1_medium with the second Special_Type01 blob raised to 2,
		// giving 17.
		w = Wave.createWithName("Mix_Soldier_Special_2_medium");
		w.addSpawnBlob(5f,	4, UnitTypes.Soldier, 125, 100, 125,  125, 100);
		w.addSpawnBlob(5f,	1, UnitTypes.Special_Type01,  130, 100, 125,  105, 100);
		w.addSpawnBlob(4f,	4, UnitTypes.Soldier, 125,  100, 125,  125, 100);
		w.addSpawnBlob(5f,	2, UnitTypes.Special_Type01,  130, 100, 125,  105, 100);
		w.addSpawnBlob(4f,	4, UnitTypes.Soldier, 125,  100, 125,  125, 100);
		w.addSpawnBlob(5f,	2, UnitTypes.Special_Type01,  130, 100, 125,  110, 100);
		waveTable.put(w.name(), w);
		
		// The floats cycle 5f, 4f, 3f, 4f, 3f, 4f, with 3f on Soldier blobs and 4f on
		// Special_Type01 blobs. Special_Type01 blobs pair first 175 with fourth 110, and the ints
		// total 3+2+3+3+4+2 = 17.
		w = Wave.createWithName("Mix_Soldier_Special_0_hard");
		w.addSpawnBlob(5f,	3, UnitTypes.Soldier, 150, 100, 150,  150, 100);
		w.addSpawnBlob(4f,	2, UnitTypes.Special_Type01,  175, 100, 150,  110, 100);
		w.addSpawnBlob(3f,	3, UnitTypes.Soldier, 150,  100, 150,  150, 100);
		w.addSpawnBlob(4f,	3, UnitTypes.Special_Type01,  175, 100, 150,  110, 100);
		w.addSpawnBlob(3f,	4, UnitTypes.Soldier, 150,  100, 150,  150, 100);
		w.addSpawnBlob(4f,	2, UnitTypes.Special_Type01,  175, 100, 150,  110, 100);
		waveTable.put(w.name(), w);
		
		// The ints after the float are 4, 2, 4, 3, 5, 2, totalling 20. Mix_Soldier_Special_2_hard
		// below repeats this wave exactly.
		w = Wave.createWithName("Mix_Soldier_Special_1_hard");
		w.addSpawnBlob(5f,	4, UnitTypes.Soldier, 150, 100, 150,  150, 100);
		w.addSpawnBlob(4f,	2, UnitTypes.Special_Type01,  175, 100, 150,  110, 100);
		w.addSpawnBlob(3f,	4, UnitTypes.Soldier, 150,  100, 150,  150, 100);
		w.addSpawnBlob(4f,	3, UnitTypes.Special_Type01,  175, 100, 150,  110, 100);
		w.addSpawnBlob(3f,	5, UnitTypes.Soldier, 150,  100, 150,  150, 100);
		w.addSpawnBlob(4f,	2, UnitTypes.Special_Type01,  175, 100, 150,  110, 100);
		waveTable.put(w.name(), w);
		
		// Identical in every float and integer to Mix_Soldier_Special_1_hard.
		w = Wave.createWithName("Mix_Soldier_Special_2_hard");
		w.addSpawnBlob(5f,	4, UnitTypes.Soldier, 150, 100, 150,  150, 100);
		w.addSpawnBlob(4f,	2, UnitTypes.Special_Type01,  175, 100, 150,  110, 100);
		w.addSpawnBlob(3f,	4, UnitTypes.Soldier, 150,  100, 150,  150, 100);
		w.addSpawnBlob(4f,	3, UnitTypes.Special_Type01,  175, 100, 150,  110, 100);
		w.addSpawnBlob(3f,	5, UnitTypes.Soldier, 150,  100, 150,  150, 100);
		w.addSpawnBlob(4f,	2, UnitTypes.Special_Type01,  175, 100, 150,  110, 100);
		waveTable.put(w.name(), w);
		
		// The Special_Type01 blobs carry a fourth integer of 125 above their first integers of 90
		// and 100. The Soldier blobs climb from 75 to 100.
		w = Wave.createWithName("Mix_Soldier_Special_Rookie_american_medium");
		w.addSpawnBlob(5f,	2, UnitTypes.Soldier, 75, 100, 125,  75, 100);
		w.addSpawnBlob(5f,	1, UnitTypes.Special_Type01,  90, 100, 125,  125, 100);
		w.addSpawnBlob(4f,	3, UnitTypes.Soldier, 90, 100, 125, 90, 100);
		w.addSpawnBlob(5f,	1, UnitTypes.Special_Type01,  100, 100, 125,  125, 100);
		w.addSpawnBlob(4f,	3, UnitTypes.Soldier, 100, 100, 125, 110, 100);
		waveTable.put(w.name(), w);
		
		// Matches Mix_Soldier_Special_0_easy except that the first Special_Type01 blob's fourth
		// integer is 100 instead of 75.
		w = Wave.createWithName("Mix_Soldier_Special_0_american_easy");
		w.addSpawnBlob(5f,	3, UnitTypes.Soldier, 100, 100, 100,  75, 100);
		w.addSpawnBlob(5f,	1, UnitTypes.Special_Type01,  100, 100, 100,  100, 100);
		w.addSpawnBlob(4f,	3, UnitTypes.Soldier, 75,  100, 100,  100, 100);
		w.addSpawnBlob(5f,	1, UnitTypes.Special_Type01,  100, 100, 100,  100, 100);
		waveTable.put(w.name(), w);
		
		// Like Mix_Soldier_Special_0_american_easy with the third blob raised from 3 to 4.
		w = Wave.createWithName("Mix_Soldier_Special_1_american_easy");
		w.addSpawnBlob(5f,	3, UnitTypes.Soldier, 100, 100, 100,  75,  	100);
		w.addSpawnBlob(5f,	1, UnitTypes.Special_Type01,  100, 100, 100, 100, 100);
		w.addSpawnBlob(4f,	4, UnitTypes.Soldier, 75,  100, 100,  100, 	100);
		w.addSpawnBlob(5f,	1, UnitTypes.Special_Type01,  100, 100, 100,  100, 		100);
		waveTable.put(w.name(), w);
		
		// Special_Type01 blobs rise to 110/110 for their first/fourth integers, and the last one
		// carries 2. The ints total 3+1+4+2 = 10.
		w = Wave.createWithName("Mix_Soldier_Special_2_american_easy");
		w.addSpawnBlob(5f,	3, UnitTypes.Soldier, 100, 100, 100,  90,  	100);
		w.addSpawnBlob(5f,	1, UnitTypes.Special_Type01,  110, 100, 100, 110, 		100);
		w.addSpawnBlob(4f,	4, UnitTypes.Soldier, 100,  100, 100,  100, 100);
		w.addSpawnBlob(5f,	2, UnitTypes.Special_Type01,  110, 100, 100,  110, 		100);
		waveTable.put(w.name(), w);
		
		// Special_Type01 blobs carry first 110 and fourth 125. The ints after the float total
		// 2+1+3+1+3+2 = 12.
		w = Wave.createWithName("Mix_Soldier_Special_0_american_medium");
		w.addSpawnBlob(5f,	2, UnitTypes.Soldier, 110, 100, 125,  125, 100);
		w.addSpawnBlob(5f,	1, UnitTypes.Special_Type01,  110, 100, 125, 125, 100);
		w.addSpawnBlob(4f,	3, UnitTypes.Soldier, 110,  100, 125,  110, 100);
		w.addSpawnBlob(5f,	1, UnitTypes.Special_Type01,  110, 100, 125, 125, 100);
		w.addSpawnBlob(4f,	3, UnitTypes.Soldier, 110,  100, 125,  110, 100);
		w.addSpawnBlob(5f,	2, UnitTypes.Special_Type01,  110, 100, 125,  125, 		100);
		waveTable.put(w.name(), w);
		
		// The ints after the float are 3, 1, 3, 1, 4, 2, totalling 14.
		w = Wave.createWithName("Mix_Soldier_Special_1_american_medium");
		w.addSpawnBlob(5f,	3, UnitTypes.Soldier, 110, 100, 125,  125,  100);
		w.addSpawnBlob(5f,	1, UnitTypes.Special_Type01,  110, 100, 125, 125, 100);
		w.addSpawnBlob(4f,	3, UnitTypes.Soldier, 110,  100, 125,  110, 	100);
		w.addSpawnBlob(5f,	1, UnitTypes.Special_Type01,  110, 100, 125, 125, 100);
		w.addSpawnBlob(4f,	4, UnitTypes.Soldier, 110,  100, 125,  110, 	100);
		w.addSpawnBlob(5f,	2, UnitTypes.Special_Type01,  110, 100, 125,  125, 		100);
		waveTable.put(w.name(), w);
		
		// Matches Mix_Soldier_Special_1_american_medium except that the last Special_Type01 blob's
		// first integer is 120 instead of 110.
		w = Wave.createWithName("Mix_Soldier_Special_2_american_medium");
		w.addSpawnBlob(5f,	3, UnitTypes.Soldier, 110, 100, 125,  125,  100);
		w.addSpawnBlob(5f,	1, UnitTypes.Special_Type01,  110, 100, 125, 125, 100);
		w.addSpawnBlob(4f,	3, UnitTypes.Soldier, 110,  100, 125,  110, 100);
		w.addSpawnBlob(5f,	1, UnitTypes.Special_Type01,  110, 100, 125, 125, 100);
		w.addSpawnBlob(4f,	4, UnitTypes.Soldier, 110,  100, 125,  110, 		100);
		w.addSpawnBlob(5f,	2, UnitTypes.Special_Type01,  120, 100, 125,  125, 		100);
		waveTable.put(w.name(), w);
		
		// Every Soldier blob carries 4. The ints after the float total 4+1+4+1+4+2 = 16.
		w = Wave.createWithName("Mix_Soldier_Special_M_american_medium");
		w.addSpawnBlob(5f,	4, UnitTypes.Soldier, 110, 100, 125,  110,  100);
		w.addSpawnBlob(5f,	1, UnitTypes.Special_Type01,  110, 100, 125, 125, 100);
		w.addSpawnBlob(4f,	4, UnitTypes.Soldier, 110,  100, 125,  110, 100);
		w.addSpawnBlob(5f,	1, UnitTypes.Special_Type01,  110, 100, 125, 125, 100);
		w.addSpawnBlob(4f,	4, UnitTypes.Soldier, 110,  100, 125,  110, 100);
		w.addSpawnBlob(5f,	2, UnitTypes.Special_Type01, 110, 100, 125, 125, 100);
		waveTable.put(w.name(), w);
		
		// Special_Type01 blobs have a fourth integer of 150 above a first of 125. The Soldier
		// first integers climb 115, 120, 125, and the ints total 16.
		w = Wave.createWithName("Mix_Soldier_Special_0_american_hard");
		w.addSpawnBlob(5f,	3, UnitTypes.Soldier, 115, 100, 150,  115, 		    100);
		w.addSpawnBlob(4f,	2, UnitTypes.Special_Type01,  125, 100, 150,  150, 100);
		w.addSpawnBlob(3f,	3, UnitTypes.Soldier, 120,  100, 150,  120, 		 100);
		w.addSpawnBlob(4f,	2, UnitTypes.Special_Type01,  125, 100, 150,  150, 100);
		w.addSpawnBlob(3f,	4, UnitTypes.Soldier, 125,  100, 150,  125, 		    100);
		w.addSpawnBlob(4f,	2, UnitTypes.Special_Type01,  125, 100, 150,  150, 100);
		waveTable.put(w.name(), w);
		
		// The ints after the float are 4, 2, 4, 3, 5, 2, totalling 20. All Soldier blobs sit at
		// 125.
		w = Wave.createWithName("Mix_Soldier_Special_1_american_hard");
		w.addSpawnBlob(5f,	4, UnitTypes.Soldier, 125, 100, 150,  125, 		    100);
		w.addSpawnBlob(4f,	2, UnitTypes.Special_Type01,  125, 100, 150,  150, 100);
		w.addSpawnBlob(3f,	4, UnitTypes.Soldier, 125,  100, 150,  125, 		    100);
		w.addSpawnBlob(4f,	3, UnitTypes.Special_Type01,  125, 100, 150,  150, 100);
		w.addSpawnBlob(3f,	5, UnitTypes.Soldier, 125,  100, 150,  125, 		    100);
		w.addSpawnBlob(4f,	2, UnitTypes.Special_Type01,  125, 100, 150,  150, 100);
		waveTable.put(w.name(), w);
		
		// Matches Mix_Soldier_Special_1_american_hard except that the last Special_Type01 blob's
		// first integer is 130.
		w = Wave.createWithName("Mix_Soldier_Special_2_american_hard");
		w.addSpawnBlob(5f,	4, UnitTypes.Soldier, 125, 100, 150,  125, 		    100);
		w.addSpawnBlob(4f,	2, UnitTypes.Special_Type01,  125, 100, 150,  150, 100);
		w.addSpawnBlob(3f,	4, UnitTypes.Soldier, 125,  100, 150,  125, 		    100);
		w.addSpawnBlob(4f,	3, UnitTypes.Special_Type01,  125, 100, 150,  150, 100);
		w.addSpawnBlob(3f,	5, UnitTypes.Soldier, 125,  100, 150,  125, 		    100);
		w.addSpawnBlob(4f,	2, UnitTypes.Special_Type01,  130, 100, 150,  150, 100);
		waveTable.put(w.name(), w);
		
		// The Special_Type01 first integers climb 130, 140, 150. The Soldier fourth integers trail
		// their first integers, 120 against 125 and 125 against 130.
		w = Wave.createWithName("Mix_Soldier_Special_H_american_hard");
		w.addSpawnBlob(5f,	4, UnitTypes.Soldier, 125, 100, 150,  120, 		    100);
		w.addSpawnBlob(4f,	2, UnitTypes.Special_Type01,  130, 100, 150,  150, 100);
		w.addSpawnBlob(3f,	4, UnitTypes.Soldier, 125,  100, 150,  120, 		    100);
		w.addSpawnBlob(4f,	3, UnitTypes.Special_Type01,  140, 100, 150,  150, 100);
		w.addSpawnBlob(3f,	5, UnitTypes.Soldier, 130,  100, 150,  125, 			100);
		w.addSpawnBlob(4f,	2, UnitTypes.Special_Type01, 150, 100, 150,  150, 100);
		waveTable.put(w.name(), w);
		
		// The escort Soldier blobs carry 200 as their first, third and fourth integers without any
		// modifier. That matches Elite blobs in those values while keeping a fifth integer of 100.
		// The boss is Special_Type01 at 800, 75, 600, 150.
		w = Wave.createWithName("Mix_Soldier_Special_Super_M_american_medium");
		w.addSpawnBlob(5f,	3, UnitTypes.Soldier,	 200, 75, 200,  200, 		 100);
		w.addSpawnBlob(5f,	1, UnitTypes.Special_Type01,	 800, 75, 600,  150, 	       5000, UnitTypeModifier.Boss);
		w.addSpawnBlob(4f,	3, UnitTypes.Soldier,	 200, 75, 200,  200, 		 100);
		waveTable.put(w.name(), w);
		
		// The escorts double to 6 each, and the boss is 1000, 75, 700, 200.
		w = Wave.createWithName("Mix_Soldier_Special_Super_H_american_hard");
		w.addSpawnBlob(5f,	6, UnitTypes.Soldier,	 200, 75, 200,  200, 		 100);
		w.addSpawnBlob(5f,	1, UnitTypes.Special_Type01,	 1000, 75, 700,  200, 	       5000, UnitTypeModifier.Boss);
		w.addSpawnBlob(4f,	6, UnitTypes.Soldier,	 200, 75, 200,  200, 		 100);
		waveTable.put(w.name(), w);
		
		// Every blob uses 65 as the second integer instead of 75. The boss drops to 800 while
		// keeping 700 and 200.
		w = Wave.createWithName("Mix_Soldier_Special_Super_H_0_american_hard");
		w.addSpawnBlob(5f,	6, UnitTypes.Soldier,	 200, 65, 200,  200, 		 100);
		w.addSpawnBlob(5f,	1, UnitTypes.Special_Type01,	 800, 65, 700,  200, 	       5000, UnitTypeModifier.Boss);
		w.addSpawnBlob(4f,	6, UnitTypes.Soldier,	 200, 65, 200,  200, 		 100);
		waveTable.put(w.name(), w);
		
		// The german Mix_Soldier_Special waves use 2f for every blob after the leading 5f, where
		// the american ones use 3f to 5f. The Special_Type01 first and fourth integers are 150/150
		// and 200/200.
		w = Wave.createWithName("Mix_Soldier_Special_Rookie_german_medium");
		w.addSpawnBlob(5f,	4, UnitTypes.Soldier, 90, 100, 125, 90, 100);
		w.addSpawnBlob(2f,	1, UnitTypes.Special_Type01,  150, 100, 125,  150, 100);
		w.addSpawnBlob(2f,	4, UnitTypes.Soldier, 100, 100, 125,  125, 100);
		w.addSpawnBlob(2f,	1, UnitTypes.Special_Type01,  200, 100, 125,  200, 100);
		waveTable.put(w.name(), w);
		
		// Three blobs (4, 1, 4 after the float). The Special_Type01 blob pairs first 150 with
		// fourth 200.
		w = Wave.createWithName("Mix_Soldier_Special_0_german_easy");
		w.addSpawnBlob(5f,	4, UnitTypes.Soldier, 100, 100, 100,  75, 100);
		w.addSpawnBlob(2f,	1, UnitTypes.Special_Type01,  150, 100, 100,  200, 100);
		w.addSpawnBlob(2f,	4, UnitTypes.Soldier, 100,  100, 100,  75, 100);
		waveTable.put(w.name(), w);
		
		// Matches Mix_Soldier_Special_0_german_easy except that the Special_Type01 first integer
		// is 175.
		w = Wave.createWithName("Mix_Soldier_Special_1_german_easy");
		w.addSpawnBlob(5f,	4, UnitTypes.Soldier, 100, 100, 100,  75,  	100);
		w.addSpawnBlob(2f,	1, UnitTypes.Special_Type01,  175, 100, 100, 200, 100);
		w.addSpawnBlob(2f,	4, UnitTypes.Soldier, 100,  100, 100,  75,  100);
		waveTable.put(w.name(), w);
		
		// The Special_Type01 first integer rises to 200. The last Soldier blob carries 5 with
		// first 110 and fourth 100.
		w = Wave.createWithName("Mix_Soldier_Special_2_german_easy");
		w.addSpawnBlob(5f,	4, UnitTypes.Soldier, 100, 100, 100,  75,  	100);
		w.addSpawnBlob(2f,	1, UnitTypes.Special_Type01,  200, 100, 100, 200, 100);
		w.addSpawnBlob(2f,	5, UnitTypes.Soldier, 110,  100, 100,  100, 100);
		waveTable.put(w.name(), w);
		
		// Two five-unit Soldier blobs and two Special_Type01 blobs whose fourth integers (200,
		// 225) exceed their first integers (175, 200).
		w = Wave.createWithName("Mix_Soldier_Special_0_german_medium");
		w.addSpawnBlob(5f,	5, UnitTypes.Soldier, 110, 100, 125,  110, 		    100);
		w.addSpawnBlob(2f,	1, UnitTypes.Special_Type01,  175, 100, 125,  200, 100);
		w.addSpawnBlob(2f,	5, UnitTypes.Soldier, 110,  100, 125,  125, 		100);
		w.addSpawnBlob(2f,	1, UnitTypes.Special_Type01, 200, 100, 125,  225, 100);
		waveTable.put(w.name(), w);
		
		// The Soldier blobs grow to 6. The Special_Type01 pairs are 200/200 and 225/225.
		w = Wave.createWithName("Mix_Soldier_Special_1_german_medium");
		w.addSpawnBlob(5f,	6, UnitTypes.Soldier, 110, 100, 125,  110, 		    100);
		w.addSpawnBlob(2f,	1, UnitTypes.Special_Type01,  200, 100, 125,  200, 100);
		w.addSpawnBlob(2f,	6, UnitTypes.Soldier, 110,  100, 125,  125, 			100);
		w.addSpawnBlob(2f,	1, UnitTypes.Special_Type01, 225, 100, 125,  225, 100);
		waveTable.put(w.name(), w);
		
		// Matches Mix_Soldier_Special_1_german_medium except that the first Special_Type01 blob is
		// 225/200.
		w = Wave.createWithName("Mix_Soldier_Special_2_german_medium");
		w.addSpawnBlob(5f,	6, UnitTypes.Soldier, 110, 100, 125,  110, 		    100);
		w.addSpawnBlob(2f,	1, UnitTypes.Special_Type01,  225, 100, 125,  200, 100);
		w.addSpawnBlob(2f,	6, UnitTypes.Soldier, 110,  100, 125,  125, 			100);
		w.addSpawnBlob(2f,	1, UnitTypes.Special_Type01, 225, 100, 125,  225, 100);
		waveTable.put(w.name(), w);
		
		// The second Soldier blob reaches 8, and the last Special_Type01 blob has first 250 with
		// fourth 225.
		w = Wave.createWithName("Mix_Soldier_Special_M_german_medium");
		w.addSpawnBlob(5f,	6, UnitTypes.Soldier, 110, 100, 125,  110, 		    100);
		w.addSpawnBlob(2f,	1, UnitTypes.Special_Type01,  225, 100, 125,  225, 100);
		w.addSpawnBlob(2f,	8, UnitTypes.Soldier, 110, 100, 125, 110, 100);
		w.addSpawnBlob(2f,	1, UnitTypes.Special_Type01, 250, 100, 125,  225, 100);
		waveTable.put(w.name(), w);
		
		// Six blobs with ints 3, 2, 3, 2, 4, 2, totalling 16. The Special_Type01 first integers
		// climb 225, 250, 250.
		w = Wave.createWithName("Mix_Soldier_Special_0_german_hard");
		w.addSpawnBlob(5f,	3, UnitTypes.Soldier, 115, 100, 150,  115, 		    100);
		w.addSpawnBlob(2f,	2, UnitTypes.Special_Type01,  225, 100, 150,  225, 100);
		w.addSpawnBlob(2f,	3, UnitTypes.Soldier, 120, 100, 150,  120, 		    100);
		w.addSpawnBlob(2f,	2, UnitTypes.Special_Type01, 250, 100, 150,  250, 100);
		w.addSpawnBlob(2f,	4, UnitTypes.Soldier, 125, 100, 150, 125, 100);
		w.addSpawnBlob(2f,	2, UnitTypes.Special_Type01, 250, 100, 150,  250, 100);
		waveTable.put(w.name(), w);
		
		// The ints after the float are 4, 2, 4, 2, 6, 2, totalling 20. The Special_Type01 first
		// integers climb 225, 250, 275.
		w = Wave.createWithName("Mix_Soldier_Special_1_german_hard");
		w.addSpawnBlob(5f,	4, UnitTypes.Soldier, 125, 100, 150,  125, 		    100);
		w.addSpawnBlob(2f,	2, UnitTypes.Special_Type01,  225, 100, 150,  225, 100);
		w.addSpawnBlob(2f,	4, UnitTypes.Soldier, 125, 100, 150,  125, 		    100);
		w.addSpawnBlob(2f,	2, UnitTypes.Special_Type01, 250, 100, 150,  250, 100);
		w.addSpawnBlob(2f,	6, UnitTypes.Soldier, 125,  100, 150,  125, 		    100);
		w.addSpawnBlob(2f,	2, UnitTypes.Special_Type01, 275, 100, 150,  250, 100);
		waveTable.put(w.name(), w);
		
		// Same ints as Mix_Soldier_Special_1_german_hard. The Special_Type01 first integers are
		// 250, 250, 300.
		w = Wave.createWithName("Mix_Soldier_Special_2_german_hard");
		w.addSpawnBlob(5f,	4, UnitTypes.Soldier, 125, 100, 150,  125, 		    100);
		w.addSpawnBlob(2f,	2, UnitTypes.Special_Type01,  250, 100, 150,  225, 100);
		w.addSpawnBlob(2f,	4, UnitTypes.Soldier, 125, 100, 150,  125, 		    100);
		w.addSpawnBlob(2f,	2, UnitTypes.Special_Type01, 250, 100, 150,  250, 100);
		w.addSpawnBlob(2f,	6, UnitTypes.Soldier, 125,  100, 150, 125, 		    100);
		w.addSpawnBlob(2f,	2, UnitTypes.Special_Type01, 300, 100, 150,  250, 100);
		waveTable.put(w.name(), w);
		
		// The Soldier blobs grow 4, 6, 8 while the middle Special_Type01 blob carries only 1. The
		// total is 4+2+6+1+8+2 = 23.
		w = Wave.createWithName("Mix_Soldier_Special_H_german_hard");
		w.addSpawnBlob(5f,	4, UnitTypes.Soldier, 125, 100, 150,  120, 		    100);
		w.addSpawnBlob(2f,	2, UnitTypes.Special_Type01,  250, 100, 150,  250, 100);
		w.addSpawnBlob(2f,	6, UnitTypes.Soldier, 130, 100, 150,  120, 		    100);
		w.addSpawnBlob(2f,	1, UnitTypes.Special_Type01, 275, 100, 150,  250, 100);
		w.addSpawnBlob(2f,	8, UnitTypes.Soldier, 130, 100, 150, 125, 			  100);
		w.addSpawnBlob(2f,	2, UnitTypes.Special_Type01, 300, 100, 150,  250, 100);
		waveTable.put(w.name(), w);
		
		// A 2f Special_Type01 boss at 800, 75, 600, 300 between four-unit Soldier escorts. The
		// escorts have first 150 and fourth 200.
		w = Wave.createWithName("Mix_Soldier_Special_Super_M_german_medium");
		w.addSpawnBlob(5f,	4, UnitTypes.Soldier,	 150, 75, 200,  200, 		 100);
		w.addSpawnBlob(2f,	1, UnitTypes.Special_Type01,	 800, 75, 600,  300, 	       5000, UnitTypeModifier.Boss);
		w.addSpawnBlob(2f,	4, UnitTypes.Soldier,	 150, 75, 200,  200, 		 100);
		waveTable.put(w.name(), w);
		
		// The escorts rise to 5 at 175, and the boss to 1000, 75, 700, 350.
		w = Wave.createWithName("Mix_Soldier_Special_Super_H_german_hard");
		w.addSpawnBlob(5f,	5, UnitTypes.Soldier,	 175, 75, 200,  200, 		 100);
		w.addSpawnBlob(2f,	1, UnitTypes.Special_Type01,	 1000, 75, 700,  350, 	       5000, UnitTypeModifier.Boss);
		w.addSpawnBlob(2f,	5, UnitTypes.Soldier,	 175, 75, 200,  200, 		 100);
		waveTable.put(w.name(), w);
		
		// Every blob uses 60 as the second integer. The escorts are 3 each, the first at 150 and
		// the second at 175, and the boss has 800 first and 700 third.
		w = Wave.createWithName("Mix_Soldier_Special_Super_H_0_german_hard");
		w.addSpawnBlob(5f,	3, UnitTypes.Soldier,	 150, 60, 200,  200, 		 100);
		w.addSpawnBlob(2f,	1, UnitTypes.Special_Type01,	 800, 60, 700,  350, 	       5000, UnitTypeModifier.Boss);
		w.addSpawnBlob(2f,	3, UnitTypes.Soldier,	 175, 60, 200,  200, 		 100);
		waveTable.put(w.name(), w);
		
		// AT_Soldier blobs surround a single Special_Type01 blob at 200/100.
		// Mix_AT_Special_1_american_easy repeats this wave exactly.
		w = Wave.createWithName("Mix_AT_Special_1_easy");
		w.addSpawnBlob(5f,	4, UnitTypes.AT_Soldier, 100, 100, 100,  75, 100);
		w.addSpawnBlob(2f,	1, UnitTypes.Special_Type01,  200, 100, 100,  100, 100);
		w.addSpawnBlob(2f,	4, UnitTypes.AT_Soldier, 100,  100, 100,  75, 100);
		waveTable.put(w.name(), w);
		
		// Special_Type01 blobs pair first 300 with fourth 120. The AT_Soldier blobs grow 3, 4, 5,
		// giving 14 in total.
		w = Wave.createWithName("Mix_AT_Special_1_medium");
		w.addSpawnBlob(5f,	3, UnitTypes.AT_Soldier, 110, 100, 125,  110, 100);
		w.addSpawnBlob(2f,	1, UnitTypes.Special_Type01,  300, 100, 125,  120, 100);
		w.addSpawnBlob(2f,	4, UnitTypes.AT_Soldier, 110,  100, 125,  110, 100);
		w.addSpawnBlob(2f,	1, UnitTypes.Special_Type01,  300, 100, 125,  120, 100);
		w.addSpawnBlob(2f,	5, UnitTypes.AT_Soldier, 110,  100, 125,  110, 100);
		waveTable.put(w.name(), w);
		
		// Seven blobs with ints 3, 2, 4, 1, 5, 2, 5, totalling 22. Every Special_Type01 blob has
		// 300 as its first integer.
		w = Wave.createWithName("Mix_AT_Special_1_hard");
		w.addSpawnBlob(5f,	3, UnitTypes.AT_Soldier, 125, 100, 150,  125, 		    100);
		w.addSpawnBlob(2f,	2, UnitTypes.Special_Type01,  300, 100, 150,  125, 100);
		w.addSpawnBlob(2f,	4, UnitTypes.AT_Soldier, 125, 100, 150,  125, 		    100);
		w.addSpawnBlob(2f,	1, UnitTypes.Special_Type01, 300, 100, 150,  150, 100);
		w.addSpawnBlob(2f,	5, UnitTypes.AT_Soldier, 125,  100, 150,  125, 		    100);
		w.addSpawnBlob(2f,	2, UnitTypes.Special_Type01, 300, 100, 150,  150, 100);
		w.addSpawnBlob(2f,	5, UnitTypes.AT_Soldier, 125,  100, 150, 125, 		    100);
		waveTable.put(w.name(), w);
		
		// The Elite Special_Type01 blob has third integer 300, above the 200 of the Elite
		// AT_Soldier blobs around it, and a first integer of 1000.
		w = Wave.createWithName("Mix_AT_Special_Elite_H_hard");
		w.addSpawnBlob(5f,	2, UnitTypes.AT_Soldier, 200, 75, 200,  200, 200, UnitTypeModifier.Elite);
		w.addSpawnBlob(2f,	1, UnitTypes.Special_Type01,  1000, 75, 300,  125, 200, UnitTypeModifier.Elite);
		w.addSpawnBlob(2f,	4, UnitTypes.AT_Soldier, 200, 75, 200,  200, 200, UnitTypeModifier.Elite);
		waveTable.put(w.name(), w);
		
		// Matches Mix_AT_Special_1_easy except that the Special_Type01 fourth integer is 200
		// instead of 100.
		w = Wave.createWithName("Mix_AT_Special_1_german_easy");
		w.addSpawnBlob(5f,	4, UnitTypes.AT_Soldier, 100, 100, 100,  75, 100);
		w.addSpawnBlob(2f,	1, UnitTypes.Special_Type01,  200, 100, 100,  200, 100);
		w.addSpawnBlob(2f,	4, UnitTypes.AT_Soldier, 100, 100, 100,  75, 100);
		waveTable.put(w.name(), w);
		
		// Special_Type01 blobs carry first 250 with fourth 200 then 225. The AT_Soldier blobs grow
		// 3, 4, 5.
		w = Wave.createWithName("Mix_AT_Special_1_german_medium");
		w.addSpawnBlob(5f,	3, UnitTypes.AT_Soldier, 110, 100, 125,  110, 100);
		w.addSpawnBlob(2f,	1, UnitTypes.Special_Type01,  250, 100, 125,  200, 100);
		w.addSpawnBlob(2f,	4, UnitTypes.AT_Soldier, 110, 100, 125,  110, 100);
		w.addSpawnBlob(2f,	1, UnitTypes.Special_Type01, 250, 100, 125,  225, 100);
		w.addSpawnBlob(2f,	5, UnitTypes.AT_Soldier, 110,  100, 125,  110, 100);
		waveTable.put(w.name(), w);
		
		// The second Special_Type01 blob grows to 2 and the last AT_Soldier blob to 6, giving
		// 3+1+4+2+6 = 16.
		w = Wave.createWithName("Mix_AT_Special_M_german_medium");
		w.addSpawnBlob(5f,	3, UnitTypes.AT_Soldier, 105, 100, 125,  105, 100);
		w.addSpawnBlob(2f,	1, UnitTypes.Special_Type01,  250, 100, 125,  225, 100);
		w.addSpawnBlob(2f,	4, UnitTypes.AT_Soldier, 110, 100, 125,  110, 100);
		w.addSpawnBlob(2f,	2, UnitTypes.Special_Type01, 250, 100, 125,  225, 100);
		w.addSpawnBlob(2f,	6, UnitTypes.AT_Soldier, 110, 100, 125, 110, 100);
		waveTable.put(w.name(), w);
		
		// Seven blobs totalling 3+2+3+1+4+2+4 = 19. The Special_Type01 first integers are 250,
		// 250, 300.
		w = Wave.createWithName("Mix_AT_Special_1_german_hard");
		w.addSpawnBlob(5f,	3, UnitTypes.AT_Soldier, 125, 100, 150,  125, 		    100);
		w.addSpawnBlob(2f,	2, UnitTypes.Special_Type01,  250, 100, 150,  225, 100);
		w.addSpawnBlob(2f,	3, UnitTypes.AT_Soldier, 125, 100, 150,  125, 		    100);
		w.addSpawnBlob(2f,	1, UnitTypes.Special_Type01, 250, 100, 150,  250, 100);
		w.addSpawnBlob(2f,	4, UnitTypes.AT_Soldier, 125,  100, 150,  125, 		    100);
		w.addSpawnBlob(2f,	2, UnitTypes.Special_Type01, 300, 100, 150,  250, 100);
		w.addSpawnBlob(2f,	4, UnitTypes.AT_Soldier, 125,  100, 150, 125, 		    100);
		waveTable.put(w.name(), w);
		
		// The AT_Soldier first integers climb evenly 110, 115, 120, 125 across the four AT_Soldier
		// blobs. Every Special_Type01 blob is 300/250.
		w = Wave.createWithName("Mix_AT_Special_H_german_hard");
		w.addSpawnBlob(5f,	3, UnitTypes.AT_Soldier, 110, 100, 150,  110, 		    100);
		w.addSpawnBlob(2f,	2, UnitTypes.Special_Type01,  300, 100, 150,  250, 100);
		w.addSpawnBlob(2f,	4, UnitTypes.AT_Soldier, 115, 100, 150,  115, 		    100);
		w.addSpawnBlob(2f,	1, UnitTypes.Special_Type01, 300, 100, 150,  250, 100);
		w.addSpawnBlob(2f,	4, UnitTypes.AT_Soldier, 120,  100, 150,  120, 		    100);
		w.addSpawnBlob(2f,	2, UnitTypes.Special_Type01, 300, 100, 150,  250, 100);
		w.addSpawnBlob(2f,	4, UnitTypes.AT_Soldier, 125,  100, 150, 125, 		    100);
		waveTable.put(w.name(), w);
		
		// Mixes modifiers within one wave: Elite AT_Soldier blobs around a Boss Special_Type01 at
		// 800, 75, 300, 250, 5000.
		w = Wave.createWithName("Mix_AT_Special_Elite_M_german_medium");
		w.addSpawnBlob(5f,	2, UnitTypes.AT_Soldier, 200, 75, 200,  200, 200, UnitTypeModifier.Elite);
		w.addSpawnBlob(2f,	1, UnitTypes.Special_Type01,  800, 75, 300,  250, 5000, UnitTypeModifier.Boss);
		w.addSpawnBlob(2f,	4, UnitTypes.AT_Soldier, 200, 75, 200,  200, 200, UnitTypeModifier.Elite);
		waveTable.put(w.name(), w);
		
		// The first AT_Soldier blob grows to 4 and the boss to 1200 first and 300 fourth, while
		// its third integer stays at 300.
		w = Wave.createWithName("Mix_AT_Special_Elite_H_german_hard");
		w.addSpawnBlob(5f,	4, UnitTypes.AT_Soldier, 200, 75, 200,  200, 200, UnitTypeModifier.Elite);
		w.addSpawnBlob(2f,	1, UnitTypes.Special_Type01,  1200, 75, 300,  300, 5000, UnitTypeModifier.Boss);
		w.addSpawnBlob(2f,	4, UnitTypes.AT_Soldier, 200, 75, 200,  200, 200, UnitTypeModifier.Elite);
		waveTable.put(w.name(), w);
		
		// Identical in every float and integer to Mix_AT_Special_1_easy.
		w = Wave.createWithName("Mix_AT_Special_1_american_easy");
		w.addSpawnBlob(5f,	4, UnitTypes.AT_Soldier, 100, 100, 100,  75, 100);
		w.addSpawnBlob(2f,	1, UnitTypes.Special_Type01,  200, 100, 100,  100, 100);
		w.addSpawnBlob(2f,	4, UnitTypes.AT_Soldier, 100, 100, 100,  75, 100);
		waveTable.put(w.name(), w);
		
		// The ints after the float are 3, 1, 3, 1, 4, totalling 12. The Special_Type01 blobs are
		// 250/125.
		w = Wave.createWithName("Mix_AT_Special_1_american_medium");
		w.addSpawnBlob(5f,	3, UnitTypes.AT_Soldier, 110, 100, 125,  110, 100);
		w.addSpawnBlob(2f,	1, UnitTypes.Special_Type01,  250, 100, 125,  125, 100);
		w.addSpawnBlob(2f,	3, UnitTypes.AT_Soldier, 110, 100, 125,  110, 100);
		w.addSpawnBlob(2f,	1, UnitTypes.Special_Type01, 250, 100, 125,  125, 100);
		w.addSpawnBlob(2f,	4, UnitTypes.AT_Soldier, 110,  100, 125,  110, 100);
		waveTable.put(w.name(), w);
		
		// The first AT_Soldier blob drops to 105, and the ints total 3+1+4+1+5 = 14.
		w = Wave.createWithName("Mix_AT_Special_M_american_medium");
		w.addSpawnBlob(5f,	3, UnitTypes.AT_Soldier, 105, 100, 125,  105, 100);
		w.addSpawnBlob(2f,	1, UnitTypes.Special_Type01,  250, 100, 125,  125, 100);
		w.addSpawnBlob(2f,	4, UnitTypes.AT_Soldier, 110, 100, 125,  110, 100);
		w.addSpawnBlob(2f,	1, UnitTypes.Special_Type01, 250, 100, 125,  125, 100);
		w.addSpawnBlob(2f,	5, UnitTypes.AT_Soldier, 110,  100, 125,  110, 100);
		waveTable.put(w.name(), w);
		
		// The Special_Type01 first integers go 200, 250, 200 with fourth 150. The ints total
		// 3+2+3+1+4+2+5 = 20.
		w = Wave.createWithName("Mix_AT_Special_1_american_hard");
		w.addSpawnBlob(5f,	3, UnitTypes.AT_Soldier, 125, 100, 150,  125, 		    100);
		w.addSpawnBlob(2f,	2, UnitTypes.Special_Type01,  200, 100, 150,  150, 100);
		w.addSpawnBlob(2f,	3, UnitTypes.AT_Soldier, 125, 100, 150,  125, 		    100);
		w.addSpawnBlob(2f,	1, UnitTypes.Special_Type01, 250, 100, 150,  150, 100);
		w.addSpawnBlob(2f,	4, UnitTypes.AT_Soldier, 125,  100, 150,  125, 		    100);
		w.addSpawnBlob(2f,	2, UnitTypes.Special_Type01, 200, 100, 150,  150, 100);
		w.addSpawnBlob(2f,	5, UnitTypes.AT_Soldier, 125,  100, 150, 125, 		    100);
		waveTable.put(w.name(), w);
		
		// Five blobs with ints 4, 2, 4, 2, 6, totalling 18. The AT_Soldier first integers rise
		// 110, 120, 125.
		w = Wave.createWithName("Mix_AT_Special_H_american_hard");
		w.addSpawnBlob(5f,	4, UnitTypes.AT_Soldier, 110, 100, 150,  110, 		    100);
		w.addSpawnBlob(2f,	2, UnitTypes.Special_Type01,  200, 100, 150,  150, 100);
		w.addSpawnBlob(2f,	4, UnitTypes.AT_Soldier, 120, 100, 150,  120, 		    100);
		w.addSpawnBlob(2f,	2, UnitTypes.Special_Type01, 250, 100, 150,  150, 100);
		w.addSpawnBlob(2f,	6, UnitTypes.AT_Soldier, 125,  100, 150, 125, 			100);
		waveTable.put(w.name(), w);
		
		// Uses 100 as the second integer where the german Elite mix uses 75. The Boss
		// Special_Type01 is 400, 100, 300, 200.
		w = Wave.createWithName("Mix_AT_Special_Elite_M_american_medium");
		w.addSpawnBlob(5f,	2, UnitTypes.AT_Soldier, 200, 100, 200,  200, 200, UnitTypeModifier.Elite);
		w.addSpawnBlob(2f,	1, UnitTypes.Special_Type01,  400, 100, 300,  200, 5000, UnitTypeModifier.Boss);
		w.addSpawnBlob(2f,	4, UnitTypes.AT_Soldier, 200, 100, 200,  200, 200, UnitTypeModifier.Elite);
		waveTable.put(w.name(), w);
		
		// The first AT_Soldier blob grows to 4, and the boss to 500 first and 250 fourth.
		w = Wave.createWithName("Mix_AT_Special_Elite_H_american_hard");
		w.addSpawnBlob(5f,	4, UnitTypes.AT_Soldier, 200, 100, 200,  200, 200, UnitTypeModifier.Elite);
		w.addSpawnBlob(2f,	1, UnitTypes.Special_Type01,  500, 100, 300,  250, 5000, UnitTypeModifier.Boss);
		w.addSpawnBlob(2f,	4, UnitTypes.AT_Soldier, 200, 100, 200,  200, 200, UnitTypeModifier.Elite);
		waveTable.put(w.name(), w);
		
		// Tank and Special_Type01 blobs alternate, every one with 125, 100, 125, 100, 100.
		// Mix_Special_Tank_0_medium and Mix_Special_Tank_1_medium below repeat it exactly.
		w = Wave.createWithName("Mix_Special_Tank_Rookie_medium");
		w.addSpawnBlob(5f,	2, UnitTypes.Tank, 125, 100, 125,  100, 100);
		w.addSpawnBlob(5f,	2, UnitTypes.Special_Type01,  125, 100, 125,  100, 100);
		w.addSpawnBlob(4f,	3, UnitTypes.Tank, 125, 100, 125,  100, 100);
		w.addSpawnBlob(5f,	2, UnitTypes.Special_Type01,  125, 100, 125,  100, 100);
		w.addSpawnBlob(4f,	4, UnitTypes.Tank, 125, 100, 125,  100, 100);
		w.addSpawnBlob(5f,	2, UnitTypes.Special_Type01,  125, 100, 125,  100, 100);
		waveTable.put(w.name(), w);
		
		// Opens with Special_Type01. The ints after the float total 1+3+2+3 = 9, and every blob
		// pairs first 100 with fourth 75.
		w = Wave.createWithName("Mix_Special_Tank_0_easy");
		w.addSpawnBlob(5f,	1, UnitTypes.Special_Type01, 100, 100, 100, 75, 100);
		w.addSpawnBlob(4f,	3, UnitTypes.Tank,	 100, 100, 100,  75, 100);
		w.addSpawnBlob(5f,	2, UnitTypes.Special_Type01,  100, 100, 100,  75, 100);
		w.addSpawnBlob(4f,	3, UnitTypes.Tank,	 100, 100, 100,  75, 100);
		waveTable.put(w.name(), w);
		
		// Matches Mix_Special_Tank_0_easy except that the last Tank blob carries 4.
		w = Wave.createWithName("Mix_Special_Tank_1_easy");
		w.addSpawnBlob(5f,	1, UnitTypes.Special_Type01, 100, 100, 100, 75, 100);
		w.addSpawnBlob(4f,	3, UnitTypes.Tank,	 100, 100, 100,  75, 100);
		w.addSpawnBlob(5f,	2, UnitTypes.Special_Type01,  100, 100, 100,  75, 100);
		w.addSpawnBlob(4f,	4, UnitTypes.Tank,	 100, 100, 100,  75, 100);
		waveTable.put(w.name(), w);
		
		// Identical to Mix_Special_Tank_Rookie_medium.
		w = Wave.createWithName("Mix_Special_Tank_0_medium");
		w.addSpawnBlob(5f,	2, UnitTypes.Tank, 125, 100, 125,  100, 100);
		w.addSpawnBlob(5f,	2, UnitTypes.Special_Type01,  125, 100, 125,  100, 100);
		w.addSpawnBlob(4f,	3, UnitTypes.Tank, 125, 100, 125,  100, 100);
		w.addSpawnBlob(5f,	2, UnitTypes.Special_Type01,  125, 100, 125,  100, 100);
		w.addSpawnBlob(4f,	4, UnitTypes.Tank, 125, 100, 125,  100, 100);
		w.addSpawnBlob(5f,	2, UnitTypes.Special_Type01,  125, 100, 125,  100, 100);
		waveTable.put(w.name(), w);
		
		// Identical to Mix_Special_Tank_Rookie_medium and Mix_Special_Tank_0_medium.
		w = Wave.createWithName("Mix_Special_Tank_1_medium");
		w.addSpawnBlob(5f,	2, UnitTypes.Tank, 125, 100, 125,  100, 100);
		w.addSpawnBlob(5f,	2, UnitTypes.Special_Type01,  125, 100, 125,  100, 100);
		w.addSpawnBlob(4f,	3, UnitTypes.Tank, 125, 100, 125,  100, 100);
		w.addSpawnBlob(5f,	2, UnitTypes.Special_Type01,  125, 100, 125,  100, 100);
		w.addSpawnBlob(4f,	4, UnitTypes.Tank, 125, 100, 125,  100, 100);
		w.addSpawnBlob(5f,	2, UnitTypes.Special_Type01,  125, 100, 125,  100, 100);
		waveTable.put(w.name(), w);
		
		// The Special_Type01 blobs pair first 150 with fourth 110, and the Tank blobs stay at
		// 150/150. The ints total 3+3+4+2+4+3 = 19.
		w = Wave.createWithName("Mix_Special_Tank_0_hard");
		w.addSpawnBlob(5f,	3, UnitTypes.Tank, 150, 100, 150,  150, 100);
		w.addSpawnBlob(5f,	3, UnitTypes.Special_Type01,  150, 100, 150,  110, 100);
		w.addSpawnBlob(4f,	4, UnitTypes.Tank, 150, 100, 150,  150, 100);
		w.addSpawnBlob(5f,	2, UnitTypes.Special_Type01,  150, 100, 150,  110, 100);
		w.addSpawnBlob(4f,	4, UnitTypes.Tank, 150, 100, 150,  150, 100);
		w.addSpawnBlob(5f,	3, UnitTypes.Special_Type01,  150, 100, 150,  110, 100);
		waveTable.put(w.name(), w);
		
		// Identical in every float and integer to Mix_Special_Tank_0_hard.
		w = Wave.createWithName("Mix_Special_Tank_1_hard");
		w.addSpawnBlob(5f,	3, UnitTypes.Tank, 150, 100, 150,  150, 100);
		w.addSpawnBlob(5f,	3, UnitTypes.Special_Type01,  150, 100, 150,  110, 100);
		w.addSpawnBlob(4f,	4, UnitTypes.Tank, 150, 100, 150,  150, 100);
		w.addSpawnBlob(5f,	2, UnitTypes.Special_Type01,  150, 100, 150,  110, 100);
		w.addSpawnBlob(4f,	4, UnitTypes.Tank, 150, 100, 150,  150, 100);
		w.addSpawnBlob(5f,	3, UnitTypes.Special_Type01,  150, 100, 150,  110, 100);
		waveTable.put(w.name(), w);
		
		// The only wave name here without an _easy, _medium or _hard ending. Its Elite
		// Special_Type01 blob pairs first 300 with fourth 110 and fifth 200, while the Elite Tank
		// blobs end in 150.
		w = Wave.createWithName("Mix_Special_Tank_Elite");
		w.addSpawnBlob(5f,	2, UnitTypes.Tank, 200, 100, 200,  200, 150, UnitTypeModifier.Elite);
		w.addSpawnBlob(5f,	3, UnitTypes.Special_Type01,  300, 100, 200,  110, 200, UnitTypeModifier.Elite);
		w.addSpawnBlob(4f,	2, UnitTypes.Tank, 200, 100, 200,  200, 150, UnitTypeModifier.Elite);
		waveTable.put(w.name(), w);
		
		// The Special_Type01 fourth integer stays at 125 while its first integer climbs 100, 110,
		// 120. The Tank first integers climb 80, 90, 120.
		w = Wave.createWithName("Mix_Special_Tank_Rookie_american_medium");
		w.addSpawnBlob(5f,	2, UnitTypes.Tank, 80, 100, 125, 80, 100);
		w.addSpawnBlob(5f,	1, UnitTypes.Special_Type01,  100, 100, 125, 125, 100);
		w.addSpawnBlob(4f,	2, UnitTypes.Tank,  90, 100, 125,  100, 100);
		w.addSpawnBlob(5f,	1, UnitTypes.Special_Type01,  110, 100, 125,  125, 100);
		w.addSpawnBlob(4f,	2, UnitTypes.Tank, 120,  100, 100, 100, 100);
		w.addSpawnBlob(5f,	2, UnitTypes.Special_Type01,  120, 100, 125,  125, 100);
		waveTable.put(w.name(), w);
		
		// Four blobs totalling 1+3+1+3 = 8. Special_Type01 blobs are 100/100 and Tank blobs
		// 100/75.
		w = Wave.createWithName("Mix_Special_Tank_0_american_easy");
		w.addSpawnBlob(5f,	1, UnitTypes.Special_Type01, 100, 100, 100,  100, 100);
		w.addSpawnBlob(4f,	3, UnitTypes.Tank, 100,  100, 100, 75, 100);
		w.addSpawnBlob(5f,	1, UnitTypes.Special_Type01,  100, 100, 100,  100, 100);
		w.addSpawnBlob(4f,	3, UnitTypes.Tank,100,  100, 100, 75, 100);
		waveTable.put(w.name(), w);
		
		// Matches Mix_Special_Tank_1_easy except that the Special_Type01 fourth integer is 100
		// instead of 75.
		w = Wave.createWithName("Mix_Special_Tank_1_american_easy");
		w.addSpawnBlob(5f,	1, UnitTypes.Special_Type01,  100, 100, 100,  100, 100);
		w.addSpawnBlob(4f,	3, UnitTypes.Tank,  100, 100, 100, 75, 100);
		w.addSpawnBlob(5f,	2, UnitTypes.Special_Type01,  100, 100, 100,  100, 100);
		w.addSpawnBlob(4f,	4, UnitTypes.Tank,  100, 100, 100, 75, 100);
		waveTable.put(w.name(), w);
		
		// The ints after the float are 2, 3, 3, 4, totalling 12.
		w = Wave.createWithName("Mix_Special_Tank_2_american_easy");
		w.addSpawnBlob(5f,	2, UnitTypes.Special_Type01,  100, 100, 100,  100, 100);
		w.addSpawnBlob(4f,	3, UnitTypes.Tank,  100, 100, 100, 75, 100);
		w.addSpawnBlob(5f,	3, UnitTypes.Special_Type01,  100, 100, 100,  100, 100);
		w.addSpawnBlob(4f,	4, UnitTypes.Tank,  100, 100, 100, 75, 100);
		waveTable.put(w.name(), w);
		
		// The Tank first integers climb 110, 115, 120, while their fourth integers are 110, 115,
		// 100. Every Special_Type01 blob is 125/125.
		w = Wave.createWithName("Mix_Special_Tank_0_american_medium");
		w.addSpawnBlob(5f,	2, UnitTypes.Tank, 110, 100, 125,  110, 100);
		w.addSpawnBlob(5f,	1, UnitTypes.Special_Type01,  125, 100, 125,  125, 100);
		w.addSpawnBlob(4f,	2, UnitTypes.Tank,  115, 100, 125, 115, 100);
		w.addSpawnBlob(5f,	2, UnitTypes.Special_Type01,  125, 100, 125,  125, 100);
		w.addSpawnBlob(4f,	3, UnitTypes.Tank, 120,  100, 125, 100, 100);
		w.addSpawnBlob(5f,	2, UnitTypes.Special_Type01,  125, 100, 125,  125, 100);
		waveTable.put(w.name(), w);
		
		// Mix_Special_Tank_M_american_medium below repeats this wave exactly. The ints total
		// 2+2+3+2+4+2 = 15.
		w = Wave.createWithName("Mix_Special_Tank_1_american_medium");
		w.addSpawnBlob(5f,	2, UnitTypes.Tank, 125, 100, 125,  100, 100);
		w.addSpawnBlob(5f,	2, UnitTypes.Special_Type01,  125, 100, 125,  125, 100);
		w.addSpawnBlob(4f,	3, UnitTypes.Tank, 125, 100, 125, 100, 100);
		w.addSpawnBlob(5f,	2, UnitTypes.Special_Type01,  125, 100, 125,  125, 100);
		w.addSpawnBlob(4f,	4, UnitTypes.Tank, 125, 100, 125,  100, 100);
		w.addSpawnBlob(5f,	2, UnitTypes.Special_Type01, 125, 100, 125,  125, 100);
		waveTable.put(w.name(), w);
		
		// The ints after the float are 2, 2, 3, 3, 3, 3, totalling 16.
		w = Wave.createWithName("Mix_Special_Tank_2_american_medium");
		w.addSpawnBlob(5f,	2, UnitTypes.Tank, 125, 100, 125,  100, 100);
		w.addSpawnBlob(5f,	2, UnitTypes.Special_Type01,  125, 100, 125,  125, 100);
		w.addSpawnBlob(4f,	3, UnitTypes.Tank, 125, 100, 125,  100, 100);
		w.addSpawnBlob(5f,	3, UnitTypes.Special_Type01,  125, 100, 125,  125, 100);
		w.addSpawnBlob(4f,	3, UnitTypes.Tank, 125, 100, 125,  100, 100);
		w.addSpawnBlob(5f,	3, UnitTypes.Special_Type01,  125, 100, 125,  125, 100);
		waveTable.put(w.name(), w);
		
		// Identical in every float and integer to Mix_Special_Tank_1_american_medium.
		w = Wave.createWithName("Mix_Special_Tank_M_american_medium");
		w.addSpawnBlob(5f,	2, UnitTypes.Tank, 125, 100, 125,  100, 100);
		w.addSpawnBlob(5f,	2, UnitTypes.Special_Type01,  125, 100, 125,  125, 100);
		w.addSpawnBlob(4f,	3, UnitTypes.Tank, 125, 100, 125,  100, 100);
		w.addSpawnBlob(5f,	2, UnitTypes.Special_Type01,  125, 100, 125,  125, 100);
		w.addSpawnBlob(4f,	4, UnitTypes.Tank, 125, 100, 125, 100, 100);
		w.addSpawnBlob(5f,	2, UnitTypes.Special_Type01, 125, 100, 125,  125, 100);
		waveTable.put(w.name(), w);
		
		// The Tank first integers climb 115, 120, 125. Every Special_Type01 blob is 150/150, and
		// the ints total 15.
		w = Wave.createWithName("Mix_Special_Tank_0_american_hard");
		w.addSpawnBlob(5f,	2, UnitTypes.Tank, 115, 100, 150,  115, 100);
		w.addSpawnBlob(5f,	2, UnitTypes.Special_Type01, 150, 100, 150, 150, 100);
		w.addSpawnBlob(4f,	3, UnitTypes.Tank,  120, 100, 150,  120, 100);
		w.addSpawnBlob(5f,	2, UnitTypes.Special_Type01,  150, 100, 150,  150, 100);
		w.addSpawnBlob(4f,	3, UnitTypes.Tank,125,  100, 150, 125, 100);
		w.addSpawnBlob(5f,	3, UnitTypes.Special_Type01,  150, 100, 150,  150, 100);
		waveTable.put(w.name(), w);
		
		// The ints after the float are 3, 2, 4, 2, 4, 3, totalling 18. The Tank blobs are at 125
		// throughout.
		w = Wave.createWithName("Mix_Special_Tank_1_american_hard");
		w.addSpawnBlob(5f,	3, UnitTypes.Tank, 125, 100, 150, 125, 100);
		w.addSpawnBlob(5f,	2, UnitTypes.Special_Type01, 150, 100, 150, 150, 100);
		w.addSpawnBlob(4f,	4, UnitTypes.Tank,  125, 100, 150,  125, 100);
		w.addSpawnBlob(5f,	2, UnitTypes.Special_Type01, 150, 100, 150, 150, 100);
		w.addSpawnBlob(4f,	4, UnitTypes.Tank,  125, 100, 150,  125, 100);
		w.addSpawnBlob(5f,	3, UnitTypes.Special_Type01,  150, 100, 150, 150, 100);
		waveTable.put(w.name(), w);
		
		// The ints after the float are 3, 3, 3, 3, 4, 4, totalling 20, the largest of the american
		// Mix_Special_Tank waves.
		w = Wave.createWithName("Mix_Special_Tank_2_american_hard");
		w.addSpawnBlob(5f,	3, UnitTypes.Tank, 125, 100, 150,  125, 100);
		w.addSpawnBlob(5f,	3, UnitTypes.Special_Type01,  150, 100, 150, 150, 100);
		w.addSpawnBlob(4f,	3, UnitTypes.Tank,  125, 100, 150, 125, 100);
		w.addSpawnBlob(5f,	3, UnitTypes.Special_Type01,  150, 100, 150, 150, 100);
		w.addSpawnBlob(4f,	4, UnitTypes.Tank,  125, 100, 150,  125, 100);
		w.addSpawnBlob(5f,	4, UnitTypes.Special_Type01,  150, 100, 150,  150, 100);
		waveTable.put(w.name(), w);
		
		// The ints after the float are 3, 3, 4, 2, 4, 3, totalling 19.
		w = Wave.createWithName("Mix_Special_Tank_H_american_hard");
		w.addSpawnBlob(5f,	3, UnitTypes.Tank, 125, 100, 150,  125, 100);
		w.addSpawnBlob(5f,	3, UnitTypes.Special_Type01, 150, 100, 150,  150, 100);
		w.addSpawnBlob(4f,	4, UnitTypes.Tank,  125, 100, 150, 125, 100);
		w.addSpawnBlob(5f,	2, UnitTypes.Special_Type01, 150, 100, 150,  150, 100);
		w.addSpawnBlob(4f,	4, UnitTypes.Tank,  125, 100, 150, 125, 100);
		w.addSpawnBlob(5f,	3, UnitTypes.Special_Type01,  150, 100, 150,  150, 100);
		waveTable.put(w.name(), w);
		
		// Identical in every float and integer to Mix_Special_Tank_Elite.
		w = Wave.createWithName("Mix_Special_Tank_Elite_H_american_hard");
		w.addSpawnBlob(5f,	2, UnitTypes.Tank, 200, 100, 200,  200, 150, UnitTypeModifier.Elite);
		w.addSpawnBlob(5f,	3, UnitTypes.Special_Type01,  300, 100, 200,  110, 200, UnitTypeModifier.Elite);
		w.addSpawnBlob(4f,	2, UnitTypes.Tank, 200, 100, 200,  200, 150, UnitTypeModifier.Elite);
		waveTable.put(w.name(), w);
		
		// The german Mix_Special_Tank waves add Soldier blobs. Those Soldier blobs keep 100 as
		// their third integer even in _medium and _hard waves. Here seven blobs total
		// 1+3+1+1+3+1+2 = 12.
		w = Wave.createWithName("Mix_Special_Tank_Rookie_german_medium");
		w.addSpawnBlob(5f,	1, UnitTypes.Tank, 80, 100, 125, 100, 100);
		w.addSpawnBlob(5f,	3, UnitTypes.Soldier,  90, 100, 100,  90, 100);
		w.addSpawnBlob(4f,	1, UnitTypes.Special_Type01,  175, 100, 125,  175, 100);
		w.addSpawnBlob(4f,	1, UnitTypes.Tank,90,  100, 125, 100, 100);
		w.addSpawnBlob(5f,	3, UnitTypes.Soldier,  100, 100, 100,  100, 100);
		w.addSpawnBlob(4f,	1, UnitTypes.Special_Type01,  225, 100, 125,  200, 100);
		w.addSpawnBlob(4f,	2, UnitTypes.Tank, 100,  100, 125, 125, 100);
		waveTable.put(w.name(), w);
		
		// Opens with a Soldier blob. The Special_Type01 blobs pair first 200 with fourth 150 and
		// then 200, and the ints total 12.
		w = Wave.createWithName("Mix_Special_Tank_0_german_easy");
		w.addSpawnBlob(5f,	3, UnitTypes.Soldier,  100, 100, 100,  100, 100);
		w.addSpawnBlob(4f,	1, UnitTypes.Special_Type01,  200, 100, 100,  150, 100);
		w.addSpawnBlob(4f,	1, UnitTypes.Tank, 100,  100, 100, 75, 100);
		w.addSpawnBlob(5f,	3, UnitTypes.Soldier,  100, 100, 100,  100, 100);
		w.addSpawnBlob(4f,	1, UnitTypes.Special_Type01,  200, 100, 100,  200, 100);
		w.addSpawnBlob(4f,	3, UnitTypes.Tank, 100,  100, 100, 75, 100);
		waveTable.put(w.name(), w);
		
		// Matches Mix_Special_Tank_0_german_easy except that the first Special_Type01 fourth
		// integer is 200.
		w = Wave.createWithName("Mix_Special_Tank_1_german_easy");
		w.addSpawnBlob(5f,	3, UnitTypes.Soldier,  100, 100, 100,  100, 100);
		w.addSpawnBlob(4f,	1, UnitTypes.Special_Type01,  200, 100, 100,  200, 100);
		w.addSpawnBlob(4f,	1, UnitTypes.Tank, 100,  100, 100, 75, 100);
		w.addSpawnBlob(5f,	3, UnitTypes.Soldier,  100, 100, 100,  100, 100);
		w.addSpawnBlob(4f,	1, UnitTypes.Special_Type01,  200, 100, 100,  200, 100);
		w.addSpawnBlob(4f,	3, UnitTypes.Tank, 100,  100, 100, 75, 100);
		waveTable.put(w.name(), w);
		
		// The last two blobs carry 2 and 2 instead of 1 and 3, keeping the total at 12.
		w = Wave.createWithName("Mix_Special_Tank_2_german_easy");
		w.addSpawnBlob(5f,	3, UnitTypes.Soldier,  100, 100, 100,  100, 100);
		w.addSpawnBlob(4f,	1, UnitTypes.Special_Type01,  200, 100, 100,  200, 100);
		w.addSpawnBlob(4f,	1, UnitTypes.Tank, 100,  100, 100, 75, 100);
		w.addSpawnBlob(5f,	3, UnitTypes.Soldier,  100, 100, 100,  100, 100);
		w.addSpawnBlob(4f,	2, UnitTypes.Special_Type01,  200, 100, 100,  200, 100);
		w.addSpawnBlob(4f,	2, UnitTypes.Tank, 100,  100, 100, 75, 100);
		waveTable.put(w.name(), w);
		
		// The ints after the float are 2, 3, 1, 3, 3, 1, 3, totalling 16. The Tank first integers
		// climb 115, 120, 125.
		w = Wave.createWithName("Mix_Special_Tank_0_german_medium");
		w.addSpawnBlob(5f,	2, UnitTypes.Tank, 115, 100, 125,  115, 100);
		w.addSpawnBlob(5f,	3, UnitTypes.Soldier,  110, 100, 100,  110, 100);
		w.addSpawnBlob(4f,	1, UnitTypes.Special_Type01,  200, 100, 125,  175, 100);
		w.addSpawnBlob(4f,	3, UnitTypes.Tank, 120,  100, 125, 120, 100);
		w.addSpawnBlob(5f,	3, UnitTypes.Soldier,  110, 100, 100,  110, 100);
		w.addSpawnBlob(4f,	1, UnitTypes.Special_Type01,  250, 100, 125,  200, 100);
		w.addSpawnBlob(4f,	3, UnitTypes.Tank, 125,  100, 125, 125, 100);
		waveTable.put(w.name(), w);
		
		// The Tank blobs pair first 125 with fourth 100. The ints total 2+3+1+3+4+1+3 = 17.
		w = Wave.createWithName("Mix_Special_Tank_1_german_medium");
		w.addSpawnBlob(5f,	2, UnitTypes.Tank, 125, 100, 125,  100, 100);
		w.addSpawnBlob(5f,	3, UnitTypes.Soldier,  110, 100, 100,  110, 100);
		w.addSpawnBlob(4f,	1, UnitTypes.Special_Type01,  200, 100, 125,  200, 100);
		w.addSpawnBlob(4f,	3, UnitTypes.Tank, 125,  100, 125, 100, 100);
		w.addSpawnBlob(5f,	4, UnitTypes.Soldier,  110, 100, 100,  110, 100);
		w.addSpawnBlob(4f,	1, UnitTypes.Special_Type01,  250, 100, 125,  200, 100);
		w.addSpawnBlob(4f,	3, UnitTypes.Tank, 125,  100, 125, 100, 100);
		waveTable.put(w.name(), w);
		
		// Matches Mix_Special_Tank_1_german_medium except that the second Special_Type01 blob
		// carries 2.
		w = Wave.createWithName("Mix_Special_Tank_2_german_medium");
		w.addSpawnBlob(5f,	2, UnitTypes.Tank, 125, 100, 125,  100, 100);
		w.addSpawnBlob(5f,	3, UnitTypes.Soldier,  110, 100, 100,  110, 100);
		w.addSpawnBlob(4f,	1, UnitTypes.Special_Type01,  200, 100, 125,  200, 100);
		w.addSpawnBlob(4f,	3, UnitTypes.Tank, 125,  100, 125, 100, 100);
		w.addSpawnBlob(5f,	4, UnitTypes.Soldier,  110, 100, 100,  110, 100);
		w.addSpawnBlob(4f,	2, UnitTypes.Special_Type01,  250, 100, 125,  200, 100);
		w.addSpawnBlob(4f,	3, UnitTypes.Tank, 125,  100, 125, 100, 100);
		waveTable.put(w.name(), w);
		
		// Matches Mix_Special_Tank_2_german_medium except that the first Special_Type01 first
		// integer is 250.
		w = Wave.createWithName("Mix_Special_Tank_M_german_medium");
		w.addSpawnBlob(5f,	2, UnitTypes.Tank, 125, 100, 125,  100, 100);
		w.addSpawnBlob(5f,	3, UnitTypes.Soldier,  110, 100, 100,  110, 100);
		w.addSpawnBlob(4f,	1, UnitTypes.Special_Type01,  250, 100, 125,  200, 100);
		w.addSpawnBlob(4f,	3, UnitTypes.Tank, 125,  100, 125, 100, 100);
		w.addSpawnBlob(5f,	4, UnitTypes.Soldier,  110, 100, 100,  110, 100);
		w.addSpawnBlob(4f,	2, UnitTypes.Special_Type01, 250, 100, 125,  200, 100);
		w.addSpawnBlob(4f,	3, UnitTypes.Tank, 125,  100, 125, 100, 100);
		waveTable.put(w.name(), w);
		
		// The ints after the float are 2, 3, 2, 3, 4, 2, 2, totalling 18. The Tank first integers
		// climb 125, 130, 140.
		w = Wave.createWithName("Mix_Special_Tank_0_german_hard");
		w.addSpawnBlob(5f,	2, UnitTypes.Tank, 125, 100, 150,  125, 100);
		w.addSpawnBlob(5f,	3, UnitTypes.Soldier,  115, 100, 100,  115, 100);
		w.addSpawnBlob(4f,	2, UnitTypes.Special_Type01,  250, 100, 150,  200, 100);
		w.addSpawnBlob(4f,	3, UnitTypes.Tank, 130,  100, 150, 130, 100);
		w.addSpawnBlob(5f,	4, UnitTypes.Soldier,  125, 100, 100,  125, 100);
		w.addSpawnBlob(4f,	2, UnitTypes.Special_Type01,  300, 100, 150,  250, 100);
		w.addSpawnBlob(4f,	2, UnitTypes.Tank, 140,  100, 150, 140, 100);
		waveTable.put(w.name(), w);
		
		// The Tank blobs pair first 150 with fourth 125. The ints total 3+3+2+4+4+2+2 = 20.
		w = Wave.createWithName("Mix_Special_Tank_1_german_hard");
		w.addSpawnBlob(5f,	3, UnitTypes.Tank, 150, 100, 150,  125, 100);
		w.addSpawnBlob(5f,	3, UnitTypes.Soldier,  125, 100, 100,  125, 100);
		w.addSpawnBlob(4f,	2, UnitTypes.Special_Type01,  250, 100, 150,  225, 100);
		w.addSpawnBlob(4f,	4, UnitTypes.Tank, 150,  100, 150, 125, 100);
		w.addSpawnBlob(5f,	4, UnitTypes.Soldier,  125, 100, 100,  125, 100);
		w.addSpawnBlob(4f,	2, UnitTypes.Special_Type01,  300, 100, 150,  250, 100);
		w.addSpawnBlob(4f,	2, UnitTypes.Tank, 150,  100, 150, 125, 100);
		waveTable.put(w.name(), w);
		
		// The ints after the float are 2, 3, 2, 4, 4, 2, 4, totalling 21.
		w = Wave.createWithName("Mix_Special_Tank_2_german_hard");
		w.addSpawnBlob(5f,	2, UnitTypes.Tank, 150, 100, 150,  125, 100);
		w.addSpawnBlob(5f,	3, UnitTypes.Soldier,  125, 100, 100,  125, 100);
		w.addSpawnBlob(4f,	2, UnitTypes.Special_Type01,  300, 100, 150,  250, 100);
		w.addSpawnBlob(4f,	4, UnitTypes.Tank, 150,  100, 150, 125, 100);
		w.addSpawnBlob(5f,	4, UnitTypes.Soldier,  125, 100, 100,  125, 100);
		w.addSpawnBlob(4f,	2, UnitTypes.Special_Type01,300,  100, 150,  250, 100);
		w.addSpawnBlob(4f,	4, UnitTypes.Tank, 150,  100, 150, 125, 100);
		waveTable.put(w.name(), w);
		
		// The ints after the float total 22. The second Special_Type01 blob is the only one whose
		// fourth integer equals its first, 300/300.
		w = Wave.createWithName("Mix_Special_Tank_H_german_hard");
		w.addSpawnBlob(5f,	3, UnitTypes.Tank, 150, 100, 150,  125, 100);
		w.addSpawnBlob(5f,	3, UnitTypes.Soldier,  125, 100, 100,  125, 100);
		w.addSpawnBlob(4f,	2, UnitTypes.Special_Type01,  300, 100, 150,  250, 100);
		w.addSpawnBlob(4f,	4, UnitTypes.Tank, 150,  100, 150, 125, 100);
		w.addSpawnBlob(5f,	4, UnitTypes.Soldier,  125, 100, 100,  125, 100);
		w.addSpawnBlob(4f,	2, UnitTypes.Special_Type01,  300, 100, 150,  300, 100);
		w.addSpawnBlob(4f,	4, UnitTypes.Tank, 150,  100, 150, 125, 100);
		waveTable.put(w.name(), w);
		
		// All Elite, with no Boss blob. The Special_Type01 blob has 800 as its first integer but
		// only the Elite fifth value 200.
		w = Wave.createWithName("Mix_Special_Tank_Elite_H_german_hard");
		w.addSpawnBlob(5f,	2, UnitTypes.Tank, 200, 100, 200,  200, 150, UnitTypeModifier.Elite);
		w.addSpawnBlob(5f,	4, UnitTypes.Soldier,  200, 100, 200,  200, 200, UnitTypeModifier.Elite);
		w.addSpawnBlob(4f,	1, UnitTypes.Special_Type01,  800, 100, 200,  300, 200, UnitTypeModifier.Elite);
		w.addSpawnBlob(4f,	2, UnitTypes.Tank, 200,  100, 200, 200, 150, UnitTypeModifier.Elite);
		waveTable.put(w.name(), w);
		
		// Nine blobs covering all four unit types, with 100 as the third integer in every blob.
		// Mix_All_Rookie_hard, Mix_All_0_easy and Mix_All_1_easy below repeat this wave exactly.
		w = Wave.createWithName("Mix_All_Rookie_medium");
		w.addSpawnBlob(5f,	2, UnitTypes.Soldier, 100, 75, 100,  75, 100);
		w.addSpawnBlob(4f,	1, UnitTypes.AT_Soldier,  100, 75, 100,  75, 100);
		w.addSpawnBlob(4f,	3, UnitTypes.Soldier, 100,  75, 100,  75, 100);
		w.addSpawnBlob(2f,	1, UnitTypes.Special_Type01,  200, 75, 100,  100, 100);
		w.addSpawnBlob(2f,	2, UnitTypes.Tank, 100,  100, 100, 75, 100);
		w.addSpawnBlob(5f,	4, UnitTypes.Soldier, 100, 75, 100,  75, 100);
		w.addSpawnBlob(4f,	3, UnitTypes.Tank, 100,  100, 100, 75, 100);
		w.addSpawnBlob(5f,	3, UnitTypes.AT_Soldier,  100, 75, 100,  75, 100);
		w.addSpawnBlob(4f,	5, UnitTypes.Soldier, 100,  75, 100,  75, 100);
		waveTable.put(w.name(), w);
		
		// Identical to Mix_All_Rookie_medium, including the third integer of 100 despite the _hard
		// ending.
		w = Wave.createWithName("Mix_All_Rookie_hard");
		w.addSpawnBlob(5f,	2, UnitTypes.Soldier, 100, 75, 100,  75, 100);
		w.addSpawnBlob(4f,	1, UnitTypes.AT_Soldier,  100, 75, 100,  75, 100);
		w.addSpawnBlob(4f,	3, UnitTypes.Soldier, 100,  75, 100,  75, 100);
		w.addSpawnBlob(2f,	1, UnitTypes.Special_Type01,  200, 75, 100,  100, 100);
		w.addSpawnBlob(2f,	2, UnitTypes.Tank, 100,  100, 100, 75, 100);
		w.addSpawnBlob(5f,	4, UnitTypes.Soldier, 100, 75, 100,  75, 100);
		w.addSpawnBlob(4f,	3, UnitTypes.Tank, 100,  100, 100, 75, 100);
		w.addSpawnBlob(5f,	3, UnitTypes.AT_Soldier,  100, 75, 100,  75, 100);
		w.addSpawnBlob(4f,	5, UnitTypes.Soldier, 100,  75, 100,  75, 100);
		waveTable.put(w.name(), w);
		
		// Identical to Mix_All_Rookie_medium.
		w = Wave.createWithName("Mix_All_0_easy");
		w.addSpawnBlob(5f,	2, UnitTypes.Soldier, 100, 75, 100,  75, 100);
		w.addSpawnBlob(4f,	1, UnitTypes.AT_Soldier,  100, 75, 100,  75, 100);
		w.addSpawnBlob(4f,	3, UnitTypes.Soldier, 100,  75, 100,  75, 100);
		w.addSpawnBlob(2f,	1, UnitTypes.Special_Type01,  200, 75, 100,  100, 100);
		w.addSpawnBlob(2f,	2, UnitTypes.Tank, 100,  100, 100, 75, 100);
		w.addSpawnBlob(5f,	4, UnitTypes.Soldier, 100, 75, 100,  75, 100);
		w.addSpawnBlob(4f,	3, UnitTypes.Tank, 100,  100, 100, 75, 100);
		w.addSpawnBlob(5f,	3, UnitTypes.AT_Soldier,  100, 75, 100,  75, 100);
		w.addSpawnBlob(4f,	5, UnitTypes.Soldier, 100,  75, 100,  75, 100);
		waveTable.put(w.name(), w);
		
		// Identical to Mix_All_Rookie_medium and Mix_All_0_easy.
		w = Wave.createWithName("Mix_All_1_easy");
		w.addSpawnBlob(5f,	2, UnitTypes.Soldier, 100, 75, 100,  75, 100);
		w.addSpawnBlob(4f,	1, UnitTypes.AT_Soldier,  100, 75, 100,  75, 100);
		w.addSpawnBlob(4f,	3, UnitTypes.Soldier, 100,  75, 100,  75, 100);
		w.addSpawnBlob(2f,	1, UnitTypes.Special_Type01,  200, 75, 100,  100, 100);
		w.addSpawnBlob(2f,	2, UnitTypes.Tank, 100,  100, 100, 75, 100);
		w.addSpawnBlob(5f,	4, UnitTypes.Soldier, 100, 75, 100,  75, 100);
		w.addSpawnBlob(4f,	3, UnitTypes.Tank, 100,  100, 100, 75, 100);
		w.addSpawnBlob(5f,	3, UnitTypes.AT_Soldier,  100, 75, 100,  75, 100);
		w.addSpawnBlob(4f,	5, UnitTypes.Soldier, 100,  75, 100,  75, 100);
		waveTable.put(w.name(), w);
		
		// Tank blobs use 125 as their second integer. The ints total 4+3+1+3+4+2+4+4+6 = 31, and
		// Mix_All_1_medium repeats this wave exactly.
		w = Wave.createWithName("Mix_All_0_medium");
		w.addSpawnBlob(5f,	4, UnitTypes.Soldier, 125, 100, 125,  100, 100);
		w.addSpawnBlob(4f,	3, UnitTypes.AT_Soldier,  125, 100, 125,  100, 100);
		w.addSpawnBlob(2f,	1, UnitTypes.Special_Type01,  250, 100, 125,  110, 100);
		w.addSpawnBlob(4f,	3, UnitTypes.Tank, 125,  125, 125, 100, 100);
		w.addSpawnBlob(5f,	4, UnitTypes.Soldier, 125, 100, 125, 100, 100);
		w.addSpawnBlob(2f,	2, UnitTypes.Special_Type01, 200, 100, 125, 110, 100);
		w.addSpawnBlob(4f,	4, UnitTypes.AT_Soldier,  125,100, 125, 100, 100);
		w.addSpawnBlob(4f,	4, UnitTypes.Tank, 125, 125, 125, 100, 100);
		w.addSpawnBlob(5f,	6, UnitTypes.Soldier,  125,100, 125, 100, 100);
		waveTable.put(w.name(), w);
		
		// Identical in every float and integer to Mix_All_0_medium.
		w = Wave.createWithName("Mix_All_1_medium");
		w.addSpawnBlob(5f,	4, UnitTypes.Soldier, 125, 100, 125,  100, 100);
		w.addSpawnBlob(4f,	3, UnitTypes.AT_Soldier,  125, 100, 125,  100, 100);
		w.addSpawnBlob(2f,	1, UnitTypes.Special_Type01,  250, 100, 125,  110, 100);
		w.addSpawnBlob(4f,	3, UnitTypes.Tank, 125,  125, 125, 100, 100);
		w.addSpawnBlob(5f,	4, UnitTypes.Soldier, 125, 100, 125, 100, 100);
		w.addSpawnBlob(2f,	2, UnitTypes.Special_Type01, 200, 100, 125, 110, 100);
		w.addSpawnBlob(4f,	4, UnitTypes.AT_Soldier,  125,100, 125, 100, 100);
		w.addSpawnBlob(4f,	4, UnitTypes.Tank, 125, 125, 125, 100, 100);
		w.addSpawnBlob(5f,	6, UnitTypes.Soldier,  125,100, 125, 100, 100);
		waveTable.put(w.name(), w);
		
		// Thirteen blobs, the most of any wave here. The ints after the float total
		// 3+5+2+4+1+6+4+6+2+5+3+1+5 = 47.
		w = Wave.createWithName("Mix_All_1_hard");
		w.addSpawnBlob(5f,	3, UnitTypes.AT_Soldier,  150,100, 150,  150, 100);
		w.addSpawnBlob(3f,	5, UnitTypes.Soldier,  150,100, 150, 150,100);
		w.addSpawnBlob(3f,	2, UnitTypes.Tank, 150, 125,  150, 150, 100);
		w.addSpawnBlob(5f,	4, UnitTypes.AT_Soldier,  150,100, 150, 150, 100);
		w.addSpawnBlob(2f,	1, UnitTypes.Special_Type01, 250, 100, 150,  120, 100);
		w.addSpawnBlob(2f,	6, UnitTypes.Soldier,  150,100, 150, 150, 100);
		w.addSpawnBlob(3f,	4, UnitTypes.Tank, 150, 125,  150, 150, 100);
		w.addSpawnBlob(5f,	6, UnitTypes.Soldier,  150,100, 150, 150, 100);
		w.addSpawnBlob(2f,	2, UnitTypes.Special_Type01, 200, 100, 150, 110, 100);
		w.addSpawnBlob(3f,	5, UnitTypes.Tank, 150, 125,  150, 150, 100);
		w.addSpawnBlob(5f,	3, UnitTypes.AT_Soldier,  150,100, 150, 150, 100);
		w.addSpawnBlob(2f,	1, UnitTypes.Special_Type01, 250, 100, 150,  110, 100);
		w.addSpawnBlob(2f,	5, UnitTypes.Soldier,  150,100, 150, 150, 100);
		waveTable.put(w.name(), w);
		
		// Nine blobs totalling 20. The Special_Type01 blobs are 150/150 and then 200/200, and the
		// Tank blobs carry 125 as their second integer.
		w = Wave.createWithName("Mix_All_Rookie_german_medium");
		w.addSpawnBlob(5f,	2, UnitTypes.Soldier, 75, 100, 125,  75, 100);
		w.addSpawnBlob(4f,	2, UnitTypes.AT_Soldier,  75, 100, 125,  75, 100);
		w.addSpawnBlob(2f,	1, UnitTypes.Special_Type01,  150, 100, 125,  150, 100);
		w.addSpawnBlob(4f,	2, UnitTypes.Tank, 90,  125, 125, 90, 100);
		w.addSpawnBlob(5f,	3, UnitTypes.Soldier, 90, 100, 125, 90, 100);
		w.addSpawnBlob(2f,	2, UnitTypes.Special_Type01, 200, 100, 125, 200, 100);
		w.addSpawnBlob(4f,	3, UnitTypes.AT_Soldier,  100,100, 125, 100, 100);
		w.addSpawnBlob(4f,	2, UnitTypes.Tank, 100, 125, 125, 100, 100);
		w.addSpawnBlob(5f,	3, UnitTypes.Soldier,  100,100, 125, 100, 100);	
		waveTable.put(w.name(), w);
		
		// Ten blobs totalling 23. The Tank first integers climb 120, 130, 140.
		w = Wave.createWithName("Mix_All_Rookie_german_hard");
		w.addSpawnBlob(5f,	2, UnitTypes.AT_Soldier,  100, 100, 150,  100, 100);	
		w.addSpawnBlob(3f,	2, UnitTypes.Soldier, 100, 100, 150, 100, 100);
		w.addSpawnBlob(3f,	2, UnitTypes.Tank, 120, 125, 150, 120, 100);
		w.addSpawnBlob(5f,	3, UnitTypes.AT_Soldier, 110, 100, 150, 110, 100);
		w.addSpawnBlob(2f,	1, UnitTypes.Special_Type01, 250, 100, 150, 225,100);
		w.addSpawnBlob(2f,	3, UnitTypes.Soldier,  115,100, 150, 115, 100);
		w.addSpawnBlob(3f,	2, UnitTypes.Tank, 130, 125, 150, 130, 100);
		w.addSpawnBlob(5f,	3, UnitTypes.Soldier,  120,100, 150, 120, 100);
		w.addSpawnBlob(2f,	2, UnitTypes.Special_Type01, 300, 100, 150, 250, 100);
		w.addSpawnBlob(3f,	3, UnitTypes.Tank, 140, 125, 150, 140, 100);
		waveTable.put(w.name(), w);
		
		// Nine blobs totalling 2+1+2+1+2+3+2+3+4 = 20. The Special_Type01 blob pairs first 200
		// with fourth 150.
		w = Wave.createWithName("Mix_All_0_german_easy");
		w.addSpawnBlob(5f,	2, UnitTypes.Soldier, 100, 75, 100,  75, 100);
		w.addSpawnBlob(4f,	1, UnitTypes.AT_Soldier,  100, 75, 100,  75, 100);
		w.addSpawnBlob(4f,	2, UnitTypes.Soldier, 100,  75, 100,  75, 100);
		w.addSpawnBlob(2f,	1, UnitTypes.Special_Type01,  200, 75, 100,  150, 100);
		w.addSpawnBlob(2f,	2, UnitTypes.Tank, 100,  100, 100, 75, 100);
		w.addSpawnBlob(5f,	3, UnitTypes.Soldier, 100, 75, 100,  75, 100);
		w.addSpawnBlob(4f,	2, UnitTypes.Tank, 100,  100, 100, 75, 100);
		w.addSpawnBlob(5f,	3, UnitTypes.AT_Soldier,  100, 75, 100,  75, 100);
		w.addSpawnBlob(4f,	4, UnitTypes.Soldier, 100,  75, 100,  75, 100);
		waveTable.put(w.name(), w);
		
		// Like Mix_All_0_german_easy, but the later blobs' fourth integers move from 75 to 90 and
		// the Special_Type01 fourth integer to 175.
		w = Wave.createWithName("Mix_All_1_german_easy");
		w.addSpawnBlob(5f,	2, UnitTypes.Soldier, 100, 75, 100,  75, 100);
		w.addSpawnBlob(4f,	1, UnitTypes.AT_Soldier,  100, 75, 100,  75, 100);
		w.addSpawnBlob(4f,	3, UnitTypes.Soldier, 100,  75, 100,  75, 100);
		w.addSpawnBlob(2f,	1, UnitTypes.Special_Type01,  200, 75, 100,  175, 100);
		w.addSpawnBlob(2f,	2, UnitTypes.Tank, 100,  100, 100, 75, 100);
		w.addSpawnBlob(5f,	4, UnitTypes.Soldier, 100, 75, 100,  90, 100);
		w.addSpawnBlob(4f,	2, UnitTypes.Tank, 100,  100, 100, 90, 100);
		w.addSpawnBlob(5f,	3, UnitTypes.AT_Soldier,  100, 75, 100,  90, 100);
		w.addSpawnBlob(4f,	4, UnitTypes.Soldier, 100,  75, 100,  90, 100);
		waveTable.put(w.name(), w);
		
		// Nine blobs totalling 22. The Tank blobs pair first 120 with fourth 100.
		w = Wave.createWithName("Mix_All_0_german_medium");
		w.addSpawnBlob(5f,	3, UnitTypes.Soldier, 110, 100, 125,  100, 100);
		w.addSpawnBlob(4f,	2, UnitTypes.AT_Soldier,  110, 100, 125,  100, 100);
		w.addSpawnBlob(2f,	1, UnitTypes.Special_Type01,  200, 100, 125,  200, 100);
		w.addSpawnBlob(4f,	2, UnitTypes.Tank, 120,  125, 125, 100, 100);
		w.addSpawnBlob(5f,	3, UnitTypes.Soldier, 110, 100, 125, 110, 100);
		w.addSpawnBlob(2f,	2, UnitTypes.Special_Type01, 250, 100, 125, 200, 100);
		w.addSpawnBlob(4f,	3, UnitTypes.AT_Soldier,  110,100, 125, 110, 100);
		w.addSpawnBlob(4f,	3, UnitTypes.Tank, 120, 125, 125, 100, 100);
		w.addSpawnBlob(5f,	3, UnitTypes.Soldier,  110,100, 125, 110, 100);
		waveTable.put(w.name(), w);
		
		// Nine blobs totalling 26, with the Tank blobs at 125/100.
		w = Wave.createWithName("Mix_All_1_german_medium");
		w.addSpawnBlob(5f,	3, UnitTypes.Soldier, 110, 100, 125,  100, 100);
		w.addSpawnBlob(4f,	2, UnitTypes.AT_Soldier,  110, 100, 125,  100, 100);
		w.addSpawnBlob(2f,	1, UnitTypes.Special_Type01,  250, 100, 125,  200, 100);
		w.addSpawnBlob(4f,	2, UnitTypes.Tank, 125,  125, 125, 100, 100);
		w.addSpawnBlob(5f,	4, UnitTypes.Soldier, 110, 100, 125, 110, 100);
		w.addSpawnBlob(2f,	2, UnitTypes.Special_Type01, 250, 100, 125, 225, 100);
		w.addSpawnBlob(4f,	4, UnitTypes.AT_Soldier,  110,100, 125, 110, 100);
		w.addSpawnBlob(4f,	4, UnitTypes.Tank, 125, 125, 125, 100, 100);
		w.addSpawnBlob(5f,	4, UnitTypes.Soldier,  110,100, 125, 110, 100);
		waveTable.put(w.name(), w);
		
		// Nine blobs totalling 26. It differs from Mix_All_1_german_medium in several ints after
		// the float and in the Special_Type01 fourth integers of 225.
		w = Wave.createWithName("Mix_All_M_german_medium");
		w.addSpawnBlob(5f,	3, UnitTypes.Soldier, 110, 100, 125,  100, 100);
		w.addSpawnBlob(4f,	3, UnitTypes.AT_Soldier,  110, 100, 125,  100, 100);
		w.addSpawnBlob(2f,	1, UnitTypes.Special_Type01,  250, 100, 125,  225, 100);
		w.addSpawnBlob(4f,	2, UnitTypes.Tank, 125,  125, 125, 100, 100);
		w.addSpawnBlob(5f,	3, UnitTypes.Soldier, 110, 100, 125, 110, 100);
		w.addSpawnBlob(2f,	2, UnitTypes.Special_Type01, 250, 100, 125, 225, 100);
		w.addSpawnBlob(4f,	4, UnitTypes.AT_Soldier,  110,100, 125, 110, 100);
		w.addSpawnBlob(4f,	3, UnitTypes.Tank, 125, 125, 125, 100, 100);
		w.addSpawnBlob(5f,	5, UnitTypes.Soldier,  110,100, 125, 110, 100);
		waveTable.put(w.name(), w);
		
		// Ten blobs totalling 24. The Tank first integers climb 130, 140, 150.
		w = Wave.createWithName("Mix_All_0_german_hard");
		w.addSpawnBlob(5f,	2, UnitTypes.AT_Soldier,   110, 100, 150, 110, 100);
		w.addSpawnBlob(3f,	2, UnitTypes.Soldier, 110, 100, 150, 110, 100);
		w.addSpawnBlob(3f,	2, UnitTypes.Tank, 130, 125, 150, 130, 100);
		w.addSpawnBlob(5f,	3, UnitTypes.AT_Soldier, 120, 100, 150, 120, 100);
		w.addSpawnBlob(2f,	1, UnitTypes.Special_Type01, 250, 100, 150, 225,100);
		w.addSpawnBlob(2f,	3, UnitTypes.Soldier, 120, 100, 150, 120, 100);
		w.addSpawnBlob(3f,	2, UnitTypes.Tank, 140, 125, 150, 140, 100);
		w.addSpawnBlob(5f,	3, UnitTypes.Soldier,  125,100, 150, 125, 100);
		w.addSpawnBlob(2f,	2, UnitTypes.Special_Type01, 300, 100, 150, 250, 100);
		w.addSpawnBlob(3f,	4, UnitTypes.Tank, 150, 125, 150, 125, 100);
		waveTable.put(w.name(), w);
		
		// Ten blobs totalling 26. The Tank blobs pair first 150 with fourth 120, except the last
		// at 125.
		w = Wave.createWithName("Mix_All_1_german_hard");
		w.addSpawnBlob(5f,	3, UnitTypes.AT_Soldier,   120, 100, 150, 120, 100);
		w.addSpawnBlob(3f,	3, UnitTypes.Soldier, 120, 100, 150, 120, 100);
		w.addSpawnBlob(3f,	2, UnitTypes.Tank, 150, 125, 150, 120, 100);
		w.addSpawnBlob(5f,	3, UnitTypes.AT_Soldier, 120, 100, 150, 120, 100);
		w.addSpawnBlob(2f,	1, UnitTypes.Special_Type01, 250, 100, 150, 250,100);
		w.addSpawnBlob(2f,	4, UnitTypes.Soldier, 120, 100, 150, 120, 100);
		w.addSpawnBlob(3f,	2, UnitTypes.Tank, 150, 125, 150, 120, 100);
		w.addSpawnBlob(5f,	4, UnitTypes.Soldier,  125,100, 150, 125, 100);
		w.addSpawnBlob(2f,	2, UnitTypes.Special_Type01, 300, 100, 150, 250, 100);
		w.addSpawnBlob(3f,	4, UnitTypes.Tank, 150, 125, 150, 125, 100);
		waveTable.put(w.name(), w);
		
		// Ten blobs totalling 29. The first Special_Type01 blob rises to 300.
		w = Wave.createWithName("Mix_All_H_german_hard");
		w.addSpawnBlob(5f,	3, UnitTypes.AT_Soldier,   120, 100, 150, 120, 100);
		w.addSpawnBlob(3f,	3, UnitTypes.Soldier, 120, 100, 150, 120, 100);
		w.addSpawnBlob(3f,	2, UnitTypes.Tank, 150, 125, 150, 120, 100);
		w.addSpawnBlob(5f,	4, UnitTypes.AT_Soldier, 120, 100, 150, 120, 100);
		w.addSpawnBlob(2f,	1, UnitTypes.Special_Type01, 300, 100, 150, 250,100);
		w.addSpawnBlob(2f,	4, UnitTypes.Soldier, 120, 100, 150, 120, 100);
		w.addSpawnBlob(3f,	3, UnitTypes.Tank, 150, 125, 150, 120, 100);
		w.addSpawnBlob(5f,	4, UnitTypes.Soldier,  125,100, 150, 125, 100);
		w.addSpawnBlob(2f,	2, UnitTypes.Special_Type01, 300, 100, 150, 250, 100);
		w.addSpawnBlob(3f,	4, UnitTypes.Tank, 150, 125, 150, 125, 100);
		waveTable.put(w.name(), w);
		
		// Elite Soldier, AT_Soldier and Tank blobs surround a Boss Special_Type01 at 800, 100,
		// 200, 300. The Tank blob has a first integer of 300.
		w = Wave.createWithName("Mix_All_Elite_H_german_hard");
		w.addSpawnBlob(5f,	5, UnitTypes.Soldier,	200, 100, 200,  200, 200,UnitTypeModifier.Elite);
		w.addSpawnBlob(4f,	3, UnitTypes.AT_Soldier,  200, 100, 200,  200, 200,UnitTypeModifier.Elite);
		w.addSpawnBlob(2f,	1, UnitTypes.Special_Type01,  800, 100, 200,  300, 5000, UnitTypeModifier.Boss);
		w.addSpawnBlob(2f,	2, UnitTypes.Tank, 300,  125, 200, 200, 150, UnitTypeModifier.Elite);
		waveTable.put(w.name(), w);
		
		// Ten blobs opening with Special_Type01. The ints after the float total
		// 1+2+2+1+2+3+2+1+3+3 = 20.
		w = Wave.createWithName("Mix_All_Rookie_american_medium");
		w.addSpawnBlob(5f,	1, UnitTypes.Special_Type01, 100, 100, 125,  100, 100);
		w.addSpawnBlob(4f,	2, UnitTypes.Soldier,  90, 100, 125,  90, 100);
		w.addSpawnBlob(4f,	2, UnitTypes.AT_Soldier,  90, 100, 125,  90, 100);
		w.addSpawnBlob(4f,	1, UnitTypes.Special_Type01, 110, 100, 125,  105, 100);
		w.addSpawnBlob(4f,	2, UnitTypes.Tank, 100,  125, 125, 100, 100);
		w.addSpawnBlob(5f,	3, UnitTypes.Soldier, 100, 100, 125, 100, 100);
		w.addSpawnBlob(4f,	2, UnitTypes.Tank, 110,  125, 125, 110, 100);
		w.addSpawnBlob(5f,	1, UnitTypes.Special_Type01, 125, 100, 125,  110, 100);
		w.addSpawnBlob(4f,	3, UnitTypes.AT_Soldier, 110,  100, 125,  110, 100);
		w.addSpawnBlob(4f,	3, UnitTypes.Soldier, 110, 100, 125, 110, 100);
		waveTable.put(w.name(), w);
		
		// Eight blobs opening with Tank. The ints after the float total 2+3+2+4+2+3+3+4 = 23.
		w = Wave.createWithName("Mix_All_Rookie_american_hard");
		w.addSpawnBlob(5f,	2, UnitTypes.Tank, 100,  125, 150, 100, 100);
		w.addSpawnBlob(5f,	3, UnitTypes.AT_Soldier,  105,100, 150, 105,100);
		w.addSpawnBlob(3f,	2, UnitTypes.Special_Type01, 150, 100, 150, 120, 100);
		w.addSpawnBlob(3f,	4, UnitTypes.Soldier, 110, 100, 150, 110, 100);
		w.addSpawnBlob(3f,	2, UnitTypes.Special_Type01, 150, 100, 150, 120, 100);
		w.addSpawnBlob(3f,	3, UnitTypes.AT_Soldier,  120,100, 150, 120, 100);
		w.addSpawnBlob(4f,	3, UnitTypes.Tank, 140, 125, 150, 140, 100);
		w.addSpawnBlob(5f,	4, UnitTypes.Soldier,  125,100, 150, 125, 100);
		waveTable.put(w.name(), w);
		
		// Ten blobs totalling 2+1+2+2+1+1+3+2+3+3 = 20.
		w = Wave.createWithName("Mix_All_0_american_easy");
		w.addSpawnBlob(5f,	2, UnitTypes.Soldier, 100, 75, 100,  75, 100);
		w.addSpawnBlob(4f,	1, UnitTypes.Special_Type01, 100, 75, 100,  100, 100);
		w.addSpawnBlob(4f,	2, UnitTypes.AT_Soldier,  100, 75, 100,  75, 100);
		w.addSpawnBlob(4f,	2, UnitTypes.Soldier, 100,  75, 100,  75, 100);
		w.addSpawnBlob(4f,	1, UnitTypes.Tank, 100,  100, 100, 75, 100);
		w.addSpawnBlob(5f,	1, UnitTypes.Special_Type01, 100, 75, 100,  100, 100);
		w.addSpawnBlob(4f,	3, UnitTypes.Soldier, 100,  75, 100,  75, 100);
		w.addSpawnBlob(4f,	2, UnitTypes.Tank, 100,  100, 100, 75, 100);
		w.addSpawnBlob(5f,	3, UnitTypes.AT_Soldier,  100, 75, 100,  75, 100);
		w.addSpawnBlob(4f,	3, UnitTypes.Soldier, 100,  75, 100,  75, 100);
		waveTable.put(w.name(), w);
		
		// Eleven blobs ending on a Special_Type01 blob. The ints total 27.
		w = Wave.createWithName("Mix_All_1_american_easy");
		w.addSpawnBlob(5f,	2, UnitTypes.Soldier, 100, 75, 100,  75, 100);
		w.addSpawnBlob(4f,	1, UnitTypes.Special_Type01, 100, 75, 100,  100, 100);
		w.addSpawnBlob(4f,	2, UnitTypes.AT_Soldier,  100, 75, 100,  75, 100);
		w.addSpawnBlob(4f,	3, UnitTypes.Soldier, 100,  75, 100,  75, 100);
		w.addSpawnBlob(4f,	1, UnitTypes.Tank, 100,  100, 100, 75, 100);
		w.addSpawnBlob(5f,	2, UnitTypes.Special_Type01, 100, 75, 100,  100, 100);
		w.addSpawnBlob(4f,	3, UnitTypes.Soldier, 100,  75, 100,  75, 100);
		w.addSpawnBlob(4f,	2, UnitTypes.Tank, 100,  100, 100, 75, 100);
		w.addSpawnBlob(5f,	3, UnitTypes.AT_Soldier,  100, 75, 100,  75, 100);
		w.addSpawnBlob(4f,	4, UnitTypes.Soldier, 100,  75, 100,  75, 100);
		w.addSpawnBlob(4f,	2, UnitTypes.Special_Type01, 100, 75, 100,  100, 100);	
		waveTable.put(w.name(), w);
		
		// Ten blobs totalling 26. The Special_Type01 blobs are 125/105.
		w = Wave.createWithName("Mix_All_0_american_medium");
		w.addSpawnBlob(5f,	1, UnitTypes.Special_Type01, 125, 100, 125,  105, 100);
		w.addSpawnBlob(4f,	3, UnitTypes.Soldier,  110, 100, 125, 100, 100);
		w.addSpawnBlob(4f,	3, UnitTypes.AT_Soldier,  110, 100, 125,  110, 100);
		w.addSpawnBlob(4f,	2, UnitTypes.Special_Type01, 125, 100, 125,  105, 100);
		w.addSpawnBlob(4f,	2, UnitTypes.Tank, 120,  125, 125,  120, 100);
		w.addSpawnBlob(5f,	3, UnitTypes.Soldier, 120, 100, 125, 120, 100);
		w.addSpawnBlob(4f,	2, UnitTypes.Tank, 125,  125, 125, 100, 100);
		w.addSpawnBlob(5f,	2, UnitTypes.Special_Type01, 125, 100, 125,  105, 100);
		w.addSpawnBlob(4f,	4, UnitTypes.AT_Soldier, 110,  100, 125,  110, 100);
		w.addSpawnBlob(4f,	4, UnitTypes.Soldier, 120, 100, 125, 120, 100);
		waveTable.put(w.name(), w);
		
		// Ten blobs totalling 30. Mix_All_M_american_medium repeats this wave exactly.
		w = Wave.createWithName("Mix_All_1_american_medium");
		w.addSpawnBlob(5f,	2, UnitTypes.Special_Type01, 125, 100, 125,  105, 100);
		w.addSpawnBlob(4f,	4, UnitTypes.Soldier,  110, 100, 125, 100, 100);
		w.addSpawnBlob(4f,	3, UnitTypes.AT_Soldier,  125, 100, 125,  100, 100);
		w.addSpawnBlob(4f,	2, UnitTypes.Special_Type01, 125, 100, 125,  105, 100);
		w.addSpawnBlob(4f,	2, UnitTypes.Tank, 125,  125, 125,  100, 100);
		w.addSpawnBlob(5f,	4, UnitTypes.Soldier, 110, 100, 125, 110, 100);
		w.addSpawnBlob(4f,	3, UnitTypes.Tank, 125,  125, 125, 100, 100);
		w.addSpawnBlob(5f,	2, UnitTypes.Special_Type01, 125, 100, 125,  105, 100);
		w.addSpawnBlob(4f,	4, UnitTypes.AT_Soldier, 110,  100, 125,  110, 100);
		w.addSpawnBlob(4f,	4, UnitTypes.Soldier, 110, 100, 125, 110, 100);
		waveTable.put(w.name(), w);
		
		// Identical in every float and integer to Mix_All_1_american_medium.
		w = Wave.createWithName("Mix_All_M_american_medium");
		w.addSpawnBlob(5f,	2, UnitTypes.Special_Type01, 125, 100, 125,  105, 100);
		w.addSpawnBlob(4f,	4, UnitTypes.Soldier,  110, 100, 125,100, 100);
		w.addSpawnBlob(4f,	3, UnitTypes.AT_Soldier,  125, 100, 125,  100, 100);
		w.addSpawnBlob(4f,	2, UnitTypes.Special_Type01, 125, 100, 125,  105, 100);
		w.addSpawnBlob(4f,	2, UnitTypes.Tank, 125, 125, 125,  100, 100);
		w.addSpawnBlob(5f,	4, UnitTypes.Soldier, 110, 100, 125, 110, 100);
		w.addSpawnBlob(4f,	3, UnitTypes.Tank, 125, 125, 125,  100, 100);
		w.addSpawnBlob(5f,	2, UnitTypes.Special_Type01, 125, 100, 125,  105, 100);
		w.addSpawnBlob(4f,	4, UnitTypes.AT_Soldier,  110, 100, 125,  110, 100);
		w.addSpawnBlob(4f,	4, UnitTypes.Soldier, 110,  100, 125, 110, 100);
		waveTable.put(w.name(), w);
		
		// Eight blobs totalling 28. The Tank first integers rise from 130 to 150.
		w = Wave.createWithName("Mix_All_0_american_hard");
		w.addSpawnBlob(5f,	2, UnitTypes.Tank, 130,  125, 150,  130, 100);
		w.addSpawnBlob(5f,	4, UnitTypes.AT_Soldier, 115, 100, 150, 115, 100);
		w.addSpawnBlob(3f,	2, UnitTypes.Special_Type01, 150, 100, 150,  120, 100);
		w.addSpawnBlob(3f,	4, UnitTypes.Soldier,  120, 100, 150, 120, 100);
		w.addSpawnBlob(3f,	2, UnitTypes.Special_Type01, 150, 100, 150,  120, 100);
		w.addSpawnBlob(3f,	4, UnitTypes.AT_Soldier,  120,100, 150, 120, 100);
		w.addSpawnBlob(4f,	4, UnitTypes.Tank, 150, 125, 150, 150, 100);
		w.addSpawnBlob(5f,	4, UnitTypes.Soldier, 125, 100, 150, 125, 100);
		waveTable.put(w.name(), w);
		
		// Eight blobs totalling 3+3+2+5+3+4+4+4 = 28.
		w = Wave.createWithName("Mix_All_1_american_hard");
		w.addSpawnBlob(5f,	3, UnitTypes.Tank,  150,125, 150, 125, 100);
		w.addSpawnBlob(5f,	3, UnitTypes.AT_Soldier,  125,100, 150,125, 100);
		w.addSpawnBlob(3f,	2, UnitTypes.Special_Type01, 150, 100, 150,  120, 100);
		w.addSpawnBlob(3f,	5, UnitTypes.Soldier,  125, 100, 150, 125, 100);
		w.addSpawnBlob(3f,	3, UnitTypes.Special_Type01,  150, 100, 150,  120, 100);
		w.addSpawnBlob(3f,	4, UnitTypes.AT_Soldier,  125,100, 150, 125, 100);
		w.addSpawnBlob(4f,	4, UnitTypes.Tank,  150, 125, 150,125, 100);
		w.addSpawnBlob(5f,	4, UnitTypes.Soldier,  125, 100, 150,125, 100);
		waveTable.put(w.name(), w);
		
		// Like Mix_All_1_american_hard, but the second Tank blob grows to 5 and the last Soldier
		// blob uses 3f and carries 5, giving 30.
		w = Wave.createWithName("Mix_All_H_american_hard");
		w.addSpawnBlob(5f,	3, UnitTypes.Tank,  150,125, 150, 125, 100);
		w.addSpawnBlob(5f,	3, UnitTypes.AT_Soldier,  125,100, 150, 125, 100);
		w.addSpawnBlob(3f,	2, UnitTypes.Special_Type01, 150, 100, 150,  120, 100);
		w.addSpawnBlob(3f,	5, UnitTypes.Soldier,  125, 100, 150,125, 100);
		w.addSpawnBlob(3f,	3, UnitTypes.Special_Type01, 150, 100, 150,  120, 100);
		w.addSpawnBlob(3f,	4, UnitTypes.AT_Soldier,  125,100, 150,125, 100);
		w.addSpawnBlob(4f,	5, UnitTypes.Tank,  150, 125, 150, 125, 100);
		w.addSpawnBlob(3f,	5, UnitTypes.Soldier,  125, 100, 150, 125, 100);
		waveTable.put(w.name(), w);
		
		// Every blob is Elite, with no Boss. The Special_Type01 blob pairs first 200 with fourth
		// 150, and the Tank blob has first 300.
		w = Wave.createWithName("Mix_All_Elite_H_american_hard");
		w.addSpawnBlob(5f,	5, UnitTypes.Soldier,	200, 100, 200,  200, 200,UnitTypeModifier.Elite);
		w.addSpawnBlob(5f,	2, UnitTypes.AT_Soldier,  200, 100, 200,  200, 200,UnitTypeModifier.Elite);
		w.addSpawnBlob(5f,	3, UnitTypes.Special_Type01,  200, 100, 200,  150, 200, UnitTypeModifier.Elite);
		w.addSpawnBlob(2f,	2, UnitTypes.Tank, 300,  125, 200, 200, 150, UnitTypeModifier.Elite);
		waveTable.put(w.name(), w);
		
		// Each spawn point is built the same way: create it with its key name, call setWave for
		// some of the wave indices 1 to 8, set properties, base chance and preparation time, then
		// put it. The local d is reused like w, so each put must come before d is reassigned.
		GameObjectSpawnpoint.SpawnPointData d = new GameObjectSpawnpoint.SpawnPointData("SP_I_1A");	
		
		// setWave takes a wave index and either one name or three. The three names carry no
		// difficulty ending. Adding _easy, _medium and _hard in that order gives Soldier_0_easy,
		// Soldier_M_medium and Mix_AT_Soldier_H_hard, all keys put above.
		d.setWave(1, "Soldier_0", "Soldier_M", "Mix_AT_Soldier_H");
		// A slot can hold an empty string, and elsewhere the literal NOWAVE. Both are passed
		// through as given. NOWAVE is not a key put in waveTable.
		d.setWave(2, "Mix_AT_Soldier_2", "", "Mix_Soldier_Tank_H");
		// A one-name call. The static block leaves it to SpawnPointData to decide how a single
		// name covers the three columns.
		d.setWave(4, "Soldier_Masses");
		d.setWave(6, "Mix_AT_Soldier_1", "Mix_AT_Soldier_M", "Mix_Soldier_Special_Super_H_0");
	
		// setProperty pairs a DifficultyProperties key with three integers, one per column. Every
		// ScoreModifier call in the SP_I_ entries is 100, 125, 150; the SP_II_ entries use 100,
		// 130, 175; the SP_III_ entries use 100, 140, 200 or 100, 150, 200.
		d.setProperty(DifficultyProperties.HitpointModifier,  50, 	50, 50);
		d.setProperty(DifficultyProperties.DamageModifier, 	100, 	100, 100);
		d.setProperty(DifficultyProperties.SpeedModifier, 		100, 	100, 100);
		d.setProperty(DifficultyProperties.ScoreModifier, 	100, 	125, 150);
		
		// The three values of every setBaseChance call in the static block add up to 100. Here
		// that is 98 + 1 + 1. A new entry that broke this sum would be the only one that does.
		d.setBaseChance(98f, 1f, 1f);
		// Preparation times are floats, and each column is no larger than the one before it: 30,
		// 25, 20 here, with 45, 30, 20 and 40, 30, 20 elsewhere.
		d.setPreparationtime(30f, 25f, 20f);
		// Gives wave 1 its own PreparationTime of 45, 30, 20 as integers, beside the 30, 25, 20
		// set for the spawn point as a whole. Every setWaveProperty call here targets the lowest
		// wave index its spawn point sets.
		d.setWaveProperty(1, WaveProperties.PreparationTime, 45, 30, 20);
		
		// The map stores d itself, so later changes to d would still show through the map;
		// reassigning d is what ends this entry's setup.
		spawnPointData.put(d.name(), d);
		
		// Starts at wave 3 and leaves the first column empty for waves 4 and 5. The properties
		// copy SP_I_1A's, without a wave-specific preparation time.
		d = new GameObjectSpawnpoint.SpawnPointData("SP_I_1B");
		
		d.setWave(3, "Soldier_1", "Tank_M", "Mix_AT_Tank_H");
		d.setWave(4, "", "Soldier_0", "Tank_1");
		d.setWave(5, "", "AT_1", "Mix_AT_Soldier_1");
		d.setWave(6, "Soldier_0", "", "AT_2");
		
		d.setProperty(DifficultyProperties.HitpointModifier,  50, 	50, 50);
		d.setProperty(DifficultyProperties.DamageModifier, 	100, 	100, 100);
		d.setProperty(DifficultyProperties.SpeedModifier, 		100, 	100, 100);
		d.setProperty(DifficultyProperties.ScoreModifier, 	100, 	125, 150);
		
		d.setBaseChance(98f, 1f, 1f);
		d.setPreparationtime(30f, 25f, 20f);
		
		spawnPointData.put(d.name(), d);
		
		// Only waves 5 and 6 are set. The base chance moves the 98 to the middle column: 1 + 98 +
		// 1 = 100.
		d = new GameObjectSpawnpoint.SpawnPointData("SP_I_1C");
		
		d.setWave(5, "AT_1", "Mix_AT_Tank_1", "Mix_Special_Tank_H");
		d.setWave(6, "Soldier_0", "", "Tank_0");
		
		d.setProperty(DifficultyProperties.HitpointModifier,  50, 	50, 50);
		d.setProperty(DifficultyProperties.DamageModifier, 	100, 	100, 100);
		d.setProperty(DifficultyProperties.SpeedModifier, 		100, 	100, 100);
		d.setProperty(DifficultyProperties.ScoreModifier, 	100, 	125, 150);
		
		d.setBaseChance(1f, 98f, 1f);
		d.setPreparationtime(30f, 25f, 20f);
		
		spawnPointData.put(d.name(), d);
		
		// The hitpoint third column rises to 60 and all damage columns to 110. Wave 1 again gets
		// 45, 30, 20 preparation time.
		d = new GameObjectSpawnpoint.SpawnPointData("SP_I_2A");
		
		d.setWave(1, "Soldier_0", "Soldier_M", "Mix_Soldier_Tank_H");
		d.setWave(2, "Mix_AT_Soldier_1", "Tank_2", "Tank_H");
		d.setWave(3, "Soldier_0", "AT_M", "Mix_Soldier_Special_H");
		d.setWave(4, "", "Soldier_1", "Mix_Soldier_Tank_1");
		d.setWave(7, "Soldier_2", "Soldier_1", "Mix_AT_Soldier_H");
			
		d.setProperty(DifficultyProperties.HitpointModifier,  50, 	50, 60);
		d.setProperty(DifficultyProperties.DamageModifier, 	110, 	110, 110);
		d.setProperty(DifficultyProperties.SpeedModifier,		100, 	100, 100);
		d.setProperty(DifficultyProperties.ScoreModifier, 	100, 	125, 150);
		
		d.setBaseChance(98f, 1f, 1f);
		d.setPreparationtime(30f, 25f, 20f);
		
		d.setWaveProperty(1, WaveProperties.PreparationTime, 45, 30, 20);
		
		spawnPointData.put(d.name(), d);
		
		// The base chance puts 98 in the last column. Waves 3, 4 and 7 are set, with wave 7
		// repeating SP_I_2A's names.
		d = new GameObjectSpawnpoint.SpawnPointData("SP_I_2B");
		
		d.setWave(3, "Tank_1", "Tank_1", "Tank_H");
		d.setWave(4, "AT_2", "Mix_Soldier_Special_M", "Mix_Soldier_Special_H");
		d.setWave(7, "Soldier_2", "Soldier_1", "Mix_AT_Soldier_H");
			
		d.setProperty(DifficultyProperties.HitpointModifier,  50, 	50, 60);
		d.setProperty(DifficultyProperties.DamageModifier, 	110, 	110, 110);
		d.setProperty(DifficultyProperties.SpeedModifier,		100, 	100, 100);
		d.setProperty(DifficultyProperties.ScoreModifier, 	100, 	125, 150);
		
		d.setBaseChance(1f, 1f, 98f);
		d.setPreparationtime(30f, 25f, 20f);
		
		spawnPointData.put(d.name(), d);
		
		// The speed columns drop to 75, 75, 75, below the 100 used by the other SP_I_2 entries
		// except SP_I_2D.
		d = new GameObjectSpawnpoint.SpawnPointData("SP_I_2C");
		
		d.setWave(5, "Tank_2", "Mix_Soldier_Tank_M", "Mix_All_1");
		d.setWave(6, "Soldier_Slow", "Soldier_1", "Mix_AT_Tank_H");
		d.setWave(8, "Mix_AT_Soldier_2", "Tank_1", "Tank_H");
			
		d.setProperty(DifficultyProperties.HitpointModifier,  50, 	50, 60);
		d.setProperty(DifficultyProperties.DamageModifier, 	110, 	110, 110);
		d.setProperty(DifficultyProperties.SpeedModifier,		75, 	75, 75);
		d.setProperty(DifficultyProperties.ScoreModifier, 	100, 	125, 150);
		
		d.setBaseChance(98f, 1f, 1f);
		d.setPreparationtime(30f, 25f, 20f);
		
		spawnPointData.put(d.name(), d);
		
		// Shares SP_I_2C's properties, including speed 75. Its wave 8 names the Soldier_Special
		// super variants, whose keys end in _M_american_medium and _H_american_hard, so the bare
		// names Mix_Soldier_Special_Super_M and Mix_Soldier_Special_Super_H plus a difficulty
		// ending do not match them.
		d = new GameObjectSpawnpoint.SpawnPointData("SP_I_2D");
		
		d.setWave(5, "Tank_Slow", "Tank_1", "Tank_H");
		d.setWave(6, "Soldier_Slow", "AT_1", "Mix_Soldier_Tank_H");
		d.setWave(8, "Tank_3", "Mix_Soldier_Special_Super_M", "Mix_Soldier_Special_Super_H");
			
		d.setProperty(DifficultyProperties.HitpointModifier,  50, 	50, 60);
		d.setProperty(DifficultyProperties.DamageModifier, 	110, 	110, 110);
		d.setProperty(DifficultyProperties.SpeedModifier,		75, 	75, 75);
		d.setProperty(DifficultyProperties.ScoreModifier, 	100, 	125, 150);
		
		d.setBaseChance(98f, 1f, 1f);
		d.setPreparationtime(30f, 25f, 20f);
		
		spawnPointData.put(d.name(), d);
		
		// The hitpoint columns read 60, 65, 60 and damage 120. Wave 8 pairs Tank_3 with the
		// Soldier super and elite names.
		d = new GameObjectSpawnpoint.SpawnPointData("SP_I_3A");
		
		d.setWave(1, "Soldier_0", "Soldier_M", "Mix_Soldier_Tank_H");
		d.setWave(2, "AT_1", "Mix_AT_Tank_1", "Mix_All_1");
		d.setWave(3, "Tank_Slow", "Tank_1", "Tank_H");
		d.setWave(8, "Tank_3", "Soldier_Super_M", "Soldier_Elite_H");
		
		d.setProperty(DifficultyProperties.HitpointModifier,  60, 	65, 60);
		d.setProperty(DifficultyProperties.DamageModifier, 	120, 	120, 120);
		d.setProperty(DifficultyProperties.SpeedModifier, 		100, 	100, 100);
		d.setProperty(DifficultyProperties.ScoreModifier, 	100, 	125, 150);
		
		d.setBaseChance(98f, 1f, 1f);
		d.setPreparationtime(30f, 25f, 20f);
		d.setWaveProperty(1, WaveProperties.PreparationTime, 45, 30, 20);
		
		spawnPointData.put(d.name(), d);
		
		// Is put before SP_I_3B. A HashMap lookup ignores insertion order, so listing order has no
		// effect. The preparation time here is 45, 30, 20.
		d = new GameObjectSpawnpoint.SpawnPointData("SP_I_3C");
		
		d.setWave(3, "Soldier_0", "Soldier_1", "Mix_Soldier_Special_H");
		d.setWave(4, "Mix_AT_Soldier_1", "", "");
		d.setWave(5, "Soldier_1");
		d.setWave(8, "", "", "Soldier_Slow");
		
		d.setProperty(DifficultyProperties.HitpointModifier,  60, 	65, 60);
		d.setProperty(DifficultyProperties.DamageModifier, 	120, 	120, 120);
		d.setProperty(DifficultyProperties.SpeedModifier, 		100, 	100, 100);
		d.setProperty(DifficultyProperties.ScoreModifier, 	100, 	125, 150);
		
		d.setBaseChance(1f, 1f, 98f);
		d.setPreparationtime(45f, 30f, 20f);
		
		spawnPointData.put(d.name(), d);
		
		// The hitpoint columns rise to 60, 65, 70. Wave 7 is a one-name slot and wave 8 fills only
		// the last column.
		d = new GameObjectSpawnpoint.SpawnPointData("SP_I_3B");
		
		d.setWave(5, "Tank_Slow", "Tank_1", "Mix_Soldier_Tank_H");
		d.setWave(6, "Tank_2", "Tank_M", "Tank_H");
		d.setWave(7, "Soldier_1");
		d.setWave(8, "", "", "Soldier_Slow");
		
		d.setProperty(DifficultyProperties.HitpointModifier,  60, 	65, 70);
		d.setProperty(DifficultyProperties.DamageModifier, 	120, 	120, 120);
		d.setProperty(DifficultyProperties.SpeedModifier, 		100, 	100, 100);
		d.setProperty(DifficultyProperties.ScoreModifier, 	100, 	125, 150);
		
		d.setBaseChance(98f, 1f, 1f);
		d.setPreparationtime(45f, 30f, 20f);
		
		spawnPointData.put(d.name(), d);
		
		// Sets only waves 7 and 8, with 98 in the first base-chance column.
		d = new GameObjectSpawnpoint.SpawnPointData("SP_I_3D");
		
		d.setWave(7, "Mix_Soldier_Tank_1");
		d.setWave(8, "Mix_AT_Soldier_2", "Mix_AT_Soldier_1", "Soldier_Slow");
		
		d.setProperty(DifficultyProperties.HitpointModifier,  60, 	65, 60);
		d.setProperty(DifficultyProperties.DamageModifier, 	120, 	120, 120);
		d.setProperty(DifficultyProperties.SpeedModifier, 		100, 	100, 100);
		d.setProperty(DifficultyProperties.ScoreModifier, 	100, 	125, 150);
		
		d.setBaseChance(98f, 1f, 1f);
		d.setPreparationtime(45f, 30f, 20f);
			
		spawnPointData.put(d.name(), d);
		
		// The speed middle column is 105, above the other two at 100. Wave 1's preparation time is
		// raised to 60, 45, 30.
		d = new GameObjectSpawnpoint.SpawnPointData("SP_I_4A");
		
		d.setWave(1, "Soldier_1");
		d.setWave(2, "Tank_2", "Tank_1", "");
		d.setWave(3, "Mix_Soldier_Tank_2", "Mix_Soldier_Tank_1", "");
		d.setWave(4, "Soldier_0");
		d.setWave(7, "Mix_AT_Soldier_2", "Soldier_0", "Soldier_1");
		d.setWave(8, "Tank_3", "Soldier_Elite_M", "Mix_Soldier_Special_Super_H_0");
	
		d.setProperty(DifficultyProperties.HitpointModifier,  60, 	65, 70);
		d.setProperty(DifficultyProperties.DamageModifier, 	120, 	120, 120);
		d.setProperty(DifficultyProperties.SpeedModifier, 		100, 	105, 100);
		d.setProperty(DifficultyProperties.ScoreModifier, 	100, 	125, 150);
		
		d.setBaseChance(98f, 1f, 1f);
		d.setPreparationtime(45f, 30f, 20f);
		d.setWaveProperty(1, WaveProperties.PreparationTime, 60, 45, 30);
		
		spawnPointData.put(d.name(), d);
		
		// Every first and second column slot is empty except waves 6 to 8 in the middle. The
		// hitpoint columns are 30, 35, 35 and speed 60, both below the neighbouring entries.
		d = new GameObjectSpawnpoint.SpawnPointData("SP_I_4B");
		
		d.setWave(3, "", "", "Soldier_H");
		d.setWave(4, "", "", "AT_0");
		d.setWave(5, "", "", "Tank_1");
		d.setWave(6, "", "Soldier_0", "Soldier_H");
		d.setWave(7, "", "AT_1", "AT_Rookie");
		d.setWave(8, "", "Tank_1", "Soldier_Rookie");
		
		d.setProperty(DifficultyProperties.HitpointModifier,  30, 	35, 35);
		d.setProperty(DifficultyProperties.DamageModifier,	120, 	120, 120);
		d.setProperty(DifficultyProperties.SpeedModifier, 		60, 	60, 60);
		d.setProperty(DifficultyProperties.ScoreModifier, 	100, 	125, 150);
		
		d.setBaseChance(98f, 1f, 1f);
		d.setPreparationtime(45f, 30f, 20f);
		
		spawnPointData.put(d.name(), d);
		
		// The preparation override lands on wave 4, the first index this spawn point sets, with
		// 60, 45, 30. The hitpoint third column drops to 50.
		d = new GameObjectSpawnpoint.SpawnPointData("SP_I_4C");
		
		d.setWave(4, "Soldier_0");
		d.setWave(5, "Tank_2", "Tank_1", "");
		d.setWave(6, "Mix_AT_Soldier_1", "Soldier_0", "AT_0");
		d.setWave(7, "Mix_Soldier_Tank_1", "Soldier_0", "Tank_1");
		d.setWave(8, "AT_2", "AT_Elite_M", "Tank_Rookie");
		
		d.setProperty(DifficultyProperties.HitpointModifier,  60, 	65, 50);
		d.setProperty(DifficultyProperties.DamageModifier,	120, 	120, 120);
		d.setProperty(DifficultyProperties.SpeedModifier, 		100, 	100, 100);
		d.setProperty(DifficultyProperties.ScoreModifier, 	100, 	125, 150);
		
		d.setBaseChance(1f, 1f, 98f);
		d.setPreparationtime(45f, 30f, 20f);
		d.setWaveProperty(4, WaveProperties.PreparationTime, 60, 45, 30);
		
		spawnPointData.put(d.name(), d);
		
		// Fills only the last column of waves 6 to 8. The properties are 30 hitpoint and 60 speed
		// in every column.
		d = new GameObjectSpawnpoint.SpawnPointData("SP_I_4D");
		
		d.setWave(6, "", "", "Soldier_H");
		d.setWave(7, "", "", "Soldier_1");
		d.setWave(8, "", "", "AT_Rookie");
		
		d.setProperty(DifficultyProperties.HitpointModifier,  30, 	30, 30);
		d.setProperty(DifficultyProperties.DamageModifier,	120, 	120, 120);
		d.setProperty(DifficultyProperties.SpeedModifier, 		60, 	60, 60);
		d.setProperty(DifficultyProperties.ScoreModifier, 	100, 	125, 150);
		
		d.setBaseChance(1f, 1f, 98f);
		d.setPreparationtime(45f, 30f, 20f);
		
		spawnPointData.put(d.name(), d);
		
		// The SP_II_ entries start using different damage columns, 120, 125, 130, and score 100,
		// 130, 175. The speed columns fall 65, 60, 50.
		d = new GameObjectSpawnpoint.SpawnPointData("SP_II_1A");
		
		d.setWave(1, "Soldier_1", "Soldier_Masses", "Mix_Soldier_Special_H");
		d.setWave(2, "Mix_AT_Soldier_1", "Tank_1", "Mix_Soldier_Tank_0");
		d.setWave(3, "Soldier_1", "Soldier_0", "AT_0");
		d.setWave(6, "Soldier_Masses", "Mix_AT_Soldier_1", "Soldier_Masses");
		d.setWave(7, "Mix_Soldier_Tank_1");
		d.setWave(8, "Tank_2", "Tank_1", "Soldier_Masses");
		
		d.setProperty(DifficultyProperties.HitpointModifier,  60, 	65, 60);
		d.setProperty(DifficultyProperties.DamageModifier,	120, 	125, 130);
		d.setProperty(DifficultyProperties.SpeedModifier, 		65, 	60, 50);
		d.setProperty(DifficultyProperties.ScoreModifier, 	100, 	130, 175);
		
		d.setBaseChance(98f, 1f, 1f);
		d.setPreparationtime(30f, 25f, 20f);
		
		spawnPointData.put(d.name(), d);
		
		// The base chance is 10, 80, 10. Six waves are set, from 3 to 8.
		d = new GameObjectSpawnpoint.SpawnPointData("SP_II_1B");
		
		d.setWave(3, "Tank_2", "Tank_0", "Mix_AT_Tank_0");
		d.setWave(4, "Mix_AT_Tank_1", "Mix_AT_Tank_0", "Mix_AT_Special_1");
		d.setWave(5, "AT_Masses", "AT_Masses", "Mix_All_0");
		d.setWave(6, "Tank_3", "Tank_2", "Tank_Masses");
		d.setWave(7, "Soldier_3");
		d.setWave(8, "Mix_AT_Soldier_2", "AT_Elite_M", "Soldier_Super_H");
		
		d.setProperty(DifficultyProperties.HitpointModifier,  75, 	75, 65);
		d.setProperty(DifficultyProperties.DamageModifier,	120, 	125, 130);
		d.setProperty(DifficultyProperties.SpeedModifier, 		75, 	65, 60);
		d.setProperty(DifficultyProperties.ScoreModifier, 	100, 	130, 175);
		
		d.setBaseChance(10f, 80f, 10f);
		d.setPreparationtime(30f, 25f, 20f);
		
		spawnPointData.put(d.name(), d);
		
		// Only the last column of waves 7 and 8 holds names.
		d = new GameObjectSpawnpoint.SpawnPointData("SP_II_1C");
		
		d.setWave(7, "", "", "AT_1");
		d.setWave(8, "", "", "AT_0");
		
		d.setProperty(DifficultyProperties.HitpointModifier,  60, 	60, 60);
		d.setProperty(DifficultyProperties.DamageModifier,	120, 	125, 130);
		d.setProperty(DifficultyProperties.SpeedModifier, 		65, 	55, 50);
		d.setProperty(DifficultyProperties.ScoreModifier, 	100, 	130, 175);
		
		d.setBaseChance(1f, 1f, 98f);
		d.setPreparationtime(30f, 25f, 20f);
		
		spawnPointData.put(d.name(), d);
		
		// The base chance 34, 33, 33 is the closest to an even split here and still sums to 100.
		d = new GameObjectSpawnpoint.SpawnPointData("SP_II_1D");
		
		d.setWave(2, "", "Soldier_0", "AT_0");
		d.setWave(3, "", "AT_0", "Soldier_0");
		d.setWave(6, "", "", "Tank_0");
		d.setWave(8, "", "Soldier_0", "AT_0");
		
		d.setProperty(DifficultyProperties.HitpointModifier,  60, 	60, 60);
		d.setProperty(DifficultyProperties.DamageModifier,	120, 	125, 130);
		d.setProperty(DifficultyProperties.SpeedModifier, 		65, 	55, 50);
		d.setProperty(DifficultyProperties.ScoreModifier, 	100, 	130, 175);
				
		d.setBaseChance(34f, 33f, 33f);
		d.setPreparationtime(30f, 25f, 20f);
		
		spawnPointData.put(d.name(), d);
		
		// The first entry to pass NOWAVE, in wave 7's last column. The base chance is 60, 20, 20.
		d = new GameObjectSpawnpoint.SpawnPointData("SP_II_1E");
		
		d.setWave(4, "", "Soldier_0", "Soldier_0");
		d.setWave(5, "", "Tank_1", "Mix_Soldier_Tank_0");
		d.setWave(7, "", "Soldier_0", "NOWAVE");
		d.setWave(8, "", "", "Tank_0");
		
		d.setProperty(DifficultyProperties.HitpointModifier,  60, 	60, 60);
		d.setProperty(DifficultyProperties.DamageModifier,	120, 	125, 130);
		d.setProperty(DifficultyProperties.SpeedModifier, 		75, 	65, 60);
		d.setProperty(DifficultyProperties.ScoreModifier, 	100, 	130, 175);
		
		d.setBaseChance(60f, 20f, 20f);
		d.setPreparationtime(30f, 25f, 20f);
		
		spawnPointData.put(d.name(), d);
		
		// The speed columns are 110, 95, 90, with the first column above 100. Wave 3 has NOWAVE in
		// both later columns.
		d = new GameObjectSpawnpoint.SpawnPointData("SP_II_2A");
		
		d.setWave(1, "Tank_3", "Tank_M", "Tank_1");
		d.setWave(2, "Mix_Soldier_Tank_2", "Mix_Soldier_Tank_1", "Mix_AT_Tank_1");
		d.setWave(3, "Tank_2", "NOWAVE", "NOWAVE");
		d.setWave(4, "Mix_Soldier_Tank_1", "Soldier_1", "Mix_Soldier_Tank_1");
		d.setWave(6, "Soldier_2", "Mix_AT_Tank_1", "Mix_AT_Tank_Rookie");
		d.setWave(7, "Mix_Soldier_Tank_3", "Tank_1", "Tank_1");
		d.setWave(8, "Soldier_1", "Tank_Super_M", "Tank_Super_H");
		
		d.setProperty(DifficultyProperties.HitpointModifier,  65, 	60, 60);
		d.setProperty(DifficultyProperties.DamageModifier,	125, 	125, 125);
		d.setProperty(DifficultyProperties.SpeedModifier, 		110, 	95, 90);
		d.setProperty(DifficultyProperties.ScoreModifier, 	100, 	130, 175);
		
		d.setBaseChance(98f, 1f, 1f);
		d.setPreparationtime(30f, 25f, 20f);
		
		spawnPointData.put(d.name(), d);
		
		// The only spawn point with neither setBaseChance nor setPreparationtime, so those values
		// stay whatever SpawnPointData holds on construction.
		d = new GameObjectSpawnpoint.SpawnPointData("SP_II_2B");
		
		d.setWave(2, "", "Tank_1", "NOWAVE");
		d.setWave(3, "", "Mix_AT_Tank_0", "Mix_All_1");
		d.setWave(5, "", "Tank_Masses", "Mix_Soldier_Tank_H");
		d.setWave(6, "", "Mix_Soldier_Tank_1", "Tank_Masses");
		d.setWave(7, "", "Tank_2", "Mix_All_1");
		d.setWave(8, "", "Tank_1", "Soldier_1");
		
		d.setProperty(DifficultyProperties.HitpointModifier,  70, 	65, 60);
		d.setProperty(DifficultyProperties.DamageModifier,	125, 	125, 125);
		d.setProperty(DifficultyProperties.SpeedModifier, 		110, 	105, 100);
		d.setProperty(DifficultyProperties.ScoreModifier, 	100, 	130, 175);
		
		spawnPointData.put(d.name(), d);
		
		// Sets all eight wave indices, 1 to 8. Wave 8 uses Tank_Super, Tank_Super_M and
		// Tank_Super_H.
		d = new GameObjectSpawnpoint.SpawnPointData("SP_II_2C");
		
		d.setWave(1, "", "", "Tank_0");
		d.setWave(2, "", "", "Mix_Soldier_Tank_H");
		d.setWave(3, "Tank_1", "Mix_Soldier_Tank_0", "NOWAVE");
		d.setWave(4, "Mix_Soldier_Tank_2", "Tank_M", "Mix_AT_Tank_1");
		d.setWave(5, "Tank_Masses", "NOWAVE", "Mix_Soldier_Tank_H");
		d.setWave(6, "Mix_Soldier_Tank_3", "NOWAVE", "Mix_Soldier_Tank_Rookie");
		d.setWave(7, "Soldier_2", "Tank_1", "Tank_1");
		d.setWave(8, "Tank_Super", "Tank_Super_M", "Tank_Super_H");
		
		d.setProperty(DifficultyProperties.HitpointModifier,  65, 	60, 60);
		d.setProperty(DifficultyProperties.DamageModifier,	125, 	125, 125);
		d.setProperty(DifficultyProperties.SpeedModifier, 		110, 	95, 90);
		d.setProperty(DifficultyProperties.ScoreModifier, 	100, 	130, 175);
		
		d.setBaseChance(1f, 1f, 98f);
		d.setPreparationtime(30f, 25f, 20f);
		
		spawnPointData.put(d.name(), d);
		
		// The base chance is 20, 40, 40. The hitpoint first column is 75 and the rest 65.
		d = new GameObjectSpawnpoint.SpawnPointData("SP_II_3A");
		
		d.setWave(1, "Soldier_2", "Mix_Soldier_Special_1", "Mix_AT_Soldier_H");
		d.setWave(2, "AT_2", "Mix_AT_Soldier_1", "Mix_Soldier_Special_H");
		d.setWave(3, "Tank_3", "Soldier_1", "AT_1");
		d.setWave(5, "Mix_Special_Tank_2", "Mix_Soldier_Special_1", "Mix_All_1");
		d.setWave(6, "", "Soldier_M", "AT_H");
		d.setWave(7, "Mix_AT_Soldier_2", "Mix_AT_Soldier_1", "Mix_Soldier_Tank_0");
		d.setWave(8, "Mix_Soldier_Special_2", "Soldier_Elite_M", "Soldier_Super_H");
			
		d.setProperty(DifficultyProperties.HitpointModifier,  75, 	65, 65);
		d.setProperty(DifficultyProperties.DamageModifier, 		120, 	120, 120);
		d.setProperty(DifficultyProperties.SpeedModifier, 		80, 	80, 75);
		d.setProperty(DifficultyProperties.ScoreModifier, 		100, 	130, 175);
		
		d.setBaseChance(20f, 40f, 40f);
		d.setPreparationtime(30f, 25f, 20f);
		
		spawnPointData.put(d.name(), d);
		
		// The damage columns fall back to 100. The base chance is 70, 29, 1.
		d = new GameObjectSpawnpoint.SpawnPointData("SP_II_3B");
		
		d.setWave(2, "", "", "Soldier_0");
		d.setWave(3, "", "AT_0", "Soldier_1");
		d.setWave(4, "Mix_Soldier_Special_1", "Mix_Soldier_Tank_M", "Mix_All_1");
		d.setWave(6, "Mix_AT_Soldier_1", "AT_1", "Tank_1");
		d.setWave(7, "Mix_Special_Tank_1", "Mix_Soldier_Tank_0", "Mix_All_0");
		d.setWave(8, "AT_Elite", "AT_Elite_M", "AT_Elite_H");
		
		d.setProperty(DifficultyProperties.HitpointModifier,  75, 	70, 65);
		d.setProperty(DifficultyProperties.DamageModifier, 		100, 	100, 100);
		d.setProperty(DifficultyProperties.SpeedModifier, 		100, 	95, 90);
		d.setProperty(DifficultyProperties.ScoreModifier, 		100, 	130, 175);
		
		d.setBaseChance(70f, 29f, 1f);
		d.setPreparationtime(30f, 25f, 20f);
		
		spawnPointData.put(d.name(), d);
		
		// Sets all eight wave indices. Wave 1's preparation override is 45, 30, 25, whose last
		// column differs from the 20 used by the other overrides.
		d = new GameObjectSpawnpoint.SpawnPointData("SP_II_4A");
		
		d.setWave(1, "Mix_AT_Tank_1", "Mix_Soldier_Tank_1", "Mix_Special_Tank_0");
		d.setWave(2, "Soldier_1", "NOWAVE", "Mix_Soldier_Special_0");
		d.setWave(3, "AT_2", "Tank_1", "Mix_AT_Tank_0");
		d.setWave(4, "Soldier_1", "NOWAVE", "Soldier_1");
		d.setWave(5, "", "", "AT_H");
		d.setWave(6, "Mix_Soldier_Special_1", "Mix_AT_Special_1", "Tank_H");
		d.setWave(7, "Mix_AT_Soldier_0", "Mix_AT_Tank_1", "Mix_Special_Tank_0");
		d.setWave(8, "Soldier_1", "Soldier_Masses", "Tank_Masses");
		
		d.setProperty(DifficultyProperties.HitpointModifier,  60, 	60, 60);
		d.setProperty(DifficultyProperties.DamageModifier, 		125, 	125, 125);
		d.setProperty(DifficultyProperties.SpeedModifier, 		90, 	90, 75);
		d.setProperty(DifficultyProperties.ScoreModifier, 		100, 	130, 175);
		
		d.setBaseChance(98f, 1f, 1f);
		d.setPreparationtime(30f, 25f, 20f);
		d.setWaveProperty(1, WaveProperties.PreparationTime, 45, 30, 25);
		
		spawnPointData.put(d.name(), d);
		
		// The speed columns are 60, 55, 50. The base chance is 50, 1, 49.
		d = new GameObjectSpawnpoint.SpawnPointData("SP_II_4B");
		
		d.setWave(2, "AT_1", "Soldier_1", "AT_0");
		d.setWave(3, "Mix_Soldier_Special_1", "Mix_Soldier_Special_1", "Soldier_0");
		d.setWave(4, "AT_0", "Mix_AT_Soldier_1", "Mix_Soldier_Tank_0");
		d.setWave(5, "Soldier_1", "Tank_1", "NOWAVE");
		d.setWave(6, "AT_0", "AT_0", "Mix_AT_Tank_1");
		d.setWave(7, "Tank_Slow", "Tank_0", "Mix_Soldier_Special_0");
		d.setWave(8, "Mix_Special_Tank_1", "AT_Masses", "Soldier_Super_H");
		
		d.setProperty(DifficultyProperties.HitpointModifier,  60, 	60, 60);
		d.setProperty(DifficultyProperties.DamageModifier, 		125, 	125, 125);
		d.setProperty(DifficultyProperties.SpeedModifier, 		60, 	55, 50);
		d.setProperty(DifficultyProperties.ScoreModifier, 		100, 	130, 175);
		
		d.setBaseChance(50f, 1f, 49f);
		d.setPreparationtime(30f, 25f, 20f);
		
		spawnPointData.put(d.name(), d);
		
		// The hitpoint and speed columns are both 50 in every column. The later waves mix NOWAVE
		// and empty slots.
		d = new GameObjectSpawnpoint.SpawnPointData("SP_II_4C");
		
		d.setWave(4, "Soldier_0", "NOWAVE", "NOWAVE");
		d.setWave(5, "Tank_1", "AT_1", "Tank_H");
		d.setWave(6, "Soldier_0", "Soldier_0", "AT_1");
		d.setWave(7, "", "AT_0", "NOWAVE");
		d.setWave(8, "AT_0", "Soldier_0", "NOWAVE");
		
		d.setProperty(DifficultyProperties.HitpointModifier,  50, 	50, 50);
		d.setProperty(DifficultyProperties.DamageModifier, 		125, 	125, 125);
		d.setProperty(DifficultyProperties.SpeedModifier, 		50, 	50, 50);
		d.setProperty(DifficultyProperties.ScoreModifier, 		100, 	130, 175);
		
		d.setBaseChance(50f, 1f, 49f);
		d.setPreparationtime(30f, 25f, 20f);
		
		spawnPointData.put(d.name(), d);
		
		// The base chance is 1, 19, 80. Wave 8's last column names AT_Super_H.
		d = new GameObjectSpawnpoint.SpawnPointData("SP_II_4D");
		
		d.setWave(1, "", "AT_0", "Soldier_0");
		d.setWave(2, "", "Soldier_0", "AT_0");
		d.setWave(3, "", "", "Tank_0");
		d.setWave(5, "Soldier_0", "Soldier_1", "NOWAVE");
		d.setWave(6, "", "Tank_1", "NOWAVE");
		d.setWave(7, "Soldier_0", "Soldier_0", "AT_Rookie");
		d.setWave(8, "Tank_0", "AT_0", "AT_Super_H");
		
		d.setProperty(DifficultyProperties.HitpointModifier,  50, 	50, 50);
		d.setProperty(DifficultyProperties.DamageModifier, 		125, 	125, 125);
		d.setProperty(DifficultyProperties.SpeedModifier, 		50, 	50, 50);
		d.setProperty(DifficultyProperties.ScoreModifier, 		100, 	130, 175);
		
		d.setBaseChance(1f, 19f, 80f);
		d.setPreparationtime(30f, 25f, 20f);
		
		spawnPointData.put(d.name(), d);
		
		// The base chance is 1, 98, 1. Wave 8 ends with NOWAVE in the last column.
		d = new GameObjectSpawnpoint.SpawnPointData("SP_II_4E");
		
		d.setWave(3, "", "Soldier_0", "Soldier_0");
		d.setWave(4, "", "Tank_0", "AT_0");
		d.setWave(5, "", "Soldier_1", "Soldier_H");
		d.setWave(7, "Soldier_0", "AT_0", "Tank_Rookie");
		d.setWave(8, "Soldier_0", "Tank_Masses", "NOWAVE");
		
		d.setProperty(DifficultyProperties.HitpointModifier,  50, 	50, 50);
		d.setProperty(DifficultyProperties.DamageModifier, 		125, 	125, 125);
		d.setProperty(DifficultyProperties.SpeedModifier, 		50, 	50, 50);
		d.setProperty(DifficultyProperties.ScoreModifier, 		100, 	130, 175);
		
		d.setBaseChance(1f, 98f, 1f);
		d.setPreparationtime(30f, 25f, 20f);
		
		spawnPointData.put(d.name(), d);
		
		// The SP_III_ entries use score 100, 140, 200 up to the 3 group and damage 130. The
		// hitpoint columns here are 80, 75, 75.
		d = new GameObjectSpawnpoint.SpawnPointData("SP_III_1A");
		
		d.setWave(1, "Soldier_1", "Soldier_2", "Mix_AT_Soldier_H");
		d.setWave(2, "Tank_2", "Mix_AT_Tank_M", "Mix_AT_Tank_0");
		d.setWave(4, "", "Soldier_0", "NOWAVE");
		d.setWave(5, "Mix_Soldier_Tank_2", "Mix_AT_Soldier_1", "");
		d.setWave(6, "Mix_AT_Tank_1", "", "Mix_AT_Tank_0");
		d.setWave(7, "Soldier_2");
		d.setWave(8, "Soldier_Elite", "", "Soldier_Elite_H");
				
		d.setProperty(DifficultyProperties.HitpointModifier,  80, 	75, 75);
		d.setProperty(DifficultyProperties.DamageModifier, 		130, 	130, 130);
		d.setProperty(DifficultyProperties.SpeedModifier, 		100, 	90, 85);
		d.setProperty(DifficultyProperties.ScoreModifier, 		100, 	140, 200);
		
		d.setBaseChance(80f, 19f, 1f);
		d.setPreparationtime(30f, 25f, 20f);
		
		spawnPointData.put(d.name(), d);
		
		
		// The base chance is 1, 2, 97. Wave 8's later columns name elite variants with the _0
		// suffix.
		d = new GameObjectSpawnpoint.SpawnPointData("SP_III_1B");
		
		d.setWave(2, "", "", "Mix_AT_Soldier_Rookie");
		d.setWave(3, "Mix_AT_Soldier_2", "Mix_Soldier_Tank_M", "Mix_Soldier_Tank_H");
		d.setWave(4, "Soldier_3", "Soldier_1", "Mix_All_0");
		d.setWave(6, "Mix_Soldier_Tank_1", "", "Mix_Soldier_Tank_0");
		d.setWave(7, "Tank_2");
		d.setWave(8, "Mix_All_0", "AT_Elite_M_0", "Tank_Elite_H_0");
				
		d.setProperty(DifficultyProperties.HitpointModifier,  85, 	75, 75);
		d.setProperty(DifficultyProperties.DamageModifier, 		130, 	130, 130);
		d.setProperty(DifficultyProperties.SpeedModifier, 		100, 	95, 80);
		d.setProperty(DifficultyProperties.ScoreModifier, 		100, 	140, 200);
		
		d.setBaseChance(1f, 2f, 97f);
		d.setPreparationtime(30f, 25f, 20f);
		
		spawnPointData.put(d.name(), d);
		
		// Sets only three waves, each in one or two columns. Speed is 60, 55, 50.
		d = new GameObjectSpawnpoint.SpawnPointData("SP_III_1C");
		
		d.setWave(3, "", "", "Soldier_0");
		d.setWave(5, "", "Soldier_1", "");
		d.setWave(8, "", "Soldier_0", "AT_Rookie");
		
		d.setProperty(DifficultyProperties.HitpointModifier,  60, 	60, 60);
		d.setProperty(DifficultyProperties.DamageModifier, 		130, 	130, 130);
		d.setProperty(DifficultyProperties.SpeedModifier, 		60, 	55, 50);
		d.setProperty(DifficultyProperties.ScoreModifier, 		100, 	140, 200);
		
		d.setBaseChance(1f, 2f, 97f);
		d.setPreparationtime(30f, 25f, 20f);
		
		spawnPointData.put(d.name(), d);
		
		// Hitpoint and speed are 50 in every column. The base chance is 19, 80, 1.
		d = new GameObjectSpawnpoint.SpawnPointData("SP_III_1D");
		
		d.setWave(4, "", "", "AT_1");
		d.setWave(7, "", "AT_1", "");
		d.setWave(8, "", "Soldier_0", "Soldier_Rookie");
		
		d.setProperty(DifficultyProperties.HitpointModifier,  50, 	50, 50);
		d.setProperty(DifficultyProperties.DamageModifier, 		130, 	130, 130);
		d.setProperty(DifficultyProperties.SpeedModifier, 		50, 	50, 50);
		d.setProperty(DifficultyProperties.ScoreModifier, 		100, 	140, 200);
		
		d.setBaseChance(19f, 80f, 1f);
		d.setPreparationtime(30f, 25f, 20f);
		
		spawnPointData.put(d.name(), d);
		
		// The only spawn point with preparation time 40, 30, 20. Its middle column is NOWAVE for
		// waves 2, 5, 7 and 8.
		d = new GameObjectSpawnpoint.SpawnPointData("SP_III_2A");
		
		d.setWave(1, "Tank_2", "Tank_3", "Mix_Soldier_Tank_H");
		d.setWave(2, "Soldier_1", "NOWAVE", "Soldier_1");
		d.setWave(3, "", "", "AT_0");
		d.setWave(4, "", "", "Soldier_0");
		d.setWave(5, "Mix_AT_Soldier_1", "NOWAVE", "NOWAVE");
		d.setWave(6, "AT_2", "Soldier_Rookie", "Mix_AT_Tank_0");
		d.setWave(7, "Soldier_Masses", "NOWAVE", "Tank_Masses");
		d.setWave(8, "Soldier_Super", "Soldier_Elite_M", "NOWAVE");
		
		d.setProperty(DifficultyProperties.HitpointModifier,  80, 	80, 65);
		d.setProperty(DifficultyProperties.DamageModifier, 		130, 	130, 130);
		d.setProperty(DifficultyProperties.SpeedModifier, 		90, 	85, 85);
		d.setProperty(DifficultyProperties.ScoreModifier, 		100, 	140, 200);
		
		d.setBaseChance(60f, 20f, 20f);
		d.setPreparationtime(40f, 30f, 20f);
		
		spawnPointData.put(d.name(), d);
		
		// The hitpoint middle column jumps to 100 while the outer columns are 60 and 50.
		d = new GameObjectSpawnpoint.SpawnPointData("SP_III_2B");
		
		d.setWave(2, "", "Soldier_M", "AT_1");
		d.setWave(3, "", "", "Soldier_0");
		d.setWave(4, "Soldier_2", "NOWAVE", "Tank_0");
		d.setWave(5, "", "", "Soldier_Rookie");
		d.setWave(6, "", "", "AT_Rookie");
		d.setWave(7, "Tank_2", "Soldier_Rookie", "Soldier_Masses");
		d.setWave(8, "Tank_0", "NOWAVE", "Soldier_Super_H");
		
		d.setProperty(DifficultyProperties.HitpointModifier,  60, 	100, 50);
		d.setProperty(DifficultyProperties.DamageModifier, 		130, 	130, 130);
		d.setProperty(DifficultyProperties.SpeedModifier, 		60, 	60, 60);
		d.setProperty(DifficultyProperties.ScoreModifier, 		100, 	140, 200);
		
		d.setBaseChance(40f, 20f, 40f);
		d.setPreparationtime(30f, 25f, 20f);
		
		spawnPointData.put(d.name(), d);
		
		// The hitpoint middle column of 165 is the largest HitpointModifier value in the file.
		d = new GameObjectSpawnpoint.SpawnPointData("SP_III_2C");
		
		d.setWave(2, "AT_0", "NOWAVE", "");
		d.setWave(3, "Mix_Soldier_Tank_3", "Mix_Soldier_Tank_M", "Tank_1");
		d.setWave(4, "Mix_Soldier_Special_2", "NOWAVE", "Soldier_Rookie");
		d.setWave(5, "", "", "Tank_Rookie");
		d.setWave(6, "", "", "NOWAVE");
		d.setWave(7, "", "", "Tank_0");
		d.setWave(8, "AT_Super", "NOWAVE", "Tank_Elite_H");
				
		d.setProperty(DifficultyProperties.HitpointModifier,  60, 	165, 60);
		d.setProperty(DifficultyProperties.DamageModifier, 		130, 	130, 130);
		d.setProperty(DifficultyProperties.SpeedModifier, 		70, 	70, 70);
		d.setProperty(DifficultyProperties.ScoreModifier, 		100, 	140, 200);
		
		d.setBaseChance(10f, 45f, 45f);
		d.setPreparationtime(30f, 25f, 20f);
		
		spawnPointData.put(d.name(), d);
		
		// The base chance is 1, 90, 9. Waves 4 to 7 lean on Rookie names in the later columns.
		d = new GameObjectSpawnpoint.SpawnPointData("SP_III_2D");
		
		d.setWave(4, "", "Mix_Soldier_Special_2", "AT_Rookie");
		d.setWave(5, "", "", "Soldier_Rookie");
		d.setWave(6, "Tank_2", "Mix_Soldier_Special_Rookie", "Soldier_Rookie");
		d.setWave(7, "", "Mix_AT_Tank_Rookie", "AT_Rookie");
		
		d.setProperty(DifficultyProperties.HitpointModifier,  60, 	125, 60);
		d.setProperty(DifficultyProperties.DamageModifier, 		130, 	130, 130);
		d.setProperty(DifficultyProperties.SpeedModifier, 		70, 	65, 65);
		d.setProperty(DifficultyProperties.ScoreModifier, 		100, 	140, 200);
		
		d.setBaseChance(1f, 90f, 9f);
		d.setPreparationtime(30f, 25f, 20f);
		
		spawnPointData.put(d.name(), d);
		
		// Only waves 5, 7 and 8 are set. The speed middle column of 70 exceeds the outer 60s.
		d = new GameObjectSpawnpoint.SpawnPointData("SP_III_2E");
		
		d.setWave(5, "Soldier_Masses", "Soldier_3", "Soldier_Rookie");
		d.setWave(7, "AT_2", "NOWAVE", "NOWAVE");
		d.setWave(8, "", "AT_Super_M", "AT_Super_H");
		
		d.setProperty(DifficultyProperties.HitpointModifier,  75, 	90, 60);
		d.setProperty(DifficultyProperties.DamageModifier, 		130, 	130, 130);
		d.setProperty(DifficultyProperties.SpeedModifier, 		60, 	70, 60);
		d.setProperty(DifficultyProperties.ScoreModifier, 		100, 	140, 200);
		
		d.setBaseChance(1f, 24f, 75f);
		d.setPreparationtime(30f, 25f, 20f);
		
		spawnPointData.put(d.name(), d);
		
		// The only spawn point with damage 140 in every column. Speed drops to 80 only in the last
		// column.
		d = new GameObjectSpawnpoint.SpawnPointData("SP_III_3A");
		
		d.setWave(1, "Soldier_1", "Mix_Soldier_Tank_1", "Mix_All_0");
		d.setWave(2, "Mix_Soldier_Special_0", "Mix_AT_Soldier_1", "Tank_H_2");
		d.setWave(3, "Mix_Soldier_Tank_0", "Soldier_0", "NOWAVE");
		d.setWave(5, "", "", "Mix_AT_Soldier_H");
		d.setWave(6, "", "", "Mix_Soldier_Tank_H");
		d.setWave(7, "Soldier_2", "Mix_Special_Tank_Rookie", "NOWAVE");
		d.setWave(8, "", "Tank_Super_Rookie", "Tank_Super_H_0");
		
		d.setProperty(DifficultyProperties.HitpointModifier,  80, 	80, 65);
		d.setProperty(DifficultyProperties.DamageModifier, 		140, 	140, 140);
		d.setProperty(DifficultyProperties.SpeedModifier, 		100, 	100, 80);
		d.setProperty(DifficultyProperties.ScoreModifier, 		100, 	140, 200);
		
		d.setBaseChance(98f, 1f, 1f);
		d.setPreparationtime(30f, 25f, 20f);
		
		spawnPointData.put(d.name(), d);
		
		// The base chance is 1, 50, 49. Wave 8's first column is Mix_Special_Tank_Elite, whose key
		// was put above without a difficulty ending.
		d = new GameObjectSpawnpoint.SpawnPointData("SP_III_3B");
		
		d.setWave(2, "Soldier_0", "Tank_1", "NOWAVE");
		d.setWave(3, "Tank_1", "AT_0", "Mix_All_1");
		d.setWave(4, "Mix_AT_Soldier_1", "Soldier_0", "Soldier_H");
		d.setWave(5, "Mix_Special_Tank_1", "Tank_0", "NOWAVE");
		d.setWave(6, "AT_2", "NOWAVE", "NOWAVE");
		d.setWave(7, "Mix_Soldier_Tank_0", "Mix_Soldier_Tank_Rookie", "Mix_All_Rookie");
		d.setWave(8, "Mix_Special_Tank_Elite", "Tank_Super_M", "AT_Super_H");
		
		d.setProperty(DifficultyProperties.HitpointModifier,  80, 	75, 65);
		d.setProperty(DifficultyProperties.DamageModifier, 		130, 	130, 130);
		d.setProperty(DifficultyProperties.SpeedModifier, 		100, 	100, 95);
		d.setProperty(DifficultyProperties.ScoreModifier, 		100, 	140, 200);
		
		d.setBaseChance(1f, 50f, 49f);
		d.setPreparationtime(30f, 25f, 20f);
		
		spawnPointData.put(d.name(), d);
		
		// The speed columns are 75, 75, 60. Most first-column slots are empty.
		d = new GameObjectSpawnpoint.SpawnPointData("SP_III_3C");
		
		d.setWave(3, "", "Tank_0", "AT_H");
		d.setWave(4, "", "AT_Rookie", "Tank_H");
		d.setWave(5, "", "Soldier_0", "AT_2");
		d.setWave(6, "Tank_2", "Mix_AT_Soldier_1", "NOWAVE");
		d.setWave(7, "", "", "AT_Rookie");
		d.setWave(8, "", "", "Soldier_Rookie");
		
		d.setProperty(DifficultyProperties.HitpointModifier,  60, 	65, 60);
		d.setProperty(DifficultyProperties.DamageModifier, 		130, 	130, 130);
		d.setProperty(DifficultyProperties.SpeedModifier, 		75, 	75, 60);
		d.setProperty(DifficultyProperties.ScoreModifier, 		100, 	140, 200);
		
		d.setBaseChance(1f, 29f, 70f);
		d.setPreparationtime(30f, 25f, 20f);
		
		spawnPointData.put(d.name(), d);
		
		// The speed columns are 105, 100, 65, so the first column exceeds 100.
		d = new GameObjectSpawnpoint.SpawnPointData("SP_III_3D");
		
		d.setWave(1, "", "", "Mix_All_Rookie");
		d.setWave(2, "", "", "Mix_AT_Soldier_H");
		d.setWave(4, "Soldier_1", "Soldier_0", "NOWAVE");
		d.setWave(5, "AT_2", "AT_0", "NOWAVE");
		d.setWave(6, "Soldier_2", "Tank_2", "Soldier_H");
		d.setWave(7, "Tank_1", "Soldier_0", "Mix_All_0");
		d.setWave(8, "AT_2", "NOWAVE", "AT_Rookie");
		
		d.setProperty(DifficultyProperties.HitpointModifier,  60, 	80, 60);
		d.setProperty(DifficultyProperties.DamageModifier, 		130, 	130, 130);
		d.setProperty(DifficultyProperties.SpeedModifier, 		105, 	100, 65);
		d.setProperty(DifficultyProperties.ScoreModifier, 		100, 	140, 200);
		
		d.setBaseChance(19f, 80f, 1f);
		d.setPreparationtime(30f, 25f, 20f);
		
		spawnPointData.put(d.name(), d);
		
		// The SP_III_4 entries use score 100, 150, 200, and damage columns rise 130, 150, 175.
		d = new GameObjectSpawnpoint.SpawnPointData("SP_III_4A");
		
		d.setWave(1, "Mix_Soldier_Tank_2", "Mix_Soldier_Tank_2", "Mix_Soldier_Tank_H");
		d.setWave(2, "", "AT_0", "Mix_AT_Soldier_0");
		d.setWave(3, "", "", "Soldier_Rookie");
		d.setWave(4, "", "", "AT_Rookie");
		
		d.setProperty(DifficultyProperties.HitpointModifier,  90, 	85, 80);
		d.setProperty(DifficultyProperties.DamageModifier, 		130, 	150, 175);
		d.setProperty(DifficultyProperties.SpeedModifier, 		100, 	75, 60);
		d.setProperty(DifficultyProperties.ScoreModifier, 		100, 	150, 200);
		
		d.setBaseChance(98f, 1f, 1f);
		d.setPreparationtime(30f, 25f, 20f);
		
		spawnPointData.put(d.name(), d);
		
		// The hitpoint first column is 115, one of only two values above 100 in that column. The
		// other is in SP_III_4F.
		d = new GameObjectSpawnpoint.SpawnPointData("SP_III_4B");
		
		d.setWave(3, "Mix_AT_Soldier_2", "Mix_AT_Soldier_0", "AT_Rookie");
		d.setWave(4, "", "Soldier_0", "Tank_0");
		d.setWave(5, "", "", "Soldier_Elite_H_Rookie");
		d.setWave(8, "", "Soldier_Elite_M", "NOWAVE");
		
		d.setProperty(DifficultyProperties.HitpointModifier,  115, 	80, 65);
		d.setProperty(DifficultyProperties.DamageModifier, 		130, 	150, 175);
		d.setProperty(DifficultyProperties.SpeedModifier, 		100, 	80, 60);
		d.setProperty(DifficultyProperties.ScoreModifier, 		100, 	150, 200);
		
		d.setBaseChance(25f, 74f, 1f);
		d.setPreparationtime(30f, 25f, 20f);
		
		spawnPointData.put(d.name(), d);
		
		// Wave 5 uses Elite names in all three columns. The hitpoint first column is 100.
		d = new GameObjectSpawnpoint.SpawnPointData("SP_III_4C");
		
		d.setWave(5, "Soldier_Elite", "Soldier_Elite_M", "Soldier_Elite_H_Rookie");
		d.setWave(6, "", "AT_0", "NOWAVE");
		d.setWave(8, "", "", "Tank_Super_H_0");
		
		d.setProperty(DifficultyProperties.HitpointModifier,  100, 	80, 80);
		d.setProperty(DifficultyProperties.DamageModifier, 		130, 	150, 175);
		d.setProperty(DifficultyProperties.SpeedModifier, 		100, 	85, 60);
		d.setProperty(DifficultyProperties.ScoreModifier, 		100, 	150, 200);
		
		d.setBaseChance(49f, 50f, 1f);
		d.setPreparationtime(30f, 25f, 20f);
		
		spawnPointData.put(d.name(), d);
		
		// The damage columns are 100, 100, 125. Only waves 7 and 8 are set.
		d = new GameObjectSpawnpoint.SpawnPointData("SP_III_4D");
		
		d.setWave(7, "Tank_Elite", "Tank_Elite_M", "NOWAVE");
		d.setWave(8, "AT_Super", "AT_Elite_M_0", "Tank_Super_H");
		
		d.setProperty(DifficultyProperties.HitpointModifier,  80, 	75, 75);
		d.setProperty(DifficultyProperties.DamageModifier, 		100, 	100, 125);
		d.setProperty(DifficultyProperties.SpeedModifier, 		75, 	70, 60);
		d.setProperty(DifficultyProperties.ScoreModifier, 		100, 	150, 200);
		
		d.setBaseChance(1f, 50f, 49f);
		d.setPreparationtime(30f, 25f, 20f);
		
		spawnPointData.put(d.name(), d);
		
		// The base chance is 1, 24, 75. Wave 7's last column names Tank_Elite_H_0.
		d = new GameObjectSpawnpoint.SpawnPointData("SP_III_4E");
		
		d.setWave(2, "Mix_Soldier_Special_2", "Mix_Soldier_Special_1", "Mix_Soldier_Tank_0");
		d.setWave(3, "", "Tank_3", "Tank_H");
		d.setWave(7, "", "", "Tank_Elite_H_0");
		
		d.setProperty(DifficultyProperties.HitpointModifier,  100, 	75, 70);
		d.setProperty(DifficultyProperties.DamageModifier, 		130, 	150, 175);
		d.setProperty(DifficultyProperties.SpeedModifier, 		90, 	75, 70);
		d.setProperty(DifficultyProperties.ScoreModifier, 		100, 	150, 200);
		
		d.setBaseChance(1f, 24f, 75f);
		d.setPreparationtime(30f, 25f, 20f);
		
		spawnPointData.put(d.name(), d);
		
		// The hitpoint columns are 115, 75, 60. Wave 4 names Mix_All variants in all three
		// columns.
		d = new GameObjectSpawnpoint.SpawnPointData("SP_III_4F");
		
		d.setWave(4, "Mix_All_0", "Mix_All_1", "Mix_All_Rookie");
		d.setWave(5, "", "AT_Rookie", "NOWAVE");
		d.setWave(7, "", "", "Tank_Elite_H_2");
		
		d.setProperty(DifficultyProperties.HitpointModifier,  115, 	75, 60);
		d.setProperty(DifficultyProperties.DamageModifier, 	130, 	150, 175);
		d.setProperty(DifficultyProperties.SpeedModifier,	100, 	90, 80);
		d.setProperty(DifficultyProperties.ScoreModifier, 		100, 	150, 200);
		
		d.setBaseChance(50f, 1f, 49f);
		d.setPreparationtime(30f, 25f, 20f);
		
		spawnPointData.put(d.name(), d);
		
		// The speed columns are 80, 90, 80, with the middle column highest. The base chance is 49,
		// 1, 50.
		d = new GameObjectSpawnpoint.SpawnPointData("SP_III_4G");
		
		d.setWave(6, "AT_Elite", "AT_Elite_M", "AT_Elite_H_Rookie");
		d.setWave(7, "", "Tank_Rookie", "NOWAVE");
		d.setWave(8, "Soldier_Super", "NOWAVE", "Soldier_Super_H");
		
		d.setProperty(DifficultyProperties.HitpointModifier, 	90, 	90, 80);
		d.setProperty(DifficultyProperties.DamageModifier, 		100, 	100, 125);
		d.setProperty(DifficultyProperties.SpeedModifier,		 80, 	90, 80);
		d.setProperty(DifficultyProperties.ScoreModifier, 		100, 	150, 200);
		
		d.setBaseChance(49f, 1f, 50f);
		d.setPreparationtime(30f, 25f, 20f);
		
		spawnPointData.put(d.name(), d);
		
		// The last spawn point put into spawnPointData. It reuses the 34, 33, 33 base chance
		// split.
		d = new GameObjectSpawnpoint.SpawnPointData("SP_III_4H");
		
		d.setWave(6, "", "", "AT_Elite_H_Rookie");
		d.setWave(8, "Tank_Super", "Tank_Super_M", "AT_Super_H_0");
		
		d.setProperty(DifficultyProperties.HitpointModifier, 	50, 	75, 65);
		d.setProperty(DifficultyProperties.DamageModifier, 		100, 	100, 125);
		d.setProperty(DifficultyProperties.SpeedModifier,		 90, 	85, 75);
		d.setProperty(DifficultyProperties.ScoreModifier, 		100, 	150, 200);
		
		d.setBaseChance(34f, 33f, 33f);
		d.setPreparationtime(30f, 25f, 20f);
		
		spawnPointData.put(d.name(), d);
	}
	
	/**
	 * Keys for SpawnPointData.setProperty. Each call pairs one constant with three integers, one
	 * per column.
	 */
	public enum DifficultyProperties {
		HitpointModifier,
		SpeedModifier,
		ScoreModifier,
		DamageModifier,
		BaseDamageModifier,
	}
	
	/**
	 * Keys for SpawnPointData.setWaveProperty. The static block passes PreparationTime along with
	 * a wave index and three integers.
	 */
	public enum WaveProperties {
		PreparationTime,
		BaseChance
	}
	
	/**
	 * The optional last argument of addSpawnBlob. Blobs without it use the shorter overload, and
	 * within one wave different blobs may carry different modifiers.
	 */
	public enum UnitTypeModifier {
		Normal,
		Elite,
		Boss
	}
	
	/**
	 * Unit kinds passed as the third argument of addSpawnBlob. A single wave can mix several
	 * kinds, one kind per blob.
	 */
	public enum UnitTypes {
		Tank,
		Scout,
		Soldier,
		AT_Soldier,
		Special_Type01,
		Special_Type02,
		General_Type01,
		General_Type02,
	}
}
