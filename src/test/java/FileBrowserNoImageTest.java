/*
 * Opens a text file from the browser and checks the result on screen 8. Home then returns to an
 * idle menu, ignoring the stray key release. Back from the root list also leads to the menu.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class FileBrowserNoImageTest {

	@Test
	public void aFileThatIsNoImageLeadsToTheBrowseScreenAndHomeAndBackAtTheRootsToTheMenu() throws Exception {
		FileBrowserTest.fillFolder();
		MainCanvas canvas = TestDevice.startMidlet();
		FileBrowser list = FileBrowserTest.browse(canvas);
		FileBrowserTest.open(list, "c/");
		FileBrowserTest.open(list, "pics/");
		FileBrowserTest.open(list, "b.txt");
		TestDevice.command(list, "Open");
		// A file that is not an image falls back to screen 8 rather than the editor.
		assertEquals(8, MainCanvas.screenState);
		TestDevice.command(FileBrowserTest.browse(canvas), "Home");
		// The release of the key that chose Home reaches the menu, which drops it.
		canvas.keyReleased(-5);
		assertEquals(5, MainCanvas.screenState);
		assertFalse(canvas.busy);
		// At the roots, Back returns to the menu, and the next browse still starts at the roots.
		TestDevice.command(FileBrowserTest.browse(canvas), "Back");
		assertEquals(5, MainCanvas.screenState);
		assertTrue(FileBrowserTest.entries(FileBrowserTest.browse(canvas)).contains("c/"));
	}
}
