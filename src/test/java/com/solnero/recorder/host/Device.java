package com.solnero.recorder.host;

import static org.robolectric.Shadows.shadowOf;
import static org.robolectric.util.reflector.Reflector.reflector;

import android.app.ActivityManager;
import android.app.Service;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageParser;
import android.graphics.Bitmap;
import android.graphics.HardwareRenderer;
import android.graphics.RecordingCanvas;
import android.graphics.RenderNode;
import android.graphics.SurfaceTexture;
import android.hardware.Camera;
import android.hardware.display.DisplayManagerGlobal;
import android.hardware.display.IVirtualDisplayCallback;
import android.hardware.display.VirtualDisplay;
import android.media.MediaCodecInfo;
import android.media.MediaFormat;
import android.media.MediaPlayer;
import android.media.MediaMetadataRetriever;
import android.media.projection.IMediaProjection;
import android.media.projection.MediaProjectionManager;
import android.os.Binder;
import android.os.Bundle;
import android.view.Display;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.MediaCodecInfoBuilder;
import org.robolectric.shadows.ShadowMediaCodecList;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;
import org.robolectric.util.reflector.Direct;
import org.robolectric.util.reflector.ForType;
import org.robolectric.util.reflector.Static;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.function.Supplier;

/**
 * The parts of a device that Robolectric lacks, supplied as the device would: an AVC encoder, a
 * back and a front camera, the list of running services, the surface a shown SurfaceView or TextureView gets, the
 * length of a media file a MediaPlayer opens, the app's process name, the projection token the screen-capture consent
 * screen hands back, and the picture a mirroring virtual display gets.
 * No app logic lives here.
 */
public final class Device {
    /** What the screen shows; a virtual display made with a surface receives it as its frame. */
    public static volatile Supplier<Bitmap> screen = () -> null;

    private static final Set<SurfaceHolder.Callback> surfacesCreated = new HashSet<>();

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

    public static void addCameras() {
        ShadowCamera.clearCameraInfo();
        Camera.CameraInfo back = new Camera.CameraInfo();
        back.facing = Camera.CameraInfo.CAMERA_FACING_BACK;
        back.orientation = 90;
        ShadowCamera.addCameraInfo(0, back);
        Camera.CameraInfo front = new Camera.CameraInfo();
        front.facing = Camera.CameraInfo.CAMERA_FACING_FRONT;
        front.orientation = 270;
        ShadowCamera.addCameraInfo(1, front);
    }

    /** ActivityManager.getRunningServices lists the services that were started. */
    public static void setRunning(Context context, List<Service> services) {
        List<ActivityManager.RunningServiceInfo> running = new ArrayList<>();
        for (Service s : services) {
            ActivityManager.RunningServiceInfo info = new ActivityManager.RunningServiceInfo();
            info.service = new ComponentName(context, s.getClass());
            info.started = true;
            running.add(info);
        }
        shadowOf((ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE)).setServices(running);
    }

    /**
     * MediaPlayer opens an existing file with the length the media retriever reports for it, else
     * 1 s; a path with no file fails to open, as on a device.
     */
    public static void addMediaLengths() {
        ShadowMediaPlayer.setMediaInfoProvider(source -> {
            try {
                return mediaInfo(ReflectionHelpers.getField(source, "dataSource"));
            } catch (IOException e) {
                throw Device.<RuntimeException>unchecked(e); // MediaPlayer.setDataSource passes it to its caller
            }
        });
    }

    private static ShadowMediaPlayer.MediaInfo mediaInfo(String path) throws IOException {
        if (!new File(path).isFile()) throw new FileNotFoundException(path + ": open failed: ENOENT");
        try (MediaMetadataRetriever retriever = new MediaMetadataRetriever()) {
            retriever.setDataSource(path);
            String ms = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
            return new ShadowMediaPlayer.MediaInfo(ms == null ? 1000 : Integer.parseInt(ms), 0);
        }
    }

    @SuppressWarnings("unchecked")
    private static <T extends Throwable> T unchecked(Throwable t) throws T {
        throw (T) t;
    }

    /**
     * A SurfaceView has a surface while it is shown: its holder's callbacks hear surfaceCreated
     * when it comes into sight and surfaceDestroyed when it goes. A shown TextureView gets a
     * surface texture through its listener, as when a device first draws it; the view itself
     * hands it to onSurfaceTextureDestroyed when it leaves the window.
     */
    public static void updateSurfaces(List<View> roots) {
        for (View root : roots) updateSurfaces(root);
    }

    private static void updateSurfaces(View v) {
        if (v instanceof SurfaceView) {
            SurfaceHolder holder = ((SurfaceView) v).getHolder();
            for (SurfaceHolder.Callback c : new ArrayList<>(shadowOf((SurfaceView) v).getFakeSurfaceHolder().getCallbacks())) {
                if (v.isShown() && surfacesCreated.add(c)) c.surfaceCreated(holder);
                if (!v.isShown() && surfacesCreated.remove(c)) c.surfaceDestroyed(holder);
            }
        } else if (v instanceof TextureView) {
            TextureView view = (TextureView) v;
            if (view.isShown() && view.getSurfaceTexture() == null && view.getSurfaceTextureListener() != null) {
                SurfaceTexture texture = new SurfaceTexture(false);
                view.setSurfaceTexture(texture);
                view.getSurfaceTextureListener().onSurfaceTextureAvailable(texture, view.getWidth(), view.getHeight());
            }
        } else if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) updateSurfaces(((ViewGroup) v).getChildAt(i));
        }
    }

    /**
     * The data a system screen answers with on OK. The screen-capture consent screen hands back a
     * projection token in it, from which MediaProjectionManager builds the MediaProjection.
     */
    public static Intent resultData(Context context, Intent screen) {
        Intent data = new Intent();
        MediaProjectionManager projections = (MediaProjectionManager) context.getSystemService(Context.MEDIA_PROJECTION_SERVICE);
        if (projections.createScreenCaptureIntent().filterEquals(screen)) {
            Binder token = new Binder();
            IMediaProjection projection = (IMediaProjection) Proxy.newProxyInstance(IMediaProjection.class.getClassLoader(),
                    new Class<?>[]{IMediaProjection.class}, (proxy, method, args) -> {
                        if (method.getName().equals("asBinder")) return token;
                        if (method.getReturnType() == boolean.class) return true;
                        if (method.getReturnType() == int.class) return args != null && args.length == 1 ? args[0] : 0;
                        return null;
                    });
            token.attachInterface(projection, "android.media.projection.IMediaProjection");
            Bundle extras = new Bundle();
            extras.putBinder(MediaProjectionManager.EXTRA_MEDIA_PROJECTION, token);
            data.putExtras(extras);
        }
        return data;
    }

    /** A virtual display made with a surface mirrors the screen: the surface receives its picture. */
    @Implements(VirtualDisplay.class)
    public static class MirroringDisplay {
        @RealObject
        private VirtualDisplay realDisplay;

        @Implementation
        protected void __constructor__(DisplayManagerGlobal global, Display display, IVirtualDisplayCallback token, Surface surface) {
            Shadow.invokeConstructor(VirtualDisplay.class, realDisplay,
                    ClassParameter.from(DisplayManagerGlobal.class, global), ClassParameter.from(Display.class, display),
                    ClassParameter.from(IVirtualDisplayCallback.class, token), ClassParameter.from(Surface.class, surface));
            Bitmap frame = surface == null ? null : screen.get();
            if (frame == null) return;
            RenderNode node = new RenderNode("screen");
            node.setPosition(0, 0, frame.getWidth(), frame.getHeight());
            RecordingCanvas canvas = node.beginRecording();
            canvas.drawBitmap(frame, 0, 0, null);
            node.endRecording();
            HardwareRenderer renderer = new HardwareRenderer();
            renderer.setSurface(surface);
            renderer.setContentRoot(node);
            renderer.createRenderRequest().setWaitForPresent(true).syncAndDraw();
            renderer.destroy();
        }
    }

    /** start() on a player that is playing lets it play on from where it is, as on a device. */
    @Implements(MediaPlayer.class)
    public static class Player extends ShadowMediaPlayer {
        @Implementation
        @Override
        protected void start() {
            if (getState() != State.STARTED) super.start();
        }
    }

    /** An app whose manifest names no process runs in one named after its package, as a device's package manager sets it. */
    @Implements(PackageParser.class)
    public static class NamedProcess {
        @Implementation
        protected static String buildProcessName(String pkg, String defProc, CharSequence procSeq, int flags, String[] separate, String[] outError) {
            String name = reflector(Parser.class).buildProcessName(pkg, defProc, procSeq, flags, separate, outError);
            return name != null ? name : pkg;
        }
    }

    @ForType(PackageParser.class)
    interface Parser {
        @Static
        @Direct
        String buildProcessName(String pkg, String defProc, CharSequence procSeq, int flags, String[] separate, String[] outError);
    }
}
