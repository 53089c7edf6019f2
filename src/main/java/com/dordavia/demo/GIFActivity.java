/*
 * Builds an editable preview of the media paths passed in the intent and exports it as a GIF. When
 * the list holds exactly one non-image item, the activity runs in video mode: one scene plays
 * directly and a thumbnail strip is filled from a clone of it. Otherwise each path becomes a 0.5
 * second item in a reorderable list whose per-item duration is set with a time bar. Every change
 * to the item list flows through setScenes, which rebuilds mScenes and calls reload to rebuild the
 * VirtualVideo in the view. Export feeds the same mScenes to an ExportHandler, with the width
 * taken from the size bar.
 */
package com.dordavia.demo;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.rd.ExportBaseActivity;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.alvaza.PlayerControl;
import com.alvaza.VirtualVideo;
import com.alvaza.VirtualVideoView;
import com.alvaza.base.lib.ui.ExtButton;
import com.alvaza.base.lib.ui.PreviewFrameLayout;
import com.alvaza.exception.InvalidArgumentException;
import com.alvaza.exception.InvalidStateException;
import com.alvaza.models.MediaObject;
import com.alvaza.models.MediaType;
import com.alvaza.models.Scene;
import com.dordavia.ExportHandler;
import com.dordavia.R;
import com.dordavia.SdkEntryHandler;
import com.dordavia.TempVideoParams;
import com.dordavia.adapter.MediaCheckedAdapter;
import com.dordavia.listener.RecycItemTouchHelperCallback;
import com.dordavia.ui.ExtSeekBar2;
import com.dordavia.ui.HighLightSeekBar;
import com.dordavia.ui.VideoThumbNailAlterView;
import com.dordavia.utils.DateTimeUtils;
import com.dordavia.utils.SysAlertDialog;
import com.dordavia.utils.Utils;
import com.dordavia.utils.ViewUtils;

import java.io.File;
import java.util.ArrayList;

public class GIFActivity extends ExportBaseActivity {
    /**
     * Seconds that the full scale of mSbTime stands for; onItemClick and onMove use the literal 6f
     * for the reverse mapping, so both must change together.
     */
    private final int MAX_TIME = 6;
    /**
     * Passed as the frame argument of onExportGIF.
     */
    private final int FRAME = 12;
    private VirtualVideo mVirtualVideo;
    private VirtualVideoView mVirtualVideoView;
    private ImageView mIvVideoPlayState;
    private HighLightSeekBar mHighLightSeekBar;
    private TextView mTvCurTime;
    private TextView mTvTotalTime;
    private PreviewFrameLayout mPreviewContainer;
    private RecyclerView mRvData;
    private View mBarLayout;
    private ArrayList<MediaObject> mMediaObjects = new ArrayList<>();
    private MediaCheckedAdapter mMediaCheckedAdapter;
    private ExtSeekBar2 mSbTime, mSbSize;
    /**
     * Preview length in milliseconds, set only in onPlayerPrepared; it stays 0 until the first
     * prepare, so any earlier seekTo is clamped to 0.
     */
    private int mDuration;
    /**
     * Set only when exactly one path is passed; its width and height give the thumbnail strip its
     * aspect ratio in video mode.
     */
    private MediaObject mObject;
    /**
     * One scene per media item, read by addDataSource for both preview and export; outside video
     * mode it is rebuilt from mMediaObjects by setScenes.
     */
    private ArrayList<Scene> mScenes = new ArrayList<>();
    private VideoThumbNailAlterView mThumbNailView;
    /**
     * True only for a single path whose media type is not the image type.
     */
    private boolean mIsVideo = false;
    /**
     * Index of the list item that the time bar edits, which is also the item highlighted in the
     * adapter.
     */
    private int mCurrentIndex = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_gif);
        ArrayList<String> list = getIntent().getStringArrayListExtra("extra_media_list");
        if (list != null && list.size() > 0) {
            mBarLayout = $(R.id.rlPlayerBottomMenu);
            isFirst = true;
            mPreviewContainer = (PreviewFrameLayout) findViewById(R.id.rlPreviewLayout);

            // A single path is tried as a possible video, and its scene is what video mode plays.
            // If the constructor throws, mIsVideo stays false and the loop below tries the same
            // path again.
            if (list.size() == 1) {
                try {
                    mObject = new MediaObject(list.get(0));
                    mIsVideo = mObject.getMediaType() != MediaType.MEDIA_IMAGE_TYPE;
                    Scene scene = VirtualVideo.createScene();
                    scene.addMedia(mObject);
                    mScenes.add(scene);
                } catch (InvalidArgumentException e) {
                    e.printStackTrace();
                }
            }
            // In picture mode every path becomes an item with the default image animation cleared
            // and a 0.5 second duration; paths whose constructor throws are skipped.
            if (!mIsVideo) {
                for (String aList : list) {
                    try {
                        MediaObject object = new MediaObject(aList);
                        object.setClearImageDefaultAnimation(true);
                        object.setIntrinsicDuration(0.5f);
                        mMediaObjects.add(object);
                    } catch (InvalidArgumentException e) {
                        e.printStackTrace();
                    }
                }
            }
            // With no usable item left, for example one unreadable path that failed both times,
            // the activity closes before any view is set up.
            if (!mIsVideo && mMediaObjects.isEmpty()) {
                finish();
                return;
            }
            // initView must run first because init uses mVirtualVideo, mRvData and mSbTime, which
            // initView creates or looks up.
            initView();
            init();
            showWatermark(mPreviewContainer);
        } else {
            finish();
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Null when onCreate finished early for want of media.
        if (mVirtualVideo != null) {
            mVirtualVideoView.reset();
            mVirtualVideo.release();
        }
    }

    @Override
    public void exportRdVideo(boolean isHaveWater) {
        haveWater = isHaveWater;
        onExport();
    }

    @Override
    public void onBackPressed() {
        onShowAlert();
    }

    /**
     * Back and the left button both ask for confirmation; the cancel button only records the
     * click, while the confirm button finishes the activity and then dismisses the dialog.
     */
    public void onShowAlert() {
        SysAlertDialog.createAlertDialog(this, getString(R.string.dialog_tips), getString(R.string.cancel_all_changed),
                getString(R.string.cancel),
                    new DialogInterface.OnClickListener() {
                        @Override
                        @SensorsDataInstrumented
                        public void onClick(android.content.DialogInterface dialog,
                                                int which) {
                            SensorsDataAutoTrackHelper.trackDialog(dialog, which);
                        }
                    }, getString(R.string.sure), new DialogInterface.OnClickListener() {
                        @Override
                        @SensorsDataInstrumented
                        public void onClick(android.content.DialogInterface dialog,
                                                int which) {
                            finish();
                            dialog.dismiss();
                            SensorsDataAutoTrackHelper.trackDialog(dialog, which);
                        }
                    }, false, null).show();
    }

    /**
     * Adds every scene in mScenes, in order, to the given video; preview (reload) and export
     * (addData) both use it, so the GIF matches the preview.
     */
    private void addDataSource(VirtualVideo virtualVideo) {
        for (Scene scene : mScenes) {
            virtualVideo.addScene(scene);
        }
    }

    private String getFormatTime(int duration) {
        return DateTimeUtils.stringForMillisecondTime(duration, true, true);
    }

    private void init() {
        // Video mode builds the preview straight from the scene made in onCreate; picture mode
        // first sets up the list and lets setScenes build the preview.
        if (mIsVideo) {
            reload();
            seekTo(0);
        } else {
            mMediaCheckedAdapter = new MediaCheckedAdapter();
            LinearLayoutManager layoutManager = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
            mRvData.setLayoutManager(layoutManager);
            mMediaCheckedAdapter.setHideMediaType(true);
            mMediaCheckedAdapter.setHideDelete(true);
            mMediaCheckedAdapter.setShowSS(true);
            mMediaCheckedAdapter.addAll(mMediaObjects);
            mMediaCheckedAdapter.setLastCheck(mCurrentIndex);
            mMediaCheckedAdapter.setOnItemClickListener(new MediaCheckedAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(int position) {
                    // Moves the time bar to the chosen item's duration: duration / 6 * max, so 0.5
                    // on a bar with max 100 gives 8.33, truncated to 8.
                    mCurrentIndex = position;
                    mMediaCheckedAdapter.setLastCheck(mCurrentIndex);
                    //重新选择一组数据,进度同步
                    mSbTime.setProgress((int) (mMediaObjects.get(mCurrentIndex).getDuration() / 6f * mSbTime.getMax()));
                }

                @Override
                public void onDelete(int position) {

                }

                @Override
                public void onMove() {
                    // Copies the adapter's reordered list back so mMediaObjects and the scenes
                    // follow the new order. mCurrentIndex is not updated, so the time bar then
                    // shows whatever item now sits at that index.
                    mMediaObjects.clear();
                    mMediaObjects.addAll(mMediaCheckedAdapter.getList());
                    mSbTime.setProgress((int) (mMediaObjects.get(mCurrentIndex).getDuration() / 6f * mSbTime.getMax()));
                    setScenes();
                }
            });
            mRvData.setAdapter(mMediaCheckedAdapter);
            // Attaches drag handling to the list; a drag ends in onMove above.
            ItemTouchHelper.Callback callback = new RecycItemTouchHelperCallback(mMediaCheckedAdapter, false, false);
            ItemTouchHelper itemTouchHelper = new ItemTouchHelper(callback);
            itemTouchHelper.attachToRecyclerView(mRvData);
            // Builds the first preview from the initial 0.5 second items.
            setScenes();
        }
    }

    private void initView() {
        // Created here and released in onDestroy; it is the one VirtualVideo that reload rebuilds.
        mVirtualVideo = new VirtualVideo();
        mVirtualVideoView = (VirtualVideoView) $(R.id.epvPreview);
        mVirtualVideoView.setOnClickListener(mClickListener);
        mVirtualVideoView.setOnPlaybackListener(mPlayViewListener);
        ((TextView) findViewById(R.id.tvTitle)).setText(R.string.gif);
        ExtButton _btnLeft = (ExtButton) $(R.id.btnLeft);
        _btnLeft.setCompoundDrawablesWithIntrinsicBounds(R.drawable.public_menu_cancel, 0, 0, 0);
        _btnLeft.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                onBackPressed();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        _btnLeft.setPadding(25, 0, 0, 0);
        ExtButton _btnRight = (ExtButton) $(R.id.btnRight);
        _btnRight.setVisibility(View.VISIBLE);
        _btnRight.setText(R.string.export);
        _btnRight.setBackgroundDrawable(ContextCompat.getDrawable(this, R.drawable.btn_export_bg));
        _btnRight.setTextColor(getResources().getColor(R.color.black));
        _btnRight.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                // Export is handed to SdkEntryHandler with this activity; the export itself runs
                // in onExport via exportRdVideo.
                SdkEntryHandler.getInstance().onExportClick(GIFActivity.this);
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        mTvCurTime = (TextView) $(R.id.tvCurTime);
        mTvTotalTime = (TextView) $(R.id.tvTotalTime);
        mHighLightSeekBar = (HighLightSeekBar) $(R.id.sbEditor);
        mHighLightSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

            // Whether playback was running when the drag began, so that releasing the bar resumes
            // play only in that case.
            private boolean isPlaying = false;

            public void onProgressChanged(SeekBar seekBar, int progress,
                                              boolean fromUser) {
                // Only drags by the user seek; onProgress also calls setProgress, and without this
                // check that would seek again.
                if (fromUser) {
                    seekTo(progress);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                // Playback is paused during the drag and the bottom bar's auto-hide timer is
                // cleared; release either resumes play or restarts the timer.
                isPlaying = isPlaying();
                pause();
                clearAnimDelayControl(mBarLayout);
            }

            @Override
            @SensorsDataInstrumented
            public void onStopTrackingTouch(SeekBar seekBar) {
                if (isPlaying) {
                    start();
                } else
                    startAnimDelayControl(mBarLayout);
                SensorsDataAutoTrackHelper.trackViewOnClick(seekBar);
            }
        });

        mIvVideoPlayState = (ImageView) $(R.id.ivPlayerState);
        mIvVideoPlayState.setOnClickListener(mClickListener);
        // Each of the three tab buttons shows its own panel, hides the other two and turns its own
        // label white while dimming the others.
        $(R.id.btn_time).setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                $(R.id.rl_time).setVisibility(View.VISIBLE);
                $(R.id.rl_size).setVisibility(View.GONE);
                $(R.id.ll_video).setVisibility(View.GONE);
                ((TextView) $(R.id.btn_time)).setTextColor(ContextCompat.getColor(GIFActivity.this, R.color.white));
                ((TextView) $(R.id.btn_size)).setTextColor(ContextCompat.getColor(GIFActivity.this, R.color.transparent_white));
                ((TextView) $(R.id.btn_thumbnail)).setTextColor(ContextCompat.getColor(GIFActivity.this, R.color.transparent_white));
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        $(R.id.btn_size).setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                $(R.id.rl_time).setVisibility(View.GONE);
                $(R.id.rl_size).setVisibility(View.VISIBLE);
                $(R.id.ll_video).setVisibility(View.GONE);
                ((TextView) $(R.id.btn_time)).setTextColor(ContextCompat.getColor(GIFActivity.this, R.color.transparent_white));
                ((TextView) $(R.id.btn_size)).setTextColor(ContextCompat.getColor(GIFActivity.this, R.color.white));
                ((TextView) $(R.id.btn_thumbnail)).setTextColor(ContextCompat.getColor(GIFActivity.this, R.color.transparent_white));
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        $(R.id.btn_thumbnail).setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                $(R.id.rl_time).setVisibility(View.GONE);
                $(R.id.rl_size).setVisibility(View.GONE);
                $(R.id.ll_video).setVisibility(View.VISIBLE);
                ((TextView) $(R.id.btn_time)).setTextColor(ContextCompat.getColor(GIFActivity.this, R.color.transparent_white));
                ((TextView) $(R.id.btn_size)).setTextColor(ContextCompat.getColor(GIFActivity.this, R.color.transparent_white));
                ((TextView) $(R.id.btn_thumbnail)).setTextColor(ContextCompat.getColor(GIFActivity.this, R.color.white));
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        mSbSize = (ExtSeekBar2) $(R.id.sb_size);
        // Video mode has no time tab and opens on the thumbnail panel. Picture mode hides the
        // thumbnail tab, and only this branch looks up mRvData and mSbTime, which only
        // picture-mode code reads.
        if (mIsVideo) {
            setViewVisibility(R.id.btn_time, false);
            setViewVisibility(R.id.rl_time, false);
            setViewVisibility(R.id.ll_video, true);
            mThumbNailView = (VideoThumbNailAlterView) $(R.id.video_thumb);
        } else {
            setViewVisibility(R.id.btn_thumbnail, false);
            mRvData = (RecyclerView) $(R.id.rv_data);
            mSbTime = (ExtSeekBar2) $(R.id.sb_time);
            mSbTime.setProportion(10);
            mSbTime.setIsAlwayPrompt(true);
            mSbTime.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                @Override
                public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

                }

                @Override
                public void onStartTrackingTouch(SeekBar seekBar) {

                }

                @Override
                @SensorsDataInstrumented
                public void onStopTrackingTouch(SeekBar seekBar) {
                    // Maps bar position to seconds with a floor of 0.1: progress 50 of max 100
                    // gives 50/100*6 = 3.0, and progress 0 gives 0.1 rather than a zero-length
                    // item.
                    float duration = Math.max(0.1f, seekBar.getProgress() / (seekBar.getMax() + 0f) * MAX_TIME);
                    // Only the selected item changes; the adapter row is refreshed and the preview
                    // is rebuilt from start.
                    mMediaObjects.get(mCurrentIndex).setIntrinsicDuration(duration);
                    mMediaCheckedAdapter.update(mCurrentIndex, mMediaObjects.get(mCurrentIndex));
                    setScenes();
                    SensorsDataAutoTrackHelper.trackViewOnClick(seekBar);
                }
            });
            $(R.id.btn_all).setOnClickListener(new View.OnClickListener() {
                @Override
                @SensorsDataInstrumented
                public void onClick(View v) {
                    // Applies the current bar value to every item by the same mapping, then
                    // refreshes all rows and rebuilds the preview.
                    float duration = Math.max(0.1f, mSbTime.getProgress() / (mSbTime.getMax() + 0f) * MAX_TIME);
                    for (MediaObject object : mMediaObjects) {
                        object.setIntrinsicDuration(duration);
                    }
                    mMediaCheckedAdapter.notifyDataSetChanged();
                    setScenes();
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });
        }

    }

    private boolean isPlaying() {
        return mVirtualVideoView.isPlaying();
    }

    private void onExport() {
        // Playback is paused before handing the scenes to the exporter.
        if (mVirtualVideoView.isPlaying()) {
            pause();
        }
        ExportHandler handler = new ExportHandler(this, new ExportHandler.ExportStatueCallBack() {
            @Override
            public void addData(VirtualVideo virtualVideo) {
                addDataSource(virtualVideo);
            }

            @Override
            public void onSuccess(String outpath) {
                // The saved file is announced to the media scanner so it shows up in the gallery.
                File dstOut = new File(outpath);
                onToast(R.string.save_2_sys_gallery);
                sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(dstOut)));
            }

            @Override
            public void onCancel() {

            }
        });
        // The size bar value is the GIF width, and the height keeps the preview's aspect ratio:
        // 480 wide from a 1280x720 preview gives 480 / 1.778 = 270.
        int width = mSbSize.getProgress();
        int height = (int) (width / (mVirtualVideoView.getVideoWidth() / (mVirtualVideoView.getVideoHeight() + 0f)));
        handler.onExportGIF(width, height, FRAME, haveWater);

    }

    /**
     * Guards createWatermark so the aspect ratio and watermark position are set on the first
     * prepare only; onCreate also sets it to true.
     */
    private boolean isFirst = true;
    private PlayerControl.PlayerListener mPlayViewListener = new PlayerControl.PlayerListener() {

        @Override
        public void onPlayerPrepared() {
            createWatermark();
            mDuration = Utils.s2ms(mVirtualVideoView.getDuration());
            TempVideoParams.getInstance().setEditingVideoDuration(mDuration);
            mTvCurTime.setText(getFormatTime(0));
            mTvTotalTime.setText(getFormatTime(mDuration));
            mHighLightSeekBar.setMax(mDuration);
            if (mIsVideo) {
                // The thumbnail strip gets its own VirtualVideo built on a clone of the scene, not
                // the preview's scene object.
                VirtualVideo video = new VirtualVideo();
                video.addScene(mScenes.get(0).clone());
                mThumbNailView.setVirtualVideo((float) mObject.getWidth() / (mObject.getHeight() + 0f), video);
                mThumbNailView.setStartThumb();
            }
        }

        private void createWatermark() {
            if (isFirst) {
                isFirst = false;
                // Sizes the container to the video's aspect ratio; the 200 ms delay lets that
                // layout change happen before the watermark rect is fixed.
                mPreviewContainer.setAspectRatio(mVirtualVideoView.getVideoWidth() / ((float) mVirtualVideoView.getVideoHeight()));
                mVirtualVideoView.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        fixWatermarkRect(0);
                    }
                }, 200);
            }
        }

        @Override
        public boolean onPlayerError(int error_code,
                                      int extra_code) {
            // Closes any loading dialog and shows an error toast; it returns false.
            SysAlertDialog.cancelLoadingDialog();
            onToast(R.string.preview_error);
            return false;
        }

        @Override
        public void onPlayerCompletion() {
            // At the end, the preview rewinds to 0 and pauses, so the play icon shows again.
            onProgress(0);
            seekTo(0);
            pause();
        }

        @Override
        public void onGetCurrentPosition(float timeMs) {
            // Positions arrive in seconds and are converted to milliseconds to match the seek
            // bar's scale.
            final int position2 = Utils.s2ms(timeMs);
            onProgress(position2);
        }

    };

    /**
     * Updates only the bar and the label, without seeking.
     */
    private void onProgress(int position2) {
        mHighLightSeekBar.setProgress(position2);
        mTvCurTime.setText(getFormatTime(position2));
    }

    /**
     * Stops playback, shows the play icon without any running animation, and pauses the bottom
     * bar's watermark handling.
     */
    private void pause() {
        mVirtualVideoView.pause();
        mIvVideoPlayState.clearAnimation();
        mIvVideoPlayState.setImageResource(R.drawable.btn_play);
        mIvVideoPlayState.setVisibility(View.VISIBLE);
        pauseWatermark(mBarLayout);
    }

    /**
     * Clears both the view and the video, re-adds the current scenes and builds again. If build
     * throws InvalidStateException, the trace is printed and the preview stays empty.
     */
    private void reload() {
        mVirtualVideoView.reset();
        mVirtualVideo.reset();
        addDataSource(mVirtualVideo);
        try {
            mVirtualVideo.build(mVirtualVideoView);
        } catch (InvalidStateException e) {
            e.printStackTrace();
        }
    }

    /**
     * Pauses, then rebuilds one scene per item in the list's current order, reloads, and returns
     * to the start. Every change to an item's order or duration comes through here.
     */
    private void setScenes() {
        pause();
        mScenes.clear();
        for (MediaObject object : mMediaObjects) {
            Scene scene = VirtualVideo.createScene();
            scene.addMedia(object);
            mScenes.add(scene);
        }
        reload();
        seekTo(0);
    }

    public void seekTo(int time) {
        // Clamps to [0, mDuration] in milliseconds: with 3000, a request of 5000 seeks to 3000 and
        // -20 seeks to 0; the view takes seconds.
        time = Math.min(mDuration, Math.max(0, time));
        mVirtualVideoView.seekTo(Utils.ms2s(time));
        onProgress(time);
    }

    private void start() {
        // Shows the pause icon, fades it out, and restarts the bottom bar's auto-hide timer.
        mVirtualVideoView.start();
        mIvVideoPlayState.setImageResource(R.drawable.btn_pause);
        ViewUtils.fadeOut(this, mIvVideoPlayState);
        startAnimDelayControl(mBarLayout);
    }
    /**
     * Shared by the preview surface and the play icon; each tap toggles between start and pause.
     */
    private View.OnClickListener mClickListener = new View.OnClickListener() {
        @Override
        @SensorsDataInstrumented
        public void onClick(View view) {
            if (isPlaying()) {
                pause();
            } else {
                start();
            }
            SensorsDataAutoTrackHelper.trackViewOnClick(view);
        }
    };
}
