// Stand-in for the editor engine's media clip: it keeps the path and the settings made on it, and
// reads a video's size and length through Android's retriever; the engine that would decode and
// draw it is not here.
package com.alvaza.models;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.graphics.RectF;
import android.media.MediaMetadataRetriever;

import com.alvaza.exception.InvalidArgumentException;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class MediaObject {

    private final String mediaPath;
    private final MediaType mediaType;
    private int width, height;
    private float intrinsicDuration;
    private float trimStart, trimEnd;
    private float timelineFrom, timelineTo;
    private RectF showRectF;
    private int showAngle;
    private float alpha = 1f;
    private FlipType flipType = FlipType.FLIP_TYPE_NONE;
    private AspectRatioFitMode fitMode = AspectRatioFitMode.KEEP_ASPECTRATIO;
    private boolean clearImageDefaultAnimation;
    private final List<AnimationGroup> animGroupList = new ArrayList<>();
    private final Map<Integer, Float> filters = new HashMap<>();
    private Object tag;
    private boolean audioMute;

    public MediaObject(String mediaPath) throws InvalidArgumentException {
        if (mediaPath == null || mediaPath.isEmpty()) {
            throw new InvalidArgumentException("media path is empty");
        }
        this.mediaPath = mediaPath;
        String name = mediaPath.toLowerCase(Locale.ROOT);
        mediaType = name.matches(".*\\.(jpe?g|png|gif|webp|bmp)$") ? MediaType.MEDIA_IMAGE_TYPE : MediaType.MEDIA_VIDEO_TYPE;
        if (mediaType == MediaType.MEDIA_IMAGE_TYPE) {
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(mediaPath, options);
            width = options.outWidth;
            height = options.outHeight;
            intrinsicDuration = 3f;
        } else {
            MediaMetadataRetriever retriever = new MediaMetadataRetriever();
            try {
                retriever.setDataSource(mediaPath);
                width = parse(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH));
                height = parse(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT));
                intrinsicDuration = parse(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION)) / 1000f;
            } catch (RuntimeException e) {
                e.printStackTrace();
            } finally {
                try {
                    retriever.release();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        trimEnd = intrinsicDuration;
    }

    public MediaObject(Context context, String mediaPath) throws InvalidArgumentException {
        this(mediaPath);
    }

    private static int parse(String value) {
        return value == null ? 0 : Integer.parseInt(value);
    }

    public String getMediaPath() {
        return mediaPath;
    }

    public MediaType getMediaType() {
        return mediaType;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    public float getIntrinsicDuration() {
        return intrinsicDuration;
    }

    /** An image plays this long; the trim follows it. */
    public void setIntrinsicDuration(float duration) {
        intrinsicDuration = duration;
        trimStart = 0;
        trimEnd = duration;
    }

    /** Seconds it plays: its trimmed range. */
    public float getDuration() {
        return trimEnd - trimStart;
    }

    public void setTimeRange(float start, float end) {
        trimStart = start;
        trimEnd = end;
    }

    public float getTrimStart() {
        return trimStart;
    }

    public float getTrimEnd() {
        return trimEnd;
    }

    public void setTimelineRange(float from, float to) {
        timelineFrom = from;
        timelineTo = to;
    }

    public float getTimelineFrom() {
        return timelineFrom;
    }

    public float getTimelineTo() {
        return timelineTo;
    }

    public RectF getShowRectF() {
        return showRectF;
    }

    public void setShowRectF(RectF rect) {
        showRectF = rect == null ? null : new RectF(rect);
    }

    public int getShowAngle() {
        return showAngle;
    }

    public void setShowAngle(int angle) {
        showAngle = angle;
    }

    public float getAlpha() {
        return alpha;
    }

    public void setAlpha(float alpha) {
        this.alpha = alpha;
    }

    public FlipType getFlipType() {
        return flipType;
    }

    public void setFlipType(FlipType flipType) {
        this.flipType = flipType;
    }

    public void setAspectRatioFitMode(AspectRatioFitMode mode) {
        fitMode = mode;
    }

    public void setClearImageDefaultAnimation(boolean clear) {
        clearImageDefaultAnimation = clear;
    }

    public List<AnimationGroup> getAnimGroupList() {
        return animGroupList;
    }

    /** The key frames become this clip's one group. */
    public void setAnimationList_2(List<AnimationObject> list) {
        animGroupList.clear();
        animGroupList.add(new AnimationGroup(list));
    }

    /** Filter of a type (65548 is blur) at a strength. */
    public void changeFilter(int type, float value) {
        filters.put(type, value);
    }

    public Float getFilterValue(int type) {
        return filters.get(type);
    }

    public Object getTag() {
        return tag;
    }

    public void setTag(Object tag) {
        this.tag = tag;
    }

    /** Would redraw the clip in the preview: the engine is not here. */
    public void refresh() {
    }

    public void setAudioMute(boolean mute) {
        audioMute = mute;
    }

    public boolean isAudioMute() {
        return audioMute;
    }
}
