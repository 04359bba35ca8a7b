import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.awt.image.BufferedImage;
import java.net.URL;

import javax.imageio.ImageIO;
import javax.microedition.lcdui.Image;

import org.junit.Test;

public class ProfilePictureTest {

	@Test
	public void anUploadStartedFromTheProfilePictureButtonSetsTheAvatar() throws Exception {
		PhotoService service = ServiceClient.start(0);
		MainCanvas canvas = TestDevice.startRegistered("bob");
		int bob = service.userId("bob");
		// Menu: profile picture, then its intro's centre button to the browse/capture screen.
		TestDevice.tap(canvas, 200, 85);
		TestDevice.tap(canvas, 160, 120);
		assertEquals(8, MainCanvas.screenState);
		// A wide photo: red, green and blue thirds.
		int[] photo = new int[96 * 16];
		for (int i = 0; i < photo.length; i++) {
			photo[i] = 0xFF000000 | 0xFF << (16 - i % 96 / 32 * 8);
		}
		canvas.setPickedPhoto(Image.createRGBImage(photo, 96, 16, false));
		MainCanvas.screenState = 47;
		TestDevice.waitFor(canvas, 46);
		TestDevice.key(canvas, -5);
		TestDevice.tap(canvas, 160, 85);
		TestDevice.waitFor(canvas, 51);
		assertTrue(service.hasAvatar(bob));
		assertEquals(0, service.photoCount(bob));
		// Sent squeezed to 100x100, so the square avatar still shows the red third at its left.
		BufferedImage avatar = ImageIO.read(new URL("http://127.0.0.1:" + service.port() + "/img/u" + bob + ".png"));
		assertTrue(Integer.toHexString(avatar.getRGB(5, 40)), (avatar.getRGB(5, 40) >> 16 & 0xFF) > 200);
		service.stop();
	}
}
