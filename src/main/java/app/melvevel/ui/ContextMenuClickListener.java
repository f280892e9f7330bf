/*
 * Dialog click listener that forwards any button press to BackupFragment as a context-menu
 * selection, ignoring which button was pressed: it builds a MenuItemAbstract with 4, sets the
 * stored row position on it and passes it to the owner's onContextItemSelected.
 */
package app.melvevel.ui;

import android.content.DialogInterface;

import com.midabex.melvevel.ui.activity.BaseListActivity;

public final class ContextMenuClickListener
implements DialogInterface.OnClickListener
{
  public final BackupFragment owner;
  public final int position;

  public ContextMenuClickListener(BackupFragment owner1, int position1)
  {
    owner = owner1;
    position = position1;
  }

  @Override
  public final void onClick(DialogInterface dialog, int which)
  {
    int noMode = BackupFragment.NO_MODE;
            BaseListActivity.MenuItemAbstract item = new BaseListActivity.MenuItemAbstract(4);
    item.position = position;
    owner.onContextItemSelected(item);
  }
}
