/*
 * Binds a String into the editable name field of a recycler row, and can also give that field
 * focus and show the soft keyboard once. The focus request is posted to the field's message queue,
 * so it runs after the current bind finishes. The shared TextWatcher is removed while the text is
 * set, so text set by the code is not reported as a user edit, and then added back for real
 * typing.
 */
package com.zenvinor.android.ui.mylearning.manage.recycler;

import android.content.Context;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.zenvinor.android.holdr.Holdr_ViewManageSetName;
import com.zenvinor.android.ui.common.recycler.viewholders.BaseViewHolder;

public class ManageSetNameVH extends BaseViewHolder<String> {

    private Holdr_ViewManageSetName holdr;
    private TextWatcher editNameWatcher;
    private boolean requestFocus;
    /**
     * Set inside the posted runnable, so later binds skip the focus step once it has run; binds
     * made before it runs can each post it again.
     */
    private boolean focusHasBeenSet = false;

    public ManageSetNameVH(View itemView, boolean requestFocus, TextWatcher editNameWatcher) {
        super(itemView);
        holdr = new Holdr_ViewManageSetName(itemView);
        this.editNameWatcher = editNameWatcher;
        this.requestFocus = requestFocus;
    }

    @Override
    public void setContent(String data) {
        if (requestFocus && !focusHasBeenSet) {
            holdr.nameField.post(() -> {
                focusHasBeenSet = true;
                holdr.nameField.requestFocus();
                final InputMethodManager imm =
                        (InputMethodManager) itemView.getContext()
                                .getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.showSoftInput(holdr.nameField, InputMethodManager.SHOW_IMPLICIT);
            });
        }
        // Without this removal, setText would trigger the watcher, and adding it after every bind
        // would register it once more on each rebind.
        holdr.nameField.removeTextChangedListener(editNameWatcher);
        holdr.nameField.setText(data);
        holdr.nameField.addTextChangedListener(editNameWatcher);
    }
}
