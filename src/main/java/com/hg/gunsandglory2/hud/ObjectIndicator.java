/*
 * Keeps an animated marker for one game object on screen: each frame it reads the object's screen
 * position, pins the marker to the screen border when the object is outside it, and can turn it to
 * point toward the object. The outer node is what gets positioned and rotated, while sprite_
 * carries the frame animation, the bobbing move, the timed show action and the opacity. update()
 * clamps or projects the position, steers it clear of the corner buttons, the airdrop button and
 * the ad area, then rotates and, if enabled, autofades. setDuration starts a timed action that
 * autofade checks to decide between fading in and out. Pause and resume events 4 and 5 from
 * GameEventDispatcher freeze and restart both the update and the actions.
 */
package com.hg.gunsandglory2.hud;

import android.os.Message;

import com.hg.android.CoreGraphics.CGGeometry;
import com.hg.android.CoreTypes.NSObject;
import com.hg.android.cocos2d.CCAction.CCRepeatForever;
import com.hg.android.cocos2d.CCActionEase.CCEaseSineInOut;
import com.hg.android.cocos2d.CCActionInstant.CCCallFuncN;
import com.hg.android.cocos2d.CCActionInterval;
import com.hg.android.cocos2d.CCActionInterval.CCAnimate;
import com.hg.android.cocos2d.CCActionInterval.CCDelayTime;
import com.hg.android.cocos2d.CCActionInterval.CCFadeTo;
import com.hg.android.cocos2d.CCActionInterval.CCMoveBy;
import com.hg.android.cocos2d.CCActionInterval.CCScaleTo;
import com.hg.android.cocos2d.CCActionInterval.CCSequence;
import com.hg.android.cocos2d.CCActionInterval.CCSpawn;
import com.hg.android.cocos2d.CCActionManager;
import com.hg.android.cocos2d.CCAnimation;
import com.hg.android.cocos2d.CCDirector;
import com.hg.android.cocos2d.CCNode;
import com.hg.android.cocos2d.CCProtocols.CCRGBAProtocol;
import com.hg.android.cocos2d.CCScheduler;
import com.hg.android.cocos2d.CCSprite;
import com.hg.android.cocos2d.CCSpriteFrame;
import com.hg.android.cocos2d.CCSpriteFrameCache;
import com.hg.gunsandglory2.MainActivity;
import com.hg.gunsandglory2.messages.GameEventDispatcher;
import com.hg.gunsandglory2.messages.GameEventReceiver;
import com.hg.gunsandglory2.objects.BackgroundMap;
import com.hg.gunsandglory2.objects.GameObject;

import java.util.ArrayList;

/**
 * Reference to GameObject
 * Points to the Border of the screen
 */
public class ObjectIndicator extends CCSprite implements GameEventReceiver
{
    /**
     * Sprite of this Node because using outer sprite for rotating Indicator
     */
    public CCSprite sprite_;

    /**
     * Object whose screen position and on-map visibility update reads every frame, so it must be
     * set before the first update.
     */
    protected GameObject referenceObject_;

    /**
     * When true the outer node turns toward an object beyond the edge margins and its content size
     * is a square; when false it stays at defaultRotation_.
     */
    protected boolean rotate_;
    protected boolean autofadeEnabled_;
    /**
     * When true, an object beyond the margins is marked where the line from the screen center to
     * the object meets the border, instead of clamping each axis on its own.
     */
    protected boolean useVector_;

    protected int defaultRotation_;

    /**
     * Scratch point shared by every instance; each update overwrites it with the reference
     * object's screen position, so its value only holds during that call.
     */
    protected static CGGeometry.CGPoint updateCache_ = new CGGeometry.CGPoint();

    protected int fadeState; //-1 = fading out; 1 = fading in; 0 = no fading
    /**
     * Seconds spent in the current fade, capped at AUTO_FADE_DURATION and reset to 0 when the fade
     * direction changes.
     */
    protected float fadeDelay;
    private static final float AUTO_FADE_DURATION = 0.3f;
    /**
     * Timed show action from setDuration; while it is unfinished and the object is not visible on
     * the map, autofade fades in rather than out.
     */
    protected CCActionInterval durationAction;


    /**
     * Autofade stays off until this is called with true; while it is off, update never changes
     * opacity.
     */
    public void setAutoFadeEnabled(boolean value)
    {
        autofadeEnabled_ = value;
    }

    public static ObjectIndicator createWithObject(GameObject obj, String spriteTextureName, String spriteFrameRootName, int firstIndex, int lastIndex, int viewportWidth, int viewportHeight, boolean rotate, int defaultRotation, boolean useVector)
    {
        // Allocation and setup are separate steps; initWithObject must run before the node is used
        // because it creates sprite_ and the frame list.
        ObjectIndicator aObjectIndicator = NSObject.alloc(ObjectIndicator.class);
        aObjectIndicator.initWithObject(obj, spriteTextureName, spriteFrameRootName, firstIndex, lastIndex, viewportWidth, viewportHeight, rotate, defaultRotation, useVector);
        return aObjectIndicator;
    }


    public void initWithObject(GameObject obj, String spriteTextureName, String spriteFrameRootName, int firstIndex, int lastIndex, int viewportWidth, int viewportHeight, boolean rotate, int defaultRotation, boolean useVector)
    {
        super.init();

        // Frame names are spriteTextureName + index + spriteFrameRootName, so prefix "a", index 2
        // and suffix "b" give "a2b"; the sprite starts on the firstIndex frame.
        sprite_ = CCSprite.spriteWithSpriteFrameName(spriteTextureName + firstIndex + spriteFrameRootName);

        frames = new ArrayList<CCSpriteFrame>(lastIndex - firstIndex);

        // The range is inclusive: firstIndex 1 and lastIndex 4 load four frames.
        for (int i = firstIndex; i <= lastIndex; i++)
        {
            frames.add(CCSpriteFrameCache.sharedSpriteFrameCache().spriteFrameByName(spriteTextureName + i + spriteFrameRootName));
        }

        // Must come after sprite_ and the frame list exist, since the looping animation uses both.
        startAnimationAction();

        referenceObject_ = obj;

        rotate_ = rotate;

        defaultRotation_ = defaultRotation;

        useVector_ = useVector;

        setRotation(defaultRotation_);

        // A rotating indicator gets a square from the larger viewport side, so the edge margins in
        // update are equal on both axes whichever way it points; 64 by 32 becomes 64 by 64.
        if (rotate_)
        {
            int large = Math.max(viewportWidth, viewportHeight);
            setContentSize(large, large);
        }
        else
        {
            setContentSize(viewportWidth, viewportHeight);
        }

        // Centers the visible sprite in the outer node; reset puts it back here after move actions
        // have shifted it.
        sprite_.setPosition(contentSize().width/2, contentSize().height /2);

        fadeState = 0;

        addChild(sprite_);
        // Starts the per-frame update that places, turns and fades the indicator.
        scheduleUpdate();

        // 4 = pause actions, 5 = resume actions
        GameEventDispatcher.sharedDispatcher().registerEventReceiver(this, 4, 5);

    }


    @Override
    public void update(float dt)
    {
        super.update(dt);

        // Fills updateCache_ with the object's current screen position; every later step compares
        // against it.
        BackgroundMap.currentMap().screenPosition(referenceObject_, CGGeometry.CGPointZero, updateCache_);

        float pX, pY;
        CGGeometry.CGSize winSize = CCDirector.sharedDirector().winSize();

        boolean outsideX = false;
        boolean outsideY = false;

        // Per-axis clamp: keeps half the content size between the indicator and each edge, and
        // flags the axis when the object lies past that margin.
        if (updateCache_.x < contentSize().width / 2)
        {
            pX = contentSize().width / 2;
            outsideX = true;
        }
        else if (updateCache_.x > winSize.width - contentSize().width / 2)
        {
            pX = winSize.width - contentSize().width / 2;
            outsideX = true;
        }
        else
        {
            pX = updateCache_.x;
        }

        if (updateCache_.y < contentSize().height / 2)
        {
            pY = contentSize().height / 2;
            outsideY = true;
        }
        else if (updateCache_.y > winSize.height - contentSize().height / 2)
        {
            pY = winSize.height - contentSize().height / 2;
            outsideY = true;
        }
        else
        {
            pY = updateCache_.y;
        }

        // Vector mode replaces the per-axis clamp with the point where the ray from the screen
        // center toward the object crosses the border.
        if (useVector_ && (outsideX || outsideY) )
        {
            // translate the object position relative to the screen center:
            float sideLengthX = winSize.width /2;
            float sideLengthY = winSize.height /2;

            float pXToCenter = updateCache_.x - sideLengthX;
            float pYToCenter = updateCache_.y - sideLengthY;

            // The larger normalized offset picks the side the ray leaves through. On an 800 by 480
            // screen an object at (-400, 0) has offsets (-800, -240) and ratios 2 and 1, so the
            // left side is chosen.
            if (Math.abs(pXToCenter / sideLengthX) > Math.abs(pYToCenter / sideLengthY)) // left or right
            {
                if (pXToCenter < 0) //left
                {
                    pX = contentSize().width / 2;
                    // inPercent is negative here because pXToCenter is; in the same example
                    // inPercent = 100 * 400 / -800 = -50 and pY = 240 - (-240 * -50 / 100) = 120,
                    // the ray's height at the left edge.
                    float inPercent = 100 * sideLengthX / pXToCenter;
                    pY = sideLengthY - (pYToCenter * inPercent / 100);
                }
                else // right
                {
                    pX = winSize.width - contentSize().width / 2;
                    float inPercent  = 100 * sideLengthX / pXToCenter;
                    pY = sideLengthY + (pYToCenter * inPercent / 100);
                }
            }
            else // up or down
            {
                if (pYToCenter < 0) //bottom
                {
                    pY = contentSize().height / 2;
                    float inPercent = 100 * sideLengthY / pYToCenter;
                    pX = sideLengthX - (pXToCenter * inPercent / 100);
                }
                else // top
                {
                    pY = winSize.height - contentSize().height / 2;
                    float inPercent = 100 * sideLengthY / pYToCenter;
                    pX = sideLengthX + (pXToCenter * inPercent / 100);
                }
            }

            // The projection only keeps the chosen side's margin, so the other coordinate can land
            // in a corner; both axes are clamped again here.
            if (pY < contentSize().height / 2)
            {
                pY = contentSize().height / 2;
            }

            if (pY > winSize.height - contentSize().height / 2)
            {
                pY = winSize.height - contentSize().height / 2;
            }

            if (pX < contentSize().width / 2)
            {
                pX = contentSize().width / 2;
            }

            if (pX > winSize.width - contentSize().width / 2)
            {
                pX = winSize.width - contentSize().width / 2;
            }
        }

        // Dont overlap with the top corner buttons and the airdrop button
        pY = Math.min(pY, winSize.height - 40 - contentSize().height / 2);

        // Within 40 units of the right edge, the indicator is held a further 40 units lower so it
        // sits under the top corner buttons.
        if (pX > winSize.width - 40 - contentSize().width / 2 &&
                pY > winSize.height - 40 - contentSize().height /2 -  40)
        {
            pY = winSize.height - 40 - contentSize().height / 2 - 40;
        }

        // Near the left edge it must stay under the height HudLayer reports for the airdrop
        // button, with a 40 unit gap.
        if (pX < 40 + contentSize().width / 2 &&
                pY > winSize.height - HudLayer.sharedInstance().placeAirDropButtonY() - contentSize().height / 2 - 40)
        {
            pY = winSize.height - HudLayer.sharedInstance().placeAirDropButtonY() - contentSize().height / 2 - 40;
        }

        // When the indicator is inside the horizontally centered ad width and its bottom edge is
        // under the ad height, it is lifted so its bottom edge rests on the ad; both ad sizes are
        // read from MainActivity each frame.
        if (pX > //x must be in ad space
                winSize.width / 2 - MainActivity.instance.getAdWidth() / 2 &&
                        pX < winSize.width / 2 + MainActivity.instance.getAdWidth() / 2 &&
                        pY - contentSize().height / 2 < //bottom border must be below ad space
                                MainActivity.instance.getAdHeight())
        {
            pY =  MainActivity.instance.getAdHeight() + contentSize().height / 2;
        }


        // The position is final from here; the rotation below uses the offset from this clamped
        // point to the object.
        setPosition(pX, pY);

        // acos of the normalized dot product with the up vector gives 0 to 180 degrees, and the
        // sign of x1 picks the side: an object straight to the right (x1 > 0, y1 = 0) gives 90,
        // straight below gives 180.
        if (rotate_ && (outsideX || outsideY))
        {
            // angle between the direction to the object and the up vector
            float x1 = updateCache_.x - pX;
            float y1 = updateCache_.y - pY;
            float x2 = 0;
            // The length 500 cancels out in the division below; only its direction matters.
            float y2 = 500;
            float vDot = x1 * x2 + y1 * y2;


            float vel1 = (float)Math.sqrt(x1 * x1 + y1 * y1);
            float vel2 = (float)Math.sqrt(x2 * x2 + y2 * y2);
            
            // The cast drops the fraction, so the rotation moves in whole degrees.
            int angle = (int)Math.toDegrees(Math.acos(vDot/(vel1 * vel2)));
            
            if (x1 < 0)
                setRotation(-angle);
            else
                setRotation(angle);
        }
        else if (rotation() != defaultRotation_)
        {
            // Once the object is within the margins, or rotate_ is off, the rotation goes back to
            // defaultRotation_, set only when it differs.
            setRotation(defaultRotation_);
        }

        // Set Rotations of sub sprites
        CCSprite nonRot = (CCSprite) sprite_.getChildByTag(9999);
        // A child of sprite_ tagged 9999 is turned by the negative of this node's rotation, so it
        // keeps its screen orientation while the arrow turns.
        if (nonRot != null)
        {
            nonRot.setRotation(-rotation());
        }

        // Autofade indicators
        if (autofadeEnabled_)
        {
            // A visible object fades the indicator out; otherwise it fades in only while the
            // setDuration action is running, so with autofade on and no timed show the indicator
            // fades out.
            if (BackgroundMap.currentMap().isVisibleOnMap(referenceObject_))
            {
                fadeOut(dt);
            }
            else if (durationAction != null && !durationAction.isDone())
            {
                // We have an unfinished duration !
                fadeIn(dt);
            }
            else
            {
                // The object is off-screen
                fadeOut(dt);
            }

        }
    }

    private float moveDuration;
    private float moveX;
    private float moveY;
    private ArrayList<CCSpriteFrame> frames;

    /**
     * One full bob cycle lasts time seconds, out by (moveX, moveY) and back; with waitTime above
     * zero it begins after that delay.
     */
    public void addMoveAction(float time, float moveX, float moveY, float waitTime)
    {
        moveDuration = time;
        this.moveX = moveX;
        this.moveY = moveY;
        if (waitTime == 0.0f)
        {
            startMoveAction(sprite_);
        }
        else
        {
            // CCCallFuncN looks up startMoveAction by name and calls it with sprite_, so renaming
            // that method breaks the delayed start.
            sprite_.runAction(CCSequence.actions(
                    CCDelayTime.actionWithDuration(CCDelayTime.class, waitTime),
                    CCCallFuncN.actionWithTarget(CCCallFuncN.class, this, "startMoveAction")
            ));
        }
    }

    public void startMoveAction(CCNode node)
    {
        // Each leg takes half the duration and the reverse leg returns to the start, so the loop
        // does not drift: time 2 with moveY 10 rises 10 units in 1s and comes back in 1s.
        CCMoveBy moveAction = CCMoveBy.actionWithDuration(CCMoveBy.class, moveDuration/2, moveX, moveY);
        sprite_.runAction(CCRepeatForever.actionWithAction(CCRepeatForever.class,
            CCEaseSineInOut.actionWithAction(CCEaseSineInOut.class,
                CCSequence.actions(
                        moveAction,
                        moveAction.reverse()
                )
            )
        ));
    }

    public void startAnimationAction()
    {
        // Loops the frames at 0.15s each, so five frames make a 0.75s loop.
        sprite_.runAction(CCRepeatForever.actionWithAction(CCRepeatForever.class,
                        CCAnimate.actionWithAnimation(CCAnimate.class,
                                        CCAnimation.animationWithFrames(CCAnimation.class, frames, 0.15f))
        ));
    }

    /**
     * Shows the indicator and keeps it shown for the given time
     * @param sec time in seconds
     */
    public void setDuration(float sec)
    {
        // A running timed show is replaced without calling show, so the current scale and opacity
        // carry on; otherwise show resets them first.
        if (durationAction != null && !durationAction.isDone())
        {
            sprite_.stopAction(durationAction);
        }
        else
        {
            show();
        }

        // The spawn ends with its longest part: fade to full over 1s, grow to scale 1 over 0.15s,
        // and wait sec. setDuration(3) stays active for 3s, setDuration(0.5) for 1s.
        durationAction = CCSpawn.actions(
                CCFadeTo.actionWithDuration(CCFadeTo.class, 1.0f, 255),
                CCScaleTo.actionWithDuration(CCScaleTo.class, 0.15f, 1.0f),
                CCDelayTime.actionWithDuration(CCDelayTime.class, sec)
        );
        sprite_.runAction(durationAction);
    }

    /**
     * Make the Indicator Visible and reset opacity and scale of its sprites
     */
    public void show()
    {

        // Scale 0.1 is the start of the grow in setDuration; direct children that support opacity
        // are set to full opacity and scale 1.
        setVisible(true);
        sprite_.setOpacity(255);
        sprite_.setScale(0.1f);
        if(sprite_.children().size() > 0)
        {
            for(CCNode n : sprite_.children())
            {
                if (n instanceof CCRGBAProtocol)
                {
                    ((CCRGBAProtocol)n).setOpacity(255);
                    n.setScale(1.0f);
                }
            }
        }

    }

    public void hide()
    {
        // Only hides the node; update keeps running and moving it.
        setVisible(false);
    }

    /**
     * Fades the indicator out over AUTO_FADE_DURATION
     * @param dt
     */
    private void fadeOut(float dt)
    {
        // The first call after another state only arms the fade (state -1, delay 0), and opacity
        // starts changing on the next frame. Opacity is (1 - delay / 0.3) * 255, so 0.15s in gives
        // 127; at 0 the state goes back to none.
        if (sprite_.opacity() > 0)
        {
            if (fadeState >= 0)
            {
                fadeDelay = 0;
                fadeState = -1;
            }
            else
            {
                fadeDelay += dt;
                if (fadeDelay > AUTO_FADE_DURATION)
                {
                    fadeDelay = AUTO_FADE_DURATION;
                }

                float fadeValue = 1 * fadeDelay / AUTO_FADE_DURATION;
                sprite_.setOpacity(((int)((1 - fadeValue) * 255)));

                if(sprite_.children().size() > 0)
                {
                    for(CCNode n : sprite_.children())
                    {
                        if (n instanceof CCRGBAProtocol)
                        {
                            ((CCRGBAProtocol)n).setOpacity((int)((1 - fadeValue) * 255));
                        }
                    }
                }

                if (sprite_.opacity() == 0)
                {
                    fadeState = 0;
                }

            }
        }
    }

    private void fadeIn(float dt)
    {
        if (sprite_.opacity() < 255)
        {
            // Same arming step as fadeOut; afterwards opacity is delay / 0.3 * 255, climbing from
            // 0 to 255 over AUTO_FADE_DURATION, about 85 after 0.1s.
            if (fadeState <= 0)
            {
                fadeDelay = 0;
                fadeState = 1;
            }
            else
            {
                fadeDelay += dt;
                if (fadeDelay > AUTO_FADE_DURATION)
                {
                    fadeDelay = AUTO_FADE_DURATION;
                }

                float fadeValue = 1 * fadeDelay / AUTO_FADE_DURATION;
                sprite_.setOpacity((int)((1 - (1 - fadeValue)) * 255));

                if(sprite_.children().size() > 0)
                {
                    for(CCNode n : sprite_.children())
                    {
                        if (n instanceof CCRGBAProtocol)
                        {
                            ((CCRGBAProtocol)n).setOpacity((int)((1 - (1 - fadeValue)) * 255));
                        }
                    }
                }

                if (sprite_.opacity() == 255)
                {
                    fadeState = 0;
                }

            }
        }
    }

    @Override
    public void setOpacity(int anOpacity)
    {
        // Also passes the value to each direct child that supports opacity, which includes
        // sprite_.
        super.setOpacity(anOpacity);
        for (int i = 0; i < children_.size(); i++)
        {
            if (children_.get(i) instanceof CCRGBAProtocol)
            {
                ((CCRGBAProtocol)children_.get(i)).setOpacity(anOpacity);
            }
        }
    }

    public void reset()
    {
        // Stops every action on this node and on sprite_, including the frame animation, move and
        // timed show, and re-centers sprite_; the scheduled update is not an action and keeps
        // running.
        CCActionManager.sharedManager().removeAllActionsFromTarget(this);
        setPosition(0, 0);
        if (sprite_ != null)
        {
            CCActionManager.sharedManager().removeAllActionsFromTarget(sprite_);
            sprite_.setPosition(contentSize().width / 2, contentSize().height / 2);
        }

    }

    @Override
    public void handleEvent(Message event)
    {
        // Codes 4 and 5 are the ones registered in initWithObject; pausing stops the update and
        // actions of this node and its direct CCSprite children such as sprite_, not of deeper
        // children.
        switch (event.what)
        {
            case 5: // resume actions
                CCScheduler.sharedScheduler().resumeTarget(this);
                CCActionManager.sharedManager().resumeTarget(this);
                for (CCNode c : children())
                {
                    if (c != null && c instanceof CCSprite)
                    {
                        CCScheduler.sharedScheduler().resumeTarget(c);
                        CCActionManager.sharedManager().resumeTarget(c);
                    }
                }
                break;
            case 4: // pause actions
                CCScheduler.sharedScheduler().pauseTarget(this);
                CCActionManager.sharedManager().pauseTarget(this);
                for (CCNode c : children())
                {
                    if (c != null && c instanceof CCSprite)
                    {
                        CCScheduler.sharedScheduler().pauseTarget(c);
                        CCActionManager.sharedManager().pauseTarget(c);
                    }
                }
                break;
        }
    }
}
