/*
 * A head sprite layered on a parent unit. Setup copies the parent's faction and attack range,
 * loads frames from one sheet and faces along the vector (0, -1). Each update follows the parent's
 * turret direction when it has one and bobs the head while the parent moves. It shows animation 2
 * during the parent's shoot animation time, otherwise 0, and move and brakeMove only hold
 * animation 0.
 */
package com.hg.gunsandglory2.units;

public class GameObjectUnitHead extends GameObjectUnit {
	public float	headTime;
	public float	headMovement;
	public float	parentUnitOffsetX;
	public float	parentUnitOffsetY;

	public void initWithUnitHead(String frameName, int framesY, int framesX, UnitManager unitManager, GameObjectUnit gameObjectUnit) {
		super.initWithUnitManager(unitManager);

		// set movement data //
		parentUnit = gameObjectUnit;
		faction = gameObjectUnit.faction;

		// set counts of sprite sheet //
		this.framesX = framesX;
		this.framesY = framesY;

		shootingDirections = 8;
		movingDirections = 8;
		standingDirections = 8;

		headMovement = 4.0f;
		animationSpeed = 1.0f / 8.0f;

		attackRange = parentUnit.attackRange;
		initMovingFramesWithName(frameName, this.framesY, 0, this.framesX);
		initStandingFramesWithName(frameName, this.framesY, 0, 1);
		initShootingFramesWithName(frameName, this.framesY);

		// position relative to parent unit //
		parentUnitOffsetX = 0.0f;
		parentUnitOffsetY = 0.0f;

		// start direction of moveVector //
		movementVectorX = 0.0f;
		movementVectorY = -1.0f;
		requestedMovementAngle = getAnimationAngle(movementVectorX, -movementVectorY);
		currentMovementAngle = requestedMovementAngle;

		setAnchorPoint(0.0f, 0.0f);
		this.setPosition(parentUnitOffsetX, parentUnitOffsetY);
	}

	@Override
	public void move(float dt) {
		setAnimation(0, dt);

	}

	@Override
	public void brakeMove(float dt) {
		setAnimation(0, dt);
	}

	public void update(float dt) {
		if (parentUnit.turret != null) {
			movementVectorX = parentUnit.turret.movementVectorX;
			movementVectorY = parentUnit.turret.movementVectorY;
			setAnimation(0, dt);
		}
		if (parentUnit.currentSpeed > 0.0f) {
			headTime += dt;
		}
		// Unary minus binds before %, so y is 0 or -1, flipping every 0.25 s of movement: headTime
		// 0.3 gives -1 % 2 = -1, and headTime 0.6 gives -2 % 2 = 0.
		this.setPosition(0, -(int) (headTime * 4) % 2);
		if (parentUnit.timeSinceLastShot <= parentUnit.shootAnimationTime) {
			setAnimation(2, dt);
		} else {
			setAnimation(0, dt);
		}
	}

}
