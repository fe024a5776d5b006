/*
 * Implements a reminder crate. When a player unit picks it up, it shows a crate tip popup instead
 * of filling a slot. Confirming the popup runs startCollectCrate, which clears the popup and marks
 * tutorial 12 as shown. It then puts an instant air strike crate in the first empty slot and plays
 * the shared collect animation. While the player aims from the HUD, it previews units without a
 * turret inside its 48 range.
 */
package com.hg.gunsandglory2.crates;

import com.hg.android.CoreGraphics.ResHandler;
import com.hg.android.R;
import com.hg.android.cocos2d.CCDirector;
import com.hg.android.cocos2d.CCNode;
import com.hg.android.cocos2d.CCTypes;
import com.hg.gunsandglory2.hud.Popup;
import com.hg.gunsandglory2.level.Level;
import com.hg.gunsandglory2.messages.GameEventDispatcher;
import com.hg.gunsandglory2.savegame.UserProfile;
import com.hg.gunsandglory2.sound.AudioPlayer;
import com.hg.gunsandglory2.units.GameObjectUnit;
import com.hg.gunsandglory2.units.UnitManager;
import com.hg.gunsandglory2.units.UnitManagerCollection;

public class CrateReminder extends GameObjectCrate {

	@Override
	public void initData() {
		// Range used by updateCrateUseArea. It is set before postInitData so that skill upgrades
		// applied there start from it.
		effectRange_ = 48;
		
		postInitData();
		
		s = AudioPlayer.createWithSound(AudioPlayer.PlayerType.SoundPool, AudioPlayer.SoundType.Sfx, R.raw.generic_coin);
	}

	@Override
	public void onSelectFromHud() {
		createCrateUseArea();
	}

	@Override
	public CCTypes.ccColor3B getColor() {
		return CCTypes.ccRED;
	}

	@Override
	public String getSpriteFrameName() {
		return "crateslot_icon_info.png";
	}
	
	@Override 
	public void activate(float p_x, float p_y) {
		super.activate(p_x, p_y);
	}

	@Override
	protected boolean onCollect(GameObjectUnit collector) {
		boolean collected=false;
		
		// Same guard as the base class: the drop must have landed (crateDrop cleared) and the
		// collector must be a player unit. No slot check is made here.
		if (crateDrop==null && collector.parentManager.owner == UnitManager.OWNER_PLAYER) {
			collected=true;
			// The popup calls startCollectCrate on this crate by name, so renaming that method
			// breaks the callback.
			Popup.displayPopup(ResHandler.getString(R.string.T_QUICK_TIP_CRATES), this, "startCollectCrate", null);
		}
		
		return collected;
	}
	
	public void startCollectCrate() {
	
		// Tears down any notification node still shown, calling onExit before detaching it from
		// the director.
		CCNode pNode = CCDirector.sharedDirector().notificationNode();
		if (pNode != null) {
			pNode.onExit();
			CCDirector.sharedDirector().setNotificatonNode(null);
		}
	
		UserProfile.currentProfile().setTutorialDisplayed(12);

		
		int crateIndex = -1;
		GameObjectCrate[] profileCrates = Level.sharedInstance().crateSlots;
		for (int i=0; i<profileCrates.length; i++) {
			if (profileCrates[i] == null) {
				crateIndex = i;
				break;
			}
		}
		

		// Created with the instant flag, so its postInitData calls addToBattlefield instead of
		// starting a drop.
		CrateAirStrike airStrike = GameObjectCrate.<CrateAirStrike>crateWithFlag(CrateAirStrike.class, true);
		airStrike.initData();
		
		if (crateIndex >= 0) {
			Level.sharedInstance().crateSlots[crateIndex] = airStrike;
		}
		
		GameEventDispatcher.sharedDispatcher().queueMessage(104, this);
		
		onLeaveBattlefield();
		
	}

	@Override
	public void updateCrateUseArea(float cursorX, float cursorY, float dt) {
		
		UnitManager unitManager = UnitManagerCollection.sharedInstance().getPlayerUnitManager();
		// Holds the plain range; the test below squares it, so 48 becomes 2304 and is compared
		// against the squared distance.
		float effectRangeSqr = effectRange_;

		for (GameObjectUnit u : unitManager.units) {
			if (u.turret == null) {

				float rangeSqr = (cursorX - u.position.x) * (cursorX - u.position.x) + (cursorY - u.position.y) * (cursorY - u.position.y);
				if (rangeSqr < effectRangeSqr * effectRangeSqr && !u.isDying && !u.isReachingBase) {
					u.previewHot();
				}
			}
		}	
	}
}
