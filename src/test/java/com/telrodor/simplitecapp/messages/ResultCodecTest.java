package com.telrodor.simplitecapp.messages;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.telrodor.simplitecapp.Tiles.TileState;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The rules the coupling jobs rest on: the datagram codec and the busy marks of the tiles. */
@RunWith(RobolectricTestRunner.class)
public class ResultCodecTest {

    private static SyncMessage decode(String json) {
        return new ResultCodec().decode(json == null ? null : json.getBytes(StandardCharsets.UTF_8));
    }

    @Test
    public void scanResultSurvivesTheRoundTrip() {
        SyncMessage msg = new SyncMessage();
        msg.messageType = MessageType.DELIVERSCANRESULTS;
        msg.senderId = "phone";
        msg.payload = "Maker-Model";
        msg.target = new CleanTarget();
        msg.target.setCategory(CleanCategory.STORAGECLEANER);
        msg.target.setFlags(63);
        msg.target.setLevel(TileState.GOOD.ordinal());
        msg.target.setSize(63);
        CleanTarget cache = new CleanTarget();
        cache.setCategory(CleanCategory.CACHE);
        cache.setCount(12);
        cache.setSize(345678);
        msg.target.addChild(cache);

        String json = new String(new ResultCodec().encode(msg), StandardCharsets.UTF_8);
        assertTrue(json, json.contains("\"subrsts\":[{\"chid\":200},{\"chid\":201,\"isscnt\":12,\"issval\":345678}]"));

        SyncMessage back = new ResultCodec().decode(json.getBytes(StandardCharsets.UTF_8));
        assertEquals(MessageType.DELIVERSCANRESULTS, back.messageType);
        assertEquals("phone", back.senderId);
        assertEquals("Maker-Model", back.payload);
        // A chid 200 entry makes the whole storage tile the target and ends the list.
        assertEquals(CleanCategory.STORAGECLEANER, back.target.getCategory());
        assertNull(back.target.getChildren());
    }

    @Test
    public void malformedDatagramsAreDropped() {
        assertNull(new ResultCodec().decode(null));
        assertNull(decode(""));
        assertNull(decode("not json"));
        assertNull(decode("{\"mt\":\"x\"}"));
        assertNull(decode("{\"mt\":604,\"subrsts\":[1]}"));
        // A C peer may end its text with NUL bytes.
        assertEquals(MessageType.REQUESTIDENTIFICATION, decode("{\"mt\":1001}\u0000\u0000").messageType);
        // An unknown type decodes without one, which the listener then drops.
        assertNull(decode("{\"mt\":42}").messageType);
    }

    @Test
    public void requestTargetsFollowTheProtocol() {
        SyncMessage check = decode("{\"mt\":604,\"did\":\"PC\"}");
        assertEquals(CleanCategory.STORAGECLEANER, check.target.getCategory());

        assertNull(decode("{\"mt\":606,\"did\":\"PC\"}").target);

        // Single tiles become children; entries with a missing or unknown chid are left out.
        SyncMessage tiles = decode("{\"mt\":604,\"subrsts\":[{\"chid\":201},{},{\"chid\":999},{\"chid\":202}]}");
        assertNull(tiles.target.getCategory());
        List children = tiles.target.getChildren();
        assertEquals(2, children.size());
        assertEquals(CleanCategory.CACHE, ((CleanTarget) children.get(0)).getCategory());
        assertEquals(CleanCategory.DOWNLOADS, ((CleanTarget) children.get(1)).getCategory());
    }

    @Test
    public void busyMarksAreTakenAndFreedWithTheirParentAndChildren() throws Exception {
        CouplingManager manager = new CouplingManager();
        List marks = new ArrayList();
        java.lang.reflect.Method mark = CouplingManager.class.getDeclaredMethod("markTileRequested", List.class, CleanCategory.class);
        mark.setAccessible(true);

        assertTrue((Boolean) mark.invoke(manager, marks, CleanCategory.STORAGECLEANER));
        // The whole storage tile blocks each of its parts.
        assertFalse((Boolean) mark.invoke(manager, marks, CleanCategory.DOWNLOADS));
        manager.removeTileDependencies(marks, CleanCategory.STORAGECLEANER);
        assertTrue(marks.isEmpty());

        assertTrue((Boolean) mark.invoke(manager, marks, CleanCategory.CACHE));
        assertTrue((Boolean) mark.invoke(manager, marks, CleanCategory.WHATSAPP));
        assertFalse((Boolean) mark.invoke(manager, marks, CleanCategory.STORAGECLEANER));
        manager.removeTileDependencies(marks, CleanCategory.CACHE);
        assertEquals(1, marks.size());
        assertTrue((Boolean) mark.invoke(manager, marks, CleanCategory.CACHE));
    }

    @Test
    public void storageLevelThresholds() {
        assertEquals(TileState.GOOD, CouplingManager.getStorageLevel(70));
        assertEquals(TileState.NORMAL, CouplingManager.getStorageLevel(71));
        assertEquals(TileState.NORMAL, CouplingManager.getStorageLevel(90));
        assertEquals(TileState.BAD, CouplingManager.getStorageLevel(91));
    }
}
