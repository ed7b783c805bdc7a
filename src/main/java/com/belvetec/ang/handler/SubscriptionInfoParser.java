/*
 * Validates links taken from subscription data, accepting only http, https or tg URIs;
 * sanitizeLink trims, bounds the length, parses, and checks scheme and host, returning the trimmed
 * text or null.
 */
package com.belvetec.ang.handler;

import java.net.URI;
import java.util.Locale;
import java.util.Set;

import kotlin.collections.ArraysKt;
import kotlin.text.StringsKt;

public abstract class SubscriptionInfoParser {
    public static final Set SAFE_SCHEMES = ArraysKt.toSet(new String[]{"http", "https", "tg"});

    static {
        ArraysKt.toSet(new String[]{"t.me", "telegram.me", "telegram.dog", "telegram.org"});
    }

    // Returns the trimmed link when it is a parseable URI with an allowed scheme
    // (and a host, unless the scheme is "tg"); otherwise null.
    public static String sanitizeLink(String link) {
        String trimmed;
        if (link != null) {
            trimmed = StringsKt.trim(link).toString();
        } else {
            trimmed = null;
        }

        // A null input becomes empty, which the length check below rejects.
        if (trimmed == null) {
            trimmed = "";
        }

        // Empty strings and strings over 2048 characters return null without parsing.
        if (trimmed.length() != 0 && trimmed.length() <= 2048) {
            URI uri;
            try {
                uri = new URI(trimmed);
            } catch (Throwable e) {
                uri = null;
            }

            if (uri != null) {
                String scheme = uri.getScheme();
                if (scheme != null) {
                    // Locale.ROOT keeps lowercasing independent of the device language, so "HTTP"
                    // becomes "http" everywhere.
                    Locale locale = Locale.ROOT;
                    locale.getClass();
                    scheme = scheme.toLowerCase(locale);
                    scheme.getClass();
                    if (SAFE_SCHEMES.contains(scheme)) {
                        // tg links skip the host check entirely.
                        if (scheme.equals("tg")) {
                            return trimmed;
                        }

                        String host = uri.getHost();
                        if (host != null && host.length() != 0) {
                            return trimmed;
                        }
                    }
                }
            }
        }

        return null;
    }
}
