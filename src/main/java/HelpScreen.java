import com.nokia.mid.ui.FullCanvas;

import javax.microedition.lcdui.Graphics;

/**
 * Tells how to play. It also holds the sound switch, soundEnabled, which the menu flips and which
 * the game reads before it starts the cloud sound. Any key goes back to the menu.
 */
public final class HelpScreen extends FullCanvas {
  private FeetandFalling_N60 midlet;
  boolean soundEnabled = true;
  /**
   * The thirteen lines, 13 pixels apart from y 24, end by y 180. That fits the 176 by 220 screen
   * the tests draw on, where x 88 is the centre.
   */
  private String[] helpLines = {"Steer your sky diver onto", "the free spots of the", "formation before the", "time runs out.", "An arrow marks a free spot:", "turn the diver to match it,", "then fly into it.", "", "4/6, left/right: turn", "2/8, up/down: choose, scroll", "5, fire: go on", "Left soft key: menu", "Right soft key: pause"};

  HelpScreen(FeetandFalling_N60 midlet) {
    this.midlet = midlet;
  }

  public final void paint(Graphics g) {
    // This needs menuCanvas, which startApp creates after this screen. The help screen is only
    // reached from the menu.
    g.drawImage(this.midlet.menuCanvas.menuImage, 0, 0, 20);
    FontHelper.drawText(g, "How to play", 88, 4, 20, 0, FontHelper.menuFont);

    for(int i = 0; i < this.helpLines.length; ++i) {
      FontHelper.drawText(g, this.helpLines[i], 88, 24 + i * 13, 20, 0, FontHelper.menuFont);
    }
  }

  public final void keyPressed(int keyCode) {
    // Every key counts, the soft keys included.
    this.midlet.display.setCurrent(this.midlet.menuCanvas);
  }
}
