/*
 * Pager adapter with a fixed count of seven pages, whose titles come from BinId's
 * position-to-resource mapping; subclasses supply the page fragments.
 */
package com.zenvinor.android.ui.common.assetbin;

import android.content.Context;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.zenvinor.android.api.model.BinId;

public abstract class AssetPagerAdapter extends FragmentStatePagerAdapter
{
    protected Context context;

    public AssetPagerAdapter(FragmentManager fm, Context context)
    {
        super(fm);
        this.context = context;
    }

    @Override
    public Parcelable saveState()
    {
        // When the parent saves a bundle, a null list is stored in it under "state_results"; a
        // null parent state is returned unchanged.
        Bundle bundle = (Bundle) super.saveState();
        if (bundle != null)
        {
            bundle.putParcelableArrayList("state_results", null);
        }
        return bundle;
    }
    
    @Override
    public int getCount()
    {
        return 7;
    }
    
    @Override
    public CharSequence getPageTitle(int position)
    {
        // Each position from 0 to 6 is mapped to a string resource id and resolved with the stored
        // context.
        return context.getString(BinId.getBinIdResourceIdFromPosition(position));
    }
}
