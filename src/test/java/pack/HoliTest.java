/*
 * Drives pack.holi end to end in a headless MicroEmulator at 240x320. Each test starts a fresh
 * MIDlet through Host, then sends key, pointer and paint calls one at a time while Host holds the
 * event thread. Results are read from the static GameResources.state screen number and from the
 * canvas's GameResources fields, which tests also change directly to move clocks or unlock levels.
 * The helpers build on each other: toMenu paints past the intro, play walks the menus into a
 * level, aim steps the crosshair onto the target, shoot fires and paints the shot's frames, win
 * does ten rounds of aim and shoot, and timeOut moves the level clock back a minute.
 */
package pack;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.Canvas;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.Timeout;
import org.microemu.MIDletBridge;

/**
 * The jobs of pack.holi on a 240x320 screen, through GameCanvas as the MIDlet shows it.
 */
public class HoliTest {

    /**
     * A canvas that calls the held event thread waits for good: the test fails instead.
     */
    @Rule
    public final Timeout timeout = Timeout.seconds(30);

    /**
     * Set anew before each test; Host.start releases the previous host so its MIDlet can be
     * destroyed.
     */
    private Host host;

    /**
     * The canvas's own model, shared with the canvas, so a write here changes the running game.
     */
    private GameResources game;

    @Before
    public void start() throws Exception {
        this.host = Host.start("pack.holi", 240, 320);
        this.game = ((GameCanvas) this.host.canvas).gameState;
    }

    private void toMenu() {
        // The two intro screens last at most 41 frames each (see paintWhile), so 82 paints always
        // reach the menu, state 3.
        this.host.paint(82);
        assertEquals(3, GameResources.state);
    }

    private void key(int gameAction) {
        // Host.key presses, paints one frame and releases, so each call is one held frame of the
        // mapped game action.
        this.host.key(this.host.action(gameAction));
    }

    /**
     * From the main menu: Start, then the highlighted level.
     */
    private void play(int level) {
        toMenu();
        // On the menu one DOWN highlights row 1, Start, and FIRE opens the level list, state 12.
        key(Canvas.DOWN);
        key(Canvas.FIRE);
        // The list starts with no row highlighted, so the first DOWN below picks level 1; for
        // example, play(3) adds two more DOWNs to reach the third row.
        for (int i = 1; i < level; i++) {
            key(Canvas.DOWN);
        }
        key(Canvas.FIRE);
        assertEquals(6, GameResources.state);
        // One frame of play, so the level has drawn before a test reads its fields.
        this.host.paint(1);
    }

    /**
     * Steps the crosshair with the arrow keys until its centre is on the target, then paints the
     * frame that tests it there.
     */
    private void aim() {
        // killCount and waveIndex are read as the target's top-left corner; half of targetImg's
        // size is added to get its centre.
        int x = this.game.killCount + this.game.targetImg.getWidth() / 2;
        int y = this.game.waveIndex + this.game.targetImg.getHeight() / 2;
        // A held arrow moves the crosshair 3 pixels a frame (15 over 5 frames in the test below),
        // so a tolerance of 3 lets the loop stop instead of stepping back and forth across the
        // target.
        while (Math.abs(this.game.spawnX - x) > 3) {
            key(this.game.spawnX < x ? Canvas.RIGHT : Canvas.LEFT);
        }
        while (Math.abs(this.game.spawnY - y) > 3) {
            key(this.game.spawnY < y ? Canvas.DOWN : Canvas.UP);
        }
        this.host.paint(1);
    }

    /**
     * FIRE, then the frames of the shot.
     */
    private void shoot() {
        key(Canvas.FIRE);
        // FIRE's own frame plus 11 makes 12 frames; the held-arrow test shows the hit is counted
        // on the 12th frame after the press.
        this.host.paint(11);
    }

    private void win() {
        for (int i = 0; i < 10; i++) {
            aim();
            shoot();
        }
        // Ten hits end the level on the won screen, state 8.
        assertEquals(8, GameResources.state);
    }

    private void timeOut() {
        // Moving startTime back 60 seconds makes the next paints see a full minute gone, which
        // ends the level on state 7.
        this.game.startTime -= 60000;
        this.host.paint(22);
        assertEquals(7, GameResources.state);
    }

    @Test
    public void introFramesLeadToTheMenu() {
        // The MIDlet starts on the first intro screen, state 1.
        assertEquals(1, GameResources.state);
        paintWhile(1);
        assertEquals(2, GameResources.state);
        paintWhile(2);
        assertEquals(3, GameResources.state);
    }

    /**
     * Paints while the screen is the given one, for at most the 41 frames an intro screen lasts.
     */
    private void paintWhile(int state) {
        // The bound makes a stuck screen fail at the assertion that follows instead of at the
        // 30-second timeout.
        for (int i = 0; i < 41 && GameResources.state == state; i++) {
            this.host.paint(1);
        }
    }

    @Test
    public void menuMovesByKeysAndOpensByTouchRelease() {
        toMenu();
        key(Canvas.DOWN);
        key(Canvas.DOWN);
        key(Canvas.UP);
        // DOWN, DOWN, UP gives row 1; a further UP leaves it at 1, so the highlight stops at the
        // top row.
        assertEquals(1, this.game.cursorX);
        key(Canvas.UP);
        assertEquals(1, this.game.cursorX);
        key(Canvas.FIRE);
        assertEquals(12, GameResources.state);
        // Key code -7 leaves the level list for the menu.
        this.host.key(-7);
        assertEquals(3, GameResources.state);
        // the About row, the third of five
        int y = this.game.menuY + this.game.buttonHeight / 2;
        this.host.send("pointerPressed", this.game.menuX, y);
        // A press only highlights the row; the screen changes only on the release below.
        assertEquals(3, this.game.cursorX);
        assertEquals(3, GameResources.state);
        this.host.send("pointerReleased", this.game.menuX, y);
        assertEquals(4, GameResources.state);
    }

    @Test
    public void soundTogglesFromTheMenuAndThePauseScreen() {
        toMenu();
        key(Canvas.DOWN);
        key(Canvas.DOWN);
        key(Canvas.FIRE);
        // FIRE on row 2 turns sound on from its starting off.
        assertTrue(this.game.soundOn);
        key(Canvas.UP);
        key(Canvas.FIRE);
        key(Canvas.FIRE);
        this.host.paint(1);
        // Key code -7 in play opens the pause screen, state 9, and the second -7 there turns sound
        // off again.
        this.host.key(-7);
        assertEquals(9, GameResources.state);
        this.host.key(-7);
        assertEquals(false, this.game.soundOn);
    }

    @Test
    public void aboutAndHelpGoBackToTheMenu() {
        toMenu();
        // Three DOWNs highlight row 3, About, which opens state 4.
        for (int i = 0; i < 3; i++) {
            key(Canvas.DOWN);
        }
        key(Canvas.FIRE);
        assertEquals(4, GameResources.state);
        this.host.key(-7);
        assertEquals(3, GameResources.state);
        for (int i = 0; i < 3; i++) {
            key(Canvas.DOWN);
        }
        key(Canvas.FIRE);
        assertEquals(5, GameResources.state);
        // The tap sits 5 pixels left of lives and 5 above score.
        this.host.tap(this.game.lives - 5, this.game.score - 5);
        assertEquals(3, GameResources.state);
    }

    @Test
    public void lockedLevelDoesNotStartAndBackReturns() {
        toMenu();
        key(Canvas.DOWN);
        // This is play(2)'s key path; with only level 1 unlocked, the list stays open.
        key(Canvas.FIRE);
        key(Canvas.DOWN);
        key(Canvas.FIRE);
        assertEquals(12, GameResources.state);
        // a release on Normal after a press on the locked Easy row, or on Normal or Easy after a
        // press off the rows
        int normal = this.game.menuY - this.game.buttonHeight / 2 * 5;
        // The division comes first, so with buttonHeight 41 normal is menuY - 100 (41 / 2 = 20,
        // times 5) and easy is menuY - 41.
        int easy = this.game.menuY - this.game.buttonHeight;
        this.host.send("pointerPressed", this.game.menuX, easy);
        this.host.send("pointerReleased", this.game.menuX, normal);
        assertEquals(12, GameResources.state);
        // (5, 5) is off every row, so this press starts nothing the release can complete.
        this.host.send("pointerPressed", 5, 5);
        this.host.send("pointerReleased", this.game.menuX, normal);
        assertEquals(12, GameResources.state);
        this.host.send("pointerPressed", 5, 5);
        this.host.send("pointerReleased", this.game.menuX, easy);
        assertEquals(12, GameResources.state);
        // with no row highlighted, UP and FIRE start nothing and DOWN highlights Normal
        key(Canvas.UP);
        key(Canvas.FIRE);
        assertEquals(12, GameResources.state);
        key(Canvas.DOWN);
        // No row was highlighted, so one DOWN gives row 1.
        assertEquals(1, this.game.cursorX);
        this.host.key(-7);
        assertEquals(3, GameResources.state);
    }

    @Test
    public void heldArrowMovesTheCrosshairAndAHitCountsWhenItsShotEnds() {
        play(1);
        int x = this.game.spawnX;
        this.host.send("keyPressed", this.host.action(Canvas.LEFT));
        // Five frames with LEFT held move the crosshair 15 pixels, 3 per frame; after the release
        // a frame moves nothing.
        this.host.paint(5);
        assertEquals(x - 15, this.game.spawnX);
        this.host.send("keyReleased", this.host.action(Canvas.LEFT));
        this.host.paint(1);
        assertEquals(x - 15, this.game.spawnX);
        aim();
        // targetX and targetY are read before FIRE as the last shot's spot.
        int lastX = this.game.targetX;
        int lastY = this.game.targetY;
        key(Canvas.FIRE);
        // the shot shows at the crosshair and not where the last one was
        assertEquals(0xff00ff, this.host.pixel(this.game.spawnX, this.game.spawnY));
        assertTrue(this.host.pixel(lastX, lastY) != 0xff00ff);
        // Ten more frames leave the hit uncounted; the twelfth frame after the press counts it.
        this.host.paint(10);
        assertEquals(0, this.game.hits);
        this.host.paint(1);
        assertEquals(1, this.game.hits);
        // the target was placed anew and waits out its drop
        assertEquals(false, this.game.moving);
    }

    @Test
    public void shotOffTheTargetCountsNothing() {
        play(1);
        // the crosshair starts at the centre, between the two target columns
        key(Canvas.FIRE);
        // the frame of the shot shows the gun fire above the pichkari, and the next one does not
        int x = this.game.spawnX - 7;
        // With score 320, pickupImage 40 high and shootImg 30 high, y = 320 - 40 - 10 + 1 = 271.
        int y = this.game.score - this.game.pickupImage.getHeight() - this.game.shootImg.getHeight() / 3 + 1;
        assertEquals(0xffff88, this.host.pixel(x, y));
        this.host.paint(1);
        assertTrue(this.host.pixel(x, y) != 0xffff88);
        // These 22 frames are well past the 12 a shot takes, so any hit would already show.
        this.host.paint(22);
        assertEquals(0, this.game.hits);
    }

    @Test
    public void unhitTargetMovesOnAfterItsSeconds() {
        play(1);
        // 17 frames let the new target end its drop, so moving is true.
        this.host.paint(17);
        assertTrue(this.game.moving);
        // lastFrameTime is moved back instead of waiting: 7 seconds keep the target, 8 move it on.
        this.game.lastFrameTime -= 7000;
        this.host.paint(1);
        assertTrue(this.game.moving);
        this.game.lastFrameTime -= 1000;
        this.host.paint(1);
        assertEquals(false, this.game.moving);
    }

    @Test
    public void tenHitsWinAndNextUnlocksTheLevelForTheNextStart() {
        play(1);
        win();
        // Key code -7 on the won screen resumes play on level 2, as cursorY shows.
        this.host.key(-7);
        assertEquals(6, GameResources.state);
        assertEquals(2, this.game.cursorY);
        // A new GameCanvas reads unlockedLevel back from the record store, so the unlock was
        // saved.
        assertEquals(2, new GameCanvas(this.host.midlet).gameState.unlockedLevel);
    }

    @Test
    public void menuAfterAWinReturnsToTheMenu() {
        play(1);
        win();
        // Key code -6 on the won screen goes back to the menu.
        this.host.key(-6);
        assertEquals(3, GameResources.state);
    }

    @Test
    public void nextIsNotOfferedAfterTheLastLevel() {
        // Unlocked by hand so play(4) can start level 4; after that win, -7 leaves the screen at
        // 8.
        this.game.unlockedLevel = 4;
        play(4);
        win();
        this.host.key(-7);
        assertEquals(8, GameResources.state);
    }

    @Test
    public void timeOutEndsTheGameAndRetryPlaysTheLevelAgain() {
        play(1);
        // A hit before the timeout lets the retry check show hits back at 0.
        aim();
        shoot();
        timeOut();
        this.host.key(-7);
        assertEquals(6, GameResources.state);
        // Retry keeps the same level, 1.
        assertEquals(1, this.game.cursorY);
        assertEquals(0, this.game.hits);
        timeOut();
        this.host.key(-6);
        assertEquals(3, GameResources.state);
    }

    @Test
    public void pausedTimeIsNotCounted() {
        play(1);
        this.host.key(-7);
        assertEquals(9, GameResources.state);
        long start = this.game.startTime;
        // Moving pauseTime back stands for 5 seconds in the pause; resuming moves startTime
        // forward by at least that span.
        this.game.pauseTime -= 5000;
        key(Canvas.FIRE);
        this.host.paint(1);
        assertEquals(6, GameResources.state);
        assertTrue(this.game.startTime >= start + 5000);
    }

    @Test
    public void hostPauseOpensThePauseScreenAndTheResumeKeepsTheGame() throws Exception {
        play(1);
        aim();
        shoot();
        // The host's pauseApp alone brings up the pause screen.
        this.host.access.pauseApp();
        assertEquals(9, GameResources.state);
        this.host.access.startApp();
        // After startApp the canvas is still current and the game waits on the pause screen for
        // FIRE.
        assertSame(this.host.canvas, MIDletBridge.getMIDletAccess(this.host.midlet).getDisplayAccess().getCurrent());
        assertEquals(9, GameResources.state);
        key(Canvas.FIRE);
        assertEquals(6, GameResources.state);
        assertEquals(1, this.game.hits);
        // only the paused span moved the clock
        assertTrue(this.game.startTime <= System.currentTimeMillis());
        // hideNotify also opens the pause screen.
        this.host.send("hideNotify");
        assertEquals(9, GameResources.state);
    }

    @Test
    public void exitEndsTheMidlet() {
        toMenu();
        // Five DOWNs reach the fifth of five rows, Exit.
        for (int i = 0; i < 5; i++) {
            key(Canvas.DOWN);
        }
        // Ending the MIDlet takes the event thread's lock, which Host holds until released.
        this.host.release();
        key(Canvas.FIRE);
        assertNotSame(this.host.midlet, MIDletBridge.getCurrentMIDlet());
    }
}
