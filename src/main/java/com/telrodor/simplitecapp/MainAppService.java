package com.telrodor.simplitecapp;

import android.app.Service;
import android.content.Intent;
import android.graphics.Color;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;

import com.fsecure.booster.speedup.clean.optimize.R;
import com.telrodor.simplitecapp.data.DatabaseHelper;
import com.telrodor.simplitecapp.data.PageType;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;

///<summary>Background service of the app: downloads newsfeeds into the NEWSFEED table and cleans the app's cache.</summary>
public class MainAppService extends Service implements Runnable
{
	// Data
	private final ServiceBinder binder = new ServiceBinder(this);
	private final Handler handler = new Handler(Looper.getMainLooper());
	private ServiceActionTask newsfeedTask = null;
	private ServiceActionTask cacheTask = null;
	private DatabaseHelper database = null;

	///<summary>Binding hands out the service itself through a ServiceBinder.</summary>
	@Override
	public IBinder onBind(Intent intent)
	{
		return binder;
	}

	///<summary>Starts the newsfeed check and the cache cleanup after the given delay in milliseconds.</summary>
	public void startTasks(long delay)
	{
		handler.removeCallbacks(this);
		handler.postDelayed(this, delay);
	}

	///<summary>Runs on the main thread once the delay of startTasks has passed.</summary>
	@Override
	public void run()
	{
		if (newsfeedTask == null)
		{
			newsfeedTask = new ServiceActionTask(this, ServiceAction.CHECKFORNEWSFEEDS);
			cacheTask = new ServiceActionTask(this, ServiceAction.CLEANCACHE);
		}
		// A task still running from an earlier start is left alone.
		if (newsfeedTask.isFinished())
		{
			newsfeedTask.start(null);
		}
		if (cacheTask.isFinished())
		{
			cacheTask.start(null);
		}
	}

	@Override
	public void onDestroy()
	{
		handler.removeCallbacks(this);
		if (newsfeedTask != null)
		{
			newsfeedTask.stop();
		}
		if (cacheTask != null)
		{
			cacheTask.stop();
		}
		super.onDestroy();
	}

	///<summary>Downloads the newsfeed list and stores each new entry as a DOWNLOADED row of the NEWSFEED table.</summary>
	void checkForNewsFeeds()
	{
		if (database == null)
		{
			database = new DatabaseHelper(this);
			database.ensureTable(PageType.NEWSFEED, 5);
			database.ensureTable(PageType.MAINTABLE, 5);
		}

		InputStream in = null;
		HttpURLConnection connection = null;
		try
		{
			connection = (HttpURLConnection) new URL(getResources().getString(R.string.newsfeed_service_url)).openConnection();
			connection.setConnectTimeout(3000);
			connection.setReadTimeout(3000);
			if (connection.getResponseCode() == HttpURLConnection.HTTP_OK)
			{
				in = connection.getInputStream();
				XmlPullParser xpp = XmlPullParserFactory.newInstance().newPullParser();
				xpp.setInput(in, null);

				ArrayList stored = database.selectAll(PageType.NEWSFEED, 5);
				// One element per NEWSFEED column; an entry is complete at its closing tag.
				if (seekToTag(xpp, "newsfeed"))
				{
					PendingNotification item = new PendingNotification();
					int eventType = xpp.getEventType();
					while (eventType != XmlPullParser.END_DOCUMENT)
					{
						eventType = xpp.next();
						if (eventType == XmlPullParser.END_TAG && "newsfeed".equals(xpp.getName()))
						{
							storeNewsfeed(item, stored);
							item = new PendingNotification();
						}
						else if (isTag(xpp, "newsfeedHash"))
							item.setBody(readText(xpp));
						else if (isTag(xpp, "title"))
							item.setTitle(readText(xpp));
						else if (isTag(xpp, "nId"))
							item.setIconResId(Integer.parseInt(readText(xpp)));
						else if (isTag(xpp, "text"))
							item.setPath(readText(xpp));
						else if (isTag(xpp, "btnText"))
							item.setMimeType(readText(xpp));
						else if (isTag(xpp, "btnTextColor"))
							item.setRetryCount(Color.parseColor(readText(xpp)));
						else if (isTag(xpp, "btnColor"))
							item.setMaxRetries(Color.parseColor(readText(xpp)));
						else if (isTag(xpp, "url"))
							item.setChannel(readText(xpp));
						else if (isTag(xpp, "imageUrl"))
							item.setExtra(readText(xpp));
						else if (isTag(xpp, "endDate"))
							item.setLocalPath(readText(xpp));
					}
				}
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		finally
		{
			try
			{
				if (in != null)
					in.close();
			}
			catch (IOException e) {}
			if (connection != null)
				connection.disconnect();
		}

		// Stamp the last newsfeed check into the main row
		ArrayList rows = database.selectAll(PageType.MAINTABLE, 5);
		if (rows != null && !rows.isEmpty())
		{
			CleanupStats stats = (CleanupStats)rows.get(0);
			stats.setStartTime(System.currentTimeMillis());
			database.updateRow(stats, PageType.MAINTABLE, 5);
		}
	}

	///<summary>Stores an entry that has a hash not stored yet, once its image (if any) is downloaded.</summary>
	private void storeNewsfeed(PendingNotification item, ArrayList stored)
	{
		if (item.getBody().isEmpty())
			return;
		if (stored != null)
		{
			for (Object row : stored)
			{
				if (item.getBody().equals(((PendingNotification)row).getBody()))
					return;
			}
		}
		if (!item.getExtra().isEmpty())
		{
			byte[] image = download(item.getExtra());
			// Without its image the entry is left for the next check.
			if (image == null)
				return;
			item.setThumbnail(image);
		}
		item.setState(NotificationState.DOWNLOADED);
		database.insert(item, PageType.NEWSFEED, 5);
	}

	///<summary>Returns the bytes at the given address, or null on any failure.</summary>
	private static byte[] download(String address)
	{
		byte[] result = null;
		HttpURLConnection connection = null;
		try
		{
			connection = (HttpURLConnection) new URL(address).openConnection();
			connection.setConnectTimeout(3000);
			connection.setReadTimeout(3000);
			if (connection.getResponseCode() == HttpURLConnection.HTTP_OK)
			{
				InputStream in = connection.getInputStream();
				ByteArrayOutputStream out = new ByteArrayOutputStream();
				byte[] buffer = new byte[4096];
				int count;
				while ((count = in.read(buffer)) > 0)
					out.write(buffer, 0, count);
				in.close();
				result = out.toByteArray();
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		finally
		{
			if (connection != null)
				connection.disconnect();
		}
		return result;
	}

	///<summary>Deletes the contents of the app's internal and external cache folders.</summary>
	void cleanCache()
	{
		deleteContents(getCacheDir());
		deleteContents(getExternalCacheDir());
	}

	private static void deleteContents(File dir)
	{
		File[] files = (dir != null) ? dir.listFiles() : null;
		if (files != null)
		{
			for (File file : files)
			{
				if (file.isDirectory())
					deleteContents(file);
				file.delete();
			}
		}
	}

	///<summary>Advances to the first start tag of that name; false once the document ends.</summary>
	public static boolean seekToTag(XmlPullParser parser, String tag) throws XmlPullParserException, IOException
	{
		int eventType = parser.getEventType();
		while (eventType != XmlPullParser.END_DOCUMENT)
		{
			if (eventType == XmlPullParser.START_TAG && tag.equals(parser.getName()))
				return true;
			eventType = parser.next();
		}
		return false;
	}

	///<summary>True if the parser stands on a start tag of that name.</summary>
	public static boolean isTag(XmlPullParser parser, String tag) throws XmlPullParserException
	{
		return parser.getEventType() == XmlPullParser.START_TAG && tag.equals(parser.getName());
	}

	///<summary>Reads the text of the current element and stops on its end tag; "" for an empty element.</summary>
	public static String readText(XmlPullParser parser) throws XmlPullParserException, IOException
	{
		String result = "";
		if (parser.next() == XmlPullParser.TEXT)
		{
			result = parser.getText().trim();
			parser.next();
		}
		return result;
	}

	///<summary>True if some text inside the current element of that name equals the value; stops on its end tag.</summary>
	public static boolean hasTagValue(XmlPullParser parser, String value, String tag) throws XmlPullParserException, IOException
	{
		boolean found = false;
		int eventType = parser.next();
		while (eventType != XmlPullParser.END_DOCUMENT && !(eventType == XmlPullParser.END_TAG && tag.equals(parser.getName())))
		{
			if (eventType == XmlPullParser.TEXT && parser.getText().trim().equalsIgnoreCase(value))
				found = true;
			eventType = parser.next();
		}
		return found;
	}
}
