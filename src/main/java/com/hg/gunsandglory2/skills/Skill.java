/*
 * Abstract base for glory-shop skills: it holds the bought level, derives the max level and tab
 * placement from data each subclass sets, and builds the shop's description panel. Instances come
 * from skillWithLevel, which runs the subclass initWithLevel to fill prices, sprites, texts and
 * categories, then postInit to derive the rest. Buying goes through getNextSkillCost,
 * upgradeAvailable and upgrade. The three abstract effect hooks let a skill change a unit, a level
 * or a crate according to its current level.
 */
package com.hg.gunsandglory2.skills;

import android.graphics.Paint;

import com.hg.android.CoreTypes.NSObject;
import com.hg.android.cocos2d.CCNode;
import com.hg.android.cocos2d.CCSprite;
import com.hg.android.cocos2d.CCTypes;
import com.hg.gunsandglory2.cocos2dextensions.LabelTTF;
import com.hg.gunsandglory2.config.Faction;
import com.hg.gunsandglory2.config.GameConfig;
import com.hg.gunsandglory2.crates.GameObjectCrate;
import com.hg.gunsandglory2.level.Level;
import com.hg.gunsandglory2.units.GameObjectUnit;

public abstract class Skill {
	public static final int SUPER_CATEGORY_AMERICAN = 0;
	public static final int SUPER_CATEGORY_GERMAN = 1;
	public static final int SUPER_CATEGORY_MAX_FACTIONS = 2;
	public static final int SUPER_CATEGORY_ALL = 99;
	public static final int CATEGORY_SOLDIER = 0;
	public static final int CATEGORY_VEHICLES = 1;
	public static final int CATEGORY_SPECIAL_UNITS = 2;
	public static final int CATEGORY_CRATE_SKILLS = 1;
	public static final int CATEGORY_GENERAL_SKILLS = 0;
	
	/**
	 * Number of upgrades bought; it also indexes priceList for the next price.
	 */
	private int skillLevel;
	/**
	 * Only a default; postInit replaces it with priceList.length.
	 */
	private int skillMaxLevel = 5;
	
	protected int[] priceList;
	protected String name;
	protected String description;
	protected String effectSprite;
	protected String iconSprite;
	protected String factionSprite;
	protected Class<? extends Faction> faction;
	protected int superCategory;
	protected int category;
	protected String categoryName;
	protected String superCategorySprite;
	protected int superCategoryTabIndex;
	protected int categoryTabIndex;
	
	
	/**
	 * Order matters: postInit reads priceList, which only the subclass initWithLevel assigns, so
	 * calling it first would fail on a null array.
	 */
	public static <T extends Skill> T skillWithLevel(Class<T> clazz, int level){
    	T skill = NSObject.alloc(clazz);
    	skill.initWithLevel(level);
    	skill.postInit();
    	return skill;
    }
	
	
	public void initWithLevel(int level) {
		this.skillLevel = level;
	}
	
	public void postInit(){
		// Max level equals the number of prices, five for each skill shown here.
		skillMaxLevel = priceList.length;
		// SUPER_CATEGORY_ALL (99) is clamped to 2, so all-faction skills land on the tab after the
		// two faction tabs, while 0 and 1 pass through unchanged.
		superCategoryTabIndex = Math.min(superCategory, Skill.SUPER_CATEGORY_MAX_FACTIONS);
		categoryTabIndex = category;
		categoryName = "CATEGORY "+category; //$NON-NLS-1$
		superCategorySprite = "hud_unitbuy_german_soldier.png"; //$NON-NLS-1$
	}
	
	public int getSuperCategory(){
		return superCategory;
	}
	
	public int getSuperCategoryTabIndex(){
		return superCategoryTabIndex;
	}
	
	public int getCurrentLevel() {
		return skillLevel;
	}
	
	public int getMaxLevel() {
		return skillMaxLevel;
	}
	
	public String getName() {
		return name;
	}
	
	public String getDescription() {
		return description;
	}
	
	public CCNode getDescriptionNode(){
		// Builds a panel stacked from the bottom up: description, then an optional row of effect
		// icon and value text, then a title such as "name  2/5". Each child is anchored at its
		// bottom centre at x = width/2, and currentY grows by each child's height.
		CCNode contentNode = CCNode.node(CCNode.class);
		LabelTTF title = LabelTTF.labelWithString(name+"  "+skillLevel+"/"+skillMaxLevel, 250, Paint.Align.CENTER, GameConfig.HudConfig.genericFont, 24); //$NON-NLS-1$ //$NON-NLS-2$
		title.setColor(GameConfig.HudConfig.gloryShopTextColor);
		LabelTTF description = LabelTTF.labelWithString(this.description, 210, Paint.Align.CENTER, GameConfig.HudConfig.genericFont, 16);
		description.setColor(GameConfig.HudConfig.gloryShopTextColor);
		
		LabelTTF values = null;
		// The value row is built only for a non-null getValueString; the base text is never null.
		if (getValueString() != null){
			values = LabelTTF.labelWithString(getValueString(), 250, Paint.Align.CENTER, GameConfig.HudConfig.genericFont, 20, new CCTypes.ccColor3B(0, 0, 0));
		}
		
		CCNode valueNode = null;
		if (values != null){
			values.setColor(255, 255, 255);
			CCSprite icon = CCSprite.spriteWithSpriteFrameName(effectSprite);
			// Row width is icon plus text plus a 10-unit gap; the icon sits at the left edge and
			// the text at the right edge, both vertically centred.
			float valuewWidth = icon.contentSize().width + values.contentSize().width + 10;
			float valueHeight = Math.max(icon.contentSize().height, values.contentSize().height);
			valueNode = CCNode.node(CCNode.class);
			valueNode.setContentSize(valuewWidth, valueHeight);		
			
			values.setAnchorPoint(1, 0.5f);
			values.setPosition(valuewWidth, valueHeight/2);
			
			icon.setAnchorPoint(0, 0.5f);
			icon.setPosition(0, valueHeight/2);
			
			valueNode.addChild(icon);
			valueNode.addChild(values);
		}
		
		float width, height;
		// The panel is as wide as its widest child and as tall as all its children together.
		width = Math.max(title.contentSize().width, description.contentSize().width);
		height = title.contentSize().height + description.contentSize().height;
		if (valueNode != null){
			width = Math.max(width, valueNode.contentSize().width);
			height += valueNode.contentSize().height;
		}
		contentNode.setContentSize(width, height);
		float currentY = 0;
		
		description.setPosition(width / 2, currentY);
		description.setAnchorPoint(0.5f, 0);
		currentY += description.contentSize().height;
		contentNode.addChild(description);
		
		if (valueNode != null){
			valueNode.setPosition(width / 2, currentY);
			valueNode.setAnchorPoint(0.5f, 0);
			currentY += valueNode.contentSize().height;
			contentNode.addChild(valueNode);
		}
		title.setPosition(width / 2, currentY);
		title.setAnchorPoint(0.5f, 0);
		contentNode.addChild(title);
		
		return contentNode;
	}
	
	/**
	 * Default text, replaced by each subclass with its own before-and-after values.
	 */
	protected String getValueString(){
		return "0 -> 0"; //$NON-NLS-1$
	}

	public String getIconSpriteName() {
		return iconSprite;
	}
	public String getEffectSpriteName(){	
		return effectSprite;
	}
	
	public String getSuperCategorySpriteName(){
		return superCategorySprite;
	}

	public int getCategory() {
		return category;
	}

	public int getCategoryTabIndex() {
		return categoryTabIndex;
	}
	
	public String getCategoryName(){
		return categoryName;
	}
	
	public boolean upgradeAvailable() { 
		return skillLevel < skillMaxLevel; 
	}
	
	/**
	 * Returns -1 once maxed, otherwise the next price; at level 2 this is priceList[2], which is 5
	 * in the skills shown.
	 */
	public int getNextSkillCost(){
		return skillLevel >= skillMaxLevel ? -1 : priceList[skillLevel];
	}
	
	/**
	 * Increments with no bound check; upgradeAvailable and getNextSkillCost report the limit to
	 * callers.
	 */
	public void upgrade(){
		this.skillLevel ++;
	}
	
	/**
	 * Hooks that receive a unit, level or crate so a skill can apply its current-level bonus;
	 * skills without that kind of effect leave them empty.
	 */
	public abstract void upgradeUnitEffect(GameObjectUnit unit);
	public abstract void upgradeLevelEffect(Level level);
	public abstract void upgradeCrateEffect(GameObjectCrate crate);
}
