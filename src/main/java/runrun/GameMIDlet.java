/*
 * Entry point of the application: it builds the one GameScreen and hands itself to it through a
 * static field. Starting shows that screen and clears its paused flag; pausing sets the flag.
 */
package runrun;

import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.midlet.MIDlet;

public class GameMIDlet
    extends MIDlet {
  static GameMIDlet instance;
  GameScreen gameScreen;

  public GameMIDlet() {
    gameScreen = new GameScreen();
    // instance is set before setMidlet, so the screen gets this object and not null.
    instance = this;
    gameScreen.setMidlet(instance);
  }

  public void startApp() {
    Display.getDisplay(this).setCurrent(gameScreen);
    GameScreen.paused = false;
  }

  public void pauseApp() {
    // Only state 1 is changed, to 100, when the system pauses the app; every other state is left
    // as it is.
    if (GameScreen.gameState == 1) {
      GameScreen.gameState = 100;
    }
    GameScreen.paused = true;
  }

  public void destroyApp(boolean unconditional) {}

  public final void showDisplayable(Displayable d) {
    Display.getDisplay(this).setCurrent(d);
  }

}
