/*
 * Crate that lays a mine field. Selecting it opens the use area. Activation places a MineField at
 * the chosen point with ammount_ 4, damage 200, the effect range and the chosen angle, then plays
 * the mine sound at full volume.
 */
package com.hg.gunsandglory2.crates;

import android.util.Log;

import com.hg.android.R;
import com.hg.android.cocos2d.CCTypes;
import com.hg.gunsandglory2.objects.BackgroundMap;
import com.hg.gunsandglory2.savegame.Annotation;
import com.hg.gunsandglory2.sound.AudioPlayer;
import com.hg.gunsandglory2.sound.Sound;

@Annotation.SavedObject
public class CrateMine extends GameObjectCrate
{
  public int ammount_;
  
  public float damage_;
  
  @Override public void initData() 
  {
    effectRange_ = 96.0f;
    ammount_ = 4;
    damage_ = 200;
    
    // An aim direction is needed; angle_ is handed to the mine field.
    requiresAngle_ = true;   

    postInitData();
    
    s = AudioPlayer.createWithSound(AudioPlayer.PlayerType.SoundPool, AudioPlayer.SoundType.Sfx, R.raw.shooting_mine);
  }
  
  @Override public void onSelectFromHud() 
  {
    Log.i("cc", "Mine Selected");
    createCrateUseArea();
  }

  @Override public CCTypes.ccColor3B getColor()
  {
    return CCTypes.ccGREEN;
  }

  @Override public String getSpriteFrameName()
  {
    return "crateslot_icon_mine.png";
  }

  @Override public void activate(float posX, float posY)
  {
    super.activate(posX, posY);
    
    MineField mf = MineField.createWithData(ammount_, damage_, effectRange_, angle_);
    // The position is set before the field is added to the map at z-order 1.
    mf.setPosition(posX, posY);
    
      BackgroundMap.currentMap().addChild(mf, 1);  
      
      s.setVolume(1f, 1f);
      Sound.startSound(s);
  }

  /**
   * Left empty, so nothing is previewed while aiming.
   */
  @Override public void updateCrateUseArea(float posX, float posY, float dt)
  {
    
  }
}
