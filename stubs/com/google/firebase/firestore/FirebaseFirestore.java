// Stand-in for Firebase Firestore (not served by Maven Central): documents are JSON files under a
// local folder named by the system property "firestore.dir", one subfolder per collection and one
// file per document, <dir>/<collection>/<document id>.json.
package com.google.firebase.firestore;

import java.io.File;

public class FirebaseFirestore {
    /** System property naming the folder that holds the collections. */
    static final String DIR_PROPERTY = "firestore.dir";

    private static FirebaseFirestore instance;

    private FirebaseFirestore() {
    }

    public static synchronized FirebaseFirestore getInstance() {
        if (instance == null) {
            instance = new FirebaseFirestore();
        }
        return instance;
    }

    public CollectionReference collection(String collectionPath) {
        checkName(collectionPath, "collection");
        return new CollectionReference(collectionPath);
    }

    /** The folder of the given collection; the property is read on every call. */
    static File collectionDir(String collection) {
        String dir = System.getProperty(DIR_PROPERTY);
        if (dir == null || dir.isEmpty()) {
            throw new IllegalStateException("System property " + DIR_PROPERTY + " is not set");
        }
        return new File(dir, collection);
    }

    static void checkName(String name, String what) {
        if (name == null || name.isEmpty() || name.contains("/")) {
            throw new IllegalArgumentException("Invalid " + what + " name: " + name);
        }
    }
}
