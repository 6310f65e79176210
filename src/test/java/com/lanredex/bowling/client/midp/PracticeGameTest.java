/*
 * Plays ten frames and compares the game's total with its own ten-pin sum of the recorded rolls.
 * The total and its rating must appear on the sheet, and the high score must be stored.
 */
package com.lanredex.bowling.client.midp;

import java.util.List;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class PracticeGameTest {
  /** Ten-pin score of the recorded rolls. */
  static int tenPinScore(int[] rolls, int count) {
    // A strike adds the next two rolls and uses one slot, and a spare adds the next roll. For
    // example, 10, 3, 4 gives 17 + 7 = 24.
    int total = 0;
    // Stopping at ten frames keeps the tenth frame's bonus rolls from being scored as frames of
    // their own.
    for (int frame = 0, i = 0; frame < 10 && i < count; frame++) {
      if (rolls[i] == 10) {
        total += 10 + rolls[i + 1] + rolls[i + 2];
        i++;
      } else {
        total += rolls[i] + rolls[i + 1] + (rolls[i] + rolls[i + 1] == 10 ? rolls[i + 2] : 0);
        i += 2;
      }
    }
    return total;
  }

  @Test
  public void tenFramesScoredThenRatedAndTheHighScoreStored() throws Exception {
    Phone phone = Phone.start("Bowling.jad");
    phone.newGame(0);
    phone.playGame();
    int total = Bowling.totalScore;
    assertTrue(total > 0);
    // frameScores is read here as the pins of each roll, and rollCount as how many there are.
    assertEquals(tenPinScore(Bowling.frameScores, Bowling.rollCount), total);
    List<String> sheet = phone.paintedText();
    assertTrue(sheet.contains(String.valueOf(total)));
    assertTrue(sheet.contains(phone.canvas.rateGame(total)));
    assertEquals(total, Bowling.highScore);
    phone.fire();
    phone.await(3);
    // Only a reload from the store can replace the -1 with the total.
    Bowling.highScore = -1;
    new Bowling();
    assertEquals(total, Bowling.highScore);
  }
}
