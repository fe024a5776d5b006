/*
 * Implements a repair crate. On activation it heals every living, non-arriving player unit that
 * has a turret within effectRange_ of the cursor. It also repairs each living base that has any
 * connected object in range, then plays its repair sound. updateCrateUseArea runs the same range
 * tests each frame but only calls the preview methods, so the conditions in both methods must stay
 * in step.
 */
package com.hg.gunsandglory2.crates;

import android.util.Log;

import com.hg.android.R;
import com.hg.android.cocos2d.CCTypes;
import com.hg.gunsandglory2.level.Level;
import com.hg.gunsandglory2.objects.GameObjectBase;
import com.hg.gunsandglory2.savegame.Annotation;
import com.hg.gunsandglory2.sound.AudioPlayer;
import com.hg.gunsandglory2.sound.Sound;
import com.hg.gunsandglory2.units.GameObjectUnit;
import com.hg.gunsandglory2.units.UnitManager;
import com.hg.gunsandglory2.units.UnitManagerCollection;

@Annotation.SavedObject
public class CrateRepair extends GameObjectCrate {
	/**
	 * Read as a percentage of full heal power that a unit at the very edge of the range still
	 * receives.
	 */
	private float healRangeMinCap;
	public float healPower;
	public float healPowerBase;
	public float healTime;

	@Override
	public void initData() {
		
		effectRange_ = 92;
		healRangeMinCap = 100;

		// Base values. postInitData runs after them so that skill upgrades can adjust them.
		healPower = 20f; 	
		healPowerBase = 2f;
		healTime = 5f; 	

		postInitData();
		s = AudioPlayer.createWithSound(AudioPlayer.PlayerType.SoundPool, AudioPlayer.SoundType.Sfx, R.raw.generic_repair);
		
	}
	
	public void onSelectFromHud() {
		Log.i("cc", "Repair Selected");
		createCrateUseArea();
	}
	
	public CCTypes.ccColor3B getColor() {
		return CCTypes.ccYELLOW;
	}
	
	public String getSpriteFrameName() {
		return "crateslot_icon_repair.png";
	}

	@Override 
	public void activate(float cursorX, float cursorY) {
		// Consumes the crate first, through the base class.
		super.activate(cursorX, cursorY);
		
		UnitManager unitManager = UnitManagerCollection.sharedInstance().getPlayerUnitManager();
		
		float effectRangeSqr = effectRange_ ;
		for (GameObjectUnit u : unitManager.units) {
			if (u.turret != null) {

				float rangeSqr = (cursorX - u.position.x) * (cursorX - u.position.x) + (cursorY - u.position.y) * (cursorY - u.position.y);

				if (rangeSqr < effectRangeSqr * effectRangeSqr && !u.isDying && !u.isReachingBase) {
					// Falls from 1 at the cursor to 0 at the range edge; for example, a unit 46
					// away with range 92 gives 0.5.
					float normalizedDist = (float) (1f - Math.sqrt(rangeSqr) / effectRangeSqr);
					float normalizedMinCap = (healRangeMinCap * 0.01f);
					// Blends from the min cap up to 1. With a cap of 50, that 0.5 becomes 0.5 +
					// 0.5 * 0.5 = 0.75. With the cap of 100 set in initData, power is 1 at any
					// distance in range.
					float power = normalizedDist + (normalizedMinCap * (1f - normalizedDist));
					
					
					// Passes the scaled power, heal amount and duration to the unit, which applies
					// the heal itself.
					u.setHot(power, healPower, healTime, true);
				}
			}
		}
		
		// repair bases
		for (int i = 0; i < Level.sharedInstance().bases.length; i++) {
			GameObjectBase base = Level.sharedInstance().bases[i];
			// Dead bases are skipped. A base counts as in range if any of its connected objects
			// lies inside the radius.
			if (base.alive) {
				if (base.connectedGameObjectsList != null)  {
					int nBuildables = base.connectedGameObjectsList.size();
					for (int u = 0; u < nBuildables; u++) {
						float rangeSqr = (cursorX - base.connectedGameObjectsList.get(u).position.x) *
						(cursorX - base.connectedGameObjectsList.get(u).position.x)
						+ (cursorY - base.connectedGameObjectsList.get(u).position.y)
						* (cursorY - base.connectedGameObjectsList.get(u).position.y);
						if (rangeSqr < effectRangeSqr * effectRangeSqr) {
							// The break stops after the first hit, so one activation repairs a
							// base at most once, however many of its objects are in range.
							base.repairBase(1f, healPowerBase);
							break;
						}
					}
				}
			}
		}
		
		// Played at full volume, not scaled by the crate's screen position.
		s.setVolume(1, 1);
		Sound.startSound(s);
		
	}
	
	@Override
	public void updateCrateUseArea(float cursorX, float cursorY, float dt) {
		UnitManager unitManager = UnitManagerCollection.sharedInstance().getPlayerUnitManager();
		float effectRangeSqr = effectRange_ ;
		for (GameObjectUnit u : unitManager.units) {
			if (u.turret != null) {

				float rangeSqr = (cursorX - u.position.x) * (cursorX - u.position.x) + (cursorY - u.position.y) * (cursorY - u.position.y);

				if (rangeSqr < effectRangeSqr * effectRangeSqr && !u.isDying && !u.isReachingBase) {
					u.previewHot();
				}
			}
		}	
		// repair bases
		for (int i = 0; i < Level.sharedInstance().bases.length; i++) {
			GameObjectBase base = Level.sharedInstance().bases[i];
			if (base.alive) {
				if (base.connectedGameObjectsList != null)  {
					int nBuildables = base.connectedGameObjectsList.size();
					for (int u = 0; u < nBuildables; u++) {
						float rangeSqr = (cursorX - base.connectedGameObjectsList.get(u).position.x) *
						(cursorX - base.connectedGameObjectsList.get(u).position.x)
						+ (cursorY - base.connectedGameObjectsList.get(u).position.y)
						* (cursorY - base.connectedGameObjectsList.get(u).position.y);
						if (rangeSqr < effectRangeSqr * effectRangeSqr) {
							// Same single-hit rule as activate, so each base gets at most one
							// preview call per update.
							base.previewRepair();
							break;
						}	
					}
				}
			}
		}
		
	}
}
