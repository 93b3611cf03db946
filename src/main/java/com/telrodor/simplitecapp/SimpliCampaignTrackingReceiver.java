package com.telrodor.simplitecapp;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.telrodor.simplitecapp.GUI.TelrodorApp;
import com.telrodor.simplitecapp.data.DatabaseHelper;
import com.telrodor.simplitecapp.data.PageType;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Passes the referrer broadcast to the analytics receiver first, then extracts UTM values and
 * stores them when a campaign is present.
 */
public class SimpliCampaignTrackingReceiver extends BroadcastReceiver
{
    /**
     * Only these five keys are read from the referrer. All other keys are ignored.
     */
    private final String[] utmKeys = {"utm_campaign", "utm_source", "utm_medium", "utm_term", "utm_content"};

    DatabaseHelper taskQueue = null;

    /**
     * The UTM fields are appended to with +=, so repeated broadcasts to one instance concatenate
     * values.
     */
    private String referrer = "";
    String campaign = "";
    private String source = "";
    private String medium = "";
    private String term = "";
    private String content = "";

    @Override
    public void onReceive(Context context, Intent intent)
    {
        // run the google analytics receiver first:
        new com.google.android.gms.analytics.CampaignTrackingReceiver().onReceive(context, intent);
        // now handle the referrer by TelrodorApp
        handleReferrer(intent);
    }

    /**
     * Parse given refferer to key(String) and value(String)
     * @param referrer the url to parse
     * @return Map containing key and value
     */
    public static Map parseReferrer(String referrer)
    {
        Map<String, String> map = new LinkedHashMap<>();
        // "utm_source=a&utm_campaign=b" becomes {utm_source=a, utm_campaign=b}. Values are not
        // URL-decoded, and a later duplicate key wins. A pair without "=" or with an empty value
        // is skipped.
        String keyValues[] = referrer.split("&");
        for (String keyValuePair : keyValues) {
            String pair[] = keyValuePair.split("=");
            if (pair.length > 1)
                map.put(pair[0], pair[1]);
        }
        return map;
    }

    private void handleReferrer(Intent intent)
    {
        try
        {
            referrer = intent.getStringExtra("referrer");
        }
        catch (Exception e) {}

        // getStringExtra returns null when the extra is absent.
        if(referrer != null && !referrer.equals(""))
        {
            // Try to parse the referrer:
            Map<String, String> referrerMap = null;
            try
            {
                referrerMap = parseReferrer(referrer);
            }
            catch (Exception e)
            {
                e.printStackTrace();
            }
            // Operate on the Map if not null:
            if(referrerMap != null)
            {
                for (String key : utmKeys)
                {   // retrieve the data
                    String item = referrerMap.get(key);
                    if (item != null)
                    {   // Differentiate between source, medium, etc
                        if (key.contains("utm_campaign"))
                            campaign += item;
                        if (key.contains("utm_source"))
                            source += item;
                        if (key.contains("utm_medium"))
                            medium += item;
                        if (key.contains("utm_term"))
                            term += item;
                        if (key.contains("utm_content"))
                            content += item;
                    }
                }   // end for loop
                // Only a non-empty campaign triggers storage. Source, medium, term or content
                // alone are never saved.
                if(campaign != null && !campaign.isEmpty())
                {
                    if (taskQueue == null)
                    {
                        taskQueue = new DatabaseHelper(TelrodorApp.getContext());
                        taskQueue.ensureTable(PageType.MAINTABLE, 5);
                    }
                    taskQueue.loadAll(new CampaignResultCallback(this), PageType.MAINTABLE, 5);
                }
            }
        }
    }
}
