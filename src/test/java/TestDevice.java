import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Vector;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Image;

import org.microemu.DisplayComponent;
import org.microemu.EmulatorContext;
import org.microemu.MIDletBridge;
import org.microemu.app.Common;
import org.microemu.app.util.DeviceEntry;
import org.microemu.app.ui.noui.NoUiDisplayComponent;
import org.microemu.device.DeviceDisplay;
import org.microemu.device.DeviceFactory;
import org.microemu.device.FontManager;
import org.microemu.device.InputMethod;
import org.microemu.device.impl.DeviceImpl;
import org.microemu.device.j2se.J2SEDevice;
import org.microemu.device.j2se.J2SEDeviceDisplay;
import org.microemu.device.j2se.J2SEFontManager;
import org.microemu.device.j2se.J2SEInputMethod;

/**
 * Installs a headless MicroEmulator device, built as MicroEmulator's Headless mode builds it, so
 * that tests can create and draw lcdui Images. Call init() before using javax.microedition.lcdui.
 */
public final class TestDevice {
	private static boolean ready;

	private TestDevice() {
	}

	public static synchronized void init() throws IOException {
		if (ready) {
			return;
		}
		DeviceFactory.setDevice(DeviceImpl.create(context(), TestDevice.class.getClassLoader(),
				DeviceImpl.DEFAULT_LOCATION, J2SEDevice.class));
		ready = true;
	}

	/**
	 * Starts MainMidlet in a headless emulator with the arguments of the README's start command
	 * (memory RMS; files under user.home, which the pom points at target/test-home) and returns
	 * its canvas once MainMidlet has made it current.
	 */
	static MainCanvas startMidlet() throws Exception {
		Common common = new Common(context());
		common.initParams(new ArrayList<String>(Arrays.asList(new String[] { "--rms", "memory", "--appclassloader", "system", "--impl",
				"org.microemu.cldc.file.FileSystem", "--resizableDevice", "320", "240", "MainMidlet" })),
				new DeviceEntry("Default device", null, DeviceImpl.DEFAULT_LOCATION, true, false), J2SEDevice.class);
		common.initMIDlet(true);
		ready = true;
		for (int i = 0; i < 100; i++) {
			Displayable current = Display.getDisplay(MIDletBridge.getCurrentMIDlet()).getCurrent();
			if (current instanceof MainCanvas) {
				return (MainCanvas) current;
			}
			Thread.sleep(50);
		}
		throw new AssertionError("MainCanvas never became current");
	}

	/**
	 * Starts the MIDlet against the service that ServiceClient.start points it at, registers the
	 * name as a first start does (splash, login, registration form) and returns the canvas once
	 * the menu shows.
	 */
	static MainCanvas startRegistered(String name) throws Exception {
		MainCanvas canvas = startMidlet();
		waitFor(canvas, 45);
		tap(canvas, 20, 220);
		tap(canvas, 160, 120);
		ServiceClient.submit(canvas, name);
		waitFor(canvas, 5);
		return canvas;
	}

	/** Paints the canvas into a 320x240 image, as the screen would; an exception fails the test. */
	static void paint(MainCanvas canvas) {
		canvas.paint(Image.createImage(320, 240).getGraphics());
	}

	/**
	 * Waits until the canvas shows the given screen and no request is pending, then paints it.
	 */
	static void waitFor(MainCanvas canvas, int state) throws InterruptedException {
		for (int i = 0; i < 200 && (MainCanvas.screenState != state || canvas.busy); i++) {
			Thread.sleep(50);
		}
		if (MainCanvas.screenState != state || canvas.busy) {
			throw new AssertionError("screen " + MainCanvas.screenState + " (busy " + canvas.busy + "), not " + state);
		}
		paint(canvas);
	}

	/**
	 * Hands a 64x48 gradient photo to the canvas, as FileBrowser or the camera does, and waits for
	 * the effect editor; returns the photo's pixels.
	 */
	static int[] openInEditor(MainCanvas canvas) throws InterruptedException {
		int[] photo = new int[64 * 48];
		for (int i = 0; i < photo.length; i++) {
			photo[i] = 0xFF000000 | (i % 64 * 4 << 16) | (i / 64 * 5 << 8) | (255 - i % 64 * 4);
		}
		canvas.setPickedPhoto(Image.createRGBImage(photo, 64, 48, false));
		MainCanvas.screenState = 47;
		waitFor(canvas, 46);
		return photo;
	}

	/** A tap: press and release at one point of the canvas. */
	static void tap(MainCanvas canvas, int x, int y) {
		canvas.pointerPressed(x, y);
		canvas.pointerReleased(x, y);
	}

	/** A key press and its release. */
	static void key(MainCanvas canvas, int keyCode) {
		canvas.keyPressed(keyCode);
		canvas.keyReleased(keyCode);
	}

	/** Chooses the screen's command with this label, as the soft key or the menu would. */
	static void command(Displayable screen, String label) throws Exception {
		Method commands = Displayable.class.getDeclaredMethod("getCommands");
		Method listener = Displayable.class.getDeclaredMethod("getCommandListener");
		commands.setAccessible(true);
		listener.setAccessible(true);
		for (Object c : (Vector<?>) commands.invoke(screen)) {
			if (((Command) c).getLabel().equals(label)) {
				((CommandListener) listener.invoke(screen)).commandAction((Command) c, screen);
				return;
			}
		}
		throw new AssertionError("no command " + label);
	}

	private static EmulatorContext context() {
		return new EmulatorContext() {
			private final DisplayComponent displayComponent = new NoUiDisplayComponent();
			private final InputMethod inputMethod = new J2SEInputMethod();
			private final DeviceDisplay deviceDisplay = new J2SEDeviceDisplay(this);
			private final FontManager fontManager = new J2SEFontManager();

			public DisplayComponent getDisplayComponent() {
				return displayComponent;
			}

			public InputMethod getDeviceInputMethod() {
				return inputMethod;
			}

			public DeviceDisplay getDeviceDisplay() {
				return deviceDisplay;
			}

			public FontManager getDeviceFontManager() {
				return fontManager;
			}

			public InputStream getResourceAsStream(String name) {
				return TestDevice.class.getResourceAsStream(name);
			}

			public boolean platformRequest(String url) {
				return false;
			}
		};
	}
}
