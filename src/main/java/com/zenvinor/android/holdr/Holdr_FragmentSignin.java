/*
 * Resolves each sign-in control by id once, at construction, against the root view inflated from
 * LAYOUT, and exposes the results as public mutable fields.
 */
package com.zenvinor.android.holdr;

import android.support.v7.widget.AppCompatEditText;
import android.view.View;

import com.zenvinor.android.view.FloatLabelErrorLayout;

import me.tatarka.holdr.Holdr;

import oak.viewswithfont.widget.ButtonWithFont;
import oak.viewswithfont.widget.TextViewWithFont;

/**
 * Typed references for LAYOUT's two labelled fields, their edit texts, the sign-in button and the
 * forgot-password link.
 */
public class Holdr_FragmentSignin extends Holdr {

  public static final int LAYOUT = com.zenvinor.android.R.layout.fragment_signin;

  /**
   * Each wrapping layout and its edit text are held separately: the text lives in the
   * AppCompatEditText, while the FloatLabelErrorLayout is the container for that field.
   */
  public FloatLabelErrorLayout signinUsernameField;

  public AppCompatEditText signinUsernameText;

  public FloatLabelErrorLayout signinPasswordField;

  public AppCompatEditText signinPasswordText;

  public ButtonWithFont signinButton;

  public TextViewWithFont signinForgotPassword;

  public Holdr_FragmentSignin(View view) {
    super(view);
    // A found view whose type differs from the cast throws ClassCastException here, while an
    // absent id only leaves the field null.
    signinUsernameField = (FloatLabelErrorLayout) view.findViewById(com.zenvinor.android.R.id.signin_username_field);
    signinUsernameText = (AppCompatEditText) view.findViewById(com.zenvinor.android.R.id.signin_username_text);
    signinPasswordField = (FloatLabelErrorLayout) view.findViewById(com.zenvinor.android.R.id.signin_password_field);
    signinPasswordText = (AppCompatEditText) view.findViewById(com.zenvinor.android.R.id.signin_password_text);
    signinButton = (ButtonWithFont) view.findViewById(com.zenvinor.android.R.id.signin_button);
    signinForgotPassword = (TextViewWithFont) view.findViewById(com.zenvinor.android.R.id.signin_forgot_password);
  }
}
