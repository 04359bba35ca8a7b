/*
 * Sends the left soft key on screen 7, waits for the exit SplashCanvas, and checks that its left
 * soft key ends the MIDlet.
 */
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;

import org.junit.Test;
import org.microemu.MIDletBridge;

public class ExitTest {

	@Test
	public void exitConfirmationLeadsToTheExitScreenWhoseExitEndsTheMidlet() throws Exception {
		MainCanvas canvas = TestDevice.startMidlet();
		MIDlet midlet = MIDletBridge.getCurrentMIDlet();
		MainCanvas.screenState = 7;
		TestDevice.key(canvas, -6);
		Object shown = null;
		// Polls for up to 40 x 50 ms for the splash canvas to become current.
		for (int i = 0; i < 40 && !(shown instanceof SplashCanvas); i++) {
			Thread.sleep(50);
			shown = Display.getDisplay(midlet).getCurrent();
		}
		assertTrue(String.valueOf(shown), shown instanceof SplashCanvas);
		((SplashCanvas) shown).keyPressed(-6);
		// The emulator drops the context of a MIDlet that has ended.
		assertNull(MIDletBridge.getMIDletContext(midlet));
	}
}
