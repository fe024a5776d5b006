/*
 * Implements a spawn point that holds at most one crate at a time. It registers itself with the
 * Level when built. spawnCrate creates a crate of the given type at its position only while the
 * point is unoccupied. Event 11, queued by a crate as it leaves the map, clears the point again.
 * The occupant is saved by id and resolved again in syncStatus.
 */
package com.hg.gunsandglory2.crates;

import android.os.Message;

import com.hg.android.CoreTypes.NSDictionary;
import com.hg.android.cocos2d.CCTypes;
import com.hg.gunsandglory2.level.Level;
import com.hg.gunsandglory2.messages.GameEventDispatcher;
import com.hg.gunsandglory2.messages.GameEventReceiver;
import com.hg.gunsandglory2.objects.BackgroundMap;
import com.hg.gunsandglory2.objects.GameObject;
import com.hg.gunsandglory2.savegame.Annotation;

import java.util.ArrayList;
import java.util.HashMap;

@Annotation.SavedObject
public class GameObjectCrateSpawn extends GameObject implements GameEventReceiver {
	
	/**
	 * Shared across all spawn points; addCrateType ignores duplicates.
	 */
	static private ArrayList<Class<? extends GameObjectCrate>> crateTypes = new ArrayList<Class<? extends GameObjectCrate>>();
	private GameObjectCrate spawnedCrate;
	
	static public void addCrateType(Class<? extends GameObjectCrate> crateType) {
		if (!crateTypes.contains(crateType))
			crateTypes.add(crateType);
	}

	@Override
	public void initWithDictionary(NSDictionary objectData, Level level, BackgroundMap map) {
		super.initWithDictionary(objectData, level, map);
		setColor(CCTypes.ccBLUE);
		setOpacity(0);
		spawnedCrate = null;
		
		// Registers for events 10 and 11, then queues event 10 with itself as object and arg1 set
		// to 1.
		GameEventDispatcher.sharedDispatcher().registerEventReceiver(this, 10, 11);
		
		Message msg = Message.obtain();
		msg.what = 10; 
		msg.obj = this;
		msg.arg1 = 1;
		GameEventDispatcher.sharedDispatcher().queueMessage(msg);
		
		Level.sharedInstance().onCrateSpanpointCreated(this);
	}
	
	public boolean isOccupied() {
		return spawnedCrate != null;
	}

	@Override
	public void handleEvent(Message p_msg) {
		switch (p_msg.what) {
		case 11:
			// Compares identity, so only its own crate frees this point.
			if (p_msg.obj == spawnedCrate)
				spawnedCrate = null;
			break;
		}
	}
	
	public void spawnCrate(Class<? extends GameObjectCrate> crateType, boolean instant) {
		if (isOccupied()) {
			return;
		}
		
		// Position is set before initData because postInitData places the crate or its drop from
		// that position.
		spawnedCrate = GameObjectCrate.crateWithFlag(crateType, instant);
		spawnedCrate.setPosition(position);
		spawnedCrate.initData();

		// Same depth rule as crates: lower y gives higher z.
		int zOrder = (int) ((10000f - spawnedCrate.position.y) + BackgroundMap.currentMap().tileSize().height);
		BackgroundMap.currentMap().addChild(spawnedCrate, zOrder);
		BackgroundMap.currentMap().updateSector(spawnedCrate);
	}
	
	public void onExit() {
		super.onExit();
		GameEventDispatcher.sharedDispatcher().unregisterEventReceiver(this);
	}
	
	@Override
	protected void saveCustomData(NSDictionary objectData) {
		super.saveCustomData(objectData);
		
		// 0 marks an empty spawn point in the save.
		int crateID = 0;
		if (spawnedCrate != null)
			crateID = spawnedCrate.id;
		objectData.setObject("spawnedCrate", crateID);
		
	}
	
	@Override
	protected void syncStatus(HashMap<Integer, GameObject> gameObjects, NSDictionary objectData) {
		int crateID = objectData.getIntValue("spawnedCrate");
		// Looks the id up among the loaded objects. An id missing from the map yields null, which
		// leaves the point free.
		spawnedCrate = (GameObjectCrate) gameObjects.get(crateID);
	}
}
