// Stand-in for the Resizer image library (me.echodev.resizer, not served by Maven Central): decodes
// the source image, scales it so its longer side is the target length (keeping the aspect ratio)
// and writes it as <outputDirPath>/<outputFilename>.jpg|.png|.webp in the chosen format and quality.
package me.echodev.resizer;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.concurrent.Callable;

import io.reactivex.Flowable;

public class Resizer {
    private int targetLength = 1080;
    private int quality = 80;
    private String outputFormat = "JPEG";
    private String outputFilename;
    private String outputDirPath;
    private File sourceImage;

    public Resizer(Context context) {
    }

    public Resizer setTargetLength(int targetLength) {
        this.targetLength = targetLength;
        return this;
    }

    public Resizer setQuality(int quality) {
        this.quality = quality;
        return this;
    }

    /** "JPEG", "PNG" or "WEBP". */
    public Resizer setOutputFormat(String outputFormat) {
        this.outputFormat = outputFormat;
        return this;
    }

    /** The file name without extension; the extension follows the format. */
    public Resizer setOutputFilename(String outputFilename) {
        this.outputFilename = outputFilename;
        return this;
    }

    public Resizer setOutputDirPath(String outputDirPath) {
        this.outputDirPath = outputDirPath;
        return this;
    }

    public Resizer setSourceImage(File sourceImage) {
        this.sourceImage = sourceImage;
        return this;
    }

    /** Resizes when subscribed to and emits the written file, or the error. */
    public Flowable<File> getResizedFileAsFlowable() {
        return Flowable.fromCallable(new Callable<File>() {
            @Override
            public File call() throws IOException {
                return resize();
            }
        });
    }

    private File resize() throws IOException {
        Bitmap.CompressFormat format;
        String extension;
        if ("JPEG".equals(outputFormat)) {
            format = Bitmap.CompressFormat.JPEG;
            extension = ".jpg";
        } else if ("PNG".equals(outputFormat)) {
            format = Bitmap.CompressFormat.PNG;
            extension = ".png";
        } else if ("WEBP".equals(outputFormat)) {
            format = Bitmap.CompressFormat.WEBP;
            extension = ".webp";
        } else {
            throw new IllegalArgumentException("Unknown output format: " + outputFormat);
        }
        if (sourceImage == null || outputFilename == null || outputDirPath == null) {
            throw new IllegalStateException("Source image, output file name and folder are needed");
        }
        Bitmap source = BitmapFactory.decodeFile(sourceImage.getPath());
        if (source == null) {
            throw new IOException("Cannot decode " + sourceImage);
        }
        int width = source.getWidth();
        int height = source.getHeight();
        float scale = (float) targetLength / Math.max(width, height);
        int newWidth = Math.max(1, Math.round(width * scale));
        int newHeight = Math.max(1, Math.round(height * scale));
        Bitmap scaled = Bitmap.createScaledBitmap(source, newWidth, newHeight, true);

        File dir = new File(outputDirPath);
        if (!dir.isDirectory() && !dir.mkdirs()) {
            throw new IOException("Cannot create " + dir);
        }
        File output = new File(dir, outputFilename + extension);
        try (OutputStream out = new FileOutputStream(output)) {
            if (!scaled.compress(format, quality, out)) {
                throw new IOException("Cannot encode " + output);
            }
        } finally {
            if (scaled != source) {
                scaled.recycle();
            }
            source.recycle();
        }
        return output;
    }
}
