/* Stand-in for the social SDK's exception (obfuscated name, as the code uses it). */
package com.facebook;

public class v extends RuntimeException {
    public v(String message) {
        super(message);
    }
}
