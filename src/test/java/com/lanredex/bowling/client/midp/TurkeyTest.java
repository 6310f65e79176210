/*
 * Three strikes in a row must pass screen 14 and land on sheet 13 with a total of 30, the three
 * strikes' bonus rolls not yet thrown.
 */
package com.lanredex.bowling.client.midp;

import org.junit.Test;

import static org.junit.Assert.assertEquals;

public class TurkeyTest {
  @Test
  public void threeStrikesShowTheTurkeyThenTheSheet() throws Exception {
    Phone phone = Phone.start("Bowling.jad");
    phone.newGame(0);
    for (int strike = 1; strike <= 3; strike++) {
      phone.await(7);
      // Setting every pin to state 5 before the roll makes it a strike.
      for (int pin = 0; pin < 10; pin++) Bowling.pins[pin].state = 5;
      phone.roll();
      // The first two strikes show sheet 13, which fire dismisses; the third goes on to screen 14
      // by itself.
      if (strike < 3) phone.fireOn(13, () -> true);
    }
    Phone.waitFor(() -> Bowling.getScreenState() == 14);
    phone.await(13);
    assertEquals(30, Bowling.totalScore);
  }
}
