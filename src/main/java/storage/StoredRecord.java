package storage;

import java.util.Collections;
import java.util.Map;

/**
 * A record kept by {@link RecordStore}: saved as its Gson JSON, with the columns it declares in
 * {@link #columns()} beside it so that finds can select on them.
 */
public abstract class StoredRecord {
    /** Row id once saved, 0 before. Not part of the JSON. */
    transient long recordId;

    /** The queryable columns (upper-case names) and their values. */
    protected Map<String, Object> columns() {
        return Collections.emptyMap();
    }

    public long save() {
        return RecordStore.save(this);
    }

    public boolean delete() {
        return RecordStore.delete(this);
    }
}
