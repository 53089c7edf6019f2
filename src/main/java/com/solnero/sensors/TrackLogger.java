/*
 * Writes analytics event JSON to text files in an app cache subfolder and reads them back. One
 * process-wide instance from getInstance holds a Context and a debug flag in maps. setContext must
 * be called before any method that builds the folder path, because that path comes from the stored
 * Context. log names each file from its key and a timestamp, getTrackLog lists the files,
 * getTrackLogDetail returns one file's text, and clear removes the folder; the static
 * getTrackLog(Context) instead reads events queued by the analytics SDK.
 */
package com.solnero.sensors;

import android.content.Context;
import android.os.Environment;

import com.sensorsdata.analytics.android.sdk.SensorsDataAPI;
import com.sensorsdata.analytics.android.sdk.data.DbAdapter;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

public class TrackLogger {
    private static TrackLogger trackLoggerInstance;
    private final String TAG = "示例神策事件日志：";
    private Map<String, Boolean> isDebug = new HashMap<String, Boolean>();
    private Map<String, Context> mContextMap = new HashMap<String, Context>();

    public TrackLogger() {
    }

    private void deleteFile(String path) {
        File file = new File(path);
        deleteFile(file);
    }

    private String getDateToString() {
        Date d = new Date(System.currentTimeMillis());


        // The timestamp has one-second resolution. Two log calls with the same key in one second
        // produce the same file name, and the later write replaces the earlier file.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy年MM月dd日 HH时mm分ss秒");
        return sdf.format(d);
    }

    /**
     * Lazy double-checked creation. The unlocked check skips the lock once the instance exists,
     * and the second check inside the lock stops two threads from each creating one.
     */
    public static TrackLogger getInstance() {
        if (trackLoggerInstance == null) {
            //同步锁
            synchronized (TrackLogger.class) {
                if (trackLoggerInstance == null) {
                    trackLoggerInstance = new TrackLogger();
                }
            }
        }
        return trackLoggerInstance;
    }

    private String logCacherPath() {
        File cacheDir;
        // The external cache is used only when storage is mounted and not removable. Otherwise, or
        // when getExternalCacheDir returns null, the internal cache is used.
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED) && !Environment.isExternalStorageRemovable()) {
            cacheDir = getContext().getExternalCacheDir();//获取系统管理的sd卡缓存文件
            if (cacheDir == null) {
                cacheDir = getContext().getCacheDir();//若没有sd卡缓存则获取系统缓存文件
            }

        } else {
            cacheDir = getContext().getCacheDir();
        }
        String uPath = cacheDir.getAbsolutePath() + File.separator+"sensors_log"+File.separator;
        File cacheDirPath = new File(uPath);
        if (!cacheDirPath.exists()) {
            // mkdir creates only the last directory level. The returned path ends in a separator,
            // so callers can append a file name directly.
            cacheDirPath.mkdir();
        }
        return uPath;
    }

    private void saveText(String sContents, String sFilename) {

        FileOutputStream fOut = null;
        try {
            // A FileOutputStream opened without append truncates any existing file, and the text
            // is encoded as UTF-8. Failures are printed and swallowed, so callers get no signal;
            // the finally block closes the stream if the write failed partway.
            fOut = new FileOutputStream(sFilename);

            OutputStreamWriter myOutWriter = new OutputStreamWriter(fOut, "UTF-8");

            BufferedWriter bw = new BufferedWriter(myOutWriter);
            bw.write(sContents);
            bw.flush(); //强制将bw中的内容写入到文件
            myOutWriter.flush();
            fOut.flush();


            bw.close();
            myOutWriter.close();
            fOut.close();
        } catch (Exception e) {

            e.printStackTrace();

        } finally {
            if (fOut != null) {
                try {
                    fOut.close();
                } catch (IOException e1) {
                }
            }
        }
    }

    public void clear() {
        // Removes the whole sensors_log folder and its contents. The next path lookup recreates
        // the folder.
        deleteFile(logCacherPath());
    }

    public Context getContext() {

        return mContextMap.get("mContextKey");
    }

    public File[] getTrackLog() {
        File cache = new File(logCacherPath());
        if (cache.isDirectory()) {
            // listFiles can return null if the folder cannot be read. The method also returns null
            // when the path is not a directory.
            File[] files = cache.listFiles();
            return files;
        }
        return null;
    }

    public String getTrackLogDetail(String fileName) {
        StringBuffer txtDataStrBuf = new StringBuffer();

        File file = new File(fileName);

        BufferedReader in = null;
        try {
            System.out.println("以行为单位读取文件内容，一次读一整行：");
            in = new BufferedReader(new FileReader(file));
            int line = 1;

            String tempString = null;
            // Each line gets a trailing newline, including the last one. On a read error, the
            // lines read so far are returned.
            while ((tempString = in.readLine()) != null) {
                txtDataStrBuf.append(tempString).append("\n");
                System.out.println("line " + line + ": " + tempString);
                line++;
            }
            in.close();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (IOException e1) {
                }
            }
        }


        return txtDataStrBuf.toString();
    }


    public boolean isDebugMode() {

        // The stored Boolean is unboxed, so setDebugMode must run first.
        return isDebug.get("isDebug");
    }

    /**
     * Synchronized so concurrent calls write their files one at a time. The file holds only the
     * json; the key appears only in the file name.
     */
    public synchronized void log(String key, String json) {

        String str = key.concat(json);
        String cacheDirPathStr = key.concat(getDateToString()).concat(".txt");

        saveText(json, logCacherPath().concat(cacheDirPathStr));
    }


    public void setContext(Context context) {

        mContextMap.put("mContextKey", context);
    }

    public void setDebugMode(boolean isDebugFor) {
        isDebug.put("isDebug", isDebugFor);
    }

    private void deleteFile(File dir) {
        if (!dir.exists()) {
            return;
        }

        // A file is deleted directly. A directory is emptied recursively and then deleted itself.
        if (dir.isFile()) {
            dir.delete();
        } else if (dir.isDirectory()) {
            File[] files = dir.listFiles();
            for (int i = 0; i < files.length; i++) {
                deleteFile(files[i]);
            }
        }

        dir.delete();
    }

    public static String getTrackLog(Context context) {
        String eventJson = "";
        DbAdapter mDbAdapter = DbAdapter.getInstance();
        String[] eventsData = null;
        // Holds a lock on the SDK's DbAdapter instance while reading. The second argument is 1 in
        // debug mode and 50 otherwise. The method returns the second element of the result, or an
        // empty string when the result is null.
        synchronized (mDbAdapter) {
            boolean isDebug = SensorsDataAPI.sharedInstance(context).isDebugMode();
            if (isDebug) {

                eventsData = mDbAdapter.generateDataString("events", 1);
            } else {

                eventsData = mDbAdapter.generateDataString("events", 50);
            }
        }
        if (eventsData != null) {
            eventJson = eventsData[1];
        }
        return eventJson;
    }
}
