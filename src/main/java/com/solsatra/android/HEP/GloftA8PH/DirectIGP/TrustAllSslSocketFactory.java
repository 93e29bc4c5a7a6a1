/*
 * Makes Apache HttpClient SSL sockets from a held SSLContext instead of the parent class's own.
 * The public constructor takes a context that is already set up. The private one initializes a TLS
 * context whose trust checks go to PlatformTrustManager. Both plain sockets and sockets layered
 * over an existing connection come from that context's socket factory.
 */
package com.solsatra.android.HEP.GloftA8PH.DirectIGP;

import java.io.IOException;
import java.net.Socket;
import java.security.KeyManagementException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.UnrecoverableKeyException;

import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManager;

import org.apache.http.conn.ssl.SSLSocketFactory;

final class TrustAllSslSocketFactory extends SSLSocketFactory {
   /**
    * The initializer runs before either constructor body. The public constructor replaces this
    * context, and the private one initializes it.
    */
   SSLContext sslContext = SSLContext.getInstance("TLS");

   private TrustAllSslSocketFactory(KeyStore truststore) throws KeyManagementException, KeyStoreException, NoSuchAlgorithmException, UnrecoverableKeyException {
      super(truststore);
      this.sslContext.init(null, new TrustManager[] {new PlatformTrustManager(this)}, null);
   }

   public TrustAllSslSocketFactory(SSLContext sslContext) throws KeyManagementException, KeyStoreException, NoSuchAlgorithmException, UnrecoverableKeyException {
      super((KeyStore)null);
      this.sslContext = sslContext;
   }

   public final Socket createSocket() throws IOException {
      return this.sslContext.getSocketFactory().createSocket();
   }

   public final Socket createSocket(Socket socket, String host, int port, boolean autoClose) throws IOException {
      return this.sslContext.getSocketFactory().createSocket(socket, host, port, autoClose);
   }
}
