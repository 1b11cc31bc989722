package com.zenvinor.android.ui.common.overview.recycler.viewholders;

import android.content.Context;
import android.view.View;

import com.zenvinor.android.R;
import com.zenvinor.android.holdr.Holdr_ViewAssetInfo;
import com.zenvinor.android.ui.common.overview.AssetDetailViewModel;
import com.zenvinor.android.ui.common.recycler.viewholders.BaseViewHolder;
import com.zenvinor.android.util.UiUtils;

import java.util.concurrent.TimeUnit;

public class AssetInfoViewHolder extends BaseViewHolder<AssetDetailViewModel> {
    private Holdr_ViewAssetInfo holdr;

    public AssetInfoViewHolder(View itemView) {
        super(itemView);
        holdr = new Holdr_ViewAssetInfo(itemView);
    }

    @Override
    public void setContent(AssetDetailViewModel data) {
        Context c = itemView.getContext();
        if (data.publisher != null) {
            holdr.publisherCopyright.setText(c.getString(R.string.publisher_copyright,
                    data.publisher, data.copyright));
            holdr.publisherCopyright.setVisibility(View.VISIBLE);
        } else {
            holdr.publisherCopyright.setVisibility(View.GONE);
        }

        if (data.isbn != null) {
            holdr.isbn.setText(c.getString(R.string.isbn_detail, data.isbn));
            holdr.isbn.setVisibility(View.VISIBLE);
        } else {
            holdr.isbn.setVisibility(View.GONE);
        }

        // Hidden first so a recycled view never keeps an old count; the duration block below
        // reuses this same view, so a duration replaces the page text.
        holdr.pages.setVisibility(View.GONE);
        if (data.pages > 0) {
            holdr.pages.setText(c.getString(R.string.pages, data.pages));
            holdr.pages.setVisibility(View.VISIBLE);
        }

        // Videos pass the duration text straight into the format string; courses and all other
        // assets read it as whole minutes, so for them it must parse as a long or Long.parseLong
        // throws NumberFormatException. For example "90" becomes 5,400,000 ms before UiUtils
        // formats it.
        if (data.duration != null) {
            String s;
            if(data.assetBin !=null && data.assetBin.isVideo()){
                s = holdr.pages.getContext().getString(R.string.video_time, data.duration);
            }else if(data.assetBin !=null && data.assetBin.isCourse()){
                s = UiUtils.getCourseTime(holdr.getView().getContext(), TimeUnit.MINUTES.toMillis(Long.parseLong(data.duration)));
            }else {
                s = UiUtils.getAudioBookTime(holdr.getView().getContext(), TimeUnit.MINUTES.toMillis(Long.parseLong(data.duration)));
            }
            holdr.pages.setText(s);
            holdr.pages.setVisibility(View.VISIBLE);
        }
    }
}
