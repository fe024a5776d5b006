/*
 * A map building where the player buys units. While it is on stage it listens for touches; a tap
 * inside its enlarged box opens a Selection node on the map's hoover layer, with one priced button
 * per buyable unit type. The Selection registers its own touch handler. A tap on a button goes to
 * buyUnit, which charges the level's cash and places the new unit near the exit. A tap anywhere
 * else closes the menu. The shared state is selection_ (whether the menu is open) and destroyed_,
 * which stops every later opening or purchase once removeSelection runs.
 */
package com.hg.gunsandglory2.objects;

import com.hg.android.CoreGraphics.CGGeometry;
import com.hg.android.CoreTypes.NSDictionary;
import com.hg.android.cocos2d.CCDirector;
import com.hg.android.cocos2d.CCLabelAtlas;
import com.hg.android.cocos2d.CCNode;
import com.hg.android.cocos2d.CCSprite;
import com.hg.android.cocos2d.CCTouchDelegateProtocol;
import com.hg.android.cocos2d.CCTouchDispatcher;
import com.hg.android.cocos2d.support.UITouch;
import com.hg.gunsandglory2.collision.CollisionManager;
import com.hg.gunsandglory2.config.Faction;
import com.hg.gunsandglory2.config.GameConfig;
import com.hg.gunsandglory2.level.Level;
import com.hg.gunsandglory2.messages.GameEventDispatcher;
import com.hg.gunsandglory2.sound.Sound;
import com.hg.gunsandglory2.units.GameObjectUnit;
import com.hg.gunsandglory2.units.UnitManager;
import com.hg.gunsandglory2.units.UnitManagerCollection;
import com.hg.gunsandglory2.wave.WaveConfig;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * The building where the player buys units (TMX type "factory"). A tap opens its selection: one
 * button per unit type of the player's faction that the level does not lock, with its price,
 * red while the cash is short. A bought unit leaves at the factory's exit.
 */
public class GameObjectFactory extends GameObject implements CCTouchDelegateProtocol.CCTargetedTouchDelegate {

	/**
	 * Fixes the left-to-right button order; buyableTypes keeps this order and drops types the
	 * faction has no cost for or the level locks.
	 */
	public static final WaveConfig.UnitTypes[] BUY_ORDER = {
		WaveConfig.UnitTypes.Soldier, WaveConfig.UnitTypes.AT_Soldier,
		WaveConfig.UnitTypes.Special_Type01, WaveConfig.UnitTypes.Tank };
	/**
	 * Gap in map units between buttons; subtracted once at the end of the layout so the width has
	 * no trailing gap.
	 */
	public static final float BUTTON_SPACING = 8f;

	private GameObjectBase base_;
	/**
	 * Set only by removeSelection and never cleared here; checked by ccTouchBegan,
	 * openFactorySelection and buyUnit.
	 */
	private boolean destroyed_;
	/**
	 * Keeps onEnter from adding the touch delegate twice and unregisterTouch from removing one
	 * that was never added.
	 */
	private boolean registered_;
	private Selection selection_;
	private final CGGeometry.CGPoint exit_ = new CGGeometry.CGPoint();

	/** The open unit selection: it takes touches before the unit manager does */
	public class Selection extends CCNode implements CCTouchDelegateProtocol.CCTargetedTouchDelegate {
		/**
		 * The three lists run in parallel: index i of types, buttons and prices belong to the same
		 * button, because openFactorySelection fills them together and typeAt and
		 * updatePriceColors rely on matching indices.
		 */
		final ArrayList<WaveConfig.UnitTypes> types = new ArrayList<WaveConfig.UnitTypes>();
		final ArrayList<CCSprite> buttons = new ArrayList<CCSprite>();
		final ArrayList<CCLabelAtlas> prices = new ArrayList<CCLabelAtlas>();

		@Override
		public boolean ccTouchBegan(UITouch touch) {
			CGGeometry.CGPoint p = mapPoint(touch);
			WaveConfig.UnitTypes type = typeAt(p.x, p.y);
			// A button tap is claimed (true, swallowing). Any other tap closes the menu and
			// returns false, so the touch is not consumed here.
			if ( type != null ) {
				buyUnit(type);
				return true;
			}
			closeFactorySelection();
			return false;
		}

		/**
		 * Buttons are children of the selection, so a button's centre in map space is the
		 * selection position plus the button position. Example: selection at (100,200), a 40x30
		 * button at (20,0) covers x 100..140 and y 185..215, edges included. The first match wins.
		 */
		WaveConfig.UnitTypes typeAt(float x, float y) {
			for ( int i = 0; i < buttons.size(); ++i ) {
				CCSprite b = buttons.get(i);
				float hw = b.contentSize().width / 2f;
				float hh = b.contentSize().height / 2f;
				float bx = position.x + b.position.x;
				float by = position.y + b.position.y;
				if ( x >= bx - hw && x <= bx + hw && y >= by - hh && y <= by + hh ) {
					return types.get(i);
				}
			}
			return null;
		}

		@Override
		public void ccTouchMoved(UITouch touch) {
		}

		@Override
		public void ccTouchEnded(UITouch touch) {
		}

		@Override
		public void ccTouchCancelled(UITouch touch) {
		}
	}

	@Override
	protected String spriteFrameName() {
		// A factory without a "sprite" property falls back to GameConfig.MapConfig.FACTORY.
		String frame = super.spriteFrameName();
		return frame != null ? frame : GameConfig.MapConfig.FACTORY;
	}

	@Override
	public void initWithDictionary(NSDictionary objectData, Level level, BackgroundMap map) {
		super.initWithDictionary(objectData, level, map);
		// Runs after super so position and size are known. The default exit is below the bottom
		// edge: centre y 300 and height 64 give exitY 300-32-16 = 252.
		exit_.set(floatValue(objectData, "exitX", position.x),
				floatValue(objectData, "exitY", position.y - contentSize().height / 2f - 16f));
		level.onFactoryCreated(this);
	}

	public void setBase(GameObjectBase base) {
		base_ = base;
	}

	public GameObjectBase base() {
		return base_;
	}

	public boolean isSelectionOpen() {
		return selection_ != null;
	}

	/* --------------------------------------------------------------------- touch -- */

	@Override
	public void onEnter() {
		super.onEnter();
		if ( !registered_ ) {
			registered_ = true;
			CCTouchDispatcher.sharedDispatcher().addTargetedDelegate(this, GameConfig.ControlsConfig.TOUCH_PRIO_FACTORY, true);
		}
	}

	@Override
	public void onExit() {
		// Also closes an open menu, so its touch handler does not outlive the factory on stage.
		unregisterTouch();
		super.onExit();
	}

	private void unregisterTouch() {
		if ( registered_ ) {
			registered_ = false;
			CCTouchDispatcher.sharedDispatcher().removeDelegate(this);
		}
		closeFactorySelection();
	}

	static CGGeometry.CGPoint mapPoint(UITouch touch) {
		// Converts view coordinates to GL coordinates and then to map node space, the same space
		// as position; Selection uses it too.
		CGGeometry.CGPoint p = CCDirector.sharedDirector().convertToGL(touch.locationInView());
		return BackgroundMap.currentMap().convertToNodeSpace(p);
	}

	public boolean containsPoint(float x, float y) {
		// Half the size plus the extra range: width 64 and range 10 accept |dx| <= 42.
		float range = BackgroundMap.currentMap().enlargeTouchArea(GameConfig.ControlsConfig.PLAYER_DRAG_RANGE_FACTORY);
		return Math.abs(x - position.x) <= contentSize().width / 2f + range
				&& Math.abs(y - position.y) <= contentSize().height / 2f + range;
	}

	@Override
	public boolean ccTouchBegan(UITouch touch) {
		if ( destroyed_ || selection_ != null ) {
			return false;
		}
		CGGeometry.CGPoint p = mapPoint(touch);
		if ( containsPoint(p.x, p.y) ) {
			openFactorySelection();
			return true;
		}
		return false;
	}

	@Override
	public void ccTouchMoved(UITouch touch) {
	}

	@Override
	public void ccTouchEnded(UITouch touch) {
	}

	@Override
	public void ccTouchCancelled(UITouch touch) {
	}

	/* ----------------------------------------------------------------- selection -- */

	/** The unit types the player may buy here, in button order */
	public ArrayList<WaveConfig.UnitTypes> buyableTypes() {
		ArrayList<WaveConfig.UnitTypes> list = new ArrayList<WaveConfig.UnitTypes>();
		Level level = Level.sharedInstance();
		Faction faction = level.playerFraction;
		WaveConfig.UnitTypes[] locked = level.getLockedUnitTypes();
		for ( WaveConfig.UnitTypes t : BUY_ORDER ) {
			// locked may be null, meaning nothing is locked.
			if ( faction.factoryCosts.get(t) != null && (locked == null || !Arrays.asList(locked).contains(t)) ) {
				list.add(t);
			}
		}
		return list;
	}

	public void openFactorySelection() {
		if ( destroyed_ ) {
			return;
		}
		Level.sharedInstance().onFactoryRequestRemoveSelection();
		GameEventDispatcher.sharedDispatcher().queueMessage(14);
		Faction faction = Level.sharedInstance().playerFraction;
		Selection s = new Selection();
		s.init();
		float x = 0;
		for ( WaveConfig.UnitTypes t : buyableTypes() ) {
			CCSprite b = CCSprite.spriteWithSpriteFrameName(faction.factoryImages.get(t));
			// A type whose image cannot be loaded gets no button, so the three lists can be
			// shorter than buyableTypes but still line up.
			if ( b == null ) {
				continue;
			}
			CCLabelAtlas price = CCLabelAtlas.labelWithString(CCLabelAtlas.class, String.valueOf(faction.factoryCosts.get(t)), "fonts/hud_font.png", 16, 32, '.');
			// Anchored at its top centre on the button's bottom centre, so the price hangs below
			// the button.
			price.setAnchorPoint(0.5f, 1f);
			price.setPosition(b.contentSize().width / 2f, 0);
			b.addChild(price);
			// x is the left edge of the next button. Two 48-wide buttons get centres 24 and 80, x
			// ends at 112, and width is 104.
			b.setPosition(x + b.contentSize().width / 2f, 0);
			x += b.contentSize().width + BUTTON_SPACING;
			s.addChild(b);
			s.types.add(t);
			s.buttons.add(b);
			s.prices.add(price);
		}
		// With no buttons, width is -8 and the empty menu sits 4 to the right of the centre.
		float width = x - BUTTON_SPACING;
		// Centred horizontally on the factory, 24 above its top edge.
		s.setPosition(position.x - width / 2f, position.y + contentSize().height / 2f + 24f);
		selection_ = s;
		BackgroundMap.currentMap().hooverLayer().addChild(s);
		CCTouchDispatcher.sharedDispatcher().addTargetedDelegate(s, GameConfig.ControlsConfig.TOUCH_PRIO_FACTORY_MENU, true);
		updatePriceColors();
		GameEventDispatcher.sharedDispatcher().queueMessage(6);
	}

	public void closeFactorySelection() {
		if ( selection_ != null ) {
			// The touch handler is removed before the node, so no touch reaches a detached menu.
			CCTouchDispatcher.sharedDispatcher().removeDelegate(selection_);
			selection_.removeFromParentAndCleanup(true);
			selection_ = null;
		}
	}

	/** The factory's base fell: no more buying here */
	public void removeSelection() {
		closeFactorySelection();
		// The factory's own touch handler stays registered, but ccTouchBegan now returns false.
		destroyed_ = true;
	}

	public void updatePriceColors() {
		if ( selection_ == null ) {
			return;
		}
		Level level = Level.sharedInstance();
		for ( int i = 0; i < selection_.types.size(); ++i ) {
			// Unboxing is safe because each selection type came from buyableTypes, which requires
			// a cost entry.
			int cost = level.playerFraction.factoryCosts.get(selection_.types.get(i));
			// Red only when cash is below the cost; equal cash shows white.
			if ( level.currentCash() < cost ) {
				selection_.prices.get(i).setColor(255, 0, 0);
			} else {
				selection_.prices.get(i).setColor(255, 255, 255);
			}
		}
	}

	/**
	 * Buys a unit of the type at the faction's cost from the level's cash and sends it out of the
	 * exit; refused (null) when the cash is short, the type is locked or the factory is gone.
	 */
	public GameObjectUnit buyUnit(WaveConfig.UnitTypes type) {
		Level level = Level.sharedInstance();
		Integer cost = level.playerFraction.factoryCosts.get(type);
		// Rechecks buyableTypes, so a type locked after the menu opened is refused; nothing is
		// charged on refusal.
		if ( destroyed_ || cost == null || !buyableTypes().contains(type) || level.currentCash() < cost ) {
			return null;
		}
		GameObjectUnit unit = level.createByUnitType(level.playerFraction.getUnitClass(type));
		if ( unit == null ) {
			return null;
		}
		// Charged only after the unit was created, so a failed creation costs nothing.
		level.removeCoins(cost);
		UnitManager manager = UnitManagerCollection.sharedInstance().getPlayerUnitManager();
		unit.initWithUnitManager(manager);
		// out on the free spot nearest the exit, searched outward on a spiral (as the air drop does)
		unit.setPosition(exit_.x, exit_.y);
		// Each step sets a spiral point at radius r and angle 0.25r, stretched 1.25 in x. r=4
		// gives offsets of about (4.21, 2.16). The search stops at the first point without a
		// collision. If all points collide the unit stays at the r=99 point, and without a
		// collision object it stays at the exit.
		for ( float r = 1f; r < 100f && unit.collisionObj != null && CollisionManager.sharedInstance().checkCollision(unit.collisionObj, 0, 0); r += 1f ) {
			unit.setPosition(exit_.x + (float) Math.sin(0.25f * r) * r * 1.25f, exit_.y + (float) Math.cos(0.25f * r) * r);
		}
		manager.createUnit(unit, unit.position.x, unit.position.y);
		level.setAchievementBitTrigger(2);
		Sound.startSound(Sound.menuClick);
		closeFactorySelection();
		GameEventDispatcher.sharedDispatcher().queueMessage(7, unit);
		return unit;
	}

	@Override
	public void dispose() {
		// Removes the factory and menu touch handlers before the base class drops events,
		// collision and actions.
		unregisterTouch();
		super.dispose();
	}
}
