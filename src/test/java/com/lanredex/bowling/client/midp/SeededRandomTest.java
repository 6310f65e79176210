/*
 * Seed 4357 must yield these first three outputs of the Mersenne Twister sequence.
 */
package com.lanredex.bowling.client.midp;

import org.junit.Test;

import unnamed.SeededRandom;

import static org.junit.Assert.assertEquals;

public class SeededRandomTest {
  @Test
  public void seed4357GivesTheMersenneTwisterSequence() {
    SeededRandom random = new SeededRandom(4357L);
    // The mask reads the int as unsigned 32 bits so it can equal these positive long constants.
    assertEquals(3510405877L, random.next(32) & 0xffffffffL);
    assertEquals(4290933890L, random.next(32) & 0xffffffffL);
    assertEquals(2191955339L, random.next(32) & 0xffffffffL);
  }
}
