// Stand-in for Cloud Firestore (not served): the on-device storage of the documents, one JSON
// file per document path.
package com.google.firebase.firestore;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

final class DocumentStore {
    private static final String SUFFIX = ".json";
    private final File root;
    final Gson gson = new Gson();

    DocumentStore(File root) {
        this.root = root;
    }

    private File fileOf(String documentPath) {
        return new File(root, documentPath + SUFFIX);
    }

    synchronized JsonObject read(String documentPath) throws IOException {
        File file = fileOf(documentPath);
        if (!file.isFile()) return null;
        String text = new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
        return JsonParser.parseString(text).getAsJsonObject();
    }

    synchronized void write(String documentPath, Object data, boolean merge) throws IOException {
        JsonObject fields = toJson(data);
        JsonObject document = merge ? read(documentPath) : null;
        if (document == null) {
            document = fields;
        } else {
            // Merge is shallow: a nested map replaces the stored one whole, where Firestore's
            // merge updates its fields one by one.
            for (Map.Entry<String, JsonElement> e : fields.entrySet()) {
                document.add(e.getKey(), e.getValue());
            }
        }
        File file = fileOf(documentPath);
        File parent = file.getParentFile();
        if (parent != null && !parent.isDirectory() && !parent.mkdirs()) {
            throw new IOException("Cannot create " + parent);
        }
        Files.write(file.toPath(), gson.toJson(document).getBytes(StandardCharsets.UTF_8));
    }

    synchronized void delete(String documentPath) {
        File file = fileOf(documentPath);
        if (file.exists()) file.delete();
    }

    /** The ids of the documents directly in a collection, in name order. */
    synchronized List<String> list(String collectionPath) {
        List<String> ids = new ArrayList<>();
        File[] files = new File(root, collectionPath).listFiles();
        if (files == null) return ids;
        java.util.Arrays.sort(files);
        for (File f : files) {
            String name = f.getName();
            if (f.isFile() && name.endsWith(SUFFIX)) ids.add(name.substring(0, name.length() - SUFFIX.length()));
        }
        return ids;
    }

    JsonObject toJson(Object data) {
        // Gson maps the object's fields and drops nulls, whereas Firestore's mapper uses public
        // getters and fields and stores null values.
        JsonElement tree = gson.toJsonTree(data);
        if (!tree.isJsonObject()) throw new IllegalArgumentException("A document must be an object or a map");
        return tree.getAsJsonObject();
    }
}
