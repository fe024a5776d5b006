package com.hg.gunsandglory2.manager;

import android.os.Message;

import com.hg.android.CoreGraphics.CGGeometry;
import com.hg.android.R;
import com.hg.gunsandglory2.hud.QuickTutorialBox;
import com.hg.gunsandglory2.messages.GameEventDispatcher;
import com.hg.gunsandglory2.messages.GameEventReceiver;
import com.hg.gunsandglory2.objects.BackgroundMap;
import com.hg.gunsandglory2.objects.GameObjectCoin;
import com.hg.gunsandglory2.savegame.UserProfile;
import com.hg.gunsandglory2.units.UnitManagerCollection;

import java.util.ArrayList;

public class CoinManager 
implements GameEventReceiver {

	public static CoinManager sharedInstance;
	
	private ArrayList<GameObjectCoin> coins;
	
	private QuickTutorialBox[] tutorialBox;

	@SuppressWarnings("doc")
	public static synchronized CoinManager sharedInstance() {
		if(sharedInstance == null) {
			sharedInstance = new CoinManager();
			sharedInstance.init();
		}
		return sharedInstance;
	}
	
	/*************************************
	 * PUBLIC METHODS
	 *************************************/
	
	@SuppressWarnings("doc")
	public void init() {
		coins = new ArrayList<GameObjectCoin>();

		// listen for the coin selected event
		GameEventDispatcher.sharedDispatcher().registerEventReceiver(this, 103);

		// One slot per hint. Nothing here clears a slot, so this manager shows at most three coin
		// hints.
		tutorialBox = new QuickTutorialBox[3];
	}
	
	
	@SuppressWarnings("doc")
	public void add(GameObjectCoin c) {
		final float minBorder = 16f;
		
		float centerX = c.position.x;
		float centerY = c.position.y;
		
		//prevent off map positions
		if(centerX < minBorder) centerX = minBorder;
		if(centerY < minBorder) centerY = minBorder;
		if(centerX > BackgroundMap.currentMap().contentSize().width-minBorder) centerX = BackgroundMap.currentMap().contentSize().width-minBorder;
		if(centerY > BackgroundMap.currentMap().contentSize().height-minBorder) centerY = BackgroundMap.currentMap().contentSize().height-minBorder;
		

		//check if another coin is already here, if so move it by the angle step (could be quite random) width until it expands
		//in a spiraly way
		float x, y;
		boolean coinIsSet = false;
		float range = 0;
		// The first pass tests only range 0, the centre itself, so its angle does not matter.
		// Later passes test 45 angles per ring and widen the ring by 5. The angle is passed to
		// sin/cos as radians, so a step of 8 is not 8 degrees.
		int s = CGGeometry.rand.nextInt(360);
		int e = s + 1;
		while(!coinIsSet) {
			for(int i = s;i<e;i+=8) {
				x = centerX + (float)Math.sin(i) * range;
				y = centerY + (float)Math.cos(i) * range;
				
				boolean tooClose = false;
				for(int cI = 0; cI < coins.size(); cI++) {
					GameObjectCoin cC = coins.get(cI);
					// A spot is taken if another coin is within 5 units on both axes.
					if(Math.abs(cC.position.x-x)<5 && Math.abs(cC.position.y-y)<5) {
						tooClose = true;
						break;
					}
				}
				
				//not too close, fine, place coin to this position 
				if(!tooClose) {
					coinIsSet = true;
					c.setPosition(x, y);
					
					//display hints (max 3)
					if(UserProfile.currentProfile().tutorialAvailable(7)) {
						for(int bIndex = 0; bIndex < tutorialBox.length; bIndex++) {
							if(tutorialBox[bIndex] == null) {
								
								//check if our position is to close to another coin hint, if so, we do not adding it, because it may look ugly
								boolean mayAdd = true;
								// Slots fill from index 0 without gaps, so every slot below bIndex
								// is non-null here.
								for(int bI2 = 0; bI2 < bIndex; bI2++) {
									if(
											(tutorialBox[bI2].position.x - (x + 0.5f * c.contentSize().width)) * 
											(tutorialBox[bI2].position.x - (x + 0.5f * c.contentSize().width)) + 
											(tutorialBox[bI2].position.y - (y + 0.5f * c.contentSize().height)) * 
											(tutorialBox[bI2].position.y - (y + 0.5f * c.contentSize().height))
											< (64 * 64)) {
										mayAdd = false;
									}
								}
								
								if(mayAdd) {
									tutorialBox[bIndex] = QuickTutorialBox.createWithGameEvent(
											103, 
											R.string.T_QUICK_TIP_COLLECT_COINS, 
											false, 
											"textbox_button_x.png");
									tutorialBox[bIndex].setPosition(x + 0.5f * c.contentSize().width, y + 0.5f * c.contentSize().height);
									tutorialBox[bIndex].attachToObject(c);
									BackgroundMap.currentMap().hooverLayer().addChild(tutorialBox[bIndex]);
								}
								
								//only add one hint at a time
								bIndex = tutorialBox.length + 1;
							}
						}
					}
					// Leaves the angle loop; coinIsSet also ends the outer loop.
					break;
				}
			}
			s = CGGeometry.rand.nextInt(360);
			e = s + 360;
			range += 5;
		}
		
		coins.add(c);
	}
	
	public void update(float dt) {
		// remove coins that are flagged for removal
		for (int i = 0; i < coins.size(); i++) {
			GameObjectCoin c = coins.get(i);
			if (c.forceRemove) {
				coins.remove(i);
				c.dispose();
				c.removeFromParentAndCleanup(true);
				// Steps back so the element shifted into index i is not skipped.
				i--;
			}
		}
	}
	
	public GameObjectCoin findCoinByCoord(float x, float y) {
		float currentRangeToLook = 24f;
		currentRangeToLook = (int) BackgroundMap.currentMap().enlargeTouchArea(currentRangeToLook);
		// Squared radius. Shrinking it to each hit leaves the nearest uncollected coin.
		float maxDistance = currentRangeToLook * currentRangeToLook;
		
		//look for the coin with the smallest distance from the touch point
		GameObjectCoin selectedCoin = null;
		for(GameObjectCoin c : coins) {
			
			final float distance = (c.position.x - x) * (c.position.x - x) + (c.position.y - y) * (c.position.y - y);
			if(distance < maxDistance && !c.collected) {
				selectedCoin = c;
				maxDistance = distance;
			}
		}
		
		return selectedCoin;
	}
	
	public boolean touchBegan(float x, float y) {		
		GameObjectCoin selectedCoin = findCoinByCoord(x, y);
		if(selectedCoin != null) {
			selectedCoin.collectBySelect();
		}

		// set the new firstTouchPosition
		UnitManagerCollection.sharedInstance().firstTouchPosition.set(x, y);
		
		//return true, if we found a coin at the touch position (so no other checks would
		//care about that touch), or false if not
		return selectedCoin != null;
	}
	
	
	/*************************************
	 * EVENTS
	 *************************************/
	
	@Override
	public void handleEvent(Message event) {
		
		//coin selected: mark the coin tutorial as displayed
		if(event.what == 103) {
			// Tutorial 7 is the one add checks before showing coin hints.
			UserProfile.currentProfile().setTutorialDisplayed(7);
		}
	}

}
