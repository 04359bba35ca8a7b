/*
 * Checks that JpegEncoder.deflateStored produces a zlib stream that java.util.zip.Inflater
 * inflates back to exactly the input. The lengths tried are empty, just below, at and just above
 * 32000 bytes, and twice 32000.
 */
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.IOException;
import java.util.zip.DataFormatException;
import java.util.zip.Inflater;

import org.junit.Test;

public class JpegEncoderTest {

	@Test
	public void deflateStoredInflatesBackAroundTheBlockEdge() throws IOException, DataFormatException {
		int[] lengths = { 0, 31999, 32000, 32001, 64000 };
		for (int n : lengths) {
			byte[] input = new byte[n];
			for (int i = 0; i < n; i++) {
				// i * 31 + i / 256 gives a byte that changes from one position to the next, so
				// data copied to the wrong offset would not match.
				input[i] = (byte) (i * 31 + i / 256);
			}
			byte[] stream = JpegEncoder.deflateStored(input);
			Inflater inflater = new Inflater();
			inflater.setInput(stream);
			// The spare byte means a stream that inflates to more than n bytes shows up as got > n
			// instead of being cut off.
			byte[] output = new byte[n + 1];
			int got = inflater.inflate(output);
			// finished() holds only once the final block and the Adler-32 check have been read.
			assertTrue(n + " bytes: stream not finished", inflater.finished());
			assertEquals(n + " bytes: trailing bytes", 0, inflater.getRemaining());
			assertEquals(n, got);
			assertArrayEquals(input, java.util.Arrays.copyOf(output, n));
			inflater.end();
		}
	}
}
