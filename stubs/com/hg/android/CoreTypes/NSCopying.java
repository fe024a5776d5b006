// Stand-in for the maker's cocos2d engine: NSCopying, the marker of objects that copy().
package com.hg.android.CoreTypes;

public interface NSCopying {
}
