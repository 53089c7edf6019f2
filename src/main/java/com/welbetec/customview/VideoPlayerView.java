/*
 * Plays a video path through MediaPlayer onto a TextureView, with a title bar and a control bar
 * (play checkbox, seek bar, time labels, zoom, edit and share buttons) laid over it. setVideoPath
 * may run before the texture exists; the path is then only stored, and playback is built when
 * onSurfaceTextureAvailable fires. After preparation, a runnable repeating every 50 ms drives the
 * seek bar, the elapsed-time label and the auto-hide counter. The play checkbox's listener is what
 * starts and pauses the player, so any code that changes its checked state also changes playback.
 * Fullscreen moves this view from its parent into the activity content view and back, keeping the
 * SurfaceTexture alive across the detach.
 */
package com.welbetec.customview;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.SurfaceTexture;
import android.media.MediaPlayer;
import android.os.Build;
import android.os.Handler;
import android.text.format.DateUtils;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.Surface;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.io.IOException;

public class VideoPlayerView extends RelativeLayout implements View.OnClickListener {
    private Context context;//上下文
    private TextureView textureView;
    /**
     * Kept across detach and reattach so the player's Surface stays valid while the view is
     * re-parented for fullscreen.
     */
    private SurfaceTexture surfaceTexture;//surface资源
    /**
     * Null until setVideoPath runs with a ready texture, and null again after releasePlayer; every
     * use checks it first.
     */
    public MediaPlayer mediaPlayer;
    private ConstraintLayout titleView;
    private ImageView backButton;
    private TextView titleText;
    private CheckBox playCheckBox;//播放按钮
    private ConstraintLayout controlView;
    private TextView currentTimeText;
    private SeekBar seekBar;
    private TextView durationText;
    private ImageView zoomButton;
    private ImageView editButton;
    private ImageView shareButton;
    private boolean showControls;//是否展示控制界面
    private boolean showTitle;//是否展示标题界面
    private boolean forbidZoom;//是否隐藏全屏按钮
    private boolean showEdit;//展示编辑按钮
    private boolean showShare;//展示分享按钮
    private boolean controlFollowVideo;//控制界面跟随视频位置
    /**
     * 1 means embedded in the original parent and 2 means fullscreen in the activity content view;
     * it is only changed inside the posted layout runnables.
     */
    private int screenMode = 1;//当前屏幕模式
    private String videoPath;//视频地址
    /**
     * Counts 50 ms ticks while playing, so 60 ticks is about 3000 ms; toggleControls and
     * completion reset it to 0.
     */
    private int idleSeconds = 0;//控制界面的闲置计数（每50毫秒加一）
    private Handler progressHandler = new Handler();
    //定义进度条
    private Runnable progressUpdater = new Runnable() {
        @Override
        public void run() {
            // getCurrentPosition is in milliseconds, which matches the seek bar range set from
            // getDuration in onPrepared.
            if (mediaPlayer!=null&&mediaPlayer.isPlaying()){
                int progress = mediaPlayer.getCurrentPosition();
                seekBar.setProgress(progress);
                // Example: 65,400 ms becomes 65.4, rounds to 65 seconds, and is shown as "01:05".
                currentTimeText.setText(DateUtils.formatElapsedTime(Math.round(progress / 1000.0)));
            }
            //播放中控制界面闲置约3秒后自动隐藏
            if (mediaPlayer!=null&&mediaPlayer.isPlaying()){
                idleSeconds += 1;
                // Because this checks for exactly 60, the hide fires once per reset; if the
                // overlays are already hidden at tick 60, counting simply continues past it.
                if (idleSeconds == 60 && titleView.getVisibility() == VISIBLE) {
                    toggleControls();
                }
            }
            // Reposts itself even when nothing is playing, so the loop runs until releasePlayer
            // removes it.
            progressHandler.postDelayed(this, 50);
        }
    };
    /**
     * Counts taps that arrive within one 300 ms debounce window of onClick.
     */
    private int clickCount = 0; // 点击计数器
    private Handler clickHandler = new Handler(); // 防抖处理的Handler
    private ViewGroup parentView;//父布局控件
    /**
     * Set together with parentView in enterFullscreen and read by exitFullscreen to put the view
     * back where it was.
     */
    ViewGroup.LayoutParams savedLayoutParams;

    public VideoPlayerView(@NonNull Context context) {
        this(context, null);
    }

    public VideoPlayerView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public VideoPlayerView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        //定义自定义属性
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.VideoPlayerView);
        showControls = typedArray.getBoolean(R.styleable.VideoPlayerView_is_control, true);
        showTitle = typedArray.getBoolean(R.styleable.VideoPlayerView_is_Title, true);
        forbidZoom = typedArray.getBoolean(R.styleable.VideoPlayerView_forbid_zoom, false);
        showEdit = typedArray.getBoolean(R.styleable.VideoPlayerView_show_edit, false);
        showShare = typedArray.getBoolean(R.styleable.VideoPlayerView_show_share, true);
        controlFollowVideo = typedArray.getBoolean(R.styleable.VideoPlayerView_control_follow_video, false);
        typedArray.recycle();
        //加载xml布局
        inflate(context, R.layout.view_video_player, this);
        textureView = findViewById(R.id.video_textureView);
        titleView = findViewById(R.id.ll_title_view);
        backButton = findViewById(R.id.iv_back);
        titleText =findViewById(R.id.tv_title);
        playCheckBox = findViewById(R.id.cb_video_play);
        controlView =findViewById(R.id.cl_control);
        currentTimeText =findViewById(R.id.tv_alteration_time);
        seekBar =findViewById(R.id.seek_bar_video);
        durationText =findViewById(R.id.tv_fixation_time);
        zoomButton =findViewById(R.id.iv_zoom);
        editButton =findViewById(R.id.iv_edit);
        shareButton = findViewById(R.id.iv_share);

        //设置显示状态
        zoomButton.setVisibility(GONE);
        zoomButton.setVisibility(forbidZoom ? INVISIBLE : VISIBLE);
        editButton.setVisibility(showEdit ? VISIBLE : GONE);
        // Share uses INVISIBLE when hidden, so it keeps its layout space; edit uses GONE and gives
        // its space up.
        shareButton.setVisibility(showShare ? VISIBLE : INVISIBLE);
        controlView.setVisibility(showControls ? VISIBLE : INVISIBLE);
        titleView.setVisibility(showTitle ? VISIBLE : INVISIBLE);


        textureView.setSurfaceTextureListener(new TextureView.SurfaceTextureListener() {
            @Override
            public void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height) {
                // After a re-parent the kept texture is set back on the view instead of building a
                // new Surface.
                if (surfaceTexture != null) {
                    textureView.setSurfaceTexture(surfaceTexture);
                } else {
                    surfaceTexture = surface;
                    if (mediaPlayer == null) {
                        // Covers a setVideoPath call that returned early because no texture
                        // existed yet.
                        if (videoPath != null && !videoPath.isEmpty()) {
                            setVideoPath(videoPath);
                        }
                    } else {
                        // A player that already exists is pointed at a Surface wrapping the newly
                        // arrived texture.
                        mediaPlayer.setSurface(new Surface(surfaceTexture));
                    }
                }
            }

            @Override
            public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) {

            }

            @Override
            public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
                // Returning true lets TextureView release the texture; returning false keeps
                // ownership here so it can be reattached after re-parenting.
                if (surfaceTexture == null) {
                    return true;
                }
                return false;
            }

            @Override
            public void onSurfaceTextureUpdated(SurfaceTexture surface) {

            }
        });

        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            @SensorsDataInstrumented
            public void onStopTrackingTouch(SeekBar seekBar) {
                //播放器存在时跳转到拖动位置
                if (mediaPlayer != null) {
                    // SEEK_CLOSEST (API 26+) seeks to the exact frame; the older seekTo(int) form
                    // can land on a nearby sync frame instead.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                        mediaPlayer.seekTo(seekBar.getProgress(), MediaPlayer.SEEK_CLOSEST);
                    } else mediaPlayer.seekTo(seekBar.getProgress());
                    // The label is updated immediately because progressUpdater only refreshes it
                    // while the player is playing.
                    currentTimeText.setText(DateUtils.formatElapsedTime(Math.round(seekBar.getProgress() / 1000.0)));
                }
                // Analytics tracking is called whether or not a player exists.
                SensorsDataAutoTrackHelper.trackViewOnClick(seekBar);
            }
        });

        // 处理整体视图的点击事件
        setOnClickListener(this);


        playCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            @SensorsDataInstrumented
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // setChecked calls from code (onPrepared, completion, double tap, resetPlayState)
                // also reach this listener and drive the player.
                if (isChecked) {
                    if (mediaPlayer != null) {
                        mediaPlayer.start();
                    }
                } else {
                    if (mediaPlayer != null) {
                        mediaPlayer.pause();
                    }
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(buttonView);
            }
        });

        zoomButton.setOnClickListener(v -> {
            // exitFullscreen returns true only if it left fullscreen, so this one button toggles
            // between the two modes.
            if (!exitFullscreen()) {
                enterFullscreen();
            }
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });

        backButton.setOnClickListener(v -> {
            // In embedded mode, or when zoom is forbidden, back closes the hosting activity; this
            // cast requires the context to be an Activity.
            if (!exitFullscreen()) {
                ((Activity) context).finish();
            }
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });

        editButton.setOnClickListener(v -> {
            if (onVideoPlayerViewListener != null) {
                onVideoPlayerViewListener.onEditClick();
            }
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });

        shareButton.setOnClickListener(v -> {
            if (onVideoPlayerViewListener != null) {
                onVideoPlayerViewListener.onShareClick();
            }
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });
    }

    // 进入全屏
    private void enterFullscreen() {
        // Guards against re-entering fullscreen, which would overwrite the saved parent and layout
        // params.
        if (screenMode == 2) return;
        NiceUtil.hideActionBar(context);
        // 获取活动时进入横屏全屏
        NiceUtil.getActivity(context).setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        savedLayoutParams = getLayoutParams(); // 保存原布局参数
        parentView = (ViewGroup) getParent(); // 获取父控件
        // Detaching fires the texture's destroyed callback; the kept SurfaceTexture is what lets
        // playback continue after the re-add.
        parentView.removeView(this); // 移除自身
        ViewGroup contentView = NiceUtil.getActivity(context).findViewById(android.R.id.content);
        contentView.addView(this, new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)); // 添加到内容视图
        // Posted so sizing and rule changes run after the view has been attached to the content
        // view, and screenMode flips only then.
        post(new Runnable() {
            @Override
            public void run() {
                adjustTextureSize(); // 调整纹理大小
                setBackgroundColor(Color.parseColor("#000000")); // 设置背景为黑色
                if (controlFollowVideo) {
                    RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) controlView.getLayoutParams();
                    // In fullscreen, controlFollowVideo pins the control bar to the bottom edge of
                    // the full-screen parent.
                    layoutParams.addRule(ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
                    layoutParams.addRule(ALIGN_PARENT_START, RelativeLayout.TRUE);
                    layoutParams.addRule(ALIGN_PARENT_END, RelativeLayout.TRUE);
                    controlView.setLayoutParams(layoutParams); // 更新控制视图布局参数
                }
                screenMode = 2;
            }
        });
    }

    // 退出全屏
    private boolean exitFullscreen() {
        // With zoom forbidden, this never leaves fullscreen and reports false, so callers take
        // their non-fullscreen path.
        if (forbidZoom){
            return false;
        }
        if (screenMode == 2) {
            NiceUtil.showActionBar(context);
            NiceUtil.getActivity(context).setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT); // 退出全屏时恢复竖屏
            ViewGroup contentView = NiceUtil.getActivity(context).findViewById(android.R.id.content);
            contentView.removeView(this); // 移除自身
            // Re-adds the view to the parent saved by enterFullscreen, using its original layout
            // params.
            parentView.addView(this, savedLayoutParams); // 重新添加到父控件
            post(new Runnable() {
                @Override
                public void run() {
                    adjustTextureSize(); // 调整纹理大小
                    setBackgroundColor(Color.parseColor("#00000000")); // 设置背景为透明
                    if (controlFollowVideo) {
                        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) controlView.getLayoutParams();
                        // A value of 0 removes each parent alignment rule before the bar is
                        // re-anchored to the TextureView's bottom, start and end edges.
                        layoutParams.addRule(ALIGN_PARENT_BOTTOM, 0);
                        layoutParams.addRule(ALIGN_PARENT_START, 0);
                        layoutParams.addRule(ALIGN_PARENT_END, 0);
                        layoutParams.addRule(ALIGN_BOTTOM, textureView.getId());
                        layoutParams.addRule(ALIGN_START, textureView.getId());
                        layoutParams.addRule(ALIGN_END, textureView.getId());
                        controlView.setLayoutParams(layoutParams); // 恢复控制视图布局参数
                    }
                    screenMode = 1;
                }
            });
            return true;
        }
        return false;
    }

    // 获取屏幕高度
    private int getScreenHeight(Context context) {
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics outMetrics = new DisplayMetrics();
        // getRealMetrics includes system bar areas, so the size is the whole physical display in
        // current orientation.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            wm.getDefaultDisplay().getRealMetrics(outMetrics);
        }
        return outMetrics.heightPixels;
    }

    // 获取屏幕宽度
    private int getScreenWidth(Context context) {
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics outMetrics = new DisplayMetrics();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            wm.getDefaultDisplay().getRealMetrics(outMetrics);
        }
        return outMetrics.widthPixels;
    }

    // 控制控件显示
    private void toggleControls() {
        // When showing again, the controls follow showControls and the title follows showTitle.
        if (titleView.getVisibility() == INVISIBLE) {
            // Showing restores each bar according to its configured flag rather than forcing it
            // visible.
            controlView.setVisibility(showControls ? VISIBLE : INVISIBLE);
            titleView.setVisibility(showTitle ? VISIBLE : INVISIBLE);
        } else {
            controlView.setVisibility(INVISIBLE);
            titleView.setVisibility(INVISIBLE);
        }
        // Resetting here restarts the roughly 3-second auto-hide countdown after any manual
        // toggle.
        idleSeconds = 0;
    }

    // 调整TextureView的大小和位置
    private void adjustTextureSize() {
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) textureView.getLayoutParams();
        // The texture is given the full real screen size and centered; this runs after preparation
        // and after each mode switch.
        params.width = getScreenWidth(context);
        params.height = getScreenHeight(context);
        params.addRule(RelativeLayout.CENTER_IN_PARENT);
        textureView.setLayoutParams(params);
    }

    /**
     * For the hosting activity's back handling; true means the press was used to leave fullscreen
     * and should not go further.
     */
    public boolean handleBackPressed() {
        if (screenMode == 2) {
            exitFullscreen(); // 如果当前是全屏状态，退出全屏
            return true;
        }
        return false; // 否则，不处理返回事件
    }

    public void resetPlayState(){
        // Unchecking goes through the checkbox listener, which pauses the player if one exists.
        playCheckBox.setChecked(false);
    }

    // 设置编辑控件的显示状态
    public void setEditVisibility(boolean visible) {
        editButton.setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
    }

    public void setShareVisibility(boolean visible) {
        shareButton.setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Detach also happens during fullscreen re-parenting, so the player is released only when
        // the activity itself is finishing.
        if (((Activity)context).isFinishing()){
            releasePlayer();
        }
    }

    public void releasePlayer(){
        if (mediaPlayer!=null){
            mediaPlayer.stop();
            mediaPlayer.release();
            mediaPlayer=null;
            // Stops the 50 ms loop so it no longer runs against a null player.
            progressHandler.removeCallbacks(progressUpdater);
        }
    }

    public interface OnVideoPlayerViewListener {
        void onEditClick();
        void onShareClick();
        void onVideoPrepared();
    }

    private OnVideoPlayerViewListener onVideoPlayerViewListener;

    public void setOnVideoPlayerViewListener(OnVideoPlayerViewListener onVideoPlayerViewListener) {
        this.onVideoPlayerViewListener = onVideoPlayerViewListener;
    }

    public void setVideoPath(String path) {
        videoPath = path;
        // Only the path is stored when the texture is not ready; onSurfaceTextureAvailable replays
        // this call later.
        if (surfaceTexture == null) return;
        // Any previous player is released before a new one is built, so a new path replaces the
        // old one.
        if (mediaPlayer != null) mediaPlayer.release();
        mediaPlayer = new MediaPlayer();
        try {
            mediaPlayer.setDataSource(path);
            mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                public void onPrepared(MediaPlayer mp) {
                    durationText.setText(DateUtils.formatElapsedTime(Math.round(mediaPlayer.getDuration() / 1000.0)));
                    // The seek bar range is in milliseconds, so seek bar progress can be passed
                    // straight to seekTo.
                    seekBar.setMax(mediaPlayer.getDuration());
                    adjustTextureSize(); // 调整TextureView的大小
                    mediaPlayer.setSurface(new Surface(surfaceTexture)); // 重新设置Surface
                    // Starts the progress loop, which keeps running until releasePlayer.
                    progressHandler.post(progressUpdater); // 更新进度条
                    mediaPlayer.start(); // 开始播放
                    // Checking the box also fires its listener, which calls start again on the
                    // same player.
                    playCheckBox.setChecked(true);
                    if (onVideoPlayerViewListener != null) onVideoPlayerViewListener.onVideoPrepared();
                }
            });
            mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    playCheckBox.setChecked(false);
                    // 设置进度条位置
                    seekBar.setProgress(mediaPlayer.getDuration());
                    // 设置按钮显示状态
                    titleView.setVisibility(VISIBLE);
                    controlView.setVisibility(showControls?VISIBLE:INVISIBLE);
                    titleView.setVisibility(showControls?VISIBLE:INVISIBLE);
                    idleSeconds = 0;
                }
            });
            mediaPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {
                @Override
                public boolean onError(MediaPlayer mp, int what, int extra) {
                    if (what == MediaPlayer.MEDIA_ERROR_SERVER_DIED) {
                        // When the media server dies, a fresh player is built from the same path;
                        // returning true marks the error as handled, so the completion listener
                        // does not run.
                        setVideoPath(path);
                        return true;
                    }
                    // Under MediaPlayer's contract, returning false for other errors makes it call
                    // the completion listener.
                    return false; // 未处理该错误
                }
            });
            mediaPlayer.setLooping(false); // 视频播放完毕后不循环
            mediaPlayer.prepareAsync(); // 异步准备MediaPlayer
            // Example: "/sdcard/a/clip.mp4" gives "clip.mp4"; a path with no slash gives index -1
            // + 1 = 0, so the whole path is used.
            String title = path.substring(path.lastIndexOf("/")+1);
            titleText.setText(title);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        // Every tap schedules a runnable; the first one to run reads the total and removes the
        // later ones.
        clickCount++;
        clickHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // One tap in the window toggles the overlays, two taps also flip play or pause,
                // and three or more do nothing except reset the count.
                if (clickCount == 1) {
                    // 单击事件处理
                    toggleControls();
                } else if (clickCount == 2) {
                    // 双击事件处理
                    toggleControls();
                    playCheckBox.setChecked(!playCheckBox.isChecked());
                }
                // Removes the runnables queued by the extra taps in this window; clickHandler
                // serves only this debounce.
                clickHandler.removeCallbacksAndMessages(null); // 清除溢出的回调
                clickCount = 0; // 重置点击计数器
            }
        }, 300); // 设置防抖时间
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }
}
