/*
 * Sends app-internal messages as broadcasts and service intents. Each message is an Intent limited
 * to one package, carrying an int key and a Serializable content extra. sendMsg2UI goes to the
 * activity action, sendMsg2ServiceForResult sends an ordered broadcast whose result reaches a
 * callback, and sendMsg2SubscriptionService starts or stops the subscription service directly.
 * Every send catches exceptions and logs them instead of throwing.
 */
package com.belvetec.ang.helper;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.util.Log;

import androidx.core.content.ContextCompat;

import com.belvetec.ang.dto.SubscriptionUpdateMessage;
import com.belvetec.ang.service.SubscriptionUpdateService;
import com.belvetec.ang.util.LogUtil;

import java.io.Serializable;

import kotlin.jvm.functions.Function1;

public final class MessageHelper {
    public static void sendMsg(Context context, String action, int key, Serializable content, String requestId) {
        try {
            Intent intent = new Intent(action);
            // setPackage restricts delivery to receivers in that package.
            intent.setPackage(context.getPackageName());
            intent.putExtra("key", key);
            intent.putExtra("content", content);
            // requestId is added only when present, so receivers find no such extra rather than a
            // null one.
            if (requestId != null) {
                intent.putExtra("requestId", requestId);
            }

            context.sendBroadcast(intent);
        } catch (Exception e) {
            LogUtil.INSTANCE.log(Log.ERROR, "com.example.v2rayng", "Failed to send message with action: " + action, e);
        }
    }

    public static void sendMsg2ServiceForResult(Context context, int key, Function1 callback) {
        context.getClass();
        MessageResultReceiver resultReceiver = new MessageResultReceiver(callback);
        try {
            Intent intent = new Intent(context.getPackageName() + ".action.service");
            intent.setPackage(context.getPackageName());
            intent.putExtra("key", key);
            intent.putExtra("content", (Serializable) "");
            // An ordered broadcast reaches receivers in turn and then resultReceiver, which wraps
            // the callback.
            context.sendOrderedBroadcast(intent, null, resultReceiver, null, 0, null, null);
        } catch (Exception e) {
            LogUtil.INSTANCE.log(Log.ERROR, "com.example.v2rayng", "Failed to send ordered message to service", e);
            // On a send failure the callback still gets false, so a caller waiting on it is not
            // left hanging.
            callback.invoke(Boolean.FALSE);
        }
    }

    public static void sendMsg2UI(Context context, int key, Serializable content, String requestId) {
        context.getClass();
        // content must be non-null; getClass throws NullPointerException otherwise.
        content.getClass();
        sendMsg(context, context.getPackageName() + ".action.activity", key, content, requestId);
    }

    public static void sendMsg2SubscriptionService(Context context, SubscriptionUpdateMessage message) {
        context.getClass();

        try {
            Intent intent = new Intent();
            intent.setComponent(new ComponentName(context, SubscriptionUpdateService.class));
            intent.putExtra("content", message);

                // Key 8 starts the service, key 81 stops it, and any other key is delivered
                // through startService.
                switch (message.getKey()) {
                    case AppMessages.MSG_SUBSCRIPTION_UPDATE_START:
                        // From API 26 a service started while the app is in the background must be
                        // started as a foreground service, so this path uses the foreground start.
                        if (Build.VERSION.SDK_INT >= 26) {
                            ContextCompat.startForegroundService(context, intent);
                        } else {
                            context.startService(intent);
                        }
                        break;
                    case 81:
                        context.stopService(intent);
                        break;
                    default:
                        context.startService(intent);
                }

        } catch (Exception e) {
            LogUtil.INSTANCE.log(Log.ERROR, "com.example.v2rayng", "Failed to send message to subscription service", e);
        }
    }
}
