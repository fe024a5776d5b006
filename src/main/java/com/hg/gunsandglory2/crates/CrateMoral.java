/*
 * Crate that raises the morale of the player's units around a chosen point for a limited time.
 * updateCrateUseArea marks units in range while the player aims. activate gives each of them a
 * buff scaled by distance, then plays the boost sound at full volume. Unlike the heal crate, it
 * includes units with turrets; it skips only dying units and units reaching base.
 */
package com.hg.gunsandglory2.crates;

import android.util.Log;

import com.hg.android.R;
import com.hg.android.cocos2d.CCTypes;
import com.hg.gunsandglory2.savegame.Annotation;
import com.hg.gunsandglory2.sound.AudioPlayer;
import com.hg.gunsandglory2.sound.Sound;
import com.hg.gunsandglory2.units.GameObjectUnit;
import com.hg.gunsandglory2.units.UnitManager;
import com.hg.gunsandglory2.units.UnitManagerCollection;

@Annotation.SavedObject
public class CrateMoral extends GameObjectCrate
{
  public float moralBuff_;
  
  public float moralBuffDuration_;
  
  /**
   * Fraction of the buff kept at the very edge of the range.
   */
  public float moralRangeMinCap_;
  
  @Override public void initData() 
  {
    effectRange_ = 72.0f;
    
    moralBuff_ = 25.0f;
    moralBuffDuration_ = 28.0f;
    moralRangeMinCap_ = 0.5f;
    
    postInitData();
    
    s = AudioPlayer.createWithSound(AudioPlayer.PlayerType.SoundPool, AudioPlayer.SoundType.Sfx, R.raw.generic_morale_boost);
  }
  
  @Override public void onSelectFromHud() 
  {
    Log.i("cc", "Moral Selected");
    createCrateUseArea();
  }

  @Override public CCTypes.ccColor3B getColor()
  {
    return CCTypes.ccBLACK;
  }

  @Override public String getSpriteFrameName()
  {
    return "crateslot_icon_moral.png";
  }

  @Override public void activate(float posX, float posY)
  {    
    super.activate(posX, posY);
    
    UnitManager pum = UnitManagerCollection.sharedInstance().getPlayerUnitManager();
    float moralProc = 0;
    float distPos = 0;
    
    float moralRange = effectRange_;
    
    for(GameObjectUnit unit : pum.units)
    {
      distPos = (   (posX - unit.position.x) * (posX - unit.position.x) 
                  + (posY - unit.position.y) * (posY - unit.position.y)
                );
      
      // Squared distance against the squared range, so units outside the range need no square
      // root.
      if(distPos < moralRange * moralRange && !unit.isDying && !unit.isReachingBase)
      {
        // 1 at the centre and 0 at the edge of the 72-unit range.
        moralProc = (float)(1 - (Math.sqrt(distPos) / moralRange));
        // Raised to a floor: 0.5 * (1 - p) + p runs from 0.5 at the edge to 1 at the centre. At 36
        // units p is 0.5, giving 0.75 and a buff of 18.75 for 28 seconds.
        moralProc = (  (moralRangeMinCap_ * (1 - moralProc))
                     + moralProc);
        unit.setMoralBuff(moralBuff_ * moralProc, moralBuffDuration_);
      }
      
    }
    
    s.setVolume(1f, 1f);
    Sound.startSound(s);
  }

  @Override public void updateCrateUseArea(float posX, float posY, float dt)
  {
    UnitManager pum = UnitManagerCollection.sharedInstance().getPlayerUnitManager();
    float distPos = 0;
    
    float moralRange = effectRange_;
    
    for(GameObjectUnit unit : pum.units)
    {
      distPos = (   (posX - unit.position.x) * (posX - unit.position.x) 
                  + (posY - unit.position.y) * (posY - unit.position.y)
                );
      
      if(distPos < moralRange * moralRange && !unit.isDying && !unit.isReachingBase)
      {
        // Same condition as in activate, so the preview matches the units that get the buff.
        unit.previewMoraleBoost();
      }
      
    }
  }
}
