/*
 * Shows a dimmed full-screen color layer with an exit-game message and two buttons beneath it, and
 * forwards each button press to the owning pause screen.
 */
package com.hg.gunsandglory2.hud;

import android.graphics.Paint;

import com.hg.android.R;
import com.hg.android.cocos2d.CCDirector;
import com.hg.android.cocos2d.CCLayer;
import com.hg.android.cocos2d.CCSprite;
import com.hg.android.cocos2d.CCTypes;
import com.hg.gunsandglory2.MainActivity;
import com.hg.gunsandglory2.cocos2dextensions.LabelTTF;
import com.hg.gunsandglory2.cocos2dextensions.Menu;
import com.hg.gunsandglory2.cocos2dextensions.MenuButtonScale;
import com.hg.gunsandglory2.config.GameConfig;

public class PauseDialog extends CCLayer.CCLayerColor
{
    public PauseScreen pauseScreen;
    LabelTTF pauseText;
    LabelTTF waveText;

    private Menu menu;

    private RestartMenu restartPopup;

    public static PauseDialog create()
    {
        PauseDialog p = new PauseDialog();
        // The color is 89, 28, 0 with alpha 210 of 255, so the game stays faintly visible behind
        // it.
        p.initWithColor(new CCTypes.ccColor4B(89,28,0,210));
        return p;
    }

    @Override
    public void initWithColor(CCTypes.ccColor4B color)
    {
        super.initWithColor(color);

        setIsTouchEnabled(true);

        // Exit game message text
        pauseText = LabelTTF.labelWithString(
                    MainActivity.instance.getString( R.string.CMCC_EXITGAME_MSG ),
                    CCDirector.sharedDirector().winSize().width,
                    Paint.Align.CENTER, GameConfig.HudConfig.genericFont,
                    30, new CCTypes.ccColor3B(0, 0, 0));
        pauseText.setPosition(contentSize().width / 2,
                contentSize().height * 0.6f);
        addChild(pauseText);

        // "Exit" Button
        MenuButtonScale exit = MenuButtonScale.itemFromNormalSprite(
                CCSprite.spriteWithFile("cmcc_button_play_unsel.png"),
                CCSprite.spriteWithFile("cmcc_button_play_sel.png"),
                this, "onExitGame");

        // "Resume" Button
        MenuButtonScale restart = MenuButtonScale.itemFromNormalSprite(
                CCSprite.spriteWithFile("cmcc_button_exit_unsel.png"),
                CCSprite.spriteWithFile("cmcc_button_exit_sel.png"),
                this, "onResumeGame");

        // The buttons call onExitGame and onResumeGame by name, so renaming those methods breaks
        // them.
        menu = Menu.menuWithItems(exit, restart);
        // In cocos2d a lower priority value gets touches first, so this menu takes taps before
        // handlers with higher values.
        menu.setTouchPriority(-150);
        // The buttons' centers go half a button height below the text's bottom edge; x keeps its
        // current value.
        menu.setPosition(menu.position.x, pauseText.position.y - pauseText.contentSize().height /2 - exit.contentSize().height /2); // place the buttons below the text
        // Half the screen width minus both button widths, split in two: an 800 wide screen with
        // 100 wide buttons gives (400 - 200) / 2 = 100.
        float padding = (CCDirector.sharedDirector().winSize().width * 0.5f - (exit.contentSize().width + restart.contentSize().width)) / 2;
        menu.alignItemsHorizontallyWithPadding(padding);
        addChild(menu);

    }

    public void onResumeGame()
    {
        // The owner must set pauseScreen before either button can be tapped.
        this.pauseScreen.onResumeGame();
    }

    public void onExitGame()
    {
        this.pauseScreen.onExitGame_onDialog();
    }
}
