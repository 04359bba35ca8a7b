/*
 * Encodes test pictures with ImageContext at quality 95 and reads the bytes back with ImageIO. One
 * test decodes gradients whose sizes are not multiples of 8 and bounds the per-channel error. The
 * other walks the marker segments, checks byte stuffing in the scan, and compares the DQT and DHT
 * tables with the standard tables scaled for quality 95.
 */
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.imageio.ImageIO;
import javax.imageio.ImageReader;
import javax.imageio.metadata.IIOMetadataNode;
import javax.imageio.plugins.jpeg.JPEGHuffmanTable;
import javax.imageio.plugins.jpeg.JPEGQTable;
import javax.imageio.stream.ImageInputStream;
import javax.microedition.lcdui.Image;

import org.junit.BeforeClass;
import org.junit.Test;

public class ImageContextTest {

	@BeforeClass
	public static void device() throws IOException {
		TestDevice.init();
	}

	/** A gradient in all three channels. */
	private static int[] gradient(int w, int h) {
		int[] argb = new int[w * h];
		for (int y = 0; y < h; y++) {
			for (int x = 0; x < w; x++) {
				// Red rises with x, green with y, and blue falls with x + y, each across 0..255. w
				// and h must exceed 1, or the divisions are by zero.
				int r = x * 255 / (w - 1), g = y * 255 / (h - 1), b = 255 - (x + y) * 255 / (w + h - 2);
				argb[y * w + x] = 0xFF000000 | (r << 16) | (g << 8) | b;
			}
		}
		return argb;
	}

	private static byte[] jpeg(int[] argb, int w, int h) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		// The image is built without alpha, and the JPEG bytes collect in memory.
		new ImageContext(Image.createRGBImage(argb, w, h, false), 95, out);
		return out.toByteArray();
	}

	@Test
	public void decodesToNearlyTheSentPictureAtSizesNotMultipleOf8() throws IOException {
		// 13x10 needs 2x2 blocks and 40x30 needs 5x4, so both leave partial edge blocks.
		int[][] sizes = { { 13, 10 }, { 40, 30 } };
		for (int[] size : sizes) {
			int w = size[0], h = size[1];
			int[] sent = gradient(w, h);
			BufferedImage got = ImageIO.read(new ByteArrayInputStream(jpeg(sent, w, h)));
			assertEquals(w, got.getWidth());
			assertEquals(h, got.getHeight());
			// Shifts 0, 8 and 16 check blue, green and red in turn.
			for (int shift = 0; shift <= 16; shift += 8) {
				long error = 0;
				int worst = 0;
				for (int y = 0; y < h; y++) {
					for (int x = 0; x < w; x++) {
						int e = Math.abs((got.getRGB(x, y) >> shift & 0xFF) - (sent[y * w + x] >> shift & 0xFF));
						error += e;
						worst = Math.max(worst, e);
					}
				}
				double mean = (double) error / (w * h);
				assertTrue(w + "x" + h + " channel shift " + shift + " mean error " + mean, mean < 6);
				// Edge blocks are padded with the last row and column, so edge pixels stay close too.
				assertTrue(w + "x" + h + " channel shift " + shift + " worst error " + worst, worst < 6);
			}
		}
	}

	@Test
	public void writesBaselineMarkersWithZigzagQuantAndAnnexKHuffmanTables() throws IOException {
		byte[] file = jpeg(gradient(13, 10), 13, 10);

		// Marker segments up to SOS, then entropy-coded data with every 0xFF stuffed, then EOI.
		List<Integer> markers = new ArrayList<Integer>();
		assertEquals(0xFFD8, (file[0] & 0xFF) << 8 | file[1] & 0xFF);
		int pos = 2;
		int marker;
		do {
			assertEquals(0xFF, file[pos] & 0xFF);
			marker = file[pos + 1] & 0xFF;
			markers.add(marker);
			// A segment length counts its own two bytes but not the marker, so this skips exactly
			// one segment. The loop ends with pos on the first entropy-coded byte after SOS.
			pos += 2 + ((file[pos + 2] & 0xFF) << 8 | file[pos + 3] & 0xFF);
		} while (marker != 0xDA);
		assertEquals(Arrays.asList(0xE0, 0xDB, 0xC0, 0xC4, 0xDA), markers);
		// Every 0xFF in the scan must be followed by 0x00, and ++pos steps over that stuffed byte.
		for (; pos < file.length - 2; pos++) {
			if ((file[pos] & 0xFF) == 0xFF) {
				assertEquals("unstuffed 0xFF at " + pos, 0, file[++pos]);
			}
		}
		// This fails if a segment length overshot the scan or a stuffed pair ran into the EOI
		// bytes.
		assertEquals(file.length - 2, pos);
		assertEquals(0xFFD9, (file[pos] & 0xFF) << 8 | file[pos + 1] & 0xFF);

		// ImageIO returns the DQT tables in natural order and the DHT tables as read.
		ImageReader reader = ImageIO.getImageReadersByFormatName("jpeg").next();
		ImageInputStream in = ImageIO.createImageInputStream(new ByteArrayInputStream(file));
		reader.setInput(in);
		// The native JPEG metadata tree exposes the dqtable and dhtable nodes with their tables as
		// user objects.
		IIOMetadataNode tree = (IIOMetadataNode) reader.getImageMetadata(0).getAsTree("javax_imageio_jpeg_image_1.0");
		// Quality 95 scales the Annex K tables by 10 / 100.
		JPEGQTable[] quant = { JPEGQTable.K1Luminance.getScaledInstance(0.1f, true),
				JPEGQTable.K2Chrominance.getScaledInstance(0.1f, true) };
		for (int t = 0; t < 2; t++) {
			IIOMetadataNode table = (IIOMetadataNode) tree.getElementsByTagName("dqtable").item(t);
			// Table 0 is luminance and table 1 chrominance, in the order the DQT segment writes
			// them.
			assertEquals(String.valueOf(t), table.getAttribute("qtableId"));
			assertArrayEquals(quant[t].getTable(), ((JPEGQTable) table.getUserObject()).getTable());
		}
		// The expected order is DC then AC for luminance, then for chrominance, matching the order
		// ImageContext writes them into its one DHT segment.
		JPEGHuffmanTable[] huffman = { JPEGHuffmanTable.StdDCLuminance, JPEGHuffmanTable.StdACLuminance,
				JPEGHuffmanTable.StdDCChrominance, JPEGHuffmanTable.StdACChrominance };
		// Class 0 is DC and class 1 AC, and the id picks luminance 0 or chrominance 1.
		String[] classAndId = { "0 0", "1 0", "0 1", "1 1" };
		for (int t = 0; t < 4; t++) {
			IIOMetadataNode table = (IIOMetadataNode) tree.getElementsByTagName("dhtable").item(t);
			assertEquals(classAndId[t], table.getAttribute("class") + " " + table.getAttribute("htableId"));
			JPEGHuffmanTable got = (JPEGHuffmanTable) table.getUserObject();
			assertArrayEquals(huffman[t].getLengths(), got.getLengths());
			assertArrayEquals(huffman[t].getValues(), got.getValues());
		}
		// Releases the reader before closing its input stream.
		reader.dispose();
		in.close();
	}
}
