import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Random;

import javax.microedition.io.Connector;
import javax.microedition.io.HttpConnection;
import javax.microedition.lcdui.Image;

/**
 * <p>The class publishes an image as a JPEG to a given URL.<p>
 */
final class ImageUploader
{

	/** Image publishing URL */
	private String publishUrl = null;

	/** Parent game canvas */
	private MainCanvas parent = null;

	/** Filename of the attachment */
	private String attachmentName;

	/** The label sent with the image */
	private String description;

	/** Image to be published as JPEG */
	private Image attachment = null;

	/**
	 * <p>Create the image publishing object.</p>
	 *
	 * @param url URL to publish the image to.
	 */
	ImageUploader(final String url, final MainCanvas canvas)
	{
		parent = canvas;
		publishUrl = url;

	
	}

	/**
	 * <p>Sets the data for publishing.</p>
	 *
	 * @param img Image to attach.
	 * @param filename Name of the image.
	 * @param label Description of the image.
	 */
	public final void setUploadData(final Image img, final String filename, final String label)
	{
		attachment = img;
		attachmentName = filename;
		description = label;
	}

	/**
	 * <p>A synchronous service call that performs the publishing operation.</p>
	 * @return Remote service result.
	 */
	public final String upload()
	{

		StringBuffer response = new StringBuffer();
		HttpConnection connection = null;
		OutputStream out = null;
		InputStream is = null;
		try
		{
			Random random = new Random(System.currentTimeMillis());
			// The product overflows int freely. The result is only used as part of the boundary
			// text.
			int boundaryNumber = SineTables.abs(random.nextInt() * 99999999);
			String boundary = "---------------------------" + boundaryNumber;
			String twoHyphens = "--";
			String lineEnd = "\r\n";
			String firstPattern = "";
			// This is the header of the file part; ImageContext writes the JPEG bytes right after
			// it. lastPattern ends that part with CRLF, adds the label part, and closes with the
			// boundary followed by "--".
			firstPattern += twoHyphens + boundary + lineEnd;
			firstPattern += "Content-Disposition: form-data; name=\"uploadedfile\"; filename=\"" + attachmentName + "\"" + lineEnd;
			firstPattern += "Content-Type: image/jpg" + lineEnd;

			firstPattern += lineEnd;

			String lastPattern = lineEnd;
			lastPattern += twoHyphens + boundary + lineEnd;
			lastPattern += "Content-Disposition: form-data; name=\"label\"" + lineEnd + lineEnd;
			lastPattern += description;

			lastPattern += lineEnd + twoHyphens + boundary + twoHyphens + lineEnd;

			System.out.println(0);

			connection = (HttpConnection) Connector.open(publishUrl);

			// Header and method are set before any body is written, while the connection is still
			// in setup state.
			connection.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + boundary);

			connection.setRequestMethod(HttpConnection.POST);

			out = connection.openOutputStream();

			out.write(firstPattern.getBytes());

			int quality = 95;

			// writes the image as JPEG to the stream
			new ImageContext(	attachment, quality, out);

			out.write(lastPattern.getBytes());

			out.flush();

			out.close();

			is = connection.openInputStream();
			int ch;

			int count = 0;

			// read response from input stream
			while ( ( (ch = is.read()) != -1) & (count++ < 16384))
			{
				response.append( (char) ch);
			}

			is.close();
			connection.close();
			parent.busy = false;
			MainCanvas.screenState = 51;
			return response.toString();
		}

		catch (IOException e)
		{

			// Returns the exception text as the result; busy and screenState are left as they
			// were, and whatever was opened is closed.
			try
			{
				if (is != null) is.close();
				if (out != null) out.close();
				if (connection != null) connection.close();
			}
			catch (IOException closing)
			{
			}
			return e.toString();
		}
		 
	}
}
