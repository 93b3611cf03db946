/*
 * Converts SyncMessage objects to and from JSON bytes with short keys, using the parent codec's
 * toBytes and toJson for the byte form. encode writes only the fields that are set and turns the
 * CleanTarget into level counters plus a "subrsts" array of category entries. decode reads only
 * "mt", "did", "dn" and "subrsts" and rebuilds the type, sender, payload and target from them.
 * Both methods catch JSONException: encode still returns whatever it wrote before the failure,
 * while decode returns null.
 */
package com.telrodor.simplitecapp.messages;

import com.galtalor.Tiles.MobileSync.JsonMessageCodec;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ResultCodec extends JsonMessageCodec {
    /**
     * Builds one JSON object field by field. Null or empty strings and negative numbers are left
     * out rather than written as null, so a reader must treat a missing key as unset.
     */
    public byte[] encode(SyncMessage msg) {
        JSONObject json = new JSONObject();

        try {
            // The two NONEFOR types are never sent, so a message with either of them goes out with
            // no "mt" key at all.
            if (!(msg.messageType == null)
                    && msg.messageType != MessageType.NONEFORMULTI
                    && msg.messageType != MessageType.NONEFORUNI) {

                json.put("mt", msg.messageType.getCode());
            }

            if (!(msg.senderId == null)) {
                if (!msg.senderId.isEmpty()) {
                    json.put("did", msg.senderId);
                }
            }

            if (!(msg.payload == null)) {
                if(!msg.payload.isEmpty()) {
                    json.put("dn", msg.payload);
                }
            }

            if (!(msg.token == null)) {
                if (!msg.token.isEmpty()) {
                    json.put("dt", msg.token);
                }
            }


            if (!(msg.target == null)) {

                JSONObject arrSs = null;
                JSONArray arr = null;

                // Each counter is written only when it is zero or above, so a negative value acts
                // as "not set"; stlvl takes its value from getFlags.
                int clsStartlvl = msg.target.getFlags();
                int clsRstlvl = msg.target.getLevel();
                int clsRstcnt = msg.target.getSize();

                if (clsStartlvl >= 0) {
                    json.put("stlvl", clsStartlvl);
                }

                if (clsRstlvl >= 0) {
                    json.put("rstlvl", clsRstlvl);
                }

                if (clsRstcnt >= 0) {
                    json.put("rstcnt", clsRstcnt);
                }

                // Once a target exists the array is always written, even when it is empty. The
                // target's own category id goes first, followed by one object per child.
                arr = new JSONArray();
                if (msg.target.getCategoryId() >= 0) {
                    arrSs = new JSONObject();
                    arrSs.put("chid", msg.target.getCategoryId());
                    arr.put(arrSs);
                }
                List<CleanTarget> ltc = msg.target.getChildren();
                if (!(ltc == null)) {
                    for (CleanTarget ct : ltc) {
                        // A child field is written only when it is above zero, so a child with
                        // none of them set becomes an empty object {}.
                        arrSs = new JSONObject();
                        int catId = ct.getCategoryId();
                        int count = ct.getCount();
                        int size = ct.getSize();
                        if (catId > 0)
                            arrSs.put("chid", catId);
                        if (count > 0)
                            arrSs.put("isscnt", count);
                        if (size > 0)
                            arrSs.put("issval", size);
                        arr.put(arrSs);
                    }
                }
                json.put("subrsts", arr);

            }
        } catch (JSONException e) {
            // The failure is only logged; the partly filled object is still encoded and returned.
            e.printStackTrace();
        }

        return toBytes(json);
    }

    /**
     * Returns null when the bytes don't parse into a JSON object, or when any read field has the
     * wrong type. Otherwise, fields missing from the JSON keep the SyncMessage defaults.
     */
    public SyncMessage decode(byte[] data) {
        SyncMessage msg = null;
        JSONObject json = toJson(data);

        if (!(json == null)) {
            msg = new SyncMessage();

            try {
                if (json.has("mt")) {
                    // fromCode maps the numeric code back to a MessageType. A non-integer "mt"
                    // throws and makes the whole decode return null.
                    MessageType mt = MessageType.fromCode(json.getInt("mt"));
                    msg.messageType = mt;
                }

                if (json.has("did")) {
                    String did = json.getString("did");
                    msg.senderId = did;
                }

                if (json.has("dn")) {
                    String dn = json.getString("dn");
                    msg.payload = dn;
                }

                // encode puts the target's own id first. If that entry decodes to STORAGECLEANER,
                // the loop stops on it and every child written after it is lost.
                if (json.has("subrsts")) {
                    msg.target = new CleanTarget();
                    JSONArray array = json.getJSONArray("subrsts");
                    if (!(array == null)) {
                        if (array.length() > 0) {
                            // An entry with STORAGECLEANER sets the target's own category and ends
                            // the loop. Later entries are dropped and earlier ones stay as
                            // children. Entries without a known "chid" are dropped, as no tile
                            // could handle them.
                            for (int i = 0; i < array.length(); i++) {
                                // getJSONObject throws when an element is not an object, which
                                // drops the whole message through the catch below.
                                JSONObject jsonarray = array.getJSONObject(i);
                                if (!(jsonarray == null)) {
                                    CleanTarget ct = new CleanTarget();
                                    if (jsonarray.has("chid")) {
                                        CleanCategory cat = CleanCategory.fromCode(jsonarray.getInt("chid"));

                                        if (cat == CleanCategory.STORAGECLEANER) {
                                           msg.target.setCategory(cat);
                                            break;
                                        } else {
                                            ct.setCategory(cat);
                                        }
                                    }
                                   if (ct.getCategory() != null) msg.target.addChild(ct);
                                }
                            }
                        }
                    }

                } else if (!(msg.messageType == null)) {
                    // Without a "subrsts" key, a REQUESTCHECK message still gets a target, set to
                    // the storage cleaner category; other types get no target from this method.
                    if (msg.messageType == MessageType.REQUESTCHECK) {
                        msg.target = new CleanTarget();
                        msg.target.setCategory(CleanCategory.STORAGECLEANER);
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
                // Discarding the half-built message means callers see either a fully decoded
                // message or null.
                msg = null;
            }
        }

        return msg;
    }
}
