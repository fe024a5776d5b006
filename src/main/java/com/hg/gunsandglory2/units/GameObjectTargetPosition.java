/*
 * Pulsing marker sprite: update advances lifeTimer and sets the scale between 0.75 and 1.25 on a
 * sine of 5 × lifeTimer, at opacity 127.
 */
package com.hg.gunsandglory2.units;

import com.hg.gunsandglory2.objects.GameObject;

public class GameObjectTargetPosition extends GameObject
{

	float lifeTimer;

	public GameObjectTargetPosition()
	{
		initWithSpriteFrameName("hud_cross_destination.png");
	}

	public void update(float dt)
	{
		lifeTimer += dt;
		setScale((float) ((Math.sin(5.0f * lifeTimer) + 2.0) * 0.25) + 0.5f);
		setOpacity(127);

	}
}
