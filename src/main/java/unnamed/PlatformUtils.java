/*
 * Static one-call wrappers around Android platform APIs: setting or clearing the notification
 * delegate, enabling SSL session tickets, opening an image asset, and starting the call service in
 * the foreground.
 */
package unnamed;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.ContentResolver;
import android.content.res.AssetFileDescriptor;
import android.net.Uri;
import android.net.ssl.SSLSockets;
import android.os.Bundle;

import java.io.FileNotFoundException;

import javax.net.ssl.SSLSocket;

import org.miledex.android.call.RingTelecomService;

public abstract class PlatformUtils {
    public static void clearDelegate(NotificationManager manager) {
        manager.setNotificationDelegate(null);
    }

    public static void enableGmsDelegate(NotificationManager manager) {
        // Makes the package com.google.android.gms the delegate allowed to post notifications for
        // this app.
        manager.setNotificationDelegate("com.google.android.gms");
    }

    public static void enableSessionTickets(SSLSocket socket) {
        SSLSockets.setUseSessionTickets(socket, true);
    }

    public static AssetFileDescriptor openImageAsset(ContentResolver resolver, Uri uri, Bundle options) throws FileNotFoundException {
        return resolver.openTypedAssetFile(uri, "image/*", options, null);
    }

    public static void startCallForeground(RingTelecomService service, Notification notification) {
        // 7101 is the notification id; 4 is ServiceInfo.FOREGROUND_SERVICE_TYPE_PHONE_CALL.
        service.startForeground(7101, notification, 4);
    }
}
