package com.telrodor.simplitecapp.data;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Point;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;
import java.util.UUID;

/**
 * Snapshot of build, screen, network and identifier values, filled once by the constructor and
 * never refreshed. Fields the constructor does not set, such as extraInfo, keep their empty
 * defaults.
 */
public class DeviceInfo
{
	/* Build information */
	public String manufacturer = "";
	public String model = "";
	public String buildUser = "";
	public String product = "";
	public String hardware = "";
	public String brand = "";

	/* Android version information */
	public String buildCodename = "";
	public String buildIncremental = "";
	public String androidRelease = "";
	public int sdkVersion = 0;

	/* Physical information */
	public String serial = "";
	public Point screenSize = null;

	/* Network information */
	public List ipAddresses = null;

	/* Device identifiers */
	public String imei = "";
	public String androidId = "";
	public String uniqueId = "";
	public String macAddress = "";
	public String extraInfo = "";
	public String deviceName = "";

	/**
	 * DeviceInfo
	 * @param context
	 * 			Application instance
	 */
	public DeviceInfo(Context context)
	{
		// Get user friendly Build info
		manufacturer = Build.MANUFACTURER;
		model = Build.MODEL;
		buildUser = Build.USER;
		product = Build.PRODUCT;
		hardware = Build.HARDWARE;
		brand = Build.BRAND;
		buildCodename = Build.VERSION.CODENAME;
		buildIncremental = Build.VERSION.INCREMENTAL;
		androidRelease = Build.VERSION.RELEASE;
		sdkVersion = Build.VERSION.SDK_INT;
		// Build.SERIAL exists only from API level 9, so older devices keep the empty serial.
		if (sdkVersion > 8)
		{
			serial = Build.SERIAL;
		}
		// Populate physical info
		screenSize = AppUtils.getScreenSize(context);
		ipAddresses = getIpAddresses(true);
		// Get IMEI and Android ID
		imei = getImei(context);
		// getScreenSize and getAndroidId dereference the context without a check, so the
		// constructor needs a non-null context even though getImei accepts null.
		androidId = getAndroidId(context);
		// Get Unique Installation Identifier
		uniqueId = getInstallUuid(context);
		// Mac Address
		macAddress = getMacAddress(context);
		
		deviceName = getDeviceName();
	}

	/**
	 * getBestDeviceId
	 * @return
	 * 			MAC address/android_id/IMEI/Unique Installation Identifier,
	 * 			the first one that is not empty
	 */
	public String getBestDeviceId()
	{
		// The order sets the priority: MAC, then Android ID, then IMEI, then the installation
		// UUID. Any of the first three may be null or empty. uniqueId comes from getInstallUuid,
		// which never returns null.
		String value = macAddress;
		if (value==null || value.isEmpty() || "02:00:00:00:00:00".equals(value))
		{
			value = androidId;
			if (value==null || value.isEmpty())
			{
				value = imei;
				if (value==null || value.isEmpty())
				{
					value = uniqueId;
				}
			}
		}

		return value;
	}
	
	/**
	 * getIpAddresses
	 * @param  useIPv4
	 * 			not evaluated; only IPv4 addresses are returned
	 * @return
	 * 			IP addresses
	 */
	public static List getIpAddresses(boolean useIPv4)
	{
		List result = new ArrayList();
		try
		{
			// Any exception, including a failed interface lookup, ends the scan. The addresses
			// gathered so far are returned, so the list may be empty but is never null.
			Enumeration interfaces = NetworkInterface.getNetworkInterfaces();
			while (interfaces.hasMoreElements())
			{
				NetworkInterface netInterface = (NetworkInterface) interfaces.nextElement();
				Enumeration addresses = netInterface.getInetAddresses();
				while (addresses.hasMoreElements())
				{
					InetAddress iNetAddress = (InetAddress) addresses.nextElement();
					if (!iNetAddress.isLoopbackAddress())
					{
						String ipAddr = iNetAddress.getHostAddress().toUpperCase();
						if (iNetAddress instanceof Inet4Address)
						{
							result.add(ipAddr);
						}//end-if
					}//end-if
				}//end-while
			}// end-while
		} 
		catch (Exception exception)
		{
		} 
		
		return result;
	}// end-getIpAddresses
	
	/**
	 * getImei
	 * @param context
	 * 			Application instance
	 * @return
	 * 			IMEI of the device
	 */
	public static String getImei(Context context)
	{
		String ImeiId = "";
		// Returns "" for a null context, a missing telephony service or a null device ID. It also
		// returns "" when READ_PHONE_STATE is not granted and a SecurityException is thrown.
		if (context != null)
		{
			try
			{
				TelephonyManager phoneInfo = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);

				if (phoneInfo!=null)
				{
					String imei = phoneInfo.getDeviceId();
					if (imei!=null)
					{
						ImeiId = imei;
					}//end-if
				}//end-if
			} 
			catch (SecurityException exception)
			{
				exception.printStackTrace();
			} 
			catch (Exception exception)
			{
				exception.printStackTrace();
			}
		}//end-if

		return ImeiId;
	}//end-getImei
	
	/**
	 * getAndroidId
	 * Retrieve the default Android ID.
	 * 
	 * @param context
	 * 			Application instance
	 * @return unique identifier of the device
	 */
	public static String getAndroidId(Context context)
	{
		String android_id;

		// May return null; no fallback is applied here.
		android_id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);

		return android_id;
	}// end-getAndroidId
	
	/**
	 * Installation id
	 * 
	 * @param context
	 * 			Application instance
	 * @return unique identifier of the installation
	 */
	public static String getInstallUuid(Context context)
	{
		String PREF_UNIQUE_ID = "PREF_UNIQUE_ID";
		String uniqueId = null;
		// Both the preferences file and the key are named PREF_UNIQUE_ID. Renaming either makes
		// existing installs generate a new ID.
		SharedPreferences sharedpreferences = context.getSharedPreferences(PREF_UNIQUE_ID,Context.MODE_PRIVATE);

		uniqueId = sharedpreferences.getString(PREF_UNIQUE_ID, null);
		// The UUID is created on the first call and persisted, so it stays the same until the
		// app's data is cleared. commit writes synchronously on the calling thread.
		if (uniqueId==null)
		{
			uniqueId = UUID.randomUUID().toString();
			SharedPreferences.Editor editor = sharedpreferences.edit();
			editor.putString(PREF_UNIQUE_ID, uniqueId);
			editor.commit();
		}//end-if
		return uniqueId;
	}//end-getInstallUuid
	
	/**
	 * getMacAddress
	 * @param context
	 * 			Application instance
	 * @return
	 * 			MAC address
	 */
	public static String getMacAddress(Context context)
	{
		String macAddress = null;
		WifiManager mWifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);

		if (mWifiManager == null)
		{
			// no wifi manager
			macAddress = "";
		} 
		else
		{
			WifiInfo mWifiInfo = mWifiManager.getConnectionInfo();

			if (mWifiInfo == null)
			{
				// no Wifi stuff
				macAddress = "";
			} 
			else
			{
				// WifiInfo may report null here, so callers must handle null as well as "".
				macAddress = mWifiInfo.getMacAddress();
			}
		}

		return macAddress;
	}// end-getMacAddress

	/**
	 * getDeviceName
	 * Device name
	 * 
	 * @return device name prefixed with manufacturer
	 */
	public static String getDeviceName() 
	{
		// android/device manufacturer
		String manufacturer = android.os.Build.MANUFACTURER;
		// model of device as put by manufacturer
		String model = android.os.Build.MODEL;
		// Joins manufacturer and model with a hyphen, e.g. "Maker" and "M1" give "Maker-M1". A
		// model that already contains the manufacturer repeats it.
		return manufacturer + "-" + model;
	}

}// end-DeviceInfo
