/*
 * Binds an asset's HTML description into a collapsible text block with a more/less toggle.
 * setContent renders the description, applies the collapsed or expanded line limit chosen by the
 * constructor's isExpanded flag, and after layout hides the toggle when the text fits within the
 * configured limit. A toggle click flips the limit between the configured value and 500. When
 * UiUtils.isJellybean() holds, the change is animated and reported to the listener; otherwise it
 * applies at once and no one is told.
 */
package com.zenvinor.android.ui.common.overview.recycler.viewholders;

import android.animation.ObjectAnimator;
import android.annotation.TargetApi;
import android.os.Build;
import android.text.Html;
import android.view.View;
import android.view.ViewTreeObserver;

import com.zenvinor.android.R;
import com.zenvinor.android.holdr.Holdr_ViewAssetOverview;
import com.zenvinor.android.ui.common.overview.AssetDetailViewModel;
import com.zenvinor.android.ui.common.overview.OverviewExpandedListener;
import com.zenvinor.android.ui.common.recycler.viewholders.BaseViewHolder;
import com.zenvinor.android.util.ListTagHandler;
import com.zenvinor.android.util.UiUtils;

public class OverviewViewHolder extends BaseViewHolder<AssetDetailViewModel>
{
    /**
     * Only read in setContent to pick the starting limit; clicks never update it and report
     * through mOverviewExpandedListener instead.
     */
    boolean    isExpanded;
    Holdr_ViewAssetOverview holdr;
    OverviewExpandedListener mOverviewExpandedListener;

    public OverviewViewHolder(View itemView, OverviewExpandedListener listener, boolean isExpanded)
    {
        super(itemView);
        holdr = new Holdr_ViewAssetOverview(itemView);
        mOverviewExpandedListener = listener;
        this.isExpanded = isExpanded;
    }

    @Override
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    public void setContent(AssetDetailViewModel data)
    {
        final int toggleDrawable = R.drawable.toggle_overview;
        // The code treats a limit equal to this value as collapsed and any other value as
        // expanded, so 500 acts as "show everything".
        final int maxLines = itemView.getContext().getResources().getInteger(R.integer.overview_max_lines);

        if (data.getDescription() != null)
        {
            holdr.body.setText(Html.fromHtml(data.getDescription(), null, new ListTagHandler()));
        }

        if (isExpanded)
        {
            holdr.body.setMaxLines(500);
            holdr.more.setText(R.string.less);
        }
        else
        {
            holdr.body.setMaxLines(maxLines);
            holdr.more.setText(R.string.more);
        }

        // The line count is only known after layout, so the visibility check waits for the next
        // pre-draw pass and removes itself so it runs once per bind.
        holdr.body.getViewTreeObserver().addOnPreDrawListener(
                new ViewTreeObserver.OnPreDrawListener()
                {
                    @Override
                    public boolean onPreDraw()
                    {
                        holdr.body.getViewTreeObserver().removeOnPreDrawListener(this);
                        if (holdr.body.getLineCount() <= maxLines)
                        {
                            holdr.more.setVisibility(View.GONE);
                        }
                        else
                        {
                            holdr.more.setVisibility(View.VISIBLE);
                        }

                        // Returning true lets the pending frame draw unchanged.
                        return true;
                    }
                });

        if (UiUtils.isJellybean())
        {
            // The icon follows the limit just applied above, so an expanded bind (limit 500)
            // starts with the "less" icon.
            holdr.more.setCompoundDrawablesWithIntrinsicBounds(0, 0, holdr.body.getMaxLines() != maxLines ? R.drawable.toggle_overview_less : toggleDrawable, 0);
            holdr.more.setOnClickListener(v -> {
                // Tested before the animation starts, so the text, icon and listener call all
                // describe the state being switched to.
                if (holdr.body.getMaxLines() == maxLines)
                {
                    holdr.more.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.toggle_overview_less, 0);
                    holdr.more.setText(R.string.less);
                    mOverviewExpandedListener.onExpandedChanged(true);
                }
                else
                {
                    holdr.more.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.toggle_overview, 0);
                    holdr.more.setText(R.string.more);
                    mOverviewExpandedListener.onExpandedChanged(false);
                }

                // Animates the TextView's maxLines property over 500 ms; the target uses the old
                // limit, e.g. collapsed at 4 animates to 500 and expanded animates back to 4.
                ObjectAnimator.ofInt(holdr.body, "maxLines", holdr.body.getMaxLines() == maxLines ? 500 : maxLines).setDuration(500).start();
            });
        }
        else
        {
            // Reads the limit through UiUtils.getMaxLines because TextView.getMaxLines exists only
            // from API 16, the level named by @TargetApi above.
            holdr.more.setCompoundDrawablesWithIntrinsicBounds(0, 0, UiUtils.getMaxLines(holdr.body) != maxLines ? R.drawable.toggle_overview_less : toggleDrawable, 0);
            holdr.more.setOnClickListener(v -> {
                if (UiUtils.getMaxLines(holdr.body) == maxLines)
                {
                    holdr.more.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.toggle_overview_less, 0);
                    holdr.more.setText(R.string.less);
                }

                else
                {
                    holdr.more.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.toggle_overview, 0);
                    holdr.more.setText(R.string.more);
                }
                // Switches instantly with no animation and no listener call.
                holdr.body.setMaxLines(UiUtils.getMaxLines(holdr.body) == maxLines ? 500 : maxLines);
            });
        }
    }


}
