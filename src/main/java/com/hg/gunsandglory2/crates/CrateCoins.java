/*
 * Crate that bursts into coins when it lands instead of acting through the HUD; its selection,
 * activation and battlefield hooks do nothing. When CrateDrop reports touchdown, landed squashes
 * and shrinks the falling crate away and plays the landing sound. It then spawns ten coins,
 * registers each with the CoinManager, and makes them hop in an arc to spots spread along a row
 * around the landing point.
 */
package com.hg.gunsandglory2.crates;

import com.hg.android.CoreGraphics.CGGeometry;
import com.hg.android.cocos2d.CCActionEase;
import com.hg.android.cocos2d.CCActionInterval;
import com.hg.android.cocos2d.CCActionManager;
import com.hg.android.cocos2d.CCTypes;
import com.hg.gunsandglory2.manager.CoinManager;
import com.hg.gunsandglory2.objects.BackgroundMap;
import com.hg.gunsandglory2.objects.GameObjectCoin;
import com.hg.gunsandglory2.savegame.Annotation;
import com.hg.gunsandglory2.sound.Sound;

@Annotation.SavedObject
public class CrateCoins extends GameObjectCrate
{
  
  @Override public void initData() 
  {
  
  }

  @Override public void onSelectFromHud() 
  {
  }

  @Override public CCTypes.ccColor3B getColor()
  {
    return CCTypes.ccRED;
  }

  @Override public String getSpriteFrameName()
  {
    return "crateslot_icon_heal.png";
  }

  @Override public void activate(float posX, float posY)
  {
  }

  @Override public void updateCrateUseArea(float posX, float posY, float dt)
  {
    
  }

  /**
   * These empty overrides keep the base class's placement and removal code from running for this
   * crate.
   */
  @Override public void addToBattlefieldWithAnimation(){}
  
  @Override public void addToBattlefield(){}
  
  @Override public void removeFromBattlefield() {}
  
  @Override public void landed(CrateDrop drop)
  {
    // Clears the drop's own landing squash so this shrink-to-zero animation is the only one
    // running on it.
    CCActionManager.sharedManager().removeAllActionsFromTarget(drop);

    drop.runAction(
        CCActionInterval.CCSpawn.actions(
            CCActionInterval.CCSequence.actions(
                CCActionInterval.CCScaleTo.actionWithDuration(CCActionInterval.CCScaleTo.class, 0.15f, 0.5f, 0.4f),
                CCActionInterval.CCScaleTo.actionWithDuration(CCActionInterval.CCScaleTo.class, 0.15f, 0.0f, 0.0f)
                ),
            CCActionInterval.CCSequence.actions(
                CCActionInterval.CCMoveBy.actionWithDuration(CCActionInterval.CCMoveBy.class, 0.15f, 0, -2),
                CCActionInterval.CCMoveBy.actionWithDuration(CCActionInterval.CCMoveBy.class, 0.15f, 0, 2)
                ) 
            )
            );          


    Sound.crateCollect.setVolume(1f,1f);
    Sound.startSound(Sound.crateLand);
    
    // Ten coins six units apart span 54 units along x.
    int cashAmmount = 10;
    int space = 6;
    
    for( int i = 0; i < cashAmmount; i++)
    {

        GameObjectCoin cash = GameObjectCoin.createWithSprite();

        float x = position.x;
        float y = position.y;
      
        // Peak lift of 25 to 39 units above the target y.
        float height = 25 + CGGeometry.rand.nextInt(15);

        // Spread the coins in a row with a small random offset
        x += 3 - CGGeometry.rand.nextInt(6) - 30 + (i * space);  
        y += 6 - CGGeometry.rand.nextInt(12);
        
        // Every coin starts at the crate's point; x and y are only where its flight ends.
        cash.setPosition(position.x, position.y);

        CoinManager.sharedInstance().add(cash);
        
        BackgroundMap.currentMap().addChild(cash, 1);  

        cash.setScale(0.1f);

        // The coin rises for 0.25s to a peak halfway between the crate and the target, then falls
        // for 0.4s and bounces onto the target.
        CCActionInterval.CCMoveTo ammoMoveTop = CCActionInterval.CCMoveTo.actionWithDuration(CCActionInterval.CCMoveTo.class, 0.25f, (position.x +  x) / 2, y + height);
        CCActionInterval.CCMoveTo ammoMoveFall = CCActionInterval.CCMoveTo.actionWithDuration(CCActionInterval.CCMoveTo.class, 0.4f, x, y);

        CCActionEase.CCEaseSineInOut easeTop = CCActionEase.CCEaseSineInOut.actionWithAction(CCActionEase.CCEaseSineInOut.class, ammoMoveTop);
        CCActionEase.CCEaseBounceOut easeFall = CCActionEase.CCEaseBounceOut.actionWithAction(CCActionEase.CCEaseBounceOut.class, ammoMoveFall);
        
        CCActionInterval.CCSequence sequence = CCActionInterval.CCSequence.actions(easeTop, easeFall);

        cash.runAction(sequence);

        // Grows from 0.1 to full size over 0.5s as a separate action that runs alongside the
        // flight.
        CCActionInterval.CCScaleTo scaleTo = CCActionInterval.CCScaleTo.actionWithDuration(CCActionInterval.CCScaleTo.class, 0.5f, 1.0f);
        cash.runAction(scaleTo);
    }
  }
}
