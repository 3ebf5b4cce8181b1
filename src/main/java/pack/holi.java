package pack;

import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;

public class holi extends MIDlet {

    private GameCanvas gameView;

    /**
     * MIDP can call startApp again after a pause; the canvas and thread of the first call are
     * kept, so the resume shows the paused game.
     */
    public void startApp() {
        if (gameView != null) {
            return;
        }
        System.gc();
        gameView = new GameCanvas(this);

        gameView.setFullScreenMode(true);
        Display.getDisplay(this).setCurrent(gameView);
        Thread gameThread = new Thread(gameView);
        gameThread.start();
    }

    public void pauseApp() {
        // Only state 6 is moved to 9. Any other state is left unchanged.
        if (GameResources.state == 6) {

            GameResources.state = 9;
            gameView.gameState.pauseTime = System.currentTimeMillis();
            gameView.gameState.stopMusic();

        }

    }

    public void destroyApp(boolean unconditional) {
    }

}
