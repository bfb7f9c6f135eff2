// Stand-in for the Nokia UI API's DirectGraphics, which no registry serves: only the members that
// runrun uses. It draws the whole image turned or mirrored with MIDP 2.0's Graphics.drawRegion.
package com.nokia.mid.ui;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

public class DirectGraphics {
  public static final int FLIP_HORIZONTAL = 8192;
  public static final int FLIP_VERTICAL = 16384;
  public static final int ROTATE_180 = 180;
  public static final int ROTATE_270 = 270;

  private final Graphics g;

  DirectGraphics(Graphics g) {
    this.g = g;
  }

  /** ROTATE_270 turns counter-clockwise by 270 degrees, that is a quarter turn clockwise. */
  public void drawImage(Image img, int x, int y, int anchor, int manipulation) {
    // Only these four exact values turn the image here; the Nokia API also combines flags, and
    // this stub draws such sums unturned.
    g.drawRegion(img, 0, 0, img.getWidth(), img.getHeight(),
                 manipulation == FLIP_HORIZONTAL ? Sprite.TRANS_MIRROR :
                 manipulation == FLIP_VERTICAL ? Sprite.TRANS_MIRROR_ROT180 :
                 manipulation == ROTATE_180 ? Sprite.TRANS_ROT180 :
                 manipulation == ROTATE_270 ? Sprite.TRANS_ROT90 : Sprite.TRANS_NONE, x, y, anchor);
  }
}
