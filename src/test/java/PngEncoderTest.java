/*
 * Checks PngEncoder.encode in two ways. ImageIO must decode its output to the sent pixels with
 * alpha forced opaque. A walk over the chunks must find the PNG signature, then IHDR, IDAT and
 * IEND, each with a valid CRC-32 over its type and data.
 */
import static org.junit.Assert.assertEquals;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.zip.CRC32;

import javax.imageio.ImageIO;

import org.junit.Test;

public class PngEncoderTest {
	// 120x100 RGB gives 36100 bytes of scanlines, so IDAT holds two stored blocks.
	private static final int W = 120, H = 100;

	/** Varied pixels; some have alpha 0, which the encoder drops. */
	private static int[] pixels() {
		int[] argb = new int[W * H];
		for (int i = 0; i < argb.length; i++) {
			// Every seventh pixel (i = 0, 7, 14, ...) gets alpha 0. Multiplying i by the constant
			// and keeping the low 24 bits spreads the colours so that neighbours differ.
			argb[i] = (i % 7 == 0 ? 0 : 0xFF000000) | (i * 0x9E3779B1 & 0xFFFFFF);
		}
		return argb;
	}

	@Test
	public void decodesToExactlyThePixelsWithoutAlpha() throws IOException {
		int[] sent = pixels();
		BufferedImage got = ImageIO.read(new ByteArrayInputStream(PngEncoder.encode(W, H, sent)));
		assertEquals(W, got.getWidth());
		assertEquals(H, got.getHeight());
		for (int i = 0; i < sent.length; i++) {
			// The decoded image is opaque, so the expected value ORs alpha 0xFF onto every sent
			// pixel, the alpha-0 ones included.
			assertEquals("pixel " + i, 0xFF000000 | sent[i], got.getRGB(i % W, i / W));
		}
	}

	@Test
	public void chunksCarryValidCrcs() throws IOException {
		DataInputStream in = new DataInputStream(new ByteArrayInputStream(PngEncoder.encode(W, H, pixels())));
		byte[] signature = new byte[8];
		in.readFully(signature);
		assertEquals(Arrays.toString(new byte[] { (byte) 0x89, 'P', 'N', 'G', 13, 10, 26, 10 }), Arrays.toString(signature));
		List<String> types = new ArrayList<String>();
		while (in.available() > 0) {
			// Each chunk is a 4-byte length, then 4 type bytes and the data. They are read
			// together because the CRC covers both.
			byte[] typeAndData = new byte[4 + in.readInt()];
			in.readFully(typeAndData);
			types.add(new String(typeAndData, 0, 4, "US-ASCII"));
			CRC32 crc = new CRC32();
			crc.update(typeAndData);
			// readInt is signed, so it is masked to an unsigned long to compare with
			// CRC32.getValue.
			assertEquals(types.toString(), crc.getValue(), in.readInt() & 0xFFFFFFFFL);
		}
		assertEquals(Arrays.asList("IHDR", "IDAT", "IEND"), types);
	}
}
