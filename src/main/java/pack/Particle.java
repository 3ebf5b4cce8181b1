package pack;

/**
 * One confetti particle of HoliCanvas's celebration: where it is, the step it moves back by each
 * frame and the scale it has grown to.
 */
public final class Particle {

    int x, y, speedX, speedY;

    float scale;

    /**
     * Puts the particle at (x, y); the kind and the visible flag of the caller are not kept.
     */
    public void init(int x, int y, int speedX, int speedY, float scale, int kind, boolean visible) {
        this.x = x;
        this.y = y;
        this.speedX = speedX;
        this.speedY = speedY;
        this.scale = scale;
    }
}
