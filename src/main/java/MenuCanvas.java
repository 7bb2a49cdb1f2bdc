/*
 * Draws a column of buttons from the list that items() returns and maps presses of fire or 5, up
 * or 2, and down or 8 onto that list. The list is rebuilt on each paint and each key, so the sound
 * label follows soundEnabled at once. The pressed row is turned into one action number, so both
 * menus share a single set of actions. The constructor loads the images once and sets up the
 * shared fonts before any screen draws text.
 */
import com.nokia.mid.ui.FullCanvas;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * The main menu (state "menu") and the in-game menu (state "submenu"), whose first item resumes
 * the game it was opened from. It also holds the images that the game's own screens draw.
 */
public final class MenuCanvas extends FullCanvas {
  private FeetandFalling_N60 midlet;
  Image menuImage;
  Image menuTitleImage;
  Image menuButtonImage;
  Image selectArrowImage;
  Image arrowUpImage;
  Image arrowDownImage;
  /**
   * Any value other than "submenu" gives the main menu's list; TopScoreForm sets it back to
   * "menu".
   */
  String state = "menu";
  /**
   * Row of the highlighted item, counted from 0 in whichever list items() returns.
   */
  int selectedIndex;
  /**
   * Set by New Game; Resume shows this same instance again.
   */
  SkyDivingCanvas gameCanvas;

  MenuCanvas(FeetandFalling_N60 midlet) {
    this.midlet = midlet;
    // FontHelper.drawText needs these fonts, and this constructor runs before any screen is shown.
    FontHelper.init();

    // A failed load is caught and printed, and the loads after it in this block are skipped, so
    // those images stay null.
    try {
      this.menuImage = Image.createImage("/menu.png");
      this.menuTitleImage = Image.createImage("/menutitle.png");
      this.menuButtonImage = Image.createImage("/menubutton.png");
      this.selectArrowImage = Image.createImage("/selectarrow.png");
      this.arrowUpImage = Image.createImage("/arrowup.png");
      this.arrowDownImage = Image.createImage("/arrowdown.png");
    } catch (Exception e) {
      System.out.println((new StringBuffer()).append("Image Not Found").append(e).toString());
    }
  }

  // The submenu has the main menu's items after its own first item, resume.
  private String[] items() {
    // The label is read anew on each call, so flipping the switch shows at the next paint.
    String sound = this.midlet.helpScreen.soundEnabled ? "Sound On" : "Sound Off";
    if (this.state.equals("submenu")) {
      return new String[]{"Resume", "New Game", sound, "Help", "Exit"};
    }

    return new String[]{"New Game", sound, "Help", "Exit"};
  }

  public final void paint(Graphics g) {
    String[] items = this.items();
    // Anchor 20 is TOP | LEFT, so each image's top-left corner is placed at the given point.
    g.drawImage(this.menuImage, 0, 0, 20);
    g.drawImage(this.menuTitleImage, 3, 0, 20);

    // Rows are 24 pixels apart from y 70; for example, row 2 draws its button at y 118 and its
    // text 3 pixels lower, at 121, centred on x 97.
    for(int row = 0; row < items.length; ++row) {
      g.drawImage(this.menuButtonImage, 27, 70 + row * 24, 20);
      FontHelper.drawText(g, items[row], 97, 70 + row * 24 + 3, 20, 0, FontHelper.textFont);
      if (row == this.selectedIndex) {
        g.drawImage(this.selectArrowImage, 3, 70 + row * 24, 20);
      }
    }
  }

  public final void keyPressed(int keyCode) {
    // The wrap length is 4 in the main menu and 5 in the submenu.
    int count = this.items().length;
    switch(keyCode) {
      case -5:
      case KEY_NUM5:
        // Item numbers follow the submenu, so the main menu's items are one further on.
        int item = this.state.equals("submenu") ? this.selectedIndex : this.selectedIndex + 1;
        // In the main menu row 0, New Game, becomes item 1, while in the submenu row 0 is item 0,
        // Resume.
        if (item == 0) {
          this.midlet.display.setCurrent(this.gameCanvas);
        } else if (item == 1) {
          // A fresh canvas replaces the old one, so a later Resume shows the new game.
          this.gameCanvas = new SkyDivingCanvas(this.midlet);
          this.midlet.display.setCurrent(this.gameCanvas);
        } else if (item == 2) {
          this.midlet.helpScreen.soundEnabled = !this.midlet.helpScreen.soundEnabled;
        } else if (item == 3) {
          this.midlet.display.setCurrent(this.midlet.helpScreen);
        } else if (item == 4) {
          // destroyApp stops the frame thread before notifyDestroyed tells the platform that the
          // MIDlet has ended.
          this.midlet.destroyApp(true);
          this.midlet.notifyDestroyed();
        }
        break;
      case -2:
      case KEY_NUM8:
        // Down wraps from the last row: with 4 items, (3 + 1) % 4 gives 0.
        this.selectedIndex = (this.selectedIndex + 1) % count;
        break;
      case -1:
      case KEY_NUM2:
        // Adding count first keeps the value from going negative: with 4 items, (0 + 4 - 1) % 4
        // gives 3.
        this.selectedIndex = (this.selectedIndex + count - 1) % count;
        break;
      default:
        break;
    }
  }
}
