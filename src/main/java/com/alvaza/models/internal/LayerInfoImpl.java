/*
 * Describes one layer of an AE fragment: a name, a refId, a duration and a list of timelines
 * stored as 0..1 ratios. The layer's start and end are the smallest start ratio and the largest
 * end ratio across its timelines, each multiplied by the layer duration. Layers are ordered by the
 * start of their earliest timeline. clone copies the fields, clones the media object and builds a
 * new timeline list holding the same timeline objects, but does not copy the callback.
 */
package com.alvaza.models.internal;

import android.graphics.RectF;

import com.alvaza.models.AEFragmentInfo;
import com.alvaza.models.MediaObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class LayerInfoImpl implements AEFragmentInfo.LayerInfo, Comparable {
    private String name;
    private String refId;
    private float duration;
    private List<AEFragmentInfo.TimeLine> timeLines;
    private String path;
    private AEFragmentInfo.LayerType layerType = AEFragmentInfo.LayerType.UNKNOWN;
    private MediaObject mediaObject;
    private float aspectRatio = 1.0f;
    private AEFragmentInfo.LayerCallBack callBack;

    public LayerInfoImpl(String name, String refId, float duration) {
        this.name = name;
        this.refId = refId;
        this.duration = duration;
        this.timeLines = new ArrayList<>();
    }

    /**
     * Checks whether any two timelines of this layer overlap.
     *
     * @return true if any overlap exists
     */
    public boolean hasOverlap() {
        // Timelines that are equal within the TimeLineImpl tolerance skip each other, so exact
        // duplicates never count as overlapping. The strict comparisons mean touching ranges such
        // as [0,2] and [2,3] do not overlap: 0 < 3 holds but 2 > 2 fails.
        boolean result = false;
        for (AEFragmentInfo.TimeLine timeLine1 : timeLines) {
            for (AEFragmentInfo.TimeLine timeLine2 : timeLines) {
                if (!timeLine2.equals(timeLine1) && timeLine1.getStartTime() < timeLine2.getEndTime() && timeLine1.getEndTime() > timeLine2.getStartTime()) {
                    result = true;
                    break;
                }
            }
            if (result) {
                break;
            }
        }
        return result;
    }

    public int compareByStart(LayerInfoImpl rhs) {
        //return -1=layer1 < lay2;
        //0=eq, 1= gt

        AEFragmentInfo.TimeLine layer1TimeLine = this.getEarliestTimeLine();
        // If either layer has no timelines it ties (0) with every other layer; start times are
        // compared with exact float equality.
        AEFragmentInfo.TimeLine layer2TimeLine = rhs.getEarliestTimeLine();

        if (layer1TimeLine != null && layer2TimeLine != null) {
            if (layer1TimeLine.getStartTime() < layer2TimeLine.getStartTime()) {
                return -1;
            } else if (layer1TimeLine.getStartTime() == layer2TimeLine.getStartTime()) {
                return 0;
            } else {
                return 1;
            }
        }
        return 0;
    }

    /**
     * Orders by start time only; Float.compare gives a total order, including for NaN.
     */
    private static final Comparator START_ORDER = new Comparator<AEFragmentInfo.TimeLine>() {
        public int compare(AEFragmentInfo.TimeLine one, AEFragmentInfo.TimeLine other) {
            return Float.compare(one.getStartTime(), other.getStartTime());
        }
    };

    public List<AEFragmentInfo.TimeLine> getSortedTimeLines() {
        // create a defensive copy and sort
        final List<AEFragmentInfo.TimeLine> copy = new ArrayList(timeLines);
        // Sorting a copy leaves the stored order alone, but the timeline objects in the copy are
        // shared with this layer.
        Collections.sort(copy, START_ORDER);
        return copy;
    }

    @Override
    public int compareTo(Object o) {
        // Any argument that is not a LayerInfoImpl throws ClassCastException.
        return this.compareByStart((LayerInfoImpl) o);
    }

    public AEFragmentInfo.LayerCallBack getCallBack() {
        return callBack;
    }

    @Override
    public float getAspectRatio() {
        return aspectRatio;
    }

    @Override
    public float getEndTime() {
        // Uses the layer's duration, not each timeline's own scale; e.g. a max end ratio of 0.75
        // and duration 8 give 6, and no timelines give 0.
        return getMaxEndRatio() * duration;
    }

    @Override
    public AEFragmentInfo.LayerType getLayerType() {
        return layerType;
    }

    @Override
    public MediaObject getMediaObject() {
        return mediaObject;
    }

    @Override
    public String getName() {
        return name;
    }

    @Override
    public String getPath() {
        return path;
    }

    @Override
    public String getRefId() {
        return refId;
    }

    @Override
    public float getStartTime() {
        // With no timelines the minimum ratio stays 1, so the start equals the full duration.
        return getMinStartRatio() * duration;
    }

    @Override
    public List<AEFragmentInfo.TimeLine> getTimeLine() {
        return this.timeLines;
    }

    public AEFragmentInfo.TimeLine getEarliestTimeLine() {

        // Returns null when there are no timelines; ties on start time go to the timeline that
        // ends first.
        AEFragmentInfo.TimeLine earliest = null;
        if (this.timeLines != null && this.timeLines.size() > 0) {
            earliest = this.timeLines.get(0);
            for (int cc = 1, tot = this.timeLines.size(); cc < tot; cc++) {
                AEFragmentInfo.TimeLine candidate = this.timeLines.get(cc);
                if (candidate.getStartTime() < earliest.getStartTime()) {
                    earliest = candidate;
                } else if (candidate.getStartTime() == earliest.getStartTime()) {
                    // just choose earliest end time
                    if (candidate.getEndTime() < earliest.getEndTime()) {
                        earliest = candidate;
                    }
                }
            }
        }

        return earliest;
    }

    @Override
    public LayerInfoImpl clone() {
        return new LayerInfoImpl(this);
    }

    @Override
    public void setCallBack(AEFragmentInfo.LayerCallBack callBack) {
        this.callBack = callBack;
    }

    @Override
    public AEFragmentInfo.LayerInfo setLayerType(AEFragmentInfo.LayerType type) {
        this.layerType = type;
        return this;
    }

    @Override
    public void setMediaObject(MediaObject mediaObject) {
        this.mediaObject = mediaObject;
    }

    @Override
    public void setPath(String path) {
        this.path = path;
    }

    public static class TimeLineImpl implements AEFragmentInfo.TimeLine {

        private float startRatio;
        private float endRatio;
        private float scale;

        public TimeLineImpl(float startRatio, float endRatio, float duration) {
            // Each ratio is clamped to [0,1], e.g. -0.2 becomes 0 and 1.3 becomes 1; start ≤ end
            // is not enforced, and scale is this timeline's own duration.
            this.startRatio = Math.min(1f, Math.max(0, startRatio));
            this.endRatio = Math.min(1f, Math.max(0, endRatio));
            this.scale = duration;
        }

        public float getStartRatio() {
            return startRatio;
        }

        public boolean equals(Object other) {
            if (this == other) {
                return true;
            }
            if (other instanceof AEFragmentInfo.TimeLine) {
                AEFragmentInfo.TimeLine layerTimeline = (AEFragmentInfo.TimeLine) other;
                // Compares absolute start and end times within 0.0001, not the ratios, so
                // timelines with different scales can still be equal.
                if (!nearlyEqual(this.getStartTime(), layerTimeline.getStartTime())
                        || !nearlyEqual(this.getEndTime(), layerTimeline.getEndTime())){
                    return false;
                }
                return true;
            }
            // Objects that are not timelines fall back to Object identity, which has already
            // failed by this point.
            return super.equals(other);
        }

        boolean nearlyEqual(float a, float b){
            final double epsilon = 0.0001;
            final float diff = Math.abs(a - b);
            return diff < epsilon;
        }

        @Override
        public float getEndTime() {
            return endRatio * scale;
        }

        @Override
        public float getStartTime() {
            return startRatio * scale;
        }

        public float getEndRatio() {
            return endRatio;
        }

        @Override
        public String toString() {
            return "Timeline{" +
                    "start:" + startRatio +
                    "end:" + endRatio +
                    '}';
        }
    }

    public void setAspectRatio(RectF initRect) {
        if (initRect != null) {
            // Width over height, e.g. 1920×1080 gives about 1.78; a zero-height rect gives
            // Infinity or NaN under float division.
            this.aspectRatio = initRect.width() / initRect.height();
        } else {
            this.aspectRatio = 1;
        }
    }

    public void addTimeLine(AEFragmentInfo.TimeLine timeLine) {
        timeLines.add(timeLine);
    }

    @Override
    public String toString() {
        return "LayerInfoImpl{" +
                "name='" + name + '\'' +
                ", refId='" + refId + '\'' +
                ", mDuration=" + duration +
                ", mListTimeLine=" + timeLines +
                ", path='" + path + '\'' +
                ", mLayerType=" + layerType +
                ", mMediaObject=" + mediaObject +
                ", mAspectRatio=" + aspectRatio +
                " ,line=" + this.getStartTime() + " <>" + this.getEndTime() +
                '}';
    }

    /**
     * Compute the min start time for the timelines.
     * NOTE values are in ratio format, not absolute time.
     *
     * @return the min start in ratio format; one if no timeline entries
     */
    public float getMinStartRatio() {
        // Casts every timeline to TimeLineImpl, so timelines passed to addTimeLine must be that
        // type or this and getMaxEndRatio throw.
        float result = 1;
        for (final AEFragmentInfo.TimeLine timeline : this.getTimeLine()) {
            if (((TimeLineImpl) timeline).getStartRatio() < result) {
                result = ((TimeLineImpl) timeline).getStartRatio();
            }
        }
        return result;
    }

    /**
     * Compute the max end time for the timelines.
     * NOTE values are in ratio format, not absolute time.
     *
     * @return the max end in ratio format; zero if no timeline entries
     */
    public float getMaxEndRatio() {
        float result = 0;
        for (final AEFragmentInfo.TimeLine timeline : this.getTimeLine()) {
            if (((TimeLineImpl) timeline).getEndRatio() > result) {
                result = ((TimeLineImpl) timeline).getEndRatio();
            }
        }
        return result;
    }

    /**
     * Clone constructor
     */
    private LayerInfoImpl(final LayerInfoImpl other) {
        this.name = other.name;
        this.refId = other.refId;
        this.duration = other.duration;
        this.layerType = other.layerType;
        this.path = other.path;
        if (other.mediaObject != null){
            // The media object is cloned, while the timelines added below are the same objects as
            // in the source layer.
            this.mediaObject = other.mediaObject.clone();
        }
        this.timeLines = new ArrayList<>();
        if (other.timeLines != null){
            this.timeLines.addAll(other.timeLines);
        }
        this.aspectRatio = other.aspectRatio;
    }
}
