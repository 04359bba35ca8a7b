import static org.junit.Assert.assertEquals;

import javax.microedition.lcdui.Form;

import org.junit.Test;

public class FormReleaseTest {

	/**
	 * MicroEmulator fires a form's command on the soft key's press and sends the key's release to
	 * the canvas the command shows, which drops it.
	 */
	@Test
	public void theReleaseOfTheKeyThatChoseAFormCommandDoesNotActOnTheCanvas() throws Exception {
		PhotoService service = ServiceClient.start(0);
		try {
			MainCanvas canvas = TestDevice.startMidlet();
			TestDevice.waitFor(canvas, 45);
			TestDevice.tap(canvas, 20, 220);
			TestDevice.waitFor(canvas, 3);
			TestDevice.key(canvas, -5);
			ServiceClient.submit(canvas, "");
			canvas.keyReleased(-7);
			assertEquals(3, MainCanvas.screenState);

			MainCanvas.screenState = 39;
			TestDevice.key(canvas, -7);
			TestDevice.command((Form) ServiceClient.field(canvas, "commentForm"), "Back");
			canvas.keyReleased(-6);
			assertEquals(39, MainCanvas.screenState);
		} finally {
			service.stop();
		}
	}
}
