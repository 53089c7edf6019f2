/*
 * Lets the user edit a scene's background as a solid color, a style image or a blurred copy of the
 * scene's first media, while a drag frame over the preview moves, scales and rotates that media.
 * The host must call setScene and setLinearWords before the view is created, and the attached
 * context must implement IVideoEditorHandler. Each edit is applied to the scene and the editor at
 * once and kept as a pending value. mParam, stored as the scene's tag, holds the committed values,
 * and mBackup holds a clone taken in setScene. onSure copies the pending values into mParam and
 * reports the active menu to OnBackgroundListener, while onBack or the confirm dialog puts the
 * committed state back.
 */
package com.dordavia.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Point;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.Bundle;
import android.os.Vibrator;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alvaza.base.lib.ui.ExtTextView;
import com.alvaza.base.lib.utils.CoreUtils;
import com.alvaza.exception.InvalidArgumentException;
import com.alvaza.models.AnimationGroup;
import com.alvaza.models.AnimationObject;
import com.alvaza.models.FlipType;
import com.alvaza.models.MediaObject;
import com.alvaza.models.Scene;
import com.alvaza.utils.MiscUtils;
import com.dordavia.IVideoEditorHandler;
import com.dordavia.R;
import com.dordavia.SelectMediaActivity;
import com.dordavia.adapter.ImageAdapter;
import com.dordavia.listener.OnItemClickListener;
import com.dordavia.model.ExtSceneParam;
import com.dordavia.model.MediaAnimParam;
import com.dordavia.model.VideoOb;
import com.dordavia.ui.ColorDragScrollView;
import com.dordavia.ui.ColorPicker;
import com.dordavia.ui.DragBorderLineView;
import com.dordavia.ui.DragMediaView;
import com.dordavia.ui.ExtSeekBar2;
import com.dordavia.utils.MediaAnimHandler;
import com.dordavia.utils.SysAlertDialog;

import java.util.ArrayList;
import java.util.List;

/**
 * 新版本背景
 */
public class BackgroundNewFragment extends BaseFragment {
    /**
     * Receives the committed result in onSure and the reset calls from the confirm dialog. Every
     * use checks it for null, so without it edits still show in the preview but are never
     * reported.
     */
    private OnBackgroundListener mListener;
    private Scene mScene;
    /**
     * First media of the scene, set in setScene. The drag frame places and rotates this object,
     * and the blur background is built from its path and trim range.
     */
    private MediaObject mMediaObject;
    /**
     * Committed background settings kept as the scene's tag. onBack compares against them, and
     * only onSure calls their setters.
     */
    private ExtSceneParam mParam;
    /**
     * Drag frame that initDrag adds to mLinearWords; it is null again after onCancelDrag removes
     * it.
     */
    private DragMediaView dragView;
    protected FrameLayout mLinearWords;
    private IVideoEditorHandler mVideoEditorHandler;
    /**
     * Last normalized rect reported by the drag frame. It stays null until the user drags, and
     * onBack and onSure use that to tell whether the placement was touched.
     */
    private RectF mShowRectF;
    /**
     * Pending display angle, kept as the negation of the drag frame's rotation. init seeds it from
     * mParam and restore resets it.
     */
    private float mAngle;

    private ImageAdapter mImgAdapter;
    /**
     * Request code given to the media picker when a custom background image is chosen;
     * onActivityResult reads the picked path from the album_result extra.
     */
    public static final int REQUESTCODE_FOR_BG = 878;

    // 菜单1:颜色 菜单2:样式 菜单3:模糊
    private TextView mTvTitle;
    private ExtTextView mBtnColor, mBtnStyle, mBtnBlur;
    private LinearLayout mLlMenu, mLlFunction, mLlColor, mLlStyle, mLlBlur;
    private CheckBox mCbAll;
    private ColorDragScrollView mCdsColor;
    private RecyclerView mRvStyle;
    private ExtSeekBar2 mSbBlur;
    /**
     * Background built on the first user blur change. It is cleared whenever the blur menu is
     * entered, so the next change builds a new one.
     */
    private MediaObject mBlurMedia;

    // 记录操作
    private Scene mBackup;
    /**
     * Pending color and blur level, shown live but stored into mParam only by onSure; restore
     * resets both from mParam.
     */
    private int mNewColor;
    private float mNewBlur;
    private static final int COLOR = 1;
    private static final int STYLE = 2;
    private static final int BLUR = 3;
    /**
     * Active menu: COLOR, STYLE, BLUR, or 0 when none is active. onSure and the confirm dialog act
     * only for this menu. onCancelDrag sets it back to 0, so a later switchMenu call is not
     * skipped.
     */
    private int mStatue = 0;
    private DragBorderLineView mDragBorderLineView;

    /**
     * Builds the fragment with an empty argument bundle; the scene and containers arrive
     * afterwards through the setters.
     */
    public static BackgroundNewFragment newInstance() {
        Bundle args = new Bundle();
        BackgroundNewFragment fragment = new BackgroundNewFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The cast throws ClassCastException when the host context does not implement
        // IVideoEditorHandler, and all editor calls here go through it.
        mVideoEditorHandler = (IVideoEditorHandler) context;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mRoot = inflater.inflate(R.layout.fragment_background_new, container, false);
        // Order matters: init attaches listeners to views that initView looks up, and switchMenu
        // needs the menu views. initDrag reads mMediaObject and mLinearWords, which the setters
        // must already have filled.
        initView();
        init();
        // With mStatue still 0 this call is never short-circuited, so the color panel opens first
        // and playback is paused.
        switchMenu(COLOR);
        initDrag();
        return mRoot;
    }

    /**
     * Preview size in pixels, read from mLinearWords when the drag frame is built; normalized
     * rects are multiplied by these.
     */
    private int previewWidth;
    private int previewHeight;
    /**
     * Width in pixels of the current key frame's base rect with its rotation undone, set by
     * initDragViewByAnim. fixAnimPointF divides the dragged width by it to get the scale factor.
     */
    private float lastLinePx = 0;

    /**
     * Builds the drag frame from the key frame at the playhead when the media has group
     * animations, otherwise from its static show rect. It then wires the delete and touch
     * callbacks and adds the frame to mLinearWords, using the scene's hash code as the view id.
     */
    private void initDrag() {
        previewWidth = mLinearWords.getWidth();
        previewHeight = mLinearWords.getHeight();
        int[] srcSize = new int[]{previewWidth, previewHeight};
        if (mMediaObject.getAnimGroupList() != null && mMediaObject.getAnimGroupList().size() > 0) {
            initDragViewByAnim(srcSize);
        } else {
            initDragViewByRect(srcSize);
        }
        dragView.setControl(true);
        dragView.setDelListener(new DragMediaView.onDelListener() {
            @Override
            public void onDelete(DragMediaView text) {
                // Deleting the frame only removes it and clears the active menu; the media keeps
                // its last placement.
                onCancelDrag();
            }
        });
        dragView.setTouchListener(new DragMediaView.OnTouchListener() {
            // Snap tolerance: a frame center closer than 20dp to the container's middle turns a
            // guide line on.
            private final int OFF_PIXIL = CoreUtils.dpToPixel(20);
            // Time and center position of the last vibration, used to throttle the haptic hint.
            private long nLastVibTime = 0;
            private int nLastX = 0;
            private int nLastY;

            // Runs as the frame moves, scales or rotates: toggles the center guides, vibrates when
            // a guide is reached, and pushes the new rect and angle to the media.
            @Override
            public void onRectChange() {
                RectF rectF = dragView.getSrcRectF();
                if (null != mDragBorderLineView) {
                    int nCenterX = mLinearWords.getWidth() / 2;
                    Point centerPoi = dragView.getCenter();
                    boolean bHor = false;
                    //水平居中
                    if (Math.abs(centerPoi.x - nCenterX) < OFF_PIXIL) {
                        bHor = true;
                    }
                    mDragBorderLineView.drawHorLine(bHor);

                    //垂直居中
                    int nCenterY = mLinearWords.getHeight() / 2;
                    boolean bVer = false;
                    if (Math.abs(centerPoi.y - nCenterY) < OFF_PIXIL) {
                        bVer = true;
                    }
                    mDragBorderLineView.drawVerLine(bVer);

                    if ((bHor || bVer)) {
                        long nNewTime = System.currentTimeMillis();
                        // Vibrates at most once per second, and only after the center has moved
                        // more than the tolerance from where the last vibration happened, so
                        // resting on a guide does not buzz again.
                        if (nNewTime - nLastVibTime > 1000) {
                            // 动点相对于上次提醒的位置的偏移大于零点三厘米产生震动
                            if (Math.abs(nLastX - centerPoi.x) > OFF_PIXIL || Math.abs(nLastY - centerPoi.y) > OFF_PIXIL) {
                                nLastVibTime = nNewTime;
                                nLastX = centerPoi.x;
                                nLastY = centerPoi.y;
                                Vibrator mVibrator = (Vibrator) getActivity().getSystemService(Context.VIBRATOR_SERVICE);
                                mVibrator.vibrate(50);
                            }
                        }
                    }
                }
                mShowRectF = rectF;
                int rotateAngle = dragView.getRotateAngle();
                // 角度+-
                mAngle = -rotateAngle;
                // With group animations every key frame is shifted, scaled and rotated by the same
                // change; otherwise the rect and angle are written straight to the media.
                if (mMediaObject.getAnimGroupList() != null && mMediaObject.getAnimGroupList().size() > 0) {
                    //有组动画
                    fixAnimPointF(rotateAngle, rectF);
                } else {
                    mMediaObject.setShowAngle((int) mAngle);
                    mMediaObject.setShowRectF(rectF);
                    mMediaObject.refresh();
                }
            }

            // Hides both guide lines once the finger lifts.
            @Override
            public void onTouchUp() {
                if (null != mDragBorderLineView) {
                    mDragBorderLineView.drawHorLine(false);
                    mDragBorderLineView.drawVerLine(false);
                }
            }
        });
        dragView.setId(mScene.hashCode());
        mLinearWords.addView(dragView);
    }

    /**
     * Index of the key frame at or before the playhead. initDragViewByAnim chooses it, and
     * fixAnimPointF uses that frame as its reference.
     */
    private int nFrameIndex = 0;

    /**
     * Places the drag frame on the key frame that is active at the playhead.
     */
    private void initDragViewByAnim(int[] srcSize) {
        long nRealTime = mVideoEditorHandler.getCurrentPosition();
        // The playhead is made relative to the scene by subtracting its timeline start, then
        // converted to seconds to compare with the key frames' times.
        nRealTime -= nTimeLineFrom;
        float startTime = MiscUtils.ms2s(nRealTime);

        // Key frames come from the VideoOb held as the media's tag. The search below stops at the
        // first frame later than the playhead, so it picks the right frame when the list is in
        // time order.
        MediaAnimParam mediaAnimParam = ((VideoOb) mMediaObject.getTag()).getAnimParam();
        int size = mediaAnimParam.getList().size();
        nFrameIndex = 0;
        // Stops at the first frame later than the playhead, then steps back one. With times 0, 1,
        // 2 and a playhead of 1.5 it stops at index 2 and picks 1. A playhead before the first
        // frame gives -1, which is clamped to 0.
        while (nFrameIndex < size && mediaAnimParam.getList().get(nFrameIndex).getAnimationObject().getAtTime() <= startTime) {
            nFrameIndex++;
        }
        nFrameIndex = Math.max(0, Math.min(size - 1, --nFrameIndex));
        MediaAnimParam.IFrame iFrame = mediaAnimParam.getList().get(nFrameIndex);
        float angle = iFrame.getDstAngle();

        // The rendered rect comes from the first animation group's object at the chosen index; its
        // corners are normalized and are scaled to pixels here.
        AnimationGroup animationGroup = mMediaObject.getAnimGroupList().get(0);
        AnimationObject animationObject;
        animationObject = animationGroup.getAnimationObjectList().get(nFrameIndex);

        PointF lt = new PointF(animationObject.getLt().x * previewWidth, animationObject.getLt().y * previewHeight);
        PointF rb = new PointF(animationObject.getRb().x * previewWidth, animationObject.getRb().y * previewHeight);
        String info = "initDragViewByAnim: " + nFrameIndex + " >" + angle + "   >" + iFrame + " lt:" + lt + " <>" + rb;

        PointF siteCenter = new PointF((lt.x + rb.x) * 0.5f, (lt.y + rb.y) * 0.5f);
        Matrix matrix = new Matrix();
        // Rotating both corners back by the frame's current angle about the rect's center undoes
        // the rotation. That gives the unrotated rect the drag frame is built from, with the angle
        // passed to it separately.
        matrix.setRotate(-angle, siteCenter.x, siteCenter.y);
        float[] dstPoi1 = new float[2];
        float[] dstPoi2 = new float[2];
        float[] srcPoi1 = new float[]{lt.x, lt.y};
        float[] srcPoi2 = new float[]{rb.x, rb.y};
        matrix.mapPoints(dstPoi1, srcPoi1);
        matrix.mapPoints(dstPoi2, srcPoi2);
        Rect rect = new Rect((int) dstPoi1[0],
                (int) dstPoi1[1],
                (int) dstPoi2[0],
                (int) dstPoi2[1]);

        // The same unrotation, applied to the key frame's own base object with its base angle,
        // yields the reference width kept in lastLinePx.
        AnimationObject animationObject1 = iFrame.getAnimationObject();
        PointF lt1 = new PointF(animationObject1.getLt().x * previewWidth, animationObject1.getLt().y * previewHeight);
        PointF rb1 = new PointF(animationObject1.getRb().x * previewWidth, animationObject1.getRb().y * previewHeight);

        PointF siteCenter1 = new PointF((lt1.x + rb1.x) * 0.5f, (lt1.y + rb1.y) * 0.5f);
        Matrix m1 = new Matrix();
        m1.setRotate(-iFrame.getAngle(), siteCenter1.x, siteCenter1.y);
        float[] fs1 = new float[2];
        float[] fs2 = new float[2];
        float[] poi1 = new float[]{lt1.x, lt1.y};
        float[] poi2 = new float[]{rb1.x, rb1.y};
        m1.mapPoints(fs1, poi1);
        m1.mapPoints(fs2, poi2);
        Rect rect1 = new Rect((int) fs1[0], (int) fs1[1], (int) fs2[0], (int) fs2[1]);
        lastLinePx = rect1.width();
        dragView = new DragMediaView(mLinearWords.getContext(),
                angle,
                srcSize,
                rect,
                FlipType.FLIP_TYPE_NONE);
    }

    /**
     * Places the drag frame on the media's static show rect.
     */
    private void initDragViewByRect(int[] srcSize) {
        // 获取显示区域
        RectF rectF = MediaAnimHandler.getShowRectF(mMediaObject, previewWidth, previewHeight);
        // An empty rect, or one whose width and height are both 1, is replaced by the unit rect
        // zoomed by 0.8 and written back to the media before the frame is built.
        if (rectF.isEmpty() || (rectF.width() == rectF.height() && rectF.width() == 1)) {
            rectF = MiscUtils.zoomRectF(new RectF(0, 0, 1, 1), 0.8f, 0.8f);
            mMediaObject.setShowRectF(rectF);
            mMediaObject.refresh();
        }
        // 初始区域
        Rect rect = new Rect((int) (rectF.left * previewWidth), (int) (rectF.top * previewHeight), (int) (rectF.right * previewWidth), (int) (rectF.bottom * previewHeight));
        dragView = new DragMediaView(mLinearWords.getContext(),
                -mMediaObject.getShowAngle(),
                srcSize,
                rect,
                FlipType.FLIP_TYPE_NONE);
    }

    /**
     * Applies a drag on animated media to every key frame. It measures the dragged rect and
     * rotation against the reference key frame at nFrameIndex, then moves, rotates and scales each
     * frame by that change.
     */
    private void fixAnimPointF(int rotateAngle, RectF rectF) {
        MediaAnimParam mediaAnimParam = ((VideoOb) mMediaObject.getTag()).getAnimParam();
        List<MediaAnimParam.IFrame> list = mediaAnimParam.getList();
        int size = list.size();
        MediaAnimParam.IFrame iFrame = list.get(nFrameIndex);
        // Works on clones, so the base key frames stay unchanged and each drag is measured from
        // them rather than from the previous drag's output.
        AnimationObject def = iFrame.getAnimationObject().clone();

        int scaleLeft = (int) (def.getLt().x * previewWidth);
        int scaleTop = (int) (def.getLt().y * previewHeight);
        Point lt = new Point(scaleLeft, scaleTop);
        int scaleRight = (int) (def.getRt().x * previewWidth);
        int scaleRight1 = (int) (def.getRt().y * previewHeight);
        Point rt = new Point(scaleRight, scaleRight1);
        int scaleRight2 = (int) (def.getRb().x * previewWidth);
        int scaleRight3 = (int) (def.getRb().y * previewHeight);
        Point rb = new Point(scaleRight2, scaleRight3);
        int scaleLeft4 = (int) (def.getLb().x * previewWidth);
        int scaleLeft5 = (int) (def.getLb().y * previewHeight);
        Point lb = new Point(scaleLeft4, scaleLeft5);


        float angle = iFrame.getAngle();
        // Undoes the reference frame's base rotation about its center to get the unrotated rect
        // whose center the drag offset is measured from.
        PointF siteCenter = new PointF((lt.x + rb.x) * 0.5f, (lt.y + rb.y) * 0.5f);
        Matrix matrix = new Matrix();
        matrix.setRotate(-angle, siteCenter.x, siteCenter.y);
        float[] dstPoi1 = new float[2];
        float[] dstPoi2 = new float[2];
        float[] srcPoi1 = new float[]{lt.x, lt.y};
        float[] srcPoi2 = new float[]{rb.x, rb.y};
        matrix.mapPoints(dstPoi1, srcPoi1);
        matrix.mapPoints(dstPoi2, srcPoi2);
        Rect rect = new Rect((int) dstPoi1[0],
                (int) dstPoi1[1],
                (int) dstPoi2[0],
                (int) dstPoi2[1]);

        // These are the changes against the reference: rotation difference, width ratio and center
        // shift in pixels. For example, a dragged width of 0.5 on a 1080 preview with lastLinePx
        // 400 gives a pxDelta of 1.35.
        float angleDelta = rotateAngle - angle;
        float pxDelta = rectF.width() * previewWidth / lastLinePx;
        int offsetX = (int) (rectF.centerX() * previewWidth - rect.centerX());
        int offsetY = (int) (rectF.centerY() * previewHeight - rect.centerY());
        List<AnimationObject> newList = new ArrayList<>();
        // MediaAnimHandler.fixAnimPointFs adjusts each frame's clone. The returned angle is kept
        // on the frame as its destination angle, which initDragViewByAnim reads, and the adjusted
        // list replaces the media's animation.
        for (int index = 0; index < size; index++) {
            MediaAnimParam.IFrame frame = mediaAnimParam.getList().get(index);
            AnimationObject animationObject = frame.getAnimationObject().clone();
            float dstAngle = MediaAnimHandler.fixAnimPointFs(index, animationObject,
                    offsetX, offsetY, previewWidth, previewHeight, angleDelta, frame.getAngle(), pxDelta);
            newList.add(animationObject);
            frame.setDstAngle(dstAngle);
        }
        mMediaObject.setAnimationList_2(newList);
        mMediaObject.refresh();
    }

    /**
     * Clears the active menu and removes the drag frame; when the frame is already gone only the
     * menu is reset.
     */
    private void onCancelDrag() {
        mStatue = 0;
        if (null != mLinearWords && null != dragView) {
            mLinearWords.removeView(dragView);
            dragView = null;
        }

    }

    /**
     * Looks up the bottom bar and menu views, then hooks cancel to onBack, confirm to onSure and
     * the three tabs to switchMenu.
     */
    private void initView() {
        mTvTitle = $(R.id.tvBottomTitle);
        mTvTitle.setText(getString(R.string.canvas));
        $(R.id.ivCancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBack();
            }
        });
        $(R.id.ivSure).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onSure();
            }
        });
        mBtnColor = $(R.id.btn_color);
        mBtnStyle = $(R.id.btn_style);
        mBtnBlur = $(R.id.btn_blur);
        $(R.id.btn_color).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switchMenu(COLOR);
            }
        });
        $(R.id.btn_style).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switchMenu(STYLE);
            }
        });
        $(R.id.btn_blur).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switchMenu(BLUR);
            }
        });
        mLlMenu = $(R.id.ll_menu);
        mLlFunction = $(R.id.ll_function);
        mLlColor = $(R.id.ll_color);
        mLlStyle = $(R.id.ll_style);
        mLlBlur = $(R.id.ll_blur);
        mCbAll = $(R.id.cb_All);
        mCdsColor = $(R.id.cds_color);
        mRvStyle = $(R.id.rv_style);
        mSbBlur = $(R.id.sb_blur);
    }

    private void init() {
        // mScene must already be set by setScene. Its tag is reused when it is an ExtSceneParam;
        // otherwise a fresh one is attached to the scene.
        Object obj = mScene.getTag();
        if (obj instanceof ExtSceneParam) {
            mParam = (ExtSceneParam) obj;
        } else {
            mParam = new ExtSceneParam();
            mScene.setTag(mParam);
        }
        // Pending values start from the committed ones, so an untouched menu commits what was
        // already there.
        mNewBlur = mParam.getBgBlur();
        mNewColor = mParam.getColor();
        mAngle = mParam.getAngle();
        mCdsColor.setColorChangedListener(new ColorPicker.IColorListener() {
            @Override
            public void getColor(int color, int arg) {
                updateColorBG(color);
            }
        });

        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        mRvStyle.setLayoutManager(layoutManager);
        mImgAdapter = new ImageAdapter(getContext());
        mImgAdapter.setOnItemClickListener(new OnItemClickListener<String>() {
            @Override
            public void onItemClick(int position, String item) {
                // Position 0 clears the background image and position 1 opens the media picker.
                // Every later position is a style path turned into a background MediaObject; a
                // path that fails to open is only logged.
                if (position == 0) {
                    mScene.setBackground((String) null);
                    mVideoEditorHandler.getEditorVideo().updateScene(mScene);
                } else if (position == 1) {
                    SelectMediaActivity.appendMedia(getContext(), true, 2, 1, REQUESTCODE_FOR_BG);
                } else {
                    try {
                        MediaObject mediaObject = new MediaObject(getContext(), item);
                        mScene.setBackground(mediaObject);
                        mVideoEditorHandler.getEditorVideo().updateScene(mScene);
                    } catch (InvalidArgumentException e) {
                        e.printStackTrace();
                    }
                }
            }
        });
        mRvStyle.setAdapter(mImgAdapter);
        getStyle();
        mSbBlur.setIsAlwayPrompt(false);
        mSbBlur.setProgressColor(Color.WHITE);
        mSbBlur.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Progress is divided by 100, so 50 gives 0.5. The pending value follows every
                // change, but the preview is updated only for user moves.
                BackgroundNewFragment.this.mNewBlur = progress / 100f;
                if (fromUser) {
                    try {
                        // The first user change builds a background from the scene media with the
                        // same trim range and filter and sets it on the scene once. Later changes
                        // only update the filter on that same object.
                        if (mBlurMedia == null) {
                            mBlurMedia = new MediaObject(getContext(), mMediaObject.getMediaPath());
                            mBlurMedia.setTimeRange(mMediaObject.getTrimStart(), mMediaObject.getTrimEnd());
                            mBlurMedia.changeFilter(65548, BackgroundNewFragment.this.mNewBlur);
                            mScene.setBackground(mBlurMedia);
                            mVideoEditorHandler.getEditorVideo().updateScene(mScene);
                        } else {
                            mBlurMedia.changeFilter(65548, BackgroundNewFragment.this.mNewBlur);
                        }
                    } catch (InvalidArgumentException e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // Takes the final position so the pending blur matches where the thumb was
                // released.
                BackgroundNewFragment.this.mNewBlur = seekBar.getProgress() / 100f;
            }
        });


    }

    /**
     * Fills the style list: the none entry at index 0, the local picker at index 1, and the
     * bundled asset backgrounds from index 2 on; onSure treats only indexes from 2 on as paths.
     */
    private void getStyle() {
        mImageList.clear();
        mImageList.add("res://drawable-xhdpi/" + R.drawable.none);
        mImageList.add("res://drawable-xhdpi/" + R.drawable.bg_style_local);

        mImageList.add("asset:///background/bg_style_1.png");
        mImageList.add("asset:///background/bg_style_2.png");
        mImageList.add("asset:///background/bg_style_3.png");
        mImageList.add("asset:///background/bg_style_4.png");
        mImageList.add("asset:///background/bg_style_5.png");
        mImageList.add("asset:///background/bg_style_6.png");
        mImageList.add("asset:///background/bg_style_7.png");
        mImageList.add("asset:///background/bg_style_8.png");
        mImageList.add("asset:///background/bg_style_9.png");
        mImageList.add("asset:///background/bg_style_10.png");
        mImageList.add("asset:///background/bg_style_11.png");
        mImageList.add("asset:///background/bg_style_12.png");
        mImageList.add("asset:///background/bg_style_13.png");
        mImageList.add("asset:///background/bg_style_14.png");
        mImageList.add("asset:///background/bg_style_15.png");
        mImageList.add("asset:///background/bg_style_16.png");
        mImageList.add("asset:///background/bg_style_17.png");
        mImageList.add("asset:///background/bg_style_18.png");
        mImageList.add("asset:///background/bg_style_19.png");
        mImageList.add("asset:///background/bg_style_20.png");
        mImageList.add("asset:///background/bg_style_21.png");
        mImgAdapter.addAll(mImageList, 0);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK && data != null) {
            ArrayList<String> list = data.getStringArrayListExtra("album_result");
            if (list != null && list.size() > 0) {
                try {
                    MediaObject mediaObject = new MediaObject(getContext(), list.get(0));
                    String oldPath = mImageList.get(2);
                    if (oldPath.startsWith("/")) {
                        mImageList.set(2, list.get(0));
                    } else {
                        mImageList.add(2, list.get(0));
                    }
                    mImgAdapter.addAll(mImageList, 2);
                    mScene.setBackground(mediaObject);
                    mVideoEditorHandler.getEditorVideo().updateScene(mScene);
                } catch (InvalidArgumentException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    private ArrayList<String> mImageList = new ArrayList<>();
    /**
     * Scene start on the timeline, in the same unit as the editor's current position, subtracted
     * to get the playhead within the scene.
     */
    private int nTimeLineFrom = 0;

    /**
     * Must be called before the view is created. It clones the scene as the state to return to and
     * takes its first media as the object the drag frame edits.
     */
    public void setScene(Scene scene, int nTimeFrom) {
        mScene = scene;
        nTimeLineFrom = nTimeFrom;
        mBackup = scene.clone();
        mMediaObject = (MediaObject) mScene.getAllMedia().get(0);
    }

    public void setListener(OnBackgroundListener listener) {
        mListener = listener;
    }

    /**
     * Leaves without saving. If the background path, the background object, the angle, the rect or
     * the color differs from the committed or backed-up state, it asks for confirmation instead.
     * Otherwise it restores the placement when no drag happened, removes the frame and returns to
     * the host.
     */
    public void onBack() {
        MediaObject background = mScene.getBackground();
        String mediaPath = null;
        if (background != null)
            mediaPath = background.getMediaPath();
        // An empty path counts as unchanged. The background object is compared by reference with
        // the backup's, so a blur or picked background, which sets a newly built object, counts as
        // a change.
        boolean isBgEquals = TextUtils.isEmpty(mediaPath) || TextUtils.equals(mParam.getBgPath(), mediaPath);
        boolean isVideoEquals = mScene.getBackground() == mBackup.getBackground();
        boolean isAngleEquals = mParam.getAngle() == mAngle;
        boolean isRectFEquals = null == mShowRectF || mShowRectF.equals(mParam.getMediaShowRectF());
        boolean isColorEquals = mParam.getColor() == mNewColor;
        if (isBgEquals && isVideoEquals && isAngleEquals && isColorEquals && isRectFEquals) {
        } else {
            onShowAlert();
            return;
        }

        // Without a drag the media may still carry the default rect written by initDragViewByRect,
        // so the committed placement and the backed-up background are put back.
        if (null == mShowRectF) {
            restore();
        }
        onCancelDrag();
        mVideoEditorHandler.onBack();
    }

    /**
     * Confirms dropping the changes. The positive button reverts through the active menu's reset
     * and then leaves, while the negative button's handler does nothing.
     */
    private void onShowAlert() {
        SysAlertDialog.createAlertDialog(mContext,
                mContext.getString(R.string.dialog_tips),
                mContext.getString(R.string.cancel_all_changed),
                mContext.getString(R.string.cancel),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                    }
                }, mContext.getString(R.string.sure), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        if (mStatue == COLOR) {
                            resetColorMode();
                        } else if (mStatue == STYLE) {
                            setImage();
                        } else if (mStatue == BLUR) {
                            resetBlur();
                        }
                        onCancelDrag();
                        mVideoEditorHandler.onBack();
                    }
                }, false, null).show();
    }

    /**
     * Only when a listener is set, it commits the pending color, angle (truncated to int), blur
     * and, if a drag happened, the rect into mParam. It then reports the active menu's result with
     * the checkbox state as isAll. The frame is removed and the host confirmed in either case.
     */
    private void onSure() {
        if (mListener != null) {
            mParam.setColor(mNewColor);
            mParam.setAngle((int) mAngle);
            mParam.setBgBlur(mNewBlur);
            if (null != mShowRectF) {
                mParam.setMediaShowRectF(mShowRectF);
            }
            if (mStatue == COLOR) {
                mListener.onColor(mScene, mNewColor, mCbAll.isChecked());
            } else if (mStatue == STYLE) {
                String path = null;
                // Indexes 0 and 1 are the none and picker entries, so they commit a null path.
                if (mImgAdapter.getChecked() >= 2) {
                    path = mImageList.get(mImgAdapter.getChecked());
                }
                mParam.setBgPath(path);
                mListener.onImage(mScene, path, mCbAll.isChecked());
            } else if (mStatue == BLUR) {
                mListener.onBlur(mScene, mNewBlur, mCbAll.isChecked());
            }
        }

        onCancelDrag();
        mVideoEditorHandler.onSure();
    }

    /**
     * Each reset restores the committed state and reports a neutral value with isAll false:
     * Integer.MIN_VALUE for color, 0 for blur and null for the image.
     */
    private void resetColorMode() {
        restore();
        if (mListener != null) {
            mListener.onColor(mScene, Integer.MIN_VALUE, false);
        }
    }

    private void resetBlur() {
        restore();
        if (mListener != null) {
            mListener.onBlur(mScene, 0, false);
        }
    }

    private void setImage() {
        restore();
        if (mListener != null) {
            mListener.onImage(mScene, null, false);
        }
    }

    /**
     * Reapplies the committed angle and rect to the media and the backed-up background (its media,
     * otherwise its color) to the scene. It then refreshes the editor and resets the pending
     * values from mParam.
     */
    private void restore() {
        RectF mRectF = mParam.getMediaShowRectF();
        String info = "restore: " + mRectF;
        mMediaObject.setShowAngle((int) mParam.getAngle());
        mMediaObject.setShowRectF(mRectF);
        mMediaObject.refresh();
        MediaObject background = mBackup.getBackground();
        if (background != null) {
            mScene.setBackground(background);
        } else {
            mScene.setBackground(mBackup.getBackgroundColor());
        }
        mVideoEditorHandler.getEditorVideo().updateScene(mScene);
        mNewColor = mParam.getColor();
        mNewBlur = mParam.getBgBlur();
        mAngle = mParam.getAngle();
    }

    /**
     * Shows only the chosen panel and highlights its tab, and reselecting the active menu is
     * ignored. Entering blur drops mBlurMedia so the next blur move builds a fresh background.
     * Every switch that goes ahead pauses playback.
     */
    private void switchMenu(int statue) {
        if (mStatue == statue) {
            return;
        }
        mStatue = statue;
        mLlColor.setVisibility(View.GONE);
        mLlStyle.setVisibility(View.GONE);
        mLlBlur.setVisibility(View.GONE);
        mBtnColor.setTextColor(ContextCompat.getColor(getContext(), R.color.transparent_white));
        mBtnStyle.setTextColor(ContextCompat.getColor(getContext(), R.color.transparent_white));
        mBtnBlur.setTextColor(ContextCompat.getColor(getContext(), R.color.transparent_white));
        if (mStatue == COLOR) {
            mLlColor.setVisibility(View.VISIBLE);
            mBtnColor.setTextColor(ContextCompat.getColor(getContext(), R.color.main_orange));
        } else if (mStatue == STYLE) {
            mLlStyle.setVisibility(View.VISIBLE);
            mBtnStyle.setTextColor(ContextCompat.getColor(getContext(), R.color.main_orange));
        } else if (mStatue == BLUR) {
            mLlBlur.setVisibility(View.VISIBLE);
            mBtnBlur.setTextColor(ContextCompat.getColor(getContext(), R.color.main_orange));
            mBlurMedia = null;
        }
        mVideoEditorHandler.getEditor().pause();
    }

    /**
     * 更新颜色
     */
    private void updateColorBG(int bgColor) {
        // The color shows at once but reaches mParam only through onSure.
        mNewColor = bgColor;
        mScene.setBackground(mNewColor);
        mVideoEditorHandler.getEditorVideo().updateScene(mScene);
    }

    /**
     * Callbacks for a committed or reset background. isAll carries the checkbox state from onSure
     * and is false for resets.
     */
    public interface OnBackgroundListener {
        void onColor(Scene scene, int color, boolean isAll);

        void onImage(Scene scene, String path, boolean isAll);

        void onBlur(Scene scene, float blur, boolean isAll);
    }

    /**
     * Optional guide-line view; while it is null the touch listener skips the guides and
     * vibration.
     */
    public void setDragBorderLineView(DragBorderLineView dragBorderLineView) {
        mDragBorderLineView = dragBorderLineView;
    }

    /**
     * 拖动外框的承载
     *
     * @param linearWords
     */
    public void setLinearWords(FrameLayout linearWords) {
        // Must be set before the view is created, because initDrag reads its size and adds the
        // drag frame to it.
        mLinearWords = linearWords;
    }
}
