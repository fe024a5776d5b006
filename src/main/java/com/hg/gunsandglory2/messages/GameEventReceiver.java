package com.hg.gunsandglory2.messages;

import android.os.Message;

/**
 * Receiver of game events; registers with the GameEventDispatcher for message ids.
 */
public interface GameEventReceiver {
	/** Called on the game loop with a message the receiver registered for */
	public void handleEvent(Message message);
}
