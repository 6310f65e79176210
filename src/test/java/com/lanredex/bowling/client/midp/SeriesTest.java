/*
 * Plays a three-game series from item 1. It checks the series sheet after each game and that the
 * best series is stored.
 */
package com.lanredex.bowling.client.midp;

import java.util.List;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class SeriesTest {
  @Test
  public void threeGamesThenTheSeriesSheetAndTheBestSeriesStored() throws Exception {
    Phone phone = Phone.start("Bowling.jad");
    phone.newGame(1);
    int series = 0;
    for (int game = 0; game < 3; game++) {
      phone.playGame();
      int score = Bowling.totalScore;
      series += score;
      // Fire leaves the final sheet for series sheet 15; the fire at the end of the loop then
      // starts the next game or, after the third, returns to the menu.
      phone.fire();
      phone.await(15);
      List<String> sheet = phone.paintedText();
      // The sheet draws one string first, then a label and a score per game played, with the
      // running series last.
      assertEquals("Game " + (game + 1) + ":", sheet.get(1 + game * 2));
      assertEquals(String.valueOf(score), sheet.get(2 + game * 2));
      assertEquals(String.valueOf(series), sheet.get(sheet.size() - 1));
      phone.fire();
    }
    phone.await(3);
    assertEquals(series, Bowling.bestSeries);
    Bowling.bestSeries = -1;
    new Bowling();
    assertEquals(series, Bowling.bestSeries);
  }
}
