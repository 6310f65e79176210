package com.lanredex.bowling.client.midp;

import java.util.ArrayList;
import java.util.List;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import org.microemu.MIDletBridge;
import org.microemu.app.Headless;

import unnamed.LanePhysics;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

/** The MIDlet started by class name in MicroEmulator's headless device, and driven as a player would. */
class Phone {
  final Bowling midlet;
  final Bowling.GameCanvas canvas;

  private Phone(Bowling midlet) {
    this.midlet = midlet;
    this.canvas = Bowling.getGameCanvas(midlet);
  }

  static void launch(String jad) {
    // The system class loader puts the MIDlet on the test's class path, so tests read the same
    // static Bowling fields the game changes. The thread is a daemon so that it does not keep the
    // JVM running.
    Thread host = new Thread(() -> Headless.main(new String[] {"--rms", "memory", "--appclassloader", "system",
        Bowling.class.getName(), "--propertiesjad", "src/main/jad/" + jad}));
    host.setDaemon(true);
    host.start();
  }

  static Phone start(String jad) throws InterruptedException {
    launch(jad);
    return ready();
  }

  /** The started MIDlet, once its main menu is up. */
  static Phone ready() throws InterruptedException {
    // Screen 3 is the main menu.
    waitFor(() -> MIDletBridge.getCurrentMIDlet() instanceof Bowling && Bowling.getScreenState() == 3);
    Phone phone = new Phone((Bowling) MIDletBridge.getCurrentMIDlet());
    phone.await(3);
    return phone;
  }

  interface Condition { boolean holds(); }

  static void waitFor(Condition condition) throws InterruptedException {
    // Polls every 2 ms for up to 20 seconds, then fails and reports the current screen.
    for (long end = System.currentTimeMillis() + 20000; !condition.holds(); Thread.sleep(2)) {
      if (System.currentTimeMillis() > end) fail("timed out on screen " + Bowling.getScreenState());
    }
  }

  static void awaitDestroyed() throws InterruptedException {
    waitFor(() -> !(MIDletBridge.getCurrentMIDlet() instanceof Bowling));
  }

  /** Waits until the state machine stands on this screen with its scene built. */
  void await(int screen) throws InterruptedException {
    // The current and next screen must both match with no redraw pending. The sleep and recheck
    // catch a screen that is left at once.
    waitFor(() -> Bowling.getScreenState() == screen && Bowling.getNextScreen() == screen
        && !Bowling.isRedrawPending(midlet));
    Thread.sleep(30);
    assertEquals(screen, Bowling.getScreenState());
  }

  /** Waits for the screen a roll leads to: the next roll's aiming, the score sheet or the demo's end. */
  int settle() throws InterruptedException {
    waitFor(() -> {
      int screen = Bowling.getScreenState();
      // 7 is the next roll's aiming, 13 the score sheet, 99 the demo's end.
      return (screen == 7 || screen == 13 || screen == 99) && Bowling.getNextScreen() == screen
          && !Bowling.isRedrawPending(midlet);
    });
    return Bowling.getScreenState();
  }

  void press(int gameAction) {
    canvas.keyPressed(canvas.getKeyCode(gameAction));
  }

  void fire() {
    press(Canvas.FIRE);
  }

  /** Moves the menu cursor down to this item and selects it. */
  void choose(int item) throws InterruptedException {
    // Presses DOWN one step at a time and waits for each move to register before the next press.
    while (Bowling.getCursorIndex(midlet) != item) {
      int from = Bowling.getCursorIndex(midlet);
      press(Canvas.DOWN);
      waitFor(() -> Bowling.getCursorIndex(midlet) != from);
    }
    fire();
  }

  /** Starts a game from this main-menu item, past its help screen. */
  void newGame(int item) throws InterruptedException {
    choose(item);
    fireOn(16, () -> true);
  }

  /** Fires once the screen is built and ready for it, then waits for the state machine to leave it. */
  void fireOn(int screen, Condition ready) throws InterruptedException {
    // The condition is checked only once the screen is built. Leaving is awaited so that the next
    // call starts on a fresh screen.
    await(screen);
    waitFor(ready);
    fire();
    waitFor(() -> Bowling.getScreenState() != screen);
  }

  void roll() throws InterruptedException {
    roll(LanePhysics.centerX);
  }

  /**
   * One roll from the aiming screen: the power meter, the aim marker stopped once it has swept past
   * this x on the lane, the spin meter at no spin, then the roll and the overhead view skipped.
   */
  void roll(int aim) throws InterruptedException {
    fireOn(7, () -> true);
    // Screen 8 is power, 9 aim and 10 spin. 4224 is half of 8448, the meter's middle, which is no
    // spin.
    fireOn(8, () -> Bowling.meterStoppable);
    fireOn(9, () -> Bowling.meterStoppable && Bowling.ball.aimPosition >= aim);
    fireOn(10, () -> Bowling.meterStoppable && Bowling.meterPosition >= 4224);
    fireOn(11, () -> true);
    fireOn(12, () -> true);
  }

  /** Rolls a whole game, from its first aiming screen to its final sheet with the rating. */
  void playGame() throws InterruptedException {
    // Aims cycle by roll count through five lane positions.
    int[] aims = {3800, 3200, 4400, 2900, 4100};
    while (true) {
      roll(aims[Bowling.rollCount % aims.length]);
      if (settle() == 13) {
        // Read before firing, because fire on the final sheet resets frameNumber to 0 and then
        // brings up the sheet with the rating.
        boolean over = Bowling.frameNumber > 9;
        fire();
        if (over) {
          waitFor(() -> Bowling.frameNumber == 0);
          await(13);
          return;
        }
      }
    }
  }

  /** The strings a full repaint of the canvas draws now. */
  List<String> paintedText() {
    List<String> text = new ArrayList<String>();
    Graphics recorder = new Graphics() {
      public void drawString(String str, int x, int y, int anchor) {
        text.add(str);
      }
      public void setClip(int x, int y, int width, int height) {}
      public void setColor(int rgb) {}
      public void setColor(int red, int green, int blue) {}
      public void setFont(Font font) {}
      public void fillRect(int x, int y, int width, int height) {}
      public void drawRect(int x, int y, int width, int height) {}
      public void drawImage(Image img, int x, int y, int anchor) {}
    };
    // Forces a full repaint; the recorder keeps only the strings, in the order they are drawn.
    Bowling.setRedrawPending(midlet, true);
    canvas.paint(recorder);
    return text;
  }

  /** Stops the game thread and its ticks, so that a test calls the canvas's rules itself. */
  void stopTicks() throws InterruptedException {
    Bowling.setDestroying(midlet, true);
    Thread.sleep(100);
  }
}
