package com.solnero.recorder.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

import com.welbetec.framekt.util.FormatUtil;
import com.solnero.recorder.R;
import com.solnero.recorder.model.entity.Video;
import com.solnero.recorder.view.binding.ImageViewAdapterKt;

/**
 * Binds one video row to a Video: the thumbnail from its path, its name, its duration (in
 * milliseconds), its date and its file size. The compress, menu and selection icons are found by
 * id and left to VideoAdapter.
 */
public class AdapterVideoBindingImpl extends AdapterVideoBinding {

  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes;

  @Nullable
  private static final SparseIntArray sViewsWithIds;

  // bit 0: video changed, bit 1: full rebind
  private long mDirtyFlags = -1L;

  static {
    sIncludes = null;
    // Slot 0 is the root row (itemRoot), slots 1 to 5 the tagged views, slots 6 to 8 the icons.
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.iv_compress, 6);
    sViewsWithIds.put(R.id.iv_resource_menu, 7);
    sViewsWithIds.put(R.id.iv_resource_select, 8);
  }

  public AdapterVideoBindingImpl(@Nullable DataBindingComponent bindingComponent,
      @NonNull View root) {
    this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 9, sIncludes, sViewsWithIds));
  }

  private AdapterVideoBindingImpl(DataBindingComponent bindingComponent, View root,
      Object[] bindings) {
    super(bindingComponent, root, 0
        , (LinearLayout) bindings[0]
        , (ImageView) bindings[6]
        , (ImageView) bindings[1]
        , (ImageView) bindings[7]
        , (ImageView) bindings[8]
        , (TextView) bindings[3]
        , (TextView) bindings[2]
        , (TextView) bindings[5]
        , (TextView) bindings[4]
        );
    this.itemRoot.setTag(null);
    this.ivResourceImage.setTag(null);
    this.tvResourceDuration.setTag(null);
    this.tvResourceName.setTag(null);
    this.tvResourceSize.setTag(null);
    this.tvResourceTime.setTag(null);
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
        mDirtyFlags = 0x2L;
    }
    requestRebind();
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized(this) {
      if (mDirtyFlags != 0) {
        return true;
      }
    }
    return false;
  }

  @Override
  public boolean setVariable(int variableId, @Nullable Object variable)  {
    boolean variableSet = true;
    // 13 is the id of the video variable.
    if (13 == variableId) {
      setVideo((Video) variable);
    }
    else {
      variableSet = false;
    }
      return variableSet;
  }

  @Override
  public void setVideo(@Nullable Video Video) {
    this.video = Video;
    synchronized(this) {
        mDirtyFlags |= 0x1L;
    }
    notifyPropertyChanged(13);
    super.requestRebind();
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    return false;
  }

  @Override
  protected void executeBindings() {
    long dirtyFlags = 0;
    synchronized(this) {
      dirtyFlags = mDirtyFlags;
      mDirtyFlags = 0;
    }
    Video Video = video;
    java.lang.String videoPath = null;
    java.lang.String videoName = null;
    int videoDuration = 0;
    long videoLastModified = 0;
    long videoSize = 0;
    java.lang.String formatUtilFormatDurationVideoDuration = null;
    java.lang.String formatUtilFormatDateVideoLastModified = null;
    java.lang.String formatUtilFormatFileSizeVideoSize = null;

    if ((dirtyFlags & 0x3L) != 0) {
      // A null video leaves the path and name null and the numbers 0.
      if (Video != null) {
        // read video.path
        videoPath = Video.getPath();
        // read video.name
        videoName = Video.getName();
        // read video.duration
        videoDuration = Video.getDuration();
        // read video.lastModified
        videoLastModified = Video.getLastModified();
        // read video.size
        videoSize = Video.getSize();
      }
      // read FormatUtil.formatDuration(video.duration)
      formatUtilFormatDurationVideoDuration = FormatUtil.INSTANCE.formatDuration(videoDuration);
      // read FormatUtil.formatDate(video.lastModified)
      formatUtilFormatDateVideoLastModified = FormatUtil.INSTANCE.formatDate(videoLastModified);
      // read FormatUtil.formatFileSize(video.size)
      formatUtilFormatFileSizeVideoSize = FormatUtil.INSTANCE.formatFileSize(videoSize);
    }
    if ((dirtyFlags & 0x3L) != 0) {
      ImageViewAdapterKt.setBackgroundImage(this.ivResourceImage, videoPath);
      TextViewBindingAdapter.setText(this.tvResourceDuration, formatUtilFormatDurationVideoDuration);
      TextViewBindingAdapter.setText(this.tvResourceName, videoName);
      TextViewBindingAdapter.setText(this.tvResourceSize, formatUtilFormatFileSizeVideoSize);
      TextViewBindingAdapter.setText(this.tvResourceTime, formatUtilFormatDateVideoLastModified);
    }
  }
  /* flag mapping
      flag 0 (0x1L): video
      flag 1 (0x2L): null
    flag mapping end*/
}
