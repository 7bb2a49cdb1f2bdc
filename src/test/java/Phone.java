import java.lang.reflect.Field;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import org.junit.After;
import org.junit.Before;
import org.microemu.MIDletBridge;
import org.microemu.app.Headless;

/**
 * Starts the game in MicroEmulator with no window before each test, as the phone starts it, then
 * presses its keys and draws its frames. The MIDlet is paused at once, so that only the test draws
 * frames.
 */
public abstract class Phone {
  static Graphics SCREEN;
  FeetandFalling_N60 midlet;

  @Before
  public void startMidlet() throws Exception {
    this.midlet = start();
  }

  @After
  public void stopMidlet() {
    this.midlet.destroyApp(true);
  }

  static FeetandFalling_N60 start() throws Exception {
    // These statics outlive a test, so each test starts from no progress and empty scores.
    ScoreStore.highestLevel = 1;
    ScoreStore.scores = new int[5];
    // Record stores are kept in memory, not on disk, so no saved scores carry over into the run.
    Headless.main(new String[]{"--usesystemclassloader", "--rms", "memory", "FeetandFalling_N60"});
    FeetandFalling_N60 midlet = (FeetandFalling_N60) MIDletBridge.getCurrentMIDlet();
    // startApp has already started a frame thread. Clearing frames ends it at its next check.
    midlet.pauseApp();
    SCREEN = Image.createImage(176, 220).getGraphics();
    showing(midlet, midlet.menuCanvas);
    return midlet;
  }

  // Waits until the display shows the screen, and for the repaint that showing it brings.
  static void showing(FeetandFalling_N60 midlet, Displayable screen) throws Exception {
    // setCurrent takes effect later, so this waits up to 100 × 20 ms = 2 seconds.
    for(int i = 0; i < 100 && midlet.display.getCurrent() != screen; ++i) {
      Thread.sleep(20);
    }

    if (midlet.display.getCurrent() != screen) {
      throw new AssertionError("not shown: " + screen + ", showing " + midlet.display.getCurrent());
    }

    if (screen instanceof Canvas) {
      ((Canvas) screen).serviceRepaints();
    }
  }

  // From the main menu, new game: the intro text.
  static SkyDivingCanvas newGame(FeetandFalling_N60 midlet) throws Exception {
    midlet.menuCanvas.selectedIndex = 0;
    midlet.menuCanvas.keyPressed(-5);
    showing(midlet, midlet.menuCanvas.gameCanvas);
    return midlet.menuCanvas.gameCanvas;
  }

  // From the intro text, level 1 from the level menu, its preview and the intro pan.
  static SkyDivingCanvas play(FeetandFalling_N60 midlet) throws Exception {
    SkyDivingCanvas game = newGame(midlet);
    // The first select leaves the intro for the level menu, and the second opens level 1's
    // preview.
    press(game, -5);
    press(game, -5);
    frames(game, 2);
    // The third select starts play, and 90 frames let the intro pan finish.
    press(game, -5);
    frames(game, 90);
    return game;
  }

  static void frames(SkyDivingCanvas game, int count) {
    for(int i = 0; i < count; ++i) {
      game.paint(SCREEN);
    }
  }

  static void press(SkyDivingCanvas game, int keyCode) {
    game.keyPressed(keyCode);
    // The key is released as well, so nothing carries on as if it were held.
    game.keyReleased(keyCode);
  }

  /**
   * Turns the still jumper to the rotation and puts its hit point on the formation's spot, then
   * draws the frame that checks the dock.
   */
  static void dock(SkyDivingCanvas game, int rotation, int[] spot, int[] hit) {
    set(game, "rotation", rotation);
    set(game, "moveState", 0);
    set(game, "jumperX", get(game, "formX") + spot[0] - hit[0]);
    set(game, "jumperY", get(game, "formY") + spot[1] - hit[1]);
    // The jumper is placed so that jumper position + hit = form position + spot. For example,
    // formX 10, spot 40 and hit 8 give jumperX 42.
    frames(game, 1);
  }

  static Object field(Object owner, String name) {
    try {
      Field field = owner.getClass().getDeclaredField(name);
      // Lets the test read and write the game's private fields.
      field.setAccessible(true);
      return field.get(owner);
    } catch (Exception e) {
      throw new AssertionError(e);
    }
  }

  static int get(Object owner, String name) {
    // Only int fields work here. Any other type throws ClassCastException.
    return ((Integer) field(owner, name)).intValue();
  }

  static void set(Object owner, String name, int value) {
    try {
      Field field = owner.getClass().getDeclaredField(name);
      field.setAccessible(true);
      field.setInt(owner, value);
    } catch (Exception e) {
      throw new AssertionError(e);
    }
  }
}
