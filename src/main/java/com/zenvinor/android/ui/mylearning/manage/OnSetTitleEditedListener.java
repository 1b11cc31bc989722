/*
 * Callback that receives a set's edited title.
 */
package com.zenvinor.android.ui.mylearning.manage;

public interface OnSetTitleEditedListener {

	void onSetTitleEdited(String setTitle);
}
