/*
 * Launches without waiting, to watch the screens pass until the main menu and to catch the loading
 * banner. Then the menu's two score strings must follow what is saved and reloaded.
 */
package com.lanredex.bowling.client.midp;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

import org.junit.Test;
import org.microemu.MIDletBridge;

import unnamed.MeterBar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

public class StartTest {
  @Test
  public void splashThenLogoWithFullBarThenMenuWithStoredScores() throws Exception {
    // launch instead of start, so the loop sees the screens before the menu.
    Phone.launch("Bowling.jad");
    Set<Integer> screens = new HashSet<Integer>();
    MeterBar bar = null;
    while (!(MIDletBridge.getCurrentMIDlet() instanceof Bowling) || Bowling.getScreenState() != 3) {
      screens.add(Bowling.getScreenState());
      // A non-null banner is kept each time, so bar ends as the last one seen.
      if (MIDletBridge.getCurrentMIDlet() instanceof Bowling && Bowling.getBanner((Bowling) MIDletBridge.getCurrentMIDlet()) != null) {
        bar = Bowling.getBanner((Bowling) MIDletBridge.getCurrentMIDlet());
      }
      Thread.sleep(1);
    }
    assertTrue(screens.contains(0) && screens.contains(2));
    assertNotNull(bar);
    // The bar was drawn full before the menu.
    assertEquals(bar.barWidth, bar.filled);

    Phone phone = Phone.ready();
    // With a fresh in-memory store both stored scores paint as 0.
    assertEquals(Arrays.asList("0", "0"), phone.paintedText());
    Bowling.highScore = 187;
    Bowling.bestSeries = 512;
    Bowling.saveScoresOf(phone.midlet);
    Bowling.highScore = 0;
    Bowling.bestSeries = 0;
    // The constructor reloads the saved 187 and 512 into the statics the menu paints.
    new Bowling();
    assertEquals(Arrays.asList("187", "512"), phone.paintedText());
  }
}
