/*
 * Lets Retrofit return a File for a response. The factory handles only the File type, and its
 * converter streams the body into a new, randomly named file in a cache directory. The constructor
 * first runs prepareDirectory, which makes sure the directory exists and holds a .nomedia marker
 * file, and rejects the directory if that step reports an error.
 */
package retrofit2.ext;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.annotation.Annotation;
import java.lang.reflect.Type;
import java.util.UUID;

import okhttp3.ResponseBody;
import okhttp3.internal.Util;

import retrofit2.Converter;
import retrofit2.Retrofit;

public final class FileResponseBodyConverters extends Converter.Factory {

    private final File cacheDir;

    /**
     * Copies in 4096-byte chunks until read returns -1 and returns the total bytes copied; neither
     * stream is closed here.
     */
    private static long copy(InputStream input, OutputStream output) throws IOException {
        byte[] buffer = new byte[4096];
        long count = 0;
        int n = 0;
        while (-1 != (n = input.read(buffer))) {
            output.write(buffer, 0, n);
            count += n;
        }
        return count;
    }

    /**
     * Returns null when the directory is ready, else a message naming the failed step; an
     * IOException from createNewFile becomes a message rather than being thrown.
     */
    public static String prepareDirectory(File path) {
        String errorMessage = null;
        if (path.exists() && !path.isDirectory()) {
            errorMessage = "Directory required, but now exists a File: "
                    + path.getAbsolutePath();
        } else {
            File nomedia = new File(path, ".nomedia");
            boolean created = nomedia.exists();
            if (!path.exists()) {
                if (!path.mkdirs()) {
                    errorMessage = "mkdirs() failed, please check write permission on: "
                            + path.getAbsolutePath();
                }
            } else {
                // An existing directory whose .nomedia entry is not a plain file, such as a
                // subdirectory of that name, is rejected.
                if (created && !nomedia.isFile()) {
                    errorMessage = "Can not prepare this directory: "
                            + path.getAbsolutePath();
                }
            }

            try {
                // The marker is created only if no earlier step failed and it did not already
                // exist; a false result from createNewFile counts as failure.
                if (errorMessage == null && !created && !nomedia.createNewFile()) {
                    errorMessage = "createNewFile() failed, please check write permission on: "
                            + path.getAbsolutePath();
                }
            } catch (IOException e) {
                errorMessage = "createNewFile() failed because of IOException: "
                        + path.getAbsolutePath();
            }
        }
        return errorMessage;
    }

    public FileResponseBodyConverters(File cacheDir) {
        String errorMessage = prepareDirectory(cacheDir);
        if (errorMessage != null) {
            // Turns any message from prepareDirectory into an IllegalArgumentException, so no
            // instance exists for an unusable directory.
            throw new IllegalArgumentException(errorMessage);
        }
        this.cacheDir = cacheDir;
    }

    @Override
    public Converter<ResponseBody, ?> responseBodyConverter(Type type, Annotation[] annotations, Retrofit retrofit) {
        // Any other type gets null, which lets Retrofit ask the next converter factory.
        if (type == File.class) {
            return new Converter<ResponseBody, File>() {
                @Override
                public File convert(ResponseBody value) throws IOException {
                    File file = new File(cacheDir, UUID.randomUUID().toString());
                    FileOutputStream fos = null;
                    try {
                        fos = new FileOutputStream(file);
                        copy(value.byteStream(), fos);
                    } finally {
                        // Both the file stream and the response body are closed whether or not the
                        // copy succeeds.
                        Util.closeQuietly(fos);
                        value.close();
                    }
                    return file;
                }
            };
        }
        return null;
    }

}
