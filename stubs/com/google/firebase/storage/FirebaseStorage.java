// Stand-in for Firebase Storage (not served by Maven Central): gs://<bucket>/<path> is the local
// file <dir>/<bucket>/<path>, where <dir> is named by the system property "firebase.storage.dir".
// The default bucket, used by getReference(), is named by "firebase.storage.bucket".
package com.google.firebase.storage;

public class FirebaseStorage {
    static final String DIR_PROPERTY = "firebase.storage.dir";
    static final String BUCKET_PROPERTY = "firebase.storage.bucket";

    private static FirebaseStorage instance;

    private FirebaseStorage() {
    }

    public static synchronized FirebaseStorage getInstance() {
        if (instance == null) {
            instance = new FirebaseStorage();
        }
        return instance;
    }

    /** The root of the default bucket. */
    public StorageReference getReference() {
        return new StorageReference(System.getProperty(BUCKET_PROPERTY, "default"), "");
    }

    /** Accepts only gs://bucket[/path] URLs; anything else is an IllegalArgumentException. */
    public StorageReference getReferenceFromUrl(String fullUrl) {
        if (fullUrl == null || !fullUrl.startsWith("gs://")) {
            throw new IllegalArgumentException("Not a gs:// URL: " + fullUrl);
        }
        String rest = fullUrl.substring("gs://".length());
        int slash = rest.indexOf('/');
        String bucket = slash < 0 ? rest : rest.substring(0, slash);
        String path = slash < 0 ? "" : rest.substring(slash + 1);
        if (bucket.isEmpty()) {
            throw new IllegalArgumentException("No bucket in " + fullUrl);
        }
        while (path.endsWith("/")) {
            path = path.substring(0, path.length() - 1);
        }
        return new StorageReference(bucket, path);
    }
}
