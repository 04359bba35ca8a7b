/*
 * Builds a 160x100 picture file, starts the MIDlet on screen 8, taps its capture button, presses
 * fire once the camera player runs, then checks that the editor (screen 46) holds the picture
 * doubled to 320x200.
 */
import static org.junit.Assert.assertEquals;

import java.awt.image.BufferedImage;
import java.io.File;

import javax.imageio.ImageIO;
import javax.microedition.lcdui.Display;
import javax.microedition.media.Player;

import org.junit.Test;
import org.microemu.MIDletBridge;

public class CaptureTest {

	/** The capture button of screen 8, then fire on the capture canvas: a 160x100 picture becomes the editor's photo at 320x200. */
	@Test
	public void fireOnTheCaptureCanvasPutsTheScaledPictureInTheEditor() throws Exception {
		// Only the bottom-right pixel is red, so it can be traced to the matching corner after
		// scaling.
		BufferedImage picture = new BufferedImage(160, 100, BufferedImage.TYPE_INT_RGB);
		picture.setRGB(159, 99, 0xff0000);
		File file = new File("target/camera-test.png");
		ImageIO.write(picture, "png", file);
		System.setProperty("camera.picture", file.getPath());
		MainCanvas canvas = TestDevice.startMidlet();
		MainCanvas.screenState = 8;
		TestDevice.tap(canvas, 160, 140);
		Display display = Display.getDisplay(MIDletBridge.getCurrentMIDlet());
		// Polls for up to 100 x 50 ms until the capture canvas is current and its player has
		// reached STARTED.
		for (int i = 0; i < 100 && !(display.getCurrent() instanceof VideoCaptureCanvas
				&& ((VideoCaptureCanvas) display.getCurrent()).player != null
				&& ((VideoCaptureCanvas) display.getCurrent()).player.getState() == Player.STARTED); i++) {
			Thread.sleep(50);
		}
		((VideoCaptureCanvas) display.getCurrent()).keyPressed(-5);
		TestDevice.waitFor(canvas, 46);
		assertEquals(320, canvas.pickedPhoto.getWidth());
		assertEquals(200, canvas.pickedPhoto.getHeight());
		// Source pixel (159, 99) doubles to (319, 199), the last index of the 320x200 array, and
		// reads back as opaque red.
		assertEquals(0xffff0000, canvas.effectPixels[320 * 200 - 1]);
	}
}
