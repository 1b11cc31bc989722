/*
 * Shows a flat list of table-of-contents entries in a RecyclerView. Each entry's TocViewType picks
 * the kind of holder to create, and the entry's data object is then passed to that holder's
 * setContent. The dark flag given at construction is handed to every holder the adapter creates.
 */
package com.zenvinor.android.ui.book.reader.nav.toc;

import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import com.zenvinor.android.ui.book.reader.nav.toc.viewholders.TocPartViewHolder;
import com.zenvinor.android.ui.book.reader.nav.toc.viewholders.TocSectionViewHolder;
import com.zenvinor.android.ui.book.reader.nav.toc.viewholders.TocViewHolder;
import com.zenvinor.android.ui.common.recycler.viewholders.BaseViewHolder;

import java.util.List;

public class TocAdapter extends RecyclerView.Adapter<BaseViewHolder>{

    List<TocViewModel> toc;
    boolean dark;

    public TocAdapter(List<TocViewModel> toc, boolean dark) {
        this.toc = toc;
        this.dark = dark;
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // CHAPTER builds TocViewHolder and PART builds TocPartViewHolder. Every other type value,
        // SECTION and SPACER alike, falls through to TocSectionViewHolder.
        return viewType == TocViewType.CHAPTER.getViewType()
                ? new TocViewHolder(parent.getContext(), dark)
                : (viewType == TocViewType.PART.getViewType()
                ? new TocPartViewHolder(parent.getContext(), dark)
                : new TocSectionViewHolder(parent.getContext(), dark));
    }

    @Override
    public void onBindViewHolder(BaseViewHolder holder, int position) {
        // Binding only works when the entry's data has the type that the holder picked through
        // getItemViewType expects, for example a BookPart for a PART entry.
        holder.setContent(toc.get(position).data);
    }

    @Override
    public int getItemCount() {
        return toc.size();
    }

    @Override
    public int getItemViewType(int position) {
        // The int returned here is the one that onCreateViewHolder receives, so both methods must
        // agree on TocViewType's numbering.
        return toc.get(position).type.getViewType();
    }
}
