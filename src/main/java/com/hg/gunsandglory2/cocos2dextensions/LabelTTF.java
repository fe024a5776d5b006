package com.hg.gunsandglory2.cocos2dextensions;

import java.util.ArrayList;
import java.util.HashMap;

import android.graphics.Paint;
import android.graphics.Typeface;

import com.hg.android.CoreGraphics.ResHandler;
import com.hg.android.cocos2d.CCSprite;
import com.hg.android.cocos2d.CCTypes;
import com.hg.android.cocos2d.platforms.android.CCFontCache;

/**
 * A text label in a TrueType font: the text is wrapped at the given width (and at each "\n"),
 * each line aligned, and the label's content size is the measured text block. Labels made with
 * labelRect have a fixed box and shrink their font until the text fits it. The outline colour may
 * be null (no outline).
 */
public class LabelTTF extends CCSprite {
	private static final HashMap<String, Typeface> assetFonts = new HashMap<String, Typeface>();
	private static final float MIN_FONT_SIZE = 4;

	protected String string_;
	protected float width_;
	protected Paint.Align alignment_;
	protected String fontName_;
	protected float fontSize_;
	protected CCTypes.ccColor3B outlineColor_;
	protected boolean enableOutline_;
	protected ArrayList<String> lines_ = new ArrayList<String>();
	protected float lineHeight_;

	public static LabelTTF labelWithString(String text, float width, Paint.Align align, String fontName, int fontSize) {
		return labelWithString(text, width, align, fontName, fontSize, null);
	}

	public static LabelTTF labelWithString(String text, float width, Paint.Align align, String fontName, int fontSize,
			CCTypes.ccColor3B outlineColor) {
		LabelTTF label = new LabelTTF();
		label.initWithString(text, width, align, fontName, fontSize, outlineColor);
		label.setContentSize(label.blockWidth(), label.lines_.size() * label.lineHeight_);
		return label;
	}

	public static LabelTTF labelRect(String text, float width, float height, Paint.Align align, String fontName, int fontSize) {
		return labelRect(text, width, height, align, fontName, fontSize, null);
	}

	/** a label with a fixed box: the font shrinks until the text fits width and height */
	public static LabelTTF labelRect(String text, float width, float height, Paint.Align align, String fontName, int fontSize,
			CCTypes.ccColor3B outlineColor) {
		LabelTTF label = new LabelTTF();
		float size = fontSize;
		label.initWithString(text, width, align, fontName, size, outlineColor);
		while (size > MIN_FONT_SIZE && (label.lines_.size() * label.lineHeight_ > height || label.blockWidth() > width)) {
			size--;
			label.layout(size);
		}
		label.setContentSize(width, height);
		return label;
	}

	protected void initWithString(String text, float width, Paint.Align align, String fontName, float fontSize,
			CCTypes.ccColor3B outlineColor) {
		init();
		string_ = text == null ? "" : text;
		width_ = width;
		alignment_ = align;
		fontName_ = fontName;
		outlineColor_ = outlineColor;
		enableOutline_ = outlineColor != null;
		layout(fontSize);
	}

	/** wraps the text at width_ with the font at the given size */
	protected void layout(float fontSize) {
		fontSize_ = fontSize;
		Paint paint = paint();
		Paint.FontMetrics fm = paint.getFontMetrics();
		lineHeight_ = fm.descent - fm.ascent;
		if (!(lineHeight_ > 0)) {
			lineHeight_ = fontSize * 1.2f;
		}
		lines_.clear();
		for (String paragraph : string_.split("\n", -1)) {
			wrap(paragraph, paint);
		}
	}

	private void wrap(String paragraph, Paint paint) {
		String[] words = paragraph.split(" ");
		StringBuilder line = new StringBuilder();
		for (String word : words) {
			String candidate = line.length() == 0 ? word : line + " " + word;
			if (line.length() == 0 || paint.measureText(candidate) <= width_) {
				line.setLength(0);
				line.append(candidate);
				continue;
			}
			addBroken(line.toString(), paint);
			line.setLength(0);
			line.append(word);
		}
		addBroken(line.toString(), paint);
	}

	// a word wider than the line is broken where it overflows
	private void addBroken(String rest, Paint paint) {
		while (rest.length() > 1 && paint.measureText(rest) > width_) {
			int n = paint.breakText(rest, true, width_, null);
			n = Math.max(1, Math.min(n, rest.length() - 1));
			lines_.add(rest.substring(0, n));
			rest = rest.substring(n);
		}
		lines_.add(rest);
	}

	protected Paint paint() {
		Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		paint.setTypeface(typeface(fontName_));
		paint.setTextSize(fontSize_);
		paint.setTextAlign(alignment_ == null ? Paint.Align.LEFT : alignment_);
		return paint;
	}

	/** width of the widest line, at most the wrap width */
	protected float blockWidth() {
		Paint paint = paint();
		float w = 0;
		for (String line : lines_) {
			w = Math.max(w, paint.measureText(line));
		}
		return Math.min(w, width_);
	}

	/**
	 * Finds a font: a name registered with the font cache, else a font file in the assets, else the
	 * default typeface.
	 */
	public static Typeface typeface(String fontName) {
		if (fontName == null) {
			return Typeface.DEFAULT;
		}
		Typeface tf = CCFontCache.sharedFontCache().fontWithName(fontName);
		if (tf != null) {
			return tf;
		}
		synchronized (assetFonts) {
			tf = assetFonts.get(fontName);
			if (tf == null) {
				try {
					tf = Typeface.createFromAsset(ResHandler.getContext().getAssets(), fontName);
				} catch (RuntimeException e) {
					tf = Typeface.DEFAULT;
				}
				assetFonts.put(fontName, tf);
			}
		}
		return tf;
	}

	public String string() {
		return string_;
	}

	public float fontSize() {
		return fontSize_;
	}

	public void setEnableOutline(boolean enable) {
		enableOutline_ = enable && outlineColor_ != null;
	}

	public void setColor(int r, int g, int b) {
		setColor(new CCTypes.ccColor3B(r, g, b));
	}
}
