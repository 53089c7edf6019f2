package com.solnero.recorder.host;

import android.app.ActivityManager;
import android.app.Service;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.media.MediaCodecInfo;
import android.media.MediaFormat;
import android.media.projection.IMediaProjection;
import android.media.projection.MediaProjectionManager;
import android.os.Binder;
import android.os.Bundle;

import org.robolectric.shadows.MediaCodecInfoBuilder;
import org.robolectric.shadows.ShadowMediaCodecList;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;

import static org.robolectric.Shadows.shadowOf;

/**
 * The device's parts that Robolectric lacks, supplied as a device would: an AVC encoder, the
 * list of running services, and the token a granted screen-capture consent hands back.
 */
public final class Device {

    private Device() {
    }

    /** An AVC encoder for 2x2 up to 2048x2048, as a phone's software encoder reports. Call before the application is created. */
    public static void addAvcEncoder() {
        MediaFormat format = MediaFormat.createVideoFormat(MediaFormat.MIMETYPE_VIDEO_AVC, 2, 2);
        format.setInteger(MediaFormat.KEY_MAX_WIDTH, 2048);
        format.setInteger(MediaFormat.KEY_MAX_HEIGHT, 2048);
        ShadowMediaCodecList.addCodec(MediaCodecInfoBuilder.newBuilder().setName("avc.encoder").setIsEncoder(true)
                .setCapabilities(MediaCodecInfoBuilder.CodecCapabilitiesBuilder.newBuilder().setMediaFormat(format).setIsEncoder(true)
                        .setColorFormats(new int[]{MediaCodecInfo.CodecCapabilities.COLOR_FormatSurface}).build())
                .build());
    }

    /** ActivityManager.getRunningServices lists these services. */
    public static void setRunning(Context context, List<Service> services) {
        List<ActivityManager.RunningServiceInfo> infos = new ArrayList<>();
        for (Service s : services) {
            ActivityManager.RunningServiceInfo info = new ActivityManager.RunningServiceInfo();
            info.service = new ComponentName(context, s.getClass());
            infos.add(info);
        }
        shadowOf((ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE)).setServices(infos);
    }

    /** True when the intent opens the system's screen-capture consent. */
    public static boolean isCaptureConsent(Context context, Intent intent) {
        Intent consent = ((MediaProjectionManager) context.getSystemService(Context.MEDIA_PROJECTION_SERVICE)).createScreenCaptureIntent();
        return consent.getComponent() != null && consent.getComponent().equals(intent.getComponent());
    }

    /** The result data of a granted consent: it carries the projection token. */
    public static Intent captureConsentGranted() {
        Binder token = new Binder();
        IMediaProjection projection = (IMediaProjection) Proxy.newProxyInstance(IMediaProjection.class.getClassLoader(),
                new Class<?>[]{IMediaProjection.class}, (proxy, method, args) -> {
                    Class<?> r = method.getReturnType();
                    if (method.getDeclaringClass() == Object.class) return method.invoke(token, args);
                    if (method.getName().equals("asBinder")) return token;
                    if (r == boolean.class) return true;
                    if (r == int.class) return 0;
                    return null;
                });
        token.attachInterface(projection, "android.media.projection.IMediaProjection");
        Bundle extras = new Bundle();
        extras.putBinder("android.media.projection.extra.EXTRA_MEDIA_PROJECTION", token);
        return new Intent().putExtras(extras);
    }
}
