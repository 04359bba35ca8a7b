/*
 * Stand-in for a handset camera (a device, not rebuilt here): the Player that the stand-in
 * Manager returns for "capture://" locators, with its VideoControl. It draws no preview (the
 * app's canvas paints "Please wait..." itself). getSnapshot returns the bytes of the PNG file
 * named by the system property "camera.picture" (the picture the camera "sees"); without the
 * property, or if the file cannot be read, it throws MediaException.
 * The Player goes through the MMAPI states and posts STARTED, STOPPED and CLOSED to its
 * listeners asynchronously, in order, on one event thread, as MMAPI players do.
 */
package javax.microedition.media;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Vector;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

import javax.microedition.lcdui.Canvas;
import javax.microedition.media.control.VideoControl;

final class CameraPlayer implements Player {

	/** Preview size when not full screen. */
	private static final int PREVIEW_WIDTH = 320;
	private static final int PREVIEW_HEIGHT = 240;

	private int state = UNREALIZED;
	private final Vector<PlayerListener> listeners = new Vector<PlayerListener>();
	private final Video video = new Video();
	private final ExecutorService events = Executors.newSingleThreadExecutor(new ThreadFactory() {
		public Thread newThread(Runnable r) {
			Thread t = new Thread(r, "CameraPlayer events");
			t.setDaemon(true);
			return t;
		}
	});

	public synchronized void realize() throws MediaException {
		checkNotClosed();
		if (state == UNREALIZED) {
			state = REALIZED;
		}
	}

	public synchronized void prefetch() throws MediaException {
		realize();
		if (state == REALIZED) {
			state = PREFETCHED;
		}
	}

	public synchronized void start() throws MediaException {
		prefetch();
		if (state == PREFETCHED) {
			state = STARTED;
			post(PlayerListener.STARTED, Long.valueOf(getMediaTime()));
		}
	}

	public synchronized void stop() throws MediaException {
		checkNotClosed();
		if (state == STARTED) {
			state = PREFETCHED;
			post(PlayerListener.STOPPED, Long.valueOf(getMediaTime()));
		}
	}

	public synchronized void deallocate() {
		checkNotClosed();
		if (state == STARTED) {
			state = PREFETCHED;
			post(PlayerListener.STOPPED, Long.valueOf(getMediaTime()));
		}
		if (state == PREFETCHED) {
			state = REALIZED;
		}
	}

	public synchronized void close() {
		if (state == CLOSED) {
			return;
		}
		state = CLOSED;
		post(PlayerListener.CLOSED, null);
		events.shutdown();
	}

	public synchronized int getState() {
		return state;
	}

	/** A live capture has no media time to report. */
	public long getMediaTime() {
		return TIME_UNKNOWN;
	}

	public long setMediaTime(long now) throws MediaException {
		throw new MediaException("capture stream has no media time");
	}

	public long getDuration() {
		return TIME_UNKNOWN;
	}

	public String getContentType() {
		return "video/x-raw";
	}

	/** Looping means nothing for a live capture; ignored. */
	public void setLoopCount(int count) {
	}

	public void addPlayerListener(PlayerListener listener) {
		if (listener != null) {
			listeners.addElement(listener);
		}
	}

	public void removePlayerListener(PlayerListener listener) {
		listeners.removeElement(listener);
	}

	public Control[] getControls() {
		return new Control[] { getControl("VideoControl") };
	}

	public synchronized Control getControl(String type) {
		if (state == UNREALIZED || state == CLOSED) {
			throw new IllegalStateException("player not realized");
		}
		if (type.equals("VideoControl") || type.equals("javax.microedition.media.control.VideoControl")) {
			return video;
		}
		return null;
	}

	private void checkNotClosed() {
		if (state == CLOSED) {
			throw new IllegalStateException("player closed");
		}
	}

	/** Queues the event for every listener registered now; called with the lock held, so events keep their order. */
	private void post(final String event, final Object data) {
		final PlayerListener[] targets = listeners.toArray(new PlayerListener[0]);
		events.execute(new Runnable() {
			public void run() {
				for (int i = 0; i < targets.length; i++) {
					targets[i].playerUpdate(CameraPlayer.this, event, data);
				}
			}
		});
	}

	/** The camera's VideoControl: keeps the display settings it is given, draws nothing. */
	private final class Video implements VideoControl {
		private Object container;
		private boolean fullScreen;
		private boolean visible;
		private int x;
		private int y;

		/** Only USE_DIRECT_VIDEO on a Canvas, which returns null as in MMAPI. */
		public Object initDisplayMode(int mode, Object arg) {
			if (mode != USE_DIRECT_VIDEO || !(arg instanceof Canvas)) {
				throw new IllegalArgumentException("only USE_DIRECT_VIDEO on a Canvas");
			}
			container = arg;
			return null;
		}

		public void setDisplayLocation(int x, int y) {
			this.x = x;
			this.y = y;
		}

		public void setDisplayFullScreen(boolean fullScreenMode) throws MediaException {
			fullScreen = fullScreenMode;
		}

		public int getDisplayWidth() {
			return fullScreen ? ((Canvas) container).getWidth() : PREVIEW_WIDTH;
		}

		public int getDisplayHeight() {
			return fullScreen ? ((Canvas) container).getHeight() : PREVIEW_HEIGHT;
		}

		public void setVisible(boolean visible) {
			this.visible = visible;
		}

		/** The bytes of the PNG file named by -Dcamera.picture, whatever imageType asks. */
		public byte[] getSnapshot(String imageType) throws MediaException {
			String picture = System.getProperty("camera.picture");
			if (picture == null) {
				throw new MediaException("no picture: system property camera.picture is not set");
			}
			try {
				return Files.readAllBytes(Paths.get(picture));
			} catch (IOException e) {
				throw new MediaException("cannot read camera.picture " + picture + ": " + e);
			}
		}
	}
}
