// Stand-in for FirebaseUI Storage's Glide loader (not served by Maven Central): lets Glide 4.9 load
// a StorageReference by opening the reference's local file (see StorageReference.getLocalFile).
// Register with registry.append(StorageReference.class, InputStream.class,
// new FirebaseImageLoader.Factory()).
package com.firebase.ui.storage.images;

import android.support.annotation.NonNull;

import com.bumptech.glide.Priority;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.Options;
import com.bumptech.glide.load.data.DataFetcher;
import com.bumptech.glide.load.model.ModelLoader;
import com.bumptech.glide.load.model.ModelLoaderFactory;
import com.bumptech.glide.load.model.MultiModelLoaderFactory;
import com.bumptech.glide.signature.ObjectKey;
import com.google.firebase.storage.StorageReference;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

public class FirebaseImageLoader implements ModelLoader<StorageReference, InputStream> {

    @Override
    public LoadData<InputStream> buildLoadData(@NonNull StorageReference reference, int width,
            int height, @NonNull Options options) {
        return new LoadData<>(new ObjectKey(reference), new LocalFileFetcher(reference));
    }

    @Override
    public boolean handles(@NonNull StorageReference reference) {
        return true;
    }

    /** Builds the loader for Glide's registry. */
    public static class Factory implements ModelLoaderFactory<StorageReference, InputStream> {
        @NonNull
        @Override
        public ModelLoader<StorageReference, InputStream> build(
                @NonNull MultiModelLoaderFactory factory) {
            return new FirebaseImageLoader();
        }

        @Override
        public void teardown() {
        }
    }

    private static class LocalFileFetcher implements DataFetcher<InputStream> {
        private final StorageReference reference;
        private InputStream stream;

        LocalFileFetcher(StorageReference reference) {
            this.reference = reference;
        }

        @Override
        public void loadData(@NonNull Priority priority,
                @NonNull DataCallback<? super InputStream> callback) {
            try {
                // This opens a local file, where FirebaseUI's fetcher streams the object down from
                // Firebase Storage.
                stream = new FileInputStream(reference.getLocalFile());
                callback.onDataReady(stream);
            } catch (IOException | RuntimeException e) {
                callback.onLoadFailed(e);
            }
        }

        @Override
        public void cleanup() {
            if (stream != null) {
                try {
                    stream.close();
                } catch (IOException ignored) {
                    // Nothing more to release.
                }
                stream = null;
            }
        }

        /**
         * Empty here, where FirebaseUI's fetcher cancels its running download.
         */
        @Override
        public void cancel() {
        }

        @NonNull
        @Override
        public Class<InputStream> getDataClass() {
            return InputStream.class;
        }

        @NonNull
        @Override
        public DataSource getDataSource() {
            // This gives LOCAL, where FirebaseUI's fetcher reports REMOTE for its downloads.
            return DataSource.LOCAL;
        }
    }
}
