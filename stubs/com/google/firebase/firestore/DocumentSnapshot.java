// Stand-in for Firebase Firestore's DocumentSnapshot (not served by Maven Central): the parsed JSON
// of one document file, mapped onto classes with Gson.
package com.google.firebase.firestore;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

public class DocumentSnapshot {
    private static final Gson GSON = new Gson();

    private final String id;
    private final JsonElement data;

    DocumentSnapshot(String id, JsonElement data) {
        this.id = id;
        this.data = data;
    }

    /** Reads and parses a document file; a missing file is a document that does not exist. */
    static DocumentSnapshot read(String id, File file) throws IOException {
        if (!file.isFile()) {
            return new DocumentSnapshot(id, null);
        }
        String json = new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
        JsonElement data = JsonParser.parseString(json);
        if (!data.isJsonObject()) {
            throw new IOException("Document " + file + " is not a JSON object");
        }
        return new DocumentSnapshot(id, data);
    }

    public String getId() {
        return id;
    }

    public boolean exists() {
        return data != null;
    }

    /** The document mapped onto the class, or null when the document does not exist. */
    public <T> T toObject(Class<T> valueType) {
        return data == null ? null : GSON.fromJson(data, valueType);
    }
}
