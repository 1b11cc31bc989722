/*
 * Binds the rate-app dialog: a text container, a button container and three font-aware controls
 * for rating, rating later and declining, each found once by id under the given root view.
 */
package com.zenvinor.android.holdr;

import android.view.View;
import android.widget.LinearLayout;

import com.zenvinor.android.R;

import me.tatarka.holdr.Holdr;

import oak.viewswithfont.widget.TextViewWithFont;

/**
 * Holdr implementation for R.layout.dialog_rate_app
 */
public class Holdr_DialogRateApp extends Holdr {
    public static final int LAYOUT = R.layout.dialog_rate_app;

    public LinearLayout rateAppTxtContainer;
    public TextViewWithFont rateButton;
    public TextViewWithFont rateLaterButton;
    public TextViewWithFont rateNoThanksButton;
    public LinearLayout rateAppBtnContainer;

    /**
     * The assignments run in a different order from the field declarations; each is an independent
     * lookup, so the order has no effect.
     */
    public Holdr_DialogRateApp(View view) {
        super(view);
        rateAppTxtContainer = (LinearLayout) view.findViewById(R.id.rate_app_txt_container);
        rateAppBtnContainer = (LinearLayout) view.findViewById(R.id.rate_app_btn_container);
        rateNoThanksButton = (TextViewWithFont) view.findViewById(R.id.rate_no_thanks_button);
        rateLaterButton = (TextViewWithFont) view.findViewById(R.id.rate_later_button);
        rateButton = (TextViewWithFont) view.findViewById(R.id.rate_button);
    }
}
