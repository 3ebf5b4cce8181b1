/*
 * Runs a full-screen MIDP game as a screen state machine: the integer state.screen picks what
 * paint draws and which handler receives each key or pointer event. run repaints in an endless
 * loop, and each paint call is also one game tick, so every animation counter and short timeout
 * counts paint calls rather than time. Input handlers only set flags, positions and screen numbers
 * in the shared GameState; the play branch of paint reads those flags to move the player, register
 * hits, spawn and hide targets, run the spray and end the level. Progress is kept as the highest
 * unlocked level in record 1 of the store, read in the constructor and rewritten when a won level
 * leads to a higher one.
 */
package pack;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.midlet.MIDlet;
import javax.microedition.rms.RecordStoreException;

/**
 * Nothing advances unless a thread runs run(), because all game logic lives inside paint.
 */
public final class HoliGameCanvas
  extends Canvas
  implements Runnable
{
  /**
   * Used only to call notifyDestroyed when Exit is chosen from the main menu.
   */
  private MIDlet midlet;
  
  /**
   * Package-private model shared by every method here: screen, level, positions, images, timers
   * and flags all live in it.
   */
  GameState state;
  
  /**
   * Alternates between 0 and 1 on each tick while the player is in reach of the target, giving a
   * two-frame player animation.
   */
  private int playerFrame = 0;
  /**
   * Counts the 50 ticks of the hit animation; when it passes 50, spawnNext is raised and the
   * counter goes back to 0.
   */
  private int transitionTicks = 0;
  /**
   * Shared by the logo and splash screens; each hands over to the next screen after 40 ticks and
   * zeroes it first, so the next screen starts its count from 0.
   */
  private int stateTicks = 0;
  /**
   * Cycles through the ten sprayImages slots in updateSpray.
   */
  private int sprayFrame = 0;
  /**
   * Counts the 20 ticks of grace between time running out and the Game Over screen.
   */
  private int levelEndTicks = 0;
  /**
   * Recomputed only while not spraying, so the on-screen countdown freezes during a spray.
   */
  private int countdownSeconds = 0;
  /**
   * Holds the text currently being drawn or measured; each screen sets it to null again when done.
   */
  private String label = null;
  /**
   * Counts ticks of the boot image on screen 2; it is never reset, so the boot image shows only
   * once per canvas.
   */
  private int introIndex = 0;
  /**
   * Each of these Ticks fields counts paint calls since its matching index last advanced; the
   * index moves only when the count passes a threshold, and that threshold sets the speed of the
   * animation.
   */
  private int bubbleTicks = 0;
  private int pichkariTicks = 0;
  private int animTicks = 0;
  private int splashTicks = 0;
  private int burstTicks = 0;
  /**
   * Vertical position of the falling drop; reset to pichkariY when splashStep is 1 and then raised
   * 5 px per tick until it is no longer below playerY.
   */
  private int splashY;
  /**
   * Frame of the bubble overlay at the target window; spawnTarget sets it back to 0 for each new
   * target.
   */
  private int bubbleIndex;
  /**
   * One index shared by every sprite type and not reset on spawn, so each draw first checks it
   * against the length of the set in use.
   */
  private int animIndex = 0;
  private int pichkariIndex = 0;
  private int splashStep = 0;
  private int burstIndex = 0;
  /**
   * Recomputed on every play tick after the splash is drawn, so the splash code reads the pichkari
   * position from the previous tick.
   */
  private int pichkariX;
  private int pichkariY;
  /**
   * False marks a fresh shot: the splash code then zeroes splashStep and sets this true; the
   * pointer fire path clears it again.
   */
  private boolean sprayStarted;

  /**
   * Reads saved progress, measures fonts for the menu layout and prepares an empty round.
   * resetLevel at the end reads state.floorImage, so GameState must already hold that image when
   * this runs.
   */
  public HoliGameCanvas(MIDlet midlet)
  {
    this.midlet = midlet;
    this.state = new GameState();
    try {
      // A fresh store gets the current unlockedLevel as its first record; the first record added
      // to a RecordStore has ID 1, so later readRecord(1) and saveRecord(1, …) calls find it. An
      // existing store replaces the in-memory value with record 1.
      this.state.openStore();
      if (this.state.store.getNumRecords() == 0) {
        this.state.addRecord(new StringBuffer().append(this.state.unlockedLevel).toString());
      } else {
        this.state.unlockedLevel = this.state.readRecord(1);
      }
    } catch (RecordStoreException localRecordStoreException) {
    }
    setFullScreenMode(true);
    // Starting at screen 2 skips the logo branch of case 1.
    this.state.screen = 2;
    this.state.width = getWidth();
    this.state.height = getHeight();
    this.state.centerX = this.state.width / 2;
    this.state.centerY = this.state.height / 2;
    // Every menu box and soft-key hit box is sized from this 13-character string: width is 13
    // times the width of 'a', height is the font height; for example 'a' at 7 px gives boxes 91 px
    // wide.
    this.label = "  Sound Off  ";
    this.state.charWidth = Font.getFont(0, 0, 0).charWidth('a');
    this.state.fontHeight = Font.getFont(0, 0, 0).getHeight();
    this.state.labelWidth = (this.label.length() * this.state.charWidth);
    this.state.labelHeight = this.state.fontHeight;
    // Menu rows are placed by offsets from this centre point, both when drawn and when hit-tested.
    this.state.menuX = (this.state.width / 2);
    this.state.menuY = (this.state.height / 2);
    // Level 0 matches no entry in the level tables, so no level settings apply until the player
    // picks a level on screen 12.
    this.state.level = 0;
    this.label = null;
    resetLevel();
  }

  /**
   * Called by MIDP when the canvas leaves the display. During play it pauses exactly like the
   * pause key, storing the pause start so resuming can shift the timers; during a spray it does
   * nothing and the round keeps running.
   */
  protected final void hideNotify() {
    if ((this.state.screen == 6) && (!this.state.spraying)) {
      this.state.screen = 9;
      this.state.pauseStartMillis = System.currentTimeMillis();
      this.state.stopSound();
    }
  }

  /**
   * Draws the current screen and, for screen 6, also advances the game one tick. Animation speeds
   * depend on how often paint is called, while target hiding and the level time limit use
   * System.currentTimeMillis and so run in real seconds.
   */
  public final void paint(Graphics g)
  {
    switch (this.state.screen) {
    // Logo screen: white background with the logo centred (anchor 3) for 40 ticks, then the switch
    // to screen 2; the switching tick draws nothing.
    case 1:
      if (this.stateTicks < 40) {
        g.setColor(255, 255, 255);
        g.fillRect(0, 0, this.state.width, this.state.height);
        g.drawImage(GameState.loadImage("/logo.jpg"), this.state.width / 2, this.state.height / 2, 3);
        this.stateTicks += 1;
      } else {
        this.stateTicks = 0;
        this.state.screen = 2;
      }
      break;
    // Boot image for 40 ticks, then the splash image for 40 ticks, then the main menu.
    case 2:
      if (this.introIndex < 40) {
        g.drawImage(this.state.bootImage, this.state.width / 2, this.state.height / 2, 3);
        this.introIndex += 1;
      }
      else if (this.stateTicks < 40) {
        g.drawImage(GameState.loadImage("/splash.jpg"), this.state.width / 2, this.state.height / 2, 3);
        this.stateTicks += 1;
      } else {
        this.stateTicks = 0;
        this.state.screen = 3;
      }
      break;

    // Main menu with five red rows, Start, Sound, About Us, Help and Exit, placed at −6, −3, 0, 3
    // and 6 half label heights from menuY. The blue highlight is drawn first and is 5 px larger on
    // each side, so it shows as a border round the selected row.
    case 3:
      this.label = null;
      g.setFont(Font.getFont(0, 1, 0));
      g.setColor(0,255,0);
      g.fillRect(0, 0, this.state.width, this.state.height);
      g.drawImage(GameState.loadImage("/title.png"), this.state.centerX, 5, 17);
      g.setColor(0,0,255);
      // menuSelection 0, left after a pointer release, matches no case, so no row is highlighted.
      switch (this.state.menuSelection) {
      case 1:
        // labelHeight / 2 is taken before the multiply: with labelHeight 15 the offset is 7 × 6 =
        // 42, not 45. handleMenuPointer repeats the same expressions for its hit boxes, so layout
        // and hit areas must change together.
        g.fillRoundRect(this.state.menuX - this.state.labelWidth / 2 - 5, this.state.menuY - this.state.labelHeight / 2 * 6 - 5, this.state.labelWidth + 10, this.state.labelHeight + 10, 0, 0);

        break;
      case 2:
        g.fillRoundRect(this.state.menuX - this.state.labelWidth / 2 - 5, this.state.menuY - this.state.labelHeight / 2 * 3 - 5, this.state.labelWidth + 10, this.state.labelHeight + 10, 0, 0);

        break;
      case 3:
        g.fillRoundRect(this.state.menuX - this.state.labelWidth / 2 - 5, this.state.menuY - 5, this.state.labelWidth + 10, this.state.labelHeight + 10, 0, 0);
        break;
      case 4:
        g.fillRoundRect(this.state.menuX - this.state.labelWidth / 2 - 5, this.state.menuY + this.state.labelHeight / 2 * 3 - 5, this.state.labelWidth + 10, this.state.labelHeight + 10, 0, 0);

        break;
      case 5:
        g.fillRoundRect(this.state.menuX - this.state.labelWidth / 2 - 5, this.state.menuY + this.state.labelHeight / 2 * 6 - 5, this.state.labelWidth + 10, this.state.labelHeight + 10, 0, 0);

        break;

		default:
			break;
      }

      g.setColor(255, 0, 0);
      g.fillRoundRect(this.state.menuX - this.state.labelWidth / 2, this.state.menuY - this.state.labelHeight / 2 * 6, this.state.labelWidth, this.state.labelHeight, 0, 0);

      g.fillRoundRect(this.state.menuX - this.state.labelWidth / 2, this.state.menuY - this.state.labelHeight / 2 * 3, this.state.labelWidth, this.state.labelHeight, 0, 0);

      g.fillRoundRect(this.state.menuX - this.state.labelWidth / 2, this.state.menuY, this.state.labelWidth, this.state.labelHeight, 0, 0);

      g.fillRoundRect(this.state.menuX - this.state.labelWidth / 2, this.state.menuY + this.state.labelHeight / 2 * 3, this.state.labelWidth, this.state.labelHeight, 0, 0);

      g.fillRoundRect(this.state.menuX - this.state.labelWidth / 2, this.state.menuY + this.state.labelHeight / 2 * 6, this.state.labelWidth, this.state.labelHeight, 0, 0);

      g.setColor(255, 255, 255);
      this.label = "Start";
      // Text starts a sixth of the box width in from the box's left edge, anchored top-left (20).
      g.drawString(this.label, this.state.menuX - this.state.labelWidth / 2 + this.state.labelWidth / 6, this.state.menuY - this.state.labelHeight / 2 * 6, 20);

      // Rebuilt every frame so the row always shows the current sound setting.
      this.label = new StringBuffer().append("Sound ").append(this.state.soundOn ? "On" : "Off").toString();
      g.drawString(this.label, this.state.menuX - this.state.labelWidth / 2 + this.state.labelWidth / 6, this.state.menuY - this.state.labelHeight / 2 * 3, 20);

      this.label = "About Us";
      g.drawString(this.label, this.state.menuX - this.state.labelWidth / 2 + this.state.labelWidth / 6, this.state.menuY, 20);

      this.label = "Help";
      g.drawString(this.label, this.state.menuX - this.state.labelWidth / 2 + this.state.labelWidth / 6, this.state.menuY + this.state.labelHeight / 2 * 3, 20);

      this.label = "Exit";
      g.drawString(this.label, this.state.menuX - this.state.labelWidth / 2 + this.state.labelWidth / 6, this.state.menuY + this.state.labelHeight / 2 * 6, 20);

      this.label = null;
      break;

      
    // About screen: image centred on the screen and a "Back" label at the bottom right;
    // handleAboutKey and handleAboutPointer lead back to the menu.
    case 4:
      g.fillRect(0, 0, this.state.width, this.state.height);
      g.drawImage(GameState.loadImage("/aboutus.jpg"), this.state.centerX, this.state.centerY, 3);
      g.setFont(Font.getFont(0, 1, 0));
      this.label = "Back";

      g.setColor(255, 255, 255);
      // Anchor 24 is top-right, so the label ends 5 px from the right edge; the pointer hit box is
      // the labelWidth by labelHeight box in the bottom-right corner.
      g.drawString(this.label, this.state.width - 5, this.state.height - this.state.labelHeight, 24);
      this.label = null;
      break;
    // Help screen, laid out like the About screen with its own image.
    case 5:
      g.drawImage(GameState.loadImage("/help.jpg"), this.state.centerX, this.state.centerY, 3);
      g.setFont(Font.getFont(0, 1, 0));
      this.label = "Back";

      g.setColor(255, 255, 255);
      g.drawString(this.label, this.state.width - 5, this.state.height - this.state.labelHeight, 24);
      this.label = null;
      break;
    // One play tick. The order matters: timer shifts, movement and fire, reach test, spawn and
    // hide, end checks, drawing, and finally the spray update; later steps read flags that earlier
    // steps set in the same tick.
    case 6:
      // Called on every tick while sound is on; what repeated calls do is up to
      // GameState.playSound.
      if (this.state.soundOn) this.state.playSound(1);

      // When a spray has finished, its duration is added to both start times so spraying does not
      // use up level time or hide time; for example a level started at 0 ms with a spray lasting
      // 3000 ms now counts from 3000 ms.
      if ((!this.state.spraying) && (this.state.sprayStartMillis != 0L)) {
        this.state.levelStartMillis += this.state.sprayElapsed;
        this.state.hideStartMillis += this.state.sprayElapsed;
        this.state.sprayStartMillis = 0L;
        this.state.sprayElapsed = 0L;
      }
      // Resuming from pause does the same shift with pauseElapsed; a 5000 ms pause moves both
      // start times 5000 ms later.
      if ((this.state.pauseElapsed != 0L) && (!this.state.spraying)) {
        this.state.levelStartMillis += this.state.pauseElapsed;
        this.state.hideStartMillis += this.state.pauseElapsed;
        this.state.pauseElapsed = 0L;
        this.state.pauseStartMillis = 0L;
      }
      // Movement is skipped while spraying. Each bound is checked before the step, so the player
      // can pass it by up to moveSpeed − 1 pixels: bound 15, speed 4 and x 17 give x 13.
      if (!this.state.spraying) {
        switch (this.state.moveX) {
        case 1:
          if (this.state.playerX > this.state.playerImages[0].getWidth() / 2) {
            this.state.playerX -= this.state.moveSpeed;
          }
          break;
        case 2:
          if (this.state.playerX < this.state.width - this.state.playerImages[0].getWidth() / 2) {
            this.state.playerX += this.state.moveSpeed;
          }
          break;
        }

        switch (this.state.moveY) {
        case 3:
          if (this.state.playerY > this.state.playerImages[0].getHeight() / 2) {
            this.state.playerY -= this.state.moveSpeed;
          }
          break;
        case 4:
          // Downward movement also stops at floorY, set by resetLevel from the floor image.
          if (this.state.playerY < this.state.floorY && this.state.playerY < this.state.height - this.state.playerImages[0].getHeight() / 2) {
            this.state.playerY += this.state.moveSpeed;
          }
          break;
        }

        // Fire (action 5) is consumed in one tick. inReach is only updated further down, so a hit
        // counts when the player was in reach on the previous tick; all movement also stops until
        // a key sets it again.
        switch (this.state.action) {
        case 5:
          this.state.playSound(4);
          if (this.state.inReach) { this.state.inReach = false; this.state.hitRegistered = true; }
          this.state.action = 0;
          this.state.moveX = 0;
          this.state.moveY = 0;
          // Starts the pichkari animation; drawPichkari clears this flag after its last frame.
          this.state.pichkariActive = true;
        }
      }

      // From level 2 on, a shot also starts the spray. While pichkariActive stays true this
      // relaunches the five particles from the screen centre on every tick, so they only travel
      // once the pichkari animation has ended. Level 1 never sprays.
      if ((this.state.pichkariActive) && (this.state.level > 1)) { this.state.spraying = true; initSprayParticles();
      }

      if (this.state.level > 0) {
        
        // In reach means the player's centre lies strictly inside the rectangle of
        // targetImages[spriteType] placed at the window corner; spriteType runs from 0 to 5, so
        // targetImages needs an entry for each.
        if (isInside(this.state.windowX, this.state.windowY, this.state.targetImages[this.state.spriteType].getWidth(), this.state.targetImages[this.state.spriteType].getHeight(), this.state.playerX, this.state.playerY))
        {
          this.state.inReach = true;
        }
        else
        {
          this.state.inReach = false;
        }
        
      }

      // spawnNext is raised 50 ticks after a hit; the hit is counted here, one tick later, and the
      // next target appears at once. Otherwise a hidden target returns once the whole seconds
      // since hiding reach hideSeconds: with hideSeconds 4 that is after 4000 ms, but never during
      // a spray.
      if (this.state.spawnNext) {
        this.state.hits += 1;
        spawnTarget();
      } else if ((this.state.targetHidden) && ((System.currentTimeMillis() - this.state.hideStartMillis) / 1000L >= this.state.hideSeconds) && (!this.state.spraying)) {
        spawnTarget();
      }

      // A shown target drains 5 stamina per tick and hides once fewer than 5 are left. Stamina
      // starts at centerY / 2: with a 240 px screen that is 60, which lasts 12 ticks, and the
      // target hides on the 13th.
      if ((!this.state.targetHidden) && (!this.state.spraying)) {
        if (this.state.stamina < 5) {
          this.state.targetHidden = true;
          this.state.hideStartMillis = System.currentTimeMillis();
        } else {
          this.state.stamina -= 5;
        }
      }

      // After time runs out, 20 more ticks pass before Game Over; a win reached within those ticks
      // still switches to screen 8, because that check runs later in the same tick.
      if (this.state.levelEnding) {
        if (this.levelEndTicks < 20) {
          this.levelEndTicks += 1;
        } else {
          this.state.screen = 7;
          this.state.levelEnding = false;
          this.levelEndTicks = 0;
          this.state.stopSound();
          this.state.playSound(3);
        }
      }

      if (!this.state.spraying)
      {
        // Win and time-out checks wait while spraying. Level 1 has no time limit and ends only by
        // a win. The limit is compared in whole seconds, and timeLimit is not set in this class.
        if (this.state.hits >= this.state.targetCount) {
          this.state.screen = 8;
          this.state.stopSound();
          this.state.playSound(2);
        }
        else if (((System.currentTimeMillis() - this.state.levelStartMillis) / 1000L >= this.state.timeLimit) && (this.state.level != 1) && (!this.state.levelEnding))
        {
          this.state.levelEnding = true;
        }
      }

      // One background per level 1 to 4; level 0 draws none.
      switch (this.state.level) { 
		case 1:
			g.drawImage(this.state.levelImages[0],this.state.centerX, this.state.centerY, 3);
			break;
		case 2:
			g.drawImage(this.state.levelImages[1],this.state.centerX, this.state.centerY, 3);
			break;
		case 3:
			g.drawImage(this.state.levelImages[2],this.state.centerX, this.state.centerY, 3);
			break;
		case 4:
			g.drawImage(this.state.levelImages[3],this.state.centerX, this.state.centerY, 3);
			break;
		default:
			break;
		}
      // The window image is drawn at its corner, and the sprite 7 px to its right.
      if (this.state.level > 0) {
        g.drawImage(GameState.loadImage("/windowbg2.png"), this.state.windowX, this.state.windowY - 1, 0);
        
        if (this.state.spriteType == 0)
        {
          // The frame advances once animTicks has passed 5, that is every sixth tick. It climbs
          // until it reaches the smaller of length − 1 and 3, and wraps to 0 only from length − 1:
          // a four-frame set plays 0, 1, 2, 3, 0, …
          if (this.animTicks > 5) {
            if (this.animIndex < this.state.frameSetA.length - 1) {
              if (this.animIndex < 3) this.animIndex += 1;
            } else {
              this.animIndex = 0;
            }
            this.animTicks = 0;
          }
          this.animTicks += 1;
          if (this.animIndex < this.state.frameSetA.length)
            g.drawImage(this.state.frameSetA[this.animIndex], this.state.windowX + 7, this.state.windowY - 1, 0);
          System.out.println("***ab");

        }
        else if (this.state.spriteType == 1) {
          if (this.animTicks > 5) {
            if (this.animIndex < this.state.frameSetB.length - 1) {
              if (this.animIndex < 3) this.animIndex += 1;
            } else {
              this.animIndex = 0;
            }
            this.animTicks = 0;
          }
          this.animTicks += 1;
          if (this.animIndex < this.state.frameSetB.length)
            g.drawImage(this.state.frameSetB[this.animIndex], this.state.windowX + 7, this.state.windowY - 1, 0);
        }
        else if (this.state.spriteType == 2) {
          // Type 2 uses the same six-tick period with a cap of 6.
          if (this.animTicks > 5) {
            if (this.animIndex < this.state.frameSetC.length - 1) {
              if (this.animIndex < 6) this.animIndex += 1;
            } else {
              this.animIndex = 0;
              System.out.println(new StringBuffer("cout").append(this.animIndex).toString());
            }
            this.animTicks = 0;
          }
          this.animTicks += 1;
          System.out.println(new StringBuffer("cout draw").append(this.animIndex).toString());
          if (this.animIndex < this.state.frameSetC.length)
            g.drawImage(this.state.frameSetC[this.animIndex], this.state.windowX + 7, this.state.windowY, 0);
        
        }
        else if ((this.state.spriteType == 5) || (this.state.spriteType == 3))
        {
          // Types 3 and 5 animate through targetImages itself, slower (every 16th tick) and with a
          // cap of 12.
          if (this.animTicks > 15) {
            if (this.animIndex < this.state.targetImages.length - 1) {
              if (this.animIndex < 12) this.animIndex += 1;
            } else {
              this.animIndex = 0;
            }
            this.animTicks = 0;
          }
          this.animTicks += 1;
          if (this.animIndex < this.state.targetImages.length)
            g.drawImage(this.state.targetImages[this.animIndex], this.state.windowX + 7, this.state.windowY, 0);

        }
        else {
          if (this.animTicks > 5) {
            if (this.animIndex < this.state.frameSetE.length - 1) {
              if (this.animIndex < 3) this.animIndex += 1;
            } else {
              this.animIndex = 0;
              System.out.println(new StringBuffer("cout").append(this.animIndex).toString());
            }
            this.animTicks = 0;
          }
          this.animTicks += 1;
          if (this.animIndex < this.state.frameSetE.length)
            g.drawImage(this.state.frameSetE[this.animIndex], this.state.windowX + 7, this.state.windowY - 1, 0);
        }

        if (this.state.bubbleImages == null) {
          this.state.bubbleImages = new Image[4];
        }
        // The bubble frame advances every eighth tick up to the last slot and then stays there;
        // spawnTarget restarts it for each target.
        if (this.bubbleTicks > 7) {
          if ((this.bubbleIndex < this.state.bubbleImages.length - 1) && (this.bubbleIndex < 4)) {
            this.bubbleIndex += 1;
          }
          this.bubbleTicks = 0;
        }
        this.bubbleTicks += 1;
        if (this.bubbleIndex < this.state.bubbleImages.length)
          g.drawImage(this.state.bubbleImages[this.bubbleIndex], this.state.windowX, this.state.windowY - 1, 0);
        System.out.println(new StringBuffer("***ab").append(this.bubbleIndex).toString());
      }
      
      // A registered hit starts the 50-tick hit animation. During it the player is not drawn, and
      // at its end spawnNext is raised.
      if (this.state.hitRegistered) {
        this.state.hitRegistered = false;
        this.state.hitAnimating = true;
      }

      if (this.state.hitAnimating) {
        if (this.transitionTicks < 50) {
          this.transitionTicks += 1;
        } else {
          this.transitionTicks = 0;
          this.state.hitAnimating = false;
          this.state.spawnNext = true;
        }
      }

      // While in reach the player alternates frames 0 and 1 on each tick; out of reach frame 0 is
      // drawn. The player is not drawn during a spray.
      if (!this.state.spraying) {
        if (this.state.inReach) {
          if (!this.state.hitAnimating) {
            g.drawImage(this.state.playerImages[this.playerFrame], this.state.playerX, this.state.playerY, 3);
          }
          this.playerFrame = (this.playerFrame != 1 ? this.playerFrame + 1 : 0);
        }
        else if (!this.state.hitAnimating) {
          g.drawImage(this.state.playerImages[0], this.state.playerX, this.state.playerY, 3);
        }
      }

      // Splash of one shot: the drop frames play first, then the burst appears above the player.
      if (this.state.pichkariActive)
      {
        int splashX = this.state.playerX - 4;

        if (!this.sprayStarted)
        {
          this.splashStep = 0;
          this.sprayStarted = true;
        }

        // splashStep advances every third tick up to the smaller of dropFrames.length − 1 and 10.
        // Once it sits at the last step the burst part runs, but only on those same every-third
        // ticks, so the burst is drawn on one tick in three.
        if (this.splashTicks > 2) {
          if (this.splashStep < this.state.dropFrames.length - 1) {
            if (this.splashStep < 10) this.splashStep += 1;
          } else {
            // the drops have finished falling: show the burst above the player
            System.out.println(new StringBuffer("***").append(this.state.hitRegistered).toString());
            // burstIndex advances every other pass of this block up to the smaller of
            // burstFrames.length − 1 and 5.
            if (this.burstTicks > 1) {
              if ((this.burstIndex < this.state.burstFrames.length - 1) && (this.burstIndex < 5)) {
                System.out.println(new StringBuffer("++++++++++++++").append(this.burstIndex).toString());
                this.burstIndex++;
              }
              this.burstTicks = 0;
            }
            this.burstTicks++;
            // The image drawn is always burstFrames[2]; burstIndex only decides whether it is
            // drawn, 40 px above the player and top-centred.
            if (this.burstIndex < this.state.burstFrames.length)
              g.drawImage(this.state.burstFrames[2], this.state.playerX, this.state.playerY - 40, 17);
          }
          this.splashTicks = 0;
        }
        this.splashTicks += 1;

        // pichkariY still holds the value from the previous tick, since it is recomputed after
        // this block.
        if(this.splashStep == 1)
        	this.splashY = this.pichkariY;
        
        // With pichkariY at playerY + 50, the drop reaches the player's y after 10 ticks of 5 px.
        if(this.splashY > this.state.playerY)
        	this.splashY -= 5;
        	
    	System.out.println("/////////////////"+this.splashY+"***"+this.state.playerY);

        // splashX + 4 cancels the − 4 above, so the drop is centred on playerX.
        if (this.splashStep < this.state.dropFrames.length)
          g.drawImage(this.state.dropFrames[this.splashStep], splashX + 4, this.splashY, 17);
      }

      // The pichkari sits half a player width right of the player's centre, 50 px below it, or 100
      // px below when the player is within 50 px of the top.
      this.pichkariX = (this.state.playerX + this.state.playerImages[0].getWidth() / 2);
      
      if(this.state.playerY > 50)
      {
    	  this.pichkariY = (this.state.playerY + 50);
          drawPichkari(g, this.pichkariX, this.pichkariY);  
      }
      else
      {
    	  this.pichkariY = (this.state.playerY + 100);
          drawPichkari(g, this.pichkariX, this.pichkariY);
      }
      
     
      // The touch fire button appears only after pointer input on the main menu has set
      // pointerUsed.
      if (this.state.pointerUsed) {
        g.drawImage(this.state.pichkariButton, this.state.width - this.state.pichkariButton.getWidth(), this.state.height - this.state.pichkariButton.getHeight(), 0);
      }

      // Timed levels show the remaining whole seconds at x 0, clamped at 0. The hit icon slides
      // left by iconWidth / targetCount per hit: width 320, icon 100 px, 10 targets and 3 hits put
      // it at x 290.
      if (this.state.level != 1) {
        if (!this.state.spraying) this.countdownSeconds = ((int)(this.state.timeLimit - (System.currentTimeMillis() - this.state.levelStartMillis) / 1000L));
        drawNumber(g, this.countdownSeconds < 0 ? 0 : this.countdownSeconds, 0, 1);
        g.drawImage(this.state.countdownIcon, this.state.width - this.state.countdownIcon.getWidth(), 0, 0);
        g.drawImage(this.state.scoreIcon, this.state.width - this.state.scoreIcon.getWidth(), 0, 0);
        g.drawImage(this.state.hitIcon, this.state.width - this.state.hitIcon.getWidth() / this.state.targetCount * this.state.hits, 0, 0);
      }
      else {
        // Level 1 shows the target count and the hits right-aligned, one cell of the 11-cell digit
        // strip per digit: a 110 px strip gives 10 px cells, so 10 targets start at width − 20.
        // The 100 + hits and 1000 + hits lengths leave room for three or four cells plus 5 px.
        drawNumber(g, this.state.targetCount, this.state.width - this.state.digitImages.getWidth() / 11 * String.valueOf(this.state.targetCount).length(), 1);
        if (this.state.hits < 10)
          drawNumber(g, this.state.hits, this.state.width - this.state.digitImages.getWidth() / 11 * String.valueOf(100 + this.state.hits).length() - 5, 1);

        else {
          drawNumber(g, this.state.hits, this.state.width - this.state.digitImages.getWidth() / 11 * String.valueOf(1000 + this.state.hits).length() - 5, 1);
        }
        g.setColor(204, 0, 0);
        g.setFont(Font.getFont(0, 1, 0));
        g.drawString("Target : ", this.state.width - this.state.digitImages.getWidth() / 11 * String.valueOf(100 + this.state.hits).length() - 15, 0, 24);
      }

      // Key users get soft-key labels; pointer users get a pause button placed at y equal to its
      // own height, matching the hit box in handlePlayPointer.
      if (!this.state.pointerUsed)
        drawSoftKeys(g);
      else {
        g.drawImage(this.state.pauseButton, this.state.width - this.state.pauseButton.getWidth(), this.state.pauseButton.getHeight(), 0);
      }

      // The spray moves after drawing, so particle positions take effect on the next tick.
      if ((this.state.spraying) && (this.state.level > 1)) updateSpray();
      break;
    // Game Over screen; drawSoftKeys adds "Menu" at the bottom left and "Retry" at the bottom
    // right.
    case 7:
      this.label = null;
      g.setColor(0,255,0);
      g.fillRect(0, 0, this.state.width, this.state.height);
      
      g.drawImage(this.state.burstFrames[2], this.state.width/2, this.state.fontHeight * 3, 3);
      
      this.label = "Game Over";
      g.setColor(150, 0, 0);
      g.fillRoundRect(this.state.width / 2 - this.state.labelWidth / 2, this.state.height / 2 - this.state.fontHeight / 2, this.state.labelWidth, this.state.labelHeight, 10, 10);

      g.setColor(255, 255, 255);
      g.setFont(Font.getFont(0, 1, 16));
      g.drawString(this.label, this.state.width / 2, this.state.height / 2 - this.state.fontHeight / 2 - 2, 17);

      drawSoftKeys(g);
      this.label = null;
      break;
    // Win screen. Level 4 shows a different message higher up, at five font heights instead of
    // eight, and drawSoftKeys offers "Next" only below maxLevel.
    case 8:
      this.label = null;
      g.setColor(0,255,0);
      g.fillRect(0, 0, this.state.width, this.state.height);
      
      g.drawImage(this.state.burstFrames[2], this.state.width/2, this.state.fontHeight << 1, 3);
      
      g.setColor(255, 255, 255);
      g.setFont(Font.getFont(0, 1, 0));
      switch (this.state.level) {
      case 1:
        g.drawString("LEVEL WIN.", this.state.width / 2, (this.state.fontHeight << 3) - 2, 17);

        break;
      case 2:
        g.drawString("LEVEL WIN", this.state.width / 2, (this.state.fontHeight << 3) - 2, 17);

        break;
      case 3:
        g.drawString("LEVEL WIN", this.state.width / 2, (this.state.fontHeight << 3) - 2, 17);

        break;
      case 4:
        g.drawString("HAPPY HOLI", this.state.width / 2, this.state.fontHeight * 5 - 2, 17);
      }

      drawSoftKeys(g);
      this.label = null;
      break;
    // Pause screen; drawSoftKeys adds Menu, Resume and the sound toggle.
    case 9:
      this.label = null;
      g.setColor(0,255,0);
      g.fillRect(0, 0, this.state.width, this.state.height);
      g.setColor(0, 102, 0);
      g.fillRoundRect(this.state.width / 12, this.state.height / 6, this.state.width - this.state.width / 6, this.state.height - this.state.height / 3, 10, 10);

      this.label = "Game Paused";
      g.setColor(255, 255, 255);
      g.setFont(Font.getFont(0, 1, 16));
      g.drawString(this.label, this.state.width / 2, this.state.height / 2 - this.state.fontHeight / 2 - 2, 17);

      drawSoftKeys(g);
      this.label = null;
      break;
    // Level select. Rows 1 to 4 (Normal, Easy, Medium, Hard) start levels 1 to 4, and an X marks
    // each row whose level is above unlockedLevel; row 1 is never marked.
    case 12:
      this.label = null;
      g.setFont(Font.getFont(0, 1, 0));
      g.setColor(0,255,0);
      g.fillRect(0, 0, this.state.width, this.state.height);
      g.setColor(0,0,255);
      g.drawImage(GameState.loadImage("/title.png"), this.state.centerX, 5, 17);
      switch (this.state.menuSelection) {
      case 1:
        g.fillRoundRect(this.state.menuX - this.state.labelWidth / 2 - 5, this.state.menuY - this.state.labelHeight / 2 * 6 - 5, this.state.labelWidth + 10, this.state.labelHeight + 10, 0, 0);

        break;
      case 2:
        g.fillRoundRect(this.state.menuX - this.state.labelWidth / 2 - 5, this.state.menuY - this.state.labelHeight / 2 * 3 - 5, this.state.labelWidth + 10, this.state.labelHeight + 10, 0, 0);

        break;
      case 3:
        g.fillRoundRect(this.state.menuX - this.state.labelWidth / 2 - 5, this.state.menuY - 5, this.state.labelWidth + 10, this.state.labelHeight + 10, 0, 0);

        break;
      case 4:
        g.fillRoundRect(this.state.menuX - this.state.labelWidth / 2 - 5, this.state.menuY + this.state.labelHeight / 2 * 3 - 5, this.state.labelWidth + 10, this.state.labelHeight + 10, 0, 0);

      }

      g.setColor(255, 0, 0);
      g.fillRoundRect(this.state.menuX - this.state.labelWidth / 2, this.state.menuY - this.state.labelHeight / 2 * 6, this.state.labelWidth, this.state.labelHeight, 0, 0);

      g.fillRoundRect(this.state.menuX - this.state.labelWidth / 2, this.state.menuY - this.state.labelHeight / 2 * 3, this.state.labelWidth, this.state.labelHeight, 0, 0);

      g.fillRoundRect(this.state.menuX - this.state.labelWidth / 2, this.state.menuY, this.state.labelWidth, this.state.labelHeight, 0, 0);

      g.fillRoundRect(this.state.menuX - this.state.labelWidth / 2, this.state.menuY + this.state.labelHeight / 2 * 3, this.state.labelWidth, this.state.labelHeight, 0, 0);

      g.setColor(255, 255, 255);
      this.label = "Normal";
      g.drawString(this.label, this.state.menuX - this.state.labelWidth / 2 + this.state.labelWidth / 6, this.state.menuY - this.state.labelHeight / 2 * 6, 20);

      this.label = "Easy";
      g.drawString(this.label, this.state.menuX - this.state.labelWidth / 2 + this.state.labelWidth / 6, this.state.menuY - this.state.labelHeight / 2 * 3, 20);

      this.label = "Medium";
      g.drawString(this.label, this.state.menuX - this.state.labelWidth / 2 + this.state.labelWidth / 6, this.state.menuY, 20);

      this.label = "Hard";
      g.drawString(this.label, this.state.menuX - this.state.labelWidth / 2 + this.state.labelWidth / 6, this.state.menuY + this.state.labelHeight / 2 * 3, 20);

      g.setColor(255, 0, 0);
      g.setFont(Font.getFont(0, 1, 16));
      this.label = "X";
      if (this.state.unlockedLevel < 2)
        g.drawString(this.label, this.state.menuX - this.state.labelWidth / 2 - 5, this.state.menuY - this.state.labelHeight / 2 * 3, 24);

      if (this.state.unlockedLevel < 3)
        g.drawString(this.label, this.state.menuX - this.state.labelWidth / 2 - 5, this.state.menuY, 24);

      if (this.state.unlockedLevel < 4)
        g.drawString(this.label, this.state.menuX - this.state.labelWidth / 2 - 5, this.state.menuY + this.state.labelHeight / 2 * 3, 24);

      g.setFont(Font.getFont(0, 1, 0));
      this.label = "Back";

      g.setColor(0, 255, 0);
      // A green strip along the bottom is cleared first so "Back" stays readable over the menu.
      g.fillRect(0, this.state.height - this.state.labelHeight, this.state.width, this.state.labelHeight);

      g.setColor(255, 255, 255);
      g.drawString(this.label, this.state.width - 5, this.state.height - this.state.labelHeight, 24);
      this.label = null;
      this.label = null;
    }
    // With sound off, stopSound runs after every paint, on whatever screen.
    if (!this.state.soundOn) this.state.stopSound();
  }
  
  /**
   * Prepares a fresh round for state.level: it clears flags, hits and timers, recentres the
   * player, refills stamina, sets the floor, the target count and the hide delay, and creates new
   * spray particles. Callers set level before calling it and levelStartMillis after it, since it
   * zeroes levelStartMillis.
   */
  private void resetLevel() {
    // A null sprayImages makes the next updateSpray allocate it again and relaunch the particles.
    this.state.sprayImages = null;
    
    this.state.levelEnding = (this.state.spraying = false);
    this.state.moveX = (this.state.moveY = 0);
    this.state.spawnNext = (this.state.hitRegistered = this.state.inReach = false);
    // The target starts hidden and hideStartMillis keeps its old value, so the first target
    // appears on the first play tick at which now − hideStartMillis reaches hideSeconds.
    this.state.targetHidden = true;
    this.state.hitAnimating = false;
    
    this.state.hits = 0;
    this.state.pauseElapsed = (this.state.sprayStartMillis = this.state.sprayElapsed = this.state.levelStartMillis = 0L);
    
    this.state.spawnIndex = 0;
    // This first value uses the previous centerY and is overwritten once the centre has been
    // recomputed below.
    this.state.stamina = this.state.centerY/2;
    this.state.spriteType = 0;
    this.state.centerX = (this.state.width/2);
    this.state.centerY = (this.state.height/2);
    this.state.playerX = this.state.centerX;
    this.state.playerY = this.state.centerY;
    
    this.state.stamina = this.state.centerY/2;
    // The floor limit lies a sixth of the floor image's height into that image: screen 240 px and
    // floor 60 px give 240 − 60 + 10 = 190.
    this.state.floorY = (this.state.height - this.state.floorImage.getHeight() + this.state.floorImage.getHeight() / 6);
    // Every level uses 10 targets; levels 3 and 4 bring hidden targets back after 4 s instead of 8
    // s. Level 0 keeps the previous values.
    switch (this.state.level) {
    case 1:
      this.state.targetCount = 10;
      this.state.hideSeconds = 8L;

      break;
    case 2:
      this.state.targetCount = 10;
      this.state.hideSeconds = 8L;

      break;
    case 3:
      this.state.targetCount = 10;
      this.state.hideSeconds = 4L;

      break;
    case 4:
      this.state.targetCount = 10;
      this.state.hideSeconds = 4L;
    }

    // Five fresh particles per round; initSprayParticles and updateSpray expect exactly this
    // array.
    this.state.sprays = new SprayParticle[5];
    for (int i = 0; i < this.state.sprays.length; i++)
      this.state.sprays[i] = new SprayParticle();
  }
  
  /**
   * Shows the next target from a fixed table of ten entries indexed by spawnIndex, giving its
   * sprite type and window corner, then refills stamina. Levels 2 to 4 share one table; for
   * example their first target is type 0 at (116, 29). Level 1 has no entry for index 0, so at
   * that index the previous type and position stay.
   */
  private void spawnTarget() 
  {
    this.state.spawnNext = false;
    // Restarts the bubble overlay for each target; animIndex is left as it was.
    this.bubbleIndex = 0;

    switch (this.state.level) {
    case 1:
      switch (this.state.spawnIndex) {
      case 1:
        this.state.spriteType = 3;
        this.state.windowX = 287;
        this.state.windowY = 102;

        break;
      case 2:
        this.state.spriteType = 1;
        this.state.windowX = 287;
        this.state.windowY = 29;

        break;
      case 3:
        this.state.spriteType = 4;
        this.state.windowX = 116;
        this.state.windowY = 102;

        break;
      case 4:
        this.state.spriteType = 2;
        this.state.windowX = 201;
        this.state.windowY = 29;

        break;
      case 5:
        this.state.spriteType = 2;
        this.state.windowX = 116;
        this.state.windowY = 64;

        break;
      case 6:
        this.state.spriteType = 5;
        this.state.windowX = 201;
        this.state.windowY = 102;

        break;
      case 7:
        this.state.spriteType = 3;
        this.state.windowX = 287;
        this.state.windowY = 64;

        break;
      case 8:
        this.state.spriteType = 0;
        this.state.windowX = 201;
        this.state.windowY = 64;

        break;
      case 9:
        this.state.spriteType = 5;
        this.state.windowX = 116;
        this.state.windowY = 102;

      }

      break;
    case 2:
      switch (this.state.spawnIndex) {
      case 0:
        this.state.spriteType = 0;
        this.state.windowX = 116;
        this.state.windowY = 29;

        break;
      case 1:
        this.state.spriteType = 3;
        this.state.windowX = 287;
        this.state.windowY = 102;

        break;
      case 2:
        this.state.spriteType = 1;
        this.state.windowX = 287;
        this.state.windowY = 29;

        break;
      case 3:
        this.state.spriteType = 4;
        this.state.windowX = 116;
        this.state.windowY = 102;

        break;
      case 4:
        this.state.spriteType = 2;
        this.state.windowX = 201;
        this.state.windowY = 29;

        break;
      case 5:
        this.state.spriteType = 2;
        this.state.windowX = 116;
        this.state.windowY = 64;

        break;
      case 6:
        this.state.spriteType = 5;
        this.state.windowX = 201;
        this.state.windowY = 102;

        break;
      case 7:
        this.state.spriteType = 3;
        this.state.windowX = 287;
        this.state.windowY = 64;

        break;
      case 8:
        this.state.spriteType = 0;
        this.state.windowX = 201;
        this.state.windowY = 64;

        break;
      case 9:
        this.state.spriteType = 5;
        this.state.windowX = 116;
        this.state.windowY = 102;

      }

      break;
    case 3:
      switch (this.state.spawnIndex) {
      case 0:
        this.state.spriteType = 0;
        this.state.windowX = 116;
        this.state.windowY = 29;

        break;
      case 1:
        this.state.spriteType = 3;
        this.state.windowX = 287;
        this.state.windowY = 102;

        break;
      case 2:
        this.state.spriteType = 1;
        this.state.windowX = 287;
        this.state.windowY = 29;

        break;
      case 3:
        this.state.spriteType = 4;
        this.state.windowX = 116;
        this.state.windowY = 102;

        break;
      case 4:
        this.state.spriteType = 2;
        this.state.windowX = 201;
        this.state.windowY = 29;

        break;
      case 5:
        this.state.spriteType = 2;
        this.state.windowX = 116;
        this.state.windowY = 64;

        break;
      case 6:
        this.state.spriteType = 5;
        this.state.windowX = 201;
        this.state.windowY = 102;

        break;
      case 7:
        this.state.spriteType = 3;
        this.state.windowX = 287;
        this.state.windowY = 64;

        break;
      case 8:
        this.state.spriteType = 0;
        this.state.windowX = 201;
        this.state.windowY = 64;

        break;
      case 9:
        this.state.spriteType = 5;
        this.state.windowX = 116;
        this.state.windowY = 102;

      }

      break;
    case 4:
      switch (this.state.spawnIndex) {
      case 0:
        this.state.spriteType = 0;
        this.state.windowX = 116;
        this.state.windowY = 29;

        break;
      case 1:
        this.state.spriteType = 3;
        this.state.windowX = 287;
        this.state.windowY = 102;

        break;
      case 2:
        this.state.spriteType = 1;
        this.state.windowX = 287;
        this.state.windowY = 29;

        break;
      case 3:
        this.state.spriteType = 4;
        this.state.windowX = 116;
        this.state.windowY = 102;

        break;
      case 4:
        this.state.spriteType = 2;
        this.state.windowX = 201;
        this.state.windowY = 29;

        break;
      case 5:
        this.state.spriteType = 2;
        this.state.windowX = 116;
        this.state.windowY = 64;

        break;
      case 6:
        this.state.spriteType = 5;
        this.state.windowX = 201;
        this.state.windowY = 102;

        break;
      case 7:
        this.state.spriteType = 3;
        this.state.windowX = 287;
        this.state.windowY = 64;

        break;
      case 8:
        this.state.spriteType = 0;
        this.state.windowX = 201;
        this.state.windowY = 64;

        break;
      case 9:
        this.state.spriteType = 5;
        this.state.windowX = 116;
        this.state.windowY = 102;

      }
    }

    // Cycles 0, 1, …, 9, 0 across the targets of a round.
    this.state.spawnIndex = (this.state.spawnIndex != 9 ? this.state.spawnIndex + 1 : 0);
    this.state.stamina = this.state.centerY/2;
    this.state.targetHidden = false;
  }
  
  /**
   * Launches all five particles from the screen centre, not from the player, each with its own
   * pair of integer arguments and index 1 to 5; SprayParticle.launch decides what these mean.
   */
  private void initSprayParticles()
  {
      this.state.sprays[0].launch(this.state.centerX, this.state.centerY, 0, 3, 0.02F, 1, true);
      this.state.sprays[1].launch(this.state.centerX, this.state.centerY, 3, 4, 0.02F, 2, true);
      this.state.sprays[2].launch(this.state.centerX, this.state.centerY, -3, 3, 0.02F, 3, true);
      this.state.sprays[3].launch(this.state.centerX, this.state.centerY, 4, 6, 0.02F, 4, true);
      this.state.sprays[4].launch(this.state.centerX, this.state.centerY, -5, 5, 0.02F, 5, true);
  }
  
  /**
   * Draws the pichkari with its top centre at (x, y). The first call loads seven frames,
   * /pichkari0.png to /pichkari6.png. While active the frame advances every sixth tick; after the
   * last frame the flag clears and the index returns to 0, so one shot lasts about 42 ticks. When
   * inactive the current frame, normally 0, is drawn.
   */
  private void drawPichkari(Graphics g, int x, int y) {
    if (this.state.pichkariFrames == null) {
      this.state.pichkariFrames = new Image[7];
      for (int i = 0; i < this.state.pichkariFrames.length; i++)
        this.state.pichkariFrames[i] = GameState.loadImage(new StringBuffer().append("/pichkari").append(i).append(".png").toString());
    }
    if (this.state.pichkariActive) {
      if(this.pichkariTicks > 5)
      {
    	  if(this.pichkariIndex < this.state.pichkariFrames.length - 1)
          {
    		  // With seven frames the index never passes 6, so this cap of 8 never takes effect.
    		  if(this.pichkariIndex < 8)
    			  this.pichkariIndex++;
          }
          else
          {
        	  this.state.pichkariActive = false;
        	  this.pichkariIndex = 0;
          }
          
          this.pichkariTicks = 0;
      }
      
      this.pichkariTicks++;
    }

    if (this.pichkariIndex < this.state.pichkariFrames.length)
      g.drawImage(this.state.pichkariFrames[this.pichkariIndex], x, y, 17);
  }
  
  /**
   * Moves the five particles once per play tick while spraying, from level 2 on. The first call
   * stores the spray start time. Each particle moves by −dx and −dy, but the test looks only at
   * particle 0, so all of them keep moving until its y reaches 0 or less; spraying then ends and
   * sprayElapsed feeds the timer shift in paint.
   */
  private void updateSpray()
  {
    if (this.state.sprayStartMillis == 0L) this.state.sprayStartMillis = System.currentTimeMillis(); 
     
    // The first call after resetLevel allocates ten empty slots and launches the particles; later
    // calls skip this step.
    if (this.state.sprayImages == null) {
      this.state.sprayImages = new Image[10];
      initSprayParticles();
    }
    if (this.state.sprayImages != null)
    {
        for (int i = 0; i < this.state.sprays.length; i++)
        {
          if (this.state.sprays[i].progress < 1.0F) {
            // Progress climbs 0.011 per tick and restarts at 0.02 after reaching 1, so one sweep
            // takes about 90 ticks.
            this.state.sprays[i].progress = ((float)(this.state.sprays[i].progress + 0.011D));
          }
          else {
            this.state.sprays[i].progress = 0.02F;
          }
          
          if (this.state.sprays[0].y > 0)
          {
            this.state.sprays[i].y -= this.state.sprays[i].dy;
            this.state.sprays[i].x -= this.state.sprays[i].dx;
          }
          else
          {
            this.state.spraying = false;
            this.state.sprayElapsed = (System.currentTimeMillis() - this.state.sprayStartMillis);
          }
        }

      	if (this.sprayFrame < this.state.sprayImages.length - 1)
      		this.sprayFrame += 1;
      	else
      		this.sprayFrame = 0;
    }
}
  
  /**
   * Sends a key press to the current screen's handler with mode 1; keyRepeated uses mode 2 and
   * keyReleased mode 3. The logo and splash screens ignore keys.
   */
  protected final void keyPressed(int arg0)
  {
    switch (this.state.screen)
    {
    case 2:
      return;
    case 1:
    	return;
    case 3:
      handleMenuKey(1, arg0);
      return;
    case 6:
      handlePlayKey(1, arg0);
      return;
    case 9:
      handlePauseKey(1, arg0);
      return;
    case 7:
      handleGameOverKey(1, arg0);
      return;
    case 8:
      handleLevelEndKey(1, arg0);
      return;
    case 12:
      handleDifficultyKey(1, arg0);
      return;
    case 4:
      handleAboutKey(1, arg0);
      return;
    case 5:
      handleHelpKey(1, arg0);
      return;
    }
  }

  /**
   * Release events use mode 3; handlePlayKey treats any release as stopping all movement.
   */
  protected final void keyReleased(int arg0)
  {
    switch (this.state.screen)
    {
    case 2:
      return;
    case 1:
    	return;
    case 6:
      handlePlayKey(3, arg0);
      return;
    case 3:
      handleMenuKey(3, arg0);
      return;
    case 9:
      handlePauseKey(3, arg0);
      return;
    case 7:
      handleGameOverKey(3, arg0);
      return;
    case 8:
      handleLevelEndKey(3, arg0);
      return;
    case 12:
      handleDifficultyKey(3, arg0);
      return;
    case 4:
      handleAboutKey(3, arg0);
      return;
    case 5:
      handleHelpKey(3, arg0);
      return;
    }
  }

  /**
   * Repeat events use mode 2, which no handler here reacts to.
   */
  protected final void keyRepeated(int arg0)
  {
    switch (this.state.screen)
    {
    case 2:
      return;
    case 1:
    	return;
    case 6:
      handlePlayKey(2, arg0);
      return;
    case 3:
      handleMenuKey(2, arg0);
      return;
    case 9:
      handlePauseKey(2, arg0);
      return;
    case 7:
      handleGameOverKey(2, arg0);
      return;
    case 8:
      handleLevelEndKey(2, arg0);
      return;
    case 12:
      handleDifficultyKey(2, arg0);
      return;
    case 4:
      handleAboutKey(2, arg0);
      return;
    case 5:
      handleHelpKey(2, arg0);
      return;
    }
  }

  /**
   * Drags matter only during play, where mode 5 moves a dragged player.
   */
  protected final void pointerDragged(int arg0, int arg1)
  {
    switch (this.state.screen) {
    case 6:
      handlePlayPointer(5, arg0, arg1);
    }
  }

  /**
   * Pointer presses use mode 4 and releases mode 6; the logo and splash screens ignore both.
   */
  protected final void pointerPressed(int arg0, int arg1)
  {
    switch (this.state.screen)
    {
    case 2:
      return;
    case 1:
    	return;
    case 3:
      handleMenuPointer(4, arg0, arg1);
      return;
    case 6:
      handlePlayPointer(4, arg0, arg1);
      return;
    case 9:
      handlePausePointer(4, arg0, arg1);
      return;
    case 7:
      handleGameOverPointer(4, arg0, arg1);
      return;
    case 8:
      handleLevelEndPointer(4, arg0, arg1);
      return;
    case 12:
      handleDifficultyPointer(4, arg0, arg1);
      return;
    case 4:
      handleAboutPointer(4, arg0, arg1);
      return;
    case 5:
      handleHelpPointer(4, arg0, arg1);
      return;
    }
  }

  protected final void pointerReleased(int arg0, int arg1)
  {
    switch (this.state.screen) {
    case 2:
      return;
    case 1:
    	return;
    case 3:
      handleMenuPointer(6, arg0, arg1);
      return;
    case 6:
      handlePlayPointer(6, arg0, arg1);
      return;
    case 9:
      handlePausePointer(6, arg0, arg1);
      return;
    case 7:
      handleGameOverPointer(6, arg0, arg1);
      return;
    case 8:
      handleLevelEndPointer(6, arg0, arg1);
      return;
    case 12:
      handleDifficultyPointer(6, arg0, arg1);
      return;
    case 4:
      handleAboutPointer(6, arg0, arg1);
      return;
    case 5:
      handleHelpPointer(6, arg0, arg1);
    }
  }

  /**
   * Never returns, so it needs its own thread; ticks come as fast as the platform serves repaint
   * requests.
   */
  public final void run()
  {
    do
    {
      repaint();
    }
    while (true);
  }

  
  /**
   * Inclusive box test around a centre point: player at (100, 100), tolerance 30 and radius 0.5
   * accept pointer x from 70 to 130.
   */
  private static boolean isNear(int targetX, int targetY, int tolerance, int toleranceY, int pointerX, int pointerY, float targetRadius)
  {
    if ((Math.abs(pointerX - targetX) <= tolerance + targetRadius) && (Math.abs(pointerY - targetY) <= toleranceY + targetRadius))
      return true;
    return false;
  }
  
  /**
   * Strict on all four sides, so edge pixels miss: a box at x 290, 30 wide, accepts x 291 to 319.
   */
  private static boolean isInside(int buttonX, int buttonY, int buttonW, int buttonH, int pointerX, int pointerY)
  {
    if ((pointerX > buttonX) && (pointerX < buttonX + buttonW) && (pointerY > buttonY) && (pointerY < buttonY + buttonH))
      return true;
    return false;
  }
  
  // draws the number with the 11-cell digit strip; the last argument is not used, digits are always drawn at y = 1
  private void drawNumber(Graphics g, int number, int x, int y) {
    // Each digit c picks cell c − '0' of the strip: with 10 px cells, 47 draws cell 4 at x and
    // cell 7 at x + 10.
    String txt = new StringBuffer().append(number).toString();
    for (int i = 0; i < txt.length(); i++) {
      char c = txt.charAt(i);
      g.drawRegion(this.state.digitImages, (c - '0') * this.state.digitImages.getWidth() / 11, 0, this.state.digitImages.getWidth() / 11, this.state.digitImages.getHeight(), 0, x + i * this.state.digitImages.getWidth() / 11, 1, 0);
    }
  }

  /**
   * Draws the labels for the current screen: Menu at the bottom left except in play, Next on a win
   * below maxLevel, Retry on Game Over, Resume and the sound toggle when paused, and Pause in
   * play. The positions match the pointer hit boxes of the handlers.
   */
  private void drawSoftKeys(Graphics g)
  {
    g.setFont(Font.getFont(0, 1, 0));
    g.setColor(255, 255, 255);
    this.label = "";
    if (this.state.screen != 6) {
      this.label = "Menu";
      g.drawString(this.label, 5, this.state.height - this.state.labelHeight, 20);
    }
    if ((this.state.screen == 8) && (this.state.level < this.state.maxLevel)) {
      this.label = "Next";
      g.drawString(this.label, this.state.width - 5, this.state.height - this.state.labelHeight, 24);
    }
    if (this.state.screen == 7) {
      this.label = "Retry";
      g.drawString(this.label, this.state.width - 5, this.state.height - this.state.labelHeight, 24);
    }
    if (this.state.screen == 9) {
      this.label = "Resume";
      g.drawString(this.label, this.state.centerX + 5, this.state.height - this.state.labelHeight, 17);

      this.label = new StringBuffer().append("Sound ").append(this.state.soundOn ? "On" : "Off").toString();
      g.drawString(this.label, this.state.width - 5, this.state.height - this.state.labelHeight, 24);
    }
    if (this.state.screen == 6) {
      this.label = "Pause";
      g.drawString(this.label, this.state.width - 5, this.state.height - this.state.labelHeight, 24);
    }

    this.label = null;
  }

  private void handlePlayKey(int mode, int keyCode)
  {
    int key = getGameAction(keyCode);

    // A press of keyCode −7, drawn as "Pause" at the bottom right, pauses unless spraying, exactly
    // like hideNotify.
    if ((mode == 1) && (keyCode == -7) && (!this.state.spraying)) {
      this.state.screen = 9;
      this.state.pauseStartMillis = System.currentTimeMillis();
      this.state.stopSound();
    }

    if (!this.state.spraying) {
      if (mode == 1)
      {
    	  // MIDP game actions UP 1, LEFT 2, RIGHT 5, DOWN 6 and FIRE 8 map to the internal codes
    	  // 3, 1, 2, 4 and 5; holding a horizontal and a vertical key together moves the player
    	  // diagonally.
    	  switch (key) {
		case 1 :
			this.state.moveY = 3;
			break;
		case 2:
			this.state.moveX =1;
			break;
		case 5 :
			this.state.moveX = 2;
			break;
		case 6:
			this.state.moveY =4;
			break;
		case 8:
			this.state.action = 5;
			break;
		}
	}

      // Any release stops both axes and fire, so releasing LEFT while UP is still held stops the
      // player too.
      if (mode == 3) {
        this.state.action = 0;this.state.moveX = (this.state.moveY = 0);
      }
    }
  }

  private void handlePlayPointer(int mode, int x, int y) {
    if (!this.state.spraying) {
      if (mode == 4) {
        // A press within one sprite size plus 0.5 of the player's centre starts a drag.
        if (isNear(this.state.playerX, this.state.playerY, this.state.playerImages[0].getWidth(), this.state.playerImages[0].getHeight(), x, y, 0.5F)) {
          this.state.dragging = true;
        }if (isInside(this.state.width - this.state.pauseButton.getWidth(), this.state.pauseButton.getHeight(), this.state.pauseButton.getWidth(), this.state.pauseButton.getHeight(), x, y))
        {
          this.state.screen = 9;
          this.state.pauseStartMillis = System.currentTimeMillis();
          this.state.stopSound();
        }
        // isNear is centred on the fire button's top-left corner with a tolerance of its full
        // size: a 40 by 40 button at (280, 200) accepts x 240 to 320 and y 160 to 240. The
        // counters are reset so the pichkari, drop and burst start from their first frames.
        if (isNear(this.state.width - this.state.pichkariButton.getWidth(), this.state.height - this.state.pichkariButton.getHeight(), this.state.pichkariButton.getWidth(), this.state.pichkariButton.getHeight(), x, y, 0.1F))
        {
          this.state.action = 5;this.state.pichkariActive = true;
          pichkariIndex = 0;
          splashY = pichkariY;
          splashStep = 0;
          sprayStarted = false;
          burstIndex = 0;
        }
      }
      // A drag puts the player's centre on the pointer, without the bounds the movement keys obey.
      if ((mode == 5) && (this.state.dragging)) {
        this.state.playerX = x;this.state.playerY = y;
      }
      // Only a release near the player ends the drag; a release farther away leaves dragging true.
      if ((mode == 6) && 
        (isNear(this.state.playerX, this.state.playerY, this.state.playerImages[0].getWidth(), this.state.playerImages[0].getHeight(), x, y, 0.5F)))
      {
        this.state.dragging = false;
      }
    }
    // Runs even during a spray, clearing any fire or movement requested by keys.
    if (mode == 6) {
      this.state.action = (this.state.moveX = this.state.moveY = 0);
    }
  }

  /**
   * Key input on the main menu clears pointerUsed, so play shows soft-key labels. Only presses
   * count: FIRE acts on the selected row, and UP and DOWN move the selection within 1 to 5.
   */
  private void handleMenuKey(int mode, int keyCode)
  {
    this.state.pointerUsed = false;
    int key = getGameAction(keyCode);
    switch (mode) {
    case 1:       
      switch (key) {
      case 8:
        switch (this.state.menuSelection) {
        case 1:
          this.state.screen = 12;
          this.state.menuSelection = 1;break;
        case 3:
          this.state.screen = 4;
          this.state.menuSelection = 1;break;
        case 4:
          this.state.screen = 5;
          this.state.menuSelection = 1;break;
        case 2:
          this.state.soundOn = (!this.state.soundOn);break;
        case 5:
          this.midlet.notifyDestroyed();
        }
        break;
      case 6:
        if (this.state.menuSelection != 5)
        {
          this.state.menuSelection += 1;
        }
        break;
      case 1:
        if (this.state.menuSelection != 1)
        {
          this.state.menuSelection -= 1;
        }
      }

      break;
    }
  }

  /**
   * A press of −7, drawn as "Back", returns to the main menu with row 1 selected.
   */
  private void handleAboutKey(int type, int keyCode) {
    if ((type == 1) && (keyCode == -7)) {
      this.state.screen = 3;
      this.state.menuSelection = 1;
    }
  }

  /**
   * Same as the About screen: −7 returns to the menu.
   */
  private void handleHelpKey(int type, int keyCode) {
    if ((type == 1) && (keyCode == -7)) {
      this.state.screen = 3;
      this.state.menuSelection = 1;
    }
  }

  /**
   * −7 goes back to the main menu and sets level to 0. FIRE sets level to the selected row and
   * starts it only if unlocked; a locked choice still leaves level set to it. UP and DOWN keep the
   * selection within 1 to 4.
   */
  private void handleDifficultyKey(int type, int keyCode)
  {
    int key = getGameAction(keyCode);
    switch (type)
    {
    case 1:
      if (keyCode == -7) {
        this.state.screen = 3;
        this.state.menuSelection = 1;
        this.state.level = 0;
      }
      switch (key)
      {
      case 8:
        this.state.level = this.state.menuSelection;
        if (this.state.level <= this.state.unlockedLevel) {
          this.state.screen = 6;
          resetLevel();
          this.state.levelStartMillis = System.currentTimeMillis();
        }
        break;
      case 6:
        if (this.state.menuSelection != 4) {
          this.state.menuSelection += 1;
        }
        break;
      case 1:
        if (this.state.menuSelection != 1)
          this.state.menuSelection -= 1;
        break;
      }
      break;
    }
  }

  /**
   * −6 returns to the menu. −7 raises the level before resetLevel so the new level's settings
   * apply, and saves it to record 1 only when it beats the stored best: with unlockedLevel 2,
   * winning level 2 saves "3".
   */
  private void handleLevelEndKey(int type, int keyCode) {
    if (type == 1) {
      if (keyCode == -6) {
        this.state.screen = 3;
        resetLevel();
        this.state.menuSelection = 1;
        this.state.stopSound();
      }
      if ((keyCode == -7) && (this.state.level < this.state.maxLevel)) {
        this.state.level += 1;
        if (this.state.level > this.state.unlockedLevel) {
          this.state.unlockedLevel = this.state.level;
          this.state.saveRecord(1, new StringBuffer().append(this.state.unlockedLevel).toString());
        }
        this.state.screen = 6;  
        this.state.stopSound();
        resetLevel();
        this.state.levelStartMillis = System.currentTimeMillis();
      }
    }
  }

  /**
   * −6 returns to the menu; −7 retries the same level. levelStartMillis is set after resetLevel
   * because the reset zeroes it, and a zero start would end the round at once.
   */
  private void handleGameOverKey(int type, int keyCode) {
    if (type == 1) {
      if (keyCode == -6) {
        this.state.screen = 3;
        resetLevel();
        this.state.menuSelection = 1;
        this.state.stopSound();
      }

      if (keyCode == -7) {
        this.state.screen = 6;
        resetLevel();
        this.state.levelStartMillis = System.currentTimeMillis();
        this.state.stopSound();
      }
    }
  }

  /**
   * −6 returns to the menu without resetting the round; resetLevel runs when a level is next
   * chosen. −7 toggles sound. FIRE resumes and stores the pause length, which paint then adds to
   * the timers.
   */
  private void handlePauseKey(int type, int keyCode) {
    int key = getGameAction(keyCode);

    if (type == 1) {
      if (keyCode == -6) {
        this.state.screen = 3;
        this.state.menuSelection = 1;
      }

      if (keyCode == -7) {
        this.state.soundOn = (!this.state.soundOn);
      }

      switch (key) {
      case 8:
        this.state.screen = 6;
        this.state.pauseElapsed = (System.currentTimeMillis() - this.state.pauseStartMillis);
      }
    }
  }

  /**
   * Pointer input sets pointerUsed so play shows the touch buttons. A press highlights the row
   * under the pointer and keeps the old selection if there is none; a release clears the selection
   * and acts on the row under the release point.
   */
  private void handleMenuPointer(int type, int x, int y) {
    this.state.pointerUsed = true;
    if (type == 4) {
      if (isInside(this.state.menuX - this.state.labelWidth / 2, this.state.menuY - this.state.labelHeight / 2 * 6, this.state.labelWidth, this.state.labelHeight, x, y))
        this.state.menuSelection = 1;
      if (isInside(this.state.menuX - this.state.labelWidth / 2, this.state.menuY - this.state.labelHeight / 2 * 3, this.state.labelWidth, this.state.labelHeight, x, y))
        this.state.menuSelection = 2;
      if (isInside(this.state.menuX - this.state.labelWidth / 2, this.state.menuY, this.state.labelWidth, this.state.labelHeight, x, y))
        this.state.menuSelection = 3;
      if (isInside(this.state.menuX - this.state.labelWidth / 2, this.state.menuY + this.state.labelHeight / 2 * 3, this.state.labelWidth, this.state.labelHeight, x, y))
        this.state.menuSelection = 4;
      if (isInside(this.state.menuX - this.state.labelWidth / 2, this.state.menuY + this.state.labelHeight / 2 * 6, this.state.labelWidth, this.state.labelHeight, x, y))
        this.state.menuSelection = 5;
    }
    if (type == 6) {
      this.state.menuSelection = 0;
      if (isInside(this.state.menuX - this.state.labelWidth / 2, this.state.menuY - this.state.labelHeight / 2 * 6, this.state.labelWidth, this.state.labelHeight, x, y)) {
        this.state.screen = 12;
      }
      if (isInside(this.state.menuX - this.state.labelWidth / 2, this.state.menuY - this.state.labelHeight / 2 * 3, this.state.labelWidth, this.state.labelHeight, x, y)) {
        this.state.soundOn = (!this.state.soundOn);
      }
      if (isInside(this.state.menuX - this.state.labelWidth / 2, this.state.menuY, this.state.labelWidth, this.state.labelHeight, x, y)) {
        this.state.screen = 4;
      }
      if (isInside(this.state.menuX - this.state.labelWidth / 2, this.state.menuY + this.state.labelHeight / 2 * 3, this.state.labelWidth, this.state.labelHeight, x, y)) {
        this.state.screen = 5;
      }
      if (isInside(this.state.menuX - this.state.labelWidth / 2, this.state.menuY + this.state.labelHeight / 2 * 6, this.state.labelWidth, this.state.labelHeight, x, y))
        this.midlet.notifyDestroyed();
    }
  }

  /**
   * The Back hit box is the labelWidth by labelHeight box in the bottom-right corner.
   */
  private void handleAboutPointer(int mode, int x, int y) {
    if ((mode == 4) && (isInside(this.state.width - this.state.labelWidth, this.state.height - this.state.labelHeight, this.state.labelWidth, this.state.labelHeight, x, y))) {
      this.state.screen = 3;
      this.state.menuSelection = 0;
    }
  }

  private void handleHelpPointer(int mode, int x, int y) {
    if ((mode == 4) && (isInside(this.state.width - this.state.labelWidth, this.state.height - this.state.labelHeight, this.state.labelWidth, this.state.labelHeight, x, y))) {
      this.state.screen = 3;
      this.state.menuSelection = 0;
    }
  }

  /**
   * A press selects row 1 to 4 or clears the selection. On release, Back returns to the menu; the
   * Normal row starts without an unlock check, and the other rows check unlockedLevel. The level
   * comes from the row pressed, so pressing Easy and releasing on Medium plays level 2 if it is
   * unlocked.
   */
  private void handleDifficultyPointer(int mode, int x, int y) {
    if (mode == 4) {
      this.state.menuSelection = 0;
      if (isInside(this.state.menuX - this.state.labelWidth / 2, this.state.menuY - this.state.labelHeight / 2 * 6, this.state.labelWidth, this.state.labelHeight, x, y))
        this.state.menuSelection = 1;
      if (isInside(this.state.menuX - this.state.labelWidth / 2, this.state.menuY - this.state.labelHeight / 2 * 3, this.state.labelWidth, this.state.labelHeight, x, y))
        this.state.menuSelection = 2;
      if (isInside(this.state.menuX - this.state.labelWidth / 2, this.state.menuY, this.state.labelWidth, this.state.labelHeight, x, y))
        this.state.menuSelection = 3;
      if (isInside(this.state.menuX - this.state.labelWidth / 2, this.state.menuY + this.state.labelHeight / 2 * 3, this.state.labelWidth, this.state.labelHeight, x, y))
        this.state.menuSelection = 4;
    }
    if (mode == 6) {
      if (isInside(this.state.width - this.state.labelWidth, this.state.height - this.state.labelHeight, this.state.labelWidth, this.state.labelHeight, x, y)) {
        this.state.screen = 3;
      }
      if (isInside(this.state.menuX - this.state.labelWidth / 2, this.state.menuY - this.state.labelHeight / 2 * 6, this.state.labelWidth, this.state.labelHeight, x, y)) {
        this.state.level = this.state.menuSelection;
        resetLevel();
        this.state.screen = 6;
        this.state.levelStartMillis = System.currentTimeMillis();
      }
      if (isInside(this.state.menuX - this.state.labelWidth / 2, this.state.menuY - this.state.labelHeight / 2 * 3, this.state.labelWidth, this.state.labelHeight, x, y)) {
        this.state.level = this.state.menuSelection;
        if (this.state.level <= this.state.unlockedLevel) {
          resetLevel();
          this.state.screen = 6;
          this.state.levelStartMillis = System.currentTimeMillis();
        }
      }
      if (isInside(this.state.menuX - this.state.labelWidth / 2, this.state.menuY, this.state.labelWidth, this.state.labelHeight, x, y)) {
        this.state.level = this.state.menuSelection;
        if (this.state.level <= this.state.unlockedLevel) {
          resetLevel();
          this.state.screen = 6;
          this.state.levelStartMillis = System.currentTimeMillis();
        }
      }
      if (isInside(this.state.menuX - this.state.labelWidth / 2, this.state.menuY + this.state.labelHeight / 2 * 3, this.state.labelWidth, this.state.labelHeight, x, y)) {
        this.state.level = this.state.menuSelection;
        if (this.state.level <= this.state.unlockedLevel) {
          resetLevel();
          this.state.screen = 6;
          this.state.levelStartMillis = System.currentTimeMillis();
        }
      }
      this.state.menuSelection = 0;
    }
  }

  /**
   * Next, in the bottom-right box, works only below maxLevel and saves a new best level; Menu, in
   * the bottom-left box, returns to the menu after a reset.
   */
  private void handleLevelEndPointer(int mode, int x, int y) {
    if (mode == 4) {
      if ((isInside(this.state.width - this.state.labelWidth, this.state.height - this.state.labelHeight, this.state.labelWidth, this.state.labelHeight, x, y)) && (this.state.level < this.state.maxLevel)) {
        this.state.level += 1;
        if (this.state.level > this.state.unlockedLevel) {
          this.state.unlockedLevel = this.state.level;
          this.state.saveRecord(1, new StringBuffer().append(this.state.unlockedLevel).toString());
        }
        this.state.stopSound();
        this.state.screen = 6;
        resetLevel();
        this.state.levelStartMillis = System.currentTimeMillis();
      }
      if (isInside(0, this.state.height - this.state.labelHeight, this.state.labelWidth, this.state.labelHeight, x, y)) {
        this.state.screen = 3;
        this.state.menuSelection = 0;
        resetLevel();
        this.state.stopSound();
      }
    }
  }

  /**
   * Retry restarts the same level with a new start time; Menu resets the round and returns to the
   * menu.
   */
  private void handleGameOverPointer(int mode, int x, int y) {
    if (mode == 4) {
      if (isInside(this.state.width - this.state.labelWidth, this.state.height - this.state.labelHeight, this.state.labelWidth, this.state.labelHeight, x, y)) {
        this.state.screen = 6;
        resetLevel();
        this.state.menuSelection = 0;
        this.state.levelStartMillis = System.currentTimeMillis();
        this.state.stopSound();
      }
      if (isInside(0, this.state.height - this.state.labelHeight, this.state.labelWidth, this.state.labelHeight, x, y)) {
        this.state.screen = 3;
        resetLevel();
        this.state.menuSelection = 0;
        this.state.stopSound();
      }
    }
  }

  /**
   * The Resume box is centred on centerX, matching the label drawn top-centred just right of it.
   * The sound toggle sits at the bottom right and Menu at the bottom left.
   */
  private void handlePausePointer(int mode, int x, int y) {
    if (mode == 4) {
      if (isInside(this.state.width - this.state.labelWidth, this.state.height - this.state.labelHeight, this.state.labelWidth, this.state.labelHeight, x, y))
      {
        this.state.soundOn = (!this.state.soundOn);
      }
      if (isInside(this.state.centerX - this.state.labelWidth / 2, this.state.height - this.state.labelHeight, this.state.labelWidth, this.state.labelHeight, x, y)) {
        this.state.screen = 6;
        this.state.pauseElapsed = (System.currentTimeMillis() - this.state.pauseStartMillis);
      }
      if (isInside(0, this.state.height - this.state.labelHeight, this.state.labelWidth, this.state.labelHeight, x, y)) {
        this.state.screen = 3;
        this.state.menuSelection = 0;
      }
    }
  }
}
