/*
 * While the power meter runs, pauseApp must freeze meterPosition and startApp must set it moving
 * again.
 */
package com.lanredex.bowling.client.midp;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

public class PauseTest {
  @Test
  public void pauseStopsTheMovingMeterAndStartResumesIt() throws Exception {
    Phone phone = Phone.start("Bowling.jad");
    phone.newGame(0);
    phone.fireOn(7, () -> true);
    phone.await(8);
    int position = Bowling.meterPosition;
    // 150 ms is long enough for the running meter to move.
    Thread.sleep(150);
    assertNotEquals(position, Bowling.meterPosition);
    phone.midlet.pauseApp();
    // The 60 ms wait lets a tick already under way finish before the frozen position is read.
    Thread.sleep(60);
    position = Bowling.meterPosition;
    Thread.sleep(150);
    assertEquals(position, Bowling.meterPosition);
    phone.midlet.startApp();
    Thread.sleep(150);
    assertNotEquals(position, Bowling.meterPosition);
  }
}
