/*
 * WebView that makes itself focusable, also in touch mode, and reports itself as a text editor so
 * the soft keyboard can attach to editable web content.
 */
package de.weldetia.zennolin.customs.views;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;

public class CustomWebView extends WebView {

  public CustomWebView(Context context) {
    super(context);
    initWebView();
  }

  public CustomWebView(Context context, AttributeSet attrs) {
    super(context, attrs);
    initWebView();
  }

  public CustomWebView(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
    initWebView();
  }

  protected void initWebView() {
    this.setFocusable(true);
    this.setFocusableInTouchMode(true);
  }

  /**
   * Returning true tells the input method framework that this view accepts text input.
   */
  @Override
  public boolean onCheckIsTextEditor() {
    return true;
  }
}
