/*
 * Binds fragment_skillport_signin's name field, domain spinner and confirm button to fields at
 * construction, so the sign-in screen reads them without repeated findViewById calls.
 */
package com.zenvinor.android.holdr;

import android.view.View;

import com.zenvinor.android.view.ErrorSpinner;
import com.zenvinor.android.view.FloatLabelErrorLayout;

import me.tatarka.holdr.Holdr;

import oak.viewswithfont.widget.ButtonWithFont;

/**
 * Typed references for LAYOUT's site name field, domain spinner and confirm button.
 */
public class Holdr_FragmentSkillportSignin extends Holdr {

  public static final int LAYOUT = com.zenvinor.android.R.layout.fragment_skillport_signin;

  public FloatLabelErrorLayout signinSkillportNameField;

  /**
   * Typed as ErrorSpinner rather than a plain Spinner, so the layout must declare that class for
   * this id or the cast fails.
   */
  public ErrorSpinner signinSkillportDomainSpinner;

  public ButtonWithFont signinSkillportConfirmButton;

  public Holdr_FragmentSkillportSignin(View view) {
    super(view);
    signinSkillportNameField = (FloatLabelErrorLayout) view.findViewById(com.zenvinor.android.R.id.signin_skillport_name_field);
    signinSkillportDomainSpinner = (ErrorSpinner) view.findViewById(com.zenvinor.android.R.id.signin_skillport_domain_spinner);
    signinSkillportConfirmButton = (ButtonWithFont) view.findViewById(com.zenvinor.android.R.id.signin_skillport_confirm_button);
  }
}
