package com.hg.gunsandglory2.objects;

import android.util.Log;

import com.hg.android.CoreGraphics.CGGeometry;
import com.hg.android.CoreTypes.NSDictionary;
import com.hg.android.cocos2d.CCDirector;
import com.hg.android.cocos2d.CCNode;
import com.hg.android.cocos2d.CCTMXLayer;
import com.hg.android.cocos2d.CCTMXXMLParser;
import com.hg.android.cocos2d.CCTouchDelegateProtocol;
import com.hg.android.cocos2d.CCTouchDispatcher;
import com.hg.android.cocos2d.support.CGPointExtension;
import com.hg.android.cocos2d.support.UITouch;
import com.hg.gunsandglory2.cocos2dextensions.CCTMXTiledMapFree;
import com.hg.gunsandglory2.config.GameConfig;
import com.hg.gunsandglory2.crates.GameObjectCrateSpawn;
import com.hg.gunsandglory2.level.Level;
import com.hg.gunsandglory2.messages.GameEventDispatcher;
import com.hg.gunsandglory2.pathfinding.NodeManager;
import com.hg.gunsandglory2.savegame.SaveableObject;
import com.hg.gunsandglory2.savegame.UserProfile;
import com.hg.gunsandglory2.scenes.LoadingScene;
import com.hg.gunsandglory2.sound.Sound;
import com.hg.gunsandglory2.units.GameObjectUnit;
import com.hg.gunsandglory2.wave.LevelConfig;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * The level's map: loads the TMX, creates the map objects from its object groups and the "top
 * objects" tiles, keeps them ordered by y, moves the camera (drag, fling, scroll, zoom, pinch, shake),
 * converts between map and screen, and rebuilds a saved game.
 *
 * TMX objects: the type picks the class ("base" with property baseId 0..2, "factory", "spawnpoint"
 * named as in WaveConfig, "waypoint", "cratespawn"; anything else is a plain GameObject). A
 * "sprite" property names the sprite frame, "base" ties a building or factory to its base, and
 * "next" (comma separated names) links spawn points and waypoints to waypoints or bases.
 */
public class BackgroundMap extends CCTMXTiledMapFree implements CCTouchDelegateProtocol.CCTargetedTouchDelegate {

	public static int MAP_DRAG_TRESHOLD = 10;
	public static float MAX_OVERSCROLL_SIZE = 48f;
	/** share of the fling speed kept per frame */
	public static float MAP_DRAG_FILTER = 0.9f;
	/** fling speed (points per frame) below which the map stops */
	public static float MAP_SCROLL_MIN_VALUE = 0.5f;
	public static boolean MAP_DISPLAY_INVISIBLE_OBJECT = false;
	public static boolean MAP_ENABLE_ZOOM_MODE = false;

	public static final float MIN_ZOOM = 0.5f;
	public static final float MAX_ZOOM = 1.0f;
	/** scale change per second while a zoom button is held */
	public static final float ZOOM_SPEED = 1.0f;
	public static final float SHAKE_AMPLITUDE = 6f;
	public static final int HOOVER_LAYER_Z = 200000;
	public static final String TOP_OBJECTS_TILESET = "objects_ardennes_c";

	private static BackgroundMap currentMap_;

	private String mapFile_;
	private Level level_;
	private CCTMXLayer collisionLayer_;
	private CCNode hooverLayer_;
	private final ArrayList<GameObject> mapObjects_ = new ArrayList<GameObject>();
	private final HashMap<String, GameObject> objectsByName_ = new HashMap<String, GameObject>();

	private final CGGeometry.CGPoint camera_ = new CGGeometry.CGPoint();
	private final CGGeometry.CGPoint scrollTarget_ = new CGGeometry.CGPoint();
	private boolean scrolling_;
	private float velocityX_, velocityY_;
	private boolean touching_, dragging_, pinching_;
	private final CGGeometry.CGPoint touchStart_ = new CGGeometry.CGPoint();
	private final CGGeometry.CGPoint touchLast_ = new CGGeometry.CGPoint();
	/** the second finger of a pinch */
	private final CGGeometry.CGPoint touchOther_ = new CGGeometry.CGPoint();
	private int zoomDirection_;
	private float shakeTime_;

	/* ------------------------------------------------------------------- creation -- */

	public static BackgroundMap createWithTMXFile(Level level, String tmxFile, boolean loadSaveGame) {
		BackgroundMap map = new BackgroundMap();
		currentMap_ = map;
		map.initWithLevel(level, tmxFile, loadSaveGame);
		return map;
	}

	public static BackgroundMap currentMap() {
		return currentMap_;
	}

	public static int zOrderForY(float y) {
		float tileHeight = currentMap_ != null ? currentMap_.tileSize().height : 0;
		return (int) (10000 - y + tileHeight);
	}

	public void initWithLevel(Level level, String tmxFile, boolean loadSaveGame) {
		level_ = level;
		mapFile_ = tmxFile;
		initWithTMXFile(tmxFile);
		setAnchorPoint(0, 0);

		for ( CCNode child : new ArrayList<CCNode>(children()) ) {
			if ( child instanceof CCTMXLayer ) {
				CCTMXLayer layer = (CCTMXLayer) child;
				if ( "collision".equals(layer.layerName()) ) {
					collisionLayer_ = layer;
					layer.setVisible(false);
				} else if ( isTopObjectsLayer(layer) ) {
					createTopObjects(layer);
				}
			}
		}

		hooverLayer_ = CCNode.node(CCNode.class);
		addChild(hooverLayer_, HOOVER_LAYER_Z);

		ArrayList<NSDictionary> saved = null;
		if ( loadSaveGame ) {
			saved = UserProfile.currentProfile().loadGame(Level.saveGameName);
			if ( saved != null ) {
				// saved ids stay unique: objects made from now on get higher ones
				for ( NSDictionary d : saved ) {
					GameObject.gameObjectIdCounter = Math.max(GameObject.gameObjectIdCounter, GameObject.intValue(d, "id", 0));
				}
			}
		}

		createMapObjects();
		linkMapObjects();
		NodeManager.sharedInstance().initWithMap(this);

		if ( saved != null ) {
			loadSaveGame(saved);
		}
		focusOn(contentSize().width / 2f, contentSize().height / 2f);
		scheduleUpdate();
	}

	private boolean isTopObjectsLayer(CCTMXLayer layer) {
		return layer.tileset() != null && layer.tileset().sourceImage() != null
				&& layer.tileset().sourceImage().contains(TOP_OBJECTS_TILESET);
	}

	/** Turns the tiles of a top-objects layer into y-sorted objects with collision circles */
	private void createTopObjects(CCTMXLayer layer) {
		int w = (int) layer.layerSize().width;
		int h = (int) layer.layerSize().height;
		int firstGid = layer.tileset().firstGid();
		for ( int ty = 0; ty < h; ++ty ) {
			for ( int tx = 0; tx < w; ++tx ) {
				int gid = layer.tileGIDAt(tx, ty);
				if ( gid == 0 ) {
					continue;
				}
				String frame = GameConfig.MapConfig.topObjectsSpriteMapping.get(gid - firstGid + 1);
				if ( frame == null ) {
					continue;
				}
				GameObject o = new GameObject();
				o.initWithSpriteFrameName(frame);
				o.setPosition((tx + 0.5f) * tileSize().width, (mapSize().height - ty - 0.5f) * tileSize().height);
				o.setupCollision(frame);
				addChild(o, zOrderForY(o.position.y));
				mapObjects_.add(o);
			}
		}
		layer.removeFromParentAndCleanup(true);
	}

	private GameObject createObjectForType(String type) {
		if ( "base".equals(type) ) {
			return new GameObjectBase();
		} else if ( "factory".equals(type) ) {
			return new GameObjectFactory();
		} else if ( "spawnpoint".equals(type) ) {
			return new GameObjectSpawnpoint();
		} else if ( "waypoint".equals(type) ) {
			return new GameObjectWaypoint();
		} else if ( "cratespawn".equals(type) ) {
			return new GameObjectCrateSpawn();
		}
		return new GameObject();
	}

	@SuppressWarnings("rawtypes")
	private void createMapObjects() {
		if ( objectGroups_ == null ) {
			return;
		}
		for ( Object g : objectGroups_ ) {
			ArrayList objects = ((CCTMXXMLParser.CCTMXObjectGroup) g).objects();
			if ( objects == null ) {
				continue;
			}
			for ( Object od : objects ) {
				NSDictionary dict = (NSDictionary) od;
				GameObject o = createObjectForType(GameObject.stringValue(dict, "type"));
				o.initWithDictionary(dict, level_, this);
				mapObjects_.add(o);
				if ( o.name != null ) {
					objectsByName_.put(o.name, o);
				}
				if ( !(o instanceof GameObjectWaypoint) ) {
					addChild(o, zOrderForY(o.position.y));
				}
			}
		}
	}

	/** Ties buildings and factories to their bases and links the enemy routes */
	private void linkMapObjects() {
		for ( GameObject o : mapObjects_ ) {
			String baseId = GameObject.stringValue(o.mapObjectData_, "base");
			if ( baseId != null && !(o instanceof GameObjectBase) ) {
				GameObjectBase b = baseWithId(GameObject.intValue(o.mapObjectData_, "base", -1));
				if ( b != null ) {
					b.addConnectedObject(o);
				}
			}
		}
		for ( GameObject o : mapObjects_ ) {
			if ( o instanceof GameObjectWaypoint ) {
				((GameObjectWaypoint) o).link(this);
			} else if ( o instanceof GameObjectSpawnpoint ) {
				((GameObjectSpawnpoint) o).link(this);
			}
		}
		GameObjectWaypoint.setWaypoints(mapObjects_);
		GameObjectWaypoint.computeRouteLengths(mapObjects_);
	}

	public GameObjectBase baseWithId(int baseId) {
		for ( GameObject o : mapObjects_ ) {
			if ( o instanceof GameObjectBase && ((GameObjectBase) o).baseId() == baseId ) {
				return (GameObjectBase) o;
			}
		}
		return null;
	}

	public GameObject objectNamed(String name) {
		return objectsByName_.get(name);
	}

	public ArrayList<GameObject> mapObjects() {
		return mapObjects_;
	}

	/* ------------------------------------------------------------------ save game -- */

	/**
	 * Rebuilds the saved objects: the level loads its own dictionary, an object made from the TMX
	 * with the saved name and class takes its saved state, every other one is created anew; then
	 * message 21 lets them re-link their references.
	 */
	public void loadSaveGame(ArrayList<NSDictionary> saved) {
		HashMap<Integer, GameObject> objects = new HashMap<Integer, GameObject>();
		HashMap<Integer, NSDictionary> dicts = new HashMap<Integer, NSDictionary>();
		Level level = Level.sharedInstance();
		for ( NSDictionary dict : saved ) {
			String className = GameObject.stringValue(dict, "class");
			int id = GameObject.intValue(dict, "id", 0);
			dicts.put(id, dict);
			if ( Level.class.getName().equals(className) || (level != null && level.getClass().getName().equals(className)) ) {
				if ( level != null ) {
					level.load(dict);
					level.id = id;
				}
				continue;
			}
			try {
				GameObject existing = objectNamed(GameObject.stringValue(dict, "name"));
				SaveableObject o;
				if ( existing != null && existing.getClass().getName().equals(className) && !objects.containsValue(existing) ) {
					o = existing;
				} else {
					o = (SaveableObject) Class.forName(className).newInstance();
				}
				o.load(dict);
				if ( o instanceof GameObject ) {
					objects.put(((GameObject) o).id, (GameObject) o);
				}
			} catch (Exception e) {
				Log.e("BackgroundMap", "Cannot load " + className, e);
			}
		}
		GameEventDispatcher.sharedDispatcher().queueMessage(21, new Object[] {objects, dicts});
	}

	/* -------------------------------------------------------------------- queries -- */

	public String mapFile() {
		return mapFile_;
	}

	public CCTMXLayer collisionLayer() {
		return collisionLayer_;
	}

	public CCNode hooverLayer() {
		return hooverLayer_;
	}

	public void setDisplayInvisibleObject(boolean display) {
		MAP_DISPLAY_INVISIBLE_OBJECT = display;
		for ( GameObject o : mapObjects_ ) {
			if ( o.spriteFrameName() == null ) {
				o.setOpacity(display ? 128 : 0);
			}
		}
	}

	/** Debug menu: loads the level whose map is the given file, at the current difficulty, as a restart does */
	public void debug_requestLevelChange(String tmxFile) {
		for ( Level.LevelConfigData data : LevelConfig.levelTable.values() ) {
			if ( data.levelMap.equals(tmxFile.trim()) ) {
				final String levelName = data.levelName;
				CCDirector.sharedDirector().openGLView().queueEvent(new Runnable() {
					public void run() {
						Sound.clearSounds();
						CCDirector.sharedDirector().replaceScene(LoadingScene.sceneWithLevelName(levelName,
								Level.difficultyModes.values()[Level.sharedInstance().getDifficultyIndex()], false));
					}
				});
				return;
			}
		}
		Log.w("BackgroundMap", "No level has the map " + tmxFile);
	}

	/** Keeps a moved object in front of everything above it on the map */
	public void updateSector(GameObject object) {
		if ( object.parent() == this ) {
			int z = zOrderForY(object.position.y);
			if ( object.zOrder() != z ) {
				reorderChild(object, z);
			}
		}
	}

	/* ---------------------------------------------------------- map <-> screen -- */

	public void screenPosition(float x, float y, CGGeometry.CGPoint offset, CGGeometry.CGPoint out) {
		out.x = position.x + (x + offset.x) * scale();
		out.y = position.y + (y + offset.y) * scale();
	}

	public void screenPosition(GameObject object, CGGeometry.CGPoint offset, CGGeometry.CGPoint out) {
		screenPosition(object.position.x, object.position.y, offset, out);
	}

	public boolean isVisibleOnMap(GameObject object) {
		CGGeometry.CGPoint p = new CGGeometry.CGPoint();
		screenPosition(object, CGGeometry.CGPointZero, p);
		CGGeometry.CGSize win = CCDirector.sharedDirector().winSize();
		return p.x >= 0 && p.y >= 0 && p.x <= win.width && p.y <= win.height;
	}

	/** A touch range in map units at the current zoom */
	public float enlargeTouchArea(float range) {
		return range / scale();
	}

	/* --------------------------------------------------------------------- camera -- */

	/** Centres the camera on a map point at once */
	public void focusOn(float x, float y) {
		CGGeometry.CGSize win = CCDirector.sharedDirector().winSize();
		scrolling_ = false;
		velocityX_ = velocityY_ = 0;
		setCamera(win.width / 2f - x * scale(), win.height / 2f - y * scale(), 0);
	}

	/** Moves the camera smoothly to centre a map point */
	public void scrollTo(float x, float y) {
		CGGeometry.CGSize win = CCDirector.sharedDirector().winSize();
		scrollTarget_.set(win.width / 2f - x * scale(), win.height / 2f - y * scale());
		clamp(scrollTarget_, 0);
		scrolling_ = true;
		velocityX_ = velocityY_ = 0;
	}

	public void zoomIn(boolean start) {
		zoomDirection_ = start ? 1 : 0;
	}

	public void zoomOut(boolean start) {
		zoomDirection_ = start ? -1 : 0;
	}

	public void screenShake(float duration) {
		shakeTime_ = Math.max(shakeTime_, duration);
	}

	public float minZoom() {
		CGGeometry.CGSize win = CCDirector.sharedDirector().winSize();
		float fit = Math.max(win.width / Math.max(1, contentSize().width), win.height / Math.max(1, contentSize().height));
		return Math.min(MAX_ZOOM, Math.max(MIN_ZOOM, fit));
	}

	/** Scales about the screen centre, keeping the camera inside the map */
	public void setZoom(float zoom) {
		zoom = Math.max(minZoom(), Math.min(MAX_ZOOM, zoom));
		CGGeometry.CGSize win = CCDirector.sharedDirector().winSize();
		float cx = (win.width / 2f - camera_.x) / scale();
		float cy = (win.height / 2f - camera_.y) / scale();
		setScale(zoom);
		setCamera(win.width / 2f - cx * zoom, win.height / 2f - cy * zoom, 0);
	}

	/** Clamps a camera position so the map covers the screen, give or take the overscroll */
	private void clamp(CGGeometry.CGPoint p, float overscroll) {
		CGGeometry.CGSize win = CCDirector.sharedDirector().winSize();
		float w = contentSize().width * scale();
		float h = contentSize().height * scale();
		p.x = w <= win.width ? (win.width - w) / 2f : Math.max(win.width - w - overscroll, Math.min(overscroll, p.x));
		p.y = h <= win.height ? (win.height - h) / 2f : Math.max(win.height - h - overscroll, Math.min(overscroll, p.y));
	}

	private void setCamera(float x, float y, float overscroll) {
		camera_.set(x, y);
		clamp(camera_, overscroll);
		setPosition(camera_.x, camera_.y);
	}

	@Override
	public void update(float dt) {
		if ( zoomDirection_ != 0 ) {
			setZoom(scale() + zoomDirection_ * ZOOM_SPEED * dt);
		}
		if ( scrolling_ ) {
			float f = Math.min(1f, dt * 8f);
			float nx = camera_.x + (scrollTarget_.x - camera_.x) * f;
			float ny = camera_.y + (scrollTarget_.y - camera_.y) * f;
			if ( Math.abs(scrollTarget_.x - nx) < 1 && Math.abs(scrollTarget_.y - ny) < 1 ) {
				nx = scrollTarget_.x;
				ny = scrollTarget_.y;
				scrolling_ = false;
			}
			setCamera(nx, ny, 0);
		} else if ( !touching_ ) {
			if ( Math.abs(velocityX_) > MAP_SCROLL_MIN_VALUE || Math.abs(velocityY_) > MAP_SCROLL_MIN_VALUE ) {
				setCamera(camera_.x + velocityX_, camera_.y + velocityY_, 0);
				velocityX_ *= MAP_DRAG_FILTER;
				velocityY_ *= MAP_DRAG_FILTER;
			} else {
				velocityX_ = velocityY_ = 0;
				setCamera(camera_.x, camera_.y, 0);
			}
		}
		float shakeX = 0, shakeY = 0;
		if ( shakeTime_ > 0 ) {
			shakeTime_ -= dt;
			shakeX = (CGGeometry.rand.nextFloat() * 2f - 1f) * SHAKE_AMPLITUDE;
			shakeY = (CGGeometry.rand.nextFloat() * 2f - 1f) * SHAKE_AMPLITUDE;
		}
		setPosition(camera_.x + shakeX, camera_.y + shakeY);

		// moving units are sorted by y every frame, so buildings and trees cover them right
		for ( CCNode child : new ArrayList<CCNode>(children()) ) {
			if ( child instanceof GameObjectUnit ) {
				updateSector((GameObject) child);
			}
		}
	}

	/* ---------------------------------------------------------------------- touch -- */

	@Override
	public void onEnter() {
		super.onEnter();
		CCTouchDispatcher.sharedDispatcher().addTargetedDelegate(this, GameConfig.ControlsConfig.TOUCH_PRIO_BACKGROUND_MAP, true);
	}

	@Override
	public void onExit() {
		CCTouchDispatcher.sharedDispatcher().removeDelegate(this);
		touching_ = dragging_ = pinching_ = false;
		super.onExit();
	}

	@Override
	public boolean ccTouchBegan(UITouch touch) {
		if ( pinching_ ) {
			return false;
		}
		CGGeometry.CGPoint p = CCDirector.sharedDirector().convertToGL(touch.locationInView());
		if ( touching_ ) {
			// a second finger: the two zoom the map as their distance changes
			touchOther_.set(p.x, p.y);
			pinching_ = true;
			velocityX_ = velocityY_ = 0;
			return true;
		}
		touchStart_.set(p.x, p.y);
		touchLast_.set(p.x, p.y);
		touching_ = true;
		dragging_ = false;
		scrolling_ = false;
		velocityX_ = velocityY_ = 0;
		return true;
	}

	@Override
	public void ccTouchMoved(UITouch touch) {
		CGGeometry.CGPoint p = CCDirector.sharedDirector().convertToGL(touch.locationInView());
		if ( pinching_ ) {
			pinch(p);
			return;
		}
		if ( !dragging_ ) {
			float dx = p.x - touchStart_.x;
			float dy = p.y - touchStart_.y;
			if ( dx * dx + dy * dy < MAP_DRAG_TRESHOLD * MAP_DRAG_TRESHOLD ) {
				return;
			}
			dragging_ = true;
		}
		float dx = p.x - touchLast_.x;
		float dy = p.y - touchLast_.y;
		touchLast_.set(p.x, p.y);
		velocityX_ = velocityX_ * 0.5f + dx * 0.5f;
		velocityY_ = velocityY_ * 0.5f + dy * 0.5f;
		setCamera(camera_.x + dx, camera_.y + dy, MAX_OVERSCROLL_SIZE);
	}

	@Override
	public void ccTouchEnded(UITouch touch) {
		if ( pinching_ ) {
			// one of the two fingers lifted: the other drags on from where it is
			if ( finger(CCDirector.sharedDirector().convertToGL(touch.locationInView())) == touchLast_ ) {
				touchLast_.set(touchOther_);
			}
			pinching_ = false;
			return;
		}
		touching_ = false;
		if ( !dragging_ ) {
			velocityX_ = velocityY_ = 0;
		}
		dragging_ = false;
	}

	@Override
	public void ccTouchCancelled(UITouch touch) {
		ccTouchEnded(touch);
	}

	/** The pinching finger that was last nearest the point: each comes as a touch of its own */
	private CGGeometry.CGPoint finger(CGGeometry.CGPoint p) {
		return CGPointExtension.ccpDistance(p, touchLast_) <= CGPointExtension.ccpDistance(p, touchOther_) ? touchLast_ : touchOther_;
	}

	/** A pinching finger moved: zooms by the change of the fingers' distance, about the point between them */
	private void pinch(CGGeometry.CGPoint p) {
		float distance = CGPointExtension.ccpDistance(touchLast_, touchOther_);
		float mx = ((touchLast_.x + touchOther_.x) / 2f - camera_.x) / scale();
		float my = ((touchLast_.y + touchOther_.y) / 2f - camera_.y) / scale();
		finger(p).set(p);
		setZoom(scale() * CGPointExtension.ccpDistance(touchLast_, touchOther_) / Math.max(1f, distance));
		setCamera((touchLast_.x + touchOther_.x) / 2f - mx * scale(), (touchLast_.y + touchOther_.y) / 2f - my * scale(), MAX_OVERSCROLL_SIZE);
	}

}
