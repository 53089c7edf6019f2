/*
 * Maps layouts to their binding classes and back, for the data binding library to call when a
 * layout is inflated or looked up by tag. A layout resource id is reduced to a local index between
 * 1 and 30 through a sparse table. A switch then checks the root view's tag against the one tag
 * string that index accepts before building the binding. Reverse lookups, tag string to layout id
 * and variable id to name, read two nested tables filled in static initializers. Three library
 * mappers are handed back as dependencies so their layouts can be resolved too.
 */
package com.solnero.recorder;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.solnero.recorder.databinding.ActivityAboutBindingImpl;
import com.solnero.recorder.databinding.ActivityAuthorityMindBindingImpl;
import com.solnero.recorder.databinding.ActivityDraftsBindingImpl;
import com.solnero.recorder.databinding.ActivityEmailLoginBindingImpl;
import com.solnero.recorder.databinding.ActivityEmailRegisterLoginBindingImpl;
import com.solnero.recorder.databinding.ActivityLoginBindingImpl;
import com.solnero.recorder.databinding.ActivityMainBindingImpl;
import com.solnero.recorder.databinding.ActivityOpenVipBindingImpl;
import com.solnero.recorder.databinding.ActivityPlayerBindingImpl;
import com.solnero.recorder.databinding.ActivityPushScreenBindingImpl;
import com.solnero.recorder.databinding.ActivityRecordingModeBindingImpl;
import com.solnero.recorder.databinding.ActivitySaveBindingImpl;
import com.solnero.recorder.databinding.ActivitySelectCountryBindingImpl;
import com.solnero.recorder.databinding.ActivitySettingBindingImpl;
import com.solnero.recorder.databinding.ActivityToolsDispenseBindingImpl;
import com.solnero.recorder.databinding.ActivityWebBindingImpl;
import com.solnero.recorder.databinding.ActivityWelcomeBindingImpl;
import com.solnero.recorder.databinding.ActivityWindowPermissionBindingImpl;
import com.solnero.recorder.databinding.AdapterDraftsBindingImpl;
import com.solnero.recorder.databinding.AdapterPictureBindingImpl;
import com.solnero.recorder.databinding.AdapterRecorderParamBindingImpl;
import com.solnero.recorder.databinding.AdapterVideoBindingImpl;
import com.solnero.recorder.databinding.DialogLoginBindingImpl;
import com.solnero.recorder.databinding.DialogResourceMenuBindingImpl;
import com.solnero.recorder.databinding.FragmentEditPageBindingImpl;
import com.solnero.recorder.databinding.FragmentMyPageBindingImpl;
import com.solnero.recorder.databinding.FragmentPictureListBindingImpl;
import com.solnero.recorder.databinding.FragmentRecordingScreenBindingImpl;
import com.solnero.recorder.databinding.FragmentResourceLibraryBindingImpl;
import com.solnero.recorder.databinding.FragmentVideoListBindingImpl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * All state lives in static tables written only in static initializers, so each instance answers
 * the same way and none holds per-call state.
 */
public class DataBinderMapperImpl extends DataBinderMapper {
  /**
   * Local indices start at 1 because SparseIntArray.get returns 0 for a key it lacks, so 0 in
   * getDataBinder means the layout belongs to no case here.
   */
  private static final int LAYOUT_ACTIVITYABOUT = 1;

  private static final int LAYOUT_ACTIVITYAUTHORITYMIND = 2;

  private static final int LAYOUT_ACTIVITYDRAFTS = 3;

  private static final int LAYOUT_ACTIVITYEMAILLOGIN = 4;

  private static final int LAYOUT_ACTIVITYEMAILREGISTERLOGIN = 5;

  private static final int LAYOUT_ACTIVITYLOGIN = 6;

  private static final int LAYOUT_ACTIVITYMAIN = 7;

  private static final int LAYOUT_ACTIVITYOPENVIP = 8;

  private static final int LAYOUT_ACTIVITYPLAYER = 9;

  private static final int LAYOUT_ACTIVITYPUSHSCREEN = 10;

  private static final int LAYOUT_ACTIVITYRECORDINGMODE = 11;

  private static final int LAYOUT_ACTIVITYSAVE = 12;

  private static final int LAYOUT_ACTIVITYSELECTCOUNTRY = 13;

  private static final int LAYOUT_ACTIVITYSETTING = 14;

  private static final int LAYOUT_ACTIVITYTOOLSDISPENSE = 15;

  private static final int LAYOUT_ACTIVITYWEB = 16;

  private static final int LAYOUT_ACTIVITYWELCOME = 17;

  private static final int LAYOUT_ACTIVITYWINDOWPERMISSION = 18;

  private static final int LAYOUT_ADAPTERDRAFTS = 19;

  private static final int LAYOUT_ADAPTERPICTURE = 20;

  private static final int LAYOUT_ADAPTERRECORDERPARAM = 21;

  private static final int LAYOUT_ADAPTERVIDEO = 22;

  private static final int LAYOUT_DIALOGLOGIN = 23;

  private static final int LAYOUT_DIALOGRESOURCEMENU = 24;

  private static final int LAYOUT_FRAGMENTEDITPAGE = 25;

  private static final int LAYOUT_FRAGMENTMYPAGE = 26;

  private static final int LAYOUT_FRAGMENTPICTURELIST = 27;

  private static final int LAYOUT_FRAGMENTRECORDINGSCREEN = 28;

  private static final int LAYOUT_FRAGMENTRESOURCELIBRARY = 29;

  /**
   * Highest index; the values 1 to 30 must stay distinct since each selects exactly one switch
   * case, and the count matches the capacity of the table below.
   */
  private static final int LAYOUT_FRAGMENTVIDEOLIST = 30;

  /**
   * Keyed by R.layout resource id and valued by the local index; a SparseIntArray avoids boxing
   * the int keys that a HashMap would need.
   */
  private static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new SparseIntArray(30);

  static {
    // Runs once when the class is initialised; a layout left out here is treated as unknown, so
    // getDataBinder returns null for it instead of reaching its case.
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_about, LAYOUT_ACTIVITYABOUT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_authority_mind, LAYOUT_ACTIVITYAUTHORITYMIND);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_drafts, LAYOUT_ACTIVITYDRAFTS);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_email_login, LAYOUT_ACTIVITYEMAILLOGIN);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_email_register_login, LAYOUT_ACTIVITYEMAILREGISTERLOGIN);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_login, LAYOUT_ACTIVITYLOGIN);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_main, LAYOUT_ACTIVITYMAIN);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_open_vip, LAYOUT_ACTIVITYOPENVIP);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_player, LAYOUT_ACTIVITYPLAYER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_push_screen, LAYOUT_ACTIVITYPUSHSCREEN);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_recording_mode, LAYOUT_ACTIVITYRECORDINGMODE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_save, LAYOUT_ACTIVITYSAVE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_select_country, LAYOUT_ACTIVITYSELECTCOUNTRY);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_setting, LAYOUT_ACTIVITYSETTING);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_tools_dispense, LAYOUT_ACTIVITYTOOLSDISPENSE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_web, LAYOUT_ACTIVITYWEB);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_welcome, LAYOUT_ACTIVITYWELCOME);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_window_permission, LAYOUT_ACTIVITYWINDOWPERMISSION);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.adapter_drafts, LAYOUT_ADAPTERDRAFTS);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.adapter_picture, LAYOUT_ADAPTERPICTURE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.adapter_recorder_param, LAYOUT_ADAPTERRECORDERPARAM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.adapter_video, LAYOUT_ADAPTERVIDEO);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.dialog_login, LAYOUT_DIALOGLOGIN);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.dialog_resource_menu, LAYOUT_DIALOGRESOURCEMENU);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_edit_page, LAYOUT_FRAGMENTEDITPAGE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_my_page, LAYOUT_FRAGMENTMYPAGE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_picture_list, LAYOUT_FRAGMENTPICTURELIST);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_recording_screen, LAYOUT_FRAGMENTRECORDINGSCREEN);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_resource_library, LAYOUT_FRAGMENTRESOURCELIBRARY);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_video_list, LAYOUT_FRAGMENTVIDEOLIST);
  }

  /**
   * Builds the binding for a single-root layout: the resource id picks a case, and the root view's
   * tag must equal that case's tag string, otherwise the call throws rather than bind a view to
   * the wrong class.
   */
  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
    // For R.layout.activity_save this yields 12 and leads to the ActivitySaveBindingImpl case; for
    // an id from another module it yields 0 and the method skips to the final null.
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    // Any positive value is one of the 30 indices, since the table stores nothing else.
    if(localizedLayoutId > 0) {
      // The tag is read only after the id is known, so views of unlisted layouts are never
      // required to carry one.
      final Object tag = view.getTag();
      if(tag == null) {
        // A known layout whose root has no tag cannot be matched to its tag string, so this fails
        // loudly instead of returning null.
        throw new RuntimeException("view must have a tag");
      }
      // Each of the 30 constants has a case, and each case either returns a new binding or throws,
      // so no known index falls out of the switch.
      switch(localizedLayoutId) {
        case  LAYOUT_ACTIVITYABOUT: {
          // equals is called on the literal, so a tag of any other type, such as an Integer, fails
          // the test and reaches the throw below.
          if ("layout/activity_about_0".equals(tag)) {
            return new ActivityAboutBindingImpl(component, view);
          }
          // The message names the expected layout and prints the tag that was found, for example
          // when a root tagged layout/activity_main_0 is passed with the activity_about id.
          throw new IllegalArgumentException("The tag for activity_about is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYAUTHORITYMIND: {
          if ("layout/activity_authority_mind_0".equals(tag)) {
            return new ActivityAuthorityMindBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_authority_mind is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYDRAFTS: {
          if ("layout/activity_drafts_0".equals(tag)) {
            return new ActivityDraftsBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_drafts is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYEMAILLOGIN: {
          if ("layout/activity_email_login_0".equals(tag)) {
            return new ActivityEmailLoginBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_email_login is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYEMAILREGISTERLOGIN: {
          if ("layout/activity_email_register_login_0".equals(tag)) {
            return new ActivityEmailRegisterLoginBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_email_register_login is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYLOGIN: {
          if ("layout/activity_login_0".equals(tag)) {
            return new ActivityLoginBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_login is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYMAIN: {
          if ("layout/activity_main_0".equals(tag)) {
            return new ActivityMainBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_main is invalid. Received: " + tag);
        }
        // Index 8; like the other cases, the tag check compares the whole string, so a prefix or a
        // difference in letter case fails.
        case  LAYOUT_ACTIVITYOPENVIP: {
          if ("layout/activity_open_vip_0".equals(tag)) {
            return new ActivityOpenVipBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_open_vip is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYPLAYER: {
          if ("layout/activity_player_0".equals(tag)) {
            return new ActivityPlayerBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_player is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYPUSHSCREEN: {
          if ("layout/activity_push_screen_0".equals(tag)) {
            return new ActivityPushScreenBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_push_screen is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYRECORDINGMODE: {
          if ("layout/activity_recording_mode_0".equals(tag)) {
            return new ActivityRecordingModeBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_recording_mode is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYSAVE: {
          if ("layout/activity_save_0".equals(tag)) {
            return new ActivitySaveBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_save is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYSELECTCOUNTRY: {
          if ("layout/activity_select_country_0".equals(tag)) {
            return new ActivitySelectCountryBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_select_country is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYSETTING: {
          if ("layout/activity_setting_0".equals(tag)) {
            return new ActivitySettingBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_setting is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYTOOLSDISPENSE: {
          if ("layout/activity_tools_dispense_0".equals(tag)) {
            return new ActivityToolsDispenseBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_tools_dispense is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYWEB: {
          if ("layout/activity_web_0".equals(tag)) {
            return new ActivityWebBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_web is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYWELCOME: {
          if ("layout/activity_welcome_0".equals(tag)) {
            return new ActivityWelcomeBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_welcome is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYWINDOWPERMISSION: {
          if ("layout/activity_window_permission_0".equals(tag)) {
            return new ActivityWindowPermissionBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_window_permission is invalid. Received: " + tag);
        }
        // Cases for indices 19 to 30 follow the same pattern as the activity cases: a tag check on
        // the view, then a constructor taking the component and that view.
        case  LAYOUT_ADAPTERDRAFTS: {
          if ("layout/adapter_drafts_0".equals(tag)) {
            return new AdapterDraftsBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for adapter_drafts is invalid. Received: " + tag);
        }
        case  LAYOUT_ADAPTERPICTURE: {
          if ("layout/adapter_picture_0".equals(tag)) {
            return new AdapterPictureBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for adapter_picture is invalid. Received: " + tag);
        }
        case  LAYOUT_ADAPTERRECORDERPARAM: {
          if ("layout/adapter_recorder_param_0".equals(tag)) {
            return new AdapterRecorderParamBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for adapter_recorder_param is invalid. Received: " + tag);
        }
        case  LAYOUT_ADAPTERVIDEO: {
          if ("layout/adapter_video_0".equals(tag)) {
            return new AdapterVideoBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for adapter_video is invalid. Received: " + tag);
        }
        case  LAYOUT_DIALOGLOGIN: {
          if ("layout/dialog_login_0".equals(tag)) {
            return new DialogLoginBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for dialog_login is invalid. Received: " + tag);
        }
        case  LAYOUT_DIALOGRESOURCEMENU: {
          if ("layout/dialog_resource_menu_0".equals(tag)) {
            return new DialogResourceMenuBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for dialog_resource_menu is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTEDITPAGE: {
          if ("layout/fragment_edit_page_0".equals(tag)) {
            return new FragmentEditPageBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_edit_page is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTMYPAGE: {
          if ("layout/fragment_my_page_0".equals(tag)) {
            return new FragmentMyPageBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_my_page is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTPICTURELIST: {
          if ("layout/fragment_picture_list_0".equals(tag)) {
            return new FragmentPictureListBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_picture_list is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTRECORDINGSCREEN: {
          if ("layout/fragment_recording_screen_0".equals(tag)) {
            return new FragmentRecordingScreenBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_recording_screen is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTRESOURCELIBRARY: {
          if ("layout/fragment_resource_library_0".equals(tag)) {
            return new FragmentResourceLibraryBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_resource_library is invalid. Received: " + tag);
        }
        // Last case; adding a layout needs a new constant, an entry in INTERNAL_LAYOUT_ID_LOOKUP,
        // a tag entry in InnerLayoutIdLookup and a case here whose tag string matches it.
        case  LAYOUT_FRAGMENTVIDEOLIST: {
          if ("layout/fragment_video_list_0".equals(tag)) {
            return new FragmentVideoListBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_video_list is invalid. Received: " + tag);
        }
      }
    }
    // Reached only for layout ids missing from the local table, since a known id either returns a
    // binding or throws inside the switch.
    return null;
  }

  /**
   * Variant for a layout inflated into several root views; only the first view's tag is read.
   */
  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
    // Checked before indexing, so a null or empty array returns null instead of throwing on
    // views[0].
    if(views == null || views.length == 0) {
      return null;
    }
    // Same resource id to index step as the single-view method, with 0 again meaning the layout is
    // not listed.
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      // The tag comes from views[0] alone; the tags of the remaining views are not examined.
      final Object tag = views[0].getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      // No case is listed, so for a known layout id with a tagged first view the method ends at
      // the return null below, after the tag check.
      switch(localizedLayoutId) {
      }
    }
    // With the empty switch, every call that does not throw returns null from here.
    return null;
  }

  /**
   * Turns a root tag string into its layout resource id, returning 0 for null or an unrecognised
   * tag; for example layout/activity_web_0 gives R.layout.activity_web.
   */
  @Override
  public int getLayoutId(String tag) {
    // HashMap.get would accept null, but no null key is ever stored, so the answer would be 0
    // either way; this check skips the lookup.
    if (tag == null) {
      return 0;
    }
    // The Integer is checked for null before unboxing, which would otherwise throw a
    // NullPointerException for a missing tag.
    Integer tmpVal = InnerLayoutIdLookup.sKeys.get(tag);
    return tmpVal == null ? 0 : tmpVal;
  }

  /**
   * Returns the variable name for a BR id, for example 7 gives picture and 16 gives
   * windowPermissionActivity; an id outside 0 to 16 gets null from SparseArray.get.
   */
  @Override
  public String convertBrIdToString(int localId) {
    // The name is returned as stored, with no fallback, so callers see null for an unknown id.
    String tmpVal = InnerBrLookup.sKeys.get(localId);
    return tmpVal;
  }

  /**
   * Lists the mappers of the libraries this module builds on, each a new instance on every call;
   * the capacity 3 matches the three entries added.
   */
  @Override
  public List<DataBinderMapper> collectDependencies() {
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(3);
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    result.add(new com.chad.library.DataBinderMapperImpl());
    result.add(new com.welbetec.framekt.DataBinderMapperImpl());
    return result;
  }

  /**
   * Holder class: its table is built when InnerBrLookup is first accessed, which only
   * convertBrIdToString does, so the names are not loaded with the outer class.
   */
  private static class InnerBrLookup {
    /**
     * Capacity 17 covers ids 0 to 16; each id and name must equal the matching constant in BR, or
     * convertBrIdToString reports the wrong name.
     */
    static final SparseArray<String> sKeys = new SparseArray<String>(17);

    static {
      // Entry 0, _all, is stored like the named variables, so it converts to a name as well.
      sKeys.put(0, "_all");
      sKeys.put(1, "clickListener");
      sKeys.put(2, "loginActivity");
      sKeys.put(3, "loginDialog");
      sKeys.put(4, "loginViewModel");
      sKeys.put(5, "onClick");
      sKeys.put(6, "openVIPActivity");
      sKeys.put(7, "picture");
      sKeys.put(8, "recordingScreenFragment");
      sKeys.put(9, "resourceMenuDialog");
      sKeys.put(10, "saveActivity");
      sKeys.put(11, "settingActivity");
      sKeys.put(12, "userInfo");
      sKeys.put(13, "video");
      sKeys.put(14, "videoListFragment");
      sKeys.put(15, "viewModel");
      sKeys.put(16, "windowPermissionActivity");
    }
  }

  /**
   * Holder for the tag-to-layout table, initialised on first use by getLayoutId.
   */
  private static class InnerLayoutIdLookup {
    /**
     * Keys are the same tag strings getDataBinder compares against and values are the R.layout
     * ids, so a tag and the layout id it maps to select the same switch case.
     */
    static final HashMap<String, Integer> sKeys = new HashMap<String, Integer>(30);

    static {
      // Each tag is the layout's file name written as layout/ plus the name plus _0; renaming a
      // layout without updating both this string and the one in its switch case breaks the lookup.
      sKeys.put("layout/activity_about_0", com.solnero.recorder.R.layout.activity_about);
      sKeys.put("layout/activity_authority_mind_0", com.solnero.recorder.R.layout.activity_authority_mind);
      sKeys.put("layout/activity_drafts_0", com.solnero.recorder.R.layout.activity_drafts);
      sKeys.put("layout/activity_email_login_0", com.solnero.recorder.R.layout.activity_email_login);
      sKeys.put("layout/activity_email_register_login_0", com.solnero.recorder.R.layout.activity_email_register_login);
      sKeys.put("layout/activity_login_0", com.solnero.recorder.R.layout.activity_login);
      sKeys.put("layout/activity_main_0", com.solnero.recorder.R.layout.activity_main);
      sKeys.put("layout/activity_open_vip_0", com.solnero.recorder.R.layout.activity_open_vip);
      sKeys.put("layout/activity_player_0", com.solnero.recorder.R.layout.activity_player);
      sKeys.put("layout/activity_push_screen_0", com.solnero.recorder.R.layout.activity_push_screen);
      sKeys.put("layout/activity_recording_mode_0", com.solnero.recorder.R.layout.activity_recording_mode);
      sKeys.put("layout/activity_save_0", com.solnero.recorder.R.layout.activity_save);
      sKeys.put("layout/activity_select_country_0", com.solnero.recorder.R.layout.activity_select_country);
      sKeys.put("layout/activity_setting_0", com.solnero.recorder.R.layout.activity_setting);
      sKeys.put("layout/activity_tools_dispense_0", com.solnero.recorder.R.layout.activity_tools_dispense);
      sKeys.put("layout/activity_web_0", com.solnero.recorder.R.layout.activity_web);
      sKeys.put("layout/activity_welcome_0", com.solnero.recorder.R.layout.activity_welcome);
      sKeys.put("layout/activity_window_permission_0", com.solnero.recorder.R.layout.activity_window_permission);
      sKeys.put("layout/adapter_drafts_0", com.solnero.recorder.R.layout.adapter_drafts);
      sKeys.put("layout/adapter_picture_0", com.solnero.recorder.R.layout.adapter_picture);
      sKeys.put("layout/adapter_recorder_param_0", com.solnero.recorder.R.layout.adapter_recorder_param);
      sKeys.put("layout/adapter_video_0", com.solnero.recorder.R.layout.adapter_video);
      sKeys.put("layout/dialog_login_0", com.solnero.recorder.R.layout.dialog_login);
      sKeys.put("layout/dialog_resource_menu_0", com.solnero.recorder.R.layout.dialog_resource_menu);
      sKeys.put("layout/fragment_edit_page_0", com.solnero.recorder.R.layout.fragment_edit_page);
      sKeys.put("layout/fragment_my_page_0", com.solnero.recorder.R.layout.fragment_my_page);
      sKeys.put("layout/fragment_picture_list_0", com.solnero.recorder.R.layout.fragment_picture_list);
      sKeys.put("layout/fragment_recording_screen_0", com.solnero.recorder.R.layout.fragment_recording_screen);
      sKeys.put("layout/fragment_resource_library_0", com.solnero.recorder.R.layout.fragment_resource_library);
      sKeys.put("layout/fragment_video_list_0", com.solnero.recorder.R.layout.fragment_video_list);
    }
  }
}
