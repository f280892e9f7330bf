/*
 * Reacts to a choice in the owner's mode spinner by reading the mode from the selected item's
 * "_id" and ignoring a choice equal to the current mode. Otherwise it applies the extra handling
 * for modes 1 and 5, persists the mode under "backupMode" in SettingsCache, stores it on the owner
 * and refreshes the backup list. Clearing the selection resets the mode to 0 in the same way.
 */
package app.melvevel.ui;

import app.textformat.AuthUrlProvider;

import android.app.AlertDialog;
import android.view.View;
import android.widget.AdapterView;

import com.midabex.melvevel.R;
import com.midabex.newhomebuh.domain.models.settings_android.SettingsCache;

import java.util.HashMap;

public final class BackupPanel implements AdapterView.OnItemSelectedListener {
	public final BackupFragment owner;

	public BackupPanel(BackupFragment backupFragment) {
		this.owner = backupFragment;
	}

	@Override
	public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
		final Object item = owner.modeSpinner.getSelectedItem();
		final Long mode;
		if (item instanceof HashMap) {
			mode = (Long) ((HashMap) item).get("_id");
		} else {
			// An item that is not a map gets Long.MIN_VALUE, which matches none of modes 1, 5 or
			// 3, so it is persisted and refreshed like any other mode.
			mode = Long.MIN_VALUE;
		}

		if (owner.backupMode == mode) {
			return;
		}

		// The dialog does not stop the method: the mode is still stored and the list refreshed
		// below while the dialog is showing.
		if (mode == 1 && owner.dropboxClient == null) {
			final AlertDialog dialog = new AlertDialog.Builder(owner.activity)
					.setMessage(R.string.dropbox_not_connected)
					.setPositiveButton(R.string.connect_dropbox, new BackupChoiceDialogListener(0, this))
					.setNegativeButton(R.string.not_backing_up, new BackupOffDialogListener(this))
					.setCancelable(false).show();

			dialog.setOwnerActivity(owner.activity);
		}

		if (mode == 5) {
			String authUrl = AuthUrlProvider.getAuthUrl(owner.activity);
			// With no auth URL the file list is emptied and the confirm dialog shown, returning
			// before the mode is persisted or assigned to the owner.
			if (authUrl == null || authUrl.isEmpty()) {
				owner.backupFiles.clear();
				owner.filesAdapter.notifyDataSetChanged();
				owner.createConfirmDialog().show();
				return;
			}
		}

		// Mode 3 becomes the owner's current mode but is never written to settings.
		if (mode != 3) {
			SettingsCache.Companion.getInstance()
					.putLong("backupMode", mode);
		}

		owner.backupMode = mode;
		owner.refreshBackupList();
	}

	@Override
	public void onNothingSelected(AdapterView<?> adapterView) {
		SettingsCache.Companion.getInstance().putLong("backupMode", 0L);
		owner.backupMode = 0L;
		owner.refreshBackupList();
	}
}
