/*
 * Shows the trial or beta screen and works out how many trial days remain. onCreate may end at
 * once when a one-shot preference is set. Otherwise it inflates the layout, pads views for system
 * bars and the keyboard, and calls demoLeft to fill the static daysleft. It then chooses the texts
 * and button visibility from that value. demoLeft keeps the trial start in preferences and in a
 * file on external storage, and takes the earliest value it finds. Back and close both go through
 * exit.
 */
package com.midabex.melvevel.ui.activity;

import compat.AppUtils;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TableLayout;
import android.widget.TextView;

import androidx.core.graphics.Insets;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;
import androidx.preference.PreferenceManager;

import com.midabex.melvevel.HBApp;
import com.midabex.melvevel.LocaleContextWrapper;
import com.midabex.melvevel.R;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Date;

public class DemoMelvevel extends Activity {
	private TextView mDemo1;
	private TextView mDemo2;
	private TextView mDemoTitle;
	/**
	 * Written by demoLeft and read straight after in onCreate; 0 means the trial is over or out of
	 * range, which switches the screen to the beta texts.
	 */
	public static int daysleft;
	/**
	 * Paddings are captured from the layout before the inset listeners are set, so each inset pass
	 * adds to the original value rather than to padding an earlier pass already raised.
	 */
	private int initialScrollViewPaddingTop;
	private int initialScrollViewPaddingLeft;
	private int initialScrollViewPaddingRight;
	private int initialBottomButtonsContainerPaddingLeft;
	private int initialBottomButtonsContainerPaddingRight;
	private int initialBottomButtonsContainerPaddingBottom;
	private int initialTableLayoutPaddingLeft;
	private int initialTableLayoutPaddingRight;
	private int initialTableLayoutPaddingBottom;
	
	/**
	 * Registers inset listeners on up to three views and skips any that are absent; it must run
	 * after setContentView so the ids resolve.
	 */
	private void applyWindowInsetsToViews() {
		final View rootView = findViewById(android.R.id.content).getRootView();
		
		if (rootView == null) return;
		
		ScrollView scrollView = rootView.findViewById(R.id.scrollView);
		final LinearLayout bottomButtonsContainer = rootView.findViewById(R.id.linlayout2);
		final TableLayout tableLayout = rootView.findViewById(R.id.TableLayout01);
		
		if (scrollView != null) {
			initialScrollViewPaddingTop = scrollView.getPaddingTop();
			initialScrollViewPaddingLeft = scrollView.getPaddingLeft();
			initialScrollViewPaddingRight = scrollView.getPaddingRight();
			
			ViewCompat.setOnApplyWindowInsetsListener(scrollView, (v, insets) -> {
				Insets systemBars = insets.getInsets(WindowInsetsCompat.Type.systemBars());
				// Left, top and right grow by the system bar insets, while the bottom keeps
				// whatever padding the view has at that moment.
				v.setPadding(
					initialScrollViewPaddingLeft + systemBars.left,
					initialScrollViewPaddingTop + systemBars.top,
					initialScrollViewPaddingRight + systemBars.right,
					scrollView.getPaddingBottom()
				);
				return insets;
			});
		}
		
		if (bottomButtonsContainer != null) {
			initialBottomButtonsContainerPaddingLeft = bottomButtonsContainer.getPaddingLeft();
			initialBottomButtonsContainerPaddingRight = bottomButtonsContainer.getPaddingRight();
			initialBottomButtonsContainerPaddingBottom = bottomButtonsContainer.getPaddingBottom();
			
			ViewCompat.setOnApplyWindowInsetsListener(bottomButtonsContainer, (v, insets) -> {
				Insets systemBars = insets.getInsets(WindowInsetsCompat.Type.systemBars());
				Insets imeInsets = insets.getInsets(WindowInsetsCompat.Type.ime());
				// Only the sides follow the system bars here; the top and bottom stay as they
				// currently are.
				v.setPadding(
					initialBottomButtonsContainerPaddingLeft + systemBars.left,
					bottomButtonsContainer.getPaddingTop(),
					initialBottomButtonsContainerPaddingRight + systemBars.right,
					bottomButtonsContainer.getPaddingBottom()
				);
				return insets;
			});
		}
		
		if (tableLayout != null) {
			initialTableLayoutPaddingLeft = tableLayout.getPaddingLeft();
			initialTableLayoutPaddingRight = tableLayout.getPaddingRight();
			initialTableLayoutPaddingBottom = tableLayout.getPaddingBottom();
			
			// The listener goes through the static helper, which forwards to the instance method
			// so the captured table paddings are used.
			ViewCompat.setOnApplyWindowInsetsListener(tableLayout, (v, insets) -> applyTableLayoutInsets(this, tableLayout, v, insets));
		}
	}
	
	public static WindowInsetsCompat applyTableLayoutInsets(DemoMelvevel demo, TableLayout tableLayout, View v, WindowInsetsCompat insets) {
		return demo.applyTableLayoutPadding(tableLayout, v, insets);
	}
	
	private WindowInsetsCompat applyTableLayoutPadding(TableLayout tableLayout, View v, WindowInsetsCompat insets) {
		Insets systemBars = insets.getInsets(WindowInsetsCompat.Type.systemBars());
		Insets imeInsets = insets.getInsets(WindowInsetsCompat.Type.ime());
		
		// With a keyboard inset of 800 and a navigation bar of 48, the larger one wins, so the
		// table is lifted by 800, not 848.
		int maxBottomInsets = Math.max(systemBars.bottom, imeInsets.bottom);
		
		v.setPadding(
			initialTableLayoutPaddingLeft + systemBars.left,
			tableLayout.getPaddingTop(),
			initialTableLayoutPaddingRight + systemBars.right,
			initialTableLayoutPaddingBottom + maxBottomInsets
		);
		
		// Consuming the insets keeps them from reaching the table's children, so those children
		// add no padding of their own.
		return WindowInsetsCompat.CONSUMED;
	}
	@Override
	public void attachBaseContext(Context newBase) {
		super.attachBaseContext(LocaleContextWrapper.wrap(newBase));
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Runs after any result, including the activation screen started with code 555; when the
		// check returns true, this screen closes.
		if (AppUtils.checkActivationWithWarning(false, this))
			finish();
	}
	
	@Override
	public void onBackPressed() {
		exit();
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		setTheme(((HBApp) getApplication()).getCurrentTheme());
		super.onCreate(savedInstanceState);
		((HBApp) getApplicationContext()).handleEvent(getClass().getSimpleName());
		// The flag is one-shot: it is cleared with a synchronous commit before finishing, so the
		// next launch shows the screen again.
		if (PreferenceManager.getDefaultSharedPreferences(this).getBoolean("skipNextTrial", false)) {
			PreferenceManager.getDefaultSharedPreferences(this).edit().putBoolean("skipNextTrial", false).commit();
			finish();
			return;
		}
		setContentView(R.layout.demohomebuh);
		applyWindowInsetsToViews();
		mDemo1 = (TextView) findViewById(R.id.demo_1);
		mDemo2 = (TextView) findViewById(R.id.demo_2);
		mDemoTitle = (TextView) findViewById(R.id.demo_title);
		// Must run before the branch below, which reads the static daysleft that this call sets.
		demoLeft(this);
		
		Button partner = (Button) findViewById(R.id.restorehomebuh);
		if (daysleft != 0) {
			mDemoTitle.setText(R.string.demo_title_trial);
			mDemo1.setText(R.string.trial_description);
			mDemo2.setText(getString(R.string.also_demo_exists_title) + "\n" + String.format(getString(R.string.demo_beta), Integer.valueOf(daysleft)));
		} else {
			mDemoTitle.setText(R.string.demo_title_beta);
			mDemo1.setText(R.string.beta_description);
			mDemo2.setText(R.string.beta_append);
			// In beta mode the restore button is hidden, so its listener below can never fire.
			partner.setVisibility(View.GONE);
		}
		
		Button close = (Button) findViewById(R.id.closedemo);
		close.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				exit();
			}
		});

		Button partnerButton = (Button) findViewById(R.id.discountpartner);
		partnerButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(getString(R.string.discount_partner_link)));
				// If no app can handle the link, the exception is swallowed and the click has no
				// effect.
				try {
					startActivity(browserIntent);
				} catch (Exception e) {}
			}
		});

		partner.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});

		Button activate = (Button) findViewById(R.id.activate);
		// Set up the activate button
		activate.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent console = new Intent(DemoMelvevel.this, ActivateMelvevel.class);
				// The result for code 555 comes back through onActivityResult.
				startActivityForResult(console, 555);
			}
		});

		Button rate = (Button) findViewById(R.id.rate);

		// Set up the rate button
		rate.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				new AlertDialog.Builder(DemoMelvevel.this).setMessage(R.string.rate_reminder_body).setPositiveButton(R.string.rate_reminder_button, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://market.android.com/details?id=" + getPackageName()));
						startActivity(browserIntent);
					}
				}).show().setOwnerActivity(DemoMelvevel.this);
			}
		});

	}

	/**
	 * Clears the demo state in the application object, opens FinActivity above any existing copy,
	 * and marks the app as finishing before closing this screen.
	 */
	private void exit() {
		((HBApp) getApplication()).setDemo(false);
		Intent intent = new Intent(this, FinActivity.class);
		// CLEAR_TOP removes activities above an existing FinActivity instead of stacking a second
		// one.
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		startActivity(intent);
		((HBApp) getApplication()).isFinishing = true;
		finish();
	}

	// Computes the remaining trial days from the earliest known start time
	public static void demoLeft(Context context) {
		long ln;
		long ldir;

		ldir = new Date().getTime();

		// This is the last saved check time; if it is later than the current clock, the later time
		// becomes the fallback start.
		ln = PreferenceManager.getDefaultSharedPreferences(context).getLong("ln", ldir);
		if (ln > ldir)
			ldir = ln;

		// A start saved by an earlier run overrides the fallback, so the value chosen above
		// matters only on the first run.
		ldir = PreferenceManager.getDefaultSharedPreferences(context).getLong("ldir", ldir);

		File old = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/.lDir1");
		// A file named .lDir1 resets the start to now and is deleted, so the reset happens only
		// once.
		if (old.exists()) {
			ldir = new Date().getTime();
			old.delete();
		}

		String ldir1 = "";
		old = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/.lDir");

		if (old.exists()) {
			try {
				// Up to 16 bytes are read; trim drops the zero bytes left in the unused tail of
				// the buffer, because it strips every character up to a space.
				byte[] buffer = new byte[16];
				FileInputStream fis = new FileInputStream(old);
				try {
					fis.read(buffer);
					ldir1 = new String(buffer);
					if (ldir1.length() > 0) {
						ldir1.replace('\0', ' ');
						ldir1 = ldir1.trim();
					}
				} catch (IOException e) {
					e.printStackTrace();
				}
				fis.close();
			} catch (FileNotFoundException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}
		} else {
			// When the file is missing, it is created holding the start chosen so far, written as
			// decimal digits.
			try {
				old.createNewFile();
				FileOutputStream fos = new FileOutputStream(old);
				fos.write(String.valueOf(ldir).getBytes());
				fos.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}

		// The earlier of the file value and the preference value becomes the start.
		if (!ldir1.equals("")) {
			if (Long.parseLong(ldir1) < ldir)
				ldir = Long.parseLong(ldir1);
		}
		ln = new Date().getTime();
		// Counts whole days elapsed, rounding down; 86400000 is the number of milliseconds in a
		// day.
		long datedelta = (ln - ldir) / 86400000L;
		// The trial lasts 90 days when the cached store code is 5 and 30 days otherwise. For
		// example, with 30 days and 12 elapsed, daysleft is 18. If 30 or more days have elapsed,
		// or the start lies in the future, daysleft is 0.
		if (datedelta >= 0 && datedelta < (AppUtils.getCachedStoreCode(context) == 5 ? 90L : 30L))
			daysleft = (AppUtils.getCachedStoreCode(context) == 5 ? 90 : 30) - (int) datedelta;
		else
			daysleft = 0;

		// Saves the chosen start and the current time, so the next call starts from these values.
		PreferenceManager.getDefaultSharedPreferences(context).edit().putLong("ldir", ldir).putLong("ln", ln).commit();
	}
}
