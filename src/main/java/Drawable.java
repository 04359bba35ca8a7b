import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * Image resource that can have a transition applied
 */
public final class Drawable {
	
	//Transition effect to be applied
	private Transition effect = null;
	
	//Image Resource
	private Image image = null;
	
	//Image resource dimensions
	private int width = 0;
	private int height = 0;
	
	/**
	 * Create a new drawable using an image resource 
	 * @param image Image resource
	 */
	public Drawable(Image image) {
		// The image must be non-null. Its size is read once here.
		this.image = image;
		width = image.getWidth();
		height = image.getHeight();
	}
	
	/**
	 * Set a transition effect for the drawable
	 * @param effect Transition effect
	 */
	public final void setEffect(Transition effect) {
		this.effect = effect;
	}

	/**
	 * Start the transition effect at a specific time
	 * @param time Time when effect should start
	 */
	public final void setTime(long time) {
		// setEffect must have been given a non-null effect first.
		effect.startTransition(time);
	}

	/**
	 * Draw the drawable
	 * @param g Graphics buffer for rendering 
	 * @param x Left Position
	 * @param y Top Position
	 * @param unused Not used
	 */
	public final void draw(Graphics g , int x , int y , int unused) {
		// Without an effect, the image's top-left corner is placed at (x, y).
		if(effect == null) {
			g.drawImage(image , x , y , 0);
		} else { 
			// The clip is saved because the effect may change it while rendering.
			int prevX = g.getClipX();
			int prevY = g.getClipY();
			int prevW = g.getClipWidth();
			int prevH = g.getClipHeight();
			// The effect draws relative to the origin, so the origin moves to (x, y) first.
			g.translate(x, y);
			effect.render(g, image);
			// The translation is undone before restoring the clip, so the saved clip applies in
			// the same coordinates it was read in.
			g.translate(-x, -y);
			g.setClip(prevX, prevY, prevW, prevH);
		}
	}
}
