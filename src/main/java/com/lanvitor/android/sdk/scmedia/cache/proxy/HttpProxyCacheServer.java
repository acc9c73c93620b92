/*
 * Runs a loopback HTTP server whose accept loop lives on a daemon thread and hands each socket to
 * a pool of eight threads. A request's path is decoded back into the origin url, which selects one
 * shared OkHttpProxyCache per url. A count of open requests per url decides when that cache is
 * shut down. After a request is served, the cache file is touched in DiskUsage.
 */
package com.lanvitor.android.sdk.scmedia.cache.proxy;

import android.content.Context;
import android.net.Uri;

import com.lanvitor.android.sdk.scmedia.cache.okdownload.DownloadTask;
import com.lanvitor.android.sdk.scmedia.cache.okdownload.StatusUtil;
import com.lanvitor.android.sdk.scmedia.cache.proxy.download.OkHttpProxyCache;
import com.lanvitor.android.sdk.scmedia.cache.proxy.file.DiskUsage;
import com.lanvitor.android.sdk.scmedia.cache.proxy.file.FileNameGenerator;
import com.lanvitor.android.sdk.scmedia.utils.SCMediaLog;

import java.io.File;
import java.io.IOException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * The loopback server a player reads videos through: a proxy url names the origin url, and the
 * server answers it from the cache file while the download fills it (OkHttpProxyCache). A video
 * already in the cache is played from its file.
 */
public class HttpProxyCacheServer {
    private static final String PROXY_HOST = "127.0.0.1";

    private final File cacheRoot;
    private final FileNameGenerator fileNameGenerator;
    private final DiskUsage diskUsage;
    private final ServerSocket serverSocket;
    private final int port;
    private final ExecutorService socketProcessor = Executors.newFixedThreadPool(8);
    /**
     * Both maps are guarded by the server's lock and always hold the same urls.
     */
    private final Map<String, OkHttpProxyCache> clients = new HashMap<>();
    private final Map<String, Integer> clientCounts = new HashMap<>();

    private HttpProxyCacheServer(Builder builder) {
        cacheRoot = builder.cacheRoot;
        fileNameGenerator = builder.fileNameGenerator;
        diskUsage = builder.diskUsage;
        try {
            // Port 0 lets the system pick a free port, and the loopback address keeps the server
            // local to the device; 8 is the accept backlog.
            serverSocket = new ServerSocket(0, 8, InetAddress.getByName(PROXY_HOST));
            port = serverSocket.getLocalPort();
        } catch (IOException e) {
            throw new IllegalStateException("Error starting local proxy server", e);
        }
        Thread waitThread = new Thread(new Runnable() {
            @Override
            public void run() {
                waitForRequest();
            }
        }, "scmedia-proxy");
        // Daemon, so the accept loop does not keep the process alive.
        waitThread.setDaemon(true);
        waitThread.start();
    }

    public String getProxyUrl(String url) {
        if (isCached(url)) {
            return Uri.fromFile(getCacheFile(url)).toString();
        }
        return String.format(Locale.US, "http://%s:%d/%s", PROXY_HOST, port, ProxyCacheUtils.encode(url));
    }

    public boolean isCached(String url) {
        // Builds a task for the url and its cache file only to ask StatusUtil whether that task is
        // COMPLETED.
        return StatusUtil.getStatus(new DownloadTask.Builder(url, getCacheFile(url)).build())
                == StatusUtil.Status.COMPLETED;
    }

    public File getCacheFile(String url) {
        return new File(cacheRoot, fileNameGenerator.generate(url));
    }

    private void waitForRequest() {
        // Accept failures are logged, and the loop goes on until the socket is closed.
        while (!serverSocket.isClosed()) {
            try {
                final Socket socket = serverSocket.accept();
                socketProcessor.submit(new Runnable() {
                    @Override
                    public void run() {
                        processSocket(socket);
                    }
                });
            } catch (IOException e) {
                SCMediaLog.loge("scmedia-cache", "proxy accept: " + e.getMessage());
            }
        }
    }

    private void processSocket(Socket socket) {
        String url = null;
        try {
            GetRequest request = GetRequest.read(socket.getInputStream());
            url = ProxyCacheUtils.decode(request.uri);
            // The count taken here is given back in finally, whether or not serving succeeds.
            OkHttpProxyCache cache = startClient(url);
            cache.processRequest(request, socket);
            // Reached only after a successful serve, so failed requests do not mark the file as
            // used.
            diskUsage.touch(getCacheFile(url));
        } catch (Exception e) {
            SCMediaLog.loge("scmedia-cache", "proxy request " + url + ": " + e.getMessage());
        } finally {
            // url is null only when reading or decoding failed; if startClient threw, finishClient
            // finds no count and returns.
            if (url != null) {
                finishClient(url);
            }
            try {
                socket.close();
            } catch (IOException ignored) {
                // the player has gone
            }
        }
    }

    /** One proxy cache serves all the requests for a url at a time. */
    private synchronized OkHttpProxyCache startClient(String url) {
        OkHttpProxyCache cache = clients.get(url);
        if (cache == null) {
            // The first request for a url creates its cache, and later requests share it until the
            // last one finishes.
            cache = new OkHttpProxyCache(url, getCacheFile(url), new HttpUrlSource(url));
            clients.put(url, cache);
        }
        Integer count = clientCounts.get(url);
        clientCounts.put(url, count == null ? 1 : count + 1);
        return cache;
    }

    /** When the last request for a url ends, its proxy cache shuts down. */
    private void finishClient(String url) {
        OkHttpProxyCache done = null;
        synchronized (this) {
            Integer count = clientCounts.get(url);
            if (count == null) {
                return;
            }
            // Example: two open requests make the count 2; the first to finish lowers it to 1, and
            // the second removes the entry and shuts the cache down.
            if (count <= 1) {
                clientCounts.remove(url);
                done = clients.remove(url);
            } else {
                clientCounts.put(url, count - 1);
            }
        }
        if (done != null) {
            // Shut down after the lock is released, so requests for other urls are not held up.
            done.shutdown();
        }
    }

    public static final class Builder {
        private final Context context;
        private File cacheRoot;
        private FileNameGenerator fileNameGenerator;
        private DiskUsage diskUsage;

        public Builder(Context context) {
            // Keeps the application context, so the builder holds no activity.
            this.context = context.getApplicationContext();
            cacheRoot = new File(this.context.getCacheDir(), "video-cache");
        }

        public Builder cacheDirectory(File file) {
            cacheRoot = file;
            return this;
        }

        public Builder fileNameGenerator(FileNameGenerator fileNameGenerator) {
            this.fileNameGenerator = fileNameGenerator;
            return this;
        }

        public Builder diskUsage(DiskUsage diskUsage) {
            this.diskUsage = diskUsage;
            return this;
        }

        public HttpProxyCacheServer build() {
            return new HttpProxyCacheServer(this);
        }
    }
}
