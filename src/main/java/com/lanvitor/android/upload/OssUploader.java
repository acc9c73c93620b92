/*
 * Uploads local files as objects through the OSS client of an OssConfig and reports the public
 * address, built from imageBaseUrl and the object key, to a callback. uploadFile checks the file
 * and turns the folder and name into a key. It then picks a progress-forwarding or plain wrapper,
 * and both add the file path to failures. putFile sends the request asynchronously and maps the
 * SDK's completion and progress callbacks onto UploadCallback and ProgressCallback2. Two shared
 * uploaders are created lazily, one on the default config and one on the DevQa config.
 */
package com.lanvitor.android.upload;

import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.ServiceException;
import com.alibaba.sdk.android.oss.callback.OSSCompletedCallback;
import com.alibaba.sdk.android.oss.callback.OSSProgressCallback;
import com.alibaba.sdk.android.oss.model.ObjectMetadata;
import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.alibaba.sdk.android.oss.model.PutObjectResult;

import java.io.File;
import java.util.Date;
import java.util.UUID;

public final class OssUploader {
    private static volatile OssUploader defaultInstance;
    private static volatile OssUploader internalInstance;

    /**
     * Replaces the shared default uploader and returns the previous one, which may be null.
     * Passing null makes the next getDefaultInstance call build a fresh uploader.
     */
    @Deprecated
    public static OssUploader swapDefaultInstance(OssUploader uploader) {
        // swap to uploader
        synchronized (OssUploader.class) {
            OssUploader last = defaultInstance;
            defaultInstance = uploader;
            return last;
        }
    }

    public static OssUploader getDefaultInstance() {
        if (defaultInstance == null) {
            synchronized (OssUploader.class) {
                if (defaultInstance == null) {
                    defaultInstance = new OssUploader(OssConfig.getDefault());
                }
            }
        }
        return defaultInstance;
    }

    public static OssUploader getInternalInstance() {
        if (internalInstance == null) {
            synchronized (OssUploader.class) {
                if (internalInstance == null) {
                    // Backed by the DevQa preset, not the default one.
                    internalInstance = new OssUploader(OssConfig.getDevQa());
                }
            }
        }
        return internalInstance;
    }

    private final OssConfig config;

    public OssUploader(OssConfig config) {
        this.config = config;
    }

    public OssConfig getConfig() {
        return config;
    }

    /**
     * 上传文件
     */
    public void uploadFile(String filePath, String dir, String fileName, final UploadCallback<String> callback) {
        final File file = new File(filePath);
        // A missing path or a directory fails at once, without contacting the service. With a null
        // callback nothing happens at all.
        if (!file.isFile()) {
            if (callback != null) {
                callback.onFailure(new RuntimeException("本地文件不存在"));
            }
        } else {
            // Null folder and name count as empty; otherwise only leading and trailing slashes are
            // stripped, so an inner "a//b" stays. The key is then dir + "/" + name, trimmed again.
            // For example, dir null with name "a.png" gives "/a.png" and then "a.png", while dir
            // "/img/" gives "img/a.png".
            if (dir == null) {
                dir = "";
            } else {
                // 如果传入了文件夹，则规整文件夹路径
                dir = PathUtils.trimChar(dir, '/');
            }
            if (fileName == null) {
                fileName = "";
            } else {
                fileName = PathUtils.trimChar(fileName, '/');
            }
            // An empty name gets a random UUID plus the text from the last "." of the file's own
            // name, e.g. "/x/a.jpg" gives "<uuid>.jpg"; a dot inside a folder name is ignored.
            if (fileName.isEmpty()) {
                // 如果没传入名字，则自动生成，避免名字冲突
                String uuid = UUID.randomUUID().toString();
                // 获取文件扩展名
                int extensionIndex = file.getName().lastIndexOf(".");
                if (extensionIndex >= 0) {
                    uuid += file.getName().substring(extensionIndex);
                }
                fileName = uuid;
            }
            // 待上传的文件名
            String uploadKey = dir + "/" + fileName;
            // 去除开头和尾部的'/'
            uploadKey = PathUtils.trimChar(uploadKey, '/');

            // A ProgressCallback2 caller gets a raw-typed wrapper, so putFile also sees a
            // ProgressCallback2 and registers a progress listener. The success value arrives as
            // Object and is cast back to String. Uploads started here never use attachment
            // disposition.
            if (callback instanceof ProgressCallback2) {
                final ProgressCallback2 progressCallback = (ProgressCallback2) callback;
                // 带进度
                putFile(file, uploadKey, false, new ProgressCallback2() {

                    @Override
                    public void onSuccess(Object url) {
                        notifySuccess((String) url);
                    }

                    @Override
                    public void onProgress(int current, int total) {
                        progressCallback.onProgress(current, total);
                    }

                    public void notifySuccess(final String url) {
                        progressCallback.onSuccess(url);
                    }

                    @Override
                    public void onFailure(Exception e) {
                        // Failures from both branches are rewrapped with the local path in the
                        // message, and the SDK error is kept as the cause.
                        progressCallback.onFailure(new RuntimeException("上传失败：" + filePath, e));
                    }


                });
            } else {
                // Without a callback the upload still runs; only the notifications are skipped.
                putFile(file, uploadKey, false, new UploadCallback<String>() {
                    @Override
                    public void onSuccess(String url) {
                        notifySuccess(url);
                    }

                    public void notifySuccess(final String url) {
                        if (callback != null) {
                            callback.onSuccess(url);
                        }
                    }

                    @Override
                    public void onFailure(Exception e) {
                        if (callback != null) {
                            callback.onFailure(new RuntimeException("上传失败：" + filePath, e));
                        }
                    }
                });
            }
        }
    }

    /**
     * @param file            文件
     * @param objectKey       在OSS中的路径，不要以"/"开头
     * @param asAttachement   是否以附件形式下载
     * @param optionalHandler 处理数据成功或者失败方法
     */
    public void putFile(File file, final String objectKey, boolean asAttachement, final UploadCallback<String> optionalHandler) {
        // Builds the metadata and request, then hands them to the client's asynchronous put. The
        // method returns before the upload ends, and results arrive only through optionalHandler.
        // The key must not start with a slash, because it is appended directly after the base
        // URL's trailing slash.
        try {
            ObjectMetadata metadata = new ObjectMetadata();
            if (asAttachement) {
                metadata.setContentDisposition("attachment; filename=\"" + file.getName() + "\"");
            }
            // File.lastModified gives 0 when the time cannot be read, and that 0 is what gets
            // stored then.
            metadata.setLastModified(new Date(file.lastModified()));
            PutObjectRequest put = new PutObjectRequest(config.getBucket(), objectKey, file.getAbsolutePath(), metadata);
            if (optionalHandler instanceof ProgressCallback2) {
                final ProgressCallback2 progressCallback = (ProgressCallback2) optionalHandler;
                put.setProgressCallback(new OSSProgressCallback<PutObjectRequest>() {
                    @Override
                    public void onProgress(PutObjectRequest request, long currentSize, long totalSize) {
                        reportProgress(request, currentSize, totalSize);
                    }

                    public void reportProgress(PutObjectRequest request, long currentSize, long totalSize) {
                        // Byte counts are cast from long to int before they reach the caller.
                        progressCallback.onProgress((int) currentSize, (int) totalSize);
                    }
                });
            }
            config.getOss().asyncPutObject(put, new OSSCompletedCallback<PutObjectRequest, PutObjectResult>() {
                @Override
                public void onFailure(PutObjectRequest request, ClientException clientException, ServiceException serviceException) {
                    handleFailure(request, clientException, serviceException);
                }

                @Override
                public void onSuccess(PutObjectRequest request, PutObjectResult result) {
                    handleSuccess(request, result);
                }

                public void handleSuccess(final PutObjectRequest request, final PutObjectResult result) {
                    if (optionalHandler != null) {
                        optionalHandler.onSuccess(config.getImageBaseUrl() + objectKey);
                    }
                }

                public void handleFailure(final PutObjectRequest request,
                                          final ClientException clientException,
                                          final ServiceException serviceException) {
                    if (optionalHandler != null) {
                        // The client-side error wins when both are present; otherwise the service
                        // error is passed on.
                        optionalHandler.onFailure(clientException != null ? clientException : serviceException);
                    }
                }
            });
        } catch (Exception e) {
            // Exceptions thrown while building or submitting the request reach the same handler,
            // so callers see a single failure path.
            if (optionalHandler != null) {
                optionalHandler.onFailure(e);
            }
        }
    }
}
