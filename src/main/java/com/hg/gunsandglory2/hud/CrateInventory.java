package com.hg.gunsandglory2.hud;

import android.content.res.Configuration;
import android.os.Message;
import android.view.KeyEvent;

import com.hg.android.CoreGraphics.CGGeometry;
import com.hg.android.CoreGraphics.ResHandler;
import com.hg.android.cocos2d.CCActionEase;
import com.hg.android.cocos2d.CCActionInstant;
import com.hg.android.cocos2d.CCActionInterval;
import com.hg.android.cocos2d.CCLabelAtlas;
import com.hg.android.cocos2d.CCMenuItem;
import com.hg.android.cocos2d.CCNode;
import com.hg.android.cocos2d.CCProtocols;
import com.hg.android.cocos2d.CCSprite;
import com.hg.android.cocos2d.platforms.android.CCDeviceConfig;
import com.hg.android.cocos2d.platforms.android.CCKeyDelegate;
import com.hg.android.cocos2d.platforms.android.CCKeyDispatcher;
import com.hg.android.cocos2d.support.CGPointExtension;
import com.hg.gunsandglory2.cocos2dextensions.MenuButtonScale;
import com.hg.gunsandglory2.crates.GameObjectCrate;
import com.hg.gunsandglory2.level.Level;
import com.hg.gunsandglory2.messages.GameEventDispatcher;
import com.hg.gunsandglory2.messages.GameEventReceiver;
import com.hg.gunsandglory2.sound.Sound;
import com.hg.gunsandglory2.units.UnitManagerCollection;

import java.util.ArrayList;

/**
 * Class to handle the crate 'inventory'
 * 
 */
public class CrateInventory extends MenuButtonScale implements GameEventReceiver, CCKeyDelegate {
	/** number of crate slots available */
	public static final int CRATE_SLOTS = 3;
	/** tag for crate icon */
	public static final int CRATE_ICON_TAG = 1;
	/** tag for crate counter on button */
	public static final int CRATE_COUNTER_TAG = 99;
	/** duration of a button press to initiate an Air Drop */
	public static final float LONG_PRESS_AIR_DROP_DURATION = 1.0f;

	/** cross to close the menu */
	private CCSprite xToClose;

	/** label with number of crates left */
	private CCLabelAtlas availableCrates;

	/** currently selected crate slot */
	private int selectedCrateSlot;

	/** flag if crate key is pressed, used for long key press event */
	private boolean crateKeyPressed;
	/** duration in which the crate key was pressed */
	private float crateKeyPressedDuration = 0.0f;

	/** flag if Xperia mappings are enabled */
	private boolean xPeriaEnabled;

	/**
	 * flag to deactivate completely the use of the crate slots, because the
	 * menu is only needed to select an air drop
	 */
	private boolean justShow;

	/** flag if showPickupCrateNotPossible animation is running */
	private boolean showPickupCrateNotPossible = false;

	/**
	 * constructor from CCSprites
	 * 
	 * @param <T>
	 *            type for the parameters
	 * @param normalSprite
	 *            sprite in normal mode
	 * @param selectedSprite
	 *            sprite in selected mode
	 * @return crate inventory menu object
	 */
	public static <T extends CCNode & CCProtocols.CCRGBAProtocol> CrateInventory itemFromNormalSprite(
			final T normalSprite, final T selectedSprite) {
		// Passes no target or selector, so a tap reaches this class only through the overridden
		// activate().
		CrateInventory i = new CrateInventory();
		i.initFromNormalSprite(normalSprite, selectedSprite, null, null, null);
		return i;
	}

	/**
	 * initializes the button, the crate counter and the close 'x'
	 */
	@Override
	public <T extends CCNode & CCProtocols.CCRGBAProtocol> void
			initFromNormalSprite(final T normalSprite, final T selectedSprite, final T disabledSprite,
					final Object target, final String selector) {
		super.initFromNormalSprite(normalSprite, selectedSprite, disabledSprite, target, selector);
		int crateCount = 0;
		// Only non-null entries of Level.crateSlots count, so the counter shows used slots
		// whatever the array length is.
		GameObjectCrate inventory[] = Level.sharedInstance().crateSlots;

		for (int i = 0; i < inventory.length; i++) {
			if (inventory[i] != null) {
				crateCount++;
			}
		}

		// Atlas glyphs are 16x32 pixels, with '.' as the first character of the charmap.
		availableCrates = CCLabelAtlas.labelWithString(CCLabelAtlas.class, String.valueOf(crateCount),
				"fonts/hud_font.png", 16, 32, '.');
		availableCrates.setTag(CRATE_COUNTER_TAG);
		availableCrates.setAnchorPoint(0.5f, 0.5f);
		availableCrates.setScale(0.75f);
		availableCrates.setPosition(contentSize().width / 2f, contentSize().height / 2f);
		addChild(availableCrates);

		// Must run after addChild, because updateCrateCounter() finds the label by
		// CRATE_COUNTER_TAG and does nothing if it is missing.
		updateCrateCounter();

		xToClose = CCSprite.spriteWithSpriteFrameName("crateslot_exit_button.png");
		xToClose.setAnchorPoint(0.5f, 0.5f);
		// The close 'x' starts at scale 0, which keeps it invisible until addXToClose() grows it
		// to 1.
		xToClose.setScale(0.0f);
		xToClose.setPosition(contentSize().width / 2f, contentSize().height / 2f);
		addChild(xToClose);

		selectedCrateSlot = 0;
		xPeriaEnabled = enableXperia(ResHandler.getResources().getConfiguration());
	}

	@Override
	public void onExit() {
		super.onExit();
		GameEventDispatcher.sharedDispatcher().unregisterEventReceiver(this);
		CCKeyDispatcher.sharedDispatcher().removeDelegate(this);
		unscheduleUpdate();
	}

	@Override
	public void onEnter() {
		super.onEnter();
		// Must match the cases in handleEvent(). Registration is undone in onExit(), as is the
		// per-frame update that times the crate key.
		GameEventDispatcher.sharedDispatcher().registerEventReceiver(this, 14, 12, 16, 13, 3, 15);
		// Priority -100 with swallowing, so keys this delegate consumes are not passed on to later
		// delegates.
		CCKeyDispatcher.sharedDispatcher().addDelegate(this, -100, true);
		scheduleUpdate();
	}

	@Override
	public void activate() {
		if (!isEnabled_) {
			return;
		}

		// Also cancels a pending quickViewCloseMenu or showPickupCrateNotPossibleFinished callback
		// still queued on this button.
		stopAllActions();
		setScale(originalScale_);

		// do not show the inventory on a long crate key press
		if (crateKeyPressedDuration >= LONG_PRESS_AIR_DROP_DURATION) {
			return;
		}

		// open/close the crate inventory, except if the crate areas are active,
		// in that case, only the Air Drop is possible.
		if (UnitManagerCollection.sharedInstance().crateAreaInUse != null) {
			UnitManagerCollection.sharedInstance().onCrateAreaRemoved();
		}
		else {
			// the first crate slot (tag 0) only exists while the slots are shown
			if (parent().getChildByTag(0) == null) {
				// A quick view (justShow) leaves the factory selection alone, and message 14 is
				// not queued.
				if (!justShow) {
					Level.sharedInstance().onFactoryRequestRemoveSelection();
					GameEventDispatcher.sharedDispatcher().queueMessage(14);
				}
				displayCrateSlots();
			}
			else {
				hideCrateSlots();
			}
		}
	}

	/**
	 * hide the crate slot 'x'
	 */
	private void removeXToClose() {
		xToClose.runAction(CCActionEase.CCEaseBounceOut.actionWithAction(CCActionEase.CCEaseBounceOut.class,
				CCActionInterval.CCScaleTo.actionWithDuration(CCActionInterval.CCScaleTo.class, 0.5f, 0f)));
	}

	/**
	 * display the crate slot 'x', because once a crate was selected, the player
	 * can close it again
	 */
	private void addXToClose() {
		xToClose.runAction(CCActionEase.CCEaseBounceOut.actionWithAction(CCActionEase.CCEaseBounceOut.class,
				CCActionInterval.CCScaleTo.actionWithDuration(CCActionInterval.CCScaleTo.class, 0.5f, 1f)));
	}

	/**
	 * shows the crate slot selection, which is a fan of CRATE_SLOTS menu items
	 * around the button
	 */
	public void displayCrateSlots() {
		CGGeometry.CGPoint offset, transformed;
		// Slots sit on a 64-point circle at 265, 312 and 359 degrees. Rotating (0,-64) gives about
		// (-64,6), (-48,-43) and (-1,-64), a fan from the left side round to below.
		int angle = 265;

		CCSprite crateSlotNormal = CCSprite.spriteWithSpriteFrameName("crateslot_unselected.png");
		CCSprite crateSlotSelected = CCSprite.spriteWithSpriteFrameName("crateslot_selected.png");

		GameObjectCrate[] inventory = Level.sharedInstance().crateSlots;

		boolean enableXperia = enableXperia(ResHandler.getResources().getConfiguration());

		for (int i = 0; i < CRATE_SLOTS; i++) {
			// calculate position for this slot
			offset = CGPointExtension.ccp(0f, -64f);

			transformed = CGPointExtension.ccpRotateByAngle(offset, CGGeometry.CGPointZero,
					(float) Math.toRadians(angle));
			angle += 47;

			CCMenuItem.CCMenuItemSprite crateSlot = CCMenuItem.CCMenuItemSprite.itemFromNormalSprite(crateSlotNormal,
					crateSlotSelected, this, "onCrateSlotClicked");
			crateSlot.setTag(i);
			// Each slot starts on the button at scale 0 and moves out by its offset while growing.
			crateSlot.setPosition(position);
			crateSlot.setScale(0f);

			// add icon if crate exists in this slot
			if (inventory[i] != null) {
				addCrateIcon(crateSlot, inventory[i]);
			}

			// animate slots up
			crateSlot.runAction(CCActionInterval.CCSpawn.actions(
					CCActionEase.CCEaseBounceOut.actionWithAction(CCActionEase.CCEaseBounceOut.class,
							CCActionInterval.CCScaleTo.actionWithDuration(CCActionInterval.CCScaleTo.class, 0.75f, 1f)),
					CCActionInterval.CCMoveBy.actionWithDuration(CCActionInterval.CCMoveBy.class, 0.3f, transformed.x,
							transformed.y)));
			// Z order -1 places the slots behind the button. Slot tags 0..CRATE_SLOTS-1 equal
			// crateSlots indices, and tag 0 on the parent marks the menu as open.
			parent().addChild(crateSlot, -1);

			// select the current slot when Xperia support is enabled
			if (enableXperia && (selectedCrateSlot == i) && !justShow) {
				crateSlot.selected();
			}
		}

		// play menu open sound
		Sound.menuOpen.setVolume(1f, 1f);
		Sound.startSound(Sound.menuOpen);
	}

	/**
	 * animates the crate slots to the SlotInventory menu position and
	 * afterwards removes them
	 */
	public void hideCrateSlots() {
		CCNode node;
		CCActionInterval.CCSequence actions;

		// reset the button color
		setColor(255, 255, 255);

		ArrayList<CCNode> items = parent().children();
		for (int i = 0, n = items.size(); i < n; i++) {
			node = items.get(i);

			// Every sibling with a tag other than -1 is treated as a slot, so any other tagged
			// sibling would also be shrunk and removed.
			if (node.tag() != -1) {
				actions = CCActionInterval.CCSequence.actions(
						CCActionEase.CCEaseSineIn.actionWithAction(CCActionEase.CCEaseSineIn.class,
								CCActionInterval.CCScaleTo.actionWithDuration(CCActionInterval.CCScaleTo.class, 0.25f, 0f)),
						CCActionInstant.CCCallFuncN.actionWithTarget(CCActionInstant.CCCallFuncN.class, this,
								"removeNode"));
				// The move back to the button (0.125s) runs in parallel with the 0.25s shrink.
				// removeNode then detaches the slot, which closes the menu.
				node.runAction(CCActionInterval.CCMoveTo.actionWithDuration(CCActionInterval.CCMoveTo.class, 0.125f,
						position));
				node.runAction(actions);
			}
		}

		// play menu close sound
		Sound.menuClose.setVolume(1f, 1f);
		Sound.startSound(Sound.menuClose);
	}

	/**
	 * remove the provided node
	 * 
	 * @param node
	 *            node to remove
	 */
	public void removeNode(CCNode node) {
		node.removeFromParentAndCleanup(true);
	}

	/**
	 * callback function when a crate slot is clicked
	 * 
	 * @param item
	 *            clicked menu item
	 */
	public void onCrateSlotClicked(final Object item) {
		// The slot tag is its index into Level.crateSlots.
		int itemIndex = ((CCNode) item).tag();

		setColor(255, 255, 255);

		GameObjectCrate selectedCrate = Level.sharedInstance().crateSlots[itemIndex];

		// if crate exists, activate it
		if (null != selectedCrate) {
			// when this menu is only used to select an Air Drop, remove the
			// selection frame
			if (justShow) {
				// The opening was a quick view that skipped clearing the selection, so it is
				// cleared now. Dropping justShow also stops quickViewCloseMenu from toggling the
				// menu again.
				Level.sharedInstance().onFactoryRequestRemoveSelection();
				GameEventDispatcher.sharedDispatcher().queueMessage(14);

				justShow = false;
			}

			selectedCrate.onSelectFromHud();

			// play selection (confirm) sound
			Sound.crateSelect.setVolume(1f, 1f);
			Sound.startSound(Sound.crateSelect);

			// show close 'x'
			addXToClose();
		}
		// An empty slot only closes the menu.
		hideCrateSlots();
	}

	/**
	 * opens the crate inventory for a second, so that the collected crate icon
	 * is visible
	 */
	public void quickViewOpenMenu() {
		if ((parent().getChildByTag(0) != null)
				|| (UnitManagerCollection.sharedInstance().crateAreaInUse != null)) {
			// if the inventory is already open, do nothing
			// if the crate area is active, do nothing
			setColor(255, 255, 255);
			return;
		}

		// Must be set before activate() so that the open skips the selection reset and message 14.
		justShow = true;
		activate();

		// Closes after 1s, unless activate() runs first and stopAllActions cancels this call.
		runAction(CCActionInterval.CCSequence.actions(
				CCActionInterval.CCDelayTime.actionWithDuration(CCActionInterval.CCDelayTime.class, 1f),
				CCActionInstant.CCCallFunc.actionWithTarget(CCActionInstant.CCCallFunc.class, this,
						"quickViewCloseMenu")));
	}

	/**
	 * closes the crate inventory after a second
	 */
	public void quickViewCloseMenu() {
		if (parent().getChildByTag(0) != null) {
			// only close the menu, when the 'quick view' opened the menu
			if (justShow) {
				// If a click or the crate key cleared justShow, the player has taken over and the
				// menu stays open.
				activate();
			}
		}
		justShow = false;
		setColor(255, 255, 255);
	}

	@Override
	public void handleEvent(final Message event) {
		switch (event.what) {
		case 3:
			// handle Xperia events
			Configuration newConfig = (Configuration) event.obj;
			// event.obj carries the new Configuration. The highlight on the slot at
			// selectedCrateSlot follows the mode change.
			if (enableXperia(newConfig) != xPeriaEnabled) {
				xPeriaEnabled = !xPeriaEnabled;

				// if enter Xperia mode, focus item
				CCMenuItem item = (CCMenuItem) parent().getChildByTag(selectedCrateSlot);
				if (item != null) {
					if (xPeriaEnabled) {
						item.selected();
					} else {
						item.unselected();
					}
				}
			}
			break;

		case 14:
			// hide the inventory
			if (parent().getChildByTag(0) != null) {
				hideCrateSlots();
			}
			break;

		case 12: {
			// a crate was picked up
			ArrayList<CCNode> items = parent().children();
			// Relies on the tagged siblings being the slots, in child order 0, 1, 2. The n-th
			// tagged sibling is matched to crateSlots[n].
			int slotIndex = 0;
			CCNode node;

			GameObjectCrate[] crateSlots = Level.sharedInstance().crateSlots;

			// add the icons of picked up crates to the open slots
			for (int i = 0, n = items.size(); i < n; i++) {
				node = items.get(i);

				if (node.tag() == -1) {
					continue;
				}

				// add icon to slot if a crate exists for this slot and there
				// is no icon yet
				if ((crateSlots[slotIndex] != null) && (node.getChildByTag(CRATE_ICON_TAG) == null)) {
					addCrateIcon(node, crateSlots[slotIndex]);
				}

				++slotIndex;
			}

			// animate the inventory button
			runAction(CCActionInterval.CCSequence.actions(
					CCActionInterval.CCScaleTo.actionWithDuration(CCActionInterval.CCScaleTo.class, 0.25f, 1.4f),
					CCActionInterval.CCScaleTo.actionWithDuration(CCActionInterval.CCScaleTo.class, 0.25f, 1f),
					CCActionInstant.CCCallFunc.actionWithTarget(CCActionInstant.CCCallFunc.class, this,
							"quickViewOpenMenu")));

			// update crate count
			updateCrateCounter();

			// reset the NotPossible flag
			showPickupCrateNotPossible = false;

			break;
		}
		case 13: {
			// a crate was used
			int crateIndex = -1;
			CCNode slotNode;
			GameObjectCrate[] crates = Level.sharedInstance().crateSlots;

			// find crate slot of used crate
			for (int i = 0; i < crates.length; i++) {
				// Match by identity. If the crate is not in any slot, only the counter is
				// refreshed.
				if (crates[i] == event.obj) {
					crateIndex = i;
					break;
				}
			}

			// This class clears the used crate's entry in Level.crateSlots.
			if (crateIndex >= 0) {
				// remove icon from slot
				slotNode = parent().getChildByTag(crateIndex);
				if (slotNode != null) {
					CCNode crateIcon = slotNode.getChildByTag(CRATE_ICON_TAG);
					if (crateIcon != null) {
						crateIcon.removeFromParentAndCleanup(true);
					}
				}
				// remove crate from inventory
				Level.sharedInstance().crateSlots[crateIndex] = null;
			}

			// update crate count
			updateCrateCounter();

			break;
		}
		case 16:
			// hide the close 'x'
			removeXToClose();
			break;
		case 15:
			// a crate can not be picked up
			if (!showPickupCrateNotPossible) {
				// play 'no collect' sound
				Sound.crateNoCollect.setVolume(1f, 1f);
				Sound.startSound(Sound.crateNoCollect);

				// Red stays until a later setColor(255,255,255), for example at the end of the
				// quick view.
				setColor(255, 0, 0);
				// Three 0.4s pulses (1.2s), then the quick view, as after a pickup.
				runAction(CCActionInterval.CCSequence.actions(
						CCActionInterval.CCRepeat.actionWithAction(CCActionInterval.CCRepeat.class,
								CCActionInterval.CCSequence.actions(
										CCActionInterval.CCScaleTo.actionWithDuration(CCActionInterval.CCScaleTo.class,
												0.2f, 1.3f),
										CCActionInterval.CCScaleTo.actionWithDuration(CCActionInterval.CCScaleTo.class,
												0.2f, 1f)),
								3),
						CCActionInstant.CCCallFunc.actionWithTarget(CCActionInstant.CCCallFunc.class, this,
								"showPickupCrateNotPossibleFinished")));

				GameObjectCrate c = (GameObjectCrate) event.obj;
				// Each wobble turns +10, -20, +10 degrees, so the crate ends at its start rotation
				// after 1.2s.
				c.runAction(CCActionInterval.CCSequence.actions(
						CCActionInterval.CCRepeat.actionWithAction(CCActionInterval.CCRepeat.class,
								CCActionInterval.CCSequence.actions(
										CCActionInterval.CCRotateBy.actionWithDuration(CCActionInterval.CCRotateBy.class,
												0.1f, 10.0f),
										CCActionInterval.CCRotateBy.actionWithDuration(CCActionInterval.CCRotateBy.class,
												0.2f, -20.0f),
										CCActionInterval.CCRotateBy.actionWithDuration(CCActionInterval.CCRotateBy.class,
												0.1f, 10.0f)),
								3)));

				// Only a pickup (case 12) clears this flag, so later refusals stay silent until
				// then.
				showPickupCrateNotPossible = true;
			}
			break;
		}
	}

	/**
	 * showPickupCrateNotPossible animation has finished, open the quick view
	 * like after a successful pickup
	 */
	public void showPickupCrateNotPossibleFinished() {
		quickViewOpenMenu();
	}

	/**
	 * adds the icon for the provided crate to the provided CCNode
	 * 
	 * @param parent
	 *            CCNode to add crate icon to
	 * @param crate
	 *            crate which icon has to be displayed
	 */
	private void addCrateIcon(final CCNode parent, final GameObjectCrate crate) {
		CCSprite crateIcon = crate.getIconSprite();
		crateIcon.setPosition(parent.contentSize().width / 2f, parent.contentSize().height / 2f);
		crateIcon.setTag(CRATE_ICON_TAG);
		parent.addChild(crateIcon);
	}

	/**
	 * updates the counter of available crates
	 */
	private void updateCrateCounter() {
		GameObjectCrate[] crateSlots = Level.sharedInstance().crateSlots;
		int crateCount = 0;

		for (int i = 0; i < crateSlots.length; i++) {
			if (crateSlots[i] != null) {
				crateCount++;
			}
		}

		CCLabelAtlas availableCrates = (CCLabelAtlas) getChildByTag(CRATE_COUNTER_TAG);
		if (availableCrates != null) {
			// The label is kept at opacity 0 in every branch. The button image shows empty, partly
			// full or full, and counts above CRATE_SLOTS leave the button unchanged.
			if (crateCount == 0) {
				availableCrates.setOpacity(0);
				setNormalImage(CCSprite.spriteWithSpriteFrameName("crateslot_button_empty.png"));
				setSelectedImage(CCSprite.spriteWithSpriteFrameName("crateslot_button_empty.png"));
			} else if ((crateCount > 0) && (crateCount < CRATE_SLOTS)) {
				setNormalImage(CCSprite.spriteWithSpriteFrameName("crateslot_button_full.png"));
				setSelectedImage(CCSprite.spriteWithSpriteFrameName("crateslot_button_full.png"));
				availableCrates.setOpacity(0);
				availableCrates.setString(String.valueOf(crateCount));
			} else if (crateCount == CRATE_SLOTS) {
				availableCrates.setOpacity(0);
				setNormalImage(CCSprite.spriteWithSpriteFrameName("crateslot_button_full_2.png"));
				setSelectedImage(CCSprite.spriteWithSpriteFrameName("crateslot_button_full_2.png"));
			}
		}
	}

	@Override
	public boolean ccKeyDown(final KeyEvent event, final int keyCode) {

		switch (keyCode) {
		case KeyEvent.KEYCODE_DPAD_UP:
		case KeyEvent.KEYCODE_DPAD_LEFT:
			// only handle the key while the crate slots are visible
			if (parent().getChildByTag(0) != null) {
				// During a quick view the keys are not consumed, so other delegates receive them.
				if (justShow) {
					return false;
				}

				CCMenuItem item = (CCMenuItem) parent().getChildByTag(selectedCrateSlot);
				// The selection stops at slot 0 and does not wrap.
				if ((item != null) && (selectedCrateSlot > 0)) {
					item.unselected();
					item = (CCMenuItem) parent().getChildByTag(--selectedCrateSlot);

					if (item != null) {
						item.selected();
					}
				}

				// we've consumed this event
				return true;
			}
			break;

		case KeyEvent.KEYCODE_DPAD_DOWN:
		case KeyEvent.KEYCODE_DPAD_RIGHT:
			// only handle the key while the crate slots are visible
			if (parent().getChildByTag(0) != null) {
				if (justShow) {
					return false;
				}

				CCMenuItem item = (CCMenuItem) parent().getChildByTag(selectedCrateSlot);
				// The selection stops at CRATE_SLOTS - 1.
				if ((item != null) && (selectedCrateSlot < (CRATE_SLOTS - 1))) {
					item.unselected();
					item = (CCMenuItem) parent().getChildByTag(++selectedCrateSlot);

					if (item != null) {
						item.selected();
					}
				}

				// we've consumed this event
				return true;
			}
			break;

		case KeyEvent.KEYCODE_DPAD_CENTER:
			// only handle the key while the crate slots are visible
			if (parent().getChildByTag(0) != null) {
				if (justShow) {
					return false;
				}

				// Consumed on key down. The slot is activated on key up.
				return true;
			}
			break;

		case KeyEvent.KEYCODE_BUTTON_Y:
			// start measuring the crate key press
			if (event.getRepeatCount() == 0) {
				// Only the first down event starts timing. Auto-repeats fall through and return
				// false.
				justShow = false;
				crateKeyPressed = true;
				crateKeyPressedDuration = 0f;
				selected();
				return true;
			}
			break;

		case KeyEvent.KEYCODE_BUTTON_Z:
			if (parent().getChildByTag(0) != null) {
				hideCrateSlots();

				// consume the event
				return true;
			}
			break;
		}
		return false;
	}

	@Override
	public void ccKeyUp(final KeyEvent event, final int keyCode) {
		switch (keyCode) {
		case KeyEvent.KEYCODE_DPAD_CENTER: {
			// activate the selected crate slot
			CCMenuItem item = (CCMenuItem) parent().getChildByTag(selectedCrateSlot);
			// Ignored during a quick view, like the other navigation keys.
			if ((item != null) && !justShow) {
				item.activate();
			}
			break;
		}

		case KeyEvent.KEYCODE_BUTTON_Y:
			// open/close the inventory on release of the crate key
			activate();
			// The reset must follow activate(), so that activate() still sees a duration of at
			// least LONG_PRESS_AIR_DROP_DURATION and skips toggling after an Air Drop.
			crateKeyPressed = false;
			crateKeyPressedDuration = 0f;
			break;
		}
	}

	@Override
	public void update(final float dt) {
		// dt accumulates while the key is held. Clearing crateKeyPressed fires the Air Drop once
		// per hold, and the duration stays above the threshold until key up.
		if (crateKeyPressed) {
			crateKeyPressedDuration += dt;

			// if the key is pressed for more than the duration, initiate a long
			// button press == trigger Air Drop
			if (crateKeyPressedDuration >= LONG_PRESS_AIR_DROP_DURATION) {
				// trigger Air Drop
				HudLayer.sharedInstance().airDropClicked();
				// reset crate key-pressed event
				crateKeyPressed = false;
			}
		}
	}

	/**
	 * 1 is Configuration.NAVIGATIONHIDDEN_NO, meaning the navigation controls are exposed.
	 */
	@Override
	protected boolean enableXperia(final Configuration config) {
		// check if Xperia keys and events are enabled
		return CCDeviceConfig.is_SonyEricsson_XPeriaPlay() && (config.navigationHidden == 1);
	}
}
