package pack;

/**
 * One particle of HoliGameCanvas's spray: where it is, the step it moves back by each paint and
 * how far it has grown.
 */
public final class SprayParticle {

    int x, y, dx, dy;

    float progress;

    /**
     * Puts the particle at (x, y); the kind and the visible flag of the caller are not kept.
     */
    public void launch(int x, int y, int dx, int dy, float progress, int kind, boolean visible) {
        this.x = x;
        this.y = y;
        this.dx = dx;
        this.dy = dy;
        this.progress = progress;
    }
}
