import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.microedition.lcdui.Image;

import org.junit.Test;

public class EffectsTest {

	@Test
	public void rightAndLeftStepThroughTwelveDifferentEffectsAndWrap() throws Exception {
		MainCanvas canvas = TestDevice.startMidlet();
		int[] photo = new int[64 * 48];
		for (int i = 0; i < photo.length; i++) {
			photo[i] = 0xFF000000 | (i % 64 * 4 << 16) | (i / 64 * 5 << 8) | (255 - i % 64 * 4);
		}
		canvas.setCoverImage(Image.createRGBImage(photo, 64, 48, false));
		MainCanvas.screenState = 47;
		TestDevice.waitFor(canvas, 46);
		List<String> shown = new ArrayList<String>();
		for (int i = 0; i < 12; i++) {
			TestDevice.key(canvas, -4);
			String pixels = Arrays.toString(canvas.positionsY);
			assertFalse("effect " + canvas.selectedIndex + " repeats one before it", shown.contains(pixels));
			shown.add(pixels);
		}
		// Twelve steps right from effect 0 lead back to it; index 11 is the photo as it is.
		assertEquals(0, canvas.selectedIndex);
		TestDevice.key(canvas, -3);
		assertEquals(11, canvas.selectedIndex);
		assertArrayEquals(photo, canvas.positionsY);
		TestDevice.key(canvas, -4);
		assertEquals(shown.get(11), Arrays.toString(canvas.positionsY));
	}
}
