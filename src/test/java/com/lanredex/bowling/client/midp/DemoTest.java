/*
 * Runs the demo descriptor. The series item and the options' first item each lead to screen 20
 * instead of their usual screens, and firing there returns to the menu. A game from item 0 then
 * ends on screen 99 after two rolls, and the buy command destroys the MIDlet.
 */
package com.lanredex.bowling.client.midp;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class DemoTest {
  @Test
  public void seriesAndResetAreUnavailableAndTheSecondFrameEndsTheDemo() throws Exception {
    Phone phone = Phone.start("BowlingDemo.jad");
    phone.choose(1);
    phone.fireOn(20, () -> true);
    phone.await(3);
    phone.choose(3);
    phone.await(19);
    phone.choose(0);
    phone.fireOn(20, () -> true);
    phone.await(3);

    phone.newGame(0);
    int screen;
    do {
      // frameNumber plus rollInFrame counts the rolls made, so staying below 2 before each roll
      // proves a third roll never starts.
      assertTrue(Bowling.frameNumber + Bowling.rollInFrame < 2);
      phone.roll();
      screen = phone.settle();
      if (screen == 13) phone.fire();
    } while (screen != 99);
    assertEquals(2, Bowling.frameNumber + Bowling.rollInFrame);
    phone.midlet.commandAction(Bowling.getBuyCommand(phone.midlet), phone.canvas);
    Phone.awaitDestroyed();
  }
}
