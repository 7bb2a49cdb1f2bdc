/*
 * Checks the menus and the frame loop on the running MIDlet: selection wrapping, the intro text
 * before the level menu, the submenu's resume, the sound switch, help and exit. Most tests press
 * keys and paint frames by hand, because Phone pauses the MIDlet's own loop. One test starts that
 * loop again to check that it stops on pause.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.Canvas;
import javax.microedition.media.Player;

import org.junit.Test;
import org.microemu.MIDletBridge;

public class MenuTest extends Phone {
  @Test
  public void startShowsMainMenuWhoseSelectionWraps() {
    MenuCanvas menu = this.midlet.menuCanvas;
    // start leaves the main menu on show, with row 0 selected.
    assertEquals("menu", menu.state);
    menu.paint(Phone.SCREEN);
    // Up from row 0 wraps to 3, the last of the main menu's four items, and two downs then give 0
    // and 1.
    menu.keyPressed(-1);
    assertEquals(3, menu.selectedIndex);
    menu.keyPressed(-2);
    menu.keyPressed(Canvas.KEY_NUM8);
    assertEquals(1, menu.selectedIndex);
  }

  @Test
  public void framesAdvanceTheGameOnlyWhileTheMidletIsActive() throws Exception {
    SkyDivingCanvas game = Phone.newGame(this.midlet);
    // startApp starts a new frame thread on the screens already built; at 50 ms a frame, the waits
    // give the game about ten frames, and the test asks for at least five.
    this.midlet.startApp();
    Thread.sleep(500);
    this.midlet.pauseApp();
    // The 200 ms wait lets a frame already under way finish before animTick is read; after that,
    // no frame may change it.
    Thread.sleep(200);
    int tick = Phone.get(game, "animTick");
    assertTrue(tick >= 5);
    Thread.sleep(300);
    assertEquals(tick, Phone.get(game, "animTick"));
  }

  @Test
  public void newGameShowsScrollingIntroThenLevelMenu() throws Exception {
    SkyDivingCanvas game = Phone.newGame(this.midlet);
    // Holding down on the intro text scrolls 5 pixels a frame, so four frames give -20. The intro
    // is screenState 2, and fire takes it to the level menu, screenState 1 with menuMode 0.
    game.keyPressed(-2);
    Phone.frames(game, 4);
    game.keyReleased(-2);
    assertEquals(-20, game.scrollOffset);
    assertEquals(2, Phone.get(game, "screenState"));
    Phone.press(game, -5);
    assertEquals(1, Phone.get(game, "screenState"));
    assertEquals(0, game.menuMode);
  }

  @Test
  public void leftSoftKeyOpensSubmenuWhoseFirstItemResumesTheSameGame() throws Exception {
    SkyDivingCanvas game = Phone.play(this.midlet);
    Phone.frames(game, 50);
    int frame = Phone.get(game, "frameCount");
    // Left soft key (-6) shows the menu canvas in its submenu state.
    Phone.press(game, -6);
    Phone.showing(this.midlet, this.midlet.menuCanvas);
    assertEquals("submenu", this.midlet.menuCanvas.state);
    this.midlet.menuCanvas.paint(Phone.SCREEN);
    // Fire on row 0, Resume, shows the same game canvas again instead of a new one.
    this.midlet.menuCanvas.keyPressed(-5);
    Phone.showing(this.midlet, game);
    assertSame(game, this.midlet.menuCanvas.gameCanvas);
    // Showing the game again draws one frame of it.
    assertTrue(Phone.get(game, "frameCount") - frame <= 1);
    // The 50 frames drawn before the submenu opened had all counted.
    assertTrue(frame > 50);
    assertEquals(0, Phone.get(game, "screenState"));
  }

  @Test
  public void soundSwitchDecidesWhetherTheCloudSoundStarts() throws Exception {
    // Row 1 of the main menu is the sound switch, and fire turns it off before the game starts.
    this.midlet.menuCanvas.selectedIndex = 1;
    this.midlet.menuCanvas.keyPressed(-5);
    assertTrue(!this.midlet.helpScreen.soundEnabled);
    SkyDivingCanvas game = Phone.play(this.midlet);
    // With sound off, 100 frames of play leave the cloud player not started; switched back on, the
    // same frames start it.
    Phone.frames(game, 100);
    assertTrue(this.midlet.cloudPlayer.getState() != Player.STARTED);

    this.midlet.menuCanvas.selectedIndex = 1;
    this.midlet.menuCanvas.keyPressed(-5);
    game = Phone.play(this.midlet);
    Phone.frames(game, 100);
    assertEquals(Player.STARTED, this.midlet.cloudPlayer.getState());
    // The sound stops when the level ends.
    Phone.frames(game, 1800);
    assertTrue(this.midlet.cloudPlayer.getState() != Player.STARTED);
  }

  @Test
  public void helpShowsAndAKeyGoesBack() throws Exception {
    // Row 2 is Help, and any key on the help screen returns to the menu.
    this.midlet.menuCanvas.selectedIndex = 2;
    this.midlet.menuCanvas.keyPressed(-5);
    Phone.showing(this.midlet, this.midlet.helpScreen);
    this.midlet.helpScreen.paint(Phone.SCREEN);
    this.midlet.helpScreen.keyPressed(-5);
    Phone.showing(this.midlet, this.midlet.menuCanvas);
  }

  @Test
  public void exitEndsTheMidlet() throws Exception {
    // Row 3 is Exit, after which MicroEmulator no longer reports this MIDlet as current.
    this.midlet.menuCanvas.selectedIndex = 3;
    this.midlet.menuCanvas.keyPressed(-5);
    assertNotSame(this.midlet, MIDletBridge.getCurrentMIDlet());
  }
}
