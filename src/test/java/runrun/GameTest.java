package runrun;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;

import org.junit.BeforeClass;
import org.junit.Test;

/** Runs GameMIDlet in MicroEmulator's Headless and drives it as the phone does. */
public class GameTest {
  static GameScreen screen;

  @BeforeClass
  public static void start() throws Exception {
    if (GameMIDlet.instance == null) {
      org.microemu.app.Headless.main(new String[] {"--appclassloader", "system", "runrun.GameMIDlet"});
    }
    screen = GameMIDlet.instance.gameScreen;
    waitFor(screen);
  }

  static Displayable current() {
    return Display.getDisplay(GameMIDlet.instance).getCurrent();
  }

  static void waitFor(Object displayable) throws InterruptedException {
    for (int i = 0; i < 100 && current() != displayable; i++) {
      Thread.sleep(50);
    }
    assertSame(displayable, current());
  }

  static void waitForMenu() throws InterruptedException {
    for (int i = 0; i < 200 && GameScreen.gameState != 0; i++) {
      Thread.sleep(50);
    }
    assertEquals(0, GameScreen.gameState);
  }

  static void press(int action) {
    screen.keyPressed(screen.getKeyCode(action));
  }

  @Test
  public void runCrossesTheScreenAndTheNextComesBack() throws Exception {
    waitForMenu();
    press(Canvas.FIRE);
    assertEquals(1, GameScreen.gameState);
    Timeline first = screen.timeline;
    waitForMenu();
    assertTrue(first.getStep() > first.getTotal());
    assertEquals(Timeline.STATE_DONE, first.phase);

    press(Canvas.FIRE);
    assertEquals(first.endX, screen.timeline.startX);
    assertEquals(first.startX, screen.timeline.endX);
    waitForMenu();
  }

  @Test
  public void pauseKeepsTheRunUntilFire() throws Exception {
    waitForMenu();
    GameMIDlet.instance.pauseApp();
    assertEquals(0, GameScreen.gameState);
    GameMIDlet.instance.startApp();

    press(Canvas.FIRE);
    GameMIDlet.instance.pauseApp();
    assertEquals(100, GameScreen.gameState);
    assertTrue(GameScreen.paused);
    int step = screen.timeline.getStep();
    GameMIDlet.instance.startApp();
    assertTrue(!GameScreen.paused);
    Thread.sleep(300);
    assertEquals(100, GameScreen.gameState);
    assertEquals(step, screen.timeline.getStep());
    press(Canvas.FIRE);
    assertEquals(1, GameScreen.gameState);
    waitForMenu();
  }
}
