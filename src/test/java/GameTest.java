/*
 * Plays the game through its key handlers and by painting frames by hand, checking the level menu,
 * turning and its speed-up while a key is held, pause, and a full run through all ten levels. The
 * game's private fields are read and written by name through Phone, so these names must follow the
 * game's fields. Phone.dock places the jumper on a chosen spot in a single frame rather than
 * steering it there, which lets each level be scored without flying.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Image;

import org.junit.Test;

public class GameTest extends Phone {
  @Test
  public void levelMenuWrapsWithinUnlockedLevelsAndPreviewStartsPlay() throws Exception {
    // With three levels unlocked, the level choice should wrap among levels 1 to 3 only.
    ScoreStore.highestLevel = 3;
    SkyDivingCanvas game = Phone.newGame(this.midlet);
    // Fire leaves the intro text for the level menu, and a frame is drawn before the menu's keys
    // are pressed.
    Phone.press(game, -5);
    Phone.frames(game, 1);
    // Up from level 1 wraps to 3, the highest unlocked level, and down from 3 wraps back to 1.
    Phone.press(game, -1);
    assertEquals(3, game.level);
    Phone.press(game, -2);
    assertEquals(1, game.level);
    // The number keys move the same way: 8 gives 2, 8 gives 3, and 2 goes back to 2.
    Phone.press(game, Canvas.KEY_NUM8);
    Phone.press(game, Canvas.KEY_NUM8);
    Phone.press(game, Canvas.KEY_NUM2);
    assertEquals(2, game.level);
    // Fire on a level opens its preview, menuMode 1, and a further fire after one frame starts
    // play, screenState 0.
    Phone.press(game, -5);
    assertEquals(1, game.menuMode);
    Phone.frames(game, 1);
    Phone.press(game, -5);
    assertEquals(0, Phone.get(game, "screenState"));
  }

  @Test
  public void rotationTakesOneStepAPressAndSpeedsUpWhileHeld() throws Exception {
    SkyDivingCanvas game = Phone.play(this.midlet);
    // Rotation waits for the intro pan, which play has let finish.
    game.keyPressed(Canvas.KEY_NUM6);
    // After a second press and one more frame with the key still held, the test expects rotation
    // 10 and a scroll speed of 8, which falls back to 2 once the key is released.
    Phone.frames(game, 6);
    game.keyPressed(Canvas.KEY_NUM6);
    Phone.frames(game, 1);
    assertEquals(10, Phone.get(game, "rotation"));
    assertEquals(8, Phone.get(game, "scrollSpeed"));
    game.keyReleased(Canvas.KEY_NUM6);
    Phone.frames(game, 1);
    assertEquals(2, Phone.get(game, "scrollSpeed"));
    // Seven presses of -4, each followed by a frame, end at rotation 1 with moveState 1.
    for(int i = 0; i < 7; ++i) {
      Phone.press(game, -4);
      Phone.frames(game, 1);
    }

    assertEquals(1, Phone.get(game, "rotation"));
    assertEquals(1, Phone.get(game, "moveState"));
    Phone.press(game, Canvas.KEY_NUM4);
    Phone.frames(game, 1);
    // Turning left from rotation 1 wraps to 16, so rotations run from 1 to 16.
    assertEquals(16, Phone.get(game, "rotation"));
    assertEquals(8, Phone.get(game, "moveState"));
  }

  @Test
  public void rightSoftKeyPausesAndResumes() throws Exception {
    SkyDivingCanvas game = Phone.play(this.midlet);
    // Right soft key (-7) pauses, so twenty frames leave frameCount unchanged; after a second
    // press, each of twenty frames counts one.
    int frame = Phone.get(game, "frameCount");
    Phone.press(game, -7);
    Phone.frames(game, 20);
    assertEquals(frame, Phone.get(game, "frameCount"));
    Phone.press(game, -7);
    Phone.frames(game, 20);
    assertEquals(frame + 20, Phone.get(game, "frameCount"));
  }

  // The rotation in which each piece of each level docks, by the piece's number (0 where there is
  // no piece), and the names of the level's tables of formation spots and jumper hit points.
  private static final int[][] ROTATIONS = {{0, 11}, {0, 12, 7}, {0, 0, 2, 0, 4, 0, 6, 0, 8, 0, 10, 0, 12, 0, 14, 0, 16}, {0, 12, 12, 6, 6}, {0, 9, 9, 9, 9, 9, 1, 1, 1, 1, 1}, {0, 9, 9, 9, 9, 1, 1, 1, 1}, {0, 6, 6, 6, 6, 4, 4, 4, 4}, {0, 9, 9, 9, 9, 1, 1, 1, 1}, {0, 7, 9, 9, 11, 3, 1, 1, 15}, {0, 9, 9, 13, 5, 5}};
  /**
   * Levels 1 and 2 take values written in the test instead of a named table, and levels 6 and 8
   * share the level8Pos and level8HitPos tables.
   */
  private static final String[] SPOTS = {null, null, "formationHitPos", "spotPos", "level5Pos", "level8Pos", "level7Pos", "level8Pos", "level9Pos", "level10Pos"};
  private static final String[] HITS = {null, null, "jumperHitPos", "spotHitPos", "level5HitPos", "level8HitPos", "level7HitPos", "level8HitPos", "level9HitPos", "level10HitPos"};

  @Test
  public void championshipDocksEachLevelByItsRulesThroughToTheFinalScorecard() throws Exception {
    SkyDivingCanvas game = Phone.play(this.midlet);
    for(int level = 1; level <= 10; ++level) {
      int[] rotation = ROTATIONS[level - 1];
      // Row 0 of each table goes unused, matching the 0 at the start of each rotation row.
      int[][] spot = level == 1 ? new int[][]{{0, 0}, {40, 30}} : (level == 2 ? new int[][]{{0, 0}, {31, 3}, {38, -16}} : (int[][]) Phone.field(game, SPOTS[level - 1]));
      int[][] hit = level == 1 ? new int[][]{{0, 0}, {8, 27}} : (level == 2 ? new int[][]{{0, 0}, {2, 22}, {25, 27}} : (int[][]) Phone.field(game, HITS[level - 1]));
      // last is the highest piece number: for level 1 it is 1, so its only piece is also the one
      // first tried in the wrong rotation.
      int last = rotation.length - 1;
      // Every piece but the last docks, twice each, and the last is tried in the wrong rotation.
      for(int i = 1; i < last; ++i) {
        // Rotation 0 marks a number with no piece, such as level 3's odd numbers, and is skipped.
        if (rotation[i] != 0) {
          Phone.dock(game, rotation[i], spot[i], hit[i]);
          // A second dock of the same piece must not end the level early, which the check after
          // the wrong try would catch.
          Phone.dock(game, rotation[i], spot[i], hit[i]);
        }
      }

      // rotation % 16 + 1 is the next rotation in 1 to 16, so it never matches: 11 gives 12, and
      // 16 gives 1.
      Phone.dock(game, rotation[last] % 16 + 1, spot[last], hit[last]);
      Phone.frames(game, 30);
      assertEquals("level " + level + " ended before its last piece", 0, game.levelScores[level - 1]);
      Phone.dock(game, rotation[last], spot[last], hit[last]);
      Phone.frames(game, 30);
      assertTrue("level " + level + " did not end", game.levelScores[level - 1] > 0);
      if (level == 3 || level == 6) {
        // The medal popup's text scrolls while down is held.
        int offset = game.scrollOffset;
        game.keyPressed(-2);
        Phone.frames(game, 4);
        game.keyReleased(-2);
        // Four held frames scroll 20 pixels, at 5 pixels a frame.
        assertEquals(offset - 20, game.scrollOffset);
        // Held on to where the last line is still hidden, the down arrow still shows.
        String[] lines = (String[]) Phone.field(game, level == 3 ? "round3Lines" : "round6Lines");
        game.keyPressed(-2);
        // With 12 lines, this holds for (20 + 180 - 80) / 5 - 4 = 20 frames.
        Phone.frames(game, (20 + lines.length * 15 - 80) / 5 - 4);
        game.keyReleased(-2);
        Image shot = Image.createImage(176, 220);
        // Frames are painted until animTick % 8 is not zero, and the last of them is the one
        // checked.
        do {
          game.paint(shot.getGraphics());
        } while(Phone.get(game, "animTick") % 8 == 0);

        int[] pixels = new int[2];
        // Pixel (148, 76) of the screen must match pixel (7, 4) of the down arrow image.
        shot.getRGB(pixels, 0, 1, 148, 76, 1, 1);
        this.midlet.menuCanvas.arrowDownImage.getRGB(pixels, 1, 1, 7, 4, 1, 1);
        assertEquals("level " + level + " popup's down arrow", pixels[1], pixels[0]);
      }

      // Fire leaves the level's result, and below level 10 it opens the next level's preview,
      // screenState 1.
      Phone.press(game, -5);
      if (level < 10) {
        assertEquals(level + 1, game.level);
        assertEquals(1, Phone.get(game, "screenState"));
        Phone.frames(game, 20);
        // The previews of levels 5 and 10 pan across their formations.
        if (level + 1 == 5 || level + 1 == 10) {
          // After 20 frames, level 5's preview has panned 80 pixels on X and level 10's on Y.
          assertEquals(-80, Phone.get(game, level == 4 ? "menuScrollX" : "menuScrollY"));
        }

        // Fire starts play, and 90 frames let the intro pan finish, as Phone.play does.
        Phone.press(game, -5);
        Phone.frames(game, 90);
      }
    }

    // Level 10 done: the progress is saved and the championship scorecard sums every level.
    Phone.frames(game, 1);
    int total = 0;
    for(int i = 0; i < 10; ++i) {
      total += game.levelScores[i];
    }

    assertEquals(total, game.totalScore);
    // Its rows scroll a level at a time.
    Phone.press(game, -2);
    Phone.frames(game, 1);
    // One down press moves the scorecard by 25 pixels.
    assertEquals(-25, game.scrollOffset);
    // highestLevel is reset and read again from the store, which shows that finishing level 10
    // saved 10.
    ScoreStore.highestLevel = 1;
    new GameInit();
    assertEquals(10, ScoreStore.highestLevel);
  }
}
