/*
 * Drives the controls of a camera recording screen that has video, photo, template and optional
 * album modes. The constructor finds the views under a root view, wires their listeners and asks a
 * SortModel for template categories. Category results build a ViewPager with one
 * RecorderTempFragment page per category, and the first category's templates set the default
 * template, which is parsed off the UI thread. In template mode, initAETemp downloads the template
 * zip when needed and then loads it through RecorderAETemplateUtils. User actions go to an
 * OnTemplateListener, and most handlers do nothing until setListener has been called. The owner
 * reports recording progress back through recorderStart, recorderPause, resetUI and the duration
 * setters, and these update mRecordering and the visible controls.
 */
package com.dordavia;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.media.AudioManager;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.alvaza.Music;
import com.alvaza.base.downfile.utils.DownLoadUtils;
import com.alvaza.base.downfile.utils.IDownListener;
import com.alvaza.base.lib.ui.ExtImageView;
import com.alvaza.base.lib.utils.CoreUtils;
import com.alvaza.base.lib.utils.ThreadPoolUtils;
import com.alvaza.recorder.api.RecorderCore;
import com.dordavia.adapter.TempSortAdapter;
import com.dordavia.ae.AETemplateUtils;
import com.dordavia.ae.RecorderAETemplateUtils;
import com.dordavia.ae.model.AETemplateInfo;
import com.dordavia.api.SdkEntry;
import com.dordavia.fragment.FilterFragmentLookup;
import com.dordavia.fragment.RecorderTempFragment;
import com.dordavia.layoutmanager.WrapContentLinearLayoutManager;
import com.dordavia.listener.OnItemClickListener;
import com.dordavia.manager.CameraConfiguration;
import com.dordavia.manager.UIConfiguration;
import com.dordavia.model.ISortApi;
import com.dordavia.mvp.model.SortModel;
import com.dordavia.ui.CustomMenuView;
import com.dordavia.ui.ExtRadioGroup;
import com.dordavia.ui.ExtRoundRectSimpleDraweeView;
import com.dordavia.ui.ExtSeekBar2;
import com.dordavia.ui.ExtViewPager;
import com.dordavia.ui.RecorderProgressView;
import com.dordavia.ui.SimpleDraweeViewUtils;
import com.dordavia.utils.SysAlertDialog;
import com.dordavia.utils.Utils;

import java.io.File;
import java.io.IOException;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;

/**
 * Clicks from the button views registered in initView all arrive in onClick below, which branches
 * on the view id. Other views have their own inline handlers.
 */
public class RecorderTempHandler implements View.OnClickListener {

    /**
     * These are keys for setEnabled. NAME_ALL switches every button at once and also shows or
     * hides the music row, while NAME_MUSIC changes only that row's visibility, not an enabled
     * state.
     */
    public static final int NAME_ALL = 0;
    public static final int NAME_BACK = 1;
    public static final int NAME_SWITCH_CAMERA = 2;
    public static final int NAME_DELAY = 3;
    public static final int NAME_FLASH = 4;
    public static final int NAME_FILTER = 5;
    public static final int NAME_MUSIC = 6;
    public static final int NAME_SETTING = 7;
    public static final int NAME_FULL_SCREEN = 8;
    public static final int NAME_BEAUTIFY = 9;
    public static final int NAME_TEMPLATE = 10;

    /**
     * Recording speed factors, indexed by the position in the speed radio group: 1/3, 0.5, 1, 2
     * and 3. Index 2 is normal speed, 1.0.
     */
    private static final double[] SPEED_DEFINE = {1 / 3d, 2 / 4d, 2 / 2d, 2 / 1d, 3d};
    private DownLoadUtils mDownLoadUtils;
    /**
     * Public flag, set to true when the delay button is tapped.
     */
    public boolean isOnBtnDelay = false;
    private CustomMenuView mCmvSelect;
    /**
     * Selected mode in the menu order built by the constructor: 0 video, 1 photo, 2 template, 3
     * album. Index 3 exists only when the album entry was added.
     */
    private int mCurrentIndex = 0;
    /**
     * Holds the flash mode as read just before a camera switch, so the flash button can show that
     * state again afterwards.
     */
    private boolean isRecordering = false;
    private ImageView mBtnClose, mIvVoice;
    private ExtImageView mBtnRecorder2;
    private ImageView mBtnFilter;
    private ExtRoundRectSimpleDraweeView mBtnTemp;
    private RelativeLayout mRlTitleMenu, mRlMenu;
    private LinearLayout mBottomFilter, mBottomTemp, mLlTopMore;
    private ExtSeekBar2 mSbFilter;
    private TextView mBtnSetting, mBtnDelay, mBtnFlash, mBtnSwitch, mBtnFullscreen, mBtnBeautify,
            mTvMusicName;
    private LinearLayout mLlSpeed;
    private RecyclerView mRvSort;
    private ExtViewPager mViewPager;
    private TempSortAdapter mSortAdapter;
    /**
     * Categories from SortModel. Position i here is also page i of the ViewPager and item i of
     * mSortAdapter, and that shared indexing keeps the strip and the pages in sync.
     */
    private ArrayList<ISortApi> mSortList = new ArrayList<>();
    private FilterFragmentLookup mLookup;
    private RecorderProgressView mBtnRecorder;
    private DataPageAdapter mPageAdapter;
    public TextView mTvTime;
    public OnTemplateListener mListener;
    private AudioManager mAudioManager;
    private View mRoot;
    private AbstractRecordActivity mRecordActivity;
    /**
     * The template in use. Page taps replace it, as do the initial background parse, the
     * same-style override and the reparse after a download. It may become null when a reparse
     * fails.
     */
    private AETemplateInfo mCurrentAEInfo;
    private boolean mMute = false;
    /**
     * Template supplied through setAETemplateInfo. It is read only when isSameStyle is set, and
     * then it overrides mCurrentAEInfo inside initAETemp.
     */
    private AETemplateInfo mAETemplateInfo;
    private FragmentManager mFragmentManager;
    /**
     * Starts at 1.0, which equals SPEED_DEFINE[2], so getSpeedIndex preselects the normal-speed
     * entry.
     */
    private double mCurrentSpeed = 1.0;
    private SortModel mSortModel;
    /**
     * Category list URL for SortModel, read from the UI configuration.
     */
    private String mTypeUrl;
    /**
     * Holds the configuration's filterUrl. It serves as the data URL for SortModel and for every
     * template page fragment.
     */
    private String mDataUrl;
    /**
     * True from recorderStart until resetUI. While it is set, template choices do not change the
     * progress view's total time, and hideMenu keeps the take controls visible.
     */
    private boolean mRecordering = false;
    /**
     * When true, sameStyle switches to template mode and initAETemp prefers mAETemplateInfo.
     */
    private boolean isSameStyle = false;


    /**
     * Order matters here. mRoot must be set before initView, because byId reads it. loadSort needs
     * the RecyclerView and ViewPager that initView looked up. The mode menu is added last with
     * mCurrentIndex 0, so video starts selected without going through onRectOrPhoto.
     */
    @SuppressLint("ClickableViewAccessibility")
    public RecorderTempHandler(View root, AbstractRecordActivity act, FragmentManager manager, boolean isSameStyle) {
        mRoot = root;
        mRecordActivity = act;
        mFragmentManager = manager;

        this.isSameStyle = isSameStyle;
        UIConfiguration uiConfig = SdkEntry.getSdkService().getUIConfig();
        mTypeUrl = uiConfig.mResTypeUrl;
        mDataUrl = uiConfig.filterUrl;

        initView();
        loadSort();
        initFilter();
        CameraConfiguration config = SdkEntry.getSdkService().getCameraConfig();
        // The music row's visibility starts from the camera configuration's enablePlayMusic.
        setEnabled(NAME_MUSIC, config.enablePlayMusic);
        ArrayList<String> menu = new ArrayList<>();
        menu.add(mRecordActivity.getString(R.string.select_camera_video));
        menu.add(mRecordActivity.getString(R.string.select_camera_photo));
        menu.add(mRecordActivity.getString(R.string.select_camera_template));

        // When the album entry is added it takes index 3, which onRectOrPhoto maps to onAlbum.
        if (config.enableAlbum)
            menu.add(mRecordActivity.getString(R.string.album));

        mCmvSelect.addMenu(menu, mCurrentIndex);
    }

    /**
     * The view type is inferred from the assignment at each call site. A layout view of another
     * type fails there with a ClassCastException.
     */
    private <T extends View> T byId(int id) {
        return mRoot.findViewById(id);
    }

    /**
     * Exact double comparison works because mCurrentSpeed only ever holds the literal 1.0 or a
     * value copied from SPEED_DEFINE. For example, a speed of 2.0 returns index 3. Any unmatched
     * value falls back to 2, normal speed.
     */
    private int getSpeedIndex() {
        for (int i = 0; i < SPEED_DEFINE.length; i++) {
            if (mCurrentSpeed == SPEED_DEFINE[i])
                return i;
        }
        return 2;
    }

    private void initFilter() {
        // Builds the filter fragment only once, and only when checkNetworkInfo reports a network
        // (non-zero). Otherwise mLookup stays null, and the filter button then delegates to the
        // listener's onFilter.
        if (mLookup == null && CoreUtils.checkNetworkInfo(mRecordActivity) != 0) {
            UIConfiguration uiConfig = SdkEntry.getSdkService().getUIConfig();
            String mResTypeUrl = uiConfig.mResTypeUrl;
            String filterUrl = uiConfig.filterUrl;
            // With either URL missing, no fragment is created. The loading dialog is still
            // dismissed so it does not stay on screen.
            if (TextUtils.isEmpty(mResTypeUrl) || TextUtils.isEmpty(filterUrl)) {
                SysAlertDialog.cancelLoadingDialog();
                return;
            }
            mLookup = FilterFragmentLookup.newInstance(filterUrl, false);
            mLookup.setRecorder();
            mLookup.setUrl(mResTypeUrl, filterUrl);
            // The fragment replaces whatever sits in the fragment_filter container, which lives
            // inside the ll_filter panel shown by the filter button.
            FragmentTransaction t = mFragmentManager.beginTransaction();
            t.replace(R.id.fragment_filter, mLookup);
            t.commit();
            SysAlertDialog.cancelLoadingDialog();
        }
    }

    /**
     * Parses the template zip and copies the listing entry's name, icon path, URL and update time
     * onto the parsed result, along with the zip path. It returns null when parsing yields nothing
     * or throws JSONException or IOException.
     */
    private AETemplateInfo initNextAETemplate(String zip, AETemplateInfo next) {
        try {
            AETemplateInfo result = AETemplateUtils.parseAE(zip);
            if (result != null) {
                result.setName(next.getName());
                result.setIconPath(next.getIconPath());
                result.setZipFile(zip);
                result.setUrl(next.getUrl());
                result.setUpdatetime(next.getUpdatetime());
                return result;
            } else
                return null;
        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Wires the speed radio group. Each selection stores the matching SPEED_DEFINE factor and
     * passes it to the activity. For example, index 0 records at 1/3 speed.
     */
    private void initSpeed() {
        ExtRadioGroup group = byId(R.id.mixRecorderSpeed);
        group.setCheckedColor(ContextCompat.getColor(mRecordActivity, R.color.colorAccent));
        group.setIListener(new ExtRadioGroup.IGroupListener() {
            @Override
            public void onItemChanged(int index) {
                Drawable drawable = ContextCompat.getDrawable(mRecordActivity,
                        index == 2 ? R.drawable.btn_camera_speed_off : R.drawable.btn_camera_speed_on);
                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                mCurrentSpeed = SPEED_DEFINE[index];
                mRecordActivity.setRecordSpeed(mCurrentSpeed);
            }
        });
        // Builds the options from the record_speed string array, with the entry for the current
        // speed preselected.
        group.addMenu(getSpeedIndex(), mRecordActivity.getResources().getStringArray(R.array.record_speed));
    }

    /**
     * Looks up every control under the root, then attaches the listeners. The speed group and the
     * mode selector are set up last.
     */
    @SuppressLint("ClickableViewAccessibility")
    private void initView() {
        mTvTime = byId(R.id.tvTimer);
        mRlTitleMenu = byId(R.id.mix_titilebar_layout);
        mBtnClose = byId(R.id.btnBack);
        mLlTopMore = byId(R.id.llMenuMore);
        mBtnSetting = byId(R.id.btnRecorderSetting);
        mBtnDelay = byId(R.id.btnRecorderDelay);
        mBtnFlash = byId(R.id.btnRecorderFlash);
        mBtnSwitch = byId(R.id.btnRecorderSwitchCamera);
        mBtnFullscreen = byId(R.id.btnRecorderFullscreen);
        mBtnBeautify = byId(R.id.btnRecorderBeauty);
        mBtnRecorder2 = byId(R.id.btnFilterRecorder);
        mBtnRecorder = byId(R.id.btnRecorder);
        mBottomFilter = byId(R.id.menu_left_1);
        mBtnFilter = byId(R.id.ivRecorderFilter);
        mBottomTemp = byId(R.id.menu_right_1);
        mBtnTemp = byId(R.id.ivRecorderTemplet);
        mTvMusicName = byId(R.id.tv_music_name);
        mRlMenu = byId(R.id.rl_temp_menu);
        mRvSort = byId(R.id.rv_sort);
        mViewPager = byId(R.id.view_pager_temp);
        mLlSpeed = byId(R.id.ll_speed);

        mBtnClose.setOnClickListener(this);
        byId(R.id.btnRecorderMenuMore).setOnClickListener(this);
        mBtnSetting.setOnClickListener(this);
        mBtnDelay.setOnClickListener(this);
        mBtnFlash.setOnClickListener(this);
        mTvMusicName.setOnClickListener(this);
        mBtnSwitch.setOnClickListener(this);
        mBtnFullscreen.setOnClickListener(this);
        mBtnFilter.setOnClickListener(this);
        mBtnBeautify.setOnClickListener(this);
        byId(R.id.aeTempletMenu).setOnClickListener(this);
        // Tells the listener to drop the music, then clears the shown music name.
        byId(R.id.btn_music_del).setOnClickListener(new View.OnClickListener() {
            @SensorsDataInstrumented
            @Override
            public void onClick(View v) {
                mListener.onDeleteMusic();
                setMusicName("");
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        byId(R.id.btnSure).setOnClickListener(new View.OnClickListener() {
            @SensorsDataInstrumented
            @Override
            public void onClick(View v) {
                mListener.onSure();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        // The listener returns the remaining recorded duration in milliseconds. At zero or below
        // the screen goes back to the idle layout. Otherwise the progress view is trimmed to that
        // length in seconds. Both cases pass the same duration to RecorderCore.
        byId(R.id.btnDelete).setOnClickListener(new View.OnClickListener() {
            @SensorsDataInstrumented
            @Override
            public void onClick(View v) {
                int duration = mListener.onDelete();
                if (duration <= 0)
                    resetUI();
                else
                    mBtnRecorder.delete(Utils.ms2s(duration));

                RecorderCore.setRecordTime(duration);
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        // Once a listener is set, every touch event on the main record button is forwarded and
        // consumed. Each event, including the first press, also disables the settings button.
        mBtnRecorder.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (mListener != null) {
                    mBtnSetting.setEnabled(false);
                    mListener.onRecorder(event);
                    return true;
                }
                return false;
            }
        });
        // This second record button shows only while a menu panel is open. Each touch is
        // forwarded, and the panel is closed and replaced with the recording layout.
        mBtnRecorder2.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (mListener != null) {
                    mListener.onRecorder(event);

                    hideMenu();

                    recorderIngUI();
                    return true;
                }
                return false;
            }
        });
        // Tapping the dimmed area around an open panel closes it.
        mRlMenu.setOnClickListener(new View.OnClickListener() {
            @SensorsDataInstrumented
            @Override
            public void onClick(View v) {
                hideMenu();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        // ll_temp and ll_filter have click listeners that only record the click. This makes them
        // consume taps inside the panels, so those taps never reach mRlMenu and do not close the
        // menu.
        byId(R.id.ll_temp).setOnClickListener(new View.OnClickListener() {
            @SensorsDataInstrumented
            @Override
            public void onClick(View v) {
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        byId(R.id.btnTempClose).setOnClickListener(new View.OnClickListener() {
            @SensorsDataInstrumented
            @Override
            public void onClick(View v) {
                hideMenu();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        initSpeed();

        mCmvSelect = byId(R.id.cmv_rec_photo);
        mCmvSelect.setListener(new CustomMenuView.OnSwitchMenuListener() {
            @Override
            public void onSwitchItem(int index) {
                onRectOrPhoto(index);
            }
        });
        mAudioManager = (AudioManager) mRecordActivity.getSystemService(Context.AUDIO_SERVICE);
        mIvVoice = byId(R.id.btnVoiceSwitch);
        // Toggles mMute and applies it to the system music stream and the voice icon.
        mIvVoice.setOnClickListener(new View.OnClickListener() {
            @SensorsDataInstrumented
            @Override
            public void onClick(View v) {
                mMute = !mMute;
                setMusicStreamMute();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        byId(R.id.btnFilterClose).setOnClickListener(new View.OnClickListener() {
            @SensorsDataInstrumented
            @Override
            public void onClick(View v) {
                hideMenu();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        byId(R.id.ll_filter).setOnClickListener(new View.OnClickListener() {
            @SensorsDataInstrumented
            @Override
            public void onClick(View v) {
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        mSbFilter = byId(R.id.sb_filter);
        mSbFilter.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {


            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Only drags by the user reach RecorderCore. Progress becomes a 0 to 1 fraction,
                // for example 30 out of a max of 100 sends 0.3.
                if (fromUser) {
                    float fVal = 1.0f * progress / mSbFilter.getMax();
                    RecorderCore.setFilterValue(fVal);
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
    }

    /**
     * Runs on each category result. It refills the category strip with item 0 selected and builds
     * a fresh page adapter from the current mSortList.
     */
    private void initViewPager() {
        mSortAdapter.addAll(mSortList, 0);
        mPageAdapter = new DataPageAdapter(mFragmentManager);
        mViewPager.setAdapter(mPageAdapter);
        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Keeps the strip in step with swipes. In the other direction, a strip tap calls
                // setCurrentItem, which lands here again.
                mSortAdapter.setCurrent(position);
                mRvSort.scrollToPosition(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    /**
     * Parses the default template off the UI thread. mCurrentAEInfo is replaced only when parsing
     * succeeds and no other template was picked meanwhile, and onEnd then loads it, which only acts
     * in template mode.
     */
    private void loadInitAETemplate() {
        final AETemplateInfo initial = mCurrentAEInfo;

        ThreadPoolUtils.executeEx(new ThreadPoolUtils.ThreadPoolRunnable() {
            // Holds the parsed template between onBackground and onEnd, where it is read on the
            // callback side.
            AETemplateInfo result = null;

            @Override
            public void onBackground() {
                AETemplateInfo next = initial;
                String zipFile = RecorderTempFragment.getAEFilePath(next);//初始化模板
                try {
                    result = AETemplateUtils.parseAE(zipFile);
                } catch (JSONException e) {
                    e.printStackTrace();
                } catch (IOException e) {
                    e.printStackTrace();
                }
                if (result != null) {
                    result.setName(next.getName());
                    result.setIconPath(next.getIconPath());
                    result.setZipFile(zipFile);
                    result.setUrl(next.getUrl());
                    result.setUpdatetime(next.getUpdatetime());
                }
            }

            @Override
            public void onEnd() {
                if (result != null && mCurrentAEInfo == initial)
                    mCurrentAEInfo = result;
                // Runs even when parsing failed. In that case mCurrentAEInfo keeps the unparsed
                // list entry, and initAETemp may download its zip.
                initAETemp();
            }
        });
    }

    /**
     * Sets up the horizontal category strip, then asks SortModel for categories. The templates for
     * the first category are requested from inside onSort.
     */
    private void loadSort() {
        mSortAdapter = new TempSortAdapter();
        mRvSort.setLayoutManager(new WrapContentLinearLayoutManager(mRecordActivity, RecyclerView.HORIZONTAL, false));
        mRvSort.setAdapter(mSortAdapter);
        mSortAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(int position, Object item) {
                mViewPager.setCurrentItem(position);
            }
        });
        mSortModel = new SortModel(new SortModel.SortAndDataCallBack() {
            @Override
            public void onSort(ArrayList<ISortApi> sortList) {
                // Null or empty results leave the current list and pages as they are.
                if (sortList != null && sortList.size() > 0) {
                    mSortList.clear();
                    mSortList.addAll(sortList);

                    initViewPager();

                    // Requests the templates of the first category only. They arrive through
                    // onData.
                    mSortModel.getRecorderAE(sortList.get(0).getId());
                }
            }

            @Override
            public void onData(List data, String sName) {
                if (data != null && data.size() > 0) {
                    // The first template of the list becomes the default and is then parsed in the
                    // background.
                    mCurrentAEInfo = (AETemplateInfo) data.get(0);
                    loadInitAETemplate();
                }
            }

            @Override
            public void onFailed() {

            }

            @Override
            public void onSuccess(List data) {

            }
        }, mTypeUrl, mDataUrl, "recorderAE");
        mSortModel.getApiSort();
    }

    /**
     * Ignored until a listener is set, and ignored when the same mode is picked again. The active
     * template is unloaded first by passing nulls. Modes 0 and 2 both ask the listener for video
     * (1), and mode 1 asks for photo (2).
     */
    private void onRectOrPhoto(final int index) {
        if (mListener != null && mCurrentIndex != index) {
            mCurrentIndex = index;

            RecorderAETemplateUtils.load(null, null);
            mBtnRecorder.setStatue(index);

            if (index == 0) {
                mBottomTemp.setVisibility(View.GONE);
                mListener.onRecOrPhoto(1);
                mLlSpeed.setVisibility(View.GONE);
                // Plain video mode passes 0 as the maximum time, unlike template mode, which uses
                // the template's duration.
                mRecordActivity.setRecordVideoMaxTime(0);
                RecorderCore.setMute(false);
            } else if (index == 1) {
                mBottomTemp.setVisibility(View.GONE);
                mListener.onRecOrPhoto(2);
                mLlSpeed.setVisibility(View.GONE);
                RecorderCore.setMute(false);
            } else if (index == 2) {

                mBottomTemp.setVisibility(View.VISIBLE);
                mListener.onRecOrPhoto(1);
                mLlSpeed.setVisibility(View.VISIBLE);
                // mCurrentIndex is already 2 at this point, which initAETemp requires before it
                // does anything.
                initAETemp();

                // Template recording turns off audio mixing and mutes the recorder. The other
                // modes turn muting back off.
                RecorderCore.enableMixAudio(false);
                RecorderCore.setMute(true);

                if (mCurrentAEInfo != null) {
                    mRecordActivity.setRecordVideoMaxTime(mCurrentAEInfo.getDurationMs());
                }
            } else if (index == 3) {
                mBottomTemp.setVisibility(View.GONE);
                mLlSpeed.setVisibility(View.GONE);
                mListener.onAlbum();
                RecorderCore.setMute(false);
            }
        }
    }

    /**
     * Layout during capture: the title bar, bottom menus, speed row, mode selector and take
     * controls are hidden, and the timer is shown.
     */
    private void recorderIngUI() {
        mRlTitleMenu.setVisibility(View.GONE);
        mBottomFilter.setVisibility(View.GONE);
        mBottomTemp.setVisibility(View.GONE);
        mCmvSelect.setVisibility(View.INVISIBLE);
        mTvTime.setVisibility(View.VISIBLE);
        byId(R.id.btnDelete).setVisibility(View.GONE);
        byId(R.id.btnSure).setVisibility(View.GONE);
        mLlSpeed.setVisibility(View.GONE);
        mBtnRecorder.setPause(true);
    }

    /**
     * Layout for a paused take. The controls are re-enabled, but flash stays off on the front
     * camera. tempUI may show the template strip, but it is hidden again here, so only the speed
     * row stays in template mode.
     */
    private void recorderPauseUI() {
        mRlTitleMenu.setVisibility(View.VISIBLE);
        mBottomFilter.setVisibility(View.VISIBLE);
        byId(R.id.btnDelete).setVisibility(View.VISIBLE);
        byId(R.id.btnSure).setVisibility(View.VISIBLE);
        tempUI();

        setEnabled(NAME_ALL, true);
        if (RecorderCore.isFaceFront()) {
            setEnabled(NAME_FLASH, false);
        }

        mBottomTemp.setVisibility(View.GONE);

        mBtnRecorder.setPause(false);
    }

    /**
     * Hides the main controls and slides the panel container up. The caller makes ll_temp or
     * ll_filter visible. The second record button appears only when the animation ends, and onBack
     * checks that visibility to tell whether a panel is open.
     */
    private void showMenu() {
        mRlTitleMenu.setVisibility(View.INVISIBLE);
        mBottomFilter.setVisibility(View.INVISIBLE);
        mBottomTemp.setVisibility(View.INVISIBLE);
        mCmvSelect.setVisibility(View.INVISIBLE);
        byId(R.id.rrltvTimer).setVisibility(View.INVISIBLE);
        mBtnRecorder.setVisibility(View.GONE);
        mLlSpeed.setVisibility(View.GONE);
        mRlMenu.setVisibility(View.VISIBLE);
        byId(R.id.btnDelete).setVisibility(View.GONE);
        byId(R.id.btnSure).setVisibility(View.GONE);
        Animation bottomAnim =
                AnimationUtils.loadAnimation(mRecordActivity, R.anim.slide_in_from_bottom);
        bottomAnim.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                mBtnRecorder2.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        mRlMenu.startAnimation(bottomAnim);
    }

    /**
     * Shows the speed row and template strip only in template mode (index 2).
     */
    private void tempUI() {
        if (mCurrentIndex == 2) {
            mLlSpeed.setVisibility(View.VISIBLE);
            mBottomTemp.setVisibility(View.VISIBLE);
        } else {
            mLlSpeed.setVisibility(View.GONE);
            mBottomTemp.setVisibility(View.GONE);
        }
    }

    /**
     * Same 0 to 1 fraction that the seek bar listener sends to RecorderCore.
     */
    public float getFilterValue() {
        return mSbFilter.getProgress() * 1.0f / mSbFilter.getMax();
    }

    /**
     * Returns null when no template is chosen.
     */
    public Music getMusic() {
        if (mCurrentAEInfo != null)
            return mCurrentAEInfo.getMusic();
        else
            return null;
    }

    /**
     * Undoes showMenu. While a take is in progress, the mode selector and template strip stay
     * hidden and the delete and confirm buttons stay visible.
     */
    public void hideMenu() {
        mRlTitleMenu.setVisibility(View.VISIBLE);
        mBottomFilter.setVisibility(View.VISIBLE);
        tempUI();

        if (mRecordering) {
            mCmvSelect.setVisibility(View.INVISIBLE);
            byId(R.id.btnDelete).setVisibility(View.VISIBLE);
            byId(R.id.btnSure).setVisibility(View.VISIBLE);
            mBottomTemp.setVisibility(View.GONE);
        } else {
            mCmvSelect.setVisibility(View.VISIBLE);
        }
        byId(R.id.rrltvTimer).setVisibility(View.VISIBLE);
        mRlMenu.setVisibility(View.GONE);
        byId(R.id.ll_temp).setVisibility(View.GONE);
        byId(R.id.ll_filter).setVisibility(View.GONE);
        mBtnRecorder.setVisibility(View.VISIBLE);
        mBtnRecorder2.setVisibility(View.GONE);
    }

    /**
     * Acts only in template mode and only with a template. An empty data path triggers a zip
     * download, when a network is available. After the download, the zip is reparsed and the
     * method runs again. If the reparse returns null, mCurrentAEInfo becomes null and the repeat
     * call does nothing. A non-empty path loads the template directly.
     */
    public void initAETemp() {
        if (mCurrentAEInfo != null && mCurrentIndex == 2) {

            if (isSameStyle) {
                if (mAETemplateInfo != null)
                    mCurrentAEInfo = mAETemplateInfo;
            }
            if (TextUtils.isEmpty(mCurrentAEInfo.getDataPath())) {
                if (CoreUtils.checkNetworkInfo(mRecordActivity) != 0) {
                    String zipFile = RecorderTempFragment.getAEFilePath(mCurrentAEInfo);//初始化模板
                    // The download id comes from the template URL's hashCode, so the same URL
                    // always gives the same id.
                    mDownLoadUtils = new DownLoadUtils(mRecordActivity, mCurrentAEInfo.getUrl().hashCode(),
                            mCurrentAEInfo.getUrl(), zipFile);
                    mDownLoadUtils.setInterval(1);
                    mDownLoadUtils.setItemTime(100);
                    mDownLoadUtils.DownFile(new IDownListener() {
                        @Override
                        public void onProgress(long id, int progressCount) {


                        }

                        @Override
                        public void onFailed(long id, int errCode) {

                        }

                        @Override
                        public void Finished(long id, String filepath) {
                            mDownLoadUtils = null;
                            // The zip path is rebuilt from mCurrentAEInfo rather than taken from
                            // the callback's filepath, so a missing file simply ends the chain.
                            File zip = new File(RecorderTempFragment.getAEFilePath(mCurrentAEInfo));
                            if (zip.exists()) {
                                mCurrentAEInfo = initNextAETemplate(zip.getAbsolutePath(), mCurrentAEInfo);
                                initAETemp();
                            }
                        }

                        @Override
                        public void Canceled(long id) {

                        }
                    });
                }
            } else {
                // On success, the progress view's total time is updated unless a take is running.
                // The activity's maximum time is set to the template's duration, and the template
                // icon is shown. On failure, an error dialog that hides itself is shown.
                RecorderAETemplateUtils.load(mCurrentAEInfo, new RecorderAETemplateUtils.LoadListener() {
                    @Override
                    public void onLoadComplete(AETemplateInfo info) {
                        if (!mRecordering)
                            mBtnRecorder.setTotalTime(Utils.ms2s(info.getDurationMs()));
                        mRecordActivity.setRecordVideoMaxTime(info.getDurationMs());
                        SimpleDraweeViewUtils.setCover(mBtnTemp, info.getIconPath());
                    }

                    @Override
                    public void onLoadFailed(String s) {
                        SysAlertDialog.showAutoHideDialog(mRecordActivity, 0, R.string.ae_template_error, 0);
                    }
                });
            }
        }
    }

    /**
     * True only in template mode, index 2.
     */
    public boolean isTemplateRecord() {
        return mCurrentIndex == 2;
    }

    /**
     * Returns true when a panel is open, so the caller can treat the back press as handled. During
     * the slide-in, before the second record button becomes visible, this still returns false.
     */
    public boolean onBack() {
        if (mBtnRecorder2.getVisibility() == View.VISIBLE) {
            hideMenu();
            return true;
        }
        return false;
    }

    /**
     * Without a listener, taps are only recorded. Every path ends with the tracking call at the
     * bottom.
     */
    @SensorsDataInstrumented
    @Override
    public void onClick(View v) {

        if (mListener == null) {
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
            return;
        }
        int id = v.getId();
        if (id == R.id.btnBack) {
            mListener.onBack();
        } else if (id == R.id.btnRecorderMenuMore) {
            if (mLlTopMore.getVisibility() == View.GONE)
                mLlTopMore.setVisibility(View.VISIBLE);
            else
                mLlTopMore.setVisibility(View.GONE);
        } else if (id == R.id.btnRecorderSetting) {
            mListener.onSetting();
        } else if (id == R.id.btnRecorderDelay) {
            // Before the countdown, everything is disabled and the main controls are hidden.
            // restoreMenu brings them back.
            isOnBtnDelay = true;
            mListener.onDelay();
            setEnabled(NAME_ALL, false);
            mRlTitleMenu.setVisibility(View.GONE);
            mBottomFilter.setVisibility(View.GONE);
            mBottomTemp.setVisibility(View.GONE);
            mCmvSelect.setVisibility(View.INVISIBLE);
            mLlSpeed.setVisibility(View.GONE);
            mBtnRecorder.setEnabled(false);
        } else if (id == R.id.btnRecorderFlash) {
            boolean isFlash = RecorderCore.getFlashMode();
            RecorderCore.setFlashMode(!isFlash);
            mBtnFlash.setSelected(!isFlash);
        } else if (id == R.id.tv_music_name) {
            mListener.onMusic();
        } else if (id == R.id.btnRecorderSwitchCamera) {
            // If the listener reports the switch succeeded, the flash button shows the flash state
            // read before the switch and stays enabled. If not, it is deselected and disabled.
            isRecordering = RecorderCore.getFlashMode(); //如果选择了闪光灯
            boolean result = mListener.onSwitchCamera();
            if (result) {
                mBtnFlash.setSelected(isRecordering);
            } else {
                mBtnFlash.setSelected(false);
            }

            setEnabled(NAME_FLASH, result);
        } else if (id == R.id.btnRecorderFullscreen) {
            mListener.onFullScreen();
        } else if (id == R.id.ivRecorderFilter) {
            // Opens the filter panel when the fragment exists, and otherwise hands off to the
            // listener. The second record button's icon is then set for photo mode (index 1) or
            // for video.
            showMenu();
            if (mLookup != null) {
                byId(R.id.ll_filter).setVisibility(View.VISIBLE);
            } else {
                mListener.onFilter();
            }
            if (mCurrentIndex == 1) {
                Drawable drawable = mRoot.getResources().getDrawable(R.drawable.btn_photo_n);
                mBtnRecorder2.setImageDrawable(drawable);
            } else {
                Drawable drawable = mRoot.getResources().getDrawable(R.drawable.recorder_recorder);
                mBtnRecorder2.setImageDrawable(drawable);
            }
        } else if (id == R.id.btnRecorderBeauty) {
            mBtnBeautify.setSelected(mListener.onBeautify());
        } else if (id == R.id.aeTempletMenu) {
            // Offline, a toast is shown, but the template panel still opens.
            if (CoreUtils.checkNetworkInfo(mBtnBeautify.getContext()) == 0) {
                Utils.autoToastNomal(mBtnBeautify.getContext(), R.string.please_check_network);
            }
            byId(R.id.ll_temp).setVisibility(View.VISIBLE);
            showMenu();
        } else if (id == R.id.tv_music_name) {
            mListener.onMusic();
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    /**
     * Unloads the template and unmutes the music stream. mAudioManager is cleared afterwards, so
     * this has to be the last call on the handler.
     */
    public void onDestroy() {
        RecorderAETemplateUtils.recycle();
        mMute = false;
        setMusicStreamMute();
        mAudioManager = null;
    }

    /**
     * Pausing unloads the template. Resuming reloads it only in template mode.
     */
    public void pause(boolean isPause) {
        if (isPause) {
            RecorderAETemplateUtils.load(null, null);
        } else {
            if (mCurrentIndex == 2)
                initAETemp();
        }
    }

    /**
     * Marks the pause point on the progress view before switching to the paused layout.
     */
    public void recorderPause() {
        mBtnRecorder.addPauseTime();
        recorderPauseUI();
    }

    public void recorderStart() {
        recorderIngUI();
        mBtnRecorder.setEnabled(true);
        mRecordering = true;
    }

    /**
     * Returns to the idle layout with no take and re-enables every control.
     */
    public void resetUI() {
        mRecordering = false;
        mRlTitleMenu.setVisibility(View.VISIBLE);
        mBottomFilter.setVisibility(View.VISIBLE);
        mCmvSelect.setVisibility(View.VISIBLE);
        mTvTime.setVisibility(View.GONE);
        byId(R.id.btnDelete).setVisibility(View.GONE);
        byId(R.id.btnSure).setVisibility(View.GONE);

        mBtnRecorder.setProgress(-1);
        mBtnRecorder.setPause(false);
        setEnabled(NAME_ALL, true);
        tempUI();
    }

    /**
     * Runs after a delayed start. A visible timer means a take already exists, so the delete
     * button shows and the mode selector and template strip stay hidden. In template mode the
     * template is loaded again.
     */
    public void restoreMenu() {
        setEnabled(NAME_ALL, true);
        if (RecorderCore.isFaceFront()) { //前置摄像头
            setEnabled(NAME_FLASH, false);
        }
        mRlTitleMenu.setVisibility(View.VISIBLE);
        mBottomFilter.setVisibility(View.VISIBLE);
        if (mTvTime.getVisibility() == View.VISIBLE) {
            mCmvSelect.setVisibility(View.INVISIBLE);
            byId(R.id.btnDelete).setVisibility(View.VISIBLE);
        } else {
            mCmvSelect.setVisibility(View.VISIBLE);
            byId(R.id.btnDelete).setVisibility(View.GONE);
        }

        if (mCurrentIndex == 2) {
            mLlSpeed.setVisibility(View.VISIBLE);

            if (mTvTime.getVisibility() == View.VISIBLE) {
                mBottomTemp.setVisibility(View.GONE);

            } else {
                mBottomTemp.setVisibility(View.VISIBLE);

            }
            initAETemp();
        } else {
            mLlSpeed.setVisibility(View.GONE);
            mBottomTemp.setVisibility(View.GONE);
        }

        mBtnRecorder.setEnabled(true);
    }

    /**
     * Selects template mode both in the selector and in the handler. A template given earlier
     * through setAETemplateInfo then takes priority in initAETemp.
     */
    public void sameStyle() {
        if (isSameStyle) {
            mCmvSelect.setIndex(2);
            onRectOrPhoto(2);
        }
    }

    public void selectBeauty(boolean isCheck) {
        mBtnBeautify.setSelected(isCheck);
    }

    public void setAETemplateInfo(AETemplateInfo info) {
        mAETemplateInfo = info;
    }

    /**
     * Values other than the NAME_* keys are ignored. For NAME_ALL, the music row shows only when
     * enable is true and the configuration allows music. NAME_MUSIC does not check the
     * configuration.
     */
    public void setEnabled(@Name int name, boolean enable) {
        CameraConfiguration config;
        switch (name) {
            case NAME_BACK:
                mBtnClose.setEnabled(enable);
                break;
            case NAME_ALL:
                mBtnClose.setEnabled(enable);
                mBtnSwitch.setEnabled(enable);
                mBtnDelay.setEnabled(enable);
                mBtnFlash.setEnabled(enable);
                mBtnFilter.setEnabled(enable);
                mBtnSetting.setEnabled(enable);
                mBtnFullscreen.setEnabled(enable);
                mBtnTemp.setEnabled(enable);
                mBtnBeautify.setEnabled(enable);
                config = SdkEntry.getSdkService().getCameraConfig();
                if (config.enablePlayMusic) {
                    byId(R.id.ll_music).setVisibility(enable ? View.VISIBLE : View.GONE);// 是否有背景音乐
                } else {
                    byId(R.id.ll_music).setVisibility(View.GONE);
                }
                break;
            case NAME_SWITCH_CAMERA:
                mBtnSwitch.setEnabled(enable);
                break;
            case NAME_DELAY:
                mBtnDelay.setEnabled(enable);
                break;
            case NAME_FLASH:
                mBtnFlash.setEnabled(enable);
                break;
            case NAME_FILTER:
                mBtnFilter.setEnabled(enable);
                break;
            case NAME_SETTING:
                mBtnSetting.setEnabled(enable);
                break;
            case NAME_FULL_SCREEN:
                mBtnFullscreen.setEnabled(enable);
                break;
            case NAME_BEAUTIFY:
                mBtnBeautify.setEnabled(enable);
                break;
            case NAME_TEMPLATE:
                mBtnTemp.setEnabled(enable);
                break;
            case NAME_MUSIC:
                byId(R.id.ll_music).setVisibility(enable ? View.VISIBLE : View.GONE);// 是否有背景音乐
                break;
        }
    }

    public void setFilterEnabled(boolean b) {
        mSbFilter.setEnabled(b);
    }

    public void setListener(OnTemplateListener listener) {
        this.mListener = listener;
    }

    public void setMusicName(String name) {
        mTvMusicName.setText(name);
    }

    /**
     * Mutes or unmutes the system music stream and swaps the voice icon to match mMute.
     */
    public synchronized void setMusicStreamMute() {
        mAudioManager.setStreamMute(AudioManager.STREAM_MUSIC, mMute);
        mIvVoice.setImageResource(mMute ? R.drawable.recorder_voice_no : R.drawable.recorder_voice);
    }

    /**
     * Takes milliseconds and sets the progress view in seconds.
     */
    public void setSceenDuration(int dur) {
        mBtnRecorder.setProgress(Utils.ms2s(dur));
    }

    public void setScreenDuration(String time) {
        mTvTime.setText(time);
    }

    /**
     * Source-only marker on setEnabled's name parameter. It has no members.
     */
    @Retention(RetentionPolicy.SOURCE)
    private @interface Name {
    }

    /**
     * Builds every page fragment up front, one per entry of mSortList at construction time. A tap
     * on a template in any page makes it current and updates the total time (unless recording),
     * the maximum time and the template icon.
     */
    public class DataPageAdapter extends FragmentPagerAdapter {

        private ArrayList<Fragment> fragments = new ArrayList<>();

        public DataPageAdapter(FragmentManager fm) {
            super(fm);
            for (int i = 0; i < mSortList.size(); i++) {
                RecorderTempFragment fragment = RecorderTempFragment.newInstance(mDataUrl, mSortList.get(i).getId());
                fragment.setListener(new RecorderTempFragment.OnTempListener() {
                    @Override
                    public void onItemClick(AETemplateInfo item) {
                        mCurrentAEInfo = item;
                        if (!mRecordering)
                            mBtnRecorder.setTotalTime(Utils.ms2s(item.getDurationMs()));

                        mRecordActivity.setRecordVideoMaxTime(item.getDurationMs());

                        SimpleDraweeViewUtils.setCover(mBtnTemp, item.getIconPath());
                    }
                });
                fragments.add(fragment);
            }
        }

        @Override
        public Fragment getItem(int position) {
            return fragments.get(position);
        }

        @Override
        public int getCount() {
            return fragments.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // Titles come from mSortList, which has the same size as fragments because
            // initViewPager rebuilds the adapter after the list is replaced.
            return mSortList.get(position).getName();
        }

    }

    /**
     * Callbacks to the owner of the recording screen.
     */
    public interface OnTemplateListener {

        /**
         * Returns the remaining recorded duration in milliseconds after a delete. Zero or less
         * resets the screen.
         */
        int onDelete();

        void onDeleteMusic();

        /**
         * Receives 1 for video and template modes, and 2 for photo mode.
         */
        void onRecOrPhoto(int index);

        void onDelay();

        void onBack();

        void onRecorder(MotionEvent event);

        void onSetting();

        void onFullScreen();

        void onFilter();

        /**
         * Returns the new beauty state, which is shown on the beauty button.
         */
        boolean onBeautify();

        void onSure();

        /**
         * The result decides whether the flash button stays enabled after the switch.
         */
        boolean onSwitchCamera();

        void onMusic();

        //相册
        void onAlbum();
    }
}
