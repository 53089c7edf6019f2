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
import com.solnero.recorder.model.entity.Picture;
import com.solnero.recorder.view.binding.ImageViewAdapterKt;

/**
 * Binds one screenshot row to a Picture: the thumbnail from its path, its name, its date and its
 * file size. The menu and selection icons are found by id and left to PictureAdapter.
 */
public class AdapterPictureBindingImpl extends AdapterPictureBinding {

  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes;

  @Nullable
  private static final SparseIntArray sViewsWithIds;

  // bit 0: picture changed, bit 1: full rebind
  private long mDirtyFlags = -1L;

  static {
    sIncludes = null;
    // Slot 0 is the root row (llItem), slots 1 to 4 the tagged views, slots 5 and 6 the icons.
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.iv_resource_menu, 5);
    sViewsWithIds.put(R.id.iv_resource_select, 6);
  }

  public AdapterPictureBindingImpl(@Nullable DataBindingComponent bindingComponent,
      @NonNull View root) {
    this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds));
  }

  private AdapterPictureBindingImpl(DataBindingComponent bindingComponent, View root,
      Object[] bindings) {
    super(bindingComponent, root, 0
        , (ImageView) bindings[1]
        , (ImageView) bindings[5]
        , (ImageView) bindings[6]
        , (LinearLayout) bindings[0]
        , (TextView) bindings[2]
        , (TextView) bindings[4]
        , (TextView) bindings[3]
        );
    this.ivResourceImage.setTag(null);
    this.llItem.setTag(null);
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
    // 7 is the id of the picture variable.
    if (7 == variableId) {
      setPicture((Picture) variable);
    }
    else {
      variableSet = false;
    }
      return variableSet;
  }

  @Override
  public void setPicture(@Nullable Picture Picture) {
    this.picture = Picture;
    synchronized(this) {
        mDirtyFlags |= 0x1L;
    }
    notifyPropertyChanged(7);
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
    Picture Picture = picture;
    java.lang.String picturePath = null;
    java.lang.String pictureName = null;
    long pictureLastModified = 0;
    long pictureSize = 0;
    java.lang.String formatUtilFormatDatePictureLastModified = null;
    java.lang.String formatUtilFormatFileSizePictureSize = null;

    if ((dirtyFlags & 0x3L) != 0) {
      // A null picture leaves the path and name null and the date and size 0.
      if (Picture != null) {
        // read picture.path
        picturePath = Picture.getPath();
        // read picture.name
        pictureName = Picture.getName();
        // read picture.lastModified
        pictureLastModified = Picture.getLastModified();
        // read picture.size
        pictureSize = Picture.getSize();
      }
      // read FormatUtil.formatDate(picture.lastModified)
      formatUtilFormatDatePictureLastModified = FormatUtil.INSTANCE.formatDate(pictureLastModified);
      // read FormatUtil.formatFileSize(picture.size)
      formatUtilFormatFileSizePictureSize = FormatUtil.INSTANCE.formatFileSize(pictureSize);
    }
    if ((dirtyFlags & 0x3L) != 0) {
      ImageViewAdapterKt.setBackgroundImage(this.ivResourceImage, picturePath);
      TextViewBindingAdapter.setText(this.tvResourceName, pictureName);
      TextViewBindingAdapter.setText(this.tvResourceSize, formatUtilFormatFileSizePictureSize);
      TextViewBindingAdapter.setText(this.tvResourceTime, formatUtilFormatDatePictureLastModified);
    }
  }
  /* flag mapping
      flag 0 (0x1L): picture
      flag 1 (0x2L): null
    flag mapping end*/
}
