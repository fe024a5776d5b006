/*
 * Contract for objects that write their state to an NSDictionary and restore it.
 */
package com.hg.gunsandglory2.savegame;

import com.hg.android.CoreTypes.NSDictionary;

public interface SaveableObject {
	public NSDictionary save();
	public void load(NSDictionary data);
}
