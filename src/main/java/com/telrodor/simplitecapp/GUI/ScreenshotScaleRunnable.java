/*
 * Draws the tile manager's background bitmap into the settings image view, scaled so its height
 * matches the view and cropped to the view's width.
 */
package com.telrodor.simplitecapp.GUI;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.widget.ImageView;

class ScreenshotScaleRunnable
    implements Runnable {
    	ScreenshotScaleRunnable (SettingsFragment settingsFragment, ImageView imageView)
    	{
    		this.settingsFragment = settingsFragment;
    		this.imageView = imageView;
    	}

        final SettingsFragment settingsFragment;
    	final ImageView imageView;

        @Override
        public void run() {
        	Bitmap bmp = settingsFragment.screenshotHelper.getBackground();
			if (bmp != null) {
				int left = imageView.getLeft();
				int right = imageView.getRight();
				int top = imageView.getTop();
				int bottom = imageView.getBottom();
				int imgWidth = right - left;
				int imgHeight = bottom - top;
	
				// Before layout the bounds are zero, so nothing is drawn.
				if ((imgWidth > 0) && (imgHeight > 0)) {
					// One factor taken from the heights keeps the aspect ratio; e.g. a 1920x1080
					// bitmap in a 300x400 view gives f = 400/1080 ≈ 0.37 and a resized bitmap of
					// about 711x400, of which only the left 300 pixels are copied.
					float f = 1.0f * imgHeight / bmp.getHeight();
					try {
						Bitmap mutableResizedBitmap = Bitmap.createBitmap(imgWidth, imgHeight, Bitmap.Config.ARGB_8888);
						Canvas canvas = new Canvas(mutableResizedBitmap);
						Matrix matrix = new Matrix();
						matrix.postScale(f, f);
						Bitmap resizedBitmap = Bitmap.createBitmap(bmp, 0, 0, bmp.getWidth(), bmp.getHeight(),
								                               matrix, true);
						Paint paint = new Paint();
						// Source and destination both equal the view size, so the top-left area is
						// copied without further scaling.
						Rect src = new Rect(0, 0, imgWidth, imgHeight);
						Rect dst = new Rect(0, 0, imgWidth, imgHeight);
						canvas.drawBitmap(resizedBitmap, src, dst, paint);
						imageView.setImageBitmap(mutableResizedBitmap);
					} catch (OutOfMemoryError e2) {
						e2.printStackTrace();
					} catch (IllegalArgumentException e3) {
						e3.printStackTrace();
					} // try
				} // if (imgWidth && imgHeight)
			} // if (bmp != null)
        } // run:
    }
