/*
 * Fetches category lists and per-category item lists from two configured endpoints, turns the JSON
 * replies into model objects and hands them back through SortAndDataCallBack. Each public get
 * method runs ModeDataUtils.getModeData on ThreadPoolUtils with a content key such as "stickers"
 * or "mvae2", then passes a non-empty reply to its matching parser. The parsers build lists and
 * post onSort or onData through the inherited mHandler, and they skip posting once the inherited
 * isRecycled flag is set. Sticker, subtitle and MV parsers also merge the new listing with records
 * already stored locally, so that download state and local paths carry over to the new items.
 */
package com.dordavia.mvp.model;

import android.text.TextUtils;

import com.alvaza.AlvaZa;
import com.alvaza.base.lib.utils.FileUtils;
import com.alvaza.base.lib.utils.ThreadPoolUtils;
import com.alvaza.models.MVInfo;
import com.dordavia.ae.model.AETemplateInfo;
import com.dordavia.database.MVData;
import com.dordavia.database.StickerData;
import com.dordavia.database.SubData;
import com.dordavia.model.EffectFilterInfo;
import com.dordavia.model.ISortApi;
import com.dordavia.model.MVWebInfo;
import com.dordavia.model.StyleInfo;
import com.dordavia.model.WebFilterInfo;
import com.dordavia.net.StickerUtils;
import com.dordavia.net.SubUtils;
import com.dordavia.utils.CommonStyleUtils;
import com.dordavia.utils.ModeDataUtils;
import com.dordavia.utils.Utils;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Holds the two endpoint URLs and the type key for its whole life; every request reads them, and
 * no method changes them after construction.
 */
public class SortModel extends BaseModel {
    private final String TAG = "SortModel";
    /**
     * The single constructor always overwrites both initial URL values, so these values are only
     * seen if that assignment changes.
     */
    private String mTypeUrl = "http://files.example/filemanage2/public/filemanage/file/typeData";
    private String mDataUrl = "http://files.example/filemanage2/public/filemanage/file/appData";

    private String mType;
    /**
     * url feeds the category request, url2 feeds every per-category data request, and type is the
     * key sent with the category request. The callback is stored by BaseModel and is later cast to
     * SortAndDataCallBack, so a caller that wants onSort or onData must pass an implementation of
     * that interface.
     */
    public SortModel(ICallBack view, String url, String url2, String type) {
        super(view);
        this.mTypeUrl = url;
        this.mDataUrl = url2;
        this.mType = type;
    }

    /**
     * Loads the category list asynchronously; the result comes back through onSort, or through
     * onFailed when the reply is empty or unparsable.
     */
    public void getApiSort() {
        ThreadPoolUtils.execute(new Runnable() {
            @Override
            public void run() {
                String response = ModeDataUtils.getModeData(mTypeUrl, mType);
                if (!TextUtils.isEmpty(response)) {
                    onParseTypeJson(response);
                } else {
                    // onFailed is called directly on the pool thread here, unlike onSort and
                    // onData, which are posted through mHandler.
                    if (mCallBack != null) mCallBack.onFailed();
                }
            }
        });
    }

    /**
     * type is not sent to the server; it is only stored into each EffectFilterInfo that the parser
     * builds.
     */
    public void getEffectsData(String category, String type) {
        ThreadPoolUtils.execute(new Runnable() {
            @Override
            public void run() {
                // The data requests differ only in the content key passed to getModeData, and each
                // has its own parser below.
                String response = ModeDataUtils.getModeData(mDataUrl, "specialeffects", category);
                if (!TextUtils.isEmpty(response)) {
                    onParseEffectsDataJson(response, category, type);
                } else {
                    if (mCallBack != null) mCallBack.onFailed();
                }
            }
        });
    }

    /**
     * name is not sent to the server; it only seeds the display names that onParseFilterDataJson
     * builds.
     */
    public void getFilterData(String category, String name) {
        ThreadPoolUtils.execute(new Runnable() {
            @Override
            public void run() {
                String response = ModeDataUtils.getModeData(mDataUrl, "filter2", category);
                if (!TextUtils.isEmpty(response)) {
                    onParseFilterDataJson(response, category, name);
                } else {
                    if (mCallBack != null) mCallBack.onFailed();
                }
            }
        });
    }

    /**
     * Sticker results are also written to StickerData and StickerUtils before they reach onData.
     */
    public void getStickerData(String category) {
        ThreadPoolUtils.execute(new Runnable() {
            @Override
            public void run() {
                String response = ModeDataUtils.getModeData(mDataUrl, "stickers", category);
                if (!TextUtils.isEmpty(response)) {
                    onParseStickerDataJson(response, category);
                } else {
                    if (mCallBack != null) mCallBack.onFailed();
                }
            }
        });
    }

    /**
     * Subtitle results are also written to SubUtils and SubData before they reach onData.
     */
    public void getSubtitle(String category) {
        ThreadPoolUtils.execute(new Runnable() {
            @Override
            public void run() {
                String response = ModeDataUtils.getModeData(mDataUrl, "sub_title", category);
                if (!TextUtils.isEmpty(response)) {
                    onParseSubtitleDataJson(response, category);
                } else {
                    if (mCallBack != null) mCallBack.onFailed();
                }
            }
        });
    }

    /**
     * Each MV result is checked against MVData so that already downloaded templates keep their
     * registration.
     */
    public void getMVAE(String category) {
        ThreadPoolUtils.execute(new Runnable() {
            @Override
            public void run() {
                String response = ModeDataUtils.getModeData(mDataUrl, "mvae2", category);
                if (!TextUtils.isEmpty(response)) {
                    onParseMVAEDataJson(response, category);
                } else {
                    if (mCallBack != null) mCallBack.onFailed();
                }
            }
        });
    }

    /**
     * Recorder results are only mapped to AETemplateInfo, with no local lookup.
     */
    public void getRecorderAE(String category) {
        ThreadPoolUtils.execute(new Runnable() {
            @Override
            public void run() {
                String response = ModeDataUtils.getModeData(mDataUrl, "recorderAE", category);
                if (!TextUtils.isEmpty(response)) {
                    onParseRecorderAEDataJson(response, category);
                } else {
                    if (mCallBack != null) mCallBack.onFailed();
                }
            }
        });
    }

    /**
     * Builds one ISortApi per entry of "data", reading every field with getString, so any entry
     * that lacks a field aborts the whole parse into onFailed.
     */
    private void onParseTypeJson(String response) {
        final ArrayList<ISortApi> stickerApis = new ArrayList<>();
        try {
            JSONObject jSon = new JSONObject(response);
            // A non-zero code does not report failure; it skips the loop, and onSort still
            // receives the empty list.
            if (0 == jSon.getInt("code")) {
                // getJSONArray throws when "data" is missing. The catch below then reports
                // onFailed.
                JSONArray jsonArray = jSon.getJSONArray("data");
                if (null != jsonArray) {
                    int length = jsonArray.length();
                    if (length > 0) {
                        for (int i = 0; i < length; i++) {
                            JSONObject jsTE = jsonArray.getJSONObject(i);
                            ISortApi istickerApi = new ISortApi();
                            istickerApi.setId(jsTE.getString("id"));
                            istickerApi.setName(jsTE.getString("name"));
                            istickerApi.setNameEn(jsTE.getString("name_en"));
                            istickerApi.setAppkey(jsTE.getString("appkey"));
                            istickerApi.setType(jsTE.getString("type"));
                            istickerApi.setIcon(jsTE.getString("icon"));
                            istickerApi.setIconChecked(jsTE.getString("icon_checked"));
                            istickerApi.setIconUnchecked(jsTE.getString("icon_unchecked"));
                            istickerApi.setUpdatetime(jsTE.getString("updatetime"));

                            stickerApis.add(istickerApi);
                        }
                    }
                }
            }
            // An empty "data" array also reaches this point, so onSort can get an empty list and
            // the caller must handle that case.
            if (mCallBack != null && !isRecycled)
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        ((SortAndDataCallBack) mCallBack).onSort(stickerApis);
                    }
                });
        } catch (JSONException e) {
            e.printStackTrace();
            // Both a malformed reply and a missing key lead here.
            if (mCallBack != null) mCallBack.onFailed();
        }
    }

    /**
     * Turns each entry into an EffectFilterInfo tagged with the caller's type. An empty "data"
     * array produces no callback at all, and a JSON error is only printed, so neither onData nor
     * onFailed fires in those cases.
     */
    private void onParseEffectsDataJson(String response, final String category, final String type) {
        // Compared as strings, so category must be exactly "71"; a value such as "071" does not
        // match.
        boolean isTime = Integer.toString(71).equals(category);
        try {
            JSONObject jSon = new JSONObject(response);
            if (0 == jSon.getInt("code")) {
                JSONArray jsonArray = jSon.getJSONArray("data");
                if (null != jsonArray) {
                    int length = jsonArray.length();
                    if (length > 0) {
                        final ArrayList<EffectFilterInfo> newFilterInfo = new ArrayList<>();
                        for (int i = 0; i < length; i++) {
                            JSONObject jsTE = jsonArray.getJSONObject(i);
                            String name = jsTE.getString("name");
                            String file = jsTE.getString("file");
                            String cover = jsTE.getString("cover");
                            long updatetime = jsTE.getLong("updatetime");
                            EffectFilterInfo info = new EffectFilterInfo(name, file, cover, updatetime, type);
                            // Only items of the matching category get a duration of 1f; all other
                            // items keep the default from EffectFilterInfo.
                            if (isTime) {
                                info.setDuration(1f);
                            }
                            newFilterInfo.add(info);
                        }
                        if (mCallBack != null && !isRecycled)
                            mHandler.post(new Runnable() {
                                @Override
                                public void run() {
                                    ((SortAndDataCallBack) mCallBack).onData(newFilterInfo, category);
                                }
                            });
                    }
                }
            } else {
                if (mCallBack != null) mCallBack.onFailed();
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }


    /**
     * Builds WebFilterInfo items whose display names come from the caller's name rather than from
     * the server's "name" field.
     */
    private void onParseFilterDataJson(String response, final String category, String name) {
        try {
            JSONObject jSon = new JSONObject(response);

            if (0 == jSon.getInt("code")) {
                JSONArray jsonArray = jSon.getJSONArray("data");
                //加首位的的滤镜 或者 字母
                if (!TextUtils.isEmpty(name) && name.length() > 3)
                    name = name.substring(0, 1);

                if (null != jsonArray) {
                    int length = jsonArray.length();
                    if (length > 0) {
                        final ArrayList<WebFilterInfo> newFilterInfo = new ArrayList<>();
                        for (int i = 0; i < length; i++) {
                            JSONObject jsTE = jsonArray.getJSONObject(i);
                            // Names are numbered from one in array order. For example, name
                            // "Vintage" is longer than three characters and is cut to "V", which
                            // gives "V1", "V2" and so on, while "abc" stays whole and gives
                            // "abc1". An empty name gives plain "1", "2", and a null name gives
                            // "null1", because Java string concatenation turns null into "null".
                            String fullName = name + (i + 1);
                            String file = jsTE.getString("file");
                            String cover = jsTE.getString("cover");
                            long updatetime = jsTE.getLong("updatetime");
                            newFilterInfo.add(new WebFilterInfo(file, cover, fullName, "", updatetime));
                        }
                        if (mCallBack != null && !isRecycled)
                            mHandler.post(new Runnable() {
                                @Override
                                public void run() {
                                    ((SortAndDataCallBack) mCallBack).onData(newFilterInfo, category);
                                }
                            });
                    }
                }
            } else {
                if (mCallBack != null) mCallBack.onFailed();
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Merges the server's sticker list with the stored one: matched entries keep their download
     * state unless StickerData.checkDelete says otherwise, and the merged list then replaces the
     * whole stored set.
     */
    private void onParseStickerDataJson(String response, final String category) {
        try {
            JSONObject jSon = new JSONObject(response);

            if (0 == jSon.getInt("code")) {
                JSONArray jsonArray = jSon.getJSONArray("data");
                if (null != jsonArray) {
                    int length = jsonArray.length();
                    if (length > 0) {
                        // The stored list is read before the loop, because checkExit compares
                        // every new item against this snapshot.
                        final ArrayList<StyleInfo> oldStyle = StickerData.getInstance().getAll(true);
                        final ArrayList<StyleInfo> finalNewStyleInfo = new ArrayList<>();
                        for (int i = 0; i < length; i++) {
                            JSONObject jsTE = jsonArray.getJSONObject(i);
                            StyleInfo styleInfo = new StyleInfo(true, false);
                            styleInfo.code = jsTE.getString("name");
                            styleInfo.caption = jsTE.getString("file");
                            styleInfo.icon = jsTE.getString("cover");
                            // Sticker ids are derived here from the hash of code (the server
                            // "name") and the hash of caption (the server "file"), so two entries
                            // with equal names share a pid.
                            styleInfo.pid = styleInfo.code.hashCode();
                            styleInfo.nTime = jsTE.getLong("updatetime");
                            styleInfo.st = CommonStyleUtils.STYPE.special;
                            styleInfo.index = styleInfo.caption.hashCode();
                            styleInfo.category = category;

                            // The match is made on caption and on the custom-API flag, so a
                            // renamed sticker that keeps its file still counts as the same stored
                            // entry.
                            StyleInfo styleInfo1 = checkExit(oldStyle, styleInfo);
                            if (null != styleInfo1) {
                                if (StickerData.getInstance().checkDelete(styleInfo, styleInfo1)) {
                                    styleInfo.isdownloaded = false;
                                } else {
                                    if ((styleInfo.isdownloaded = styleInfo1.isdownloaded)) {
                                        styleInfo.mlocalpath = styleInfo1.mlocalpath;
                                        CommonStyleUtils.checkStyle(new File(styleInfo.mlocalpath),
                                                styleInfo);
                                    }
                                }
                            }
                            // Each item is added to the result and registered with StickerUtils,
                            // whether or not it matched a stored entry.
                            finalNewStyleInfo.add(styleInfo);
                            StickerUtils.getInstance().putStyleInfo(styleInfo);
                        }
                        // Replacement uses only this response's items, so stored stickers missing
                        // from the new listing drop out of StickerData.
                        StickerData.getInstance().replaceAll(finalNewStyleInfo);
                        if (oldStyle != null) oldStyle.clear();
                        if (mCallBack != null && !isRecycled)
                            mHandler.post(new Runnable() {
                                @Override
                                public void run() {
                                    ((SortAndDataCallBack) mCallBack).onData(finalNewStyleInfo, category);
                                }
                            });
                    }
                }
            } else {
                if (mCallBack != null) mCallBack.onFailed();
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Follows the same merge as the sticker parser, but stores back SubUtils' full collection
     * instead of just this response's items.
     */
    private void onParseSubtitleDataJson(String response, final String category) {
        try {
            JSONObject jSon = new JSONObject(response);

            if (0 == jSon.getInt("code")) {
                JSONArray jsonArray = jSon.getJSONArray("data");
                if (null != jsonArray) {
                    int length = jsonArray.length();
                    if (length > 0) {
                        final ArrayList<StyleInfo> oldStyle = SubData.getInstance().getAll(true);
                        final ArrayList<StyleInfo> newStyleInfo = new ArrayList<>();
                        for (int i = 0; i < length; i++) {
                            JSONObject jsTE = jsonArray.getJSONObject(i);
                            // The second constructor flag is true here and false for stickers.
                            // checkExit also compares isbUseCustomApi, so the two constructions
                            // only match entries of the same kind.
                            StyleInfo styleInfo = new StyleInfo(true, true);
                            styleInfo.code = jsTE.getString("name");
                            styleInfo.caption = jsTE.getString("file");
                            styleInfo.icon = jsTE.getString("cover");
                            // Unlike stickers, pid hashes the file and index hashes the cover,
                            // which keeps ids stable when a subtitle's display name changes.
                            styleInfo.pid = styleInfo.caption.hashCode();
                            styleInfo.index = styleInfo.icon.hashCode();
                            // optLong yields 0 when "updatetime" is missing, whereas the sticker
                            // parser throws and drops the whole response.
                            styleInfo.nTime = jsTE.optLong("updatetime");
                            StyleInfo styleInfo1 = checkExit(oldStyle, styleInfo);

                            if (null != styleInfo1) {
                                if (SubData.getInstance().checkDelete(styleInfo, styleInfo1)) {
                                    styleInfo.isdownloaded = false;
                                } else {
                                    styleInfo.isdownloaded = true;
                                    if ((styleInfo.isdownloaded = styleInfo1.isdownloaded)) {
                                        styleInfo.mlocalpath = styleInfo1.mlocalpath;
                                        CommonStyleUtils.checkStyle(
                                                new File(styleInfo.mlocalpath), styleInfo);
                                    }
                                }
                            }
                            newStyleInfo.add(styleInfo);
                            // Every parsed item is registered with SubUtils before the collection
                            // is read back below.
                            SubUtils.getInstance().putStyleInfo(styleInfo);
                        }
                        if (oldStyle != null) oldStyle.clear();
                        // getStyleInfos can hold entries registered by earlier calls for other
                        // categories, and all of them are persisted, while onData receives only
                        // this response's items.
                        final ArrayList<StyleInfo> subinfo = SubUtils.getInstance().getStyleInfos();
                        SubData.getInstance().replaceAll(subinfo);
                        if (mCallBack != null && !isRecycled)
                            mHandler.post(new Runnable() {
                                @Override
                                public void run() {
                                    ((SortAndDataCallBack) mCallBack).onData(newStyleInfo, category);
                                }
                            });
                    }
                }
            } else {
                if (mCallBack != null) mCallBack.onFailed();
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Produces MVWebInfo items that reuse stored MVData records. A record whose updatetime changed
     * has its files deleted and is reset, a record that registers with AlvaZa gets its id and
     * durations filled in, and any other item is a fresh entry with id -1.
     */
    private void onParseMVAEDataJson(String response, final String category) {
        try {

            JSONObject jSon = new JSONObject(response);
            if (0 == jSon.getInt("code")) {
                // optJSONArray returns null when "data" is missing, which skips the callback
                // entirely. An empty array still posts an empty list.
                JSONArray jsonArray = jSon.optJSONArray("data");
                if (null != jsonArray) {
                    int length = jsonArray.length();

                    final ArrayList mList = new ArrayList();
                    for (int i = 0; i < length; i++) {
                        // Stops parsing as soon as the model is recycled; the post check below
                        // then suppresses delivery of the partial list.
                        if (isRecycled) break;
                        JSONObject jsTE = jsonArray.getJSONObject(i);
                        if (jsTE != null) {
                            boolean isUpdate = false;
                            final String file = jsTE.getString("file");
                            final String name = jsTE.getString("name");
                            final String cover = jsTE.getString("cover");
                            long updatetime = jsTE.optLong("updatetime", 0L);
                            // The lookup key is the remote file URL, so the server's "file" value
                            // identifies a stored MV across responses.
                            final MVWebInfo data = MVData.getInstance().quweryOne(file); //检查 是否存在

                            // For example, a stored updatetime of 100 against a server value of
                            // 120 deletes the local folder and takes the update path. A missing
                            // server value reads as 0 and also counts as changed when the stored
                            // value is non-zero.
                            if (data != null && updatetime != data.getUpdatetime()) {
                                FileUtils.deleteAll(data.getLocalPath());
                                isUpdate = true;
                            }

                            // The reset record is written back through MVData.replace with an
                            // empty local path, so later calls see it as not downloaded.
                            if (isUpdate) {
                                data.setId(-1);
                                data.setCover(cover);
                                data.setHeadDuration(0);
                                data.setLastDuration(0);
                                data.setLocalPath("");
                                data.setName(name);
                                data.setUpdatetime(updatetime);
                                mList.add(data);
                                MVData.getInstance().replace(data);
                            } else {
                                // In this branch the record's new updatetime is set only on the
                                // returned object and is not written back to MVData.
                                if (data != null) {
                                    data.setUpdatetime(updatetime);
                                    String localPath = data.getLocalPath();
                                    if (!TextUtils.isEmpty(localPath)) {
                                        boolean canRegister = true;
                                        try {
                                            // A successful registration supplies the id and the
                                            // head and last durations, which are converted through
                                            // Utils.s2ms. A null result or an IOException leaves
                                            // canRegister true.
                                            MVInfo registerMV = AlvaZa.registerMV(localPath);
                                            if (registerMV != null) {
                                                data.setHeadDuration(Utils.s2ms(registerMV.getHeadDuration()));
                                                data.setLastDuration(Utils.s2ms(registerMV.getLastDuration()));
                                                data.setId(registerMV.getId());
                                                data.setCover(cover);
                                                mList.add(data);
                                                canRegister = false;
                                            }
                                        } catch (IOException e) {
                                            e.printStackTrace();
                                        }
                                        // If registration fails, a new entry with id -1 still
                                        // keeps the stored local path, so the caller can see that
                                        // files exist.
                                        if (canRegister)
                                            mList.add(new MVWebInfo(-1, file, cover, name, localPath, updatetime));
                                    } else {
                                        mList.add(new MVWebInfo(-1, file, cover, name, localPath, updatetime));
                                    }
                                } else {
                                    // A file with no stored record starts with an empty local path
                                    // and id -1.
                                    mList.add(new MVWebInfo(-1, file, cover, name, "", updatetime));
                                }
                            }
                        }
                    }
                    // The raw list holds only MVWebInfo objects, which the callback receives as a
                    // plain List.
                    if (mCallBack != null && !isRecycled)
                        mHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                ((SortAndDataCallBack) mCallBack).onData(mList, category);
                            }
                        });
                }
            } else {
                if (mCallBack != null) mCallBack.onFailed();
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Maps each entry straight to an AETemplateInfo with no local lookup. A missing "data" key
     * gives no callback, while an empty array posts an empty list.
     */
    private void onParseRecorderAEDataJson(String response, final String category) {
        try {
            JSONObject jSon = new JSONObject(response);

            if (0 == jSon.getInt("code")) {
                // A missing "data" key yields null, so neither onData nor onFailed fires.
                JSONArray jsonArray = jSon.optJSONArray("data");
                if (null != jsonArray) {
                    int length = jsonArray.length();
                    final ArrayList mList = new ArrayList();
                    for (int i = 0; i < length; i++) {
                        if (isRecycled) break;
                        JSONObject jsTE = jsonArray.getJSONObject(i);
                        if (jsTE != null) {
                            final String file = jsTE.getString("file");
                            final String name = jsTE.getString("name");
                            final String cover = jsTE.getString("cover");
                            long updatetime = jsTE.optLong("updatetime", 0L);

                            AETemplateInfo info = new AETemplateInfo();
                            info.setUrl(file);
                            info.setIconPath(cover);
                            info.setName(name);
                            // AETemplateInfo stores updatetime as text, so a missing server value
                            // becomes the string "0".
                            info.setUpdatetime(String.valueOf(updatetime));
                            mList.add(info);
                        }
                    }
                    if (mCallBack != null && !isRecycled)
                        mHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                ((SortAndDataCallBack) mCallBack).onData(mList, category);
                            }
                        });
                }
            } else {
                if (mCallBack != null) mCallBack.onFailed();
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }


    /**
     * Returns the first stored entry whose caption equals the new one and whose isbUseCustomApi
     * flag matches. It returns null when the list is null or no entry matches, and the caller then
     * keeps the new item's default download state.
     */
    private StyleInfo checkExit(ArrayList<StyleInfo> styleInfos, StyleInfo styleInfo) {
        if (styleInfos != null) {
            int size = styleInfos.size();
            for (int i = 0; i < size; i++) {
                StyleInfo styleInfo1 = styleInfos.get(i);
                // Stored entries are compared by caption, which both parsers fill from the server
                // "file" value. A stored entry with a null caption would throw
                // NullPointerException here.
                if (styleInfo1.caption.equals(styleInfo.caption)) {
                    if (styleInfo1.isbUseCustomApi() == styleInfo.isbUseCustomApi()) { //  判断 是不是自定义
                        return styleInfo1;
                    }

                }
            }
        }
        return null;
    }

    /**
     * Adds the two success callbacks that SortModel delivers through mHandler; onFailed is
     * inherited from ICallBack.
     */
    public interface SortAndDataCallBack extends ICallBack {
        void onSort(ArrayList<ISortApi> stickerApis);

        /**
         * The element type depends on the request: EffectFilterInfo, WebFilterInfo, StyleInfo,
         * MVWebInfo or AETemplateInfo. category echoes the value passed to the get method, so one
         * receiver can tell replies apart.
         */
        void onData(List styleInfos, String category);
    }
}
