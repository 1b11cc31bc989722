/*
 * Feeds a set's mixed contents to a RecyclerView: each model's integer view type selects a holder,
 * and its payload is bound as is. Assignment rows carry an Asset whose downloadStatus the download
 * methods rewrite in place, finding rows by asset id and refreshing only those positions. Casts to
 * Assignment rely on the view type matching the payload.
 */
package com.zenvinor.android.ui.mylearning.contents.recycler;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.zenvinor.android.R;
import com.zenvinor.android.api.model.Asset;
import com.zenvinor.android.api.model.Assignment;
import com.zenvinor.android.api.model.MyLearningSet;
import com.zenvinor.android.ui.common.recycler.AssetAdapter;
import com.zenvinor.android.ui.common.recycler.viewholders.BaseViewHolder;
import com.zenvinor.android.ui.mylearning.OnChildSetClickedListener;
import com.zenvinor.android.ui.mylearning.contents.AssignmentView;
import com.zenvinor.android.util.AssetUtils;

import java.util.HashSet;
import java.util.List;

/*
    Recycler adapter for set content.
    Since a MyLearningSet may contain both assignments and child sets, each item is wrapped
    in a SetContentViewModel that carries its view type.
 */
public class SetContentAdapter extends AssetAdapter<BaseViewHolder, SetContentViewModel> {

    private MyLearningSet parentSet;

    private OnChildSetClickedListener childSetClickedListener;

    public SetContentAdapter(List<SetContentViewModel> models, MyLearningSet parentSet, OnChildSetClickedListener childSetClickedListener) {
        super(models);
        this.childSetClickedListener = childSetClickedListener;
        this.parentSet = parentSet;
    }

    /**
     * Empties and refills the inherited data list, then redraws every row; an empty list leaves
     * the adapter with no items.
     */
    public void setModels(List<SetContentViewModel> models) {
        data.clear();
        data.addAll(models);
        notifyDataSetChanged();
    }

    public void setInitialDownloadProgress(Context context) {
        // Offline ids go into a HashSet so each assignment's lookup is constant time; every
        // assignment row is then marked complete or not downloaded, and one full refresh follows
        // the loop.
        HashSet<String> offlineAssetIds = new HashSet<>(AssetUtils.getOfflineAssetIds(context));
        for (int i = 0; i < data.size(); i++) {
            if (data.get(i).getViewType() == (SetContentViewType.ASSIGNMENT.getViewType())) {
                Asset asset = ((Assignment)data.get(i).data).getAsset();
                if (offlineAssetIds.contains(asset.id)) {
                    asset.downloadStatus = Asset.DOWNLOAD_STATUS_COMPLETE;
                } else {
                    asset.downloadStatus = Asset.DOWNLOAD_STATUS_NOT_DOWNLOADED;
                }
            }
        }
        notifyDataSetChanged();
    }

    public void updateAssetDownload(String guid, int progress){
        for(int i = 0; i < data.size(); i++) {
            if (data.get(i).getViewType() == (SetContentViewType.ASSIGNMENT.getViewType())) {
                Asset asset = ((Assignment)data.get(i).data).getAsset();
                if (asset.id.equals(guid)) {
                    //Only notify when the download starts from a not-downloading or finished state
                    if (asset.downloadStatus <= -1 || asset.downloadStatus >= 100) {
                        // The check reads the status before it is overwritten, so only a prior
                        // status outside 0..99 triggers a redraw. Example: status -1 and progress
                        // 5 redraws and then stores 5; the next report of 10 sees 5 and stores 10
                        // without redrawing.
                        notifyItemChanged(i);
                    }
                    asset.downloadStatus = progress;
                }
            }
        }
    }

    /**
     * Resets every row with that asset id to not downloaded and always redraws it, unlike progress
     * updates.
     */
    public void assetDownloadCanceled(String guid) {
        for(int i = 0; i < data.size(); i++) {
            if (data.get(i).getViewType() == (SetContentViewType.ASSIGNMENT.getViewType())) {
                Asset asset = ((Assignment)data.get(i).data).getAsset();
                if (asset.id.equals(guid)) {
                    asset.downloadStatus = Asset.DOWNLOAD_STATUS_NOT_DOWNLOADED;
                    notifyItemChanged(i);
                }
            }
        }
    }

    /**
     * Marks matching assets complete; a guid with no matching row changes nothing.
     */
    public void assetDownloadCompleted(String guid) {
        for(int i = 0; i < data.size(); i++) {
            if (data.get(i).getViewType() == (SetContentViewType.ASSIGNMENT.getViewType())) {
                Asset asset = ((Assignment)data.get(i).data).getAsset();
                if (asset.id.equals(guid)) {
                    asset.downloadStatus = Asset.DOWNLOAD_STATUS_COMPLETE;
                    notifyItemChanged(i);
                }
            }
        }
    }

    /**
     * Finds the first assignment row whose assignment id matches and stops there; -1 marks no
     * match.
     */
    public void removeAssignment(Assignment removedAssignment) {
        int removePosition = -1;
        for (int i = 0; i < data.size(); i++) {
            if (data.get(i).getViewType() == SetContentViewType.ASSIGNMENT.getViewType()) {
                Assignment current = (Assignment)data.get(i).data;
                if (current.getAssignmentId().equals(removedAssignment.getAssignmentId())) {
                    removePosition = i;
                    break;
                }
            }
        }

        // Without a match, nothing is removed or notified; otherwise the row is dropped and only
        // that position is animated out.
        if (removePosition != -1) {
            data.remove(removePosition);
            notifyItemRemoved(removePosition);
        }
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Each SetContentViewType value maps to its holder: child sets and headers inflate
        // layouts, while assignments build an AssignmentView in code, because AssignmentVH casts
        // its item view to that type.
        if (viewType == SetContentViewType.CHILD_SET.getViewType()) {
            return new ChildSetVH(LayoutInflater.from(parent.getContext()).inflate(R.layout.view_child_set, parent, false), childSetClickedListener);
        } else if (viewType == SetContentViewType.ASSIGNMENT.getViewType()) {
            return new AssignmentVH(new AssignmentView(parent.getContext()), parentSet);
        } else if (viewType == SetContentViewType.HEADER.getViewType()) {
            return new SetContentHeaderVH(LayoutInflater.from(parent.getContext()).inflate(R.layout.view_set_content_header, parent, false));
        }
        return null;
    }

    @Override
    public void onBindViewHolder(BaseViewHolder holder, int position) {
        holder.setContent(data.get(position).data);
    }

    @Override
    public int getItemViewType(int position) {
        return data.get(position).getViewType();
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    @Override
    protected boolean isFullSpan(int viewType) {
        // Only assignment rows share a row with others; child sets and headers take the whole
        // width.
        return viewType == SetContentViewType.CHILD_SET.getViewType() || viewType == SetContentViewType.HEADER.getViewType();
    }
}
