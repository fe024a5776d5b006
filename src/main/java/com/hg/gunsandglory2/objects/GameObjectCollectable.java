package com.hg.gunsandglory2.objects;

import com.hg.android.CoreTypes.NSDictionary;
import com.hg.gunsandglory2.units.GameObjectUnit;

/**
 * An object a unit picks up by touching it. isCollected is kept in the save game.
 */
public abstract class GameObjectCollectable extends GameObject {

	protected boolean isCollected;

	/** Offers the object to a unit; true if the unit took it */
	public boolean collect(GameObjectUnit collector) {
		if ( isCollected ) {
			return false;
		}
		isCollected = onCollect(collector);
		return isCollected;
	}

	protected abstract boolean onCollect(GameObjectUnit collector);

	public boolean isCollected() {
		return isCollected;
	}

	@Override
	public boolean isSolidObject() {
		return false;
	}

	@Override
	protected void saveCustomData(NSDictionary dict) {
		super.saveCustomData(dict);
		dict.setObject("isCollected", isCollected);
	}

	@Override
	public void load(NSDictionary dict) {
		isCollected = dict.getBooleanValue("isCollected");
		super.load(dict);
	}
}
