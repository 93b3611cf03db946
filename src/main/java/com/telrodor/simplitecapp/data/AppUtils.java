package com.telrodor.simplitecapp.data;

import android.app.Activity;
import android.app.Application;
import android.content.ContentResolver;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.location.Address;
import android.location.Geocoder;
import android.net.Uri;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.View;
import android.view.WindowManager;
import android.widget.RelativeLayout;

import com.fsecure.booster.speedup.clean.optimize.R;
import com.telrodor.simplitecapp.CleanCategory;
import com.telrodor.simplitecapp.CleanupStats;
import com.telrodor.simplitecapp.GUI.BaseActivity;
import com.telrodor.simplitecapp.GUI.ButtonView;
import com.telrodor.simplitecapp.GUI.PopupDialog;
import com.telrodor.simplitecapp.callback.MainThreadBus;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.StringWriter;
import java.net.HttpURLConnection;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Scanner;

import javax.net.ssl.HttpsURLConnection;

/**
 * AppUtils
 * 
 */
public class AppUtils
{
	/**
	 * getScreenSize
	 * 
	 *  
	 * @param context
	 *            Application instance
	 * @return Point storing screen width and screen height.
	 */
	public static Point getScreenSize(Context context)
	{
		// Width and height follow the current orientation, so they swap on rotation. getMetrics
		// can leave out system bars, so the height may be less than the physical panel.
		WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
		DisplayMetrics metrics = new DisplayMetrics();
		windowManager.getDefaultDisplay().getMetrics(metrics);
		return new Point(metrics.widthPixels, metrics.heightPixels);
	}// end-getScreenSize

	/**
	 * dpToPx
	 * Converts a value given in points (COMPLEX_UNIT_PT) to pixels.
	 * 
	 * @param dp Value in points.
	 * @param context Context.
	 */
	public static float dpToPx(int dp, Context context)
	{
		Resources r = context.getResources();
		// For points, applyDimension multiplies by xdpi/72, e.g. 9 pt at 320 xdpi gives 40 px.
		return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_PT, dp, r.getDisplayMetrics());
	}

	/**
	 * getStatusBarHeight
	 * 
	 * @param context Context.
	 */
	public static int getStatusBarHeight(Context context)
	{
		int result = 0;
		int resourceId = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
		// getIdentifier returns 0 when the resource is missing, and the result then stays 0.
		if (resourceId > 0)
		{
			result = context.getResources().getDimensionPixelSize(resourceId);
		}
		return result;
	}

	/**
	 * formatTimestamp
	 * 
	 * @param timestamp Time stamp.
	 * @param formatter Formatter.
	 */
	public static String formatTimestamp(String timestamp, String formatter)
	{
		String result = "";

		// Non-numeric input or a bad pattern yields "" instead of an exception.
		try
		{
			// Convert to date based on timestamp
			long timestampInMilliSec = Long.parseLong(timestamp);
			result = formatDate(timestampInMilliSec, formatter);
		}
		catch (Exception ex)
		{
		}

		return result;
	}// end-formatTimestamp

	/**
	 * formatDate
	 * 
	 * @param timestampInMilliSec Time stamp.
	 * @param formatter Formatter.
	 */
	public static String formatDate(long timestampInMilliSec, String formatter)
	{
		String result = "";

		try
		{
			// Convert to date based on timestamp
			SimpleDateFormat sdf;
			// Uses the default locale and time zone. An invalid pattern throws
			// IllegalArgumentException, which ends as "".
			sdf = new SimpleDateFormat(formatter);
			Date date = new Date(timestampInMilliSec);
			result = sdf.format(date);
		}
		catch (Exception ex)
		{
		}

		return result;
	}// end-formatDate

	/**
	 * loadThumbnail
	 * 
	 *  
	 * @param resolver
	 *            ContentResolver instance
	 * @param urlStr
	 *            Url string
	 */
	public static Bitmap loadThumbnail(ContentResolver resolver, String urlStr)
	{
		Bitmap bitmap = null;
		InputStream inputStream = null;
		try
		{
			// Returns null when the URI cannot be opened, the data is not an image, or decoding
			// runs out of memory.
			inputStream = resolver.openInputStream(Uri.parse(urlStr));
			BitmapFactory.Options options = new BitmapFactory.Options();
			options.outHeight = 96;
			options.outWidth = 96;
			options.inSampleSize = 8;// 1/8 of width and height of original
			bitmap = android.graphics.BitmapFactory.decodeStream(inputStream, null, options);
		} 
		catch (OutOfMemoryError err)
		{
			err.printStackTrace();
		} 
		catch (Exception e)
		{
			e.printStackTrace();
		}
		finally
		{
			if (inputStream!=null)
			{
				try
				{
					inputStream.close();
				}
				catch (IOException closeEx)
				{
					closeEx.printStackTrace();
				}
			}//end-if
		}
		return bitmap;
	}// end-loadThumbnail

	/**
	 * captureView
	 *
	 * @param view
	 *            View instance
	 */
	public static Bitmap captureView(View view)
	{
		Bitmap bitmap = null;

		// A view that is not yet laid out has zero size. Null is returned then, and also on
		// OutOfMemoryError.
		if (view.getWidth()>0 && view.getHeight()>0)
		{
			try
			{
				// ARGB_8888 takes 4 bytes per pixel, e.g. 1080 x 1920 needs about 8.3 MB.
				bitmap = android.graphics.Bitmap.createBitmap(view.getWidth(), view.getHeight(), android.graphics.Bitmap.Config.ARGB_8888);

				if (bitmap!=null)
				{
					Canvas canvas = new Canvas(bitmap);

					// The background is drawn first so the view's own content lands on top of it.
					Drawable bgDrawable = view.getBackground();
					if (bgDrawable!=null)
					{
						bgDrawable.draw(canvas);
					}//end-if
					else
					{
						canvas.drawColor(Color.TRANSPARENT);
					}//end-else

					// Check that whether image is recycled.
					if (!bitmap.isRecycled())
					{
						// Draw view on canvas.
						view.draw(canvas);
					}//end-if
				}//end-if
			}
			catch (OutOfMemoryError err)
			{
				err.printStackTrace();
			}
		}//end-if

		// Return bitmap.
		return bitmap;
	}// end-captureView

	/**
	 * scaleDrawableToFit
	 * 
	 * @param context
	 *            Context instance
	 * @param drawable
	 *            Drawable itself
	 * @param targetW
	 *            Width of the drawable
	 * @param targetH
	 *            Height of the drawable
	 */
	public static Drawable scaleDrawableToFit(Context context, Drawable drawable, int targetW, int targetH)
	{
		int w = drawable.getIntrinsicWidth();
		int h = drawable.getIntrinsicHeight();

		// If the drawable is bigger than the target width or height.
		if (w>targetW || h>targetH)
		{
			// Only downscales, keeping the aspect ratio with truncating integer division. E.g. 400
			// x 200 into 100 x 100 gives 100 x 50. Drawables that already fit are returned
			// unchanged.
			if (w>h)
			{
				// If the drawable is landscape scale it using the target width.
				int newHeight = h*targetW/w;
				drawable = scaleDrawable(context, drawable, targetW, newHeight);
			}else{
				// If the drawable is portrait or square scale it using the
				// target height.
				int newWidth = w*targetH/h;
				drawable = scaleDrawable(context, drawable, newWidth, targetH);
			}
		}
		return drawable;
	}

	/**
	 * scaleDrawable
	 * 
	 * @param context
	 *            Context instance
	 * @param drawable
	 *            Drawable itself
	 * @param w
	 *            Width of the drawable
	 * @param h
	 *            Height of the drawable
	 */
	public static Drawable scaleDrawable(Context context, Drawable drawable, int w, int h)
	{
		if (drawable != null)
		{

			// Only bitmap drawables are scaled.
			if (drawable instanceof BitmapDrawable)
			{
				// Scale bitmap.
				Bitmap mBitmap = ((BitmapDrawable) drawable).getBitmap();
				// filter false means nearest-neighbour sampling. Drawables that are not bitmaps
				// come back unscaled.
				Bitmap scaled = Bitmap.createScaledBitmap(mBitmap, w, h, false);
				android.content.res.Resources res = context.getResources();
				drawable = new BitmapDrawable(res, scaled);
			}// end-if
		}// end-if

		return drawable;
	}// end-scaleDrawable
	
	/**
	 * scannerWithDelimiter
	 * 
	 * @param s
	 *            String
	 * @param delim
	 *            delimiter
	 */
	public static Scanner scannerWithDelimiter(String s, String delim)
	{
		Scanner scanner;

		// delim is a regular expression, not a literal string.
		scanner = new Scanner(s).useDelimiter(delim);

		return scanner;
	}
	
	public static Scanner digitScanner(String s)
	{
		// Any run of non-digits separates tokens, and leading ones are skipped, e.g. "v1.22b"
		// yields "1" and "22".
		return scannerWithDelimiter(s, "[^0-9]+");		
	}

	/**
	 * extractNumbers
	 * 
	 * @param s
	 *            String to search
	 * @return List of the digit sequences (as strings) embedded in the specified string
	 */
	public static List extractNumbers(String s)
	{
		List numberList = null;
		
		// Returns null, not an empty list, for null or empty input.
		if (s!=null && !s.isEmpty())
		{
			numberList = new ArrayList();

			for (int stringIndex = 0; stringIndex<s.length(); ++stringIndex)
			{
				if (Character.isDigit(s.charAt(stringIndex)))
				{
					StringBuffer sb = new StringBuffer();

					// j runs up to s.length() inclusive. The '\0' sentinel there is not a digit,
					// so it closes a number that ends the string. E.g. "a12b3" gives "12" and "3".
					// Setting stringIndex to j skips the non-digit that ended the number.
					for (int j = stringIndex; j<=s.length(); ++j)
					{
						boolean break_inner_loop = false;

						char currentCharacter = (j==s.length() ? '\0' : s.charAt(j));

						if (Character.isDigit(currentCharacter))
						{
							sb.append(currentCharacter);
						}
						else
						{
							/* This number is finished, so add
							 * it to the list of numbers found in
							 * the text. */
							numberList.add(sb.toString());

							// String reader skips these characters.
							stringIndex = j;

							// Stop appending to this StringBuffer.
							break_inner_loop = true;
						}// end-else

						if (break_inner_loop)
						{
							break;
						}// end-if
					}// end-for
				}// end-if
			}// end-for
		}//end-if
		
		return numberList;
	}//end-extractNumbers
	
	public static Scanner scannerWithEscapedDelimiter(String s, String delim)
	{
		Scanner scanner;

		if (s!=null)
		{
			// An empty delim keeps Scanner's default whitespace delimiter. A null s yields an
			// empty scanner.
			if (delim.isEmpty())
			{
				scanner = new Scanner(s);
			}
			else
			{
				// The backslash makes a single punctuation delimiter such as | or . literal. Only
				// the first character is escaped, and before a letter the backslash forms a regex
				// escape instead.
				scanner = new Scanner(s).useDelimiter("\\"+delim);
			}
		}
		else
		{
			scanner = new Scanner("");
		}

		return scanner;
	}

	/**
	 * waitWhileAlive
	 * 
	 * @param timeout
	 *            Timeout in milisecond
	 * @param pollingRate
	 *            Polling rate in milisecond
	 */
	public static boolean waitWhileAlive(int timeout, int pollingRate)
	{
		boolean didTimeout = true;

		Thread thread = Thread.currentThread();

		int waitCount = 0;

		// The current thread is always alive here, so the loop ends on timeout or when the
		// interrupt flag is set.
		while (thread!=null && thread.isAlive() && !thread.isInterrupted())
		{
			if (timeout > waitCount)
			{
				try
				{
					// Waits in whole polling steps, e.g. timeout 1000 with pollingRate 300 sleeps
					// four times, 1200 ms in all.
					Thread.sleep(pollingRate);
					waitCount += pollingRate;
				}
				catch (InterruptedException ex)
				{
					thread.interrupt();
				}
			} 
			else
			{
				break;
			}
		}//end-while
		
		// Returns true only when the full timeout was waited, and false if the loop left early.
		if(thread==null || !thread.isAlive() || thread.isInterrupted() || timeout > waitCount)
		{
			didTimeout = false;
		}
		
		return didTimeout;
	}

	/**
	 * isRooted
	 */
	public static boolean isRooted()
	{
		// Overwritten on every pass. The result is true if an su file exists in any listed
		// directory, otherwise false.
		boolean hasRoot = true;

		for (String path : new String[] { "/sbin/", "/system/bin/", "/system/xbin/", "/data/local/xbin/", "/data/local/bin/", "/system/sd/xbin/", "/system/bin/failsafe/", "/data/local/" })
		{
			File su = new File(path+"su");
			if (su!=null && su.exists())
			{
				hasRoot = true;
				break;
			}
			else
			{
				hasRoot = false;
			}
		}// end-for

		return hasRoot;
	}

	/**
	 * refreshMainEntry
	 * 
	 * @param context
	 */
	public static void refreshMainEntry(Context context)
	{
		DatabaseHelper db = new DatabaseHelper(context);
		db.ensureTable(PageType.MAINTABLE, 5);
		ArrayList cleanupHistoryList = db.selectAll(PageType.MAINTABLE, 5);

		// Only the first row of the main table is ticked and written back. An empty table leaves
		// everything unchanged.
		if (cleanupHistoryList!=null && !cleanupHistoryList.isEmpty())
		{
			CleanupStats cleanupHistory = (CleanupStats) cleanupHistoryList.get(0);

			if (cleanupHistory!=null)
			{
				cleanupHistory.tick();
				db.updateRow(cleanupHistory, PageType.MAINTABLE, 3);
			}
		}//end-if
	}//end-refreshMainEntry
	
	public static void loadWithCallback(MainThreadBus callback, Application app, CleanCategory cleanCategory)
	{
		DatabaseHelper db = new DatabaseHelper(app);
		db.ensureTable(PageType.MAINTABLE, 5);

		// RateDialogGate receives the loaded rows, updates the clean count and reports the dialog
		// decision to callback.
		db.loadAll(new RateDialogGate(cleanCategory, app, db, callback), PageType.MAINTABLE, 5);
	}

	/**
	 * bindPlayStoreDialog
	 * 
	 * @param app
	 * 			The application
	 * @param activity
	 * 			The Activity that opens the Play Store
	 * @param messageDialog
	 * 			The message dialog
	 */
	public static void bindPlayStoreDialog(Application app, Activity activity, PopupDialog messageDialog)
	{
		// The dialog is marked visible only when it has a content view. A missing button simply
		// gets no handler.
		if (messageDialog!=null)
		{
			// The message dialog
			View customView = messageDialog.getContentView();

			if (customView!=null)
			{
				// Play Store button
				ButtonView buttonview_playstore = (ButtonView) customView.findViewById(R.id.buttonview_playstore_btn);

				if (buttonview_playstore!=null)
				{
					buttonview_playstore.setOnClickListener(new PlayStoreClickHandler(messageDialog, app, activity));
				}//end-if

				// Close button
				RelativeLayout relLayout_closebtn = (RelativeLayout) customView.findViewById(R.id.relLayout_closebtn);

				if (relLayout_closebtn!=null)
				{
					relLayout_closebtn.setOnClickListener(new CloseRatingListener(messageDialog));
				}//end-if

				// Update the dialog's visibility state
				messageDialog.setVisible(true);
			}//end-if
		}//end-if
	}//end-bindPlayStoreDialog
	
	public static void trackCleanCount(CleanCategory cleanCategory, int count)
	{
		final int discoverDivisor = 50, rateDivisor = 100;

		// Only the counts 50 and 100 are tracked
		if (count!=discoverDivisor)
		{
			if (count!=rateDivisor)
				return;
		}

		// Counts are compared for equality, so 150 or 200 send nothing. Categories other than
		// these three send nothing either.
		if (count==discoverDivisor)
		{
			switch (cleanCategory)
			{
				case BOOST:
					BaseActivity.trackEvent(true, "SystemTracking", "Clean_Counts", "Boost_Clean_Count_50");
					break;
					
				case DOWNLOAD:
					BaseActivity.trackEvent(true, "SystemTracking", "Clean_Counts", "Download_Clean_Count_50");
					break;
					
				case CACHE:
					BaseActivity.trackEvent(true, "SystemTracking", "Clean_Counts", "Cache_Clean_Count_50");
					break;
				}	
		}	
		else if (count==rateDivisor)
		{
			switch (cleanCategory)
			{
				case BOOST:
					BaseActivity.trackEvent(true, "SystemTracking", "Clean_Counts", "Boost_Clean_Count_100");
					break;
					
				case DOWNLOAD:
					BaseActivity.trackEvent(true, "SystemTracking", "Clean_Counts", "Download_Clean_Count_100");
					break;
					
				case CACHE:
					BaseActivity.trackEvent(true, "SystemTracking", "Clean_Counts", "Cache_Clean_Count_100");
					break;
			}
		}
	}

	/**
	 * resolvePlaceholders
	 * 
	 * @param context Application instance
	 * @param resourceId resource id of the string where placeholders must be resolved
	 */
	public static String resolvePlaceholders(Context context,int resourceId)
	{
		String result =  context.getResources().getString(resourceId);
		
		// Each token includes its closing bracket, so [DESKTOP_PRODUCTNAME] does not match inside
		// [DESKTOP_PRODUCTNAME2]. Replacements run in this order, so a token inside an inserted
		// text is resolved only if its step comes later.
		if (result.contains("[APPNAME]"))
		{
			String replaceText = context.getResources().getString(R.string.app_name);
			result = result.replace("[APPNAME]",replaceText);
		}
		
		if (result.contains("[APPTITLE]"))
		{
			String replaceText = context.getResources().getString(R.string.app_title);
			result = result.replace("[APPTITLE]",replaceText);
		}
		
		if (result.contains("[DESKTOP_PRODUCTNAME]"))
		{
			String replaceText = context.getResources().getString(R.string.desktop_productname);
			result = result.replace("[DESKTOP_PRODUCTNAME]",replaceText);
		}
		
		if (result.contains("[DESKTOP_PRODUCTNAME2]"))
		{
			String replaceText = context.getResources().getString(R.string.desktop_productname2);
			result = result.replace("[DESKTOP_PRODUCTNAME2]",replaceText);
		}
		
		if (result.contains("[DESKTOP_PRODUCTNAME_SHORT]"))
		{
			String replaceText = context.getResources().getString(R.string.desktop_productname_short);
			result = result.replace("[DESKTOP_PRODUCTNAME_SHORT]",replaceText);
		}
		
		if (result.contains("[CONTACT_MAIL]"))
		{
			String replaceText = context.getResources().getString(R.string.contact_mail_address);
			result = result.replace("[CONTACT_MAIL]",replaceText);
		}
		
		if (result.contains("[PRODUCER]"))
		{
			String replaceText = context.getResources().getString(R.string.app_producer);
			result = result.replace("[PRODUCER]",replaceText);
		}
		
		return result;
	}//end-resolvePlaceholders
	
	public static String resolveRedirect(String urlStr, int timeout)
	{
		String location = "";
		
		// Returns "" for bad input or when the request throws.
		if (urlStr!=null && !urlStr.isEmpty() && timeout>0)
		{
			try
			{
			    URL url = new URL(urlStr);
				// The cast requires an https URL.
				HttpsURLConnection conn = (HttpsURLConnection) url.openConnection();

				if (conn!=null)
				{
					try
					{
						conn.setReadTimeout(timeout);
						conn.setConnectTimeout(timeout);
						// Redirects are not followed, so at most one hop is resolved.
						conn.setInstanceFollowRedirects(false);
						conn.connect();

						boolean redirected = false;
						int statusCode = conn.getResponseCode();
						
						if (statusCode!=HttpURLConnection.HTTP_OK)
						{
							// Only 301, 302 and 303 count as redirects. 307, 308 and error codes
							// return urlStr unchanged.
							if (statusCode==HttpURLConnection.HTTP_MOVED_TEMP || statusCode==HttpURLConnection.HTTP_MOVED_PERM || statusCode==HttpURLConnection.HTTP_SEE_OTHER)
							{
								redirected = true;
							}
						}// end-if
						
						conn.disconnect();

						if (redirected)
						{
							// The Location header may be absent, which returns null; postRequest
							// checks for that.
							location = conn.getHeaderField("Location");
						}//end-if
						else
						{
							location = urlStr;
						}//end-else
					} 
					catch (Exception e)
					{
						e.printStackTrace();
					}
				}//end-if
			}
			catch (IOException ex)
			{
				ex.printStackTrace();
			}
		}//end-if

		return location;
	}//end-resolveRedirect
	
	/**
	 * getHttpStatus
	 * Return the HTTP status code of the request.
	 * 
	 * @param urlStr URI of the request
	 * @param timeout timeout millisec
	 * @return The HTTP status code returned by the server in the HTTP response
	 */
	public static int getHttpStatus(String urlStr,int timeout)
	{
		// -1 means bad input or a failed request. Redirect codes are returned as they are.
		int statusCode = -1;
		
		if (urlStr!=null && !urlStr.isEmpty() && timeout>0)
		{
			try 
			{
			    URL url = new URL(urlStr);
				HttpsURLConnection conn = (HttpsURLConnection) url.openConnection();

				if (conn!=null)
				{
					try
					{
						conn.setReadTimeout(timeout);
						conn.setConnectTimeout(timeout);
						conn.setInstanceFollowRedirects(false);
						conn.setRequestMethod("GET");
						conn.connect();
						statusCode = conn.getResponseCode();
					}
					catch (Exception e)
					{
						e.printStackTrace();
					} 
					finally
					{
						conn.disconnect();
					}
				}//end-if
			} 
			catch (IOException ex)
			{
				ex.printStackTrace();
			}
		}//end-if
		
		return statusCode;
	}// end-getHttpStatus
	
	/**
	 * postRequest
	 * 
	 * @param httpUrlConn
	 *            Not used
	 * @param urlStr
	 *            Url string
	 * @param timeout
	 *            Time out
	 * @param xmlData
	 *            Data to post
	 * @param appVersion
	 *            Version string
	 */
	public static InputStream postRequest(HttpsURLConnection httpUrlConn, String urlStr,int timeout,StringWriter xmlData,String appVersion)
	{
		InputStream result = null;

		if (urlStr!=null && !urlStr.isEmpty() && timeout>0 && xmlData!=null)
		{
			OutputStream out = null;
			try
			{
				// The POST does not follow redirects, so one redirect is resolved first with a
				// separate request.
				urlStr = resolveRedirect(urlStr, timeout);

				if (urlStr!=null && !urlStr.isEmpty())
				{
					if (!appVersion.isEmpty())
					{
						urlStr = urlStr + "?AppVersion=" + appVersion;
					}//end-if

					URL postUrl = new URL(urlStr);
					HttpsURLConnection httpUrlConn2 = (HttpsURLConnection) postUrl.openConnection();

					if (httpUrlConn2!=null)
					{
						try
						{
							httpUrlConn2.setReadTimeout(timeout);
							httpUrlConn2.setConnectTimeout(timeout);
							httpUrlConn2.setInstanceFollowRedirects(false);
							httpUrlConn2.setRequestMethod("POST");
							out = new BufferedOutputStream(httpUrlConn2.getOutputStream());

							if (out!=null)
							{
								// getBytes uses the platform default charset.
								out.write(xmlData.toString().getBytes());
								out.flush();
								// getInputStream sends the request and waits for the response. The
								// caller owns the returned stream and must close it. The result is
								// null on any failure.
								result = new BufferedInputStream(httpUrlConn2.getInputStream());
							}//end-if

							if (out!=null)
							{
								out.close();
							}//end-if
						}
						catch (Exception e)
						{
							e.printStackTrace();
							if (out!=null)
							{
								try
								{
									out.close();
								}
								catch (IOException closeEx)
								{
									closeEx.printStackTrace();
								}
							}//end-if
							if (result==null)
							{
								httpUrlConn2.disconnect();
							}//end-if
						}
					}//end-if
				}//end-if
			}
			catch (IOException ex)
			{
				ex.printStackTrace();
			}
		}//end-if

		return result;
	}//end-postRequest

	public static Address reverseGeocode(Context context, float[] gps)
	{
		if (gps !=null && context!=null)
		{
			try
			{
				// gps[0] is latitude and gps[1] is longitude, so the array needs at least two
				// elements.
				double locLon = gps[1];
				double locLat = gps[0];
				Geocoder geocoder;
				List<Address> addresses;
				geocoder = new Geocoder(context.getApplicationContext(), Locale.getDefault());

				// getFromLocation is a blocking lookup. Only the first match is used, and null is
				// returned when there is none.
				addresses = geocoder.getFromLocation(locLat, locLon, 1);

				if (null != addresses && addresses.size() > 0)
				{
					return addresses.get(0);
				}//end-if
			}
			catch (IOException e)
			{
				e.printStackTrace();
			}
		}//end-if

		return null;
	}//end-reverseGeocode
}// end-AppUtils
