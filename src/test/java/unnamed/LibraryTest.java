/*
 * Plain JUnit tests, with no Robolectric runner, for helpers in the unnamed package. One checks
 * that DefaultSocketFactory opens plain loopback sockets that take their read timeout from
 * HttpParams. One checks that HttpClientParams reads the timeout and the two protocol flags. One
 * checks that JsonTypeAdapter.nullSafe writes JSON null instead of calling the wrapped write with
 * null.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.google.gson.stream.JsonWriter;

import cz.msebera.android.httpclient.params.BasicHttpParams;
import cz.msebera.android.httpclient.params.HttpConnectionParams;
import cz.msebera.android.httpclient.params.HttpParams;

import java.io.IOException;
import java.io.StringWriter;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;

import org.junit.Test;

public class LibraryTest {

    @Test
    public void defaultSocketFactoryConnectsPlainSockets() throws IOException {
        HttpParams params = new BasicHttpParams();
        // The 1234 ms read timeout set here must show up on the connected socket.
        HttpConnectionParams.setSoTimeout(params, 1234);
        DefaultSocketFactory factory = DefaultSocketFactory.create();
        InetAddress loopback = InetAddress.getByName("127.0.0.1");
        // Port 0 picks a free port, and the backlog of 2 takes both connections.
        // try-with-resources closes the server and both sockets.
        try (ServerSocket server = new ServerSocket(0, 2, loopback);
             Socket socket = factory.connectSocket(null, new InetSocketAddress(loopback, server.getLocalPort()),
                     new InetSocketAddress(loopback, 0), params);
             Socket byHost = factory.connectSocketByHost(null, "localhost", server.getLocalPort(), null, 0, params)) {
            assertTrue(socket.isConnected());
            // Binding to the loopback with local port 0 lets the system choose the port but keeps
            // the local address.
            assertEquals(loopback, socket.getLocalAddress());
            assertEquals(1234, socket.getSoTimeout());
            assertTrue(byHost.isConnected());
            // A plain socket must not be reported as secure.
            assertFalse(factory.isSecure(socket));
        }
    }

    @Test
    public void httpClientParamsReadTimeoutAndFlags() {
        HttpParams params = new BasicHttpParams();
        HttpConnectionParams.setConnectionTimeout(params, 500);
        assertEquals(500, HttpClientParams.getConnectionTimeout(params));
        // A "http.conn-manager.timeout" value, set as a Long, takes precedence over the connection
        // timeout: 900 wins over 500.
        params.setParameter("http.conn-manager.timeout", 900L);
        assertEquals(900, HttpClientParams.getConnectionTimeout(params));

        // Both flags read true while unset, and false once they are set to false.
        assertTrue(HttpClientParams.isHandleAuthentication(params));
        assertTrue(HttpClientParams.isHandleRedirects(params));
        params.setBooleanParameter("http.protocol.handle-authentication", false);
        params.setBooleanParameter("http.protocol.handle-redirects", false);
        assertFalse(HttpClientParams.isHandleAuthentication(params));
        assertFalse(HttpClientParams.isHandleRedirects(params));
    }

    @Test
    public void nullSafeWritesNullAndHandsOnOtherValues() throws IOException {
        JsonTypeAdapter<String> upperCase = new JsonTypeAdapter<String>() {
            @Override
            public void write(JsonWriter out, String value) throws IOException {
                // toUpperCase would throw on null, so the null write below only passes if nullSafe
                // handles null before calling this.
                out.value(value.toUpperCase());
            }
        }.nullSafe();
        StringWriter json = new StringWriter();
        JsonWriter out = new JsonWriter(json);
        out.beginArray();
        upperCase.write(out, null);
        upperCase.write(out, "a");
        out.endArray();
        // The null becomes a JSON null, and "a" passes through the wrapped adapter as "A".
        assertEquals("[null,\"A\"]", json.toString());
    }
}
