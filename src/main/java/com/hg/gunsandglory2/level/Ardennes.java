/*
 * Level subtype that adds no members; everything comes from Level.
 */
package com.hg.gunsandglory2.level;

public class Ardennes extends Level {}
