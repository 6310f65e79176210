package unnamed;

import com.lanredex.bowling.client.midp.Bowling;

public class LanePhysics
{
    // Fixed-point conversion helper
    public static final int toFixed(int val)
    {
        // Scales by 8256/2656, about 3.1; for example toFixed(2656) = 8256. This is separate from
        // FixedMath.toFixed, which the lane width and the gutter steps use.
        return FixedMath.mulDiv(val, 8256, 2656);
    }

    // --- Lane layout ---
    public static final int laneWidth     = FixedMath.toFixed(129);
    public static final int laneBaseY     = toFixed(12352);
    /**
     * approachLimitY and pocketBottomY share the factor 22, so the curve zone's lower edge is the
     * same line getTurnState tests.
     */
    public static final int approachLimitY = FixedMath.mulFixed(LanePhysics.laneBaseY, 22);
    public static final int pocketTopY    = FixedMath.mulFixed(LanePhysics.laneBaseY, 32);
    public static final int pocketBottomY = FixedMath.mulFixed(LanePhysics.laneBaseY, 22);
    /**
     * Negative, so a pin is only marked fallen once it has gone past y = 0 by this margin.
     */
    public static final int fallThresholdY = -FixedMath.mulFixed(LanePhysics.laneBaseY, 12);

    // --- Aim target ---
    public static final int viewY = toFixed(9689);
    public static final int viewZ = toFixed(128);

    // --- Ball spawn ---
    public static final int centerX     = LanePhysics.laneWidth / 2;
    public static final int startY      = LanePhysics.laneBaseY;
    public static final int startHeight = toFixed(272);

    // --- Bounds and collision radii ---
    public static final int rightBound      = LanePhysics.laneWidth - 384;
    public static final int ballRadius      = toFixed(264);
    public static final int collisionMargin = toFixed(144);
    public static final int pinRadius       = toFixed(144);
    public static final int pinContactRadius = toFixed(77);
    public static final int offsetLimit     = toFixed(486);
    public static final int pinSpacing      = toFixed(296);

    // --- Camera projection ---
    public static final int cameraOriginX = toFixed(1344);
    public static final int cameraOriginY = toFixed(15232);
    public static final int cameraOriginZ = toFixed(1280);

    // ----------------------------------------------------------------
    // Numeric helper methods
    // ----------------------------------------------------------------

    // Absolute value
    public static final int absValue(int value)
    {
        if (value < 0) value = -value;
        return value;
    }

    // Shrink a value toward 0 by one step
    public static final int shrinkTowardZero(int value)
    {
        // Values in -1..1 are returned unchanged, so a velocity never overshoots zero and flips
        // sign.
        if (value < -1) {
            value += 1;
        } else if (value > 1) {
            value -= 1;
        }
        return value;
    }

    // Basic damping toward 0 (same shape as shrinkTowardZero)
    public static final int dampTowardZero(int value)
    {
        if (value < -1) {
            value += 1;
        } else if (value > 1) {
            value -= 1;
        }
        return value;
    }

    // Determine a 0..7 direction index from dx, dy using this vector table
    //  0: N, 1: NE, 2: E, 3: SE, 4: S, 5: SW, 6: W, 7: NW
    public static final int directionIndex(int dx, int dy)
    {
        boolean negDx = false;
        boolean negDy = false;

        if (dx < 0) {
            negDx = true;
            dx = -dx;
        }
        if (dy < 0) {
            negDy = true;
            dy = -dy;
        }

        int index;
        if (dx > dy) {
            if (dx > 2 * dy) {
                index = 2;
            } else {
                index = 3;
            }
        } else {
            if (dy > 2 * dx) {
                index = 4;
            } else {
                index = 3;
            }
        }

        // Mirroring: a negative dy reflects through the E-W axis (3 becomes 1), and a negative dx
        // reflects through N-S. With dx=0, dy=-5 the index goes 4 to 0; with dx=-5, dy=0 it goes 2
        // to 6.
        if (negDy) {
            index = 4 - index;
        }
        if (negDx) {
            index = 8 - index;
        }

        // 8 - 0 gives 8 when dx<0 and dy=0 is handled as straight north or south, so the mask
        // folds it back to 0.
        return index & 7;
    }

    // Compute a step count from the given value, clamped to 3..10
    public static final int computeStepCount(int deltaForward)
    {
        // A zero integer part throws ArithmeticException. A negative value gives negative steps,
        // which the clamp raises to 3. For v=100 the result is 800/100 = 8.
        int v = FixedMath.toInt(deltaForward);
        int steps = 800 / v;

        if (steps < 3) {
            steps = 3;
        }
        if (steps > 10) {
            steps = 10;
        }
        return steps;
    }

    // ----------------------------------------------------------------
    // Named physics helpers
    // ----------------------------------------------------------------

    // Trigger a movement (bounce) step for a pin based on incoming direction
    public static final void startBounce(int pinIndex, int dx, int dy)
    {
        ShotState pin = Bowling.pins[pinIndex];

        // If the pin is already moving, do nothing
        if (pin.state > 1) {
            return;
        }

        int dir = directionIndex(dx, dy);

        // Only apply a direction offset for pins currently in state 0
        if (pin.state < 1) {
            switch (dir) {
                case 0: pin.position.y -= 192; break;
                case 1: pin.position.x += 128; pin.position.y -= 128; break;
                case 2: pin.position.x += 192; break;
                case 3: pin.position.x += 128; pin.position.y += 128; break;
                case 4: pin.position.y += 192; break;
                case 5: pin.position.x -= 128; pin.position.y += 128; break;
                case 6: pin.position.x -= 192; break;
                case 7: pin.position.x -= 128; pin.position.y -= 128; break;
                default: break;
            }
        }

        pin.state = 1;          // pushed / wobbling
        pin.pose = 1;
        pin.frames = 5;
        // The direction is kept in angle, which stepPhysics rotates by spin and wraps into
        // 0..FixedMath.toFixed(8).
        pin.angle = dir << 6;   // store initial direction in high bits
    }

    // Generate random sideways spin for a pin knocked by another
    public static final void randomizeSpin(ShotState pin, int dir)
    {
        // Magnitude is (|r| + 100) / 2, so it never falls below 50 before the final halving.
        // Directions 0..3 spin negative and 4..7 spin positive.
        int mag = absValue(Bowling.random.next(8)) + 100;
        mag /= 2;

        int signed = mag;
        if (dir < 4) {
            signed = -mag;
        }

        pin.spin = signed / 2;
    }

    // Set up a collision response "launch" for a pin in the given direction
    public static final void launchFromDirection(ShotState pin, int dx, int dy)
    {
        int dir = directionIndex(dx, dy);

        pin.pose = 2; // flight / bounce state
        // The pin leans away from the ball, so the stored direction is the opposite octant.
        pin.angle = ((dir + 4) % 8) << 6;

        // Direction vector components
        int ratioX = FixedMath.ratioFixed(dx, dy);
        int ratioY = FixedMath.scaledRatio(dx, dy);

        // "Impactiveness" - how much the ball's velocity points along this direction
        int impact = FixedMath.mulFixed(ratioX, Bowling.ball.velocity.deltaLateral)
                + FixedMath.mulFixed(ratioY, Bowling.ball.velocity.deltaForward);

        if (impact < 0) {
            impact = -impact;
        }

        // A floor of 26 lets even a grazing contact, whose impact projects to almost nothing,
        // still send the pin moving.
        if (impact < 26) {
            impact = 26;
        }

        int speed = FixedMath.mulFixed(impact, 176);

        pin.velocity.deltaLateral = FixedMath.mulFixed(ratioX, speed);
        pin.velocity.deltaForward = FixedMath.mulFixed(ratioY, speed);
        pin.state = 2; // "being launched" state
        pin.pose = 2;

        // Small recoil on the ball
        int recoil = FixedMath.mulFixed(impact, 8);
        Bowling.ball.velocity.deltaLateral -= FixedMath.mulFixed(ratioX, recoil);
        Bowling.ball.velocity.deltaForward -= FixedMath.mulFixed(ratioY, recoil);
    }

    // Transfer momentum from an already-moving pin to another pin
    public static final void transferMomentum(ShotState hitter, ShotState target, int dx, int dy,
            boolean damping)
    {
        int dir = directionIndex(dx, dy);

        target.pose = 2;
        target.angle = ((dir + 4) % 8) << 6;

        int ratioX = FixedMath.ratioFixed(dx, dy);
        int ratioY = FixedMath.scaledRatio(dx, dy);

        // How much of the hitter's velocity is along the collision direction
        int impact = FixedMath.mulFixed(ratioX, hitter.velocity.deltaLateral)
                + FixedMath.mulFixed(ratioY, hitter.velocity.deltaForward);

        if (impact < 0) {
            impact = -impact;
        }

        // The target gets, and the hitter loses, the same share of the projected speed, so pin
        // chains lose energy at each hit.
        int speed = FixedMath.mulFixed(impact, 38);
        target.velocity.deltaLateral = FixedMath.mulFixed(ratioX, speed);
        target.velocity.deltaForward = FixedMath.mulFixed(ratioY, speed);
        target.state = 2;
        target.pose = 2;

        // Now reduce the hitter's speed in this direction
        int reduction = FixedMath.mulFixed(impact, 38);
        hitter.velocity.deltaLateral -= FixedMath.mulFixed(ratioX, reduction);
        hitter.velocity.deltaForward -= FixedMath.mulFixed(ratioY, reduction);

        // Optionally damp hitter's spin (for pin-to-pin collisions)
        if (damping) {
            // With damping set, the hitter's spin is cut to a quarter (arithmetic shift). Only
            // front-point hits pass true.
            hitter.spin = hitter.spin >> 2;
        }

        randomizeSpin(target, dir);
    }

    // ----------------------------------------------------------------
    // Top-level physics methods
    // ----------------------------------------------------------------

    // One frame of ball + pin motion / physics
    public static final void stepPhysics()
    {
        ShotSnapshot ball = Bowling.ball;

        // Move ball
        ball.position.x = ball.position.x + ball.velocity.deltaLateral;
        ball.position.y = ball.position.y + ball.velocity.deltaForward;

        // Curve applied while the ball is in this stretch of the lane
        if (ball.position.y < pocketTopY && ball.position.y > pocketBottomY) {
            // curve is the per-frame curve that setSpinLevel sets. It is added only between
            // pocketBottomY and pocketTopY.
            ball.velocity.deltaLateral = ball.velocity.deltaLateral + ball.curve;
        }

        // Ball hits right side
        if (ball.position.x > laneWidth) {
            // Past the edge by more than a ball radius, the ball is pinned in the gutter with no
            // sideways speed. Inside that band, the curve is cancelled and any inward velocity
            // becomes a fixed outward drift.
            if (ball.position.x > laneWidth + ballRadius) {
                // Ball went into gutter
                ball.position.x = laneWidth + ballRadius;
                ball.velocity.deltaLateral = 0;
            } else {
                // Stop curving and keep moving outward
                ball.curve = 0;
                if (ball.velocity.deltaLateral < 0) {
                    ball.velocity.deltaLateral = FixedMath.toFixed(1);
                }
            }
        }

        // Ball hits left side
        if (ball.position.x < 0) {
            if (ball.position.x < -ballRadius) {
                // Ball went into gutter
                ball.position.x = -ballRadius;
                ball.velocity.deltaLateral = 0;
            } else {
                // Stop curving and keep moving outward
                ball.curve = 0;
                if (ball.velocity.deltaLateral > 0) {
                    ball.velocity.deltaLateral = -FixedMath.toFixed(1);
                }
            }
        }

        // Now update the pins
        for (int i = 0; i < 10; i++) {
            ShotState pin = Bowling.pins[i];
            switch (pin.state) {
                case 1: // wobbling after a light hit
                    // Wobbling pins alternate pose between 0 and 1 on 5- and 3-frame timers.
                    // continue skips movement, so a wobbling pin never changes position.
                    if (--pin.frames <= 0) {
                        if (pin.pose == 0) {
                            pin.pose = 1;
                            pin.angle = pin.restDirection << 6;
                            pin.frames = 5;
                            continue;
                        }
                        pin.pose = 0;
                        // This takes the opposite octant of the current lean as the rest
                        // direction, which is restored when the wobble swings back.
                        pin.restDirection = FixedMath.toInt(pin.angle) + 4;
                        pin.restDirection &= 7;
                        pin.frames = 3;
                    }
                    continue;

                case 2: // bounced / flying from collision
                    // Flying pins that pass two pin spacings beyond either edge bounce back once
                    // and switch to state 3.
                    if (pin.position.x < -(2 * pinSpacing - ballRadius)
                            || pin.position.x > laneWidth + 2 * pinSpacing - ballRadius) {
                        // Flip direction if flying too far off to the side
                        pin.velocity.deltaLateral = -pin.velocity.deltaLateral;
                        pin.state = 3;
                    }
                    break;

                case 3: // knocked out to the side
                case 4: // fell off the back of the deck
                    break;

                default:
                    // standing still or gone, nothing to move
                    continue;
            }

            // If pin is behind the pin deck, it's no longer standing
            if (pin.position.y < -pinRadius) {
                // The 3-frame timer starts only on first entry to state 4. Each expiry lowers pose
                // 2 to 1 to 0; expiry at 0 sets state 5, which the switch skips from then on.
                if (pin.state != 4) {
                    pin.frames = 3;
                }
                pin.state = 4;
                pin.frames -= 1;

                if (pin.frames <= 0) {
                    pin.frames = 3;
                    switch (pin.pose) {
                        case 0: pin.state = 5; break;
                        case 1: pin.pose = 0; break;
                        case 2: pin.pose = 1; break;
                        default: break;
                    }
                }
            }

            // Keep pins knocked to the side outside the lane
            if (pin.state == 3) {
                int sweep = FixedMath.toInt(pin.angle);
                if ((sweep & 3) == 0) {
                    pin.spin = 0;
                }

                // Side lane limits
                int leftLane = laneWidth / 2;

                // Pins in state 3 are pushed to one pin spacing outside whichever edge is nearer
                // the lane centre, with their spin reset to a fixed ±32 in its existing sign.
                if (pin.position.x > leftLane) {
                    if (pin.position.x < laneWidth + pinSpacing) {
                        pin.position.x = laneWidth + pinSpacing;
                        pin.velocity.deltaLateral = 0;
                        if (pin.spin < 0) {
                            pin.spin = -32;
                        } else {
                            pin.spin = 32;
                        }
                    }
                } else if (pin.position.x > -pinSpacing) {
                    pin.position.x = -pinSpacing;
                    pin.velocity.deltaLateral = 0;
                    if (pin.spin < 0) {
                        pin.spin = -32;
                    } else {
                        pin.spin = 32;
                    }
                }
            }

            // Integrate pin position
            pin.position.x = pin.position.x + pin.velocity.deltaLateral;
            pin.position.y = pin.position.y + pin.velocity.deltaForward;

            // Damping toward zero
            pin.velocity.deltaLateral = shrinkTowardZero(pin.velocity.deltaLateral);
            pin.velocity.deltaForward = shrinkTowardZero(pin.velocity.deltaForward);

            // Apply spin to the pin's angle
            pin.angle = pin.angle + pin.spin;
            pin.spin = dampTowardZero(pin.spin);

            // Wrap the angle into its range
            if (pin.angle >= FixedMath.toFixed(8)) {
                pin.angle = pin.angle - FixedMath.toFixed(8);
            }

            if (pin.angle < FixedMath.toFixed(0)) {
                pin.angle = pin.angle + FixedMath.toFixed(8);
            }

            // Anything that falls far enough in Y is marked as "fallen"
            if (pin.position.y < fallThresholdY) {
                pin.state = 5;
            }
        }
    }

    // Collision resolution between ball/pins and pins/pins
    public static final void resolveCollisions()
    {
        ShotState[] pins = Bowling.pins;
        int ballX = Bowling.ball.position.x;
        int ballY = Bowling.ball.position.y;

        // --- Ball vs pins ---
        for (int i = 0; i < 10; i++) {
            // The first loop uses the ball position cached before it starts; recoil changes only
            // the ball's velocity, not its position.
            if (pins[i].state > 1) {
                // skip already flying / fallen pins
                continue;
            }

            int dx = pins[i].position.x - ballX;

            // A cheap box test rejects most pins before the approxMagnitude call.
            if (dx < -(ballRadius + collisionMargin) || dx > ballRadius + collisionMargin) {
                continue;
            }

            int dy = pins[i].position.y - ballY;

            if (dy < -(ballRadius + collisionMargin) || dy > ballRadius + collisionMargin) {
                continue;
            }

            int dist = FixedMath.approxMagnitude(dx, dy);

            if (dist > ballRadius + collisionMargin) {
                continue;
            }

            launchFromDirection(pins[i], dx, dy);
        }

        // --- Pin vs pin ---
        for (int i = 0; i < 10; i++) {
            if (pins[i].state != 2) {
                continue; // only active, flying pins cause collisions
            }

            // angle >> 4 indexes the 32-row angleTable that scaleAngleTable scales, giving a point on
            // the pin's lean direction.
            int angleIndex = pins[i].angle >> 4;
            int pinX = pins[i].position.x;
            int pinY = pins[i].position.y;

            int frontX = pins[i].position.x + Bowling.angleTable[angleIndex][0];
            int frontY = pins[i].position.y + Bowling.angleTable[angleIndex][1];

            for (int j = 0; j < 10; j++) {
                // Only standing or wobbling pins (state 0 or 1) can be hit; pins already flying
                // are skipped as targets.
                if (pins[j].state > 1) {
                    continue;
                }

                int dx = pins[j].position.x - pinX;
                int dy = pins[j].position.y - pinY;

                boolean closeX = dx > -(ballRadius + pinRadius) && dx < ballRadius + pinRadius;
                boolean closeY = dy > -(ballRadius + pinRadius) && dy < ballRadius + pinRadius;

                if (closeX && closeY) {
                    int dist = FixedMath.approxMagnitude(dx, dy);
                    if (dist < ballRadius + pinRadius) {
                        // A slow pin only nudges the other pin into a wobble and then stops dead
                        // itself. A fast pin passes its momentum on.
                        boolean offsetSmall = absValue(pins[i].velocity.deltaLateral) < 64
                                && absValue(pins[i].velocity.deltaForward) < 64;

                        if (offsetSmall) {
                            if (pins[j].state != 1) {
                                startBounce(j, dx, dy);
                            }
                            pins[i].velocity.deltaLateral = 0;
                            pins[i].velocity.deltaForward = 0;
                        } else {
                            transferMomentum(pins[i], pins[j], dx, dy, false);
                        }
                        // A body contact means the front-point test for this pair is skipped.
                        continue;
                    }
                }

                // Second check: pin's "front" point vs other pins
                dx = pins[j].position.x - frontX;
                dy = pins[j].position.y - frontY;

                if (dx < -(ballRadius + pinContactRadius) || dx > ballRadius + pinRadius) {
                    continue;
                }
                if (dy < -(ballRadius + pinContactRadius) || dy > ballRadius + pinRadius) {
                    continue;
                }

                int dist = FixedMath.approxMagnitude(dx, dy);
                if (dist >= ballRadius + pinContactRadius) {
                    continue;
                }

                boolean frontSoft = absValue(pins[i].spin) < 80
                        && absValue(pins[i].velocity.deltaLateral) < 64
                        && absValue(pins[i].velocity.deltaForward) < 64;

                if (frontSoft) {
                    if (pins[j].state != 1) {
                        startBounce(j, dx, dy);
                    }
                    pins[i].spin = 0;
                    pins[i].velocity.deltaLateral = 0;
                    pins[i].velocity.deltaForward = 0;
                } else {
                    transferMomentum(pins[i], pins[j], dx, dy, true);
                }
            }
        }
    }

    // Scale angle table entries by the offset length
    public static final void scaleAngleTable()
    {
        // This scales angleTable in place, so it must run exactly once; a second call would scale
        // the offsets again.
        Bowling.ball.startX = centerX;

        for (int i = 0; i < 32; i++) {
            Bowling.angleTable[i][0] = FixedMath.mulFixed(Bowling.angleTable[i][0], offsetLimit);
            Bowling.angleTable[i][1] = FixedMath.mulFixed(Bowling.angleTable[i][1], offsetLimit);
        }
    }

    // Rotate a point into view space and return that
    public static final Point3 rotateView(Point3 p)
    {
        // This is a small rotation about x with matrix [[63, 5], [-5, 63]] applied to (y, z).
        int y = FixedMath.mulFixed(p.y, 63) - FixedMath.mulFixed(p.z, -5);
        int z = FixedMath.mulFixed(p.y, -5) + FixedMath.mulFixed(p.z, 63);
        return new Point3(p.x, y, z);
    }

    // Project a 3D point onto the 2D screen (in pixels)
    public static final Point3 projectToScreen(Point3 world)
    {
        Point3 p = new Point3(0, 0, 0);

        // Move into camera space
        Point3 view = rotateView(new Point3(
                world.x - cameraOriginX,
                cameraOriginY - world.y,
                cameraOriginZ - world.z
        ));

        int scale = 12000;
        // This is a perspective divide by depth view.y; a point at the camera plane makes the
        // divisor zero. The offsets 88 and 100 put the view centre on screen.
        p.x = FixedMath.mulDiv(view.x, scale, view.y);
        p.y = FixedMath.mulDiv(view.z, scale, view.y);

        p.x = 88 + FixedMath.roundToInt(p.x);
        p.y = 100 + FixedMath.roundToInt(p.y);
        // The camera-space depth is returned in z alongside the screen x and y.
        p.z = view.y;

        return p;
    }

    // Screen position offset from the base cell (24, 37)
    public static final Vector2 overheadPosition(int offX, int offY)
    {
        int baseCol = 24;
        int baseRow = 37;

        int col = baseCol + FixedMath.toInt(offX);
        int row = baseRow + FixedMath.toInt(offY);

        return new Vector2(col, row);
    }

    // Move the ball sideways and clamp to lane edges
    public static final void moveSideways(ShotSnapshot snap, int scale)
    {
        // Each unit of scale moves the ball 64 fixed-point units; the clamp keeps it 384 from both
        // edges.
        snap.position.x = snap.position.x + (scale << 6);

        if (snap.position.x < 384) {
            snap.position.x = 384;
        }
        if (snap.position.x > rightBound) {
            snap.position.x = rightBound;
        }
    }

    // Sweep the aim marker back and forth across the lane
    public static final void sweepAim(ShotSnapshot snap, int slowFactor)
    {
        int sweepSpeed = 192;

        if (Bowling.shotPower > 6208) {
            // The sweep speeds up past shotPower 6208. At 8448 the sweepSpeed is 192 + 384*2240/2240
            // = 576.
            sweepSpeed = sweepSpeed + 384 * (Bowling.shotPower - 6208) / 2240;
        }

        int delta = FixedMath.mulFixed(snap.aimDirection * sweepSpeed, slowFactor);
        snap.aimPosition = snap.aimPosition + delta;

        // Hitting either end reverses the sweep by setting aimDirection to ±1, so aimPosition stays
        // within 0..laneWidth.
        if (snap.aimPosition < 0) {
            snap.aimPosition = 0;
            snap.aimDirection = 1;
        }

        if (snap.aimPosition > laneWidth) {
            snap.aimPosition = laneWidth;
            snap.aimDirection = -1;
        }
    }

    // Project the aim marker into screen coords
    public static final Point3 projectBallPosition()
    {
        int x = Bowling.ball.aimPosition;

        return projectToScreen(new Point3(x, viewY, viewZ));
    }

    // Reset all pin positions for a new frame
    public static final void resetPins(boolean fullReset)
    {
        Point3[] spots = new Point3[10];
        spots[0] = new Point3(toFixed(176), toFixed(203), toFixed(480));
        spots[1] = new Point3(toFixed(944), toFixed(203), toFixed(480));
        spots[2] = new Point3(toFixed(1712), toFixed(203), toFixed(480));
        spots[3] = new Point3(toFixed(2480), toFixed(203), toFixed(480));
        spots[4] = new Point3(toFixed(560), toFixed(868), toFixed(480));
        spots[5] = new Point3(toFixed(1328), toFixed(868), toFixed(480));
        spots[6] = new Point3(toFixed(2096), toFixed(868), toFixed(480));
        spots[7] = new Point3(toFixed(944), toFixed(1533), toFixed(480));
        spots[8] = new Point3(toFixed(1712), toFixed(1533), toFixed(480));
        spots[9] = new Point3(toFixed(1328), toFixed(2198), toFixed(480));

        Bowling.ball.aimPosition = 0;
        Bowling.ball.aimDirection = 1;

        ShotState[] pins = Bowling.pins;
        for (int i = 0; i < 10; i++) {
            if (fullReset) {
                // A partial reset removes pins that were knocked over (state 5) and stands the
                // rest back up. A full reset stands all ten.
                pins[i].state = 0;
            } else {
                if (pins[i].state > 1) {
                    pins[i].state = 5;
                } else {
                    pins[i].state = 0;
                }
            }

            // Each pin gets a newly built Point3 per call, so a pin's moves never alter the layout
            // table.
            pins[i].position = spots[i];
            pins[i].velocity.deltaLateral = 0;
            pins[i].velocity.deltaForward = 0;
            pins[i].angle = 0;
            pins[i].spin = 0;
            pins[i].pose = 0;
            pins[i].spriteSlot = -1;
        }
    }

    // Reset ball to starting position for a new throw
    public static final void resetBall()
    {
        ShotSnapshot ball = Bowling.ball;
        // The ball starts from the x saved in startX, which is the last launch x (set by aimBall) or
        // centerX (set by scaleAngleTable).
        ball.position.x = ball.startX;
        ball.position.y = startY;
        ball.position.z = startHeight;
        // The frame countdown that getTurnState runs once the ball passes y = 0.
        ball.frames = 60;
    }

    // Launch the ball toward the aim marker
    public static final void aimBall()
    {
        ShotSnapshot ball = Bowling.ball;

        // The direction from the ball to the aim marker at viewY; the same dx and dy feed both
        // ratios.
        int ratioX = FixedMath.ratioFixed(
                ball.aimPosition - ball.position.x,
                viewY - ball.position.y
        );
        int ratioY = FixedMath.scaledRatio(
                ball.aimPosition - ball.position.x,
                viewY - ball.position.y
        );

        // Speed rises linearly with shotPower, from 128 at 0 to 384 at 8448.
        int speed = 128 + 256 * Bowling.shotPower / 8448;
        ball.velocity.deltaLateral = FixedMath.mulFixed(ratioX, speed);
        ball.velocity.deltaForward = FixedMath.mulFixed(ratioY, speed);

        // Remember the launch x position
        ball.startX = ball.position.x;
    }

    // Set the ball's sideways curve from the given level
    public static final void setSpinLevel(int level)
    {
        // Level 4224 gives no curve. Levels 0 and 8448 give -19 and +19 per frame (38 * 4224 /
        // 8448).
        Bowling.ball.curve = FixedMath.mulDiv(38, level - 4224, 8448);
    }

    // One frame update; returns an internal state code
    public static final int getTurnState()
    {
        stepPhysics();
        resolveCollisions();

        // The frame counter only ticks after the ball passes y = 0; 2 ends the turn after the 60
        // frames set by resetBall. It is checked before the approach test, which would otherwise
        // also match.
        if (Bowling.ball.position.y < 0 && --Bowling.ball.frames <= 0) {
            return 2;
        }

        if (Bowling.ball.position.y < approachLimitY) {
            return 1;
        }

        return 0;
    }
}
