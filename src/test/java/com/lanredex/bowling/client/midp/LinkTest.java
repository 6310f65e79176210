/*
 * Choosing main-menu item 5 makes the platform report a request for the descriptor's address,
 * captured through MicroEmulator's message listener. The menu keeps running afterwards.
 */
package com.lanredex.bowling.client.midp;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.microemu.app.ui.Message;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class LinkTest {
  @Test
  public void theDescriptorsUrlIsRequestedAndTheMenuStays() throws Exception {
    List<String> requests = new ArrayList<String>();
    // The listener must be added before start so that no request is missed.
    Message.addListener((level, title, text, throwable) -> requests.add(text));
    Phone phone = Phone.start("Bowling.jad");
    phone.choose(5);
    Phone.waitFor(() -> !requests.isEmpty());
    assertTrue(requests.get(0).endsWith("http://localhost/"));
    phone.await(3);
    // Item 0 still starts a game, reaching help screen 16.
    phone.choose(0);
    phone.await(16);
  }
}
