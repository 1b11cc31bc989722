/*
 * Holds the two text views of the sign-in help layout, each found by id once in the constructor.
 */
package com.zenvinor.android.holdr;

import android.view.View;

import me.tatarka.holdr.Holdr;

import oak.viewswithfont.widget.TextViewWithFont;

public class Holdr_ActivityHelpSignIn extends Holdr {

  public static final int LAYOUT = com.zenvinor.android.R.layout.activity_help_sign_in;

  public TextViewWithFont forgotPassowrd;

  public TextViewWithFont contactUsEmail;

  public Holdr_ActivityHelpSignIn(View view) {
    super(view);
    // The id keeps the spelling forgot_passowrd, so the layout must use that exact id for this
    // lookup to find the view.
    forgotPassowrd = (TextViewWithFont) view.findViewById(com.zenvinor.android.R.id.forgot_passowrd);
    contactUsEmail = (TextViewWithFont) view.findViewById(com.zenvinor.android.R.id.contact_us_email);
  }
}
