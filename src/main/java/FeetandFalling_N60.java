import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.media.Manager;
import javax.microedition.media.Player;
import javax.microedition.midlet.MIDlet;

/**
 * The MIDlet: it creates the screens, shows the main menu and drives the frames. SkyDivingCanvas
 * advances the game once in each paint, so whichever canvas is on show is repainted about 20 times
 * a second while the MIDlet is active.
 */
public final class FeetandFalling_N60 extends MIDlet implements Runnable {
  Display display;
  MenuCanvas menuCanvas;
  HelpScreen helpScreen;
  Player cloudPlayer;
  TopScoreForm topScoreForm;
  /**
   * Volatile, so the frame thread sees the change that pauseApp or destroyApp makes from another
   * thread and stops at its next check.
   */
  private volatile Thread frames;

  protected final void startApp() {
    // startApp runs again after a pause, when the screens are already in place.
    if (this.display == null) {
      this.display = Display.getDisplay(this);
      this.helpScreen = new HelpScreen(this);
      this.menuCanvas = new MenuCanvas(this);

      try {
        // If the sound cannot be created, cloudPlayer stays null.
        this.cloudPlayer = Manager.createPlayer(this.getClass().getResourceAsStream("/cloud.mid"), "audio/midi");
      } catch (Exception e) {
        System.out.println((new StringBuffer()).append("Exception in creating the cloud sound ").append(e).toString());
      }

      this.display.setCurrent(this.menuCanvas);
    }

    // Each start makes a new thread. An older thread still asleep then finds frames pointing
    // elsewhere and ends, so only one thread repaints.
    this.frames = new Thread(this);
    this.frames.start();
  }

  // A paused or destroyed MIDlet draws no more frames, so the game stands still.
  protected final void pauseApp() {
    this.frames = null;
  }

  protected final void destroyApp(boolean unconditional) {
    this.frames = null;
  }

  public final void run() {
    while(this.frames == Thread.currentThread()) {
      Displayable current = this.display.getCurrent();
      // Only canvases get frames, so a form on show, such as TopScoreForm, stands still.
      if (current instanceof Canvas) {
        ((Canvas)current).repaint();
      }

      try {
        Thread.sleep(50L);
      } catch (Exception e) {
        System.out.println((new StringBuffer()).append("Exception in the frame loop ").append(e).toString());
      }
    }
  }
}
