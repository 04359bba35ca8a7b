import static org.junit.Assert.assertEquals;

import javax.microedition.rms.RecordStore;

import org.junit.After;
import org.junit.Test;

public class ReplyRulesTest {
	private PhotoService service;

	@After
	public void stop() {
		service.stop();
	}

	@Test
	public void aReplyTheHandlerCannotReadIsAServerErrorAndShortListsFinishLoading() throws Exception {
		service = ServiceClient.start(0);
		int me = ServiceClient.register(service, "me");
		ServiceClient.upload(service, me, 0x336699);
		ServiceClient.upload(service, me, 0x996633);
		MainCanvas canvas = TestDevice.startMidlet();
		// A stored id the service does not know: its profile reply has no fields.
		RecordStore store = RecordStore.openRecordStore("Myindex11", true);
		store.addRecord("999".getBytes(), 0, 3);
		TestDevice.waitFor(canvas, 45);
		TestDevice.tap(canvas, 20, 220);
		TestDevice.waitFor(canvas, 41);
		assertEquals("Server Error!", ServiceClient.field(canvas, "errorLabel"));

		store.setRecord(1, String.valueOf(me).getBytes(), 0, String.valueOf(me).length());
		TestDevice.tap(canvas, 20, 220);
		TestDevice.waitFor(canvas, 5);
		// Newest and Popular with fewer than five items leave the wait screen once all are in.
		int[] tabs = { 2, 3 };
		int[] lists = { 16, 19 };
		for (int i = 0; i < tabs.length; i++) {
			TestDevice.tap(canvas, 60 + 39 * tabs[i] + 19, 220);
			TestDevice.waitFor(canvas, lists[i]);
			for (int wait = 0; wait < 100 && !ServiceClient.field(canvas, "attempts").equals(2); wait++) {
				Thread.sleep(50);
			}
			TestDevice.waitFor(canvas, lists[i]);
			assertEquals(2, ServiceClient.field(canvas, "attempts"));
		}
	}
}
