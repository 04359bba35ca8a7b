/**
 * Posts the canvas's uploadImage to its uploadUrl as a JPEG, off the event thread.
 */
final class UploadThread extends Thread {
	private final PhotoEffectCanvas canvas;

	UploadThread(PhotoEffectCanvas canvas) {
		this.canvas = canvas;
	}

	public final void run() {
		ImageUploader uploader = new ImageUploader(this.canvas.uploadUrl, this.canvas.app);
		uploader.setUploadData(this.canvas.uploadImage, "photo.jpg", "PhotoEffect");
		uploader.upload();
	}
}
