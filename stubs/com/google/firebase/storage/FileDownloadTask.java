// Stand-in for Firebase Storage's FileDownloadTask (not served by Maven Central): copies the
// reference's local file into the destination. The copy is posted to the main looper, so every
// listener chained onto getFile(...) is in place first; progress, success and failure are all
// reported on the main thread (success and failure through a play-services-tasks Task).
package com.google.firebase.storage;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.NonNull;

import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskCompletionSource;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.Executor;

public class FileDownloadTask extends Task<FileDownloadTask.TaskSnapshot> {
    private final TaskCompletionSource<TaskSnapshot> source = new TaskCompletionSource<>();
    private final List<OnProgressListener<? super TaskSnapshot>> progressListeners =
            new CopyOnWriteArrayList<>();

    FileDownloadTask(final StorageReference reference, final File destination) {
        // The copy runs on the main thread in this stub, so a large file holds up the UI until it
        // is done; Firebase Storage downloads on its own background threads.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                copy(reference, destination);
            }
        });
    }

    private void copy(StorageReference reference, File destination) {
        try {
            if (destination == null) {
                throw new IllegalArgumentException("No destination file");
            }
            File from = reference.getLocalFile();
            if (!from.isFile()) {
                // In this stub a missing object fails with a FileNotFoundException, while Firebase
                // Storage fails such a download with a StorageException that carries an
                // object-not-found code.
                throw new FileNotFoundException("Object does not exist: " + reference);
            }
            long total = from.length();
            long transferred = 0;
            try (InputStream in = new FileInputStream(from);
                 OutputStream out = new FileOutputStream(destination)) {
                byte[] buffer = new byte[64 * 1024];
                int read;
                while ((read = in.read(buffer)) != -1) {
                    out.write(buffer, 0, read);
                    transferred += read;
                    notifyProgress(new TaskSnapshot(transferred, total));
                }
            }
            if (total == 0) {
                notifyProgress(new TaskSnapshot(0, 0));
            }
            source.setResult(new TaskSnapshot(transferred, total));
        } catch (Exception e) {
            source.setException(e);
        }
    }

    private void notifyProgress(TaskSnapshot snapshot) {
        for (OnProgressListener<? super TaskSnapshot> listener : progressListeners) {
            listener.onProgress(snapshot);
        }
    }

    public FileDownloadTask addOnProgressListener(
            @NonNull OnProgressListener<? super TaskSnapshot> listener) {
        progressListeners.add(listener);
        return this;
    }

    @NonNull
    @Override
    public FileDownloadTask addOnSuccessListener(
            @NonNull OnSuccessListener<? super TaskSnapshot> listener) {
        source.getTask().addOnSuccessListener(listener);
        return this;
    }

    @NonNull
    @Override
    public FileDownloadTask addOnSuccessListener(@NonNull Executor executor,
            @NonNull OnSuccessListener<? super TaskSnapshot> listener) {
        source.getTask().addOnSuccessListener(executor, listener);
        return this;
    }

    @NonNull
    @Override
    public FileDownloadTask addOnSuccessListener(@NonNull Activity activity,
            @NonNull OnSuccessListener<? super TaskSnapshot> listener) {
        source.getTask().addOnSuccessListener(activity, listener);
        return this;
    }

    @NonNull
    @Override
    public FileDownloadTask addOnFailureListener(@NonNull OnFailureListener listener) {
        source.getTask().addOnFailureListener(listener);
        return this;
    }

    @NonNull
    @Override
    public FileDownloadTask addOnFailureListener(@NonNull Executor executor,
            @NonNull OnFailureListener listener) {
        source.getTask().addOnFailureListener(executor, listener);
        return this;
    }

    @NonNull
    @Override
    public FileDownloadTask addOnFailureListener(@NonNull Activity activity,
            @NonNull OnFailureListener listener) {
        source.getTask().addOnFailureListener(activity, listener);
        return this;
    }

    @Override
    public boolean isComplete() {
        return source.getTask().isComplete();
    }

    @Override
    public boolean isSuccessful() {
        return source.getTask().isSuccessful();
    }

    @Override
    public boolean isCanceled() {
        // This is always false here, because the task has no cancel(); Firebase Storage download
        // tasks can be canceled.
        return source.getTask().isCanceled();
    }

    @Override
    public TaskSnapshot getResult() {
        return source.getTask().getResult();
    }

    @Override
    public <X extends Throwable> TaskSnapshot getResult(@NonNull Class<X> exceptionType) throws X {
        return source.getTask().getResult(exceptionType);
    }

    @Override
    public Exception getException() {
        return source.getTask().getException();
    }

    /** Bytes copied so far and the size of the object. */
    public static class TaskSnapshot {
        private final long bytesTransferred;
        private final long totalByteCount;

        TaskSnapshot(long bytesTransferred, long totalByteCount) {
            this.bytesTransferred = bytesTransferred;
            this.totalByteCount = totalByteCount;
        }

        public long getBytesTransferred() {
            return bytesTransferred;
        }

        public long getTotalByteCount() {
            return totalByteCount;
        }
    }
}
