package unnamed;

import android.util.Log;

import org.json.JSONObject;

/**
 * Callbacks of AsyncHttpClient, all on the main thread. By default each only logs.
 */
public class JsonHttpResponseHandler {

    public void onStart() {
        Log.d("JsonHttpResponseHandler", "onStart");
    }

    public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
        Log.d("JsonHttpResponseHandler", "onSuccess " + statusCode);
    }

    public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
        Log.w("JsonHttpResponseHandler", "onFailure " + statusCode, throwable);
    }
}
