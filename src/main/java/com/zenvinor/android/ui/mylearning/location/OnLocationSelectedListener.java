/*
 * Callback that receives the location row model when a location is selected.
 */
package com.zenvinor.android.ui.mylearning.location;

public interface OnLocationSelectedListener {
    void onLocationSelected(MyLearningSetLocationViewModel
                                    viewModel);
}
