import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import javax.imageio.ImageIO;
import javax.microedition.lcdui.Display;

import org.junit.Test;
import org.microemu.MIDletBridge;

public class FileBrowserTest {

	/** A folder pics/ in root c/ holding a 40x30 PNG of one colour and a text file. */
	static void fillFolder() throws Exception {
		File pics = new File(System.getProperty("user.home"), ".microemulator/filesystem/c/pics");
		pics.mkdirs();
		BufferedImage png = new BufferedImage(40, 30, BufferedImage.TYPE_INT_RGB);
		for (int i = 0; i < 40 * 30; i++) {
			png.setRGB(i % 40, i / 40, 0x3366CC);
		}
		ImageIO.write(png, "png", new File(pics, "a.png"));
		FileOutputStream text = new FileOutputStream(new File(pics, "b.txt"));
		text.write("no image".getBytes());
		text.close();
	}

	/** Taps browse on the browse/capture screen and returns the file list it shows. */
	static FileBrowser browse(MainCanvas canvas) throws InterruptedException {
		MainCanvas.screenState = 8;
		TestDevice.tap(canvas, 160, 90);
		assertEquals(48, MainCanvas.screenState);
		Object shown = null;
		for (int i = 0; i < 40 && !(shown instanceof FileBrowser); i++) {
			Thread.sleep(50);
			shown = Display.getDisplay(MIDletBridge.getCurrentMIDlet()).getCurrent();
		}
		return (FileBrowser) shown;
	}

	static List<String> entries(FileBrowser list) {
		List<String> names = new ArrayList<String>();
		for (int i = 0; i < list.size(); i++) {
			names.add(list.getString(i));
		}
		return names;
	}

	static void open(FileBrowser list, String name) throws Exception {
		list.setSelectedIndex(entries(list).indexOf(name), true);
		TestDevice.command(list, "Open");
	}

	@Test
	public void walksIntoAFolderAndBackAndOpensAPngInTheEffectEditor() throws Exception {
		fillFolder();
		MainCanvas canvas = TestDevice.startMidlet();
		FileBrowser list = browse(canvas);
		assertTrue(entries(list).toString(), entries(list).contains("c/"));
		open(list, "c/");
		open(list, "pics/");
		assertTrue(entries(list).toString(), entries(list).contains("a.png") && entries(list).contains("b.txt"));
		TestDevice.command(list, "Back");
		assertTrue(entries(list).toString(), entries(list).contains("pics/") && !entries(list).contains("a.png"));
		open(list, "pics/");
		open(list, "a.png");
		TestDevice.waitFor(canvas, 46);
		// Scaled to the screen width.
		assertEquals(320, canvas.pickedPhoto.getWidth());
		assertEquals(240, canvas.pickedPhoto.getHeight());
		assertEquals(0xFF3366CC, canvas.effectPixels[320 * 120 + 160]);
		// The release of the soft key that chose Open comes to the editor, which stays; the next
		// press of that key leaves it.
		canvas.keyReleased(-7);
		assertEquals(46, MainCanvas.screenState);
		TestDevice.key(canvas, -7);
		assertEquals(5, MainCanvas.screenState);
		// Browsing again lists the roots.
		assertTrue(entries(browse(canvas)).contains("c/"));
	}
}
