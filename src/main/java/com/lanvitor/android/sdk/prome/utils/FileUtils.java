/*
 * Builds the paths for downloads and the saved upgrade record under one root directory, and offers
 * small file helpers. The root comes from setDefaultSaveRootPath if it is non-empty, otherwise the
 * external cache directory, otherwise the internal cache. A download's name is the hex MD5 of its
 * URL plus ".apk", and the temp and info paths append a suffix to the target path.
 */
package com.lanvitor.android.sdk.prome.utils;

import android.annotation.SuppressLint;
import android.os.Build;
import android.os.Environment;
import android.os.StatFs;
import android.text.TextUtils;

import com.lanvitor.android.sdk.prome.Prome;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.nio.channels.FileChannel;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Locale;

public class FileUtils
{
	private static final String INFO_SUFFIX = ".info";
	private static final String TEMP_SUFFIX = ".temp";
	private static final String APK_SUFFIX = ".apk";
	private static final String UPGRADE_FILE_NAME = "upgrade.dat";
	/**
	 * Null or empty means the cache directories are used.
	 */
	private static String DEFAULT_SAVE_ROOT_PATH = null;

	public static void setDefaultSaveRootPath(String path)
	{
		DEFAULT_SAVE_ROOT_PATH = path;
	}

	/**
	 * Computed on every call, so a change in external storage can move every path between calls.
	 * getExternalCacheDir returns null when external storage is unavailable.
	 */
	public static String getDefaultSaveRootPath()
	{
		String rootPath;
		if (!TextUtils.isEmpty(DEFAULT_SAVE_ROOT_PATH))
		{
			rootPath = DEFAULT_SAVE_ROOT_PATH;
		} else
		{
			try
			{
				File commonCache;
				commonCache = Prome.getContext().getExternalCacheDir();

				if (commonCache != null)
				{
					rootPath = commonCache.getAbsolutePath();
				} else
				{
					rootPath = Prome.getContext().getCacheDir().getAbsolutePath();
				}
			} catch (Exception e)
			{
				rootPath = Prome.getContext().getCacheDir().getAbsolutePath();
			}
		}
		return rootPath;
	}

	public static String generateFileName(String url)
	{
		// The same URL always maps to the same name: 32 hex characters from the 16-byte digest,
		// plus ".apk".
		return md5(url) + APK_SUFFIX;
	}

	public static String generateFilePath(String dir, String fileName)
	{
		return formatString("%s%s%s", dir, File.separator, fileName);
	}

	public static String getTargetFilePath(String realDir, String fileName)
	{
		// A null directory returns null instead of letting String.format produce a path that
		// begins with "null".
		return realDir == null ? null : generateFilePath(realDir, fileName);
	}

	public static String getTempFilePath(String fileTargetPath)
	{
		// Example: "/cache/abc.apk" becomes "/cache/abc.apk.temp".
		return formatString("%s" + TEMP_SUFFIX, fileTargetPath);
	}

	public static String getInfoFilePath(String fileTargetPath)
	{
		return formatString("%s" + INFO_SUFFIX, fileTargetPath);
	}

	public static String formatString(String template, Object... args)
	{
		// A fixed locale keeps the output independent of the device's locale settings.
		return String.format(Locale.ENGLISH, template, args);
	}

	/**
	 * Computes MD5 of the given string.
	 */
	private static String md5(String url)
	{
		byte[] digest;

		try
		{
			MessageDigest md = MessageDigest.getInstance("MD5");
			digest = md.digest(url.getBytes("UTF-8"));
		} catch (NoSuchAlgorithmException e)
		{
			throw new RuntimeException("Huh, MD5 should be supported?", e);
		} catch (UnsupportedEncodingException e)
		{
			throw new RuntimeException("Huh, UTF-8 should be supported?", e);
		}

		StringBuilder md5Builder = new StringBuilder(digest.length * 2);
		for (byte aDigest : digest)
		{
			int unsignedd = 0xFF & aDigest;
			// Pads single-digit bytes, so 0x0A becomes "0a" rather than "a" and the result keeps
			// two characters per byte.
			if (unsignedd < 0x10)
			{
				md5Builder.append("0");
			}
			md5Builder.append(Integer.toHexString(0xFF & aDigest));
		}
		return md5Builder.toString();
	}


	@SuppressWarnings("deprecation")
	@SuppressLint("NewApi")
	public static long getFreeSpaceBytes(String dir)
	{
		StatFs status = new StatFs(dir);
		long space;

		// From API 18 the available bytes come directly. Older devices multiply the available
		// blocks by the block size as longs, so 1000 blocks of 4096 bytes give 4,096,000.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2)
		{
			space = status.getAvailableBytes();
		} else
		{
			long blockSize = status.getBlockSize();
			long availableBlocks = status.getAvailableBlocks();
			space = (availableBlocks * blockSize);
		}
		return space;
	}

	public static String getUpgradeFilePath()
	{
		// Follows the current root, so a record saved under one root is not found after the root
		// changes.
		return FileUtils.generateFilePath(FileUtils.getDefaultSaveRootPath(), UPGRADE_FILE_NAME);
	}

	/**
	 * An empty path is logged as an error, a missing file is ignored, and a failed delete is
	 * logged rather than thrown.
	 */
	public static void deleteFile(String path)
	{
		if (!TextUtils.isEmpty(path))
		{
			File file = new File(path);
			if (file.exists())
			{
				PromeLog.v("deleteFile: Path is " + path);

				if (!file.delete())
				{
					PromeLog.e("deleteFile: False !! Path is " + path);
				}
			}
		} else
		{
			PromeLog.e("deleteFile: Param Path is Empty");
		}
	}

    /**
     * 拷贝文件，支持目的路径不存在的情况。
     */
    public static void copyFile(String sourcePath, String targetPath) {
        // Swallows every exception, so the caller cannot tell whether the copy happened.
        try {
            copyFile(new File(sourcePath), new File(targetPath));
        } catch (Exception e) {
            // ignore this
        }
    }

    /**
     * 拷贝文件，支持目的路径不存在的情况。
     */
    public static void copyFile(File source, File target) throws IOException {
        // Creates only the file itself. If its parent directory is absent, createNewFile throws.
        if (!target.exists()) {
            target.createNewFile();
        }
        FileChannel inChannel = null;
        FileChannel outChannel = null;
        try {
            inChannel = new FileInputStream(source).getChannel();
            outChannel = new FileOutputStream(target).getChannel();
            // FileOutputStream truncates the target, and copying starts at position 0, so old
            // content is replaced.
            outChannel.transferFrom(inChannel, 0, inChannel.size());
        } finally {
            if (inChannel != null) {
                inChannel.close();
            }
            if (outChannel != null) {
                outChannel.close();
            }
        }
    }
}
