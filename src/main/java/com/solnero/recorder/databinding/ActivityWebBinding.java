package com.solnero.recorder.databinding;

import android.view.View;
import android.webkit.WebView;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

import com.welbetec.customview.MyToolbar;

/**
 * Holds the toolbar and the web view of the web page layout. The layout declares no variables.
 */
public abstract class ActivityWebBinding extends ViewDataBinding {
  @NonNull
  public final MyToolbar appToolbar;

  @NonNull
  public final WebView webView;

  protected ActivityWebBinding(Object _bindingComponent, View _root, int _localFieldCount,
      MyToolbar appToolbar, WebView webView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.appToolbar = appToolbar;
    this.webView = webView;
  }
}
