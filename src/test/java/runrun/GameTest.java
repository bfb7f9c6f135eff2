/*
 * Boots GameMIDlet once in MicroEmulator's headless runner and drives its GameScreen the way the
 * phone does. Keys go in as key codes for game actions, and the tests poll the Display and the
 * static gameState. All tests share one MIDlet and one set of static state, so each waits for the
 * menu first and leaves the menu index on 开始.
 */
package runrun;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.TextField;

import org.junit.BeforeClass;
import org.junit.Test;

/** Runs GameMIDlet in MicroEmulator's Headless and drives it as the phone does. */
public class GameTest {
  static GameScreen screen;

  @BeforeClass
  public static void start() throws Exception {
    // The guard stops a second MIDlet from starting when SpriteSheetTest calls start() again.
    if (GameMIDlet.instance == null) {
      org.microemu.app.Headless.main(new String[] {"--appclassloader", "system", "runrun.GameMIDlet"});
    }
    screen = GameMIDlet.instance.gameScreen;
    waitFor(GameScreen.class);
  }

  static Displayable current() {
    return Display.getDisplay(GameMIDlet.instance).getCurrent();
  }

  static Displayable waitFor(Class<?> type) throws InterruptedException {
    // Polls for up to 100 × 50 ms = 5 s.
    for (int i = 0; i < 100 && !type.isInstance(current()); i++) {
      Thread.sleep(50);
    }
    assertTrue(type.isInstance(current()));
    return current();
  }

  static void waitForMenu() throws InterruptedException {
    // Waits up to 200 × 50 ms = 10 s, which covers a 40-step run at 100 ms a tick plus its closing
    // steps.
    for (int i = 0; i < 200 && GameScreen.gameState != 0; i++) {
      Thread.sleep(50);
    }
    assertEquals(0, GameScreen.gameState);
  }

  static void press(int action) {
    // getKeyCode turns the action into a key that keyPressed's getGameAction maps back.
    screen.keyPressed(screen.getKeyCode(action));
  }

  @Test
  public void runCrossesTheScreenAndTheNextComesBack() throws Exception {
    waitForMenu();
    press(Canvas.FIRE);
    assertEquals(1, GameScreen.gameState);
    Timeline first = screen.timeline;
    waitForMenu();
    // The closing stages add steps after the move, so step ends above total.
    assertTrue(first.getStep() > first.getTotal());
    assertEquals(Timeline.STATE_DONE, first.phase);

    press(Canvas.FIRE);
    // The second run starts where the first ended and heads back.
    assertEquals(first.endX, screen.timeline.startX);
    assertEquals(first.startX, screen.timeline.endX);
    waitForMenu();
  }

  @Test
  public void pauseKeepsTheRunUntilFire() throws Exception {
    waitForMenu();
    // Pausing on the menu leaves state 0.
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
    // The 300 ms span three ticks, yet the step stays the same: state 100 does not advance, even
    // with paused false.
    Thread.sleep(300);
    assertEquals(100, GameScreen.gameState);
    assertEquals(step, screen.timeline.getStep());
    press(Canvas.FIRE);
    assertEquals(1, GameScreen.gameState);
    waitForMenu();
  }

  /** Opens the form under the menu's next entry with the keys. */
  static InputForm open() throws InterruptedException {
    press(Canvas.DOWN);
    press(Canvas.FIRE);
    return (InputForm) waitFor(InputForm.class);
  }

  static void take(InputForm form, String text, Command cmd) {
    ((TextField) form.get(0)).setString(text);
    form.commandAction(cmd, form);
  }

  @Test
  public void nameAndPhoneAreStoredOnlyWhenValid() throws Exception {
    Command ok = new Command("确定", Command.OK, 0);
    Command back = new Command("返回", Command.BACK, 0);
    waitForMenu();
    // From index 0, open() steps down to 名称.
    take(open(), "小明", ok);
    waitFor(GameScreen.class);
    // UP returns to index 0, so open()'s DOWN lands on 名称 again.
    press(Canvas.UP);
    InputForm form = open();
    assertEquals("小明", ((TextField) form.get(0)).getString());
    take(form, "小红", ok);
    assertEquals("小红", GameScreen.playerName);
    waitFor(GameScreen.class);
    press(Canvas.UP);
    // BACK leaves the stored name as it was.
    take(open(), "小刚", back);
    assertEquals("小红", GameScreen.playerName);
    waitFor(GameScreen.class);

    // The index is still 1 here, so open() reaches 手机号.
    form = open();
    // Ten digits are refused with an Alert, and the form stays usable.
    take(form, "1380013800", ok);
    waitFor(Alert.class);
    assertEquals("", GameScreen.phoneNumber);
    take(form, "13800138000", ok);
    assertEquals("13800138000", GameScreen.phoneNumber);
    waitFor(GameScreen.class);
    // DOWN wraps the index from 2 to 0 for the next test.
    press(Canvas.DOWN);
  }
}
