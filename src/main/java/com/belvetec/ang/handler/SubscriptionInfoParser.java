/*
 * Validates links taken from subscription data, accepting only http, https or tg URIs;
 * sanitizeLink trims, bounds the length, parses, and checks scheme and host, returning the trimmed
 * text or null. parseUsage reads the traffic a subscription server reports in its reply.
 */
package com.belvetec.ang.handler;

import java.net.URI;
import java.util.Locale;
import java.util.Set;

import com.belvetec.ang.dto.entities.SubscriptionUsageInfo;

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
                    scheme = scheme.toLowerCase(Locale.ROOT);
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

    // The "subscription-userinfo" header: "upload=<bytes>; download=<bytes>; total=<bytes>".
    // Used is upload plus download; a missing total stays 0, which means unlimited. Null without
    // a header, so the usage stored before is kept.
    public static SubscriptionUsageInfo parseUsage(String header) {
        if (header == null) {
            return null;
        }
        long used = 0L;
        long total = 0L;
        for (String part : header.split(";")) {
            String[] pair = part.split("=", 2);
            Long value = pair.length == 2 ? StringsKt.toLongOrNull(pair[1].trim()) : null;
            if (value == null) {
                continue;
            }
            String key = pair[0].trim();
            if (key.equals("upload") || key.equals("download")) {
                used += value;
            } else if (key.equals("total")) {
                total = value;
            }
        }
        return new SubscriptionUsageInfo(used, total);
    }
}
