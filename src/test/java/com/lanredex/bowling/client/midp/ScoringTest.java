package com.lanredex.bowling.client.midp;

import org.junit.BeforeClass;
import org.junit.Test;

import static org.junit.Assert.assertEquals;

/** nextFrame and showScores, called as the state machine calls them, with the pins knocked down by hand. */
public class ScoringTest {
  private static Phone phone;

  @BeforeClass
  public static void startThenStopTicks() throws Exception {
    phone = Phone.start("Bowling.jad");
    phone.stopTicks();
  }

  private static void play(int... rolls) {
    // Resets the counters nextFrame reads, so that each call to play starts from the first frame.
    Bowling.gameIndex = -1;
    Bowling.rollCount = 0;
    Bowling.pinsFallenLast = 0;
    Bowling.frameNumber = 0;
    Bowling.rollInFrame = 0;
    for (int down : rolls) roll(down);
  }

  /** One roll that knocks down this many of the pins standing. */
  private static void roll(int down) {
    // A nonzero pinsFallenLast is taken as the pins available for this roll, otherwise a full rack
    // of 10. State 0 stands and state 5 is down.
    int standing = (Bowling.pinsFallenLast != 0 ? Bowling.pinsFallenLast : 10) - down;
    for (int pin = 0; pin < 10; pin++) Bowling.pins[pin].state = pin < standing ? 0 : 5;
    phone.canvas.nextFrame();
    // The turkey screen shows the sheet when it ends.
    if (Bowling.getNextScreen() == 14) phone.canvas.showScoreScreen();
  }

  /** Nine open frames of gutter balls, then these rolls in the tenth. */
  private static void playTenth(int... rolls) {
    play(new int[18]);
    for (int down : rolls) roll(down);
  }

  @Test
  public void openFramesSparesAndStrikes() {
    play(3, 4);
    // frameScores holds pins per roll, so index 1 is the second roll's 4.
    assertEquals(4, Bowling.frameScores[1]);
    assertEquals(1, Bowling.frameNumber);
    assertEquals(7, Bowling.totalScore);
    // 6 and 4 is a spare plus 5, which is 15; the open frame 5 and 0 brings the total to 20.
    play(6, 4, 5, 0);
    assertEquals(20, Bowling.totalScore);
    play(10, 3, 4);
    assertEquals(2, Bowling.frameNumber);
    assertEquals(24, Bowling.totalScore);
    play(10, 10, 10, 10, 10, 10, 10, 10, 10, 10, 10, 10);
    assertEquals(10, Bowling.frameNumber);
    assertEquals(300, Bowling.totalScore);
  }

  @Test
  public void theTenthFrameRollsAgainOnlyAfterAStrikeOrASpare() {
    // After a strike the tenth frame allows a third roll: 10 + 3 + 5 = 18. A spare allows one: 5 +
    // 5 + 3 = 13. An open tenth ends after roll 20.
    playTenth(10, 3);
    assertEquals(9, Bowling.frameNumber);
    roll(5);
    assertEquals(10, Bowling.frameNumber);
    assertEquals(18, Bowling.totalScore);
    playTenth(5, 5);
    assertEquals(9, Bowling.frameNumber);
    roll(3);
    assertEquals(10, Bowling.frameNumber);
    assertEquals(13, Bowling.totalScore);
    playTenth(3, 4);
    assertEquals(10, Bowling.frameNumber);
    assertEquals(20, Bowling.rollCount);
    assertEquals(7, Bowling.totalScore);
  }
}
