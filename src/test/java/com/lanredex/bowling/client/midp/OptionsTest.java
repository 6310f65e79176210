/*
 * Drives the options screen. The sound and vibration toggles are stored, and resetting scores asks
 * first: No keeps both scores and Yes zeroes them. A new Bowling reads the stored values back.
 */
package com.lanredex.bowling.client.midp;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class OptionsTest {
  @Test
  public void togglesAreStoredAndResetScoresAsksFirst() throws Exception {
    Phone phone = Phone.start("Bowling.jad");
    phone.choose(3);
    phone.await(19);
    assertTrue(phone.paintedText().contains("OPTIONS"));
    // Each toggle is polled until its stored flag reads off, then the options screen must be up
    // again.
    phone.choose(1);
    Phone.waitFor(() -> !Bowling.isSoundOn(phone.midlet));
    phone.await(19);
    phone.choose(3);
    Phone.waitFor(() -> !Bowling.isVibrateOn(phone.midlet));
    phone.await(19);

    Bowling.highScore = 150;
    Bowling.bestSeries = 400;
    // Item 0 opens the reset question on screen 5; the scores are set by hand first so that both
    // answers show an effect.
    phone.choose(0);
    phone.await(5);
    assertTrue(phone.paintedText().contains("Are you sure"));
    phone.midlet.commandAction(Bowling.getNoCommand(phone.midlet), phone.canvas);
    phone.await(19);
    assertEquals(150, Bowling.highScore);
    assertEquals(400, Bowling.bestSeries);
    phone.choose(0);
    phone.await(5);
    phone.midlet.commandAction(Bowling.getYesCommand(phone.midlet), phone.canvas);
    phone.await(19);
    assertEquals(0, Bowling.highScore);
    assertEquals(0, Bowling.bestSeries);

    // The -1 is overwritten only if the constructor reloads scores, so reading 0 proves the zeroed
    // score and both toggles were stored.
    Bowling.highScore = -1;
    Bowling stored = new Bowling();
    assertFalse(Bowling.isSoundOn(stored));
    assertFalse(Bowling.isVibrateOn(stored));
    assertEquals(0, Bowling.highScore);
  }
}
