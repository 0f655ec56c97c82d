/*
 * Copies bytes from streams or characters from readers in fixed-size chunks, and builds
 * whole-string reads on the reader copy. The readString overloads wrap the input stream in an
 * InputStreamReader, using the platform charset when none is given, and hand it to readReader,
 * which copies everything into a StringWriter. A private wrapper routes each write, flush and
 * close of a target stream through one monitor.
 */
package com.lanvarix.sdk.internal.util;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.Reader;
import java.io.StringWriter;
import java.io.Writer;

public class IoUtils {
	/**
	 * Byte buffer length used when the caller passes -1.
	 */
	private static final int DEFAULT_BUFFER_SIZE = 8192;

	public static void copyStream(InputStream source, OutputStream writer) throws IOException {
		copyStreamBuffered(source, writer, -1);
	}

	/**
	 * Reads until read returns -1 at end of stream and writes exactly the count read each time;
	 * neither stream is flushed or closed here. Only -1 selects the default, and any other value
	 * is used as the buffer length as given.
	 */
	public static void copyStreamBuffered(InputStream source, OutputStream writer, int inBufferSize) throws IOException {
		int bufferSize = inBufferSize;

		if (bufferSize == -1) {
			bufferSize = DEFAULT_BUFFER_SIZE;
		}

		byte[] buffer = new byte[bufferSize];
		int rv;

		while ((rv = source.read(buffer)) >= 0) {
			writer.write(buffer, 0, rv);
		}
	}

	public static void copyReader(Reader source, Writer writer) throws IOException {
		copyReaderBuffered(source, writer, -1);
	}

	public static void copyReaderBuffered(Reader source, Writer writer, int inBufferSize) throws IOException {
		int bufferSize = inBufferSize;

		if (bufferSize == -1) {
			// Character copies default to 4096 chars, not DEFAULT_BUFFER_SIZE.
			bufferSize = 4096;
		}

		char[] buffer = new char[bufferSize];
		int rv;

		while ((rv = source.read(buffer)) >= 0) {
			writer.write(buffer, 0, rv);
		}
	}

	public static OutputStream synchronizedStream(OutputStream out) {
		return new SynchronizedOutputStream(out);
	}

	/**
	 * Writes through the returned stream lock on the given object, so code that holds that same
	 * lock excludes them.
	 */
	public static OutputStream synchronizedStreamWithLock(OutputStream out, Object lock) {
		return new SynchronizedOutputStream(out, lock);
	}

	public static String readString(InputStream source) throws IOException {
		return readString(source, null, -1);
	}

	public static String readString(InputStream source, String charset) throws IOException {
		return readString(source, charset, -1);
	}

	public static String readString(InputStream source, String charset, int inBufferSize) throws IOException {
		InputStreamReader r;

		if (charset == null) {
			r = new InputStreamReader(source);
		} else {
			r = new InputStreamReader(source, charset);
		}

		return readReader(r, inBufferSize);
	}

	public static String readReader(Reader source) throws IOException {
		return readReader(source, -1);
	}

	/**
	 * Drains the reader into memory until end of input and leaves the reader open.
	 */
	public static String readReader(Reader source, int inBufferSize) throws IOException {
		StringWriter sw = new StringWriter();

		copyReaderBuffered(source, sw, inBufferSize);

		return sw.toString();
	}

	/**
	 * Wraps a regular output stream with synchronization around all methods. The
	 * constructor variant allows you to specify the synchronization lock.
	 */
	private static class SynchronizedOutputStream extends OutputStream {
		private OutputStream target;
		private Object lock;

		/**
		 * With no lock given, the target stream itself serves as the monitor.
		 */
		SynchronizedOutputStream(OutputStream target) {
			this(target, target);
		}

		SynchronizedOutputStream(OutputStream target, Object lock) {
			this.target = target;
			this.lock = lock;
		}

		@Override
		public void write(int c) throws IOException {
			synchronized (lock) {
				target.write(c);
			}
		}

		@Override
		public void write(byte[] b) throws IOException {
			synchronized (lock) {
				target.write(b);
			}
		}

		@Override
		public void write(byte[] b, int start, int length) throws IOException {
			synchronized (lock) {
				target.write(b, start, length);
			}
		}

		@Override
		public void flush() throws IOException {
			synchronized (lock) {
				target.flush();
			}
		}

		@Override
		public void close() throws IOException {
			synchronized (lock) {
				target.close();
			}
		}
	}
}
