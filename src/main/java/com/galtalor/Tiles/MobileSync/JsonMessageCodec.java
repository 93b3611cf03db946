package com.galtalor.Tiles.MobileSync;

import org.json.JSONException;
import org.json.JSONObject;

import java.nio.charset.Charset;

/**
 * Turns a JSON object into the UTF-8 bytes of one datagram and back.
 */
public class JsonMessageCodec {
    private static final Charset UTF8 = Charset.forName("UTF-8");

    protected byte[] toBytes(JSONObject json) {
        return json.toString().getBytes(UTF8);
    }

    /**
     * Returns null for null, empty or malformed data. Trailing NUL bytes and whitespace around the
     * text are ignored.
     */
    protected JSONObject toJson(byte[] data) {
        if (data == null) {
            return null;
        }

        int end = data.length;
        while (end > 0 && data[end - 1] == 0) {
            end--;
        }

        String text = new String(data, 0, end, UTF8).trim();
        if (text.isEmpty()) {
            return null;
        }

        try {
            return new JSONObject(text);
        } catch (JSONException e) {
            return null;
        }
    }
}
