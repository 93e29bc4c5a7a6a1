/* Stand-in for the social SDK's dialog-complete listener (obfuscated name, as the code uses it). */
package com.facebook.widget;

import android.os.Bundle;

public interface br {
    void a(Bundle values, com.facebook.v error);
}
