package com.elrotix.app.model;

import android.text.TextUtils;

import java.util.HashMap;
import java.util.Map;

import storage.StoredRecord;

/**
 * One app of a cross-promotion push (msgType 5): kept as its own record under the message's pubId
 * while the message waits.
 */
public class PushMsgContentElroTixList extends StoredRecord {
    private int pubId;
    private String pkgname;
    private String app_name;

    public PushMsgContentElroTixList() {
    }

    void setPubId(int pubId) {
        this.pubId = pubId;
    }

    public String getPkgname() {
        return pkgname;
    }

    public String getApp_name() {
        return app_name;
    }

    /** An entry can be offered only with a package and an app name. */
    public boolean verification() {
        return !TextUtils.isEmpty(pkgname) && !TextUtils.isEmpty(app_name);
    }

    @Override
    protected Map<String, Object> columns() {
        Map<String, Object> columns = new HashMap<>();
        columns.put("PUB_ID", pubId);
        return columns;
    }
}
