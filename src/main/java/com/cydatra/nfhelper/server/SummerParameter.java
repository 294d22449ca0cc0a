package com.cydatra.nfhelper.server;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The parameters of one request to the server, with a few settings of how it is made.
 */
public class SummerParameter {
    /**
     * LinkedHashMap keeps put order, so the query string lists keys in the order they were first
     * put. Putting a key again replaces its value but keeps its place.
     */
    private final Map<String, Object> params = new LinkedHashMap<>();
    private String log;
    private boolean showVirtualData;
    private boolean disableCache;

    public SummerParameter put(String key, Object value) {
        params.put(key, value);
        return this;
    }

    /** A description of the request, written to the log when it is made. */
    public void putLog(String log) {
        this.log = log;
    }

    /** Marks the request as one whose screen may show the app's stand-in (virtual) data. */
    public void setShowVirtualData() {
        showVirtualData = true;
    }

    /** The request goes to the server even when a cached answer exists. */
    public void setDisableCache() {
        disableCache = true;
    }

    public String getLog() {
        return log;
    }

    public boolean isShowVirtualData() {
        return showVirtualData;
    }

    public boolean isDisableCache() {
        return disableCache;
    }

    /** The parameters as key=value&... with both sides URL-encoded; null values are left out. */
    public String toQueryString() {
        StringBuilder sb = new StringBuilder();
        try {
            for (Map.Entry<String, Object> entry : params.entrySet()) {
                if (entry.getValue() == null) {
                    continue;
                }
                // This tests the builder rather than the loop index, so skipped null values never
                // leave a leading or doubled '&'. For example, a=1, b=null, c="x y" gives
                // "a=1&c=x+y".
                if (sb.length() > 0) {
                    sb.append('&');
                }
                sb.append(URLEncoder.encode(entry.getKey(), "UTF-8")).append('=')
                        .append(URLEncoder.encode(String.valueOf(entry.getValue()), "UTF-8"));
            }
        } catch (UnsupportedEncodingException e) {
            // Every Java platform supports UTF-8, so this is not expected to be reached.
            throw new IllegalStateException(e);
        }
        return sb.toString();
    }

    @Override
    public String toString() {
        // Null values show here as "null", unlike in toQueryString.
        return (log == null ? "" : log + " ") + params;
    }
}
