/*
 * Reading never-written slot 0 of a two-slot RecordStorage throws NullPointerException. Slot 1
 * reads back each boolean written to it.
 */
package com.lanredex.bowling.client.midp;

import org.junit.Test;

import unnamed.RecordStorage;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

public class RecordStorageTest {
  @Test
  public void anEmptySlotThrowsAndABooleanRoundTrips() throws Exception {
    // Starting the phone brings up the emulator and its in-memory record store before
    // RecordStorage is used.
    Phone.start("Bowling.jad");
    RecordStorage storage = new RecordStorage("probe", 2);
    try {
      storage.getBoolean(0);
      fail();
    } catch (NullPointerException expected) {
    }
    storage.putBoolean(1, true);
    assertTrue(storage.getBoolean(1));
    storage.putBoolean(1, false);
    assertFalse(storage.getBoolean(1));
  }
}
