/*
 * Drives the app through TestDevice against a PhotoService, pressing keys and tapping the upload
 * button on the open photo. The service must then hold one photo for the user and no avatar, with
 * pixels close to the app's effected ones.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.awt.image.BufferedImage;
import java.net.URL;

import javax.imageio.ImageIO;

import org.junit.Test;

public class UploadTest {

	@Test
	public void theUploadButtonPostsTheEffectedPhotoToTheService() throws Exception {
		PhotoService service = ServiceClient.start(0);
		MainCanvas canvas = TestDevice.startRegistered("ann");
		int ann = service.userId("ann");
		int[] photo = TestDevice.openInEditor(canvas);
		TestDevice.key(canvas, -4);
		// FIRE opens the share/save screen, whose upper centre button uploads.
		TestDevice.key(canvas, -5);
		TestDevice.tap(canvas, 160, 85);
		TestDevice.waitFor(canvas, 51);
		assertEquals(1, service.photoCount(ann));
		assertFalse(service.hasAvatar(ann));
		// The service keeps the photo at its size, decoded from the JPEG.
		BufferedImage got = ImageIO.read(new URL("http://127.0.0.1:" + service.port() + "/img/f" + service.photoIds(ann).get(0) + ".png"));
		long error = 0;
		for (int i = 0; i < photo.length; i++) {
			// Sums the absolute difference of the green byte (bits 8 to 15) per pixel, reading the
			// PNG row by row at width 64, so pixel 130 is at x 2, y 2.
			error += Math.abs((canvas.effectPixels[i] >> 8 & 0xFF) - (got.getRGB(i % 64, i / 64) >> 8 & 0xFF));
		}
		assertTrue("mean error " + error / photo.length, error / photo.length < 4);
		service.stop();
	}
}
