/*
 * Holds one registered push message, read from the record store or built from an arriving message.
 * save() writes the message record and then every non-null cross-promotion entry, each stamped
 * with this pubId. deleteSubData removes those entries by the same PUB_ID column, so saving and
 * deleting stay tied to that one key. compareTo orders messages by descending pubId.
 */
package com.elrotix.app.model;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import storage.RecordStore;
import storage.StoredRecord;

/**
 * A registered push message waiting for its trigger, kept in the record store (columns PUB_ID,
 * MSG_TYPE, TRIG_CONDITION). Its cross-promotion apps are saved as their own records.
 * Natural order: the newest message (highest pubId) first.
 */
public class PushMsgData extends StoredRecord implements Comparable<PushMsgData> {
    /**
     * pubId is also the link key written into each cross-promotion entry's PUB_ID column.
     */
    private int pubId;
    private int msgType;
    private int trigCondition;
    private String trigConditionExtra;
    private PushMsgPreCondition preCondition;
    private String startTime;
    private String endTime;
    private int trigDelay;
    private PushMsgContent content;

    /**
     * Package-private and empty: only code in this package can create an unfilled record.
     */
    PushMsgData() {
    }

    public PushMsgData(int pubId, int msgType, int trigCondition, String trigConditionExtra,
                       PushMsgPreCondition preCondition, String startTime, String endTime, int trigDelay,
                       PushMsgContent content) {
        this.pubId = pubId;
        this.msgType = msgType;
        this.trigCondition = trigCondition;
        this.trigConditionExtra = trigConditionExtra;
        this.preCondition = preCondition;
        this.startTime = startTime;
        this.endTime = endTime;
        this.trigDelay = trigDelay;
        this.content = content;
    }

    public int getPubId() {
        return pubId;
    }

    public int getMsgType() {
        return msgType;
    }

    public int getTrigCondition() {
        return trigCondition;
    }

    public String getStartTime() {
        return startTime;
    }

    public String getEndTime() {
        return endTime;
    }

    public PushMsgContent getContent() {
        return content;
    }

    public PushMsgPreCondition getPreConditionFromDB() {
        return preCondition;
    }

    @Override
    public long save() {
        // The message record is written first, and its id is what save() returns. The ids of the
        // entries saved below are not kept.
        long id = super.save();
        List<PushMsgContentElroTixList> list = content == null ? null : content.getElroTixList();
        if (list != null) {
            for (PushMsgContentElroTixList item : list) {
                if (item != null) {
                    // The entry is stamped before its own save, so its PUB_ID matches the
                    // deleteAll filter in deleteSubData. Null content, a null list and null items
                    // add no records.
                    item.setPubId(pubId);
                    item.save();
                }
            }
        }
        return id;
    }

    /** Deletes the cross-promotion app records saved with this message. */
    public void deleteSubData() {
        RecordStore.deleteAll(PushMsgContentElroTixList.class, "PUB_ID = ?", String.valueOf(pubId));
    }

    @Override
    protected Map<String, Object> columns() {
        // Only these three values go into the column map; the other fields are not part of it.
        Map<String, Object> columns = new HashMap<>();
        columns.put("PUB_ID", pubId);
        columns.put("MSG_TYPE", msgType);
        columns.put("TRIG_CONDITION", trigCondition);
        return columns;
    }

    @Override
    public int compareTo(PushMsgData other) {
        // The arguments are swapped for descending order: pubIds 3 and 7 compare as compare(7, 3)
        // = 1, so 7 sorts before 3.
        return Integer.compare(other.pubId, pubId);
    }
}
