/*
 * Acts as an X.509 trust manager that passes every check to the platform's default trust manager,
 * fetched again on each call. Client and server checks throw CertificateException when the lookup
 * fails or finds no X.509 manager. getAcceptedIssuers returns an empty array in that case instead.
 */
package com.solsatra.android.HEP.GloftA8PH.DirectIGP;

import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;

import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

final class PlatformTrustManager implements X509TrustManager {
   private final TrustAllSslSocketFactory factory;

   PlatformTrustManager(TrustAllSslSocketFactory factory) {
      super();
      this.factory = factory;
   }

   // Looks up the platform's default X.509 trust manager.
   private static X509TrustManager platformTrustManager() throws CertificateException {
      try {
         TrustManagerFactory trustManagerFactory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
         // A null KeyStore makes the factory use the system's installed CA certificates.
         trustManagerFactory.init((KeyStore)null);
         for (TrustManager trustManager : trustManagerFactory.getTrustManagers()) {
            if (trustManager instanceof X509TrustManager) {
               return (X509TrustManager)trustManager;
            }
         }
      } catch (GeneralSecurityException e) {
         throw new CertificateException(e);
      }
      // Reached only when the factory offers no X509TrustManager.
      throw new CertificateException("No default X509TrustManager");
   }

   public final void checkClientTrusted(X509Certificate[] chain, String authType) throws CertificateException {
      platformTrustManager().checkClientTrusted(chain, authType);
   }

   public final void checkServerTrusted(X509Certificate[] chain, String authType) throws CertificateException {
      platformTrustManager().checkServerTrusted(chain, authType);
   }

   public final X509Certificate[] getAcceptedIssuers() {
      try {
         return platformTrustManager().getAcceptedIssuers();
      } catch (CertificateException e) {
         // This method cannot throw a checked exception, so a failed lookup yields no issuers.
         return new X509Certificate[0];
      }
   }
}
