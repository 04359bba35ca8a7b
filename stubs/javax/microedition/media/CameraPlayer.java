/*
 * Stand-in for a handset camera (a device, not rebuilt here): the Player that the stand-in
 * Manager returns for "capture://" locators, with its VideoControl. It draws no preview (the
 * app's canvas paints "Please wait..." itself). getSnapshot returns the bytes of the PNG file
 * named by the system property "camera.picture" (the picture the camera "sees"); without the
 * property, or if the file cannot be read, it throws MediaException.
 * The Player goes through the MMAPI states that VideoCaptureCanvas, PlayerStartTask and
 * SnapshotTask use and posts STARTED and STOPPED to its listeners asynchronously, in order, on
 * one event thread, as MMAPI players do. The Player members nobody calls do nothing.
 */
package javax.microedition.media;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Vector;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

import javax.microedition.media.control.VideoControl;

final class CameraPlayer implements Player {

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

	public synchronized void realize() {
		if (state == UNREALIZED) {
			state = REALIZED;
		}
	}

	public synchronized void prefetch() {
		realize();
		if (state == REALIZED) {
			state = PREFETCHED;
		}
	}

	public synchronized void start() {
		prefetch();
		if (state == PREFETCHED) {
			state = STARTED;
			post(PlayerListener.STARTED);
		}
	}

	public synchronized void stop() {
		if (state == STARTED) {
			state = PREFETCHED;
			post(PlayerListener.STOPPED);
		}
	}

	public synchronized int getState() {
		return state;
	}

	public void addPlayerListener(PlayerListener listener) {
		listeners.addElement(listener);
	}

	public synchronized Control getControl(String type) {
		return type.equals("VideoControl") ? video : null;
	}

	public void deallocate() {
	}

	public void close() {
	}

	public long setMediaTime(long now) {
		return TIME_UNKNOWN;
	}

	public long getMediaTime() {
		return TIME_UNKNOWN;
	}

	public long getDuration() {
		return TIME_UNKNOWN;
	}

	public String getContentType() {
		return "video/x-raw";
	}

	public void setLoopCount(int count) {
	}

	public void removePlayerListener(PlayerListener listener) {
	}

	public Control[] getControls() {
		return new Control[] { video };
	}

	/** Queues the event for every listener registered now; called with the lock held, so events keep their order. */
	private void post(final String event) {
		final PlayerListener[] targets = listeners.toArray(new PlayerListener[0]);
		events.execute(new Runnable() {
			public void run() {
				for (int i = 0; i < targets.length; i++) {
					targets[i].playerUpdate(CameraPlayer.this, event, Long.valueOf(TIME_UNKNOWN));
				}
			}
		});
	}

	/** The camera's VideoControl: full screen is always granted, and it draws nothing. */
	private static final class Video implements VideoControl {

		public Object initDisplayMode(int mode, Object arg) {
			return null;
		}

		public void setDisplayLocation(int x, int y) {
		}

		public void setDisplayFullScreen(boolean fullScreenMode) {
		}

		public int getDisplayWidth() {
			return 320;
		}

		public int getDisplayHeight() {
			return 240;
		}

		public void setVisible(boolean visible) {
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
