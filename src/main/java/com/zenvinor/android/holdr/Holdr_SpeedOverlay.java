package com.zenvinor.android.holdr;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.zenvinor.android.R;

import me.tatarka.holdr.Holdr;

/**
 * Holdr implementation for R.layout.speed_overlay
 */
public class Holdr_SpeedOverlay extends Holdr {
    public static final int LAYOUT = R.layout.speed_overlay;

    public LinearLayout speeds;
    public Button normal;
    public Button fast;
    public Button fastest;

    public Holdr_SpeedOverlay(View view) {
        super(view);
        speeds = (LinearLayout) view.findViewById(R.id.speeds);
        normal = (Button) view.findViewById(R.id.normal);
        fast = (Button) view.findViewById(R.id.fast);
        fastest = (Button) view.findViewById(R.id.fastest);
    }
}
