package com.lanvitor.android.utils.useragent;

import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import java.io.ByteArrayInputStream;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.security.MessageDigest;
import java.security.cert.Certificate;
import java.security.cert.CertificateException;
import java.security.cert.CertificateFactory;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
  A wrapper of {@link PackageInfo} which also provided some useful features like extracting certificate-related info.

*/
public final class AppPackageInfo
{
    /** Marks values that are {@link PackageManager} flags. */
    @Retention(RetentionPolicy.SOURCE)
    public @interface PackageInfoFlags {}

    private static final String HEX_DIGITS = "0123456789ABCDEF";
    private static PackageManager packageManager;



    public static void setPackageManager(PackageManager packageManager) {
        AppPackageInfo.packageManager = packageManager;
    }

    /**
     * @param packageName the full qualified package name to search
     * @return package info for the specified package
     */
    @Nullable
    public static AppPackageInfo forPackage(String packageName)
    {
        return forPackage(packageName, 0);
    }

    /**
     * @param packageName the full qualified package name to search
     * @param flags values are the same as {@link PackageManager} definitions
     * @return package info for the specified package
     */
    @Nullable
    public static AppPackageInfo forPackage(String packageName, @PackageInfoFlags int flags)
    {
        AppPackageInfo packageInfo = null;
        try
        {
            packageInfo = new AppPackageInfo(packageManager.getPackageInfo(packageName, flags));
        }
        catch (Exception e)
        {
            // ignore
        }
        return packageInfo;
    }

    /**
     * @param flags values are the same as {@link PackageManager} definitions
     * @return list of package info of all installed packages
     */
    @NonNull
    public static List<AppPackageInfo> listInstalled(@PackageInfoFlags int flags)
    {
        List<PackageInfo> pis = packageManager.getInstalledPackages(flags);

        if (pis == null || pis.size() == 0)
        {
            return Collections.emptyList();
        }

        final List<AppPackageInfo> res = new ArrayList<AppPackageInfo>(pis.size());

        for (PackageInfo pi : pis)
        {
            res.add(new AppPackageInfo(pi));
        }

        return res;
    }

    @NonNull
    private static Certificate toCertificate(Signature signature) throws CertificateException
    {
        CertificateFactory cf = CertificateFactory.getInstance("");

        return cf.generateCertificate(new ByteArrayInputStream(signature.toByteArray()));
    }

    @NonNull
    private static String sha1Fingerprint(@NonNull Certificate cert)
    {
        try
        {
            MessageDigest md = MessageDigest.getInstance("SHA1");
            byte[] publicKey = md.digest(cert.getEncoded());

            return toHexString(publicKey);
        }
        catch (Exception e)
        {
            throw new RuntimeException(e);
        }
    }

    private static String toHexString(byte[] bytes)
    {
        StringBuilder builder = new StringBuilder();

        for (byte b : bytes)
        {
            builder.append(HEX_DIGITS.charAt((b & 0xF0) >> 4));
            builder.append(HEX_DIGITS.charAt(b & 0x0F));
        }

        return builder.toString();
    }



    private final PackageInfo packageInfo;

    public AppPackageInfo(PackageInfo packageInfo)
    {
        this.packageInfo = packageInfo;
    }

    /**
     * @return the full qualified package name:
     */
    public String getPackageName()
    {
        return packageInfo.packageName;
    }

    /**
     * @return the app label
     */
    public CharSequence getAppLabel()
    {
        return packageManager.getApplicationLabel(packageInfo.applicationInfo);
    }

    /**
     * @return the version code of the app
     */
    public int getVersionCode()
    {
        return packageInfo.versionCode;
    }

    /**
     * @return the version name of the app
     */
    public String getVersionName()
    {
        return packageInfo.versionName;
    }

    /**
     * @return the drawable of the application's icon
     */
    public Drawable getIcon()
    {
        return packageInfo.applicationInfo.loadIcon(packageManager);
    }

    /**
     * @return the .apk file path, internal or external
     */
    public String getSourceDir()
    {
        return packageInfo.applicationInfo.sourceDir;
    }

    /**
     * @return <tt>true</tt> if the app is a system app; otherwise <tt>false</tt>
     */
    public boolean isSystemApp()
    {
        final int flags = packageInfo.applicationInfo.flags;

        return ((flags & ApplicationInfo.FLAG_SYSTEM) != 0) || ((flags & ApplicationInfo.FLAG_UPDATED_SYSTEM_APP) != 0);
    }

    /**
     * @return a list of all signing certificates of the app
     */
    public List<Certificate> getCertificates()
    {
        final Signature[] signatures = packageInfo.signatures;

        if (signatures == null || signatures.length == 0)
        {
            return Collections.emptyList();
        }

        final List<Certificate> res = new ArrayList<>(signatures.length);

        for (Signature sig : signatures)
        {
            try
            {
                res.add(toCertificate(sig));
            }
            catch (CertificateException e)
            {
                e.printStackTrace();
            }
        }

        return res;
    }

    /**
     * @return a list of all fingerprints for signing certificates
     */
    public List<String> getCertificateFingerprints()
    {
        final List<Certificate> certs = getCertificates();
        final List<String> res = new ArrayList<>(certs.size());

        for (Certificate cert : certs)
        {
            res.add(sha1Fingerprint(cert));
        }

        return res;
    }
}
