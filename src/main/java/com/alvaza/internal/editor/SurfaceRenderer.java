/*
 * Connects a GL view's renderer callbacks to a native renderer through a small state machine (the
 * `state` field) that `onDrawFrame` advances one step per frame while holding the `viewport` lock.
 * After `onSurfaceCreated` sets state 1, the next frame initializes the renderer and its colors.
 * The state-2 frame then waits for a nonzero size and a positive aspect ratio, computes the
 * viewport and moves to the ready state 5, where every later frame is rendered natively. Native
 * code reports back through `postEventFromNative`, which can demote the state to force a reinit or
 * reset, queue work on the GL thread, or hand messages to a `Handler` for `MessageCallback`. Size,
 * aspect ratio and scale mode changes go through `requestRender`, which drops the state back to 2
 * so the viewport is recomputed.
 */
package com.alvaza.internal.editor;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Rect;
import android.opengl.GLES20;
import android.opengl.GLSurfaceView;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.alvaza.graphics.Canvas;
import com.alvaza.internal.editor.modal.ViewportCalculator;
import com.alvaza.internal.editor.utils.EditorLog;
import com.alvaza.internal.view.GL2ViewBase;

import java.lang.ref.WeakReference;
import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.util.ArrayList;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

/**
 * Must be constructed after `EnhanceVideoEditor` is initialized; a single instance serves one
 * `GL2ViewBase` until `release`.
 */
public final class SurfaceRenderer implements GL2ViewBase.GLRendererCallback {

    /**
     * Last surface size seen by `onSurfaceChanged`; `invalidateSize` sets both to -1 so the next
     * size report always counts as a change.
     */
    private int viewWidth, viewHeight;
    private GL2ViewBase glView;
    private RendererHandler handler;
    // 0: idle, 1: surface created, 2: needs setup, 3: needs reinit, 4: needs reset, 5: ready
    private int state = 0;
    /**
     * Pending reinit request, either from native event 3 arriving before the ready state or from
     * `requestRender` demoting state 3; the state-2 or state-3 frame consumes it through
     * `initRenderer(2, ...)`.
     */
    private boolean needsReinit;
    private MessageCallback messageCallback;
    /**
     * Zero means no ratio yet, which keeps the state-2 frame returning without drawing until a
     * positive ratio is set.
     */
    private float aspectRatio = 0;
    /**
     * Holds the computed GL viewport and also serves as the lock for `state`, `aspectRatio` and
     * `scaleMode` changes.
     */
    private final Rect viewport = new Rect();
    /**
     * 1 fits the ratio inside the view, 2 crops to it, and any other value fills the whole view.
     */
    private int scaleMode = 1;
    /**
     * Created lazily by `createTexture` on native request and released when the surface is
     * destroyed.
     */
    private ArrayList<ExSurfaceTexture> textures;
    /**
     * Set on a real size change so the state-2 frame leaves continuous rendering on for one more
     * frame.
     */
    private boolean sizeChanged;
    /**
     * Upper bound for the longer side of the size passed to `native_initRenderer(1, ...)`.
     */
    private int maxSize;
    private RenderListener renderListener;
    private FrameCaptureCallback frameCaptureCallback;
    private CustomEventHandler customEventHandler;
    private int backgroundColor = Color.BLACK, borderColor = Color.BLACK;
    /**
     * Adds flag 2 to `native_renderFrame`; it stays set until a render returns exactly 2.
     */
    private boolean forceRender;

    private static final String TAG = "AlvaZa(EditorRenderer)";

    @SuppressWarnings("unused")
    private long m_lNativeContext;

    /**
     * Invoked on the handler's looper thread for native event 6, with the event's `arg1` as
     * `what`, its `arg2` as `arg1`, and `obj` always null.
     */
    public interface MessageCallback {
        void onMessage(SurfaceRenderer renderer, int what, int arg1, Object obj);
    }

    /**
     * Invoked on the thread that delivered native event 8, with an ARGB_8888 bitmap built from the
     * native pixel buffer.
     */
    public interface FrameCaptureCallback {
        void onFrameCaptured(SurfaceRenderer renderer, Bitmap bmp);
    }

    /**
     * `onViewportChanged` and `onRendererInitialized` bracket each viewport init; `onBeforeFrame`
     * and `onFrameRendered` bracket each ready-state frame.
     */
    public interface RenderListener {
        void onViewportChanged(SurfaceRenderer surfaceRenderer, int viewWidth, int viewHeight);

        /**
         * Returning -1 skips the frame; returning 1 adds render flag 1.
         */
        int onBeforeFrame(SurfaceRenderer surfaceRenderer);

        void onFrameRendered(SurfaceRenderer surfaceRenderer, long timestamp);

        void onRendererInitialized(SurfaceRenderer surfaceRenderer);

        void onRendererDestroyed(SurfaceRenderer surfaceRenderer);
    }

    /**
     * Handles native event 7; the returned value goes back to the native caller.
     */
    public interface CustomEventHandler {
        long handleEvent(SurfaceRenderer renderer, int arg1, int arg2, Object obj);
    }

    /**
     * Uses the calling thread's looper, falling back to the main looper, so `handler` is null only
     * when neither exists. The weak reference passed to `native_setup` is what
     * `postEventFromNative` unwraps, so events after collection return null.
     */
    private void setupHandler() {
        Looper looper = Looper.myLooper();
        if (null != looper) {
            handler = new RendererHandler(this, looper);
        } else {
            looper = Looper.getMainLooper();
            if (null == looper) {
                handler = null;
            } else {
                handler = new RendererHandler(this, looper);
            }
        }
        native_setup(new WeakReference<SurfaceRenderer>(this));
    }

    /**
     * The handler and native setup must exist before `setMaxSize(0)`, which applies the default
     * size cap.
     */
    public SurfaceRenderer(GL2ViewBase glView) {
        if (null == glView) {
            throw new NullPointerException("GL2View is null");
        }
        // Construction requires a non-null view and an initialized AlvaZa.
        if (!EnhanceVideoEditor.isInitialized()) {
            throw new IllegalStateException("AlvaZa not initialized!");
        }
        this.glView = glView;
        setupHandler();
        setMaxSize(0);
    }

    // Called from native code.
    @SuppressWarnings("unused")
    private static Object postEventFromNative(Object ref, int what, final int arg1, final int arg2, Object obj) {
        final SurfaceRenderer renderer = ((WeakReference<SurfaceRenderer>) ref).get();
        if (null == renderer) {
            return null;
        }

        if (what == 2) {
            return renderer.createTexture(arg1);
        }

        if (what == 8) {
            if (null != renderer.frameCaptureCallback && obj instanceof ByteBuffer) {
                ByteBuffer buf = (ByteBuffer) obj;
                ((Buffer) buf).rewind();
                Bitmap bmp = Bitmap.createBitmap(arg1, arg2, Bitmap.Config.ARGB_8888);
                bmp.copyPixelsFromBuffer(buf);
                renderer.frameCaptureCallback.onFrameCaptured(renderer, bmp);
            }
            return null;
        }

        if (0 == renderer.m_lNativeContext) {
            EditorLog.w(TAG, "Surface renderer went away with unhandled events");
            return null;
        }

        switch (what) {
            case 7:
                if (null != renderer.customEventHandler) {
                    return renderer.customEventHandler.handleEvent(renderer, arg1, arg2, obj);
                }
                break;
            case 6:
                if (null != renderer.handler) {
                    // Crosses to the handler's looper thread, where `RendererHandler` calls
                    // `messageCallback`.
                    Message msg = renderer.handler.obtainMessage(6, arg1, arg2);
                    msg.sendToTarget();
                }
                break;
            case 5:
                // Runs on the GL thread with the same type 3 that background (3, 3, color) and
                // border (3, 4, color) updates use.
                renderer.glView.queueEvent(new Runnable() {

                    @Override
                    public void run() {
                        renderer.initRenderer(3, arg1, arg2);
                    }
                });
                break;
            case 3:
                // States 4 and 5 drop to 3 so the next frame reinitializes. Earlier states only
                // record the request, which the state-2 frame then honors.
                synchronized (renderer.viewport) {
                    if (renderer.state > 3) {
                        renderer.state = 3;
                        renderer.glView.setRenderMode(GLSurfaceView.RENDERMODE_CONTINUOUSLY);
                    } else {
                        renderer.needsReinit = true;
                    }
                }
                break;
            case 4:
                // Only the ready state is demoted, but continuous rendering is switched on in
                // every case so the reset frame runs.
                synchronized (renderer.viewport) {
                    if (renderer.state > 4) {
                        renderer.state = 4;
                    }
                    renderer.glView.setRenderMode(GLSurfaceView.RENDERMODE_CONTINUOUSLY);
                }
                break;
            case 1:
                // Before the ready state the check is deferred to the GL thread, and the redraw
                // happens only if the state is 5 by the time it runs.
                if (renderer.state != 5) {
                    renderer.glView.queueEvent(new Runnable() {

                        @Override
                        public void run() {
                            if (renderer.state == 5) {
                                renderer.requestRedraw();
                            }
                        }
                    });
                } else {
                    renderer.requestRedraw();
                }
                break;
            default:
                EditorLog.d(TAG, "Unknown message type " + what);
        }
        return null;
    }

    /**
     * The cap is the larger of `len` and 960 (wide display on API 21+) or 720, limited to the
     * display's longer side. For example, a 1080x2340 display gives min(2340, max(0, 960)) = 960,
     * and `len` 1500 gives 1500.
     */
    public SurfaceRenderer setMaxSize(int len) {
        int size;
        if (Resources.getSystem().getDisplayMetrics().widthPixels > 720 && Build.VERSION.SDK_INT >= 21) {
            size = 960;

        } else {
            size = 720;
        }
        maxSize = Math.min(Math.max(
                Resources.getSystem().getDisplayMetrics().widthPixels,
                Resources.getSystem().getDisplayMetrics().heightPixels
        ), Math.max(len, size));
        return this;
    }

    public SurfaceRenderer setMessageCallback(MessageCallback messageCallback) {
        this.messageCallback = messageCallback;
        return this;
    }

    /**
     * Sets both sides to -1 so the next `onSurfaceChanged` is treated as a change even when the
     * size is the same.
     */
    public void invalidateSize() {
        viewWidth = -1;
        viewHeight = -1;
    }

    public void setAspectRatio(float ratio) {
        synchronized (viewport) {
            if (aspectRatio != ratio) {
                aspectRatio = ratio;
                requestRender();
            }
        }
    }

    public void setCustomEventHandler(CustomEventHandler customEventHandler) {
        this.customEventHandler = customEventHandler;
    }

    public void setRenderListener(RenderListener renderListener) {
        this.renderListener = renderListener;
    }

    public void setFrameCaptureCallback(FrameCaptureCallback frameCaptureCallback) {
        this.frameCaptureCallback = frameCaptureCallback;
    }

    @Override
    public void onSurfaceChanged(GL10 gl, int width, int height) {
        // Only a real change triggers `requestRender`, so repeated callbacks with the same size do
        // not recompute the viewport.
        if (viewWidth != width || viewHeight != height) {
            viewWidth = width;
            viewHeight = height;
            requestRender();
            sizeChanged = true;
        }
    }

    @Override
    public void onSurfaceCreated(GL10 gl, EGLConfig config) {
        // Continuous mode keeps `onDrawFrame` running through the setup states. The first native
        // render after a new surface carries the force flag.
        state = 1;
        glView.setRenderMode(GLSurfaceView.RENDERMODE_CONTINUOUSLY);
        invalidateSize();
        forceRender();
    }

    @Override
    public boolean onDrawFrame(GL10 gl) {
        synchronized (viewport) {
            switch (state) {
                case 1:
                    state = 2;
                    // Type 0 initializes first, then the stored colors are reapplied, because the
                    // previous surface's native state is gone.
                    initRenderer(0, 0, 0);
                    initRenderer(3, 3, backgroundColor);
                    initRenderer(3, 4, borderColor);
                    return false;
                case 2:
                    // A zero side means no usable size has been reported yet.
                    if (viewWidth == 0 || viewHeight == 0) {
                        return false;
                    }
                    if (aspectRatio > 0.0f) {
                        switch (scaleMode) {
                            case 1:
                                ViewportCalculator.fitViewport(viewWidth, viewHeight, aspectRatio, viewport);
                                break;
                            case 2:
                                ViewportCalculator.cropViewport(aspectRatio, viewWidth, viewHeight, viewport);
                                break;
                            default:
                                viewport.set(0, 0, viewWidth, viewHeight);
                                break;
                        }
                    } else {
                        return false;
                    }
                    GLES20.glViewport(viewport.left, viewport.top, viewport.width(), viewport.height());

                    // The viewport size goes through the `maxSize` scaling in `initRenderer`
                    // before reaching native code.
                    initRenderer(1, viewport.width(), viewport.height());
                    if (needsReinit) {
                        initRenderer(2, viewport.width(), viewport.height());
                        needsReinit = false;
                    }
                    state = 5;
                    // Continuous mode is kept for one more frame after a resize; that next frame
                    // runs in state 5 and switches to on-demand rendering.
                    if (sizeChanged) {
                        glView.setRenderMode(GLSurfaceView.RENDERMODE_CONTINUOUSLY);
                        sizeChanged = false;
                        return false;
                    }
                    glView.setRenderMode(GLSurfaceView.RENDERMODE_WHEN_DIRTY);
                    return false;
                case 3:
                    // Reuses the viewport from the last state-2 pass.
                    initRenderer(2, viewport.width(), viewport.height());
                    needsReinit = false;
                    state = 5;
                    glView.setRenderMode(GLSurfaceView.RENDERMODE_WHEN_DIRTY);
                    return false;
                case 4:
                    // This frame only resets and draws nothing.
                    native_reset();
                    state = 5;
                    return false;
                case 5:
                    // On-demand mode means further frames come only from `requestRedraw` or a
                    // state change.
                    GLES20.glViewport(viewport.left, viewport.top, viewport.width(), viewport.height());
                    glView.setRenderMode(GLSurfaceView.RENDERMODE_WHEN_DIRTY);

                    int flags = 0;
                    if (null != renderListener) {
                        int result = renderListener.onBeforeFrame(this);
                        if (-1 == result) {
                            return false;
                        }
                        if (1 == result) {
                            flags |= 1;
                        }
                    }
                    if (forceRender) {
                        flags |= 2;
                    }
                    long timestamp = native_renderFrame(flags);
                    // A negative timestamp means nothing was drawn; only the exact value 2 clears
                    // `forceRender`.
                    boolean rendered = timestamp >= 0;
                    if (2 == timestamp) {
                        forceRender = false;
                    }
                    if (null != renderListener) {
                        renderListener.onFrameRendered(this, timestamp);
                    }
                    return rendered;
                default:
                    break;
            }
            return false;
        }
    }

    public void setScaleMode(int mode) {
        synchronized (viewport) {
            if (scaleMode != mode) {
                scaleMode = mode;
                requestRender();
            }
        }
    }

    /**
     * States 3 to 5 fall back to 2 so the viewport is recomputed, and a pending state-3 reinit is
     * carried over in `needsReinit`.
     */
    private void requestRender() {
        if (state > 2) {
            if (state == 3) {
                needsReinit = true;
            }
            state = 2;
        }
        if (null == glView) {
            throw new IllegalStateException("GLView is null.");
        }
        glView.setRenderMode(GLSurfaceView.RENDERMODE_CONTINUOUSLY);
    }

    /**
     * Type 0 is the first init, 1 the viewport, 2 a reinit, and 3 a setting whose selector is in
     * `width` (3 background, 4 border) and whose value is in `height`. Scaled sides are rounded up
     * to even numbers. With `maxSize` 960, a 1920x1080 viewport becomes 960x540, a 1080x1920 one
     * becomes 540x960, and a 1080x1080 one becomes sqrt(960·540) = 720, so 720x720.
     */
    private void initRenderer(int type, int width, int height) {
        // Scale the output down to maxSize, keeping the sides even
        if (type == 1 && width > 0 && height > 0 && Math.max(width, height) > maxSize) {
            if (width / (float) height == 1) {
                // Square: side of a square with the area of a 16:9 frame
                width = ((int) Math.floor(Math.pow(maxSize * (((int) (maxSize / 1.7777778F) + 1) & ~1), 0.5)) + 1) & ~1;
                height = width;
            } else if (width >= height) {
                height = ((int) (maxSize * (float) height / width) + 1) & ~1;
                width = maxSize;
            } else {
                width = ((int) (maxSize * (float) width / height) + 1) & ~1;
                height = maxSize;
            }
        }
        if (type == 1) {
            // The listener sees the scaled size before native init, and `onRendererInitialized`
            // follows it.
            if (null != renderListener) {
                renderListener.onViewportChanged(this, width, height);
            }
        }
        native_initRenderer(type, width, height);
        if (type == 1) {
            if (null != renderListener) {
                renderListener.onRendererInitialized(this);
            }
        }
    }

    private void requestRedraw() {
        glView.requestRender();
    }

    /**
     * Each texture is tracked so `releaseTextures` can release it when the surface is destroyed.
     */
    private ExSurfaceTexture createTexture(int externalId) {
        ExSurfaceTexture texture = new ExSurfaceTexture(externalId);
        if (null == textures) {
            textures = new ArrayList<>();
        }
        textures.add(texture);
        return texture;
    }

    private void releaseTextures() {
        if (null != textures) {
            for (ExSurfaceTexture texture : textures) {
                texture.release();
            }
            textures.clear();
            // Nulling the list makes the next `createTexture` start a fresh one.
            textures = null;
        }
    }

    @Override
    protected void finalize() throws Throwable {
        try {
            if (0 != m_lNativeContext) {
                native_finalize();
            }
            if (null != handler) {
                handler.removeCallbacksAndMessages(null);
                handler = null;
            }
            glView = null;
            messageCallback = null;
            renderListener = null;
            frameCaptureCallback = null;
            customEventHandler = null;
        } finally {
            super.finalize();
        }
    }

    /**
     * Afterwards `glView` is null, so `setBackgroundColor` and `setBorderColor` must not be
     * called.
     */
    public void release() {
        if (0 != m_lNativeContext) {
            native_release();
        }
        if (null != handler) {
            handler.removeCallbacksAndMessages(null);
            handler = null;
        }
        glView = null;
        messageCallback = null;
        renderListener = null;
        frameCaptureCallback = null;
        customEventHandler = null;
    }

    /**
     * Holds only a weak reference, so queued messages do not keep the renderer alive.
     */
    private static class RendererHandler extends Handler {
        private WeakReference<SurfaceRenderer> rendererRef;

        public RendererHandler(SurfaceRenderer renderer, Looper looper) {
            super(looper);
            rendererRef = new WeakReference<SurfaceRenderer>(renderer);
        }

        @Override
        public void handleMessage(Message msg) {
            if (null == rendererRef || null == rendererRef.get()) {
                EditorLog.w(TAG, "Renderer went away with unhandled events");
                return;
            }
            SurfaceRenderer renderer = rendererRef.get();
            if (null != renderer) {
                // Only message 6 is handled; every other message is ignored.
                switch (msg.what) {
                    case 6:
                        if (null != renderer.messageCallback) {
                            renderer.messageCallback.onMessage(renderer, msg.arg1, msg.arg2, null);
                        }
                        break;
                    default:
                        return;
                }
            }
        }
    }

    // native lifecycle methods
    private native void native_setup(Object weakRef);

    private static native void native_init();

    /**
     * Initializes `Canvas`, then this class, then `ExSurfaceTexture`.
     */
    protected static void initNative() {
        Canvas.nativeInit();
        native_init();
        ExSurfaceTexture.native_init();
    }

    private native void native_finalize();

    private native long native_renderFrame(int flags);

    private native void native_initRenderer(int type, int width, int height);

    private native void native_release();

    private native void native_reset();

    private native void native_viewDestroyed();

    /**
     * Stored first so the state-1 frame after a new surface reapplies it, then applied on the GL
     * thread.
     */
    public void setBorderColor(int borderColor) {
        this.borderColor = borderColor;
        glView.queueEvent(new Runnable() {
            @Override
            public void run() {
                initRenderer(3, 4, SurfaceRenderer.this.borderColor);
            }
        });
    }

    public void forceRender() {
        forceRender = true;
    }

    /**
     * Stored first so the state-1 frame after a new surface reapplies it, then applied on the GL
     * thread.
     */
    public void setBackgroundColor(int backgroundColor) {
        this.backgroundColor = backgroundColor;
        glView.queueEvent(new Runnable() {
            @Override
            public void run() {
                initRenderer(3, 3, SurfaceRenderer.this.backgroundColor);
            }
        });
    }

    @Override
    public void onSurfaceDestroyed(GL10 gl) {
        // Textures are released before the native view teardown, and the listener is told last.
        releaseTextures();
        native_viewDestroyed();
        if (null != renderListener) {
            renderListener.onRendererDestroyed(this);
        }
    }
}
