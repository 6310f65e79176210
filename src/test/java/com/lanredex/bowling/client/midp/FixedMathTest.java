/*
 * Checks FixedMath's rounding and its ratios of zero by zero, and how Bowling.advanceMeter bounces
 * at both ends of its range.
 */
package com.lanredex.bowling.client.midp;

import org.junit.Test;

import unnamed.FixedMath;

import static org.junit.Assert.assertEquals;

public class FixedMathTest {
  @Test
  public void roundingAndZeroLengthRatios() {
    // At 64 per unit, 96 is 1.5 and rounds up to 2, 95 rounds down to 1, and -32 (minus a half)
    // rounds to 0.
    assertEquals(2, FixedMath.roundToInt(96));
    assertEquals(1, FixedMath.roundToInt(95));
    assertEquals(0, FixedMath.roundToInt(-32));
    // toInt floors, so minus one sixty-fourth gives -1, not 0.
    assertEquals(-1, FixedMath.toInt(-1));
    assertEquals(64, FixedMath.ratioFixed(0, 0));
    assertEquals(0, FixedMath.scaledRatio(0, 0));
  }

  @Test
  public void theMeterBouncesAtBothEnds() {
    Bowling.powerMode = false;
    Bowling.meterPosition = 95;
    Bowling.meterDirection = 1;
    // The overshoot is reflected: 95 + 10 = 105 passes 100 by 5, giving 95 with the direction
    // flipped, and 3 - 10 = -7 comes back to 7 moving up.
    Bowling.advanceMeter(10, 0, 100);
    assertEquals(95, Bowling.meterPosition);
    assertEquals(-1, Bowling.meterDirection);
    Bowling.meterPosition = 3;
    Bowling.advanceMeter(10, 0, 100);
    assertEquals(7, Bowling.meterPosition);
    assertEquals(1, Bowling.meterDirection);
  }
}
