/*
 * One press of up moves the main-menu cursor to item 6, and firing it destroys the MIDlet.
 */
package com.lanredex.bowling.client.midp;

import javax.microedition.lcdui.Canvas;

import org.junit.Test;

public class QuitTest {
  @Test
  public void quitFromTheMainMenuEndsTheMidlet() throws Exception {
    Phone phone = Phone.start("Bowling.jad");
    phone.press(Canvas.UP);
    Phone.waitFor(() -> Bowling.getCursorIndex(phone.midlet) == 6);
    phone.fire();
    Phone.awaitDestroyed();
  }
}
