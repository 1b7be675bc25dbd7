package chst.notecam;

import android.graphics.Bitmap;

import java.util.HashMap;

/**
 * MemoryCache
 * Keeps decoded bitmaps by their path.
 */
public class MemoryCache extends HashMap<String, Bitmap> {
}
