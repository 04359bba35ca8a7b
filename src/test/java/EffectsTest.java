/*
 * Opens a photo in the effect editor and checks the twelve effects. It steps right through them
 * with MainCanvas keys, then steps with the effect canvas keys, and compares what the effect
 * canvas paints with effectPixels.
 */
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
		int[] photo = TestDevice.openInEditor(canvas);
		List<String> shown = new ArrayList<String>();
		// Key -4 steps right, and each result's text form must differ from every result seen
		// before.
		for (int i = 0; i < 12; i++) {
			TestDevice.key(canvas, -4);
			String pixels = Arrays.toString(canvas.effectPixels);
			assertFalse("effect " + canvas.effectIndex + " repeats one before it", shown.contains(pixels));
			shown.add(pixels);
		}
		// Twelve steps right from effect 0 lead back to it; index 11 is the photo as it is.
		assertEquals(0, canvas.effectIndex);
		// Key -3 steps left, so from index 0 it wraps to index 11.
		TestDevice.key(canvas, -3);
		assertEquals(11, canvas.effectIndex);
		assertArrayEquals(photo, canvas.effectPixels);
		TestDevice.key(canvas, -4);
		// The twelfth step right also landed on index 0, so its recorded pixels are the expected
		// ones.
		assertEquals(shown.get(11), Arrays.toString(canvas.effectPixels));

		// The effect canvas's arrows pick the filter too, and its screen shows the effected photo.
		canvas.effectCanvas.keyPressed(-3);
		canvas.effectCanvas.keyReleased(-3);
		assertEquals(11, canvas.effectIndex);
		assertArrayEquals(photo, canvas.effectPixels);
		canvas.effectCanvas.keyPressed(-4);
		canvas.effectCanvas.keyReleased(-4);
		assertEquals(0, canvas.effectIndex);
		Image screen = Image.createImage(320, 240);
		canvas.effectCanvas.paint(screen.getGraphics());
		int[] drawn = new int[64 * 48];
		// This reads a 64x48 area at x = (320 - 64) / 2 = 128, y = 5.
		screen.getRGB(drawn, 0, 64, (320 - 64) / 2, 5, 64, 48);
		for (int i = 0; i < drawn.length; i++) {
			// Index i of the area is compared with effectPixels[i], with full alpha forced on the
			// expected value.
			assertEquals("pixel " + i, 0xFF000000 | canvas.effectPixels[i], drawn[i]);
		}
	}
}
