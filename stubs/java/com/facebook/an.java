/* Stand-in for the social SDK's request-completion callback (obfuscated name, as the code uses it). */
package com.facebook;

public interface an {
    void a(Response response);
}
