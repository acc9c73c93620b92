/*
 * Java entry point to a native media library, loaded once when the class initialises. runCommand
 * splits a command string into tokens and passes them with the task object to native code.
 * getVideoInfo reads a comma-separated key=value string from native code into an SCVideoInfo, then
 * adds the file size, the name without its extension and a creation time. Native failures come
 * back as SCMediaException, which is printed and turned into false or null; setLogLevel just
 * swallows it.
 */
package com.lanvitor.android.sdk.scmedia.core.jni;

import com.lanvitor.android.sdk.scmedia.core.util.SCMediaLibLoader;
import com.lanvitor.android.sdk.scmedia.utils.SCMediaLog;

import java.io.File;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class SCCoreJNI {
    public static boolean runCommand(SCCmdTask cmdTask) {
        try {
            SCMediaLog.logd("scmedia-editor", "ffmepg命令执行：" + cmdTask.getCommand());
            // The command is split on single spaces, so an argument that contains a space, such as
            // a path "/a b.mp4", becomes two tokens, and two spaces in a row produce an empty
            // token.
            return nativeRunCommand(cmdTask, cmdTask.getCommand().split(" "));
        } catch (SCMediaException e) {
            e.printStackTrace();
        }
        // Reached only when native code threw, so false covers both a failed run and an exception.
        return false;
    }

    /**
     * ffmpeg log级别设置
     */
    public static void setLogLevel(int level) {
        try {
            nativeSetLogLevel(level);
        } catch (SCMediaException e) {
            e.printStackTrace();
        }
    }

    public static SCVideoInfo getVideoInfo(String srcVideoPath) {
        try {
            File file = new File(srcVideoPath);
            // A missing file returns null before any native call is made.
            if (!file.exists()) {
                return null;
            }
            String videoInfo = _getVideoInfo(srcVideoPath);
            if (videoInfo == null) {
                return null;
            }
            SCVideoInfo info = new SCVideoInfo();
            info.size = file.length();
            String fileName = file.getName();
            // lastIndexOf keeps any earlier dots, so "clip.v1.mp4" gives "clip.v1", while ".mp4"
            // gives an empty name.
            int dotIndex = fileName.lastIndexOf(".");
            // 无扩展名时使用完整文件名
            info.fileName = dotIndex >= 0 ? fileName.substring(0, dotIndex) : fileName;
            // Each pair such as "width=1920" is split on "=", the key is matched against known
            // names, the value is taken from index 1, and keys that are not recognised are
            // ignored.
            String[] infoArr = videoInfo.split(",");
            for (String aInfoArr : infoArr) {
                String[] aInfo = aInfoArr.split("=");
                if ("duration".equals(aInfo[0])) {
                    info.duration = Double.parseDouble(aInfo[1]);
                } else if ("vcodec".equals(aInfo[0])) {
                    info.vcodec = aInfo[1];
                } else if ("framesNumber".equals(aInfo[0])) {
                    info.framesNumber = Integer.parseInt(aInfo[1]);
                } else if ("width".equals(aInfo[0])) {
                    info.width = Integer.parseInt(aInfo[1]);
                } else if ("height".equals(aInfo[0])) {
                    info.height = Integer.parseInt(aInfo[1]);
                } else if ("vbitRate".equals(aInfo[0])) {
                    info.vbitRate = Double.parseDouble(aInfo[1]);
                } else if ("fps".equals(aInfo[0])) {
                    info.fps = Double.parseDouble(aInfo[1]);
                } else if ("abitRate".equals(aInfo[0])) {
                    info.abitRate = Double.parseDouble(aInfo[1]);
                } else if ("abits".equals(aInfo[0])) {
                    info.abits = Integer.parseInt(aInfo[1]);
                } else if ("acodec".equals(aInfo[0])) {
                    info.acodec = aInfo[1];
                } else if ("createTime".equals(aInfo[0])) {
                    Date date = null;
                    try {
                        // The trailing Z is matched as literal text, so the time is read in the
                        // device's default time zone and written back without milliseconds; if
                        // parsing fails, createTime stays null and the fallback below fills it.
                        date = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", Locale.getDefault()).parse(aInfo[1]);
                        info.createTime = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault()).format(date);
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }
                } else if ("rotate".equals(aInfo[0])) {
                    info.rotate = aInfo[1];
                }

                // Checked after every pair. split always yields at least one element, so the
                // file's last-modified time is set at least once, and a later createTime pair that
                // parses overwrites it.
                if (info.createTime == null) {//ffmpeg获取不到视频中的录制时间
                    long time = file.lastModified();
                    info.createTime = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault()).format(new Date(time));
                }
            }
            return info;
        } catch (SCMediaException e) {
            e.printStackTrace();
        }
        return null;
    }

    ///////////////////////////////////////////////////////////////////////////
    // JNI 声明
    ///////////////////////////////////////////////////////////////////////////

    private static native boolean nativeRunCommand(SCCmdTask obj, String[] cmd) throws SCMediaException;

    private static native String av_base64_encode(byte[] input);

    private static native String _getVideoInfo(String srcVideoPath) throws SCMediaException;

    private static native void nativeSetLogLevel(int level) throws SCMediaException;

    static {
        // Runs during class initialisation, so the library is in place before any native method
        // above is called.
        SCMediaLibLoader.loadLibrariesOnce("scmedia-core");
    }

}
