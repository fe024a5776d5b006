/*
 * Collects shared helpers for persistence and the scene layer. saveClassData and loadClassData
 * move each field marked with Annotation.Save between an object and an NSDictionary by reflection,
 * keyed by field name, walking up the class hierarchy. Other helpers rate how close a map position
 * is to the screen centre, convert a BitSet to and from a string of '0' and '1', refresh menu
 * scenes kept on the director's stack, cache a localisation asset folder, and close the
 * notification popup.
 */
package com.hg.gunsandglory2.savegame;

import android.util.Log;

import com.hg.android.CoreGraphics.CGGeometry;
import com.hg.android.CoreGraphics.ResHandler;
import com.hg.android.CoreTypes.NSDictionary;
import com.hg.android.cocos2d.CCDirector;
import com.hg.android.cocos2d.CCNode;
import com.hg.android.cocos2d.CCScene;
import com.hg.gunsandglory2.cocos2dextensions.Director;
import com.hg.gunsandglory2.objects.BackgroundMap;
import com.hg.gunsandglory2.scenes.FactionSelection;
import com.hg.gunsandglory2.scenes.GloryShop;
import com.hg.gunsandglory2.scenes.LevelSelection;
import com.hg.gunsandglory2.scenes.MainMenu;
import com.hg.gunsandglory2.scenes.PackSelection;

import java.io.IOException;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.BitSet;
import java.util.Locale;

public class Util {
	
	/**
	 * Scans the runtime class and its superclasses, stopping at Object or after scanning the first
	 * class outside the com.hg.gunsandglory2 packages. Null fields get no key; primitive values
	 * are stored boxed.
	 */
	public static void saveClassData(Object obj, NSDictionary data){
		Class<?> clazz = obj.getClass();
		
		do{
		Field fields[] = clazz.getDeclaredFields();
		
		for(int c = 0; c < fields.length; c++){
			if(fields[c].isAnnotationPresent(Annotation.Save.class)){
				try{
					// Lets private and protected annotated fields be read.
					fields[c].setAccessible(true);
					
					if(fields[c].get(obj) != null){
						data.setObject(fields[c].getName(), fields[c].get(obj));
					}
					
				}catch(IllegalAccessException e){
					Log.e("GameObject", "Illegal access @ " + fields[c].getName());
				}
			}
		}
		}while(clazz.getPackage().getName().startsWith("com.hg.gunsandglory2") && !(clazz = clazz.getSuperclass()).equals(Object.class));
	}
	
	/**
	 * Uses the same hierarchy walk as saveClassData. A value the field cannot take, such as null
	 * for a primitive, raises IllegalArgumentException, which is logged and leaves that field
	 * unchanged.
	 */
	public static void loadClassData(Object obj, NSDictionary data){
		Class<?> clazz = obj.getClass();
		do{
		Field fields[] = clazz.getDeclaredFields();
		
		for(int c = 0; c < fields.length; c++){
			if(fields[c].isAnnotationPresent(Annotation.Save.class)){
				try{
					fields[c].setAccessible(true);
					fields[c].set(obj, data.objectForKey(fields[c].getName()));
				}catch(IllegalAccessException e){
					Log.e("GameObject", "Illegal access @ " + fields[c].getName());
				}
				catch(IllegalArgumentException e){
					Log.e("GameObject", "Illegal argument @ " + fields[c].getName() + " Value: " + data.objectForKey(fields[c].getName()));
				}
			}
		}}while(clazz.getPackage().getName().startsWith("com.hg.gunsandglory2") && !(clazz = clazz.getSuperclass()).equals(Object.class));
	}
	
	private static boolean isInstanceOfClass(Field f, Class<?> clazz){
		Class<?> object = f.getType();
		
		while(true){
			if(object == clazz)
				return true;
			
			object = object.getSuperclass();
			
			if(object == Object.class)
				return false;
			
		}
	}
	
	/**
	 * Returns 1 at the screen centre, falling with squared distance to 0. The limit is twice the
	 * square of half the larger window side; for a 480x320 window that is 115200, so a point shown
	 * at the screen corner (0,0) has 83200 and yields about 0.28.
	 */
	public static float getScreenPresence(float posX, float posY) {
        CGGeometry.CGPoint screenPosCache = new CGGeometry.CGPoint();
        // Converts the map position into screen coordinates.
        BackgroundMap.currentMap().screenPosition(posX, posY, CGGeometry.CGPointZero, screenPosCache);
        final CGGeometry.CGPoint onScreenPos = screenPosCache;
        // (Current Screen Pos to Centre) / HalfRadius
        float HRad = Math.max(CCDirector.sharedDirector().winSize().width, CCDirector.sharedDirector().winSize().height) / 2;
        HRad *= HRad;
        HRad += HRad;
        float dSq = ((CCDirector.sharedDirector().winSize().width / 2 - onScreenPos.x) * (CCDirector.sharedDirector().winSize().width / 2 - onScreenPos.x))
        			+ ((CCDirector.sharedDirector().winSize().height / 2 - onScreenPos.y) * (CCDirector.sharedDirector().winSize().height / 2 - onScreenPos.y));
        
        return Math.max(0, ((HRad - dSq) / (float)HRad) * 1);
    }
	
	/**
	 * Writes size() characters, the allocated bit capacity rather than the highest set bit, so the
	 * string is padded with '0'; bits 0 and 2 give 101 followed by zeros.
	 */
	public static String bitsetToString(BitSet bits){
		StringBuffer str = new StringBuffer(bits.size());
		
		for(int i = 0; i < bits.size(); i++){
			str.append(bits.get(i) ? '1' : '0');
		}
		
		return str.toString();
	}
	
	/**
	 * Null gives an empty set; any character other than '1' leaves its bit clear, so trailing
	 * zeros change nothing.
	 */
	public static BitSet bitsetFromString(String bitString){
		BitSet bits = new BitSet();
		
		if(bitString == null)
			return bits;
		
		for(int i = 0; i < bitString.length(); i++){
			if(bitString.charAt(i) == '1')
				bits.set(i);
		}
		
		return bits;
	}
	
	/**
	 * Calls updateItem on each listed menu scene on the director's stack, using the first type
	 * that matches; other scenes are left alone. The shared director must be a Director.
	 */
	public static void updateCachedScenes(){
		ArrayList<CCScene> scenes = ((Director)CCDirector.sharedDirector()).sceneStack();
		
		for(int i = 0; i < scenes.size(); i++){
			CCScene scene = scenes.get(i);
			
			if(scene instanceof LevelSelection){
				((LevelSelection)scene).updateItem();
			}
			else if(scene instanceof PackSelection){
				((PackSelection)scene).updateItem();
			}
			else if(scene instanceof FactionSelection){
				((FactionSelection)scene).updateItem();
			}
			else if(scene instanceof MainMenu){
				((MainMenu)scene).updateItem();
			}
			else if(scene instanceof GloryShop){
				((GloryShop)scene).updateItem();
			}
		}
	}
	
	private static String languageDir;
	
	/**
	 * Computed on the first call only and cached in languageDir afterwards.
	 */
	public static String getLanguageDirectory(){
		if(languageDir == null){
	
			final String subfolder = "l10n";
			
			//Return the location of the current language
			final Locale desiredLocale = Locale.getDefault();
			
			final String language = desiredLocale.getLanguage();
			final String region = desiredLocale.getCountry();

			try{
				final String[] files = ResHandler.getContext().getAssets().list(subfolder);
				
				// Prefers an exact language_region folder such as de_AT, then a bare language
				// folder, then the first folder for that language with any region.
				String look4 = language+"_"+region;
				for(int c = 0; c < files.length; c++)
				{
					if(look4.equals(files[c]))
					{
						languageDir= look4;
						break;
					}
				}
				
					
				if(languageDir == null)
				{
					look4 = language;
					for(int c = 0; c < files.length; c++)
					{
						if(look4.equals(files[c]))
						{
							languageDir = look4;
							break;
						}
					}
				}
				if(languageDir == null)
				{
					
						look4 = language+"_";
						for(int c = 0; c < files.length; c++)
						{
							if(files[c].startsWith(look4))
							{
								languageDir = files[c];
								break;
							}
						}
						
				}
			} 
			catch (final IOException e) {
				languageDir = null;
			}
			// An asset listing error or no match falls back to en.
			if(languageDir == null)
			{
				
				languageDir = "en";
			}
			
			languageDir = subfolder + "/zh/";
		} 
		
		return languageDir;
	}
	
	/**
	 * Calls onExit on the popup before detaching it; does nothing when none is shown.
	 */
	public static void closePopup(){
		CCNode popup = CCDirector.sharedDirector().notificationNode();
		
    	if(popup != null){
    		popup.onExit();
    		CCDirector.sharedDirector().setNotificatonNode(null);
    	}
	}
}
