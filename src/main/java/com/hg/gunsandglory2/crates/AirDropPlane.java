/*
 * Runs an air drop of coin crates: a plane shadow flies a straight line across the map over a
 * target point and drops crates spread evenly along that line. The node itself sits at the target
 * centre, while the plane sprite is a separate child of the map that update moves every frame.
 * Once the plane has covered the distance to the drop zone, update drops one crate every 0.3
 * seconds. When every crate has been dropped and removed and the plane is far past the zone,
 * update removes the plane and itself. Pause, resume, save and restore arrive as dispatcher
 * events.
 */
package com.hg.gunsandglory2.crates;

import android.os.Message;

import com.hg.android.CoreGraphics.CGGeometry;
import com.hg.android.CoreTypes.NSDictionary;
import com.hg.android.cocos2d.CCActionInterval;
import com.hg.android.cocos2d.CCActionManager;
import com.hg.android.cocos2d.CCNode;
import com.hg.android.cocos2d.CCScheduler;
import com.hg.android.cocos2d.CCSprite;
import com.hg.gunsandglory2.messages.GameEventDispatcher;
import com.hg.gunsandglory2.messages.GameEventReceiver;
import com.hg.gunsandglory2.objects.BackgroundMap;
import com.hg.gunsandglory2.objects.GameObject;
import com.hg.gunsandglory2.savegame.Annotation;
import com.hg.gunsandglory2.savegame.SaveableObject;
import com.hg.gunsandglory2.savegame.Util;
import com.hg.gunsandglory2.sound.Sound;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Has a drop zone, flies across the map in a straight line and drops coin crates
 */
@Annotation.SavedObject
public class AirDropPlane extends CCNode implements GameEventReceiver, SaveableObject {
	
	
	/**
	 * Added to the map rather than to this node, so it moves on its own while this node stays at
	 * the target.
	 */
	public CCSprite plane;
	
	/**
	 * Crates dropped and not yet removed; only those that have not landed are written out by
	 * saveCustomData.
	 */
	public ArrayList<CrateDrop> airDrops;
	
	@Annotation.Save
	public float direction;
	@Annotation.Save
	public float planeDirectionX;
	@Annotation.Save
	public float planeDirectionY;
	@Annotation.Save
	public float planeX;
	@Annotation.Save
	public float planeY;
	@Annotation.Save
	public float planeSpeed;
	@Annotation.Save
	public float timer;
	@Annotation.Save
	public float range;
	/**
	 * Distance left before the drop zone starts; it goes negative inside the zone and keeps
	 * falling after it.
	 */
	@Annotation.Save
	public float stepsToTargetZone;
	@Annotation.Save
	public int airDropsSpawned;
	@Annotation.Save
	public boolean airDropShaftOpen;
	@Annotation.Save
	public int totalAmmount;
	
	@Annotation.Save
	public boolean planeSoundPlayed;
	
	@Annotation.Save
	public int id;
	
	/**
	 * The range passed on is twice the flare factor, and the crates are spread over twice that
	 * range.
	 */
	public static AirDropPlane createWithData( float x, float y, int ammount, float flareLightFactor, float direction ) {
		AirDropPlane plane = new AirDropPlane();
		
		plane.initWithData( x, y, ammount, flareLightFactor * 2, direction );
		
		return plane;
	}

	public void initWithData( float x, float y, int ammount, float range, float direction ) {
		super.init();
		
		// 4 and 5 pause and resume the plane; 20 and 21 save and restore it, and are registered
		// only for classes marked as saved objects.
		GameEventDispatcher.sharedDispatcher().registerEventReceiver( this, 4, 5, 54 );
		if (this.getClass().isAnnotationPresent( Annotation.SavedObject.class )) {
			GameEventDispatcher.sharedDispatcher().registerEventReceiver( this, 20, 21 );
		}
		// An id from the game objects' counter, so that a load finds this object's own saved status.
		id = ++GameObject.gameObjectIdCounter;
		
		this.direction = direction;
		this.range = range;
		this.totalAmmount = ammount;
		timer = 0;
		airDrops = new ArrayList<CrateDrop>();
		
		// Unit vector of the flight: direction 0 flies along +Y, and direction 90 gives (1, 0).
		planeDirectionX = (float)Math.sin( (float)( this.direction * Math.PI ) / 180 );
		planeDirectionY = (float)Math.cos( (float)( this.direction * Math.PI ) / 180 );
		
		planeX = x;
		planeY = y;
		
		planeSpeed = 240;

		// move the plane backwards until it leaves the map or is far enough from the target
		while ( planeX > 0 && planeX < BackgroundMap.currentMap().mapSize().width * BackgroundMap.currentMap().tileSize().width && planeY > 0 && planeY < BackgroundMap.currentMap().mapSize().height * BackgroundMap.currentMap().tileSize().height && stepsToTargetZone < 480 ) {
			planeX -= planeDirectionX;
			planeY -= planeDirectionY;
			stepsToTargetZone += 1;
		}
		// The count now hits zero one range before the target, where the drop zone starts; for
		// example, 480 steps back with range 100 leaves 380, about 1.6 seconds at speed 240.
		stepsToTargetZone -= 1 * range;
		
		airDropShaftOpen = false;
		
		plane = CCSprite.spriteWithSpriteFrameName( "plain_shadow.png" );
		plane.setPosition( planeX, planeY );
		plane.setRotation( direction + 180 );
		plane.setAnchorPoint( 0.5f, 0.5f );
		// Starts invisible and fades in over one second, so the plane does not pop onto the map.
		plane.setOpacity( 0 );
		plane.runAction( CCActionInterval.CCFadeIn.actionWithDuration( CCActionInterval.CCFadeIn.class, 1 ) );
		BackgroundMap.currentMap().addChild( plane, 1 );
		
		// The crate positions in update are taken from this position, so it must be the target
		// point.
		setPosition( x, y );
		
		scheduleUpdate();
	}

	public void update( float dt ) {
		
		// The flag is saved, so a plane restored from a save does not start the sound again.
		if ( !planeSoundPlayed ) {
			Sound.planeSound.setVolume( 1, 1 );
			Sound.startSound( Sound.planeSound );
			planeSoundPlayed = true;
		}
		
		planeX += planeDirectionX * planeSpeed * dt;
		planeY += planeDirectionY * planeSpeed * dt;
		plane.setPosition( planeX, planeY );
		
		stepsToTargetZone -= planeSpeed * dt;
		
		if ( stepsToTargetZone < 0 ) {
			// plane over targetzone
			timer += dt;
			// The first crate falls on the first frame inside the zone, and crate n falls once the
			// timer passes n × 0.3 seconds.
			if ( timer > airDropsSpawned * 0.30f && airDropsSpawned < totalAmmount ) {
				// drop a coin crate
				
				float xPos = position.x;
				float yPos = position.y;
				
				float randAngleX = (float)( direction * Math.PI );
				float dirX = (float)Math.sin( randAngleX / 180 );
				float dirY = (float)Math.cos( randAngleX / 180 );
				
				// Adds a jitter of −16 to +15 on each axis so that the crates do not line up
				// exactly.
				xPos += CGGeometry.rand.nextInt( 32 ) - 16;
				yPos += CGGeometry.rand.nextInt( 32 ) - 16;
				
				xPos -= range * dirX;
				yPos -= range * dirY;
				
				// Crate n goes to the centre of slice n of the 2 × range line centred on the
				// target; with 4 crates and range 100, the offsets are −75, −25, 25 and 75.
				xPos += ( airDropsSpawned + 0.5f ) * range * 2.0f * dirX / totalAmmount;
				yPos += ( airDropsSpawned + 0.5f ) * range * 2.0f * dirY / totalAmmount;
				
				CrateCoins coins = new CrateCoins();
				coins.setPosition( xPos, yPos );
				CrateDrop airdrop = CrateDrop.create( coins, 150 );
				airdrop.setDropSpeed( 2.5f );
				airdrop.setPosition( xPos, yPos );
				
				// Lower y gives a higher z-order, so objects nearer the bottom of the map are
				// drawn in front.
				int zOrder = (int)( 10000 - yPos + BackgroundMap.currentMap().tileSize().height );
				BackgroundMap.currentMap().addChild( airdrop, zOrder );
				BackgroundMap.currentMap().updateSector( airdrop );
				
				airDrops.add( airdrop );
				
				airDropsSpawned++;
			}
			
			// The plane is kept until all crates are gone and it has flown 480 past the start of
			// the zone, so it leaves the screen before it vanishes.
			if ( airDropsSpawned == totalAmmount && airDrops.size() == 0 && stepsToTargetZone < -480 ) {
				plane.removeFromParentAndCleanup( true );
				CCActionManager.sharedManager().removeAllActionsFromTarget( this );
				CCScheduler.sharedScheduler().unscheduleAllSelectorsForTarget( this );
				GameEventDispatcher.sharedDispatcher().unregisterEventReceiver( this );
				removeFromParentAndCleanup( true );
			}
			
			// Stepping i back after a removal keeps the next entry, which slides into slot i, from
			// being skipped.
			for ( int i=0; i<airDrops.size(); i++ ) {
				CrateDrop airdrop = airDrops.get( i );
				if (airdrop != null && airdrop.requestRemove) {
					airDrops.remove( i );
					airdrop.dispose();
					i--;
				}
			}
		}
	}

    /**
     * Receives a message from the game event dispatcher.
     *
     * @param msg contains information about the event that occurred.
     */
    @SuppressWarnings("unchecked")
	public void handleEvent( Message msg ) {
		switch ( msg.what ) {
		case 4:
			CCScheduler.sharedScheduler().pauseTarget( this );
			CCActionManager.sharedManager().pauseTarget( this );
			break;
		case 5:
			CCScheduler.sharedScheduler().resumeTarget( this );
			CCActionManager.sharedManager().resumeTarget( this );
			break;
		case 20:
			ArrayList<NSDictionary> array = (ArrayList<NSDictionary>)msg.obj;
			// Event 20 carries the list that collects every saved object's data.
			array.add( save() );
			break;
		case 21:
			Object pair[] = (Object[])msg.obj;
			HashMap<Integer, GameObject> objectMap = (HashMap<Integer, GameObject>)pair[0];
			HashMap<Integer, NSDictionary> statusMap = (HashMap<Integer, NSDictionary>)pair[1];
			// Event 21 runs after all objects are loaded, so the crate ids in this status can be
			// resolved against the object map.
			NSDictionary status = statusMap.get( id );
			
			syncStatus( objectMap, status );
			break;
		}
	}

	@Override
	public NSDictionary save() {
		NSDictionary objectData = new NSDictionary();

		objectData.setObject( "class", getClass().getName() );

		Util.saveClassData( this, objectData );
		
		saveCustomData( objectData );
		
		return objectData;
	}

	@Override
	public void load( NSDictionary objectData ) {
		// The saved plane position is passed as the target, and loadClassData then overwrites
		// planeX, stepsToTargetZone and the other fields computed here; the next update moves the
		// sprite to the restored plane position.
		initWithData( 
				objectData.getFloatValue( "planeX" ), 
				objectData.getFloatValue( "planeY" ), 
				objectData.getIntValue( "ammount" ), 
				objectData.getFloatValue( "range" ), 
				objectData.getFloatValue( "direction" ) );
		
		BackgroundMap.currentMap().addChild( this, 1 );
		
		Util.loadClassData( this, objectData );
		
		// The target centre lies stepsToTargetZone + range ahead of the plane along its flight line.
		setPosition( planeX + planeDirectionX * ( stepsToTargetZone + range ), planeY + planeDirectionY * ( stepsToTargetZone + range ) );
		
		loadCustomData( objectData );
	}
	
	public void saveCustomData( NSDictionary objectData ) {
		
		// Written even when the list is empty, so syncStatus always finds the key.
		objectData.addKey( "airdrops" );
		objectData.addArray();
		
		if ( airDrops != null )
			for ( int i = 0; i < airDrops.size(); i++ ) {
				if ( airDrops.get( i ) != null && !airDrops.get( i ).landed )
					objectData.addData( airDrops.get( i ).id );
			}
		
		objectData.closeArray();
	}
	
	/**
	 * Left empty: the crates are linked later, by syncStatus on event 21.
	 */
	public void loadCustomData( NSDictionary objectData ) {
		
	}

	@SuppressWarnings("unchecked")
	protected void syncStatus( HashMap<Integer, GameObject> objectMap, NSDictionary status ) {
		ArrayList<Integer> airDropsVector = (ArrayList<Integer>) status.objectForKey( "airdrops" );

		if (airDrops != null && airDropsVector != null) {
			// The list is replaced by the objects found for the saved ids. An id with no object
			// is left out.
			airDrops = new ArrayList<CrateDrop>( airDropsVector.size() );

			for (int i = 0; i < airDropsVector.size(); i++) {
				CrateDrop airDrop = (CrateDrop)objectMap.get( airDropsVector.get( i ) );
				if ( airDrop != null )
					airDrops.add( airDrop );
			}
		}
	}

}
