final class Point {

	/** x coordinate. */
	public int x;

	/** y coordinate. */
	public int y;

	/**
	 * The VideoCaptureCanvas argument is not stored.
	 */
	public Point (VideoCaptureCanvas canvas, int x, int y) {
		this.x = x;
		this.y = y;
	}
}
