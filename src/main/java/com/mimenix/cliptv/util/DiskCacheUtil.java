/*
 * Stores and reads cached response strings as files through FileUtil, one file per cache name. The
 * typed save, get and clear methods only build names, a fixed name for home and a prefix plus node
 * id for film, film detail and show detail, then call put, get or delete, which do all the file
 * work. A read after a save with the same name and node id returns that string, and a missing file
 * reads as null.
 */
package com.mimenix.cliptv.util;

import android.content.Context;

import com.mimenix.webvttparser.FileUtil;
import com.vn.mimenix.base.util.VLog;

import java.io.File;

public class DiskCacheUtil {

	public static boolean saveHomeToCache(Context c, String homeData) {
		return put(c, homeData, "CACHE_NAME_HOME");
	}

	public static String getHomeFromCache(Context c) {
		return get(c, "CACHE_NAME_HOME");
	}

	public static boolean clearHomeCache(Context c) {
		return delete(c, "CACHE_NAME_HOME");
	}

	public static boolean saveFilmToCache(Context c, String filmData,
			int nodeId) {
		// The id is appended as decimal text, so node 42 uses the file "CACHE_FILM42"; film detail
		// and show detail keys differ only by their prefix.
		return put(c, filmData, "CACHE_FILM" + nodeId);
	}

	public static String getFilmFromCache(Context c, int nodeId) {
		return get(c, "CACHE_FILM" + nodeId);
	}

	public static boolean saveFilmDetailToCache(Context c, String filmDetailData,
			int nodeId) {
		return put(c, filmDetailData, "CACHE_FILM_DETAIL" + nodeId);
	}

	public static String getFilmDetailFromCache(Context c, int nodeId) {
		return get(c, "CACHE_FILM_DETAIL" + nodeId);
	}

	public static boolean saveShowDetailToCache(Context c, String showDetailData,
			int nodeId) {
		return put(c, showDetailData, "CACHE_SHOW_DETAIL" + nodeId);
	}

	public static String getShowDetailFromCache(Context c, int nodeId) {
		return get(c, "CACHE_SHOW_DETAIL" + nodeId);
	}

	public static String get(Context c, String cacheName) {
		String result = null;
		// Returns null when no file exists for the name, so callers must treat null as a cache
		// miss rather than as an empty value.
		if (FileUtil.checkFileExist(c, cacheName)) {
			File file = FileUtil.getExternalFile(c, cacheName);
			result = FileUtil.readFileAsString(c, file.getAbsolutePath());
		}
		return result;
	}

	public static boolean put(Context c, String data, String cacheName) {
		boolean result = false;
		try {
			// Null data writes nothing and returns false, leaving any older file in place;
			// otherwise the old file is removed first so the new write replaces it.
			if (data != null) {
				FileUtil.deleteFile(c, cacheName);
				File file = FileUtil.getExternalFile(c, cacheName);
				FileUtil.writeStringAsFile(c, data, file.getAbsolutePath());
				result = true;
			}
		} catch (Exception e) {
			// Any failure is reported as false, and the old file may already be gone by then.
			result = false;
			e.printStackTrace();
		}
		return result;
	}

	public static boolean delete(Context c, String cacheName) {
		boolean result = false;
		if (FileUtil.checkFileExist(c, cacheName)) {
			try {
				FileUtil.deleteFile(c, cacheName);
				result = true;
			} catch (Exception e) {
				result = false;
				e.printStackTrace();
			}
		} else
			VLog.e("File not exist", "File not exist");
		return result;
	}
}
