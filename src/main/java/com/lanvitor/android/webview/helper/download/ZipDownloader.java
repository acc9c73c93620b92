/*
 * Downloads a zip archive to a file on an AsyncTask worker, unpacks it under an output directory
 * and deletes the archive. download stores the paths and listener in fields shared with the inner
 * task, so each call overwrites the previous call's settings. The listener hears onStart, then
 * progress, then exactly one of onDownloadError, onUnzipError or onComplete. The two error
 * callbacks run on the worker thread; the other callbacks run on the main thread.
 */
package com.lanvitor.android.webview.helper.download;

import android.os.AsyncTask;

import com.lanvitor.android.webview.helper.util.JsonUtils;

import io.bugtags.agent.instrumentation.HttpInstrumentation;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLConnection;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

public class ZipDownloader {

    /**
     * Path of the temporary archive; it is deleted after unzipping, whether or not the unzip
     * succeeds.
     */
    private String filePath;
    private ZipListener listener;
    /**
     * Joined to entry names by plain concatenation, so it must end with a separator.
     */
    private String outputDir;
    public void download(String url, String filePath, String outputDir, ZipListener listener) {
        this.filePath = filePath;
        this.outputDir = outputDir;
        this.listener = listener;
        DownloadTask downloadTask = new DownloadTask();
        downloadTask.execute(url);
    }

    private void deleteFile(String filePath) {
        File file = new File(filePath);
        if (file.exists()) {
            file.delete();
        }
    }

    /**
     * Set only while null and never cleared, so it holds the first directory entry that this
     * instance has seen.
     */
    private String rootDir;
    /**
     * Creates outputDir plus suffix, including any missing parents; an empty suffix creates the
     * output directory itself.
     */
    private void ensureDir(String suffix) {
        File dir = new File(outputDir + suffix);
        if (!dir.isDirectory()) {
            dir.mkdirs();
        }
    }

    // an entry must not resolve to a path outside the output directory
    private boolean isInsideOutputDir(String entryName) throws IOException {
        // Both paths are made canonical, so ".." and symbolic links are resolved before the paths
        // are compared. For example, with outputDir "/a/out/" the entry "../x" becomes "/a/x" and
        // is rejected.
        String base = new File(outputDir).getCanonicalPath();
        String target = new File(outputDir + entryName).getCanonicalPath();
        // Requiring the separator after base stops a sibling such as "/a/outer" from matching
        // "/a/out".
        return target.equals(base) || target.startsWith(base + File.separator);
    }

    private class DownloadTask extends AsyncTask<String, String, String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            listener.onStart();
        }

        /**
         * Runs on the worker thread in two phases: first download, then unzip. It returns "error"
         * if either phase fails and null if both succeed.
         */
        protected String download(String... url) {
            int count;

            try {
                URL url1 = new URL(url[0]);
                // This connection is used only to read the length; the bytes come from
                // url1.openStream(), which opens a second request.
                URLConnection connection = HttpInstrumentation.openConnection(url1.openConnection());
                connection.connect();
                // content length, used for the 0-100% progress
                int lenghtOfFile = connection.getContentLength();
                // download the file
                JsonUtils.debug("ANDRO_ASYNC", "Lenght of file: " + lenghtOfFile);
                InputStream input = new BufferedInputStream(url1.openStream());
                OutputStream output = new FileOutputStream(filePath);

                byte data[] = new byte[4096];

                long total = 0;

                while ((count = input.read(data)) != -1) {
                    total += count;
                    // publishing the progress....
                    int p = (int) (total * 100 / lenghtOfFile);
                    // Only values above 1 are published, so 0 and 1 percent are never reported.
                    if (p - 0 > 1) {
                        publishProgress("" + p);
                    }
                    output.write(data, 0, count);
                }

                output.flush();
                output.close();
                input.close();
            } catch (Exception e) {
                // The partial file is removed, and the result "error" makes finish skip
                // onComplete.
                listener.onDownloadError(e);
                deleteFile(filePath);
                return "error";
            }

            try {
                // Reports 100 before unzipping starts, whatever values were published during the
                // download.
                publishProgress("" + 100);

                // unzipping
                ensureDir("");
                FileInputStream fin = new FileInputStream(filePath);
                ZipInputStream zin = new ZipInputStream(fin);
                ZipEntry ze;
                while ((ze = zin.getNextEntry()) != null) {
                    JsonUtils.verbose("Decompress", "Unzipping " + ze.getName());

                    // The check runs before any directory or file is created for the entry, so a
                    // rejected entry writes nothing.
                    if (!isInsideOutputDir(ze.getName())) {
                        throw new IOException("Zip entry outside target dir: " + ze.getName());
                    }

                    if (ze.isDirectory()) {
                        if (null == rootDir) {
                            rootDir = ze.getName();
                        }
                        ensureDir(ze.getName());
                    } else {
                        // Creates the parents of a file entry, because the archive may list the
                        // file before its directory, or not list the directory at all.
                        File parent = new File(outputDir + ze.getName()).getParentFile();
                        if (null != parent) parent.mkdirs();
                        FileOutputStream fout = new FileOutputStream(outputDir + ze.getName());
                        byte[] buffer = new byte[4096];
                        int len;
                        // zin.read returns only the current entry's bytes and signals its end.
                        while ((len = zin.read(buffer)) > 0) {
                            fout.write(buffer, 0, len);
                        }
                        zin.closeEntry();
                        fout.close();
                    }
                }
                zin.close();
            } catch(Exception e) {
                listener.onUnzipError(e);
                if (null != rootDir) {
                    deleteFile(rootDir);
                }
                return "error";
            } finally {
                // delete zip file
                deleteFile(filePath);
            }

            return null;
        }

        /**
         * Runs on the main thread and turns the published text back into an int for the listener.
         */
        protected void reportProgress(String... progress) {
            JsonUtils.debug("ANDRO_ASYNC", progress[0]);
            int p = Integer.parseInt(progress[0]);
            listener.onProgress(p);
        }

        /**
         * A non-null result means the error listener has already been called, so nothing more is
         * reported.
         */
        protected void finish(String result) {
            if (null != result) {
                return;
            }
            // For example, outputDir "/files/h5/" and rootDir "dist/" give "/files/h5/dist/"; if
            // the archive has no directory entries, only outputDir is passed.
            listener.onComplete(outputDir + (null == rootDir ? "" : rootDir));
        }

        @Override
        protected String doInBackground(String... url) {
            return download(url);
        }

        @Override
        protected void onProgressUpdate(String... progress) {
            reportProgress(progress);
        }

        @Override
        protected void onPostExecute(String result) {
            finish(result);
        }

    }

    /**
     * onStart comes first, onProgress receives 2 to 100, and onComplete receives the unpacked root
     * path.
     */
    public interface ZipListener {
        void onStart();
        void onProgress(int percentage);
        void onDownloadError(Exception e);
        void onUnzipError(Exception e);
        void onComplete(String rootDir);
    }

}
