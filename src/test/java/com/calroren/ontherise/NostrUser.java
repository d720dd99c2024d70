package com.calroren.ontherise;

import com.calroren.ontherise.models.Collectible;
import com.calroren.ontherise.models.NostrCollectibleDiscussionStarter;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import nostr.postr.Utils;
import nostr.postr.UtilsKt;
import nostr.postr.events.TextNoteEvent;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.WebSocket;
import okhttp3.WebSocketListener;

/**
 * Another user of the app on the relay stand-in, with a fresh key: signs text notes with the nostr
 * client's own classes and sends them, and reads back what reached the relay.
 */
public final class NostrUser {
    private static final OkHttpClient HTTP = new OkHttpClient();
    private final byte[] key = Utils.INSTANCE.privkeyCreate();
    public final String pub = UtilsKt.toHex(Utils.INSTANCE.pubkeyCreate(key));

    /** Sends a signed text note and returns its id once the relay has accepted it. */
    public String post(String content, List<String> eventIds, List<String> mentions) throws Exception {
        TextNoteEvent note = TextNoteEvent.Companion.create(content, eventIds, mentions, key, System.currentTimeMillis() / 1000);
        List<JsonArray> replies = exchange("[\"EVENT\"," + note.toJson() + "]", "OK");
        JsonArray ok = replies.get(replies.size() - 1);
        if (!ok.get(2).getAsBoolean()) {
            throw new IllegalStateException("relay refused the note: " + ok);
        }
        return UtilsKt.toHex(note.getId());
    }

    /** Starts the discussion of this user's collectible, as the app does after a mint. */
    public String startDiscussion(Collectible collectible) throws Exception {
        String content = new Gson().toJson(new NostrCollectibleDiscussionStarter(pub, collectible.getContractAddress(),
                collectible.getTokenId(), collectible.getCollectibleTitle(), collectible.getPhotoIpfsHash()));
        return post(content, List.of(), List.of(pub));
    }

    /** The notes stored on the relay that match a NIP-01 filter (JSON), newest first. */
    public static List<JsonObject> notes(String filter) {
        try {
            List<JsonObject> notes = new ArrayList<>();
            for (JsonArray message : exchange("[\"REQ\",\"test\"," + filter + "]", "EOSE")) {
                if (message.get(0).getAsString().equals("EVENT")) {
                    notes.add(message.get(2).getAsJsonObject());
                }
            }
            return notes;
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** Sends one message on a new connection; returns the replies up to and with the first of the given type. */
    private static List<JsonArray> exchange(String message, String lastType) throws Exception {
        BlockingQueue<JsonArray> replies = new LinkedBlockingQueue<>();
        WebSocket socket = HTTP.newWebSocket(new Request.Builder().url("ws://localhost:7447").build(), new WebSocketListener() {
            @Override
            public void onMessage(WebSocket webSocket, String text) {
                replies.add(JsonParser.parseString(text).getAsJsonArray());
            }
        });
        socket.send(message);
        List<JsonArray> received = new ArrayList<>();
        try {
            while (true) {
                JsonArray reply = replies.poll(10, TimeUnit.SECONDS);
                if (reply == null) {
                    throw new IllegalStateException("no " + lastType + " from the relay for " + message);
                }
                received.add(reply);
                if (reply.get(0).getAsString().equals(lastType)) {
                    return received;
                }
            }
        } finally {
            socket.close(1000, null);
        }
    }
}
