/*
 * Reads a stream to the end into a String and closes it, rethrowing any checked exception without
 * declaring it.
 */
package com.brirevo.core.logging;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;

public class StreamUtils {
	public static String readToString(final InputStream inputStream) {
		try {
			ByteArrayOutputStream sb = new ByteArrayOutputStream();
			byte[] b = new byte[4096];
			int n = 0;
			// n starts at 0, so the first write is empty. Each later pass writes the bytes
			// returned by the previous read, until read returns -1.
			while (n!=-1) {
				sb.write(b, 0, n);
				n = inputStream.read(b);
			}
			inputStream.close();
			// Decodes the bytes with the platform's default charset.
			return sb.toString();
		}catch(Throwable t) {
			throw StreamUtils.<RuntimeException>sneakyRethrow(t);
		}	
	}
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException sneakyRethrow(final Throwable throwable) throws T {
		 throw (T) throwable;
	}
}
