package com.hg.gunsandglory2.shots;

import com.hg.android.CoreGraphics.CGGeometry;
import com.hg.android.cocos2d.CCDirector;
import com.hg.android.cocos2d.CCNode;
import com.hg.gunsandglory2.cocos2dextensions.Director;
import com.hg.gunsandglory2.objects.BackgroundMap;
import com.hg.gunsandglory2.units.GameObjectUnit;
import com.hg.gunsandglory2.units.UnitManager;
import com.hg.gunsandglory2.units.UnitManagerCollection;

import java.util.ArrayList;
import java.util.Random;

public class ShotManager extends CCNode {

	/*
	 * This class is a singleton 
	 */
	static public ShotManager sharedInstance = null;
	/**
	 * Created lazily on first use; after dispose() the next call builds and inits a new instance.
	 */
	static public synchronized ShotManager sharedInstance(){
		if(sharedInstance==null){
			sharedInstance = new ShotManager();
			sharedInstance.init();
		}
		
		return sharedInstance;
	}
	
	/*
	 * Initialisation
	 */
	public void init(){
		super.init();
		
		// The lists are only created here, so update() and addShot() need init() to have run
		// first.
		shots = new ArrayList<Shot>();
		muzzleSmokes = new ArrayList<MuzzleSmoke>();
		rnd = new Random();
	}

	/*
	 * Updating the shots.
	 */
	@Override
	public void update(float delta) {
		
		// Shots are removed inside this loop, so size() is read on every pass and not cached.
		for (int i = 0; i < shots.size(); i++) 
		{
			Shot shot = (Shot)shots.get(i);
			boolean removeShot = false;
			
			
			// A shot without a source unit is never moved; it is dropped on the first update.
			if (shot.sourceUnit != null)
			{
				// Shot location is updated
				shot.move(delta);
				
				// Did we reach the target?
				if (shot.targetReached == true)
				{
					// SplashDamageRange is > 0?
					if(shot.sourceUnit.splashDamageRange > 0)
					{
						// Find out if it is a player or enemy unit
						UnitManager unitManager = null;
						// A source whose manager has owner 1 splashes units from
						// getPlayerUnitManager, any other owner splashes units from
						// getEnemyManager.
						if(shot.sourceUnit.parentManager.owner == UnitManager.OWNER_COMPUTER)
						{
							unitManager = UnitManagerCollection.sharedInstance().getPlayerUnitManager();
						}
						else
						{
							unitManager = UnitManagerCollection.sharedInstance().getEnemyManager();
						}
						
						// Get range and apply damage to all units in range
						float range = shot.sourceUnit.splashDamageRange;
						for(GameObjectUnit unit : unitManager.units)
						{
							// Get current range
							float currentRange = (shot.position.x - unit.position.x)* (shot.position.x - unit.position.x) + (shot.position.y - unit.position.y)* (shot.position.y - unit.position.y);
							if(currentRange < range*range && !unit.isDying && !unit.isReachingBase && !unit.isProtected)
							{
								// Damage falls off with the distance to the impact
								float appliedDamage = (float) (1-( Math.sqrt(currentRange) / range));
								
								// Make sure min damage cap is respected
								appliedDamage = appliedDamage* (1 -shot.sourceUnit.splashDamageMinCap) + shot.sourceUnit.splashDamageMinCap;

								inflictDamage(shot, unit, appliedDamage, delta);
							}
						}
					}
					else
					{
						// Inflict damage to our target
						if (shot.targetUnit != null && !shot.targetUnit.isDying 
						       && !shot.targetUnit.isReachingBase && !shot.targetUnit.isProtected ) 
						{
							inflictDamage(shot, shot.targetUnit, 1, delta);
						}
					}
					
					
					if (shot.hasExplosion == true) 
					{
						shot.createExplosion();
					}
					
					removeShot = true;
				} // .. if (target reached)
			}  // .. if (sourceUnit != null)
			else
			{
				// No sourceUnit has spawned this shot.... remove it
				removeShot = true;
			}
			
			if (removeShot == true) 
			{
				// Remove from the list before disposing. The i-- below makes the shot that slid
				// into this slot get checked next.
				shots.remove(i);
				shot.removeFromParentAndCleanup(true);				
				shot.dispose();				
				// The next shot has moved into this slot
				i--;
			}
		} // .. for
	}

	/*
	 * Inflicts damage to the current target
	 */	
	public void inflictDamage(Shot shot, GameObjectUnit targetUnit, float dmgModifier, float dt)
	{
		// damage and damageReduction are only used if the target still has hit points.
		float damage = shot.damage;
		float damageReduction = 1.0f; 
		
		// Check if we have unit-specific animations and trigger them
		// We limit the number of hit sprites on screen to 5 and have a
		// timer between the actions that causes them (min 0.5sec).
		if (dt < 0.025f && targetUnit.hasHitAnimation == true 
				&& shot.hasExplosion == false 
				&& (shot.sourceUnit.weapon.damageType != Weapon.DAMAGE_TYPE_FIRE) 
				&& (targetUnit.lastHitTimer > 0.5f)) 
		{
			int hitSpriteID = -1;
			
			// Takes the first of the 5 hit sprites not attached to the unit; if all 5 are showing,
			// no new animation starts.
			for (int i=0; i<5; i++)
			{
				if(!(targetUnit.children().contains(targetUnit.hitSprite[i])))
				{
					hitSpriteID = i;
					break;
				}
			}
			
			if (hitSpriteID >= 0)
			{
				targetUnit.lastHitTimer = 0f;
				
				// Half the unit size plus the impact area origin, plus a random point inside the
				// impact area.
				float animationWidth  = targetUnit.contentSize().width * 0.5f
				 	                  + targetUnit.impactArea.origin.x
				 	                  + CGGeometry.rand.nextFloat() * targetUnit.impactArea.size.width;
				 	
				float animationHeight = targetUnit.contentSize().height * 0.5f
				                      + targetUnit.impactArea.origin.y
				  	                  + CGGeometry.rand.nextFloat() * targetUnit.impactArea.size.height;
				
				targetUnit.startSimpleAnimation(targetUnit.hitSprite[hitSpriteID], targetUnit.hitAnimation[hitSpriteID], animationWidth, animationHeight, 0.1f, targetUnit.hitAnimationFrames);
				 	
				targetUnit.addChild(targetUnit.hitSprite[hitSpriteID], 4);
			}
		} // .. if (hasHitAnimation)
		
		// Inflict damage
		if (targetUnit.hitPoints > 0) 
		{
			damage = shot.damage * dmgModifier;

			// Damage modifiers
			if (targetUnit.turret != null)
			{
				float xtraDamage = shot.sourceUnit.weapon.vehicleXtraDamage;
				// Despite its name, damageReduction grows here, so vehicle bonus damage is
				// multiplied by the armor factors below.
				damageReduction += xtraDamage;
			}
			
			// The crit doubles the damage before armor is applied.
			if (CGGeometry.rand.nextFloat() < shot.sourceUnit.weapon.critChance)
			{
				// Double the damage to do crit damage
				damage = damage * 2.f;
			}
			
			// Check if defender has special armor for this weapon
			int damageType = shot.sourceUnit.weapon.damageType;
			// damageType indexes specificArmor, so that array needs DAMAGE_TYPE_MAX entries.
			// Piercing can lower the armor to 0 but never below.
			float specificArmor = targetUnit.specificArmor[damageType];
			specificArmor -= shot.sourceUnit.weapon.armorPiercingBonus;
			if (specificArmor < 0) specificArmor = 0;

			targetUnit.lastDamageDealer = shot.sourceUnit;
		
			// Any non-fire hit means the unit was not only flame-grilled
			if (shot.sourceUnit.weapon.damageType != Weapon.DAMAGE_TYPE_FIRE) 
			{
				targetUnit.flameGrilledOnly = false;
			}
			
			// Armor affects the total damage output
			// Calculate and apply the modifiers
			damageReduction *= (100.0f - targetUnit.baseArmor) / 100.0f;
			// Example: damage 10, baseArmor 20, specific armor 30 less 10 piercing = 20, vehicle
			// bonus 0.5: 10 * 1.5 * 0.8 * 0.8 = 9.6.
			damageReduction *= (100.0f - specificArmor) / 100.0f;
			
			damage *= damageReduction;
			
			targetUnit.hitPoints -= damage;
			if (targetUnit.hitPoints <= 0) 
			{
				if (rnd.nextInt(2) == 0) 
				{
					targetUnit.playDefeatSound();
				} else 
				{
					shot.sourceUnit.playSuccessSound();
				}
			}	
			
		}		
	}
	
	/*
	 * Add a shot to our list and let it move
	 */
	public void addShot(Shot shot)
	{
		shots.add(shot);
		
		// Invisible shots are still tracked and still hit; they are just not added to the map.
		if (shot.visible())
		{	
			BackgroundMap.currentMap().addChild(shot, 1);
		}

		// Creating muzzle smoke?
		Director director = (Director)CCDirector.sharedDirector();
		// Muzzle smoke is only made when the last frame took under 25 ms. endSimpleAnimation takes
		// it off the list again.
		if(director.deltaTime() < 0.025f && shot.createsMuzzleSmoke) 
		{
			MuzzleSmoke muzzleSmoke = new MuzzleSmoke(shot, this);
			muzzleSmokes.add(muzzleSmoke); // remove again when animation ends
			BackgroundMap.currentMap().addChild(muzzleSmoke, 1);
		}
	}

	public static final float MIN_IMPACT_ANIMATION_TIME = 0.5f;
	
	public Random rnd;
	public ArrayList<MuzzleSmoke> muzzleSmokes;
	public ArrayList<Shot> shots; 
	
	public void dispose()
	{
		shots.clear();
		sharedInstance = null;
	}
	
	public void endSimpleAnimation(CCNode sender)
	{
		sender.removeFromParentAndCleanup(true);
		// sender must be a MuzzleSmoke; the cast below fails for any other node.
		muzzleSmokes.remove(sender);
		((MuzzleSmoke)sender).dispose();
	}
}
