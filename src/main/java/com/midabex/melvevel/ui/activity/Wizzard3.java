/*
 * Third wizard step: it lists the currencies stored through CurrencyContract2, each with a ticker
 * looked up through CurrencyListContract, and lets the user add one in CurrencyEditorActivity. It
 * builds on Wizzard2's onCreate, so inflation, the first updateView call and the resume refresh
 * come from there, while its updateView override replaces the user check with the currency list.
 * onCreate then rewires next, prev and add, and sets inset listeners on its own root and on the
 * buttons. Next moves on to Wizzard4 only once at least one currency exists.
 */
package com.midabex.melvevel.ui.activity;

import app.melvevel.ui.ClickDispatcher3;
import app.melvevel.ui.FragmentClickDispatcher;
import app.callbacks.ActionClickListener;

import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.text.method.ScrollingMovementMethod;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.core.graphics.Insets;
import androidx.core.view.ViewCompat;
import androidx.core.view.OnApplyWindowInsetsListener;
import androidx.core.view.WindowInsetsCompat;

import com.midabex.melvevel.HBApp;
import com.midabex.melvevel.R;
import com.midabex.melvevel.CurrencyContract2;
import com.midabex.melvevel.CurrencyListContract;
import com.midabex.newhomebuh.presentation.currency.edit.CurrencyEditorActivity;

public class Wizzard3 extends Wizzard2 {
	Button addCur;
	TextView currency;
	/**
	 * Row count of the last updateView query; zero blocks moving on, and two or more hide the add
	 * button.
	 */
	int cnt = 0;
	/**
	 * Hides Wizzard2's PROJECTION within this class; index 2 is the name shown and index 6 the id
	 * looked up in the currency list.
	 */
	private static final String[] PROJECTION = new String[] {
			"_id",
			"CurDefault",
			"NameCurrency",
			"NameFull",
			"NameShort",
			"NumCurrencyUser",
			"CurrencyList",
	};

	/**
	 * Базовые padding для LinearLayout w3columnright.
	 */
	private int initialW3RootPaddingLeft;
	private int initialW3RootPaddingTop;
	private int initialW3RootPaddingRight;
	private int initialW3RootPaddingBottom;

	/**
	 * Базовые margin кнопок.
	 */
	private int initialButtonPrevW3MarginLeft;
	private int initialButtonPrevW3MarginRight;
	private int initialButtonPrevW3MarginBottom;

	private int initialButtonNextW3MarginLeft;
	private int initialButtonNextW3MarginRight;
	private int initialButtonNextW3MarginBottom;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// Wizzard2.onCreate has already run this class's updateView, so cnt and the list text are
		// filled before the lines below.
		super.onCreate(savedInstanceState);

		// A view holds one insets listener, so those set here on prev and next replace the ones
		// Wizzard2 registered.
		applyWindowInsetsForWizzard3();

		if (((HBApp) getApplicationContext()).isBlackTheme()) setTheme(2131951632);
		else setTheme(2131951634);
		// The add_user view serves as the add-currency button in this layout.
		addCur = (Button) findViewById(R.id.add_user);
		step.setText(String.format(this.getText(R.string.wizzarstep).toString(), 2, 3));
		currency = (TextView) findViewById(R.id.currencylist);
		// Lets the list text scroll when it is taller than its view.
		currency.setMovementMethod(new ScrollingMovementMethod());

		// These replace the click listeners Wizzard1 and Wizzard2 set on the same buttons.
		next.setOnClickListener(new ClickDispatcher3(5, this));
		prev.setOnClickListener(new ActionClickListener(5, this));
		addCur.setOnClickListener(new FragmentClickDispatcher(5, this));
	}

	@Override
	public int contentId() {
		return R.layout.wizzard3;
	}


	private void applyWindowInsetsForWizzard3() {
		LinearLayout root = (LinearLayout) findViewById(R.id.w3columnright);
		ScrollView middle = (ScrollView) findViewById(R.id.w2columnmiddle);
		Button prev = (Button) findViewById(R.id.prev);
		Button next = (Button) findViewById(R.id.next);

		// Any missing view leaves the layout's paddings and margins untouched.
		if (root == null || middle == null || prev == null || next == null) return;

		// Сохраняем исходные значения из layout
		initialW3RootPaddingLeft = root.getPaddingLeft();
		initialW3RootPaddingTop = root.getPaddingTop();
		initialW3RootPaddingRight = root.getPaddingRight();
		initialW3RootPaddingBottom = root.getPaddingBottom();

		// Сохраняем margin кнопок
		ViewGroup.MarginLayoutParams prevParams = (ViewGroup.MarginLayoutParams) prev.getLayoutParams();
		initialButtonPrevW3MarginBottom = prevParams.bottomMargin;
		initialButtonPrevW3MarginLeft = prevParams.leftMargin;
		initialButtonPrevW3MarginRight = prevParams.rightMargin;

		ViewGroup.MarginLayoutParams nextParams = (ViewGroup.MarginLayoutParams) next.getLayoutParams();
		initialButtonNextW3MarginBottom = nextParams.bottomMargin;
		initialButtonNextW3MarginLeft = nextParams.leftMargin;
		initialButtonNextW3MarginRight = nextParams.rightMargin;

		// Обрабатываем root
		ViewCompat.setOnApplyWindowInsetsListener(root, new OnApplyWindowInsetsListener() {
			@Override
			public WindowInsetsCompat onApplyWindowInsets(View v, WindowInsetsCompat insets) {
				Insets systemBars = insets.getInsets(WindowInsetsCompat.Type.systemBars());

				v.setPadding(
						initialW3RootPaddingLeft + systemBars.left,
						initialW3RootPaddingTop + systemBars.top,
						initialW3RootPaddingRight + systemBars.right,
						initialW3RootPaddingBottom
				);

				return insets;
			}
		});

		// Обрабатываем кнопки
		ViewCompat.setOnApplyWindowInsetsListener(prev, new OnApplyWindowInsetsListener() {
			@Override
			public WindowInsetsCompat onApplyWindowInsets(View v, WindowInsetsCompat insets) {
				Insets imeInsets = insets.getInsets(WindowInsetsCompat.Type.ime());
				Insets systemBars = insets.getInsets(WindowInsetsCompat.Type.systemBars());

				int bottomInset = Math.max(systemBars.bottom, imeInsets.bottom);

				ViewGroup.LayoutParams lp = v.getLayoutParams();
				if (lp instanceof ViewGroup.MarginLayoutParams) {
					ViewGroup.MarginLayoutParams p = (ViewGroup.MarginLayoutParams) lp;
					p.bottomMargin = initialButtonPrevW3MarginBottom + bottomInset;
					p.leftMargin = initialButtonPrevW3MarginLeft + systemBars.left;
					v.setLayoutParams(p);
				}

				return insets;
			}
		});

		ViewCompat.setOnApplyWindowInsetsListener(next, new OnApplyWindowInsetsListener() {
			@Override
			public WindowInsetsCompat onApplyWindowInsets(View v, WindowInsetsCompat insets) {
				Insets imeInsets = insets.getInsets(WindowInsetsCompat.Type.ime());
				Insets systemBars = insets.getInsets(WindowInsetsCompat.Type.systemBars());

				int bottomInset = Math.max(systemBars.bottom, imeInsets.bottom);

				ViewGroup.LayoutParams lp = v.getLayoutParams();
				if (lp instanceof ViewGroup.MarginLayoutParams) {
					ViewGroup.MarginLayoutParams p = (ViewGroup.MarginLayoutParams) lp;
					p.bottomMargin = initialButtonNextW3MarginBottom + bottomInset;
					p.rightMargin = initialButtonNextW3MarginRight + systemBars.right;
					v.setLayoutParams(p);
				}

				return insets;
			}
		});
	}

	public static void onPrevClick(Wizzard3 __self, View v) {
		__self.handlePrev(v);
	}

	public static void onAddCurrencyClick(Wizzard3 __self, View v) {
		__self.handleAddCurrency(v);
	}

	public static void onNextClick(Wizzard3 __self, View v) {
		__self.handleNext(v);
	}

	private void handleNext(View v) {
		// With no currency yet, next opens the editor through the add button instead of advancing.
		if(cnt == 0) {
			addCur.callOnClick();
		} else {
			finish();
			Intent intent = new Intent();
			intent.setClass(this, Wizzard4.class);
			startActivity(intent);
		}
	}

	/**
	 * Starts a new Wizzard2, whose onCreate queries the user again.
	 */
	private void handlePrev(View v) {
		finish();
		Intent intent = new Intent();
		intent.setClass(this, Wizzard2.class);
		startActivity(intent);
	}

	/**
	 * This step is not finished, so on return the inherited onResume runs updateView and the new
	 * currency appears.
	 */
	private void handleAddCurrency(View v) {
		startActivity(
				new Intent(this, CurrencyEditorActivity.class)
						.setData(CurrencyContract2.CONTENT_URI)
						.setAction(Intent.ACTION_INSERT)
		);
	}

	@Override
	public void updateView() {
		// вызывается уже из onCreate родителя, до инициализации currency
		if(currency == null) currency = (TextView) findViewById(R.id.currencylist);
		Cursor c = this.getContentResolver().query(CurrencyContract2.CONTENT_URI, PROJECTION, null, null, null);
		cnt = 0;
		String nam = "";
		if (c != null) {
			cnt = c.getCount();
			int i = 1;
			String tic = "";
			while (c.moveToNext()) {
				// One extra query per currency row, matching _id to that row's CurrencyList value.
				Cursor cr = this.getContentResolver().query(CurrencyListContract.CONTENT_URI, null, "_id=" + c.getString(6), null, null);
				if (cr != null) {
					if (cr.moveToFirst()) {
						tic = cr.getString(cr.getColumnIndex("NameTicker"));
						// Numbering counts only rows whose ticker was found, so a row with no
						// match is left out without a gap while cnt still counts it; names A and B
						// give "1. A (T1)" and "2. B (T2)" on separate lines.
						nam += (nam.isEmpty()?"":"\n") + i + ". " + c.getString(2) + " (" + tic + ")";
						i++;
					}
					cr.close();
				}
			}
			c.close();
		}
		// An empty list is shown as a single space rather than empty text.
		currency.setText(nam.isEmpty()?" ":nam);

		// From two currencies on the add button is hidden with INVISIBLE, which keeps its space in
		// the layout.
		findViewById(R.id.add_user).setVisibility((cnt>=2)?View.INVISIBLE:View.VISIBLE);
	}
}
