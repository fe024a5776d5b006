// Stand-in for the maker's library: NSDictionary, a property-list dictionary read from and written to XML plists.
package com.hg.android.CoreTypes;

import android.content.Context;
import android.util.Log;
import android.util.Xml;

import com.hg.android.CoreGraphics.ResHandler;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.lang.reflect.Array;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Values keep their Java box types: plist real is Float, integer is Integer (Long only beyond
 * the int range), true/false is Boolean, string is String, array is ArrayList, dict is NSDictionary.
 */
public class NSDictionary extends NSObject {

	private final LinkedHashMap<String, Object> dict_ = new LinkedHashMap<String, Object>();
	// state of the streaming array builder (addKey, addArray, addData, closeArray)
	private String pendingKey_;
	private ArrayList<ArrayList<Object>> openArrays_;

	public NSDictionary() {
	}

	/** Reads a plist from the assets; returns its root (an NSDictionary or an ArrayList), null when missing or unreadable. */
	public static Object dictionaryWithAsset(Context ctx, String assetPath) {
		InputStream in = ResHandler.openAsset(ctx, assetPath);
		if (in == null) {
			Log.w("NSDictionary", "plist not found: " + assetPath);
			return null;
		}
		return dictionaryWithStream(in);
	}

	/** Reads a plist file; returns its root, null when missing or unreadable. */
	public static Object dictionaryWithFile(String path) {
		try {
			return dictionaryWithStream(new FileInputStream(path));
		} catch (IOException e) {
			return null;
		}
	}

	/** Reads a plist from the stream and closes it; returns its root, null when unreadable. */
	public static Object dictionaryWithStream(InputStream in) {
		try {
			XmlPullParser p = Xml.newPullParser();
			p.setInput(in, null);
			while (p.next() != XmlPullParser.END_DOCUMENT) {
				if (p.getEventType() == XmlPullParser.START_TAG && !p.getName().equals("plist")) {
					return readValue(p);
				}
			}
			return null;
		} catch (XmlPullParserException | IOException | RuntimeException e) {
			Log.e("NSDictionary", "cannot read plist", e);
			return null;
		} finally {
			try {
				in.close();
			} catch (IOException e) {
				// nothing to do
			}
		}
	}

	// The parser stands on the value's start tag; on return it stands on its end tag.
	private static Object readValue(XmlPullParser p) throws XmlPullParserException, IOException {
		String tag = p.getName();
		if (tag.equals("dict")) {
			NSDictionary d = new NSDictionary();
			String key = null;
			while (p.nextTag() == XmlPullParser.START_TAG) {
				if (p.getName().equals("key")) {
					key = p.nextText();
				} else {
					Object v = readValue(p);
					if (key != null) {
						d.dict_.put(key, v);
					}
					key = null;
				}
			}
			return d;
		}
		if (tag.equals("array")) {
			ArrayList<Object> a = new ArrayList<Object>();
			while (p.nextTag() == XmlPullParser.START_TAG) {
				a.add(readValue(p));
			}
			return a;
		}
		if (tag.equals("true") || tag.equals("false")) {
			p.nextTag();
			return Boolean.valueOf(tag.equals("true"));
		}
		String text = p.nextText().trim();
		if (tag.equals("integer")) {
			long l = Long.parseLong(text);
			if (l >= Integer.MIN_VALUE && l <= Integer.MAX_VALUE) {
				return Integer.valueOf((int) l);
			}
			return Long.valueOf(l);
		}
		if (tag.equals("real")) {
			return Float.valueOf(text);
		}
		return text;
	}

	/** Writes this dictionary as an XML plist file; false when it cannot be written. */
	public boolean writeToFile(String path) {
		return writeToFile(this, path);
	}

	/** Writes a plist root (dictionary, list, array or plain value) to a file; false when it cannot be written. */
	public static boolean writeToFile(Object root, String path) {
		File file = new File(path);
		File tmp = new File(path + ".tmp");
		try {
			FileOutputStream out = new FileOutputStream(tmp);
			try {
				writeToStream(root, out);
			} finally {
				out.close();
			}
			return tmp.renameTo(file);
		} catch (IOException e) {
			Log.e("NSDictionary", "cannot write " + path, e);
			return false;
		}
	}

	/** Writes a plist root as XML to the stream (the stream stays open). */
	public static void writeToStream(Object root, OutputStream out) throws IOException {
		Writer w = new OutputStreamWriter(out, "UTF-8");
		w.write("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<plist version=\"1.0\">\n");
		writeValue(w, root, "");
		w.write("</plist>\n");
		w.flush();
	}

	private static void writeValue(Writer w, Object v, String indent) throws IOException {
		if (v instanceof NSDictionary) {
			v = ((NSDictionary) v).dict_;
		}
		if (v instanceof Map) {
			w.write(indent + "<dict>\n");
			for (Map.Entry<?, ?> e : ((Map<?, ?>) v).entrySet()) {
				if (e.getValue() == null) {
					continue;
				}
				w.write(indent + "\t<key>" + escape(String.valueOf(e.getKey())) + "</key>\n");
				writeValue(w, e.getValue(), indent + "\t");
			}
			w.write(indent + "</dict>\n");
		} else if (v instanceof List || (v != null && v.getClass().isArray())) {
			w.write(indent + "<array>\n");
			if (v instanceof List) {
				for (Object o : (List<?>) v) {
					writeValue(w, o, indent + "\t");
				}
			} else {
				for (int i = 0; i < Array.getLength(v); i++) {
					writeValue(w, Array.get(v, i), indent + "\t");
				}
			}
			w.write(indent + "</array>\n");
		} else if (v instanceof Boolean) {
			w.write(indent + (((Boolean) v) ? "<true/>" : "<false/>") + "\n");
		} else if (v instanceof Float || v instanceof Double) {
			w.write(indent + "<real>" + v + "</real>\n");
		} else if (v instanceof Number) {
			w.write(indent + "<integer>" + ((Number) v).longValue() + "</integer>\n");
		} else if (v != null) {
			w.write(indent + "<string>" + escape(v.toString()) + "</string>\n");
		}
	}

	private static String escape(String s) {
		return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
	}

	/** Stores value under key; a null value removes the key. */
	public void setObject(String key, Object value) {
		if (value == null) {
			dict_.remove(key);
		} else {
			dict_.put(key, value);
		}
	}

	public Object objectForKey(String key) {
		return dict_.get(key);
	}

	public boolean hasKey(String key) {
		return dict_.containsKey(key);
	}

	public Set<String> allKeys() {
		return dict_.keySet();
	}

	public int count() {
		return dict_.size();
	}

	/** null when absent; other values give their text. */
	public String getStringValue(String key) {
		Object v = dict_.get(key);
		return v == null ? null : v.toString();
	}

	/** 0 when absent or not a number. */
	public float getFloatValue(String key) {
		Object v = dict_.get(key);
		if (v instanceof Number) {
			return ((Number) v).floatValue();
		}
		if (v instanceof Boolean) {
			return ((Boolean) v) ? 1 : 0;
		}
		if (v instanceof String) {
			try {
				return Float.parseFloat(((String) v).trim());
			} catch (NumberFormatException e) {
				return 0;
			}
		}
		return 0;
	}

	/** 0 when absent or not a number; fractions are cut off. */
	public int getIntValue(String key) {
		Object v = dict_.get(key);
		if (v instanceof Number) {
			return ((Number) v).intValue();
		}
		return (int) getFloatValue(key);
	}

	/** false when absent; numbers are true unless 0, strings when "true", "yes" or a non-zero number. */
	public boolean getBooleanValue(String key) {
		Object v = dict_.get(key);
		if (v instanceof Boolean) {
			return (Boolean) v;
		}
		if (v instanceof String && (((String) v).equalsIgnoreCase("true") || ((String) v).equalsIgnoreCase("yes"))) {
			return true;
		}
		return getFloatValue(key) != 0;
	}

	/** Copies every entry of other (null adds nothing); an NSDictionary or a Map. */
	public void addEntriesFromDictionary(Object other) {
		if (other instanceof NSDictionary) {
			dict_.putAll(((NSDictionary) other).dict_);
		} else if (other instanceof Map) {
			for (Map.Entry<?, ?> e : ((Map<?, ?>) other).entrySet()) {
				setObject(String.valueOf(e.getKey()), e.getValue());
			}
		}
	}

	/** Names the key under which the next array opened by addArray is stored when it is closed. */
	public void addKey(String key) {
		pendingKey_ = key;
	}

	/** Opens an array; arrays opened inside another array become its element. */
	public void addArray() {
		if (openArrays_ == null) {
			openArrays_ = new ArrayList<ArrayList<Object>>();
		}
		openArrays_.add(new ArrayList<Object>());
	}

	public void addData(float value) {
		addData(Float.valueOf(value));
	}

	public void addData(int value) {
		addData(Integer.valueOf(value));
	}

	public void addData(boolean value) {
		addData(Boolean.valueOf(value));
	}

	/** Appends to the innermost open array, or stores under the pending key when no array is open. */
	public void addData(Object value) {
		if (openArrays_ == null || openArrays_.isEmpty()) {
			setObject(pendingKey_, value);
		} else {
			openArrays_.get(openArrays_.size() - 1).add(value);
		}
	}

	public void closeArray() {
		ArrayList<Object> a = openArrays_.remove(openArrays_.size() - 1);
		if (openArrays_.isEmpty()) {
			setObject(pendingKey_, a);
		} else {
			openArrays_.get(openArrays_.size() - 1).add(a);
		}
	}

	@Override
	public String toString() {
		return dict_.toString();
	}
}
