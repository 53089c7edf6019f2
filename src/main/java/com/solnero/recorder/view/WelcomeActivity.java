/*
 * Shows a full-screen splash that picks production or test API and upload base URLs and stores
 * them in ApiClient.StoragePaths. After a two-second delay on a background thread it posts back
 * through its own Handler to open HomeActivity and finish. It also keeps a lazy id-to-view cache.
 */
package com.solnero.recorder.view;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.solnero.recorder.R;
import com.solnero.recorder.api.ApiClient;
import com.solnero.recorder.base.BaseActivity;
import com.solnero.recorder.utiles.AppSession;

import java.util.HashMap;

/**
 * 欢迎界面
 */
public final class WelcomeActivity extends BaseActivity {

	@Override
    protected void onCreate(Bundle savedInstanceState) {
        // These come before super.onCreate because window features must be requested before any
        // content is added.
        requestWindowFeature( Window.FEATURE_NO_TITLE);
        getWindow().setFlags( WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        super.onCreate(savedInstanceState);
    }


    /**
     * Created with the activity on the main thread, so work posted to it runs on the main looper.
     */
    private final Handler handler = new Handler();

public static final Handler getHandler ( WelcomeActivity activity ) {
    return activity.handler;
}

@Override
protected void initData(Bundle savedInstanceState) {
		  String str = "https://api.example";
		  String uploadStr = "http://upload.example/v1/";

		  // 切换服务器
		  if(AppSession.Companion.isTestServer((Context)this)){
		  str = "https://test.api.example";
		  uploadStr = "http://test.upload.example/screencap/v1/";
		  }

        ApiClient.StoragePaths.setBaseUrl(str);
        ApiClient.StoragePaths.setUploadUrl(uploadStr);

        (new Thread((Runnable)(new Runnable() {
         @Override
         public final void run() {
               try {
	           Thread.sleep(2000L);
	                  getHandler(WelcomeActivity.this).post((Runnable)(new Runnable() {
	                  @Override
	                  public final void run() {
	                      WelcomeActivity.this.startActivity(new Intent((Context)WelcomeActivity.this, HomeActivity.class));
	                      // Finishing removes the splash screen, so going back from HomeActivity
	                      // does not return to it.
	                      WelcomeActivity.this.finish();
	                   }
	            }));
            } catch (Throwable t) {
	                 throw rethrow(t);
               }
          }

    private <T extends Throwable> RuntimeException rethrow(Throwable th) throws T {
	        throw (T) th;
         }
	 }))).start();
	}


    @Override
    protected int getLayoutId() {
        return R.layout.activity_welcome;
    }

    private HashMap viewCache;
    @Override
    public View findCachedView(int id) {
        if (viewCache == null) {
            viewCache = new HashMap();
        }

        // Ids are boxed as keys; a null lookup result is stored too, so an id that is not found is
        // searched again on each call.
        View view = (View)viewCache.get(id);
        if (view == null) {
            view = this.findViewById(id);
            viewCache.put(id, view);
        }
        return view;
    }



}
