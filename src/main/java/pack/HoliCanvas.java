/*
 * Runs a full-screen MIDP game: the static GameResources.screen picks what paint draws and which
 * handler gets each key or pointer event, and paint also makes every per-frame update, paced by
 * the repaint loop in run. In play the player steers a crosshair by keys or dragging, and scores
 * by firing, from FIRE or an on-screen gun button, while it is over a target that placeTarget puts
 * in a random window slot. hitsToWin hits win a level; on levels after 1 the clock can end play
 * first. Record 1 of state's store keeps the highest unlocked level.
 */
package pack;

import java.util.Random;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.midlet.MIDlet;
import javax.microedition.rms.RecordStoreException;

/**
 * run supplies the frame loop. The platform calls paint, hideNotify and the key and pointer
 * callbacks, and all of them read and write the same state object.
 */
public final class HoliCanvas extends Canvas implements Runnable {
    private MIDlet midlet;
    /**
     * Holds screen sizes, crosshair and target positions, timers, flags and images for every
     * method here. GameResources.screen is static, so the current screen belongs to the class
     * rather than to this instance.
     */
    GameResources state;
    /**
     * Crosshair image index. It flips between 0 and 1 on every frame while the crosshair is over
     * the target.
     */
    private int animFrame = 0;
    /**
     * Counts the 50 frames of the hit transition while state.muted is set.
     */
    private int transitionTimer = 0;
    /**
     * Paces windowImages: playerY steps when this passes 7, which is once every 8 frames.
     */
    private int flagTick = 0;
    /**
     * Paces drawPichkariSpray: its frame steps each time this passes 5, which is once every 6
     * frames.
     */
    private int pichkariTick = 0;
    /**
     * Paces the target sprite frames held in targetX.
     */
    private int spriteTick = 0;
    /**
     * Paces pichkariImages during a shot, one step every third frame.
     */
    private int shootTick = 0;
    /**
     * Paces splashFrame. It is counted only on frames where shootTick steps and the pichkari is on
     * its last frame.
     */
    private int moveX = 0;
    /**
     * Frame count for the /splash.jpg stage of the splash screen.
     */
    private int moveY = 0;
    private int playerX = 0;
    /**
     * Index into windowImages. placeTarget puts it back to 0.
     */
    private int playerY = 0;
    /**
     * Index into extraImages drawn by drawPichkariSpray. It is 0 while no shot runs.
     */
    private int moveSpeed = 0;
    /**
     * Frame of the current target's sprite set, shared by every target kind and kept across
     * placeTarget calls.
     */
    private int targetX = 0;
    /**
     * Index into pichkariImages for the shot sequence.
     */
    private int targetY = 0;
    /**
     * Frames waited after time runs out before the game over screen appears.
     */
    private int waitTimer = 0;
    /**
     * Seconds left on a timed level. While a celebration runs it keeps its last computed value.
     */
    private int targetIndex = 0;
    /**
     * Frame count for the logo stage of the splash screen.
     */
    private int splashTick = 0;
    /**
     * Index into spriteImages, the splash drawn above the crosshair. handlePointer resets it for
     * each gun shot.
     */
    private int splashFrame = 0;
    /**
     * Index into dropImages for the badge beside the highlighted row.
     */
    private int dropFrame = 0;
    /**
     * Paces dropFrame: one step every second call of drawLevelBadge.
     */
    private int levelNumber = 0;
    /**
     * Current y of the pichkari image during a shot. It starts at the spray's y and rises toward
     * the crosshair.
     */
    private int bestLevel;
    private String soundLabel = null;
    private Random random;
    /**
     * False until the shot sequence has put targetY back to 0. handlePointer clears it on each gun
     * shot.
     */
    private boolean pichkariInit;
    /**
     * Spray x and y, recomputed every play frame from the crosshair. spraySourceY is also where
     * the pichkari starts its rise.
     */
    private int centerX;
    private int spraySourceY;
    /**
     * Slot the target held before the latest placeTarget call. It is compared against the new slot
     * to reject a repeat.
     */
    private int lastSpawnIndex = 0;

    /**
     * Loads the highest unlocked level. An empty store gets record 1 written with the current
     * unlockedLevel; otherwise unlockedLevel is read from record 1. A RecordStoreException leaves
     * unlockedLevel as it was. The canvas then starts in splash state 2.
     */
    public HoliCanvas(MIDlet midlet) {
        this.midlet = midlet;
        this.state = new GameResources();
        random = new Random();
        HoliCanvas canvas = this;
        try {
            canvas.state.openStore();
            if (canvas.state.recordStore.getNumRecords() == 0) {
                canvas.state.saveRecord(new StringBuffer().append(canvas.state.unlockedLevel).toString());
            } else {
                canvas.state.unlockedLevel = canvas.state.readHighScore(1);
            }
        } catch (RecordStoreException e) {}
        HoliCanvas canvas2 = this;
        // Full-screen mode is set before getWidth and getHeight are read, so the stored sizes
        // cover the whole screen rather than the area a title or commands would leave.
        setFullScreenMode(true);
        GameResources.screen = 2;
        // frameCounter and frameTimer keep the canvas width and height, and posX and posY keep
        // their halves, the centre every layout below works from. resetGame reads all four, so
        // they must be set before it runs.
        canvas2.state.frameCounter = canvas2.getWidth();
        canvas2.state.frameTimer = canvas2.getHeight();
        canvas2.state.posX = canvas2.state.frameCounter / 2;
        canvas2.state.posY = canvas2.state.frameTimer / 2;
        canvas2.soundLabel = "  Sound Off  ";
        canvas2.state.animTimer = Font.getFont(0, 0, 0).charWidth('a');
        canvas2.state.animFrame = Font.getFont(0, 0, 0).getHeight();
        // currentLevel 0 means no level chosen yet, and resetGame leaves hitsToWin and interval
        // alone for it.
        canvas2.state.currentLevel = 0;
        canvas2.soundLabel = null;
        // resetGame reads pickupImage's height for the crosshair's lower bound, so state must
        // already hold that image here.
        canvas2.resetGame();
    }

    /**
     * The platform calls this when the canvas leaves the display. During play outside a
     * celebration it opens the pause screen and stamps elapsedTime, so resuming can measure the
     * pause and shift the level clocks by it. On any other screen, or mid-celebration, nothing
     * changes.
     */
    protected final void hideNotify() {
        if (GameResources.screen == 6 && !this.state.celebrating) {
            GameResources.screen = 9;
            this.state.elapsedTime = System.currentTimeMillis();
            this.state.stopMusic();
        }
    }

    // Screen states: 2 splash, 3 menu, 4 about, 5 help, 6 game, 7 game over, 8 level won, 9 paused, 12 level select
    public final void paint(Graphics g) {
        // Each case both updates and draws one frame for its screen. Nothing else advances the
        // game, so a screen that is not painted stays frozen.
        switch (GameResources.screen) {
            case 1:
                if (this.moveY < 40) {
                    g.drawImage(this.state.logoImage, this.state.frameCounter / 2, this.state.frameTimer / 2, 3);
                    this.moveY++;
                    break;
                }
                this.moveY = 0;
                GameResources.screen = 1;
                break;
            case 2:
                // The splash runs in two stages of 40 frames, about 1.6 s each at the 40 ms pace:
                // logoImage counted by splashTick, then /splash.jpg counted by moveY. moveY is
                // zeroed before the switch to the menu so it starts from 0 if used again.
                if (this.splashTick < 40) {
                    g.drawImage(this.state.logoImage, this.state.frameCounter / 2, this.state.frameTimer / 2, 3);
                    this.splashTick++;
                    break;
                }
                System.out.println(new StringBuffer("-----------------------").append(GameResources.screen).toString());
                if (this.moveY < 40) {
                    Graphics g2 = g;
                    HoliCanvas canvas = this;
                    g2.drawImage(GameResources.loadImage("/splash.jpg"), canvas.state.frameCounter / 2, canvas.state.frameTimer / 2, 3);
                    this.moveY++;
                    break;
                }
                this.moveY = 0;
                GameResources.screen = 3;
                break;
            case 3:
                Graphics g3 = g;
                HoliCanvas canvas2 = this;
                // Menu rows stack from posY / 2. Each row is a pichImages plate centred on posX,
                // with its label 15 px right and with the y term 7 larger. The rows' y terms are
                // 35, 110 and 185 plus the image height. handleMenuPointer tests boxes built from
                // the same formulas, so a layout change must be made in both.
                g3.drawImage(GameResources.loadImage("/menubg.jpg"), canvas2.state.posX, canvas2.state.posY, 3);
                g3.drawImage(canvas2.state.gameNameImage, 200, 45, 0);
                g3.drawImage(canvas2.state.pichImages[0], canvas2.state.posX - (canvas2.state.pichImages[0].getWidth() / 2), (canvas2.state.posY / 2) + canvas2.state.pichImages[0].getHeight() + 35, 0);
                g3.drawImage(canvas2.state.playImages[0], (canvas2.state.posX - (canvas2.state.playImages[0].getWidth() / 2)) + 15, (canvas2.state.posY / 2) + canvas2.state.playImages[0].getHeight() + 42, 0);
                // The sound toggle sits at (38, 410): buttonImages[10] while sound is on and [9]
                // while off. handleMenuPointer tests a box at the same point, sized like
                // buttonImages[0].
                if (canvas2.state.soundEnabled) {
                    g3.drawImage(canvas2.state.buttonImages[10], 38, 410, 0);
                } else {
                    g3.drawImage(canvas2.state.buttonImages[9], 38, 410, 0);
                }
                g3.drawImage(canvas2.state.pichImages[0], canvas2.state.posX - (canvas2.state.pichImages[0].getWidth() / 2), (canvas2.state.posY / 2) + canvas2.state.pichImages[0].getHeight() + 110, 0);
                g3.drawImage(canvas2.state.aboutImages[0], (canvas2.state.posX - (canvas2.state.aboutImages[0].getWidth() / 2)) + 15, (canvas2.state.posY / 2) + canvas2.state.aboutImages[0].getHeight() + 117, 0);
                g3.drawImage(canvas2.state.pichImages[0], canvas2.state.posX - (canvas2.state.pichImages[0].getWidth() / 2), (canvas2.state.posY / 2) + canvas2.state.pichImages[0].getHeight() + 185, 0);
                g3.drawImage(canvas2.state.helpImages[0], (canvas2.state.posX - (canvas2.state.helpImages[0].getWidth() / 2)) + 15, (canvas2.state.posY / 2) + canvas2.state.helpImages[0].getHeight() + 192, 0);
                g3.drawImage(canvas2.state.buttonImages[2], 712, 410, 0);
                // menuSelection 1, 3 and 4 redraw that row with the highlighted [1] images and the
                // drop badge. 2 (sound) and 5 (exit) get no highlight here.
                switch (canvas2.state.menuSelection) {
                    case 1:
                        g3.drawImage(canvas2.state.pichImages[1], canvas2.state.posX - (canvas2.state.pichImages[1].getWidth() / 2), (canvas2.state.posY / 2) + canvas2.state.pichImages[1].getHeight() + 35, 0);
                        g3.drawImage(canvas2.state.playImages[1], (canvas2.state.posX - (canvas2.state.playImages[1].getWidth() / 2)) + 15, (canvas2.state.posY / 2) + canvas2.state.playImages[1].getHeight() + 42, 0);
                        canvas2.drawLevelBadge(g3, 600, 236);
                        break;
                    case 3:
                        g3.drawImage(canvas2.state.pichImages[1], canvas2.state.posX - (canvas2.state.pichImages[1].getWidth() / 2), (canvas2.state.posY / 2) + canvas2.state.pichImages[1].getHeight() + 110, 0);
                        g3.drawImage(canvas2.state.aboutImages[1], (canvas2.state.posX - (canvas2.state.aboutImages[1].getWidth() / 2)) + 15, (canvas2.state.posY / 2) + canvas2.state.aboutImages[1].getHeight() + 117, 0);
                        canvas2.drawLevelBadge(g3, 600, 311);
                        break;
                    case 4:
                        g3.drawImage(canvas2.state.pichImages[1], canvas2.state.posX - (canvas2.state.pichImages[1].getWidth() / 2), (canvas2.state.posY / 2) + canvas2.state.pichImages[1].getHeight() + 185, 0);
                        g3.drawImage(canvas2.state.helpImages[1], (canvas2.state.posX - (canvas2.state.helpImages[1].getWidth() / 2)) + 15, (canvas2.state.posY / 2) + canvas2.state.helpImages[1].getHeight() + 192, 0);
                        canvas2.drawLevelBadge(g3, 600, 386);
                        break;
                    default:
                        break;
                }
                break;
            case 4:
                Graphics g4 = g;
                HoliCanvas canvas3 = this;
                g4.fillRect(0, 0, canvas3.state.frameCounter, canvas3.state.frameTimer);
                g4.drawImage(GameResources.loadImage("/menubg.jpg"), canvas3.state.posX, canvas3.state.posY, 3);
                g4.drawImage(GameResources.loadImage("/aboutus.png"), canvas3.state.posX, canvas3.state.posY, 3);
                canvas3.drawCornerButton(g4);
                break;
            case 5:
                Graphics g5 = g;
                HoliCanvas canvas4 = this;
                g5.drawImage(GameResources.loadImage("/menubg.jpg"), canvas4.state.posX, canvas4.state.posY, 3);
                g5.drawImage(GameResources.loadImage("/help.png"), canvas4.state.posX, canvas4.state.posY, 3);
                canvas4.drawCornerButton(g5);
                break;
            case 6:
                Graphics g6 = g;
                HoliCanvas canvas5 = this;
                if (this.state.soundEnabled) {
                    canvas5.state.playMusic(1);
                }
                HoliCanvas canvas6 = canvas5;
                // Gives back time spent celebrating. updateConfetti stamps totalTime at the start
                // and puts the duration in deadline at the end. Once celebrating is false, the
                // level clock startTime and the target clock spawnTimer both move forward by that
                // amount and the pair is cleared. Example: a 3 s celebration adds 3000 ms, so the
                // countdown resumes at the seconds it showed before.
                if (!canvas5.state.celebrating && canvas6.state.totalTime != 0) {
                    canvas6.state.startTime += canvas6.state.deadline;
                    canvas6.state.spawnTimer += canvas6.state.deadline;
                    canvas6.state.totalTime = 0;
                    canvas6.state.deadline = 0;
                }
                // Pauses work the same way: the resume handlers put the pause length in
                // lastUpdate, which is added to both clocks once and then cleared together with
                // elapsedTime.
                if (canvas6.state.lastUpdate != 0 && !canvas6.state.celebrating) {
                    canvas6.state.startTime += canvas6.state.lastUpdate;
                    canvas6.state.spawnTimer += canvas6.state.lastUpdate;
                    canvas6.state.lastUpdate = 0;
                    canvas6.state.elapsedTime = 0;
                }
                if (!canvas6.state.celebrating) {
                    // Key movement: scrollY 1 or 2 steers left or right and score 3 or 4 up or
                    // down, by speed pixels a frame while the key is held. Each edge test runs
                    // before the step, so the crosshair can pass the limit by less than one step.
                    // Example: half width 30, speed 8: x 34 moves to 26 and then stops.
                    switch (canvas6.state.scrollY) {
                        case 1:
                            if (canvas6.state.level > canvas6.state.crosshairImages[0].getWidth() / 2) {
                                canvas6.state.level -= canvas6.state.speed;
                                break;
                            }
                            break;
                        case 2:
                            if (canvas6.state.level < canvas6.state.frameCounter - (canvas6.state.crosshairImages[0].getWidth() / 2)) {
                                canvas6.state.level += canvas6.state.speed;
                                break;
                            }
                            break;
                    }
                    switch (canvas6.state.score) {
                        case 3:
                            if (canvas6.state.lives > canvas6.state.crosshairImages[0].getHeight() / 2) {
                                canvas6.state.lives -= canvas6.state.speed;
                                break;
                            }
                            break;
                        case 4:
                            // Downward key moves stop at bonus as well as at the bottom edge.
                            // resetGame derives bonus from pickupImage, so keys cannot push the
                            // crosshair into that bottom band. Dragging in handlePointer is not
                            // bound by it.
                            if (canvas6.state.lives < canvas6.state.bonus && canvas6.state.lives < canvas6.state.frameTimer - (canvas6.state.crosshairImages[0].getHeight() / 2)) {
                                canvas6.state.lives += canvas6.state.speed;
                                break;
                            }
                            break;
                    }
                    // scrollX 5 is a shot, from the FIRE key or the gun button. A shot while
                    // dragging is true, with the crosshair over the target, becomes won. Every
                    // shot clears the three movement flags, so the crosshair stops, and sets fired
                    // to start the shot animations, hit or miss.
                    switch (canvas6.state.scrollX) {
                        case 5:
                            canvas6.state.playMusic(4);
                            if (canvas6.state.dragging) {
                                canvas6.state.dragging = false;
                                canvas6.state.won = true;
                            }
                            canvas6.state.scrollX = 0;
                            canvas6.state.scrollY = 0;
                            canvas6.state.score = 0;
                            canvas6.state.fired = true;
                            break;
                    }
                }
                // From level 2 on, a shot freezes play: celebrating true makes every update guarded
                // by !celebrating skip. While fired stays true, this re-initialises the particles
                // every frame. The burst therefore only starts moving once drawPichkariSpray clears
                // fired.
                if (canvas6.state.fired && canvas6.state.currentLevel > 1) {
                    canvas6.state.celebrating = true;
                    canvas6.initConfetti();
                }
                // dragging is recomputed every frame. It is true while the crosshair's centre lies
                // strictly inside the target box at (maxLevel, width), sized by
                // ghostImages[pauseFlag]. After a hit the transition moves that box to (-width,
                // -height), which keeps it false until a new target is placed.
                if (canvas6.state.currentLevel > 0) {
                    if (pointInRect(canvas6.state.maxLevel, canvas6.state.width, canvas6.state.ghostImages[canvas6.state.pauseFlag].getWidth(), canvas6.state.ghostImages[canvas6.state.pauseFlag].getHeight(), canvas6.state.level, canvas6.state.lives)) {
                        canvas6.state.dragging = true;
                    } else {
                        canvas6.state.dragging = false;
                    }
                }
                // visible is raised once, at the end of the 50-frame hit transition. The hit is
                // counted in hits and a new target placed, and placeTarget clears visible again.
                // During a celebration the count waits until celebrating drops.
                if (canvas6.state.visible) {
                    if (!canvas6.state.celebrating) {
                        canvas6.state.hits++;
                        canvas6.placeTarget();
                    }
                } else if (canvas6.state.touched && (System.currentTimeMillis() - canvas6.state.spawnTimer) / 1000 >= canvas6.state.interval && !canvas6.state.celebrating) {
                    canvas6.placeTarget();
                }
                // After placeTarget clears touched, height counts down by 5 a frame from posY / 2
                // before spawnTimer is stamped. Example: screen height 480 gives posY 240 and
                // height 120; height reaches 0 after 24 frames, and the 25th frame, about 1 s in,
                // sets touched.
                if (!canvas6.state.touched && !canvas6.state.celebrating) {
                    if (canvas6.state.height < 5) {
                        canvas6.state.touched = true;
                        canvas6.state.spawnTimer = System.currentTimeMillis();
                    } else {
                        canvas6.state.height -= 5;
                    }
                }
                // paused here is the time-up flag. It holds play for 20 more frames, about 0.8 s,
                // then shows the game over screen and swaps the music to playMusic(3).
                if (canvas6.state.paused) {
                    if (canvas6.waitTimer < 20) {
                        canvas6.waitTimer++;
                    } else {
                        GameResources.screen = 7;
                        canvas6.state.paused = false;
                        canvas6.waitTimer = 0;
                        canvas6.state.stopMusic();
                        canvas6.state.playMusic(3);
                    }
                }
                // The win test comes before the clock, so the hit that brings hits to hitsToWin (10
                // on every level) wins even in the last second. Level 1 (currentLevel 1) has no
                // time limit. The clock is tested only while paused is false, so the 20-frame wait
                // above starts just once.
                if (!canvas6.state.celebrating) {
                    if (canvas6.state.hits >= canvas6.state.hitsToWin) {
                        GameResources.screen = 8;
                        canvas6.state.stopMusic();
                        canvas6.state.playMusic(2);
                    } else if ((System.currentTimeMillis() - canvas6.state.startTime) / 1000 >= canvas6.state.timeLimit && canvas6.state.currentLevel != 1 && !canvas6.state.paused) {
                        canvas6.state.paused = true;
                    }
                }
                // Every level draws the same background; currentLevel 0 draws none.
                switch (canvas5.state.currentLevel) {
                    case 1:
                        g6.drawImage(canvas5.state.bgImages[0], canvas5.state.posX, canvas5.state.posY, 3);
                        break;
                    case 2:
                        g6.drawImage(canvas5.state.bgImages[0], canvas5.state.posX, canvas5.state.posY, 3);
                        break;
                    case 3:
                        g6.drawImage(canvas5.state.bgImages[0], canvas5.state.posX, canvas5.state.posY, 3);
                        break;
                    case 4:
                        g6.drawImage(canvas5.state.bgImages[0], canvas5.state.posX, canvas5.state.posY, 3);
                        break;
                }
                // Target drawing: /windowbg2.png goes 8 px above the target's y, and the sprite
                // goes 7 px right of the target's x with a small per-kind y offset. pauseFlag
                // picks the sprite set.
                if (canvas5.state.currentLevel > 0) {
                    g6.drawImage(GameResources.loadImage("/windowbg2.png"), canvas5.state.maxLevel, canvas5.state.width - 8, 0);
                    // For each kind, targetX moves on once every 6 frames while it is below both
                    // the set's last index and the kind's cap, and it returns to 0 from the last
                    // index. Example: a four-image set shows 0, 1, 2, 3 and wraps to 0.
                    if (canvas5.state.pauseFlag == 0) {
                        int i = canvas5.state.maxLevel + 7;
                        int i2 = canvas5.state.width - 8;
                        int i3 = canvas5.spriteTick;
                        if (i3 > 5) {
                            int i4 = canvas5.targetX;
                            if (i4 < canvas5.state.firstTargetImages.length - 1) {
                                if (i4 < 3) {
                                    canvas5.targetX++;
                                }
                            } else {
                                canvas5.targetX = 0;
                            }
                            canvas5.spriteTick = 0;
                        }
                        canvas5.spriteTick++;
                        g6.drawImage(canvas5.state.firstTargetImages[canvas5.targetX], i, i2, 0);
                    } else if (canvas5.state.pauseFlag == 1) {
                        int i5 = canvas5.state.maxLevel + 7;
                        int i6 = canvas5.state.width - 4;
                        int i7 = canvas5.spriteTick;
                        if (i7 > 5) {
                            int i8 = canvas5.targetX;
                            if (i8 < canvas5.state.numberedImages.length - 1) {
                                if (i8 < 3) {
                                    canvas5.targetX++;
                                }
                            } else {
                                canvas5.targetX = 0;
                            }
                            canvas5.spriteTick = 0;
                        }
                        canvas5.spriteTick++;
                        g6.drawImage(canvas5.state.numberedImages[canvas5.targetX], i5, i6, 0);
                    } else if (canvas5.state.pauseFlag == 2) {
                        int i9 = canvas5.state.maxLevel + 7;
                        int i10 = canvas5.state.width - 6;
                        int i11 = canvas5.spriteTick;
                        if (i11 > 5) {
                            int i12 = canvas5.targetX;
                            if (i12 < canvas5.state.ujdaImages.length - 1) {
                                if (i12 < 6) {
                                    canvas5.targetX++;
                                }
                            } else {
                                canvas5.targetX = 0;
                                System.out.println(new StringBuffer("cout").append(canvas5.targetX).toString());
                            }
                            canvas5.spriteTick = 0;
                        }
                        canvas5.spriteTick++;
                        System.out.println(new StringBuffer("cout draw").append(canvas5.targetX).toString());
                        g6.drawImage(canvas5.state.ujdaImages[canvas5.targetX], i9, i10, 0);
                    } else if (canvas5.state.pauseFlag == 5 || canvas5.state.pauseFlag == 3) {
                        int i13 = canvas5.state.maxLevel + 7;
                        int i14 = canvas5.state.width - 4;
                        int i15 = canvas5.spriteTick;
                        if (i15 > 15) {
                            int i16 = canvas5.targetX;
                            if (i16 < canvas5.state.ghostImages.length - 1) {
                                if (i16 < 12) {
                                    canvas5.targetX++;
                                }
                            } else {
                                canvas5.targetX = 0;
                            }
                            canvas5.spriteTick = 0;
                        }
                        canvas5.spriteTick++;
                        g6.drawImage(canvas5.state.ghostImages[canvas5.targetX], i13, i14, 0);
                    } else {
                        int i17 = canvas5.state.maxLevel + 7;
                        int i18 = canvas5.state.width - 8;
                        int i19 = canvas5.spriteTick;
                        if (i19 > 5) {
                            int i20 = canvas5.targetX;
                            if (i20 < canvas5.state.sunnyImages.length - 1) {
                                if (i20 < 3) {
                                    canvas5.targetX++;
                                }
                            } else {
                                canvas5.targetX = 0;
                                System.out.println(new StringBuffer("cout").append(canvas5.targetX).toString());
                            }
                            canvas5.spriteTick = 0;
                        }
                        canvas5.spriteTick++;
                        g6.drawImage(canvas5.state.sunnyImages[canvas5.targetX], i17, i18, 0);
                    }
                    int i21 = canvas5.state.maxLevel;
                    int i22 = canvas5.state.width - 8;
                    HoliCanvas canvas7 = canvas5;
                    // windowImages gets a four-entry array here if it is still null. playerY steps
                    // every 8 frames while it is below both the last index and 4, then holds.
                    // placeTarget resets it, so the sequence replays for each new target.
                    if (canvas7.state.windowImages == null) {
                        canvas7.state.windowImages = new Image[4];
                    }
                    if (canvas7.flagTick > 7) {
                        int i23 = canvas7.playerY;
                        if (i23 < canvas7.state.windowImages.length - 1 && canvas7.playerY < 4) {
                            canvas7.playerY++;
                        }
                        canvas7.flagTick = 0;
                    }
                    canvas7.flagTick++;
                    g6.drawImage(canvas7.state.windowImages[canvas7.playerY], i21, i22, 0);
                }
                // won becomes muted here, which starts the 50-frame hit transition, about 2 s. The
                // crosshair is hidden during it. At its end the target is moved off screen to
                // (-width, -height), and visible asks a later frame to count the hit.
                if (canvas5.state.won) {
                    canvas5.state.won = false;
                    canvas5.state.muted = true;
                }
                if (canvas5.state.muted) {
                    if (canvas5.transitionTimer < 50) {
                        canvas5.transitionTimer++;
                    } else {
                        canvas5.transitionTimer = 0;
                        canvas5.state.muted = false;
                        canvas5.state.visible = true;
                        canvas5.state.maxLevel = -canvas5.getWidth();
                        canvas5.state.width = -canvas5.getHeight();
                    }
                }
                // The crosshair is hidden during celebrations and the hit transition. While over
                // the target it alternates crosshairImages[0] and [1] every frame, otherwise [0]
                // shows. Every draw centres it on (level, lives) with anchor 3, HCENTER | VCENTER.
                if (!canvas5.state.celebrating) {
                    if (canvas5.state.dragging) {
                        if (!canvas5.state.muted) {
                            g6.drawImage(canvas5.state.crosshairImages[canvas5.animFrame], canvas5.state.level, canvas5.state.lives, 3);
                        }
                        int i26 = canvas5.animFrame;
                        if (i26 != 1) {
                            canvas5.animFrame = i26 + 1;
                        } else {
                            canvas5.animFrame = 0;
                        }
                    } else if (!canvas5.state.muted) {
                        g6.drawImage(canvas5.state.crosshairImages[0], canvas5.state.level, canvas5.state.lives, 3);
                    }
                }
                // The shot animation runs only while fired. pichkariImages advance one frame every
                // 3 frames from 0. Once on the last frame, the spriteImages splash is drawn 80 px
                // above the crosshair, horizontally centred on it.
                if (canvas5.state.fired) {
                    int i27 = canvas5.state.level - 4;
                    int i29 = i27;
                    Graphics g7 = g6;
                    HoliCanvas canvas8 = canvas5;
                    // pichkariInit restarts the pichkari at frame 0 the first time this runs after
                    // handlePointer clears it.
                    if (!canvas8.pichkariInit) {
                        canvas8.targetY = 0;
                        canvas8.pichkariInit = true;
                    }
                    if (canvas8.shootTick > 2) {
                        if (canvas8.targetY < canvas8.state.pichkariImages.length - 1) {
                            int i31 = canvas8.targetY;
                            if (i31 < 10) {
                                canvas8.targetY = i31 + 1;
                            }
                        } else {
                            int i32 = canvas8.state.level;
                            int i33 = canvas8.state.lives;
                            int i34 = i32;
                            int i35 = i33;
                            Graphics g8 = g7;
                            HoliCanvas canvas9 = canvas8;
                            System.out.println(new StringBuffer("***").append(canvas9.state.won).toString());
                            if (canvas9.moveX > 1) {
                                int i36 = canvas9.splashFrame;
                                if (i36 < canvas9.state.spriteImages.length - 1) {
                                    int i37 = canvas9.splashFrame;
                                    if (i37 < 5) {
                                        System.out.println(new StringBuffer("++++++++++++++").append(canvas9.splashFrame).toString());
                                        canvas9.splashFrame++;
                                    }
                                }
                                canvas9.moveX = 0;
                            }
                            canvas9.moveX++;
                            g8.drawImage(canvas9.state.spriteImages[canvas9.splashFrame], i34, i35 - 80, 17);
                        }
                        canvas8.shootTick = 0;
                    }
                    canvas8.shootTick++;
                    // While frame 1 shows, bestLevel is set back to spraySourceY each frame. It
                    // then drops 8 px a frame while still greater than the crosshair's y. Example:
                    // lives 200 gives spraySourceY 300, and thirteen 8 px steps bring it to 196,
                    // where it stops.
                    if (canvas8.targetY == 1) {
                        canvas8.bestLevel = canvas8.spraySourceY;
                    }
                    if (canvas8.bestLevel > canvas8.state.lives) {
                        canvas8.bestLevel -= 8;
                    }
                    System.out.println(new StringBuffer("/////////////////").append(canvas8.bestLevel).append("***").append(canvas8.state.lives).toString());
                    g7.drawImage(canvas8.state.pichkariImages[canvas8.targetY], i29 + 4, canvas8.bestLevel, 17);
                }
                // The spray is drawn on every play frame, frame 0 when idle. Its x is level plus
                // half the crosshair width. Its top is 100 px below the crosshair's y, or 200 px
                // when that y is 80 or less. Example: lives 60 gives y 260; lives 81 gives y 181.
                canvas5.centerX = canvas5.state.level + (canvas5.state.crosshairImages[0].getWidth() / 2);
                if (canvas5.state.lives > 80) {
                    canvas5.spraySourceY = canvas5.state.lives + 100;
                    canvas5.drawPichkariSpray(g6, canvas5.centerX, canvas5.spraySourceY);
                } else {
                    canvas5.spraySourceY = canvas5.state.lives + 200;
                    canvas5.drawPichkariSpray(g6, canvas5.centerX, canvas5.spraySourceY);
                }
                // gunImages[0] is drawn in the bottom-right corner only while gameOver is true,
                // which handleMenuPointer sets when the menu is used by touch.
                if (canvas5.state.gameOver) {
                    g6.drawImage(canvas5.state.gunImages[0], canvas5.state.frameCounter - canvas5.state.gunImages[0].getWidth(), canvas5.state.frameTimer - canvas5.state.gunImages[0].getHeight(), 0);
                }
                // Timed levels show timeLimit minus the whole seconds since startTime. It is not
                // recomputed during a celebration, so the shown number holds. Example: timeLimit
                // 60 and 12.7 s elapsed gives 60 - 12 = 48.
                if (canvas5.state.currentLevel != 1) {
                    if (!canvas5.state.celebrating) {
                        canvas5.targetIndex = (int) (canvas5.state.timeLimit - ((System.currentTimeMillis() - canvas5.state.startTime) / 1000));
                    }
                    Graphics g9 = g6;
                    HoliCanvas canvas10 = canvas5;
                    int i38 = canvas10.targetIndex;
                    // Clamped at 0, so the countdown shows 0 rather than a negative count while
                    // the 20-frame game over wait runs.
                    if (i38 < 0) {
                        i38 = 0;
                    }
                    canvas10.drawNumber(g9, i38, 0, 1);
                    g6.drawImage(canvas5.state.lifeBarImage, canvas5.state.frameCounter - canvas5.state.lifeBarImage.getWidth(), 0, 0);
                    g6.drawImage(canvas5.state.lifeBarBorderImage, canvas5.state.frameCounter - canvas5.state.lifeBarBorderImage.getWidth(), 0, 0);
                    // The progress overlay slides in from the right by (width / hitsToWin) * hits.
                    // The integer division runs first: a 205 px image with hitsToWin 10 moves 20 px
                    // per hit and reaches W - 200 at the tenth.
                    g6.drawImage(canvas5.state.lifeImg, canvas5.state.frameCounter - ((canvas5.state.lifeImg.getWidth() / canvas5.state.hitsToWin) * canvas5.state.hits), 0, 0);
                } else {
                    // Level 1 shows the hit count and the target count at the right edge instead.
                    // Each glyph is one eleventh of fontImage's width. The target is
                    // right-aligned. The hit count's x reserves the digits of hits + 100 (three)
                    // below 10 and of hits + 1000 (four) from 10. Example with 20 px glyphs:
                    // hitsToWin 10 at W - 40, hits 3 at W - 65.
                    canvas5.drawNumber(g6, canvas5.state.hitsToWin, canvas5.state.frameCounter - ((canvas5.state.fontImage.getWidth() / 11) * String.valueOf(canvas5.state.hitsToWin).length()), 1);
                    if (canvas5.state.hits < 10) {
                        canvas5.drawNumber(g6, canvas5.state.hits, (canvas5.state.frameCounter - ((canvas5.state.fontImage.getWidth() / 11) * String.valueOf(canvas5.state.hits + 100).length())) - 5, 1);
                    } else {
                        canvas5.drawNumber(g6, canvas5.state.hits, (canvas5.state.frameCounter - ((canvas5.state.fontImage.getWidth() / 11) * String.valueOf(canvas5.state.hits + 1000).length())) - 5, 1);
                    }
                    g6.setColor(204, 0, 0);
                    g6.setFont(Font.getFont(0, 1, 0));
                    g6.drawString("Target : ", (canvas5.state.frameCounter - ((canvas5.state.fontImage.getWidth() / 11) * String.valueOf(canvas5.state.hits + 10).length())) - 15, 0, 24);
                }
                // The buttons are drawn over the play field last, so nothing in the frame covers
                // them.
                canvas5.drawHud(g6);
                if (canvas5.state.celebrating && canvas5.state.currentLevel > 1) {
                    canvas5.updateConfetti();
                }
                break;
            case 7:
                Graphics g10 = g;
                HoliCanvas canvas11 = this;
                g10.drawImage(GameResources.loadImage("/menubg.jpg"), canvas11.state.posX, canvas11.state.posY, 3);
                // Game over draws /gameover.png 90 px left of centre. drawHud adds [4] bottom-left
                // and [8] bottom-right, the corners handleGameOverPointer tests on release.
                g10.drawImage(GameResources.loadImage("/gameover.png"), canvas11.state.posX - 90, canvas11.state.posY, 3);
                canvas11.drawHud(g10);
                canvas11.soundLabel = null;
                break;
            case 8:
                Graphics g11 = g;
                HoliCanvas canvas12 = this;
                g11.drawImage(GameResources.loadImage("/menubg.jpg"), canvas12.state.posX, canvas12.state.posY, 3);
                // Levels 1..3 show /levelwin.png and level 4 shows /happyholi.png. drawHud drops
                // the next-level button once currentLevel reaches levelCount.
                switch (canvas12.state.currentLevel) {
                    case 1:
                    case 2:
                    case 3:
                        g11.drawImage(GameResources.loadImage("/levelwin.png"), canvas12.state.posX - 90, canvas12.state.posY, 3);
                        break;
                    case 4:
                        g11.drawImage(GameResources.loadImage("/happyholi.png"), canvas12.state.posX - 90, canvas12.state.posY, 3);
                        break;
                }
                canvas12.drawHud(g11);
                canvas12.soundLabel = null;
                break;
            case 9:
                Graphics g12 = g;
                HoliCanvas canvas13 = this;
                g12.drawImage(GameResources.loadImage("/menubg.jpg"), canvas13.state.posX, canvas13.state.posY, 3);
                g12.drawImage(canvas13.state.gameNameImage, 200, 45, 0);
                // The pause screen shows tButtonImages[0] centred half its height below the screen
                // centre. drawHud adds the menu, resume and sound buttons along the bottom.
                g12.drawImage(canvas13.state.tButtonImages[0], canvas13.state.posX, canvas13.state.posY + (canvas13.state.tButtonImages[0].getHeight() / 2), 3);
                canvas13.drawHud(g12);
                canvas13.soundLabel = null;
                break;
            case 12:
                Graphics g13 = g;
                HoliCanvas canvas14 = this;
                // Level rows stack from posY / 3. Plates are at +0, h + 20, 2h + 40 and 3h + 60,
                // and labels sit 15 px right at +0, h + 25, 2h + 45 and 3h + 70.
                // handleLevelSelectPointer tests the label boxes with the same formulas. Example:
                // posY 240 and plate height 50 put the plates at y 80, 150, 220 and 290.
                g13.drawImage(GameResources.loadImage("/menubg.jpg"), canvas14.state.posX, canvas14.state.posY, 3);
                g13.drawImage(canvas14.state.pichImages[0], canvas14.state.posX - (canvas14.state.pichImages[0].getWidth() / 2), canvas14.state.posY / 3, 0);
                g13.drawImage(canvas14.state.pichImages[0], canvas14.state.posX - (canvas14.state.pichImages[0].getWidth() / 2), (canvas14.state.posY / 3) + canvas14.state.pichImages[0].getHeight() + 20, 0);
                g13.drawImage(canvas14.state.pichImages[0], canvas14.state.posX - (canvas14.state.pichImages[0].getWidth() / 2), (canvas14.state.posY / 3) + (canvas14.state.pichImages[0].getHeight() << 1) + 40, 0);
                g13.drawImage(canvas14.state.pichImages[0], canvas14.state.posX - (canvas14.state.pichImages[0].getWidth() / 2), (canvas14.state.posY / 3) + (canvas14.state.pichImages[0].getHeight() * 3) + 60, 0);
                g13.drawImage(canvas14.state.normalImages[0], (canvas14.state.posX - (canvas14.state.normalImages[0].getWidth() / 2)) + 15, canvas14.state.posY / 3, 0);
                g13.drawImage(canvas14.state.easyImages[0], (canvas14.state.posX - (canvas14.state.easyImages[0].getWidth() / 2)) + 15, (canvas14.state.posY / 3) + canvas14.state.easyImages[0].getHeight() + 25, 0);
                g13.drawImage(canvas14.state.mediumImages[0], (canvas14.state.posX - (canvas14.state.mediumImages[0].getWidth() / 2)) + 15, (canvas14.state.posY / 3) + (canvas14.state.mediumImages[0].getHeight() << 1) + 45, 0);
                g13.drawImage(canvas14.state.hardImages[0], (canvas14.state.posX - (canvas14.state.hardImages[0].getWidth() / 2)) + 15, (canvas14.state.posY / 3) + (canvas14.state.hardImages[0].getHeight() * 3) + 70, 0);
                // The highlighted row is redrawn with the [1] images, and the drop badge is placed
                // at a fixed y for that row.
                switch (canvas14.state.menuSelection) {
                    case 1:
                        g13.drawImage(canvas14.state.pichImages[1], canvas14.state.posX - (canvas14.state.pichImages[1].getWidth() / 2), canvas14.state.posY / 3, 0);
                        g13.drawImage(canvas14.state.normalImages[1], (canvas14.state.posX - (canvas14.state.normalImages[1].getWidth() / 2)) + 15, canvas14.state.posY / 3, 0);
                        canvas14.drawLevelBadge(g13, 600, 108);
                        break;
                    case 2:
                        g13.drawImage(canvas14.state.pichImages[1], canvas14.state.posX - (canvas14.state.pichImages[1].getWidth() / 2), (canvas14.state.posY / 3) + canvas14.state.pichImages[1].getHeight() + 20, 0);
                        g13.drawImage(canvas14.state.easyImages[1], (canvas14.state.posX - (canvas14.state.easyImages[1].getWidth() / 2)) + 15, (canvas14.state.posY / 3) + canvas14.state.easyImages[1].getHeight() + 25, 0);
                        canvas14.drawLevelBadge(g13, 600, 180);
                        break;
                    case 3:
                        g13.drawImage(canvas14.state.pichImages[1], canvas14.state.posX - (canvas14.state.pichImages[1].getWidth() / 2), (canvas14.state.posY / 3) + (canvas14.state.pichImages[0].getHeight() << 1) + 40, 0);
                        g13.drawImage(canvas14.state.mediumImages[1], (canvas14.state.posX - (canvas14.state.mediumImages[1].getWidth() / 2)) + 15, (canvas14.state.posY / 3) + (canvas14.state.mediumImages[1].getHeight() << 1) + 45, 0);
                        canvas14.drawLevelBadge(g13, 600, 255);
                        break;
                    case 4:
                        g13.drawImage(canvas14.state.pichImages[1], canvas14.state.posX - (canvas14.state.pichImages[1].getWidth() / 2), (canvas14.state.posY / 3) + (canvas14.state.pichImages[1].getHeight() * 3) + 60, 0);
                        g13.drawImage(canvas14.state.hardImages[1], (canvas14.state.posX - (canvas14.state.hardImages[1].getWidth() / 2)) + 15, (canvas14.state.posY / 3) + (canvas14.state.hardImages[1].getHeight() * 3) + 70, 0);
                        canvas14.drawLevelBadge(g13, 600, 328);
                        break;
                }
                Graphics g14 = g13;
                HoliCanvas canvas15 = canvas14;
                // A lock, anchored RIGHT | TOP (24), covers each of rows 2..4 whose level is above
                // unlockedLevel.
                if (canvas14.state.unlockedLevel < 2) {
                    g14.drawImage(GameResources.loadImage("/lock.png"), 418, 170, 24);
                }
                if (canvas15.state.unlockedLevel < 3) {
                    g14.drawImage(GameResources.loadImage("/lock.png"), 418, 245, 24);
                }
                if (canvas15.state.unlockedLevel < 4) {
                    g14.drawImage(GameResources.loadImage("/lock.png"), 418, 319, 24);
                }
                canvas15.drawCornerButton(g14);
                canvas15.soundLabel = null;
                break;
            default:
                break;
        }
        // This runs after every screen, so turning sound off stops the music on the next frame,
        // whichever screen is showing.
        if (!this.state.soundEnabled) {
            this.state.stopMusic();
        }
    }

    /**
     * Puts the per-level state back for the level in currentLevel. The crosshair returns to the
     * screen centre, the hit count to 0, and no shot, transition or celebration stays pending. The
     * confetti particles are rebuilt. Callers that start play set startTime afterwards, because
     * this zeroes it.
     */
    private void resetGame() {
        // soundOn false drops any crosshair drag in progress. tileImages null makes the next
        // updateConfetti set the particles up again.
        this.state.soundOn = false;
        this.state.tileImages = null;
        this.state.paused = false;
        this.state.celebrating = false;
        this.state.scrollY = 0;
        this.state.score = 0;
        this.state.visible = false;
        this.state.won = false;
        this.state.dragging = false;
        // touched starts true with no new target placed, so the previous target's box stays in
        // maxLevel and width. spawnTimer still holds an older time, so unless that is within
        // interval seconds, paint's interval test places the first target on the first play frame.
        this.state.touched = true;
        this.state.muted = false;
        this.state.hits = 0;
        this.state.lastUpdate = 0;
        this.state.totalTime = 0;
        this.state.deadline = 0;
        this.state.startTime = 0;
        this.state.spawnIndex = 0;
        this.state.height = this.state.posY / 2;
        this.state.pauseFlag = 0;
        // The centre is recomputed from the stored sizes, and the crosshair's x and y (level,
        // lives) are put on it.
        this.state.posX = this.state.frameCounter / 2;
        this.state.posY = this.state.frameTimer / 2;
        this.state.level = this.state.posX;
        this.state.lives = this.state.posY;
        this.state.height = this.state.posY / 2;
        // bonus is the lowest y that key moves may reach. Example: screen height 480 and a 120 px
        // pickupImage give 480 - 120 + 20 = 380.
        this.state.bonus = (this.state.frameTimer - this.state.pickupImage.getHeight()) + (this.state.pickupImage.getHeight() / 6);
        // hitsToWin is the number of hits needed to win (10 on every level). interval is how many
        // seconds a target stays before moving: 8, 6, 2, 2. currentLevel 0, as the constructor sets
        // it, leaves both unchanged.
        switch (this.state.currentLevel) {
            case 1:
                this.state.hitsToWin = 10;
                this.state.interval = 8;
                break;
            case 2:
                this.state.hitsToWin = 10;
                this.state.interval = 6;
                break;
            case 3:
                this.state.hitsToWin = 10;
                this.state.interval = 2;
                break;
            case 4:
                this.state.hitsToWin = 10;
                this.state.interval = 2;
                break;
        }
        // Five fresh particles replace the old ones. initConfetti gives them their values when a
        // celebration begins.
        this.state.particles = new Particle[5];
        for (int i2 = 0; i2 < this.state.particles.length; i2++) {
            this.state.particles[i2] = new Particle();
        }
    }

    /**
     * Moves the target to a random slot 0..11, never the slot it just had. The slot table is the
     * same for all four levels: columns x 235, 405 and 575, rows y 61, 134 and 210. Slots 9, 10
     * and 11 repeat the positions of slots 1, 3 and 5, so two targets in a row can still land in
     * the same place. With currentLevel outside 1..4 the target keeps its kind and position.
     */
    private void placeTarget() {
        // Clearing visible first is what stops paint from counting the same hit again on the next
        // frame.
        this.state.visible = false;
        this.lastSpawnIndex = this.state.spawnIndex;
        this.state.spawnIndex = this.random.nextInt(12);
        // Rerolling until the new slot differs from lastSpawnIndex stops the same slot coming up
        // twice in a row.
        while (this.lastSpawnIndex == this.state.spawnIndex) {
            this.state.spawnIndex = this.random.nextInt(12);
        }
        // Restarts the window animation for the new target.
        this.playerY = 0;
        switch (this.state.currentLevel) {
            case 1:
                switch (this.state.spawnIndex) {
                    case 0:
                        this.state.pauseFlag = 0;
                        this.state.maxLevel = 235;
                        this.state.width = 61;
                        break;
                    case 1:
                        this.state.pauseFlag = 3;
                        this.state.maxLevel = 405;
                        this.state.width = 61;
                        break;
                    case 2:
                        this.state.pauseFlag = 1;
                        this.state.maxLevel = 575;
                        this.state.width = 61;
                        break;
                    case 3:
                        this.state.pauseFlag = 4;
                        this.state.maxLevel = 235;
                        this.state.width = 134;
                        break;
                    case 4:
                        this.state.pauseFlag = 2;
                        this.state.maxLevel = 405;
                        this.state.width = 134;
                        break;
                    case 5:
                        this.state.pauseFlag = 5;
                        this.state.maxLevel = 575;
                        this.state.width = 134;
                        break;
                    case 6:
                        this.state.pauseFlag = 4;
                        this.state.maxLevel = 235;
                        this.state.width = 210;
                        break;
                    case 7:
                        this.state.pauseFlag = 1;
                        this.state.maxLevel = 405;
                        this.state.width = 210;
                        break;
                    case 8:
                        this.state.pauseFlag = 2;
                        this.state.maxLevel = 575;
                        this.state.width = 210;
                        break;
                    case 9:
                        this.state.pauseFlag = 5;
                        this.state.maxLevel = 405;
                        this.state.width = 61;
                        break;
                    case 10:
                        this.state.pauseFlag = 0;
                        this.state.maxLevel = 235;
                        this.state.width = 134;
                        break;
                    case 11:
                        this.state.pauseFlag = 3;
                        this.state.maxLevel = 575;
                        this.state.width = 134;
                        break;
                }
                break;
            case 2:
                switch (this.state.spawnIndex) {
                    case 0:
                        this.state.pauseFlag = 0;
                        this.state.maxLevel = 235;
                        this.state.width = 61;
                        break;
                    case 1:
                        this.state.pauseFlag = 3;
                        this.state.maxLevel = 405;
                        this.state.width = 61;
                        break;
                    case 2:
                        this.state.pauseFlag = 1;
                        this.state.maxLevel = 575;
                        this.state.width = 61;
                        break;
                    case 3:
                        this.state.pauseFlag = 4;
                        this.state.maxLevel = 235;
                        this.state.width = 134;
                        break;
                    case 4:
                        this.state.pauseFlag = 2;
                        this.state.maxLevel = 405;
                        this.state.width = 134;
                        break;
                    case 5:
                        this.state.pauseFlag = 5;
                        this.state.maxLevel = 575;
                        this.state.width = 134;
                        break;
                    case 6:
                        this.state.pauseFlag = 4;
                        this.state.maxLevel = 235;
                        this.state.width = 210;
                        break;
                    case 7:
                        this.state.pauseFlag = 1;
                        this.state.maxLevel = 405;
                        this.state.width = 210;
                        break;
                    case 8:
                        this.state.pauseFlag = 2;
                        this.state.maxLevel = 575;
                        this.state.width = 210;
                        break;
                    case 9:
                        this.state.pauseFlag = 5;
                        this.state.maxLevel = 405;
                        this.state.width = 61;
                        break;
                    case 10:
                        this.state.pauseFlag = 0;
                        this.state.maxLevel = 235;
                        this.state.width = 134;
                        break;
                    case 11:
                        this.state.pauseFlag = 3;
                        this.state.maxLevel = 575;
                        this.state.width = 134;
                        break;
                }
                break;
            case 3:
                switch (this.state.spawnIndex) {
                    case 0:
                        this.state.pauseFlag = 0;
                        this.state.maxLevel = 235;
                        this.state.width = 61;
                        break;
                    case 1:
                        this.state.pauseFlag = 3;
                        this.state.maxLevel = 405;
                        this.state.width = 61;
                        break;
                    case 2:
                        this.state.pauseFlag = 1;
                        this.state.maxLevel = 575;
                        this.state.width = 61;
                        break;
                    case 3:
                        this.state.pauseFlag = 4;
                        this.state.maxLevel = 235;
                        this.state.width = 134;
                        break;
                    case 4:
                        this.state.pauseFlag = 2;
                        this.state.maxLevel = 405;
                        this.state.width = 134;
                        break;
                    case 5:
                        this.state.pauseFlag = 5;
                        this.state.maxLevel = 575;
                        this.state.width = 134;
                        break;
                    case 6:
                        this.state.pauseFlag = 4;
                        this.state.maxLevel = 235;
                        this.state.width = 210;
                        break;
                    case 7:
                        this.state.pauseFlag = 1;
                        this.state.maxLevel = 405;
                        this.state.width = 210;
                        break;
                    case 8:
                        this.state.pauseFlag = 2;
                        this.state.maxLevel = 575;
                        this.state.width = 210;
                        break;
                    case 9:
                        this.state.pauseFlag = 5;
                        this.state.maxLevel = 405;
                        this.state.width = 61;
                        break;
                    case 10:
                        this.state.pauseFlag = 0;
                        this.state.maxLevel = 235;
                        this.state.width = 134;
                        break;
                    case 11:
                        this.state.pauseFlag = 3;
                        this.state.maxLevel = 575;
                        this.state.width = 134;
                        break;
                }
                break;
            case 4:
                switch (this.state.spawnIndex) {
                    case 0:
                        this.state.pauseFlag = 0;
                        this.state.maxLevel = 235;
                        this.state.width = 61;
                        break;
                    case 1:
                        this.state.pauseFlag = 3;
                        this.state.maxLevel = 405;
                        this.state.width = 61;
                        break;
                    case 2:
                        this.state.pauseFlag = 1;
                        this.state.maxLevel = 575;
                        this.state.width = 61;
                        break;
                    case 3:
                        this.state.pauseFlag = 4;
                        this.state.maxLevel = 235;
                        this.state.width = 134;
                        break;
                    case 4:
                        this.state.pauseFlag = 2;
                        this.state.maxLevel = 405;
                        this.state.width = 134;
                        break;
                    case 5:
                        this.state.pauseFlag = 5;
                        this.state.maxLevel = 575;
                        this.state.width = 134;
                        break;
                    case 6:
                        this.state.pauseFlag = 4;
                        this.state.maxLevel = 235;
                        this.state.width = 210;
                        break;
                    case 7:
                        this.state.pauseFlag = 1;
                        this.state.maxLevel = 405;
                        this.state.width = 210;
                        break;
                    case 8:
                        this.state.pauseFlag = 2;
                        this.state.maxLevel = 575;
                        this.state.width = 210;
                        break;
                    case 9:
                        this.state.pauseFlag = 5;
                        this.state.maxLevel = 405;
                        this.state.width = 61;
                        break;
                    case 10:
                        this.state.pauseFlag = 0;
                        this.state.maxLevel = 235;
                        this.state.width = 134;
                        break;
                    case 11:
                        this.state.pauseFlag = 3;
                        this.state.maxLevel = 575;
                        this.state.width = 134;
                        break;
                }
                break;
        }
        // Restarts the delay before the interval clock: height goes back to posY / 2 and touched
        // to false, so paint counts down again before stamping spawnTimer.
        this.state.height = this.state.posY / 2;
        this.state.touched = false;
    }

    /**
     * Draws the spray frame moveSpeed at (posX, posY) with anchor 17, HCENTER | TOP, and steps it
     * while fired. The first call loads /pichkari0.png to /pichkari6.png into extraImages. After
     * the last index, fired is cleared and the frame returns to 0, so a shot lasts about 7 × 6 =
     * 42 frames, near 1.7 s. Clearing fired also ends paint's per-frame confetti reset.
     */
    private void drawPichkariSpray(Graphics g, int posX, int posY) {
        if (this.state.extraImages == null) {
            this.state.extraImages = new Image[7];
            for (int i = 0; i < this.state.extraImages.length; i++) {
                Image[] imageArr = this.state.extraImages;
                imageArr[i] = GameResources.loadImage(new StringBuffer("/pichkari").append(i).append(".png").toString());
            }
        }
        if (this.state.fired) {
            if (this.pichkariTick > 5) {
                int i2 = this.moveSpeed;
                Image[] imageArr2 = this.state.extraImages;
                if (i2 < imageArr2.length - 1) {
                    int i3 = this.moveSpeed;
                    if (i3 < 8) {
                        this.moveSpeed = i3 + 1;
                    }
                } else {
                    this.state.fired = false;
                    this.moveSpeed = 0;
                }
                this.pichkariTick = 0;
            }
            this.pichkariTick++;
        }
        Graphics g2 = g;
        g2.drawImage(this.state.extraImages[this.moveSpeed], posX, posY, 17);
    }

    /**
     * Draws dropImages[dropFrame] centred on x 600 with its top at i2. dropFrame steps on every
     * second call up to index 3, or to the last index if that is smaller, and then holds that
     * frame. No other code here resets it.
     */
    private void drawLevelBadge(Graphics g, int i, int i2) {
        if (this.levelNumber > 1) {
            int i3 = this.dropFrame;
            if (i3 < this.state.dropImages.length - 1) {
                int i4 = this.dropFrame;
                if (i4 < 3) {
                    this.dropFrame = i4 + 1;
                    System.out.println(new StringBuffer("**********").append(this.dropFrame).toString());
                }
            }
            this.levelNumber = 0;
        }
        this.levelNumber++;
        g.drawImage(state.dropImages[this.dropFrame], 600, i2, 17);
    }

    /**
     * Hands each of the five particles the screen centre (posX, posY) together with its own values
     * for the remaining init arguments. paint calls this every frame while fired holds on level 2
     * and up, and updateConfetti calls it on first set-up.
     */
    private void initConfetti() {
        this.state.particles[0].init(this.state.posX, this.state.posY, 0, 3, 0.02f, 1, true);
        this.state.particles[1].init(this.state.posX, this.state.posY, 3, 4, 0.02f, 2, true);
        this.state.particles[2].init(this.state.posX, this.state.posY, -3, 3, 0.02f, 3, true);
        this.state.particles[3].init(this.state.posX, this.state.posY, 4, 6, 0.02f, 4, true);
        this.state.particles[4].init(this.state.posX, this.state.posY, -5, 5, 0.02f, 5, true);
    }

    /**
     * Advances the celebration by one frame. totalTime records its start on the first call.
     * tileImages only marks that the particles were set up, and its length of 10 bounds the playerX
     * cycle 0..9. Each particle grows by 0.011 a frame and wraps back to 0.02 on reaching 1.0,
     * about 90 frames per cycle. The celebration ends once particle 0 reaches y 0 or above.
     * celebrating then drops and deadline gets the duration, so paint can give that time back to
     * the level clock.
     */
    private void updateConfetti() {
        if (this.state.totalTime == 0) {
            this.state.totalTime = System.currentTimeMillis();
        }
        if (this.state.tileImages == null) {
            this.state.tileImages = new Image[10];
            initConfetti();
        }
        if (this.state.tileImages != null) {
            for (int i = 0; i < this.state.particles.length; i++) {
                if (this.state.particles[i].scale < 1.0f) {
                    Particle particle = this.state.particles[i];
                    particle.scale = (float) (particle.scale + 0.011d);
                } else {
                    this.state.particles[i].scale = 0.02f;
                }
                // Once particle 0 is at y 0 or less, no particle moves any more. Example: a
                // particle 0 rising 3 px a frame from y 240 takes 80 frames, about 3.2 s, to end
                // the celebration.
                if (this.state.particles[0].y > 0) {
                    Particle particle2 = this.state.particles[i];
                    particle2.y -= this.state.particles[i].speedY;
                    Particle particle3 = this.state.particles[i];
                    particle3.x -= this.state.particles[i].speedX;
                } else {
                    this.state.celebrating = false;
                    this.state.deadline = System.currentTimeMillis() - this.state.totalTime;
                }
            }
            int i2 = this.playerX;
            if (i2 < this.state.tileImages.length - 1) {
                this.playerX++;
            } else {
                this.playerX = 0;
            }
        }
    }

    /**
     * Key events reach the current screen's handler with a kind: 1 for press here, 2 for repeat
     * and 3 for release. The splash screens ignore input.
     */
    protected final void keyPressed(int i) {
        switch (GameResources.screen) {
            case 1:
                return;
            case 2:
                return;
            case 3:
                handleMenuKey(1, i);
                return;
            case 4:
                handleAboutKey(1, i);
                return;
            case 5:
                handleHelpKey(1, i);
                return;
            case 6:
                handleSoftKey(1, i);
                return;
            case 7:
                handleGameOverKey(1, i);
                return;
            case 8:
                handleLevelWinKey(1, i);
                return;
            case 9:
                handlePauseKey(1, i);
                return;
            case 12:
                handleLevelSelectKey(1, i);
                return;
            default:
                return;
        }
    }

    /**
     * Only handleSoftKey uses releases, to stop crosshair movement. The other handlers act on
     * presses only.
     */
    protected final void keyReleased(int i) {
        switch (GameResources.screen) {
            case 1:
                return;
            case 2:
                return;
            case 3:
                handleMenuKey(3, i);
                return;
            case 4:
                handleAboutKey(3, i);
                return;
            case 5:
                handleHelpKey(3, i);
                return;
            case 6:
                handleSoftKey(3, i);
                return;
            case 7:
                handleGameOverKey(3, i);
                return;
            case 8:
                handleLevelWinKey(3, i);
                return;
            case 9:
                handlePauseKey(3, i);
                return;
            case 12:
                handleLevelSelectKey(3, i);
                return;
            default:
                return;
        }
    }

    /**
     * No handler acts on kind 2. A held key keeps moving the crosshair through the flag set by its
     * press until the release clears it.
     */
    protected final void keyRepeated(int i) {
        switch (GameResources.screen) {
            case 1:
                return;
            case 2:
                return;
            case 3:
                handleMenuKey(2, i);
                return;
            case 4:
                handleAboutKey(2, i);
                return;
            case 5:
                handleHelpKey(2, i);
                return;
            case 6:
                handleSoftKey(2, i);
                return;
            case 7:
                handleGameOverKey(2, i);
                return;
            case 8:
                handleLevelWinKey(2, i);
                return;
            case 9:
                handlePauseKey(2, i);
                return;
            case 12:
                handleLevelSelectKey(2, i);
                return;
            default:
                return;
        }
    }

    /**
     * Drags matter only in play, where they move a crosshair that a press has grabbed.
     */
    protected final void pointerDragged(int i, int i2) {
        switch (GameResources.screen) {
            case 6:
                handlePointer(5, i, i2);
                return;
            default:
                return;
        }
    }

    /**
     * Pointer presses reach the handlers as kind 4 and releases as kind 6. Most screens act only
     * on releases; play uses presses to grab the crosshair or fire, and the menu and level select
     * use them to highlight a row.
     */
    protected final void pointerPressed(int i, int i2) {
        switch (GameResources.screen) {
            case 1:
                return;
            case 2:
                return;
            case 3:
                handleMenuPointer(4, i, i2);
                return;
            case 4:
                handleAboutPointer(4, i, i2);
                return;
            case 5:
                handleHelpPointer(4, i, i2);
                return;
            case 6:
                handlePointer(4, i, i2);
                return;
            case 7:
                handleGameOverPointer(4, i, i2);
                return;
            case 8:
                handleLevelWinPointer(4, i, i2);
                return;
            case 9:
                handlePausePointer(4, i, i2);
                return;
            case 12:
                handleLevelSelectPointer(4, i, i2);
                return;
            default:
                return;
        }
    }

    protected final void pointerReleased(int i, int i2) {
        switch (GameResources.screen) {
            case 1:
                return;
            case 2:
                return;
            case 3:
                handleMenuPointer(6, i, i2);
                return;
            case 4:
                handleAboutPointer(6, i, i2);
                return;
            case 5:
                handleHelpPointer(6, i, i2);
                return;
            case 6:
                handlePointer(6, i, i2);
                return;
            case 7:
                handleGameOverPointer(6, i, i2);
                return;
            case 8:
                handleLevelWinPointer(6, i, i2);
                return;
            case 9:
                handlePausePointer(6, i, i2);
                return;
            case 12:
                handleLevelSelectPointer(6, i, i2);
                return;
            default:
                return;
        }
    }

    /**
     * Repaints, waits for the paint and sleeps 40 ms, about 25 frames a second. Every timer in
     * paint counts frames, so those durations follow that pace.
     */
    public final void run() {
        while (true) {
            repaint();
            // serviceRepaints blocks until the requested paint has finished, so frames never
            // overlap. A slow paint makes the frame longer than 40 ms.
            serviceRepaints();
            try {
                // An interrupt only cuts the sleep short; the loop carries on.
                Thread.sleep(40);
            } catch (InterruptedException e) {
            }
        }
    }

    /**
     * True when (i5, i6) lies within i3 + f of i horizontally and within i4 + f of i2 vertically,
     * a box twice i3 by i4 centred on (i, i2). Example: centre (100, 100), size 40 × 30 and f 0.5:
     * (140, 130) passes, as 40 ≤ 40.5 and 30 ≤ 30.5, while (141, 100) fails.
     */
    private static boolean nearRect(int i, int i2, int i3, int i4, int i5, int i6, float f) {
        if (Math.abs(i5 - i) <= i3 + f && Math.abs(i6 - i2) <= i4 + f) {
            return true;
        }
        return false;
    }

    /**
     * True only strictly inside the box with top-left (i, i2), width i3 and height i4; points on
     * its edges fail. Example: the box (10, 20, 30, 40) accepts x 11 to 39 and y 21 to 59 only.
     */
    private static boolean pointInRect(int i, int i2, int i3, int i4, int i5, int i6) {
        if (i5 <= i || i5 >= i + i3 || i6 <= i2 || i6 >= i2 + i4) {
            return false;
        }
        return true;
    }

    /**
     * Draws the decimal digits of number from a strip of 11 equal glyphs in fontImage. Digit d is
     * cut from x = d × width / 11, multiplying first. Example: a 220 px strip makes 20 px glyphs,
     * and 47 draws the glyph from x 80 at startX, then the glyph from x 140 at startX + 20.
     */
    private void drawNumber(Graphics g, int number, int startX, int baseline) {
        String numberString = new StringBuffer().append(number).toString();
        for (int i = 0; i < numberString.length(); i++) {
            char digit = numberString.charAt(i);
            g.drawRegion(state.fontImage, (digit - '0') * state.fontImage.getWidth() / 11, 0, state.fontImage.getWidth() / 11, state.fontImage.getHeight(), 0, startX + i * state.fontImage.getWidth() / 11, 1, 0);
        }
    }

    /**
     * Draws buttonImages[1] 7 px in from the bottom-right corner. This is the back button on
     * about, help and level select, whose release handlers test a box in that corner.
     */
    private void drawCornerButton(Graphics g) {
        g.drawImage(state.buttonImages[1], (state.frameCounter - state.buttonImages[1].getWidth()) - 7, (state.frameTimer - state.buttonImages[1].getHeight()) - 7, 0);
    }

    /**
     * Draws the buttons for the current screen. buttonImages[4] goes bottom-left on every screen
     * but play. [5] appears on the win screen while currentLevel is below levelCount, and [8] on
     * game over. The pause screen gets [7] centred plus the sound toggle, [10] on and [9] off. Play
     * gets [6] near the top right. Right-hand buttons align by [5]'s width, bottom ones by [4]'s
     * height.
     */
    private void drawHud(Graphics g) {
        soundLabel = "";
        if (GameResources.screen != 6) {
            g.drawImage(state.buttonImages[4], 7, (state.frameTimer - state.buttonImages[4].getHeight()) - 7, 0);
        }
        if (GameResources.screen == 8 && state.currentLevel < state.levelCount) {
            g.drawImage(state.buttonImages[5], (state.frameCounter - state.buttonImages[5].getWidth()) - 7, (state.frameTimer - state.buttonImages[4].getHeight()) - 7, 0);
        }
        if (GameResources.screen == 7) {
            g.drawImage(state.buttonImages[8], (state.frameCounter - state.buttonImages[5].getWidth()) - 7, (state.frameTimer - state.buttonImages[4].getHeight()) - 7, 0);
        }
        if (GameResources.screen == 9) {
            g.drawImage(state.buttonImages[7], (state.frameCounter / 2) - (state.buttonImages[5].getWidth() / 2), (state.frameTimer - state.buttonImages[4].getHeight()) - 7, 0);
            if (state.soundEnabled) {
                g.drawImage(state.buttonImages[10], (state.frameCounter - state.buttonImages[5].getWidth()) - 7, (state.frameTimer - state.buttonImages[4].getHeight()) - 7, 0);
            } else {
                g.drawImage(state.buttonImages[9], (state.frameCounter - state.buttonImages[5].getWidth()) - 7, (state.frameTimer - state.buttonImages[4].getHeight()) - 7, 0);
            }
        }
        if (GameResources.screen == 6) {
            g.drawImage(state.buttonImages[6], (state.frameCounter - state.buttonImages[5].getWidth()) - 7, state.buttonImages[4].getHeight(), 0);
        }
        soundLabel = null;
    }

    /**
     * Key input during play. A press of key code -7 outside a celebration opens the pause screen
     * and stamps elapsedTime for the resume bookkeeping. During a celebration keys do nothing. Any
     * release clears all three movement flags, so lifting one key also stops a second key still
     * held.
     */
    private void handleSoftKey(int i, int i2) {
        int gameAction = getGameAction(i2);
        if (i == 1 && i2 == -7 && !this.state.celebrating) {
            GameResources.screen = 9;
            this.state.elapsedTime = System.currentTimeMillis();
            this.state.stopMusic();
        }
        if (!this.state.celebrating) {
            if (i == 1) {
                // getGameAction maps keys to MIDP's UP 1, LEFT 2, RIGHT 5, DOWN 6 and FIRE 8.
                // These set the flags that paint reads once per frame.
                switch (gameAction) {
                    case 1:
                        this.state.score = 3;
                        break;
                    case 2:
                        this.state.scrollY = 1;
                        break;
                    case 5:
                        this.state.scrollY = 2;
                        break;
                    case 6:
                        this.state.score = 4;
                        break;
                    case 8:
                        this.state.scrollX = 5;
                        break;
                }
            }
            if (i == 3) {
                this.state.scrollX = 0;
                this.state.scrollY = 0;
                this.state.score = 0;
            }
        }
    }

    /**
     * Touch input during play. A press within one crosshair size plus 0.5 px of the crosshair's
     * centre grabs it in soundOn, drags then move the centre to the pointer, and a release near it
     * lets go. During a celebration only the release's flag clearing below still runs.
     */
    private void handlePointer(int i, int i2, int i3) {
        if (!this.state.celebrating) {
            if (i == 4) {
                if (nearRect(this.state.level, this.state.lives, this.state.crosshairImages[0].getWidth(), this.state.crosshairImages[0].getHeight(), i2, i3, 0.5f)) {
                    this.state.soundOn = true;
                }
                // The pause box spans x from the width minus buttonImages[0]'s width to the right
                // edge, and y from one to two button heights down from the top.
                if (pointInRect(this.state.frameCounter - this.state.buttonImages[0].getWidth(), this.state.buttonImages[0].getHeight(), this.state.buttonImages[0].getWidth(), this.state.buttonImages[0].getHeight(), i2, i3)) {
                    GameResources.screen = 9;
                    this.state.elapsedTime = System.currentTimeMillis();
                    this.state.stopMusic();
                }
                // menuSelection is cleared on every press. A press on the gun button sets it to 1
                // and starts a shot, resetting the pichkari, spray and splash animations to their
                // first frames.
                this.state.menuSelection = 0;
                // The gun test accepts a press within one full gunImages[0] size, plus 0.1, of
                // that image's centre in the bottom-right corner. Example: an 800 × 480 screen and
                // a 100 × 80 image give centre (750, 440), so any press with x from about 650 and
                // y from about 360 fires.
                if (nearRect(this.state.frameCounter - (this.state.gunImages[0].getWidth() / 2), this.state.frameTimer - (this.state.gunImages[0].getHeight() / 2), this.state.gunImages[0].getWidth(), this.state.gunImages[0].getHeight(), i2, i3, 0.1f)) {
                    this.state.menuSelection = 1;
                    this.state.fired = true;
                    this.state.scrollX = 5;
                    this.moveSpeed = 0;
                    // The pichkari starts at the spray's y from the last frame and rises from
                    // there, and every shot animation restarts at its first frame.
                    this.bestLevel = this.spraySourceY;
                    this.targetY = 0;
                    this.pichkariInit = false;
                    this.splashFrame = 0;
                }
            }
            if (i == 5 && this.state.soundOn) {
                this.state.level = i2;
                this.state.lives = i3;
            }
            if (i == 6 && nearRect(this.state.level, this.state.lives, this.state.crosshairImages[0].getWidth(), this.state.crosshairImages[0].getHeight(), i2, i3, 0.5f)) {
                this.state.soundOn = false;
            }
        }
        // Every release clears key movement, even during a celebration, so no flag outlives the
        // release.
        if (i == 6) {
            this.state.scrollX = 0;
            this.state.scrollY = 0;
            this.state.score = 0;
        }
    }

    /**
     * Only presses act. UP and DOWN move menuSelection between 1 and 5 (play, sound, about, help,
     * exit), and FIRE opens the item. Setting gameOver false hides the gun button in play.
     */
    private void handleMenuKey(int i, int i2) {
        this.state.gameOver = false;
        int gameAction = getGameAction(i2);
        switch (i) {
            case 1:
                switch (gameAction) {
                    case 1:
                        if (this.state.menuSelection != 1) {
                            this.state.menuSelection--;
                            return;
                        }
                        return;
                    case 6:
                        if (this.state.menuSelection != 5) {
                            this.state.menuSelection++;
                            return;
                        }
                        return;
                    case 8:
                        // Leaving for another screen sets menuSelection to 1, because that screen
                        // reuses it for its own rows.
                        switch (this.state.menuSelection) {
                            case 1:
                                GameResources.screen = 12;
                                this.state.menuSelection = 1;
                                return;
                            case 2:
                                this.state.soundEnabled = !this.state.soundEnabled;
                                return;
                            case 3:
                                GameResources.screen = 4;
                                this.state.menuSelection = 1;
                                return;
                            case 4:
                                GameResources.screen = 5;
                                this.state.menuSelection = 1;
                                return;
                            case 5:
                                this.midlet.notifyDestroyed();
                                return;
                            default:
                                return;
                        }
                    default:
                        return;
                }
        }
    }

    /**
     * Only a press of key code -7 returns to the menu, with the first row highlighted.
     * handleHelpKey does the same for the help screen.
     */
    private void handleAboutKey(int i, int i2) {
        if (i == 1 && i2 == -7) {
            GameResources.screen = 3;
            this.state.menuSelection = 1;
        }
    }

    private void handleHelpKey(int i, int i2) {
        if (i == 1 && i2 == -7) {
            GameResources.screen = 3;
            this.state.menuSelection = 1;
        }
    }

    /**
     * -7 returns to the menu and clears currentLevel. UP and DOWN move menuSelection over rows
     * 1..4. FIRE starts that level only if it is between 1 and unlockedLevel, the highest unlocked
     * level read from record 1. resetGame runs before startTime is set because it zeroes startTime.
     */
    private void handleLevelSelectKey(int i, int i2) {
        int gameAction = getGameAction(i2);
        switch (i) {
            case 1:
                if (i2 == -7) {
                    GameResources.screen = 3;
                    this.state.menuSelection = 1;
                    this.state.currentLevel = 0;
                }
                switch (gameAction) {
                    case 1:
                        if (this.state.menuSelection > 1) {
                            this.state.menuSelection--;
                            return;
                        }
                        return;
                    case 6:
                        if (this.state.menuSelection != 4) {
                            this.state.menuSelection++;
                            return;
                        }
                        return;
                    case 8:
                        this.state.currentLevel = this.state.menuSelection;
                        if (this.state.currentLevel <= this.state.unlockedLevel && this.state.currentLevel > 0) {
                            GameResources.screen = 6;
                            resetGame();
                            this.state.startTime = System.currentTimeMillis();
                            return;
                        }
                        return;
                    default:
                        return;
                }
            default:
                return;
        }
    }

    /**
     * -6 goes to the menu. -7 starts the next level while currentLevel is below levelCount.
     * Reaching a level above unlockedLevel unlocks it and rewrites record 1 with the level as a
     * decimal string, which the constructor reads on the next launch.
     */
    private void handleLevelWinKey(int i, int i2) {
        if (i == 1) {
            if (i2 == -6) {
                GameResources.screen = 3;
                resetGame();
                this.state.menuSelection = 1;
                this.state.stopMusic();
            }
            if (i2 == -7 && this.state.currentLevel < this.state.levelCount) {
                this.state.currentLevel++;
                if (this.state.currentLevel > this.state.unlockedLevel) {
                    this.state.unlockedLevel = this.state.currentLevel;
                    this.state.updateRecord(1, new StringBuffer().append(this.state.unlockedLevel).toString());
                }
                GameResources.screen = 6;
                this.state.stopMusic();
                resetGame();
                this.state.startTime = System.currentTimeMillis();
            }
        }
    }

    /**
     * Presses only. Key code -6 resets the level state and goes to the menu. Key code -7 retries
     * the same currentLevel with a fresh reset and a new startTime.
     */
    private void handleGameOverKey(int i, int i2) {
        if (i == 1) {
            if (i2 == -6) {
                GameResources.screen = 3;
                resetGame();
                this.state.menuSelection = 1;
                this.state.stopMusic();
            }
            if (i2 == -7) {
                GameResources.screen = 6;
                resetGame();
                this.state.startTime = System.currentTimeMillis();
                this.state.stopMusic();
            }
        }
    }

    /**
     * Presses only. Key code -6 returns to the menu without resetGame, so the level state stays
     * until a level is started. Key code -7 toggles sound and stays paused. FIRE resumes play.
     */
    private void handlePauseKey(int i, int i2) {
        int gameAction = getGameAction(i2);
        if (i == 1) {
            if (i2 == -6) {
                GameResources.screen = 3;
                this.state.menuSelection = 1;
            }
            if (i2 == -7) {
                this.state.soundEnabled = !this.state.soundEnabled;
            }
            switch (gameAction) {
                case 8:
                    GameResources.screen = 6;
                    // lastUpdate holds the pause length, which paint adds to startTime and
                    // spawnTimer once. Example: paused at 10 000 ms and resumed at 14 500 ms gives
                    // 4 500, so the countdown resumes where it stopped.
                    this.state.lastUpdate = System.currentTimeMillis() - this.state.elapsedTime;
                    return;
                default:
                    return;
            }
        }
    }

    /**
     * Touch on the menu: a press highlights the row under the pointer and a release runs the item
     * under the pointer. Most row boxes take the pichImages plate size at the label's position.
     * Setting gameOver true makes the gun button show during play.
     */
    private void handleMenuPointer(int i, int i2, int i3) {
        this.state.gameOver = true;
        if (i == 4) {
            if (pointInRect((this.state.posX - (this.state.playImages[1].getWidth() / 2)) + 15, (this.state.posY / 2) + this.state.pichImages[1].getHeight() + 42, this.state.pichImages[1].getWidth(), this.state.pichImages[1].getHeight(), i2, i3)) {
                this.state.menuSelection = 1;
            }
            if (pointInRect(38, 410, this.state.buttonImages[0].getWidth(), this.state.buttonImages[0].getHeight(), i2, i3)) {
                this.state.menuSelection = 2;
            }
            if (pointInRect((this.state.posX - (this.state.aboutImages[1].getWidth() / 2)) + 15, (this.state.posY / 2) + this.state.pichImages[1].getHeight() + 117, this.state.pichImages[1].getWidth(), this.state.pichImages[1].getHeight(), i2, i3)) {
                this.state.menuSelection = 3;
            }
            if (pointInRect((this.state.posX - (this.state.helpImages[1].getWidth() / 2)) + 15, (this.state.posY / 2) + this.state.helpImages[1].getHeight() + 192, this.state.helpImages[1].getWidth(), this.state.helpImages[1].getHeight(), i2, i3)) {
                this.state.menuSelection = 4;
            }
            if (pointInRect((this.state.frameCounter - this.state.buttonImages[0].getWidth()) - 7, this.state.posY + (this.state.buttonImages[0].getHeight() << 1) + 25, this.state.buttonImages[0].getWidth(), this.state.buttonImages[0].getHeight(), i2, i3)) {
                this.state.menuSelection = 5;
            }
        }
        // The release acts on wherever the pointer is lifted, not on the row that was pressed.
        // Clearing menuSelection first means a highlight lasts only while the pointer is down.
        if (i == 6) {
            this.state.menuSelection = 0;
            if (pointInRect((this.state.posX - (this.state.playImages[1].getWidth() / 2)) + 15, (this.state.posY / 2) + this.state.pichImages[1].getHeight() + 42, this.state.pichImages[1].getWidth(), this.state.pichImages[1].getHeight(), i2, i3)) {
                GameResources.screen = 12;
            }
            if (pointInRect(38, 410, this.state.buttonImages[0].getWidth(), this.state.buttonImages[0].getHeight(), i2, i3)) {
                this.state.soundEnabled = !this.state.soundEnabled;
            }
            if (pointInRect((this.state.posX - (this.state.aboutImages[1].getWidth() / 2)) + 15, (this.state.posY / 2) + this.state.pichImages[1].getHeight() + 117, this.state.pichImages[1].getWidth(), this.state.pichImages[1].getHeight(), i2, i3)) {
                GameResources.screen = 4;
            }
            if (pointInRect((this.state.posX - (this.state.helpImages[1].getWidth() / 2)) + 15, (this.state.posY / 2) + this.state.helpImages[1].getHeight() + 192, this.state.helpImages[1].getWidth(), this.state.helpImages[1].getHeight(), i2, i3)) {
                GameResources.screen = 5;
            }
            if (pointInRect((this.state.frameCounter - this.state.buttonImages[0].getWidth()) - 7, this.state.posY + (this.state.buttonImages[0].getHeight() << 1) + 25, this.state.buttonImages[0].getWidth(), this.state.buttonImages[0].getHeight(), i2, i3)) {
                this.midlet.notifyDestroyed();
            }
        }
    }

    /**
     * Only a release in the bottom-right button box returns to the menu, so the release does not
     * land on the menu's exit button drawn at the same place.
     */
    private void handleAboutPointer(int i, int i2, int i3) {
        if (i == 6 && pointInRect(this.state.frameCounter - this.state.buttonImages[0].getWidth(), this.state.frameTimer - this.state.buttonImages[0].getHeight(), this.state.buttonImages[0].getWidth(), this.state.buttonImages[0].getHeight(), i2, i3)) {
            GameResources.screen = 3;
            this.state.menuSelection = 0;
        }
    }

    /**
     * As on the about screen, a release in the bottom-right box sized like buttonImages[0] returns
     * to the menu with no row highlighted.
     */
    private void handleHelpPointer(int i, int i2, int i3) {
        if (i == 6 && pointInRect(this.state.frameCounter - this.state.buttonImages[0].getWidth(), this.state.frameTimer - this.state.buttonImages[0].getHeight(), this.state.buttonImages[0].getWidth(), this.state.buttonImages[0].getHeight(), i2, i3)) {
            GameResources.screen = 3;
            this.state.menuSelection = 0;
        }
    }

    /**
     * A press puts the row under the pointer in menuSelection, or 0 if none. A release inside a row
     * box takes the level from that menuSelection, the row pressed, and starts it if it is between
     * 1 and unlockedLevel.
     */
    private void handleLevelSelectPointer(int i, int i2, int i3) {
        if (i == 4) {
            this.state.menuSelection = 0;
            if (pointInRect((this.state.posX - (this.state.normalImages[1].getWidth() / 2)) + 15, this.state.posY / 3, this.state.normalImages[1].getWidth(), this.state.normalImages[1].getHeight(), i2, i3)) {
                this.state.menuSelection = 1;
            }
            if (pointInRect((this.state.posX - (this.state.easyImages[1].getWidth() / 2)) + 15, (this.state.posY / 3) + this.state.easyImages[1].getHeight() + 25, this.state.easyImages[1].getWidth(), this.state.easyImages[1].getHeight(), i2, i3)) {
                this.state.menuSelection = 2;
            }
            if (pointInRect((this.state.posX - (this.state.mediumImages[1].getWidth() / 2)) + 15, (this.state.posY / 3) + (this.state.mediumImages[1].getHeight() << 1) + 45, this.state.mediumImages[1].getWidth(), this.state.mediumImages[1].getHeight(), i2, i3)) {
                this.state.menuSelection = 3;
            }
            if (pointInRect((this.state.posX - (this.state.hardImages[1].getWidth() / 2)) + 15, (this.state.posY / 3) + (this.state.hardImages[1].getHeight() * 3) + 70, this.state.hardImages[1].getWidth(), this.state.hardImages[1].getHeight(), i2, i3)) {
                this.state.menuSelection = 4;
            }
        }
        if (i == 6) {
            // Back: a release in the bottom-right box sized like buttonImages[1], the image
            // drawCornerButton puts there.
            if (pointInRect(this.state.frameCounter - this.state.buttonImages[1].getWidth(), this.state.frameTimer - this.state.buttonImages[1].getHeight(), this.state.buttonImages[1].getWidth(), this.state.buttonImages[1].getHeight(), i2, i3)) {
                GameResources.screen = 3;
            }
            if (pointInRect((this.state.posX - (this.state.normalImages[1].getWidth() / 2)) + 15, this.state.posY / 3, this.state.normalImages[1].getWidth(), this.state.normalImages[1].getHeight(), i2, i3)) {
                this.state.currentLevel = this.state.menuSelection;
                if (this.state.currentLevel <= this.state.unlockedLevel && this.state.currentLevel > 0) {
                    resetGame();
                    GameResources.screen = 6;
                    this.state.startTime = System.currentTimeMillis();
                }
            }
            if (pointInRect((this.state.posX - (this.state.easyImages[1].getWidth() / 2)) + 15, (this.state.posY / 3) + this.state.easyImages[1].getHeight() + 25, this.state.easyImages[1].getWidth(), this.state.easyImages[1].getHeight(), i2, i3)) {
                this.state.currentLevel = this.state.menuSelection;
                if (this.state.currentLevel <= this.state.unlockedLevel && this.state.currentLevel > 0) {
                    resetGame();
                    GameResources.screen = 6;
                    this.state.startTime = System.currentTimeMillis();
                }
            }
            if (pointInRect((this.state.posX - (this.state.mediumImages[1].getWidth() / 2)) + 15, (this.state.posY / 3) + (this.state.mediumImages[1].getHeight() << 1) + 45, this.state.mediumImages[1].getWidth(), this.state.mediumImages[1].getHeight(), i2, i3)) {
                this.state.currentLevel = this.state.menuSelection;
                if (this.state.currentLevel <= this.state.unlockedLevel && this.state.currentLevel > 0) {
                    resetGame();
                    GameResources.screen = 6;
                    this.state.startTime = System.currentTimeMillis();
                }
            }
            if (pointInRect((this.state.posX - (this.state.hardImages[1].getWidth() / 2)) + 15, (this.state.posY / 3) + (this.state.hardImages[1].getHeight() * 3) + 70, this.state.hardImages[1].getWidth(), this.state.hardImages[1].getHeight(), i2, i3)) {
                this.state.currentLevel = this.state.menuSelection;
                if (this.state.currentLevel <= this.state.unlockedLevel && this.state.currentLevel > 0) {
                    resetGame();
                    GameResources.screen = 6;
                    this.state.startTime = System.currentTimeMillis();
                }
            }
            // Cleared after every release, so the next press starts with no row highlighted.
            this.state.menuSelection = 0;
        }
    }

    /**
     * Releases only, as on the other screens with buttons, so the release does not land on the
     * next screen's buttons. The bottom-right box advances and unlocks as the -7 key does; the
     * bottom-left box returns to the menu.
     */
    private void handleLevelWinPointer(int i, int i2, int i3) {
        if (i == 6) {
            if (pointInRect(this.state.frameCounter - this.state.buttonImages[0].getWidth(), this.state.frameTimer - this.state.buttonImages[0].getHeight(), this.state.buttonImages[0].getWidth(), this.state.buttonImages[0].getHeight(), i2, i3) && this.state.currentLevel < this.state.levelCount) {
                this.state.currentLevel++;
                if (this.state.currentLevel > this.state.unlockedLevel) {
                    this.state.unlockedLevel = this.state.currentLevel;
                    this.state.updateRecord(1, new StringBuffer().append(this.state.unlockedLevel).toString());
                }
                this.state.stopMusic();
                GameResources.screen = 6;
                resetGame();
                this.state.startTime = System.currentTimeMillis();
            }
            if (pointInRect(0, this.state.frameTimer - this.state.buttonImages[0].getHeight(), this.state.buttonImages[0].getWidth(), this.state.buttonImages[0].getHeight(), i2, i3)) {
                GameResources.screen = 3;
                this.state.menuSelection = 0;
                resetGame();
                this.state.stopMusic();
            }
        }
    }

    /**
     * Releases only. The bottom-right box restarts the level with a fresh clock; the bottom-left
     * box returns to the menu.
     */
    private void handleGameOverPointer(int i, int i2, int i3) {
        if (i == 6) {
            if (pointInRect(this.state.frameCounter - this.state.buttonImages[0].getWidth(), this.state.frameTimer - this.state.buttonImages[0].getHeight(), this.state.buttonImages[0].getWidth(), this.state.buttonImages[0].getHeight(), i2, i3)) {
                GameResources.screen = 6;
                resetGame();
                this.state.menuSelection = 0;
                this.state.startTime = System.currentTimeMillis();
                this.state.stopMusic();
            }
            if (pointInRect(0, this.state.frameTimer - this.state.buttonImages[0].getHeight(), this.state.buttonImages[0].getWidth(), this.state.buttonImages[0].getHeight(), i2, i3)) {
                GameResources.screen = 3;
                resetGame();
                this.state.menuSelection = 0;
                this.state.stopMusic();
            }
        }
    }

    /**
     * Releases only. Bottom-right toggles sound. Bottom-centre resumes with the same pause-length
     * bookkeeping as FIRE. Bottom-left returns to the menu.
     */
    private void handlePausePointer(int i, int i2, int i3) {
        if (i == 6) {
            this.state.menuSelection = 0;
            if (pointInRect(this.state.frameCounter - this.state.buttonImages[0].getWidth(), this.state.frameTimer - this.state.buttonImages[0].getHeight(), this.state.buttonImages[0].getWidth(), this.state.buttonImages[0].getHeight(), i2, i3)) {
                this.state.soundEnabled = !this.state.soundEnabled;
            }
            // The resume box is centred on posX along the bottom edge, the same size as
            // buttonImages[0].
            if (pointInRect(this.state.posX - (this.state.buttonImages[0].getWidth() / 2), this.state.frameTimer - this.state.buttonImages[0].getHeight(), this.state.buttonImages[0].getWidth(), this.state.buttonImages[0].getHeight(), i2, i3)) {
                GameResources.screen = 6;
                this.state.lastUpdate = System.currentTimeMillis() - this.state.elapsedTime;
            }
            if (pointInRect(0, this.state.frameTimer - this.state.buttonImages[0].getHeight(), this.state.buttonImages[0].getWidth(), this.state.buttonImages[0].getHeight(), i2, i3)) {
                GameResources.screen = 3;
                this.state.menuSelection = 1;
            }
        }
    }
}
