import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class OrbitEffect extends Transition {
    /**
     * Number of turns in orbit
     */
    private int       turns = 1;

    /**
     * Orbit radius.
     */
    private int       radius = 0;

    /** Direction of orbital flight */
    private boolean   clockwise = true;

    /** Constructor */
    public OrbitEffect(int duration, int radiusPercentage,
        int stepDegrees, boolean clockwise) {
        this.clockwise = clockwise;
        setEffectType(1);
        checkEffectType(0);
        turns = 3;
        radius = radiusPercentage;
    }

    /**
     * Draws an animation frame, moving the image along the orbit
     * according to the current progress value.
     *
     * @param g Current Graphics object.
     * @param img Image to draw.
     * @param time Elapsed time.
     *
     * @see #startTransition
     */
    protected final void drawFrame(Graphics g, Image img, long time) {
        // Progress 0..100 scales both the angle, up to turns full circles, and the distance, so
        // the image spirals outward. With radius 40 at 50%, size is 20 and the angle is 3π, giving
        // x -20 and y 0.
        double    angle = 2 * Math.PI * this.turns;
        int       progress = progressPercent(time);
        int       size = this.radius * progress / 100;
        int       x = (int)(Math.cos(angle * progress / 100) * size);
        // Screen y grows downward, so the unflipped sine moves clockwise.
        int       y = (int)(Math.sin(angle * progress / 100) * size)
                        * (this.clockwise == true ? 1 : -1);

        g.drawImage(img, x , y, Graphics.TOP | Graphics.LEFT);
    }
}
