package com.telrodor.simplitecapp.data;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import com.telrodor.simplitecapp.GUI.TelrodorApp;

/**
 * Bitmap helpers. Every method returns null when decoding fails or runs out of memory, so callers
 * can fall back to a plain color or a cached bitmap.
 */
public class BitmapUtils
{
	/**
	 * Decodes the first source given: the byte data, then the file path, then the resource id. A
	 * null context means the application context.
	 */
	public static Bitmap loadBitmap(Context context, String path, Integer resId, byte[] data)
	{
		Bitmap bitmap = null;

		if (context == null)
		{
			context = TelrodorApp.getContext();
		}

		try
		{
			if (data != null)
			{
				bitmap = BitmapFactory.decodeByteArray(data, 0, data.length);
			}
			else if (path != null)
			{
				bitmap = BitmapFactory.decodeFile(path);
			}
			else if (resId != null && context != null)
			{
				bitmap = BitmapFactory.decodeResource(context.getResources(), resId);
			}
		}
		catch (OutOfMemoryError err)
		{
			err.printStackTrace();
			bitmap = null;
		}

		return bitmap;
	}

	/**
	 * Decodes a resource and scales it to width x height. A size of 0 or less keeps that side in
	 * proportion to the other one, and both 0 or less keep the decoded size.
	 */
	public static Bitmap loadResourceBitmap(int resId, int width, int height)
	{
		Bitmap bitmap = loadBitmap(null, null, resId, null);

		if (bitmap != null && (width > 0 || height > 0))
		{
			int newWidth = width > 0 ? width : bitmap.getWidth() * height / bitmap.getHeight();
			int newHeight = height > 0 ? height : bitmap.getHeight() * width / bitmap.getWidth();

			bitmap = scale(bitmap, newWidth, newHeight);
		}

		return bitmap;
	}

	/**
	 * Builds a background of the base resource's width and the given height, with the background
	 * resource stretched over it. Without a background resource the base one is used.
	 */
	public static Bitmap createBackground(int baseResId, int bgResId, int height)
	{
		Bitmap result = null;
		Bitmap base = loadBitmap(null, null, baseResId, null);
		Bitmap background = bgResId != baseResId ? loadBitmap(null, null, bgResId, null) : base;

		if (background == null)
		{
			background = base;
		}

		if (background != null)
		{
			int width = base != null ? base.getWidth() : background.getWidth();

			if (height <= 0)
			{
				height = background.getHeight();
			}

			try
			{
				result = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
				Canvas canvas = new Canvas(result);
				canvas.drawBitmap(background, null, new Rect(0, 0, width, height), null);
			}
			catch (OutOfMemoryError err)
			{
				err.printStackTrace();
				result = null;
			}
		}

		return result;
	}

	/**
	 * Draws any drawable into a bitmap of its intrinsic size; a bitmap drawable hands back its own
	 * bitmap.
	 */
	public static Bitmap toBitmap(Drawable drawable)
	{
		Bitmap bitmap = null;

		if (drawable != null)
		{
			if (drawable instanceof BitmapDrawable)
			{
				bitmap = ((BitmapDrawable) drawable).getBitmap();
			}
			else if (drawable.getIntrinsicWidth() > 0 && drawable.getIntrinsicHeight() > 0)
			{
				try
				{
					bitmap = Bitmap.createBitmap(drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight(), Bitmap.Config.ARGB_8888);
					Canvas canvas = new Canvas(bitmap);
					drawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
					drawable.draw(canvas);
				}
				catch (OutOfMemoryError err)
				{
					err.printStackTrace();
					bitmap = null;
				}
			}
		}

		return bitmap;
	}

	public static Bitmap scale(Bitmap bitmap, int width, int height)
	{
		Bitmap scaled = bitmap;

		if (bitmap != null && width > 0 && height > 0)
		{
			try
			{
				scaled = Bitmap.createScaledBitmap(bitmap, width, height, true);
			}
			catch (OutOfMemoryError err)
			{
				err.printStackTrace();
				scaled = null;
			}
		}

		return scaled;
	}
}
