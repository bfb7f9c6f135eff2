/*
 * Loads one sheet image and a binary layout for it, then draws frames by clipping pieces out of
 * that sheet. readData fills spriteTable with 4 bytes per source rectangle (x, y, width, height)
 * and frames with 4 bytes per piece (rectangle index, transform bits, x offset, y offset). It also
 * fills offsets with per-id lists of (x, y) byte pairs, counted by rowCounts. readData and
 * loadImage must both have run before drawFrame or any getter is called.
 */
package runrun;

import java.io.DataInputStream;
import java.io.IOException;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import com.nokia.mid.ui.DirectGraphics;

//*******************************解析精灵图片类***********************************

final  public class SpriteSheet {
  Image sheet;
  byte[] spriteTable;
  byte[][] frames;
  byte[][] offsets;
  byte[] rowCounts;

  /**
   * Reads the sections in order and returns the bytes consumed, as counted beside each read.
   * Counts are signed bytes, so a count above 127 turns negative and the array allocation throws.
   */
  public final int readData(DataInputStream dis) throws Exception {
    int readp = 0;
    dis.readByte();
    dis.readByte();
    int spriteCount = dis.readByte();
    spriteTable = new byte[spriteCount * 4];
    readp += 3;
    dis.readFully(spriteTable);
    readp += spriteTable.length;
    int frameCount = dis.readByte();
    readp++;
    frames = new byte[frameCount][];
    for (int i = 0; i < frameCount; i++) {
      int rowCount;
      // Each frame header is 7 bytes: one discarded byte, five skipped bytes and the piece count.
      // A frame of 3 pieces therefore takes 7 + 12 = 19 bytes.
      dis.readByte();
      dis.skipBytes(5);
      rowCount = dis.readByte();
      readp += 7;
      frames[i] = new byte[rowCount * 4];
      dis.readFully(frames[i]);
      readp += frames[i].length;
    }
    rowCounts = new byte[dis.readByte()];
    readp++;
    offsets = new byte[rowCounts.length][];
    for (int i = 0; i < rowCounts.length; i++) {
      int rowCount = dis.readByte();
      readp++;
      rowCounts[i] = (byte) rowCount;
      offsets[i] = new byte[rowCount * 2];
      dis.readFully(offsets[i]);
      readp += offsets[i].length;
    }
    return readp;
  }

  /**
   * Types 0 to 5 and 14 to 16 pick named images. Any other value loads map image number type - 5,
   * so type 6 loads /map1.png. A missing resource ends in createImage's IOException, so the result
   * is always true.
   */
  final boolean loadImage(int type) throws IOException {
    sheet = Image.createImage(type == 0 ? "/fun.png" :
                              type == 1 ? "/hero.png" :
                              type == 2 ? "/pane.png" :
                              type == 3 ? "/menu_string.png" :
                              type == 4 ? "/face.png" : (type == 5 ? "/ui.png" :
                                  type == 14 ? "/menustring.png" :
                                  type == 15 ? "/key.png" :
                                  type == 16 ? "/help.png" :
                                  "/map" + (type - 5) + ".png"));
    return true;
  }

  public final int getCount(int id) {
    // An id outside rowCounts throws here, because unlike the offset getters this one does no
    // range check.
    return rowCounts[id];
  }

  public final int getOffsetY(int id, int sub) {
    // The result is -1 when id or sub is out of range. Otherwise it is the signed second byte of
    // pair sub.
    return (id < 0 || id >= rowCounts.length) ? -1 :
        (sub < 0 || sub >= rowCounts[id]) ? -1 :
        offsets[id][sub * 2 + 1];
  }

  public final int getOffsetX(int id, int sub) {
    return (id < 0 || id >= rowCounts.length) ? -1 :
        (sub < 0 || sub >= rowCounts[id]) ? -1 :
        offsets[id][sub * 2];
  }

  public final void drawFrame(Graphics g, int x, int y, boolean flipHorizontal,
                              boolean flipVertical, int frame) {
    byte[] pieces = frames[frame];
    int imgW = sheet.getWidth();
    int imgH = sheet.getHeight();
    for (int i = 0; i < pieces.length; i += 4) {
      // Rectangle bytes are read unsigned (0 to 255). The offsets at i+2 and i+3 stay signed, so
      // pieces can sit left of or above the anchor.
      int spriteIndex = (pieces[i] & 0xff) * 4;
      int trans = pieces[i + 1] & 0xff;
      int sx = spriteTable[spriteIndex] & 0xff;
      int sy = spriteTable[spriteIndex + 1] & 0xff;
      int sw = spriteTable[spriteIndex + 2] & 0xff;
      int sh = spriteTable[spriteIndex + 3] & 0xff;
      // A rectangle reaching past the sheet is cut at the edge. One that starts outside the sheet
      // gets a size of zero or less and is skipped.
      if (sx + sw > imgW) {
        sw = imgW - sx;
      }
      if (sy + sh > imgH) {
        sh = imgH - sy;
      }
      if ( (sw <= 0) || (sh <= 0)) {
        continue;
      }
      int dx = x;
      int dy = y;
      // Mirroring the frame mirrors each offset about the anchor and toggles the piece's own
      // mirror bit.
      if (flipHorizontal) {
        dx -= pieces[i + 2];
        trans = trans ^ 0x01;
      }
      else {
        dx += pieces[i + 2];
      }
      if (flipVertical) {
        dy -= pieces[i + 3];
        trans = trans ^ 0x02;

      }
      else {
        dy += pieces[i + 3];
      }
      int manipulation = 0;
      // Mirrored pieces subtract their drawn size to reach the top-left corner. An unturned piece
      // 10 wide at offset 4, flipped from x=50, gives dx = 50 - 4 - 10 = 36.
      if ( (trans & 0x04) != 0) {
        if ( (trans & 0x01) == 0) {
          dx -= sh;
        }
        if ( (trans & 0x02) != 0) {
          dy -= sw;
        }
      }
      else {
        if ( (trans & 0x01) != 0) {
          dx -= sw;
        }
        if ( (trans & 0x02) != 0) {
          dy -= sh;
        }
      }
      // The clip is the piece's size as drawn: a turned piece (case 4) swaps width and height.
      int cw = sw;
      int ch = sh;
      // manipulation is passed to the device's extended drawImage; 0 draws the sheet as it is.
      switch (trans) {
        // Values 5 to 7, and any value above 7, leave manipulation at 0.
        case 0: //00000000
          manipulation = 0;
          break;
        case 5: //00000101
          manipulation = 0;
          break;
        case 6: //00000110
        case 7: //00000111
          manipulation = 0;
          break;
        case 3: //00000011
          manipulation = DirectGraphics.ROTATE_180;
          // The device transforms the whole sheet, so the source rectangle is moved to where it
          // lands. On a sheet 128 wide, x 10 with width 20 becomes 128 - 10 - 20 = 98.
          sx = imgW - sx - sw;
          sy = imgH - sy - sh;
          break;
        case 2: //00000010
          manipulation = DirectGraphics.FLIP_VERTICAL;
          sy = imgH - sy - sh;
          break;
        case 1: //00000001
          manipulation = DirectGraphics.FLIP_HORIZONTAL;
          sx = imgW - sx - sw;
          break;
        case 4: //00000100
          manipulation = DirectGraphics.ROTATE_270;
          cw = sh;
          ch = sw;
          int temp = sx;
          // In the turned sheet, which is imgH wide, the rectangle's origin becomes (imgH - sy -
          // sh, sx).
          sx = imgH - sy - sh;
          sy = temp;
          break;
      }

      // The whole sheet is drawn with the clip showing one piece. The clip stays set after the call.
      g.setClip(dx, dy, cw, ch);
      if (manipulation == 0) {
        // Drawing at (dx - sx, dy - sy) puts the rectangle's corner at (dx, dy). Transformed
        // pieces need GameScreen.directGraphics to be set beforehand.
        g.drawImage(sheet, dx - sx, dy - sy, Graphics.TOP | Graphics.LEFT);
      }
      else {
        GameScreen.directGraphics.drawImage(sheet, dx - sx, dy - sy, Graphics.TOP | Graphics.LEFT,
                                            manipulation);
      }
    }
  }
}
