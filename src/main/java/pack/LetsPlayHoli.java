package pack;

import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;

/**
 * Main MIDlet entry point.
 * Manages application lifecycle: start, pause, destroy.
 */
public class LetsPlayHoli extends MIDlet {
    
    private HoliCanvas canvas;
    
    public void startApp() {
        // startApp runs again on every resume after pauseApp: the canvas and thread of the first
        // call are kept, so the resume shows the paused game.
        if (canvas != null) {
            return;
        }
        System.gc();
        canvas = new HoliCanvas(this);
        canvas.setFullScreenMode(true);
        Display.getDisplay(this).setCurrent(canvas);
        Thread thread = new Thread(canvas);
        thread.start();
    }
    
    public void pauseApp() {
        // Any other state, or a celebration, leaves the state, pause timestamp and music untouched.
        if (GameResources.screen == 6 && !canvas.state.celebrating) {
            GameResources.screen = 9;
            canvas.state.elapsedTime = System.currentTimeMillis();
            canvas.state.stopMusic();
        }
    }
    
    public void destroyApp(boolean unconditional) {
    }
}
