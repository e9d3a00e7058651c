/*
 * Stores strings on disk as one file per key under a folder, which get creates if it is absent.
 * put encodes the value as UTF-8 into a side file named key plus ".tmp" and then renames that file
 * to the key. getAsString reads the key's file back whole and decodes it the same way, returning
 * null when the file is absent or unreadable.
 */
package com.zalmevex.zwb.model.utils;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * A string cache: one file per key in the given folder.
 */
public class ACache {
	private final File cacheDir;

	private ACache(File cacheDir) {
		this.cacheDir = cacheDir;
	}

	public static ACache get(File cacheDir) {
		if (!cacheDir.exists()) {
			cacheDir.mkdirs();
		}
		return new ACache(cacheDir);
	}

	public void put(String key, String value) {
		// The value goes into a side file first, so the key's file takes its name only after all
		// bytes are written.
		File tmp = new File(cacheDir, key + ".tmp");
		OutputStream out = null;
		try {
			out = new FileOutputStream(tmp);
			out.write(value.getBytes("UTF-8"));
			out.close();
			// Clearing out after a successful close keeps the finally block from closing the
			// stream a second time.
			out = null;
			tmp.renameTo(new File(cacheDir, key));
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			if (out != null) {
				try {
					out.close();
				} catch (IOException e) {
				}
			}
		}
	}

	/** The value stored under key, or null if there is none. */
	public String getAsString(String key) {
		File file = new File(cacheDir, key);
		if (!file.exists()) {
			return null;
		}
		InputStream in = null;
		try {
			in = new FileInputStream(file);
			ByteArrayOutputStream baos = new ByteArrayOutputStream();
			byte[] buffer = new byte[4096];
			int len;
			while ((len = in.read(buffer)) != -1) {
				baos.write(buffer, 0, len);
			}
			// Decoding as UTF-8 matches the encoding put uses, so values round-trip unchanged.
			return baos.toString("UTF-8");
		} catch (IOException e) {
			return null;
		} finally {
			if (in != null) {
				try {
					in.close();
				} catch (IOException e) {
				}
			}
		}
	}
}
