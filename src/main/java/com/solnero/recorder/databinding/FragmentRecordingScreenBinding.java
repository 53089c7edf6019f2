/*
 * Exposes the recording screen's views as public final fields. These include the toolbar, the
 * bottom tool and parameter containers, the radar view, icons with VIP badges, spacers, and the
 * timer and control texts. The RecordingScreenFragment is kept as the bindable fragment. The
 * subclass implements setFragment and wires the click handlers on rebind, while this class only
 * stores the views and returns the fragment.
 */
package com.solnero.recorder.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Space;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import com.welbetec.customview.MyToolbar;
import com.solnero.recorder.ui.fragment.RecordingScreenFragment;
import com.solnero.recorder.view.RadarView;

/**
 * Holds the recording screen views. The fragment variable receives the clicks of the four
 * parameter items (onRecordParamClick) and of the four recorder controls (onRecorderControlClick).
 */
public abstract class FragmentRecordingScreenBinding extends ViewDataBinding {
  @NonNull
  public final MyToolbar appToolbar;

  @NonNull
  public final ConstraintLayout clBottomTool;

  /**
   * Declared as a Space, so it only reserves room; the RadarView itself is the radarView field.
   */
  @NonNull
  public final Space cvRadarView;

  @NonNull
  public final ImageView ivFloatSwitch;

  @NonNull
  public final ImageView ivVideoDefinition;

  @NonNull
  public final ImageView ivVideoDefinitionVip;

  @NonNull
  public final ImageView ivVideoOrientation;

  @NonNull
  public final ImageView ivVideoRecord;

  @NonNull
  public final ImageView ivVideoWatermark;

  @NonNull
  public final ImageView ivVideoWatermarkVip;

  @NonNull
  public final ConstraintLayout clBottomParamOne;

  /**
   * A LinearLayout despite its cl prefix, like clBottomParamThree, so ConstraintLayout-specific
   * calls do not apply to it.
   */
  @NonNull
  public final LinearLayout clBottomParamTwo;

  @NonNull
  public final LinearLayout clBottomParamThree;

  @NonNull
  public final ConstraintLayout clBottomRootView;

  @NonNull
  public final RadarView radarView;

  @NonNull
  public final Space spVideoDefinition;

  @NonNull
  public final Space spVideoWatermark;

  /**
   * A LinearLayout container, not a CompoundButton, so it has no checked state of its own.
   */
  @NonNull
  public final LinearLayout switchOpenFloating;

  @NonNull
  public final TextView tvAuth;

  @NonNull
  public final TextView tvRecordBegin;

  @NonNull
  public final TextView tvRecordStart;

  @NonNull
  public final TextView tvRecordStop;

  @NonNull
  public final TextView tvTimer;

  @NonNull
  public final TextView tvVideoDefinition;

  @NonNull
  public final TextView tvVideoOrientation;

  @NonNull
  public final TextView tvVideoRecord;

  @NonNull
  public final TextView tvVideoWatermark;

  /**
   * A LinearLayout despite its tv prefix; it holds no text of its own.
   */
  @NonNull
  public final LinearLayout tvXiaomi;

  /**
   * Stays null until setFragment is called, and getFragment returns it as is.
   */
  @Bindable
  protected RecordingScreenFragment fragment;

  /**
   * Twenty-eight views are passed by position in field order. Several share a type, so swapping
   * two of them still compiles and stores the wrong view.
   */
  protected FragmentRecordingScreenBinding(Object _bindingComponent, View _root,
      int _localFieldCount,
      MyToolbar appToolbar, ConstraintLayout clBottomTool, Space cvRadarView,
      ImageView ivFloatSwitch, ImageView ivVideoDefinition, ImageView ivVideoDefinitionVip,
      ImageView ivVideoOrientation, ImageView ivVideoRecord, ImageView ivVideoWatermark,
      ImageView ivVideoWatermarkVip, ConstraintLayout clBottomParamOne,
      LinearLayout clBottomParamTwo, LinearLayout clBottomParamThree,
      ConstraintLayout clBottomRootView, RadarView radarView, Space spVideoDefinition,
      Space spVideoWatermark, LinearLayout switchOpenFloating, TextView tvAuth,
      TextView tvRecordBegin, TextView tvRecordStart, TextView tvRecordStop, TextView tvTimer,
      TextView tvVideoDefinition, TextView tvVideoOrientation, TextView tvVideoRecord,
      TextView tvVideoWatermark, LinearLayout tvXiaomi) {
    super(_bindingComponent, _root, _localFieldCount);
    this.appToolbar = appToolbar;
    this.clBottomTool = clBottomTool;
    this.cvRadarView = cvRadarView;
    this.ivFloatSwitch = ivFloatSwitch;
    this.ivVideoDefinition = ivVideoDefinition;
    this.ivVideoDefinitionVip = ivVideoDefinitionVip;
    this.ivVideoOrientation = ivVideoOrientation;
    this.ivVideoRecord = ivVideoRecord;
    this.ivVideoWatermark = ivVideoWatermark;
    this.ivVideoWatermarkVip = ivVideoWatermarkVip;
    this.clBottomParamOne = clBottomParamOne;
    this.clBottomParamTwo = clBottomParamTwo;
    this.clBottomParamThree = clBottomParamThree;
    this.clBottomRootView = clBottomRootView;
    this.radarView = radarView;
    this.spVideoDefinition = spVideoDefinition;
    this.spVideoWatermark = spVideoWatermark;
    this.switchOpenFloating = switchOpenFloating;
    this.tvAuth = tvAuth;
    this.tvRecordBegin = tvRecordBegin;
    this.tvRecordStart = tvRecordStart;
    this.tvRecordStop = tvRecordStop;
    this.tvTimer = tvTimer;
    this.tvVideoDefinition = tvVideoDefinition;
    this.tvVideoOrientation = tvVideoOrientation;
    this.tvVideoRecord = tvVideoRecord;
    this.tvVideoWatermark = tvVideoWatermark;
    this.tvXiaomi = tvXiaomi;
  }

  public abstract void setFragment(@Nullable RecordingScreenFragment fragment);

  @Nullable
  public RecordingScreenFragment getFragment() {
    return fragment;
  }
}
