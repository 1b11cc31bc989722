/*
 * Recycler adapter that turns a list of MyLearningViewModel rows into set rows and a create-set
 * button row. getItemViewType reads each model's integer type, onCreateViewHolder inflates the
 * matching layout and holder for that type, and onBindViewHolder passes the model's data to the
 * holder's setContent. The list is kept by reference, so changes to it appear only after the
 * caller notifies the adapter.
 */
package com.zenvinor.android.ui.mylearning.recycler;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.zenvinor.android.R;
import com.zenvinor.android.ui.common.recycler.viewholders.BaseViewHolder;
import com.zenvinor.android.ui.common.views.TooltipsFrameLayout;
import com.zenvinor.android.ui.mylearning.OnSetClickedListener;

import java.util.List;

public class MyLearningAdapter extends RecyclerView.Adapter<BaseViewHolder> {

    public boolean isFromMyLearning = false;

    private Context context;
    private TooltipsFrameLayout baseView;
    private View.OnClickListener onCreateSetClickedListener;
    private List<MyLearningViewModel> models;
    private OnSetClickedListener onSetClickedListener;

    public MyLearningAdapter(
            List<MyLearningViewModel> models,
            View.OnClickListener onCreateSetClickedListener,
            OnSetClickedListener onSetClickedListener,
            Context context,
            TooltipsFrameLayout view,
            boolean fromMyLearning) {
        this.models = models;
        this.context = context;
        this.baseView = view;
        this.onCreateSetClickedListener = onCreateSetClickedListener;
        this.onSetClickedListener = onSetClickedListener;
        this.isFromMyLearning = fromMyLearning;
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflating against parent without attaching gives the row the RecyclerView's layout
        // params and leaves attaching it to the RecyclerView.
        if (viewType == MyLearningViewType.ROOT_SET.getViewType()) {
            return new MyLearningSetVH(LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.view_my_learning_set, parent, false), onSetClickedListener);
        } else if (viewType == MyLearningViewType.CREATE_SET_BUTTON.getViewType()) {

            return new MyLearningCreateSetVH(
                    LayoutInflater.from(parent.getContext())
                            .inflate(R.layout.view_my_learning_create_new, parent, false),
                    onCreateSetClickedListener);
        } else {
            // Only ROOT_SET and CREATE_SET_BUTTON get a holder, so every model in the list must
            // carry one of those two types.
            return null;
        }
    }

    @Override
    public void onBindViewHolder(BaseViewHolder holder, int position) {
            // The holder is used without its type argument, so the model's data must match what
            // that holder expects: a MyLearningSet for set rows, anything for the button.
            holder.setContent(models.get(position).data);
    }

    @Override
    public int getItemCount() {
        return models.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Returns the int from the model's enum, e.g. 1 for ROOT_SET, which onCreateViewHolder
        // then matches against.
        return models.get(position).getViewType();
    }
}
