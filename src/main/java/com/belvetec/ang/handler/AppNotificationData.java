/*
 * Immutable value holding one notification's text, its kind and how long it stays shown in
 * milliseconds, with equality, hashing and text covering all three fields so identical
 * notifications compare equal.
 */
package com.belvetec.ang.handler;

public final class AppNotificationData {
    public final CharSequence message;
    public final AppNotificationType type;
    public final long durationMs;

    public AppNotificationData(CharSequence message, AppNotificationType type, long durationMs) {
        // Calling getClass on type throws NullPointerException when it is null, so an instance
        // never holds a null type; message gets no such check.
        type.getClass();
        this.message = message;
        this.type = type;
        this.durationMs = durationMs;
    }

    @Override
    public final boolean equals(Object other) {
        if (this != other) {
            if (other instanceof AppNotificationData) {
                AppNotificationData data = (AppNotificationData) other;
                if (this.message.equals(data.message) && this.type == data.type && this.durationMs == data.durationMs) return true;
            }
            return false;
        }
        return true;
    }

    @Override
    public final int hashCode() {
        int messagePart = this.message.hashCode() * 31;
        // Hash builds as ((message hash * 31) + type hash) * 31 + duration hash, the usual
        // 31-multiplier chain.
        int typePart = (this.type.hashCode() + messagePart) * 31;
        return Long.valueOf(this.durationMs).hashCode() + typePart;
    }

    @Override
    public final String toString() {
        return "AppNotificationData(message=" + this.message + ", type=" + this.type + ", durationMs=" + this.durationMs + ")";
    }
}
