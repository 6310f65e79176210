/*
 * Uses the menu command while aiming. Continue goes back to aiming. Quit asks for confirmation: No
 * returns to the pause menu and Yes ends the game on the main menu.
 */
package com.lanredex.bowling.client.midp;

import java.util.Arrays;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class InGameMenuTest {
  @Test
  public void continueResumesAndQuitAsksFirst() throws Exception {
    Phone phone = Phone.start("Bowling.jad");
    phone.newGame(0);
    phone.await(7);
    phone.midlet.commandAction(Bowling.getMenuCommand(phone.midlet), phone.canvas);
    phone.await(17);
    // Screen 17 is the pause menu, whose repaint includes this heading.
    assertTrue(phone.paintedText().contains("GAME PAUSED"));
    phone.choose(0);
    phone.await(7);

    phone.midlet.commandAction(Bowling.getMenuCommand(phone.midlet), phone.canvas);
    phone.await(17);
    phone.choose(4);
    phone.await(18);
    // The three wrapped lines of the question are the only strings screen 18 draws.
    assertEquals(Arrays.asList("Are you sure you", "want to quit your", "current game?"), phone.paintedText());
    phone.midlet.commandAction(Bowling.getNoCommand(phone.midlet), phone.canvas);
    phone.await(17);
    phone.choose(4);
    phone.await(18);
    phone.midlet.commandAction(Bowling.getYesCommand(phone.midlet), phone.canvas);
    phone.await(3);
  }
}
