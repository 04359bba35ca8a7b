import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.Display;

import org.junit.Test;
import org.microemu.MIDletBridge;

public class MainMidletTest {

	@Test
	public void startsThroughTheAdStandInAndShowsTheCanvasWithItsThreadRunning() throws Exception {
		MainCanvas canvas = TestDevice.startMidlet();
		assertTrue(VservManager.startMainApp);
		assertEquals(canvas, Display.getDisplay(MIDletBridge.getCurrentMIDlet()).getCurrent());
		// The canvas thread moves the splash from state 1 to state 2 after three seconds.
		assertEquals(1, MainCanvas.screenState);
		Thread.sleep(3500);
		assertEquals(2, MainCanvas.screenState);
		// Paused and resumed by the platform, it goes on with the same canvas.
		MainMidlet midlet = (MainMidlet) MIDletBridge.getCurrentMIDlet();
		midlet.pauseApp();
		midlet.startApp();
		Thread.sleep(500);
		assertEquals(canvas, Display.getDisplay(midlet).getCurrent());
	}
}
