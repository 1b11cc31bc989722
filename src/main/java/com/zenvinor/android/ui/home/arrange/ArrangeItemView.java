/*
 * One row of the arrange list: a FrameLayout that inflates view_arrange_item into itself and shows
 * a topic's display name. It exposes the handle view, which ArrangeAdapter uses to start drags,
 * and a container view.
 */
package com.zenvinor.android.ui.home.arrange;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import com.zenvinor.android.R;
import com.zenvinor.android.api.model.Topic;
import com.zenvinor.android.holdr.Holdr_ViewArrangeItem;
import com.zenvinor.android.ui.common.ViewHolderView;

public class ArrangeItemView extends FrameLayout implements ViewHolderView<Topic> {

    Holdr_ViewArrangeItem holdr;

    public ArrangeItemView(Context context) {
        this(context, null);
    }

    public ArrangeItemView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Every constructor chains here; inflating with this view as root attaches the layout before
     * the holder looks up its child views.
     */
    public ArrangeItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        inflate(context, R.layout.view_arrange_item, this);
        holdr = new Holdr_ViewArrangeItem(this);
    }

    public View getHandle() {
        return holdr.handle;
    }

    public View getContainer() {
        return holdr.container;
    }

    @Override
    public void setContent(Topic data) {
        holdr.topicTitle.setText(data.displayName);
    }
}
