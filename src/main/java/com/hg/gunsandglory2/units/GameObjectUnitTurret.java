/*
 * A turret sprite layered on a parent unit that turns on its own. Each update, unless the parent
 * is dying, it turns toward the target if the parent has a combat-ready primary target, otherwise
 * toward the parent's moving direction. The turn rate is set by inertia, and alignedToTarget is
 * set when the turret lands on the target angle. The turret can bob while the parent moves and
 * picks its animation from the parent's shot timing; shoot plays the parent's shooting sound.
 */
package com.hg.gunsandglory2.units;

import com.hg.gunsandglory2.sound.Sound;

public class GameObjectUnitTurret extends GameObjectUnit {
	public float	parentUnitOffsetX;
	public float	parentUnitOffsetY;
	private float	turretTime;
	private boolean	moveTurret;

	public void initWithUnitTurret(String frameName, int framesY, int framesX, UnitManager unitManager, GameObjectUnit gameObjectUnit) {
		initWithUnitManager(unitManager);

		// set movement data //
		parentUnit = gameObjectUnit;
		faction = gameObjectUnit.faction;

		// set counts of sprite sheet //
		this.framesX = framesX;
		this.framesY = framesY;

		shootingDirections = 16;
		movingDirections = 16;
		standingDirections = 16;

		inertia = 4.0f;
		animationSpeed = 1.0f / 1.0f;

		attackRange = parentUnit.attackRange;
		initMovingFramesWithName(frameName, this.framesY, 0, this.framesX);
		initStandingFramesWithName(frameName, this.framesY, 0, 1);
		initShootingFramesWithName(frameName, this.framesY);

		// position relative to parent unit sprite //
		parentUnitOffsetX = 0.0f;
		parentUnitOffsetY = 0.0f;

		this.setAnchorPoint(0.0f, 0.0f);
		this.setPosition(parentUnitOffsetX, parentUnitOffsetY);

		alignedToTarget = false;

		// start direction of moveVector //
		movementVectorX = 0.0f;
		movementVectorY = -1.0f;
		requestedMovementAngle = getAnimationAngle(movementVectorX, -movementVectorY);
		currentMovementAngle = requestedMovementAngle;

		// Writes to the parent, so attaching a turret sets the parent's stopForShootingCounterMax
		// to 0.
		parentUnit.stopForShootingCounterMax = 0.0f;
	}

	public void setIntertia(float value) {
		inertia = value;
	}

	public void setBouncingTurret(boolean v) {
		moveTurret = v;
	}

	public void move(float dt) {
		this.setAnimation(0, dt);
	}

	public void brakeMove(float dt) {
		this.setAnimation(1, dt);
	}

	public void update(float dt) {
		if (parentUnit.isDying == false) {
			float m, s;
			float movementAngle;
			float shootAngle;
			if (parentUnit.primaryAttackTarget != null && parentUnit.isCombatReady) {
				movementAngle = requestedMovementAngle;
				float shootVectorX = parentUnit.primaryAttackTarget.position.x - parentUnit.position.x;
				float shootVectorY = parentUnit.primaryAttackTarget.position.y - parentUnit.position.y;
				shootAngle = this.getAnimationAngle(shootVectorX, -shootVectorY);
			} else {
				movementAngle = requestedMovementAngle;
				float movingAngle = this.getAnimationAngle(parentUnit.movementVectorX, -parentUnit.movementVectorY);
				if (parentUnit.currentSpeed > 0.0f) {
					shootAngle = movingAngle;
				} else {
					// When the parent stands still with no target, the goal angle equals the
					// current one, so no turn is requested.
					shootAngle = movementAngle;
				}
			}

			alignedToTarget = false;
			m = movementAngle;
			float toShootAngle = inertia;
			s = shootAngle;
			float newAngle = this.getNewDirectionForTurning(m, s, toShootAngle, dt);
			requestedMovementAngle = newAngle;
			// Converts the angle from degrees to radians; an angle of 90 gives the vector (1, 0).
			movementVectorX = (float) Math.sin((double) (newAngle * 2.0 * Math.PI / 360.0));
			movementVectorY = (float) Math.cos((double) (newAngle * 2.0 * Math.PI / 360.0));
			// Uses exact equality, so the turret counts as aligned only when the turn step returns
			// the target angle itself.
			if (newAngle == s && parentUnit.primaryAttackTarget != null && parentUnit.isCombatReady) {
				alignedToTarget = true;
			}

		}
		// bounce the turret while the parent unit moves //
		if (moveTurret) {
			if (parentUnit.currentSpeed > 0.0f) {
				turretTime += dt;
			}
			// Raises the turret by 1 during the second quarter of each second of movement.
			// turretTime 0.3 gives 1.2, which is under 2, so y is 1; turretTime 0.7 gives 2.8, so
			// y is 0.
			if (((turretTime * 4) % 4.0f) < 2.0f) {
				this.setPosition(0.0f, (int) (turretTime * 4) % 2);
			} else {
				this.setPosition(0.0f, 0.0f);
			}
		}

		// shoot animations and movement animations for turret //
		if (parentUnit.primaryAttackTarget != null && parentUnit.isCombatReady) {
			if (parentUnit.timeSinceLastShot <= parentUnit.shootAnimationTime) {
				setAnimation(2, dt);
			} else {
				setAnimation(1, dt);
			}
		} else {
			// Without a target, the turret returns to animation 0 only after the shot animation
			// time has passed, so a running shot animation finishes.
			if (parentUnit.timeSinceLastShot > parentUnit.shootAnimationTime) {
				setAnimation(0, dt);
			}
		}
	}

	public void shoot(float dt) {
		setAnimation(2, dt);

		// shooting sound
		if (parentUnit.screenPresence > 0.0f && parentUnit.timeSinceLastShot > 0.2f) {
			parentUnit.shootingSound.setVolume(parentUnit.screenPresence, parentUnit.screenPresence);
			Sound.startSound(parentUnit.shootingSound);
		}
	}
}
