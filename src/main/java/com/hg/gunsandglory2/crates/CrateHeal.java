/*
 * Crate that heals the player's units around a chosen point. While the player aims,
 * updateCrateUseArea previews the effect on each eligible unit in range. activate applies a heal
 * over time to the same set, then plays the heal sound at a volume based on the point's screen
 * presence. A unit is eligible if it has no turret, is not dying and is not reaching base.
 */
package com.hg.gunsandglory2.crates;

import android.util.Log;

import com.hg.android.R;
import com.hg.android.cocos2d.CCTypes;
import com.hg.gunsandglory2.savegame.Annotation;
import com.hg.gunsandglory2.savegame.Util;
import com.hg.gunsandglory2.sound.AudioPlayer;
import com.hg.gunsandglory2.sound.Sound;
import com.hg.gunsandglory2.units.GameObjectUnit;
import com.hg.gunsandglory2.units.UnitManager;
import com.hg.gunsandglory2.units.UnitManagerCollection;

/**
 * Heal has its own custom activate() methode
 *
 */
@Annotation.SavedObject
public class CrateHeal extends GameObjectCrate
{
  /**
   * Percentage floor for the heal factor at the edge of the range; at 100, every unit in range
   * gets the full factor.
   */
  private float healRangeMinCap;
  
  public float healPower;
  
  public float healTime;
  
  @Override public void initData() 
  {
    effectRange_ = 96.0f;
    healRangeMinCap = 100.0f;
    healPower = 20.0f;
    healTime = 5;
    
    postInitData();
    
    s = AudioPlayer.createWithSound(AudioPlayer.PlayerType.SoundPool, AudioPlayer.SoundType.Sfx, R.raw.generic_heal);
  }
  
  @Override public void onSelectFromHud() 
  {
    Log.i("cc", "Heal Selected");
    createCrateUseArea();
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
    super.activate(posX, posY);
    
    UnitManager pum = UnitManagerCollection.sharedInstance().getPlayerUnitManager();
    float healProc = 0;
    float distPos = 0;

    float range = effectRange_;
    
    for(GameObjectUnit unit : pum.units)
    {
      if(unit.turret == null)
      {        
        // Squared distance, compared with the squared range so out-of-range units need no square
        // root.
        distPos = (   (posX - unit.position.x) * (posX - unit.position.x) 
                    + (posY - unit.position.y) * (posY - unit.position.y)
                  );

        if(distPos < range * range && !unit.isDying && !unit.isReachingBase)
        {
          // 1 at the centre and 0 at the edge; a unit 48 units away with range 96 gets 0.5.
          healProc = (float)(1 - (Math.sqrt(distPos) / range));
          // Blends toward the floor: p + cap * 0.01 * (1 - p). With cap 100 this is always 1, so
          // the 0.5 above becomes 1; a cap of 50 would give 0.75.
          healProc = (  (healRangeMinCap * 0.01f * (1 - healProc))
                      + healProc);

          // Passes the factor, together with healPower 20 and healTime 5, to the unit.
          unit.setHot(healProc, healPower, healTime, true);
        }      
      }   
    }
    
    // Volume follows the point's presence on screen.
    float vol = Util.getScreenPresence(posX, posY);
    s.setVolume(vol, vol);
    Sound.startSound(s);
  }

  @Override public void updateCrateUseArea(float posX, float posY, float dt)
  {
    UnitManager pum = UnitManagerCollection.sharedInstance().getPlayerUnitManager();
    float distPos = 0;
    
    float healRange = effectRange_;
    
    for(GameObjectUnit unit : pum.units)
    {
      if(unit.turret == null)
      {        
        distPos = (   (posX - unit.position.x) * (posX - unit.position.x) 
                    + (posY - unit.position.y) * (posY - unit.position.y)
                  );     
        
        // Same test as in activate, so the preview marks exactly the units that will be healed.
        if(distPos < healRange * healRange && !unit.isDying && !unit.isReachingBase)
        {
          unit.previewHot();
        }
      }   
    }
  }
}
