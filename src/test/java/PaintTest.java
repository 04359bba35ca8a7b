import javax.microedition.lcdui.Image;

import org.junit.Test;

public class PaintTest {

	/** Every screen that needs no data from the service: the splash, login, menu-less and editor screens. */
	@Test
	public void paintsEveryScreenTheHandlersUseWithoutData() throws Exception {
		MainCanvas canvas = TestDevice.startMidlet();
		int[] states = { 1, 2, 3, 4, 6, 7, 8, 12, 41, 42, 43, 45, 47, 48, 49, 50, 51 };
		for (int i = 0; i < states.length; i++) {
			MainCanvas.screenState = states[i];
			TestDevice.paint(canvas);
		}
		// The editor draws the photo that run() copies out of the picked photo in state 47.
		canvas.setPickedPhoto(Image.createImage(320, 200));
		MainCanvas.screenState = 47;
		TestDevice.waitFor(canvas, 46);
	}
}
