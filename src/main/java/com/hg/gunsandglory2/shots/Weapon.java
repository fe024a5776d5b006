package com.hg.gunsandglory2.shots;

import com.hg.gunsandglory2.objects.GameObject;
import com.hg.gunsandglory2.units.GameObjectUnit;

public class Weapon extends GameObject {

	/**
	 * These values index each unit's specificArmor array.
	 */
	public static final int DAMAGE_TYPE_BALLISTIC        = 0;
	public static final int DAMAGE_TYPE_LIGHT_EXPLOSIVE  = 1;
	public static final int DAMAGE_TYPE_EXPLOSIVE        = 2;
	public static final int DAMAGE_TYPE_FIRE             = 3;
	// Remember to update if you add another type
	public static final int DAMAGE_TYPE_MAX				 = 4;

	public Weapon(GameObjectUnit pUnit) {
		super();
		// The owning unit; subclasses pass it to createShot as the shot's source.
		parent = pUnit;
	}

	/*
	 * Should be overridden by subclasses
	 */
	public void fireAtUnitTarget(final Object targetUnit) 
	{
	}

	/*
	 * Setter
	 */
	public void setCreationDistanceFromCenter(float _dx, float _dy)
	{
		shotCreationDistanceFromCenterX = _dx;
		shotCreationDistanceFromCenterY = _dy;
	}
	
	public void setCreationCenterOffset(float _dx, float _dy)
	{
		shotCreationCenterOffsetX = _dx;
		shotCreationCenterOffsetY = _dy; 
	}
	
	public void setOverShootValue(float overShootValue)
	{
		this.overShootValue = overShootValue;
	}
	
	public void setGoFrenzy(float _chance, float _time, float _cooldown)
	{
		goFrenzyChance = _chance;
		goFrenzyTime = _time;
		goFrenzyCooldown = _cooldown;
	}
	
	/*
	 * Attributes
	 */
	public int damageType;
	public GameObjectUnit parent;
	public boolean hasMuzzleSmoke;
	public boolean enemyFiresVolleyAsShot;
	public boolean shootDirty;
	public boolean inflictsDot;
	public int dirtyCycles;
	public int dirtyRange;
	public float armorPiercingBonus;
	public float vehicleXtraDamage;
	public float critChance;
	public float[] outputPositionOffsetTable;
	/**
	 * These offsets are mirrored depending on target direction and stay relative to that
	 * direction.
	 */
	public float shotCreationDistanceFromCenterX; 		// This defines the offset from the center of the gameobject from where the shot 
	public float shotCreationDistanceFromCenterY;		// should be fired mirrored depending on the target direction (offset is still relative to target direction!)
	public float shotCreationCenterOffsetX;				// Offsets the center of the unit used in calculation where the shot is created
	public float shotCreationCenterOffsetY;				// (-> Weapon is not located in the upper/left corner of a unit but rather somewhere else)      
	
	public float overShootValue;		// Defines how far bullets show be flying behind their target, in World coordinates.
	
	public float goFrenzyChance;
	public float goFrenzyTime;
	public float goFrenzyCooldown;
}
