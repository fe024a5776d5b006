/*
 * Keeps one shared set of unit managers, steps them each frame and, while registered, receives the
 * battlefield's touches and the two cycle keys. Each touch is converted from view coordinates into
 * the current map's space. ccTouchBegan's answer decides whether the moves and the release come
 * here at all, and the touchOnCrateArea flag set at that start then sends them either to the crate
 * area or to the player's manager. A crate area lives from onCrateCreated until its release or
 * onCrateAreaRemoved. dispose unregisters and drops the shared instance, so the next
 * sharedInstance() call builds a new one with no managers.
 */
package com.hg.gunsandglory2.units;

import android.view.KeyEvent;

import com.hg.android.CoreGraphics.CGGeometry;
import com.hg.android.cocos2d.CCDirector;
import com.hg.android.cocos2d.CCSprite;
import com.hg.android.cocos2d.CCTouchDelegateProtocol.CCTargetedTouchDelegate;
import com.hg.android.cocos2d.CCTouchDispatcher;
import com.hg.android.cocos2d.platforms.android.CCKeyDelegate;
import com.hg.android.cocos2d.platforms.android.CCKeyDispatcher;
import com.hg.android.cocos2d.support.UITouch;
import com.hg.gunsandglory2.config.GameConfig;
import com.hg.gunsandglory2.crates.GameObjectCrate;
import com.hg.gunsandglory2.manager.CoinManager;
import com.hg.gunsandglory2.messages.GameEventDispatcher;
import com.hg.gunsandglory2.objects.BackgroundMap;

import java.util.ArrayList;

/**
 * Holds the player's and the enemy's unit managers and routes the battlefield's touches and keys:
 * coins first, then the area of a crate being used, then the player's units.
 */
public class UnitManagerCollection implements CCTargetedTouchDelegate, CCKeyDelegate {

	/**
	 * Created lazily by sharedInstance() and set back to null by dispose().
	 */
	private static UnitManagerCollection sharedInstance;

	/**
	 * Looked up by owner with the first match winning, so a second manager of the same owner is
	 * still updated but never returned by the getters.
	 */
	public ArrayList<UnitManager> unitManager = new ArrayList<UnitManager>();
	public boolean hasUnitDragged;
	/**
	 * Set on every touch the coins do not take; it is the origin for the crate area's drag
	 * threshold.
	 */
	public CGGeometry.CGPoint firstTouchPosition = new CGGeometry.CGPoint();
	/** the crate whose effect area is being placed, null when none */
	public GameObjectCrate crateAreaInUse;

	/**
	 * Both sprites are children of the map; the direction sprite exists only for crates that
	 * require an angle.
	 */
	private CCSprite crateArea;
	private CCSprite crateAreaDirection;
	/**
	 * Once the drag threshold is passed it stays true for the rest of the touch, so later small
	 * moves keep dragging.
	 */
	private boolean crateAreaDragged;
	/**
	 * True while the current touch began inside the crate area; touchMovedAt and touchEndedAt then
	 * serve only the crate.
	 */
	private boolean touchOnCrateArea;
	/**
	 * Guards registerWithTouchDispatcher against adding this delegate twice.
	 */
	private boolean registered;
	/**
	 * Zero means no cycle key is held.
	 */
	private long cycleKeyDownTime;

	public static synchronized UnitManagerCollection sharedInstance() {
		if (sharedInstance == null) {
			sharedInstance = new UnitManagerCollection();
		}
		return sharedInstance;
	}

	public void addManager(UnitManager m) {
		unitManager.add(m);
	}

	/**
	 * A linear search; returns null when no manager has this owner.
	 */
	private UnitManager managerOf(int owner) {
		for (UnitManager m : unitManager) {
			if (m.owner == owner) {
				return m;
			}
		}
		return null;
	}

	public UnitManager getPlayerUnitManager() {
		return managerOf(UnitManager.OWNER_PLAYER);
	}

	public UnitManager getEnemyManager() {
		return managerOf(UnitManager.OWNER_COMPUTER);
	}

	public void registerWithTouchDispatcher() {
		if (registered) {
			return;
		}
		registered = true;
		// The last argument makes cocos2d swallow touches this delegate claims, so lower-priority
		// delegates such as map scrolling do not see them.
		CCTouchDispatcher.sharedDispatcher().addTargetedDelegate(this, GameConfig.ControlsConfig.TOUCH_PRIO_UNIT_MANAGER, true);
		CCKeyDispatcher.sharedDispatcher().addDelegate(this, GameConfig.ControlsConfig.KEY_PRIO_UNIT_MANAGER, true);
	}

	/**
	 * Clears the flag without checking it, so a later register adds the delegates again.
	 */
	public void unregisterWithTouchDispatcher() {
		registered = false;
		CCTouchDispatcher.sharedDispatcher().removeDelegate(this);
		CCKeyDispatcher.sharedDispatcher().removeDelegate(this);
	}

	public void update(float dt) {
		for (int i = 0; i < unitManager.size(); i++) {
			unitManager.get(i).update(dt);
		}
		// a drag is reported to the level for one frame
		hasUnitDragged = false;
	}

	public void dispose() {
		unregisterWithTouchDispatcher();
		unitManager.clear();
		crateAreaInUse = null;
		sharedInstance = null;
	}

	/* ------------------------------------------------------------ crate area -- */

	/** A crate chosen in the inventory: its effect area appears in the middle of the screen */
	public void onCrateCreated(GameObjectCrate crate) {
		// Only one area is shown: a previous crate's sprites go first. If the map is missing,
		// crateAreaInUse is still set but crateArea stays null, and touchBeganAt then skips the
		// crate branch.
		removeCrateAreaSprites();
		crateAreaInUse = crate;
		BackgroundMap map = BackgroundMap.currentMap();
		if (map == null) {
			return;
		}
		// The middle of the window, converted into map space, so the area appears where the player
		// is looking whatever the scroll.
		CGGeometry.CGPoint centre = map.convertToNodeSpace(CGGeometry.CGPointMake(
				CCDirector.sharedDirector().winSize().width / 2f, CCDirector.sharedDirector().winSize().height / 2f));
		crateArea = CCSprite.spriteWithSpriteFrameName("hud_crate_area.png");
		crateArea.setColor(crate.getColor());
		crateArea.setOpacity(128);
		// The effect range is a radius and the sprite's width a diameter: a range of 60 and a
		// width of 64 gives a scale of 120 / 64 = 1.875. Math.max guards against a zero width.
		crateArea.setScale(crate.getEffectRange() * 2f / Math.max(1f, crateArea.contentSize().width));
		crateArea.setPosition(centre.x, centre.y);
		map.addChild(crateArea, 100001);
		if (crate.requiresAngle()) {
			crateAreaDirection = CCSprite.spriteWithSpriteFrameName("hud_crate_area_direction.png");
			// The bottom-centre anchor makes the arrow turn about the area's centre.
			crateAreaDirection.setAnchorPoint(0.5f, 0f);
			crateAreaDirection.setPosition(centre.x, centre.y);
			map.addChild(crateAreaDirection, 100002);
			// setCrateAngle needs crateAreaInUse, which is already set above.
			setCrateAngle(0f);
		}
		crate.updateCrateUseArea(centre.x, centre.y, 0f);
	}

	/**
	 * Precondition: crateAreaInUse is not null.
	 */
	private void setCrateAngle(float angle) {
		crateAreaInUse.setAngle(angle);
		if (crateAreaDirection != null) {
			crateAreaDirection.setRotation(angle);
		}
	}

	private void removeCrateAreaSprites() {
		if (crateArea != null) {
			crateArea.removeFromParentAndCleanup(true);
			crateArea = null;
		}
		if (crateAreaDirection != null) {
			crateAreaDirection.removeFromParentAndCleanup(true);
			crateAreaDirection = null;
		}
	}

	/** The area is gone (used or cancelled): the inventory hides its close button */
	public void onCrateAreaRemoved() {
		removeCrateAreaSprites();
		crateAreaInUse = null;
		touchOnCrateArea = false;
		GameEventDispatcher.sharedDispatcher().queueMessage(16);
	}

	/* ---------------------------------------------------------------- touches -- */

	private CGGeometry.CGPoint mapPoint(UITouch touch) {
		CGGeometry.CGPoint p = CCDirector.sharedDirector().convertToGL(touch.locationInView());
		return BackgroundMap.currentMap().convertToNodeSpace(p);
	}

	@Override
	public boolean ccTouchBegan(UITouch touch) {
		if (BackgroundMap.currentMap() == null) {
			return false;
		}
		CGGeometry.CGPoint p = mapPoint(touch);
		// True claims the touch, so its moves and release come back to this delegate.
		return touchBeganAt(p.x, p.y);
	}

	/** A touch at a map point; true when it is taken (not passed on to the map's scrolling) */
	public boolean touchBeganAt(float x, float y) {
		if (CoinManager.sharedInstance().touchBegan(x, y)) {
			return true;
		}
		// Saved only after the coins decline the touch.
		firstTouchPosition.set(x, y);
		if (crateAreaInUse != null && crateArea != null) {
			// The hit radius is the larger of the configured value and half the effect range,
			// widened by the map. An effect range of 100 gives at least 50 before widening.
			// Squared distances avoid a square root.
			float range = BackgroundMap.currentMap().enlargeTouchArea(Math.max(GameConfig.ControlsConfig.PLAYER_TOUCH_RANGE_CRATE_AREA,
					crateAreaInUse.getEffectRange() * 0.5f));
			float dx = x - crateArea.position.x;
			float dy = y - crateArea.position.y;
			if (dx * dx + dy * dy < range * range) {
				touchOnCrateArea = true;
				crateAreaDragged = false;
				return true;
			}
			// While an area is shown, a touch outside it is not claimed, and units get nothing.
			return false;
		}
		UnitManager pm = getPlayerUnitManager();
		return pm != null && pm.touchBegan(x, y);
	}

	@Override
	public void ccTouchMoved(UITouch touch) {
		CGGeometry.CGPoint p = mapPoint(touch);
		touchMovedAt(p.x, p.y);
	}

	public void touchMovedAt(float x, float y) {
		if (touchOnCrateArea && crateAreaInUse != null) {
			float dx = x - firstTouchPosition.x;
			float dy = y - firstTouchPosition.y;
			float drag = GameConfig.ControlsConfig.PLAYER_DRAG_RANGE_CRATE_AREA;
			// With a threshold of 10, a move of (6, 8) gives 100, which is not above 100, so there
			// is no drag yet; a move of (6, 9) gives 117 and starts one.
			if (crateAreaDragged || dx * dx + dy * dy > drag * drag) {
				crateAreaDragged = true;
				// atan2 takes the x difference first, giving degrees clockwise from the map's up
				// axis, as setRotation expects; a finger straight to the right of the centre gives
				// 90.
				if (crateAreaInUse.requiresAngle()) {
					// the area stays, the drag points its direction
					setCrateAngle((float) Math.toDegrees(Math.atan2(x - crateArea.position.x, y - crateArea.position.y)));
				} else {
					crateArea.setPosition(x, y);
				}
				// The crate gets the centre on every dragged move; its angle was already set
				// through setCrateAngle.
				crateAreaInUse.updateCrateUseArea(crateArea.position.x, crateArea.position.y, 0f);
			}
			return;
		}
		UnitManager pm = getPlayerUnitManager();
		if (pm != null) {
			pm.touchMove(x, y);
		}
	}

	@Override
	public void ccTouchEnded(UITouch touch) {
		CGGeometry.CGPoint p = mapPoint(touch);
		touchEndedAt(p.x, p.y);
	}

	public void touchEndedAt(float x, float y) {
		// The crate fires at the area's centre, not at the finger.
		if (touchOnCrateArea && crateAreaInUse != null) {
			touchOnCrateArea = false;
			// Activation must come before onCrateAreaRemoved, which nulls the crate field and
			// removes the sprite whose position is read.
			GameObjectCrate crate = crateAreaInUse;
			crate.activate(crateArea.position.x, crateArea.position.y);
			onCrateAreaRemoved();
			return;
		}
		UnitManager pm = getPlayerUnitManager();
		// touchEnded is true only for a move order given by dragging a unit.
		if (pm != null && pm.touchEnded(x, y)) {
			hasUnitDragged = true;
		}
	}

	@Override
	public void ccTouchCancelled(UITouch touch) {
		touchOnCrateArea = false;
		UnitManager pm = getPlayerUnitManager();
		// Only UnitManagerPlayer has cancelTouch.
		if (pm instanceof UnitManagerPlayer) {
			((UnitManagerPlayer) pm).cancelTouch();
		}
	}

	/* ------------------------------------------------------------------- keys -- */

	@Override
	public boolean ccKeyDown(KeyEvent event, int keyCode) {
		// Cycle-key downs are swallowed; any other key returns false and passes on.
		if (keyCode == GameConfig.ControlsConfig.KEYCODE_CYCLE_PREV || keyCode == GameConfig.ControlsConfig.KEYCODE_CYCLE_NEXT) {
			// Key repeats keep the first down time, so the hold is measured from the first press.
			if (cycleKeyDownTime == 0) {
				cycleKeyDownTime = System.currentTimeMillis();
			}
			return true;
		}
		return false;
	}

	@Override
	public void ccKeyUp(KeyEvent event, int keyCode) {
		UnitManager pm = getPlayerUnitManager();
		if (pm == null || (keyCode != GameConfig.ControlsConfig.KEYCODE_CYCLE_PREV && keyCode != GameConfig.ControlsConfig.KEYCODE_CYCLE_NEXT)) {
			return;
		}
		// a long press starts the cycle again from the cursor
		if (System.currentTimeMillis() - cycleKeyDownTime >= GameConfig.ControlsConfig.CYCLE_HOLD_TIME) {
			// An up with no recorded down subtracts zero, so it counts as a long press.
			pm.clearCycleStack();
		}
		// Reset so that the next press is timed afresh.
		cycleKeyDownTime = 0;
		if (keyCode == GameConfig.ControlsConfig.KEYCODE_CYCLE_PREV) {
			pm.cycleUnitPrev();
		} else {
			pm.cycleUnitNext();
		}
	}
}
