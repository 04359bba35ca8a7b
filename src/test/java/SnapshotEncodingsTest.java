/*
 * Checks the order VideoCaptureCanvas gives the video.snapshot.encodings property. The order is
 * read from the private encodings field of a canvas built with null arguments after the property
 * is set.
 */
import static org.junit.Assert.assertEquals;

import java.lang.reflect.Field;
import java.util.Arrays;

import org.junit.Test;

public class SnapshotEncodingsTest {

	/** Sized encodings by smaller side (a tie goes first), then the unsized ones with the size suffixes in two halves. */
	@Test
	public void sizedEncodingsComeSmallestFirstThenUnsizedWithSizes() throws Exception {
		TestDevice.init();
		// Three sized entries and two unsized ones, png and bmp.
		System.setProperty("video.snapshot.encodings", "encoding=jpeg&width=640&height=480 encoding=png"
				+ " encoding=jpeg&width=320&height=240 encoding=bmp encoding=gif&width=480&height=640");
		Field encodings = VideoCaptureCanvas.class.getDeclaredField("encodings");
		encodings.setAccessible(true);
		// The sized entries sort by smaller side: 240, then 480 for the gif ahead of the 640x480
		// jpeg. png and bmp each get 640x480 and 480x640, then 320x240 and 240x320.
		assertEquals(Arrays.asList("encoding=jpeg&width=320&height=240", "encoding=gif&width=480&height=640",
				"encoding=jpeg&width=640&height=480", "encoding=png&width=640&height=480", "encoding=png&width=480&height=640",
				"encoding=bmp&width=640&height=480", "encoding=bmp&width=480&height=640", "encoding=png&width=320&height=240",
				"encoding=png&width=240&height=320", "encoding=bmp&width=320&height=240", "encoding=bmp&width=240&height=320"),
				encodings.get(new VideoCaptureCanvas(null, null)));
	}
}
