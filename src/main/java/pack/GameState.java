package pack;

import javax.microedition.lcdui.Image;
import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreException;

/**
 * HoliGameCanvas's state. Its images, its record store and its four tracks are GameResources'
 * own, so the loading and the players are GameResources' work.
 */
public final class GameState {

    private final GameResources resources;

    // Screen: screen state, size, centre, font and menu box sizes, highlighted row
    int screen, width, height, centerX, centerY, charWidth, fontHeight;
    int labelWidth, labelHeight, menuX, menuY, menuSelection;

    // Levels: unlockedLevel is the highest unlocked level, maxLevel the number of levels
    int level, unlockedLevel = 1, maxLevel = 4, targetCount, hits;
    long timeLimit = 60, hideSeconds;

    // Player and targets
    int playerX, playerY, moveSpeed = 3, floorY, moveX, moveY, action;
    int windowX, windowY, spriteType, spawnIndex, stamina;
    boolean soundOn, pointerUsed, dragging, inReach, hitRegistered, hitAnimating, spawnNext;
    boolean targetHidden, levelEnding, pichkariActive, spraying;

    // Clocks
    long levelStartMillis, hideStartMillis, pauseStartMillis, pauseElapsed;
    long sprayStartMillis, sprayElapsed;

    SprayParticle[] sprays;
    RecordStore store;

    // Images; pichkariFrames and sprayImages are filled by the canvas
    Image[] playerImages, targetImages, frameSetA, frameSetB, frameSetC, frameSetE;
    Image[] bubbleImages, levelImages, dropFrames, burstFrames, pichkariFrames, sprayImages;
    Image floorImage, digitImages, countdownIcon, scoreIcon, hitIcon, pichkariButton;
    Image pauseButton, bootImage;

    public GameState() {
        this.resources = new GameResources();
        this.playerImages = this.resources.crosshairImages;
        this.floorImage = this.resources.pickupImage;
        this.targetImages = this.resources.ghostImages;
        this.frameSetA = this.resources.firstTargetImages;
        this.frameSetB = this.resources.numberedImages;
        this.frameSetC = this.resources.ujdaImages;
        this.frameSetE = this.resources.sunnyImages;
        this.bubbleImages = this.resources.windowImages;
        this.levelImages = GameResources.loadImages("/level", 4);
        this.dropFrames = this.resources.pichkariImages;
        this.burstFrames = this.resources.spriteImages;
        this.digitImages = this.resources.fontImage;
        this.countdownIcon = this.resources.lifeBarImage;
        this.scoreIcon = this.resources.lifeBarBorderImage;
        this.hitIcon = this.resources.lifeImg;
        this.pichkariButton = this.resources.gunImages[0];
        this.pauseButton = this.resources.buttonImages[6];
        this.bootImage = this.resources.logoImage;
    }

    /**
     * Returns null when the image cannot be read.
     */
    public static Image loadImage(String path) {
        return GameResources.loadImage(path);
    }

    public void openStore() throws RecordStoreException {
        this.resources.openStore();
        this.store = this.resources.recordStore;
    }

    public void addRecord(String text) throws RecordStoreException {
        this.resources.saveRecord(text);
    }

    public int readRecord(int recordId) throws RecordStoreException {
        return this.resources.readHighScore(recordId);
    }

    public void saveRecord(int recordId, String text) {
        this.resources.updateRecord(recordId, text);
    }

    /**
     * 1 the looped background track, 2 level won, 3 game over, 4 a shot.
     */
    public void playSound(int track) {
        this.resources.playMusic(track);
    }

    public void stopSound() {
        this.resources.stopMusic();
    }
}
