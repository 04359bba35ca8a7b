import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class StripEffect extends Transition {
    /** Number of vertical or horizontal strips */
    private int     strips = 0;

    /** Curve amplitude */
    private int     amplitude = 0;

    /**
     * Internal States
     */
    private long    stripLength = 0;
    private long    stripOffset = 0;

    /** Constructor */
    public StripEffect(int duration, int stripCount, int amplitudePercentage) {
        setOrientation(2);
        this.strips = stripCount;
        this.amplitude = amplitudePercentage;
    }

    /**
     * Starts the transition and splits the given time into the
     * animation length of one strip and the delay between strips.
     *
     * @param time Transition time.
     */
    public final void startTransition(long time) {
        super.startTransition(time);
        // Each strip's wave lasts half the time, and the other half staggers the starts: 3000 ms
        // with 15 strips gives 1500 ms per strip and 100 ms between them.
        this.stripLength = time / 2;
        this.stripOffset = (time - this.stripLength)
            / this.strips;
    }

    /**
     * Draws an animation frame, shifting each strip along a sine
     * curve while its part of the animation is running.
     *
     * @param g Current Graphics object.
     * @param img Image to draw.
     * @param time Elapsed time.
     *
     * @see #startTransition
     */
    protected final void drawFrame(Graphics g, Image img, long time) {
        // Get canvas values
        int width = img.getWidth();
        int height = img.getHeight();

        // Get strip dimensions
        int w = 0;
        int h  = 0;

        // Determine dimensions
        if (getOrientation() == 2) {
            w = width;
            h  = img.getHeight() / this.strips;
        } else {
            w = img.getWidth() / this.strips;
            h  = height;
        }

        for (int i = 0; i < this.strips; i++) {
            long stripTime = i * this.stripOffset - time;
            int shift = 0;

            // Strip i moves only from i * stripOffset until stripLength later; stripTime is 0 at its start
            // and falls toward -stripLength.
            if (stripTime <= 0 && stripTime + this.stripLength > 0) {
                long t = stripTime * 100 / this.stripLength;
                // t runs from 0 down toward -100, so the sine covers one full period and the strip
                // ends back at offset 0. At t = -25 it sits at -amplitude pixels.
                shift = (int) (this.amplitude * Math.sin(Math.PI * (t << 1) / 100));
            }

            if (getOrientation() == 2) {
                g.setClip(0 + shift, i * h, w, h);
                g.drawImage(img, 0 + shift, 0, Graphics.LEFT | Graphics.TOP);
            } else {
                g.setClip(i * w, 0 + shift, w, h);
                g.drawImage(img, 0, 0 + shift, Graphics.LEFT | Graphics.TOP);
            }
        }
    }
}
