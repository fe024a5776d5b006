/*
 * Lays a row of mine sprites as children of this node, centred on its position and turned by
 * angle. Each frame it checks whether a living enemy that has not reached the base comes within
 * TRIGGER_RANGE of a mine. That mine then explodes, damaging enemies within half of range, and its
 * bit in explodedMines is set. When no mine is left, the field disposes itself. load restores the
 * saved fields, explodedMines among them, before initWithData, so only unexploded mines are laid
 * again.
 */
package com.hg.gunsandglory2.crates;

import android.os.Message;

import com.hg.android.CoreTypes.NSDictionary;
import com.hg.android.cocos2d.CCActionManager;
import com.hg.android.cocos2d.CCNode;
import com.hg.android.cocos2d.CCScheduler;
import com.hg.android.cocos2d.CCSprite;
import com.hg.gunsandglory2.fx.FxAnimation;
import com.hg.gunsandglory2.messages.GameEventDispatcher;
import com.hg.gunsandglory2.messages.GameEventReceiver;
import com.hg.gunsandglory2.objects.BackgroundMap;
import com.hg.gunsandglory2.savegame.Annotation;
import com.hg.gunsandglory2.savegame.SaveableObject;
import com.hg.gunsandglory2.savegame.Util;
import com.hg.gunsandglory2.shots.Weapon;
import com.hg.gunsandglory2.sound.Sound;
import com.hg.gunsandglory2.units.GameObjectUnit;
import com.hg.gunsandglory2.units.UnitManager;
import com.hg.gunsandglory2.units.UnitManagerCollection;

/**
 * Mines laid by the mine crate: amount mines in a row across the crate's area, turned by its
 * angle. A mine goes off when an enemy comes near it and hurts every enemy around it.
 */
@Annotation.SavedObject
public class MineField extends CCNode implements GameEventReceiver, SaveableObject {

	public static final float TRIGGER_RANGE = 20f;
	public static final float SPLASH_DAMAGE_MIN_CAP = 0.5f;

	@Annotation.Save public int ammount;
	@Annotation.Save public float damage;
	@Annotation.Save public float range;
	@Annotation.Save public float angle;
	/** bit i set: mine i went off */
	@Annotation.Save public int explodedMines;

	private CCSprite[] mines;

	public static MineField createWithData(int amount, float damage, float range, float angle) {
		MineField mf = new MineField();
		mf.initWithData(amount, damage, range, angle);
		return mf;
	}

	public void initWithData(int amount, float damage, float range, float angle) {
		super.init();
		this.ammount = amount;
		this.damage = damage;
		this.range = range;
		this.angle = angle;
		// Messages 4 and 5 pause and resume this node's scheduling and actions, and 20 adds its
		// saved data to the list in msg.obj (see handleEvent).
		GameEventDispatcher.sharedDispatcher().registerEventReceiver(this, 4, 5, 20, 21);
		layMines();
		scheduleUpdate();
	}

	private void layMines() {
		if (mines != null) {
			for (CCSprite m : mines) {
				if (m != null) {
					m.removeFromParentAndCleanup(true);
				}
			}
		}
		// Exploded mines keep a null slot, so index i still matches bit i of explodedMines.
		mines = new CCSprite[ammount];
		float dx = (float) Math.sin(Math.toRadians(angle));
		float dy = (float) Math.cos(Math.toRadians(angle));
		for (int i = 0; i < ammount; i++) {
			if ((explodedMines & (1 << i)) != 0) {
				continue;
			}
			// spread evenly over the area's diameter, across the direction
			float along = ((i + 0.5f) / ammount * 2f - 1f) * range;
			mines[i] = CCSprite.spriteWithSpriteFrameName("crate_mine.png");
			// Example: 4 mines with range 40 get along values -30, -10, 10 and 30; each sits at
			// (dy·along, -dx·along), so at angle 0 the row lies on the x axis and at angle 90 on
			// the y axis.
			mines[i].setPosition(dy * along, -dx * along);
			addChild(mines[i], 1);
		}
	}

	/** Position of mine i on the map */
	public float mineX(int i) {
		// Only valid for a mine still laid; an exploded slot is null.
		return position.x + mines[i].position.x;
	}

	public float mineY(int i) {
		return position.y + mines[i].position.y;
	}

	public int minesLeft() {
		int n = 0;
		for (CCSprite m : mines) {
			if (m != null) {
				n++;
			}
		}
		return n;
	}

	@Override
	public void update(float dt) {
		UnitManager enemies = UnitManagerCollection.sharedInstance().getEnemyManager();
		if (enemies == null) {
			return;
		}
		for (int i = 0; i < mines.length; i++) {
			if (mines[i] == null) {
				continue;
			}
			float x = mineX(i);
			float y = mineY(i);
			for (GameObjectUnit u : enemies.units) {
				if (u.isDying || u.isReachingBase) {
					continue;
				}
				float d = (u.position.x - x) * (u.position.x - x) + (u.position.y - y) * (u.position.y - y);
				// Distances are compared squared, 20 squared being 400; the first enemy in range
				// sets the mine off and the scan moves on to the next mine.
				if (d < TRIGGER_RANGE * TRIGGER_RANGE) {
					explode(i, enemies);
					break;
				}
			}
		}
		// Disposing unregisters, unschedules and removes the field, so no further update runs.
		if (minesLeft() == 0) {
			dispose();
		}
	}

	/** Mine i goes off: damage falls off over half the area's range, armor against explosions counts */
	public void explode(int i, UnitManager enemies) {
		float x = mineX(i);
		float y = mineY(i);
		float splash = range / 2f;
		for (GameObjectUnit u : enemies.units) {
			float d = (u.position.x - x) * (u.position.x - x) + (u.position.y - y) * (u.position.y - y);
			if (d < splash * splash && !u.isDying && !u.isReachingBase) {
				float m = (float) (1 - Math.sqrt(d) / splash);
				m *= (100f - u.baseArmor) / 100f;
				m *= (100f - u.specificArmor[Weapon.DAMAGE_TYPE_EXPLOSIVE]) / 100f;
				// Distance falloff times both armor factors is lifted so at least half the damage
				// lands: m becomes 0.5 + 0.5·m. Example: range 40 gives splash 20; an unarmored
				// enemy 10 away gets m 0.5, then 0.75 of damage; with base armor 20 it gets 0.4,
				// then 0.7.
				m = SPLASH_DAMAGE_MIN_CAP * (1 - m) + m;
				u.hitPoints -= damage * m;
				u.flameGrilledOnly = false;
			}
		}
		mines[i].removeFromParentAndCleanup(true);
		mines[i] = null;
		// Setting the bit keeps this mine from being laid again after loading.
		explodedMines |= 1 << i;
		BackgroundMap map = BackgroundMap.currentMap();
		if (map != null) {
			// The effect's z order falls as y grows.
			FxAnimation.playOnce(map, FxAnimation.framesWithName("sfx_explosion_medium", new int[] { 0, 1, 2, 3, 4, 5, 6, 7, 8 }),
					0.1f, x, y, (int) (10000 - y + map.tileSize().height));
			map.screenShake(0.1f);
		}
		if (Sound.explosionSound != null) {
			float v = Util.getScreenPresence(x, y);
			Sound.explosionSound.setVolume(v, v);
			Sound.startSound(Sound.explosionSound);
		}
	}

	public void dispose() {
		GameEventDispatcher.sharedDispatcher().unregisterEventReceiver(this);
		unscheduleUpdate();
		removeFromParentAndCleanup(true);
	}

	@SuppressWarnings("unchecked")
	@Override
	public void handleEvent(Message msg) {
		switch (msg.what) {
		case 4:
			CCScheduler.sharedScheduler().pauseTarget(this);
			CCActionManager.sharedManager().pauseTarget(this);
			break;
		case 5:
			CCScheduler.sharedScheduler().resumeTarget(this);
			CCActionManager.sharedManager().resumeTarget(this);
			break;
		case 20:
			((java.util.ArrayList<NSDictionary>) msg.obj).add(save());
			break;
		}
	}

	@Override
	public NSDictionary save() {
		NSDictionary dict = new NSDictionary();
		dict.setObject("class", getClass().getName());
		Util.saveClassData(this, dict);
		dict.setObject("x", position.x);
		dict.setObject("y", position.y);
		return dict;
	}

	@Override
	public void load(NSDictionary dict) {
		Util.loadClassData(this, dict);
		// initWithData registers for events again, lays the mines (skipping exploded ones) and
		// schedules updates; the current map must exist, as it gets this node as a child.
		initWithData(ammount, damage, range, angle);
		setPosition(dict.getFloatValue("x"), dict.getFloatValue("y"));
		BackgroundMap.currentMap().addChild(this, 1);
	}
}
