/**
 * Builds the two JPEG quantization tables for a quality setting: luma at index 0 and chroma at
 * index 1. The constructor runs buildTables once. It scales fixed base tables by a percentage
 * derived from quality and clamps each step to 1..255. It then folds in the AAN row and column
 * scale factors and a factor of 8, so that a scaled DCT output can be multiplied by a divisor
 * instead of divided by a step. The results are published in quantTables as integer steps and in
 * divisorTables as reciprocals.
 */
final class JpegQuantTables {
	/**
	 * Field initializers run in order before the constructor, so this 8 sizes the 64-entry arrays
	 * below.
	 */
	public int         blockSize = 8;

	/**
	 * These slots hold the same arrays as the private fields below, not copies.
	 */
	public Object[]    quantTables   = new Object[2],
					   divisorTables = new Object[2];

	private int[]      lumaQuant       = new int[this.blockSize * this.blockSize];      // user defined quantization tables scaled to quality
	/**
	 * Each entry is the reciprocal of a scaled step, so quantizing a coefficient becomes a
	 * multiplication.
	 */
	private double[]   lumaDivisors    = new double[this.blockSize * this.blockSize];   // set by buildTables and used by each image
	private int[]      chromaQuant     = new int[this.blockSize * this.blockSize];
	private double[]   chromaDivisors  = new double[this.blockSize * this.blockSize];


	public JpegQuantTables(ImageContext context, int quality) {
		buildTables(quality);
	}

	private void buildTables(int quality) {
		//***********************
		// tables for Luma
		//***********************
		double[] aanscalefactor = { 1.0, 1.387039845, 1.306562965, 1.175875602,
									1.0, 0.785694958, 0.541196100, 0.275899379 };

		// Walks the 64 entries in row-major order, so index equals r * 8 + c.
		int index = 0;

		int percentage = quality;   // have to do this so that qualities 0 and 100 will not bomb out

		// Quality is clamped to 1..100 before scaling, which rules out a division by zero in 5000
		// / percentage.
		if (quality <= 0) percentage = 1;
		if (quality > 100) percentage = 100;

		// Quality 50 gives 100, which leaves the base tables unchanged; 75 gives 50, 10 gives 500,
		// and 100 gives 0, which makes every step round to 0 and get raised to 1 below.
		if (percentage < 50)
			percentage = 5000/percentage;
		else
			percentage = 200 - (percentage << 1);

		// setup luma codes
		this.lumaQuant[0]  = 16;
		this.lumaQuant[1]  = 11;
		this.lumaQuant[2]  = 10;
		this.lumaQuant[3]  = 16;
		this.lumaQuant[4]  = 24;
		this.lumaQuant[5]  = 40;
		this.lumaQuant[6]  = 51;
		this.lumaQuant[7]  = 61;

		this.lumaQuant[8]  = 12;
		this.lumaQuant[9]  = 12;
		this.lumaQuant[10] = 14;
		this.lumaQuant[11] = 19;
		this.lumaQuant[12] = 26;
		this.lumaQuant[13] = 58;
		this.lumaQuant[14] = 60;
		this.lumaQuant[15] = 55;

		this.lumaQuant[16] = 14;
		this.lumaQuant[17] = 13;
		this.lumaQuant[18] = 16;
		this.lumaQuant[19] = 24;
		this.lumaQuant[20] = 40;
		this.lumaQuant[21] = 57;
		this.lumaQuant[22] = 69;
		this.lumaQuant[23] = 56;

		this.lumaQuant[24] = 14;
		this.lumaQuant[25] = 17;
		this.lumaQuant[26] = 22;
		this.lumaQuant[27] = 29;
		this.lumaQuant[28] = 51;
		this.lumaQuant[29] = 87;
		this.lumaQuant[30] = 80;
		this.lumaQuant[31] = 62;

		this.lumaQuant[32] = 18;
		this.lumaQuant[33] = 22;
		this.lumaQuant[34] = 37;
		this.lumaQuant[35] = 56;
		this.lumaQuant[36] = 68;
		this.lumaQuant[37] = 109;
		this.lumaQuant[38] = 103;
		this.lumaQuant[39] = 77;

		this.lumaQuant[40] = 24;
		this.lumaQuant[41] = 35;
		this.lumaQuant[42] = 55;
		this.lumaQuant[43] = 64;
		this.lumaQuant[44] = 81;
		this.lumaQuant[45] = 104;
		this.lumaQuant[46] = 113;
		this.lumaQuant[47] = 92;

		this.lumaQuant[48] = 49;
		this.lumaQuant[49] = 64;
		this.lumaQuant[50] = 78;
		this.lumaQuant[51] = 87;
		this.lumaQuant[52] = 103;
		this.lumaQuant[53] = 121;
		this.lumaQuant[54] = 120;
		this.lumaQuant[55] = 101;

		this.lumaQuant[56] = 72;
		this.lumaQuant[57] = 92;
		this.lumaQuant[58] = 95;
		this.lumaQuant[59] = 98;
		this.lumaQuant[60] = 112;
		this.lumaQuant[61] = 100;
		this.lumaQuant[62] = 103;
		this.lumaQuant[63] = 99;

		// adjust to quality setting
		for (int i = 0; i < 64; i++) {
			// Adding 50 rounds to the nearest integer: a base of 16 at 50 percent gives (800 + 50)
			// / 100 = 8, and at 500 percent gives 8050 / 100 = 80.
			int entry = (this.lumaQuant[i] * percentage + 50) / 100;

			if (entry <= 0) entry = 1;
			// Steps stay within 8 bits; for example, 99 at 500 percent would be 495 and is cut to
			// 255.
			if (entry > 255) entry = 255;
			this.lumaQuant[i] = entry;
		}

		index = 0;

		// setup quantization table
		// NB the fdct routine computes an 8x8 DCT by performing a 1-D
        // DCT on each row followed by a 1-D DCT on each column
		for (int r = 0; r < 8; r++) {
			for (int c = 0; c < 8; c++) {
				// Example at quality 50: entry 0 has step 16 and both factors 1.0, so its divisor
				// is 1 / (16 * 8) = 0.0078125.
				this.lumaDivisors[index] = 1.0 / (this.lumaQuant[index] * aanscalefactor[r] * aanscalefactor[c] * 8.0);
				index++;
			}
		}


		//***********************
		// tables for chroma
		//***********************
		this.chromaQuant[0]  = 17;
		// Outside the top-left corner every chroma base step is 99, so those steps scale together.
		this.chromaQuant[1]  = 18;
		this.chromaQuant[2]  = 24;
		this.chromaQuant[3]  = 47;
		this.chromaQuant[4]  = 99;
		this.chromaQuant[5]  = 99;
		this.chromaQuant[6]  = 99;
		this.chromaQuant[7]  = 99;

		this.chromaQuant[8]  = 18;
		this.chromaQuant[9]  = 21;
		this.chromaQuant[10] = 26;
		this.chromaQuant[11] = 66;
		this.chromaQuant[12] = 99;
		this.chromaQuant[13] = 99;
		this.chromaQuant[14] = 99;
		this.chromaQuant[15] = 99;

		this.chromaQuant[16] = 24;
		this.chromaQuant[17] = 26;
		this.chromaQuant[18] = 56;
		this.chromaQuant[19] = 99;
		this.chromaQuant[20] = 99;
		this.chromaQuant[21] = 99;
		this.chromaQuant[22] = 99;
		this.chromaQuant[23] = 99;

		this.chromaQuant[24] = 47;
		this.chromaQuant[25] = 66;
		this.chromaQuant[26] = 99;
		this.chromaQuant[27] = 99;
		this.chromaQuant[28] = 99;
		this.chromaQuant[29] = 99;
		this.chromaQuant[30] = 99;
		this.chromaQuant[31] = 99;

		this.chromaQuant[32] = 99;
		this.chromaQuant[33] = 99;
		this.chromaQuant[34] = 99;
		this.chromaQuant[35] = 99;
		this.chromaQuant[36] = 99;
		this.chromaQuant[37] = 99;
		this.chromaQuant[38] = 99;
		this.chromaQuant[39] = 99;

		this.chromaQuant[40] = 99;
		this.chromaQuant[41] = 99;
		this.chromaQuant[42] = 99;
		this.chromaQuant[43] = 99;
		this.chromaQuant[44] = 99;
		this.chromaQuant[45] = 99;
		this.chromaQuant[46] = 99;
		this.chromaQuant[47] = 99;

		this.chromaQuant[48] = 99;
		this.chromaQuant[49] = 99;
		this.chromaQuant[50] = 99;
		this.chromaQuant[51] = 99;
		this.chromaQuant[52] = 99;
		this.chromaQuant[53] = 99;
		this.chromaQuant[54] = 99;
		this.chromaQuant[55] = 99;

		this.chromaQuant[56] = 99;
		this.chromaQuant[57] = 99;
		this.chromaQuant[58] = 99;
		this.chromaQuant[59] = 99;
		this.chromaQuant[60] = 99;
		this.chromaQuant[61] = 99;
		this.chromaQuant[62] = 99;
		this.chromaQuant[63] = 99;

		// adjust to quality setting
		for (int i = 0; i < 64; i++) {
			int entry = (this.chromaQuant[i] * percentage + 50) / 100;
			if (entry <= 0) entry = 1;
			// This clamp gives the same result as the luma clamp, because 255 maps to 255 either
			// way.
			if (entry >= 255) entry = 255;
			this.chromaQuant[i] = entry;
		}
		index = 0;
		// Set up scaled divisor matrix. scaling and premultiplication included.
		for (int r = 0; r < 8; r++) {
			for (int c = 0; c < 8; c++) {
				// Same formula as the luma divisors, applied with the chroma steps.
				this.chromaDivisors[index] = 1.0 / (this.chromaQuant[index] * aanscalefactor[r] * aanscalefactor[c] * 8.0);
				index++;
			}
		}

		// The tables are published only after both are fully built, so readers never see a
		// half-scaled table.
		this.quantTables[0]   = this.lumaQuant;
		this.divisorTables[0] = this.lumaDivisors;

		this.quantTables[1]   = this.chromaQuant;
		this.divisorTables[1] = this.chromaDivisors;
	}
}
