/*
 * Builds a skill-list button. createWithSkill makes the four row-sized boxes the MenuButton is
 * built from, stores the skill and then lays out the content. The layout works from both ends: the
 * icon goes in from the left padding, the cost label and coin from the right edge, and the name
 * label takes whatever width is left between them.
 */
package com.hg.gunsandglory2.menu;

import android.graphics.Paint;

import com.hg.android.CoreGraphics.CGGeometry;
import com.hg.android.cocos2d.CCSprite;
import com.hg.gunsandglory2.cocos2dextensions.LabelTTF;
import com.hg.gunsandglory2.cocos2dextensions.MenuButton;
import com.hg.gunsandglory2.config.GameConfig;
import com.hg.gunsandglory2.skills.Skill;

/**
 * One row of the glory shop's skill list: the skill's icon, its name with "level/max", and the
 * glory coins the next level costs (or "MAX"). Rows are rebuilt after an upgrade.
 */
public class SkillWidget extends MenuButton {
	/**
	 * Row height in points; an icon may be at most HEIGHT - 2 * PADDING = 44 points tall.
	 */
	public static final float HEIGHT = 56;
	private static final float PADDING = 6;

	protected Skill skill_;

	public static SkillWidget createWithSkill(Skill skill, int width, Object target, String selector) {
		// The four boxes differ only in grey level (255, 220, 190, 170), which is what tells the
		// button's sprites apart.
		SkillWidget widget = buttonWithSprite(SkillWidget.class, box(width, 255), box(width, 220), box(width, 190), box(width, 170), target,
				selector);
		// Must be set before addContent, which reads skill_ throughout.
		widget.skill_ = skill;
		widget.addContent(width);
		return widget;
	}

	/** a plain box of the row's size, the brightness telling the states apart */
	private static CCSprite box(float width, int brightness) {
		CCSprite s = CCSprite.node(CCSprite.class);
		s.setTextureRect(CGGeometry.CGRectMake(0, 0, width, HEIGHT));
		s.setColor(new com.hg.android.cocos2d.CCTypes.ccColor3B(brightness, brightness, brightness));
		return s;
	}

	private void addContent(float width) {
		float x = PADDING;
		float midY = HEIGHT / 2;

		if (skill_.getIconSpriteName() != null) {
			CCSprite icon = CCSprite.spriteWithSpriteFrameName(skill_.getIconSpriteName());
			if (icon != null) {
				float h = icon.contentSize().height;
				// Only shrinks, never enlarges: an 88-point icon is scaled by 44 / 88 = 0.5, a
				// 30-point one keeps scale 1.
				if (h > HEIGHT - 2 * PADDING) {
					icon.setScale((HEIGHT - 2 * PADDING) / h);
				}
				icon.setAnchorPoint(0, 0.5f);
				icon.setPosition(x, midY);
				addChild(icon);
				// Advances by the scaled width, so the name starts one padding right of the icon.
				x += icon.contentSize().width * icon.scale() + PADDING;
			}
		}

		// Without a next level the row shows "MAX" and no coin is added.
		String costText = skill_.upgradeAvailable() ? String.valueOf(skill_.getNextSkillCost()) : "MAX";
		LabelTTF cost = LabelTTF.labelWithString(costText, width / 4, Paint.Align.RIGHT, GameConfig.HudConfig.defaultNumbersFont, 20);
		cost.setColor(GameConfig.HudConfig.gloryShopTextColor);
		cost.setAnchorPoint(1, 0.5f);
		float right = width - PADDING;
		if (skill_.upgradeAvailable()) {
			CCSprite coin = CCSprite.spriteWithSpriteFrameName("glorycoin.png");
			if (coin != null) {
				coin.setScale(0.5f);
				coin.setAnchorPoint(1, 0.5f);
				coin.setPosition(right, midY);
				addChild(coin);
				// The cost label, anchored at its right edge, ends 2 points left of the coin.
				right -= coin.contentSize().width * coin.scale() + 2;
			}
		}
		cost.setPosition(right, midY + GameConfig.HudConfig.skillWidgetLabelOffsetY);
		addChild(cost);

		// Example: width 300, no icon, coin 40 wide at scale 0.5, cost 30 wide: right = 294 - 22 =
		// 272, name width = 272 - 30 - 6 - 6 = 230. The floor of 1 keeps the width positive when
		// the row is crowded.
		float nameWidth = Math.max(1, right - cost.contentSize().width - PADDING - x);
		LabelTTF name = LabelTTF.labelWithString(skill_.getName() + "  " + skill_.getCurrentLevel() + "/" + skill_.getMaxLevel(), nameWidth,
				Paint.Align.LEFT, GameConfig.HudConfig.skillNameFont, 18);
		name.setColor(GameConfig.HudConfig.gloryShopTextColor);
		name.setAnchorPoint(0, 0.5f);
		name.setPosition(x, midY + GameConfig.HudConfig.skillWidgetLabelOffsetY);
		addChild(name);
	}
}
