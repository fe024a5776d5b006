/*
 * Turns one finger's begin, moves and release into selection or orders for the player's units,
 * keeping the touch's state in fields shared across those three calls. A release either toggles
 * the selection or goes through commandUnit, which stops the unit beside an enemy in range or
 * calls moveUnitTo. moveUnitTo builds the path and places a target marker; the marker is kept per
 * unit and removed on arrival, death or a new order. Each frame, callLiveAction picks a target,
 * runs combat and collects items while the unit moves.
 */
package com.hg.gunsandglory2.units;

import com.hg.gunsandglory2.collision.CollisionManager;
import com.hg.gunsandglory2.config.GameConfig;
import com.hg.gunsandglory2.messages.GameEventDispatcher;
import com.hg.gunsandglory2.objects.BackgroundMap;
import com.hg.gunsandglory2.pathfinding.NodeManager;
import com.hg.gunsandglory2.pathfinding.Path;

import java.util.HashMap;

/**
 * The player's army: a tap selects a unit, dragging a unit (or tapping the ground or an enemy
 * while a unit is selected) orders it there; idle units fight the nearest enemy in range.
 */
public class UnitManagerPlayer extends UnitManager {

	/**
	 * At most one unit; cleared by deselectUnit and by the unit's death.
	 */
	public GameObjectUnit selectedUnit;
	/** the unit under the finger since the touch began */
	private GameObjectUnit touchedUnit;
	/**
	 * Once the threshold is passed it stays true until the next touch begins.
	 */
	private boolean touchDragged;
	/**
	 * False when touchBegan declined the touch; moves and the release are then ignored.
	 */
	private boolean touchTaken;
	private float touchStartX, touchStartY;
	/**
	 * At most one marker per unit, since the old one is removed before a new one is added.
	 */
	private HashMap<GameObjectUnit, GameObjectTargetPosition> markers;

	public UnitManagerPlayer(int ownerId) {
		super(ownerId);
	}

	@Override
	public void init() {
		markers = new HashMap<GameObjectUnit, GameObjectTargetPosition>();
	}

	/* ------------------------------------------------------------- selection -- */

	@Override
	public void selectUnit(GameObjectUnit gou) {
		// Choosing the selected unit again does nothing, so onSelect and message 6 are not
		// repeated.
		if (selectedUnit == gou) {
			return;
		}
		deselectUnit(selectedUnit);
		selectedUnit = gou;
		if (gou != null) {
			gou.onSelect();
			GameEventDispatcher.sharedDispatcher().queueMessage(6, gou);
		}
	}

	@Override
	public void deselectUnit(GameObjectUnit gou) {
		if (gou != null && gou == selectedUnit) {
			gou.onDeselect();
			selectedUnit = null;
		}
	}

	/* --------------------------------------------------------------- touches -- */

	private float range(int selected, int unselected) {
		// The radius depends on whether any unit is selected, not on the touched unit.
		return BackgroundMap.currentMap().enlargeTouchArea(selectedUnit != null ? selected : unselected);
	}

	@Override
	public boolean touchBegan(float x, float y) {
		touchStartX = x;
		touchStartY = y;
		touchDragged = false;
		touchedUnit = findUnitByCoord(x, y, range(GameConfig.ControlsConfig.PLAYER_TOUCH_RANGE_ON_SELECTED,
				GameConfig.ControlsConfig.PLAYER_TOUCH_RANGE_ON_UNSELECTED));
		// The touch is also claimed when the ground is hit while a unit is selected, so that the
		// tap can order that unit.
		touchTaken = touchedUnit != null || selectedUnit != null;
		return touchTaken;
	}

	@Override
	public boolean touchMove(float x, float y) {
		if (!touchTaken) {
			return false;
		}
		// A touch on ground with a selection compares null with the selected unit and so uses the
		// unselected threshold.
		float drag = touchedUnit == selectedUnit ? GameConfig.ControlsConfig.PLAYER_DRAG_RANGE_ON_SELECTED
				: GameConfig.ControlsConfig.PLAYER_DRAG_RANGE_ON_UNSELECTED;
		float dx = x - touchStartX;
		float dy = y - touchStartY;
		if (dx * dx + dy * dy > drag * drag) {
			touchDragged = true;
		}
		return true;
	}

	/** Ends a touch; true when it gave a move order by dragging a unit */
	@Override
	public boolean touchEnded(float x, float y) {
		if (!touchTaken) {
			return false;
		}
		// Running the move check at the release point makes a far release a drag even when no move
		// event arrived.
		touchMove(x, y);
		touchTaken = false;
		GameObjectUnit unit = touchedUnit;
		touchedUnit = null;
		// Dragging a unit selects it and orders it to the release point; the true result lets the
		// collection set hasUnitDragged.
		if (unit != null && touchDragged) {
			selectUnit(unit);
			commandUnit(unit, x, y);
			return true;
		}
		if (unit != null) {
			if (unit == selectedUnit) {
				deselectUnit(unit);
			} else {
				selectUnit(unit);
			}
			return false;
		}
		// A tap on the ground or an enemy orders the selected unit and keeps it selected.
		if (selectedUnit != null) {
			commandUnit(selectedUnit, x, y);
		}
		return false;
	}

	public void cancelTouch() {
		touchTaken = false;
		touchedUnit = null;
	}

	/** Attack the enemy at the point, or move there */
	public void commandUnit(GameObjectUnit unit, float x, float y) {
		UnitManager enemies = UnitManagerCollection.sharedInstance().getEnemyManager();
		GameObjectUnit enemy = enemies == null ? null : enemies.findUnitByCoord(x, y,
				BackgroundMap.currentMap().enlargeTouchArea(GameConfig.ControlsConfig.ENEMY_TOUCH_RANGE_SELECTED));
		if (enemy != null) {
			unit.primaryAttackTarget = enemy;
			// In range, the unit stops and fights. Out of range, it keeps the enemy as its target
			// and walks to the tapped point.
			if (unit.isInRange(enemy, unit.attackRange)) {
				stopUnit(unit);
				GameEventDispatcher.sharedDispatcher().queueMessage(7, unit);
				return;
			}
		}
		moveUnitTo(unit, x, y);
	}

	/** A route to the point: straight when free, else found on the map's grid */
	public void moveUnitTo(GameObjectUnit unit, float x, float y) {
		Path p = null;
		if (NodeManager.sharedInstance() != null) {
			p = NodeManager.sharedInstance().createPath(unit, x, y);
		}
		// Without a node manager, or when it finds no path, the path is the single tapped point.
		if (p == null) {
			p = new Path(unit);
			p.addCoord(x, y);
		}
		unit.setPath(p);
		removeMarker(unit);
		GameObjectTargetPosition marker = new GameObjectTargetPosition();
		marker.setPosition(x, y);
		// Without scheduling, the marker gets no frame updates.
		marker.scheduleUpdate();
		BackgroundMap.currentMap().addChild(marker, 2);
		markers.put(unit, marker);
		GameEventDispatcher.sharedDispatcher().queueMessage(7, unit);
	}

	private void stopUnit(GameObjectUnit unit) {
		unit.setPath(null);
		removeMarker(unit);
	}

	private void removeMarker(GameObjectUnit unit) {
		GameObjectTargetPosition m = markers.remove(unit);
		if (m != null) {
			// Taken off the map and then disposed.
			m.removeFromParentAndCleanup(true);
			m.dispose();
		}
	}

	/* ------------------------------------------------------------ behaviour -- */

	@Override
	public void callLiveAction(GameObjectUnit gou, int id, float dt) {
		// Retargeting comes before combat; items are collected only while the unit moves.
		findNewPrimaryTarget(gou, dt);
		gou.updateCombat(dt);
		if (gou.currentSpeed > 0f) {
			CollisionManager.sharedInstance().collectCollectables(gou);
		}
	}

	/** Keeps a valid target in range, else takes the nearest enemy in range */
	@Override
	public void findNewPrimaryTarget(GameObjectUnit gou, float dt) {
		float range = gou.targetRange();
		// A valid target still in range is kept, so the unit does not switch every frame.
		if (gou.isValidTarget(gou.primaryAttackTarget) && gou.isInRange(gou.primaryAttackTarget, range)) {
			return;
		}
		UnitManager enemies = UnitManagerCollection.sharedInstance().getEnemyManager();
		gou.primaryAttackTarget = enemies == null ? null : nearestTarget(gou, enemies, range);
	}

	static GameObjectUnit nearestTarget(GameObjectUnit gou, UnitManager from, float range) {
		GameObjectUnit best = null;
		// Starting at the squared range admits only units within range. With <=, a unit exactly at
		// the range counts, and on ties the later unit in the list wins. Returns null when none
		// qualifies.
		float bestDistance = range * range;
		for (GameObjectUnit u : from.units) {
			if (u.isDying || u.isDead || u.isReachingBase) {
				continue;
			}
			float dx = u.position.x - gou.position.x;
			float dy = u.position.y - gou.position.y;
			float d = dx * dx + dy * dy;
			if (d <= bestDistance) {
				bestDistance = d;
				best = u;
			}
		}
		return best;
	}

	@Override
	public void targetReached(GameObjectUnit gou) {
		removeMarker(gou);
		gou.path = null;
		GameEventDispatcher.sharedDispatcher().queueMessage(55, gou);
	}

	@Override
	public void startDying(GameObjectUnit gou) {
		removeMarker(gou);
		// The selection is dropped directly, without onDeselect.
		if (gou == selectedUnit) {
			selectedUnit = null;
		}
		super.startDying(gou);
	}

	/** Keeps the unit on the map */
	@Override
	public void playfieldCorrection(GameObjectUnit u) {
		BackgroundMap map = BackgroundMap.currentMap();
		// The map's size in pixels: for example, 50 tiles of 32 pixels gives 1600.
		float w = map.mapSize().width * map.tileSize().width;
		float h = map.mapSize().height * map.tileSize().height;
		float x = Math.max(0f, Math.min(w, u.position.x));
		float y = Math.max(0f, Math.min(h, u.position.y));
		// The position is set only when clamping changed it.
		if (x != u.position.x || y != u.position.y) {
			u.setPosition(x, y);
		}
	}
}
