/*
 * Holds four text views of the learning overview layout (due, set, notes and adminnotes), each
 * found under root and cast in the constructor so callers can set their text directly; a missing
 * id leaves a null field.
 */
package com.zenvinor.android.holdr;

import android.view.View;

import com.zenvinor.android.R;

import me.tatarka.holdr.Holdr;

import oak.viewswithfont.widget.TextViewWithFont;

public class Holdr_ViewMyLearningOverview extends Holdr {
    public static final int LAYOUT = R.layout.view_my_learning_overview;

    public TextViewWithFont due;
    public TextViewWithFont set;
    public TextViewWithFont notes;
    public TextViewWithFont adminnotes;

    public Holdr_ViewMyLearningOverview(View root) {
        super(root);
        due = (TextViewWithFont) root.findViewById(R.id.due);
        set = (TextViewWithFont) root.findViewById(R.id.set);
        notes = (TextViewWithFont) root.findViewById(R.id.notes);
        adminnotes = (TextViewWithFont) root.findViewById(R.id.adminnotes);
    }
}
