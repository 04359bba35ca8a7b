/*
 * Checks that a stored user id lets the login tap skip registration. The test registers bob,
 * writes his id into the Myindex11 store and taps login on screen 45. It then expects menu screen
 * 5, bob's id and bob's profile name.
 */
import static org.junit.Assert.assertEquals;

import javax.microedition.lcdui.Display;
import javax.microedition.rms.RecordStore;

import org.junit.After;
import org.junit.Test;
import org.microemu.MIDletBridge;

public class NextStartTest {
	private PhotoService service;

	@After
	public void stop() {
		// Runs after the test even when an assertion fails, so the service's port is freed.
		service.stop();
	}

	@Test
	public void loginWithAStoredUserIdGoesStraightToTheProfileAndMenu() throws Exception {
		service = ServiceClient.start(0);
		int id = ServiceClient.register(service, "bob");
		MainCanvas canvas = TestDevice.startMidlet();
		// What the first start left in the record store.
		byte[] stored = String.valueOf(id).getBytes();
		RecordStore.openRecordStore("Myindex11", true).addRecord(stored, 0, stored.length);
		TestDevice.waitFor(canvas, 45);

		TestDevice.tap(canvas, 20, 220);
		TestDevice.waitFor(canvas, 5);
		assertEquals(String.valueOf(id), MainCanvas.currentUserId);
		assertEquals("bob", ServiceClient.field(canvas, "profileName"));
		assertEquals(canvas, Display.getDisplay(MIDletBridge.getCurrentMIDlet()).getCurrent());
	}
}
