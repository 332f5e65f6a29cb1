/*
 * Snapshot of one incoming message, with its fields copied as strings from the message map so it
 * can travel as a Serializable. equals and hashCode use only msgId and ignore every other field.
 * This is what lets the popup skip a message it already holds.
 */
package com.priverix.feature.notification;

import java.io.Serializable;
import java.util.Map;

public class NotificationItem implements Serializable {
    String displayName, content;
    String talkRoomId, sendDate, msgType, stampId, stampUrl, text;
    String originText, msgId;

    /**
     * Each key is cast to String. A missing key leaves the field null, and a non-String value
     * throws ClassCastException.
     */
    NotificationItem(Map result) {
        displayName = (String) result.get("display_name");
        content = (String) result.get("content");
        talkRoomId = (String) result.get("talk_room_id");
        sendDate = (String) result.get("send_date");
        msgType = (String) result.get("msg_type");
        stampId = (String) result.get("stamp_id");
        stampUrl = (String) result.get("stamp_url");
        text = (String) result.get("text");
        originText = (String) result.get("origin_text");
        msgId = (String) result.get("msg_id");
    }

    @Override
    public int hashCode() {
        final int prime = 31;
        int result = 1;
        result = prime * result + ((msgId == null) ? 0 : msgId.hashCode());
        return result;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj)
            return true;
        if (obj == null)
            return false;
        if (!(obj instanceof NotificationItem))
            return false;
        NotificationItem other = (NotificationItem) obj;
        // Two items that both have a null msgId count as equal, so messages without an id collapse
        // into one.
        if (msgId == null) {
            if (other.msgId != null)
                return false;
        } else if (!msgId.equals(other.msgId))
            return false;
        return true;
    }

}
