package com.elrotix.app.model;

/**
 * When a push message may be shown. network: 0 any (no requirement), 1 Wi-Fi, 2 mobile, 3 any
 * connected network.
 */
public class PushMsgPreCondition {
    private int network;

    public int getNetwork() {
        return network;
    }
}
