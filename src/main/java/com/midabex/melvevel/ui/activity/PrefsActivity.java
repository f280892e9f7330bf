/*
 * Settings screen built on PreferenceActivity that loads its entries from XML, keeps each entry's
 * summary in step with its value, and reports a criticalChanges flag to the caller as an Intent
 * extra from onPause and onBackPressed (the flag also survives recreation through
 * onSaveInstanceState). Google Drive linking goes through the account chooser (request 18), then a
 * background DriveQueryTask whose recoverable auth error comes back as request 19. Dropbox linking
 * starts in startAuthentication and is completed in onResume. The SMB check connects,
 * authenticates, creates and deletes a temporary entry on the share. Turning the PIN on first
 * walks the users table: each other user with a password must confirm it in dialog 7, and
 * PinActivity opens (request 27) only once every row is accounted for.
 */
package com.midabex.melvevel.ui.activity;

import android.accounts.AccountManager;
import android.annotation.SuppressLint;
import android.app.ActionBar;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Rect;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.StrictMode;
import android.preference.CheckBoxPreference;
import android.preference.EditTextPreference;
import android.preference.ListPreference;
import android.preference.Preference;
import android.preference.PreferenceActivity;
import android.preference.PreferenceManager;
import android.preference.PreferenceScreen;
import android.provider.Settings;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.github.omadahealth.lollipin.lib.managers.LockManager;
import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.api.client.googleapis.extensions.android.gms.auth.GoogleAccountCredential;
import com.google.api.client.googleapis.extensions.android.gms.auth.UserRecoverableAuthIOException;
import com.google.api.services.drive.Drive;
import com.hierynomus.mssmb2.SMBApiException;
import com.hierynomus.smbj.common.SMBRuntimeException;
import com.midabex.melvevel.AccountsContract;
import com.midabex.melvevel.AccountsContract2;
import com.midabex.melvevel.HBApp;
import com.midabex.melvevel.LocaleContextWrapper;
import com.midabex.melvevel.R;
import com.midabex.melvevel.UsersContract;

import util.AccountFormatter;

import java.io.File;
import java.io.IOException;
import java.net.MalformedURLException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.UUID;
import java.util.regex.Pattern;

import androidx.core.app.NotificationManagerCompat;
import androidx.core.content.ContextCompat;

import com.dropbox.core.v2.DbxClientV2;
import com.hierynomus.msdtyp.AccessMask;
import com.hierynomus.msfscc.FileAttributes;
import com.hierynomus.mssmb2.SMB2CreateDisposition;
import com.hierynomus.mssmb2.SMB2CreateOptions;
import com.hierynomus.mssmb2.SMB2ShareAccess;
import com.hierynomus.security.bc.BCSecurityProvider;
import com.hierynomus.smbj.SMBClient;
import com.hierynomus.smbj.SmbConfig;
import com.hierynomus.smbj.auth.AuthenticationContext;
import com.hierynomus.smbj.connection.Connection;
import com.hierynomus.smbj.share.DiskShare;

public class PrefsActivity extends PreferenceActivity
{
	/**
	 * The same key is used for the result Intent extra and for the saved-instance Bundle, so both
	 * carry the same criticalChanges value.
	 */
	public static final String CCHANGES_CONTENT = "criticalChanges";
	CheckBoxPreference parseSMS;
	private CheckBoxPreference receiveNotification;
	private GoogleAccountCredential credential;
	private DbxClientV2 mApi = null;
	/**
	 * Their titles switch between the link and unlink strings in updateDBLinkState,
	 * updateGdriveState and the PIN result handling.
	 */
	private Preference dropbox = null, gdrive = null, pincode = null;
	private ListPreference pin_timeout = null;
	private CheckBoxPreference isSecureApp = null, smsParse = null;
	/**
	 * accessSlt is read once in onCreate from "access_slt" and decides which Dropbox token
	 * updateDBLinkState checks; criticalChanges becomes true after a change to the start screen,
	 * theme, language or secure-window setting.
	 */
	private Boolean accessSlt, criticalChanges=false;
	/**
	 * Compared in onRequestPermissionsResult; a grant for this code stores "parsesms" as true and
	 * ticks parseSMS.
	 */
	private final int REQUEST_CODE_ASK_PERMISSIONS = 1235678;

	@Override
	public void attachBaseContext(Context base)
	{
		// The context returned by LocaleContextWrapper.wrap is attached before onCreate, so every
		// string and array read later comes from it.
		super.attachBaseContext(LocaleContextWrapper.wrap(base));
	}

	// A touch outside the window closes the settings
	@Override
	public boolean dispatchTouchEvent(MotionEvent ev)
	{
		// The decor view's hit rect and the event coordinates are both in window space, so a touch
		// outside the rect (possible when the screen is sized as a dialog) counts as outside.
		Rect dialogBounds = new Rect();
		getWindow().getDecorView().getHitRect(dialogBounds);
		if(!dialogBounds.contains((int)ev.getX(), (int)ev.getY()))
			this.onBackPressed();
		// The event is still dispatched after onBackPressed, because finish only schedules the
		// close.
		return super.dispatchTouchEvent(ev);
	}

	@SuppressLint("ApplySharedPref")
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		// Fetched once here, because several request codes below refresh the PIN title and timeout
		// from the same lock.
		LockManager<?> pinInstance = LockManager.getInstance();
		switch (requestCode)
		{
			// Result of the recovery intent that DriveQueryTask starts: on success only the title
			// is refreshed, otherwise the account chooser opens again.
			case 19:
			if (resultCode == RESULT_OK)
				updateGdriveState();
			else
				startActivityForResult(credential.newChooseAccountIntent(), 18);
			break;
			case 18:
			// The stored account is cleared before the result is checked, so a cancelled or empty
			// choice leaves Drive unlinked.
			PreferenceManager.getDefaultSharedPreferences(this).edit().remove("google drive account").commit();
			if (resultCode == RESULT_OK && data != null && data.getExtras() != null)
			{
				String accountName = data.getStringExtra(AccountManager.KEY_ACCOUNT_NAME);
				if (accountName != null)
				{
					credential.setSelectedAccountName(accountName);
					PreferenceManager.getDefaultSharedPreferences(this).edit().putString("google drive account", accountName).commit();
					// With an account name stored, getDriveService can build a client;
					// DriveQueryTask then runs one request off the main thread so that any consent
					// screen shows right away.
					Drive api = AccountFormatter.getDriveService(this);
					if(api!=null){
						Thread driveQueryTask = new Thread(new DriveQueryTask(this,api));
						driveQueryTask.start();
					}
				}
			}
			updateGdriveState();
			break;
			// Return from the system notification settings opened by openAppNotificationSettings;
			// the box is only switched on here, and only when notifications are now enabled.
			case 200:
			if(NotificationManagerCompat.from(this).areNotificationsEnabled())
				changeReceiveNotification(NotificationManagerCompat.from(this).areNotificationsEnabled());
			super.onActivityResult(requestCode, resultCode, data);
			break;
			// Return from PinActivity started with type 4; a RESULT_OK removes the lock setup, and
			// the title and timeout are refreshed in either case.
			case 26:
			if (resultCode == RESULT_OK)
				pinInstance.getAppLock().disableAndRemoveConfiguration();
			pincode.setTitle(pinInstance.getAppLock().isPasscodeSet() ? R.string.pin_off : R.string.pin_on);
			pin_timeout.setEnabled(pinInstance.getAppLock().isPasscodeSet());
			break;
			// Return from PinActivity started with type 0; when the screen was opened with the
			// "EnablePin" action and the PIN is now on, the screen closes straight away.
			case 27:
			pincode.setTitle(pinInstance.getAppLock().isPasscodeSet() ? R.string.pin_off : R.string.pin_on);
			pin_timeout.setEnabled(pinInstance.getAppLock().isPasscodeSet());
			if (getIntent() != null && getIntent().getAction() != null && getIntent().getAction().equals("EnablePin") && AccountFormatter.isPinEnabled())
				finish();
			break;
			default:
			super.onActivityResult(requestCode, resultCode, data);
		}
	}

	@Override
	public void onBackPressed()
	{
		// Same result as onPause sets, built again here because finish follows immediately.
		Intent ndata = new Intent();
		ndata.putExtra(CCHANGES_CONTENT, criticalChanges);
		setResult(RESULT_OK, ndata);
		finish();
	}

	@SuppressLint({"NewApi", "ApplySharedPref"})
	@SuppressWarnings({"deprecation", "CallToThreadRun"})
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		// Runs before addPreferencesFromResource, so the chosen theme styles the inflated
		// preference views.
		setTheme();
		((HBApp)getApplicationContext()).handleEvent(getClass().getSimpleName());
		// permitAll switches off StrictMode checks on this thread; the SMB check below does
		// network I/O inside a click listener on the main thread.
		StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
		StrictMode.setThreadPolicy(policy);
		// Shared by onGdriveClick and the request 18/19 handling, which use its account-chooser
		// intent and selected account name.
		credential = GoogleAccountCredential.usingOAuth2(this, AccountFormatter.DRIVE_SCOPES);
		mApi = AccountFormatter.getDropboxClient(this);
		addPreferencesFromResource(R.xml.prefs);
		setTitle(R.string.sett);
		// The display names of the two countries are compared in the default locale; any country
		// other than Russia removes "longClickQR" from the "listProps" screen.
		if (!((HBApp)getApplicationContext()).getOldLocale().getDisplayCountry().equals(new Locale("ru", "RU").getDisplayCountry()))
		{
			Preference qrLong = findPreference("longClickQR");
			PreferenceScreen ps = (PreferenceScreen)findPreference("listProps");
			ps.removePreference(qrLong);
		}
		final ListPreference startPreference = (ListPreference)findPreference("showAtStart");
		final String[] startArray = getResources().getStringArray(R.array.shows_in_start);
		// The stored value is an index into the display array, for example a value of "2" shows
		// startArray[2]; a value that is not a number would throw here.
		startPreference.setSummary(startArray[Integer.parseInt(startPreference.getValue())]);
		startPreference.setOnPreferenceChangeListener((preference, newValue) -> {
			startPreference.setSummary(startArray[Integer.parseInt(newValue.toString())]);
			criticalChanges = true;
			return true;
		});
		final ListPreference themePreference = (ListPreference)findPreference("currentTheme2");
		final String[] themeArray = getResources().getStringArray(R.array.currentTheme2);
		// Theme values "1" and "3" share the first label and every other value gets the second;
		// the change listener below keeps the same split.
		if (themePreference.getValue().equals("1") || themePreference.getValue().equals("3"))
			themePreference.setSummary(themeArray[0]);
		else
			themePreference.setSummary(themeArray[1]);
		// Restores the flag after recreation so a change made before it is still reported.
		if (savedInstanceState != null)
			criticalChanges = savedInstanceState.getBoolean(CCHANGES_CONTENT);
		accessSlt = PreferenceManager.getDefaultSharedPreferences(this).getBoolean("access_slt", false);
		CheckBoxPreference always = (CheckBoxPreference)findPreference("alwaysShowAdd");
		final Preference fab = (CheckBoxPreference)findPreference("alwaysShowFab");
		// "alwaysShowFab" is enabled only while "alwaysShowAdd" is ticked; the listener below
		// keeps the two in step as the box changes.
		fab.setEnabled(always.isChecked());
		fab.setOnPreferenceChangeListener(PrefsActivity::acceptChange);
		always.setOnPreferenceChangeListener((preference, newValue) -> {
			fab.setEnabled((Boolean)newValue);
			return true;
		});
		themePreference.setOnPreferenceChangeListener((preference, newValue) -> {
			if (newValue.equals("3") || newValue.equals("1"))
				themePreference.setSummary(themeArray[0]);
			else
				themePreference.setSummary(themeArray[1]);
			((HBApp)getApplication()).setCurrentTheme(Integer.parseInt((String)newValue));
			criticalChanges = true;
			return true;
		});
		final ListPreference languagePreference = (ListPreference)findPreference("currentLanguage");
		final String[] langsArray = getResources().getStringArray(R.array.languages);
		// Maps language codes to positions in R.array.languages, for example "ru" to index 2; any
		// other value, including an unset one, shows index 0. The listener below repeats this
		// mapping, so both must follow that array's order.
		switch (languagePreference.getValue())
		{
			case "de":
			languagePreference.setSummary(langsArray[6]);
			break;
			case "en":
			languagePreference.setSummary(langsArray[1]);
			break;
			case "es":
			languagePreference.setSummary(langsArray[4]);
			break;
			case "fr":
			languagePreference.setSummary(langsArray[7]);
			break;
			case "pt":
			languagePreference.setSummary(langsArray[5]);
			break;
			case "ru":
			languagePreference.setSummary(langsArray[2]);
			break;
			case "uk":
			languagePreference.setSummary(langsArray[3]);
			break;
			default:
			languagePreference.setSummary(langsArray[0]);
		}
		languagePreference.setOnPreferenceChangeListener((preference, newValue) -> {
			if (newValue.equals("fr"))
				languagePreference.setSummary(langsArray[7]);
			else if (newValue.equals("de"))
				languagePreference.setSummary(langsArray[6]);
			else if (newValue.equals("pt"))
				languagePreference.setSummary(langsArray[5]);
			else if (newValue.equals("es"))
				languagePreference.setSummary(langsArray[4]);
			else if (newValue.equals("uk"))
				languagePreference.setSummary(langsArray[3]);
			else if (newValue.equals("ru"))
				languagePreference.setSummary(langsArray[2]);
			else if (newValue.equals("en"))
				languagePreference.setSummary(langsArray[1]);
			else
				languagePreference.setSummary(langsArray[0]);
			criticalChanges = true;
			return true;
		});
		final EditTextPreference editPreference = (EditTextPreference)findPreference("backupPath");
		editPreference.setSummary(editPreference.getText());
		editPreference.setOnPreferenceChangeListener((preference, newValue) -> {
			// The trimmed text is used as a directory path, and missing directories are created
			// before the value is accepted.
			String tpath = newValue.toString().trim();
			File tDir = new File(tpath);
			if(!tDir.exists())
				tDir.mkdirs();
			editPreference.setSummary(newValue.toString().trim());
			return true;
		});
		final EditTextPreference smb_password = (EditTextPreference)findPreference("smb_password");
		// A stored password is never shown; any non-empty value appears as a fixed mask.
		if (smb_password.getText() != null && smb_password.getText().length() > 0)
			smb_password.setSummary("*****");
		else
			smb_password.setSummary("");
		smb_password.setOnPreferenceChangeListener((preference, newValue) -> {
			if(newValue!=null && newValue.toString().length()>0) smb_password.setSummary("*****");
			else smb_password.setSummary("");
			return true;
		});
		final EditTextPreference smb_login = (EditTextPreference)findPreference("smb_login");
		if (smb_login.getText() != null && smb_login.getText().length() > 0)
			smb_login.setSummary(smb_login.getText());
		else
			smb_login.setSummary("");
		smb_login.setOnPreferenceChangeListener((preference, newValue) -> {
			if(newValue!=null && newValue.toString().length()>0) smb_login.setSummary(newValue.toString());
			else smb_login.setSummary("");
			return true;
		});
		// Domain and address fall back to their own prompt strings when empty, while login falls
		// back to an empty summary.
		final EditTextPreference smb_domain = (EditTextPreference)findPreference("smb_domain");
		if (smb_domain.getText() != null && smb_domain.getText().length() > 0)
			smb_domain.setSummary(smb_domain.getText());
		else
			smb_domain.setSummary(getText(R.string.smb_domain));
		smb_domain.setOnPreferenceChangeListener((preference, newValue) -> {
			if(newValue!=null && newValue.toString().length()>0) smb_domain.setSummary(newValue.toString());
			else smb_domain.setSummary(getText(R.string.smb_domain));
			return true;
		});
		final EditTextPreference smb_address = (EditTextPreference)findPreference("smb_address");
		if (smb_address.getText() != null && smb_address.getText().length() > 0)
			smb_address.setSummary(smb_address.getText());
		else
			smb_address.setSummary(getText(R.string.smb_address));
		smb_address.setOnPreferenceChangeListener((preference, newValue) -> {
			if(newValue!=null && newValue.toString().length()>0) smb_address.setSummary(newValue.toString());
			else smb_address.setSummary(getText(R.string.smb_address));
			return true;
		});
		final CheckBoxPreference smb_anonymous = (CheckBoxPreference)findPreference("smb_anonymous");
		// Anonymous access disables the login and password fields; the listener keeps them in step
		// when the box changes.
		smb_login.setEnabled(!smb_anonymous.isChecked());
		smb_password.setEnabled(!smb_anonymous.isChecked());
		smb_anonymous.setOnPreferenceChangeListener((preference, newValue) -> {
			smb_login.setEnabled(!((Boolean)newValue));
			smb_password.setEnabled(!((Boolean)newValue));
			return true;
		});
		final LockManager<?> pinInstance = LockManager.getInstance();
		pincode = findPreference("pincode");
		pincode.setTitle(pinInstance.getAppLock().isPasscodeSet() ? R.string.pin_off : R.string.pin_on);
		// With a passcode set, the click opens PinActivity in mode 4 to turn it off (request 26);
		// otherwise the users are loaded and walked by proccedUsers, which may stop for a password
		// dialog.
		pincode.setOnPreferenceClickListener(preference -> {
			if (pinInstance.getAppLock().isPasscodeSet())
			{
				Intent i = new Intent(PrefsActivity.this, PinActivity.class);
				i.putExtra("type", 4);
				startActivityForResult(i, 26);
			}
			else
			{
				mUsersCursor = getContentResolver().query(UsersContract.CONTENT_URI, null, null, null, null);
				if (mUsersCursor != null)
				{
					users = new ArrayList<>();
					proccedUsers();
				}
			}
			return true;
		});
		// Opening the screen with the "EnablePin" action starts the same user walk on its own, 300
		// ms after creation.
		if (getIntent() != null && getIntent().getAction() != null && getIntent().getAction().equals("EnablePin"))
			new Handler().postDelayed(() -> {
				mUsersCursor = getContentResolver().query(UsersContract.CONTENT_URI, null, null, null, null);
				if (mUsersCursor != null)
				{
					users = new ArrayList<>();
					proccedUsers();
				}
			}, 300);
		smsParse = (CheckBoxPreference)findPreference("enable_sms_parse");
		isSecureApp = (CheckBoxPreference)findPreference("enable_pin_secure");
		// The window's FLAG_SECURE follows the stored setting from the moment the screen opens.
		initSecurePrefs(isSecureApp.isChecked());
		isSecureApp.setOnPreferenceChangeListener((preference, newValue) -> {
			// newValue is a Boolean for a check box; it is turned into a string and parsed back
			// before FLAG_SECURE is applied and AccountFormatter is told about the new setting.
			initSecurePrefs(Boolean.valueOf(newValue.toString()));
			AccountFormatter.updateSecureSetting(this);
			criticalChanges = true;
			return true;
		});
		final ListPreference orderPreference = (ListPreference)findPreference("account_order");
		final String[] orderArray = getResources().getStringArray(R.array.list_order);
		final String[] orderValuesArray = getResources().getStringArray(R.array.list_order_values);
		// The summary is found by the stored value's position in the values array, for example the
		// value at index 1 shows orderArray[1]; the stored value must be one of the listed values,
		// otherwise indexOf gives -1 and the lookup throws.
		orderPreference.setSummary(orderArray[Arrays.asList(orderValuesArray).indexOf(orderPreference.getValue())]);
		orderPreference.setOnPreferenceChangeListener((preference, newValue) -> onAccountsListChange(orderPreference, orderArray, orderValuesArray, newValue));
		final ListPreference modePreference = (ListPreference)findPreference("shortListAccountsMode");
		final String[] modeArray = getResources().getStringArray(R.array.accounts_mode);
		final String[] modeValuesArray = getResources().getStringArray(R.array.accounts_mode_values);
		modePreference.setSummary(modeArray[Arrays.asList(modeValuesArray).indexOf(modePreference.getValue())]);
		modePreference.setOnPreferenceChangeListener((preference, newValue) -> onAccountsListChange(modePreference, modeArray, modeValuesArray, newValue));
		pin_timeout = (ListPreference)findPreference("pincode_timeout");
		pin_timeout.setEnabled(pinInstance.getAppLock().isPasscodeSet());
		final String[] timersArray = getResources().getStringArray(R.array.pin_times);
		final String[] timersValuesArray = getResources().getStringArray(R.array.pin_times_values);
		pin_timeout.setSummary(timersArray[Arrays.asList(timersValuesArray).indexOf(pin_timeout.getValue())]);
		pin_timeout.setOnPreferenceChangeListener((preference, newValue) -> {
			// The value is parsed as a long and handed unchanged to the app lock's timeout, and
			// the summary uses the same position lookup as the lists above.
			long time = Long.parseLong(newValue.toString());
			pin_timeout.setSummary(timersArray[Arrays.asList(timersValuesArray).indexOf(newValue.toString())]);
			pinInstance.getAppLock().setTimeout(time);
			return true;
		});
		findPreference("checksmb").setOnPreferenceClickListener(preference -> {
			String[] segments = null;
			if(smb_address.getText()!=null)
				segments = smb_address.getText().toLowerCase().replace("smb://","").split(Pattern.quote(File.separator));
			// Both a host and a share are required; a missing address or a bare host shows the
			// "incorrect" message without connecting.
			if (segments == null || segments.length < 2 || segments[0].length() < 1)
			{
				new AlertDialog.Builder(this).setMessage(R.string.smb_incorrect).setNeutralButton(R.string.yes, null).show().setOwnerActivity(PrefsActivity.this);
				return false;
			}
			SmbConfig.Builder configBuilder = SmbConfig.builder();
			configBuilder.withSecurityProvider(new BCSecurityProvider());
			SmbConfig config = configBuilder.build();
			SMBClient client = new SMBClient(config);
			try
			{
				DiskShare dir;
				try
				{
					Connection connection = client.connect(segments[0]);
					AuthenticationContext authContext;
					// Anonymous mode or an empty login sends an empty user name and password with
					// no domain; otherwise a missing password or domain is sent as an empty
					// string.
					if(smb_anonymous.isChecked()||smb_login.getText() == null || smb_login.getText().length() <= 0)
						authContext = new AuthenticationContext("", "".toCharArray(), null);
					else
						authContext = new AuthenticationContext(smb_login.getText(), ((smb_password.getText() == null) ? "" : smb_password.getText()).toCharArray(), (smb_domain.getText() == null) ? "" : smb_domain.getText());
					dir = (DiskShare)connection.authenticate(authContext).connectShare(segments[1]);
				} catch (SMBRuntimeException e)
				{
					new AlertDialog.Builder(PrefsActivity.this).setMessage(R.string.smb_incorrect).setNeutralButton(R.string.yes, null).show().setOwnerActivity(PrefsActivity.this);
					e.printStackTrace();
					return false;
				}
				try
				{
					String str = "";
					// Path parts are joined with backslashes and a trailing one, so "dir" and
					// "sub" give "dir\sub\"; with no path parts the test entry is placed at the
					// share root.
					for (int i=2;i < segments.length; i++)
						str += segments[i] + "\\";
					String fileName = str + "._" + UUID.randomUUID().toString();
					if (dir.fileExists(fileName))
						dir.rm(fileName);
					// FILE_CREATE fails if the name already exists, which is why a leftover entry
					// is removed first; the handle is closed and the entry deleted again, so
					// success is reported only after both steps complete.
					dir.openFile(fileName,
							new HashSet<>(Arrays.asList(new AccessMask[]{AccessMask.GENERIC_ALL})),
							new HashSet<>(Arrays.asList(new FileAttributes[]{FileAttributes.FILE_ATTRIBUTE_NORMAL})),
							SMB2ShareAccess.ALL,
							SMB2CreateDisposition.FILE_CREATE,
							new HashSet<>(Arrays.asList(new SMB2CreateOptions[]{SMB2CreateOptions.FILE_DIRECTORY_FILE})))
							.close();
					dir.rm(fileName);
					new AlertDialog.Builder(this).setMessage(R.string.smb_correct).setNeutralButton(R.string.yes, null).show().setOwnerActivity(PrefsActivity.this);
				} catch (SMBApiException e)
				{
					e.printStackTrace();
					new AlertDialog.Builder(PrefsActivity.this).setMessage(R.string.smb_connect_erorr).setNeutralButton(R.string.yes, null).show().setOwnerActivity(PrefsActivity.this);
				}
			} catch (MalformedURLException e)
			{
				e.printStackTrace();
				new AlertDialog.Builder(PrefsActivity.this).setMessage(R.string.smb_connect_erorr).setNeutralButton(R.string.yes, null).show().setOwnerActivity(PrefsActivity.this);
			} catch (IOException e)
			{
				e.printStackTrace();
				new AlertDialog.Builder(PrefsActivity.this).setMessage(R.string.smb_connect_erorr).setNeutralButton(R.string.yes, null).show().setOwnerActivity(PrefsActivity.this);
			} finally
			{
				client.close();
			}
			// Every path returns false, so clicking this preference never changes a stored value.
			return false;
		});
		dropbox = findPreference("linkDropbox");
		dropbox.setOnPreferenceClickListener(this::onDropboxClick);
		gdrive = findPreference("linkGrive");
		gdrive.setOnPreferenceClickListener(this::onGdriveClick);
		updateDBLinkState();
		updateGdriveState();
		// The notification check box is wired up only on API 33 and later; on older systems
		// receiveNotification stays null.
		if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
			initReceiveNotification();
		}
		// The "launch_dropbox" extra runs the Dropbox action as if started from an intent (unlink,
		// then sign in again, or sign in) and then closes the screen.
		final Bundle extras = getIntent().getExtras();
		if(extras!= null)
			if(extras.getBoolean("launch_dropbox")){
				performDropboxActions(true);
				finish();
			}
	}

	private void setTheme()
	{
		// Large layouts get dialog-style themes and are sized by BaseActivity.setDialogWhenLarge;
		// both layouts choose between the black and the normal variant.
		if (getResources().getBoolean(R.bool.large_layout))
		{
			BaseActivity.setDialogWhenLarge(this);
			if (((HBApp)getApplicationContext()).isBlackTheme())
				setTheme(R.style.DialogThemeBlack);
			else
				setTheme(R.style.DialogTheme);
		}
		else if (((HBApp)getApplicationContext()).isBlackTheme())
			setTheme(R.style.AppThemeBlack);
		else
			setTheme(R.style.AppTheme);
	}

	private void initReceiveNotification() {
		receiveNotification = (CheckBoxPreference)findPreference("notification");
		// The box is set from the "notification" entry in default preferences, which
		// changeReceiveNotification and onRequestPermissionsResult write.
		receiveNotification.setChecked(PreferenceManager.getDefaultSharedPreferences(this).getBoolean("notification", false));
		receiveNotification.setOnPreferenceChangeListener(this::onNotificationChange);
	}

	// The box is only switched here or after the permission is granted, never by the click itself
	private boolean onNotificationChange(Preference preference, Object newValue) {
		// With the permission already granted, the new value is stored directly; otherwise a
		// rationale dialog leads to the system settings, or the permission is requested. Returning
		// false keeps the preference from saving the click itself.
		if (ContextCompat.checkSelfPermission(this, "android.permission.POST_NOTIFICATIONS") == PackageManager.PERMISSION_GRANTED)
			changeReceiveNotification((Boolean)newValue);
		else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
			if (shouldShowRequestPermissionRationale("android.permission.POST_NOTIFICATIONS"))
				showAlertDialog(getString(R.string.notification_permission));
			else
				AccountFormatter.requestNotificationPermission(this);
		}
		return false;
	}

	private void initSecurePrefs(Boolean val)
	{
		// FLAG_SECURE stops the window content from showing in screenshots and on non-secure
		// displays while it is set.
		if(val)
			getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE, WindowManager.LayoutParams.FLAG_SECURE);
		else
			getWindow().clearFlags(WindowManager.LayoutParams.FLAG_SECURE);
	}

	/**
	 * Holds the activity so that a recoverable auth error can start the consent intent for request
	 * 19 from the background thread.
	 */
	private class DriveQueryTask implements Runnable{
		private Drive api;
		private PrefsActivity ctx;

		DriveQueryTask(PrefsActivity context,Drive dapi){
			ctx = context;
			api = dapi;
		}

		@Override
		public void run(){
			try {
				// Lists octet-stream files in the appdata folder only so that the credential is
				// used; the result is discarded.
				Drive.Files.List req = api.files().list();
				req.setQ("'appdata' in parents and mimeType='" + "application/octet-stream" + "'");
				req.execute();
			} catch (UserRecoverableAuthIOException userRecoverableException) {
				ctx.startActivityForResult(
						userRecoverableException.getIntent(), 19);
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}

	private void changeReceiveNotification(boolean isEnabled) {
		PreferenceManager.getDefaultSharedPreferences(this)
			.edit()
			.putBoolean("notification", isEnabled)
			.apply();
		// Stores and shows the same value, so the saved preference and the box stay in step.
		receiveNotification.setChecked(isEnabled);
	}

	private void updateDBLinkState()
	{
		// Whether the token is set decides the title: no token offers linking, a token offers
		// unlinking.
		if(accessSlt){
			if (AccountFormatter.getDropboxSltToken(this) == null)
				dropbox.setTitle(R.string.linkDropbox_on);
			else
				dropbox.setTitle(R.string.linkDropbox_off);
		}else{
			if (AccountFormatter.getDropboxToken(this) == null)
				dropbox.setTitle(R.string.linkDropbox_on);
			else
				dropbox.setTitle(R.string.linkDropbox_off);
		}
	}

	private void updateGdriveState(){
		// A non-null Drive client from AccountFormatter means an account is linked, so the title
		// offers unlinking.
		if (AccountFormatter.getDriveService(this) == null)
			gdrive.setTitle(R.string.linkGrive_on);
		else
			gdrive.setTitle(R.string.linkGrive_off);
	}

	public static void setDialogWhenLarge(Dialog dlg)
	{
		Rect rect = new Rect();
		Window win = dlg.getWindow();
		win.getDecorView().getWindowVisibleDisplayFrame(rect);
		int height = rect.height();
		int width = rect.width();
		// In portrait, both sides become 92% of the width, for example 1000x1600 gives 920x920. In
		// landscape, the width is 70% and the height 90%, and the width is raised to the height if
		// it is smaller: 1600x1000 gives 1120x900, and 1200x1100 gives 990x990.
		if(width<height){
			width = (int)(width * 0.92f);
			height = width;
		}else{
			width = (int)(width * 0.7f);
			height = (int)(height * 0.9f);
			width = (width < height) ? height : width;
		}
		// Leaves only the title in the dialog's action bar before the window is resized.
		dlg.getActionBar().setDisplayOptions(ActionBar.DISPLAY_SHOW_TITLE);
		win.setLayout(width, height);
	}

	private boolean onGdriveClick(Preference preference) {
		// A linked account is unlinked by removing the stored account name; otherwise the chooser
		// opens only when the accounts permission check and the Play services check both succeed.
		if (AccountFormatter.getDriveService(this) != null) {
			PreferenceManager.getDefaultSharedPreferences(this).edit().remove("google drive account").commit();
			updateGdriveState();
		}
		else {
			try {
				if (AccountFormatter.checkAccountsPermission(this,true))
					if (AccountFormatter.isPlayServicesAvailable(this))
						startActivityForResult(credential.newChooseAccountIntent(), 18);
			} catch (ActivityNotFoundException ex) {
				ex.printStackTrace();
				new AlertDialog.Builder(this)
								.setMessage(R.string.play_services_not_found)
								.setNeutralButton(R.string.yes, null)
								.show()
								.setOwnerActivity(this);
			}
		}
		// Returns false so the click does not change the preference value.
		return false;
	}

	private boolean onDropboxClick(Preference preference)
	{
		performDropboxActions(false);
		return false;
	}

	private void performDropboxActions(boolean wasIntent){
		// Either token counts as linked, and clearing the "DB_pref_keys2" store unlinks both;
		// after an intent launch, sign-in starts again straight away.
		if(AccountFormatter.getDropboxToken(this)!=null || AccountFormatter.getDropboxSltToken(this)!=null) {
			getSharedPreferences("DB_pref_keys2", Context.MODE_PRIVATE).edit().clear().apply();
			updateDBLinkState();
			if(wasIntent)startAuthentication();
		}
		else
			startAuthentication();
	}

	private void showAlertDialog(String message) {
		new AlertDialog.Builder(this)
			.setMessage(message)
			.setCancelable(false)
			.setPositiveButton(getString(R.string.yes),
							   this::openAppNotificationSettings)
			.create()
			.show();
	}

	private void startAuthentication() {
		try {
			// Dropbox's sign-in (PKCE) with the app key and the two file scopes.
			compat.AppUtils.startDropboxAuth(this);
		} catch (WindowManager.BadTokenException e) {
			new AlertDialog.Builder(this)
				.setTitle("Security alert")
				.setMessage("Another app on your phone may be trying to pose as the app you are currently using. The malicious app can't access your account, but linking to Dropbox has been disabled as a precaution. Please contact support@dropbox.com.")
				.setNeutralButton(R.string.yes, null)
				.show()
				.setOwnerActivity(this);
		}
	}

	@SuppressLint("StringFormatInvalid")
	@SuppressWarnings("deprecation")
	@Override
	public Dialog onCreateDialog(int id)
	{
		Dialog dialog;
		AlertDialog.Builder builder;
		View dialogView;
		switch (id)
		{
			// Password confirmation for the user loaded by proccedUsers: OK stores the comparison
			// in passOk, Cancel resets it to null, and dismissing calls checkPassOk in both cases.
			// The reminder button is hidden unless both a question and an answer exist.
			case 7:
				final EditText pass_entry;
				TextView dlg_message;
				dialogView = LayoutInflater.from(this).inflate(R.layout.pass_confirm, null);
				dlg_message = (TextView)dialogView.findViewById(R.id.dialogpass_username);
				pass_entry = (EditText)dialogView.findViewById(R.id.dialogEditText);
				final Button remind_pass = (Button)dialogView.findViewById(R.id.remindPass);
				if (userQuestion == null || userQuestion.length() < 1 || userAnswer == null || userAnswer.length() < 1)
					remind_pass.setVisibility(View.GONE);
				// Cleared before the dialog is built so a result from an earlier run cannot carry
				// over.
				passOk = null;
				dlg_message.setText(String.format(getText(R.string.dialogpass_message).toString(), userName));
				builder = new AlertDialog.Builder(this).setTitle(R.string.dialogpass_title)
								.setView(dialogView).setPositiveButton(R.string.yes, (dlg, which) -> verifyPassword(pass_entry, dlg, which))
								.setNegativeButton(R.string.cancel, this::resetPassOk);
				final AlertDialog passDialog = builder.create();
				passDialog.setOnDismissListener(this::checkPassOk);
				remind_pass.setOnClickListener(view -> showPasswordHint(passDialog, view));
				dialog = passDialog;
				break;
			case 8:
				// Returns null, so no dialog is shown, when the user has no password or no
				// reminder question.
				if (userPass == null || userPass.length() < 1 || userQuestion == null || userQuestion.length() < 1)
					dialog = null;
				else
				{
					dialogView = LayoutInflater.from(this).inflate(R.layout.remind_passform, null);
					dlg_message = (TextView)dialogView.findViewById(R.id.dialogpass_question);
					pass_entry = (EditText)dialogView.findViewById(R.id.remindEditText);
					dlg_message.setText(userQuestion);
					// null means no correct answer yet; recoverPassword sets it to the password
					// and Cancel sets it to an empty string, and showRecoveredPassword shows a
					// different result for each of these three states.
					passwordIs = null;
					builder = new AlertDialog.Builder(this).setTitle(R.string.dialogpass_remind_title)
									.setView(dialogView).setPositiveButton(R.string.yes, (dlg, which) -> recoverPassword(pass_entry, dlg, which))
									.setNegativeButton(R.string.cancel, this::clearPassword);
					dialog = builder.create();
					dialog.setOnDismissListener(this::showRecoveredPassword);
				}
				break;
			default:
				dialog = super.onCreateDialog(id);
		}
		return dialog;
	}

	@Override
	public void onPause()
	{
		super.onPause();
		// Analytics stays enabled unless "analyticsSend" is false, since that entry defaults to
		// true.
		GoogleAnalytics.getInstance(this).setAppOptOut(!PreferenceManager.getDefaultSharedPreferences(this).getBoolean("analyticsSend", true));
		Intent nIntent = new Intent();
		// The result is set on every pause, so the caller gets the flag however the screen closes.
		nIntent.putExtra(CCHANGES_CONTENT, criticalChanges);
		setResult(RESULT_OK, nIntent);
	}

	@Override
	public boolean onPreferenceTreeClick(PreferenceScreen preferenceScreen, Preference preference)
	{
		super.onPreferenceTreeClick(preferenceScreen, preference);
		// Nested preference screens open in their own dialog; on large layouts that dialog gets
		// the same sizing as this window.
		if (preference != null && preference instanceof PreferenceScreen)
		{
			PreferenceScreen preferenceScreen1 = (PreferenceScreen)preference;
			if (preferenceScreen1.getDialog() != null && BaseActivity.mIsLargeLayout)
			{
				setDialogWhenLarge(preferenceScreen1.getDialog());
			}
		}
		return false;
	}

	@Override
	public void onRequestPermissionsResult(
		int requestCode, @NonNull String[] permissions,
		@NonNull int[] grantResults)
	{

		// Only the first grant result is checked, and it is treated as the SMS permission.
		if (requestCode == REQUEST_CODE_ASK_PERMISSIONS)
		{
			if (grantResults.length > 0
					&& grantResults[0] == PackageManager.PERMISSION_GRANTED)
			{

				Log.i("Permission",
						"SMS permission has now been granted. Showing result.");
				PreferenceManager.getDefaultSharedPreferences(this).edit().putBoolean("parsesms", true).apply();
				parseSMS.setChecked(true);
			}
			else
			{
				Log.i("Permission", "SMS permission was NOT granted.");
			}
		}
		// A grant for request code 1234 stores the notification preference and ticks the box; a
		// denial leaves both as they were.
		if (requestCode == 1234 && grantResults.length !=0){
			if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
				PreferenceManager.getDefaultSharedPreferences(this).edit().putBoolean("notification", true).apply();
				receiveNotification.setChecked(true);
			}
		}
	}

	@Override
	public void onResume()
	{
		super.onResume();
		// Completes a Dropbox sign-in when the user returns from it, and then refreshes the link
		// title.
		AccountFormatter.finishDropboxAuth(PrefsActivity.this);
		updateDBLinkState();
	}

	@Override
	public void onSaveInstanceState(Bundle outState)
	{
		// Written before super so the flag is in the Bundle that onCreate reads back.
		outState.putBoolean(CCHANGES_CONTENT, criticalChanges);
		super.onSaveInstanceState(outState);
	}

	@Override
	public void onStop()
	{
		super.onStop();
	}

	/**
	 * State of the password-confirmation flow: the user waiting in dialogs 7 and 8, their stored
	 * secrets, and the outcomes of each dialog.
	 */
	private String userId = null, userPass = null, userQuestion = null, userAnswer = null, userName = null, passwordIs = null;
	/**
	 * Stays open while a password dialog is showing, so the walk can continue from the next row;
	 * it is closed when the walk finishes or is abandoned.
	 */
	private Cursor mUsersCursor = null;
	private Boolean passOk = null;
	/**
	 * IDs of users that need no confirmation, or that have already confirmed; the PIN can be set
	 * once this holds one entry per row.
	 */
	private ArrayList<String> users;

	// Walks the users; another user with a password must confirm it before the PIN can be set
	private void proccedUsers()
	{
		try
		{
			while (mUsersCursor.moveToNext())
			{
				// The current user, and any user without a password, are accepted straight away;
				// the first other user who has a password stops the walk until dialog 7 is
				// answered.
				if (mUsersCursor.getInt(mUsersCursor.getColumnIndex("PassExists")) == 1 &&
						!mUsersCursor.getString(mUsersCursor.getColumnIndex("_id")).equals(((HBApp)getApplication()).getCurrentUser()))
				{
					userId = mUsersCursor.getString(mUsersCursor.getColumnIndex("_id"));
					userPass = mUsersCursor.getString(mUsersCursor.getColumnIndex("Password"));
					userQuestion = mUsersCursor.getString(mUsersCursor.getColumnIndex("RemindQuestion"));
					userAnswer = mUsersCursor.getString(mUsersCursor.getColumnIndex("RemindAnswer"));
					userName = mUsersCursor.getString(mUsersCursor.getColumnIndex("Name"));
					showDialog(7);
					return;
				}
				else
					users.add(mUsersCursor.getString(mUsersCursor.getColumnIndex("_id")));
			}
		}
		catch (Exception ex)
		{
			ex.printStackTrace();
		}
		// For example, with three rows (the current user, user A with a password, and user B
		// without one), the first pass adds the current user and stops at A. After A confirms, A
		// is added and the next pass adds B, so 3 equals 3 and the PIN setup starts.
		if (users.size() == mUsersCursor.getCount())
		{
			Intent i = new Intent(this, PinActivity.class);
			// The app lock is enabled before PinActivity starts in mode 0 with request 27.
			AccountFormatter.enableAppLock(this);
			i.putExtra("type", 0);
			startActivityForResult(i, 27);
		}
		mUsersCursor.close();
		mUsersCursor = null;
	}

	private static boolean acceptChange(Preference preference, Object oval)
	{
		return true;
	}

	private boolean onAccountsListChange(ListPreference listPreference, String[] namesArray, String[] valuesArray, Object newValue)
	{
		// Uses the same value-to-label lookup as the initial summaries, then notifies both account
		// URIs so that lists watching them reload with the new order or mode.
		listPreference.setSummary(namesArray[Arrays.asList(valuesArray).indexOf(newValue.toString())]);
		getContentResolver().notifyChange(AccountsContract.CONTENT_URI, null);
		getContentResolver().notifyChange(AccountsContract2.contentUri, null);
		return true;
	}

	private void showPasswordHint(AlertDialog dlg, View view)
	{
		// Clicking Cancel programmatically leaves passOk null and dismisses dialog 7, so
		// checkPassOk ends the walk and closes the cursor before the reminder dialog opens.
		Button button = dlg.getButton(AlertDialog.BUTTON_NEGATIVE);
		button.callOnClick();
		showDialog(8);
	}

	private void clearPassword(DialogInterface dlg, int which)
	{
		passwordIs = "";
	}

	private void verifyPassword(EditText pass_entry, DialogInterface dlg, int which)
	{
		// Exact, case-sensitive comparison of the typed text with the stored Password column.
		passOk = pass_entry.getText().toString().equals(userPass);
	}

	private void resetPassOk(DialogInterface dlg, int which)
	{
		passOk = null;
	}

	private void recoverPassword(EditText pass_entry, DialogInterface dlg, int which) {
		// A wrong answer leaves passwordIs null, which makes showRecoveredPassword show the error
		// message.
		if(pass_entry.getText().toString().equals(userAnswer))
			passwordIs = userPass;
	}

	private void showRecoveredPassword(DialogInterface dlg)
	{
		// Removed rather than kept, so the next reminder is rebuilt for whichever user is current
		// then.
		removeDialog(8);
		if (passwordIs != null)
		{
			// An empty string comes from Cancel, so nothing is shown in that case.
			if (passwordIs.length() > 0)
				new AlertDialog.Builder(this).setMessage(getText(R.string.password_info).toString() + " "
								+ passwordIs).setNeutralButton(R.string.yes, null).show().setOwnerActivity(PrefsActivity.this);
		}
		else
			new AlertDialog.Builder(this).setMessage(getText(R.string.password_info_err).toString()).setNeutralButton(R.string.yes, null).show().setOwnerActivity(PrefsActivity.this);
	}

	private void checkPassOk(DialogInterface dlg)
	{
		// The user ID is added right after the walk is scheduled, before the 100 ms delay ends, so
		// the resumed walk counts this user. A mismatch only shows a message.
		if (passOk != null)
			if (passOk)
			{
				new Handler(Looper.getMainLooper()).postDelayed(this::proccedUsers, 100);
				users.add(userId);
			}
			else
				new AlertDialog.Builder(this).setMessage(R.string.dialogpass_pass_notequal).setNeutralButton(R.string.yes, null).show().setOwnerActivity(PrefsActivity.this);
		// Any outcome other than a correct password, including Cancel, closes the cursor and ends
		// the walk, so the PIN must be requested again.
		if (!Boolean.TRUE.equals(passOk) && mUsersCursor != null)
		{
			mUsersCursor.close();
			mUsersCursor = null;
		}
		// Dialog 7 is rebuilt on each show so it carries the next user's name and a fresh passOk.
		removeDialog(7);
		passOk = null;
	}

	private void openAppNotificationSettings(DialogInterface dlg, int which)
	{
		Intent intent = new Intent(Settings.ACTION_APP_NOTIFICATION_SETTINGS);
		intent.putExtra(Settings.EXTRA_APP_PACKAGE, getPackageName());
		// Started for request 200, so onActivityResult rechecks whether notifications are enabled
		// when the user returns.
		startActivityForResult(intent, 200);
	}

}
