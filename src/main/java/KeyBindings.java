import javax.microedition.lcdui.Canvas;

/**
 * Soft key and fire key codes of the device. Soft keys have no standard code in MIDP, so they are
 * found once from a canvas by their key names, e.g. "SOFT1" and "SOFT2" for -6 and -7.
 */
final class KeyBindings {
	private static int leftSoftKey;
	private static int rightSoftKey;
	static int fireKey = -5;
	private static boolean found = false;

	/**
	 * Scans the negative key codes for names that mark a soft key; codes that are not found keep
	 * the common -6 (left) and -7 (right).
	 */
	static void init(Canvas canvas) {
		leftSoftKey = -6;
		rightSoftKey = -7;
		for (int code = -1; code >= -40; code--) {
			String name;
			try {
				name = canvas.getKeyName(code).toUpperCase();
			} catch (IllegalArgumentException e) {
				continue;
			}
			if (name.indexOf("SOFT") < 0) {
				continue;
			}
			if (name.indexOf('1') >= 0 || name.indexOf("LEFT") >= 0) {
				leftSoftKey = code;
			} else if (name.indexOf('2') >= 0 || name.indexOf("RIGHT") >= 0) {
				rightSoftKey = code;
			}
		}
		try {
			fireKey = canvas.getKeyCode(Canvas.FIRE);
		} catch (IllegalArgumentException e) {
		}
		found = true;
	}

	static int getLeftSoftKey(Canvas canvas) {
		if (!found) {
			init(canvas);
		}
		return leftSoftKey;
	}

	static int getRightSoftKey(Canvas canvas) {
		if (!found) {
			init(canvas);
		}
		return rightSoftKey;
	}
}
