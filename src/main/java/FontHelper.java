import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

/**
 * Draws all of the game's text. menuFont is for the text drawn on the dark menu background and on
 * the dark title boxes, so it is white; textFont is for the light buttons, popups and the timer, so
 * it is black.
 */
public final class FontHelper {
  static Font menuFont;
  static Font textFont;

  public static final void init() {
    // MenuCanvas calls this in its constructor. Until then both fonts are null.
    menuFont = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_SMALL);
    textFont = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL);
  }

  /**
   * Callers pass align 20 for text centred on x and 0 for text that starts at x; y is always the
   * top of the text. The sixth argument is unused.
   */
  public static final void drawText(Graphics g, String text, int x, int y, int align, int unused, Font font) {
    g.setFont(font);
    // The colour is chosen by identity, so every font other than menuFont draws in black.
    if (font == menuFont) {
      g.setColor(255, 255, 255);
    } else {
      g.setColor(0, 0, 0);
    }

    // Any align other than 20 draws left-aligned.
    g.drawString(text, x, y, align == 20 ? Graphics.HCENTER | Graphics.TOP : Graphics.LEFT | Graphics.TOP);
  }
}
