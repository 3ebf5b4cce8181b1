package pack;

import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;

/**
 * Main MIDlet entry point.
 * Manages application lifecycle: start, pause, destroy.
 */
public class LetsPlayHoli extends MIDlet {
    
    private GameCanvas canvas;
    
    public void startApp() {
        System.gc();
        // startApp runs again on every resume after pauseApp, so each resume builds a fresh canvas
        // and starts another thread for it.
        canvas = new GameCanvas(this);
        canvas.setFullScreenMode(true);
        Display.getDisplay(this).setCurrent(canvas);
        Thread thread = new Thread(canvas);
        thread.start();
    }
    
    public void pauseApp() {
        // Any other state, or locked input, leaves the state, pause timestamp and music untouched.
        if (GameResources.state == 6 && !canvas.resources.inputLocked) {
            GameResources.state = 9;
            canvas.resources.pauseStartedAt = System.currentTimeMillis();
            canvas.resources.stopMusic();
        }
    }
    
    public void destroyApp(boolean unconditional) {
    }
}
