/*
 * Runs a full-screen shooting game on one canvas, where a state number in gameState picks what
 * each frame draws and which handler gets input: logo and splash (1, 2), main menu (3), about and
 * help (4, 5), play (6), game over (7), level won (8), paused (9) and difficulty selection (12).
 * The run loop repaints about every 40 ms. paint both draws and advances the game, so its timers
 * count frames or are measured against System.currentTimeMillis. Key and pointer handlers mostly
 * set fields on gameState for the next paint to read, such as direction codes that move the
 * crosshair every frame while a key is held. Levels start through resetLevel and targets move
 * through placeTarget, while ScoreStore keeps the highest unlocked level as a decimal string.
 */
package pack;

import java.util.Random;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.midlet.MIDlet;

/**
 * Keeps the per-canvas values that are not in GameResources: frame counters for the logo, the shot
 * flash and the time-up overlay, the crosshair frame toggle and a scratch label string. gameState
 * is the shared model that paint and the handlers read and write.
 */
public final class GameCanvas extends Canvas implements Runnable {
	
	/**
	 * Used only to end the application from the menu's Exit row, by key or by pointer.
	 */
	private MIDlet midlet;
	
	/**
	 * Shared model that paint reads and the handlers change. Besides game data it holds layout
	 * values: lives is set to the canvas width, score to its height, and ammo and level to their
	 * halves, which is the screen centre.
	 */
	GameResources gameState;

	/**
	 * timeUp picks crosshairImages[0] or [1] while the crosshair is over the target and toggles
	 * each frame. timeLeft holds the seconds left as last computed, and it can go negative before
	 * the display clamps it to 0.
	 */
	private int timeUp = 0, timeLeft = 0;
	
	/**
	 * Scratch text for the string being measured or drawn; it is set just before use and put back
	 * to null afterwards.
	 */
	private String label = null;
	
	/**
	 * Keeps the highest unlocked level between runs; the constructor reads it and it is written
	 * when a won level unlocks a higher one.
	 */
	private ScoreStore store;
	
	/**
	 * Counts the 10 frames the shot image stays on screen before the hit is counted.
	 */
	private int flashCounter = 0;
	
	/**
	 * Chooses which of the ten target layouts placeTarget uses.
	 */
	private Random random;
	
	/**
	 * Counts the 20 frames the time-up overlay stays before the game-over screen takes over.
	 */
	private int bloodTimer = 0;
	
	/**
	 * Builds the model, loads the saved unlocked level and computes the layout from the
	 * full-screen size. lives and score keep the size read here, and the other layout values are
	 * derived from them.
	 */
	public GameCanvas(MIDlet midlet) {
		this.midlet = midlet;
		this.gameState = new GameResources();
		this.random = new Random();
		store = new ScoreStore();
		// A stored value of 0 is taken as no record yet, so the store is seeded with the current
		// unlockedLevel as a decimal string and read back.
		if (this.store.readStoredValue() == 0 ){
			this.store.initStore(this.gameState.unlockedLevel + "");
		}
		this.gameState.unlockedLevel	= this.store.readStoredValue();
		// Set before the size is read below, since full-screen mode can change what getWidth and
		// getHeight report.
		this.setFullScreenMode(true);
		// logo screen
		this.gameState.state = 1;
		
		// From here on lives holds the canvas width and score its height; paint, the hit boxes and
		// the layout all use them as the screen size.
		this.gameState.lives = getWidth();
		this.gameState.score = getHeight();
		
		// ammo and level hold the screen centre. Images are centred on it, and level / 2 seeds the
		// target's settle countdown in placeTarget and resetLevel.
		this.gameState.ammo     = this.gameState.lives / 2;
		this.gameState.level = this.gameState.score / 2;
	
		this.label = "  Sound Off  ";
		
		// Text label
		this.gameState.charWidth     = Font.getFont(0, 0, 0).charWidth('a');
		this.gameState.fontHeight      = Font.getFont(0, 0, 0).getHeight();
		// Menu buttons are as wide as the 13-character text "  Sound Off  " in the default font;
		// with 7 px characters that is 91 px. Buttons are one font height high.
		this.gameState.buttonWidth = this.label.length() * this.gameState.charWidth;
		
		this.gameState.buttonHeight      = this.gameState.fontHeight;
		
		// menu centre
		this.gameState.menuX = this.gameState.lives / 2;
		this.gameState.menuY = this.gameState.score / 2;
		
		// cursorY is the chosen level, 1 to 4 from the difficulty screen. At 0, placeTarget places
		// nothing and paint draws no window or creature.
		this.gameState.cursorY 	= 0;
		
		this.label = null;
		// resetLevel reads crosshairImages[0] and pickupImage, so GameResources must have loaded them
		// by now.
		resetLevel();
	}
	
	/**
	 * The system calls this when the canvas leaves the screen. Only a running game is paused, and
	 * the pause time is kept so that resuming can shift the level timers by the time spent away.
	 */
	protected final void hideNotify() {
		// pause a running game
		if (this.gameState.state == 6) {
			this.gameState.state = 9;
			this.gameState.pauseTime = System.currentTimeMillis();
			this.gameState.stopMusic();
		}
	}
	
	/**
	 * Frame count shared by the logo and splash screens; each screen resets it to 0 as it hands
	 * over to the next one.
	 */
	private int counter = 0;
	
	/**
	 * Besides drawing, the logo, splash and playing branches advance the game, so a state change
	 * made here shows on the next frame. After the state's branch, music is stopped on every call
	 * while sound is off, which overrides any playMusic made earlier in the same frame.
	 */
	public final void paint(final Graphics g) {
		
		switch (this.gameState.state) {
		case 1: // logo
			// The logo shows for 40 frames, with counter running from 0 to 39. The 41st call only
			// switches to the splash and draws nothing new.
			if (this.counter < 40){
				g.setColor(255, 255, 255);
				g.fillRect(0, 0, this.gameState.lives, this.gameState.score);
				// Anchor 3 is HCENTER plus VCENTER, so the image is centred on the screen; it is
				// loaded again on every frame.
				g.drawImage(this.gameState.loadImage("/logo.jpg"), this.gameState.lives / 2, this.gameState.score / 2, 3);
				this.counter++;
			}else{
				// Resetting counter on the handover gives the splash its own full 40 frames.
				this.counter = 0;
				this.gameState.state =  2;
			}	
			break;
		
		case 2: // splash
			if (this.counter < 40){
				// The splash is drawn without clearing the screen first.
				g.drawImage(this.gameState.loadImage("/splash.jpg"),  this.gameState.lives / 2, this.gameState.score / 2, 3);
				this.counter++;
			}else{
				this.counter = 0;
				this.gameState.state =  3;
			}
			break;
		case 3: // main menu
			
			this.label = null;
			g.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_MEDIUM));
			
			g.setColor(0, 255, 0);
			g.fillRect(0, 0, this.gameState.lives, this.gameState.score);
			g.setColor(0, 0, 128);
			// Rows sit at menuY plus -6, -3, 0, +3 and +6 times half the button height,
			// halved with integer division first. With a 15 px font the step is 7, giving -42,
			// -21, 0, 21 and 42, and each row is then nudged up a few pixels. The highlight behind
			// a row is 5 px larger on every side.
			switch (this.gameState.cursorX) {
			case 1:
			g.fillRoundRect(this.gameState.menuX - this.gameState.buttonWidth / 2 - 5, this.gameState.menuY - this.gameState.buttonHeight / 2 * 6 - 14, this.gameState.buttonWidth + 10, this.gameState.buttonHeight + 10, 0, 0);
			break;
			case 2:
				g.fillRoundRect(this.gameState.menuX - this.gameState.buttonWidth / 2 - 5, this.gameState.menuY - this.gameState.buttonHeight / 2 * 3 - 12, this.gameState.buttonWidth + 10, this.gameState.buttonHeight + 10, 0, 0);
			break;
			case 3:
				g.fillRoundRect(this.gameState.menuX - this.gameState.buttonWidth / 2 - 5, this.gameState.menuY -11 , this.gameState.buttonWidth + 10, this.gameState.buttonHeight + 10, 0, 0);
			break;
			case 4:
				g.fillRoundRect(this.gameState.menuX - this.gameState.buttonWidth / 2 - 5, this.gameState.menuY + this.gameState.buttonHeight / 2 * 3 - 10 , this.gameState.buttonWidth + 10, this.gameState.buttonHeight + 10, 0, 0);
			break;
			case 5:
				g.fillRoundRect(this.gameState.menuX - this.gameState.buttonWidth / 2 - 5, this.gameState.menuY + this.gameState.buttonHeight / 2 * 6 - 8 , this.gameState.buttonWidth + 10, this.gameState.buttonHeight + 10, 0, 0);
			break;
			}
			
			g.setColor(255, 0, 0);
			
			g.fillRoundRect(this.gameState.menuX - this.gameState.buttonWidth / 2,this.gameState.menuY - this.gameState.buttonHeight / 2 * 6 - 9, this.gameState.buttonWidth, this.gameState.buttonHeight, 0, 0);
			g.fillRoundRect(this.gameState.menuX - this.gameState.buttonWidth / 2, this.gameState.menuY - this.gameState.buttonHeight / 2 * 3 - 7, this.gameState.buttonWidth, this.gameState.buttonHeight, 0, 0);
			g.fillRoundRect(this.gameState.menuX - this.gameState.buttonWidth / 2, this.gameState.menuY - 6, this.gameState.buttonWidth, this.gameState.buttonHeight, 0, 0);
			g.fillRoundRect(this.gameState.menuX - this.gameState.buttonWidth / 2, this.gameState.menuY + this.gameState.buttonHeight / 2 * 3 - 5, this.gameState.buttonWidth, this.gameState.buttonHeight, 0, 0);
			g.fillRoundRect(this.gameState.menuX - this.gameState.buttonWidth / 2, this.gameState.menuY + this.gameState.buttonHeight / 2 * 6 - 3, this.gameState.buttonWidth, this.gameState.buttonHeight, 0, 0);
			
			g.setColor(255, 255, 255);
			
			this.label = "Start";
			// Labels are drawn with anchor 20, TOP plus LEFT, one sixth of the button width in
			// from the button's left edge and level with its top.
			g.drawString(this.label, this.gameState.menuX - this.gameState.buttonWidth / 2 + this.gameState.buttonWidth / 6, this.gameState.menuY - this.gameState.buttonHeight / 2 * 6 - 9 , 20);
			// The sound row reads soundOn on each frame, so toggling it changes the label at the
			// next repaint.
			this.label = "Sound " + ((this.gameState.soundOn) ? "On" : "Off");
			g.drawString(this.label, this.gameState.menuX - this.gameState.buttonWidth / 2 + this.gameState.buttonWidth / 6, this.gameState.menuY - this.gameState.buttonHeight / 2 * 3 - 7 , 20);
			this.label = "About Us";
			g.drawString(this.label, this.gameState.menuX - this.gameState.buttonWidth / 2 + this.gameState.buttonWidth / 6, this.gameState.menuY - 6, 20);
			this.label = "Help";
			g.drawString(this.label, this.gameState.menuX - this.gameState.buttonWidth / 2 + this.gameState.buttonWidth / 6, this.gameState.menuY + this.gameState.buttonHeight / 2 * 3 - 5, 20);
			this.label = "Exit";
			g.drawString(this.label, this.gameState.menuX - this.gameState.buttonWidth / 2 + this.gameState.buttonWidth / 6, this.gameState.menuY + this.gameState.buttonHeight / 2 * 6 - 3, 20);
			this.label = null;
		
			break;
			
		case 4: // about
			// The about and help images are centred on the screen, with the Back label drawn over
			// them at the bottom right.
			g.drawImage(this.gameState.loadImage("/aboutus.png"), this.gameState.ammo, this.gameState.level, 3);
			drawBackButton(g);
			break;	
		case 5: // help
			g.drawImage(this.gameState.loadImage("/help.png"), this.gameState.ammo, this.gameState.level, 3);
			drawBackButton(g);
			this.label = null;
			break;
		case 6: // playing
			// While sound is on, playMusic(1) is called on every playing frame.
			if (this.gameState.soundOn)
				this.gameState.playMusic(1);
			// Only a resume from pause sets elapsedTime. Moving startTime and lastFrameTime
			// forward by it removes the paused span from the time limit and from the target's
			// stay. For example, a pause from 10000 ms to 13000 ms gives 3000, so a level started
			// at 4000 counts as started at 7000.
			if (this.gameState.elapsedTime != 0) {
				this.gameState.startTime += this.gameState.elapsedTime;
				this.gameState.lastFrameTime += this.gameState.elapsedTime;
				this.gameState.elapsedTime = 0;
				this.gameState.pauseTime = 0;
			}
			
			
			// reloadTimer holds the horizontal key being pressed (1 left, 2 right) and moves the
			// crosshair maxLives pixels each frame until its centre reaches half the crosshair
			// width from the edge. The bound is tested before the step, so the crosshair can stop
			// up to one step past it: with a 20 px crosshair and a step of 4, spawnX 12 still
			// moves to 8.
			switch (this.gameState.reloadTimer) {
				case 1:
					if (this.gameState.spawnX > this.gameState.crosshairImages[0].getWidth() / 2)
						this.gameState.spawnX -= this.gameState.maxLives;
					break;
				case 2:
					if (this.gameState.spawnX < this.gameState.lives - this.gameState.crosshairImages[0].getWidth() / 2)
						this.gameState.spawnX += this.gameState.maxLives;
					break;
			}

			// hitTimer holds the vertical key being pressed (3 up, 4 down). Moving down must also
			// stay above the top of pickupImage, which sits on the bottom edge.
			switch (this.gameState.hitTimer) {
				case 3:
					if (this.gameState.spawnY > this.gameState.crosshairImages[0].getHeight() / 2)
						this.gameState.spawnY -= this.gameState.maxLives;
					break;
				case 4:
					if (this.gameState.spawnY < (this.gameState.score - this.gameState.pickupImage.getHeight()) && (this.gameState.spawnY < this.gameState.score - this.gameState.crosshairImages[0].getHeight() / 2))
						this.gameState.spawnY += this.gameState.maxLives;
					break;
			}

			// fireCooldown 5 is a single FIRE press. It is cleared in the same frame and
			// handlePlayKey ignores repeats, so holding FIRE shoots once. reloading still holds
			// the previous frame's result here, because the overlap check runs further down. A
			// shot on target becomes bossActive. Any shot also stops crosshair movement until a
			// direction key is pressed again, and it shows the shot image once through hit.
			switch (this.gameState.fireCooldown) {
				case 5:
					this.gameState.playMusic(4);
					if (this.gameState.reloading) {
						this.gameState.reloading = false;
						this.gameState.bossActive = true;
					}
					this.gameState.fireCooldown = 0;
					this.gameState.reloadTimer = 0;
					this.gameState.hitTimer = 0;
					this.gameState.hit = true;
					break;
			}

			// reloading is true while the crosshair centre lies strictly inside the target image
			// at killCount, waveIndex. Levels below 2 test against the size of targetImg, higher
			// levels against the current creature image.
			if (this.gameState.cursorY < 2) {
				if (hitTest(this.gameState.killCount, this.gameState.waveIndex, this.gameState.targetImg.getWidth(), this.gameState.targetImg.getHeight(), this.gameState.spawnX, this.gameState.spawnY))
					this.gameState.reloading = true;
				else
					this.gameState.reloading = false;
			} else if (this.gameState.cursorY > 1) {
				if (hitTest(this.gameState.killCount, this.gameState.waveIndex, this.gameState.creatureImages[this.gameState.pauseCount].getWidth(), this.gameState.creatureImages[this.gameState.pauseCount].getHeight(), this.gameState.spawnX, this.gameState.spawnY))
					this.gameState.reloading = true;
				else
					this.gameState.reloading = false;
			}
			// running marks a hit waiting to be counted; hits counts the hits this
			// round and is compared with hitsToWin below. Without a hit, the target moves once it
			// has stood frameDelay seconds since lastFrameTime.
			if (this.gameState.running) {
				this.gameState.hits++;
				placeTarget();
			} else if (this.gameState.moving) {
				if ((System.currentTimeMillis() - this.gameState.lastFrameTime) / 1000 >= this.gameState.frameDelay)
					placeTarget();
			}

			// placeTarget clears moving and sets enemyCount to level / 2. Each frame enemyCount
			// then drops by 5, and once it is under 5 the target is marked as moving and its stay
			// timer starts. On a 320 px high screen enemyCount starts at 80, so the timer starts
			// 17 frames after placement, the placement frame included.
			if (!this.gameState.moving) {
				if (this.gameState.enemyCount < 5) {
					this.gameState.moving = true;
					this.gameState.lastFrameTime = System.currentTimeMillis();
				} else {
					this.gameState.enemyCount -= 5;
				}
			}
			// paused here is the time-up overlay, not state 9. It is set below when time runs out;
			// after about 20 more frames the game-over screen and its music follow.
			if (this.gameState.paused) {
				if (this.bloodTimer < 20) {
					this.bloodTimer++;
				} else {
					this.gameState.state = 7;
					this.gameState.paused = false;
					this.bloodTimer = 0;
					this.gameState.stopMusic();
					this.gameState.playMusic(3);
				}
			}

			// The win test runs after the overlay countdown, so reaching hitsToWin while the
			// out-of-time overlay is showing still leads to the level-won screen.
			if (this.gameState.hits >= this.gameState.hitsToWin) {
				this.gameState.state = 8;
				this.gameState.stopMusic();
				this.gameState.playMusic(2);

			} else {
				// Time is counted in whole seconds since startTime: with a timeLimit of 30, the
				// overlay starts once 30000 ms have passed.
				if ((System.currentTimeMillis() - this.gameState.startTime) / 1000 >= this.gameState.timeLimit && !this.gameState.paused)
					this.gameState.paused = true;
			}
			
			// Each of the four levels draws the same centred background, bgImages[0].
			switch (this.gameState.cursorY) {
			case 1:g.drawImage(this.gameState.bgImages[0], this.gameState.ammo, this.gameState.level, 3);break;
			case 2:g.drawImage(this.gameState.bgImages[0], this.gameState.ammo, this.gameState.level, 3);break;
			case 3:g.drawImage(this.gameState.bgImages[0], this.gameState.ammo, this.gameState.level, 3);break;
			case 4:g.drawImage(this.gameState.bgImages[0], this.gameState.ammo, this.gameState.level, 3);break;
			}
			// Anchor 0 places images by their top-left corner. The window is drawn 7 px left of
			// and 3 px above the target's corner, and the creature is drawn after it, on top.
			if (this.gameState.cursorY > 0) {
				g.drawImage(this.gameState.window, this.gameState.killCount - 7, this.gameState.waveIndex - 3, 0);
				g.drawImage(this.gameState.creatureImages[this.gameState.pauseCount], this.gameState.killCount, this.gameState.waveIndex, 0);
			}
			
			// bossActive lasts one frame. The bullet is drawn at the crosshair and that spot is
			// saved in targetX and targetY, so the flash stays where the shot landed even if the
			// crosshair moves on.
			if (this.gameState.bossActive) {
				g.drawImage(this.gameState.bulletImage, this.gameState.spawnX, this.gameState.spawnY, 3);
				this.gameState.bossActive   = false;
				this.gameState.shooting = true;
				this.gameState.targetX    = this.gameState.spawnX;
				this.gameState.targetY    = this.gameState.spawnY;
			}
			
			// Counting the shot frame, the flash is drawn for 10 frames. On the 11th frame it ends
			// and running is set, and on the 12th the hit is counted and a new target is placed.
			if (this.gameState.shooting) {
				if (this.flashCounter < 10) {
					this.flashCounter++;
					if (this.gameState.cursorY > 0) 
						g.drawImage(this.gameState.bulletImage, this.gameState.targetX, this.gameState.targetY, 3);
				} else {
					this.flashCounter 	   = 0;
					this.gameState.shooting = false;
					this.gameState.running  = true;
				}
			}
			// While over the target, the crosshair alternates each frame between crosshairImages[0] and
			// crosshairImages[1], so crosshairImages needs at least two images.
			if (this.gameState.reloading) {
				if (!this.gameState.shooting)
					g.drawImage(this.gameState.crosshairImages[this.timeUp], this.gameState.spawnX, this.gameState.spawnY, 3);
				if (this.timeUp != 1) 
					this.timeUp++; else 
					this.timeUp = 0;
			} else {
				if (!this.gameState.shooting)
					g.drawImage(this.gameState.crosshairImages[0], this.gameState.spawnX, this.gameState.spawnY, 3);
			}

			// hit is set by each FIRE and cleared once drawn, so the shot image shows for one
			// frame. Anchor 17 centres it 7 px left of the crosshair, with its top a third of its
			// height above the top of pickupImage.
			if (this.gameState.hit) {
				g.drawImage(this.gameState.shootImg, this.gameState.spawnX - 7, this.gameState.score - this.gameState.pickupImage.getHeight() - this.gameState.shootImg.getHeight() / 3, 17);
				this.gameState.hit = false;
			}

			// pickupImage follows the crosshair across, centred half a crosshair width to its
			// right, and stays on the bottom row that resetLevel stores in highScore.
			g.drawImage(this.gameState.pickupImage, this.gameState.spawnX + this.gameState.crosshairImages[0].getWidth() / 2, this.gameState.highScore, 17);
			if (this.gameState.cursorY > 0) {
				// Seconds left are computed from startTime each frame and drawn at the top left.
				// Negative values are shown as 0 because drawNumber maps only digits.
				this.timeLeft = (int) (this.gameState.timeLimit - (System.currentTimeMillis() - this.gameState.startTime) / 1000);
				drawNumber(g, (this.timeLeft < 0) ? 0 : this.timeLeft, 0, 1);
				// The bar frame is placed so that its right edge lies 5 px beyond the screen's
				// right edge.
				g.drawImage(this.gameState.lifeBarImage, this.gameState.lives + 5 - this.gameState.lifeBarImage.getWidth(), 0, 0);
				// The fill image slides left one step per hit, the step being its width /
				// hitsToWin rounded down first. A 100 px fill with hitsToWin 10 moves 10 px per
				// hit, so after 3 hits it is drawn at width - 30.
				g.drawImage(this.gameState.lifeImg, this.gameState.lives - this.gameState.lifeImg.getWidth() / this.gameState.hitsToWin * this.gameState.hits, 0, 0);
			} else {
				// When cursorY is 0 or less, "Target : count/hitsToWin" is laid out from the
				// right using digit cells fontImage width / 11 wide. Adding 100 or 1000 before
				// taking the length reserves three cells for counts under 10 and four for larger
				// ones. With 8 px cells and hitsToWin 10, the total sits at width - 16, the slash
				// at width - 17 and a count of 5 at width - 29.
				drawNumber(g, this.gameState.hitsToWin, this.gameState.lives - (this.gameState.fontImage.getWidth() / 11) * String.valueOf(this.gameState.hitsToWin).length(), 1);
				g.drawImage(this.gameState.slashImg, this.gameState.lives - (this.gameState.fontImage.getWidth() / 11) * String.valueOf(this.gameState.hitsToWin).length() - 1, 0, 0);
				if (this.gameState.hits < 10) {
					drawNumber(g, this.gameState.hits, this.gameState.lives - (this.gameState.fontImage.getWidth() / 11) * String.valueOf(this.gameState.hits + 100).length() - 5, 1);
				} else {
					drawNumber(g, this.gameState.hits, this.gameState.lives - (this.gameState.fontImage.getWidth() / 11) * String.valueOf(this.gameState.hits + 1000).length() - 5, 1);
				}
				g.setColor(204, 0, 0);
				g.setFont(Font.getFont(0, Font.STYLE_BOLD, Font.SIZE_MEDIUM));
				g.drawString("Target : ", this.gameState.lives - (this.gameState.fontImage.getWidth() / 11) * String.valueOf(this.gameState.hits + 10).length() - 15, 0, 24);
			}

			// Draw soft keys
			if (!this.gameState.gameOver)
				drawSoftKeys(g);
			// The overlay is drawn last, so it covers the playfield and the soft-key labels.
			if (this.gameState.paused)
				g.drawImage(this.gameState.loadImage("/bloodbg.png"), this.gameState.ammo, this.gameState.level, 3);
			break;
		case 7: // game over
			this.label = null;    
			g.setColor(0, 255, 0);
			g.fillRect(0, 0, this.gameState.lives, this.gameState.score);
			// The image is loaded twice per frame, once to draw it and once for its height, so its
			// centre sits one image height from the top.
			g.drawImage(this.gameState.loadImage("/td.png"),this. gameState.lives/2, this.gameState.loadImage("/td.png").getHeight(), 3);
			this.label = "Game Over";
			g.setColor(150, 0, 0);
			// The box is the button size plus 2 px on each side, centred on the screen by way of
			// fontHeight, with corner arcs of 10.
			g.fillRoundRect(this.gameState.lives / 2 - this.gameState.buttonWidth / 2 - 2, this.gameState.score / 2 - this.gameState.fontHeight / 2 - 2, this.gameState.buttonWidth + 4, this.gameState.buttonHeight + 4, 10, 10);
			
			g.setColor(255, 255, 255);
			g.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_LARGE));
			g.drawString(this.label, this.gameState.lives / 2, this.gameState.score / 2 - this.gameState.fontHeight / 2 - 2, 17);
			// On this screen the soft keys are Menu on the left and Retry on the right.
			drawSoftKeys(g);
			this.label = null;
			break;
		case 8: // level won
			this.label = null;
			g.setColor(0, 255, 0);
			g.fillRect(0, 0, this.gameState.lives, this.gameState.score);
			
			// Centring the image at half its height puts its top on the screen's top edge.
			g.drawImage(this.gameState.loadImage("/bullets.png"), this.gameState.lives / 2, this.gameState.loadImage("/bullets.png").getHeight()/2, 3);
			g.setColor(255, 255, 255);
			g.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_MEDIUM));
			// Levels 1 to 3 show one message and level 4 another. Anchor 17 centres the text
			// horizontally with its top at four font heights minus 2, which is 58 px with a 15 px
			// font.
			switch (this.gameState.cursorY) {
			case 1: g.drawString("Level Win", this.gameState.lives / 2, (this.gameState.fontHeight << 2) - 2, 17);break;
			case 2: g.drawString("Level Win", this.gameState.lives / 2, (this.gameState.fontHeight << 2) - 2, 17);break;
			case 3: g.drawString("Level Win", this.gameState.lives / 2, (this.gameState.fontHeight << 2) - 2, 17);break;
			case 4: g.drawString("HAPPY HOLI", this.gameState.lives / 2, (this.gameState.fontHeight << 2) - 2, 17);break;
			}

			
			// drawSoftKeys offers Next only while cursorY is below maxAmmo, the same test the key
			// and pointer handlers use.
			drawSoftKeys(g);
			this.label = null;
			break;

		case 9: // paused
			this.label = null;
			g.setColor(0, 255, 0);
			g.fillRect(0, 0, this.gameState.lives, this.gameState.score);
			g.setColor(0, 102, 0);
			// The panel leaves a twelfth of the width free on each side and a sixth of the height
			// at top and bottom. On a 240 by 320 screen it is 200 by 214, drawn at 20, 53.
			g.fillRoundRect(this.gameState.lives / 12, this.gameState.score / 6, this.gameState.lives - this.gameState.lives / 6, this.gameState.score - this.gameState.score / 3, 10, 10);
			
			this.label = "Game Paused";
			g.setColor(255, 255, 255);
			g.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_LARGE));
			g.drawString(this.label, this.gameState.lives / 2, this.gameState.score / 2 - this.gameState.fontHeight / 2 - 2, 17);
			drawSoftKeys(g);
			this.label = null;
			break;
			
		case 12: // difficulty selection
			
			this.label = null;
			g.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_MEDIUM));
			
			g.setColor(0, 255, 0);
			g.fillRect(0, 0, this.gameState.lives, this.gameState.score);
			g.setColor(0, 0, 128);
			// These rows carry no upward nudges, unlike the main menu's, so they line up with the
			// touch rectangles in handleDifficultyPointer.
			switch (this.gameState.cursorX) {
			case 1:
			g.fillRoundRect(this.gameState.menuX - this.gameState.buttonWidth / 2 - 5, this.gameState.menuY - this.gameState.buttonHeight / 2 * 6 - 5, this.gameState.buttonWidth + 10, this.gameState.buttonHeight + 10, 0, 0);
			break;
			case 2:
				g.fillRoundRect(this.gameState.menuX - this.gameState.buttonWidth / 2 - 5, this.gameState.menuY - this.gameState.buttonHeight / 2 * 3 - 5, this.gameState.buttonWidth + 10, this.gameState.buttonHeight + 10, 0, 0);
			break;
			case 3:
				g.fillRoundRect(this.gameState.menuX - this.gameState.buttonWidth / 2 - 5, this.gameState.menuY - 5 , this.gameState.buttonWidth + 10, this.gameState.buttonHeight + 10, 0, 0);
			break;
			case 4:
				g.fillRoundRect(this.gameState.menuX - this.gameState.buttonWidth / 2 - 5, this.gameState.menuY + this.gameState.buttonHeight / 2 * 3 - 5 , this.gameState.buttonWidth + 10, this.gameState.buttonHeight + 10, 0, 0);
			break;
			}
			
			g.setColor(255, 0, 0);
			
			g.fillRoundRect(this.gameState.menuX - this.gameState.buttonWidth / 2,this.gameState.menuY - this.gameState.buttonHeight / 2 * 6, this.gameState.buttonWidth, this.gameState.buttonHeight, 0, 0);
			g.fillRoundRect(this.gameState.menuX - this.gameState.buttonWidth / 2, this.gameState.menuY - this.gameState.buttonHeight / 2 * 3, this.gameState.buttonWidth, this.gameState.buttonHeight, 0, 0);
			g.fillRoundRect(this.gameState.menuX - this.gameState.buttonWidth / 2, this.gameState.menuY, this.gameState.buttonWidth, this.gameState.buttonHeight, 0, 0);
			g.fillRoundRect(this.gameState.menuX - this.gameState.buttonWidth / 2, this.gameState.menuY + this.gameState.buttonHeight / 2 * 3, this.gameState.buttonWidth, this.gameState.buttonHeight, 0, 0);
			
			g.setColor(255, 255, 255);
			
			// From top to bottom the rows match cursorY 1 to 4, and with it the frameDelay steps
			// set in resetLevel.
			this.label = "Normal";
			g.drawString(this.label, this.gameState.menuX - this.gameState.buttonWidth / 2 + this.gameState.buttonWidth / 6, this.gameState.menuY - this.gameState.buttonHeight / 2 * 6, 20);
			this.label = "Easy";
			g.drawString(this.label, this.gameState.menuX - this.gameState.buttonWidth / 2 + this.gameState.buttonWidth / 6, this.gameState.menuY - this.gameState.buttonHeight / 2 * 3  , 20);
			this.label = "Medium";
			g.drawString(this.label, this.gameState.menuX - this.gameState.buttonWidth / 2 + this.gameState.buttonWidth / 6, this.gameState.menuY, 20);
			this.label = "Hard";
			g.drawString(this.label, this.gameState.menuX - this.gameState.buttonWidth / 2 + this.gameState.buttonWidth / 6, this.gameState.menuY + this.gameState.buttonHeight / 2 * 3, 20);
			g.setColor(255, 0, 0);
			g.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_LARGE));
			// An X marks each level above unlockedLevel. It is right-anchored at the button's left
			// edge, so it sits just outside the button, and the first row is never marked.
			this.label = "X";
			// mark the levels that are still locked
			if(this.gameState.unlockedLevel < 2 )
			g.drawString(this.label, this.gameState.menuX - this.gameState.buttonWidth / 2 , this.gameState.menuY - this.gameState.buttonHeight / 2 * 3    , 24);
			if(this.gameState.unlockedLevel < 3 )
			g.drawString(this.label, this.gameState.menuX - this.gameState.buttonWidth / 2 , this.gameState.menuY    , 24);
			if(this.gameState.unlockedLevel < 4 )
			g.drawString(this.label, this.gameState.menuX - this.gameState.buttonWidth / 2 , this.gameState.menuY + this.gameState.buttonHeight / 2 * 3     , 24);
			
			
			drawBackButton(g);
			this.label = null;
			break;	
		}
		if (!this.gameState.soundOn)
			this.gameState.stopMusic();
	}
	
	/**
	 * Puts the per-level flags, counters and positions back to their starting values and applies
	 * the difficulty for cursorY. Callers set startTime after this call, because it zeroes
	 * startTime. The crosshair starts at the screen centre and moving is set, so the first target
	 * is placed once lastFrameTime is frameDelay seconds old. lastFrameTime is not reset here, so
	 * it keeps whatever it last held.
	 */
	private void resetLevel() {
		this.gameState.paused = false;
		this.gameState.reloadTimer = 0;
		this.gameState.hitTimer = 0;
		this.gameState.running = false;
		this.gameState.reloading = false;
		this.gameState.bossActive = false;
		this.gameState.moving = true;
		this.gameState.shooting = false;
		this.gameState.hits = 0;
		this.gameState.elapsedTime = 0;
		this.gameState.startTime = 0;
		this.gameState.spawnIndex = 0;
		this.gameState.enemyCount = this.gameState.level / 2;
		this.gameState.pauseCount = 0;
		// ammo and level go back to the screen centre, taken from the stored width and height.
		this.gameState.ammo = this.gameState.lives / 2;
		this.gameState.level = this.gameState.score / 2;
		this.gameState.spawnX = this.gameState.ammo;
		this.gameState.spawnY = this.gameState.level;
		this.gameState.enemyCount = this.gameState.level / 2;
		// highScore is the y of pickupImage's top, resting on the bottom edge; the crosshair's
		// downward bound in paint uses the same value.
		this.gameState.highScore = this.gameState.score - this.gameState.pickupImage.getHeight();

		
	// hitsToWin is the number of hits needed to win, and frameDelay is the seconds a target stays
	// put: 8 on Normal down to 2 on Hard. A cursorY outside 1 to 4 keeps the previous values.
	switch(this.gameState.cursorY){
			case 1:
//				normal
				this.gameState.hitsToWin = 10;
				this.gameState.frameDelay = 8;
			break;
			case 2:
//				easy
				this.gameState.hitsToWin = 10;
				this.gameState.frameDelay = 6;
			break;
			case 3:
//				Medium
				this.gameState.hitsToWin = 10;
				this.gameState.frameDelay = 4;
			break;
			case 4:
//				Hard
				this.gameState.hitsToWin = 10;
				this.gameState.frameDelay = 2;
			break;
		}
		
		// slots is replaced by five new Constants objects each time a level is reset.
		this.gameState.slots = new Constants[5];
		for (int i = 0; i < this.gameState.slots.length; i++) {
			this.gameState.slots[i] = new Constants();
		}
	}

	/**
	 * Clears the pending hit and picks one of ten layouts at random. Each layout gives a creature
	 * image index in pauseCount and the target's top-left corner in killCount and waveIndex, taken
	 * from points in a -1 to 1 space. Only levels 1 to 4 get a new layout. The layouts use
	 * creature indices 0, 2, 3, 4 and 5, so creatureImages needs at least six entries. At the end
	 * the target is marked as not moving, which starts the enemyCount countdown in paint.
	 */
	private void placeTarget() {
		this.gameState.running = false;
		this.gameState.spawnIndex = this.random.nextInt(10);
		switch (this.gameState.cursorY) {
		case 1:
		case 2:
		case 3:
		case 4:
			switch (this.gameState.spawnIndex) {
				case 0:
					this.gameState.pauseCount = 0;
					this.gameState.killCount = toScreenX(-0.44F);
					this.gameState.waveIndex = toScreenY(-0.05F);
					break;
				case 1:
					this.gameState.pauseCount = 3;
					this.gameState.killCount = toScreenX(-0.44F);
					this.gameState.waveIndex = toScreenY(0.33F);
					break;
				case 2:
					this.gameState.pauseCount = 5;
					this.gameState.killCount = toScreenX(-0.44F);
					this.gameState.waveIndex = toScreenY(0.70F);
					break;
				case 3:
					this.gameState.pauseCount = 4;
					this.gameState.killCount = toScreenX(0.63F);
					this.gameState.waveIndex = toScreenY(0.33F);
					break;
				case 4:
					this.gameState.pauseCount = 2;
					this.gameState.killCount = toScreenX(-0.44F);
					this.gameState.waveIndex = toScreenY(0.70F);
					break;
				case 5:
					this.gameState.pauseCount = 2;
					this.gameState.killCount = toScreenX(0.63F);
					this.gameState.waveIndex = toScreenY(0.33F);
					break;
				case 6:
					this.gameState.pauseCount = 4;
					this.gameState.killCount = toScreenX(-0.44F);
					this.gameState.waveIndex = toScreenY(0.70F);
					break;
				case 7:
					this.gameState.pauseCount = 3;
					this.gameState.killCount = toScreenX(0.63F);
					this.gameState.waveIndex = toScreenY(-0.05F);
					break;
				case 8:
					this.gameState.pauseCount = 0;
					this.gameState.killCount = toScreenX(0.63F);
					this.gameState.waveIndex = toScreenY(0.33F);
					break;
				case 9:
					this.gameState.pauseCount = 5;
					this.gameState.killCount = toScreenX(0.63F);
					this.gameState.waveIndex = toScreenY(0.70F);
					break;
			} 
			break;
		} 
		// spawnIndex ends one past the chosen layout, with 9 wrapping to 0; the next call
		// overwrites it with a new random pick.
		if (this.gameState.spawnIndex != 9)
			this.gameState.spawnIndex++;
		else
			this.gameState.spawnIndex = 0;
		this.gameState.enemyCount = this.gameState.level / 2;
		this.gameState.moving = false;
	}

	/**
	 * Maps x from -1 at the left edge to 1 at the right edge, dropping the fraction: on a 240 px
	 * wide screen -0.44 gives 67 and 0.63 gives 195.
	 */
	private int toScreenX(final float x) {
		return (int) ( (x + 1) * getWidth() / 2);
	}

	/**
	 * y grows upward, from 1 at the top to -1 at the bottom: on a 320 px high screen 0.33 gives
	 * 107.
	 */
	private int toScreenY(final float y) {
		return (int) ( (1 - y) * getHeight() / 2);
	}

	
	// key events: 1 = pressed, 2 = repeated, 3 = released
	protected final void keyPressed(final int keyCode) {
		// Logo and splash ignore keys, so they cannot be skipped; other states pass the key to
		// that state's handler.
		switch (this.gameState.state) {
		case 1:
			break;
		case 2:
			break;
		case 3:
			handleMenuKey(1, keyCode);
			break;
		case 4:
			handleAboutKey(1, keyCode);
			break;
		case 5:
			handleHelpKey(1, keyCode);
			break;
		case 6:
			handlePlayKey(1, keyCode);
			break;

		case 7:
			handleRetryKey(1, keyCode);
			break;
		case 8:
			handleWinKey(1, keyCode);
			break;	
		case 9:
			handlePauseKey(1, keyCode);
			break;
			
		case 12:
			handleDifficultyKey(1, keyCode);
			break;
		}
	}

	protected final void keyReleased(final int keyCode) {
		// Only play reacts to releases, where they stop crosshair movement; the other handlers act
		// on presses.
		switch (this.gameState.state) {
		case 1:
			break;
		case 2:
			break;
		case 3:
			handleMenuKey(3, keyCode);
			break;
		case 4:
			handleAboutKey(3, keyCode);
			break;
		
		case 5:
			handleHelpKey(3, keyCode);
			break;
		case 6:
			handlePlayKey(3, keyCode);
			break;
		case 7:
			handleRetryKey(3, keyCode);
			break;
			
		case 8:
			handleWinKey(3, keyCode);
			break;
		case 9:
			handlePauseKey(3, keyCode);
			break;
		case 12:
			handleDifficultyKey(3, keyCode);
			break;
		}
	}

	protected final void keyRepeated(final int keyCode) {
		
		// Repeats are passed on, but none of the handlers acts on code 2. Movement while a key is
		// held comes from the per-frame step in paint instead.
		switch (this.gameState.state) {
		case 1:
			break;
		case 2:
			break;
		case 3:
			handleMenuKey(2, keyCode);
			break;
		case 4:
			handleAboutKey(2, keyCode);
			break;
		case 5:
			handleHelpKey(2, keyCode);
			break;
		case 6:
			handlePlayKey(2, keyCode);
			break;
		case 7:
			handleRetryKey(2, keyCode);
			break;
			
		case 8:
			handleWinKey(2, keyCode);
			break;
			
		case 9:
			handlePauseKey(2, keyCode);
			break;
		
		case 12:
			handleDifficultyKey(2, keyCode);
			break;
		}
	}

	protected final void pointerDragged(final int px, final int py) {	
		// Drags are not handled in any state.
		switch (this.gameState.state) {
		}
	}

	// pointer events: 4 = pressed, 6 = released
	protected final void pointerPressed(final int px, final int py) {
		// During play the pointer is ignored, so a tap on the Pause label does nothing.
		switch (this.gameState.state) {
		case 1:
			
			break;
		case 2:
			
			break;
		case 3:
			handleMenuPointer(4, px, py);
			break;
		case 4:
			handleAboutPointer(4, px, py);
			break;
		case 5:
			handleHelpPointer(4, px, py);
			break;
		case 12:
			handleDifficultyPointer(4, px, py);
			break;
		case 6:
			
			break;
		case 7:
			handleRetryPointer(4, px, py);
			break;
			
		case 8:
			handleWinPointer(4, px, py);
			break;
			
		case 9:
			handlePausePointer(4, px, py);
			break;
		}
		
	}

	protected final void pointerReleased(final int px, final int py) {
		// The main menu and difficulty screens act on release; the other screens react only to
		// presses.
		switch (this.gameState.state) {
		case 1:
			break;
		case 2:
			break;
		case 3:
			handleMenuPointer(6, px, py);
			break;
		case 4:
			handleAboutPointer(6, px, py);
			break;
		case 5:
			handleHelpPointer(6, px, py);
			break;
		case 6:
			
			break;
		case 7:
			handleRetryPointer(6, px, py);
			break;
			
		case 8:
			handleWinPointer(6, px, py);
			break;
			
		case 9:
			handlePausePointer(6, px, py);
			break;
			
		case 12:
			handleDifficultyPointer(6, px, py);
			break;
		}
	}

	// repaint continuously
	public final void run() {
		// Game logic runs inside paint(), so each paint is waited for and followed by 40 ms, about
		// 25 frames a second; frame-counted delays (40 logo frames, 20 overlay frames, 10 flash
		// frames) then last a steady time.
		while (true) {
			repaint();
			serviceRepaints();
			// An interrupt only ends the current sleep; the loop keeps running.
			try {
				Thread.sleep(40);
			} catch (InterruptedException e) {
			}
		}
	}
	
 
	/**
	 * Edges are excluded: with tx 10 and tw 20, only x from 11 to 29 hits. The same test serves
	 * for the crosshair over the target and for taps on buttons.
	 */
	private static boolean hitTest(final int tx, final int ty, final int tw, final int th, final int x, final int y) {
		return (x > tx && x < tx + tw && y > ty && y < ty + th);
	}

	/**
	 * fontImage is a strip of 11 equal cells, with digit d in cell d. Each character of the number
	 * is copied from its cell into consecutive cells starting at leftX, at y 1. With a 110 px
	 * strip, 42 is copied from source x 40 and then 20 to leftX and leftX + 10. The number must
	 * not be negative, since a minus sign has no cell.
	 */
	private void drawNumber(final Graphics g, final int number, final int leftX, final int position) {
		final String text = "" + number;
		for (int i = 0; i < text.length(); i++) {
			final char digit = text.charAt(i);
			g.drawRegion(this.gameState.fontImage, (digit - 48) * this.gameState.fontImage.getWidth() / 11, 0, this.gameState.fontImage.getWidth() / 11, this.gameState.fontImage.getHeight(), 0, leftX + i * this.gameState.fontImage.getWidth() / 11, 1, 0);
		}
	}
	
	/**
	 * Draws Back right-aligned 5 px from the right edge, its top one button height above the
	 * bottom. The about, help and difficulty pointer handlers test a buttonWidth by buttonHeight
	 * box in that corner.
	 */
	private void drawBackButton(Graphics g){
		g.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_MEDIUM));
		this.label = "Back";
		g.setColor(0, 0, 0);
		
		g.setColor(255, 255, 255);
		g.drawString(this.label, this.gameState.lives - 5, this.gameState.score -this.gameState.buttonHeight, 24);
		this.label = null;
		
	}

	private void drawSoftKeys(final Graphics g) {
		// Size 8 is Font.SIZE_SMALL. The second setFont replaces the first, leaving the default
		// face in plain style.
		g.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, 8));
		g.setFont(Font.getFont(0, 0, 8));
		g.setColor(0, 255, 0);
		// During play the strip is not filled, so the playfield stays visible behind the Pause
		// label.
		if (this.gameState.state != 6)
			g.fillRect(0, this.gameState.score - this.gameState.buttonHeight, this.gameState.lives, this.gameState.buttonHeight);
		g.setColor(255, 255, 255);
		// Draw labels
		this.label = "";
		if (this.gameState.state != 6) {
			this.label = "Menu";
			g.drawString(this.label, 5, this.gameState.score - this.gameState.buttonHeight, 20);
		}
		
		if (this.gameState.state == 8 && this.gameState.cursorY < this.gameState.maxAmmo) {
			this.label = "Next";
			g.drawString(this.label, this.gameState.lives - 5, this.gameState.score - this.gameState.buttonHeight   , 24);
		}
		if (this.gameState.state == 7) {
			this.label = "Retry";
			g.drawString(this.label, this.gameState.lives - 5, this.gameState.score - this.gameState.buttonHeight , 24);
		}
		if (this.gameState.state == 9) {
			this.label = "Resume";
			// Resume is centred at the screen's middle, its top 10 px above the strip used by the
			// other labels.
			g.drawString(this.label, this.gameState.ammo, this.gameState.score - this.gameState.buttonHeight - 10 , 17);
			this.label = "Sound " + ((this.gameState.soundOn) ? "On" : "Off");
			g.drawString(this.label, this.gameState.lives - 5, this.gameState.score - this.gameState.buttonHeight , 24);
		}
		if (this.gameState.state == 6) {
			this.label = "Pause";
			g.drawString(this.label, this.gameState.lives - 5, this.gameState.score - this.gameState.buttonHeight , 24);
		}	
		
		this.label = null;
	}

	/**
	 * A press sets the direction or fire code that paint reads. A release of any key clears all
	 * three, so letting go of one direction key also stops the other axis. Pressing -7 pauses,
	 * records pauseTime and stops the music, and the game-action switch still runs for that same
	 * key.
	 */
	private void handlePlayKey(final int keyItem, final int keyCode) {
		final int gameAction = getGameAction(keyCode);
		
		// right soft key pauses
		if (keyItem == 1 && keyCode == -7) {
			this.gameState.state = 9;
			this.gameState.pauseTime = System.currentTimeMillis();
			this.gameState.stopMusic();
		}	
		if (keyItem == 1) {
			switch (gameAction) {
			case RIGHT:
				this.gameState.reloadTimer = 2;
				break;
			case LEFT:
				this.gameState.reloadTimer = 1;
				break;
			case UP:
				this.gameState.hitTimer = 3;
				break;
			case DOWN:
				this.gameState.hitTimer = 4;
				break;
			case FIRE:
				this.gameState.fireCooldown = 5;
				break;
			}
		}
		if (keyItem == 3) {
			
			this.gameState.fireCooldown = 0;
			this.gameState.reloadTimer = 0;
			this.gameState.hitTimer = 0;
		}
		
	}

	/**
	 * Each key event in the menu clears gameOver, which lets the Pause label show during play.
	 * Only presses act: FIRE opens the highlighted row, while UP stops at 1 and DOWN stops at 5.
	 */
	private void handleMenuKey(final int keyItem, final int keyCode) {	
		this.gameState.gameOver = false;
		final int gameAction = getGameAction(keyCode);
		switch (keyItem) {
		
		
		case 1:
			switch (gameAction) {
			case FIRE:
				switch(this.gameState.cursorX){
					case 1:
//						Set difficulty
						this.gameState.state = 12;
						this.gameState.cursorX = 1;
					break;
					case 2:
//						Sound
						this.gameState.soundOn = !this.gameState.soundOn;
					break;
					case 3:
//						About
						this.gameState.state = 4;
						this.gameState.cursorX = 1;
					break;
					case 4:
//						Help
						this.gameState.state = 5;
						this.gameState.cursorX = 1;
					break;
					case 5:
//						Exit
						this.midlet.notifyDestroyed();break;
				}
			break;
			case UP:
				if(this.gameState.cursorX != 1)
					this.gameState.cursorX--;		
			break;
			case DOWN:
				if(this.gameState.cursorX != 5)
					this.gameState.cursorX++;		
			break;
			}
			break;
		}
	}
	
	/**
	 * Only a press of -7, the right soft key where Back is drawn, returns to the menu with Start
	 * highlighted.
	 */
	private void handleAboutKey(final int keyItem, final int keyCode) {
		if (keyItem == 1 && keyCode == -7) {
			this.gameState.state = 3;
				this.gameState.cursorX = 1;
		}
	}
	
	/**
	 * Same back behaviour as the about screen.
	 */
	private void handleHelpKey(final int keyItem, final int keyCode) {
		if (keyItem == 1 && keyCode == -7) {
			this.gameState.state = 3;
			this.gameState.cursorX = 1;
		}
	}
	
	/**
	 * -7 returns to the menu and clears the chosen level, and the game-action switch still runs
	 * after it. UP stops at 1 and DOWN at 4, and both return at once.
	 */
	private void handleDifficultyKey(final int keyItem, final int keyCode) {
		final int gameAction = getGameAction(keyCode);
		switch (keyItem) {
		case 1:
			if (keyCode == -7) {
				this.gameState.state = 3;
				this.gameState.cursorX = 1;
				this.gameState.cursorY = 0;
			}
			
			switch (gameAction) {
			case FIRE:
				// FIRE starts the highlighted level only if it is between 1 and unlockedLevel; any
				// other choice still leaves cursorY set to it. resetLevel comes before startTime
				// because it zeroes startTime.
				this.gameState.cursorY = this.gameState.cursorX;
				if(this.gameState.cursorY <= this.gameState.unlockedLevel && this.gameState.cursorY > 0){
						this.gameState.state = 6;
						resetLevel();
						this.gameState.startTime = System.currentTimeMillis();
				}
			break;
			case UP:
				if(this.gameState.cursorX > 1)
					this.gameState.cursorX--;		
			return;
			case DOWN:
				if(this.gameState.cursorX != 4)
					this.gameState.cursorX++;		
			return;
			}
			break;
		}
	}
	
	/**
	 * -6, under the Menu label, returns to the menu with a fresh level state and the music
	 * stopped.
	 */
	private void handleWinKey(final int keyItem, final int keyCode) {
		if (keyItem == 1) {
			if (keyCode == -6 ) {
				this.gameState.state = 3;
				resetLevel();
				this.gameState.cursorX = 1;
				this.gameState.stopMusic();
			}
			// Next is offered while cursorY is below maxAmmo, the same test drawSoftKeys uses for
			// the "Next" label. A level above unlockedLevel raises it and saves it as a decimal
			// string for the constructor to read back; unlockedLevel never decreases here.
			if (keyCode == -7 && this.gameState.cursorY < this.gameState.maxAmmo) {
				// cursorY is raised before the unlock check, so winning level 2 unlocks and saves
				// level 3.
				this.gameState.cursorY++;
				// unlock and store the next level
				if(this.gameState.cursorY > this.gameState.unlockedLevel){
					this.gameState.unlockedLevel = this.gameState.cursorY;
					this.store.saveValue(this.gameState.unlockedLevel+"");			
				}
				
				this.gameState.state = 6;
				this.gameState.stopMusic();
				resetLevel();
				this.gameState.startTime = System.currentTimeMillis();

			}
		}
	}     
	
	/**
	 * -6 returns to the menu. -7 replays the same level from a fresh state with a new startTime;
	 * cursorY is kept, so the difficulty stays the same.
	 */
	private void handleRetryKey(final int keyItem, final int keyCode) {
		if (keyItem == 1) {
			if ( keyCode == -6 ) {
				this.gameState.state = 3;
				resetLevel();
				this.gameState.cursorX = 1;
				this.gameState.stopMusic();
			}
			if (keyCode == -7) {
				this.gameState.state = 6;
				resetLevel();
				this.gameState.startTime = System.currentTimeMillis();
				this.gameState.stopMusic();
			}
		}
	}

	/**
	 * While paused, -6 goes to the menu without resuming, -7 flips sound to match its label on the
	 * right, and FIRE resumes. Resuming stores the pause length in elapsedTime, which the next
	 * playing frame adds to startTime and lastFrameTime. Music is not restarted here; the playing
	 * branch of paint restarts it when sound is on.
	 */
	private void handlePauseKey(final int keyItem, final int keyCode) {
		final int gameAction = getGameAction(keyCode);
		if (keyItem == 1) {
			
		if ( keyCode == -6 ) {
			this.gameState.state = 3;
			this.gameState.cursorX = 1;
		}
			if (keyCode == -7) {
				this.gameState.soundOn = !this.gameState.soundOn;
				
			}

			switch (gameAction) {
			case FIRE:
				this.gameState.state = 6;
				this.gameState.elapsedTime = System.currentTimeMillis() - this.gameState.pauseTime;
				
				break;
			}
		}
	}
	

	
	
	/**
	 * Each pointer event in the menu sets gameOver, which hides the soft keys during play. A press
	 * highlights the row under it. A release clears the highlight and acts on the row under the
	 * release point, wherever the press was, so Start opens the difficulty screen with no row
	 * highlighted. Touch rows sit at menuY plus -6, -3, 0, 3 and 6 times half the button height,
	 * without the small upward shifts paint gives the drawn rows.
	 */
	private void handleMenuPointer(final int stylusEvent, final int px, final int py) {

		this.gameState.gameOver = true;
		if (stylusEvent == 4) {
			if (hitTest(this.gameState.menuX - this.gameState.buttonWidth / 2, this.gameState.menuY - this.gameState.buttonHeight / 2 * 6, this.gameState.buttonWidth, this.gameState.buttonHeight, px, py)){
				this.gameState.cursorX = 1;
			}
			if (hitTest(this.gameState.menuX - this.gameState.buttonWidth / 2, this.gameState.menuY - this.gameState.buttonHeight / 2 * 3, this.gameState.buttonWidth, this.gameState.buttonHeight, px, py)){
				this.gameState.cursorX = 2;
				}
			if (hitTest(this.gameState.menuX - this.gameState.buttonWidth / 2, this.gameState.menuY, this.gameState.buttonWidth, this.gameState.buttonHeight, px, py)){
				this.gameState.cursorX = 3;
				}
			if (hitTest(this.gameState.menuX - this.gameState.buttonWidth / 2, this.gameState.menuY + this.gameState.buttonHeight / 2 * 3, this.gameState.buttonWidth, this.gameState.buttonHeight, px, py)){
				this.gameState.cursorX = 4;
				}
			if (hitTest(this.gameState.menuX - this.gameState.buttonWidth / 2, this.gameState.menuY + this.gameState.buttonHeight / 2 * 6, this.gameState.buttonWidth, this.gameState.buttonHeight, px, py)){
				this.gameState.cursorX = 5;
				}
		}

		if (stylusEvent == 6) {
			this.gameState.cursorX = 0;
			if (hitTest(this.gameState.menuX - this.gameState.buttonWidth / 2, this.gameState.menuY - this.gameState.buttonHeight / 2 * 6, this.gameState.buttonWidth, this.gameState.buttonHeight, px, py)){
				this.gameState.state = 12;
			
			}
			if (hitTest(this.gameState.menuX - this.gameState.buttonWidth / 2, this.gameState.menuY - this.gameState.buttonHeight / 2 * 3, this.gameState.buttonWidth, this.gameState.buttonHeight, px, py)) 
						this.gameState.soundOn = !this.gameState.soundOn;
			if (hitTest(this.gameState.menuX - this.gameState.buttonWidth / 2, this.gameState.menuY, this.gameState.buttonWidth, this.gameState.buttonHeight, px, py))
						this.gameState.state = 4;
			if (hitTest(this.gameState.menuX - this.gameState.buttonWidth / 2, this.gameState.menuY + this.gameState.buttonHeight / 2 * 3, this.gameState.buttonWidth, this.gameState.buttonHeight, px, py))
						this.gameState.state = 5;
			if (hitTest(this.gameState.menuX - this.gameState.buttonWidth / 2, this.gameState.menuY + this.gameState.buttonHeight / 2 * 6, this.gameState.buttonWidth, this.gameState.buttonHeight, px, py))
							this.midlet.notifyDestroyed();
		}

	}
	
	/**
	 * The back box is the bottom-right area, buttonWidth wide and one font height high, under the
	 * right-aligned "Back" label. A press in it returns to the menu with no row highlighted.
	 */
	private void handleAboutPointer(final int stylusEvent, final int px, final int py) {
		if (stylusEvent == 4 && hitTest(this.gameState.lives - this.gameState.buttonWidth , this.gameState.score - this.gameState.buttonHeight , this.gameState.buttonWidth, this.gameState.buttonHeight, px, py)) {
					this.gameState.state = 3;
					this.gameState.cursorX = 0;
		}
	}
	
	/**
	 * Same back box and behaviour as the about screen.
	 */
	private void handleHelpPointer(final int stylusEvent, final int px, final int py) {
		if (stylusEvent == 4 && hitTest(this.gameState.lives - this.gameState.buttonWidth , this.gameState.score - this.gameState.buttonHeight , this.gameState.buttonWidth, this.gameState.buttonHeight, px, py)) {
					this.gameState.state = 3;
					this.gameState.cursorX = 0;
		}
	}
	
	
	/**
	 * A press clears the highlight and then highlights the row under the pointer, if there is one.
	 * A release on the Back box returns to the menu without clearing cursorY, and the highlight is
	 * cleared after each release. A press on Back leaves cursorX at 0, so a later release over a
	 * row sets cursorY to 0 and starts nothing.
	 */
	private void handleDifficultyPointer(final int stylusEvent, final int px, final int py) {

		if(stylusEvent == 4){
			this.gameState.cursorX = 0;
			if(hitTest(this.gameState.menuX - this.gameState.buttonWidth / 2, this.gameState.menuY - this.gameState.buttonHeight / 2 * 6, this.gameState.buttonWidth, this.gameState.buttonHeight, px, py)){
				this.gameState.cursorX = 1;
			}
		
			if(hitTest(this.gameState.menuX - this.gameState.buttonWidth / 2, this.gameState.menuY - this.gameState.buttonHeight / 2 * 3, this.gameState.buttonWidth, this.gameState.buttonHeight, px, py)){
				this.gameState.cursorX = 2;
			}
			
			if(hitTest(this.gameState.menuX - this.gameState.buttonWidth / 2, this.gameState.menuY, this.gameState.buttonWidth, this.gameState.buttonHeight, px, py)){
				this.gameState.cursorX = 3;
			}
			
			if(hitTest(this.gameState.menuX - this.gameState.buttonWidth / 2, this.gameState.menuY + this.gameState.buttonHeight / 2 * 3, this.gameState.buttonWidth, this.gameState.buttonHeight, px, py)){
				this.gameState.cursorX = 4;
			}

			
		}
		
		// On release over a row, cursorY takes the row highlighted by the press; play starts only
		// when that level is between 1 and unlockedLevel.
		if(stylusEvent == 6){
			if (hitTest(this.gameState.lives - this.gameState.buttonWidth , this.gameState.score - this.gameState.buttonHeight, this.gameState.buttonWidth, this.gameState.buttonHeight, px, py)) {
						this.gameState.state = 3;
			}
				
			if(hitTest(this.gameState.menuX - this.gameState.buttonWidth / 2, this.gameState.menuY - this.gameState.buttonHeight / 2 * 6, this.gameState.buttonWidth, this.gameState.buttonHeight, px, py)){	
					this.gameState.cursorY = this.gameState.cursorX;
					if(this.gameState.cursorY <= this.gameState.unlockedLevel && this.gameState.cursorY > 0){
						// resetLevel does not read state, so calling it before the state change
						// gives the same result as the key handler's order; startTime must still
						// come after it.
						resetLevel();
						this.gameState.state = 6;
						this.gameState.startTime = System.currentTimeMillis();
					}
			}
				
			if(hitTest(this.gameState.menuX - this.gameState.buttonWidth / 2, this.gameState.menuY - this.gameState.buttonHeight / 2 * 3, this.gameState.buttonWidth, this.gameState.buttonHeight, px, py)){
					this.gameState.cursorY = this.gameState.cursorX;
					if(this.gameState.cursorY <= this.gameState.unlockedLevel && this.gameState.cursorY > 0){
						resetLevel();
						this.gameState.state = 6;
						this.gameState.startTime = System.currentTimeMillis();
					}	
			}
				
			if(hitTest(this.gameState.menuX - this.gameState.buttonWidth / 2, this.gameState.menuY, this.gameState.buttonWidth, this.gameState.buttonHeight, px, py)){
					this.gameState.cursorY = this.gameState.cursorX;
					if(this.gameState.cursorY <= this.gameState.unlockedLevel && this.gameState.cursorY > 0){
						resetLevel();
						this.gameState.state = 6;
						this.gameState.startTime = System.currentTimeMillis();
					}
			}

			if(hitTest(this.gameState.menuX - this.gameState.buttonWidth / 2, this.gameState.menuY + this.gameState.buttonHeight / 2 * 3, this.gameState.buttonWidth, this.gameState.buttonHeight, px, py)){
					this.gameState.cursorY = this.gameState.cursorX;
					if(this.gameState.cursorY <= this.gameState.unlockedLevel && this.gameState.cursorY > 0){
						resetLevel();
						this.gameState.state = 6;
						this.gameState.startTime = System.currentTimeMillis();
					}
			}			

			this.gameState.cursorX = 0;
		}
	}
	
	/**
	 * Acts only on a press. The right box, under Next, advances and unlocks like the -7 key. The
	 * left box at x 0, under Menu, returns to the menu with a fresh level state and the music
	 * stopped.
	 */
	private void handleWinPointer(final int stylusEvent, final int px, final int py) {
		if(stylusEvent == 4 ){

		
			if (hitTest(this.gameState.lives - this.gameState.buttonWidth , this.gameState.score - this.gameState.buttonHeight , this.gameState.buttonWidth, this.gameState.buttonHeight, px, py) && this.gameState.cursorY < this.gameState.maxAmmo) {
				this.gameState.cursorY++;
				
				if(this.gameState.cursorY > this.gameState.unlockedLevel){
					this.gameState.unlockedLevel = this.gameState.cursorY;
					this.store.saveValue(this.gameState.unlockedLevel+"");			
				}
				
				this.gameState.stopMusic();
				this.gameState.state = 6;
				resetLevel();
				this.gameState.startTime = System.currentTimeMillis();

			}
			if (hitTest(0, this.gameState.score - this.gameState.buttonHeight, this.gameState.buttonWidth, this.gameState.buttonHeight, px, py)) {
					this.gameState.state = 3;
					this.gameState.cursorX = 0;
					resetLevel();
					this.gameState.stopMusic();
			}
		
		}
	}

	/**
	 * The right box retries the same level and the left box returns to the menu; both reset the
	 * level and stop the game-over music.
	 */
	private void handleRetryPointer(final int stylusEvent, final int px, final int py) {

		
		if (stylusEvent == 4) {
			if (hitTest(this.gameState.lives - this.gameState.buttonWidth , this.gameState.score - this.gameState.buttonHeight, this.gameState.buttonWidth, this.gameState.buttonHeight, px, py)) {
					this.gameState.state = 6;
					resetLevel();
					this.gameState.cursorX = 0;
					this.gameState.startTime = System.currentTimeMillis();
					this.gameState.stopMusic();
			}
			if (hitTest(0, this.gameState.score - this.gameState.buttonHeight, this.gameState.buttonWidth, this.gameState.buttonHeight, px, py)) {
					this.gameState.state = 3;
					resetLevel();
					this.gameState.cursorX = 0;
					this.gameState.stopMusic();
			}
		}
	}
	
	/**
	 * Three press boxes lie along the bottom: the left one for Menu, the centre one for Resume
	 * (centred on the x where the Resume label is drawn) and the right one for the Sound toggle.
	 * Resume stores the pause length in the same way as the FIRE key.
	 */
	private void handlePausePointer(final int stylusEvent, final int px, final int py) {
		
		if (stylusEvent == 4) {
			
			if (hitTest(this.gameState.lives - this.gameState.buttonWidth , this.gameState.score - this.gameState.buttonHeight, this.gameState.buttonWidth, this.gameState.buttonHeight, px, py)) {
					this.gameState.soundOn = !this.gameState.soundOn;
					
			}
			
			if (hitTest(this.gameState.ammo - this.gameState.buttonWidth / 2  , this.gameState.score - this.gameState.buttonHeight, this.gameState.buttonWidth, this.gameState.buttonHeight, px, py)) {
					this.gameState.state = 6;
					this.gameState.elapsedTime = System.currentTimeMillis() - this.gameState.pauseTime;
			}
		
			if (hitTest(0  , this.gameState.score - this.gameState.buttonHeight, this.gameState.buttonWidth, this.gameState.buttonHeight, px, py)) {
					this.gameState.state = 3;
					this.gameState.cursorX = 0;
			}
		}
	}
	
	
}
