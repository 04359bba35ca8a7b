/*
 * Stand-in for MMAPI's Manager, shadowing the one in microemu-midp 2.0.4, whose
 * createPlayer(String) always returns null, so the app's camera screen could never open.
 * Here createPlayer answers "capture://" locators with the camera stand-in CameraPlayer and
 * throws MediaException for any other locator.
 * Only what is called is kept: createPlayer(String) (VideoCaptureCanvas) and playTone(int, int,
 * int) (MicroEmulator's own org.microemu.midp.media.audio.PCTonePlayer), the latter done as
 * microemu-midp's Manager does it, with its PCTone.
 */
package javax.microedition.media;

import java.io.IOException;

import org.microemu.midp.media.audio.PCTone;

public final class Manager {

	private static PCTone pcTone;

	public static Player createPlayer(String locator) throws IOException, MediaException {
		if (locator.startsWith("capture://")) {
			return new CameraPlayer();
		}
		throw new MediaException("no player for " + locator);
	}

	public static synchronized void playTone(int note, int duration, int volume) throws MediaException {
		if (pcTone == null) {
			pcTone = new PCTone();
		}
		pcTone.play(note, duration, volume);
	}
}
