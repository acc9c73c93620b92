/*
 * Parses the header block of a player's request to the proxy into the requested path and a start
 * offset. It reads up to the blank line that ends the headers.
 */
package com.lanvitor.android.sdk.scmedia.cache.proxy;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * A GET the player sends to the proxy: the url it asks for (the proxy path) and where it wants
 * the bytes from (a Range header makes it partial).
 */
public class GetRequest {
    /**
     * Captures the start of a byte range: "Range: bytes=500-" gives 500, while "bytes=-500"
     * captures nothing and counts as no range.
     */
    private static final Pattern RANGE_HEADER_PATTERN = Pattern.compile("[R,r]ange:[ ]?bytes=(\\d*)-");
    /**
     * Captures the path between "GET /" and " HTTP", without its leading slash.
     */
    private static final Pattern URL_PATTERN = Pattern.compile("GET /(.*) HTTP");

    public final String uri;
    public final long rangeOffset;
    public final boolean partial;

    public GetRequest(String request) {
        long offset = findRangeOffset(request);
        this.rangeOffset = Math.max(0, offset);
        // Without a range the offset is -1, so rangeOffset is 0 and partial is false; "bytes=0-"
        // also gives 0, but partial is true.
        this.partial = offset >= 0;
        this.uri = findUri(request);
    }

    public static GetRequest read(InputStream inputStream) throws IOException {
        BufferedReader reader = new BufferedReader(new InputStreamReader(inputStream, "UTF-8"));
        StringBuilder request = new StringBuilder();
        String line;
        while ((line = reader.readLine()) != null && !line.isEmpty()) {
            request.append(line).append('\n');
        }
        return new GetRequest(request.toString());
    }

    private long findRangeOffset(String request) {
        Matcher matcher = RANGE_HEADER_PATTERN.matcher(request);
        if (matcher.find()) {
            String rangeValue = matcher.group(1);
            return rangeValue.isEmpty() ? -1 : Long.parseLong(rangeValue);
        }
        return -1;
    }

    private String findUri(String request) {
        Matcher matcher = URL_PATTERN.matcher(request);
        if (matcher.find()) {
            return matcher.group(1);
        }
        // A request with no GET line fails here, before any cache is started.
        throw new IllegalArgumentException("Invalid request `" + request + "`: url not found!");
    }
}
