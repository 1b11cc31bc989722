/*
 * Holds the current view and queues work posted while no view is attached, then runs that work in
 * order once a non-null view is set.
 */
package com.zenvinor.android.ui.common.mvp;

import java.util.LinkedList;
import java.util.Queue;

public abstract class BasePresenterImpl <T>
{

    protected T view;
    private Queue<Runnable> missedEvents;

    public BasePresenterImpl()
    {
        missedEvents = new LinkedList<>();
    }

    protected void enqueueMissedEvent(Runnable runnable)
    {
        missedEvents.add(runnable);
    }

    protected void executeMissedEvents()
    {
        // Runnables enqueued by a running event are also run in this same loop.
        while (!missedEvents.isEmpty())
        {
            missedEvents.poll().run();
        }
    }

    public void setView(T view)
    {
        this.view = view;
        if (this.view != null)
        {
            executeMissedEvents();
        }
    }
}
