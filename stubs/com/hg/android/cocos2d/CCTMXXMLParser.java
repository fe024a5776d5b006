// Stand-in for the maker's cocos2d engine: CCTMXXMLParser, the reader of TMX maps (CCTMXMapInfo, CCTMXLayerInfo, CCTMXTilesetInfo).
package com.hg.android.cocos2d;

import android.util.Base64;
import android.util.Log;
import android.util.Xml;

import com.hg.android.CoreGraphics.CGGeometry.CGPoint;
import com.hg.android.CoreGraphics.CGGeometry.CGSize;
import com.hg.android.CoreGraphics.ResHandler;
import com.hg.android.CoreTypes.NSDictionary;
import com.hg.android.CoreTypes.NSObject;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.zip.GZIPInputStream;
import java.util.zip.InflaterInputStream;

/**
 * Reads .tmx files from the assets: map size, tile size and orientation; tilesets (firstgid,
 * image path relative to the map's folder, tile properties by gid); layers with their GIDs (row
 * major from the top row; CSV, XML tiles, or base64 optionally zlib/gzip compressed; flip bits
 * dropped) and properties; object groups with their objects. Property values are strings.
 */
public class CCTMXXMLParser {

	private static final int GID_MASK = 0x0FFFFFFF; // the top four bits are flip and rotation flags

	public static class CCTMXTilesetInfo extends NSObject {
		protected String name_;
		protected int firstGid_;
		protected CGSize tileSize_ = new CGSize();
		protected int spacing_, margin_;
		protected String sourceImage_;
		protected CGSize imageSize_ = new CGSize();

		public String name() {
			return name_;
		}

		public int firstGid() {
			return firstGid_;
		}

		public CGSize tileSize() {
			return tileSize_;
		}

		public int spacing() {
			return spacing_;
		}

		public int margin() {
			return margin_;
		}

		/** The image's asset path. */
		public String sourceImage() {
			return sourceImage_;
		}

		public void setSourceImage(String sourceImage) {
			sourceImage_ = sourceImage;
		}

		public CGSize imageSize() {
			return imageSize_;
		}
	}

	public static class CCTMXLayerInfo extends NSObject {
		protected String name_;
		protected CGSize layerSize_ = new CGSize();
		protected int[] tiles_;
		protected boolean visible_ = true;
		protected int opacity_ = 255;
		protected boolean ownTiles_ = true;
		protected int minGID_ = 100000;
		protected int maxGID_;
		protected NSDictionary properties_ = new NSDictionary();
		protected CGPoint offset_ = new CGPoint();

		public String name() {
			return name_;
		}

		/** Width and height in tiles. */
		public CGSize layerSize() {
			return layerSize_;
		}

		/** GIDs, index x + y * width, row 0 at the top. */
		public int[] tiles() {
			return tiles_;
		}

		public boolean visible() {
			return visible_;
		}

		/** 0..255. */
		public int opacity() {
			return opacity_;
		}

		public boolean ownTiles() {
			return ownTiles_;
		}

		/** false once a layer holds the tiles array. */
		public void setOwnTiles(boolean ownTiles) {
			ownTiles_ = ownTiles;
		}

		public int minGID() {
			return minGID_;
		}

		public int maxGID() {
			return maxGID_;
		}

		public NSDictionary properties() {
			return properties_;
		}

		/** The layer's offset in tiles. */
		public CGPoint offset() {
			return offset_;
		}
	}

	/**
	 * An object group. Each object is an NSDictionary of its attributes (name, type, ... as
	 * strings) and its properties (strings), with x, y, width and height as Float in map pixels:
	 * y runs up from the map's bottom edge to the object's bottom edge.
	 */
	public static class CCTMXObjectGroup extends NSObject {
		protected String groupName_;
		protected CGPoint positionOffset_ = new CGPoint();
		protected NSDictionary properties_ = new NSDictionary();
		protected ArrayList<NSDictionary> objects_ = new ArrayList<NSDictionary>();

		public String groupName() {
			return groupName_;
		}

		public NSDictionary properties() {
			return properties_;
		}

		/** The objects in file order. */
		public ArrayList<NSDictionary> objects() {
			return objects_;
		}

		/** The first object with this name, or null. */
		public NSDictionary objectNamed(String name) {
			for (NSDictionary o : objects_) {
				if (name.equals(o.getStringValue("name"))) {
					return o;
				}
			}
			return null;
		}
	}

	public static class CCTMXMapInfo extends NSObject {
		protected String filename_;
		protected int orientation_;
		protected CGSize mapSize_ = new CGSize();
		protected CGSize tileSize_ = new CGSize();
		protected ArrayList<CCTMXLayerInfo> layers_ = new ArrayList<CCTMXLayerInfo>();
		protected ArrayList<CCTMXTilesetInfo> tilesets_ = new ArrayList<CCTMXTilesetInfo>();
		protected ArrayList<CCTMXObjectGroup> objectGroups_ = new ArrayList<CCTMXObjectGroup>();
		protected NSDictionary properties_ = new NSDictionary();
		protected HashMap<Integer, NSDictionary> tileProperties_ = new HashMap<Integer, NSDictionary>();

		public static <T extends CCTMXMapInfo> T formatWithTMXFile(Class<T> clazz, String tmxFile) {
			T info = NSObject.alloc(clazz);
			info.initWithTMXFile(tmxFile);
			return info;
		}

		/** Reads the map from the assets; a missing or broken file leaves the map without tilesets and layers. */
		public void initWithTMXFile(String tmxFile) {
			filename_ = tmxFile;
			InputStream in = ResHandler.openAsset(tmxFile);
			if (in == null) {
				Log.e("CCTMXXMLParser", "map not found: " + tmxFile);
				return;
			}
			try {
				XmlPullParser p = Xml.newPullParser();
				p.setInput(in, null);
				parse(p);
			} catch (XmlPullParserException | IOException | RuntimeException e) {
				Log.e("CCTMXXMLParser", "cannot read map " + tmxFile, e);
			} finally {
				try {
					in.close();
				} catch (IOException e) {
					// nothing to do
				}
			}
		}

		private String resolve(String path) {
			int slash = filename_.lastIndexOf('/');
			ArrayDeque<String> parts = new ArrayDeque<String>();
			for (String s : ((slash < 0 ? "" : filename_.substring(0, slash + 1)) + path).split("/")) {
				if (s.equals("..") && !parts.isEmpty() && !parts.peekLast().equals("..")) {
					parts.removeLast();
				} else if (!s.isEmpty() && !s.equals(".")) {
					parts.addLast(s);
				}
			}
			StringBuilder b = new StringBuilder();
			for (String s : parts) {
				b.append(b.length() == 0 ? "" : "/").append(s);
			}
			return b.toString();
		}

		private void parse(XmlPullParser p) throws XmlPullParserException, IOException {
			// where <property> elements go: the map, the last tileset tile, layer, object group or object
			NSDictionary propertyTarget = properties_;
			CCTMXTilesetInfo tileset = null;
			CCTMXLayerInfo layer = null;
			CCTMXObjectGroup group = null;
			ArrayList<Integer> xmlTiles = null;
			for (int ev = p.getEventType(); ev != XmlPullParser.END_DOCUMENT; ev = p.next()) {
				if (ev != XmlPullParser.START_TAG) {
					if (ev == XmlPullParser.END_TAG && p.getName().equals("data") && xmlTiles != null && layer != null) {
						int[] t = new int[xmlTiles.size()];
						for (int i = 0; i < t.length; i++) {
							t[i] = xmlTiles.get(i);
						}
						setTiles(layer, t);
						xmlTiles = null;
					}
					continue;
				}
				String tag = p.getName();
				if (tag.equals("map")) {
					String o = attr(p, "orientation", "orthogonal");
					orientation_ = o.equals("isometric") ? CCTMXTiledMap.CCTMXOrientationIso
							: o.equals("hexagonal") ? CCTMXTiledMap.CCTMXOrientationHex : CCTMXTiledMap.CCTMXOrientationOrtho;
					mapSize_.set(num(p, "width"), num(p, "height"));
					tileSize_.set(num(p, "tilewidth"), num(p, "tileheight"));
					propertyTarget = properties_;
				} else if (tag.equals("tileset")) {
					layer = null;
					group = null;
					// The tileset's source attribute is never read, so a tileset kept in an
					// external file gets no image and no tile properties here; cocos2d's parser
					// loads that file and reads the tileset from it.
					tileset = new CCTMXTilesetInfo();
					tileset.name_ = attr(p, "name", "");
					tileset.firstGid_ = (int) num(p, "firstgid");
					tileset.spacing_ = (int) num(p, "spacing");
					tileset.margin_ = (int) num(p, "margin");
					tileset.tileSize_.set(p.getAttributeValue(null, "tilewidth") != null ? num(p, "tilewidth") : tileSize_.width,
							p.getAttributeValue(null, "tileheight") != null ? num(p, "tileheight") : tileSize_.height);
					tilesets_.add(tileset);
				} else if (tag.equals("image") && tileset != null) {
					tileset.sourceImage_ = resolve(attr(p, "source", ""));
					tileset.imageSize_.set(num(p, "width"), num(p, "height"));
				} else if (tag.equals("tile") && layer == null && tileset != null) {
					NSDictionary props = new NSDictionary();
					tileProperties_.put(tileset.firstGid_ + (int) num(p, "id"), props);
					propertyTarget = props;
				} else if (tag.equals("tile") && xmlTiles != null) {
					xmlTiles.add((int) (parseGid(attr(p, "gid", "0"))));
				} else if (tag.equals("layer")) {
					tileset = null;
					group = null;
					layer = new CCTMXLayerInfo();
					layer.name_ = attr(p, "name", "");
					layer.layerSize_.set(num(p, "width"), num(p, "height"));
					layer.visible_ = !"0".equals(p.getAttributeValue(null, "visible"));
					String op = p.getAttributeValue(null, "opacity");
					layer.opacity_ = op == null ? 255 : Math.round(255 * Float.parseFloat(op));
					layer.offset_.set(num(p, "x"), num(p, "y"));
					layers_.add(layer);
					propertyTarget = layer.properties_;
				} else if (tag.equals("data") && layer != null) {
					String encoding = p.getAttributeValue(null, "encoding");
					String compression = p.getAttributeValue(null, "compression");
					if (encoding == null) {
						xmlTiles = new ArrayList<Integer>();
					} else {
						setTiles(layer, decode(p.nextText(), encoding, compression));
					}
				} else if (tag.equals("objectgroup")) {
					tileset = null;
					layer = null;
					group = new CCTMXObjectGroup();
					group.groupName_ = attr(p, "name", "");
					group.positionOffset_.set(num(p, "x") * tileSize_.width, num(p, "y") * tileSize_.height);
					objectGroups_.add(group);
					propertyTarget = group.properties_;
				} else if (tag.equals("object") && group != null) {
					NSDictionary obj = new NSDictionary();
					for (int i = 0; i < p.getAttributeCount(); i++) {
						obj.setObject(p.getAttributeName(i), p.getAttributeValue(i));
					}
					// Tiled's y runs down from the top; the map's y runs up from the bottom to the object's bottom edge.
					float x = num(p, "x") + group.positionOffset_.x;
					float h = num(p, "height");
					float y = num(p, "y") + group.positionOffset_.y;
					obj.setObject("x", Float.valueOf(x));
					obj.setObject("y", Float.valueOf(mapSize_.height * tileSize_.height - y - h));
					obj.setObject("width", Float.valueOf(num(p, "width")));
					obj.setObject("height", Float.valueOf(h));
					group.objects_.add(obj);
					propertyTarget = obj;
				} else if (tag.equals("property") && propertyTarget != null) {
					String name = attr(p, "name", "");
					String value = p.getAttributeValue(null, "value");
					propertyTarget.setObject(name, value != null ? value : p.nextText());
				}
			}
		}

		private static String attr(XmlPullParser p, String name, String def) {
			String v = p.getAttributeValue(null, name);
			return v == null ? def : v;
		}

		private static float num(XmlPullParser p, String name) {
			String v = p.getAttributeValue(null, name);
			return v == null ? 0 : Float.parseFloat(v);
		}

		private static long parseGid(String s) {
			return Long.parseLong(s.trim()) & GID_MASK;
		}

		private static void setTiles(CCTMXLayerInfo layer, int[] tiles) {
			int n = (int) (layer.layerSize_.width * layer.layerSize_.height);
			if (tiles.length != n) {
				throw new IllegalStateException("layer " + layer.name_ + " has " + tiles.length + " tiles, expected " + n);
			}
			for (int gid : tiles) {
				if (gid != 0) {
					layer.minGID_ = Math.min(layer.minGID_, gid);
					layer.maxGID_ = Math.max(layer.maxGID_, gid);
				}
			}
			layer.tiles_ = tiles;
		}

		private static int[] decode(String text, String encoding, String compression) throws IOException {
			if (encoding.equals("csv")) {
				String[] parts = text.trim().split("\\s*,\\s*");
				int[] tiles = new int[parts.length];
				for (int i = 0; i < tiles.length; i++) {
					tiles[i] = (int) parseGid(parts[i]);
				}
				return tiles;
			}
			if (!encoding.equals("base64")) {
				throw new IOException("unknown encoding " + encoding);
			}
			byte[] bytes = Base64.decode(text.trim(), Base64.DEFAULT);
			if (compression != null) {
				InputStream z = compression.equals("gzip") ? new GZIPInputStream(new ByteArrayInputStream(bytes))
						: compression.equals("zlib") ? new InflaterInputStream(new ByteArrayInputStream(bytes)) : null;
				if (z == null) {
					throw new IOException("unknown compression " + compression);
				}
				ByteArrayOutputStream out = new ByteArrayOutputStream();
				byte[] buf = new byte[4096];
				for (int r; (r = z.read(buf)) > 0;) {
					out.write(buf, 0, r);
				}
				bytes = out.toByteArray();
			}
			// little-endian 32-bit gids
			int[] tiles = new int[bytes.length / 4];
			for (int i = 0; i < tiles.length; i++) {
				int b = i * 4;
				tiles[i] = ((bytes[b] & 0xff) | (bytes[b + 1] & 0xff) << 8 | (bytes[b + 2] & 0xff) << 16 | (bytes[b + 3] & 0xff) << 24) & GID_MASK;
			}
			return tiles;
		}

		public String filename() {
			return filename_;
		}

		/** CCTMXTiledMap.CCTMXOrientationOrtho, Hex or Iso. */
		public int orientation() {
			return orientation_;
		}

		/** In tiles. */
		public CGSize mapSize() {
			return mapSize_;
		}

		/** In pixels. */
		public CGSize tileSize() {
			return tileSize_;
		}

		/** CCTMXLayerInfo in file order. */
		public ArrayList<CCTMXLayerInfo> layers() {
			return layers_;
		}

		/** CCTMXTilesetInfo in file order. */
		public ArrayList<CCTMXTilesetInfo> tilesets() {
			return tilesets_;
		}

		/** CCTMXObjectGroup in file order. */
		public ArrayList<CCTMXObjectGroup> objectGroups() {
			return objectGroups_;
		}

		public NSDictionary properties() {
			return properties_;
		}

		/** Tile properties by gid. */
		public HashMap<Integer, NSDictionary> tileProperties() {
			return tileProperties_;
		}
	}
}
