import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * <p>A transition effect that can be applied on the whole screen</p>
 */
public abstract class Transition {
	/** The transition basic state variable */
	private int effectType = 0;
	/** The typical orientation of the component that is being animated. */
	private int orientation = 0;
	private boolean ready = false;
	/** Whether the transition is running currently or not. */
	private boolean running = false;
	private boolean done = false;
	/** The time of animation. */
	private long durationMs = 0;
	/** The time when animation was started. */
	private long startTime = 0;

	/**
	 * <p>Main transition interface call.
	 * Must be overriden by the transition implementation.</p>
	 *
	 * @param img Image that is taken from the parent view.
	 * @param g Graphics object for the parent view that needs the effect.
	 * @param deltaMs The time of the animation in milliseconds up to this point.
	 */
	protected abstract void drawFrame(Graphics g, Image img, long deltaMs);

	/**
	 * <p>Methods called before the transition is started giving the total duration fo the effect.</p>
	 *
	 * @param durationMs The total duration in milliseconds of the transition effect.
	 */
	public void startTransition(long durationMs) {
		this.durationMs = durationMs;
		startTime = System.currentTimeMillis();
		done = false;
		running = true;
	}

	/**
	 * Set the orientation for this transition only
	 *
	 * @param newOrientation Sets the orientation for the specific transition effect.
	 */
	public final void setOrientation(int newOrientation) {
		if ((newOrientation == 2) || (newOrientation == 1)
				|| newOrientation == 0) {
			orientation = newOrientation;
		} else
			throw new IllegalArgumentException("Invalid orientation");
	}

	/**
	 * Set the effect type for this transition
	 *
	 * @param newEffectType Sets the mode of thee transition effect.
	 */
	public final void setEffectType(int newEffectType) {
		if ((newEffectType == 1) || (newEffectType == 2)
				|| newEffectType == 0) {
			this.effectType = newEffectType;
		} else
			throw new IllegalArgumentException("Invalid FX type");
	}

	/**
	 * Check whether the fx type is appropriate or not
	 *
	 * @param type Sets the mode of thee transition effect.
	 */
	protected final void checkEffectType(int type) {
		// Throws only when the stored effect type is 0; the argument does not affect the outcome.
		if (this.effectType == 0)
			throw new IllegalArgumentException("Invalid FX type");
	}

	/** Returns the orientation of a particular transition */
	public final int getOrientation() {
		return orientation;
	}

	/*
	 * Render the component as intended with the implemented transition.
	 *
	 * @param g The graphics object to draw into.
	 * @param parentImage The image of the parent component that must be rendered with the effect.
	 */
	public final void render(Graphics g, Image parentImage) {
		if (!running) {
			// When idle, type 2 shows the full image only before it has run, and type 1 only after
			// it has finished. Type 0 draws nothing.
			if ( ((done && effectType == 2) || (!done && effectType == 1))) {
				return;
			} else if ( ((done && effectType == 1) || (!done && effectType == 2))) {
				g.drawImage(parentImage, 0, 0, Graphics.LEFT | Graphics.TOP); // draw screen;

				return;
			}
		} else {
			// draw image
			long deltaMs = System.currentTimeMillis() - startTime;
			// Clamping ensures the final frame is drawn at exactly durationMs, or at 0 for type 1,
			// even if the frame is late.
			if (deltaMs > durationMs) {
				deltaMs = durationMs;
				done = true;
				running = false;
			}

			// Type 1 plays in reverse, counting the time down from durationMs to 0.
			if (effectType == 1)
				deltaMs = durationMs - deltaMs;

			drawFrame(g, parentImage, deltaMs);
		}
	}

	/**
	 * Return the current percentage of the transformation
	 *
	 * @param delta The difference between the time when visual effect has started and the current time.
	 * @return The transformation percentage (0-100) that is done so far.
	 */
	protected final int progressPercent(long delta) {
		// For example, 250 of 1000 ms gives 25. A durationMs of 0 throws ArithmeticException.
		return (int) ( (delta * 100) / durationMs);
	}
}
