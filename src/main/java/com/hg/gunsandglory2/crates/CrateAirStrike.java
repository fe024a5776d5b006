/*
 * Crate that calls in an air strike. Selecting it from the HUD opens the use area, and activation
 * places an AirStrike node at the chosen point with this crate's amount, damage, range and aim
 * angle.
 */
package com.hg.gunsandglory2.crates;

import android.util.Log;

import com.hg.android.cocos2d.CCTypes;
import com.hg.gunsandglory2.objects.BackgroundMap;
import com.hg.gunsandglory2.savegame.Annotation;

/**
 * Air Strike has its own custom activate() methode
 *
 */
@Annotation.SavedObject
public class CrateAirStrike extends GameObjectCrate
{
  public int ammount_;
  
  public float damage_;
  
  @Override public void initData() 
  {
    effectRange_ = 96.0f;
    ammount_ = 4;
    damage_ = 250f;
    
    // The player must also pick a direction; angle_ is passed on to the strike.
    requiresAngle_ = true;

    postInitData();
  }
  
  @Override public void onSelectFromHud() 
  {
    Log.i("cc", "Air Strike Selected");
    createCrateUseArea();
  }

  @Override public CCTypes.ccColor3B getColor()
  {
    return CCTypes.ccBLUE;
  }

  @Override public String getSpriteFrameName()
  {
    return "crateslot_icon_airstrike.png";
  }

  @Override public void activate(float posX, float posY)
  {
    super.activate(posX, posY);
    
    AirStrike as = AirStrike.createWithData(posX, posY, ammount_, damage_, effectRange_, angle_);
    
      // Added at z-order 1 on the current map, the same layer the other crate effects use.
      BackgroundMap.currentMap().addChild(as, 1);  
 
  }

  /**
   * Left empty, so no units are highlighted while aiming.
   */
  @Override public void updateCrateUseArea(float posX, float posY, float dt)
  {
  }
}
