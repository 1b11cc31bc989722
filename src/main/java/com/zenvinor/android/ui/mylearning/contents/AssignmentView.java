package com.zenvinor.android.ui.mylearning.contents;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import com.zenvinor.android.api.model.Assignment;
import com.zenvinor.android.api.model.BinId;
import com.zenvinor.android.api.model.MyLearningSet;
import com.zenvinor.android.ui.audiobook.overview.AudioBookActivity;
import com.zenvinor.android.ui.book.overview.BookOverviewActivity;
import com.zenvinor.android.ui.common.BaseActivity;
import com.zenvinor.android.ui.common.overview.BaseOverviewActivity;
import com.zenvinor.android.ui.common.views.SingleAssetCollectionView;
import com.zenvinor.android.ui.courses.CourseOverviewActivity;
import com.zenvinor.android.ui.video.overview.VideoOverviewActivity;
import com.zenvinor.android.util.ApiUtils;
import com.zenvinor.android.util.AssetUtils;

/**
 * The card of one assignment inside a set. It opens the asset's overview as an assignment of its
 * set, and its menu opens the screen that moves or removes the assignment. In the manage screen
 * it is shown with a drag handle instead of the menu.
 */
public class AssignmentView extends SingleAssetCollectionView {

    private Assignment mAssignment;
    private MyLearningSet mParentSet;

    public AssignmentView(Context context) {
        super(context);
    }

    public void setContent(Assignment assignment, MyLearningSet parentSet) {
        mAssignment = assignment;
        mParentSet = parentSet;
        super.setContent(assignment.getAsset());
    }

    /**
     * Shows the card for reordering: the drag handle replaces the menu.
     */
    public void setContentAsDraggableAssignment(Assignment assignment) {
        mAssignment = assignment;
        super.setContent(assignment.getAsset());
        holdr.assetMenu.setVisibility(View.GONE);
        holdr.assetMenu.setOnClickListener(null);
        holdr.assetDragHandle.setVisibility(View.VISIBLE);
        setOnClickListener(null);
    }

    @Override
    protected void openOverviewScreen(BinId id) {
        if (mAssignment == null) {
            super.openOverviewScreen(id);
            return;
        }
        Class<? extends BaseOverviewActivity> overview;
        if (id == BinId.BOOK || id == BinId.SUMMARY) {
            overview = BookOverviewActivity.class;
        } else if (id == BinId.VIDEO) {
            overview = VideoOverviewActivity.class;
        } else if (id == BinId.AUDIO) {
            AudioBookActivity.duration = 0;
            overview = AudioBookActivity.class;
        } else if (id == BinId.COURSE || id == BinId.BUSINESS_IMPACT) {
            overview = CourseOverviewActivity.class;
        } else {
            return;
        }
        BaseOverviewActivity.startAsAssignment(overview, (Activity) getContext(), mAssignment, holdr.image,
                mParentSet);
    }

    /**
     * The only action on an assignment card: move it, remove it or change its offline state.
     */
    @Override
    protected void onMenuItemClick(int position) {
        BaseActivity activity = (BaseActivity) getContext();
        if (ApiUtils.isNetworkAvailable(activity)) {
            if (activity instanceof SetContentActivity) {
                ((SetContentActivity) activity).editedAssignment = mAssignment;
            }
            AssetUtils.openMoveAssignmentScreen(activity, mAssignment.getAssignmentId(), mAssignment.getAsset(),
                    mParentSet.getSetId(), activity.getSupportFragmentManager());
        } else if (activity instanceof SetContentActivity) {
            ApiUtils.onNetworkOffline(activity, (SetContentActivity) activity);
        }
    }
}
