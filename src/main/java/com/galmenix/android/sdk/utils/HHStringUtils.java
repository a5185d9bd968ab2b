/*
 * Formats HTML into styled text with the platform's legacy mode, and hashes text with SHA-1 into
 * hex.
 */
package com.galmenix.android.sdk.utils;

import android.text.Html;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class HHStringUtils {
    public static CharSequence formatHtml(String html) {
        return Html.fromHtml(html, Html.FROM_HTML_MODE_LEGACY);
    }

    /** SHA-1 of the text's UTF-8 bytes, in lower-case hex. */
    public static String getSHA1(String text) {
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance("SHA-1").digest(text.getBytes(StandardCharsets.UTF_8))) {
                // A negative byte still prints as two digits, e.g. -1 as ff, so the 20-byte digest
                // always gives 40 characters.
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
