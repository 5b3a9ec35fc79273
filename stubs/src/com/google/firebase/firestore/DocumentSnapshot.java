// Stand-in for Cloud Firestore (not served): a document as read.
package com.google.firebase.firestore;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import java.util.Map;

/**
 * getString turns a number or boolean field into text, where Firestore throws. toObject maps
 * fields with Gson, not Firestore's own mapper.
 */
public class DocumentSnapshot {
    private final DocumentReference reference;
    private final JsonObject data;
    private final Gson gson;

    DocumentSnapshot(DocumentReference reference, JsonObject data, Gson gson) {
        this.reference = reference;
        this.data = data;
        this.gson = gson;
    }

    public String getId() {
        return reference.getId();
    }

    public DocumentReference getReference() {
        return reference;
    }

    public boolean exists() {
        return data != null;
    }

    public Map<String, Object> getData() {
        if (data == null) return null;
        return gson.fromJson(data, new TypeToken<Map<String, Object>>() {}.getType());
    }

    public String getString(String field) {
        return data != null && data.has(field) && !data.get(field).isJsonNull() ? data.get(field).getAsString() : null;
    }

    public <T> T toObject(Class<T> valueType) {
        return data == null ? null : gson.fromJson(data, valueType);
    }
}
