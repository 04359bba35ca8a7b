import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class BitmapFont {
	// Large font image
	private Image bigFont;

	// Small Font Image
	Image smallFont;

	// Mappings of characters to font images
	private static int[] smallFontChars = { 'A', 'B', 'C', 'D', 'E', 'F', 'G',
			'H', 'I', 'J', 'K', 'L', 'M', 'N', 'O', 'P', 'Q', 'R', 'S', 'T',
			'U', 'V', 'W', 'X', 'Y', 'Z', 'a', 'b', 'c', 'd', 'e', 'f', 'g',
			'h', 'i', 'j', 'k', 'l', 'm', 'n', 'o', 'p', 'q', 'r', 's', 't',
			'u', 'v', 'w', 'x', 'y', 'z', '!', '(', ')', ',', '.', '-', '\'',
			'\"', '|', '\\', '/', '=', '%', '#', '$', '~', '+', '<', '>', '?',
			':', ';', '[', ']', '{', '}', '@', '^', '_', '0', '1', '2', '3',
			'4', '5', '6', '7', '8', '9' };

	// width of the small font characters
	private static int[] smallFontWidths = { 12, 10, 10, 10, 9, // A B C D E
			8, 11, 10, 2, 7, // F G H I J
			10, 9, 13, 9, 11, // K L M N O
			9, 12, 11, 10, 10, // P Q R S T
			10, 10, 15, 11, 11, // U V W X Y
			10, 8, 9, 8, 8, // Z a b c d
			8, 5, 7, 7, 2, // e f g h i
			4, 7, 2, 12, 8, // j k l m n
			9, 8, 8, 5, 8, // o p q r s
			5, 8, 9, 13, 8, // t u v w x
			8, 8, 2, 4, 4, // y z ! ( )
			2, 3, 5, 2, 4, // , . - ' "
			2, 5, 4, 8, 14, // | \ / = %
			10, 9, 9, 9, 9, // # $ ~ + <
			8, 8, 3, 3, 4, // > ? : ; [
			4, 5, 6, 16, 8, // ] { } @ ^
			11, 9, 5, 8, 8, // _ 0 1 2 3
			9, 8, 8, 9, 8, // 4 5 6 7 8
			8, 6, 10 }; // 9

	// offsets of characters in font image
	private static int[] smallFontOffsets = { 0, 18, 35, 53, 71, 88, 103, 122,
			140, 149, 164, 180, 195, 216, 233, 252, 268, 287, 305, 321, 338,
			355, 372, 393, 410, 427, 443, 458, 473, 487, 502, 516, 527, 542,
			557, 564, 575, 589, 598, 617, 632, 647, 662, 677, 688, 701, 712,
			726, 740, 758, 772, 786, 801, 811, 822, 833, 843, 852, 864, 873,
			884, 893, 903, 914, 929, 949, 964, 979, 995, 1010, 1026, 1041,
			1056, 1066, 1076, 1085, 1096, 1106, 1118, 1140, 1153, 1169, 1185,
			1199, 1214, 1228, 1244, 1259, 1273, 1288, 1303, 1318, 1330 };

	// mappings of big font character images
	private static int[] bigFontChars = { 'A', 'B', 'C', 'D', 'E', 'F', 'G',
			'H', 'I', 'J', 'K', 'L', 'M', 'N', 'O', 'P', 'Q', 'R', 'S', 'T',
			'U', 'V', 'W', 'X', 'Y', 'Z', 'a', 'b', 'c', 'd', 'e', 'f', 'g',
			'h', 'i', 'j', 'k', 'l', 'm', 'n', 'o', 'p', 'q', 'r', 's', 't',
			'u', 'v', 'w', 'x', 'y', 'z', '!', '(', ')', ',', '.', '-', '\'',
			'\"', '|', '\\', '/', '=', '%', '#', '$', '~', '+', '<', '>', '?',
			':', ';', '[', ']', '{', '}', '@', '^', '_', '0', '1', '2', '3',
			'4', '5', '6', '7', '8', '9' };

	// widths of big font characters
	private static int[] bigFontWidths = { 12, 10, 10, 10, 9, // A B C D E
			8, 11, 10, 2, 7, // F G H I J
			10, 9, 13, 9, 11, // K L M N O
			9, 12, 11, 10, 10, // P Q R S T
			10, 10, 15, 11, 11, // U V W X Y
			10, 8, 9, 8, 8, // Z a b c d
			8, 5, 7, 7, 2, // e f g h i
			4, 7, 2, 12, 8, // j k l m n
			9, 8, 8, 5, 8, // o p q r s
			5, 8, 9, 13, 8, // t u v w x
			8, 8, 2, 4, 4, // y z ! ( )
			2, 3, 5, 2, 4, // , . - ' "
			2, 5, 4, 8, 14, // | \ / = %
			10, 9, 9, 9, 9, // # $ ~ + <
			8, 8, 3, 3, 4, // > ? : ; [
			4, 5, 6, 16, 8, // ] { } @ ^
			11, 9, 5, 8, 8, // _ 0 1 2 3
			9, 8, 8, 9, 8, // 4 5 6 7 8
			8, 6, 10 }; // 9

	// offsets of big font characters
	private static int[] bigFontOffsets = { 0, 18, 35, 53, 71, 88, 103, 122,
			140, 149, 164, 180, 195, 216, 233, 252, 268, 287, 305, 321, 338,
			355, 372, 393, 410, 427, 443, 458, 473, 487, 502, 516, 527, 542,
			557, 564, 575, 589, 598, 617, 632, 647, 662, 677, 688, 701, 712,
			726, 740, 758, 772, 786, 801, 811, 822, 833, 843, 852, 864, 873,
			884, 893, 903, 914, 929, 949, 964, 979, 995, 1010, 1026, 1041,
			1056, 1066, 1076, 1085, 1096, 1106, 1118, 1140, 1153, 1169, 1185,
			1199, 1214, 1228, 1244, 1259, 1273, 1288, 1303, 1318, 1330 };

	/**
	 * Create images for bitmap rendering
	 */
	public BitmapFont() {

		// Fields are never set before the constructor runs, so both images are always loaded here.
		if (bigFont == null || smallFont == null) {
			try {

				// The big font loads first. If it throws, the small font is never attempted and
				// both stay null.
				bigFont = Image.createImage("/big-font.png");
				smallFont = Image.createImage("/small-font.png");

			} catch (Exception ex) {
				// images stay unset when loading fails
			}
		}

	}

	/**
	 * Draw a string on the screen using the bitmap font
	 * 
	 * @param g
	 *            Graphics to draw on
	 * @param text
	 *            Text to display
	 * @param x
	 *            X location to start drawing
	 * @param y
	 *            Y location to start drawing
	 * @param fontType
	 *            Font to use (0 small, 1 big)
	 */
	public final void drawText(Graphics g, String text, int x, int y,
			int fontType) {

		// penX is the pen position. x is kept so a newline can return to the left edge.
		int penX = x;

		// if font type is small
		if (fontType == 0) {
			// loop through string
			for (int i = 0; i < text.length(); i++) {
				// spaces only advance the position
				if (text.charAt(i) == ' ')
					penX += 4;

				// loop through small font
				for (int j = 0; j < smallFontChars.length; j++) {
					// if the character has been found
					if (smallFontChars[j] == text.charAt(i)) {
						// Draw the character, colons are skipped
						if (text.charAt(i) != ':') {
							// The source strip starts at the glyph's offset, is width + 2 wide and
							// covers the full image height. Anchor 0 counts as TOP|LEFT.
							g.drawRegion(smallFont, smallFontOffsets[j], 0,
									smallFontWidths[j] + 2, smallFont
											.getHeight(), 0, penX, y, 0);
							// The pen advances by width + 2, so 'A' (width 12) moves it 14 px.
							penX += smallFontWidths[j] + 2;
						}
						// The search stops at the first match. A character missing from the table,
						// such as a space or newline, draws nothing.
						break;
					}
				}
			}
		}

		// if font type is big
		if (fontType == 1) {
			// loop through string
			for (int i = 0; i < text.length(); i++) {

				// A space has no glyph and only moves the pen 4 px.
				if (text.charAt(i) == ' ')
					penX += 4;

				// Only the big font handles newlines. The next line starts 20 px lower, back at x.
				if (text.charAt(i) == '\n') {
					y += 20;
					penX = x;
				}
				// loop through big font
				for (int j = 0; j < bigFontChars.length; j++) {
					// if the character has been found
					if (bigFontChars[j] == text.charAt(i)) {
						// Draw the character
						g.drawRegion(bigFont, bigFontOffsets[j], 0,
								bigFontWidths[j], bigFont.getHeight(), 0,
								penX, y, 0);
						// The glyph is drawn at its exact width, but the pen moves width + 2,
						// which leaves a 2 px gap.
						penX += bigFontWidths[j] + 2;
						break;
					}
				}
			}
		}
	}

	final void drawWrappedText(Graphics g, String text, int x, int y,
			int width, int fontType) {

		// Text that fits in width is drawn in one call, with no wrapping.
		if (measureText(text, fontType) > width) {

			measureText(text, fontType);

			int yadd = 0, xadd = 0;

			// draw character by character, wrapping when the line is too wide
			for (int i = 0; i < text.length(); i++) {

				// Each character is drawn in its own call, so a newline's y change inside drawText
				// does not carry over to later characters.
				drawText(g, text.charAt(i) + "", x + xadd, y + yadd, fontType);

				// charWidth uses the same width + 2 and space rules as drawText, so xadd follows
				// the pen.
				xadd += charWidth(text.charAt(i), fontType);

				// The wrap is checked after drawing, so the character that crosses width stays on
				// the current line. A line can overrun by one glyph.
				if (xadd > width) {
					xadd = 0;
					// Font types 0 and 1 both move down 15 px per wrapped line.
					if (fontType == 2)
						yadd += 10;
					else
						yadd += 15;
				}
			}

		} else
			drawText(g, text, x, y, fontType);
	}

	/**
	 * Get Length of Text
	 * 
	 * @param text
	 *            The text to use
	 * @param fontType
	 *            Font to use (0 small, 1 big)
	 */
	public static int measureText(String text, int fontType) {
		// An empty string or a font type other than 0 or 1 measures 0.
		int textWidth = 0;

		// if font type is small
		if (fontType == 0) {
			// loop through string
			for (int i = 0; i < text.length(); i++) {

				// A space adds 4 px. Unknown characters add nothing.
				if (text.charAt(i) == ' ')
					textWidth += 4;

				// loop through small font
				for (int j = 0; j < smallFontChars.length; j++) {
					// if the character has been found
					if (smallFontChars[j] == text.charAt(i)) {
						// Add the character width
						textWidth += smallFontWidths[j] + 2;
						// Each known glyph adds width + 2, the same spacing drawText uses. "ab" in
						// the small font measures (10+2)+(8+2)=22.
						break;
					}
				}
			}
		}

		// if font type is big
		if (fontType == 1) {
			// loop through string
			for (int i = 0; i < text.length(); i++) {

				if (text.charAt(i) == ' ')
					textWidth += 4;

				// loop through big font
				for (int j = 0; j < bigFontChars.length; j++) {
					// if the character has been found
					if (bigFontChars[j] == text.charAt(i)) {
						// Add the character width
						textWidth += bigFontWidths[j] + 2;
						break;
					}
				}
			}
		}

		return textWidth;
	}

	/**
	 * This gives the width of one character by the measureText rules: 4 for a space, 0 if unknown.
	 */
	private static int charWidth(char c, int fontType) {

		int textWidth = 0;

		if (fontType == 0) {

			if (c == ' ')
				textWidth = 4;

			// loop through small font
			for (int i = 0; i < smallFontChars.length; i++) {
				// if the character has been found
				if (smallFontChars[i] == c) {
					// Add the character width
					textWidth += smallFontWidths[i] + 2;
					break;
				}
			}

		}

		// if font type is big
		if (fontType == 1) {
			// ' ' is not in the glyph table, so a space returns 4 from the final return.
			if (c == ' ')
				textWidth += 4;

			for (int i = 0; i < bigFontChars.length; i++) {
				// if the character has been found
				if (bigFontChars[i] == c) {
					// Add the character width
					return (textWidth += bigFontWidths[i] + 2);
				}
			}
		}

		return textWidth;

	}

}
