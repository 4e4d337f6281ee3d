/*
 * Keeps one process-wide LruCache of Bitmaps keyed by Integer, created lazily through a
 * synchronized singleton accessor. Callers store and fetch bitmaps by key. clear() shrinks the
 * cache by evicting least recently used entries. cleanMemCache() removes and recycles the bitmaps
 * stored under a fixed set of drawable resource IDs, then requests a garbage collection.
 */
package com.eldevan.calculator;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.v4.util.LruCache;

public class BitmapManager {
	/**
	 * Created on the first getInstance call and reused for the life of the process.
	 */
	private static BitmapManager s_instance = null;
	private LruCache<Integer,Bitmap> mMemoryCache = null;
	private int mMaxMemory = 0;
	private BitmapManager(Context ctx){
		// maxMemory() is in bytes, so this keeps the heap limit in kilobytes; a 64 MB limit gives
		// 65536.
		this.mMaxMemory = (int) (Runtime.getRuntime().maxMemory() / 1024);  
		// sizeOf is not overridden, so LruCache counts each entry as 1 and this limit is a number
		// of bitmaps: 65536 / 8 = 8192 entries in the 64 MB example.
		int cacheSize = mMaxMemory / 8; 
		mMemoryCache = new LruCache<Integer, Bitmap>(cacheSize);
	}
    /**
     * Synchronized so two threads cannot both build an instance; ctx matters only on the first
     * call and is ignored afterwards.
     */
    public static synchronized BitmapManager getInstance(Context ctx) {  
        if (s_instance == null) {  
        	s_instance = new BitmapManager(ctx);
        }  
        return s_instance;  
    }
    public void clear(){
    	// Evicts least recently used entries until at most a tenth of mMaxMemory remain, e.g. 6553
    	// entries for a 64 MB heap.
    	mMemoryCache.trimToSize(this.mMaxMemory/10);
    }
    public void addBitmapToMemoryCache(Integer key, Bitmap bitmap) {  
        // A bitmap already stored under the same key is replaced, not recycled.
        mMemoryCache.put(key, bitmap);   
    } 
    public Bitmap getBitmapFromMemCache(Integer key) {  
        // Returns null on a miss; a hit becomes the most recently used entry.
        return mMemoryCache.get(key);  
    }
    public void cleanMemCache(){
    	// Each of the fifteen keys below is removed before its bitmap is recycled, so the cache
    	// cannot later return a recycled bitmap; absent keys are skipped.
    	Bitmap bit = mMemoryCache.get(R.drawable.pic0);
        if(bit != null) {
            mMemoryCache.remove(R.drawable.pic0);
        	bit.recycle();
        }
        bit = mMemoryCache.get(R.drawable.pic1);
        if(bit != null) {
            mMemoryCache.remove(R.drawable.pic1);
        	bit.recycle();
        }
        bit = mMemoryCache.get(R.drawable.pic2);
        if(bit != null) {
            mMemoryCache.remove(R.drawable.pic2);
        	bit.recycle();
        }
        bit = mMemoryCache.get(R.drawable.pic3);
        if(bit != null) {
            mMemoryCache.remove(R.drawable.pic3);
        	bit.recycle();
        }
        bit = mMemoryCache.get(R.drawable.pic4);
        if(bit != null) {
            mMemoryCache.remove(R.drawable.pic4);
        	bit.recycle();
        }
        bit = mMemoryCache.get(R.drawable.pic5);
        if(bit != null) {
            mMemoryCache.remove(R.drawable.pic5);
        	bit.recycle();
        }
        bit = mMemoryCache.get(R.drawable.pic6);
        if(bit != null) {
            mMemoryCache.remove(R.drawable.pic6);
        	bit.recycle();
        }
        bit = mMemoryCache.get(R.drawable.pic7);
        if(bit != null) {
            mMemoryCache.remove(R.drawable.pic7);
        	bit.recycle();
        }
        bit = mMemoryCache.get(R.drawable.pic8);
        if(bit != null) {
            mMemoryCache.remove(R.drawable.pic8);
        	bit.recycle();
        }
        bit = mMemoryCache.get(R.drawable.pic9);
        if(bit != null) {
            mMemoryCache.remove(R.drawable.pic9);
        	bit.recycle();
        }
        bit = mMemoryCache.get(R.drawable.pic_minus);
        if(bit != null) {
            mMemoryCache.remove(R.drawable.pic_minus);
        	bit.recycle();
        }
        bit = mMemoryCache.get(R.drawable.pic_add);
        if(bit != null) {
            mMemoryCache.remove(R.drawable.pic_add);
        	bit.recycle();
        }
        bit = mMemoryCache.get(R.drawable.pic_point);
        if(bit != null) {
            mMemoryCache.remove(R.drawable.pic_point);
        	bit.recycle();
        }
        
        bit = mMemoryCache.get(R.drawable.pic_error);
        if(bit != null) {
            mMemoryCache.remove(R.drawable.pic_error);
        	bit.recycle();
        }
       
        bit = mMemoryCache.get(R.drawable.pic_e);
        if(bit != null) {
            mMemoryCache.remove(R.drawable.pic_e);
        	bit.recycle();
        }
        // Only a request; the runtime decides when to collect.
        System.gc();
    }
}
