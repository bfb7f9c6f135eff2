/*
 * Shows a three-entry menu and runs a hero sprite across the screen along a Timeline. The
 * constructor loads the sprite data and starts a thread that ticks every 100 ms. Each tick
 * advances the timeline while gameState is 1, drops back to the menu when advance() returns false,
 * and repaints. keyPressed moves through the menu, starts runs, opens the name and phone forms,
 * and resumes state 100 on FIRE. All game state is static, so the MIDlet and the tests read and
 * set it directly.
 */
package runrun;

import java.io.DataInputStream;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;

import com.nokia.mid.ui.DirectGraphics;
import com.nokia.mid.ui.DirectUtils;

public class GameScreen
    extends Canvas implements Runnable {
  /**
   * 0 is the menu, 1 a run in progress, 100 a paused run.
   */
  static int gameState;
  static boolean paused;
  static GameMIDlet midlet;
  static DirectGraphics directGraphics;
  static String playerName = "";
  static String phoneNumber = "";
  static final String[] MENU = {"开始", "名称", "手机号"};
  /**
   * Steps handed to each run's Timeline through setTotal.
   */
  static final int TOTAL = 40;
  int menuIndex;
  SpriteSheet hero = new SpriteSheet();
  Timeline timeline;

  public GameScreen() {
    try {
      hero.readData(new DataInputStream(getClass().getResourceAsStream("/hero.bin")));
      hero.loadImage(1);
    }
    catch (Exception e) {
      // A missing or broken hero.bin is only printed, so the canvas is still built.
      e.printStackTrace();
    }
    // The tick loop never ends, so it lives as long as the canvas.
    new Thread(this).start();
  }

  public void setMidlet(GameMIDlet m) {
    midlet = m;
  }

  public void onNameEntered() {
    cancelInput();
  }

  // The menu reads the stored number when it paints; finishPhoneInput, called next, brings it back.
  public void onPhoneEntered() {
  }

  public void finishPhoneInput() {
    cancelInput();
  }

  // Brings the canvas back; its menu shows what is stored now.
  public void cancelInput() {
    midlet.showDisplayable(this);
  }

  // Ticks the game about ten times a second while not paused.
  public void run() {
    while (true) {
      if (!paused) {
        // The finished timeline is kept, because the next run starts from its end.
        if (gameState == 1 && !timeline.advance()) {
          gameState = 0;
        }
        repaint();
      }
      try {
        Thread.sleep(100);
      }
      catch (InterruptedException e) {}
    }
  }

  protected void keyPressed(int keyCode) {
    int action = getGameAction(keyCode);
    if (gameState == 100 && action == FIRE) {
      gameState = 1;
    }
    else if (gameState == 0) {
      if (action == UP) {
        // Adding MENU.length - 1 instead of subtracting 1 keeps the index non-negative: from 0 it
        // gives (0 + 3 - 1) % 3 = 2, the last entry.
        menuIndex = (menuIndex + MENU.length - 1) % MENU.length;
      }
      else if (action == DOWN) {
        menuIndex = (menuIndex + 1) % MENU.length;
      }
      else if (action == FIRE && menuIndex == 0) {
        // Each run goes back the way the last one came.
        int y = getHeight() / 2 - 16;
        // The first run goes from x 16 to width - 16, and every later one swaps the last start and
        // end.
        timeline = timeline == null ? new Timeline(16, y, getWidth() - 16, y, 0, 0) :
            new Timeline(timeline.endX, y, timeline.startX, y, 0, 0);
        timeline.setTotal(TOTAL);
        gameState = 1;
      }
      else if (action == FIRE) {
        // 名称 opens InputForm mode 0, 手机号 mode 1.
        midlet.showDisplayable(new InputForm(this, MENU[menuIndex], menuIndex - 1));
      }
    }
    repaint();
  }

  protected void paint(Graphics g) {
    // Stored in the static field, where drawing outside this class picks up the current Graphics.
    directGraphics = DirectUtils.getDirectGraphics(g);
    int w = getWidth();
    int h = getHeight();
    g.setClip(0, 0, w, h);
    g.setColor(0xffffff);
    g.fillRect(0, 0, w, h);
    g.setColor(0);
    if (gameState == 0) {
      for (int i = 0; i < MENU.length; i++) {
        g.drawString((i == menuIndex ? "> " : "") + MENU[i] +
                     (i == 1 ? " " + playerName : i == 2 ? " " + phoneNumber : ""), w / 2, 20 + i * 20,
                     Graphics.TOP | Graphics.HCENTER);
      }
      return;
    }
    // A local copy, so a timeline replaced by keyPressed mid-paint is not mixed with the old one.
    Timeline t = timeline;
    int step = t.getStep();
    // While moving, the frame cycles as step mod frame count; once done it is the closing stage.
    int frame = t.phase == Timeline.STATE_DONE ? t.stage : step % hero.getCount(0);
    // Position is linear in step: startX 16, endX 224, total 40 and step 10 give 16 + 208 * 10 /
    // 40 = 68. The sprite is mirrored when it moves left.
    hero.drawFrame(g, t.startX + (t.endX - t.startX) * step / t.getTotal() + hero.getOffsetX(0, frame),
                   t.startY + (t.endY - t.startY) * step / t.getTotal() + hero.getOffsetY(0, frame),
                   t.endX < t.startX, false, frame);
    // The pause label is drawn over the frozen run.
    if (gameState == 100) {
      g.setClip(0, 0, w, h);
      g.drawString("暂停", w / 2, 20, Graphics.TOP | Graphics.HCENTER);
    }
  }
}
