/*
 * Splits a string into URI parts with one regular expression and keeps each part as a non-null
 * string: the scheme is lower-cased, the path always starts with a slash, and host and port are
 * derived from the authority. parse passes the matched groups to the constructor. getDefaultPort
 * supplies the port when the authority names none, and hides that port again when the string is
 * rebuilt. equals and hashCode cover all seven stored fields, and no part is percent-encoded or
 * decoded.
 */
package com.lanvitor.android.router.core;

import java.io.Serializable;
import java.net.MalformedURLException;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Lightweight URI that splits a string into scheme, authority, host, port, path, query and fragment.
 *
 * NOTE: This class doesn't support encode/decode string.
 */
@SuppressWarnings("WeakerAccess")
public final class Uri implements Serializable {

    /**
     * Regular expression for splitting URI into components
     * Group #1 (and #2) is the scheme
     * Group #4 is the authority
     * Group #5 is the path
     * Group #7 is the query
     * Group #9 is the fragment
     */
    private static final Pattern URI_PATTERN = Pattern.compile("^(([^:/?#]+):)?(//([^/?#]*))?([^?#]*)(\\?([^#]*))?(#(.*))?");

    /**
     * Get a Uri instance by a valid url
     */
    public static Uri parse(String url) throws MalformedURLException {
        Matcher matcher = URI_PATTERN.matcher(url);
        if (!matcher.find()) throw new MalformedURLException(url);
        return new Uri(
                matcher.group(2),
                matcher.group(4),
                matcher.group(5),
                matcher.group(7),
                matcher.group(9)
        );
    }

    /**
     * Get port for specific scheme
     */
    public static int getDefaultPort(String scheme) {
        // A null or empty scheme has no default and yields -1. Lower-casing here lets direct
        // callers pass "HTTP" and still get 80.
        if (scheme == null || scheme.length() == 0) return -1;
        scheme = scheme.toLowerCase(Locale.US);
        if (scheme.equals("http")) {
            return 80;
        } else if (scheme.equals("https")) {
            return 443;
        } else if (scheme.equals("ftp")) {
            return 21;
        } else if (scheme.equals("smtp")) {
            return 25;
        } else if (scheme.equals("pop3")) {
            return 110;
        } else if (scheme.equals("imap")) {
            return 143;
        } else if (scheme.equals("telnet")) {
            return 23;
        } else if (scheme.equals("dns")) {
            return 53;
        } else if (scheme.equals("dhcp")) {
            return 67;
        } else {
            return -1;
        }
    }

    private final String mHost;
    private final String mPath;
    private final int mPort;
    private final String mScheme;
    private final String mQuery;
    private final String mFragment;
    private final String mAuthority;



    /**
     * Constructor from uncoded parts
     */
    public Uri(String scheme, String authority, String path, String query, String fragment) {
        mScheme = scheme == null ? "" : scheme.toLowerCase(Locale.US);
        mAuthority = authority == null ? "" : authority;

        // Parse out host and port.
        String nHost;
        int nPort;
        // The authority is split at its first colon, so "host:8080" gives host "host" and port
        // 8080, while "host" alone takes the scheme's default port.
        int ind = mAuthority.indexOf(':');
        nHost = ind < 0 ? mAuthority : mAuthority.substring(0, ind);
        String portStr = (ind < 0) ? "" : mAuthority.substring(ind + 1);
        try {
            nPort = portStr.length() > 0 ? Integer.parseInt(portStr) : getDefaultPort(mScheme);
        } catch (NumberFormatException e) {
            // Text after the colon that is not a number, such as "a:b", or one too large for an
            // int, keeps the whole authority as the host, and the port falls back to the scheme
            // default.
            nPort = getDefaultPort(mScheme);
            nHost = mAuthority;
        }
        mHost = nHost;
        mPort = nPort;

        // A null or empty path becomes "/", and "profile" becomes "/profile", so getPath never
        // returns an empty string.
        if (path == null) path = "";
        if (path.length() == 0) path = "/";
        else if (path.charAt(0) != '/') path = "/" + path;
        mPath = path;

        mQuery = query == null ? "" : query;
        mFragment = fragment == null ? "" : fragment;
    }

    public String getScheme() { return mScheme; }
    public String getAuthority() { return mAuthority; }

    public String getHost() { return mHost; }
    public int getPort() { return mPort; }

    public String getPath() { return mPath; }

    public String getQuery() { return mQuery; }

    public String getFragment() { return mFragment; }


    @Override
    public String toString() {
        return toNormalizedUriString();
    }

    public String toNormalizedUriString() {

        // The capacity is only an estimate; the builder grows if the separators and port digits
        // need more room.
        StringBuilder result = new StringBuilder(mScheme.length() + mHost.length() + mPath.length() + mQuery .length() + mFragment.length() + 5);
        if (mScheme.length() > 0) result.append(mScheme).append("://");
        result.append(mHost);
        if (mPort >= 0 && mPort != getDefaultPort(mScheme)) result.append(":").append(mPort);
        // A bare "/" path, length one, is left out, so "h/" prints as "h".
        if (mPath.length() > 1) result.append(mPath);
        if (mQuery.length() > 0) result.append('?').append(mQuery);
        if (mFragment.length() > 0) result.append('#').append(mFragment);

        return result.toString();
    }

    protected String toFieldString() {
        return "Uri{" +
                "scheme='" + mScheme + '\'' +
                ", authority='" + mAuthority + '\'' +
                ", host='" + mHost + '\'' +
                ", port='" + mPort + '\'' +
                ", path='" + mPath + '\'' +
                ", query='" + mQuery + '\'' +
                ", fragment='" + mFragment + '\'' +
                '}';
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        Uri uri = (Uri) o;
        // Both the raw authority and the host and port derived from it are compared, so two URIs
        // equal only when every stored field matches.
        return mPort == uri.mPort && mScheme.equals(uri.mScheme) && mAuthority.equals(uri.mAuthority)
                && mHost.equals(uri.mHost) && mPath.equals(uri.mPath) && mQuery.equals(uri.mQuery) && mFragment.equals(uri.mFragment);
    }

    @Override
    public int hashCode() {
        // Combines the same seven fields that equals compares, so equal URIs always share a hash.
        int result = mScheme.hashCode();
        result = 31 * result + mAuthority.hashCode();
        result = 31 * result + mHost.hashCode();
        result = 31 * result + mPort;
        result = 31 * result + mPath.hashCode();
        result = 31 * result + mQuery.hashCode();
        result = 31 * result + mFragment.hashCode();
        return result;
    }
}
