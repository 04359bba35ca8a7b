import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;

import javax.microedition.lcdui.Image;

/**
 * Converts an Image into full-resolution Y, Cb and Cr planes for 8x8 block coding; luma uses table
 * index 0, and both chroma components use index 1.
 */
class JpegEncoder {
	private Image       sourceImage;

	public int          height;
	public int          width;
	public int[]        blocksWide;
	public int[]        blocksHigh;
	public int          blockSize;

	public int          componentCount;
	public Object[]     componentData;
	public int[]        componentIds;
	public int[]        horizontalSampling,
						verticalSampling;
	public int[]        quantTableIndex,
						dcTableIndex,
						acTableIndex;
	private boolean[]   horizontalPadded,
						verticalPadded;
	public int          spectralStart,
						spectralEnd,
						successiveHigh,
						successiveLow;

	private int[]       paddedWidths,
						paddedHeights;
	private int         maxHorizontalSampling,
						maxVerticalSampling;

	String copyright;       // a holder for the copyright info


	public JpegEncoder(ImageContext context, Image sourceImage) {
		this.blockSize          = 8;
		this.componentCount     = 3;
		this.componentIds       = new int[] { 1, 2, 3 };
		this.horizontalSampling = new int[] { 1, 1, 1 };
		this.verticalSampling   = new int[] { 1, 1, 1 };
		this.quantTableIndex    = new int[] { 0, 1, 1 };
		this.dcTableIndex       = new int[] { 0, 1, 1 };
		this.acTableIndex       = new int[] { 0, 1, 1 };
		this.horizontalPadded   = new boolean[] { false, false, false };
		this.verticalPadded     = new boolean[] { false, false, false };
		this.spectralStart      = 0;
		this.spectralEnd        = 63;
		this.successiveHigh     = 0;
		this.successiveLow      = 0;

		this.componentData  = new Object[this.componentCount];
		this.paddedWidths   = new int[this.componentCount];
		this.paddedHeights  = new int[this.componentCount];
		this.blocksWide     = new int[this.componentCount];
		this.blocksHigh     = new int[this.componentCount];

		this.sourceImage    = sourceImage;
		this.width          = sourceImage.getWidth();
		this.height         = sourceImage.getHeight();

		this.copyright  =   "JPEG Encoder Copyright 1998, Alex Sample and Sample Works.  ";

		initComponents();
	}

	private void initComponents() {
		int[]     rgb       = new int[this.width * this.height];
		int       pixelpos  = 0;
		float     yval, cbval, crval;
		this.sourceImage.getRGB(rgb, 0, this.width, 0, 0, this.width, this.height);

		// Calculate sampling
		this.maxHorizontalSampling = 1;
		this.maxVerticalSampling = 1;
		for (int v = 0; v < this.componentCount; v++) {
			this.maxHorizontalSampling = Math.max(this.maxHorizontalSampling, this.horizontalSampling[v]);
			this.maxVerticalSampling = Math.max(this.maxVerticalSampling, this.verticalSampling[v]);
		}
		for (int v = 0; v < this.componentCount; v++) {
			// Rounds the size up to a multiple of 8. A width of 100 gives ceil(12.5) = 13, shifted
			// left by 3 to 104, so horizontalPadded is set and blocksWide is 13.
			this.paddedWidths[v] = this.width % 8 != 0 ? (int)Math.ceil((double)this.width / 8) << 3 : this.width;
			this.paddedWidths[v] /= this.maxHorizontalSampling;
			this.paddedWidths[v] *= this.horizontalSampling[v];
			if (this.paddedWidths[v] != this.width / this.maxHorizontalSampling * this.horizontalSampling[v]) {
				this.horizontalPadded[v] = true;
			}
			this.blocksWide[v] = (int)Math.ceil((double)this.paddedWidths[v] / 8 );


			this.paddedHeights[v] = this.height % 8 != 0 ? (int)Math.ceil(height / (double)8 ) << 3 : this.height;
			this.paddedHeights[v] /= this.maxVerticalSampling;
			this.paddedHeights[v] *= this.verticalSampling[v];
			if (this.paddedHeights[v] != this.height / this.maxVerticalSampling * this.verticalSampling[v]) {
				this.verticalPadded[v] = true;
			}
			this.blocksHigh[v] = (int)Math.ceil((double)paddedHeights[v] / 8 );

		}

		// Every plane takes component 0's padded size, which holds while all sampling factors are
		// 1; cells past the image width or height repeat the last column and row.
		float[][] yArr  = new float[this.paddedHeights[0]][this.paddedWidths[0]];
		float[][] cbArr = new float[this.paddedHeights[0]][this.paddedWidths[0]];
		float[][] crArr = new float[this.paddedHeights[0]][this.paddedWidths[0]];

		float rf, gf, bf;
		for (int r = 0; r < this.paddedHeights[0]; r++) {
			for (int c = 0; c < this.paddedWidths[0]; c++) {
				pixelpos = Math.min(r, this.height - 1) * this.width + Math.min(c, this.width - 1);
				rf = ((rgb[pixelpos] >> 16) & 0xFF);
				gf = ((rgb[pixelpos] >> 8) & 0xFF);
				bf = (rgb[pixelpos] & 0xFF);
				// Full-range conversion with Cb and Cr offset by 128. White (255, 255, 255) gives
				// Y 255, Cb 128, Cr 128, because each set of chroma coefficients sums to zero.
				yval    =   (float)(0.29900 * rf + 0.58700 * gf + 0.11400 * bf);
				cbval   = 128 + (float)(-0.16874 * rf - 0.33126 * gf + 0.50000 * bf);
				crval   = 128 + (float)( 0.50000 * rf - 0.41869 * gf - 0.08131 * bf);

				yArr[r][c]  = yval;
				cbArr[r][c] = cbval;
				crArr[r][c] = crval;
			}
		}
		this.componentData[0] = yArr;
		this.componentData[1] = cbArr;
		this.componentData[2] = crArr;
	}
	
	
	JpegEncoder() {
	}
	
	
	/********
	 * Wraps the input in a zlib stream made of stored (uncompressed) deflate blocks.
	 * @param input byte array
	 * @return byte array
	 * @throws IOException
	 */
	public static byte[] deflateStored(byte[] input) throws IOException {
		// 2 header bytes and a 4 byte checksum, plus 5 bytes for each stored block header.
		ByteArrayOutputStream data = new ByteArrayOutputStream(input.length + 6 + (5 * (input.length / 32000)));
		DataOutputStream output = new DataOutputStream(data);
		// 0x08 is deflate with the smallest window. 0x1D sets no dictionary and makes 0x081D a
		// multiple of 31, as the zlib header check requires.
		output.writeByte(8);       // compression method and flags
		output.writeByte(0x1D);    // flags and check bits
		
		// Write fully-sized stored blocks (NB an empty input still produces an empty block)
		int blockOffset;
		// 32000 fits the 16-bit LEN field. Because the test is strict, an exact 32000-byte tail
		// goes into the final block, and empty input yields one final block of length 0.
		for(blockOffset = 0; input.length - blockOffset > 32000; blockOffset += 32000)
		  writeStoredBlock(output, false, input, blockOffset, (char)32000);
		  
		// Write a non-full stored block with the 1 bits set (signifying the end)
		writeStoredBlock(output, true, input, blockOffset, (char)(input.length - blockOffset));
		output.writeInt(adler32(input));
		return data.toByteArray();
	}
	
	/**
	 * The header byte holds BFINAL in bit 0 and BTYPE 00 for a stored block. Stored data starts on
	 * a byte boundary, so the other bits are padding.
	 */
	private static void writeStoredBlock(DataOutputStream output, boolean lastBlock, byte[] input, int inputOffset, char length) throws IOException {
		// Block header: final-block flag
		output.writeByte(lastBlock ? 1 : 0);
		
		// Write LEN (length of block, excluding header) as little-endian 2-byte integer
		output.writeByte(length & 0xFF);            // Write LSB
		output.writeByte((length >> 8) & 0xFF);     // Write MSB next
		
		// Write NLEN (one's complement of LEN), LSB first
		output.writeByte(~length & 0xFF);           // Write inverted LSB.
		output.writeByte((~length >> 8) & 0xFF);    // Write inverted MSB next
		output.write(input, inputOffset, length);
	}
	
	/**
	 * Computes the Adler-32 checksum of the data.
	 */
	private static int adler32(byte[] data) {
		int s1 = 1;
		int s2 = 0;
		
		for(int i = 0; i < data.length; ++i) {
			s1 += data[i] >= 0 ? data[i] : data[i] + 256;
			s2 += s1;
			// Reducing after every byte keeps both sums below 65521, so they cannot overflow an
			// int. Input {1, 2} gives s1 4 and s2 6, which is 0x00060004.
			s1 %= 65521;
			s2 %= 65521;
		}
		return (s2 << 16) + s1;
	}

}
