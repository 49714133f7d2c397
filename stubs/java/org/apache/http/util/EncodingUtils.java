// Replacement for Apache HttpCore's EncodingUtils (android-all no longer has it): bytes to text in a charset.
package org.apache.http.util;

import java.io.UnsupportedEncodingException;

public final class EncodingUtils {
    public static String getString(byte[] data, String charset) {
        if (data == null) throw new IllegalArgumentException("Parameter may not be null");
        try {
            return new String(data, charset);
        } catch (UnsupportedEncodingException e) {
            return new String(data);
        }
    }
}
