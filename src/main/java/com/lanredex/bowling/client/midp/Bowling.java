/*
 * A bowling game for MIDP phones, built as a MIDlet with one inner Canvas. The constructor loads
 * settings and saved scores and builds the shared pin, direction and sprite tables. startApp then
 * starts a thread that waits until the canvas is shown. After that, a 10 ms timer calls
 * GameCanvas.updateState, a state machine keyed on the static screen number; each tick works out
 * nextScreen and copies it into screen at the end. Key presses and commands only set
 * pendingAction, firePressed or the screen fields, and the next tick acts on them. Each roll's pin
 * count goes into frameScores, which showScores turns into the score sheet, while the high score
 * and best series are stored as two 4-byte records.
 */
package com.lanredex.bowling.client.midp;

import java.util.Hashtable;
import java.util.Timer;
import java.util.TimerTask;

import javax.microedition.lcdui.AlertType;
import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.Graphics;
import javax.microedition.media.Manager;
import javax.microedition.media.Player;
import javax.microedition.midlet.MIDlet;
import javax.microedition.midlet.MIDletStateChangeException;
import javax.microedition.rms.RecordStore;

import unnamed.MeterTask;
import unnamed.FixedMath;
import unnamed.LanePhysics;
import unnamed.Messages;
import unnamed.MeterBar;
import unnamed.PinTable;
import unnamed.Point2;
import unnamed.Point3;
import unnamed.RecordStorage;
import unnamed.SeededRandom;
import unnamed.ShotSnapshot;
import unnamed.ShotState;
import unnamed.SpriteList;
import unnamed.Sprite;
import unnamed.Vector2;

public class Bowling
  extends MIDlet
  implements CommandListener
{
  /**
   * Drawing list shared by every screen; the constructor gives it room for 55 sprites, and screens
   * empty it by setting count to 0 before rebuilding it.
   */
  public static SpriteList sprites;
  /**
   * Target screen chosen during a tick; updateState copies it into screen only after its switch
   * finishes, so a change takes effect on the following tick.
   */
  private static int nextScreen;
  /**
   * Current state of the screen machine, read by updateState, paint, keyPressed and commandAction.
   */
  private static int screen;
  /**
   * Screen to resume after the pause menu, or the menu to come back to from a help form, the about
   * form or the demo notice.
   */
  private static int pendingScreen;
  /**
   * Tick counter for timed screens: 25 ticks for the splash on screen 0 and 120 for screen 14,
   * both counted down by one per 10 ms tick.
   */
  public static int countdown;
  /**
   * Overhead layout of the ten pins. The first row of four pins uses x = 0, 2, 4, 6 and the single
   * pin sits at (3, 3), so pins in neighbouring rows interleave by one unit.
   */
  public static Vector2[] pinPositions;
  public static int[][] angleTable;
  /**
   * One ShotState per pin. nextFrame counts states 0 and 1 as still standing, and updatePin picks
   * the overhead sprite from pose.
   */
  public static ShotState[] pins;
  public static ShotSnapshot ball;
  public static SeededRandom random;
  /**
   * Power meter value; drawScene places the power mark at y = 147 - FixedMath.toInt(shotPower),
   * and screen 8 resets it to 0.
   */
  public static int shotPower;
  /**
   * Shared position of whichever meter is moving. advanceMeter bounces it between 0 and the
   * meter's maximum, screen 10 hands it to LanePhysics.setSpinLevel, and updateMeterEffects also
   * reads it.
   */
  public static int meterPosition;
  /**
   * Direction of meter travel, +1 while rising and -1 while falling, flipped by advanceMeter at
   * each end.
   */
  public static int meterDirection;
  public static boolean powerMode;
  /**
   * Scale for the meter step when powerMode is set: the step becomes step * powerScale / 50, so 50
   * leaves it unchanged.
   */
  public static int powerScale;
  /**
   * Best single-game score; kept in record 1 of the score store and shown on the main menu.
   */
  public static int highScore;
  /**
   * Best sum of three games; kept in record 2 of the score store and compared only after the third
   * game of a series.
   */
  public static int bestSeries;
  /**
   * -1 for a single game; 0 to 2 for the game being played in a three-game series, which also
   * indexes gameScores.
   */
  public static int gameIndex;
  /**
   * Pins knocked down on each roll in order, with 21 slots for the most rolls a ten-frame game can
   * take.
   */
  public static int[] frameScores;
  /**
   * Number of entries used in frameScores for the current game.
   */
  public static int rollCount;
  /**
   * Despite its name, holds how many pins were still standing when the frame goes on to another
   * roll; 0 means the next roll starts on a full rack.
   */
  public static int pinsFallenLast;
  /**
   * Zero-based roll number within the current frame.
   */
  public static int rollInFrame;
  /**
   * Zero-based frame number. A value above 9 marks a finished game, and the score screen then sets
   * it back to 0 to show the final rating.
   */
  public static int frameNumber;
  public static int totalScore;
  /**
   * Score of each game in a series, written by showScores and summed by paint on screen 15.
   */
  public static int[] gameScores;
  /**
   * Eight rows of offsetX, offsetY, clipWidth and clipHeight for the pin frame sprite, indexed by
   * the pin's angle when its pose is 2.
   */
  public static int[][] spinTableA;
  /**
   * Same layout as spinTableA, used for the pin wheel sprite when a pin's pose is 1.
   */
  public static int[][] spinTableB;
  /**
   * A fire press on screens 8 to 10 only counts while this is true; scheduling a repeating meter
   * task clears it.
   */
  public static boolean meterStoppable = false;
  /**
   * Sprite types by index: 0 to 7 are ball images from smallest to largest, 8 the lane pin, 9 to
   * 11 and 13 to 18 meter and overhead images, and 19 the pin marker.
   */
  public static Sprite[] spriteTypes;
  /**
   * Width and height of each type as firstPart and secondPart, subtracted by half to center a
   * sprite on a projected point.
   */
  public static Point2[] spriteSizes;
  public Sprite largeBallSprite;
  public Sprite mediumBallSprite;
  public Sprite smallBallSprite;
  public Sprite ball15Sprite;
  public Sprite ball13Sprite;
  public Sprite ball11Sprite;
  public Sprite ball9Sprite;
  public Sprite ball7Sprite;
  public Sprite pin3dSprite;
  public Sprite arrowSprite;
  public Sprite pinMarkSprite;
  public Sprite pinTrailSprite;
  public Sprite fontSprite;
  public Sprite spareMarkSprite;
  public Sprite spareTrailSprite;
  public Sprite targetSprite;
  public Sprite pinSprite;
  public Sprite pinFrameSprite;
  public Sprite pinWheelSprite;
  public Sprite questionSprite;
  private Thread gameThread;
  private Display display;
  private GameCanvas gameCanvas;
  private Timer timer;
  private TimerTask timerTask;
  /**
   * Full-screen background image that paint draws first; loadSprite and setCurrentSprite replace
   * it.
   */
  private Sprite currentSprite;
  /**
   * Background saved when the pause menu opens, so that Continue can restore it along with
   * pendingScreen.
   */
  private Sprite secondSprite;
  /**
   * Progress bar shown while showLogo loads sprites; paint draws it last while it is not null, and
   * screen 3 clears it.
   */
  private MeterBar banner;
  private Form form;
  private String helpText;
  private String aboutText;
  private Command backCommand = new Command(Messages.doneLabel, Command.BACK, 1);
  private Command menuCommand = new Command(Messages.menuLabel, Command.SCREEN, 1);
  private Command selectCommand = new Command(Messages.selectLabel, Command.OK, 1);
  /**
   * Yes uses the CANCEL type and No the OK type; commandAction tells them apart only by identity.
   */
  private Command yesCommand = new Command(Messages.yesUpper, Command.CANCEL, 1);
  private Command noCommand = new Command(Messages.noUpper, Command.OK, 1);
  private Command buyCommand = new Command(Messages.buyLabel, Command.SCREEN, 1);
  private Command exitCommand = new Command(Messages.quitLabel, Command.EXIT, 1);
  /**
   * Set by pauseApp; startApp checks it to resume the existing canvas and thread instead of
   * creating new ones.
   */
  private boolean paused;
  /**
   * Tells paint to clear the screen and redraw everything instead of redrawing only the sprites.
   */
  private boolean needsRedraw;
  /**
   * Ends the wait loops in GameCanvas.run; setting it stops the tick timer.
   */
  private boolean destroying;
  /**
   * Set only by an exit chosen inside the game, so that run calls destroyApp and notifyDestroyed
   * itself.
   */
  private boolean exitRequested;
  /**
   * True while the current screen still has to run its one-time setup branch; paint draws nothing
   * while it is set.
   */
  private boolean screenChanged;
  /**
   * Latched fire press from a key or the select command, read and cleared by the screen that
   * consumes it.
   */
  private boolean firePressed;
  /**
   * True once both score records exist, so saveScores overwrites them with setRecord instead of
   * appending new ones.
   */
  private boolean recordsLoaded;
  /**
   * Highlighted row on the main menu (0 to 6), the pause menu (0 to 4) or the settings screen (0,
   * 1 or 3).
   */
  private int cursorIndex;
  /**
   * Tracks whether menuCommand is on the canvas so that screens add or remove it only once.
   */
  private boolean menuCommandShown;
  private boolean selectCommandShown;
  /**
   * Screen that the back command returns to after a help or about form: 3 from the main menu, 17
   * from the pause menu.
   */
  private int defaultScreen;
  /**
   * Screen that back returns to from settings screen 19: 3 or 17.
   */
  private int returnScreen;
  private boolean soundOn = true;
  private boolean vibrateOn = true;
  /**
   * Two boolean slots: 0 holds sound and 1 holds vibration.
   */
  private RecordStorage settings;
  private int meterStep = 10;
  private int screenWidth;
  private int screenHeight;
  /**
   * Set from the "Demo" application property; it limits play to the first frames and hides the
   * high scores.
   */
  private boolean demoMode;
  private boolean quitRequested;
  /**
   * Strike sound, created and prefetched by loadSprites; it stays null if loading fails.
   */
  private Player player = null;
  private static final AlertType CONFIRM_TYPE = AlertType.CONFIRMATION;
  /**
   * loadSprite looks backgrounds up here by name before it creates a new Sprite.
   */
  private Hashtable spriteCache = new Hashtable();
  
  /**
   * Settings come first because setSoundEnabled and setVibrateEnabled write through the settings
   * store; saved scores load next, then the shared tables are built for the screens.
   */
  public Bowling()
  {
    loadSettings();
    this.paused = false;
    this.defaultScreen = 0;
    
    // On any failure, including a missing store, highScore and bestSeries stay 0 and recordsLoaded
    // stays false.
    loadScores();
    
    // 55 slots are enough for the largest scene: drawScene adds 26 sprites, and the score sheet
    // adds a mark per roll plus total digits.
    sprites = new SpriteList(55);
    
    spriteTypes = new Sprite[21];
    spriteSizes = new Point2[21];
    ball = new ShotSnapshot();
    pins = new ShotState[10];
    for (int i = 0; i < 10; i++) {
      pins[i] = new ShotState();
    }
    // Each value is (lateral, forward); drawScene maps it to screen pixels as (80 + x*2, 56 +
    // y*3).
    pinPositions = new Vector2[10];
    
    pinPositions[0] = new Vector2(0, 0);
    pinPositions[1] = new Vector2(2, 0);
    pinPositions[2] = new Vector2(4, 0);
    pinPositions[3] = new Vector2(6, 0);
    pinPositions[4] = new Vector2(1, 1);
    pinPositions[5] = new Vector2(3, 1);
    pinPositions[6] = new Vector2(5, 1);
    pinPositions[7] = new Vector2(2, 2);
    pinPositions[8] = new Vector2(4, 2);
    pinPositions[9] = new Vector2(3, 3);
    
    // 32 direction steps, each an (x, y) pair scaled to a radius of 64
    angleTable = new int[32][2];
    
    angleTable[0][0] = 0;
    angleTable[0][1] = -64;
    angleTable[1][0] = 12;
    angleTable[1][1] = -62;
    angleTable[2][0] = 24;
    angleTable[2][1] = -59;
    angleTable[3][0] = 35;
    angleTable[3][1] = -53;
    angleTable[4][0] = 45;
    angleTable[4][1] = -45;
    angleTable[5][0] = 53;
    angleTable[5][1] = -35;
    angleTable[6][0] = 59;
    angleTable[6][1] = -24;
    angleTable[7][0] = 62;
    angleTable[7][1] = -12;
    angleTable[8][0] = 64;
    angleTable[8][1] = 0;
    angleTable[9][0] = 62;
    angleTable[9][1] = 12;
    angleTable[10][0] = 59;
    angleTable[10][1] = 24;
    angleTable[11][0] = 53;
    angleTable[11][1] = 35;
    angleTable[12][0] = 45;
    angleTable[12][1] = 45;
    angleTable[13][0] = 35;
    angleTable[13][1] = 53;
    angleTable[14][0] = 24;
    angleTable[14][1] = 59;
    angleTable[15][0] = 12;
    angleTable[15][1] = 62;
    angleTable[16][0] = 0;
    angleTable[16][1] = 64;
    angleTable[17][0] = -12;
    angleTable[17][1] = 62;
    angleTable[18][0] = -24;
    angleTable[18][1] = 59;
    angleTable[19][0] = -35;
    angleTable[19][1] = 53;
    angleTable[20][0] = -45;
    angleTable[20][1] = 45;
    angleTable[21][0] = -53;
    angleTable[21][1] = 35;
    angleTable[22][0] = -59;
    angleTable[22][1] = 24;
    angleTable[23][0] = -62;
    angleTable[23][1] = 12;
    angleTable[24][0] = -64;
    angleTable[24][1] = 0;
    angleTable[25][0] = -62;
    angleTable[25][1] = -12;
    angleTable[26][0] = -59;
    angleTable[26][1] = -24;
    angleTable[27][0] = -53;
    angleTable[27][1] = -35;
    angleTable[28][0] = -45;
    angleTable[28][1] = -45;
    angleTable[29][0] = -35;
    angleTable[29][1] = -53;
    angleTable[30][0] = -24;
    angleTable[30][1] = -59;
    angleTable[31][0] = -12;
    angleTable[31][1] = -62;
    
    // These static tables are assigned through this; rows 0 to 7 match the angle index that
    // updatePin takes from FixedMath.toInt(pin.angle).
    this.spinTableA = new int[8][4];
    this.spinTableB = new int[8][4];
    
    // Builds the pin tables before the first shot; LanePhysics.scaleAngleTable runs after it.
    PinTable.initPinTables();
    
    // Seeded from the clock, so pickMessage gives different remarks from run to run.
    random = new SeededRandom(System.currentTimeMillis());
    
    LanePhysics.scaleAngleTable();
  }
  
  /**
   * Loads both flags from slots 0 and 1. Each setter writes the value straight back, so a first
   * run stores the on defaults.
   */
  private void loadSettings()
  {
    // The same storage object is reused, because setSoundEnabled and setVibrateEnabled write
    // through it straight away.
    if (this.settings == null) {
      this.settings = new RecordStorage("savedsettings", 2);
    }
    try
    {
      // A NullPointerException here stands for a missing value, so a first run starts with sound
      // on.
      setSoundEnabled(this.settings.getBoolean(0));
    }
    catch (NullPointerException e)
    {
      setSoundEnabled(true);
    }
    try
    {
      // Same default rule for slot 1: vibration starts on when nothing is stored yet.
      setVibrateEnabled(this.settings.getBoolean(1));
    }
    catch (NullPointerException e)
    {
      setVibrateEnabled(true);
    }
  }
  
  /**
   * Stores the flag at once in slot 0, so a toggle from the settings screen survives a restart.
   */
  public void setSoundEnabled(boolean enabled)
  {
    this.soundOn = enabled;
    this.settings.putBoolean(0, this.soundOn);
  }
  
  /**
   * Same as setSoundEnabled, for vibration in slot 1.
   */
  public void setVibrateEnabled(boolean enabled)
  {
    this.vibrateOn = enabled;
    this.settings.putBoolean(1, this.vibrateOn);
  }
  
  /**
   * Builds the form that shows helpText, which showLogo fills with the help lines. The title uses
   * helpLabel.
   */
  public void showHelpForm()
  {
    this.form = new Form(Messages.helpLabel.toUpperCase());
    this.form.append(this.helpText);
    this.form.addCommand(this.backCommand);
    this.form.setCommandListener(this);
  }
  
  /**
   * Same as showHelpForm, showing aboutText under the about title; back returns to defaultScreen
   * through commandAction.
   */
  public void showAboutForm()
  {
    this.form = new Form(Messages.aboutLabel.toUpperCase());
    this.form.append(this.aboutText);
    this.form.addCommand(this.backCommand);
    this.form.setCommandListener(this);
  }
  
  /**
   * Runs both on first start and on resume, and paused tells the two apart.
   */
  public void startApp()
    throws MIDletStateChangeException
  {
    // Only the exact value "true" turns demo mode on; without the property it stays false.
    String str = getAppProperty("Demo");
    if (str != null) {
      this.demoMode = str.equals("true");
    }
    this.destroying = false;
    this.exitRequested = false;
    this.needsRedraw = true;
    if (!this.paused)
    {
      this.gameCanvas = new GameCanvas(this);
      this.gameCanvas.setCommandListener(this);
      this.display = Display.getDisplay(this);
      this.display.setCurrent(this.gameCanvas);
      // The canvas size is read after it is made current, and loadSprite uses it to size
      // backgrounds.
      this.screenWidth = this.gameCanvas.getWidth();
      this.screenHeight = this.gameCanvas.getHeight();
      
      nextScreen = 0;
      screen = 0;
      this.screenChanged = true;
      // The thread runs GameCanvas.run, which waits for the canvas to be shown before the 10 ms
      // tick timer starts.
      this.gameThread = new Thread(this.gameCanvas);
      this.gameThread.start();
    }
    else
    {
      // Screens 8 to 10 are the moving meters. Their MeterTask timer was cancelled by pauseApp, so
      // it is scheduled again here.
      if ((screen >= 8) && (screen <= 10)) {
        scheduleTask(new MeterTask(), 30L, true);
      } else {
        // Other screens rerun their setup branch so the scene is rebuilt on return.
        this.screenChanged = true;
      }
      this.gameCanvas.repaint();
    }
  }
  
  /**
   * Cancels any running timer, so a moving meter stops; startApp schedules it again for screens 8
   * to 10.
   */
  public void pauseApp()
  {
    this.gameCanvas.onPause();
    this.paused = true;
    this.needsRedraw = true;
    scheduleTask(null, 0L, false);
  }
  
  /**
   * Setting destroying first lets the game thread leave its loop, so the join below can finish.
   * The game thread itself calls this on an exit chosen in the game, and does not wait for itself.
   * Closing the strike sound's player releases it and the stream it was made from.
   */
  public void destroyApp(boolean unconditional)
  {
    this.destroying = true;
    this.banner = null;
    // Drops the background reference and requests a collection before the thread join.
    clearSprite();
    if ((this.gameThread != null) && (this.gameThread != Thread.currentThread()))
    {
      try
      {
        this.gameThread.join();
      }
      catch (InterruptedException e) {}
      this.gameThread = null;
    }
    // The player exists only if loadSprites built it.
    if (this.player != null)
    {
      this.player.close();
      this.player = null;
    }
    this.display = null;
    this.gameCanvas = null;
  }
  
  /**
   * Routes soft commands into the state machine. Back leaves settings or a form, select acts as
   * fire, menu opens the pause menu during play, yes and no answer questions 5 and 18, and buy and
   * exit leave the demo end screen 99.
   */
  public void commandAction(Command command, Displayable displayable)
  {
    if (command == this.backCommand) {
      switch (screen)
      {
      case 19: 
        // Back is on the canvas only for settings screen 19, so it is removed before leaving that
        // screen.
        this.gameCanvas.removeCommand(this.backCommand);
        nextScreen = this.returnScreen;
        screen = this.returnScreen;
        this.screenChanged = true;
        this.needsRedraw = true;
        break;
      default: 
        // From a help or about form, back returns to defaultScreen, which is 3 or 17, and puts the
        // canvas back in front of the form.
        nextScreen = this.defaultScreen;
        screen = this.defaultScreen;
        this.screenChanged = true;
        this.needsRedraw = true;
        
        this.display.setCurrent(this.gameCanvas);
      }
    } else if (command == this.selectCommand) {
      // Acts as a fire press: the state machine reads action 8 and the firePressed flag on its
      // next tick.
      GameCanvas.setPendingAction(this.gameCanvas, 8);
      this.firePressed = true;
    } else if (command == this.menuCommand) {
      // Screens 7 to 16 are game screens. The screen and its background are saved so that Continue
      // (row 0 on screen 17) can restore both.
      if ((screen >= 7) && (screen < 17))
      {
        this.gameCanvas.onPause();
        // Stops any moving meter, because a timer firing during the pause menu would move it.
        scheduleTask(null, 0L, false);
        setPendingScreen(screen);
        setSecondSprite(getCurrentSprite());
        nextScreen = 17;
        screen = 17;
        this.screenChanged = true;
      }
    } else if ((command == this.yesCommand) || (command == this.noCommand)) {
      switch (screen)
      {
      // Screen 5 asks whether to reset high scores. Yes zeroes and saves both values, and either
      // answer returns to settings screen 19.
      case 5: 
        if (command == this.yesCommand)
        {
          highScore = 0;
          bestSeries = 0;
          saveScores();
        }
        screen = 19;
        nextScreen = 19;
        break;
      default: 
        // The default case covers the quit question on screen 18: yes goes to the main menu and no
        // back to the pause menu.
        if (command == this.yesCommand)
        {
          screen = 3;
          nextScreen = 3;
        }
        else
        {
          screen = 17;
          nextScreen = 17;
        }
        break;
      }
      // Resets the cursor so the next menu starts on its first row.
      this.cursorIndex = 0;
      this.screenChanged = true;
      this.needsRedraw = true;
      
      // Yes and No are only on the canvas during questions 5 and 18, so both are removed after
      // either answer.
      this.gameCanvas.removeCommand(this.yesCommand);
      this.gameCanvas.removeCommand(this.noCommand);
    } else if (command == this.buyCommand) {
      // Buy sends the game to screen 101, whose tick ends the application.
      this.quitRequested = true;
      screen = 101;
      nextScreen = 101;
      this.gameCanvas.removeCommand(this.buyCommand);
      this.gameCanvas.removeCommand(this.exitCommand);
    } else if (command == this.exitCommand) {
      // Exit goes to screen 100, which shows the "jam" image and moves to 101 after 5 seconds.
      screen = 100;
      nextScreen = 100;
      this.screenChanged = true;
      this.gameCanvas.removeCommand(this.buyCommand);
      this.gameCanvas.removeCommand(this.exitCommand);
    }
  }
  
  /**
   * Only one timer exists at a time: any earlier one is always cancelled first. A repeating task
   * starts with no delay and clears meterStoppable.
   */
  public void scheduleTask(TimerTask task, long interval, boolean repeat)
  {
    if (this.timer != null)
    {
      this.timer.cancel();
      this.timer = null;
      this.timerTask = null;
    }
    if (task != null)
    {
      this.timer = new Timer();
      this.timerTask = task;
      if (repeat)
      {
        // For a repeating task, interval is the period, and the first run happens immediately.
        this.timer.schedule(this.timerTask, 0L, interval);
        meterStoppable = false;
      }
      else
      {
        // A one-shot task runs once after interval milliseconds; screen 100 uses this with 5000.
        this.timer.schedule(this.timerTask, interval);
      }
    }
  }
  
  /**
   * Opens the store without creating it, so a first run fails the open and leaves recordsLoaded
   * false.
   */
  private void loadScores()
  {
    RecordStore store = null;
    try
    {
      store = RecordStore.openRecordStore("LANREDEXBowling", false);
      
      byte[] record = new byte[4];
      for (int i = 0; i < 2; i++)
      {
        record = store.getRecord(i + 1);
        // Decodes 4 bytes as a big-endian int; for example the bytes 0, 0, 1, 44 give 256 + 44 =
        // 300.
        int value = (record[0] & 0xFF) << 24 | (record[1] & 0xFF) << 16 | (record[2] & 0xFF) << 8 | (record[3] & 0xFF) << 0;
        if (i == 0) {
          highScore = value;
        } else {
          bestSeries = value;
        }
      }
      this.recordsLoaded = true;
    }
    catch (Exception e)
    {
      this.recordsLoaded = false;
    }
    finally
    {
      try
      {
        // When the open failed, store is null and the exception from this call is discarded here.
        store.closeRecordStore();
      }
      catch (Exception e) {}
    }
  }
  
  /**
   * Writes highScore to record 1 and bestSeries to record 2, creating the store if needed.
   */
  private void saveScores()
  {
    RecordStore store = null;
    try
    {
      // Passing true creates the store when it is missing; in a new store, addRecord hands out IDs
      // 1 and 2 in order, which matches what loadScores reads.
      store = RecordStore.openRecordStore("LANREDEXBowling", true);
      
      byte[] bytes = new byte[4];
      for (int i = 0; i < 2; i++)
      {
        int value;
        if (i == 0) {
          value = highScore;
        } else {
          value = bestSeries;
        }
        // Big-endian encoding, the reverse of loadScores: 300 becomes 0, 0, 1, 44.
        bytes[0] = ((byte)(value >>> 24 & 0xFF));
        bytes[1] = ((byte)(value >>> 16 & 0xFF));
        bytes[2] = ((byte)(value >>> 8 & 0xFF));
        bytes[3] = ((byte)(value >>> 0 & 0xFF));
        if (this.recordsLoaded) {
          store.setRecord(i + 1, bytes, 0, 4);
        } else {
          store.addRecord(bytes, 0, 4);
        }
      }
      // Later saves now overwrite records 1 and 2 instead of appending.
      this.recordsLoaded = true;
    }
    catch (Exception e) {}finally
    {
      try
      {
        store.closeRecordStore();
      }
      catch (Exception e) {}
    }
  }
  
  /**
   * Moves meterPosition by step and bounces it off max and 0, so the meter sweeps back and forth
   * between them.
   */
  public static void advanceMeter(int step, int origin, int max)
  {
    if (powerMode) {
      // For example, a step of 10 with powerScale 25 becomes 10 * 25 / 50 = 5.
      step = step * powerScale / 50;
    }
    if (meterDirection == 1)
    {
      meterPosition += step;
      // Overshoot is folded back: with max 100, position 95 and step 10, 105 becomes 2*100 - 105 =
      // 95, and travel turns downward.
      if (meterPosition >= max)
      {
        meterPosition = (2 * max - meterPosition);
        meterDirection = -1;
      }
    }
    else
    {
      meterPosition -= step;
      // A drop below zero is mirrored: position 4 minus step 10 gives -6, which becomes 6, and
      // travel turns upward.
      if (meterPosition <= 0)
      {
        meterPosition = (-meterPosition);
        meterDirection = 1;
      }
    }
  }
  
  public static int getScreen()
  {
    return screen;
  }
  
  public int getPendingScreen()
  {
    return pendingScreen;
  }
  
  public void setPendingScreen(int value)
  {
    pendingScreen = value;
  }
  
  private Sprite getCurrentSprite()
  {
    return this.currentSprite;
  }
  
  /**
   * The old background is dropped, and a collection requested, before the new one is stored.
   */
  private void setCurrentSprite(Sprite sprite)
  {
    clearSprite();
    this.currentSprite = sprite;
  }
  
  /**
   * Clears the old background first, so its memory can be reclaimed before a new image of the same
   * screen size is loaded.
   */
  private void loadSprite(String name)
  {
    clearSprite();
    
    this.currentSprite = ((Sprite)this.spriteCache.get(name));
    if (this.currentSprite == null) {
      this.currentSprite = new Sprite(name, this.screenWidth, this.screenHeight, true);
    }
  }
  
  /**
   * The collection is requested right after the reference is dropped, so the old image can be
   * reclaimed before the next one loads.
   */
  private void clearSprite()
  {
    this.currentSprite = null;
    System.gc();
  }
  
  private Sprite getSecondSprite()
  {
    return this.secondSprite;
  }
  
  private void setSecondSprite(Sprite sprite)
  {
    this.secondSprite = sprite;
  }
  
  /**
   * Canvas that owns the game thread, the 10 ms state machine, all painting and key input; it
   * reaches the outer MIDlet's state through the static accessors on Bowling.
   */
  class GameCanvas
    extends Canvas
    implements Runnable
  {
    /**
     * Remark line drawn under the score sheet, from pickMessage during a game and from rateGame
     * once it has ended.
     */
    private String messageText;
    /**
     * Running total shown on the score sheet, drawn in red once the game has ended.
     */
    private String totalText;
    /**
     * Last input as a Canvas game action: 1 up, 6 down, 2 left, 5 right, 8 fire. A screen that
     * handles it resets it to 0.
     */
    private int pendingAction;
    private Sprite cursorSprite;
    /**
     * Set when help or about is chosen, so that screen 4 or 6 shows its form only once.
     */
    private boolean showFormPending = false;
    /**
     * Used by vibrateOrPlay to reach this MIDlet's Display.
     */
    private MIDlet midlet;
    private final Bowling owner;
    
    public GameCanvas(MIDlet midlet)
    {
      this.owner = Bowling.this;
      this.midlet = midlet;
    }
    
    /**
     * Waits until the canvas is shown, runs updateState every 10 ms on a Timer thread, then waits
     * for destroying before stopping the timer and, on an in-game exit, shutting the MIDlet down.
     */
    public void run()
    {
      this.cursorSprite = null;
      // No tick runs before the canvas is shown, unless the MIDlet is already being destroyed.
      while ((!isShown()) && (!Bowling.isDestroying(this.owner)))
      {
        try
        {
          Thread.sleep(10L);
        }
        catch (InterruptedException e) {}
      }
      Timer tickTimer = new Timer();
      tickTimer.schedule(new TimerTask()
      {
        private final Bowling.GameCanvas canvas;
        
        {
          this.canvas = GameCanvas.this;
        }
        
        public void run()
        {
          Bowling.GameCanvas.tickState(this.canvas);
        }
      }, 10L, 10L);
      // This thread only polls; all game logic runs on the timer's thread through tickState.
      while (!Bowling.isDestroying(this.owner)) {
        try
        {
          Thread.sleep(10L);
        }
        catch (InterruptedException e) {}
      }
      // The timer is cancelled before destroyApp, so no tick touches state that is being released.
      tickTimer.cancel();
      // Only an exit chosen in the game sets exitRequested; a destroy started by the platform goes
      // through destroyApp without notifyDestroyed here.
      if (Bowling.isExitRequested(this.owner))
      {
        this.owner.destroyApp(true);
        this.owner.notifyDestroyed();
      }
    }
    
    // One step of the screen state machine, driven by the 10 ms timer.
    private void updateState()
    {
      // Each case runs its setup once while screenChanged is true, then handles input or animation
      // on later ticks.
      switch (Bowling.getScreenState())
      {
      // Splash screen: it shows "jdbg" for 25 ticks and then moves to the logo.
      case 0: 
        if (Bowling.isRedrawPending(this.owner))
        {
          // Set in the setup branch and then decremented on the same tick, so the splash lasts 25
          // ticks in all, about 250 ms.
          Bowling.countdown = 25;
          Bowling.loadSpriteOf(this.owner, "jdbg");
          Bowling.setScreenChanged(this.owner, false);
          Bowling.setRedrawPending(this.owner, true);
        }
        Bowling.countdown -= 1;
        if (Bowling.countdown == 0)
        {
          Bowling.setNextScreen(2);
          Bowling.setScreenChanged(this.owner, true);
        }
        break;
      // Logo screen: showLogo loads every sprite within one tick, blocking the timer thread, then
      // chooses screen 3.
      case 2: 
        if (Bowling.isRedrawPending(this.owner))
        {
          Bowling.loadSpriteOf(this.owner, "logo");
          Bowling.setScreenChanged(this.owner, false);
          Bowling.setRedrawPending(this.owner, true);
        }
        showLogo();
        
        break;
      // Main menu with seven rows; up and down move the ball cursor and fire acts on the
      // highlighted row.
      case 3: 
        if (Bowling.isRedrawPending(this.owner))
        {
          // After back from a form the form may still be current, so the canvas is brought back
          // first.
          if (Bowling.getDisplay(this.owner).getCurrent() != Bowling.getGameCanvas(this.owner)) {
            Bowling.getDisplay(this.owner).setCurrent(Bowling.getGameCanvas(this.owner));
          }
          if (!Bowling.isDemoMode(this.owner)) {
            Bowling.loadSpriteOf(this.owner, "mmbg");
          } else {
            Bowling.loadSpriteOf(this.owner, "mmbg-demo");
          }
          // Drops the loading bar, so paint no longer draws it.
          Bowling.setBannerOf(this.owner, null);
          
          Bowling.sprites.count = 0;
          // The cursor is the small ball at y = 65 + row*17 - 10; row 2, for example, gives y =
          // 89.
          Bowling.sprites.addSprite(this.owner.ball9Sprite, 4, 65 + Bowling.getCursorIndex(this.owner) * 17 - 10, 0, true);
          
          this.cursorSprite = Bowling.sprites.getSprite(0);
          if (Bowling.isMenuCommandShown(this.owner))
          {
            Bowling.getGameCanvas(this.owner).removeCommand(Bowling.getMenuCommand(this.owner));
            Bowling.setMenuCommandShown(this.owner, false);
          }
          if (!Bowling.isSelectCommandShown(this.owner))
          {
            Bowling.getGameCanvas(this.owner).addCommand(Bowling.getSelectCommand(this.owner));
            Bowling.setSelectCommandShown(this.owner, true);
          }
          Bowling.setScreenChanged(this.owner, false);
          Bowling.setRedrawPending(this.owner, true);
        }
        // Down wraps from row 6 to 0 and up from 0 to 6, and only the cursor's y changes.
        if (this.pendingAction == 6)
        {
          if (Bowling.getCursorIndex(this.owner) < 6) {
            Bowling.incrementCursor(this.owner);
          } else {
            Bowling.setCursorIndex(this.owner, 0);
          }
          this.cursorSprite.y = (65 + Bowling.getCursorIndex(this.owner) * 17 - 10);
        }
        else if (this.pendingAction == 1)
        {
          if (Bowling.getCursorIndex(this.owner) > 0) {
            Bowling.decrementCursor(this.owner);
          } else {
            Bowling.setCursorIndex(this.owner, 6);
          }
          this.cursorSprite.y = (65 + Bowling.getCursorIndex(this.owner) * 17 - 10);
        }
        else if (this.pendingAction == 8)
        {
          Bowling.getGameCanvas(this.owner).removeCommand(Bowling.getSelectCommand(this.owner));
          Bowling.setSelectCommandShown(this.owner, false);
          // Rows: 0 single game, 1 three-game series or the demo notice, 2 help, 3 settings, 4
          // about, 5 open the URL from the application properties, 6 quit.
          switch (Bowling.getCursorIndex(this.owner))
          {
          case 6: 
            Bowling.setDestroying(this.owner, true);
            Bowling.setExitRequested(this.owner, true);
            break;
          case 5: 
            boolean bool = false;
            try
            {
              String str = this.owner.getAppProperty("LANREDEX-URL");
              // platformRequest returns true when the MIDlet must exit before the request can be
              // handled; the game then moves to 101 to exit.
              bool = this.owner.platformRequest(str);
            }
            catch (Exception e) {}
            if (bool)
            {
              Bowling.setScreen(101);
              Bowling.setNextScreen(101);
              Bowling.getGameCanvas(this.owner).removeCommand(Bowling.getSelectCommand(this.owner));
            }
            break;
          case 2: 
            // Saving 3 as defaultScreen makes back on the help form return to this menu.
            this.owner.setPendingScreen(Bowling.getScreenState());
            Bowling.setDefaultScreen(this.owner, this.owner.getPendingScreen());
            this.showFormPending = true;
            Bowling.setNextScreen(4);
            break;
          case 0: 
            // -1 marks a single game: no gameScores entry is written, and the end of the game
            // returns to the main menu.
            Bowling.gameIndex = -1;
            Bowling.setNextScreen(16);
            Bowling.setScreenChanged(this.owner, true);
            break;
          case 1: 
            // In demo mode the series is replaced by a notice on screen 20, which returns here.
            if (Bowling.isDemoMode(this.owner))
            {
              this.owner.setPendingScreen(Bowling.getScreenState());
              Bowling.setNextScreen(20);
              Bowling.setScreenChanged(this.owner, true);
              Bowling.setRedrawPending(this.owner, true);
            }
            else
            {
              Bowling.gameIndex = 0;
              Bowling.setNextScreen(16);
              Bowling.setScreenChanged(this.owner, true);
            }
            break;
          case 3: 
            // Back from settings screen 19 returns to screen 3.
            Bowling.setReturnScreen(this.owner, 3);
            Bowling.setNextScreen(19);
            Bowling.setScreenChanged(this.owner, true);
            Bowling.setRedrawPending(this.owner, true);
            break;
          case 4: 
            this.owner.setPendingScreen(Bowling.getScreenState());
            Bowling.setDefaultScreen(this.owner, this.owner.getPendingScreen());
            this.showFormPending = true;
            Bowling.setNextScreen(6);
          }
        }
        // Cleared every tick, so one key press moves the cursor only one row.
        this.pendingAction = 0;
        break;
      // Help form screen; no repaint follows this tick because the form, not the canvas, is shown.
      case 4: 
        if ((this.showFormPending) && (Bowling.getDisplay(this.owner).getCurrent() != Bowling.getForm(this.owner)))
        {
          this.owner.showHelpForm();
          Bowling.getDisplay(this.owner).setCurrent(Bowling.getForm(this.owner));
          this.showFormPending = false;
        }
        break;
      // Reset-scores question: commandAction takes the answer from the Yes and No commands.
      case 5: 
        if (Bowling.isRedrawPending(this.owner))
        {
          Bowling.loadSpriteOf(this.owner, "extra-bg");
          Bowling.sprites.count = 0;
          Bowling.getGameCanvas(this.owner).removeCommand(Bowling.getSelectCommand(this.owner));
          Bowling.getGameCanvas(this.owner).addCommand(Bowling.getNoCommand(this.owner));
          Bowling.getGameCanvas(this.owner).addCommand(Bowling.getYesCommand(this.owner));
          Bowling.setScreenChanged(this.owner, false);
          Bowling.setRedrawPending(this.owner, true);
        }
        break;
      // About form screen, handled the same way as screen 4.
      case 6: 
        if ((this.showFormPending) && (Bowling.getDisplay(this.owner).getCurrent() != Bowling.getForm(this.owner)))
        {
          this.owner.showAboutForm();
          Bowling.getDisplay(this.owner).setCurrent(Bowling.getForm(this.owner));
          this.showFormPending = false;
        }
        break;
      // Aim screen: left and right keys move the ball sideways in keyPressed, and fire starts the
      // power meter.
      case 7: 
        if (Bowling.isRedrawPending(this.owner))
        {
          Bowling.setScreenChanged(this.owner, false);
          Bowling.setRedrawPending(this.owner, true);
          
          drawScene();
          if (!Bowling.isMenuCommandShown(this.owner))
          {
            Bowling.getGameCanvas(this.owner).addCommand(Bowling.getMenuCommand(this.owner));
            Bowling.setMenuCommandShown(this.owner, true);
          }
        }
        if (Bowling.isFirePressed(this.owner))
        {
          Bowling.setFirePressed(this.owner, false);
          this.pendingAction = 0;
          Bowling.setNextScreen(8);
          Bowling.setScreenChanged(this.owner, true);
        }
        break;
      // Power meter: the meter state is reset, then MeterTask moves it until fire stops it.
      case 8: 
        if (Bowling.isRedrawPending(this.owner))
        {
          Bowling.setScreenChanged(this.owner, false);
          Bowling.setRedrawPending(this.owner, true);
          
          Bowling.powerMode = false;
          Bowling.meterPosition = 0;
          Bowling.shotPower = 0;
          Bowling.meterDirection = 1;
          drawScene();
          
          // MeterTask repeats every 30 ms to move the meter.
          this.owner.scheduleTask(new MeterTask(), 30L, true);
          
          // drawScene fills slots in a fixed order: pins 0 to 9, ball 10, pin markers 11 to 20,
          // power trail 21, power mark 22, aim mark 23, spin trail 24, spin mark 25. Only the
          // slots of meters already reached are made visible.
          this.cursorSprite = Bowling.sprites.getSprite(21);
          this.cursorSprite.visible = true;
          this.cursorSprite = Bowling.sprites.getSprite(22);
          this.cursorSprite.visible = true;
          if (!Bowling.isMenuCommandShown(this.owner))
          {
            Bowling.getGameCanvas(this.owner).addCommand(Bowling.getMenuCommand(this.owner));
            Bowling.setMenuCommandShown(this.owner, true);
          }
        }
        if (Bowling.isFirePressed(this.owner))
        {
          Bowling.setFirePressed(this.owner, false);
          this.pendingAction = 0;
          Bowling.setNextScreen(9);
          Bowling.setScreenChanged(this.owner, true);
        }
        break;
      // Aim meter: the power sprites stay shown and the aim mark (slot 23) is added.
      case 9: 
        if (Bowling.isRedrawPending(this.owner))
        {
          Bowling.setScreenChanged(this.owner, false);
          Bowling.setRedrawPending(this.owner, true);
          
          Bowling.powerMode = false;
          drawScene();
          
          this.owner.scheduleTask(new MeterTask(), 30L, true);
          
          this.cursorSprite = Bowling.sprites.getSprite(21);
          this.cursorSprite.visible = true;
          this.cursorSprite = Bowling.sprites.getSprite(22);
          this.cursorSprite.visible = true;
          this.cursorSprite = Bowling.sprites.getSprite(23);
          this.cursorSprite.visible = true;
          if (!Bowling.isMenuCommandShown(this.owner))
          {
            Bowling.getGameCanvas(this.owner).addCommand(Bowling.getMenuCommand(this.owner));
            Bowling.setMenuCommandShown(this.owner, true);
          }
        }
        if (Bowling.isFirePressed(this.owner))
        {
          Bowling.setFirePressed(this.owner, false);
          this.pendingAction = 0;
          // aimBall runs when fire stops the aim meter, before screen 10 resets meterPosition for
          // the spin meter.
          LanePhysics.aimBall();
          Bowling.setNextScreen(10);
          Bowling.setScreenChanged(this.owner, true);
        }
        break;
      // Spin meter: all five meter sprites, slots 21 to 25, are made visible.
      case 10: 
        if (Bowling.isRedrawPending(this.owner))
        {
          Bowling.setScreenChanged(this.owner, false);
          Bowling.setRedrawPending(this.owner, true);
          
          Bowling.powerMode = false;
          Bowling.meterPosition = 0;
          Bowling.meterDirection = 1;
          drawScene();
          
          this.owner.scheduleTask(new MeterTask(), 30L, true);
          
          this.cursorSprite = Bowling.sprites.getSprite(21);
          this.cursorSprite.visible = true;
          this.cursorSprite = Bowling.sprites.getSprite(22);
          this.cursorSprite.visible = true;
          this.cursorSprite = Bowling.sprites.getSprite(23);
          this.cursorSprite.visible = true;
          this.cursorSprite = Bowling.sprites.getSprite(24);
          this.cursorSprite.visible = true;
          this.cursorSprite = Bowling.sprites.getSprite(25);
          this.cursorSprite.visible = true;
          if (!Bowling.isMenuCommandShown(this.owner))
          {
            Bowling.getGameCanvas(this.owner).addCommand(Bowling.getMenuCommand(this.owner));
            Bowling.setMenuCommandShown(this.owner, true);
          }
        }
        if (Bowling.isFirePressed(this.owner))
        {
          Bowling.setFirePressed(this.owner, false);
          this.pendingAction = 0;
          // The spin meter position is taken as the spin level, then reset. Cutting the list to
          // 21 sprites drops the meters before the roll.
          LanePhysics.setSpinLevel(Bowling.meterPosition);
          Bowling.meterPosition = 0;
          Bowling.setNextScreen(11);
          Bowling.sprites.count = 21;
          Bowling.setRedrawPending(this.owner, true);
        }
        break;
      // Roll animation: each tick moves the ball sprite until LanePhysics reports turn state 1.
      case 11: 
        if (Bowling.isRedrawPending(this.owner))
        {
          Bowling.setScreenChanged(this.owner, false);
          Bowling.setRedrawPending(this.owner, true);
          
          drawScene();
          // Cutting to 21 keeps the pins, ball and markers and drops the meter sprites.
          Bowling.sprites.count = 21;
          if (!Bowling.isMenuCommandShown(this.owner))
          {
            Bowling.getGameCanvas(this.owner).addCommand(Bowling.getMenuCommand(this.owner));
            Bowling.setMenuCommandShown(this.owner, true);
          }
        }
        else
        {
          // On later ticks only the pins and ball (slots 0 to 10) are drawn again.
          Bowling.sprites.count = 11;
        }
        if (Bowling.isFirePressed(this.owner))
        {
          Bowling.setFirePressed(this.owner, false);
          this.pendingAction = 0;
          // Fire skips the animation: this loop spins without sleeping until LanePhysics reports
          // turn state 1, then the overhead pin view starts.
          while (LanePhysics.getTurnState() != 1) {}
          finishFrame();
        }
        else if (LanePhysics.getTurnState() == 1)
        {
          finishFrame();
        }
        else
        {
          // speed cycles 0, 1, 2 and serves as the ball sprite's frame.
          Bowling.ball.speed = ((Bowling.ball.speed + 1) % 3);
          
          Point3 point = LanePhysics.projectToScreen(Bowling.ball.position);
          
          // The depth step picks one of the eight ball sizes; a step count of 10, for example,
          // gives index 7, the largest ball.
          int i = LanePhysics.computeStepCount(point.z) - 3;
          
          point.x -= Bowling.spriteSizes[i].firstPart / 2;
          point.y -= Bowling.spriteSizes[i].secondPart / 2;
          
          // Replaces slot 10, the ball, in place, keeping the list order that drawScene set up.
          Bowling.sprites.replaceSprite(Bowling.spriteTypes[i], point.x, point.y, Bowling.ball.speed, 10, true);
        }
        break;
      // Overhead view of the pins: the list is rebuilt with the target at slot 0 and each pin
      // after it, then moved every tick until turn state 2.
      case 12: 
        if (Bowling.isRedrawPending(this.owner))
        {
          Bowling.setScreenChanged(this.owner, false);
          Bowling.setRedrawPending(this.owner, true);
          
          Bowling.sprites.count = 0;
          
          updatePins(false);
          if (!Bowling.isMenuCommandShown(this.owner))
          {
            Bowling.getGameCanvas(this.owner).addCommand(Bowling.getMenuCommand(this.owner));
            Bowling.setMenuCommandShown(this.owner, true);
          }
        }
        if (Bowling.isFirePressed(this.owner))
        {
          onPause();
          Bowling.setFirePressed(this.owner, false);
          this.pendingAction = 0;
          // Fire skips ahead the same way screen 11 does, waiting for turn state 2 before the roll
          // is scored.
          while (LanePhysics.getTurnState() != 2) {}
          nextFrame();
        }
        else if (LanePhysics.getTurnState() == 2)
        {
          onPause();
          nextFrame();
        }
        else
        {
          Bowling.ball.speed = ((Bowling.ball.speed + 1) % 3);
          updatePins(true);
        }
        break;
      // Score sheet; fire either finishes the game, ends it or starts the next roll.
      case 13: 
        if (Bowling.isRedrawPending(this.owner))
        {
          showScores(0);
          if (!Bowling.isMenuCommandShown(this.owner))
          {
            Bowling.getGameCanvas(this.owner).addCommand(Bowling.getMenuCommand(this.owner));
            Bowling.setMenuCommandShown(this.owner, true);
          }
          Bowling.setScreenChanged(this.owner, false);
          Bowling.setRedrawPending(this.owner, true);
        }
        if (Bowling.isFirePressed(this.owner))
        {
          Bowling.setFirePressed(this.owner, false);
          this.pendingAction = 0;
          // A finished game first shows its sheet with frameNumber above 9. The next fire sets it
          // to 0 and redraws, with a rating and a red total.
          if (Bowling.frameNumber > 9)
          {
            Bowling.frameNumber = 0;
            showScoreScreen();
          }
          else if (Bowling.frameNumber == 0)
          {
            // At frameNumber 0 the game is over, so a single game returns to the menu and a series
            // shows the series results.
            if (Bowling.gameIndex == -1)
            {
              Bowling.setNextScreen(3);
              Bowling.setScreenChanged(this.owner, true);
              Bowling.setRedrawPending(this.owner, true);
            }
            else
            {
              Bowling.setNextScreen(15);
              Bowling.setFirePressed(this.owner, false);
              this.pendingAction = 0;
              showResultBackground(0);
            }
          }
          else
          {
            // Otherwise another frame follows.
            startTurn();
          }
        }
        break;
      // Shown after three strikes in a row; it lasts 120 ticks or until fire, then shows the score
      // sheet.
      case 14: 
        if (!Bowling.isMenuCommandShown(this.owner))
        {
          Bowling.getGameCanvas(this.owner).addCommand(Bowling.getMenuCommand(this.owner));
          Bowling.setMenuCommandShown(this.owner, true);
        }
        Bowling.countdown -= 1;
        if ((Bowling.isFirePressed(this.owner)) || (Bowling.countdown == 0))
        {
          Bowling.setFirePressed(this.owner, false);
          this.pendingAction = 0;
          showScoreScreen();
        }
        break;
      // Series results; paint draws the three game rows and the running total.
      case 15: 
        if (Bowling.isRedrawPending(this.owner))
        {
          if (!Bowling.isMenuCommandShown(this.owner))
          {
            Bowling.getGameCanvas(this.owner).addCommand(Bowling.getMenuCommand(this.owner));
            Bowling.setMenuCommandShown(this.owner, true);
          }
          Bowling.setScreenChanged(this.owner, false);
          Bowling.setRedrawPending(this.owner, true);
        }
        if (Bowling.isFirePressed(this.owner))
        {
          Bowling.setFirePressed(this.owner, false);
          this.pendingAction = 0;
          // Moves to the next game of the series; after the third it returns to the main menu.
          Bowling.gameIndex += 1;
          if (Bowling.gameIndex < 3)
          {
            resetGame();
          }
          else
          {
            Bowling.setNextScreen(3);
            Bowling.setScreenChanged(this.owner, true);
            Bowling.setRedrawPending(this.owner, true);
          }
        }
        break;
      // Instructions image before a game; fire starts play on the aim screen.
      case 16: 
        if (Bowling.isRedrawPending(this.owner))
        {
          Bowling.setFirePressed(this.owner, false);
          Bowling.loadSpriteOf(this.owner, "help");
          Bowling.sprites.count = 0;
          Bowling.setRedrawPending(this.owner, true);
          if (!Bowling.isMenuCommandShown(this.owner))
          {
            Bowling.getGameCanvas(this.owner).addCommand(Bowling.getMenuCommand(this.owner));
            Bowling.setMenuCommandShown(this.owner, true);
          }
          Bowling.setScreenChanged(this.owner, false);
        }
        if (Bowling.isFirePressed(this.owner))
        {
          Bowling.setFirePressed(this.owner, false);
          this.pendingAction = 0;
          Bowling.setNextScreen(7);
          
          // resetGame sets nextScreen to 7 itself through startTurn.
          resetGame();
        }
        break;
      // Pause menu with five rows, drawn by paint: continue, help, options, about, quit.
      case 17: 
        if (Bowling.isRedrawPending(this.owner))
        {
          Bowling.setCursorIndex(this.owner, 0);
          Bowling.loadSpriteOf(this.owner, "extra-bg");
          Bowling.sprites.count = 0;
          // The cursor sprite is added hidden; paint places it beside the highlighted row and
          // makes it visible.
          Bowling.sprites.addSprite(this.owner.pinFrameSprite, 0, 0, 2, true);
          this.cursorSprite = Bowling.sprites.getSprite(0);
          this.cursorSprite.visible = false;
          if (Bowling.isMenuCommandShown(this.owner))
          {
            Bowling.getGameCanvas(this.owner).removeCommand(Bowling.getMenuCommand(this.owner));
            Bowling.setMenuCommandShown(this.owner, false);
          }
          if (!Bowling.isSelectCommandShown(this.owner))
          {
            Bowling.getGameCanvas(this.owner).addCommand(Bowling.getSelectCommand(this.owner));
            Bowling.setSelectCommandShown(this.owner, true);
          }
          Bowling.setRedrawPending(this.owner, true);
          Bowling.setScreenChanged(this.owner, false);
        }
        if (this.pendingAction == 6)
        {
          if (Bowling.getCursorIndex(this.owner) < 4) {
            Bowling.incrementCursor(this.owner);
          } else {
            Bowling.setCursorIndex(this.owner, 0);
          }
          // Moving the cursor needs a full repaint, because paint places the cursor.
          Bowling.setRedrawPending(this.owner, true);
        }
        else if (this.pendingAction == 1)
        {
          if (Bowling.getCursorIndex(this.owner) > 0) {
            Bowling.decrementCursor(this.owner);
          } else {
            Bowling.setCursorIndex(this.owner, 4);
          }
          Bowling.setRedrawPending(this.owner, true);
        }
        else if (this.pendingAction == 8)
        {
          Bowling.getGameCanvas(this.owner).removeCommand(Bowling.getSelectCommand(this.owner));
          Bowling.setSelectCommandShown(this.owner, false);
          switch (Bowling.getCursorIndex(this.owner))
          {
          case 0: 
            // Continue returns to the saved game screen with its background restored;
            // screenChanged makes that screen run its setup again.
            Bowling.setNextScreen(this.owner.getPendingScreen());
            Bowling.setCurrentSpriteOf(this.owner, Bowling.getSecondSpriteOf(this.owner));
            Bowling.sprites.count = 0;
            Bowling.setFirePressed(this.owner, false);
            Bowling.setScreenChanged(this.owner, true);
            break;
          case 1: 
            // Help and about from this menu return here through defaultScreen 17.
            Bowling.setDefaultScreen(this.owner, 17);
            this.showFormPending = true;
            Bowling.setNextScreen(4);
            break;
          case 2: 
            Bowling.setReturnScreen(this.owner, 17);
            Bowling.setNextScreen(19);
            Bowling.setScreenChanged(this.owner, true);
            Bowling.setRedrawPending(this.owner, true);
            break;
          case 3: 
            Bowling.setDefaultScreen(this.owner, 17);
            this.showFormPending = true;
            Bowling.setNextScreen(6);
            break;
          case 4: 
            // Quit asks for confirmation on screen 18.
            Bowling.setNextScreen(18);
            Bowling.setScreenChanged(this.owner, true);
          }
        }
        this.pendingAction = 0;
        break;
      // Quit question; the answer comes from the Yes and No commands in commandAction.
      case 18: 
        if (Bowling.isRedrawPending(this.owner))
        {
          Bowling.loadSpriteOf(this.owner, "extra-bg");
          Bowling.sprites.count = 0;
          Bowling.getGameCanvas(this.owner).addCommand(Bowling.getNoCommand(this.owner));
          Bowling.getGameCanvas(this.owner).addCommand(Bowling.getYesCommand(this.owner));
          Bowling.setScreenChanged(this.owner, false);
          Bowling.setRedrawPending(this.owner, true);
        }
        this.pendingAction = 0;
        
        break;
      // Settings screen: reset scores, sound and vibration, with back returning to returnScreen.
      case 19: 
        if (Bowling.isRedrawPending(this.owner))
        {
          Bowling.setCursorIndex(this.owner, 0);
          Bowling.loadSpriteOf(this.owner, "extra-bg");
          Bowling.sprites.count = 0;
          Bowling.sprites.addSprite(this.owner.pinFrameSprite, 0, 0, 2, true);
          this.cursorSprite = Bowling.sprites.getSprite(0);
          this.cursorSprite.visible = false;
          if (Bowling.isMenuCommandShown(this.owner))
          {
            Bowling.getGameCanvas(this.owner).removeCommand(Bowling.getMenuCommand(this.owner));
            Bowling.setMenuCommandShown(this.owner, false);
          }
          Bowling.getGameCanvas(this.owner).removeCommand(Bowling.getSelectCommand(this.owner));
          Bowling.getGameCanvas(this.owner).addCommand(Bowling.getBackCommand(this.owner));
          Bowling.getGameCanvas(this.owner).addCommand(Bowling.getSelectCommand(this.owner));
          Bowling.setSelectCommandShown(this.owner, true);
          Bowling.setScreenChanged(this.owner, false);
          Bowling.setRedrawPending(this.owner, true);
        }
        if (this.pendingAction == 6)
        {
          // The settings cursor skips row 2, the line that shows the sound value, so it lands only
          // on rows 0, 1 and 3.
          if (Bowling.getCursorIndex(this.owner) < 3) {
            Bowling.incrementCursor(this.owner);
          } else {
            Bowling.setCursorIndex(this.owner, 0);
          }
          if (Bowling.getCursorIndex(this.owner) == 2) {
            Bowling.postIncrementCursor(this.owner);
          }
          Bowling.setRedrawPending(this.owner, true);
        }
        else if (this.pendingAction == 1)
        {
          if (Bowling.getCursorIndex(this.owner) > 0) {
            Bowling.decrementCursor(this.owner);
          } else {
            // Going up from row 3 lands on 2, which the next step moves to 1; up from row 0 wraps
            // to 3.
            Bowling.setCursorIndex(this.owner, 3);
          }
          if (Bowling.getCursorIndex(this.owner) == 2) {
            Bowling.postDecrementCursor(this.owner);
          }
          Bowling.setRedrawPending(this.owner, true);
        }
        else if (this.pendingAction == 8)
        {
          Bowling.getGameCanvas(this.owner).removeCommand(Bowling.getSelectCommand(this.owner));
          Bowling.setSelectCommandShown(this.owner, false);
          // Settings rows: 0 reset high scores (through question screen 5), 1 toggle sound, 3
          // toggle vibration. The confirmation tone plays only when sound is turned on.
          switch (Bowling.getCursorIndex(this.owner))
          {
          case 0: 
            // The back command is removed because this row leaves the settings screen.
            removeCommand(Bowling.getBackCommand(this.owner));
            if (Bowling.isDemoMode(this.owner))
            {
              this.owner.setPendingScreen(Bowling.getScreenState());
              Bowling.setNextScreen(20);
              Bowling.setScreenChanged(this.owner, true);
              Bowling.setRedrawPending(this.owner, true);
            }
            else
            {
              Bowling.setNextScreen(5);
              Bowling.setScreenChanged(this.owner, true);
            }
            break;
          case 1: 
            this.owner.setSoundEnabled(!Bowling.isSoundOn(this.owner));
            if (Bowling.isSoundOn(this.owner)) {
              // A confirmation sound confirms that sound has just been turned on.
              Bowling.getAlertType().playSound(Bowling.getDisplay(this.owner));
            }
            Bowling.setScreenChanged(this.owner, true);
            Bowling.setRedrawPending(this.owner, true);
            break;
          case 3: 
            this.owner.setVibrateEnabled(!Bowling.isVibrateOn(this.owner));
            Bowling.setScreenChanged(this.owner, true);
            Bowling.setRedrawPending(this.owner, true);
          }
        }
        this.pendingAction = 0;
        break;
      // Demo notice; fire returns to the main menu.
      case 20: 
        if (Bowling.isRedrawPending(this.owner))
        {
          Bowling.setFirePressed(this.owner, false);
          Bowling.loadSpriteOf(this.owner, "demo-unavail");
          Bowling.sprites.count = 0;
          Bowling.setScreenChanged(this.owner, false);
          Bowling.setRedrawPending(this.owner, true);
        }
        if (Bowling.isFirePressed(this.owner))
        {
          Bowling.setFirePressed(this.owner, false);
          this.pendingAction = 0;
          Bowling.setNextScreen(3);
          Bowling.setScreenChanged(this.owner, true);
          Bowling.setRedrawPending(this.owner, true);
        }
        break;
      // End of the demo: the menu command gives way to exit and buy.
      case 99: 
        if (Bowling.isRedrawPending(this.owner))
        {
          Bowling.sprites.count = 0;
          Bowling.setFirePressed(this.owner, false);
          this.pendingAction = 0;
          
          Bowling.loadSpriteOf(this.owner, "demo");
          if (Bowling.isMenuCommandShown(this.owner))
          {
            Bowling.getGameCanvas(this.owner).removeCommand(Bowling.getMenuCommand(this.owner));
            Bowling.setMenuCommandShown(this.owner, false);
          }
          Bowling.getGameCanvas(this.owner).addCommand(Bowling.getExitCommand(this.owner));
          Bowling.getGameCanvas(this.owner).addCommand(Bowling.getBuyCommand(this.owner));
          Bowling.setScreenChanged(this.owner, false);
          Bowling.setRedrawPending(this.owner, true);
        }
        break;
      // Shows the "jam" image and, after 5000 ms, a one-shot task sets nextScreen to 101; the tick
      // after that copies it into screen.
      case 100: 
        if (Bowling.isRedrawPending(this.owner))
        {
          Bowling.loadSpriteOf(this.owner, "jam");
          
          this.owner.scheduleTask(new TimerTask()
          {
            private final Bowling.GameCanvas canvas;
            
            {
              this.canvas = GameCanvas.this;
            }
            
            public void run()
            {
              Bowling.setNextScreen(101);
            }
          }, 5000L, false);
          Bowling.setScreenChanged(this.owner, false);
          Bowling.setRedrawPending(this.owner, true);
        }
        break;
      // Sets both flags, so run leaves its loop, calls destroyApp and then notifyDestroyed.
      case 101: 
        Bowling.clearSpriteOf(this.owner);
        
        Bowling.setDestroying(this.owner, true);
        Bowling.setExitRequested(this.owner, true);
      }
      // Commits this tick's choice of screen.
      Bowling.setScreen(Bowling.getNextScreen());
      // Screen 4 is skipped because the help form is on display; every other screen repaints at
      // once.
      if (Bowling.getScreenState() != 4) {
        repaintNow();
      }
    }
    
    /**
     * Does nothing while a setup is pending. When needsRedraw is set, it clears to white and draws
     * the background, the screen's text and all visible sprites. Otherwise it only redraws sprites
     * over the background, and the loading bar comes last in both cases.
     */
    public void paint(Graphics graphics)
    {
      // Skipping here keeps a screen that is half set up from being drawn.
      if (Bowling.isRedrawPending(this.owner)) {
        return;
      }
      // The flag is cleared first, so later repaints fall back to the cheaper sprite-only path.
      if (Bowling.isRedrawNeeded(this.owner))
      {
        Bowling.setRedrawPending(this.owner, false);
        
        graphics.setClip(0, 0, Bowling.getScreenWidth(this.owner), Bowling.getScreenHeight(this.owner));
        graphics.setColor(255, 255, 255);
        graphics.fillRect(0, 0, Bowling.getScreenWidth(this.owner), Bowling.getScreenHeight(this.owner));
        if (Bowling.getCurrentSpriteOf(this.owner) != null) {
          Bowling.getCurrentSpriteOf(this.owner).paint(graphics);
        }
        switch (Bowling.getScreenState())
        {
        case 2: 
          // 16777215 is 0xFFFFFF, white.
          graphics.setColor(16777215);
          // Proportional face (64), plain style (0), small size (8); anchor 17 is TOP | HCENTER.
          graphics.setFont(Font.getFont(64, 0, 8));
          graphics.drawString(Messages.loadingText, Bowling.getScreenWidth(this.owner) / 2, 150, 17);
          
          break;
        case 3: 
          graphics.setColor(0, 0, 0);
          graphics.setFont(Font.getFont(64, 0, 8));
          if (!Bowling.isDemoMode(this.owner))
          {
            // Anchor 17 centers the numbers right of the middle; demo mode leaves the scores out.
            graphics.drawString(String.valueOf(Bowling.highScore), Bowling.getScreenWidth(this.owner) / 2 + 45, 77, 17);
            graphics.drawString(String.valueOf(Bowling.bestSeries), Bowling.getScreenWidth(this.owner) / 2 + 45, 120, 17);
          }
          break;
        case 13: 
          graphics.setColor(0, 0, 0);
          if (this.messageText != null) {
            graphics.drawString(this.messageText, Bowling.getScreenWidth(this.owner) / 2, 144, 17);
          }
          if (this.totalText != null)
          {
            // 16711680 is 0xFF0000; the total turns red once the game has ended and frameNumber
            // has gone back to 0.
            if (Bowling.frameNumber == 0) {
              graphics.setColor(16711680);
            }
            graphics.drawString(this.totalText, 135, 101, 17);
          }
          break;
        case 15: 
          graphics.setColor(255, 255, 255);
          // Blanks the area below y = 183 before the series rows are drawn.
          graphics.fillRect(0, 183, Bowling.getScreenWidth(this.owner), Bowling.getScreenHeight(this.owner));
          
          graphics.setColor(0, 0, 0);
          graphics.setFont(Font.getFont(64, 0, 8));
          graphics.drawString(Messages.seriesTitle, Bowling.getScreenWidth(this.owner) / 2, 14, 17);
          
          drawGameRow(graphics, 0);
          drawGameRow(graphics, 1);
          drawGameRow(graphics, 2);
          
          graphics.drawString(Messages.totalLabel, 33, 148, 20);
          
          // Sums only the games played so far; gameIndex 1, for example, adds games 0 and 1.
          int i = 0;
          for (int j = 0; j <= Bowling.gameIndex; j++) {
            i += Bowling.gameScores[j];
          }
          graphics.drawString(String.valueOf(i), 156, 148, 24);
          
          break;
        case 17: 
          graphics.setColor(16777215);
          Font font = Font.getFont(64, 1, 8);
          graphics.setFont(font);
          int k = Bowling.getScreenWidth(this.owner) / 2;
          int m = 30;
          graphics.drawString(Messages.gamePausedText, k, m, 17);
          m += 25;
          font = Font.getFont(64, 0, 8);
          graphics.setFont(font);
          int n = m;
          // Moves the left edge left by half the widest label, so the left-aligned column (anchor
          // 20, TOP | LEFT) looks centered; on a 176-pixel screen with a widest label of 60, k
          // becomes 58.
          k -= Math.max(Math.max(Math.max(Math.max(font.stringWidth(Messages.continueLabel), font.stringWidth(Messages.aboutLabel)), font.stringWidth(Messages.helpLabel)), font.stringWidth(Messages.optionsLabel)), font.stringWidth(Messages.quitLabel)) / 2;
          
          graphics.drawString(Messages.continueLabel, k, m, 20);
          m += 20;
          graphics.drawString(Messages.helpLabel, k, m, 20);
          m += 20;
          graphics.drawString(Messages.optionsLabel, k, m, 20);
          m += 20;
          graphics.drawString(Messages.aboutLabel, k, m, 20);
          m += 20;
          graphics.drawString(Messages.quitLabel, k, m, 20);
          
          this.cursorSprite = Bowling.sprites.getSprite(0);
          // The cursor sits left of the labels by its width plus 4 pixels, and its y centers it in
          // the 20-pixel row chosen by cursorIndex.
          this.cursorSprite.x = (k - this.owner.pinFrameSprite.width - 4);
          this.cursorSprite.y = (n + Bowling.getCursorIndex(this.owner) * 20 + (20 - this.owner.pinFrameSprite.height) / 2);
          
          this.cursorSprite.hidden = true;
          this.cursorSprite.visible = true;
          break;
        case 18: 
          font = Font.getFont(64, 0, 8);
          graphics.setColor(16777215);
          graphics.setFont(font);
          k = Bowling.getScreenWidth(this.owner) / 2;
          m = 50;
          graphics.drawString(Messages.areYouSureYouText, k, m, 17);
          m += 20;
          graphics.drawString(Messages.wantToQuitText, k, m, 17);
          m += 20;
          graphics.drawString(Messages.currentGameQuestion, k, m, 17);
          break;
        case 5: 
          font = Font.getFont(64, 0, 8);
          graphics.setColor(16777215);
          graphics.setFont(font);
          k = Bowling.getScreenWidth(this.owner) / 2;
          m = 50;
          graphics.drawString(Messages.areYouSureText, k, m, 17);
          m += 20;
          graphics.drawString(Messages.youWantToText, k, m, 17);
          m += 20;
          graphics.drawString(Messages.resetTheText, k, m, 17);
          m += 20;
          graphics.drawString(Messages.highScoresQuestion, k, m, 17);
          
          break;
        case 19: 
          font = Font.getFont(64, 1, 8);
          graphics.setColor(16777215);
          graphics.setFont(font);
          k = Bowling.getScreenWidth(this.owner) / 2;
          m = 30;
          graphics.drawString(Messages.optionsTitle, k, m, 17);
          m += 25;
          font = Font.getFont(64, 0, 8);
          graphics.setFont(font);
          n = m;
          // The column is sized for the widest label in either state, so toggling a setting does
          // not shift it.
          int widest = Math.max(Math.max(font.stringWidth(Messages.resetScoresLabel), font.stringWidth(Messages.soundIsLabel)), font.stringWidth(Messages.soundOnLabel));
          
          int widest2 = Math.max(Math.max(font.stringWidth(Messages.soundOffLabel), font.stringWidth(Messages.vibrateIsLabel)), font.stringWidth(Messages.vibrateOnLabel));
          
          widest = Math.max(widest, widest2);
          widest = Math.max(widest, font.stringWidth(Messages.vibrateOffLabel));
          k -= widest / 2;
          graphics.drawString(Messages.resetScoresLabel, k, m, 20);
          m += 20;
          graphics.drawString(Messages.soundIsLabel, k, m, 20);
          m += 20;
          graphics.drawString(Bowling.isSoundOn(this.owner) ? Messages.soundOnLabel : Messages.soundOffLabel, k, m, 20);
          m += 20;
          graphics.drawString(Messages.vibrateIsLabel, k, m, 20);
          m += 20;
          graphics.drawString(Bowling.isVibrateOn(this.owner) ? Messages.vibrateOnLabel : Messages.vibrateOffLabel, k, m, 20);
          this.cursorSprite = Bowling.sprites.getSprite(0);
          this.cursorSprite.x = (k - this.owner.pinFrameSprite.width - 4);
          this.cursorSprite.y = (n + Bowling.getCursorIndex(this.owner) * 20 + (20 - this.owner.pinFrameSprite.height) / 2);
          
          this.cursorSprite.hidden = true;
          this.cursorSprite.visible = true;
        }
        // The full redraw ends with every visible sprite.
        if (Bowling.sprites.count > 0) {
          Bowling.sprites.drawVisibleSprites(graphics);
        }
      }
      else if (Bowling.sprites.count > 0)
      {
        // The incremental path passes the background, so sprites are redrawn against it.
        Bowling.sprites.drawSprites(graphics, Bowling.getCurrentSpriteOf(this.owner));
      }
      // Drawn last, so the loading bar stays on top.
      if (Bowling.getBanner(this.owner) != null) {
        Bowling.getBanner(this.owner).draw(graphics);
      }
      graphics.setClip(0, 0, Bowling.getScreenWidth(this.owner), Bowling.getScreenHeight(this.owner));
    }
    
    /**
     * Maps game actions, with keypad 4, 6 and 5 (key codes 52, 54, 53) as left, right and fire
     * when no game action matches. Up and down arrive only as game actions.
     */
    public void keyPressed(int keyCode)
    {
      switch (getGameAction(keyCode))
      {
      case 2: 
        this.pendingAction = 2;
        if (Bowling.getScreenState() == 7)
        {
          // On the aim screen the ball moves one step and sprite 10, the ball, follows it
          // horizontally.
          LanePhysics.moveSideways(Bowling.ball, -1);
          Point3 point = LanePhysics.projectToScreen(Bowling.ball.position);
          point.x -= Bowling.spriteSizes[7].firstPart / 2;
          Bowling.sprites.getSprite(10).x = point.x;
        }
        break;
      case 5: 
        this.pendingAction = 5;
        if (Bowling.getScreenState() == 7)
        {
          LanePhysics.moveSideways(Bowling.ball, 1);
          Point3 point = LanePhysics.projectToScreen(Bowling.ball.position);
          point.x -= Bowling.spriteSizes[7].firstPart / 2;
          Bowling.sprites.getSprite(10).x = point.x;
        }
        break;
      case 1: 
        this.pendingAction = 1;
        break;
      case 6: 
        this.pendingAction = 6;
        break;
      case 8: 
        this.pendingAction = 8;
        Bowling.setFirePressed(this.owner, true);
        if ((Bowling.getScreenState() == 8) || (Bowling.getScreenState() == 9) || (Bowling.getScreenState() == 10))
        {
          // A press counts only while the meter can be stopped; cancelling the timer freezes
          // meterPosition at the value the screen then reads.
          if (Bowling.meterStoppable)
          {
            Bowling.meterStoppable = false;
            this.owner.scheduleTask(null, 0L, false);
          }
          else
          {
            // Otherwise the press is dropped, so the meter keeps moving.
            Bowling.setFirePressed(this.owner, false);
          }
        }
        break;
      default: 
        // Only reached when the key maps to none of the game actions above.
        switch (keyCode)
        {
        case 52: 
          this.pendingAction = 2;
          if (Bowling.getScreenState() == 7)
          {
            LanePhysics.moveSideways(Bowling.ball, -1);
            Point3 point = LanePhysics.projectToScreen(Bowling.ball.position);
            point.x -= Bowling.spriteSizes[7].firstPart / 2;
            Bowling.sprites.getSprite(10).x = point.x;
          }
          break;
        case 54: 
          this.pendingAction = 5;
          if (Bowling.getScreenState() == 7)
          {
            LanePhysics.moveSideways(Bowling.ball, 1);
            Point3 point = LanePhysics.projectToScreen(Bowling.ball.position);
            point.x -= Bowling.spriteSizes[7].firstPart / 2;
            Bowling.sprites.getSprite(10).x = point.x;
          }
          break;
        case 53: 
          this.pendingAction = 8;
          Bowling.setFirePressed(this.owner, true);
          if ((Bowling.getScreenState() == 8) || (Bowling.getScreenState() == 9) || (Bowling.getScreenState() == 10))
          {
            if (Bowling.meterStoppable)
            {
              Bowling.meterStoppable = false;
              this.owner.scheduleTask(null, 0L, false);
            }
            else
            {
              Bowling.setFirePressed(this.owner, false);
            }
          }
          break;
        }
        break;
      }
    }
    
    public void keyReleased(int keyCode) {}
    
    /**
     * serviceRepaints blocks until paint has run, so showLogo can show progress while it loads on
     * the same thread.
     */
    public void repaintNow()
    {
      repaint();
      serviceRepaints();
    }
    
    /**
     * Runs once on the timer thread: it shows the logo with a loading bar, loads all sprites and
     * the sound, builds the help and about texts and then selects the main menu.
     */
    private void showLogo()
    {
      Bowling.loadSpriteOf(this.owner, "logo");
      // The bar is set before the first repaint, so it shows from the start.
      Bowling.setBannerOf(this.owner, new MeterBar(38, 170, 100, 8, 0));
      Bowling.setRedrawPending(this.owner, true);
      
      repaintNow();
      
      // The logo is released after one paint to free memory for loading; later repaints draw only
      // the bar.
      Bowling.clearSpriteOf(this.owner);
      System.gc();
      
      // Each sprite moves the bar by 2.
      loadSprites(2);
      
      StringBuffer buffer = new StringBuffer();
      buffer.append(Messages.helpControls);
      buffer.append("\n");
      buffer.append(Messages.helpPowerMeter);
      buffer.append("\n");
      buffer.append(Messages.helpAimMeter);
      buffer.append("\n");
      buffer.append(Messages.helpSpinMeter);
      
      Bowling.setHelpText(this.owner, buffer.toString());
      
      buffer = new StringBuffer();
      buffer.append(Messages.creditsText);
      
      // The version comes from the MIDlet-Version property.
      buffer.append("Version: " + this.owner.getAppProperty("MIDlet-Version"));
      buffer.append("\n\nCustomer Service:\nSend email to\nhelp@support.example");
      
      Bowling.setAboutText(this.owner, buffer.toString());
      Bowling.getBanner(this.owner).complete();
      repaintNow();
      
      Bowling.setNextScreen(3);
      Bowling.setScreenChanged(this.owner, true);
      Bowling.setRedrawPending(this.owner, true);
      
      this.pendingAction = 0;
    }
    
    /**
     * Loads the strike sound, then each image in turn, recording it in spriteTypes and spriteSizes
     * and moving the bar after each. The ball images go from 29 down to 10 pixels, with index 7
     * the largest and index 0 the smallest.
     */
    private void loadSprites(int step)
    {
      try
      {
        // Any failure only prints a trace and leaves the player null, which vibrateOrPlay checks.
        Bowling.setPlayer(this.owner, Manager.createPlayer(getClass().getResourceAsStream("/strike.amr"), "audio/amr"));
        Bowling.getPlayer(this.owner).prefetch();
      }
      catch (Exception e)
      {
        e.printStackTrace();
      }
      // The score-sheet font is not stored in spriteTypes; showScores and drawNumber use it
      // directly, with the frame as the glyph.
      this.owner.fontSprite = new Sprite("sfnt", 16, 15, false);
      Bowling.getBanner(this.owner).advance(step);
      repaintNow();
      
      // Index 7 is the ball drawn during aiming and in drawScene.
      this.owner.largeBallSprite = new Sprite("b21", 29, 29, false);
      Bowling.spriteTypes[7] = this.owner.largeBallSprite;
      Bowling.spriteSizes[7] = new Point2(this.owner.largeBallSprite.width, this.owner.largeBallSprite.height);
      Bowling.getBanner(this.owner).advance(step);
      repaintNow();
      
      this.owner.mediumBallSprite = new Sprite("b19", 27, 27, false);
      Bowling.spriteTypes[6] = this.owner.mediumBallSprite;
      Bowling.spriteSizes[6] = new Point2(this.owner.mediumBallSprite.width, this.owner.mediumBallSprite.height);
      Bowling.getBanner(this.owner).advance(step);
      repaintNow();
      
      this.owner.smallBallSprite = new Sprite("b17", 24, 24, false);
      Bowling.spriteTypes[5] = this.owner.smallBallSprite;
      Bowling.spriteSizes[5] = new Point2(this.owner.smallBallSprite.width, this.owner.smallBallSprite.height);
      Bowling.getBanner(this.owner).advance(step);
      repaintNow();
      
      this.owner.ball15Sprite = new Sprite("b15", 21, 21, false);
      Bowling.spriteTypes[4] = this.owner.ball15Sprite;
      Bowling.spriteSizes[4] = new Point2(this.owner.ball15Sprite.width, this.owner.ball15Sprite.height);
      Bowling.getBanner(this.owner).advance(step);
      repaintNow();
      
      this.owner.ball13Sprite = new Sprite("b13", 18, 18, false);
      Bowling.spriteTypes[3] = this.owner.ball13Sprite;
      Bowling.spriteSizes[3] = new Point2(this.owner.ball13Sprite.width, this.owner.ball13Sprite.height);
      Bowling.getBanner(this.owner).advance(step);
      repaintNow();
      
      this.owner.ball11Sprite = new Sprite("b11", 15, 15, false);
      Bowling.spriteTypes[2] = this.owner.ball11Sprite;
      Bowling.spriteSizes[2] = new Point2(this.owner.ball11Sprite.width, this.owner.ball11Sprite.height);
      Bowling.getBanner(this.owner).advance(step);
      repaintNow();
      
      this.owner.ball9Sprite = new Sprite("b09", 13, 13, false);
      Bowling.spriteTypes[1] = this.owner.ball9Sprite;
      Bowling.spriteSizes[1] = new Point2(this.owner.ball9Sprite.width, this.owner.ball9Sprite.height);
      Bowling.getBanner(this.owner).advance(step);
      repaintNow();
      
      this.owner.ball7Sprite = new Sprite("b07", 10, 10, false);
      Bowling.spriteTypes[0] = this.owner.ball7Sprite;
      Bowling.spriteSizes[0] = new Point2(this.owner.ball7Sprite.width, this.owner.ball7Sprite.height);
      Bowling.getBanner(this.owner).advance(step);
      repaintNow();
      
      this.owner.pin3dSprite = new Sprite("3dpin", 7, 14, false);
      Bowling.spriteTypes[8] = this.owner.pin3dSprite;
      Bowling.spriteSizes[8] = new Point2(this.owner.pin3dSprite.width, this.owner.pin3dSprite.height);
      Bowling.getBanner(this.owner).advance(step);
      repaintNow();
      
      this.owner.arrowSprite = new Sprite("amrk", 15, 10, false);
      Bowling.spriteTypes[9] = this.owner.arrowSprite;
      Bowling.spriteSizes[9] = new Point2(this.owner.arrowSprite.width, this.owner.arrowSprite.height);
      Bowling.getBanner(this.owner).advance(step);
      repaintNow();
      
      this.owner.pinMarkSprite = new Sprite("pmrk", 24, 15, false);
      Bowling.spriteTypes[10] = this.owner.pinMarkSprite;
      Bowling.spriteSizes[10] = new Point2(this.owner.pinMarkSprite.width, this.owner.pinMarkSprite.height);
      Bowling.getBanner(this.owner).advance(step);
      repaintNow();
      
      this.owner.pinTrailSprite = new Sprite("pmtr", 18, 147, false);
      Bowling.spriteTypes[11] = this.owner.pinTrailSprite;
      Bowling.spriteSizes[11] = new Point2(this.owner.pinTrailSprite.width, this.owner.pinTrailSprite.height);
      Bowling.getBanner(this.owner).advance(step);
      repaintNow();
      
      this.owner.spareMarkSprite = new Sprite("smrk", 15, 24, false);
      Bowling.spriteTypes[13] = this.owner.spareMarkSprite;
      Bowling.spriteSizes[13] = new Point2(this.owner.spareMarkSprite.width, this.owner.spareMarkSprite.height);
      Bowling.getBanner(this.owner).advance(step);
      repaintNow();
      
      this.owner.spareTrailSprite = new Sprite("smtr", 147, 18, false);
      Bowling.spriteTypes[14] = this.owner.spareTrailSprite;
      Bowling.spriteSizes[14] = new Point2(this.owner.spareTrailSprite.width, this.owner.spareTrailSprite.height);
      Bowling.getBanner(this.owner).advance(step);
      repaintNow();
      
      this.owner.targetSprite = new Sprite("tb", 24, 24, false);
      Bowling.spriteTypes[15] = this.owner.targetSprite;
      Bowling.spriteSizes[15] = new Point2(this.owner.targetSprite.width, this.owner.targetSprite.height);
      Bowling.getBanner(this.owner).advance(step);
      repaintNow();
      
      this.owner.pinSprite = new Sprite("tp", 18, 18, false);
      Bowling.spriteTypes[16] = this.owner.pinSprite;
      Bowling.spriteSizes[16] = new Point2(this.owner.pinSprite.width, this.owner.pinSprite.height);
      Bowling.getBanner(this.owner).advance(step);
      repaintNow();
      
      this.owner.pinFrameSprite = new Sprite("tpf", 51, 51, false);
      Bowling.spriteTypes[17] = this.owner.pinFrameSprite;
      Bowling.spriteSizes[17] = new Point2(this.owner.pinFrameSprite.width, this.owner.pinFrameSprite.height);
      Bowling.getBanner(this.owner).advance(step);
      repaintNow();
      
      this.owner.pinWheelSprite = new Sprite("tpw", 25, 25, false);
      Bowling.spriteTypes[18] = this.owner.pinWheelSprite;
      Bowling.spriteSizes[18] = new Point2(this.owner.pinWheelSprite.width, this.owner.pinWheelSprite.height);
      Bowling.getBanner(this.owner).advance(step);
      repaintNow();
      
      // No size is recorded for type 19, because drawScene places markers at fixed coordinates
      // without centering.
      this.owner.questionSprite = new Sprite("qp", 3, 3, false);
      Bowling.spriteTypes[19] = this.owner.questionSprite;
      Bowling.getBanner(this.owner).advance(step);
      repaintNow();
    }
    
    /**
     * Clears the per-game counters and starts the first roll. frameScores keeps old values, but
     * only entries below rollCount are read.
     */
    private void resetGame()
    {
      Bowling.totalScore = 0;
      Bowling.rollCount = 0;
      Bowling.pinsFallenLast = 0;
      Bowling.frameNumber = 0;
      Bowling.rollInFrame = 0;
      startTurn();
    }
    
    /**
     * Sets up one roll: it resets the pins, puts the ball back, rebuilds the lane scene and
     * selects the aim screen.
     */
    private void startTurn()
    {
      Bowling.clearSpriteOf(this.owner);
      // A nonzero count means the frame goes on from pins still standing, so resetPins(false) is
      // used; zero starts a fresh rack.
      if (Bowling.pinsFallenLast != 0) {
        LanePhysics.resetPins(false);
      } else {
        LanePhysics.resetPins(true);
      }
      LanePhysics.resetBall();
      
      Bowling.ball.speed = 0;
      Bowling.setNextScreen(7);
      Bowling.setFirePressed(this.owner, false);
      this.pendingAction = 0;
      
      // drawScene runs before the redraw flag is set, so the next paint sees the finished list.
      drawScene();
      
      Bowling.setRedrawPending(this.owner, true);
    }
    
    /**
     * Loads the lane background and adds 26 sprites in a fixed order that screens 8 to 11 rely on.
     * Each meter's sprites get dirty and pinned except on the screen where that meter moves.
     */
    public void drawScene()
    {
      Bowling.loadSpriteOf(this.owner, "3dbg");
      Bowling.sprites.count = 0;
      for (int i = 0; i < 10; i++)
      {
        boolean bool = false;
        
        // Each pin is projected to the screen and centered using the size of the lane pin sprite.
        Point3 point = LanePhysics.projectToScreen(Bowling.pins[i].position);
        point.x -= Bowling.spriteSizes[8].firstPart / 2;
        point.y -= Bowling.spriteSizes[8].secondPart / 2;
        // State 0 means the pin is standing. Only standing pins are drawn visible.
        if (Bowling.pins[i].state == 0) {
          bool = true;
        }
        Bowling.sprites.addSprite(Bowling.spriteTypes[8], point.x, point.y, 0, bool);
        
        Sprite pinSprite = Bowling.sprites.getSprite(Bowling.sprites.count - 1);
        pinSprite.hidden = true;
        pinSprite.dirty = true;
        pinSprite.pinned = true;
      }
      Point3 point = LanePhysics.projectToScreen(Bowling.ball.position);
      point.x -= Bowling.spriteSizes[7].firstPart / 2;
      point.y -= Bowling.spriteSizes[7].secondPart / 2;
      Bowling.sprites.addSprite(Bowling.spriteTypes[7], point.x, point.y, 0, true);
      if ((Bowling.getScreenState() == 8) || (Bowling.getScreenState() == 10))
      {
        Sprite ballSprite = Bowling.sprites.getSprite(Bowling.sprites.count - 1);
        ballSprite.dirty = true;
        ballSprite.pinned = true;
      }
      for (int j = 0; j < 10; j++)
      {
        boolean bool = false;
        if (Bowling.pins[j].state == 0) {
          bool = true;
        }
        // Fixed overhead markers: pin 0 at (0, 0) maps to (80, 56), and pin 9 at (3, 3) to (86,
        // 65).
        Bowling.sprites.addSprite(Bowling.spriteTypes[19], 80 + Bowling.pinPositions[j].deltaLateral * 2, 56 + Bowling.pinPositions[j].deltaForward * 3, 0, bool);
        
        Sprite markerSprite = Bowling.sprites.getSprite(Bowling.sprites.count - 1);
        markerSprite.hidden = true;
        markerSprite.dirty = true;
        markerSprite.pinned = true;
      }
      // The power trail, slot 21, is added hidden until screen 8 shows it.
      Bowling.sprites.addSprite(Bowling.spriteTypes[11], 158, 15, 0, false);
      
      Sprite powerTrail = Bowling.sprites.getSprite(Bowling.sprites.count - 1);
      powerTrail.hidden = true;
      if (Bowling.getScreenState() != 8)
      {
        powerTrail.dirty = true;
        powerTrail.pinned = true;
      }
      // The mark rises as power grows: a power of 60 puts it at y = 87.
      Bowling.sprites.addSprite(Bowling.spriteTypes[10], 155, 147 - FixedMath.toInt(Bowling.shotPower), 0, false);
      
      Sprite powerMark = Bowling.sprites.getSprite(Bowling.sprites.count - 1);
      if (Bowling.getScreenState() != 8)
      {
        powerMark.dirty = true;
        powerMark.pinned = true;
      }
      Point3 aimPoint = LanePhysics.projectBallPosition();
      // The aim arrow is centered horizontally on the point that projectBallPosition returns.
      Bowling.sprites.addSprite(Bowling.spriteTypes[9], aimPoint.x - Bowling.spriteSizes[9].firstPart / 2, aimPoint.y, 0, false);
      
      Sprite aimMark = Bowling.sprites.getSprite(Bowling.sprites.count - 1);
      aimMark.inflateX = 6;
      aimMark.inflateY = 1;
      if (Bowling.getScreenState() != 9)
      {
        aimMark.dirty = true;
        aimMark.pinned = true;
      }
      Bowling.sprites.addSprite(Bowling.spriteTypes[14], 4, 15, 0, false);
      
      Sprite spinTrail = Bowling.sprites.getSprite(Bowling.sprites.count - 1);
      spinTrail.hidden = true;
      if (Bowling.getScreenState() != 10)
      {
        spinTrail.dirty = true;
        spinTrail.pinned = true;
      }
      // The spin mark moves right with the meter: x = 4 + FixedMath.toInt(meterPosition).
      Bowling.sprites.addSprite(Bowling.spriteTypes[13], 4 + FixedMath.toInt(Bowling.meterPosition), 12, 0, false);
      
      Sprite spinMark = Bowling.sprites.getSprite(Bowling.sprites.count - 1);
      if (Bowling.getScreenState() != 10)
      {
        spinMark.dirty = true;
        spinMark.pinned = true;
      }
    }
    
    /**
     * Moves from the roll to overhead screen 12 with the "tbg" background, and arms the strike
     * sound and vibration for this roll.
     */
    public void finishFrame()
    {
      Bowling.setFirePressed(this.owner, false);
      this.pendingAction = 0;
      Bowling.setNextScreen(12);
      Bowling.loadSpriteOf(this.owner, "tbg");
      Bowling.sprites.count = 0;
      // The flags are only set here; updatePin plays the sound and nextFrame vibrates, each at
      // most once.
      if (Bowling.isSoundOn(this.owner)) {
        PinTable.strikeSoundPending = true;
      }
      if (Bowling.isVibrateOn(this.owner)) {
        PinTable.vibrationPending = true;
      }
      // Builds the overhead list, with the target at slot 0 and the pins after it.
      updatePins(false);
      Bowling.setRedrawPending(this.owner, true);
      Bowling.setScreenChanged(this.owner, true);
    }
    
    /**
     * With update false, the sprites are appended; with true, the ones recorded earlier are moved
     * in place.
     */
    public void updatePins(boolean update)
    {
      int i = 0;
      
      // The target goes first, so it takes slot 0, which updateBall(true) relies on.
      updateBall(Bowling.ball, update);
      for (int j = 0; j < 10; j++) {
        if (updatePin(Bowling.pins[j], update) != 2) {
          i++;
        }
      }
    }
    
    /**
     * Draws one pin overhead by pose (0 upright, 2 frame sprite, 1 wheel sprite) and returns that
     * pose.
     */
    public int updatePin(ShotState pin, boolean update)
    {
      int i = 0;
      // States below 5 are still drawn overhead. Otherwise the pin's sprite is hidden once,
      // and spriteSlot is set to -1 so it is not hidden again.
      if (pin.state < 5)
      {
        Vector2 pos = LanePhysics.overheadPosition(pin.position.x, pin.position.y);
        // The strike sound plays once per roll, the first time any pin's pose leaves 0.
        if ((Bowling.isSoundOn(this.owner)) && (PinTable.strikeSoundPending) && (pin.pose > 0))
        {
          vibrateOrPlay(1);
          PinTable.strikeSoundPending = false;
        }
        switch (pin.pose)
        {
        case 0: 
          // The upright pin is centered using the size of pinSprite.
          pos.deltaLateral -= Bowling.spriteSizes[16].firstPart / 2;
          pos.deltaForward -= Bowling.spriteSizes[16].secondPart / 2;
          if (update)
          {
            Bowling.sprites.replaceSprite(this.owner.pinSprite, pos.deltaLateral, pos.deltaForward, 0, pin.spriteSlot, true);
          }
          else
          {
            // The first build records the sprite's slot in spriteSlot, and later updates replace the
            // sprite in that same slot.
            pin.spriteSlot = Bowling.sprites.count;
            Bowling.sprites.addSprite(this.owner.pinSprite, pos.deltaLateral, pos.deltaForward, 0, true);
          }
          break;
        case 2: 
          // The fixed-point angle becomes the frame index. It also indexes spinTableA, so it must
          // stay within 0 to 7.
          i = FixedMath.toInt(pin.angle);
          
          pos.deltaLateral -= Bowling.spriteSizes[17].firstPart / 2;
          pos.deltaForward -= Bowling.spriteSizes[17].secondPart / 2;
          if (update)
          {
            Bowling.sprites.replaceSprite(this.owner.pinFrameSprite, pos.deltaLateral, pos.deltaForward, i, pin.spriteSlot, true);
          }
          else
          {
            pin.spriteSlot = Bowling.sprites.count;
            Bowling.sprites.addSprite(this.owner.pinFrameSprite, pos.deltaLateral, pos.deltaForward, i, true);
          }
          Sprite frameSprite = Bowling.sprites.getSprite(pin.spriteSlot);
          frameSprite.offsetX = Bowling.spinTableA[i][0];
          frameSprite.offsetY = Bowling.spinTableA[i][1];
          frameSprite.clipWidth = Bowling.spinTableA[i][2];
          frameSprite.clipHeight = Bowling.spinTableA[i][3];
          break;
        case 1: 
          i = FixedMath.toInt(pin.angle);
          
          // The fixed 12 is half of the 25 by 25 size that the wheel sprite is created with.
          pos.deltaLateral -= 12;
          pos.deltaForward -= 12;
          
          if (update)
          {
            Bowling.sprites.replaceSprite(this.owner.pinWheelSprite, pos.deltaLateral, pos.deltaForward, i, pin.spriteSlot, true);
          }
          else
          {
            pin.spriteSlot = Bowling.sprites.count;
            Bowling.sprites.addSprite(this.owner.pinWheelSprite, pos.deltaLateral, pos.deltaForward, i, true);
          }
          Sprite wheelSprite = Bowling.sprites.getSprite(pin.spriteSlot);
          wheelSprite.offsetX = Bowling.spinTableB[i][0];
          wheelSprite.offsetY = Bowling.spinTableB[i][1];
          wheelSprite.clipWidth = Bowling.spinTableB[i][2];
          wheelSprite.clipHeight = Bowling.spinTableB[i][3];
        }
      }
      else if (pin.spriteSlot != -1)
      {
        // The sprite is hidden rather than removed, so the slots of the other pins keep their
        // positions.
        Sprite oldSprite = Bowling.sprites.getSprite(pin.spriteSlot);
        oldSprite.visible = false;
        pin.spriteSlot = -1;
      }
      return pin.pose;
    }
    
    /**
     * Places the overhead target at the ball's position, centered using its size; slot 0 is moved
     * in place when update is true.
     */
    public void updateBall(ShotSnapshot shot, boolean update)
    {
      Vector2 pos = LanePhysics.overheadPosition(shot.position.x, shot.position.y);
      
      pos.deltaLateral -= Bowling.spriteSizes[15].firstPart / 2;
      pos.deltaForward -= Bowling.spriteSizes[15].secondPart / 2;
      if (update)
      {
        Sprite sprite = Bowling.sprites.getSprite(0);
        sprite.x = pos.deltaLateral;
        sprite.y = pos.deltaForward;
      }
      else
      {
        // The first frame comes from ball.speed, which screen 12 cycles.
        Bowling.sprites.addSprite(this.owner.targetSprite, pos.deltaLateral, pos.deltaForward, Bowling.ball.speed, true);
      }
    }
    
    // Records the roll just finished and decides whether the frame continues.
    public void nextFrame()
    {
      int i = 0;
      // Counts the standing pins (state 0 or 1).
      for (int j = 0; j < 10; j++) {
        if ((Bowling.pins[j].state == 0) || (Bowling.pins[j].state == 1)) {
          i++;
        }
      }
      // Pins down on this roll are the standing count before it minus the count now: a first roll
      // leaving 3 scores 7, and a second roll then leaving 1 scores 3 - 1 = 2.
      if (Bowling.pinsFallenLast != 0) {
        Bowling.frameScores[Bowling.rollCount] = (Bowling.pinsFallenLast - i);
      } else {
        Bowling.frameScores[Bowling.rollCount] = (10 - i);
      }
      Bowling.rollCount += 1;
      // The frame ends unless the tenth frame (index 9) earns another roll, meaning fewer than
      // three rolls so far and the last two totalling 10 or more, or pins still stand after the
      // first roll. For example, a first roll of 3 in frame 5 leaves pins up, so the frame
      // continues.
      if (((Bowling.frameNumber != 9) || (Bowling.rollInFrame >= 2) || (Bowling.frameScores[(Bowling.rollCount - 1)] + Bowling.frameScores[(Bowling.rollCount - 2)] < 10)) && ((i <= 0) || (Bowling.rollInFrame >= 1)))
      {
        Bowling.frameNumber += 1;
        Bowling.rollInFrame = 0;
        Bowling.pinsFallenLast = 0;
        // At the end of a frame the meter step goes to 0.
        Bowling.setMeterStep(this.owner, 0);
      }
      else
      {
        // The frame continues; the standing count decides whether startTurn keeps the rack, and 0
        // after a tenth-frame strike or spare means a fresh rack.
        Bowling.rollInFrame += 1;
        Bowling.pinsFallenLast = i;
      }
      // Three rolls of 10 in a row show screen 14; with meterPosition 0, updateMeterEffects(0)
      // loads the "turk" image, since 0 % 20 is below 10.
      if ((Bowling.rollCount >= 3) && (Bowling.frameScores[(Bowling.rollCount - 3)] == 10) && (Bowling.frameScores[(Bowling.rollCount - 2)] == 10) && (Bowling.frameScores[(Bowling.rollCount - 1)] == 10))
      {
        Bowling.meterPosition = 0;
        Bowling.setNextScreen(14);
        Bowling.countdown = 120;
        Bowling.setFirePressed(this.owner, false);
        this.pendingAction = 0;
        updateMeterEffects(0);
      }
      else if (Bowling.pinsFallenLast != 0)
      {
        // Another roll on the same rack goes straight back to aiming, with no score sheet between.
        startTurn();
      }
      else
      {
        // Vibrates once when a roll leaves no pins standing and finishFrame armed it.
        if ((Bowling.isVibrateOn(this.owner)) && (i == 0) && (PinTable.vibrationPending))
        {
          vibrateOrPlay(0);
          PinTable.vibrationPending = false;
        }
        showScoreScreen();
      }
      // The demo ends after frame 0 and the first roll of frame 1, or any later roll, and moves to
      // screen 99.
      if ((Bowling.isDemoMode(this.owner)) && ((Bowling.frameNumber > 1) || ((Bowling.frameNumber == 1) && (Bowling.rollInFrame == 1))))
      {
        Bowling.setNextScreen(99);
        Bowling.setScreenChanged(this.owner, true);
        Bowling.setRedrawPending(this.owner, true);
      }
    }
    
    /**
     * Selects screen 13 and builds the sheet at once, so its setup branch only adds commands.
     */
    public void showScoreScreen()
    {
      Bowling.setNextScreen(13);
      Bowling.setRedrawPending(this.owner, true);
      Bowling.setFirePressed(this.owner, false);
      this.pendingAction = 0;
      showScores(0);
    }
    
    // Rebuilds the score sheet sprites and the running total from the recorded rolls.
    public void showScores(int mode)
    {
      // j is the frame, k the box within it, m the pins so far in the frame, bool true when the
      // next roll starts a frame, and n the key for pickMessage.
      int i = 0;
      int j = 0;
      int k = 0;
      int m = 0;
      boolean bool = true;
      int total = 0;
      int n = 0;
      if (mode == 0) {
        Bowling.loadSpriteOf(this.owner, "scbg");
      }
      Bowling.sprites.count = 0;
      for (i = 0; i < Bowling.rollCount; i++)
      {
        int bonusRolls = 0;
        int pinsDown = Bowling.frameScores[i];
        m += pinsDown;
        char c;
        // Font frames 0 to 9 are digits; 11 marks a strike, 10 a spare and 12 a second-ball miss.
        if (bool)
        {
          if (m == 10)
          {
            // Frames 0 to 8 draw the strike mark in the second box; the tenth frame keeps boxes in
            // order.
            c = '\013';
            if (j != 9) {
              k++;
            }
            // A strike right after another strike picks key 12, and a single strike picks key 11.
            if ((i > 0) && (Bowling.frameScores[(i - 1)] == 10))
            {
              this.messageText = Messages.game1Label;
              n = 12;
            }
            else
            {
              this.messageText = Messages.seriesTitle;
              n = 11;
            }
            bool = true;
            bonusRolls = 2;
          }
          else
          {
            // A non-strike first roll draws its digit, and the next roll completes the frame.
            c = (char)pinsDown;
            bool = false;
          }
        }
        else
        {
          if (m == 10)
          {
            c = '\n';
            bonusRolls = 1;
          }
          else if (pinsDown == 0)
          {
            c = '\f';
            bonusRolls = 0;
          }
          else
          {
            c = (char)pinsDown;
            bonusRolls = 0;
          }
          // An open frame passes its pin total as the key; 7 pins, for example, picks key 7.
          n = m;
          bool = true;
        }
        // Four frames to a sheet row: frame 5 (j = 5) gets col 39 and row 37.
        int col = j % 4 * 39;
        int row = j / 4 * 37;
        if (c < '\r')
        {
          try
          {
            // Each box is 18 pixels right of the last within the frame's 39-pixel column.
            Bowling.sprites.addSprite(this.owner.fontSprite, col + 13 + k * 18, 20 + row, c, true);
          }
          catch (Exception e)
          {
            System.out.println(e.toString());
            e.printStackTrace();
          }
          Bowling.sprites.getSprite(Bowling.sprites.count - 1).hidden = true;
        }
        // A frame is scored only when it is complete and its bonus rolls are recorded: a strike
        // followed by 3 and 4 needs three rolls and adds 10 + 3 + 4 = 17.
        if ((bool) && (i + bonusRolls < Bowling.rollCount) && (k < 2))
        {
          total += m;
          for (int b = 1; b <= bonusRolls; b++) {
            total += Bowling.frameScores[(i + b)];
          }
          // The tenth frame's total moves 5 pixels right to sit under its wider box row.
          if (j == 9) {
            col += 5;
          }
          drawNumber(total, 7 + col, 39 + row);
        }
        if (bool) {
          m = 0;
        }
        // Frames 0 to 8 move to the next frame; in the tenth frame k keeps counting boxes.
        if ((bool) && (j < 9))
        {
          k = 0;
          j++;
        }
        else
        {
          k++;
        }
      }
      this.totalText = String.valueOf(total);
      // At frameNumber 0 the game is over, so the remark rates the total; otherwise it comments on
      // the last frame.
      if (Bowling.frameNumber == 0) {
        this.messageText = rateGame(total);
      } else {
        this.messageText = pickMessage(n);
      }
      // In a series the running total goes into the current game's slot.
      if (Bowling.gameIndex != -1) {
        Bowling.gameScores[Bowling.gameIndex] = total;
      }
      Bowling.totalScore = total;
      // Records are saved only once the game has ended, and only when a value improves.
      if (Bowling.frameNumber > 9)
      {
        if (total > Bowling.highScore)
        {
          Bowling.highScore = total;
          Bowling.saveScoresOf(this.owner);
        }
        if (Bowling.gameIndex == 2)
        {
          // The series best is checked only after the third game.
          int series = Bowling.gameScores[0] + Bowling.gameScores[1] + Bowling.gameScores[2];
          if (series > Bowling.bestSeries)
          {
            Bowling.bestSeries = series;
            Bowling.saveScoresOf(this.owner);
          }
        }
      }
    }
    
    /**
     * Draws value right to left, 12 pixels per digit, centered in a 37-pixel box: 17 at x = 7 puts
     * 7 at 26 and 1 at 14, from the offset (37 - 24) / 2 = 6.
     */
    public void drawNumber(int value, int x, int y)
    {
      int i = 1;
      if (value > 99) {
        i = 3;
      } else if (value > 9) {
        i = 2;
      }
      int j = 12;
      
      int m = j * i;
      
      int n = 37;
      for (int digit = 0; digit < i; digit++)
      {
        int digitX = x + n - (n - m) / 2 - (digit + 1) * j;
        Bowling.sprites.addSprite(this.owner.fontSprite, digitX, y, value % 10, true);
        
        Bowling.sprites.getSprite(Bowling.sprites.count - 1).hidden = true;
        value /= 10;
      }
    }
    
    /**
     * Picks a remark for the frame key from showScores by comparing a random b against fixed
     * thresholds; keys without a case keep the default.
     */
    public String pickMessage(int key)
    {
      String str = "e";
      
      int b = LanePhysics.absValue(Bowling.random.next(8));
      // Keys 0 to 9 are open-frame pin totals, 10 a spare, 11 a strike and 12 a strike after a
      // strike.
      switch (key)
      {
      case 0: 
        if (b < 128) {
          str = Messages.gutterballText;
        } else if (b < 171) {
          str = Messages.ouchText;
        } else if (b < 223) {
          str = Messages.poorText;
        } else {
          str = Messages.notGoodText;
        }
        break;
      case 2: 
      case 3: 
      case 1: 
        if (b < 86) {
          str = Messages.ouchText;
        } else if (b < 171) {
          str = Messages.poorText;
        } else {
          str = Messages.notGoodText;
        }
        break;
      case 4: 
        if (b < 128) {
          str = Messages.merelyOkText;
        } else {
          str = Messages.notYourBestText;
        }
        break;
      case 6: 
      case 5: 
        if (b < 86) {
          str = Messages.merelyOkText;
        } else if (b < 171) {
          str = Messages.niceTryText;
        } else {
          str = Messages.notYourBestText;
        }
        break;
      case 7: 
        if (b < 128) {
          str = Messages.niceTryText;
        } else {
          str = Messages.notBadAltText;
        }
        break;
      case 8: 
      case 9: 
        if (b < 50) {
          str = Messages.niceTryText;
        } else if (b < 105) {
          str = Messages.goodText;
        } else if (b < 206) {
          str = Messages.almostText;
        } else {
          str = Messages.notBadAltText;
        }
        break;
      case 10: 
        if (b < 35) {
          str = Messages.wellDoneText;
        } else if (b < 58) {
          str = Messages.goodText;
        } else if (b < 93) {
          str = Messages.veryNiceText;
        } else if (b < 139) {
          str = Messages.excellentText;
        } else if (b < 185) {
          str = Messages.nicePickupText;
        } else {
          str = Messages.spareText;
        }
        break;
      case 11: 
        if (b < 46) {
          str = Messages.wellDoneText;
        } else if (b < 92) {
          str = Messages.veryNiceText;
        } else if (b < 138) {
          str = Messages.wowText;
        } else {
          str = Messages.strikeText;
        }
        break;
      case 12: 
        if (b < 20) {
          str = Messages.wellDoneText;
        } else if (b < 40) {
          str = Messages.veryNiceText;
        } else if (b < 100) {
          str = Messages.impressiveText;
        } else if (b < 160) {
          str = Messages.wowText;
        } else {
          str = Messages.strikeText;
        }
        break;
      }
      return str;
    }
    
    /**
     * Ranges are below 100, 100 to 130, 131 to 170, 171 to 210, 211 to 299, and 300; a score of
     * 150, for example, gives notBadText.
     */
    public String rateGame(int score)
    {
      String str = "e";
      if (score < 100) {
        str = Messages.notSoGoodText;
      } else if (score < 131) {
        str = Messages.niceEffortText;
      } else if (score < 171) {
        str = Messages.notBadText;
      } else if (score < 211) {
        str = Messages.greatText;
      } else if (score < 300) {
        str = Messages.exceptionalText;
      } else {
        str = Messages.perfectText;
      }
      return str;
    }
    
    /**
     * Mode 0 loads the "srbg" background and requests a full redraw; every mode empties the sprite
     * list, so screen 15 shows only text.
     */
    public void showResultBackground(int mode)
    {
      if (mode == 0)
      {
        Bowling.loadSpriteOf(this.owner, "srbg");
        Bowling.setRedrawPending(this.owner, true);
      }
      Bowling.sprites.count = 0;
    }
    
    /**
     * Rows are 33 pixels apart from y = 49; a score appears only for games already played,
     * right-aligned at x = 156 (anchor 24, TOP | RIGHT).
     */
    public void drawGameRow(Graphics graphics, int row)
    {
      int i = row * 33;
      String str = "e";
      switch (row)
      {
      case 0: 
        str = Messages.game1Label;
        break;
      case 1: 
        str = Messages.game2Label;
        break;
      case 2: 
        str = Messages.game3Label;
      }
      graphics.drawString(str, 33, 49 + i, 20);
      if (row <= Bowling.gameIndex) {
        graphics.drawString(String.valueOf(Bowling.gameScores[row]), 156, 49 + i, 24);
      }
    }
    
    /**
     * In mode 0, meterPosition % 20 chooses the score sheet (10 to 19) or the "turk" image (0 to
     * 9).
     */
    public void updateMeterEffects(int mode)
    {
      if (mode == 0)
      {
        if (Bowling.meterPosition % 20 >= 10)
        {
          showScores(0);
        }
        else if (mode == 0)
        {
          Bowling.loadSpriteOf(this.owner, "turk");
          Bowling.sprites.count = 0;
          Bowling.setRedrawPending(this.owner, true);
        }
      }
      else
      {
        // With a nonzero mode, position 50 shows the score screen, and every 10 steps the view
        // switches between the sheet and the image.
        if (Bowling.meterPosition == 50) {
          showScoreScreen();
        }
        if (Bowling.meterPosition % 20 == 10) {
          showScores(0);
        }
        if (Bowling.meterPosition % 20 == 0) {
          updateMeterEffects(0);
        }
      }
    }
    
    /**
     * Effect 0 vibrates and effect 1 plays the strike sound once; each checks its setting, and any
     * media exception is swallowed so the tick goes on.
     */
    public void vibrateOrPlay(int effect)
    {
      try
      {
        switch (effect)
        {
        case 0: 
          if (Bowling.isVibrateOn(this.owner)) {
            // Vibrates for 1000 ms.
            Display.getDisplay(this.midlet).vibrate(1000);
          }
          break;
        case 1: 
          if ((Bowling.isSoundOn(this.owner)) && (Bowling.getPlayer(this.owner) != null))
          {
            // Plays the strike sound once when sound is on and the player loaded.
            Bowling.getPlayer(this.owner).setLoopCount(1);
            Bowling.getPlayer(this.owner).start();
          }
          break;
        }
      }
      catch (Exception e) {}
    }
    
    public void onPause() {}
    
    /**
     * Lets commandAction set the canvas's pendingAction from outside.
     */
    public static int setPendingAction(GameCanvas canvas, int action)
    {
      canvas.pendingAction = action;return action;
    }
    
    /**
     * Entry point for the 10 ms timer task.
     */
    public static void tickState(GameCanvas canvas)
    {
      canvas.updateState();
    }
  }
  
  public static boolean isDestroying(Bowling bowling)
  {
    return bowling.destroying;
  }
  
  public static boolean isExitRequested(Bowling bowling)
  {
    return bowling.exitRequested;
  }
  
  public static int getScreenState()
  {
    return screen;
  }
  
  /**
   * Returns screenChanged: true while the current screen's setup branch has yet to run.
   */
  public static boolean isRedrawPending(Bowling bowling)
  {
    return bowling.screenChanged;
  }
  
  public static void loadSpriteOf(Bowling bowling, String name)
  {
    bowling.loadSprite(name);
  }
  
  public static boolean setScreenChanged(Bowling bowling, boolean value)
  {
    bowling.screenChanged = value;return value;
  }
  
  /**
   * Sets needsRedraw, which paint reads through isRedrawNeeded to choose a full redraw.
   */
  public static boolean setRedrawPending(Bowling bowling, boolean value)
  {
    bowling.needsRedraw = value;return value;
  }
  
  /**
   * Takes effect only when updateState copies it into screen at the end of a tick.
   */
  public static int setNextScreen(int value)
  {
    nextScreen = value;return value;
  }
  
  public static Display getDisplay(Bowling bowling)
  {
    return bowling.display;
  }
  
  public static GameCanvas getGameCanvas(Bowling bowling)
  {
    return bowling.gameCanvas;
  }
  
  public static boolean isDemoMode(Bowling bowling)
  {
    return bowling.demoMode;
  }
  
  public static MeterBar setBannerOf(Bowling bowling, MeterBar meterBar)
  {
    bowling.banner = meterBar;return meterBar;
  }
  
  public static int getCursorIndex(Bowling bowling)
  {
    return bowling.cursorIndex;
  }
  
  public static boolean isMenuCommandShown(Bowling bowling)
  {
    return bowling.menuCommandShown;
  }
  
  public static Command getMenuCommand(Bowling bowling)
  {
    return bowling.menuCommand;
  }
  
  public static boolean setMenuCommandShown(Bowling bowling, boolean value)
  {
    bowling.menuCommandShown = value;return value;
  }
  
  public static boolean isSelectCommandShown(Bowling bowling)
  {
    return bowling.selectCommandShown;
  }
  
  public static Command getSelectCommand(Bowling bowling)
  {
    return bowling.selectCommand;
  }
  
  public static boolean setSelectCommandShown(Bowling bowling, boolean value)
  {
    bowling.selectCommandShown = value;return value;
  }
  
  public static int incrementCursor(Bowling bowling)
  {
    return ++bowling.cursorIndex;
  }
  
  public static int setCursorIndex(Bowling bowling, int value)
  {
    bowling.cursorIndex = value;return value;
  }
  
  public static int decrementCursor(Bowling bowling)
  {
    return --bowling.cursorIndex;
  }
  
  public static int setDefaultScreen(Bowling bowling, int value)
  {
    bowling.defaultScreen = value;return value;
  }
  
  public static int setReturnScreen(Bowling bowling, int value)
  {
    bowling.returnScreen = value;return value;
  }
  
  /**
   * Changes the screen at once, bypassing nextScreen.
   */
  public static int setScreen(int value)
  {
    screen = value;return value;
  }
  
  public static boolean setDestroying(Bowling bowling, boolean value)
  {
    bowling.destroying = value;return value;
  }
  
  public static boolean setExitRequested(Bowling bowling, boolean value)
  {
    bowling.exitRequested = value;return value;
  }
  
  public static Form getForm(Bowling bowling)
  {
    return bowling.form;
  }
  
  public static Command getNoCommand(Bowling bowling)
  {
    return bowling.noCommand;
  }
  
  public static Command getYesCommand(Bowling bowling)
  {
    return bowling.yesCommand;
  }
  
  public static boolean isFirePressed(Bowling bowling)
  {
    return bowling.firePressed;
  }
  
  public static boolean setFirePressed(Bowling bowling, boolean value)
  {
    bowling.firePressed = value;return value;
  }
  
  public static Sprite getSecondSpriteOf(Bowling bowling)
  {
    return bowling.getSecondSprite();
  }
  
  public static void setCurrentSpriteOf(Bowling bowling, Sprite sprite)
  {
    bowling.setCurrentSprite(sprite);
  }
  
  public static Command getBackCommand(Bowling bowling)
  {
    return bowling.backCommand;
  }
  
  /**
   * Returns the old value; the settings screen uses it only to step past row 2.
   */
  public static int postIncrementCursor(Bowling bowling)
  {
    return bowling.cursorIndex++;
  }
  
  public static int postDecrementCursor(Bowling bowling)
  {
    return bowling.cursorIndex--;
  }
  
  public static boolean isSoundOn(Bowling bowling)
  {
    return bowling.soundOn;
  }
  
  /**
   * A confirmation alert whose sound is played when sound is turned on.
   */
  public static AlertType getAlertType()
  {
    return CONFIRM_TYPE;
  }
  
  public static boolean isVibrateOn(Bowling bowling)
  {
    return bowling.vibrateOn;
  }
  
  public static Command getExitCommand(Bowling bowling)
  {
    return bowling.exitCommand;
  }
  
  public static Command getBuyCommand(Bowling bowling)
  {
    return bowling.buyCommand;
  }
  
  public static void clearSpriteOf(Bowling bowling)
  {
    bowling.clearSprite();
  }
  
  public static int getNextScreen()
  {
    return nextScreen;
  }
  
  public static boolean isRedrawNeeded(Bowling bowling)
  {
    return bowling.needsRedraw;
  }
  
  public static int getScreenWidth(Bowling bowling)
  {
    return bowling.screenWidth;
  }
  
  public static int getScreenHeight(Bowling bowling)
  {
    return bowling.screenHeight;
  }
  
  public static Sprite getCurrentSpriteOf(Bowling bowling)
  {
    return bowling.getCurrentSprite();
  }
  
  public static MeterBar getBanner(Bowling bowling)
  {
    return bowling.banner;
  }
  
  public static String setHelpText(Bowling bowling, String text)
  {
    bowling.helpText = text;return text;
  }
  
  public static String setAboutText(Bowling bowling, String text)
  {
    bowling.aboutText = text;return text;
  }
  
  public static Player setPlayer(Bowling bowling, Player player)
  {
    bowling.player = player;return player;
  }
  
  public static Player getPlayer(Bowling bowling)
  {
    return bowling.player;
  }
  
  public static int setMeterStep(Bowling bowling, int value)
  {
    bowling.meterStep = value;return value;
  }
  
  public static void saveScoresOf(Bowling bowling)
  {
    bowling.saveScores();
  }
  
  /**
   * 21 roll slots cover nine frames of two rolls plus three in the tenth; gameScores holds the
   * three games of a series.
   */
  static
  {
    frameScores = new int[] { 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0 };
    
    gameScores = new int[] { 0, 0, 0 };
  }
}
