/*
 * Tests SpriteSheet in two ways. It parses hero.bin, checks the frame counts and offsets, and
 * checks that out-of-range piece or frame indexes give -1. It parses the file again from a
 * one-byte-per-read stream and must get identical arrays. For drawing, it builds a tiny sheet by
 * hand, draws it mirrored or turned, and reads the pixels back to check where they land.
 */
package runrun;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import java.io.DataInputStream;
import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import org.junit.Test;

import com.nokia.mid.ui.DirectUtils;

public class SpriteSheetTest {
  @Test
  public void readsHeroDataAndGuardsOffsets() throws Exception {
    SpriteSheet s = new SpriteSheet();
    assertEquals(122, s.readData(new DataInputStream(getClass().getResourceAsStream("/hero.bin"))));
    assertEquals(4, s.frames.length);
    assertEquals(4, s.getCount(0));
    assertEquals(-2, s.getOffsetY(0, 1));
    assertEquals(-1, s.getOffsetX(1, 0));
    assertEquals(-1, s.getOffsetY(0, 4));
    assertEquals(-1, s.getOffsetX(0, -1));

    // A stream that hands over one byte per read() still gives the whole file.
    InputStream trickle = new FilterInputStream(getClass().getResourceAsStream("/hero.bin")) {
      public int read(byte[] b, int off, int len) throws IOException {
        // Each bulk read is capped at one byte, so readData has to keep reading until it has the
        // whole file.
        return super.read(b, off, Math.min(len, 1));
      }
    };
    SpriteSheet t = new SpriteSheet();
    assertEquals(122, t.readData(new DataInputStream(trickle)));
    assertArrayEquals(s.spriteTable, t.spriteTable);
    assertArrayEquals(s.frames, t.frames);
    assertArrayEquals(s.offsets, t.offsets);
  }

  @Test
  public void mirroredAndTurnedPiecesLandInPlace() throws Exception {
    // The emulator must be running before Image and DirectUtils can be used.
    GameTest.start();
    SpriteSheet s = new SpriteSheet();
    // A sheet of one 2x1 piece, red then green, drawn as piece 0 with offset 1: unmirrored it would fill x 4 and 5.
    s.sheet = Image.createImage(2, 1);
    Graphics sg = s.sheet.getGraphics();
    sg.setColor(0xff0000);
    sg.fillRect(0, 0, 1, 1);
    sg.setColor(0x00ff00);
    sg.fillRect(1, 0, 1, 1);
    s.spriteTable = new byte[] {0, 0, 2, 1};
    s.frames = new byte[][] {{0, 0, 1, 0}};

    // Mirrored about x 3, the piece starts at 3 - 1 - 2 = 0 with its colours swapped: green at 0,
    // red at 1.
    assertArrayEquals(new int[] {0x00ff00, 0xff0000, 0xffffff, 0xffffff, 0xffffff, 0xffffff},
                      drawAt3(s, true, 6, 1));

    // Turned a quarter (trans 4), the 2x1 piece stands 1 wide and 2 tall, red above green, left of x 3.
    s.frames = new byte[][] {{0, 4, 0, 0}};
    // In a 4x2 image, red sits at (2, 0) and green at (2, 1), the column just left of x 3.
    assertArrayEquals(new int[] {0xffffff, 0xffffff, 0xff0000, 0xffffff,
                                 0xffffff, 0xffffff, 0x00ff00, 0xffffff}, drawAt3(s, false, 4, 2));
  }

  /** Draws frame 0 at (3, 0) on a blank w x h image, as GameScreen does, and gives its pixels as RGB. */
  static int[] drawAt3(SpriteSheet s, boolean mirrored, int w, int h) {
    Image target = Image.createImage(w, h);
    Graphics g = target.getGraphics();
    GameScreen.directGraphics = DirectUtils.getDirectGraphics(g);
    s.drawFrame(g, 3, 0, mirrored, false, 0);
    int[] rgb = new int[w * h];
    target.getRGB(rgb, 0, w, 0, 0, w, h);
    for (int i = 0; i < rgb.length; i++) {
      // Dropping alpha makes the comparison use RGB only.
      rgb[i] &= 0xffffff;
    }
    return rgb;
  }
}
