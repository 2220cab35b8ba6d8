/*
 * Caches decoded bitmaps in memory, in one map keyed by Android resource id and one keyed by file
 * path, behind a shared instance created on first use. Each getBitmap overload decodes on a miss,
 * or when the cached bitmap has been recycled, then stores the result and returns the cached
 * object. While setActive(false) is in effect, both overloads return null without touching either
 * cache.
 */
package com.apps.managers;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.util.HashMap;
import java.util.Map;

public class BitmapManager {
    private String TAG = BitmapManager.class.getSimpleName();
    /**
     * Holder idiom: INSTANCE is built when getInstance first touches this nested class, and JVM
     * class initialization makes that creation happen once.
     */
    private static class BitmapHelperHolder
    {
        private final static BitmapManager INSTANCE = new BitmapManager();
    }
    private boolean mActive = true;
    private HashMap<Integer,Bitmap> mBitmaps = new HashMap<Integer,Bitmap>();
    private HashMap<String,Bitmap> sBitmaps = new HashMap<String,Bitmap>();
    /**
     * Only the resource overload uses these decode options; the file-path overload decodes with
     * defaults.
     */
    private BitmapFactory.Options mOptions = new BitmapFactory.Options();
    public BitmapManager()
    {
        mOptions.inPurgeable = true;
    }
    public static BitmapManager getInstance()
    {
        return BitmapHelperHolder.INSTANCE;
    }

    public Bitmap getBitmap(int resource, Context context)
    {
        if(!mActive)
            return null;

        // A decode happens when the id was never cached or its bitmap is recycled; a failed decode
        // returns null and caches nothing, so the next call tries again.
        if(!mBitmaps.containsKey(resource) || (mBitmaps.get(resource)!= null && mBitmaps.get(resource).isRecycled()))
        {
            Bitmap bitMap = BitmapFactory.decodeResource(context.getResources(),
                    resource, mOptions);
            if (bitMap == null)
                return null;

            mBitmaps.put(resource, bitMap);
        }

        return mBitmaps.get(resource);
    }

    public boolean isActive() {
        return mActive;
    }

    /**
     * Only the resource-id map is emptied; bitmaps cached by file path stay in sBitmaps.
     */
    public void recycleBitmaps()
    {
        for(Map.Entry<Integer,Bitmap> entry: mBitmaps.entrySet())
        {
        }

        mBitmaps.clear();
    }

    public BitmapManager setActive(boolean active) {
        mActive = active;
        return this;
    }
    public Bitmap getBitmap(String filePath, Context context)
    {
        if(!mActive)
            return null;

        if(!sBitmaps.containsKey(filePath) || (sBitmaps.get(filePath)!= null && sBitmaps.get(filePath).isRecycled()))
        {
            Bitmap bitMap = BitmapFactory.decodeFile(filePath);
            if (bitMap == null)
                return null;

            sBitmaps.put(filePath, bitMap);
        }

        return sBitmaps.get(filePath);
    }

}
