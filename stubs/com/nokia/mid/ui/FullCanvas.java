/*
 * Stand-in for Nokia's UI API class com.nokia.mid.ui.FullCanvas, which no package registry serves.
 * It is only what the game needs of it: a Canvas that covers the whole screen. The soft keys
 * already reach keyPressed as -6 and -7 on MicroEmulator's default device.
 */
package com.nokia.mid.ui;

import javax.microedition.lcdui.Canvas;

public abstract class FullCanvas extends Canvas {
  protected FullCanvas() {
    this.setFullScreenMode(true);
  }
}
