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
 * Airstrike: a plane flies over the target zone and drops bombs
 */
@Annotation.SavedObject
public class AirStrike extends CCNode implements GameEventReceiver, SaveableObject {
	
	public CCSprite plane;
	
	@Annotation.Save public boolean bombShaftOpen;
	
	public ArrayList<Bomb> bombs;
	
	@Annotation.Save public float direction;
	@Annotation.Save public float planeDirectionX;
	@Annotation.Save public float planeDirectionY;
	@Annotation.Save public float planeX;
	@Annotation.Save public float planeY;
	@Annotation.Save public float planeSpeed;
	@Annotation.Save public float timer;
	@Annotation.Save public float range;
	@Annotation.Save public float stepsToTargetZone;
	@Annotation.Save public int minesSpawned;
	@Annotation.Save public int totalAmmount;
	
	@Annotation.Save public boolean planeSoundPlayed;
	@Annotation.Save public float damage;
  
  @Annotation.Save public int victims;
	
	@Annotation.Save public int id;
	
	/**
	 * builds the airstrike with the given range doubled
	 * 
	 * @param x target position
	 * @param y target position
	 * @param ammount total bomb count
	 * @param damage of the bombs
	 * @param flareLightFactor range
	 * @param direction plane direction
	 * @return the new airstrike
	 */
	public static AirStrike createWithData( float x, float y, int ammount, float damage, float flareLightFactor, float direction ) {
		AirStrike airStrike = new AirStrike();
		
		// The range passed on is flareLightFactor doubled; for example, a factor of 60 gives a
		// range of 120 on each side of the target.
		airStrike.initWithData( x, y, ammount, damage, flareLightFactor * 2, direction );
		
		return airStrike;
	}

	/**
	 * builds the airstrike and places the plane outside the target zone
	 * 
	 * @param x target position
	 * @param y target position
	 * @param ammount total bomb count
	 * @param damage of the bombs
	 * @param range
	 * @param direction plane direction
	 */
	public void initWithData( float x, float y, int ammount, float damage, float range, float direction ) {
		super.init();
		
		GameEventDispatcher.sharedDispatcher().registerEventReceiver( this, 4, 5, 54 );
		if ( this.getClass().isAnnotationPresent( Annotation.SavedObject.class ) )
			GameEventDispatcher.sharedDispatcher().registerEventReceiver( this, 20, 21 );

		// An id from the game objects' counter, so that a load finds this object's own saved status.
		id = ++GameObject.gameObjectIdCounter;

		this.damage = damage;
		this.direction = direction;
		this.range = range;
		this.totalAmmount = ammount;
		minesSpawned = 0;
		timer = 0;
		bombs = new ArrayList<Bomb>();

		planeDirectionX = (float)Math.sin( (float)( this.direction * Math.PI ) / 180 );
		planeDirectionY = (float)Math.cos( (float)( this.direction * Math.PI ) / 180 );
		
		planeX = x;
		planeY = y;
		
		planeSpeed = 160;
		
		// move the plane backwards until it leaves the map or is far enough from the target
		while ( planeX > 0 && planeX < BackgroundMap.currentMap().mapSize().width * BackgroundMap.currentMap().tileSize().width && planeY > 0 && planeY < BackgroundMap.currentMap().mapSize().height * BackgroundMap.currentMap().tileSize().height && stepsToTargetZone < 480) {
			planeX -= planeDirectionX;
			planeY -= planeDirectionY;
			stepsToTargetZone += 1;
		}
		// Bombing starts range units before the target. For example, 300 walked with a range of
		// 120 leaves 180, which is about 1.1 s at speed 160.
		stepsToTargetZone -= 1 * range;
		
		bombShaftOpen = false;
		
		plane = CCSprite.spriteWithSpriteFrameName( "plain_shadow.png" );
		plane.setPosition( planeX, planeY );
		plane.setRotation( direction+180 );
		plane.setAnchorPoint( 0.5f, 0.5f );
		plane.setOpacity( 0 );
		plane.runAction( CCActionInterval.CCFadeIn.actionWithDuration( CCActionInterval.CCFadeIn.class, 1 ) );
		BackgroundMap.currentMap().addChild( plane, 1 );
		
		setPosition( x, y );
		
		scheduleUpdate();
	}
	
	/**
	 * handles - plane movement - drop bombs
	 */
	public void update( float dt ) {

		if ( !planeSoundPlayed ) {
			Sound.planeSound.setVolume( 1, 1 );
			Sound.startSound( Sound.planeSound );
			planeSoundPlayed = true;
		}
		
		planeX += planeDirectionX * planeSpeed * dt;
		planeY += planeDirectionY * planeSpeed * dt;
		plane.setPosition( planeX, planeY );
		
		stepsToTargetZone -= planeSpeed * dt;
		
		// The counter only decreases, so once reached this branch runs every frame. The bombs are
		// advanced only from here.
		if ( stepsToTargetZone < 0 ) {
			// plane over targetzone
			timer += dt;
			// One bomb every 0.3 s of zone time. A totalAmmount of 0 spawns nothing, so the
			// division is never reached.
			if ( timer > minesSpawned * 0.30f && minesSpawned < totalAmmount ){
				// drop a bomb
				
				float xPos = position.x;
				float yPos = position.y;
				
				float randAngleX = (float)( direction * Math.PI );
				float dirX = (float)Math.sin( randAngleX / 180 );
				float dirY = (float)Math.cos( randAngleX / 180 );
				
				xPos += CGGeometry.rand.nextInt( 32 ) - 16;
				yPos += CGGeometry.rand.nextInt( 32 ) - 16;
				
				xPos -= range * dirX;
				yPos -= range * dirY;
				
				// Bombs land evenly from -range to +range along the flight line. For example,
				// range 120 with 3 bombs gives -80, 0 and 80, plus up to 16 units of jitter.
				xPos += ( minesSpawned + 0.5f ) * range * 2.0f * dirX / totalAmmount;
				yPos += ( minesSpawned + 0.5f ) * range * 2.0f * dirY / totalAmmount;
				
				Bomb bomb = Bomb.create( damage );
				bomb.setPosition( xPos, yPos );
				
				// The z order uses ground y, before the bomb is lifted, so bombs sort by their
				// landing point.
				int zOrder = (int)( 10000 - yPos + BackgroundMap.currentMap().tileSize().height );
				BackgroundMap.currentMap().addChild( bomb, zOrder );
				BackgroundMap.currentMap().updateSector( bomb );

				// This lifts the sprite 200 units above its ground point. Bomb.update then lowers
				// it back down.
				bomb.setPositionWithHeight( xPos, yPos, 200 );
				bombs.add( bomb );
				
				minesSpawned++;
			}
			
			// The plane leaves only after every bomb is spawned and removed and the plane is 480
			// units past the start of the zone.
			if ( minesSpawned == totalAmmount && bombs.size() == 0 && stepsToTargetZone < -480 ) {
				plane.removeFromParentAndCleanup( true );
				GameEventDispatcher.sharedDispatcher().unregisterEventReceiver( this );
				removeFromParentAndCleanup( true );
			}
			
			for ( int i=0; i<bombs.size(); i++ ) {
				Bomb bomb = bombs.get( i );
				if ( bomb != null ) {
					bomb.update( dt );
					// Only the bomb at index 0 plays the drop sound, so several bombs falling at
					// once do not stack it. Others keep the request flag set.
					if ( bomb.requestDropSound && i == 0) {
						// The volume is scaled by how present the plane is on screen, at a quarter
						// of full volume.
						float soundVolume = 0.25f * Util.getScreenPresence( planeX, planeY );
						Sound.bombDropSound.setVolume( soundVolume, soundVolume );
						Sound.startSound( Sound.bombDropSound );
						bomb.requestDropSound = false;
						bomb.dropSoundPlayed = true;
					}
					if ( bomb.requestExplosionSound ) {
						Sound.explosionSound.setVolume( 1, 1 );
						Sound.startSound( Sound.explosionSound );
						bomb.requestExplosionSound = false;
					}
					if ( bomb.requestRemove ) {
						bombs.remove( i );
						bomb.dispose();
						// Compensates for the removal so the next bomb is not skipped.
						i--;
					}
				}
			}
		}
	}
	
	private static final int BOMB_COUNT_FOR_COIN = 10;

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
			case 54:
				// Counts every event 54 received. The == test queues event 62 only once, at
				// exactly 10.
				victims++;
				if ( victims == BOMB_COUNT_FOR_COIN )
					GameEventDispatcher.sharedDispatcher().queueMessage( 62 );
				break;
			case 20:
				ArrayList<NSDictionary> array = (ArrayList<NSDictionary>)msg.obj;
				array.add( save() );
				break;
			case 21:
				Object pair[] = (Object[])msg.obj;
				HashMap<Integer, GameObject> objectMap = (HashMap<Integer, GameObject>)pair[0];
				HashMap<Integer, NSDictionary> statusMap = (HashMap<Integer, NSDictionary>)pair[1];
				NSDictionary status = statusMap.get( id );

				syncStatus( objectMap, status );
				break;
		}
	}

	@Override
	public NSDictionary save() {
		NSDictionary objectData = new NSDictionary();

		objectData.setObject( "class", getClass().getName() );
		// The target zone, which load reads back as x and y.
		objectData.setObject( "x", position.x );
		objectData.setObject( "y", position.y );

		Util.saveClassData( this, objectData );
		
		saveCustomData( objectData );
		
		return objectData;
	}

	@Override
	public void load( NSDictionary objectData ) {
		initWithData( 
				objectData.getFloatValue( "x" ), 
				objectData.getFloatValue( "y" ), 
				objectData.getIntValue( "ammount" ), 
				objectData.getFloatValue( "damage" ), 
				objectData.getFloatValue( "range" ), 
				objectData.getFloatValue( "direction" ) );
		
		// initWithData already set a position. This sets it again from the saved x and y, before
		// the remaining saved fields overwrite the recomputed ones.
		setPosition( objectData.getFloatValue( "x" ), objectData.getFloatValue( "y" ) );
		
		BackgroundMap.currentMap().addChild( this, 1 );
		
		Util.loadClassData( this, objectData );
		
		loadCustomData( objectData );
	}
	
	public void saveCustomData( NSDictionary objectData ) {
		if ( bombs != null ) {
			objectData.addKey( "bombs" );
			objectData.addArray();
			
			// Ids of exploded bombs are written too, but those bombs do not save themselves, so
			// syncStatus finds no object for them and leaves them out of the list.
			for ( int i = 0; i < bombs.size(); i++ )
				objectData.addData( bombs.get( i ).id );
			
			objectData.closeArray();
		}
	}
	
	public void loadCustomData( NSDictionary objectData ) {
		
	}

	@SuppressWarnings("unchecked")
	protected void syncStatus( HashMap<Integer, GameObject> objectMap, NSDictionary status ) {
		ArrayList<Integer> bombsVector = (ArrayList<Integer>) status.objectForKey( "bombs" );

		if (bombs != null && bombsVector != null) {
			bombs = new ArrayList<Bomb>( bombsVector.size() );

			for (int i = 0; i < bombsVector.size(); i++) {
				Bomb bomb = (Bomb)objectMap.get( bombsVector.get( i ) );
				if ( bomb != null )
					bombs.add( bomb );
			}
		}
	}

}
