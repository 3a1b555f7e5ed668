package gov.nih.nlm.utility.dataAccess.util;

import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.util.zip.Inflater;

import org.apache.commons.codec.binary.Base64;
import org.apache.commons.lang3.StringUtils;

/**
 * A utility class for working with ZIP files, with the help of Base64 en/decoding.
 *
 */
public class ZipUtil {
	private static final String UTF_8 = "UTF-8";

	/**
	 * Decode and decompress the given string.
	 * 
	 * @param poisonedPill
	 * @return decoded, decompressed string
	 */
	public static String decodeAndDecompressString(String poisonedPill) {
		byte[] compressed = decodeString(poisonedPill);
		return decompressString(compressed);
	}

	/**
	 * Decompresses the given byte array to its string representation.
	 * 
	 * @param compressed
	 * @return decompressed string
	 */
	public static String decompressString(byte[] compressed) {
		String decompressedString = null;

		if (compressed != null) {
			try {
				Inflater decompresser = new Inflater();
				decompresser.setInput(compressed, 0, compressed.length);
				ByteArrayOutputStream baos = new ByteArrayOutputStream(compressed.length);
				byte[] buf = new byte[1024];

				// Stops when inflate returns 0, which also happens when it needs more input or a
				// preset dictionary, so truncated data yields a partial string rather than an
				// error.
				while (true) {
					int count = decompresser.inflate(buf);

					if (count <= 0) {
						break;
					}

					baos.write(buf, 0, count);
				}

				byte[] uncompressed = baos.toByteArray();
				// The output is decoded as UTF-8; any failure is logged and null is returned.
				decompressedString = new String(uncompressed, 0, uncompressed.length, UTF_8);
				baos.close();
			} catch (Exception e) {
				Log.e(ZipUtil.class.getName(), "Error decompressing string.", e);
			}
		}

		return decompressedString;
	}

	/**
	 * Returns Base64 decoded data.
	 * 
	 * @param data
	 *            commons-codec Base64 encoded string
	 * @return Base64 decoded byte array, or null if the string is empty
	 */
	public static byte[] decodeString(String data) {
		byte[] decodedData = null;

		if (!StringUtils.isEmpty(data)) {
			// Uses the platform default charset for the bytes; null or empty input returns null,
			// and decompressString then returns null as well.
			decodedData = Base64.decodeBase64(data.getBytes());
		}

		return decodedData;
	}
}
