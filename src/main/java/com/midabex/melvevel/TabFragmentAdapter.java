/*
 * Supplies the pages of an AccountTabsFragment: the owner's TabTitles give the count and titles,
 * and the owner's intentUri with the page position chooses which list fragment to build. Page
 * changes are batched into one fragment transaction, which destroyItem and instantiateItem open on
 * demand and finishUpdate commits. Pages leaving the pager are detached, not removed, so they stay
 * registered under their makeFragmentTag tag and are reattached with their state when shown again.
 * setPrimaryItem keeps menu visibility on the shown page and registers the owner with its
 * activity.
 */
package com.midabex.melvevel;

import app.melvevel.ui.AccountsDetailsFragment;
import app.melvevel.ui.AccountsListFragment;
import app.melvevel.ui.AccountTransferListFragment;
import app.melvevel.ui.CategoryListFragment;
import app.melvevel.ui.CurrencyListFragment;
import app.melvevel.ui.ExchangeListFragment;
import app.melvevel.ui.ExchangeListFragment2;
import app.melvevel.ui.RateListFragment;
import app.melvevel.ui.TransferListFragment;
import app.melvevel.ui.UnitListFragment;

import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.view.View;
import android.view.ViewGroup;

import androidx.preference.PreferenceManager;
import androidx.viewpager.widget.PagerAdapter;

/**
 * Pager adapter that creates the tab fragments shown by an AccountTabsFragment.
 */
public final class TabFragmentAdapter extends PagerAdapter
{
    /**
     * Must be the same manager the owner searches, since pages are found by tag in it.
     */
    public final FragmentManager m_FragmentManager;
    public final AccountTabsFragment owner;
    /**
     * Null between updates; opened by the first destroyItem or instantiateItem call, then
     * committed and cleared in finishUpdate.
     */
    public FragmentTransaction m_CurTransaction = null;
    /**
     * The page whose options menu is visible; the others have menu visibility switched off.
     */
    public Fragment m_CurrentPrimaryItem = null;

    public TabFragmentAdapter(AccountTabsFragment owner, FragmentManager fm)
    {
        super();

        this.owner = owner;
        m_FragmentManager = fm;
    }

    @Override
    public int getCount()
    {
        // Reads the owner's list live, so that list must be filled before this adapter is
        // attached.
        return owner.TabTitles.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object o)
    {
        // The page objects are fragments, and a view belongs to one when it is that fragment's
        // root view.
        return ((Fragment)o).getView() == view;
    }

    @Override
    public CharSequence getPageTitle(int position)
    {
        return owner.TabTitles.get(position);
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object)
    {
        if (m_CurTransaction == null)
        {
            m_CurTransaction = m_FragmentManager.beginTransaction();
        }

        // Detach keeps the fragment and its tag in the manager while its view is torn down;
        // instantiateItem finds it and reattaches it later.
        m_CurTransaction.detach((Fragment)object);
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position)
    {
        if (m_CurTransaction == null)
        {
            m_CurTransaction = m_FragmentManager.beginTransaction();
        }

        Fragment fragment = null;

        // Do we already have this fragment?
        String tag = AccountTabsFragment.makeFragmentTag (R.id.pager, (long)position);
        {
            // A page created before, such as one that was detached, is reused as is. Its type was
            // chosen when it was first built, so a changed groupListByDate preference only affects
            // newly built pages.
            fragment = m_FragmentManager.findFragmentByTag (tag);
            if (fragment != null)
            {
                m_CurTransaction.attach (fragment);
            }
        }

        if (fragment == null)
        {
			// Under the debtors URI, two category lists are built: position 0 lists creditors and
			// any other position lists debtors.
			if (owner.intentUri.equals(CategoryContract.categoryDebtorsUri))
			{
			    fragment = new CategoryListFragment();
                if (position != 0)
                    ((CategoryListFragment)fragment).intentUri = CategoryContract.categoryDebtorsUri;
                else
                    ((CategoryListFragment)fragment).intentUri = CategoryContract.categoryCreditorsUri;
			}
            else if (owner.intentUri.equals(CategoryContract.categoryExpensesUri) ||
                     owner.intentUri.equals(CategoryContract.categoryIncomesUri)
                     )
            {
                // Expenses and incomes have a single tab, built as a category list on the owner's
                // own URI.
                fragment = new CategoryListFragment();
                ((CategoryListFragment)fragment).intentUri = owner.intentUri;
            }
            else if (owner.intentUri.equals(UnitsContract.contentUri))
            {
                fragment = new UnitListFragment(0);
                ((UnitListFragment)fragment).intentUri = owner.intentUri;
            }
			else if (owner.intentUri.equals(AccountsContract.contentUri))
			{
			    // For accounts, position 0 lists accounts, 1 shows details, and 2 or above shows
			    // transfers.
			    if (position == 0)
                    fragment = new AccountsListFragment();
                else if (position == 1)
                    fragment = new AccountsDetailsFragment();
                else
                {
                    // The groupListByDate preference, true when unset, picks the date-grouped
                    // transfer list over the plain one.
                    boolean flagGroupByDate = PreferenceManager.getDefaultSharedPreferences (owner.activity).getBoolean("groupListByDate", true);
                    if (flagGroupByDate)
                        fragment = new AccountTransferListFragment(0);
                    else
                        fragment = new TransferListFragment(0);
                }
			}
			else if (owner.intentUri.equals(CurrencyContract.contentUri))
			{
                // For currencies, position 0 lists rates, 1 lists exchanges (grouped by date
                // according to the same preference), and 2 or above lists currencies.
                if (position == 0)
                    fragment = new RateListFragment(0);
                else if (position == 1)
                {
                    boolean flagGroupByDate = PreferenceManager.getDefaultSharedPreferences (owner.activity).getBoolean("groupListByDate", true);
                    if (flagGroupByDate)
                        fragment = new ExchangeListFragment(0);
                    else
                        fragment = new ExchangeListFragment2(0);
                }
                else
                    fragment = new CurrencyListFragment();
			}

			// Added under the pager-position tag so the owner's lookups and later instantiateItem
			// calls can find it; the add waits in the batched transaction until finishUpdate.
			m_CurTransaction.add (container.getId(), fragment, AccountTabsFragment.makeFragmentTag (R.id.pager, (long)position));
        }

        if (fragment != m_CurrentPrimaryItem)
        {
            // New or reattached pages start with their menu hidden unless they are already the
            // primary item; setPrimaryItem turns the menu on for the shown page.
            fragment.setMenuVisibility(false);
        }

        return fragment;
    }

    @Override
    public void setPrimaryItem(ViewGroup container, int position, Object object)
    {
        Fragment fragment = (Fragment)object;
        // Visibility is swapped only when the page changes, hiding the old page's menu before
        // showing the new one's.
        if (fragment != m_CurrentPrimaryItem)
        {
            if (m_CurrentPrimaryItem != null)
            {
                m_CurrentPrimaryItem.setMenuVisibility(false);
            }
            if (fragment != null)
            {
                fragment.setMenuVisibility(true);
            }
            m_CurrentPrimaryItem = fragment;
        }

        // Runs on every call and points the activity at the tab container rather than the page;
        // the container's overrides then pass results on to the current page by tag.
        owner.activity.baseListFragment = owner;
    }

    @Override
    public void finishUpdate(ViewGroup container)
    {
        if (m_CurTransaction != null)
        {
            // Commits allowing state loss, so a pager update after the activity saved its state
            // does not throw.
            m_CurTransaction.commitAllowingStateLoss();
            // Cleared so the next update opens a fresh transaction.
            m_CurTransaction = null;
            // Runs the commit now, so pages are attached and findable by tag before the pager
            // continues.
            m_FragmentManager.executePendingTransactions();
        }
    }
}
