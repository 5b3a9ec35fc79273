package com.elrotix.app.model;

/**
 * A push message as it arrives (JSON): an error code (0 = valid) and the message data. msgType 1
 * notification, 4 remove the message pubId, 5 cross-promotion, 6 small banner, 7 multi image;
 * trigCondition 101 shows at once, 7 on the next unlock; times "yyyy-MM-dd HH:mm:ss" or epoch
 * (milli)seconds.
 */
public class PushMsgBody {
    private int errorCode;
    private Data data;

    public int getErrorCode() {
        return errorCode;
    }

    public Data getData() {
        return data;
    }

    public static class Data {
        private int pubId;
        private int msgType;
        private int trigCondition;
        private String trigConditionExtra;
        private PushMsgPreCondition preCondition;
        private String startTime;
        private String endTime;
        private int trigDelay;
        private PushMsgContent content;

        public int getPubId() {
            return pubId;
        }

        public int getMsgType() {
            return msgType;
        }

        public int getTrigCondition() {
            return trigCondition;
        }

        public String getTrigConditionExtra() {
            return trigConditionExtra;
        }

        public PushMsgPreCondition getPreCondition() {
            return preCondition;
        }

        public String getStartTime() {
            return startTime;
        }

        public String getEndTime() {
            return endTime;
        }

        public int getTrigDelay() {
            return trigDelay;
        }

        public PushMsgContent getContent() {
            return content;
        }
    }
}
