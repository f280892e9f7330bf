/*
 * Hosts a ViewPager of list pages whose tab set depends on intentUri. onCreateView fills TabTitles
 * and sets the activity title, then onViewCreated binds a TabFragmentAdapter and the sliding tab
 * strip. The adapter builds or reattaches each page under a tag from makeFragmentTag. Result and
 * refresh callbacks arriving here are passed on to page fragments looked up by that same tag, so
 * the tag format must match what the adapter registers.
 */
package com.midabex.melvevel;

import app.melvevel.ui.ListFilterFragment;

import android.app.Fragment;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.ViewPager;

import com.example.android.common.view.SlidingTabLayout;

import java.util.ArrayList;

public class AccountTabsFragment extends ListFilterFragment
{
	/**
	 * Set in onViewCreated; the result forwarders read its current item, so they rely on the view
	 * having been created.
	 */
	public ViewPager mViewPager;
    /**
     * When true as the view is created, the pager opens on the third page (index 2) and the flag
     * is cleared so it applies only once.
     */
    public Boolean IntPending = false;
	/**
	 * Page titles in tab order; its size is the adapter's page count, so it must be filled before
	 * the adapter is set.
	 */
	public ArrayList<String> TabTitles = null;

    // Tag under which the pager's page fragments are registered
    public static String makeFragmentTag (int viewId, long id)
    {
        // For pager id P and position 1 the tag is "android:switcher:P:1"; the adapter adds pages
        // under this tag and every lookup here must build the same string.
        return "android:switcher:" + viewId + ":" + id;
    }

    @Override
    public void onSubActivityResult (Intent returnData, Integer requestCode)
    {
        // Only the page currently shown receives the result; if that page has not been added yet
        // or is not a ListFilterFragment, the result is dropped.
        Fragment fragment = getFragmentManager().findFragmentByTag (makeFragmentTag (R.id.pager, mViewPager.getCurrentItem()));
        if (fragment != null && fragment instanceof ListFilterFragment)
        {
            ((ListFilterFragment)fragment).onSubActivityResult (returnData, requestCode);
        }
    }

    @Override
    public void onResultRefresh()
    {
        // Every page index is tried, so pages other than the current one are refreshed too when
        // found; indexes with no fragment yield null and are skipped.
        for (int i = 0; i < TabTitles.size(); i++)
        {
            Fragment fragment = getFragmentManager().findFragmentByTag (makeFragmentTag (R.id.pager, (long)i));
            if (fragment != null && fragment instanceof ListFilterFragment)
            {
                ((ListFilterFragment)fragment).onResultRefresh();
            }
        }
    }

    @Override
    public void onSubResultHook (Intent filtersData, Integer requestCode)
    {
        // Like onSubActivityResult, this forwards only to the current page.
        Fragment fragment = getFragmentManager().findFragmentByTag (makeFragmentTag (R.id.pager, mViewPager.getCurrentItem()));
        if (fragment != null && fragment instanceof ListFilterFragment)
        {
            ((ListFilterFragment)fragment).onSubResultHook (filtersData, requestCode);
        }
    }

	@Override
	public View onCreateView (LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
	    super.onCreateView (inflater, container, savedInstanceState);

        // Rebuilt on each view creation so titles are not appended twice; the checks below are
        // independent, so a URI matching none leaves the list empty and the pager with no pages.
        TabTitles = new ArrayList<String>();
			
		// The debtors URI gives two tabs, creditors first; the adapter builds the creditors
		// category list at position 0 and the debtors list at 1.
		if (intentUri.equals(CategoryContract.categoryDebtorsUri))
		{
			setActivityTitle(R.string.creditors_and_debtors);
            TabTitles.add(getText(R.string.creditors).toString());
            TabTitles.add(getText(R.string.debtors).toString());
		}
		if (intentUri.equals(AccountsContract.contentUri))
    	{
	    	setActivityTitle(R.string.accounts_title);
            TabTitles.add(getText(R.string.accounts).toString());
            TabTitles.add(getText(R.string.inventories).toString());
            TabTitles.add(getText(R.string.operations).toString());
    	}
    	if (intentUri.equals(CurrencyContract.contentUri))
    	{
	    	setActivityTitle(R.string.currencies);
            TabTitles.add(getText(R.string.rates).toString());
            TabTitles.add(getText(R.string.exchanges).toString());
            TabTitles.add(getText(R.string.currency_list).toString());
    	}
	    if (intentUri.equals(CategoryContract.categoryExpensesUri))
    	{
    		setActivityTitle(R.string.expenses);
    		TabTitles.add (getText (R.string.expenses).toString());
    	}
    	if (intentUri.equals(CategoryContract.categoryIncomesUri))
    	{
    		setActivityTitle (R.string.incomes);
    		TabTitles.add (getText (R.string.incomes).toString());
    	}
		if (intentUri.equals(UnitsContract.contentUri))
    	{
	    	setActivityTitle(R.string.units);
	    	TabTitles.add (getText (R.string.units).toString());
    	}
		
		rootView = inflater.inflate (R.layout.fragment_account_tabs, container, false);
	    // The inflated layout holds the pager and tab strip instead of a list, so listView is
	    // cleared; each page fragment keeps its own list.
	    listView = null;
	    return rootView;
	}
	
	@Override
    public void onViewCreated (View view, Bundle savedInstanceState)
    {
		mViewPager = (ViewPager)view.findViewById (R.id.pager);
        // The adapter is created here, after onCreateView filled TabTitles, because getCount and
        // getPageTitle read that list.
        mViewPager.setAdapter (new TabFragmentAdapter (this, getFragmentManager()));

		SlidingTabLayout slidingTabLayout = (SlidingTabLayout)view.findViewById (R.id.sliding_tabs);
		// Bound after the adapter is set, since the tab strip takes its titles from the pager's
		// adapter.
		slidingTabLayout.setViewPager (mViewPager);

        if (IntPending)
        {
            // Index 2 is the operations tab for accounts and the currency list tab for currencies.
            mViewPager.setCurrentItem (2);
            IntPending = false;
        }
    }
	
}
