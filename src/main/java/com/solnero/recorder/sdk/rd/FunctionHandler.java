/*
 * Holds one result handler per media feature and registers them by request code, so that an
 * activity result can be routed to the matching SdkEntry call. Each handler acts only on
 * RESULT_OK. It reads the paths from the string-list extra "album_result" and requires the list to
 * be non-empty with a non-empty first entry. It then calls SdkEntry with either the first path or
 * the whole list. registerHandlers fills a SparseArray supplied by the caller, and the handlers
 * are created along with this instance.
 */
package com.solnero.recorder.sdk.rd;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.SparseArray;

import androidx.annotation.NonNull;

import com.alvaza.exception.InvalidArgumentException;
import com.dordavia.api.SdkEntry;

import java.util.ArrayList;

public class FunctionHandler {

    /**
     * Registered under 2021, this handler passes the whole picked list to SdkEntry.GIF. For
     * example, ["a.mp4", "b.mp4"] sends both paths. An empty list, or one like ["", "b.mp4"],
     * fails the check and nothing is launched.
     */
    private ActivityResultHandlerManager.ActivityResultHandler gifHandler = new ActivityResultHandlerManager.ActivityResultHandler() {
        @Override
        public void handleResult(Context context, int resultCode, Intent data) {
            if (resultCode == Activity.RESULT_OK) {
                ArrayList<String> path = data.getStringArrayListExtra("album_result");
                // Code 102 is handed on to SdkEntry. Every handler in this class passes this same
                // value, not the 2000-range key it is registered under.
                int requestCode = 102;
                // Only the first entry is tested for emptiness. Because the whole list is passed
                // on, any later entries reach SdkEntry exactly as they are.
                if (path.size() > 0 && !TextUtils.isEmpty(path.get(0))) {
                    try {
                        SdkEntry.GIF(context, path, requestCode);
                    } catch (InvalidArgumentException e) {
                        // An InvalidArgumentException is printed and swallowed, so the pick is
                        // dropped without any message to the user.
                        e.printStackTrace();
                    }
                }
            }
        }
    };

    /**
     * Registered under 2001, this handler calls SdkEntry.videoCrop with only the first picked
     * path. Any further paths in the list are ignored.
     */
    private ActivityResultHandlerManager.ActivityResultHandler videoCropHandler = new ActivityResultHandlerManager.ActivityResultHandler() {
        @Override
        public void handleResult(Context context, int resultCode, Intent data) {
            if (resultCode == Activity.RESULT_OK) {
                ArrayList<String> path = data.getStringArrayListExtra("album_result");
                int requestCode = 102;
                if (path.size() > 0 && !TextUtils.isEmpty(path.get(0))) {
                    try {
                        SdkEntry.videoCrop(context, path.get(0), requestCode);
                    } catch (InvalidArgumentException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    };

    /**
     * Registered under 2020, this handler passes only the first path to SdkEntry.extractSound. For
     * example, ["song.mp4", "b.mp4"] sends "song.mp4". A non-OK result or an empty first entry
     * launches nothing.
     */
    private ActivityResultHandlerManager.ActivityResultHandler extractSoundHandler = new ActivityResultHandlerManager.ActivityResultHandler() {
        @Override
        public void handleResult(Context context, int resultCode, Intent data) {
            if (resultCode == Activity.RESULT_OK) {
                ArrayList<String> path = data.getStringArrayListExtra("album_result");
                int requestCode = 102;
                if (path.size() > 0 && !TextUtils.isEmpty(path.get(0))) {
                    try {
                        SdkEntry.extractSound(context, path.get(0), requestCode);
                    } catch (InvalidArgumentException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    };

    /**
     * Registered under 2002, this handler sends the first picked path to SdkEntry.videoTon. If
     * that call rejects its argument, the stack trace is printed and the pick is lost.
     */
    private ActivityResultHandlerManager.ActivityResultHandler videoTonHandler = new ActivityResultHandlerManager.ActivityResultHandler() {
        @Override
        public void handleResult(Context context, int resultCode, Intent data) {
            if (resultCode == Activity.RESULT_OK) {
                ArrayList<String> path = data.getStringArrayListExtra("album_result");
                int requestCode = 102;
                if (path.size() > 0 && !TextUtils.isEmpty(path.get(0))) {
                    try {
                        SdkEntry.videoTon(context, path.get(0), requestCode);
                    } catch (InvalidArgumentException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    };

    /**
     * Registered under 2003, this handler forwards the first path to SdkEntry.videoSpeed. Result
     * codes other than RESULT_OK leave the intent data unread.
     */
    private ActivityResultHandlerManager.ActivityResultHandler videoSpeedHandler = new ActivityResultHandlerManager.ActivityResultHandler() {
        @Override
        public void handleResult(Context context, int resultCode, Intent data) {
            if (resultCode == Activity.RESULT_OK) {
                ArrayList<String> path = data.getStringArrayListExtra("album_result");
                int requestCode = 102;
                if (path.size() > 0 && !TextUtils.isEmpty(path.get(0))) {
                    try {
                        SdkEntry.videoSpeed(context, path.get(0), requestCode);
                    } catch (InvalidArgumentException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    };

    /**
     * Registered under 2004, this handler hands the first path to SdkEntry.videoSoundEffect. For
     * an empty list the size check short-circuits before get(0), so no index is read.
     */
    private ActivityResultHandlerManager.ActivityResultHandler videoSoundEffectHandler = new ActivityResultHandlerManager.ActivityResultHandler() {
        @Override
        public void handleResult(Context context, int resultCode, Intent data) {
            if (resultCode == Activity.RESULT_OK) {
                ArrayList<String> path = data.getStringArrayListExtra("album_result");
                int requestCode = 102;
                if (path.size() > 0 && !TextUtils.isEmpty(path.get(0))) {
                    try {
                        SdkEntry.videoSoundEffect(context, path.get(0), requestCode);
                    } catch (InvalidArgumentException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    };

    /**
     * Registered under 2005, this handler follows the same single-path flow and ends in
     * SdkEntry.videoDubbing with request code 102.
     */
    private ActivityResultHandlerManager.ActivityResultHandler videoDubbingHandler = new ActivityResultHandlerManager.ActivityResultHandler() {
        @Override
        public void handleResult(Context context, int resultCode, Intent data) {
            if (resultCode == Activity.RESULT_OK) {
                ArrayList<String> path = data.getStringArrayListExtra("album_result");
                int requestCode = 102;
                if (path.size() > 0 && !TextUtils.isEmpty(path.get(0))) {
                    try {
                        SdkEntry.videoDubbing(context, path.get(0), requestCode);
                    } catch (InvalidArgumentException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    };

    /**
     * Registered under 2006, this is one of four handlers that pass the whole list, here to
     * SdkEntry.videoTransition. For example, three picked clips arrive as a three-entry list, and
     * only the first entry is checked.
     */
    private ActivityResultHandlerManager.ActivityResultHandler videoTransitionHandler = new ActivityResultHandlerManager.ActivityResultHandler() {
        @Override
        public void handleResult(Context context, int resultCode, Intent data) {
            if (resultCode == Activity.RESULT_OK) {
                ArrayList<String> path = data.getStringArrayListExtra("album_result");
                int requestCode = 102;
                if (path.size() > 0 && !TextUtils.isEmpty(path.get(0))) {
                    try {
                        SdkEntry.videoTransition(context, path, requestCode);
                    } catch (InvalidArgumentException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    };

    /**
     * Registered under 2007, this handler calls SdkEntry.videoReverse with the first path. A first
     * entry that is null or "" is rejected by TextUtils.isEmpty before the call.
     */
    private ActivityResultHandlerManager.ActivityResultHandler videoReverseHandler = new ActivityResultHandlerManager.ActivityResultHandler() {
        @Override
        public void handleResult(Context context, int resultCode, Intent data) {
            if (resultCode == Activity.RESULT_OK) {
                ArrayList<String> path = data.getStringArrayListExtra("album_result");
                int requestCode = 102;
                if (path.size() > 0 && !TextUtils.isEmpty(path.get(0))) {
                    try {
                        SdkEntry.videoReverse(context, path.get(0), requestCode);
                    } catch (InvalidArgumentException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    };

    /**
     * Registered under 2008, this handler passes the first picked path to SdkEntry.videoCover,
     * using the Context that handleResult received.
     */
    private ActivityResultHandlerManager.ActivityResultHandler videoCoverHandler = new ActivityResultHandlerManager.ActivityResultHandler() {
        @Override
        public void handleResult(Context context, int resultCode, Intent data) {
            if (resultCode == Activity.RESULT_OK) {
                ArrayList<String> path = data.getStringArrayListExtra("album_result");
                int requestCode = 102;
                if (path.size() > 0 && !TextUtils.isEmpty(path.get(0))) {
                    try {
                        SdkEntry.videoCover(context, path.get(0), requestCode);
                    } catch (InvalidArgumentException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    };

    /**
     * Registered under 2009, this handler sends the first path to SdkEntry.videoIntercept. An
     * InvalidArgumentException ends the handler with only a printed stack trace.
     */
    private ActivityResultHandlerManager.ActivityResultHandler videoInterceptHandler = new ActivityResultHandlerManager.ActivityResultHandler() {
        @Override
        public void handleResult(Context context, int resultCode, Intent data) {
            if (resultCode == Activity.RESULT_OK) {
                ArrayList<String> path = data.getStringArrayListExtra("album_result");
                int requestCode = 102;
                if (path.size() > 0 && !TextUtils.isEmpty(path.get(0))) {
                    try {
                        SdkEntry.videoIntercept(context, path.get(0), requestCode);
                    } catch (InvalidArgumentException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    };

    /**
     * Registered under 2010, this handler forwards the first picked path to
     * SdkEntry.videoSubtitle. Later entries in the list are never read.
     */
    private ActivityResultHandlerManager.ActivityResultHandler videoSubtitleHandler = new ActivityResultHandlerManager.ActivityResultHandler() {
        @Override
        public void handleResult(Context context, int resultCode, Intent data) {
            if (resultCode == Activity.RESULT_OK) {
                ArrayList<String> path = data.getStringArrayListExtra("album_result");
                int requestCode = 102;
                if (path.size() > 0 && !TextUtils.isEmpty(path.get(0))) {
                    try {
                        SdkEntry.videoSubtitle(context, path.get(0), requestCode);
                    } catch (InvalidArgumentException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    };

    /**
     * Registered under 2011, this handler calls SdkEntry.videoStiker with the first picked path.
     */
    private ActivityResultHandlerManager.ActivityResultHandler videoStickerHandler = new ActivityResultHandlerManager.ActivityResultHandler() {
        @Override
        public void handleResult(Context context, int resultCode, Intent data) {
            if (resultCode == Activity.RESULT_OK) {
                ArrayList<String> path = data.getStringArrayListExtra("album_result");
                int requestCode = 102;
                if (path.size() > 0 && !TextUtils.isEmpty(path.get(0))) {
                    try {
                        SdkEntry.videoStiker(context, path.get(0), requestCode);
                    } catch (InvalidArgumentException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    };

    /**
     * Registered under 2012, this handler passes the first path to SdkEntry.videoFilter when the
     * result is RESULT_OK and the list holds a non-empty first entry.
     */
    private ActivityResultHandlerManager.ActivityResultHandler videoFilterHandler = new ActivityResultHandlerManager.ActivityResultHandler() {
        @Override
        public void handleResult(Context context, int resultCode, Intent data) {
            if (resultCode == Activity.RESULT_OK) {
                ArrayList<String> path = data.getStringArrayListExtra("album_result");
                int requestCode = 102;
                if (path.size() > 0 && !TextUtils.isEmpty(path.get(0))) {
                    try {
                        SdkEntry.videoFilter(context, path.get(0), requestCode);
                    } catch (InvalidArgumentException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    };

    /**
     * Registered under 2013, this handler calls SdkEntry.videoEffect with the first path. Like
     * every handler here it returns nothing, so the caller cannot tell whether a launch happened.
     */
    private ActivityResultHandlerManager.ActivityResultHandler videoEffectHandler = new ActivityResultHandlerManager.ActivityResultHandler() {
        @Override
        public void handleResult(Context context, int resultCode, Intent data) {
            if (resultCode == Activity.RESULT_OK) {
                ArrayList<String> path = data.getStringArrayListExtra("album_result");
                int requestCode = 102;
                if (path.size() > 0 && !TextUtils.isEmpty(path.get(0))) {
                    try {
                        SdkEntry.videoEffect(context, path.get(0), requestCode);
                    } catch (InvalidArgumentException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    };


    /**
     * Registered under 2014, this handler forwards the first picked path to SdkEntry.videoOSD with
     * request code 102.
     */
    private ActivityResultHandlerManager.ActivityResultHandler videoOSDHandler = new ActivityResultHandlerManager.ActivityResultHandler() {
        @Override
        public void handleResult(Context context, int resultCode, Intent data) {
            if (resultCode == Activity.RESULT_OK) {
                ArrayList<String> path = data.getStringArrayListExtra("album_result");
                int requestCode = 102;
                if (path.size() > 0 && !TextUtils.isEmpty(path.get(0))) {
                    try {
                        SdkEntry.videoOSD(context, path.get(0), requestCode);
                    } catch (InvalidArgumentException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    };

    /**
     * Registered under 2015, this handler passes one path, the first picked, to
     * SdkEntry.videoCollage. For example, ["a.mp4", "b.mp4"] sends only "a.mp4".
     */
    private ActivityResultHandlerManager.ActivityResultHandler videoCollageHandler = new ActivityResultHandlerManager.ActivityResultHandler() {
        @Override
        public void handleResult(Context context, int resultCode, Intent data) {
            if (resultCode == Activity.RESULT_OK) {
                ArrayList<String> path = data.getStringArrayListExtra("album_result");
                int requestCode = 102;
                if (path.size() > 0 && !TextUtils.isEmpty(path.get(0))) {
                    try {
                        SdkEntry.videoCollage(context, path.get(0), requestCode);
                    } catch (InvalidArgumentException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    };

    /**
     * Registered under 2016, this handler sends the first path to SdkEntry.videoGraffiti.
     * Exceptions other than InvalidArgumentException are not caught here and reach the caller of
     * handleResult.
     */
    private ActivityResultHandlerManager.ActivityResultHandler videoGraffitiHandler = new ActivityResultHandlerManager.ActivityResultHandler() {
        @Override
        public void handleResult(Context context, int resultCode, Intent data) {
            if (resultCode == Activity.RESULT_OK) {
                ArrayList<String> path = data.getStringArrayListExtra("album_result");
                int requestCode = 102;
                if (path.size() > 0 && !TextUtils.isEmpty(path.get(0))) {
                    try {
                        SdkEntry.videoGraffiti(context, path.get(0), requestCode);
                    } catch (InvalidArgumentException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    };

    /**
     * Registered under 2017, this handler forwards the first picked path to
     * SdkEntry.videoCompress.
     */
    private ActivityResultHandlerManager.ActivityResultHandler videoCompressHandler = new ActivityResultHandlerManager.ActivityResultHandler() {
        @Override
        public void handleResult(Context context, int resultCode, Intent data) {
            if (resultCode == Activity.RESULT_OK) {
                ArrayList<String> path = data.getStringArrayListExtra("album_result");
                int requestCode = 102;
                if (path.size() > 0 && !TextUtils.isEmpty(path.get(0))) {
                    try {
                        SdkEntry.videoCompress(context, path.get(0), requestCode);
                    } catch (InvalidArgumentException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    };

    /**
     * Registered under 2018, this handler calls SdkEntry.imageDuration with the first picked path.
     * It applies the same RESULT_OK and non-empty first entry checks as the video handlers.
     */
    private ActivityResultHandlerManager.ActivityResultHandler imageDurationHandler = new ActivityResultHandlerManager.ActivityResultHandler() {
        @Override
        public void handleResult(Context context, int resultCode, Intent data) {
            if (resultCode == Activity.RESULT_OK) {
                ArrayList<String> path = data.getStringArrayListExtra("album_result");
                int requestCode = 102;
                if (path.size() > 0 && !TextUtils.isEmpty(path.get(0))) {
                    try {
                        SdkEntry.imageDuration(context, path.get(0), requestCode);
                    } catch (InvalidArgumentException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    };

    /**
     * Registered under 2019, this handler passes the whole list to SdkEntry.musicAlbum, so the
     * paths are handed on in the order they appear in the extra.
     */
    private ActivityResultHandlerManager.ActivityResultHandler musicAlbumHandler = new ActivityResultHandlerManager.ActivityResultHandler() {
        @Override
        public void handleResult(Context context, int resultCode, Intent data) {
            if (resultCode == Activity.RESULT_OK) {
                ArrayList<String> path = data.getStringArrayListExtra("album_result");
                int requestCode = 102;
                if (path.size() > 0 && !TextUtils.isEmpty(path.get(0))) {
                    try {
                        SdkEntry.musicAlbum(context, path, requestCode);
                    } catch (InvalidArgumentException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    };

    /**
     * Registered under 2000, the lowest key, this handler sends the first picked path to
     * SdkEntry.videoTrans.
     */
    private ActivityResultHandlerManager.ActivityResultHandler videoTransHandler = new ActivityResultHandlerManager.ActivityResultHandler() {
        @Override
        public void handleResult(Context context, int resultCode, Intent data) {
            if (resultCode == Activity.RESULT_OK) {
                ArrayList<String> path = data.getStringArrayListExtra("album_result");
                int requestCode = 102;
                if (path.size() > 0 && !TextUtils.isEmpty(path.get(0))) {
                    try {
                        SdkEntry.videoTrans(context, path.get(0), requestCode);
                    } catch (InvalidArgumentException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    };

    /**
     * Registered under 2022, this handler sends the first picked path to SdkEntry.editPicture.
     */
    private ActivityResultHandlerManager.ActivityResultHandler editPictureHandler = new ActivityResultHandlerManager.ActivityResultHandler() {
        @Override
        public void handleResult(Context context, int resultCode, Intent data) {
            if (resultCode == Activity.RESULT_OK) {
                ArrayList<String> path = data.getStringArrayListExtra("album_result");
                int requestCode = 102;
                if (path.size() > 0 && !TextUtils.isEmpty(path.get(0))) {
                    try {
                        SdkEntry.editPicture(context, path.get(0), requestCode);
                    } catch (InvalidArgumentException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    };

    /**
     * Registered under 2023, the highest key, this handler passes the whole list to
     * SdkEntry.mvAlbum, as the GIF, transition and music album handlers do.
     */
    private ActivityResultHandlerManager.ActivityResultHandler mvAlbumHandler = new ActivityResultHandlerManager.ActivityResultHandler() {
        @Override
        public void handleResult(Context context, int resultCode, Intent data) {
            if (resultCode == Activity.RESULT_OK) {
                ArrayList<String> path = data.getStringArrayListExtra("album_result");
                int requestCode = 102;
                if (path.size() > 0 && !TextUtils.isEmpty(path.get(0))) {
                    try {
                        SdkEntry.mvAlbum(context, path, requestCode);
                    } catch (InvalidArgumentException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    };

    // Maps each album request code to the editor that is opened with the picked media
    public void registerHandlers(@NonNull SparseArray<ActivityResultHandlerManager.ActivityResultHandler> handlers){
        // SparseArray.put replaces any handler already stored under the same key. Calling this
        // twice on one array simply rewrites the 24 entries for keys 2000 to 2023, and any other
        // handler placed under those keys is overwritten.
        handlers.put(2000, videoTransHandler);
        handlers.put(2001, videoCropHandler);
        handlers.put(2002, videoTonHandler);
        handlers.put(2003, videoSpeedHandler);
        handlers.put(2004, videoSoundEffectHandler);
        handlers.put(2005, videoDubbingHandler);
        handlers.put(2006, videoTransitionHandler);
        handlers.put(2007, videoReverseHandler);
        handlers.put(2008, videoCoverHandler);
        handlers.put(2009, videoInterceptHandler);
        handlers.put(2010, videoSubtitleHandler);
        handlers.put(2011, videoStickerHandler);
        handlers.put(2012, videoFilterHandler);
        handlers.put(2013, videoEffectHandler);
        handlers.put(2014, videoOSDHandler);
        handlers.put(2015, videoCollageHandler);
        handlers.put(2016, videoGraffitiHandler);
        handlers.put(2017, videoCompressHandler);
        handlers.put(2018, imageDurationHandler);
        handlers.put(2019, musicAlbumHandler);
        handlers.put(2020, extractSoundHandler);
        handlers.put(2021, gifHandler);
        handlers.put(2022, editPictureHandler);
        handlers.put(2023, mvAlbumHandler);
    }
}
