/*
 * Base list host: onCreate picks a theme, pads the content view by the system bar insets, and on
 * first creation adds one list fragment chosen by the intent's data URI, handing it that URI.
 * Subclasses of BaseNavigationActivity skip both the insets listener and the fragment. onCreate2
 * only reports the class name to HBApp.handleEvent. MenuItemAbstract is a MenuItem that carries
 * just an item id and a position and answers every other query with null, zero or false.
 */
package com.midabex.melvevel.ui.activity;

import app.melvevel.ui.BackupFragment;
import app.melvevel.ui.ListFilterFragment;
import app.melvevel.ui.CategoryListFragment;
import app.melvevel.ui.CreditorsListFragment;
import app.melvevel.ui.CurrencyListFragment;
import app.melvevel.ui.PlanEventListFragment;
import app.melvevel.ui.ScheduleFragment;

import android.annotation.SuppressLint;
import android.app.FragmentTransaction;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.view.ActionProvider;
import android.view.ContextMenu;
import android.view.MenuItem;
import android.view.SubMenu;
import android.view.View;

import androidx.core.graphics.Insets;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;

import com.midabex.melvevel.CategoryContract2;
import com.midabex.melvevel.CreditorsBackContract;
import com.midabex.melvevel.CurrencyContract2;
import com.midabex.melvevel.DebtorsBackContract;
import com.midabex.melvevel.HBApp;
import com.midabex.melvevel.PlanExpensesEventContract;
import com.midabex.melvevel.PlanIncomesEventContract;
import com.midabex.melvevel.ProviderUris;
import com.midabex.melvevel.R;

public class BaseListActivity extends BaseActivity {

  public ProgressDialog progressDialog = null;


  /**
   * Sets the view's padding to exactly the system bar insets, discarding any padding it had, and
   * consumes the insets so children are not padded again. Example: a 63 px status bar and a 126 px
   * navigation bar in portrait give padding 0, 63, 0, 126.
   */
  static WindowInsetsCompat applyInsetsPadding(View view, WindowInsetsCompat insets) {
    Insets systemBarsInsets = insets.getInsets(WindowInsetsCompat.Type.systemBars());

    // Создаем новые отступы на основе системных вставок
    view.setPadding(
        systemBarsInsets.left,
        systemBarsInsets.top,
        systemBarsInsets.right,
        systemBarsInsets.bottom
    );

    // Возвращаем CONSUMED, так как мы применили к view все нужные вставки
    return WindowInsetsCompat.CONSUMED;
  }



  @Override
  public void onCreate(Bundle savedInstanceState) {
    // Theme must be set before super.onCreate; the branch below sets the theme that takes effect:
    // for the backup list URI, BlackThemeDark when HBApp reports a black theme and LightTheme
    // otherwise, else the app's current theme.
    setTheme(((HBApp) getApplication()).getCurrentTheme());
    Uri intentUri = getIntent().getData();
    if(intentUri != null && intentUri.equals(ProviderUris.backupListUri)) {
      if(((HBApp) getApplication()).isBlackTheme()) {
        setTheme(R.style.BlackThemeDark);
      } else setTheme(R.style.LightTheme);
    } else setTheme(((HBApp) getApplication()).getCurrentTheme());

    super.onCreate(savedInstanceState);
    // If base setup has already finished the activity, no insets or fragment work is done.
    if (isFinishing()) {
      return;
    }

    final View contentView = findViewById(android.R.id.content);
    if (contentView != null && !(this instanceof BaseNavigationActivity)) {
      ViewCompat.setOnApplyWindowInsetsListener(contentView, BaseListActivity::applyInsetsPadding);
    }

    FragmentTransaction mFragTrans;
    ListFilterFragment mFrag = null;

    // Fragments are added only on first creation; after recreation the fragment manager restores
    // the existing fragment, and adding again would stack a duplicate.
    if (savedInstanceState == null && !(this instanceof BaseNavigationActivity)) {
      mFragTrans = getFragmentManager().beginTransaction();

      // The checks are independent ifs, so a URI matching more than one gets the last match.
      // Subcategory lists match by prefix, so the subcategory URI followed by a slash and any
      // further path selects CategoryListFragment.
      if (intentUri != null) {
        if (intentUri.equals(CurrencyContract2.contentUri))
          mFrag = new CurrencyListFragment();
        if (intentUri.equals(CategoryContract2.categoryExpensesUri)
            || intentUri.equals(CategoryContract2.categoryIncomesUri)
            || intentUri.toString().startsWith(CategoryContract2.subCategoryExpensesUri + "/")
            || intentUri.toString().startsWith(CategoryContract2.subCategoryIncomesUri + "/"))
          mFrag = new CategoryListFragment();
        if (intentUri.equals(CreditorsBackContract.contentUri)
            || intentUri.equals(DebtorsBackContract.contentUri))
          mFrag = new CreditorsListFragment();
        if (intentUri.equals(PlanExpensesEventContract.contentUri)
            || intentUri.equals(PlanIncomesEventContract.contentUri))
          mFrag = new PlanEventListFragment();
        if (intentUri.equals(ProviderUris.backupListUri)) mFrag = new BackupFragment();
        if (intentUri.equals(ProviderUris.payTableListUri)) {
          {
          mFrag = new ScheduleFragment();
          }
        }
      }
      // A missing or unmatched URI leaves mFrag null and the screen gets no fragment. The URI is
      // set on the fragment before commit, and its class name is the tag, so it can be found by
      // tag later.
      if (mFrag != null) {
        mFrag.intentUri = intentUri;
        mFragTrans.add(android.R.id.content, mFrag, mFrag.getClass().getName());
        mFragTrans.commit();
      }
    }
  }

  /**
   * Does not call super.onCreate2; it only reports the simple class name to HBApp.handleEvent.
   */
  @Override
  public void onCreate2(Bundle savedInstanceState) {
    ((HBApp) getApplicationContext()).handleEvent(this.getClass().getSimpleName());
  }

    @Override
	public void onDestroy() {
		super.onDestroy();
	}

  /**
   * Only getItemId returns real data. Every setter returns null instead of the item, so calls on
   * it cannot be chained, and isEnabled and isVisible report false.
   */
  @SuppressLint("NewApi")
  public static class MenuItemAbstract implements MenuItem {

    private int itemId;
    /**
     * Public slot for a list position; -1 until a caller assigns one.
     */
    public int position = -1;

    /**
     * itemId2 becomes the value that getItemId returns.
     */
    public MenuItemAbstract(final int itemId2) {
      this.itemId = itemId2;
    }

    @Override
    public int getItemId() {
      return itemId;
    }


    @Override
    public ActionProvider getActionProvider() {
      return null;
    }

    @Override
    public View getActionView() {
      return null;
    }

    @Override
    public char getAlphabeticShortcut() {
      return 0;
    }

    @Override
    public int getGroupId() {
      return 0;
    }

    @Override
    public Drawable getIcon() {
      return null;
    }

    @Override
    public Intent getIntent() {
      return null;
    }

    @Override
    public ContextMenu.ContextMenuInfo getMenuInfo() {
      return null;
    }

    @Override
    public char getNumericShortcut() {
      return 0;
    }

    @Override
    public int getOrder() {
      return 0;
    }

    @Override
    public SubMenu getSubMenu() {
      return null;
    }

    @Override
    public CharSequence getTitle() {
      return null;
    }

    @Override
    public CharSequence getTitleCondensed() {
      return null;
    }

    @Override
    public boolean hasSubMenu() {
      return false;
    }

    @Override
    public boolean isActionViewExpanded() {
      return false;
    }

    @Override
    public boolean isCheckable() {
      return false;
    }

    @Override
    public boolean isChecked() {
      return false;
    }

    @Override
    public boolean isEnabled() {
      return false;
    }

    @Override
    public boolean isVisible() {
      return false;
    }

    @Override
    public MenuItem setActionProvider(ActionProvider actionProvider) {
      return null;
    }

    @Override
    public MenuItem setAlphabeticShortcut(char alphaChar) {
      return null;
    }

    @Override
    public MenuItem setCheckable(boolean checkable) {
      return null;
    }

    @Override
    public MenuItem setChecked(boolean checked) {
      return null;
    }

    @Override
    public MenuItem setEnabled(boolean enabled) {
      return null;
    }

    @Override
    public MenuItem setIcon(int iconRes) {
      return null;
    }

    @Override
    public MenuItem setIcon(Drawable icon) {
      return null;
    }

    @Override
    public MenuItem setIntent(Intent intent) {
      return null;
    }

    @Override
    public MenuItem setNumericShortcut(char numericChar) {
      return null;
    }

    @Override
    public MenuItem setOnActionExpandListener(
        OnActionExpandListener onActionExpandListener) {
      return null;
    }

    @Override
    public MenuItem setOnMenuItemClickListener(OnMenuItemClickListener onMenuItemClickListener) {
      return null;
    }

    @Override
    public MenuItem setShortcut(char arg0, char arg1) {
      return null;
    }

    @Override
    public void setShowAsAction(int actionEnum) {}

    @Override
    public MenuItem setShowAsActionFlags(int actionEnum) {
      return null;
    }

    @Override
    public MenuItem setActionView(View view) {
      return null;
    }

    @Override
    public MenuItem setActionView(int resId) {
      return null;
    }

    @Override
    public MenuItem setTitle(int title) {
      return null;
    }

    @Override
    public MenuItem setTitle(CharSequence title) {
      return null;
    }

    @Override
    public MenuItem setTitleCondensed(CharSequence title) {
      return null;
    }

    @Override
    public MenuItem setVisible(boolean visible) {
      return null;
    }

    @Override
    public boolean collapseActionView() {
      return false;
    }

    @Override
    public boolean expandActionView() {
      return false;
    }
  }

}
