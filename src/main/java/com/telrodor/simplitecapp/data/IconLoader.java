package com.telrodor.simplitecapp.data;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.media.ThumbnailUtils;
import android.provider.MediaStore;

import com.telrodor.simplitecapp.GUI.TelrodorApp;

/**
 * Makes small list icons from image and video files. Both return null when no thumbnail could be
 * made, and keep no state, so icon worker threads may call them at once.
 */
public class IconLoader
{
	//Longer side of an image thumbnail in pixels
	private static final int THUMBNAIL_SIZE = 96;

	/**
	 * Down-sampled image of a picture file
	 * @param filePath absolute path of the image
	 */
	public static Drawable getIcon(String filePath)
	{
		try
		{
			// read only the dimensions first, then decode at the power of two that brings the
			// longer side near the thumbnail size
			BitmapFactory.Options options = new BitmapFactory.Options();
			options.inJustDecodeBounds = true;
			BitmapFactory.decodeFile(filePath, options);
			int longerSide = Math.max(options.outWidth, options.outHeight);
			if (longerSide <= 0)
				return null;
			int sampleSize = 1;
			while (longerSide / (sampleSize * 2) >= THUMBNAIL_SIZE)
				sampleSize *= 2;
			options = new BitmapFactory.Options();
			options.inSampleSize = sampleSize;
			return toDrawable(BitmapFactory.decodeFile(filePath, options));
		}
		catch (OutOfMemoryError err)
		{
			err.printStackTrace();
		}
		catch (RuntimeException e)
		{
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * Frame of a video file
	 * @param filePath absolute path of the video
	 */
	public static Drawable getDefaultDrawable(String filePath)
	{
		try
		{
			return toDrawable(ThumbnailUtils.createVideoThumbnail(filePath, MediaStore.Images.Thumbnails.MINI_KIND));
		}
		catch (OutOfMemoryError err)
		{
			err.printStackTrace();
		}
		catch (RuntimeException e)
		{
			e.printStackTrace();
		}
		return null;
	}

	private static Drawable toDrawable(Bitmap bitmap)
	{
		if (bitmap == null)
			return null;
		return new BitmapDrawable(TelrodorApp.getContext().getResources(), bitmap);
	}
}
