package com.hg.gunsandglory2.objects;

import com.hg.android.CoreGraphics.CGGeometry;
import com.hg.android.CoreTypes.NSDictionary;
import com.hg.android.cocos2d.CCNode;
import com.hg.android.cocos2d.CCSprite;
import com.hg.android.cocos2d.CCSpriteFrame;
import com.hg.android.cocos2d.CCSpriteFrameCache;
import com.hg.android.cocos2d.CCTypes;
import com.hg.gunsandglory2.config.GameConfig;
import com.hg.gunsandglory2.level.Level;
import com.hg.gunsandglory2.manager.CoinManager;
import com.hg.gunsandglory2.savegame.Annotation;

import java.util.ArrayList;

/**
 * One of the player's three bases (TMX type "base", property baseId 0..2). Enemies reaching it
 * take hit points; at none left its buildings turn to ruins, its factories close and coins drop.
 * Repair crates give hit points back. Its buildings and factories are the map objects whose
 * "base" property names it (connectedGameObjectsList).
 */
@Annotation.SavedObject
public class GameObjectBase extends GameObject {

	public static final int TAG_FLAG = 4711;
	public static final CCTypes.ccColor3B REPAIR_PREVIEW_COLOR = new CCTypes.ccColor3B(120, 255, 120);
	public static final CCTypes.ccColor3B NORMAL_COLOR = new CCTypes.ccColor3B(255, 255, 255);

	@Annotation.Save
	public boolean alive = true;
	/** hit points lost so far; saved instead of the hit points, which skills raise at each start */
	@Annotation.Save
	public float damageTaken;

	public ArrayList<GameObject> connectedGameObjectsList = new ArrayList<GameObject>();

	private int baseId_;
	private float maxHitPoints_;
	private boolean previewRepair_;
	private boolean previewShown_;

	@Override
	public void initWithDictionary(NSDictionary objectData, Level level, BackgroundMap map) {
		super.initWithDictionary(objectData, level, map);
		baseId_ = intValue(objectData, "baseId", 0);
		maxHitPoints_ = level.getBaseHitpoints(baseId_);
		level.onBaseCreated(this, baseId_);
		if ( spriteFrameName() != null ) {
			addConnectedObject(this);
		}
		scheduleUpdate();
	}

	public int baseId() {
		return baseId_;
	}

	public float hitPoints() {
		return Math.max(0, maxHitPoints_ - damageTaken);
	}

	public float maxHitPoints() {
		return maxHitPoints_;
	}

	/** Ties a building or factory to this base; a flag goes on buildings that have a place for one */
	public void addConnectedObject(GameObject o) {
		if ( connectedGameObjectsList.contains(o) ) {
			return;
		}
		connectedGameObjectsList.add(o);
		if ( o instanceof GameObjectFactory ) {
			((GameObjectFactory) o).setBase(this);
		}
		String frame = o.spriteFrameName();
		GameConfig.ObjectData data = frame == null ? null : GameConfig.MapConfig.objectsCollisionData.get(frame);
		Level level = Level.sharedInstance();
		if ( data != null && data.flagOffset != null && level != null && level.playerFraction != null
				&& level.playerFraction.FLAG_NAME != null && o.getChildByTag(TAG_FLAG) == null ) {
			CCSprite flag = CCSprite.spriteWithSpriteFrameName(level.playerFraction.FLAG_NAME + ".png");
			if ( flag != null ) {
				flag.setPosition(o.contentSize().width / 2f + data.flagOffset.x, o.contentSize().height / 2f + data.flagOffset.y);
				o.addChild(flag, 1, TAG_FLAG);
			}
		}
	}

	public void addMaxHP(float hitPoints) {
		maxHitPoints_ += hitPoints;
	}

	/** An enemy got through with its base damage; at no hit points left the base falls */
	public void damageBase(float damage) {
		if ( !alive ) {
			return;
		}
		damageTaken += damage;
		if ( hitPoints() <= 0 ) {
			damageTaken = maxHitPoints_;
			alive = false;
			showDestroyed();
			BackgroundMap.currentMap().screenShake(0.3f);
			Level.sharedInstance().onBaseDestroyed(this, true);
		}
	}

	/** Ruins instead of buildings, no flags, and the factories closed */
	private void showDestroyed() {
		for ( GameObject o : connectedGameObjectsList ) {
			CCNode flag = o.getChildByTag(TAG_FLAG);
			if ( flag != null ) {
				flag.removeFromParentAndCleanup(true);
			}
			String ruin = ruinFrameName(o.spriteFrameName());
			CCSpriteFrame frame = ruin == null ? null : CCSpriteFrameCache.sharedSpriteFrameCache().spriteFrameByName(ruin);
			if ( frame != null ) {
				o.setDisplayFrame(frame);
				o.setupCollision(ruin);
			}
			if ( o instanceof GameObjectFactory ) {
				Level.sharedInstance().onFactoryDestroyed((GameObjectFactory) o);
			}
		}
	}

	/** "building_barn.png" -> "building_barn_ruin.png", "building_factory_0.png" -> "building_factory_ruin.png" */
	public static String ruinFrameName(String frame) {
		if ( frame == null || !frame.endsWith(".png") || frame.endsWith("_ruin.png") ) {
			return null;
		}
		String stem = frame.substring(0, frame.length() - 4);
		if ( stem.endsWith("_0") ) {
			stem = stem.substring(0, stem.length() - 2);
		}
		return stem + "_ruin.png";
	}

	public void repairBase(float amount, float power) {
		if ( !alive ) {
			return;
		}
		damageTaken = Math.max(0, damageTaken - amount * power);
	}

	/** Highlights the buildings for one frame */
	public void previewRepair() {
		previewRepair_ = true;
	}

	@Override
	public void update(float dt) {
		if ( previewRepair_ != previewShown_ ) {
			for ( GameObject o : connectedGameObjectsList ) {
				o.setColor(previewRepair_ ? REPAIR_PREVIEW_COLOR : NORMAL_COLOR);
			}
			previewShown_ = previewRepair_;
		}
		previewRepair_ = false;
	}

	/** The coins a destroyed base leaves */
	public void addCoins() {
		BackgroundMap map = BackgroundMap.currentMap();
		for ( int i = 0; i < GameConfig.GeneralConfig.COIN_DROP_ON_DESTRYOED_BASE; ++i ) {
			GameObjectCoin coin = GameObjectCoin.createWithSprite();
			coin.setPosition(position.x + CGGeometry.rand.nextInt(41) - 20, position.y + CGGeometry.rand.nextInt(41) - 20);
			CoinManager.sharedInstance().add(coin);
			map.addChild(coin, BackgroundMap.zOrderForY(coin.position.y));
		}
	}

	@Override
	public void load(NSDictionary dict) {
		super.load(dict);
		if ( !alive ) {
			showDestroyed();
		}
	}
}
