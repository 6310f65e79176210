/*
 * Opens the help and about forms from the main menu and reads the first item's text. It checks
 * that the back command puts the same game canvas back on the main menu.
 */
package com.lanredex.bowling.client.midp;

import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.StringItem;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

public class FormsTest {
  private static String open(Phone phone, int item, String title) throws InterruptedException {
    phone.choose(item);
    // The form is polled for because it need not be current the moment fire returns.
    Phone.waitFor(() -> Display.getDisplay(phone.midlet).getCurrent() instanceof Form);
    Form form = (Form) Display.getDisplay(phone.midlet).getCurrent();
    assertEquals(title, form.getTitle());
    String text = ((StringItem) form.get(0)).getText();
    phone.midlet.commandAction(Bowling.getBackCommand(phone.midlet), form);
    phone.await(3);
    // assertSame demands the very canvas object the phone holds, not merely some displayable.
    assertSame(phone.canvas, Display.getDisplay(phone.midlet).getCurrent());
    return text;
  }

  @Test
  public void helpAndAboutFormsReturnToTheMenu() throws Exception {
    Phone phone = Phone.start("Bowling.jad");
    assertTrue(open(phone, 2, "HELP").contains("Power Meter"));
    assertTrue(open(phone, 4, "ABOUT").contains("Version: 1.0.0"));
  }
}
