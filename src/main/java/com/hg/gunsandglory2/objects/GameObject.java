package com.hg.gunsandglory2.objects;

import android.os.Message;

import com.hg.android.CoreGraphics.CGGeometry;
import com.hg.android.CoreTypes.NSDictionary;
import com.hg.android.cocos2d.CCActionManager;
import com.hg.android.cocos2d.CCScheduler;
import com.hg.android.cocos2d.CCSprite;
import com.hg.gunsandglory2.collision.CollisionData;
import com.hg.gunsandglory2.collision.CollisionManager;
import com.hg.gunsandglory2.collision.CollisionObject;
import com.hg.gunsandglory2.collision.CollisionObjectCircle;
import com.hg.gunsandglory2.config.GameConfig;
import com.hg.gunsandglory2.level.Level;
import com.hg.gunsandglory2.messages.GameEventDispatcher;
import com.hg.gunsandglory2.messages.GameEventReceiver;
import com.hg.gunsandglory2.savegame.Annotation;
import com.hg.gunsandglory2.savegame.SaveableObject;
import com.hg.gunsandglory2.savegame.Util;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Base of every object on the battlefield: an id, a name, its collision shapes, set up from a TMX
 * map object, saved and loaded through messages 20 and 21, paused with messages 4 and 5.
 */
public class GameObject extends CCSprite implements GameEventReceiver, SaveableObject {

	public static int gameObjectIdCounter = 0;

	public int id;
	public String name;
	public String type;
	public CollisionObject collisionObj;
	/** further circles of a building (ObjectData.additionalCollisionData) */
	public ArrayList<CollisionObject> additionalCollisionObjs;
	/** the TMX object this object was made from (null for objects made at run time) */
	protected NSDictionary mapObjectData_;

	private boolean eventsRegistered_;
	private boolean disposed_;

	public GameObject() {
		super();
		id = ++gameObjectIdCounter;
	}

	/* ------------------------------------------------------------ map object values -- */

	public static String stringValue(NSDictionary dict, String key) {
		Object o = dict == null ? null : dict.objectForKey(key);
		return o == null ? null : o.toString();
	}

	public static float floatValue(NSDictionary dict, String key, float defaultValue) {
		Object o = dict == null ? null : dict.objectForKey(key);
		if ( o instanceof Number ) {
			return ((Number) o).floatValue();
		}
		if ( o != null ) {
			try {
				return Float.parseFloat(o.toString().trim());
			} catch (NumberFormatException e) {
				return defaultValue;
			}
		}
		return defaultValue;
	}

	public static int intValue(NSDictionary dict, String key, int defaultValue) {
		return (int) floatValue(dict, key, defaultValue);
	}

	/* ---------------------------------------------------------------- initialising -- */

	/**
	 * Sets the object up from a TMX object: its box (x, y from the bottom left, width, height),
	 * name, type and the collision shapes of its sprite frame. An object without a sprite stays an
	 * invisible rectangle unless the map shows invisible objects.
	 */
	public void initWithDictionary(NSDictionary objectData, Level level, BackgroundMap map) {
		mapObjectData_ = objectData;
		float x = floatValue(objectData, "x", 0);
		float y = floatValue(objectData, "y", 0);
		float w = floatValue(objectData, "width", 0);
		float h = floatValue(objectData, "height", 0);
		name = stringValue(objectData, "name");
		type = stringValue(objectData, "type");
		String frame = spriteFrameName();
		if ( frame != null ) {
			initWithSpriteFrameName(frame);
			setupCollision(frame);
		} else {
			init();
			setTextureRect(CGGeometry.CGRectMake(0, 0, w, h));
			setContentSize(w, h);
			setOpacity(BackgroundMap.MAP_DISPLAY_INVISIBLE_OBJECT ? 128 : 0);
		}
		setPosition(x + w / 2f, y + h / 2f);
	}

	/** The sprite frame a map object shows: its "sprite" property; null: none */
	protected String spriteFrameName() {
		return stringValue(mapObjectData_, "sprite");
	}

	/**
	 * Builds and registers the collision circles given for a sprite frame in
	 * GameConfig.MapConfig.objectsCollisionData; does nothing for frames without an entry.
	 */
	public void setupCollision(String frameName) {
		removeCollision();
		GameConfig.ObjectData data = GameConfig.MapConfig.objectsCollisionData.get(frameName);
		if ( data == null || data.collissionData == null ) {
			return;
		}
		collisionObj = createCircle(data.collissionData);
		CollisionManager.sharedInstance().addObject(collisionObj);
		if ( data.additionalCollisionData != null ) {
			additionalCollisionObjs = new ArrayList<CollisionObject>();
			for ( CollisionData c : data.additionalCollisionData ) {
				CollisionObject o = createCircle(c);
				additionalCollisionObjs.add(o);
				CollisionManager.sharedInstance().addObject(o);
			}
		}
	}

	private CollisionObject createCircle(CollisionData c) {
		CollisionObjectCircle o = CollisionObjectCircle.createWithRadius(this, c.radiusOnUnits, c.radiusOnMap);
		o.setOffset(c.offsetX, c.offsetY);
		return o;
	}

	public void removeCollision() {
		if ( collisionObj != null ) {
			CollisionManager.sharedInstance().removeObject(collisionObj);
		}
		if ( additionalCollisionObjs != null ) {
			for ( CollisionObject o : additionalCollisionObjs ) {
				CollisionManager.sharedInstance().removeObject(o);
			}
			additionalCollisionObjs = null;
		}
	}

	/* ------------------------------------------------------------------ life cycle -- */

	@Override
	public void onEnter() {
		super.onEnter();
		registerEvents();
	}

	/** Registers for pause/resume, and for save/load when the class itself is a saved object */
	protected void registerEvents() {
		if ( eventsRegistered_ || disposed_ ) {
			return;
		}
		eventsRegistered_ = true;
		GameEventDispatcher.sharedDispatcher().registerEventReceiver(this, 4, 5);
		if ( getClass().isAnnotationPresent(Annotation.SavedObject.class) ) {
			GameEventDispatcher.sharedDispatcher().registerEventReceiver(this, 20, 21);
		}
	}

	/** Leaves the battlefield for good: events, collision and actions */
	public void dispose() {
		disposed_ = true;
		eventsRegistered_ = false;
		GameEventDispatcher.sharedDispatcher().unregisterEventReceiver(this);
		removeCollision();
		stopAllActions();
		CCScheduler.sharedScheduler().unscheduleAllSelectorsForTarget(this);
	}

	public boolean isSolidObject() {
		return true;
	}

	/** Called when the object's collision circle hits a collision tile */
	public void onMapCollide(float factor) {
	}

	public float getSquareDistance(float x, float y) {
		float dx = position.x - x;
		float dy = position.y - y;
		return dx * dx + dy * dy;
	}

	@Override
	public void draw() {
		super.draw();
		if ( BackgroundMap.MAP_DISPLAY_INVISIBLE_OBJECT && collisionObj != null ) {
			collisionObj.debugDraw();
		}
	}

	/* ---------------------------------------------------------------------- events -- */

	@SuppressWarnings("unchecked")
	@Override
	public void handleEvent(Message message) {
		switch ( message.what ) {
		case 4:
			CCScheduler.sharedScheduler().pauseTarget(this);
			CCActionManager.sharedManager().pauseTarget(this);
			break;
		case 5:
			CCScheduler.sharedScheduler().resumeTarget(this);
			CCActionManager.sharedManager().resumeTarget(this);
			break;
		case 20:
			((ArrayList<NSDictionary>) message.obj).add(save());
			break;
		case 21:
			Object[] data = (Object[]) message.obj;
			HashMap<Integer, GameObject> objects = (HashMap<Integer, GameObject>) data[0];
			HashMap<Integer, NSDictionary> dicts = (HashMap<Integer, NSDictionary>) data[1];
			NSDictionary own = dicts.get(id);
			if ( own != null && objects.get(id) == this ) {
				syncStatus(objects, own);
			}
			break;
		}
	}

	/* ------------------------------------------------------------------ save / load -- */

	@Override
	public NSDictionary save() {
		NSDictionary dict = new NSDictionary();
		dict.setObject("class", getClass().getName());
		dict.setObject("id", id);
		Util.saveClassData(this, dict);
		saveCocosData(dict);
		saveCustomData(dict);
		return dict;
	}

	/** Writes the node's box in the keys of a TMX object */
	protected void saveCocosData(NSDictionary dict) {
		float w = contentSize().width;
		float h = contentSize().height;
		dict.setObject("x", position.x - w / 2f);
		dict.setObject("y", position.y - h / 2f);
		dict.setObject("width", w);
		dict.setObject("height", h);
		dict.setObject("zOrder", zOrder());
		if ( name != null ) {
			dict.setObject("name", name);
		}
		if ( type != null ) {
			dict.setObject("type", type);
		}
	}

	protected void saveCustomData(NSDictionary dict) {
	}

	@Override
	public void load(NSDictionary dict) {
		id = intValue(dict, "id", id);
		Util.loadClassData(this, dict);
		loadObject(dict);
		registerEvents();
	}

	/**
	 * Default: an object already on the map (made from the TMX) keeps its place; another one is
	 * set up again from its saved box and put on the map.
	 */
	protected void loadObject(NSDictionary dict) {
		if ( parent() != null ) {
			return;
		}
		BackgroundMap map = BackgroundMap.currentMap();
		initWithDictionary(dict, Level.sharedInstance(), map);
		if ( map != null ) {
			map.addChild(this, intValue(dict, "zOrder", BackgroundMap.zOrderForY(position.y)));
			map.updateSector(this);
		}
	}

	/** Re-links references after every saved object is loaded (message 21) */
	protected void syncStatus(HashMap<Integer, GameObject> gameObjects, NSDictionary dict) {
	}
}
