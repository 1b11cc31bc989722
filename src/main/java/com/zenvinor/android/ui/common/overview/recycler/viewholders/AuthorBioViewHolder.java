/*
 * Binds an author's name, HTML biography and photo, and adds a more/less toggle that collapses the
 * biography to a line limit from resources. Once Picasso has loaded the photo, a delayed task asks
 * UiUtils.tryFlowText to wrap the biography around the thumbnail using the screen size. A one-shot
 * pre-draw listener decides after layout whether the toggle is needed, and the toggle switches the
 * body between that limit and 500 lines, animated on Jelly Bean and later.
 */
package com.zenvinor.android.ui.common.overview.recycler.viewholders;

import android.animation.ObjectAnimator;
import android.annotation.TargetApi;
import android.app.Activity;
import android.graphics.Point;
import android.os.Build;
import android.text.Html;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.View;
import android.view.ViewTreeObserver;

import com.zenvinor.android.R;
import com.zenvinor.android.api.model.Author;
import com.zenvinor.android.holdr.Holdr_ViewAssetAuthor;
import com.zenvinor.android.ui.common.recycler.viewholders.BaseViewHolder;
import com.zenvinor.android.util.UiUtils;
import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;

public class AuthorBioViewHolder extends BaseViewHolder<Author> {
    Holdr_ViewAssetAuthor holdr;

    public AuthorBioViewHolder(View itemView) {
        super(itemView);
        holdr = new Holdr_ViewAssetAuthor(itemView);
    }

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    @Override
    public void setContent(Author data) {
        // Collapsed line limit; it also marks the collapsed state, since the toggle compares the
        // body's current max lines against it.
        final int maxLines = itemView.getContext()
                .getResources()
                .getInteger(R.integer.overview_max_lines);
        holdr.assetAuthorName.setText(data.displayName);

        // Without a biography the body falls back to the display name; newlines become <br/>
        // because HTML rendering collapses plain newlines.
        if (TextUtils.isEmpty(data.aboutUser)) {
            holdr.body.setText(data.displayName);
        } else {
            holdr.body.setText(Html.fromHtml(data.aboutUser.replace("\n", "<br/>")));
        }

        if (!TextUtils.isEmpty(data.imageUrl)) {
            Picasso.with(holdr.getView().getContext())
                    .load(data.imageUrl)
                    .into(holdr.thumbnailView, new Callback() {
                        @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR1)
                        @Override
                        public void onSuccess() {
                            // Waits 250 ms before flowing the text, then skips it when the
                            // activity is finishing or there is no biography; the context must be
                            // an Activity for these casts.
                            holdr.body.postDelayed(() -> {
                                if(!((Activity) itemView.getContext()).isFinishing() && !TextUtils.isEmpty(data.aboutUser)) {
                                    if (UiUtils.isJellybeanMR1()) {
                                        // getDisplay returns null while the view is detached, in
                                        // which case the flow is skipped; older versions read the
                                        // default display metrics instead.
                                        Display display = holdr.body.getDisplay();
                                        if (display != null) {
                                            Point size = new Point();
                                            display.getSize(size);
                                            UiUtils.tryFlowText(Html.fromHtml(data.aboutUser.replace("\n", "<br/>"))
                                                            .toString(), holdr.thumbnailView, holdr.body, size.y,
                                                    size.x);
                                        }
                                    } else {

                                        DisplayMetrics displayMetrics = new DisplayMetrics();
                                        ((Activity) holdr.body.getContext()).getWindowManager()
                                                .getDefaultDisplay()
                                                .getMetrics(displayMetrics);
                                        UiUtils.tryFlowText(Html.fromHtml(data.aboutUser.replace("\n", "<br/>"))
                                                        .toString(), holdr.thumbnailView, holdr.body,
                                                displayMetrics.heightPixels, displayMetrics.widthPixels);


                                    }
                                }

                            }, 250);
                        }

                        @Override
                        public void onError() {

                        }
                    });
        }

        // This is a very good place to check ellipsis
        holdr.body.getViewTreeObserver()
                .addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
                    @Override
                    public boolean onPreDraw() {
                        // Removed at once so the check runs only at the first draw after this
                        // bind, when the line count is known.
                        holdr.body.getViewTreeObserver()
                                .removeOnPreDrawListener(this);

                        // The toggle stays hidden when the text fits, e.g. 4 lines against a limit
                        // of 6; returning true lets the draw go ahead.
                        if (holdr.body.getLineCount() <= maxLines) {

                            holdr.more.setVisibility(View.GONE);
                        } else {
                            holdr.more.setVisibility(View.VISIBLE);
                        }
                        return true;
                    }
                });

        if (UiUtils.isJellybean()) {
            // Picks the arrow from the current state: a body still at the limit is collapsed and
            // shows the expand arrow.
            holdr.more.setCompoundDrawablesWithIntrinsicBounds(0, 0, holdr.body.getMaxLines() == maxLines ? R.drawable.toggle_overview : R.drawable.toggle_overview_less, 0);


            holdr.more.setOnClickListener(v -> {
                if (holdr.body.getMaxLines() == maxLines) {
                    holdr.more.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.toggle_overview_less, 0);
                    holdr.more.setText(R.string.less);
                } else {
                    holdr.more.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.toggle_overview, 0);
                    holdr.more.setText(R.string.more);
                }
                // The animator drives setMaxLines by property name over 500 ms; the test reads the
                // limit before the animation changes it, so a collapsed body grows to 500 and an
                // expanded one shrinks back to the limit.
                ObjectAnimator.ofInt(holdr.body, "maxLines", holdr.body.getMaxLines() == maxLines ? 500 : maxLines)
                        .setDuration(500)
                        .start();
            });
        } else {
            holdr.more.setOnClickListener(v -> {
                holdr.more.setCompoundDrawablesWithIntrinsicBounds(0, 0, UiUtils.getMaxLines(holdr.body) == maxLines ? R.drawable.toggle_overview : R.drawable.toggle_overview_less, 0);
                if (UiUtils.getMaxLines(holdr.body) == maxLines) {
                    holdr.more.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.toggle_overview_less, 0);
                    holdr.more.setText(R.string.less);
                } else {
                    holdr.more.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.toggle_overview, 0);
                    holdr.more.setText(R.string.more);
                }
                // Before Jelly Bean TextView has no getMaxLines, so UiUtils reads the limit and
                // the change applies at once without animation.
                holdr.body.setMaxLines(UiUtils.getMaxLines(holdr.body) == maxLines ? 500 : maxLines);
            });
        }
    }
}
