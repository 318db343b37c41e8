// Stand-in for Firebase Firestore's CollectionReference (not served by Maven Central): a collection
// is the folder <firestore.dir>/<collection>, and get() reads every <id>.json file in it.
package com.google.firebase.firestore;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class CollectionReference {
    private final String name;

    CollectionReference(String name) {
        this.name = name;
    }

    public DocumentReference document(String documentPath) {
        FirebaseFirestore.checkName(documentPath, "document");
        return new DocumentReference(name, documentPath);
    }

    /**
     * Reads the documents at once, ordered by id as Firestore orders them; listeners run on the
     * main thread. A missing folder is an empty collection.
     */
    public Task<QuerySnapshot> get() {
        try {
            File dir = FirebaseFirestore.collectionDir(name);
            String[] names = dir.list();
            List<DocumentSnapshot> documents = new ArrayList<>();
            if (names != null) {
                Arrays.sort(names);
                for (String fileName : names) {
                    File file = new File(dir, fileName);
                    if (fileName.endsWith(".json") && file.isFile()) {
                        String id = fileName.substring(0, fileName.length() - ".json".length());
                        documents.add(DocumentSnapshot.read(id, file));
                    }
                }
            }
            return Tasks.forResult(new QuerySnapshot(documents));
        } catch (Exception e) {
            return Tasks.forException(e);
        }
    }
}
