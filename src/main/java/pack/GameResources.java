package pack;

import java.io.IOException;

import javax.microedition.lcdui.Image;
import javax.microedition.media.Manager;
import javax.microedition.media.MediaException;
import javax.microedition.media.Player;
import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreException;

public final class GameResources {
    /**
     * Static, so it is shared across instances; holi.pauseApp reads value 6 and sets it to 9.
     */
    public static int state = 0;

    /**
     * HoliCanvas's screen state, with the same numbers as state; LetsPlayHoli.pauseApp moves 6 to 9.
     */
    public static int screen = 0;

    // Scores
    int highScore, score;

    // Logic
    int lives, maxLives = 3, ammo, maxAmmo = 4;

    // Clicks
    int lastClickFrame = 0;
    int lastReloadClick = 0, lastShootClick = 0;

    // Wave
    int targetX, targetY, spawnX, spawnY;
    int waveIndex, enemyCount, hitsToWin, killCount;

    // Flags
    boolean fired = false, hit = false, gameOver = false;
    boolean bossActive = false, running = false;
    boolean moving = false, shooting = false;

    // Timing
    long startTime = 0, timeLimit = 60, pauseTime = 0;
    long elapsedTime = 0, lastFrameTime = 0, frameDelay = 5;

    // Effects
    int flashEffectTimer, flashAlpha, fadeTimer;
    int level, unlockedLevel = 1;
    boolean paused = false, paused_flag = false, music = true;
    int selectedItem = 0, soundIndex = 0;
    int cursorX = 0, cursorY = 0, letter = 0, letter2 = 0, spawnIndex;
    boolean reloading = false;

    // GameCanvas: font size, menu button size and centre, held keys, target image index; hits
    // counts the hits in both canvases
    int charWidth, fontHeight, buttonWidth, buttonHeight, menuX, menuY;
    int reloadTimer, hitTimer, fireCooldown, pauseCount, hits;
    boolean soundOn;

    // HoliCanvas: levelCount is the number of levels, speed the crosshair's step per frame,
    // menuSelection the highlighted row and currentLevel the level being played
    int levelCount = 4, speed = 5, menuSelection, currentLevel;
    int frameCounter, frameTimer, posX, posY, animTimer, animFrame;
    int scrollX, scrollY, bonus, maxLevel, width, height;
    int pauseFlag, interval;
    long spawnTimer, lastUpdate, totalTime, deadline;
    boolean soundEnabled, celebrating, dragging, won, visible, touched, muted;
    Particle[] particles;
    Image[] tileImages, extraImages;
    RecordStore recordStore;

    // Assets
    Image[] bgImages;
    Image[] crosshairImages;
    Image targetImg;// normal target
    Image bulletImage;
    Image pickupImage;
    Image fontImage;// font
    Image[] creatureImages;
    Image lifeBarImage;// lifebar round png
    Image lifeImg;// lifebar png
    Image shootImg;
    Image slashImg;
    Image window;
    Image lifeBarBorderImage, logoImage, gameNameImage;
    Image[] pichImages, playImages, aboutImages, helpImages, buttonImages, tButtonImages;
    Image[] normalImages, easyImages, mediumImages, hardImages, dropImages, gunImages;
    Image[] ghostImages, firstTargetImages, numberedImages, ujdaImages, sunnyImages;
    Image[] windowImages, pichkariImages, spriteImages;

    /**
     * Slot order: 0 bg.mid (looped), 1 gw.mid, 2 go.mid, 3 shoot.mid; playMusic(n) drives slot
     * n-1.
     */
    private Player[] mus;

    Constants[] slots;

    public GameResources() {
        loadContent();
    }

    private void loadContent() {
        int i;
        bgImages = new Image[1];
        for (i = 0; i < bgImages.length; i++) {
            // File names count from 1, e.g. "/bg1.jpg" and "/creature (1).png" through "/creature
            // (6).png".
            bgImages[i] = GameResources.loadImage("/bg" + (i + 1) + ".jpg");
        }

        creatureImages = new Image[6];
        for (i = 0; i < creatureImages.length; i++) {
            creatureImages[i] = GameResources.loadImage("/creature (" + (i + 1) + ").png");
        }

        window = loadImage("/window.png");

        crosshairImages = new Image[2];
        crosshairImages[0] = loadImage("/crossh0.png");
        crosshairImages[1] = loadImage("/crossh1.png");

        targetImg = loadImage("/target.png");
        bulletImage = loadImage("/bullets.png");
        pickupImage = loadImage("/pich1.png");
        shootImg = loadImage("/gunfire.png");
        fontImage = loadImage("/font.png");
        lifeBarImage = loadImage("/lifebar.png");
        lifeImg = loadImage("/lifebarfill.png");
        slashImg = loadImage("/slash.png");

        // HoliCanvas's images; each array holds an image at every index the canvas draws
        lifeBarBorderImage = loadImage("/lifebarborder.png");
        logoImage = loadImage("/logo.jpg");
        gameNameImage = loadImage("/gamename.png");
        pichImages = loadImages("/rowbg", 2);
        playImages = loadImages("/play", 2);
        aboutImages = loadImages("/about", 2);
        helpImages = loadImages("/helptext", 2);
        buttonImages = loadImages("/button", 11);
        tButtonImages = loadImages("/tbutton", 1);
        normalImages = loadImages("/normal", 2);
        easyImages = loadImages("/easy", 2);
        mediumImages = loadImages("/medium", 2);
        hardImages = loadImages("/hard", 2);
        dropImages = loadImages("/drop", 4);
        gunImages = loadImages("/gun", 1);
        // The five target sets share one frame index, so they are all as long as the longest.
        ghostImages = loadImages("/ghost", 7);
        firstTargetImages = loadImages("/first", 7);
        numberedImages = loadImages("/numbered", 7);
        ujdaImages = loadImages("/ujda", 7);
        sunnyImages = loadImages("/sunny", 7);
        windowImages = loadImages("/windowanim", 4);
        pichkariImages = loadImages("/spray", 11);
        spriteImages = loadImages("/sprite", 6);
        // If any player fails to build, it and the later slots stay null and the exception is
        // silently dropped.
        try {

            mus = new Player[4];
            mus[0] = Manager.createPlayer(getClass().getResourceAsStream("/bg.mid"), "audio/midi");
            mus[1] = Manager.createPlayer(getClass().getResourceAsStream("/gw.mid"), "audio/midi");
            mus[2] = Manager.createPlayer(getClass().getResourceAsStream("/go.mid"), "audio/midi");
            mus[3] = Manager.createPlayer(getClass().getResourceAsStream("/shoot.mid"), "audio/midi");
        } catch (MediaException e) {
        } catch (IOException e) {
        }

    }

    /**
     * Does nothing while music is false or for any value outside 1 to 4; all exceptions are caught
     * and printed.
     */
    public final void playMusic(int where) {
        try {
            if (!music) {
                return;
            }
            switch (where) {
                case 1:

                    // Restarts the background track only when it is not already playing, so
                    // repeated calls leave it running.
                    if (mus[0].getState() != Player.STARTED) {
                        // The old player releases its resources before a fresh one is built from
                        // the same resource file.
                        mus[0].close();
                        mus[0] = Manager.createPlayer(getClass().getResourceAsStream("/bg.mid"), "audio/midi");
                        mus[0].realize();
                        mus[0].prefetch();
                        // A loop count of -1 repeats the track until it is stopped.
                        mus[0].setLoopCount(-1);
                        mus[0].start();
                    } else {
                        return;
                    }

                    break;
                case 2:
                    // The effect tracks always restart from the beginning, even if they are still
                    // playing.
                    mus[1].close();
                    mus[1] = Manager.createPlayer(getClass().getResourceAsStream("/gw.mid"), "audio/midi");
                    mus[1].realize();
                    mus[1].prefetch();
                    mus[1].start();

                    break;
                case 3:
                    mus[2].close();
                    mus[2] = Manager.createPlayer(getClass().getResourceAsStream("/go.mid"), "audio/midi");
                    mus[2].realize();
                    mus[2].prefetch();
                    mus[2].start();

                    break;
                case 4:
                    mus[3].close();
                    mus[3] = Manager.createPlayer(getClass().getResourceAsStream("/shoot.mid"), "audio/midi");
                    mus[3].realize();
                    mus[3].prefetch();
                    mus[3].start();

                    break;
                default:
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Stops the slots in order. A player that failed to build leaves it and the later slots null,
     * so the first null ends the stops with every built player stopped.
     */
    public final void stopMusic() {
        if (music) {
            try {
                mus[0].stop();
                mus[1].stop();
                // Under MMAPI, stopping a player that is not started is ignored, so all four can
                // be stopped unconditionally.
                mus[2].stop();
                mus[3].stop();
            } catch (Exception e) {
            }
        }
    }

    /**
     * Opens HoliCanvas's record store, apart from holi's, creating it when missing.
     */
    public void openStore() throws RecordStoreException {
        recordStore = RecordStore.openRecordStore("LetsPlayHoli", true);
    }

    /**
     * Adds a record holding the text; the first one added is record 1.
     */
    public void saveRecord(String text) throws RecordStoreException {
        byte[] data = text.getBytes();
        recordStore.addRecord(data, 0, data.length);
    }

    /**
     * Reads a record back as a decimal number.
     */
    public int readHighScore(int recordId) throws RecordStoreException {
        return Integer.parseInt(new String(recordStore.getRecord(recordId)));
    }

    /**
     * Rewrites a record with the text; a failure leaves the stored value as it was.
     */
    public void updateRecord(int recordId, String text) {
        byte[] data = text.getBytes();
        try {
            recordStore.setRecord(recordId, data, 0, data.length);
        } catch (RecordStoreException e) {
        }
    }

    /**
     * Loads count images named prefix0.png, prefix1.png and so on.
     */
    static Image[] loadImages(String prefix, int count) {
        Image[] images = new Image[count];
        for (int i = 0; i < count; i++) {
            images[i] = loadImage(prefix + i + ".png");
        }
        return images;
    }

    /**
     * Returns null when the image cannot be read.
     */
    public static Image loadImage(String path) {
        Image img = null;
        try {
            img = Image.createImage(path);
        } catch (IOException e) {
        }
        return img;
    }

}
