/*
 * Plays a one-shot medium explosion animation for a bomb and then hands control back to that bomb.
 * The factory builds the node, and initBombExplosion loads nine cached sprite frames through
 * initExplosionAnimationFramesWithName. It runs them as a sequence whose last step calls
 * removeFromBattlefield on the owning bomb, so the bomb must stay alive until the animation ends.
 */
package com.hg.gunsandglory2.crates;

import com.hg.android.cocos2d.CCActionInstant;
import com.hg.android.cocos2d.CCActionInterval;
import com.hg.android.cocos2d.CCAnimation;
import com.hg.android.cocos2d.CCSpriteFrame;
import com.hg.android.cocos2d.CCSpriteFrameCache;
import com.hg.gunsandglory2.fx.FxAnimation;
import com.hg.gunsandglory2.objects.GameObject;

import java.util.ArrayList;

public class BombExplosion extends GameObject
{
  /**
   * Owning bomb; it is the target of the removeFromBattlefield callback that runs when the
   * animation finishes.
   */
  private Bomb bombParent;

  private ArrayList<CCSpriteFrame> explosionAnimationFrames;
  
  public static BombExplosion create(Bomb parent)
  {
    BombExplosion instance = new BombExplosion();
    instance.initBombExplosion(parent);
    return instance;
  }
  
  public void initBombExplosion(Bomb parent)
  {
    super.init();
    bombParent = parent;
    super.initWithSpriteFrameName("sfx_explosion_medium_1.png");

    // Indices 0 to 8 become frame names with suffixes _1 to _9, so the first frame matches the
    // sprite set just above.
    initExplosionAnimationFramesWithName("sfx_explosion_medium", new int[]{0, 1, 2, 3, 4, 5, 6, 7, 8});
    setOpacity(255);
    setAnchorPoint(0.5f, 0.5f);

    CCAnimation explosionAnimation = CCAnimation.animationWithFrames(CCAnimation.class, explosionAnimationFrames);
    // Nine frames at 0.1 seconds each give a 0.9 second explosion before the bomb callback runs.
    explosionAnimation.setDelay(0.1f);

    // Play the explosion, then let the bomb remove itself
    runAction(
        CCActionInterval.CCSequence.actions(
            FxAnimation.CCAnimateEx.actionWithAnimation(FxAnimation.CCAnimateEx.class, explosionAnimation),
            CCActionInstant.CCCallFunc.actionWithTarget(CCActionInstant.CCCallFunc.class, bombParent, "removeFromBattlefield")
            ));
  }
  
  public void initExplosionAnimationFramesWithName(String nodeName, int[] frames)
  {
    explosionAnimationFrames = new ArrayList<CCSpriteFrame>();

    for( int i = 0; i < frames.length; i++)
    {
      int frame = frames[i];
      // Names are one-based: index 0 looks up nodeName_1.png in the shared cache, so those frames
      // must already be loaded there.
      CCSpriteFrame frameObject = CCSpriteFrameCache.sharedSpriteFrameCache().spriteFrameByName(nodeName + "_" + (frame + 1) + ".png");
      explosionAnimationFrames.add(frameObject);
    }
  }
}
