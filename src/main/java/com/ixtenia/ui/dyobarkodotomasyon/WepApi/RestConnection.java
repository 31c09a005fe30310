/*
 * Makes one blocking HTTP call per Execute. It joins the base URL of Constants.urlType with the
 * path and sets the timeouts and the optional header. For POST, it writes the collected parameter
 * values as a UTF-8 body. It then reads the whole reply as UTF-8 text. Parameters must be added
 * with AddParam before Execute, and GET sends none of them. The connection is disconnected on
 * every path, including exceptions.
 */
package com.ixtenia.ui.dyobarkodotomasyon.WepApi;

import com.ixtenia.ui.dyobarkodotomasyon.Model.Constants;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;

/**
 * One synchronous call to the REST back-end: the URL is the base URL of Constants.urlType plus the
 * path, the header is set on the request, and a parameter with an empty name is sent as the raw
 * body. Execute returns the body text, for error statuses too, so the server's message reaches the
 * user.
 */
public class RestConnection {
    /**
     * In milliseconds, so 30 seconds; used for both the connect timeout and the read timeout.
     */
    private static final int TIMEOUT = 30000;

    private final String path;
    private final RequestMethodType method;
    private final NameValuePair header;
    private final ArrayList<NameValuePair> params = new ArrayList<>();

    public RestConnection(String path, RequestMethodType method) {
        this(path, method, null);
    }

    public RestConnection(String path, RequestMethodType method, NameValuePair header) {
        this.path = path;
        this.method = method;
        this.header = header;
    }

    public void AddParam(String name, String value) {
        params.add(new NameValuePair(name, value));
    }

    public String Execute() throws Exception {
        // The base URL and the path are joined with nothing between them, so one of the two must
        // carry the slash.
        HttpURLConnection connection = (HttpURLConnection) new URL(Constants.urlType.getValue() + path).openConnection();
        try {
            connection.setConnectTimeout(TIMEOUT);
            connection.setReadTimeout(TIMEOUT);
            connection.setRequestMethod(method.name());
            if (header != null) {
                connection.setRequestProperty(header.getName(), header.getValue());
            }
            if (method == RequestMethodType.POST) {
                StringBuilder body = new StringBuilder();
                for (NameValuePair param : params) {
                    // Parameter names are ignored and null values are skipped; the values "a" and
                    // "b" give the body "ab".
                    if (param.getValue() != null) {
                        body.append(param.getValue());
                    }
                }
                byte[] bytes = body.toString().getBytes(StandardCharsets.UTF_8);
                connection.setDoOutput(true);
                // The fixed length is the UTF-8 byte count, not the character count. A non-ASCII
                // character such as "ş" takes two bytes.
                connection.setFixedLengthStreamingMode(bytes.length);
                try (OutputStream out = connection.getOutputStream()) {
                    out.write(bytes);
                }
            }
            int status = connection.getResponseCode();
            // A status of 400 or above reads the error stream, which may be null; that case throws
            // rather than returning empty text.
            InputStream in = status >= 400 ? connection.getErrorStream() : connection.getInputStream();
            if (in == null) {
                throw new IllegalStateException("HTTP " + status + " with no body");
            }
            ByteArrayOutputStream buffer = new ByteArrayOutputStream();
            try {
                byte[] chunk = new byte[8192];
                for (int n; (n = in.read(chunk)) != -1; ) {
                    buffer.write(chunk, 0, n);
                }
            } finally {
                in.close();
            }
            return new String(buffer.toByteArray(), StandardCharsets.UTF_8);
        } finally {
            connection.disconnect();
        }
    }
}
