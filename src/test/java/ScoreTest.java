/*
 * Checks the end of a game. A level lost on time still counts as reached, and the five top scores
 * take a new total in its ordered place. Both are kept in the record store for the next new game.
 * A zero total skips the top score form.
 */
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.StringItem;

import org.junit.Test;

public class ScoreTest extends Phone {
  // Level 1 won by docking its one piece, then level 2 played until its time runs out.
  private SkyDivingCanvas failLevelTwo() throws Exception {
    SkyDivingCanvas game = Phone.play(this.midlet);
    // Level 1's one piece docks at rotation 11, with spot (40, 30) and hit point (8, 27), as in
    // GameTest.
    Phone.dock(game, 11, new int[]{40, 30}, new int[]{8, 27});
    Phone.frames(game, 15);
    Phone.press(game, -5);
    Phone.press(game, -5);
    // 90 frames of intro pan, then 1800 more to run level 2's time out.
    Phone.frames(game, 90 + 1800);
    return game;
  }

  @Test
  public void timeRunningOutUnlocksTheLevelAndATopTotalIsRecordedAndKept() throws Exception {
    // A total between 3 and 80000 must land third, pushing 1 off the list.
    ScoreStore.scores = new int[]{90000, 80000, 3, 2, 1};
    SkyDivingCanvas game = this.failLevelTwo();
    // Losing level 2 on time still records it as reached.
    assertEquals(2, ScoreStore.highestLevel);
    Phone.press(game, -5);
    Phone.frames(game, 1);
    assertTrue(game.levelScores[0] > 0);
    assertEquals(game.levelScores[0], game.totalScore);
    Phone.press(game, -5);
    Phone.showing(this.midlet, this.midlet.topScoreForm);
    assertArrayEquals(new int[]{90000, 80000, game.totalScore, 3, 2}, ScoreStore.scores);
    // Form item 2 is the third line of the list.
    assertTrue(((StringItem) this.midlet.topScoreForm.get(2)).getText().startsWith("3. " + game.totalScore));
    this.midlet.topScoreForm.commandAction(null, null);
    Phone.showing(this.midlet, this.midlet.menuCanvas);

    // A restart starts from nothing; a new game brings back what was saved.
    ScoreStore.highestLevel = 1;
    ScoreStore.scores = new int[5];
    game = Phone.newGame(this.midlet);
    assertEquals(2, ScoreStore.highestLevel);
    assertEquals(80000, ScoreStore.scores[1]);
    Phone.press(game, -5);
    // Down from level 1 in the level menu reaches 2, which the saved progress unlocked.
    Phone.press(game, -2);
    assertEquals(2, game.level);
  }

  @Test
  public void aZeroTotalGoesBackToTheMainMenu() throws Exception {
    SkyDivingCanvas game = Phone.play(this.midlet);
    Phone.frames(game, 1800);
    // After 1800 frames with nothing docked, the test expects levelResult 1.
    assertEquals(1, Phone.get(game, "levelResult"));
    Phone.press(game, -5);
    Phone.frames(game, 1);
    // With no top score to record, the second fire goes straight to the main menu in state "menu".
    Phone.press(game, -5);
    Phone.showing(this.midlet, this.midlet.menuCanvas);
    assertEquals("menu", this.midlet.menuCanvas.state);
  }
}
