/*
 * Row for one recent query. It shows the text in a title view and, on tap, sends that text as the
 * QUERY extra of a local broadcast with a fixed action.
 */
package com.zenvinor.android.ui.search.recent_queries;

import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.zenvinor.android.R;
import com.zenvinor.android.holdr.Holdr_ViewRecentQuery;
import com.zenvinor.android.ui.common.recycler.viewholders.BaseViewHolder;

public class RecentQueryViewHolder extends BaseViewHolder<String> {

    Holdr_ViewRecentQuery holdr;

    public RecentQueryViewHolder(ViewGroup parent) {

        super(LayoutInflater.from(parent.getContext()).inflate(R.layout.view_recent_query, parent, false));
        // Replaces the inflated layout params with RelativeLayout params: full width, the row's own
        // height (RecyclerView 23.2+ gives a MATCH_PARENT row the whole list height).
        itemView.setLayoutParams(new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        holdr = new Holdr_ViewRecentQuery(itemView);
    }

    @Override
    public void setContent(String data) {
        holdr.title.setText(data);

        // The listener is replaced on every bind, so a recycled row always sends its current text.
        holdr.getView().setOnClickListener(v -> {
            Intent intent = new Intent("com.zenvinor.learn.android.RECENT_QUERY_ACTION");
            // Reads the title back rather than capturing data, so the extra is the CharSequence
            // the view displays.
            intent.putExtra("QUERY",holdr.title.getText());
            // LocalBroadcastManager delivers only to receivers registered within this app's
            // process.
            LocalBroadcastManager.getInstance(v.getContext()).sendBroadcast(intent);
        });

    }
}
