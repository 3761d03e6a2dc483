package unnamed;

import android.os.Handler;
import android.os.Looper;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Sends requests off the main thread and answers on it.
 */
public class AsyncHttpClient {

    private static final ExecutorService executor = Executors.newCachedThreadPool();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    /**
     * POSTs the params form-encoded. A 2xx body that is a JSON object gives onSuccess; a network
     * error, another status or another body gives onFailure, with status 0 when there was none.
     */
    public void post(final String url, final RequestParams params, final JsonHttpResponseHandler handler) {
        handler.onStart();
        executor.execute(new Runnable() {
            @Override
            public void run() {
                int status = 0;
                Header[] headers = null;
                String body = null;
                try {
                    HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
                    connection.setRequestMethod("POST");
                    connection.setDoOutput(true);
                    connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
                    try (OutputStream out = connection.getOutputStream()) {
                        out.write(params.encode().getBytes(StandardCharsets.UTF_8));
                    }
                    status = connection.getResponseCode();
                    headers = headersOf(connection);
                    InputStream in = status < 400 ? connection.getInputStream() : connection.getErrorStream();
                    body = in == null ? null : read(in);
                    if (status / 100 != 2) {
                        throw new IOException("HTTP status " + status);
                    }
                    final JSONObject json = new JSONObject(body);
                    final int okStatus = status;
                    final Header[] okHeaders = headers;
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            handler.onSuccess(okStatus, okHeaders, json);
                        }
                    });
                } catch (IOException | JSONException | RuntimeException e) {
                    final int failStatus = status;
                    final Header[] failHeaders = headers;
                    final String failBody = body;
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            handler.onFailure(failStatus, failHeaders, failBody, e);
                        }
                    });
                }
            }
        });
    }

    private static Header[] headersOf(HttpURLConnection connection) {
        List<Header> headers = new ArrayList<>();
        for (Map.Entry<String, List<String>> field : connection.getHeaderFields().entrySet()) {
            if (field.getKey() != null) {
                for (String value : field.getValue()) {
                    headers.add(new Header(field.getKey(), value));
                }
            }
        }
        return headers.toArray(new Header[0]);
    }

    private static String read(InputStream in) throws IOException {
        try (InputStream stream = in) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            for (int n; (n = stream.read(buffer)) > 0; ) {
                out.write(buffer, 0, n);
            }
            return out.toString("UTF-8");
        }
    }
}
