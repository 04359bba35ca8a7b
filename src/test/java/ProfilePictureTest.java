import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.Image;

import org.junit.Test;

public class ProfilePictureTest {

	@Test
	public void anUploadStartedFromTheProfilePictureButtonSetsTheAvatar() throws Exception {
		PhotoService service = PhotoService.start(0);
		MainCanvas canvas = TestDevice.startRegistered(service, "bob");
		int bob = service.userId("bob");
		// Menu: profile picture, then its intro's centre button to the browse/capture screen.
		TestDevice.tap(canvas, 200, 85);
		TestDevice.tap(canvas, 160, 120);
		assertEquals(8, MainCanvas.screenState);
		canvas.setCoverImage(Image.createImage(64, 48));
		MainCanvas.screenState = 47;
		TestDevice.waitFor(canvas, 46);
		TestDevice.key(canvas, -5);
		TestDevice.tap(canvas, 160, 85);
		TestDevice.waitFor(canvas, 51);
		assertTrue(service.hasAvatar(bob));
		assertEquals(0, service.photoCount(bob));
		service.stop();
	}
}
