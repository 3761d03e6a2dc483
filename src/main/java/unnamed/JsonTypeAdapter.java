package unnamed;

import com.google.gson.stream.JsonWriter;

import java.io.IOException;

/**
 * Writes values of type {@code T} as JSON.
 */
public abstract class JsonTypeAdapter<T> {

    /**
     * Writes one JSON value for {@code value}.
     *
     * @param out where to write the JSON content.
     * @param value the Java object to write.
     */
    public abstract void write(JsonWriter out, T value) throws IOException;

    /**
     * Returns an adapter that writes a JSON null for null values and hands all other values
     * to this adapter.
     */
    public final JsonTypeAdapter<T> nullSafe() {
        // Each call returns a new wrapper. Null never reaches this adapter's write, so subclasses
        // need not handle it; other values pass straight through.
        return new JsonTypeAdapter<T>() {
            @Override public void write(JsonWriter out, T value) throws IOException {
                if (value == null) {
                    out.nullValue();
                } else {
                    JsonTypeAdapter.this.write(out, value);
                }
            }
        };
    }

}
