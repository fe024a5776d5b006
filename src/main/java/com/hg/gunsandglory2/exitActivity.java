/*
 * An Activity whose onCreate only calls the superclass, so it has no layout or behaviour of its
 * own.
 */
package com.hg.gunsandglory2;

import android.app.Activity;
import android.os.Bundle;

public class exitActivity extends Activity {
	
	 @Override
	    protected void onCreate(Bundle bundle) {

	        super.onCreate(bundle);
	    }
}
