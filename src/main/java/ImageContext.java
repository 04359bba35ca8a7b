import java.io.IOException;
import java.io.OutputStream;

import javax.microedition.lcdui.Image;

/**
 * Writes an Image to a stream as a baseline JPEG (ITU T.81): SOI, APP0 (JFIF), DQT, SOF0, DHT with
 * the Annex K Huffman tables, SOS, the entropy-coded blocks and EOI. JpegEncoder supplies the
 * Y/Cb/Cr planes and JpegQuantTables the quantization and float DCT divisor tables.
 */
final class ImageContext {
	/** Natural (row-major) index of the k-th coefficient in zigzag order. */
	private static final int[] ZIGZAG = {
		 0,  1,  8, 16,  9,  2,  3, 10,
		17, 24, 32, 25, 18, 11,  4,  5,
		12, 19, 26, 33, 40, 48, 41, 34,
		27, 20, 13,  6,  7, 14, 21, 28,
		35, 42, 49, 56, 57, 50, 43, 36,
		29, 22, 15, 23, 30, 37, 44, 51,
		58, 59, 52, 45, 38, 31, 39, 46,
		53, 60, 61, 54, 47, 55, 62, 63
	};

	// Annex K.3 tables: the number of codes of each length 1..16, then the symbols in code order.
	// Index 0 is luminance and index 1 chrominance, as in JpegEncoder's table indexes.
	private static final int[][] DC_BITS = {
		{ 0, 1, 5, 1, 1, 1, 1, 1, 1, 0, 0, 0, 0, 0, 0, 0 },
		{ 0, 3, 1, 1, 1, 1, 1, 1, 1, 1, 1, 0, 0, 0, 0, 0 }
	};
	private static final int[][] DC_VALUES = {
		{ 0, 1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11 },
		{ 0, 1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11 }
	};
	private static final int[][] AC_BITS = {
		{ 0, 2, 1, 3, 3, 2, 4, 3, 5, 5, 4, 4, 0, 0, 1, 0x7d },
		{ 0, 2, 1, 2, 4, 4, 3, 4, 7, 5, 4, 4, 0, 1, 2, 0x77 }
	};
	private static final int[][] AC_VALUES = {
		{
			0x01, 0x02, 0x03, 0x00, 0x04, 0x11, 0x05, 0x12, 0x21, 0x31, 0x41, 0x06, 0x13, 0x51, 0x61, 0x07,
			0x22, 0x71, 0x14, 0x32, 0x81, 0x91, 0xa1, 0x08, 0x23, 0x42, 0xb1, 0xc1, 0x15, 0x52, 0xd1, 0xf0,
			0x24, 0x33, 0x62, 0x72, 0x82, 0x09, 0x0a, 0x16, 0x17, 0x18, 0x19, 0x1a, 0x25, 0x26, 0x27, 0x28,
			0x29, 0x2a, 0x34, 0x35, 0x36, 0x37, 0x38, 0x39, 0x3a, 0x43, 0x44, 0x45, 0x46, 0x47, 0x48, 0x49,
			0x4a, 0x53, 0x54, 0x55, 0x56, 0x57, 0x58, 0x59, 0x5a, 0x63, 0x64, 0x65, 0x66, 0x67, 0x68, 0x69,
			0x6a, 0x73, 0x74, 0x75, 0x76, 0x77, 0x78, 0x79, 0x7a, 0x83, 0x84, 0x85, 0x86, 0x87, 0x88, 0x89,
			0x8a, 0x92, 0x93, 0x94, 0x95, 0x96, 0x97, 0x98, 0x99, 0x9a, 0xa2, 0xa3, 0xa4, 0xa5, 0xa6, 0xa7,
			0xa8, 0xa9, 0xaa, 0xb2, 0xb3, 0xb4, 0xb5, 0xb6, 0xb7, 0xb8, 0xb9, 0xba, 0xc2, 0xc3, 0xc4, 0xc5,
			0xc6, 0xc7, 0xc8, 0xc9, 0xca, 0xd2, 0xd3, 0xd4, 0xd5, 0xd6, 0xd7, 0xd8, 0xd9, 0xda, 0xe1, 0xe2,
			0xe3, 0xe4, 0xe5, 0xe6, 0xe7, 0xe8, 0xe9, 0xea, 0xf1, 0xf2, 0xf3, 0xf4, 0xf5, 0xf6, 0xf7, 0xf8,
			0xf9, 0xfa
		},
		{
			0x00, 0x01, 0x02, 0x03, 0x11, 0x04, 0x05, 0x21, 0x31, 0x06, 0x12, 0x41, 0x51, 0x07, 0x61, 0x71,
			0x13, 0x22, 0x32, 0x81, 0x08, 0x14, 0x42, 0x91, 0xa1, 0xb1, 0xc1, 0x09, 0x23, 0x33, 0x52, 0xf0,
			0x15, 0x62, 0x72, 0xd1, 0x0a, 0x16, 0x24, 0x34, 0xe1, 0x25, 0xf1, 0x17, 0x18, 0x19, 0x1a, 0x26,
			0x27, 0x28, 0x29, 0x2a, 0x35, 0x36, 0x37, 0x38, 0x39, 0x3a, 0x43, 0x44, 0x45, 0x46, 0x47, 0x48,
			0x49, 0x4a, 0x53, 0x54, 0x55, 0x56, 0x57, 0x58, 0x59, 0x5a, 0x63, 0x64, 0x65, 0x66, 0x67, 0x68,
			0x69, 0x6a, 0x73, 0x74, 0x75, 0x76, 0x77, 0x78, 0x79, 0x7a, 0x82, 0x83, 0x84, 0x85, 0x86, 0x87,
			0x88, 0x89, 0x8a, 0x92, 0x93, 0x94, 0x95, 0x96, 0x97, 0x98, 0x99, 0x9a, 0xa2, 0xa3, 0xa4, 0xa5,
			0xa6, 0xa7, 0xa8, 0xa9, 0xaa, 0xb2, 0xb3, 0xb4, 0xb5, 0xb6, 0xb7, 0xb8, 0xb9, 0xba, 0xc2, 0xc3,
			0xc4, 0xc5, 0xc6, 0xc7, 0xc8, 0xc9, 0xca, 0xd2, 0xd3, 0xd4, 0xd5, 0xd6, 0xd7, 0xd8, 0xd9, 0xda,
			0xe2, 0xe3, 0xe4, 0xe5, 0xe6, 0xe7, 0xe8, 0xe9, 0xea, 0xf2, 0xf3, 0xf4, 0xf5, 0xf6, 0xf7, 0xf8,
			0xf9, 0xfa
		}
	};

	private OutputStream     out;
	private JpegEncoder      encoder;
	private JpegQuantTables  tables;

	// Code and code length for each symbol, per table: [table][symbol].
	private int[][]          dcCodes = new int[2][], dcSizes = new int[2][],
							 acCodes = new int[2][], acSizes = new int[2][];

	private int              bitBuffer, bitCount;


	ImageContext(Image image, int quality, OutputStream out) throws IOException {
		this.out     = out;
		this.encoder = new JpegEncoder(this, image);
		this.tables  = new JpegQuantTables(this, quality);
		for (int t = 0; t < 2; t++) {
			this.dcCodes[t] = new int[256];
			this.dcSizes[t] = new int[256];
			this.acCodes[t] = new int[256];
			this.acSizes[t] = new int[256];
			buildCodes(DC_BITS[t], DC_VALUES[t], this.dcCodes[t], this.dcSizes[t]);
			buildCodes(AC_BITS[t], AC_VALUES[t], this.acCodes[t], this.acSizes[t]);
		}

		writeHeaders();
		writeScan();
		writeMarker(0xD9);   // EOI
	}

	/**
	 * Assigns the canonical codes of T.81 Annex C: codes of one length are consecutive, and the
	 * next length starts at the doubled successor.
	 */
	private static void buildCodes(int[] bits, int[] values, int[] codes, int[] sizes) {
		int code = 0, k = 0;
		for (int length = 1; length <= 16; length++) {
			for (int i = 0; i < bits[length - 1]; i++) {
				codes[values[k]] = code++;
				sizes[values[k]] = length;
				k++;
			}
			code <<= 1;
		}
	}

	private void writeHeaders() throws IOException {
		writeMarker(0xD8);   // SOI

		// APP0: JFIF 1.01, no units, 1:1 aspect, no thumbnail
		writeMarker(0xE0);
		writeShort(16);
		this.out.write('J');
		this.out.write('F');
		this.out.write('I');
		this.out.write('F');
		this.out.write(0);
		this.out.write(1);
		this.out.write(1);
		this.out.write(0);
		writeShort(1);
		writeShort(1);
		this.out.write(0);
		this.out.write(0);

		// DQT: 8-bit entries, written in zigzag order
		writeMarker(0xDB);
		writeShort(2 + 2 * 65);
		for (int t = 0; t < 2; t++) {
			int[] quant = (int[])this.tables.quantTables[t];
			this.out.write(t);
			for (int k = 0; k < 64; k++) {
				this.out.write(quant[ZIGZAG[k]]);
			}
		}

		// SOF0
		writeMarker(0xC0);
		writeShort(8 + 3 * encoder.componentCount);
		this.out.write(8);
		writeShort(encoder.height);
		writeShort(encoder.width);
		this.out.write(encoder.componentCount);
		for (int c = 0; c < encoder.componentCount; c++) {
			this.out.write(encoder.componentIds[c]);
			this.out.write((encoder.horizontalSampling[c] << 4) | encoder.verticalSampling[c]);
			this.out.write(encoder.quantTableIndex[c]);
		}

		// DHT: all four tables in one segment, each 17 bytes plus its symbols
		writeMarker(0xC4);
		writeShort(2 + 4 * 17 + DC_VALUES[0].length + AC_VALUES[0].length + DC_VALUES[1].length + AC_VALUES[1].length);
		for (int t = 0; t < 2; t++) {
			writeHuffmanTable(t, DC_BITS[t], DC_VALUES[t]);
			writeHuffmanTable(0x10 | t, AC_BITS[t], AC_VALUES[t]);
		}

		// SOS
		writeMarker(0xDA);
		writeShort(6 + 2 * encoder.componentCount);
		this.out.write(encoder.componentCount);
		for (int c = 0; c < encoder.componentCount; c++) {
			this.out.write(encoder.componentIds[c]);
			this.out.write((encoder.dcTableIndex[c] << 4) | encoder.acTableIndex[c]);
		}
		this.out.write(encoder.spectralStart);
		this.out.write(encoder.spectralEnd);
		this.out.write((encoder.successiveHigh << 4) | encoder.successiveLow);
	}

	private void writeHuffmanTable(int classAndId, int[] bits, int[] values) throws IOException {
		this.out.write(classAndId);
		for (int i = 0; i < 16; i++) {
			this.out.write(bits[i]);
		}
		for (int i = 0; i < values.length; i++) {
			this.out.write(values[i]);
		}
	}

	/**
	 * Codes the blocks in interleaved MCUs of one block per component, which holds because every
	 * sampling factor in JpegEncoder is 1.
	 */
	private void writeScan() throws IOException {
		float[] block = new float[64];
		int[] predictors = new int[encoder.componentCount];
		for (int by = 0; by < encoder.blocksHigh[0]; by++) {
			for (int bx = 0; bx < encoder.blocksWide[0]; bx++) {
				for (int c = 0; c < encoder.componentCount; c++) {
					float[][] plane = (float[][])encoder.componentData[c];
					// Level shift to -128..127; Cb and Cr already carry their 128 offset.
					for (int r = 0; r < 8; r++) {
						for (int col = 0; col < 8; col++) {
							block[r * 8 + col] = plane[by * 8 + r][bx * 8 + col] - 128;
						}
					}
					forwardDct(block);
					predictors[c] = writeBlock(block, (double[])this.tables.divisorTables[encoder.quantTableIndex[c]],
							predictors[c], encoder.dcTableIndex[c], encoder.acTableIndex[c]);
				}
			}
		}
		// Pads the last byte with 1 bits.
		if (this.bitCount > 0) {
			writeBits((1 << (8 - this.bitCount)) - 1, 8 - this.bitCount);
		}
	}

	/**
	 * The AAN float DCT, rows then columns, in place. Each output is left scaled by 8 and the AAN
	 * factors of its row and column, which the divisor tables remove.
	 */
	private static void forwardDct(float[] d) {
		for (int pass = 0; pass < 2; pass++) {
			// Pass 0 works on rows (stride 1), pass 1 on columns (stride 8).
			int step = pass == 0 ? 1 : 8;
			int next = pass == 0 ? 8 : 1;
			for (int i = 0; i < 8; i++) {
				int p = i * next;
				float tmp0 = d[p] + d[p + 7 * step];
				float tmp7 = d[p] - d[p + 7 * step];
				float tmp1 = d[p + step] + d[p + 6 * step];
				float tmp6 = d[p + step] - d[p + 6 * step];
				float tmp2 = d[p + 2 * step] + d[p + 5 * step];
				float tmp5 = d[p + 2 * step] - d[p + 5 * step];
				float tmp3 = d[p + 3 * step] + d[p + 4 * step];
				float tmp4 = d[p + 3 * step] - d[p + 4 * step];

				// Even part
				float tmp10 = tmp0 + tmp3;
				float tmp13 = tmp0 - tmp3;
				float tmp11 = tmp1 + tmp2;
				float tmp12 = tmp1 - tmp2;
				d[p] = tmp10 + tmp11;
				d[p + 4 * step] = tmp10 - tmp11;
				float z1 = (tmp12 + tmp13) * 0.707106781f;
				d[p + 2 * step] = tmp13 + z1;
				d[p + 6 * step] = tmp13 - z1;

				// Odd part
				tmp10 = tmp4 + tmp5;
				tmp11 = tmp5 + tmp6;
				tmp12 = tmp6 + tmp7;
				float z5 = (tmp10 - tmp12) * 0.382683433f;
				float z2 = 0.541196100f * tmp10 + z5;
				float z4 = 1.306562965f * tmp12 + z5;
				float z3 = tmp11 * 0.707106781f;
				float z11 = tmp7 + z3;
				float z13 = tmp7 - z3;
				d[p + 5 * step] = z13 + z2;
				d[p + 3 * step] = z13 - z2;
				d[p + step] = z11 + z4;
				d[p + 7 * step] = z11 - z4;
			}
		}
	}

	/**
	 * Quantizes one transformed block and Huffman codes it: the DC difference from the previous
	 * block of the component, then AC run/size symbols in zigzag order. Returns the new DC
	 * predictor.
	 */
	private int writeBlock(float[] block, double[] divisors, int predictor, int dcTable, int acTable) throws IOException {
		int[] coef = new int[64];
		for (int i = 0; i < 64; i++) {
			coef[i] = (int)Math.floor(block[i] * divisors[i] + 0.5);
		}

		int diff = coef[0] - predictor;
		int size = bitLength(diff);
		writeBits(this.dcCodes[dcTable][size], this.dcSizes[dcTable][size]);
		writeValue(diff, size);

		int run = 0;
		for (int k = 1; k < 64; k++) {
			int value = coef[ZIGZAG[k]];
			if (value == 0) {
				run++;
				continue;
			}
			while (run > 15) {
				writeBits(this.acCodes[acTable][0xF0], this.acSizes[acTable][0xF0]);   // ZRL
				run -= 16;
			}
			size = bitLength(value);
			int symbol = (run << 4) | size;
			writeBits(this.acCodes[acTable][symbol], this.acSizes[acTable][symbol]);
			writeValue(value, size);
			run = 0;
		}
		if (run > 0) {
			writeBits(this.acCodes[acTable][0x00], this.acSizes[acTable][0x00]);   // EOB
		}
		return coef[0];
	}

	/** The magnitude category: the number of bits in the absolute value. */
	private static int bitLength(int value) {
		int magnitude = value < 0 ? -value : value;
		int length = 0;
		while (magnitude != 0) {
			length++;
			magnitude >>= 1;
		}
		return length;
	}

	/** Appends the size low bits of a value; negative values are sent as value - 1 (F.1.2.1). */
	private void writeValue(int value, int size) throws IOException {
		if (size > 0) {
			writeBits(value < 0 ? value - 1 : value, size);
		}
	}

	/** Appends bits MSB first, stuffing a 0x00 after every 0xFF byte. */
	private void writeBits(int bits, int count) throws IOException {
		this.bitBuffer = (this.bitBuffer << count) | (bits & ((1 << count) - 1));
		this.bitCount += count;
		while (this.bitCount >= 8) {
			int b = (this.bitBuffer >> (this.bitCount - 8)) & 0xFF;
			this.out.write(b);
			if (b == 0xFF) {
				this.out.write(0);
			}
			this.bitCount -= 8;
		}
	}

	private void writeMarker(int marker) throws IOException {
		this.out.write(0xFF);
		this.out.write(marker);
	}

	private void writeShort(int value) throws IOException {
		this.out.write(value >> 8);
		this.out.write(value);
	}
}
