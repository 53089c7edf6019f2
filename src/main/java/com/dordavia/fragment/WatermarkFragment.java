/*
 * Edits the video's single watermark on top of a container view that the host passes in through
 * setContainer, which must happen before the view is created, since init and initDrag measure and
 * fill that container. On start, the stored watermark from TempVideoParams is taken out of the
 * live preview through CollageManager and put into a working CollageInfo shown as a DragView. If
 * no watermark is stored, the panel is hidden and media selection opens. A picked file is prepared
 * on a worker thread and handed back through mHandler to build the DragView. The seek bars and the
 * align and nudge buttons drive that view and set mIsChange. Confirm writes the view state back
 * and stores it; back either leaves at once or first asks the user when changes exist.
 */
package com.dordavia.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.PointF;
import android.graphics.RectF;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.SeekBar;

import androidx.annotation.Nullable;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.alvaza.base.lib.utils.ThreadPoolUtils;
import com.alvaza.exception.InvalidArgumentException;
import com.alvaza.models.AspectRatioFitMode;
import com.alvaza.models.FlipType;
import com.alvaza.models.MediaObject;
import com.alvaza.models.MediaType;
import com.dordavia.IVideoEditorHandler;
import com.dordavia.R;
import com.dordavia.SelectMediaActivity;
import com.dordavia.TempVideoParams;
import com.dordavia.model.CollageInfo;
import com.dordavia.ui.DragView;
import com.dordavia.ui.ExtSeekBar2;
import com.dordavia.ui.SubInfo;
import com.dordavia.utils.CollageManager;
import com.dordavia.utils.SysAlertDialog;
import com.dordavia.utils.Utils;

import java.util.ArrayList;

public class WatermarkFragment extends RBaseFragment {
    /**
     * Request code given to SelectMediaActivity.replaceMedia and matched in onActivityResult.
     */
    public static final int REQUESTCODE_FOR_REPLACE = 0x02A4;
    private IVideoEditorHandler mEditorHandler;

    private LinearLayout mLlAlpha, mLlPosition;
    private RadioButton mRbAlpha, mRbPosition;
    private ExtSeekBar2 mSbSize, mSbAngle, mSbAlpha;
    /**
     * Seek bar progress 0..100 maps linearly onto SIZE_MIN..SIZE_MAX; for example mSize 0.9 gives
     * (0.9 - 0.2) / 2.8 * 100 = 25. SIZE_RANGE is computed once when the fields are set up, so it
     * does not follow later changes to SIZE_MIN or SIZE_MAX.
     */
    private float mSize = 0.2f, SIZE_MIN = 0.2f, SIZE_MAX = 3.0f, SIZE_RANGE = SIZE_MAX - SIZE_MIN;
    private int mAngle = 0;
    private float mAlpha = 1.0f;
    /**
     * Set by every user edit (drag zoom, seek bars, align, nudge, delete, new media); when true,
     * back shows a confirmation dialog instead of leaving.
     */
    private boolean mIsChange = false;
    /**
     * Stays true only until a watermark first gets a DragView; an existing watermark clears it in
     * init, so only a freshly picked one is resized to 0.9 and centred.
     */
    private boolean mIsFirst = true;
    /**
     * Carries results from the worker thread in onMixItemAdd back to the thread that created this
     * handler.
     */
    private Handler mHandler = new Handler();
    private FrameLayout mContainer;
    private DragView mDragView;
    /**
     * Working watermark being edited; null until one is loaded in init or built after a pick.
     */
    protected CollageInfo mCurrentCollageInfo;

    /**
     * Runs from onViewCreated after initView, so the seek bars already exist. The stored watermark
     * is removed from CollageManager and the editor is refreshed before the DragView draws it.
     */
    private void init() {
        tvTitle.setText(getString(R.string.watermark));
        CollageInfo collageInfo = TempVideoParams.getInstance().getWatermark();
        mCurrentCollageInfo = null;
        if (collageInfo != null) {
            CollageManager.remove(collageInfo);
            mEditorHandler.getEditor().refresh();

            // Edits go to this new CollageInfo, which receives the stored media object and
            // thumbnail through setMedia; the stored entry is replaced only on confirm.
            mCurrentCollageInfo = new CollageInfo(collageInfo);
            mCurrentCollageInfo.setMedia(collageInfo.getMediaObject(), collageInfo.getThumbPath());
        }

        if (mCurrentCollageInfo != null) {
            mIsFirst = false;
            initDrag(mCurrentCollageInfo);
        } else {
            // Nothing to edit yet: hide the panel and let the user pick a watermark
            mRoot.setVisibility(View.INVISIBLE);
            // The pick result comes back in onActivityResult under REQUESTCODE_FOR_REPLACE, which
            // makes the panel visible again.
            SelectMediaActivity.replaceMedia(getContext(), 2, false, REQUESTCODE_FOR_REPLACE);
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mContext = context;
        // The host context must implement IVideoEditorHandler; otherwise this cast throws
        // ClassCastException.
        mEditorHandler = (IVideoEditorHandler) context;
    }

    /**
     * Copies alpha, size (disf) and angle from the media into the fields, posts matching seek bar
     * positions, then either refreshes the existing DragView or creates one centred on the media's
     * show rect. With an existing view only the flip and image change, so a replacement keeps its
     * position, size and angle.
     */
    private void initDrag(CollageInfo collageInfo) {
        final MediaObject mediaObject = collageInfo.getMediaObject();
        int[] size = new int[]{mContainer.getWidth(), mContainer.getHeight()};
        RectF rect = mediaObject.getShowRectF();
        mAlpha = mediaObject.getAlpha();
        mSize = collageInfo.getDisf();
        mAngle = mediaObject.getShowAngle();
        mSbSize.post(new Runnable() {
            @Override
            public void run() {
                // Inverse of the size listener's mapping: mSize 3.0 gives 100 and 0.2 gives 0.
                mSbSize.setProgress((int) (((mSize - SIZE_MIN) / SIZE_RANGE) * 100));
            }
        });

        mSbAngle.post(new Runnable() {
            @Override
            public void run() {
                // The angle is shown as a share of a full turn, e.g. 90 gives 25; Math.abs makes
                // -90 show as 25 too.
                mSbAngle.setProgress((int) Math.abs(mAngle / 360f * 100));

            }
        });
        mSbAlpha.post(new Runnable() {
            @Override
            public void run() {
                // Alpha 0..1 becomes progress 0..100, e.g. 0.5 gives 50.
                mSbAlpha.setProgress((int) (mAlpha * 100));

            }
        });

        // A missing or empty rect falls back to the top-left quarter, so the new view starts
        // centred at (0.25, 0.25).
        if (rect == null || rect.isEmpty()) {
            rect = new RectF(0, 0, 0.5f, 0.5f);
        }

        if (mDragView != null) {
            mDragView.setFlipType(mediaObject.getFlipType());
            mDragView.setImageStyle(collageInfo.getThumbPath(), true);
        } else {
            // DragView receives the negated media angle; updateMixRect negates it again when
            // writing back, so the two sign conventions stay paired.
            mDragView = new DragView(mContainer.getContext(), -mediaObject.getShowAngle(), collageInfo.getDisf(),
                    size, new PointF(rect.centerX(), rect.centerY()), collageInfo.getThumbPath()
                    , mediaObject.getFlipType());
            mDragView.setControl(true);
            mDragView.setAlpha(mAlpha);
            // After delete mDragView is null, so confirm stores a null watermark and the align and
            // nudge buttons do nothing.
            mDragView.setDelListener(new DragView.onDelListener() {
                @Override
                public void onDelete(DragView view) {
                    mIsChange = true;
                    mContainer.removeView(mDragView);
                    mDragView.recycle();
                    mDragView = null;
                }
            });

            mDragView.setMirrorListener(new DragView.onMirrorListener() {
                @Override
                public void onMirror(DragView view, FlipType flipType) {
                    if (mCurrentCollageInfo != null) {
                        mCurrentCollageInfo.getMediaObject().setFlipType(flipType);
                    }
                }
            });

            mDragView.setTouchListener(new DragView.OnTouchListener() {
                @Override
                public void onRectChange() {

                }

                @Override
                public void onTouchUp() {
                }

                @Override
                public void onZoomChange() {
                    mIsChange = true;
                    // Normalises any rotation into 0..359, e.g. -30 gives ((-30 % 360) + 360) %
                    // 360 = 330, before the seek bars are moved.
                    mAngle = ((mDragView.getRotateAngle() % 360) + 360) % 360;
                    mSize = mDragView.getDisf();
                    mSbAngle.setProgress((int) Math.abs(mAngle / 360f * 100));
                    mSbSize.setProgress((int) (((mSize - SIZE_MIN) / SIZE_RANGE) * 100));
                }
            });
            // Uses the SubInfo id as the view id; onMixItemAdd fills it from the media hashCode.
            mDragView.setId(collageInfo.getSubInfo().getId());
            mContainer.addView(mDragView);
            // First-time setup for a picked watermark: size 0.9 (progress 25) and centred at (0.5,
            // 0.5) in the container's 0..1 coordinates.
            if (mIsFirst) {
                mIsFirst = false;
                mSize = 0.9f;
                mSbSize.setProgress((int) (((mSize - SIZE_MIN) / SIZE_RANGE) * 100));
                mDragView.setSize(mSize);
                final PointF pt = new PointF();
                pt.set(.5f, .5f);
                mDragView.update(pt);
            }
        }
    }

    /**
     * Each align button computes a new centre, in 0..1 container coordinates, that puts the rect's
     * edge on the container edge. For a rect spanning x 0.2..0.6, left gives centreX 0.4 - 0.2 =
     * 0.2 (left edge at 0) and right gives 0.4 + 1 - 0.6 = 0.8 (right edge at 1).
     */
    private View.OnClickListener mAlignedListener = new View.OnClickListener() {
        @SensorsDataInstrumented
        @Override
        public void onClick(View v) {
            // Without a view or with an empty rect only the click is tracked; nothing moves and
            // mIsChange stays unchanged.
            if (mDragView == null || mDragView.getShowRectF().isEmpty()) {
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                return;
            }

            mIsChange = true;
            RectF rect = mDragView.getShowRectF();
            PointF pointF = new PointF();
            if (v.getId() == R.id.btn_left_top) {
                pointF.set(rect.centerX() - rect.left, rect.centerY() - rect.top);
            } else if (v.getId() == R.id.btn_right_top) {
                pointF.set(rect.centerX() + 1 - rect.right, rect.centerY() - rect.top);
            } else if (v.getId() == R.id.btn_left_center) {
                pointF.set(rect.centerX() - rect.left, 0.5f);
            } else if (v.getId() == R.id.btn_right_center) {
                pointF.set(rect.centerX() + 1 - rect.right, 0.5f);
            } else if (v.getId() == R.id.btn_left_bottom) {
                pointF.set(rect.centerX() - rect.left, rect.centerY() + 1 - rect.bottom);
            } else if (v.getId() == R.id.btn_right_bottom) {
                pointF.set(rect.centerX() + 1 - rect.right, rect.centerY() + 1 - rect.bottom);
            } else if (v.getId() == R.id.btn_center_top) {
                pointF.set(0.5f, rect.centerY() - rect.top);
            } else if (v.getId() == R.id.btn_center_bottom) {
                pointF.set(0.5f, rect.centerY() + 1 - rect.bottom);
            } else if (v.getId() == R.id.btn_center) {
                pointF.set(0.5f, 0.5f);
            }
            mDragView.update(pointF);
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        }
    };

    /**
     * Binds panel views and wires all listeners. Starting progress comes from the field defaults:
     * size 0.2 gives 0, angle 0 gives 0, alpha 1.0 gives 100.
     */
    private void initView() {
        mRbAlpha = (RadioButton) $(R.id.rb_alpha);
        mRbPosition = (RadioButton) $(R.id.rb_position);
        $(R.id.tvTitle).setVisibility(View.VISIBLE);
        $(R.id.recycleParent).setVisibility(View.GONE);
        mLlAlpha = (LinearLayout) $(R.id.ll_base);
        mSbSize = (ExtSeekBar2) $(R.id.sb_size);
        mSbAngle = (ExtSeekBar2) $(R.id.sb_angle);
        mSbAlpha = (ExtSeekBar2) $(R.id.sb_alpha);
        mLlPosition = (LinearLayout) $(R.id.ll_position);
        $(R.id.btn_left_top).setOnClickListener(mAlignedListener);
        $(R.id.btn_right_top).setOnClickListener(mAlignedListener);
        $(R.id.btn_left_bottom).setOnClickListener(mAlignedListener);
        $(R.id.btn_left_center).setOnClickListener(mAlignedListener);
        $(R.id.btn_right_center).setOnClickListener(mAlignedListener);
        $(R.id.btn_right_bottom).setOnClickListener(mAlignedListener);
        $(R.id.btn_center_top).setOnClickListener(mAlignedListener);
        $(R.id.btn_center_bottom).setOnClickListener(mAlignedListener);
        $(R.id.btn_center).setOnClickListener(mAlignedListener);

        $(R.id.btn_move_top).setOnClickListener(mMoveListener);
        $(R.id.btn_move_bottom).setOnClickListener(mMoveListener);
        $(R.id.btn_move_left).setOnClickListener(mMoveListener);
        $(R.id.btn_move_right).setOnClickListener(mMoveListener);

        $(R.id.tv_aligned).setVisibility(View.GONE);
        $(R.id.tv_nudge).setVisibility(View.GONE);

        mSbSize.setIsShowPrompt(false);
        mSbSize.setProgress((int) (((mSize - SIZE_MIN) / SIZE_RANGE) * 100));

        mSbSize.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Uses getMax rather than a fixed 100; e.g. progress 50 of 100 gives 0.2 + 0.5 *
                // 2.8 = 1.6.
                mSize = ((progress / (seekBar.getMax() + 0.0f)) * SIZE_RANGE) + SIZE_MIN;
                // Programmatic setProgress calls from initDrag and onZoomChange arrive with
                // fromUser false, so they update only the field, leaving the view and mIsChange
                // alone.
                if (fromUser && mDragView != null) {
                    mDragView.setSize(mSize);
                    mIsChange = true;
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @SensorsDataInstrumented
            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                SensorsDataAutoTrackHelper.trackViewOnClick(seekBar);

            }
        });
        mSbAngle.setIsShowPrompt(false);
        mSbAngle.setProgress((int) ((mAngle / 360f) * 100));
        mSbAngle.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Progress becomes whole degrees, e.g. 25 of 100 gives 90; the int cast drops
                // fractions.
                mAngle = (int) ((progress / (seekBar.getMax() + 0.0f)) * 360);
                if (fromUser && mDragView != null) {
                    mDragView.setAngle(mAngle);
                    mIsChange = true;
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @SensorsDataInstrumented
            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                SensorsDataAutoTrackHelper.trackViewOnClick(seekBar);

            }
        });
        mSbAlpha.setIsShowPrompt(false);
        mSbAlpha.setProgress((int) (mAlpha * 100));
        mSbAlpha.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Progress becomes opacity 0..1, e.g. 40 of 100 gives 0.4.
                mAlpha = progress / (seekBar.getMax() + 0.0f);
                if (fromUser && mDragView != null) {
                    mDragView.setAlpha(mAlpha);
                    mIsChange = true;
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @SensorsDataInstrumented
            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                SensorsDataAutoTrackHelper.trackViewOnClick(seekBar);

            }
        });

        RadioGroup rg_menu = (RadioGroup) $(R.id.rg_menu);
        rg_menu.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @SensorsDataInstrumented
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                switcMenu(checkedId);
                SensorsDataAutoTrackHelper.trackRadioGroup(group, checkedId);

            }
        });
    }


    /**
     * Switches between the alpha panel and the position panel. The replace tab shows the alpha
     * panel and opens media selection again; its result reaches onActivityResult, where a working
     * watermark already exists.
     */
    private void switcMenu(int checkedId) {
        if (checkedId == R.id.rb_replace) {
            mRbAlpha.setChecked(true);
            mLlPosition.setVisibility(View.GONE);
            mLlAlpha.setVisibility(View.VISIBLE);
            SelectMediaActivity.replaceMedia(getContext(), 2, true, REQUESTCODE_FOR_REPLACE);
        } else if (checkedId == R.id.rb_alpha) {
            mRbAlpha.setChecked(true);
            mLlPosition.setVisibility(View.GONE);
            mLlAlpha.setVisibility(View.VISIBLE);
        } else if (checkedId == R.id.rb_position) {
            mRbPosition.setChecked(true);
            mLlPosition.setVisibility(View.VISIBLE);
            mLlAlpha.setVisibility(View.GONE);
        }
    }

    /**
     * Each nudge moves the centre by 0.01 in 0..1 container coordinates, which is one percent of
     * the container's width or height.
     */
    private View.OnClickListener mMoveListener = new View.OnClickListener() {
        @SensorsDataInstrumented
        @Override
        public void onClick(View v) {

            if (mDragView == null || mDragView.getShowRectF().isEmpty()) {
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                return;
            }
            mIsChange = true;
            RectF rect = mDragView.getShowRectF();
            PointF pointF = new PointF();
            if (v.getId() == R.id.btn_move_top) {
                pointF.set(rect.centerX(), rect.centerY() - 0.01f);
            } else if (v.getId() == R.id.btn_move_bottom) {
                pointF.set(rect.centerX(), rect.centerY() + 0.01f);
            } else if (v.getId() == R.id.btn_move_left) {
                pointF.set(rect.centerX() - 0.01f, rect.centerY());
            } else if (v.getId() == R.id.btn_move_right) {
                pointF.set(rect.centerX() + 0.01f, rect.centerY());
            }

            mDragView.update(pointF);
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        }
    };

    @Override
    void onLeftClick() {
        onBackPressed();
    }

    /**
     * With a live DragView the working copy receives its state and becomes the stored watermark;
     * with none (deleted) the stored watermark is cleared. The store must come first, because
     * onBackActivity reads it back.
     */
    @Override
    void onRightClick() {
        if (mDragView != null) {
            updateMixRect(mCurrentCollageInfo);
            TempVideoParams.getInstance().setWatermark(mCurrentCollageInfo);
        } else {
            TempVideoParams.getInstance().setWatermark(null);
        }
        onBackActivity();
        mEditorHandler.onSure();
    }

    /**
     * Puts whatever TempVideoParams now holds back into the preview, spanning 0 to the full
     * duration in seconds, then empties the container and releases the DragView.
     */
    private void onBackActivity() {
        CollageInfo lastEntity = TempVideoParams.getInstance().getWatermark();
        if (lastEntity != null) {
            lastEntity.fixMediaLine(0, Utils.ms2s(mEditorHandler.getDuration()));
            CollageManager.udpate(lastEntity);
        }
        mContainer.removeAllViews();
        if (mDragView != null) {
            mDragView.recycle();
            mDragView = null;
        }
    }

    /**
     * Must be set before the view is created; init, initDrag and onBackActivity use it without a
     * null check.
     */
    public void setContainer(FrameLayout container) {
        mContainer = container;
    }

    /**
     * Copies the view's source rect, the mAlpha field, the negated rotation, the flip and the size
     * into the media, then removes and recycles the view. Returns whether a view existed; with a
     * null collageInfo the view is still released.
     */
    private boolean updateMixRect(CollageInfo collageInfo) {

        if (mDragView != null) {
            int angle = mDragView.getRotateAngle();
            if (collageInfo != null) {
                MediaObject mediaObject = collageInfo.getMediaObject();
                mediaObject.setShowRectF(mDragView.getSrcRectF());
                mediaObject.setAlpha(mAlpha);
                mediaObject.setShowAngle(-angle);
                mediaObject.setFlipType(mDragView.getFlipType());
                collageInfo.setDisf(mDragView.getDisf());
            }
            mContainer.removeView(mDragView);
            mDragView.recycle();
            mDragView = null;
            return true;
        }
        return false;
    }

    /**
     * With unsaved changes the dialog is shown and -1 is returned without leaving; otherwise the
     * preview is restored and the superclass result is returned.
     */
    @Override
    public int onBackPressed() {
        if (mIsChange) {
            onShowAlert();
        } else {
            onBackActivity();
            mEditorHandler.onBack();
            return super.onBackPressed();
        }
        return -1;
    }

    /**
     * Cancel only tracks the click; sure restores the stored watermark and leaves through onBack.
     */
    private void onShowAlert() {
        SysAlertDialog.createAlertDialog(mContext, mContext.getString(R.string.dialog_tips),
                mContext.getString(R.string.cancel_all_changed), mContext.getString(R.string.cancel),
                new DialogInterface.OnClickListener() {
                    @SensorsDataInstrumented
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        SensorsDataAutoTrackHelper.trackDialog(dialog, which);
                    }
                }, mContext.getString(R.string.sure), new DialogInterface.OnClickListener() {
                    @SensorsDataInstrumented
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        onBackActivity();
                        mEditorHandler.onBack();
                        dialog.dismiss();
                        SensorsDataAutoTrackHelper.trackDialog(dialog, which);
                    }
                }, false, null).show();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        // initView runs here, before onViewCreated calls init, because init and initDrag use the
        // seek bars.
        mRoot = inflater.inflate(R.layout.fragment_watermark, container, false);
        initView();
        return mRoot;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        init();
    }

    /**
     * Makes the panel visible again after selection. A successful pick uses the first returned
     * path; an invalid file or a cancelled pick leaves the fragment only when there is no working
     * watermark to fall back to.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUESTCODE_FOR_REPLACE) {
            mRoot.setVisibility(View.VISIBLE);
            if (resultCode == Activity.RESULT_OK && data != null) {
                ArrayList<String> paths = data.getStringArrayListExtra("album_result");
                try {
                    onMixItemAdd(new MediaObject(paths.get(0)));
                    mIsChange = true;
                } catch (InvalidArgumentException e) {
                    e.printStackTrace();
                    if (mCurrentCollageInfo == null) {
                        // mCurrentCollageInfo is null here, so nothing can be shown.
                        onBackPressed();
                    }
                }
            } else {
                if (mCurrentCollageInfo == null) {
                    onBackPressed();
                }
            }
        }
    }

    /**
     * The worker thread builds the thumbnail and sets the rect and time ranges; mHandler then
     * creates or updates the working CollageInfo and the DragView. isRunning is checked on both
     * threads, so a fragment that is no longer running does not get a view.
     */
    private void onMixItemAdd(MediaObject mediaObject) {

        ThreadPoolUtils.executeEx(new Runnable() {
            @Override
            public void run() {
                String thumb = Utils.fixThumb(getContext(), mediaObject);
                if (!isRunning || TextUtils.isEmpty(thumb)) {
                    return;
                }

                RectF rect = new RectF(0, 0, 0.5f, 0.5f);
                // Keeps the media's aspect ratio at width 0.5; e.g. 1920x1080 gives bottom 0.5 /
                // 1.777 ≈ 0.281. The + 0.0f forces float division.
                rect.bottom = rect.width() / ((mediaObject.getWidth()) / (mediaObject.getHeight() + 0.0f));
                mediaObject.setShowRectF(rect);
                float ms = Utils.ms2s(mEditorHandler.getDuration());
                // The source range is cut to the shorter of the media length and the video
                // duration, both in seconds.
                mediaObject.setTimeRange(0, Math.min(mediaObject.getIntrinsicDuration(), ms));
                mediaObject.setAspectRatioFitMode(AspectRatioFitMode.KEEP_ASPECTRATIO_EXPANDING);
                if (mediaObject.getMediaType() == MediaType.MEDIA_IMAGE_TYPE) {
                    mediaObject.setClearImageDefaultAnimation(true);
                }
                // The media shows on the timeline from the current playback position to the end of
                // the video.
                mediaObject.setTimelineRange(Utils.ms2s(mEditorHandler.getCurrentPosition()), ms);
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        // Also stops when the working info is the very object TempVideoParams
                        // already holds.
                        if (!isRunning || (mCurrentCollageInfo != null
                                && mCurrentCollageInfo == TempVideoParams.getInstance().getWatermark())) {
                            return;
                        }
                        if (mCurrentCollageInfo == null) {
                            // The SubInfo carries the timeline in milliseconds and the media
                            // hashCode, which initDrag uses as the DragView id.
                            mCurrentCollageInfo = new CollageInfo(mediaObject, thumb, new SubInfo(Utils.s2ms(mediaObject.getTimelineFrom()), Utils
                                    .s2ms(mediaObject.getTimelineTo()), mediaObject.hashCode()));
                        } else {
                            // On replacement the working info keeps its settings and only swaps
                            // media and thumbnail; initDrag then reuses any existing DragView.
                            mCurrentCollageInfo.setMedia(mediaObject, thumb);
                        }
                        initDrag(mCurrentCollageInfo);
                    }
                });
            }
        });

    }

}
