package com.hg.gunsandglory2.cocos2dextensions;

/**
 * Node that passes opacity and colour to its children (used for the HUD's countdown group, which a
 * CCFadeOut fades as a whole).
 */
public class RGBNode extends OpacityNode {
}
