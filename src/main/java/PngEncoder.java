import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;

/**
 * Encodes ARGB pixels as an 8-bit truecolor RGB PNG. Alpha is dropped, as the effect filters leave
 * frame pixels with alpha 0 and the upload path also builds its image with processAlpha false.
 */
final class PngEncoder {
	private static int[] crcTable;

	/**
	 * @param width image width
	 * @param height image height
	 * @param argb pixels in row-major order, width * height of them
	 * @return the PNG file
	 */
	public static byte[] encode(int width, int height, int[] argb) throws IOException {
		ByteArrayOutputStream data = new ByteArrayOutputStream();
		DataOutputStream output = new DataOutputStream(data);
		output.write(new byte[] { (byte)0x89, 'P', 'N', 'G', '\r', '\n', 0x1A, '\n' });

		// IHDR: bit depth 8, colour type 2 (RGB), deflate, adaptive filtering, no interlace
		ByteArrayOutputStream header = new ByteArrayOutputStream();
		DataOutputStream headerOutput = new DataOutputStream(header);
		headerOutput.writeInt(width);
		headerOutput.writeInt(height);
		headerOutput.write(new byte[] { 8, 2, 0, 0, 0 });
		writeChunk(output, "IHDR", header.toByteArray());

		// Each scanline starts with filter type 0 (None).
		byte[] raw = new byte[height * (1 + 3 * width)];
		int pos = 0;
		for (int i = 0; i < width * height; i++) {
			if (i % width == 0) {
				raw[pos++] = 0;
			}
			raw[pos++] = (byte)(argb[i] >> 16);
			raw[pos++] = (byte)(argb[i] >> 8);
			raw[pos++] = (byte)argb[i];
		}
		writeChunk(output, "IDAT", JpegEncoder.deflateStored(raw));
		writeChunk(output, "IEND", new byte[0]);
		return data.toByteArray();
	}

	/** Writes length, type, data and the CRC-32 of type and data. */
	private static void writeChunk(DataOutputStream output, String type, byte[] chunkData) throws IOException {
		byte[] typeBytes = type.getBytes();
		output.writeInt(chunkData.length);
		output.write(typeBytes);
		output.write(chunkData);
		int crc = updateCrc(0xFFFFFFFF, typeBytes);
		crc = updateCrc(crc, chunkData);
		output.writeInt(~crc);
	}

	/** CRC-32 with the reflected polynomial 0xEDB88320, as the PNG specification gives it. */
	private static int updateCrc(int crc, byte[] bytes) {
		if (crcTable == null) {
			crcTable = new int[256];
			for (int n = 0; n < 256; n++) {
				int c = n;
				for (int k = 0; k < 8; k++) {
					c = (c & 1) != 0 ? 0xEDB88320 ^ (c >>> 1) : c >>> 1;
				}
				crcTable[n] = c;
			}
		}
		for (int i = 0; i < bytes.length; i++) {
			crc = crcTable[(crc ^ bytes[i]) & 0xFF] ^ (crc >>> 8);
		}
		return crc;
	}
}
