// Stand-in for Firebase Firestore's DocumentReference (not served by Maven Central): the document
// is the file <firestore.dir>/<collection>/<id>.json.
package com.google.firebase.firestore;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.io.File;

public class DocumentReference {
    private final String collection;
    private final String id;

    DocumentReference(String collection, String id) {
        this.collection = collection;
        this.id = id;
    }

    /**
     * Reads the file at once; listeners run on the main thread. A missing file gives a snapshot
     * whose exists() is false, an unreadable or malformed one a failed task.
     */
    public Task<DocumentSnapshot> get() {
        try {
            File file = new File(FirebaseFirestore.collectionDir(collection), id + ".json");
            return Tasks.forResult(DocumentSnapshot.read(id, file));
        } catch (Exception e) {
            return Tasks.forException(e);
        }
    }
}
