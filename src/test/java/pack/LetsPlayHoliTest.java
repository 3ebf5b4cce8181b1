/*
 * Drives pack.LetsPlayHoli end to end in a headless MicroEmulator at 800x480. Each test starts a
 * fresh MIDlet through Host, then sends key, pointer and paint calls one at a time, and reads the
 * static GameResources.screen number and the HoliCanvas's GameResources fields. Tests also write
 * those fields to move clocks or unlock levels. The helpers chain: toMenu paints past the intro,
 * play enters a level by keys, aim steps the crosshair onto the target, shoot fires and paints
 * until hits grows, win does ten such rounds, and timeOut moves the level clock back a minute.
 * Touches use fixed pixel points. Level 1 runs with no clock, and from level 2 on, a shot starts a
 * celebration that freezes play.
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
 * The jobs of pack.LetsPlayHoli on an 800x480 screen, through HoliCanvas as the MIDlet shows it.
 * The touch points are inside the boxes HoliCanvas tests, for the placeholder images' sizes.
 */
public class LetsPlayHoliTest {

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
     * The canvas's own model, so writes here change the running game.
     */
    private GameResources game;

    @Before
    public void start() throws Exception {
        this.host = Host.start("pack.LetsPlayHoli", 800, 480);
        // The cast holds because pack.LetsPlayHoli shows a HoliCanvas; state is the model it
        // updates on each paint and key.
        this.game = ((HoliCanvas) this.host.canvas).state;
    }

    private void toMenu() {
        // The game starts on screen 2, which lasts at most 81 frames (see
        // introFramesLeadToTheMenu), so 81 paints reach the menu, screen 3.
        this.host.paint(81);
        assertEquals(3, GameResources.screen);
    }

    private void key(int gameAction) {
        this.host.key(this.host.action(gameAction));
    }

    /**
     * From the main menu by keys: Start, then the highlighted level.
     */
    private void play(int level) {
        toMenu();
        key(Canvas.DOWN);
        key(Canvas.FIRE);
        for (int i = 1; i < level; i++) {
            key(Canvas.DOWN);
        }
        key(Canvas.FIRE);
        assertEquals(6, GameResources.screen);
        this.host.paint(1);
    }

    /**
     * Steps the crosshair with the arrow keys until its centre is on the target, then paints the
     * frame that tests it there.
     */
    private void aim() {
        // maxLevel and width are read as the top-left corner of the ghost image picked by
        // pauseFlag; half its size gives the centre. level and lives are read as the crosshair's x
        // and y.
        int x = this.game.maxLevel + this.game.ghostImages[this.game.pauseFlag].getWidth() / 2;
        int y = this.game.width + this.game.ghostImages[this.game.pauseFlag].getHeight() / 2;
        // A held arrow steps 5 pixels a frame (25 over 5 frames below), so a tolerance of 5 lets
        // the loop stop instead of stepping across the target and back.
        while (Math.abs(this.game.level - x) > 5) {
            key(this.game.level < x ? Canvas.RIGHT : Canvas.LEFT);
        }
        while (Math.abs(this.game.lives - y) > 5) {
            key(this.game.lives < y ? Canvas.DOWN : Canvas.UP);
        }
        this.host.paint(1);
    }

    /**
     * FIRE, then the frames until the hit is counted, at most as many as a celebration takes.
     */
    private void shoot() {
        int before = this.game.hits;
        key(Canvas.FIRE);
        // Ends as soon as hits changes; a miss runs all 300 frames.
        for (int i = 0; i < 300 && this.game.hits == before; i++) {
            this.host.paint(1);
        }
    }

    private void win() {
        for (int i = 0; i < 10; i++) {
            aim();
            shoot();
        }
        assertEquals(8, GameResources.screen);
    }

    private void timeOut() {
        // No screen is asserted here, because on level 1 the minute changes nothing
        // (levelOneHasNoClock).
        this.game.startTime -= 60000;
        this.host.paint(22);
    }

    @Test
    public void introFramesLeadToTheMenu() {
        assertEquals(2, GameResources.screen);
        for (int i = 0; i < 81 && GameResources.screen == 2; i++) {
            this.host.paint(1);
        }
        assertEquals(3, GameResources.screen);
    }

    @Test
    public void menuMovesByKeysAndOpensByTouchRelease() {
        toMenu();
        key(Canvas.DOWN);
        key(Canvas.DOWN);
        key(Canvas.UP);
        // DOWN, DOWN, UP leave row 1, Start, whose FIRE opens the level list, screen 12; key code
        // -7 goes back to the menu.
        assertEquals(1, this.game.menuSelection);
        key(Canvas.FIRE);
        assertEquals(12, GameResources.screen);
        this.host.key(-7);
        // About
        this.host.send("pointerPressed", 400, 325);
        // The press only highlights row 3; the release below opens it.
        assertEquals(3, this.game.menuSelection);
        assertEquals(3, GameResources.screen);
        this.host.send("pointerReleased", 400, 325);
        assertEquals(4, GameResources.screen);
    }

    @Test
    public void soundTogglesFromTheMenuAndThePauseScreen() {
        toMenu();
        key(Canvas.DOWN);
        key(Canvas.DOWN);
        key(Canvas.FIRE);
        assertTrue(this.game.soundEnabled);
        // The touch at (78, 445) turns sound off from the menu.
        this.host.tap(78, 445);
        assertEquals(false, this.game.soundEnabled);
        // a touch leaves no row highlighted
        key(Canvas.DOWN);
        key(Canvas.FIRE);
        key(Canvas.FIRE);
        // Key code -7 in play opens the pause screen, and a second -7 there turns sound on; the
        // tap at (760, 445) turns it off again.
        this.host.key(-7);
        assertEquals(9, GameResources.screen);
        this.host.key(-7);
        assertTrue(this.game.soundEnabled);
        this.host.tap(760, 445);
        assertEquals(false, this.game.soundEnabled);
    }

    @Test
    public void aboutAndHelpGoBackToTheMenu() {
        toMenu();
        for (int i = 0; i < 3; i++) {
            key(Canvas.DOWN);
        }
        key(Canvas.FIRE);
        assertEquals(4, GameResources.screen);
        this.host.key(-7);
        assertEquals(3, GameResources.screen);
        for (int i = 0; i < 3; i++) {
            key(Canvas.DOWN);
        }
        key(Canvas.FIRE);
        assertEquals(5, GameResources.screen);
        // (760, 445) is Back on the help screen.
        this.host.tap(760, 445);
        assertEquals(3, GameResources.screen);
        // the release did not land on Exit, drawn where Back is
        assertSame(this.host.midlet, MIDletBridge.getCurrentMIDlet());
    }

    @Test
    public void lockedLevelDoesNotStartByKeyOrTouchAndBackReturns() {
        toMenu();
        key(Canvas.DOWN);
        key(Canvas.FIRE);
        key(Canvas.DOWN);
        key(Canvas.FIRE);
        assertEquals(12, GameResources.screen);
        // Easy
        this.host.tap(400, 195);
        assertEquals(12, GameResources.screen);
        // a release on Normal after a press on the locked Easy row, or off the rows
        this.host.send("pointerPressed", 400, 195);
        this.host.send("pointerReleased", 400, 110);
        assertEquals(12, GameResources.screen);
        // (100, 300) is off every row.
        this.host.send("pointerPressed", 100, 300);
        this.host.send("pointerReleased", 400, 110);
        assertEquals(12, GameResources.screen);
        // with no row highlighted, UP and FIRE start nothing and DOWN highlights Normal
        key(Canvas.UP);
        key(Canvas.FIRE);
        assertEquals(12, GameResources.screen);
        key(Canvas.DOWN);
        assertEquals(1, this.game.menuSelection);
        // (760, 445) is Back from the level list.
        this.host.tap(760, 445);
        assertEquals(3, GameResources.screen);
    }

    @Test
    public void heldArrowMovesTheCrosshairAndAHitCountsWhenItsShotEnds() {
        play(1);
        int x = this.game.level;
        this.host.send("keyPressed", this.host.action(Canvas.RIGHT));
        this.host.paint(5);
        // Five frames with RIGHT held move 25 pixels, 5 per frame; after the release a frame moves
        // nothing.
        assertEquals(x + 25, this.game.level);
        this.host.send("keyReleased", this.host.action(Canvas.RIGHT));
        this.host.paint(1);
        assertEquals(x + 25, this.game.level);
        aim();
        key(Canvas.FIRE);
        // FIRE's frame plus 49 leaves hits at 0 after 50 frames; the next 2 count it, so the shot
        // ends on the 51st or 52nd frame.
        this.host.paint(49);
        assertEquals(0, this.game.hits);
        this.host.paint(2);
        assertEquals(1, this.game.hits);
        // the target was placed anew and waits out its drop
        assertEquals(false, this.game.touched);
    }

    @Test
    public void crosshairDragsByTouchAndTheGunButtonShoots() {
        toMenu();
        // Start, then Normal, by touch: the gun button shows after touch on the menu
        this.host.tap(400, 250);
        this.host.tap(400, 110);
        assertEquals(6, GameResources.screen);
        this.host.paint(1);
        // A point 75 and 35 pixels in from the target's corner.
        int x = this.game.maxLevel + 75;
        int y = this.game.width + 35;
        // The press at the screen's centre, where the crosshair starts, grabs it; the drag puts it
        // at (x, y), where it stays after the release.
        this.host.send("pointerPressed", 400, 240);
        this.host.send("pointerDragged", x, y);
        this.host.paint(1);
        this.host.send("pointerReleased", x, y);
        assertEquals(x, this.game.level);
        assertEquals(y, this.game.lives);
        // (750, 430) is the gun button; 52 frames cover the shot, as in the held-arrow test.
        this.host.tap(750, 430);
        this.host.paint(52);
        assertEquals(1, this.game.hits);
    }

    @Test
    public void shotOffTheTargetCountsNothing() {
        play(1);
        // the crosshair starts at the centre, between the target columns
        shoot();
        assertEquals(0, this.game.hits);
    }

    @Test
    public void unhitTargetMovesOnAfterItsSeconds() {
        play(1);
        // 25 frames let the new target end its drop, so touched is true.
        this.host.paint(25);
        assertTrue(this.game.touched);
        // spawnTimer is moved back instead of waiting: 7 seconds keep the target, 8 move it on.
        this.game.spawnTimer -= 7000;
        this.host.paint(1);
        assertTrue(this.game.touched);
        this.game.spawnTimer -= 1000;
        this.host.paint(1);
        assertEquals(false, this.game.touched);
    }

    @Test
    public void tenHitsWinAndNextUnlocksTheLevelForTheNextStart() {
        play(1);
        win();
        // Key code -7 on the won screen starts level 2.
        this.host.key(-7);
        assertEquals(6, GameResources.screen);
        assertEquals(2, this.game.currentLevel);
        // A new HoliCanvas reads unlockedLevel back from the record store, so the unlock was
        // saved.
        assertEquals(2, new HoliCanvas(this.host.midlet).state.unlockedLevel);
    }

    @Test
    public void fromLevelTwoAShotFreezesPlayAndTheClock() {
        // Unlocked by hand so play(2) can start level 2.
        this.game.unlockedLevel = 2;
        play(2);
        key(Canvas.FIRE);
        assertTrue(this.game.celebrating);
        int x = this.game.level;
        // During the celebration RIGHT leaves the crosshair where it was.
        key(Canvas.RIGHT);
        assertEquals(x, this.game.level);
        long start = this.game.startTime;
        // Paints until the celebration ends, at most 300 frames; afterwards startTime is later, so
        // the frozen span is not charged to the level.
        for (int i = 0; i < 300 && this.game.celebrating; i++) {
            this.host.paint(1);
        }
        this.host.paint(1);
        assertTrue(this.game.startTime > start);
    }

    @Test
    public void menuAfterAWinReturnsToTheMenu() {
        play(1);
        win();
        // Key code -6 on the won screen goes back to the menu.
        this.host.key(-6);
        assertEquals(3, GameResources.screen);
    }

    @Test
    public void nextIsNotOfferedAfterTheLastLevel() {
        // Unlocked by hand so play(4) can start; after that win, -7 leaves the screen at 8.
        this.game.unlockedLevel = 4;
        play(4);
        win();
        this.host.key(-7);
        assertEquals(8, GameResources.screen);
    }

    @Test
    public void levelOneHasNoClock() {
        play(1);
        // A minute past the start leaves level 1 in play, screen 6.
        timeOut();
        assertEquals(6, GameResources.screen);
    }

    @Test
    public void timeOutEndsTheGameAndRetryPlaysTheLevelAgain() {
        this.game.unlockedLevel = 2;
        play(2);
        timeOut();
        // On level 2 the minute ends the game, screen 7; -7 then retries the same level.
        assertEquals(7, GameResources.screen);
        this.host.key(-7);
        assertEquals(6, GameResources.screen);
        assertEquals(2, this.game.currentLevel);
        timeOut();
        // Key code -6 on the game-over screen goes back to the menu.
        this.host.key(-6);
        assertEquals(3, GameResources.screen);
    }

    @Test
    public void pausedTimeIsNotCounted() {
        play(1);
        this.host.key(-7);
        assertEquals(9, GameResources.screen);
        long start = this.game.startTime;
        // Moving elapsedTime back stands for 5 seconds in the pause; resuming moves startTime
        // forward by at least that.
        this.game.elapsedTime -= 5000;
        key(Canvas.FIRE);
        assertEquals(6, GameResources.screen);
        assertTrue(this.game.startTime >= start + 5000);
        // the pause button, then Resume, by touch
        this.host.tap(760, 105);
        assertEquals(9, GameResources.screen);
        // (400, 445) is Resume.
        this.host.tap(400, 445);
        assertEquals(6, GameResources.screen);
    }

    @Test
    public void hostPauseOpensThePauseScreenAndTheResumeKeepsTheGame() throws Exception {
        play(1);
        aim();
        shoot();
        // The host's pauseApp alone brings up the pause screen, and after startApp the canvas
        // stays current and waits there for FIRE.
        this.host.access.pauseApp();
        assertEquals(9, GameResources.screen);
        this.host.access.startApp();
        assertSame(this.host.canvas, MIDletBridge.getMIDletAccess(this.host.midlet).getDisplayAccess().getCurrent());
        assertEquals(9, GameResources.screen);
        key(Canvas.FIRE);
        assertEquals(6, GameResources.screen);
        assertEquals(1, this.game.hits);
        // only the paused span moved the clock
        assertTrue(this.game.startTime <= System.currentTimeMillis());
        // hideNotify also opens the pause screen.
        this.host.send("hideNotify");
        assertEquals(9, GameResources.screen);
    }

    @Test
    public void exitEndsTheMidlet() {
        toMenu();
        // The level list is opened by touch and left by key -7, so the menu is back; the tap at
        // (750, 440) then lands on Exit.
        this.host.tap(400, 250);
        this.host.key(-7);
        // Ending the MIDlet takes the event thread's lock, which Host holds until released.
        this.host.release();
        this.host.tap(750, 440);
        assertNotSame(this.host.midlet, MIDletBridge.getCurrentMIDlet());
    }
}
