import static org.junit.Assert.assertEquals;

import java.lang.reflect.Field;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Display;

import org.junit.Test;
import org.microemu.MIDletBridge;

public class CaptureExitTest {

	/**
	 * Exit on the capture canvas returns to screen 8. MicroEmulator fires the command on the soft
	 * key's press and sends its release to the screen now current, which stays on 8.
	 */
	@Test
	public void exitOnTheCaptureCanvasReturnsToScreen8() throws Exception {
		MainCanvas canvas = TestDevice.startMidlet();
		MainCanvas.screenState = 8;
		TestDevice.tap(canvas, 160, 140);
		Display display = Display.getDisplay(MIDletBridge.getCurrentMIDlet());
		for (int i = 0; i < 100 && !(display.getCurrent() instanceof VideoCaptureCanvas); i++) {
			Thread.sleep(50);
		}
		VideoCaptureCanvas capture = (VideoCaptureCanvas) display.getCurrent();
		Field exit = VideoCaptureCanvas.class.getDeclaredField("exitCommand");
		exit.setAccessible(true);
		capture.commandAction((Command) exit.get(capture), capture);
		canvas.keyReleased(-6);
		TestDevice.waitFor(canvas, 8);
		// The same key pressed and released on screen 8 still goes back to the menu.
		TestDevice.key(canvas, -6);
		assertEquals(5, MainCanvas.screenState);
	}
}
