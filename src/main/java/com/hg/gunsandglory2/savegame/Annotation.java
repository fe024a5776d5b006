/*
 * Declares runtime-visible marker annotations; Save marks the fields that Util's reflective save
 * and load copy by field name.
 */
package com.hg.gunsandglory2.savegame;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

public class Annotation {
	@Retention(RetentionPolicy.RUNTIME)
	@Target(ElementType.FIELD)
	public @interface Save{
		
	}
	
	@Retention(RetentionPolicy.RUNTIME)
	@Target(ElementType.TYPE)
	public @interface SavedObject{
		
	}
}
