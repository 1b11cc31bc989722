package com.zenvinor.android.ui.onboarding.view;

import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.LinearLayout;

import com.zenvinor.android.api.model.HierarchicalTopic;

import java.util.ArrayList;
import java.util.List;
import java.util.Stack;

/**
 * A layout that contains a group of SelectableTopicViews.
 */
public class TopicSelectionLayout extends LinearLayout {

    private Stack<SelectableTopicView> viewPool;

    public TopicSelectionLayout(Context context) {
        super(context);
        init(context);
    }

    public TopicSelectionLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public TopicSelectionLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        // Children may draw beyond this layout's bounds.
        setClipChildren(false);
        viewPool = new Stack<>();
    }

    /**
     * Interface definition for a callback to be invoked when a topic is selected.
     */
    public interface OnTopicSelectedListener {
        /*Called when a topic has been selected.*/
        void OnTopicSelected(int selectedPosition, boolean selected);
    }

    private OnTopicSelectedListener listener = null;

    public void setTopicSelectionListener(OnTopicSelectedListener l) {
        this.listener = l;
    }

    /**
     * An empty list pools every topic view and adds no rows.
     */
    public void clearContent() {
        populateTopicListView(new ArrayList<>());
    }

    /**
     * Row wrapping needs a real width, so while the layout has not been measured the call waits
     * for the next layout pass. It then retries, and waits again if the width is still zero.
     */
    public void setContent(final List<HierarchicalTopic> topics) {
        if (getMeasuredWidth() != 0) {
            populateTopicListView(topics);
        } else {
            getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    // The newer removal method exists only from API 16; older platforms need the
                    // deprecated name.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                        getViewTreeObserver().removeOnGlobalLayoutListener(this);
                    } else {
                        getViewTreeObserver().removeGlobalOnLayoutListener(this);
                    }
                    setContent(topics);
                }
            });
        }
    }

    /**
     * Populate this LinearLayout with the specified List of {@link HierarchicalTopic}s
     *
     * @param topics List of {@link HierarchicalTopic}s to show in this {@link TopicSelectionLayout}
     */
    private void populateTopicListView(List<HierarchicalTopic> topics) {

        // Retrieve all SelectableTopicViews that have already been created.
        for (int i = 0; i < getChildCount(); i++) {
            ViewGroup childLayout = (ViewGroup) getChildAt(i);
            if (childLayout instanceof LinearLayout) {
                for (int j = 0; j < childLayout.getChildCount(); j++) {
                    View topicView = childLayout.getChildAt(j);
                    childLayout.removeView(topicView);
                    viewPool.push((SelectableTopicView) topicView);
                }
            }
        }

        // The old row layouts themselves are not reused; new rows are built below.
        removeAllViews();

        // Display all topics.
        int viewsAdded = 0; // Count of views added to the topic layout.
        int viewsCreated = 0; // Count of view instances created from the given topics list.
        SelectableTopicView currView = null;
        // Usable row width excludes this layout's horizontal padding.
        int viewWidth = getWidth() - getPaddingLeft() - getPaddingRight();
        // Each pass of this loop builds one horizontal row, so an empty list adds no rows at all.
        while (viewsAdded < topics.size()) { // loop until all topics are in the layout
            LinearLayout wrapLayout = new LinearLayout(getContext());
            wrapLayout.setOrientation(HORIZONTAL);
            wrapLayout.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            wrapLayout.setClipChildren(false);

            int sumRowWidth = 0;

            // If currView is null, get the next view.
            if (currView == null) {
                currView = getTopicView(topics.get(viewsCreated), viewsCreated);
                viewsCreated++;
            }
            // Add views to the current row until we can't fit any more or run out of topics.
            while (currView != null && (wrapLayout.getChildCount() == 0 // Always add at least one view.
                    || sumRowWidth + currView.getMeasuredWidth() <= viewWidth)) { // Or if the view still fits in this row.
                wrapLayout.addView(currView);
                viewsAdded++;
                // Uses the natural width from measure(0, 0) in initTopicView, taken before layout.
                sumRowWidth += currView.getMeasuredWidth();

                // Get next topic.
                currView = null;
                if (viewsCreated < topics.size()) {
                    currView = getTopicView(topics.get(viewsCreated), viewsCreated);
                    viewsCreated++;
                }
            }
            addView(wrapLayout);
        }

    }

    /**
     * Get a SelectableTopicView for the given topic; pop one out of the view pool if possible.
     */
    private SelectableTopicView getTopicView(final HierarchicalTopic topic, final int topicIndex) {
        SelectableTopicView view;
        if (!viewPool.empty()) {
            view = viewPool.pop();
        } else {
            view = new SelectableTopicView(getContext());
        }

        initTopicView(view, topic, topicIndex);
        return view;
    }

    /**
     * Prepare a SelectableTopicView for the specified topic. The topic id is tagged to the view.
     *
     * @param topic a Topic to prepare the SelectableTopicView view for.
     */
    private SelectableTopicView initTopicView(SelectableTopicView v, HierarchicalTopic topic, final int topicIndex) {
        // Prepare the view to display the topic.
        v.setContent(topic);
        // Views carry the topic id as their tag, while clicks report the list index.
        v.setTag(topic.getId());
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        v.setLayoutParams(params);
        // Measuring with unspecified width and height gives the natural size that the row fitting
        // relies on.
        v.measure(0, 0);

        v.setSelected(topic.isSelected());

        // Process user selection of this topic.
        v.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Without a listener a tap leaves the selection unchanged.
                if (listener != null) {
                    v.setSelected(!v.isSelected());
                    // Reports the index in the list last given to setContent, not the topic id.
                    listener.OnTopicSelected(topicIndex, v.isSelected());
                }
            }
        });

        return v;
    }

}
