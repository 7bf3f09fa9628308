/*
 * Copies an APK asset to a file path or reads it whole into memory. Both methods log failures
 * under the package name instead of throwing: CopyAssets reports failure as false, LoadAssets as
 * null.
 */
package com.qy.yxj.yxjsdk;

import android.content.Context;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;

public class AssetsHelper {

	/**
	 * Creates missing parent directories and the file first, then overwrites its contents in
	 * 1024-byte chunks. Any exception while opening, creating or writing is logged and yields
	 * false.
	 */
	public static boolean CopyAssets(Context ctx, String oldPath, String newPath) {

		try (InputStream is = ctx.getAssets().open(oldPath)) {

			File outFile = new File(newPath);
			if (!outFile.exists()) {
				Log.d(ctx.getPackageName(), "Create the file:" + newPath);
				outFile.getParentFile().mkdirs();
				outFile.createNewFile();
			}
			try (FileOutputStream fos = new FileOutputStream(outFile)) {
				int byteCount = 0;
				byte[] buffer = new byte[1024];
				while ((byteCount = is.read(buffer)) != -1) {
					fos.write(buffer, 0, byteCount);
				}

				fos.flush();
			}
			return true;

		} catch (Exception e) {
			Log.e(ctx.getPackageName(), e.getMessage());
		}

		return false;
	}

	/**
	 * Returns null when available() reports zero or opening fails. Otherwise the buffer is sized
	 * by available() and read until it is full.
	 */
	public static byte[] LoadAssets(Context ctx, String oldPath) {
		byte[] buf = null;
		try (InputStream is = ctx.getAssets().open(oldPath)) {
			int fSize = is.available();
			if (fSize > 0) {
				buf = new byte[fSize];
				int off = 0, n;
				while (off < fSize && (n = is.read(buf, off, fSize - off)) != -1) {
					off += n;
				}
			}
		} catch (Exception e) {
			Log.e(ctx.getPackageName(), e.getMessage());
		}
		return buf;
	}
}
