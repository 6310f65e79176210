/*
 * Checks every remark band of pickMessage for keys 0 to 12 against a twin generator with the same
 * seed. Checks rateGame on both sides of each rating's cut.
 */
package com.lanredex.bowling.client.midp;

import java.util.HashSet;
import java.util.Set;

import org.junit.BeforeClass;
import org.junit.Test;

import unnamed.SeededRandom;

import static org.junit.Assert.assertEquals;

/** pickMessage's remark for a frame, by its random number's band, and rateGame's rating of a game. */
public class RemarksTest {
  /** For keys 0 to 12: each band's upper bound, then its remark. */
  private static final String[] BANDS = {
      "128 Gutterball!;171 Ouch!;223 Poor;256 Not Good",
      "86 Ouch!;171 Poor;256 Not Good",
      "86 Ouch!;171 Poor;256 Not Good",
      "86 Ouch!;171 Poor;256 Not Good",
      "128 Merely OK;256 Not Your Best",
      "86 Merely OK;171 Nice Try;256 Not Your Best",
      "86 Merely OK;171 Nice Try;256 Not Your Best",
      "128 Nice Try;256 Not Bad",
      "50 Nice Try;105 Good;206 Almost;256 Not Bad",
      "50 Nice Try;105 Good;206 Almost;256 Not Bad",
      "35 Well Done;58 Good;93 Very Nice;139 Excellent;185 Nice Pickup;256 Spare!",
      "46 Well Done;92 Very Nice;138 Wow!;256 Strike!",
      "20 Well Done;40 Very Nice;100 Impressive;160 Wow!;256 Strike!"};

  /**
   * Shared by both tests and started once, because pickMessage and rateGame are canvas methods.
   */
  private static Phone phone;

  @BeforeClass
  public static void start() throws Exception {
    phone = Phone.start("Bowling.jad");
  }

  @Test
  public void everyBandOfEveryKeyIsPicked() {
    // The twin has the same seed, so its next(8) predicts the value behind each remark; the test
    // relies on each pickMessage call drawing exactly one next(8).
    Bowling.random = new SeededRandom(7L);
    SeededRandom twin = new SeededRandom(7L);
    for (int key = 0; key < BANDS.length; key++) {
      String[] bands = BANDS[key].split(";");
      Set<String> picked = new HashSet<String>();
      // 600 draws per key make it very likely that even the narrowest band, 20 of 256 values, is
      // hit.
      for (int call = 0; call < 600; call++) {
        int value = twin.next(8);
        String expected = null;
        // Scanning from the last band down leaves the lowest band whose bound exceeds the value.
        // For key 0 and value 150, 150 is below 256, 223 and 171 but not 128, so the remark is
        // Ouch!.
        for (int band = bands.length - 1; band >= 0; band--) {
          if (value < Integer.parseInt(bands[band].substring(0, bands[band].indexOf(' ')))) {
            expected = bands[band].substring(bands[band].indexOf(' ') + 1);
          }
        }
        String remark = phone.canvas.pickMessage(key);
        assertEquals(expected, remark);
        picked.add(remark);
      }
      // Each band of the key must have been picked at least once.
      assertEquals(bands.length, picked.size());
    }
  }

  @Test
  public void gamesAreRatedAtTheEdgesOfEachRating() {
    // Scores come in pairs on either side of each cut, from 99 and 100 up to 299 and 300, where
    // only 300 earns Perfect!.
    String[] ratings = {"99 Not So Good", "100 Nice Effort", "130 Nice Effort", "131 Not Bad", "170 Not Bad",
        "171 Great!", "210 Great!", "211 Exceptional", "299 Exceptional", "300 Perfect!"};
    for (String rating : ratings) {
      int score = Integer.parseInt(rating.substring(0, rating.indexOf(' ')));
      assertEquals(rating.substring(rating.indexOf(' ') + 1), phone.canvas.rateGame(score));
    }
  }
}
