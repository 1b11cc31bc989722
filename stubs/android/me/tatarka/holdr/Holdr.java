// Stand-in for me.tatarka.holdr.Holdr (Holdr view-holder library): the base of the generated Holdr_* classes.
package me.tatarka.holdr;

import android.view.View;

/**
 * Keeps the root view a generated holder looked its views up in.
 */
public abstract class Holdr {
    private final View view;

    protected Holdr(View view) {
        this.view = view;
    }

    /**
     * @return the view passed to the constructor
     */
    public View getView() {
        return view;
    }
}
