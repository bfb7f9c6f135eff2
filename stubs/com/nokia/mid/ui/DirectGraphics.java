// Stand-in for the Nokia UI API's DirectGraphics, which no registry serves: only the member that runrun
// calls. It draws the whole image turned or mirrored with MIDP 2.0's Graphics.drawRegion.
package com.nokia.mid.ui;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

public class DirectGraphics {
  private final Graphics g;

  DirectGraphics(Graphics g) {
    this.g = g;
  }

  /** manipulation: 8192 mirrors left to right, 16384 top to bottom, 180 turns half round, 270 a quarter clockwise. */
  public void drawImage(Image img, int x, int y, int anchor, int manipulation) {
    g.drawRegion(img, 0, 0, img.getWidth(), img.getHeight(),
                 manipulation == 8192 ? Sprite.TRANS_MIRROR :
                 manipulation == 16384 ? Sprite.TRANS_MIRROR_ROT180 :
                 manipulation == 180 ? Sprite.TRANS_ROT180 :
                 manipulation == 270 ? Sprite.TRANS_ROT90 : Sprite.TRANS_NONE, x, y, anchor);
  }
}
