/*
 * Animates a supply crate falling by parachute onto its parent crate's position and then triggers
 * the crate's landing behaviour. Each update lowers the height, swings and scales the crate, and
 * fades in a shadow on the map. At zero height it plays a squash, fades the parachute and spawns
 * ground dust, which calls the parent's landed; addToBattlefieldWithAnimation runs once the
 * parachute fade ends. When the dust finishes, requestRemove is set. Only drops still in the air
 * are written to a save, and loading rebuilds a drop around a new coin crate.
 */
package com.hg.gunsandglory2.crates;

import android.os.Message;

import com.hg.android.CoreTypes.NSDictionary;
import com.hg.android.cocos2d.CCActionInstant;
import com.hg.android.cocos2d.CCActionInterval;
import com.hg.android.cocos2d.CCActionManager;
import com.hg.android.cocos2d.CCAnimation;
import com.hg.android.cocos2d.CCSprite;
import com.hg.android.cocos2d.CCSpriteFrame;
import com.hg.android.cocos2d.CCSpriteFrameCache;
import com.hg.gunsandglory2.fx.FxAnimation;
import com.hg.gunsandglory2.objects.BackgroundMap;
import com.hg.gunsandglory2.objects.GameObject;
import com.hg.gunsandglory2.savegame.Annotation;

import java.util.ArrayList;

@Annotation.SavedObject
public class CrateDrop extends GameObject
{
  public final static float SPLASH_DAMAGE_RANGE = 64.0f;
  public final static float SPLASH_DAMAGE_MIN_CAP = 0.5f;

  /**
   * Shadow scale on the ground; while falling it is divided by size, so it starts at half this
   * value.
   */
  public final static float SHADOW_STANDARD_SIZE = 0.75f;
  
  private CCSprite parachute;
  public  CCSprite groundDust;
  private CCSprite shadow;

  /**
   * Distance above the parent crate's position; it counts down from maxHeight to zero.
   */
  @Annotation.Save public float height;
  
  /**
   * Multiplier on the base fall rate of 30 units per second; the swing is divided by it, so it
   * must not be zero.
   */
  public float dropSpeed;
  
  @Annotation.Save public boolean landed;

  @Annotation.Save public float maxHeight;

  private GameObjectCrate parentCrate;
  
  /**
   * Set once the dust animation has ended; the node does not remove itself here.
   */
  @Annotation.Save public boolean requestRemove;
  
  /**
   * Apparent size factor, 2 at maxHeight and 1 on the ground; the node's scale is half of it.
   */
  @Annotation.Save public float size;

  public ArrayList<CCSpriteFrame> groundDustFrames;
  
  public CCAnimation groundDustAnimation;


  public static CrateDrop create(GameObjectCrate parent, float height)
  {
    CrateDrop instance = new CrateDrop();
    instance.initCrateDrop(parent, height);
    return instance;
  }
  
  
  public void initCrateDrop(GameObjectCrate parent, float height)
  {
    super.init();
    parentCrate = parent;
    this.height = height;
    this.maxHeight = height;
    // The drop starts at the parent's position, and update then adds height to y.
    super.setPosition(parent.position.x, parent.position.y);
    super.initWithSpriteFrameName("crate_big.png");
    parachute = CCSprite.spriteWithSpriteFrameName("parachute.png");
    
    parachute.setAnchorPoint(0.5f, 0.5f);
    parachute.setPosition(contentSize().width / 2, contentSize().height / 2 + 30);
    
    parachute.setOpacity(0);
    parachute.runAction(CCActionInterval.CCFadeIn.actionWithDuration(CCActionInterval.CCFadeIn.class, 2.0f));

    shadow = CCSprite.spriteWithSpriteFrameName("parachute_shadow.png");
    shadow.setAnchorPoint(0.5f, 0.5f);
    shadow.setPosition(parent.position.x, parent.position.y);
    // Half the standard size, matching the first update, where size is 2.
    shadow.setScale(SHADOW_STANDARD_SIZE * 0.5f);
    shadow.setOpacity(0);
    
    // The shadow is a child of the map rather than of this node, so it stays on the ground and
    // does not follow the swing; dispose removes it separately.
    BackgroundMap.currentMap().addChild(shadow, 1);
    
    addChild(parachute);
    setOpacity(0);
    setAnchorPoint(0.5f, 0.5f);

    // Crate and parachute each fade in over two seconds while falling.
    runAction(CCActionInterval.CCFadeIn.actionWithDuration(CCActionInterval.CCFadeIn.class, 2.0f));
    
    size = 2.0f;
    dropSpeed = 1.0f;
    // Scale 2 lasts only until the first update, which sets the scale to size / 2.
    setScale(size);
    scheduleUpdate();
  }
  
  public void setDropSpeed(float dropSpeed)
  {
    this.dropSpeed = dropSpeed;
  }

  @Override
  public void update(float deltaTime)
  {
    if(!landed)
    {
      // With dropSpeed 1 the crate sinks 30 units per second, so a drop from 120 takes four
      // seconds.
      height -= (deltaTime * 30.0f) * dropSpeed; 
      size = 1.0f + ((height * 1.0f ) / maxHeight);
      
      // Swing under the parachute, stronger while high up
      float offset = (float)Math.sin((height / 13));
      // Swing amplitude in degrees times pi. At the top with dropSpeed 1 it is 70, a peak tilt of
      // about 22 degrees, shrinking to about 3 degrees near the ground.
      float relativeDrop = (10.0f + ((height / maxHeight) * 60.0f)) / dropSpeed;
      
      setRotation((float)(offset * relativeDrop / Math.PI));
      
      setPosition(parentCrate.position.x, parentCrate.position.y + height);
      parachute.setPosition(contentSize().width / 2, contentSize().height / 2 + 92);
      
      // The parachute tilts slightly against the crate so it appears to stay upright.
      parachute.setRotation(-rotation() / 8.0f);
      
      // As height falls, the shadow grows from 0.375 to 0.75 and its opacity rises from 63 to 255.
      shadow.setScale(SHADOW_STANDARD_SIZE / size);
      shadow.setOpacity(255 - ((int)((192 * height) / maxHeight)));
      
      if(height <= 0)
      {
        if(!landed)
        {
          // Latched so the landing sequence runs once; later updates do nothing.
          landed = true;
          
          shadow.runAction(CCActionInterval.CCScaleTo.actionWithDuration(CCActionInterval.CCScaleTo.class, 0.5f, 0.5f));
          
          // After the 0.3s parachute fade, the parent crate is placed on the battlefield.
          parachute.runAction(
              CCActionInterval.CCSequence.actions(
                  CCActionInterval.CCSpawn.actions(
                      CCActionInterval.CCScaleTo.actionWithDuration(CCActionInterval.CCScaleTo.class, 0.3f, 0.3f),
                      CCActionInterval.CCFadeOut.actionWithDuration(CCActionInterval.CCFadeOut.class, 0.3f),
                      CCActionInterval.CCMoveBy.actionWithDuration(CCActionInterval.CCMoveBy.class, 0.3f, 0, -40)
                      ),                     
                      CCActionInstant.CCCallFunc.actionWithTarget(CCActionInstant.CCCallFunc.class, parentCrate, "addToBattlefieldWithAnimation")
                      ));

            // Short squash and a 2-unit dip as the crate hits the ground.
            runAction(
                CCActionInterval.CCSpawn.actions(
                    CCActionInterval.CCSequence.actions(
                        CCActionInterval.CCScaleTo.actionWithDuration(CCActionInterval.CCScaleTo.class, 0.15f, 0.5f, 0.4f),
                        CCActionInterval.CCScaleTo.actionWithDuration(CCActionInterval.CCScaleTo.class, 0.15f, 0.5f, 0.5f)
                        ),
                        CCActionInterval.CCSequence.actions(
                            CCActionInterval.CCMoveBy.actionWithDuration(CCActionInterval.CCMoveBy.class, 0.15f, 0, -2),
                            CCActionInterval.CCMoveBy.actionWithDuration(CCActionInterval.CCMoveBy.class, 0.15f, 0, 2)
                            ) 
                        )
                        );          


          // Eight frames, crate_collect_1 to crate_collect_8.
          createGroundDust("crate_collect", new int[]{0, 1, 2, 3, 4, 5, 6, 7});
        }
      }
      else
      {
        setScale(size / 2);
      }
    }
  }
  

  public void createGroundDust(String name, int[] frames)
  {
    groundDustFrames = new ArrayList<CCSpriteFrame>();

    for( int i = 0; i < frames.length; i++)
    {
      int frame = frames[i];
      CCSpriteFrame frameObject = CCSpriteFrameCache.sharedSpriteFrameCache().spriteFrameByName(name + "_" + (frame + 1) + ".png");
      groundDustFrames.add(frameObject);
    }

    // The first frame is the dust sprite's starting image; an empty frames array would throw here.
    groundDust = CCSprite.spriteWithSpriteFrame(groundDustFrames.get(0));
    
    float delay = 0.1f;    
    CCAnimation dustAnimation = CCAnimation.animationWithFrames(CCAnimation.class, groundDustFrames);
    dustAnimation.setDelay(delay);

    FxAnimation.CCAnimateEx jumpAnimateAction = FxAnimation.CCAnimateEx.actionWithAnimation(FxAnimation.CCAnimateEx.class, dustAnimation);
    CCActionInstant jumpFinishAction = CCActionInstant.CCCallFunc.actionWithTarget(CCActionInstant.CCCallFunc.class, this, "endDustAnimation");
    // The callback follows eight 0.1s frames, so the dust ends after 0.8s while the parallel
    // fade-out ends after 0.3s.
    CCActionInterval.CCSequence jumpSequenceAction = CCActionInterval.CCSequence.actions(jumpAnimateAction, jumpFinishAction, null); 
    
    CCActionInterval.CCFadeOut groundDustFadeOut = CCActionInterval.CCFadeOut.actionWithDuration(CCActionInterval.CCFadeOut.class, 0.3f);
    CCActionInterval.CCSpawn groundDustSpawn = CCActionInterval.CCSpawn.actions(jumpSequenceAction, groundDustFadeOut);
    

    groundDust.setPosition(contentSize().width * 0.45f, contentSize().height * 0.8f);
    groundDust.setScale(2.5f);
    groundDust.setAnchorPoint(0.5f, 0.5f);
    
    // Drawn behind the crate at z-order -1.
    addChild(groundDust, -1);
    groundDust.setVisible(true);
    groundDust.runAction(groundDustSpawn);
    
    // The parent reacts to touchdown here; for example, CrateCoins replaces the crate with coins.
    parentCrate.landed(this);
  }
    
  public void endDustAnimation()
  {
    // Removes the dust sprite and flags the drop for removal.
    groundDust.removeFromParentAndCleanup(true);
    groundDust = null;
    requestRemove = true;
  }
  
  @Override
  public void dispose()
  {
    super.dispose();
    // The shadow is a child of the map, not of this node, so it needs its own removal.
    shadow.removeFromParentAndCleanup(true);
    removeFromParentAndCleanup(true);
  }

  @Override
  @SuppressWarnings("unchecked")
  public void handleEvent(Message message) 
  {
    switch(message.what)
    {
    // Message 20 carries the list that saved objects append their dictionaries to.
    case 20:
      // Only crates still in the air are saved
      if(!landed)
      {
        ((ArrayList<NSDictionary>)message.obj).add(save());    
      }
      break;
    default:
      super.handleEvent(message);
      break;
    }          
  }
  
  @Override
  protected void saveCocosData(NSDictionary dDict)
  {
    super.saveCocosData(dDict);
    dDict.setObject("x",  position.x );
    // Stores the ground point below the crate, because position.y includes the current height;
    // loadObject uses it as the parent crate's position.
    dDict.setObject("y",  position.y - height);
  }

  @Override
  protected void loadObject(NSDictionary dDict)
  {
    name = dDict.getStringValue("name");

    float posX = dDict.getFloatValue("x");
    float posY = dDict.getFloatValue("y");

    // Every reloaded drop gets a new CrateCoins parent, so it lands as coins whatever crate it was
    // saved with.
    CrateCoins crate = new CrateCoins();
    crate.setPosition(posX, posY);
    
    initCrateDrop(crate, dDict.getFloatValue("height"));
    // Cancels this node's two-second fade-in started by initCrateDrop so the restored crate
    // appears at once; opacities are then set directly.
    CCActionManager.sharedManager().removeAllActionsFromTarget(this);

    parachute.setOpacity(255);
    shadow.setOpacity(255);
    setOpacity(255);
    // Adds the drop to the map at its saved z-order and registers it with its sector.
    BackgroundMap.currentMap().addChild(this,  dDict.getIntValue("zOrder"));  
    BackgroundMap.currentMap().updateSector(this);
  }
}
