/*
 * A healing aura on a unit. Each time the inherited timer passes healInterval, the aura sprite
 * grows for 0.7 s and then startHeal gives a heal over time to nearby units of the same side,
 * scaled by distance. After that the sprite grows further while it fades, and startAuraAnimation
 * hides and shrinks it until the next cycle. Setter changes take effect on the next cycle.
 */
package com.hg.gunsandglory2.unitAbilitys;

import com.hg.android.CoreGraphics.CGGeometry;
import com.hg.android.R;
import com.hg.android.cocos2d.CCAction;
import com.hg.android.cocos2d.CCActionInstant;
import com.hg.android.cocos2d.CCActionInterval;
import com.hg.android.cocos2d.CCSprite;
import com.hg.gunsandglory2.savegame.Util;
import com.hg.gunsandglory2.sound.AudioPlayer;
import com.hg.gunsandglory2.sound.Sound;
import com.hg.gunsandglory2.units.GameObjectUnit;
import com.hg.gunsandglory2.units.UnitManager;
import com.hg.gunsandglory2.units.UnitManagerCollection;

public class HealAura extends UnitAbility {
	private float				healRangeMinCap;
	private float				healRange;
	private float				healInterval;
	private float				healTime;
	private float				healPower;
	private float				healCritChance;

	private AudioPlayer			healSound;
	private CCSprite			auraSprite;
	private CCAction			action;

	public static HealAura createWithParent(GameObjectUnit unit) {
		HealAura ability = new HealAura();
		ability.parentUnit = unit;
		ability.init();
		return ability;
	}

	@Override
	public void init() {
		// The sprite starts hidden, because startAuraAnimation sets opacity 0. It is added at z -1
		// so it draws behind the parent unit.
		auraSprite = CCSprite.spriteWithSpriteFrameName("sfx_medic_aura.png");
		auraSprite.setScale(0.25f);
		auraSprite.setPosition(parentUnit.contentSize().width * 0.5f, parentUnit.contentSize().height * 0.5f);
		auraSprite.setAnchorPoint(0.5f, 0.5f);
		startAuraAnimation();
		parentUnit.addChild(auraSprite, -1);

		healSound = AudioPlayer.createWithSound(AudioPlayer.PlayerType.SoundPool, AudioPlayer.SoundType.Sfx, R.raw.generic_heal);
		super.init();
	}

	public void addHealRange(float amount) {
		healRange += amount;
	}

	public void decreaseHealInterval(float amount) {
		healInterval -= amount;
	}

	public void setCritChance(float chance) {
		healCritChance = chance;
	}

	public void setHealRange(float range) {
		healRange = range;
	}

	public void setHealRangeMinCap(float minCap) {
		healRangeMinCap = minCap;
	}

	public void setHealPower(float power, float time) {
		healPower = power;
		healTime = time;
	}

	/**
	 * Multiplies rather than sets, so repeated calls compound: power 10 with modifiers 1.5 and
	 * then 2 ends at 30.
	 */
	public void onMultipliedWithDamageModifier(float modifier) {
		healPower *= modifier;
	}

	public void setHealInterval(float interval) {
		healInterval = interval;
	}

	public void update(float dt) {
		super.update(dt);
		// Subtracting the interval keeps the leftover time, so cycles don't drift. The factor
		// 0.125 * 0.0625 is 1/128, so healRange 128 scales the sprite to 2.0. startHeal is called
		// by name when the scale-up ends.
		if (timer >= healInterval) {
			timer -= healInterval;
			auraSprite.stopAction(action);
			auraSprite.setOpacity(255);
			action = CCActionInterval.CCSequence.actions(CCActionInterval.CCScaleTo.actionWithDuration(CCActionInterval.CCScaleTo.class, 0.7f, 0.125f * 0.0625f * (healRange * 2)),
					CCActionInstant.CCCallFunc.actionWithTarget(CCActionInstant.CCCallFunc.class, this, "startHeal"), null);
			auraSprite.runAction(action);
		}
	}

	public void startHeal() {
		float screenPresence = Util.getScreenPresence(parentUnit.position.x, parentUnit.position.y);
		healSound.setVolume(screenPresence, screenPresence);
		Sound.startSound(healSound);
		UnitManager manager;
		// Heals only units on the healer's own side, chosen by the owner of its manager.
		if (parentUnit.parentManager.owner == UnitManager.OWNER_COMPUTER) {
			manager = UnitManagerCollection.sharedInstance().getEnemyManager();
		} else {
			manager = UnitManagerCollection.sharedInstance().getPlayerUnitManager();
		}
		float maxRange = healRange;
		float xDif;
		float YDif;
		float currentDistance;
		for (GameObjectUnit tempUnit : manager.units) {
			// Skips the healer itself and any unit that has a turret.
			if (tempUnit != parentUnit && tempUnit.turret == null) {
				xDif = parentUnit.position.x - tempUnit.position.x;
				YDif = parentUnit.position.y - tempUnit.position.y;
				currentDistance = xDif * xDif + YDif * YDif;
				// Comparing squared distances avoids a square root for units out of range. With
				// healRange 0 no unit is ever healed.
				if (currentDistance < maxRange * maxRange) {
					if (!tempUnit.isDying && !tempUnit.isDead && !tempUnit.isReachingBase && !tempUnit.isProtected) {
						// The modifier falls from 1 at the healer to 0 at the edge, then the min
						// cap raises it. For range 100, distance 50 and minCap 0.4 it is 0.5 + 0.4
						// * 0.5 = 0.7, and a crit doubles it to 1.4.
						float damageModifier = (float) (1.0 - Math.sqrt(currentDistance) / maxRange);
						damageModifier = damageModifier + healRangeMinCap * (1.0f - damageModifier);
						if (CGGeometry.rand.nextFloat() < healCritChance)
							damageModifier *= 2;
						tempUnit.setHot(damageModifier, healPower, healTime, false);
					}
				}
			}
		}
		auraSprite.stopAction(action);
		// A second, larger scale-up runs alongside the 0.5 s fade. When it ends,
		// startAuraAnimation hides and shrinks the sprite again.
		action = CCActionInterval.CCSequence.actions(CCActionInterval.CCScaleTo.actionWithDuration(CCActionInterval.CCScaleTo.class, 0.7f, 0.125f * 0.0625f * (healRange * 2.4f)),
				CCActionInstant.CCCallFunc.actionWithTarget(CCActionInstant.CCCallFunc.class, this, "startAuraAnimation"), null);
		auraSprite.runAction(action);
		CCAction fOutAction = CCActionInterval.CCFadeTo.actionWithDuration(CCActionInterval.CCFadeTo.class, 0.5f, 0);
		auraSprite.runAction(fOutAction);
	}

	public void startAuraAnimation() {
		auraSprite.setOpacity(0);
		auraSprite.setScale(0.25f);
	}

}
