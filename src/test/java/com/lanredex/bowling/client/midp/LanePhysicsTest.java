/*
 * Calls LanePhysics directly on the shared Bowling ball and pins, with the game thread stopped.
 * Covers octant lookup, gutter clamping, the turn state's order, partial pin resets, sideways
 * moves, step counts and one pin-on-pin hit. Tests set every field they depend on, because the
 * state is static and shared between them.
 */
package com.lanredex.bowling.client.midp;

import org.junit.BeforeClass;
import org.junit.Test;

import unnamed.FixedMath;
import unnamed.LanePhysics;
import unnamed.Point3;
import unnamed.ShotSnapshot;
import unnamed.ShotState;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class LanePhysicsTest {
  @BeforeClass
  public static void startThenStopTicks() throws Exception {
    // Stopping ticks keeps the game thread from stepping physics while these tests write
    // Bowling.ball and Bowling.pins.
    Phone.start("Bowling.jad").stopTicks();
  }

  @Test
  public void directionIndexMirrorsItsOctants() {
    // Each case is dx, dy and the expected index: 0 points to negative y, and the index climbs as
    // the vector turns toward positive x, through 7. The last three show that an off-diagonal
    // vector takes its nearest octant, e.g. (5, -2) is about 68 degrees from negative y, so it
    // gives 2.
    int[][] cases = {{0, -5, 0}, {5, -5, 1}, {5, 0, 2}, {5, 5, 3}, {0, 5, 4}, {-5, 5, 5}, {-5, 0, 6}, {-5, -5, 7},
        {5, -2, 2}, {2, 5, 4}, {-2, -5, 0}};
    for (int[] c : cases) assertEquals(c[2], LanePhysics.directionIndex(c[0], c[1]));
  }

  @Test
  public void theGuttersHoldTheBall() {
    LanePhysics.resetPins(true);
    ShotSnapshot ball = Bowling.ball;
    // From 100 past the right gutter's outer edge, one step clamps x to laneWidth plus ballRadius
    // and zeroes the lateral speed.
    ball.position = new Point3(LanePhysics.laneWidth + LanePhysics.ballRadius + 100, LanePhysics.startY, 0);
    ball.velocity.deltaLateral = 50;
    ball.velocity.deltaForward = 0;
    LanePhysics.stepPhysics();
    assertEquals(LanePhysics.laneWidth + LanePhysics.ballRadius, ball.position.x);
    assertEquals(0, ball.velocity.deltaLateral);
    // At 40 past the lane's right edge with a leftward speed and some curve, a step clears the
    // curve and sets the lateral speed to one unit to the right.
    ball.position.x = LanePhysics.laneWidth + 40;
    ball.velocity.deltaLateral = -30;
    ball.curve = 5;
    LanePhysics.stepPhysics();
    assertEquals(0, ball.curve);
    assertEquals(FixedMath.toFixed(1), ball.velocity.deltaLateral);
    // The left side mirrors this: x clamps to -ballRadius, and at -40 a rightward speed becomes
    // one unit leftward.
    ball.position.x = -LanePhysics.ballRadius - 100;
    LanePhysics.stepPhysics();
    assertEquals(-LanePhysics.ballRadius, ball.position.x);
    ball.position.x = -40;
    ball.velocity.deltaLateral = 30;
    LanePhysics.stepPhysics();
    assertEquals(-FixedMath.toFixed(1), ball.velocity.deltaLateral);
  }

  @Test
  public void turnStateRollsThenReachesTheDeckThenEnds() {
    LanePhysics.resetPins(true);
    LanePhysics.resetBall();
    Bowling.ball.position.x = -LanePhysics.ballRadius;
    Bowling.ball.velocity.deltaLateral = 0;
    Bowling.ball.velocity.deltaForward = -300;
    Bowling.ball.position.y = LanePhysics.approachLimitY + 500;
    // getTurnState advances as it is called, so the number and order of calls matter: the first
    // call returns 0 and the second 1.
    assertEquals(0, LanePhysics.getTurnState());
    assertEquals(1, LanePhysics.getTurnState());
    Bowling.ball.position.y = 10;
    // With y moved to 10, exactly 59 more calls return 1 and the next returns 2.
    for (int frame = 1; frame < 60; frame++) assertEquals(1, LanePhysics.getTurnState());
    assertEquals(2, LanePhysics.getTurnState());
  }

  @Test
  public void aPartialResetRemovesTheKnockedPins() {
    LanePhysics.resetPins(true);
    Bowling.pins[0].state = 2;
    Bowling.pins[1].state = 1;
    Bowling.pins[2].state = 5;
    // A partial reset turns state 2 into 5, leaves 5 as it is, and sends state 1 back to 0;
    // ScoringTest treats 5 as down and 0 as standing.
    LanePhysics.resetPins(false);
    assertEquals(5, Bowling.pins[0].state);
    assertEquals(0, Bowling.pins[1].state);
    assertEquals(5, Bowling.pins[2].state);
    assertEquals(0, Bowling.pins[3].state);
    // A full reset puts the pin that was at 5 back to 0.
    LanePhysics.resetPins(true);
    assertEquals(0, Bowling.pins[0].state);
  }

  @Test
  public void sidewaysMovesAndStepCountsAreClamped() {
    ShotSnapshot ball = Bowling.ball;
    // Ten steps left from 500 would pass 384 and stop there. One step right adds 64, giving 448.
    // Five steps from 10 short of rightBound stop at rightBound.
    ball.position.x = 500;
    LanePhysics.moveSideways(ball, -10);
    assertEquals(384, ball.position.x);
    LanePhysics.moveSideways(ball, 1);
    assertEquals(448, ball.position.x);
    ball.position.x = LanePhysics.rightBound - 10;
    LanePhysics.moveSideways(ball, 5);
    assertEquals(LanePhysics.rightBound, ball.position.x);
    // Across these inputs the count falls as the value grows and stays between 3 and 10. A
    // negative value gets 3.
    assertEquals(3, LanePhysics.computeStepCount(FixedMath.toFixed(1000)));
    assertEquals(8, LanePhysics.computeStepCount(FixedMath.toFixed(100)));
    assertEquals(10, LanePhysics.computeStepCount(FixedMath.toFixed(10)));
    assertEquals(3, LanePhysics.computeStepCount(FixedMath.toFixed(-5)));
  }

  @Test
  public void aFlyingPinLeaningNorthWestKnocksThePinInFrontOfIt() {
    // Row r + 16 of angleTable negates row r to within 1 in both columns, so the second half of
    // the 32 rows points opposite the first.
    for (int row = 0; row < 16; row++) {
      assertTrue(Math.abs(Bowling.angleTable[row + 16][0] + Bowling.angleTable[row][0]) <= 1);
      assertTrue(Math.abs(Bowling.angleTable[row + 16][1] + Bowling.angleTable[row][1]) <= 1);
    }
    LanePhysics.resetPins(true);
    // The ball and every other pin are parked far off, so only the flying and the standing pin can
    // meet.
    Bowling.ball.position = new Point3(-100000, 0, 0);
    for (int pin = 0; pin < 10; pin++) Bowling.pins[pin].position = new Point3(100000 + 10000 * pin, 0, 0);
    ShotState flying = Bowling.pins[0];
    ShotState standing = Bowling.pins[1];
    flying.state = 2;
    flying.angle = 28 << 4;
    flying.position = new Point3(4000, 5000, 0);
    // At 64 per unit, 45 is about 0.70, so the standing pin is about offsetLimit away on the
    // diagonal toward smaller x and y.
    int diagonal = FixedMath.mulFixed(45, LanePhysics.offsetLimit);
    standing.position = new Point3(4000 - diagonal, 5000 - diagonal, 0);
    LanePhysics.resolveCollisions();
    // The hit moves the standing pin from 0 to state 1.
    assertEquals(1, standing.state);
  }
}
