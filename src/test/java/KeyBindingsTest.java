/*
 * Checks that KeyBindings.init reads the soft keys and the fire key off a Canvas. On the plain
 * emulator canvas they are -6, -7 and -5. A canvas that names -21 and -22 as its left and right
 * soft keys gets those codes instead. Each test calls init with its own canvas before reading the
 * bindings.
 */
import static org.junit.Assert.assertEquals;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;

import org.junit.BeforeClass;
import org.junit.Test;

public class KeyBindingsTest {

	@BeforeClass
	public static void device() throws Exception {
		// The headless device has to be installed before any Canvas can be built.
		TestDevice.init();
	}

	private static class EmulatorCanvas extends Canvas {
		protected void paint(Graphics g) {
		}
	}

	/** A canvas of a device whose soft keys are -21 and -22, named as such a device names them. */
	private static class OtherDeviceCanvas extends EmulatorCanvas {
		public String getKeyName(int keyCode) {
			return keyCode == -21 ? "Left Soft" : keyCode == -22 ? "Right Soft" : super.getKeyName(keyCode);
		}
	}

	@Test
	public void findsTheEmulatorsSoftKeysAndFireKeyFromTheCanvas() {
		Canvas canvas = new EmulatorCanvas();
		KeyBindings.init(canvas);
		assertEquals(-6, KeyBindings.getLeftSoftKey(canvas));
		assertEquals(-7, KeyBindings.getRightSoftKey(canvas));
		assertEquals(-5, KeyBindings.fireKey);
	}

	@Test
	public void findsSoftKeysByNameOnOtherCodes() {
		Canvas canvas = new OtherDeviceCanvas();
		KeyBindings.init(canvas);
		assertEquals(-21, KeyBindings.getLeftSoftKey(canvas));
		assertEquals(-22, KeyBindings.getRightSoftKey(canvas));
	}
}
