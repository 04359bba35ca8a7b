/*
 * Checks the editor's save button. It deletes earlier PhotoEffect_<digits>_1.png files in every
 * file root under user.home and opens a 64x48 photo in the editor. It then presses -4, then FIRE,
 * and taps save. It expects screen 50 and a single PNG whose pixels equal the canvas's
 * effectPixels made opaque.
 */
import static org.junit.Assert.assertEquals;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.FileFilter;

import javax.imageio.ImageIO;

import org.junit.Test;

public class SaveTest {

	@Test
	public void theSaveButtonWritesTheEffectedPhotoAsAPngInAFileRoot() throws Exception {
		File roots = new File(System.getProperty("user.home"), ".microemulator/filesystem");
		FileFilter saved = new FileFilter() {
			public boolean accept(File f) {
				return f.getName().matches("PhotoEffect_\\d+_1\\.png");
			}
		};
		MainCanvas canvas = TestDevice.startMidlet();
		// Leftovers are deleted first, so exactly one match afterwards must be the file this run
		// wrote.
		for (File root : roots.listFiles()) {
			for (File old : root.listFiles(saved)) {
				old.delete();
			}
		}
		int[] photo = TestDevice.openInEditor(canvas);
		TestDevice.key(canvas, -4);
		// FIRE opens the share/save screen, whose lower centre button saves.
		TestDevice.key(canvas, -5);
		TestDevice.tap(canvas, 160, 120);
		assertEquals(50, MainCanvas.screenState);
		// The test accepts the file in root c, or else in root e.
		File[] files = new File(roots, "c").listFiles(saved);
		if (files.length == 0) {
			files = new File(roots, "e").listFiles(saved);
		}
		assertEquals(1, files.length);
		BufferedImage png = ImageIO.read(files[0]);
		assertEquals(64, png.getWidth());
		assertEquals(48, png.getHeight());
		for (int i = 0; i < photo.length; i++) {
			assertEquals("pixel " + i, 0xFF000000 | canvas.effectPixels[i], png.getRGB(i % 64, i / 64));
		}
	}
}
