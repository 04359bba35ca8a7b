/*
 * Full-screen start screen that draws a centered banner with an exit button in the bottom-left
 * corner and a like button in the bottom-right. A touch inside a button, or the matching soft key,
 * triggers it: like opens a web page through platformRequest, exit fills two configuration tables
 * and calls showAtEnd on a VservAgent and then a VservManager. run repaints every 80 ms so the
 * pressed images appear, and must be started on a thread of its own. On devices whose number keys
 * map to no game action, keyPressed first turns certain letter codes into keypad codes.
 */
import java.io.IOException;
import java.util.Hashtable;

import javax.microedition.io.ConnectionNotFoundException;
import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.midlet.MIDlet;

public final class SplashCanvas extends Canvas implements Runnable {

	private MIDlet midlet;
	private int width;
	private int height;
	private Image bannerImage = null;
	private Image likeOnImage = null;
	private Image exitOnImage = null;
	private Image likeImage = null;
	private Image exitImage = null;
	private int likeX;
	private int likeY;
	private int exitX;
	private int exitY;
	private boolean likePressed = false;
	private boolean exitPressed = false;
	/**
	 * Static and replaced by a new table on each exit trigger, so it holds only the last
	 * configuration built.
	 */
	static Hashtable configHashTable;

	public SplashCanvas(MIDlet midlet) {
		this.midlet = midlet;
		setFullScreenMode(true);
		width = getWidth();
		height = getHeight();
		try {
			bannerImage = Image.createImage("/banner.png");
			likeOnImage = Image.createImage("/likeon.png");
			exitOnImage = Image.createImage("/exiton.png");
			likeImage = Image.createImage("/like.png");
			exitImage = Image.createImage("/exit.png");
			exitX = 4;
			// Buttons sit 4 pixels from the edges, e.g. height 320 and a 40-pixel image give exitY
			// = 276.
			exitY = height - exitOnImage.getHeight() - 4;
			likeX = width - 4 - likeOnImage.getWidth();
			likeY = height - likeOnImage.getHeight() - 4;
		} catch (IOException e) {
			e.printStackTrace();
		}
		KeyBindings.init(this);
	}

	/**
	 * The banner is drawn last, so it covers the buttons where they overlap; anchor 0 means
	 * top-left in MIDP.
	 */
	protected final void paint(Graphics g) {
		g.setColor(255, 255, 255);
		g.fillRect(0, 0, width, height);
		if (likePressed) {
			g.drawImage(likeOnImage, likeX, likeY, 0);
		} else {
			g.drawImage(likeImage, likeX, likeY, 0);
		}

		if (exitPressed) {
			g.drawImage(exitOnImage, exitX, exitY, 0);
		} else {
			g.drawImage(exitImage, exitX, exitY, 0);
		}

		g.drawImage(bannerImage, width / 2, height / 2,
				Graphics.VCENTER | Graphics.HCENTER);
	}

	public static void showCanvas(MIDlet midlet, Canvas canvas) {
		Display.getDisplay(midlet).setCurrent(canvas);
	}

	protected final void pointerPressed(int x, int y) {
		// Strict comparisons leave the edge pixels of each button outside its hit area; sizes come
		// from the "on" images.
		if ((x > likeX) && (x < likeX + likeOnImage.getWidth()) && (y > likeY)
				&& (y < likeY + likeOnImage.getHeight())) {
			try {
				// The flag is set before the request, so the pressed image shows even if the
				// request throws.
				likePressed = true;
				midlet.platformRequest("http://m.facebook.com/sampleapp");
			} catch (ConnectionNotFoundException e) {
				e.printStackTrace();
			}
		}

		if ((x > exitX) && (x < exitX + exitOnImage.getWidth()) && (y > exitY)
				&& (y < exitY + exitOnImage.getHeight())) {
			exitPressed = true;

			// The first table configures the agent; the second, built afresh, configures the
			// manager that runs after it.
			configHashTable = new Hashtable();
			configHashTable.put("analyticsKey", "YOUR_ANALYTICS_KEY");
			configHashTable.put("analyticsName", "OVI_Updates");
			VservAgent vservAgent = new VservAgent(midlet, configHashTable);
			vservAgent.showAtEnd();

			configHashTable = new Hashtable();
			configHashTable.put("staticAdOnlyOnFailure", "false");
			configHashTable.put("cancelLabel", "Continue");
			configHashTable.put("viewMandatory", "true");
			configHashTable.put("zoneId", "YOUR_ZONE_ID");
			configHashTable.put("showAt", "both");
			configHashTable.put("staticAdResource", "Your_Resource_Name.Extention");
			configHashTable.put("supportedScreens", "352x288|300x250|216x162|168x126|120x90");
			configHashTable.put("staticAdTemplate", "staticAd_end.txt");
			configHashTable.put("staticAdPosition", "0");
			configHashTable.put("showAds", "true");
			VservManager vservManager = new VservManager(midlet, configHashTable);
			vservManager.showAtEnd();
		}
	}

	protected final void keyPressed(int key) {
		boolean remapped = false;
		// Devices without number keys: map QWERTY letters onto the keypad layout
		if (getGameAction(KEY_NUM0) == 0 && getGameAction(KEY_NUM1) == 0
				&& getGameAction(KEY_NUM2) == 0 && getGameAction(KEY_NUM3) == 0
				&& getGameAction(KEY_NUM4) == 0 && getGameAction(KEY_NUM5) == 0
				&& getGameAction(KEY_NUM6) == 0 && getGameAction(KEY_NUM7) == 0
				&& getGameAction(KEY_NUM8) == 0 && getGameAction(KEY_NUM9) == 0) {

			if (key == 106) {
				key = KEY_POUND;
				remapped = true;
			}
			if (key == 117) {
				key = KEY_STAR;
				remapped = true;
			}
			if (key == 109) {
				key = KEY_NUM0;
				remapped = true;
			}
			if (key == 114) {
				key = KEY_NUM1;
				remapped = true;
			}
			if (key == 116) {
				key = KEY_NUM2;
				remapped = true;
			}
			// From here on the flag stops any later test once a key has already been turned into a
			// keypad code.
			if (key == 121 && !remapped) {
				key = KEY_NUM3;
				remapped = true;
			}
			if (key == 102 && !remapped) {
				key = KEY_NUM4;
				remapped = true;
			}
			if (key == 103 && !remapped) {
				key = KEY_NUM5;
				remapped = true;
			}
			if (key == 104 && !remapped) {
				key = KEY_NUM6;
				remapped = true;
			}
			if (key == 118 && !remapped) {
				key = KEY_NUM7;
				remapped = true;
			}
			if (key == 98 && !remapped) {
				key = KEY_NUM8;
				remapped = true;
			}
			if (key == 110 && !remapped) {
				key = KEY_NUM9;
			}
		}

		getGameAction(key);
		// The right soft key does what touching the like button does, and the left soft key below
		// matches the exit button.
		if (key == KeyBindings.getRightSoftKey(this)) {
			try {
				likePressed = true;
				midlet.platformRequest("http://m.facebook.com/sampleapp");
			} catch (ConnectionNotFoundException e) {
				e.printStackTrace();
			}
		}
		if (key == KeyBindings.getLeftSoftKey(this)) {
			exitPressed = true;

			configHashTable = new Hashtable();
			configHashTable.put("analyticsKey", "YOUR_ANALYTICS_KEY");
			configHashTable.put("analyticsName", "OVI_Updates");
			VservAgent vservAgent = new VservAgent(midlet, configHashTable);
			vservAgent.showAtEnd();

			configHashTable = new Hashtable();
			configHashTable.put("staticAdOnlyOnFailure", "false");
			configHashTable.put("cancelLabel", "Continue");
			configHashTable.put("viewMandatory", "true");
			configHashTable.put("zoneId", "YOUR_ZONE_ID");
			configHashTable.put("showAt", "both");
			configHashTable.put("staticAdResource", "Your_Resource_Name.Extention");
			configHashTable.put("supportedScreens", "352x288|300x250|216x162|168x126|120x90");
			configHashTable.put("staticAdTemplate", "staticAd_end.txt");
			configHashTable.put("staticAdPosition", "0");
			configHashTable.put("showAds", "true");
			VservManager vservManager = new VservManager(midlet, configHashTable);
			vservManager.showAtEnd();
		}
	}

	public final void run() {
		// Never ends; an interrupt is only printed and the 80 ms repaint loop carries on.
		for (;;) {
			try {
				Thread.sleep(80);
				repaint();
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		}
	}
}
