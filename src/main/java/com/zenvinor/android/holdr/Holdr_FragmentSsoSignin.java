/*
 * Holds the one WebView of fragment_sso_signin, looked up by id when the holder is constructed;
 * the field is null if the layout lacks that id.
 */
package com.zenvinor.android.holdr;

import android.view.View;
import android.webkit.WebView;

import me.tatarka.holdr.Holdr;

public class Holdr_FragmentSsoSignin extends Holdr {

  public static final int LAYOUT = com.zenvinor.android.R.layout.fragment_sso_signin;

  public WebView signinSsoWebview;

  public Holdr_FragmentSsoSignin(View view) {
    super(view);
    signinSsoWebview = (WebView) view.findViewById(com.zenvinor.android.R.id.signin_sso_webview);
  }
}
