import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;
import java.util.List;

import javax.microedition.rms.RecordStore;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

/**
 * The network jobs, in the order a user meets them, against the photo service stand-in: "me" has
 * no photo yet; bob has six, so Newest and Popular have two pages.
 */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class ServiceJobsTest {
	/**
	 * One colour per photo of bob, in upload order, so a thumbnail's colour tells which photo it
	 * is.
	 */
	private static final int[] BOB_COLOURS = { 0xFF0000, 0x00FF00, 0x0000FF, 0xFFFF00, 0xFF00FF, 0x00FFFF };
	private static final int MY_COLOUR = 0x804000;
	private static PhotoService service;
	private static MainCanvas canvas;
	private static int me;
	private static int bob;

	@BeforeClass
	public static void logIn() throws Exception {
		service = ServiceClient.start(0);
		me = ServiceClient.register(service, "me");
		bob = ServiceClient.register(service, "bob");
		for (int i = 0; i < BOB_COLOURS.length; i++) {
			ServiceClient.upload(service, bob, BOB_COLOURS[i]);
		}
		canvas = TestDevice.startMidlet();
		// Writing me's id into Myindex11 before the login tap makes the app treat me as already
		// registered.
		byte[] stored = String.valueOf(me).getBytes();
		RecordStore.openRecordStore("Myindex11", true).addRecord(stored, 0, stored.length);
		TestDevice.waitFor(canvas, 45);
		TestDevice.tap(canvas, 20, 220);
		TestDevice.waitFor(canvas, 5);
	}

	@AfterClass
	public static void stop() {
		service.stop();
	}

	/** Taps tab k (0..4) of the bar at the bottom of the menu and the lists. */
	private static void tab(int k) {
		// The bar starts at x 60 and each tab is 39 wide, so this is the tab's centre. For
		// example, k = 2 taps x 60 + 78 + 19 = 157.
		TestDevice.tap(canvas, 60 + 39 * k + 19, 220);
	}

	/** Waits for a list screen with every thumbnail of its page loaded, then paints it. */
	private static void list(int state) throws Exception {
		for (int i = 0; i < 200; i++) {
			// A page counts as loaded once attempts equals the smaller of visibleRows and
			// itemCount, and no request is pending. For example, a list of two items waits for
			// attempts to reach 2.
			if (MainCanvas.screenState == state && !canvas.busy && ServiceClient.field(canvas, "attempts").equals(
					Math.min((Integer) ServiceClient.field(canvas, "visibleRows"), (Integer) ServiceClient.field(canvas, "itemCount")))) {
				TestDevice.paint(canvas);
				return;
			}
			Thread.sleep(50);
		}
		throw new AssertionError("thumbnails of screen " + state + " not loaded");
	}

	/** Close to the colour, as JPEG leaves it. */
	private static void assertColour(int expected, int actual) {
		// Checks blue, green and red in turn (shift 0, 8, 16). Each may be off by at most 23.
		for (int shift = 0; shift <= 16; shift += 8) {
			assertTrue(Integer.toHexString(actual) + " is not " + Integer.toHexString(expected),
					Math.abs((expected >> shift & 0xFF) - (actual >> shift & 0xFF)) < 24);
		}
	}

	@Test
	public void job3ListsShowThumbnailsPageByPageAndAnEmptyListSaysSo() throws Exception {
		tab(1);
		TestDevice.waitFor(canvas, 12);
		// Tab 1 is expected to show screen 12 while me has no photo. The tap at 245,220 returns to
		// menu screen 5.
		TestDevice.tap(canvas, 245, 220);
		TestDevice.waitFor(canvas, 5);

		tab(2);
		list(16);
		// Newest first: bob's last photo is the first thumbnail; four on a page.
		assertColour(BOB_COLOURS[5], ServiceClient.shown(canvas, 90, 60));
		// The tap at 20,185 turns the page. attempts then reaches 6, and the page starts with
		// bob's second photo, the one before the last four.
		TestDevice.tap(canvas, 20, 185);
		list(16);
		assertEquals(6, ServiceClient.field(canvas, "attempts"));
		assertColour(BOB_COLOURS[1], ServiceClient.shown(canvas, 90, 60));

		tab(3);
		list(19);
		// Popular lists all six of bob's photos.
		assertEquals(6, ServiceClient.field(canvas, "itemCount"));

		// After me uploads, tab 4 and the button at 200,45 open screen 21, whose first thumbnail
		// is me's photo.
		ServiceClient.upload(service, me, MY_COLOUR);
		tab(4);
		TestDevice.waitFor(canvas, 5);
		TestDevice.tap(canvas, 200, 45);
		list(21);
		assertColour(MY_COLOUR, ServiceClient.shown(canvas, 90, 60));
	}

	@Test
	public void job4PhotoDetailShowsThePhotoOfTheTappedItemInEveryList() throws Exception {
		// Bob adds a photo and likes his first: the first items of Newest, Popular and Feeds differ.
		ServiceClient.upload(service, bob, BOB_COLOURS[0]);
		// Read after the upload, so the test takes index 6 as the photo just added and index 0 as
		// bob's first.
		List<Integer> bobs = service.photoIds(bob);
		// screentype=5 with bob as com_user_id is bob liking his own first photo, so Popular is
		// expected to list it first.
		ServiceClient.get(service, "screentype=5&user_id=" + bob + "&photo_id=" + bobs.get(0) + "&com_user_id=" + bob);
		int[] tabs = { 2, 3, 1 };
		int[] lists = { 16, 19, 13 };
		// Newest and Popular expect the same colour, because bob's new photo reuses his first
		// colour. photoFileName p<id>.jpg tells the two photos apart.
		int[] colours = { BOB_COLOURS[0], BOB_COLOURS[0], MY_COLOUR };
		int[] photos = { bobs.get(6), bobs.get(0), service.photoIds(me).get(0) };
		for (int i = 0; i < tabs.length; i++) {
			tab(tabs[i]);
			list(lists[i]);
			TestDevice.tap(canvas, 90, 60);
			TestDevice.waitFor(canvas, 29);
			assertColour(colours[i], ServiceClient.shown(canvas, 160, 60));
			assertEquals("p" + photos[i] + ".jpg", ServiceClient.field(canvas, "photoFileName"));
			// 245,220 goes back, and list waits for that list to load again before the next tab.
			TestDevice.tap(canvas, 245, 220);
			list(lists[i]);
		}
		// Left on bob's newest photo, opened from Newest, with its owner and counts.
		tab(2);
		list(16);
		TestDevice.tap(canvas, 90, 60);
		TestDevice.waitFor(canvas, 29);
		// Newest's first item at index 0 is bob's new photo, which has no likes or comments yet.
		assertEquals("bob", ((String[]) ServiceClient.field(canvas, "newestUserNames"))[0]);
		assertEquals("0", ((String[]) ServiceClient.field(canvas, "newestLikes"))[0]);
		assertEquals("0", ((String[]) ServiceClient.field(canvas, "newestComments"))[0]);
	}

	/**
	 * Index 6 is bob's newest photo, the one job4 leaves open and job5 to job7 act on.
	 */
	private static int bobsNewest() {
		return service.photoIds(bob).get(6);
	}

	@Test
	public void job5LikeShowsThePopupAndAlreadyLikedTheSecondTime() throws Exception {
		// The like button at 160,220 leads to popup screen 31, after which the service counts one
		// like.
		TestDevice.tap(canvas, 160, 220);
		TestDevice.waitFor(canvas, 31);
		assertEquals(1, service.likeCount(bobsNewest()));
		TestDevice.tap(canvas, 245, 220);
		TestDevice.waitFor(canvas, 29);
		// With keys: Down moves to the like button, which FIRE presses and releases.
		TestDevice.key(canvas, -2);
		canvas.keyPressed(-5);
		assertTrue((Boolean) ServiceClient.field(canvas, "likePressed"));
		canvas.keyReleased(-5);
		TestDevice.waitFor(canvas, 31);
		// The second like by me keeps the service's count at 1, and the popup's statusMessage is
		// "0".
		assertEquals("0", ServiceClient.field(canvas, "statusMessage"));
		assertEquals(1, service.likeCount(bobsNewest()));
		TestDevice.tap(canvas, 245, 220);
		TestDevice.waitFor(canvas, 29);
	}

	@Test
	public void job6CommentsListAndAddOne() throws Exception {
		// 20,220 on the detail opens comments screen 39. The same point there opens the form that
		// submit fills.
		TestDevice.tap(canvas, 20, 220);
		TestDevice.waitFor(canvas, 39);
		TestDevice.tap(canvas, 20, 220);
		ServiceClient.submit(canvas, "nice pic");
		TestDevice.waitFor(canvas, 31);
		assertEquals("Commented Successfully", ServiceClient.field(canvas, "statusMessage"));
		assertEquals(Arrays.asList("nice pic"), service.comments(bobsNewest()));
		TestDevice.tap(canvas, 245, 220);
		TestDevice.waitFor(canvas, 29);
		TestDevice.tap(canvas, 20, 220);
		TestDevice.waitFor(canvas, 39);
		// Reopening the comments reloads them, so index 0 holds the new comment with me as its
		// author.
		assertEquals("nice pic", ((String[]) ServiceClient.field(canvas, "commentBodies"))[0]);
		assertEquals("me", ((String[]) ServiceClient.field(canvas, "commentAuthors"))[0]);
		TestDevice.tap(canvas, 245, 220);
		TestDevice.waitFor(canvas, 29);
	}

	@Test
	public void job7FollowThenUnfollowOnTheOwnersPage() throws Exception {
		// 30,185 on the detail opens the owner's page 34. There followText is "0" or "1" as the
		// service's follows(me, bob) is false or true.
		TestDevice.tap(canvas, 30, 185);
		TestDevice.waitFor(canvas, 34);
		assertEquals("0", ServiceClient.field(canvas, "followText"));
		// Each tap at 200,75 toggles the follow. The popup is closed before the page is checked
		// again.
		TestDevice.tap(canvas, 200, 75);
		TestDevice.waitFor(canvas, 31);
		TestDevice.tap(canvas, 245, 220);
		TestDevice.waitFor(canvas, 34);
		assertTrue(service.follows(me, bob));
		assertEquals("1", ServiceClient.field(canvas, "followText"));
		TestDevice.tap(canvas, 200, 75);
		TestDevice.waitFor(canvas, 31);
		TestDevice.tap(canvas, 245, 220);
		TestDevice.waitFor(canvas, 34);
		assertFalse(service.follows(me, bob));
		assertEquals("0", ServiceClient.field(canvas, "followText"));
	}

	@Test
	public void job8DeleteMyPhotoAndMyPhotosReloadsWithoutIt() throws Exception {
		// My Photos holds only me's photo, so deleting it leaves the service with none and the app
		// on screen 12.
		tab(4);
		TestDevice.waitFor(canvas, 5);
		TestDevice.tap(canvas, 200, 45);
		list(21);
		TestDevice.tap(canvas, 90, 60);
		TestDevice.waitFor(canvas, 29);
		TestDevice.tap(canvas, 30, 185);
		TestDevice.waitFor(canvas, 31);
		assertEquals("Deleted Successfully", ServiceClient.field(canvas, "statusMessage"));
		TestDevice.tap(canvas, 245, 220);
		TestDevice.waitFor(canvas, 12);
		assertEquals(0, service.photoCount(me));
	}

	@Test
	public void job9ConnectionErrorThenRetryOnceTheServiceRunsAgain() throws Exception {
		// The port is kept because the app's service.url still points at it.
		int port = service.port();
		service.stop();
		TestDevice.tap(canvas, 245, 220);
		TestDevice.waitFor(canvas, 5);
		tab(2);
		// With the service stopped, opening Newest ends on error screen 41.
		TestDevice.waitFor(canvas, 41);
		assertEquals("Connection Error!", ServiceClient.field(canvas, "errorLabel"));
		// The new service starts empty, so me is registered again. The tap at 20,220 on the error
		// screen then retries, and the app reaches screen 12.
		service = PhotoService.start(port);
		ServiceClient.register(service, "me");
		TestDevice.tap(canvas, 20, 220);
		TestDevice.waitFor(canvas, 12);
	}
}
