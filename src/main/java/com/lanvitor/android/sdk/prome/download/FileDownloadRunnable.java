/*
 * Downloads one file into a temp file on a background thread and then renames it to the target
 * path. When the temp file still matches the saved model, it resumes from the saved byte offset.
 * Progress, total and status live in the FileDownloadModel, which is persisted in the finally
 * block after every run so a later run can resume. Each buffer read updates the model, may fire a
 * throttled progress callback, and checks cancellation and network rules. Network problems throw
 * dedicated exception types, which handleException turns into onPause codes. cancel may be called
 * from another thread and takes effect after the next buffer.
 */
package com.lanvitor.android.sdk.prome.download;

import android.os.SystemClock;
import android.text.TextUtils;

import com.lanvitor.android.sdk.prome.Prome;
import com.lanvitor.android.sdk.prome.model.FileDownloadModel;
import com.lanvitor.android.sdk.prome.utils.FileUtils;
import com.lanvitor.android.sdk.prome.utils.PlatformUtils;
import com.lanvitor.android.sdk.prome.utils.PromeUtils;

import io.bugtags.agent.instrumentation.okhttp3.OkHttp3Instrumentation;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.net.SocketException;

import javax.net.ssl.SSLException;

import okhttp3.CacheControl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Class FileDownloadRunnable
 * 下载任务的具体实现<br/>
 */

public class FileDownloadRunnable implements Runnable {
    /**
     * Cancellation and network rules are checked once per buffer of this size.
     */
    private static final int BUFFER_SIZE = 8 * 1024;
    private FileDownloadModel fileModel;
    private OkHttpClient client;
    private DownloadListener downloadListener;
    /**
     * volatile because cancel is called from a different thread than run.
     */
    private volatile boolean isCanceled = false;
    private boolean isWifiRequired;
    /**
     * Last reported byte count and time for throttling in onProgress; both start at zero.
     */
    private long lastUpdateBytes = 0;
    private long lastUpdateTime = 0;

    public FileDownloadRunnable(OkHttpClient client, FileDownloadModel fileDownloadModel
            , DownloadListener downloadListener, boolean isWifiRequired) {
        this.client = client;
        this.fileModel = fileDownloadModel;
        this.downloadListener = downloadListener;
        this.isWifiRequired = isWifiRequired;
    }

    @Override
    public void run() {
        android.os.Process.setThreadPriority(android.os.Process.THREAD_PRIORITY_BACKGROUND);

        RandomAccessFile outputStream = null;
        long total;
        long soFar = 0;

        final boolean resumeAvailable = checkIsResumeAvailable();
        // Without a usable partial file, both temp and target files are removed so the download
        // starts clean.
        if (!resumeAvailable) deleteTaskFiles();

        Request.Builder builder = new Request.Builder()
                .url(fileModel.getUrl());

        // 强制不使用缓存
        builder.cacheControl(CacheControl.FORCE_NETWORK);

        // Example: a saved soFar of 4096 produces the header bytes=4096-, asking for everything
        // from that offset onward.
        if (resumeAvailable) {
            // 断点续传 从已下载的位置开始请求
            builder.addHeader("Range", FileUtils.formatString("bytes=%d-", fileModel.getSoFar()));
        }

        Response response = null;
        try {

            Request request = OkHttp3Instrumentation.build(builder);
            response = OkHttp3Instrumentation.newCall(client, request).execute();
            boolean isOK = response.code() == 200; // 重头下载
            // A 206 is only accepted when a Range header was actually sent; any other code,
            // including 206 without resume, throws and ends as pause code 1.
            final boolean partialAvailable = (response.code() == 206) && resumeAvailable;

            if (!isOK && !partialAvailable) {
                throw new FileDownloadHttpException();
            }

            // 获取记录的下载文件总长度
            total = fileModel.getTotal();
            // 首次下载或重新下载 设置总长度为服务器返回的响应body长度
            if (isOK || total <= 0) {
                // contentLength is -1 when the server sends no length; the completion test below
                // allows for that.
                total = response.body().contentLength();
                fileModel.setTotal(total);
            }
            // On a 200, soFar stays 0, so a server that ignores Range causes the file to be
            // written from the start.
            if (partialAvailable) soFar = fileModel.getSoFar();
            // 设置下载状态 下载中
            fileModel.setStatus(1);

            outputStream = getRandomAccessFile(partialAvailable, total);

            final byte data[] = new byte[BUFFER_SIZE];
            int count;
            InputStream is = response.body().byteStream();
            while ((count = is.read(data)) != -1) {
                outputStream.write(data, 0, count);
                soFar += count;
                onProgress(soFar, total);

                //检查是否取消或暂停 抛出异常
                if (checkState()) break;
            }

            // The download counts as finished when all known bytes have arrived, or, with an
            // unknown length, when the stream ended. A cancel breaks out with count not equal to
            // -1, so a canceled unknown-length download is never marked complete.
            if (soFar == total || (total < 0 && count == -1)) {
                renameTempFile();
                // 设置文件下载状态为下载完成
                fileModel.setStatus(2);
                onComplete();
            }
        } catch (Exception e) {
            handleException(e);
        } finally {
            // The file is closed before the model is saved, so the bytes on disk cover soFar when
            // the next run checks whether it can resume.
            if (outputStream != null) try {
                outputStream.close();
            } catch (IOException e) {

            }
            if (response != null) response.close();

            //将任务数据保存到本地
            PromeUtils.saveLocal(fileModel);
        }
    }

    public void cancel() {
        isCanceled = true;
    }

    /**
     * Moves the finished temp file onto the target path, first removing any file already there.
     */
    private void renameTempFile() {
        final String tempFilePath = fileModel.getTempFilePath();
        final String targetFilePath = fileModel.getTargetFilePath();
        File file = new File(tempFilePath);
        File targetFile = new File(targetFilePath);

        //删除之前可能存在的同名文件
        if (targetFile.exists()) {
            targetFile.delete();
        }
        file.renameTo(targetFile);

        //删除可能存在的临时文件
        file.delete();
    }

    /**
     * Resume is allowed only when something was saved, the temp file holds at least soFar bytes,
     * and either the total is unknown (-1) or both the file and soFar fit inside it. Example:
     * soFar 4096, file 5000, total 10000 gives true; soFar 0, or a 3000-byte file, gives false.
     */
    private boolean checkIsResumeAvailable() {
        File file = new File(fileModel.getTempFilePath());
        final long fileSize = file.length();

        return fileModel.getSoFar() != 0 && fileSize >= fileModel.getSoFar() &&
                (fileModel.getTotal() == -1 ||
                        //上次的文件长度小于等于本次
                        (fileSize <= fileModel.getTotal()
                                //源中记录的已下载的长度要小于文件总长度
                                && fileModel.getSoFar() < fileModel.getTotal())
                );
    }

    private void deleteTaskFiles() {
        FileUtils.deleteFile(fileModel.getTempFilePath());
        FileUtils.deleteFile(fileModel.getTargetFilePath());
    }

    /**
     * 检查任务是否已暂停或取消
     *
     * @return true：任务已取消/暂停
     */
    private boolean checkState() {
        if (isCanceled) return true;
        // Network loss throws rather than returning, so it is handled as a pause instead of a
        // normal loop exit.
        if (!PlatformUtils.hasNetwork()) throw new FileDownloadDisconnectException();
        if (isWifiRequired && !PlatformUtils.isNetworkOnWifiType())
            throw new FileDownloadNetworkPolicyException();
        return false;
    }

    private void onProgress(long soFar, long total) {
        // The model gets every chunk; only the listener call is throttled.
        fileModel.setSoFar(soFar);
        long curTime = SystemClock.elapsedRealtime();
        long bytesDelta = soFar - lastUpdateBytes;
        long timeDelta = curTime - lastUpdateTime;
        // Both thresholds must be exceeded. Example: with a step of 100000 bytes and 500 ms, a
        // report needs more than 100000 new bytes and more than 500 ms since the last one.
        if (bytesDelta > Prome.config.getMinProgressStep()
                && timeDelta > Prome.config.getMinProgressTime()) {
            downloadListener.onProgress(soFar, total);
            lastUpdateBytes = soFar;
            lastUpdateTime = curTime;
        }
    }

    private void onComplete() {
        downloadListener.onFinish(fileModel.getTargetFilePath());
    }

    /**
     * Each exception type maps to its own onPause code; socket and SSL errors are classified later
     * by network state, and anything else gets 5.
     */
    private void handleException(Exception e) {
        if (e instanceof FileDownloadHttpException)
            downloadListener.onPause(1);
        else if (e instanceof FileDownloadDisconnectException)
            downloadListener.onPause(3);
        else if (e instanceof FileDownloadNetworkPolicyException)
            downloadListener.onPause(2);
        else if (e instanceof FileOutOfSpaceException)
            downloadListener.onPause(4);
        else if (e instanceof SocketException || e instanceof SSLException) {
            handleTimeoutException();
        } else downloadListener.onPause(5);
    }

    private void handleTimeoutException() {
        // 稍等片刻后再根据网络状态决定暂停原因
        try {
            // Blocks the download thread for a second so the network state can settle before it is
            // read; an interrupt only shortens the wait.
            Thread.sleep(1000);
        } catch (InterruptedException e1) {
            e1.printStackTrace();
        }
        // With Wi-Fi required but another network active, the code is 2. Any network without the
        // Wi-Fi rule gives 6. Everything else, including no network, gives 3.
        if (isWifiRequired && PlatformUtils.hasNetwork() && !PlatformUtils.isNetworkOnWifiType()) {
            downloadListener.onPause(2);
        } else if (!isWifiRequired && PlatformUtils.hasNetwork()) {
            downloadListener.onPause(6);
        } else {
            downloadListener.onPause(3);
        }
    }

    private RandomAccessFile getRandomAccessFile(boolean resume, long total) throws IOException {
        final File file;
        final String tempFilePath = fileModel.getTempFilePath();
        if (TextUtils.isEmpty(tempFilePath)) {
            throw new RuntimeException("found invalid internal destination path, empty");
        }

        file = new File(tempFilePath);
        if (!file.exists() && !file.createNewFile()) {
            throw new IOException(FileUtils.formatString("create new file error  %s", file.getAbsolutePath()));
        }
        RandomAccessFile randomAccessFile = new RandomAccessFile(file, "rw");
        // Example: a total of 10000000 with 4000000 bytes already on disk requires 6000000 free
        // bytes. An unknown total skips this check.
        if (total > 0) {
            // 检查磁盘空间是否足够
            long requiredSpace = total - randomAccessFile.length();
            long freeSpace = FileUtils.getFreeSpaceBytes(tempFilePath);
            if (freeSpace < requiredSpace) {
                randomAccessFile.close();
                throw new FileOutOfSpaceException();
            }
        }
        // rw mode keeps existing bytes, so seeking to soFar continues writing right after what was
        // saved.
        if (resume) {
            // seek读写文件的指针
            randomAccessFile.seek(fileModel.getSoFar());
        }
        return randomAccessFile;
    }
}
