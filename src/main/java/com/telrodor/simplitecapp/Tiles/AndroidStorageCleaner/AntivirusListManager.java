/*
 * Builds a list of antivirus app entries, either from two string-array resources or by posting an
 * XML inventory of installed packages to a web service and parsing the reply. It then compares
 * that list with the app list stored in the local database and rewrites the table when they
 * differ. loadAntivirusList runs the steps in a fixed order: load the antivirus list, load the
 * stored app list, then reconcile. The two list fields are state shared by all methods, and
 * antivirusList becomes null when a service fetch fails, which later methods check for.
 */
package com.telrodor.simplitecapp.Tiles.AndroidStorageCleaner;

import android.content.Context;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.util.Xml;

import com.fsecure.booster.speedup.clean.optimize.R;
import com.telrodor.simplitecapp.AntivirusEntry;
import com.telrodor.simplitecapp.GUI.ParcelableObject;
import com.telrodor.simplitecapp.MainAppService;
import com.telrodor.simplitecapp.data.AppUtils;
import com.telrodor.simplitecapp.data.DatabaseHelper;
import com.telrodor.simplitecapp.data.DeviceInfo;
import com.telrodor.simplitecapp.data.PageType;

import java.io.IOException;
import java.io.InputStream;
import java.io.StringWriter;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;

import javax.net.ssl.HttpsURLConnection;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;
import org.xmlpull.v1.XmlSerializer;

public class AntivirusListManager {

	/**
	 * Used only by saveAppList for the drop, recreate and insert steps; loadAppList builds its own
	 * separate helper.
	 */
	private DatabaseHelper databaseHelper = null;
	/**
	 * Holds AntivirusEntry objects; null after a failed fetch until loadBuiltInAntivirusList
	 * recreates it.
	 */
	private ArrayList antivirusList = new ArrayList();
	/**
	 * Replaced wholesale by loadAppList; reconcileLists substitutes a non-null list if it is null.
	 */
	private ArrayList appList = new ArrayList();
	private Context context = null;
	
	public AntivirusListManager(Context ctx) {
		context = ctx;
		databaseHelper = new DatabaseHelper(context);
	}
	
	/**
	 * reconcileLists compares the two lists, so both loads must finish before it runs; appPackages
	 * is only read by the fetch branch.
	 */
	public void loadAntivirusList(ArrayList appPackages) {
		
		if ("fsecure".equals("fsecure")) {
			loadBuiltInAntivirusList();			
		} else {
			fetchAntivirusList(appPackages);
		}
		loadAppList();
		reconcileLists();
		return;
	}
	
	/* 
	 * Call the antivirus list service
	 */
	public void fetchAntivirusList(ArrayList appPackages) {
		
		try {
			TelephonyManager telMgr=(TelephonyManager)context.getSystemService(Context.TELEPHONY_SERVICE);
			XmlSerializer xmlSerializer = Xml.newSerializer();
			StringWriter writer = new StringWriter();
			xmlSerializer.setOutput(writer);
			xmlSerializer.startDocument("UTF-8", true);
			xmlSerializer.startTag("", "Global");
			xmlSerializer.attribute("", "Version", "43");
			xmlSerializer.startTag("", "User");
			xmlSerializer.startTag("", "Lang");
			String language = Locale.getDefault().getLanguage(); //Returns the language code of this Locale. ISO-639
			String country = Locale.getDefault().getCountry(); //Returns the country/region code for this locale, which should either be the empty string, an uppercase ISO 3166 2-letter code, or a UN M.49 3-digit code.  
			// With language "en" and country "US" the text becomes "en_US"; with an empty country
			// the check fails and the text is just "en".
			if (language.length() >=2 && country.length()>= 2) {
				language = language.substring(0, 2).toLowerCase()+"_";
				country = country.substring(0, 2).toUpperCase();
			}
			xmlSerializer.text(language+country);
			xmlSerializer.endTag("", "Lang");
			xmlSerializer.startTag("", "Ident");
			// The telephony device ID is used when available, otherwise the Android ID; a
			// SecurityException from getDeviceId lands in the outer catch and clears the list.
			if (telMgr.getDeviceId() != null) {
				xmlSerializer.text(telMgr.getDeviceId());
			} else {
				xmlSerializer.text(DeviceInfo.getAndroidId(context));				
			}
			xmlSerializer.endTag("", "Ident");
			xmlSerializer.startTag("", "OS");
			xmlSerializer.text(Build.VERSION.RELEASE);
			xmlSerializer.endTag("", "OS");
			xmlSerializer.endTag("", "User");
			xmlSerializer.startTag("", "Client");
			xmlSerializer.startTag("", "Name");
			xmlSerializer.text("Android");
			xmlSerializer.endTag("", "Name");
			xmlSerializer.startTag("", "Type");
			xmlSerializer.text("OEM");
			xmlSerializer.endTag("", "Type");
			xmlSerializer.startTag("", "Version");
			xmlSerializer.text(Build.VERSION.RELEASE);
			xmlSerializer.endTag("", "Version");
			xmlSerializer.startTag("", "ModuleVersion");
			xmlSerializer.text("0.792");
			xmlSerializer.endTag("", "ModuleVersion");
			xmlSerializer.endTag("", "Client");
			xmlSerializer.startTag("", "Server");
			xmlSerializer.startTag("", "Version");
			xmlSerializer.text("6");
			xmlSerializer.endTag("", "Version");
			xmlSerializer.endTag("", "Server");
			xmlSerializer.startTag("", "Softwares");
						
			// Gives each Software element a 1-based ListId, so the first package gets 1 and the
			// third gets 3.
			int count = 0;
			Iterator it = appPackages.iterator(); // Get the iterator.
			while (it.hasNext()) { // Do we have a next element?
				// Every element must be a ParcelableUninstallObject for the package-name cast
				// below; any other type throws and the outer catch clears the list.
				ParcelableObject pkg = (ParcelableObject) it.next(); // Get it.
				count++;
				xmlSerializer.startTag("", "Software");
				xmlSerializer.startTag("", "Name");
				xmlSerializer.text(pkg.getTitle());
				xmlSerializer.endTag("", "Name");
				xmlSerializer.startTag("", "RegKey");
				xmlSerializer.text(((ParcelableUninstallObject)pkg).getPackageName());
				xmlSerializer.endTag("", "RegKey");
				xmlSerializer.startTag("", "Bit");
				xmlSerializer.text("32"); // hard-coded to 32 bit...
				xmlSerializer.endTag("", "Bit");
				xmlSerializer.startTag("", "ListId");
				xmlSerializer.text(String.valueOf(count));
				xmlSerializer.endTag("", "ListId");
				xmlSerializer.startTag("", "Id");
				xmlSerializer.text("");
				xmlSerializer.endTag("", "Id");
				xmlSerializer.endTag("", "Software");
			}
		
			xmlSerializer.endTag("", "Softwares");
			xmlSerializer.endDocument();

			String url = context.getResources().getString(R.string.antivirlist_service_url);
			String record = "";
			HttpsURLConnection connection = null;
			InputStream in = AppUtils.postRequest(null, url, 3000, writer, "");
			// A null stream is treated as a failed request and clears the list.
			if (in != null) { // success!
				try {
					// Collects Id and Name values until a SoftwareTypes tag closes the record.
					AntivirusEntry entry = new AntivirusEntry();
					XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
					XmlPullParser xmlXpp = factory.newPullParser();

					xmlXpp.setInput(in, null);
					
					// Parsing starts at the first Software tag and then runs to END_DOCUMENT, so
					// tags of every later Software element are read too.
					if(MainAppService.seekToTag(xmlXpp, "Software")) { // goto surrounding root
						int eventType = xmlXpp.getEventType();
						while (eventType != XmlPullParser.END_DOCUMENT) {
							eventType = xmlXpp.next();
							
							if (MainAppService.isTag(xmlXpp, "Id")) {
								record = MainAppService.readText(xmlXpp);
								if (!record.isEmpty()) {
									// A non-numeric Id throws NumberFormatException, which only
									// the outer catch handles, clearing the list.
									entry.setId(Integer.parseInt(record));
								}
							} else if (MainAppService.isTag(xmlXpp, "Name")) {
								record = MainAppService.readText(xmlXpp);
								if (!record.isEmpty()) {
									entry.setAppName(record);
								}
							} else if (MainAppService.isTag(xmlXpp, "ListId")) {
								record = MainAppService.readText(xmlXpp);
							} else if (MainAppService.isTag(xmlXpp, "SoftwareTypes")) {
								// A SoftwareTypes tag ends a record: only an "antivirus" value
								// keeps the entry, and a fresh entry is started either way so
								// fields of a skipped record do not leak into the next.
								if (MainAppService.hasTagValue(xmlXpp, "antivirus", "SoftwareTypes")) {
									entry.setAppCategory("Antivir");
									antivirusList.add(entry);
								}
								entry = new AntivirusEntry();
							}
						}
					}
				} catch (XmlPullParserException e) {
					System.err.println("Caught XmlPullParserException: "+e.getMessage());
					antivirusList = null;
				} catch(IOException e) {
					System.err.println("Caught IOException: "+e.getMessage());
					antivirusList = null;
				} catch(OutOfMemoryError e) {
					System.err.println("Caught OutOfMemoryError: "+e.getMessage());
				}	
				in.close();
			} else {
				antivirusList = null;
			}		
			if (connection != null) {
				connection.disconnect();
			}
		} catch(Exception e) {
			e.printStackTrace();
			antivirusList = null;
		}
	}

	/**
	 * Pairs the names array with the package-name array by index, so the third pair gets id 2; if
	 * the arrays differ in length the list is left empty.
	 */
	public void loadBuiltInAntivirusList() {
		String[] list_antivirlistnames = context.getResources().getStringArray(R.array.antivirlistnames);
		String[] list_antivirlistfilenames = context.getResources().getStringArray(R.array.antivirlist);
		// Resets the list so repeated loads do not duplicate entries, and recreates it after a
		// failed fetch left it null.
		if (antivirusList != null && antivirusList.size()>0) {
			antivirusList.clear();
		} else if (antivirusList == null){
			antivirusList = new ArrayList();
		}

		if (list_antivirlistnames.length == list_antivirlistfilenames.length) {
			for (int i=0; i<list_antivirlistfilenames.length; i++) {
				AntivirusEntry entry = new AntivirusEntry();
				entry.setId(i);
				entry.setAppCategory("Antivir");
				entry.setAppName(list_antivirlistnames[i]);
				entry.setPackageName(list_antivirlistfilenames[i]);
				antivirusList.add(entry);
			}
		}		
	}
	
	/**
	 * The old list is cleared before being replaced by the rows selectAll returns for APPLIST with
	 * argument 5.
	 */
	public void loadAppList() {
		
		DatabaseHelper helper = new DatabaseHelper(context);
		if (appList != null && appList.size()>0) {
			appList.clear();
		}		
		appList = helper.selectAll(PageType.APPLIST, 5);
	}
	/**
	 * A null appList takes the same list object as antivirusList, or an empty list if both are
	 * null. Then the first antivirus entry with a non-empty package name not found in appList
	 * triggers one save, and the scan stops.
	 */
	public void reconcileLists() {
		if (appList == null && antivirusList != null) {
			appList = antivirusList;
		} else if (appList == null) {
			appList = new ArrayList();
		}
		
		if ((antivirusList != null && appList!= null) && antivirusList.size()>appList.size() && antivirusList.size()<appList.size()) {
			saveAppList();
		} else if (antivirusList != null && appList!= null) {
			if (antivirusList.size()>0 && appList.size() > 0) {
				Iterator it = antivirusList.iterator();
				while(it.hasNext()) {
					AntivirusEntry entry = (AntivirusEntry)it.next();
					if (!entry.getPackageName().isEmpty()) {
						if (!appList.contains(entry.getPackageName())) {
							saveAppList(); // App list needs to be saved.
							break;
						}						
					}
				}
			}
		}
	}
	/**
	 * Returns package names, not display names; the result is empty when antivirusList is null.
	 */
	public List getAntivirusNames() {
		List names = new ArrayList();
		if (antivirusList != null) {
			Iterator<AntivirusEntry> it = antivirusList.iterator();
			while (it.hasNext()) {
				names.add(it.next().getPackageName());
			}
		}
		return names;
		
	}

	/**
	 * Needs a non-null appList of AntivirusEntry elements, which holds after reconcileLists has
	 * run.
	 */
	public List getAppNames() {
		List names = new ArrayList();
		Iterator<AntivirusEntry> it = appList.iterator();
		while (it.hasNext()) {
			names.add(it.next().getPackageName());
		}
		return names;		
	}
	
	/**
	 * Drops and recreates the table before inserting, so afterwards it holds exactly the antivirus
	 * entries; does nothing when antivirusList is null.
	 */
	private void saveAppList() {
		if (antivirusList != null) {
			databaseHelper.dropTable("applist", 5);
			databaseHelper.ensureTable(PageType.APPLIST, 5);
			Iterator<AntivirusEntry> it = antivirusList.iterator();
			while (it.hasNext()) {
				AntivirusEntry entry = (AntivirusEntry)it.next();
				databaseHelper.insert(entry, PageType.APPLIST, 5);
			}
		}
	}
}
