package com.hg.gunsandglory2.objects;

import com.hg.android.cocos2d.CCActionInstant;
import com.hg.android.cocos2d.CCActionInterval;
import com.hg.gunsandglory2.level.Level;
import com.hg.gunsandglory2.messages.GameEventDispatcher;
import com.hg.gunsandglory2.units.GameObjectUnit;

/**
 * A silver coin lying on the map. A tap collects it: one coin of cash, message 103, and a short
 * flight up before CoinManager removes it.
 */
public class GameObjectCoin extends GameObjectCollectable {

	public static final String FRAME_NAME = "coin_fx_1.png";

	public boolean forceRemove;
	public boolean collected;

	public static GameObjectCoin createWithSprite() {
		GameObjectCoin coin = new GameObjectCoin();
		coin.initWithSpriteFrameName(FRAME_NAME);
		return coin;
	}

	public void collectBySelect() {
		if ( collected ) {
			return;
		}
		collected = true;
		isCollected = true;
		GameEventDispatcher.sharedDispatcher().queueMessage(103, this);
		Level.sharedInstance().collectCoin();
		stopAllActions();
		runAction(CCActionInterval.CCSequence.actions(
				CCActionInterval.CCSpawn.actions(
						CCActionInterval.CCMoveBy.actionWithDuration(CCActionInterval.CCMoveBy.class, 0.4f, 0, 40),
						CCActionInterval.CCFadeOut.actionWithDuration(CCActionInterval.CCFadeOut.class, 0.4f)),
				CCActionInstant.CCCallFunc.actionWithTarget(CCActionInstant.CCCallFunc.class, this, "collectFinished")));
	}

	public void collectFinished() {
		forceRemove = true;
	}

	/** Coins are taken by a tap only */
	@Override
	protected boolean onCollect(GameObjectUnit collector) {
		return false;
	}
}
