/*
 * Wraps a MediaObject with the runtime state the editor needs to place it: a timeline range
 * (lineFrom..lineTo), show, scene and clip rectangles, group links, and a map from each EffectInfo
 * to a built EffectOption. setLineRange and applyEffects rebuild that map. Speed-type effects keep
 * their own times, while other effects are shifted by lineFrom and cut at lineTo; applyEffects
 * then passes the media object to EffectApplier. As a BroadcastReceiver, it registers through
 * ReceiverManager for the bound ImageObject's extra-draw action whenever a draw-frame listener is
 * set, and forwards each received ExtraDrawIntent to that listener. reset drops the group and
 * visual links and unregisters the receiver.
 */
package com.alvaza.models.internal;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Rect;
import android.graphics.RectF;

import com.alvaza.internal.editor.modal.AnimationEffects;
import com.alvaza.internal.editor.modal.ImageObject;
import com.alvaza.internal.editor.modal.MGroup;
import com.alvaza.internal.editor.modal.VisualM;
import com.alvaza.listener.ExtraDrawFrameListener;
import com.alvaza.models.AspectRatioFitMode;
import com.alvaza.models.EffectInfo;
import com.alvaza.models.EffectType;
import com.alvaza.models.FlipType;
import com.alvaza.models.MediaObject;
import com.alvaza.models.MediaType;
import com.alvaza.models.VisualFilterConfig;
import com.alvaza.utils.MiscUtils;
import com.alvaza.utils.internal.EffectApplier;
import com.alvaza.utils.internal.ReceiverManager;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class ExtMediaObject extends BroadcastReceiver {
    /**
     * The wrapped media object; the constructor does not check it, while setLineRange and
     * applyEffects skip their effect work when it is null.
     */
    private final MediaObject mediaObject;

    public ExtMediaObject(MediaObject mediaObject) {
        this.mediaObject = mediaObject;
    }

    private RectF showRect;

    /**
     * Timeline bounds, always set together by setLineRange; createEffect offsets effect times by
     * lineFrom and caps them at lineTo when lineTo is positive, and getDurationMs uses their
     * difference.
     */
    private float lineFrom;
    private float lineTo;

    private transient MGroup mMGroup;

    /**
     * Defaults to the unit rectangle 0..1 on both axes; setCoreShowRect stores a copy, so the
     * caller's RectF can change afterwards without affecting this one.
     */
    private RectF coreShowRect = new RectF(0, 0, 1, 1);//合并比例

    private MGroup childGroup;

    private int mediaType = 0;

    private List<AnimationEffects> animationEffects;

    private boolean enabled = false;

    private ExtraDrawFrameListener drawFrameListener;

    private boolean isMediaGroup;

    private Rect sceneRect = new Rect();

    private Rect clipRect = new Rect();

    private boolean forceRedraw = false;

    /**
     * Values are the options built from the media object's effect infos, rebuilt by refreshEffects
     * (per entry) or applyEffects (after a full clear).
     */
    private Map<EffectInfo, EffectOption> effectMap = new HashMap<>();//mMediaObject.getEffectInfos -->EffectInfo

    private VisualM visual = null;

    public int getMediaType() {
        return mediaType;
    }

    public boolean isForceRedraw() {
        return forceRedraw;
    }

    public List<AnimationEffects> getAnimationEffects() {
        return animationEffects;
    }

    public MGroup getChildGroup() {
        return childGroup;
    }

    /**
     * Stores a copy of the argument, unlike setClipRect and setShowRect, which keep the caller's
     * reference.
     */
    public void setSceneRect(Rect sceneRect) {
        this.sceneRect = new Rect(sceneRect);
    }

    /**
     * Returns null, not an empty list, when the map is empty; the order follows HashMap iteration
     * rather than the media object's effect list, and null values are skipped.
     */
    public List<EffectOption> getEffects() {
        List<EffectOption> txtEffectOptionList = null;
        if (effectMap != null && effectMap.size() > 0) {
            txtEffectOptionList = new ArrayList<>();
            for (Map.Entry<EffectInfo, EffectOption> entry : effectMap.entrySet()) {
                if (entry != null) {
                    EffectOption txtEffectOption = entry.getValue();
                    if (txtEffectOption != null) {
                        txtEffectOptionList.add(txtEffectOption);
                    }
                }
            }

        }
        return txtEffectOptionList;
    }

    /**
     * Walks the media object's effect list and rebuilds each entry's option for the current line
     * range. The old entry is removed first, so a rejected effect leaves no stale option behind.
     */
    private void refreshEffects() {

        ArrayList<EffectInfo> effectInfos = mediaObject.getEffectInfos();
        if (null != effectInfos) {
            for (int i = 0; i < effectInfos.size(); i++) {
                EffectInfo effectInfo = effectInfos.get(i);
                effectMap.remove(effectInfo);
                EffectType effectType = effectInfo.getEffectType();
                // Depends on enum declaration order: every EffectType declared from SLOW through
                // REVERSE counts as a speed-type effect and keeps its raw times, so reordering the
                // enum changes which effects are shifted.
                boolean isSpecialEffect = effectType.ordinal() >= EffectType.SLOW.ordinal() && effectType.ordinal() <= EffectType.REVERSE.ordinal();
                EffectOption effectOption;
                if (isSpecialEffect) {
                    effectOption = new EffectOption(null, -1, effectType, effectInfo.getStartTime(), effectInfo.getEndTime());
                } else {
                    effectOption = createEffect(effectInfo);
                }
                if (null != effectOption) {
                    effectMap.put(effectInfo, effectOption);
                } else {
                    // An effect that clips to an empty range is deleted from the list returned by
                    // getEffectInfos, and i-- revisits the slot it vacated; e.g. with [A,B,C] and
                    // B rejected at i=1, i drops to 0, then the loop moves it to 1, which is now
                    // C.
                    mediaObject.getEffectInfos().remove(effectInfo);
                    i--;
                }


            }
        }
    }

    /**
     * Reuses the existing map when present, so references already handed out by this object keep
     * pointing at the same map.
     */
    private void clearEffectMap() {
        if (null == this.effectMap) {
            this.effectMap = new HashMap<>();
        } else {
            this.effectMap.clear();
        }
    }

    public VisualM getVisual() {
        return visual;
    }

    public MGroup getMGroup() {
        return mMGroup;
    }

    /**
     * Unregisters first so repeated calls never leave a double registration. It registers only
     * when both a bound ImageObject and a listener exist; the action string is built from that
     * bound object, so each bound object has its own action.
     */
    public void registerReceiver() {
        ReceiverManager.getInstance().unregister(this);
        if (mediaObject.getBindedImageObject() != null) {
            if (drawFrameListener != null) {
                mediaObject.getBindedImageObject().setExtraDrawEnabled(true);
                String nextIntentAction = ExtraDrawIntent
                        .buildAction(mediaObject.getBindedImageObject());
                ReceiverManager.getInstance().register(this,
                        new IntentFilter(nextIntentAction));
            } else {
                // With no listener, extra drawing is switched off on the bound object and the
                // receiver stays unregistered.
                mediaObject.getBindedImageObject().setExtraDrawEnabled(false);
            }

        }
    }

    public Rect getClipRect() {
        return clipRect;
    }

    /**
     * 判断媒体文件是否可passthrough
     */
    public boolean isPassthrough() {
        // Every nested condition must hold for true: an unmuted video at mix factor 100, no effect
        // infos, no flip, no clip, speed exactly 1.0, full intrinsic duration, angle 0, fit mode
        // null or KEEP_ASPECTRATIO, and no animation groups. The filter list must also be empty or
        // hold one invalid filter. Speed and duration are compared with exact equality.
        if ((mediaObject.getMediaType() == MediaType.MEDIA_VIDEO_TYPE)
                && (mediaObject.getMixFactor() == 100)
                && !mediaObject.isAudioMute()) {// 如果是带声音,且声音为100,那么音画一起pass
            // through
            ArrayList<EffectInfo> arrayList = mediaObject
                    .getEffectInfos();
            if ((arrayList == null) || (arrayList.size() == 0)) {// 判断特效
                FlipType eFlipType = mediaObject.getFlipType();// 判断翻转
                if (eFlipType == null
                        || eFlipType == FlipType.FLIP_TYPE_NONE) {

                    RectF rectClip = mediaObject.getClipRectF();// 是否有裁剪
                    if ((rectClip == null || rectClip.isEmpty())) {
                        if (mediaObject.getSpeed() == 1.0F) {// 非变速
                            if (mediaObject.getDuration() == mediaObject
                                    .getIntrinsicDuration()) {// 判断范围
                                if (mediaObject.getAngle() == 0) {// 没有旋转角度

                                    if (mediaObject.getAspectRatioFitMode() == null
                                            || mediaObject
                                            .getAspectRatioFitMode() == AspectRatioFitMode.KEEP_ASPECTRATIO) {

                                        if (mediaObject.getAnimGroupList() == null || mediaObject.getAnimGroupList().size() == 0) {
                                            List<VisualFilterConfig> _tempfilters = mediaObject
                                                    .getFilterList();
                                            if (_tempfilters == null
                                                    || _tempfilters.size() == 0) {
                                                // 特性,旋转,范围,裁剪,翻转,,音量,静音,特效,filter都未处理,处理文件,Rotate.src
                                                return true;
                                            } else if (_tempfilters != null) {
                                                // A single invalid filter counts as no filter; a
                                                // single valid filter or two or more filters fall
                                                // through to false.
                                                if ((_tempfilters.size() == 1)
                                                        && !_tempfilters.get(0)
                                                        .isValid()) {
                                                    // filter size为1,且第一个filter也是无效filter
                                                    return true;
                                                } else if (_tempfilters.size() > 1) {
                                                    // [注] 1.filter
                                                    // size大于1时,有可能只是调节了亮度,对比度等参数
                                                    // [注] 2.filter
                                                    // size大于1时,是新的filter特效,而且可能有多个
                                                    // [注] 从上面两点来看filter点时不能判断出来,扔返回false,保持现状
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        return false;
    }

    public int getDurationMs() {
        // Converts the span lineTo − lineFrom with MiscUtils.s2ms; e.g. lineFrom 1.5 and lineTo
        // 4.0 pass 2.5 in.
        return MiscUtils.s2ms(lineTo - lineFrom);
    }

    public RectF getCoreShowRect() {
        return coreShowRect;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // Intents of any other type, or any intent arriving while no listener is set, are ignored.
        // The listener's result is written into the intent's drawResult field rather than
        // returned, and null is passed as its third argument.
        if (drawFrameListener != null
                && intent instanceof ExtraDrawIntent) {
            ((ExtraDrawIntent) intent).drawResult = drawFrameListener
                    .onDrawFrame(((ExtraDrawIntent) intent).getFrameSource(),
                            ((ExtraDrawIntent) intent).frameInfo, null);
        }
    }

    public boolean isEnabled() {
        return enabled;
    }

    /**
     * Clears only the visual and group links and the receiver registration; the line range,
     * rectangles, effect map and listener stay, so a later registerReceiver can register again
     * with the same listener.
     */
    public void reset() {
        visual = null;
        mMGroup = null;
        childGroup = null;
        isMediaGroup = false;
        ReceiverManager.getInstance().unregister(this);
    }

    @Override
    public String toString() {
        return "ExtMediaObject{" +
                "mCoreShowRectF=" + coreShowRect +
                ", mShowRectF=" + showRect +
                ", mSceneRect=" + sceneRect +
                ", mMediaObject=" + mediaObject +
                ", nLineFromForVirtual=" + lineFrom +
                ", nLineToForVirtaul=" + lineTo +
                ", mMGroup=" + mMGroup +
                ", childGroup=" + childGroup +
                ", nMediaType=" + mediaType +
                ", isMediaGroup=" + isMediaGroup +
                '}';
    }

    public Rect getSceneRect() {
        return sceneRect;
    }

    public void setMediaGroup(boolean mediaGroup) {
        isMediaGroup = mediaGroup;
    }


    public void setCoreShowRect(RectF rectF) {
        this.coreShowRect = new RectF(rectF);
    }


    public void setShowRect(RectF showRectF) {
        this.showRect = showRectF;
    }


    public void setClipRect(Rect rect) {
        this.clipRect = rect;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public void setForceRedraw(boolean forceRedraw) {
        this.forceRedraw = forceRedraw;
    }


    public void setMGroup(MGroup MGroup) {
        this.mMGroup = MGroup;
    }


    public void setChildGroup(MGroup childGroup) {
        this.childGroup = childGroup;
    }


    public void setMediaType(int mediaType) {
        this.mediaType = mediaType;
    }


    public void setAnimationEffects(List<AnimationEffects> animationEffects) {
        this.animationEffects = animationEffects;
    }


    public void setVisual(VisualM visual) {
        this.visual = visual;
    }


    /**
     * The fields must be set before refreshEffects runs, because createEffect reads lineFrom and
     * lineTo to shift and cut each effect.
     */
    public void setLineRange(float lineFrom, float lineTo) {
        this.lineFrom = lineFrom;
        this.lineTo = lineTo;
        if (null != mediaObject) {
            refreshEffects();
        }
    }

    /**
     * Shifts the effect onto the timeline and cuts it at lineTo; e.g. lineFrom 2, effect 1..5,
     * lineTo 4 gives start 3 and end min(4,7)=4, so the effect is kept. If lineTo is 0 or negative
     * there is no cut; an effect starting at or after lineTo gives start ≥ end and returns null.
     */
    private EffectOption createEffect(EffectInfo effectInfo, Object... args) {
        float startTime = lineFrom + effectInfo.getStartTime();
        float endTime = lineFrom + effectInfo.getEndTime();
        endTime = lineTo > 0 ? Math.min(lineTo, endTime) : endTime;//截断效果
        if (startTime < endTime) {
            EffectOption specialEffectOption = new EffectOption(
                    effectInfo.getFilterConfig(), effectInfo.getFilterId(),
                    effectInfo.getEffectType(), startTime, endTime, args);
            return specialEffectOption;
        }
        return null;
    }


    /**
     * Clears the map, then sorts arrayList into the caller's effectInfos list, which is appended
     * to, not cleared. Null entries are skipped. Entries with a filter id other than -1 are passed
     * on without a map entry. Entries with id -1 and no type are dropped. Speed-type effects keep
     * their raw times, and other effects are kept only if createEffect accepts them.
     */
    public void applyEffects(ArrayList<EffectInfo> arrayList, ArrayList<EffectInfo> effectInfos, ImageObject bindMedia) {
        clearEffectMap();
        if (arrayList != null && mediaObject != null) {
            int size = arrayList.size();
            if (size > 0) {
                for (int index = 0; index < size; index++) {
                    EffectInfo effectInfo = arrayList.get(index);
                    if (null == effectInfo) {
                        continue;
                    }
                    if (-1 != effectInfo.getFilterId()) {
                        effectInfos
                                .add(effectInfo);
                    } else if (effectInfo.getEffectType() != null) {
                        EffectType effectType = effectInfo
                                .getEffectType();
                        boolean isSpecialEffect = effectType.ordinal() >= EffectType.SLOW.ordinal() && effectType.ordinal() <= EffectType.REVERSE.ordinal();
                        EffectOption effectOption;
                        if (isSpecialEffect) {
                            effectInfos
                                    .add(effectInfo);
                            effectOption = new EffectOption(null, -1, effectType, effectInfo.getStartTime(), effectInfo.getEndTime());
                            effectMap.put(
                                    effectInfo,
                                    effectOption);
                        } else {
                            effectOption = createEffect(effectInfo);
                            if (null != effectOption) {
                                effectInfos
                                        .add(effectInfo);
                                effectMap.put(
                                        effectInfo,
                                        effectOption);
                            }
                        }


                    }
                }
                // Runs only when arrayList held at least one element, even if every element was
                // skipped, and returns so the effect state below is left alone.
                EffectApplier.apply(mediaObject,
                        mediaObject.getOutputAspectRatio(),
                        Collections.singletonList(bindMedia));
                return;
            }
        }

        // Reached when arrayList is null or empty or mediaObject is null; the bound media then has
        // its effect state set to 0.
        if (null != bindMedia) {
            bindMedia.setEffectState(0);
        }
    }


    public void setDrawFrameListener(ExtraDrawFrameListener drawFrameListener) {
        // Assigning the listener immediately re-runs registerReceiver, so passing null unregisters
        // the receiver and turns extra drawing off on a bound object.
        this.drawFrameListener = drawFrameListener;
        registerReceiver();

    }


}
