/*
 * Drops a bomb and damages enemies when it lands: update shrinks the sprite from scale 3 and
 * lowers it toward its ground point at the same rate. When the scale falls below 0.4, explode
 * applies splash damage to nearby enemy units, fades the bomb out and adds an explosion to the
 * map. Sounds and removal are only requested through flags, which the owning air strike reads and
 * clears. Only bombs that have not exploded are saved, and they are stored by their ground
 * position so that loading can rebuild the height.
 */
package com.hg.gunsandglory2.crates;

import android.os.Message;

import com.hg.android.CoreTypes.NSDictionary;
import com.hg.android.cocos2d.CCActionInterval;
import com.hg.gunsandglory2.messages.GameEventDispatcher;
import com.hg.gunsandglory2.objects.BackgroundMap;
import com.hg.gunsandglory2.objects.GameObject;
import com.hg.gunsandglory2.savegame.Annotation;
import com.hg.gunsandglory2.units.GameObjectUnit;
import com.hg.gunsandglory2.units.UnitManager;
import com.hg.gunsandglory2.units.UnitManagerCollection;

import java.util.ArrayList;

/**
 * class dealing with falling bombs and their explosions.
 */
@Annotation.SavedObject
public class Bomb extends GameObject {

	/**
	 * Shrinks from 3 to 0.4 as the bomb falls, and sets both the scale and the height.
	 */
	@Annotation.Save public float size;
    @Annotation.Save public float height;
    @Annotation.Save public float maxHeight;
    /**
     * The landing point; the sprite is drawn at this y plus the current height.
     */
    @Annotation.Save private float groundPositionY;

	private BombExplosion explosion;

    @Annotation.Save public boolean exploded;
    @Annotation.Save public boolean requestDropSound;
    @Annotation.Save public boolean requestExplosionSound;
    @Annotation.Save public boolean dropSoundPlayed;

    @Annotation.Save private float damage;

    @Annotation.Save public boolean requestRemove;

	/**
	 * Within this distance, explode hurts enemies, with less damage farther from the centre.
	 */
	public static final float SPLASH_DAMAGE_RANGE = 150;

	/**
	 * Floor of the damage multiplier: units at the edge of the range still take half.
	 */
	public static final float SPLASH_DAMAGE_MIN_CAP = 0.5f;

	public static Bomb create( float damage ) {
		Bomb bomb = new Bomb();
		bomb.initBomb( damage );
		
		return bomb;
	}

	/**
	 * prepares the bomb fall action
	 * 
	 * @param damage the bomb has (maximum) (damage will be reduced by distance to the bomb, see SPLASH_DAMAGE_RANGE & SPLASH_DAMAGE_MIN_CAP)
	 */
	public void initBomb( float damage ) {
		super.init();

		this.damage = damage;

		initWithSpriteFrameName( "airstrike_bomb.png" );
		setOpacity( 255 );
		setAnchorPoint( 0.5f, 0.5f );
		
		size = 3;
		setScale( size );
	}
	
	/**
	 * Both heights must be set before update runs, because update scales the height from
	 * maxHeight.
	 */
	public void setPositionWithHeight( float x, float y, float h ) {
		height = h;
		maxHeight = h;
		groundPositionY = y;
		setPosition( x , y + height );
	}

	public void update( float dt ) {
		if ( !exploded ) {
			size -= dt * 1.5f;
			// Maps size linearly to height: size 3 gives maxHeight and 0.4 gives 0; at 1.5 per
			// second, a bomb dropped from scale 3 lands after about 1.73 seconds.
			height = ( size - 0.4f ) / ( 3 - 0.4f ) * maxHeight;
			setPosition( position.x, groundPositionY + height );
			
			// Reached one second after a fall from scale 3; the owner clears the request and sets
			// dropSoundPlayed, so it is asked for only once.
			if ( size < 1.5f && !dropSoundPlayed ) {
				requestDropSound = true;
			}
			
			if ( size < 0.4f ) {
				requestExplosionSound = true;
				explode();
			}
			else {
				setScale( size );
			}
		}
	}
	
	/**
	 * explosion effect and animation and damage calculation to all entities within range of the bomb.
	 */
	public void explode() {
		UnitManager enemyManager = UnitManagerCollection.sharedInstance().getEnemyManager();
		
		for ( GameObjectUnit unit : enemyManager.units ) {

			// Compared as squared distances, so the square root is taken only for units inside the
			// range.
			float distance = ( position.x - unit.position.x ) * ( position.x - unit.position.x ) 
		                   + ( position.y - unit.position.y ) * ( position.y - unit.position.y );

			if ( distance < SPLASH_DAMAGE_RANGE * SPLASH_DAMAGE_RANGE && !unit.isDying && !unit.isReachingBase ) {
				float damageMultiplier = (float)( 1 - Math.sqrt( distance ) / SPLASH_DAMAGE_RANGE );
				
				damageMultiplier *= ( 100.0f - unit.baseArmor ) / 100.0f;

				damageMultiplier *= ( 100.0f - unit.specificArmor[ 2 ] ) / 100.0f;
				
				// This is 0.5 + 0.5 × multiplier; for example, an unarmoured unit 75 away gets 0.5
				// and then 0.75, so damage 100 deals 75.
				damageMultiplier = SPLASH_DAMAGE_MIN_CAP * ( 1 - damageMultiplier ) + damageMultiplier;
				
				float appliedDamage = damage * damageMultiplier;
				
				unit.hitPoints -= appliedDamage;
				unit.flameGrilledOnly = false;
				
				// Queued for each hit unit whose hit points reach zero or below; an air strike
				// counts these as victims.
				if ( unit.hitPoints <= 0 )
					GameEventDispatcher.sharedDispatcher().queueMessage( 54 );
			}
		}
		
		CCActionInterval.CCFadeOut fadeOutAction = CCActionInterval.CCFadeOut.actionWithDuration( CCActionInterval.CCFadeOut.class, 0.2f );
		runAction( fadeOutAction );
		
		explosion = BombExplosion.create( this );
		explosion.setPosition( position.x, position.y );
		explosion.setAnchorPoint( 0.5f, 0.5f );
		int zOrder = (int)( 10000 - position.y + BackgroundMap.currentMap().tileSize().height );
		BackgroundMap.currentMap().addChild( explosion, zOrder );
		BackgroundMap.currentMap().updateSector( explosion );
		BackgroundMap.currentMap().screenShake( 0.1f );
		// Setting this stops update from doing any more work.
		exploded = true;
	}
	
	/**
	 * marks the bomb for removal by its owner
	 */
	public void removeFromBattlefield() {
		// The owner's update loop disposes the bomb once it sees this flag.
		requestRemove = true;
	}
	
	public void dispose() {
		super.dispose();
		
		// The explosion is a separate child of the map, so it has to be removed here as well.
		if ( explosion != null )
			explosion.removeFromParentAndCleanup( true );
		removeFromParentAndCleanup( true );
	}

	@SuppressWarnings("unchecked")
	public void handleEvent( Message msg ) {
		switch ( msg.what ) {
		case 20:
			// An exploded bomb is not written out, so on load its owner finds no object for its
			// id.
			if (!exploded) {
				ArrayList<NSDictionary> array = (ArrayList<NSDictionary>)msg.obj;
				array.add( save() );
			}
			break;
		default:
			super.handleEvent(msg);
		}
	}

	@Override
	protected void saveCocosData( NSDictionary objectData ) {
		super.saveCocosData( objectData );
		objectData.setObject( "x", position.x );
		// The ground y is saved instead of the drawn y, so loadObject can add the height back.
		objectData.setObject( "y", groundPositionY );
	}

	@Override
	protected void loadObject( NSDictionary objectData ) {
		initBomb( objectData.getFloatValue( "damage" ) );
		name = objectData.getStringValue( "name" );
		float posX = objectData.getFloatValue( "x" );
		float posY = objectData.getFloatValue( "y" );
		float height = objectData.getFloatValue( "height" );
		// Uses the saved height as both the current and the maximum height.
		setPositionWithHeight( posX, posY, height );
		BackgroundMap.currentMap().addChild( this, objectData.getIntValue( "zOrder" ) );
		BackgroundMap.currentMap().updateSector( this );
	}
}
