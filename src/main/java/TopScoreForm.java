import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;

/**
 * Opened when the game's total beats one of the five stored scores. It records the total, saves
 * the scores and lists them, with a command back to the main menu.
 */
public final class TopScoreForm extends Form implements CommandListener {
  private FeetandFalling_N60 midlet;

  TopScoreForm(FeetandFalling_N60 midlet) {
    super("Top Scores");
    this.midlet = midlet;
    int[] scores = ScoreStore.scores;
    // The scores are kept highest first, so the last one is the lowest. The new total takes its
    // place and moves up past every score it beats.
    scores[4] = midlet.menuCanvas.gameCanvas.totalScore;
    // The loop stops at the first score that is not lower, so a total equal to a stored score ends
    // up below it.
    for(int i = 4; i > 0 && scores[i] > scores[i - 1]; --i) {
      int score = scores[i];
      scores[i] = scores[i - 1];
      scores[i - 1] = score;
    }

    ScoreStore.save();

    for(int i = 0; i < 5; ++i) {
      // Each append adds one item, so item i holds rank i + 1.
      this.append((new StringBuffer()).append(i + 1).append(". ").append(scores[i]).append(" pts\n").toString());
    }

    this.addCommand(new Command("Menu", Command.BACK, 1));
    this.setCommandListener(this);
  }

  public final void commandAction(Command command, Displayable displayable) {
    // Setting the state back to menu means Resume is not offered once the game is over.
    this.midlet.menuCanvas.state = "menu";
    this.midlet.display.setCurrent(this.midlet.menuCanvas);
  }
}
