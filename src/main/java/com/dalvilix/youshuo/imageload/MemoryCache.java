/*
 * Holds bitmaps in memory by string key and evicts the least recently used entries once their
 * summed byte size passes an eighth of the maximum heap. Every public method locks the instance,
 * so the size count and the map change together.
 */
package com.dalvilix.youshuo.imageload;

import android.graphics.Bitmap;

import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Bitmaps by URL, least recently used first out once they pass an eighth of the heap.
 */
public class MemoryCache {
	/**
	 * The true flag sets access order, so get moves an entry to the end and iteration starts at
	 * the least recently used one.
	 */
	private final Map<String, Bitmap> cache = new LinkedHashMap<String, Bitmap>(10, 1.5f, true);
	private long size = 0;
	private final long limit = Runtime.getRuntime().maxMemory() / 8;

	public synchronized Bitmap get(String id) {
		return cache.get(id);
	}

	public synchronized void put(String id, Bitmap bitmap) {
		Bitmap old = cache.put(id, bitmap);
		if (old != null) {
			size -= sizeOf(old);
		}
		size += sizeOf(bitmap);
		Iterator<Map.Entry<String, Bitmap>> iter = cache.entrySet().iterator();
		// A bitmap larger than the whole limit evicts every entry, itself included, and size ends
		// at zero.
		while (size > limit && iter.hasNext()) {
			size -= sizeOf(iter.next().getValue());
			iter.remove();
		}
	}

	public synchronized void clear() {
		cache.clear();
		size = 0;
	}

	private long sizeOf(Bitmap bitmap) {
		return bitmap == null ? 0 : (long) bitmap.getRowBytes() * bitmap.getHeight();
	}
}
