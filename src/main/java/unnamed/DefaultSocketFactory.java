/*
 * Creates plain unconnected sockets and connects them to a remote address, using timeouts read
 * from HttpParams. connectSocketByHost builds the local and remote addresses from host and port
 * values and then delegates to connectSocket. connectSocket binds, sets the read timeout and
 * connects, turning a socket timeout into a ConnectTimeoutException. isSecure reports false for
 * every socket.
 */
package unnamed;

import cz.msebera.android.httpclient.conn.ConnectTimeoutException;
import cz.msebera.android.httpclient.conn.scheme.HostNameResolver;
import cz.msebera.android.httpclient.conn.scheme.SchemeSocketFactory;
import cz.msebera.android.httpclient.params.HttpConnectionParams;
import cz.msebera.android.httpclient.params.HttpParams;
import cz.msebera.android.httpclient.util.Args;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.SocketTimeoutException;

/**
 * Default factory for plain {@link Socket} connections.
 */
@Deprecated
public class DefaultSocketFactory implements SchemeSocketFactory, LayeredSocketFactory {

    private final HostNameResolver resolver = null;

    public static DefaultSocketFactory create() {
        return new DefaultSocketFactory();
    }

    @Override
    public Socket createSocket(HttpParams params) {
        return new Socket();
    }

    @Override
    public Socket createSocket() {
        return new Socket();
    }

    @Override
    public Socket connectSocket(final Socket sock,
                                final InetSocketAddress remoteAddress,
                                final InetSocketAddress localAddress,
                                final HttpParams params) throws IOException {
        Args.notNull(remoteAddress, "Remote address");
        Args.notNull(params, "HTTP parameters");
        // The caller's socket is used when one is given; otherwise a fresh unconnected socket is
        // made here.
        final Socket socket = sock != null ? sock : createSocket();
        // Binding happens only when a local address is given, and SO_REUSEADDR is set first
        // because it only takes effect before bind.
        if (localAddress != null) {
            socket.setReuseAddress(HttpConnectionParams.getSoReuseaddr(params));
            socket.bind(localAddress);
        }
        final int connTimeout = HttpConnectionParams.getConnectionTimeout(params);
        final int soTimeout = HttpConnectionParams.getSoTimeout(params);

        try {
            // The read timeout is set before connecting so it governs reads on the returned
            // socket, while connTimeout bounds only the connect call.
            socket.setSoTimeout(soTimeout);
            socket.connect(remoteAddress, connTimeout);
        } catch (final SocketTimeoutException ex) {
            // Only a SocketTimeoutException is rewrapped, with the remote address in the message;
            // any other IOException passes through unchanged.
            throw new ConnectTimeoutException("Connect to " + remoteAddress + " timed out");
        }
        return socket;
    }

    @Override
    @Deprecated
    public Socket connectSocketByHost(final Socket sock,
                                      final String host,
                                      final int port,
                                      final InetAddress localAddress,
                                      final int localPort,
                                      final HttpParams params) throws IOException {
        // A local address is built when either part is given: a null address with port 8080 gives
        // a wildcard bind on 8080, and any port of 0 or below becomes 0, an ephemeral port. With a
        // null address and port 0 the result is null, so no bind happens.
        final InetSocketAddress local = (localAddress != null || localPort > 0) ?
                new InetSocketAddress(localAddress, localPort > 0 ? localPort : 0) : null;

        final HostNameResolver resolver = this.resolver;
        // The host is looked up through the resolver when one is set, otherwise through
        // InetAddress.getByName.
        final InetAddress remoteAddress = resolver != null ? resolver.resolve(host) : InetAddress.getByName(host);

        return connectSocket(sock, new InetSocketAddress(remoteAddress, port), local, params);
    }


    /**
     * Checks whether a socket connection is secure.
     * This factory creates plain socket connections
     * which are not considered secure.
     *
     * @param sock the connected socket
     * @return false
     */
    @Override
    public final boolean isSecure(final Socket sock) {
        return false;
    }

}
