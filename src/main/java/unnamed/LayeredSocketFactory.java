package unnamed;

import cz.msebera.android.httpclient.params.HttpParams;

import java.io.IOException;
import java.net.InetAddress;
import java.net.Socket;

/**
 * A socket factory that can also make an unconnected socket without parameters and connect by
 * host name.
 */
public interface LayeredSocketFactory {

    Socket createSocket() throws IOException;

    Socket connectSocketByHost(Socket sock, String host, int port, InetAddress localAddress, int localPort,
                               HttpParams params) throws IOException;

    boolean isSecure(Socket sock);
}
