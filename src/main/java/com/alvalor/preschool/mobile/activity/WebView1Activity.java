package com.alvalor.preschool.mobile.activity;

/**
 * The theme's H5 page ("url") from MainThmemAcitivity: the same page screen as WebViewActivity.
 */
public class WebView1Activity extends WebViewActivity {
}
