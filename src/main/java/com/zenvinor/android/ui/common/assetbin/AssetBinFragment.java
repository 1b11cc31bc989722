/*
 * Base for asset list fragments that picks a RecyclerView layout and spacing for the screen.
 * Landscape gets a two-column staggered grid with grid spacing. Otherwise it is a vertical list,
 * with plain spacing on tablets and dividers on phones. Subclasses exclude view types from
 * decoration by overriding getUndecoratedViewTypes.
 */
package com.zenvinor.android.ui.common.assetbin;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;

import com.zenvinor.android.R;
import com.zenvinor.android.ZenvinorApp;
import com.zenvinor.android.ui.common.BaseFragment;
import com.zenvinor.android.ui.common.recycler.decor.DividerItemDecoration;
import com.zenvinor.android.ui.common.recycler.decor.GridSpacingItemDecoration;
import com.zenvinor.android.ui.common.recycler.decor.LinearSpacingItemDecoration;

import java.util.Collection;
import java.util.Collections;

public abstract class AssetBinFragment extends BaseFragment
{
    /**
     * Shared by the layout manager and the grid decoration so that the spacing matches the column
     * count.
     */
    private static final int DEFAULT_GRID_COLUMN_COUNT = 2;
    
    protected RecyclerView.ItemDecoration getItemDecoration()
    {
        if (isLandscape())
        {
            return new GridSpacingItemDecoration(DEFAULT_GRID_COLUMN_COUNT,
                    (int) getResources().getDimension(R.dimen.asset_list_spacing),
                    getUndecoratedViewTypes());
        }
        if (ZenvinorApp.isTablet())
        {
            // getDimension returns pixels as a float, and the cast drops the fraction, so 12.75
            // becomes 12.
            return new LinearSpacingItemDecoration((int)getResources().getDimension(R.dimen.asset_list_spacing),
                    getUndecoratedViewTypes());
        }
        return new DividerItemDecoration(getActivity(), null, true, false, getUndecoratedViewTypes());
    }
    
    protected RecyclerView.LayoutManager getLayoutManager()
    {
        if (isLandscape())
        {
            return new StaggeredGridLayoutManager(DEFAULT_GRID_COLUMN_COUNT, StaggeredGridLayoutManager.VERTICAL);
        }
        return new LinearLayoutManager(getActivity());
    }
    
    /**
     * Empty by default, so every view type is decorated.
     */
    protected Collection<Integer> getUndecoratedViewTypes()
    {
        return Collections.emptyList();
    }
}
