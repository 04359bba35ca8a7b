/*
 * Runs the first start against a local PhotoService. It waits for the base URL screen, checks that
 * an empty name sends no request, then registers a name with spaces. The test checks the stored id
 * and the loaded avatar.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.Image;
import javax.microedition.rms.RecordStore;

import org.junit.After;
import org.junit.Test;

public class FirstStartTest {
	private PhotoService service;

	@After
	public void stop() {
		// Runs after the test even when it fails, so the service does not outlive it.
		service.stop();
	}

	@Test
	public void splashBaseUrlLoginRegistersTheNameStoresItAndShowsTheMenu() throws Exception {
		service = ServiceClient.start(0);
		MainCanvas canvas = TestDevice.startMidlet();
		TestDevice.waitFor(canvas, 45);
		// Screen 45 shows once the MIDlet has taken the service's API address as its base URL.
		assertEquals(ServiceClient.api(service), canvas.baseUrl);

		TestDevice.tap(canvas, 20, 220);
		TestDevice.waitFor(canvas, 3);
		// An empty name goes back to the login screen without a request.
		TestDevice.tap(canvas, 160, 120);
		ServiceClient.submit(canvas, "");
		TestDevice.waitFor(canvas, 3);
		// The record store holding the user id is still empty after the blank submit.
		assertEquals(0, RecordStore.openRecordStore("Myindex11", false).getNumRecords());

		// Every space of the name reaches the service encoded.
		TestDevice.tap(canvas, 160, 120);
		ServiceClient.submit(canvas, "Al Bo Cy");
		TestDevice.waitFor(canvas, 5);
		int id = service.userId("Al Bo Cy");
		assertTrue(id > 0);
		// Record 1 holds the id as decimal text, and the same string becomes the current user id.
		assertEquals(String.valueOf(id), new String(RecordStore.openRecordStore("Myindex11", false).getRecord(1)));
		assertEquals(String.valueOf(id), MainCanvas.currentUserId);
		assertEquals(80, ((Image) ServiceClient.field(canvas, "myAvatar")).getWidth());
	}
}
