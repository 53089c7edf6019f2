/*
 * Holds a scene's background, either a solid color or a background MediaObject, plus transient
 * links to the scene's group, transition and the ImageObject built for the background. A value of
 * Integer.MIN_VALUE in nBgColor means the media object is used. createBGColorImageObject builds
 * that ImageObject on layer 0 over offset..offset+length and binds audio for an unmuted video
 * background. Parceling and clone carry only the color, media object, filter id and filter value;
 * the group, transition, scene rect and bound ImageObject are not carried over.
 */
package com.alvaza.models.internal;

import android.graphics.Rect;
import android.os.Parcel;
import android.os.Parcelable;

import com.alvaza.annotation.Keep;
import com.alvaza.internal.editor.modal.ImageObject;
import com.alvaza.internal.editor.modal.MGroup;
import com.alvaza.internal.editor.modal.TransitionObject;
import com.alvaza.internal.editor.modal.VideoObject;
import com.alvaza.internal.editor.modal.VisualM;
import com.alvaza.models.MediaObject;
import com.alvaza.models.PermutationMode;
import com.alvaza.utils.internal.AudioBinder;
import com.alvaza.utils.internal.ImageObjectFactory;
import com.alvaza.utils.internal.MediaAttributeBinder;
import com.alvaza.utils.internal.ShowRectCalculator;

import java.util.List;

@Keep
public class ExtScene implements Parcelable {
    private static final String TAG = "ExtScene";

    /**
     * Integer.MIN_VALUE is the sentinel for "use mBgMediaObject". setBackground(int) does not
     * clear the media object, but the color still wins because createBGColorImageObject checks
     * only this field.
     */
    private int nBgColor = Integer.MIN_VALUE;
    private MediaObject mBgMediaObject = null;
    private int mBgFilterId = 0;
    private float mBgFilterValue = 0f;
    private transient ImageObject mBindImageObject = null;
    private transient MGroup mMGroup = null;
    private transient TransitionObject mTransition;
    private Rect mSceneRect;
    private transient boolean isGroupByGroup = false;

    public ExtScene() {

    }

    public ImageObject createBGColorImageObject(boolean isExport, int offset, int length, Rect sceneRect, PermutationMode permutationMode, List<VideoObject> audioBindTrack, RecordListener recordListener) {
        // Cleared first, so when no background exists the method returns null and the bound object
        // stays null.
        mBindImageObject = null;
        ImageObject bgColor;
        if (Integer.MIN_VALUE == nBgColor) {
            if (mBgMediaObject == null) {
                return null;
            }

            // The factory receives a copy of sceneRect, so the original rect reaches
            // ShowRectCalculator unchanged.
            Rect rect = new Rect(sceneRect);
            bgColor = ImageObjectFactory.create(isExport, mBgMediaObject, rect, sceneRect, 2);
            bgColor.setShowRect(ShowRectCalculator.calculate(isExport, mBgMediaObject, bgColor, permutationMode == PermutationMode.COMBINATION_MODE, rect, sceneRect));
            MediaAttributeBinder.bind(bgColor, mBgMediaObject);

            bgColor.setMode(VisualM.Mode.STATIC);
            bgColor.setBackgroundVisible(mBgMediaObject.isBackgroundVisiable());
            bgColor.setSpeed(mBgMediaObject.getSpeed());
            // Audio is set up only for a VideoObject whose media has audio. A muted one gets its
            // mute flag but is not bound or added to audioBindTrack, so audioBindTrack must be
            // non-null whenever an unmuted video background is possible.
            if (bgColor instanceof VideoObject && mBgMediaObject.isHasAudio()) {
                ((VideoObject) bgColor).setMixFactor(mBgMediaObject.getMixFactor());
                ((VideoObject) bgColor).setForceSWDecoder(mBgMediaObject.isForceSWDecoder());
                ((VideoObject) bgColor).setAudioMute(mBgMediaObject.isAudioMute());
                if (!mBgMediaObject.isAudioMute()) {
                    ((VideoObject) bgColor).setMixFactorMode(mBgMediaObject.isIndependentMixFactor() ? 2 : 0);
                    AudioBinder.bind((VideoObject) bgColor, mBgMediaObject, recordListener);
                    audioBindTrack.add((VideoObject) bgColor);
                }
            }

        } else {
            // The color path fills the whole scene: both rectangles passed to setRects are
            // sceneRect.
            bgColor = new ImageObject(length).setColor(nBgColor);
            bgColor.setRects(sceneRect, sceneRect);
        }

        // Both paths end here; e.g. offset 1000 and length 500 give a time range of 1000..1500.
        bgColor.setLayer(0);
        bgColor.setTimeRange(offset, offset + length);
        mBindImageObject = bgColor;
        return mBindImageObject;
    }

    public MediaObject getBackground() {
        return mBgMediaObject;
    }

    public int getBgColor() {
        return nBgColor;
    }

    public ImageObject getBindImageObject() {
        return mBindImageObject;
    }

    public MGroup getMGroup() {
        return mMGroup;
    }

    public Rect getSceneRect() {
        return mSceneRect;
    }

    public TransitionObject getTransition() {
        return mTransition;
    }

    public VisualM getVisualM() {
        // When groups are nested, the first child of the group is returned instead of the group;
        // in both cases mMGroup must already be set.
        return isGroupByGroup ? mMGroup.getChild(0) : mMGroup;
    }

    public boolean isGroupByGroup() {
        return isGroupByGroup;
    }

    public void setBackground(int color) {
        nBgColor = color;
    }

    public void setMGroup(boolean isGroupByGroup, MGroup mgroup) {
        this.isGroupByGroup = isGroupByGroup;
        mMGroup = mgroup;
    }

    public void setSceneRect(Rect rect) {
        mSceneRect = rect;
    }

    public void setTransition(TransitionObject t) {
        mTransition = t;
    }

    public static final Creator<ExtScene> CREATOR = new Creator<ExtScene>() {
        @Override
        public ExtScene createFromParcel(Parcel in) {
            return new ExtScene(in);
        }

        @Override
        public ExtScene[] newArray(int size) {
            return new ExtScene[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Write order (int, parcelable, int, float) must match the reads in the Parcel constructor
        // exactly.
        dest.writeInt(nBgColor);
        dest.writeParcelable(mBgMediaObject, flags);
        dest.writeInt(mBgFilterId);
        dest.writeFloat(mBgFilterValue);
    }

    /**
     * 使用场景请注意！此clone的ExtScene并没有完整的复制。会出现空指针未初始化的对象。
     */
    @Override
    public ExtScene clone() {
        // Copies the four background fields and clones the media object; every other field keeps
        // its constructor default.
        ExtScene extScene = new ExtScene();
        extScene.nBgColor = nBgColor;
        extScene.mBgFilterId = mBgFilterId;
        extScene.mBgFilterValue = mBgFilterValue;
        if (null != mBgMediaObject) {
            extScene.mBgMediaObject = mBgMediaObject.clone();
        }
        return extScene;
    }


    public void setBackground(MediaObject mediaobj) {
        nBgColor = Integer.MIN_VALUE;
        mBgMediaObject = mediaobj;
    }

    /**
     * Reads the same fields in the order writeToParcel wrote them; the transient fields stay at
     * their defaults.
     */
    protected ExtScene(Parcel in) {
        nBgColor = in.readInt();
        mBgMediaObject = in.readParcelable(MediaObject.class.getClassLoader());
        mBgFilterId = in.readInt();
        mBgFilterValue = in.readFloat();
    }
}
