package com.elrotix.app.model;

import java.util.List;

/** The body of a push message: its notification and, for cross-promotion, the apps offered. */
public class PushMsgContent {
    private PushMsgNotification pushMsgNotification;
    private List<PushMsgContentElroTixList> elroTixList;

    public PushMsgNotification getPushMsgNotification() {
        return pushMsgNotification;
    }

    public List<PushMsgContentElroTixList> getElroTixList() {
        return elroTixList;
    }
}
