// Stand-in for Firebase Storage's StorageReference (not served by Maven Central): names the file
// <firebase.storage.dir>/<bucket>/<path>.
package com.google.firebase.storage;

import java.io.File;

public class StorageReference {
    private final String bucket;
    private final String path;

    StorageReference(String bucket, String path) {
        this.bucket = bucket;
        this.path = path;
    }

    /** Downloads (copies) the object into the destination file; see FileDownloadTask. */
    public FileDownloadTask getFile(File destinationFile) {
        return new FileDownloadTask(this, destinationFile);
    }

    /** The local file holding the object; the property is read on every call. */
    public File getLocalFile() {
        String dir = System.getProperty(FirebaseStorage.DIR_PROPERTY);
        if (dir == null || dir.isEmpty()) {
            throw new IllegalStateException(
                    "System property " + FirebaseStorage.DIR_PROPERTY + " is not set");
        }
        return new File(new File(dir, bucket), path);
    }

    @Override
    public boolean equals(Object other) {
        if (!(other instanceof StorageReference)) {
            return false;
        }
        StorageReference that = (StorageReference) other;
        return bucket.equals(that.bucket) && path.equals(that.path);
    }

    @Override
    public int hashCode() {
        return 31 * bucket.hashCode() + path.hashCode();
    }

    @Override
    public String toString() {
        return "gs://" + bucket + "/" + path;
    }
}
