/*
 * Base class for collectable crates. A crate is built by crateWithFlag, positioned, and then given
 * its values in the subclass initData, whose call to postInitData applies skill upgrades and
 * either places the crate at once or hides it behind a falling CrateDrop. Once the crate is on the
 * ground, a player unit touching it stores it in the first free Level crate slot.
 * onLeaveBattlefield then plays the collect animation, removeFromBattlefield flies an icon to the
 * HUD inventory, and crateContentArrived ends the sequence, with each step queuing a dispatcher
 * event. From the slot, onSelectFromHud, updateCrateUseArea and activate drive use of the crate.
 */
package com.hg.gunsandglory2.crates;

import android.os.Message;

import com.hg.android.CoreGraphics.CGGeometry;
import com.hg.android.CoreTypes.NSDictionary;
import com.hg.android.CoreTypes.NSObject;
import com.hg.android.R;
import com.hg.android.cocos2d.CCAction.CCRepeatForever;
import com.hg.android.cocos2d.CCActionInstant.CCCallFunc;
import com.hg.android.cocos2d.CCActionInstant.CCCallFuncN;
import com.hg.android.cocos2d.CCActionInterval.CCDelayTime;
import com.hg.android.cocos2d.CCActionInterval.CCMoveBy;
import com.hg.android.cocos2d.CCActionInterval.CCMoveTo;
import com.hg.android.cocos2d.CCActionInterval.CCRepeat;
import com.hg.android.cocos2d.CCActionInterval.CCScaleTo;
import com.hg.android.cocos2d.CCActionInterval.CCSequence;
import com.hg.android.cocos2d.CCActionManager;
import com.hg.android.cocos2d.CCAnimation;
import com.hg.android.cocos2d.CCNode;
import com.hg.android.cocos2d.CCScheduler;
import com.hg.android.cocos2d.CCSprite;
import com.hg.android.cocos2d.CCSpriteFrame;
import com.hg.android.cocos2d.CCSpriteFrameCache;
import com.hg.android.cocos2d.CCTypes;
import com.hg.gunsandglory2.collision.CollisionManager;
import com.hg.gunsandglory2.collision.CollisionObjectCircle;
import com.hg.gunsandglory2.fx.FxAnimation.CCAnimateEx;
import com.hg.gunsandglory2.hud.HudLayer;
import com.hg.gunsandglory2.hud.QuickTutorialBox;
import com.hg.gunsandglory2.level.Level;
import com.hg.gunsandglory2.messages.GameEventDispatcher;
import com.hg.gunsandglory2.messages.GameEventReceiver;
import com.hg.gunsandglory2.objects.BackgroundMap;
import com.hg.gunsandglory2.objects.GameObjectCollectable;
import com.hg.gunsandglory2.savegame.Annotation;
import com.hg.gunsandglory2.savegame.UserProfile;
import com.hg.gunsandglory2.savegame.Util;
import com.hg.gunsandglory2.skills.Skill;
import com.hg.gunsandglory2.sound.AudioPlayer;
import com.hg.gunsandglory2.sound.Sound;
import com.hg.gunsandglory2.units.GameObjectUnit;
import com.hg.gunsandglory2.units.UnitManager;
import com.hg.gunsandglory2.units.UnitManagerCollection;

import java.util.ArrayList;

@Annotation.SavedObject
public abstract class GameObjectCrate extends GameObjectCollectable implements GameEventReceiver {

	/**
	 * Non-null while the crate is still dropping. onCollect ignores units until addToBattlefield
	 * disposes it and sets it back to null.
	 */
	protected CrateDrop crateDrop;
	protected CCSprite showContent;
	protected CCSprite collectOverlaySprite;
	protected AudioPlayer s;
	/**
	 * Radius of the crate's effect around the cursor. Subclasses set it in initData, and skills
	 * may then adjust it.
	 */
	public float effectRange_; 
	protected float angle_;
	protected boolean requiresAngle_;
	private QuickTutorialBox tutorialBox;
	
	public abstract void initData();
	public abstract CCTypes.ccColor3B getColor();
	public abstract String getSpriteFrameName();
	public abstract void onSelectFromHud();
	public abstract void updateCrateUseArea(float cursorX, float cursorY, float dt);
	/**
	 * Set in initWithFlag and read in postInitData; true skips the drop and places the crate at
	 * once.
	 */
	protected boolean instant;

	@SuppressWarnings("unchecked")
	public static <T extends GameObjectCrate> T crateWithFlag(Class<T> clazz, boolean instant) {
		// Callers then set the position and call initData, as spawnCrate does, since
		// onEnterBattlefield reads the position.
		T crateLayer = (T) NSObject.alloc(clazz);
		crateLayer.initWithFlag(instant);
		return crateLayer;	
	}
	
	public void initWithFlag(boolean instant) {	
		initWithSpriteFrameName("crate.png");
		
		// The content icon sits 32 above the crate's centre and runs two endless loops at once: a
		// 4-unit bob taking 4 s per cycle, and a pulse to 1.25 every 2 s.
		showContent = spriteWithSpriteFrameName(getSpriteFrameName());
		showContent.setPosition(contentSize().width/2f, (contentSize().height/2f) + 32f);
		addChild(showContent, 1);
		CCSequence spriteMoveSeq = CCSequence.actions(CCMoveBy.actionWithDuration(CCMoveBy.class, 1, 0, 4), 
				CCDelayTime.actionWithDuration(CCDelayTime.class, 1f), 
				CCMoveBy.actionWithDuration(CCMoveBy.class, 1, 0, -4), 
				CCDelayTime.actionWithDuration(CCDelayTime.class, 1f));
	
		CCSequence scaleSequence = CCSequence.actions(CCScaleTo.actionWithDuration(CCScaleTo.class, 0.25f, 1.25f), 
				CCScaleTo.actionWithDuration(CCScaleTo.class, 0.25f, 1f), 
				CCDelayTime.actionWithDuration(CCDelayTime.class, 1.5f));

		showContent.runAction(CCRepeatForever.actionWithAction(CCRepeatForever.class, spriteMoveSeq));
		showContent.runAction(CCRepeatForever.actionWithAction(CCRepeatForever.class, scaleSequence));
		
		// Collision circle of radius 12. It is only added to the CollisionManager in
		// addToBattlefield.
		collisionObj = CollisionObjectCircle.createWithRadius(this, 12);	
		
		// Subscribes to events 4, 5 and 104, which are handled in handleEvent.
		GameEventDispatcher.sharedDispatcher().registerEventReceiver(this, 4, 
				5,
				104);

		this.instant = instant;
		
	}

	protected void postInitData() {
		// Each skill of the current profile may adjust this crate after initData has set the base
		// values.
		for (Skill s : UserProfile.currentProfile().skills()) {
			s.upgradeCrateEffect(this);
		}
		// Instant crates appear at once with collision; others start hidden under a falling
		// CrateDrop.
		if (instant) {
			addToBattlefield();
		} else onEnterBattlefield();
		// Starts the per-frame update that shows the collect tip.
		scheduleUpdate();
	}	
	
	@Override
	protected boolean onCollect(GameObjectUnit collector) {
		boolean collected=false;
		
		// Only landed crates can be collected, and only by player units.
		if (crateDrop==null && collector.parentManager.owner == UnitManager.OWNER_PLAYER) {
		
			int crateIndex = -1;
			GameObjectCrate[] profileCrates = Level.sharedInstance().crateSlots;
			for (int i=0; i<profileCrates.length; i++) {
				if (profileCrates[i] == null) {
					crateIndex = i;
					break;
				}
			}

			// When every slot is full, the crate stays on the map and event 15 is queued instead.
			if (crateIndex >= 0) {
				collected = true;
			} else {
				collected = false;
			}
			
			if (collected) {
				// The slot stores the crate itself; the collect animation then removes it from the
				// map.
				Level.sharedInstance().crateSlots[crateIndex] = this;
				GameEventDispatcher.sharedDispatcher().queueMessage(104, this);
				onLeaveBattlefield();
			} else {
				GameEventDispatcher.sharedDispatcher().queueMessage(15, this);
			}
		}
		
		return collected;
	}
	
	protected void onEnterBattlefield() {
		// Crate and icon stay hidden until addToBattlefield restores full opacity.
		setOpacity(0);
		showContent.setOpacity(0);

		// The second argument is random, from 200 to 249.
		crateDrop = CrateDrop.create(this, 200 + CGGeometry.rand.nextInt(50));
		crateDrop.setPosition(position.x, position.y);

		// Lower y gives higher z, so crates lower on the map draw on top; for example, y 300 with
		// 32-high tiles gives 9732.
		int zOrder = (int) ((10000f - position.y) + BackgroundMap.currentMap().tileSize().height);
		BackgroundMap.currentMap().addChild(crateDrop, zOrder);
		BackgroundMap.currentMap().updateSector(crateDrop);
	}
	
	protected void onLeaveBattlefield() {
		
		Sound.crateCollect.setVolume(1, 1);
		Sound.startSound(Sound.crateCollect);
		
		ArrayList<CCSpriteFrame> collectAnimationFrames = new ArrayList<CCSpriteFrame>();
		// Expects frames crate_collect_1.png to crate_collect_8.png in the sprite frame cache. At
		// 0.1 s each, the overlay lasts 0.8 s.
		for (int x = 1; x <= 8; x++) {
			CCSpriteFrame frame = CCSpriteFrameCache.sharedSpriteFrameCache().spriteFrameByName("crate_collect_" + x + ".png");
			collectAnimationFrames.add(frame);
		}
				
		CCAnimation collectAnimation = CCAnimation.<CCAnimation>animationWithFrames(CCAnimation.class, collectAnimationFrames, 0.1f);
		CCAnimateEx overlayAnimationEx = (CCAnimateEx) CCAnimateEx.actionWithAnimation(CCAnimateEx.class, collectAnimation);

		collectOverlaySprite = CCSprite.spriteWithSpriteFrame(collectAnimationFrames.get(0));
		// The overlay plays once and then calls removeFromBattlefield by name, so the crate leaves
		// the map only after the animation ends.
		collectOverlaySprite.runAction(CCSequence.actions(
				CCRepeat.actionWithAction(CCRepeat.class, overlayAnimationEx, 1),
				CCCallFunc.actionWithTarget(CCCallFunc.class, this, "removeFromBattlefield")));
		collectOverlaySprite.setPosition(contentSize().width/2f, contentSize().height);
		addChild(collectOverlaySprite, 1);
		
		// The chest itself goes invisible after 0.3 s, while the overlay is still running.
		runAction(CCSequence.actions(
				CCDelayTime.actionWithDuration(CCDelayTime.class, 0.3f),
				CCCallFunc.actionWithTarget(CCCallFunc.class, this, "hideChest")));
	}

	public void hideChest() {
		setOpacity(0);
	}
	
	public void removeFromBattlefield() {
		// Stops further collisions, then queues event 11, which GameObjectCrateSpawn uses to free
		// its spawn point.
		CollisionManager.sharedInstance().removeObject(collisionObj);
		GameEventDispatcher.sharedDispatcher().queueMessage(11, this);
		
		CCSprite collectedSprite = CCSprite.spriteWithSpriteFrameName(getSpriteFrameName());	
		// Converts map coordinates to HUD coordinates using the map's scale and offset; for
		// example, x 100 at scale 2 with map x -50 lands at 150.
		float cX = (position.x * BackgroundMap.currentMap().scale()) + BackgroundMap.currentMap().position.x;
		float cY = (position.y * BackgroundMap.currentMap().scale()) + BackgroundMap.currentMap().position.y;
		collectedSprite.setPosition(cX, cY);
		collectedSprite.setAnchorPoint(0.5f, 0.5f);
		// Pops to 1.5 and back, then flies in 0.5 s to the centre of the inventory box at the
		// HUD's top right, below the enemy counter. Finally it calls crateContentArrived with the
		// sprite as sender.
		CCSequence seq = CCSequence.<CCSequence>actions(
				CCScaleTo.actionWithDuration(CCScaleTo.class, 0.1f, 1.5f), 
				CCScaleTo.actionWithDuration(CCScaleTo.class, 0.1f, 1.0f),
				CCMoveTo.actionWithDuration(CCMoveTo.class, 0.5f, HudLayer.sharedInstance().contentSize().width - (HudLayer.sharedInstance().boxInventory.contentSize().width / 2f), HudLayer.sharedInstance().contentSize().height - HudLayer.sharedInstance().hudEnemyCounterEmpty.contentSize().height - (HudLayer.sharedInstance().boxInventory.contentSize().height / 2f)),
				CCCallFuncN.actionWithTarget(CCCallFuncN.class, this, "crateContentArrived"));
		collectedSprite.runAction(seq);
		HudLayer.sharedInstance().addChild(collectedSprite, 1);
		
		// Detaches the crate from the map; the flying icon is a separate sprite on the HUD.
		removeFromParentAndCleanup(false);
	}
	
	public void crateContentArrived(CCNode sender){
		// Removes the flying icon, not the crate, then queues event 12.
		sender.removeFromParentAndCleanup(true);
		GameEventDispatcher.sharedDispatcher().queueMessage(12, this);
	}

	public void addToBattlefield() {
		setOpacity(255);
		showContent.setOpacity(255);
		
		// Clearing crateDrop here is what lets onCollect accept units.
		if (crateDrop != null) {
			crateDrop.dispose();
			crateDrop=null;
		}
		
		
		// Registers the circle made in initWithFlag, so units can now touch the crate.
		CollisionManager.sharedInstance().addObject(collisionObj);
	
	}
	
	public void addToBattlefieldWithAnimation() {
		addToBattlefield();
		
		// The landing sound volume is scaled by Util.getScreenPresence for the crate's position.
		float screenPresence = Util.getScreenPresence(position.x, position.y);
		Sound.crateLand.setVolume(screenPresence, screenPresence);
		Sound.startSound(Sound.crateLand);
	}
	
	
	public void landed(CrateDrop crateDrop) {
		
	}
	
	public CCSprite getIconSprite() {
		CCSprite iconSprite = CCSprite.spriteWithSpriteFrameName(getSpriteFrameName());
		return iconSprite;
	}
	
	public void consume() {
		GameEventDispatcher.sharedDispatcher().queueMessage(13, this);
	}
	
	public void activate(float cursorX, float cursorY) {
		// Subclasses call super first, so every use queues event 13.
		consume();
	}

	public void setEffectRange(float p_range) {
		effectRange_ = p_range;
	}
 
	public float getEffectRange() {
		return effectRange_;
	}
	
	public boolean requiresAngle() {
		return requiresAngle_;
	}
	
	public void setAngle(float p_angle) {
		angle_ = p_angle;
	}

	public float angle() {
		return angle_;
	}

	public void createCrateUseArea() {
		// Hands the crate to the unit managers for aiming. CrateReminder and CrateRepair call this
		// from onSelectFromHud.
		UnitManagerCollection.sharedInstance().onCrateCreated(this);
	}

	@Override
	protected void loadObject(NSDictionary objectData) {
		// Saved crates are rebuilt as instant, so a drop is never replayed.
		initWithFlag(true);
		
		// The saved rectangle is turned into its centre; for example, x 64 with width 32 gives 80.
		setPosition(objectData.getFloatValue("x") + (objectData.getFloatValue("width") / 2f),
					objectData.getFloatValue("y") + (objectData.getFloatValue("height") / 2f));
		
		initData();
		
		boolean isCollected = objectData.getBooleanValue("isCollected");
		// Collected crates are rebuilt but not added back to the map.
		if (!isCollected) {
			BackgroundMap.currentMap().addChild(this, 100000);
			BackgroundMap.currentMap().updateSector(this);
		}
	}
	
	@Override
	public void handleEvent(Message p_msg) {
		switch (p_msg.what) {
		case 4:
			// Event 4 freezes scheduling and actions of the sprite children, such as the floating
			// icon and collect overlay, and event 5 resumes them. Each case also passes the
			// message on to the superclass.
			for (CCNode child : children()) {
				if (child != null && child instanceof CCSprite) {
					CCScheduler.sharedScheduler().pauseTarget(child);
					CCActionManager.sharedManager().pauseTarget(child);
				}
			}
			super.handleEvent(p_msg);
			break;
		case 5:
			for (CCNode child : children()) {
				if (child != null && child instanceof CCSprite) {
					CCScheduler.sharedScheduler().resumeTarget(child);
					CCActionManager.sharedManager().resumeTarget(child);
				}
			}
			super.handleEvent(p_msg);
			break;
		case 104:
			// Event 104 marks tutorial 8 as shown.
			UserProfile.currentProfile().setTutorialDisplayed(8);
			super.handleEvent(p_msg);
			break;
		default:
			super.handleEvent(p_msg);
			break;
		}
	}
	
	public void update(float dt) {
		
		// Runs only once the crate has landed, and at most one box per crate, since tutorialBox
		// stays set after creation.
		if (crateDrop == null) {
			if (tutorialBox == null && UserProfile.currentProfile().tutorialAvailable(8)) {
				// The box is tied to event 104, the same event queued when a crate is collected.
				tutorialBox = QuickTutorialBox.createWithGameEvent(104, R.string.T_QUICK_TIP_COLLECT_CRATE, false, "textbox_button_x.png");
				// The 0f factors leave the box at the crate's own position.
				tutorialBox.setPosition(position.x + (contentSize().width * 0f), position.y + (contentSize().height * 0f));
				tutorialBox.attachToObject(this);
				BackgroundMap.currentMap().hooverLayer().addChild(tutorialBox);
			}
		}
	}
	
}
