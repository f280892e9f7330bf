/*
 * Builds a monthly repayment schedule for a loan described by the launching intent's extras:
 * amount, annual percent, term, start month, and whether payments are equal (annuity) or use a
 * fixed principal part. onCreateView reads these values, builds the header and footer, converts a
 * term in years to months, and then calls onResultRefresh. For each month, onResultRefresh
 * computes the interest, principal and amount due, and compares them with the payments recorded
 * through sumPaymentsForMonth. It fills rows for CreditListAdapter, writes the unpaid total into
 * the header, and updates the footer totals through onDataUpdated.
 */
package app.melvevel.ui;

import android.content.ContentProviderClient;
import android.database.Cursor;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import compat.AppUtils;

import com.midabex.melvevel.R;
import com.midabex.melvevel.provider.MelveVelProvider;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;

public class ScheduleFragment extends ListFilterFragment {

	public static final int ZERO = 0;
	public Boolean creditors;
	public Date startDate;
	public Boolean equalPayments, periodIsYear;
	/**
	 * rate is an annual percent, and period is a count of months once onCreateView has converted
	 * it. totalSum and totalPercent are rebuilt by each onResultRefresh.
	 */
	public double rate, principal, period, totalSum, totalPercent;
	/**
	 * Holds one HashMap per month. The adapter reads the rows by the keys given in onCreateView.
	 */
	public ArrayList rows;
	public CreditListAdapter adapter;
	public View headerView = null;

	public ScheduleFragment() {
		super();
	}

	@Override
	public final void addFooterView(final View view) {
		// Without a footerContainer the view is not added anywhere.
		if (this.footerContainer != null) {
			this.footerContainer.setVisibility(this.showListFooter.booleanValue() ? View.VISIBLE
					: View.GONE);
			this.footerContainer.addView(view);
		}
	}

	@Override
	public final void onResultRefresh() {
		this.rows.clear();
		// monthly interest rate
		final double sub = (this.rate / 12d) / 100d;
		// The fixed monthly principal part, e.g. 12000 over 12 months gives 1000.
		double sub1 = this.principal / this.period;
		double tot = 0d;
		final Calendar cal = Calendar.getInstance(AppUtils.utcTimeZone);
		cal.setTime(this.startDate);
		final ContentProviderClient prov = this.activity
				.getContentResolver()
				.acquireContentProviderClient(
						com.midabex.melvevel.RateContract.contentUri);
		// getLocalContentProvider gives the in-process provider object, so rawQuery can run SQL
		// directly. The client is released at once, and only the provider reference is kept.
		final MelveVelProvider contentProvider = (MelveVelProvider) prov
				.getLocalContentProvider();
		prov.release();
		if (this.equalPayments) {
			// Annuity payment P·r / (1 − (1+r)^−n). For example, P = 12000, rate 12 (r = 0.01) and
			// n = 12 give about 1066.20 a month. A zero rate splits the principal evenly.
			sub1 = sub == 0d ? this.principal / this.period
					: ((this.principal * sub) / (1d - Math.pow(sub + 1d, -this.period)));
			tot = ((sub1 * this.period) - this.principal);
		} else {

			tot = (((this.principal * sub) * 12d * (this.period + 1d)) / 24d);
		}
		tot += this.principal;
		double rest = this.principal;
		double sub2, sub3, sub4;
		double remaind;
		this.totalPercent = this.totalSum = remaind = 0d;
		for (long i = 1; i <= this.period; i++) {
			final HashMap item = new HashMap();
			item.put("_id", i);
			// Calendar.MONTH is zero-based, so it indexes cachedNames directly.
			item.put("date", AppUtils.cachedNames[cal.get(Calendar.MONTH)]
					+ " " + cal.get(Calendar.YEAR));
			// Payments are summed for the current month before cal moves on to the next month.
			final double moneyCur = ScheduleFragment.sumPaymentsForMonth(
					cal.get(Calendar.YEAR), cal.get(Calendar.MONTH),
					this.activity.getIntent().getExtras().getString("cid"),
					this.creditors, contentProvider);
			cal.add(Calendar.MONTH, 1);
			// Interest is charged on the remaining balance. For example, 12000 at a monthly rate
			// of 0.01 gives 120.
			sub2 = rest * sub;
			if (this.equalPayments) {
				sub3 = sub1 - sub2;
			} else {
				// Without equal payments, the principal part is capped at the balance, so the last
				// month never repays more than is owed. For example, month one pays 1000 of
				// principal plus 120 of interest, a total of 1120 due.
				sub3 = Math.min(sub1, rest);
			}
			if (this.equalPayments) {
				sub4 = sub1;
			} else {
				sub4 = Math.min(sub1, rest) + sub2;
			}
			item.put("dolg", sub3);
			item.put("payed", moneyCur);
			// Positive when more than the amount due was paid. The shown repayment is never
			// negative.
			final double sub6 = moneyCur - sub4;
			final double repayment = sub6 < 0d ? 0d : sub6;
			item.put("repayment", repayment);
			item.put(
					"percent",
					AppUtils.formatNumberWithDecimals(((Integer) app.support.AppUtils
							.getCurrencyItem(this.activity, this.activity, 0))
							.intValue(), sub2));
			// remaind adds the full amount due for a month with no payment, and the shortfall for
			// an underpaid month. An overpaid month adds nothing.
			if (moneyCur > 0d) {
				if (sub6 < 0d) {
					remaind += sub4 - moneyCur;
				}
			} else {
				remaind += sub4;
			}
			this.totalPercent += sub2;
			this.totalSum += sub4;
			item.put("sum", sub4);
			rest -= sub3;
			// An overpayment lowers the balance further. With equal payments, the monthly payment
			// is recomputed over the period minus i months that remain.
			if (sub6 > 0d) {
				if (this.equalPayments) {
					rest -= sub6;
					sub1 = sub == 0d ? rest / (this.period - i) : ((rest * sub) / (1d - Math.pow(sub + 1d,
							-(this.period - i))));
				} else {
					rest -= sub6;
				}
				this.totalSum += sub6;
			}
			tot -= sub4;
			tot -= repayment;
			if (Math.round(tot * 100d) == 0) {
				tot = 0d;
			}
			// The balance shown is clamped at 0, although rest itself may go below it.
			item.put("rest", Math.max(rest, 0));
			this.rows.add(item);
		}
		if (remaind < 0) {
			remaind = 0;
		}
		((TextView) this.headerView.findViewById(R.id.header_2))
				.setText(AppUtils.formatNumberWithDecimals(((Integer) app.support.AppUtils
						.getCurrencyItem(this.activity, this.activity, 0))
						.intValue(), remaind));
		this.adapter.notifyDataSetChanged();
		onDataUpdated();
	}

	@Override
	public final View onCreateView(final LayoutInflater inflater,
			final ViewGroup container, final Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);
		final Bundle extras = this.activity.getIntent().getExtras();
		this.equalPayments = Boolean.valueOf(extras.getBoolean("sameparts"));
		this.periodIsYear = Boolean.valueOf(extras.getBoolean("periodisyear"));
		this.period = extras.getDouble("period");
		this.rate = extras.getDouble("percent");
		this.principal = extras.getDouble("sum");
		final Calendar cal = Calendar.getInstance(AppUtils.utcTimeZone);
		cal.clear();
		// cal is cleared first, so the start date is the first day of the month at midnight UTC.
		cal.set(extras.getInt("year"), extras.getInt("month"), 1);
		this.startDate = cal.getTime();
		this.creditors = Boolean.valueOf(extras.getBoolean("isCreditors"));
		if (extras.getBoolean("isCreditors")) {
			this.setActivityTitle(R.string.creditors);
		} else {
			this.setActivityTitle(R.string.debtors);
		}
		this.rows = new ArrayList();
		this.adapter = new CreditListAdapter(this, this.activity, this.rows,
				new String[] { "_id", "rest", "sum", "percent", "payed" },
				new int[] { R.id.date, R.id.header_2, R.id.sum,
						R.id.percent_4, R.id.payed });
		this.contentView = View.inflate(this.activity, R.layout.category_row,
				null);
		applyThemeBackground(contentView);
		// The footer goes into footerContainer when showListFooter is set, and onto the list
		// otherwise.
		if (showListFooter) {
			addFooterView(this.contentView);
		} else {
			this.listView.addFooterView(this.contentView);
		}
		this.headerView = View.inflate(this.activity,
				R.layout.creditbackactivity_header, null);
		this.listView.addHeaderView(this.headerView);
		((TextView) this.headerView.findViewById(R.id.period))
				.setText(AppUtils.formatCountWithNoun(this.activity,
						(int) this.period, this.periodIsYear));
		// Months are converted only after the header has shown the term in its original unit.
		if (this.periodIsYear.booleanValue()) {
			this.period *= 12d;
		}
		((TextView) this.headerView.findViewById(R.id.percent_4))
				.setText(AppUtils.formatNumberWithDecimals(2, this.rate) + " "
						+ this.getText(R.string.percent_summa));
		((TextView) this.headerView.findViewById(R.id.total))
				.setText(AppUtils.formatNumberWithDecimals(((Integer) app.support.AppUtils
						.getCurrencyItem(this.activity, this.activity, 0))
						.intValue(), this.principal));
		// Needs headerView, contentView and adapter to exist already, because the refresh writes
		// into all three.
		onResultRefresh();
		setListAdapter(this.adapter);
		return this.rootView;
	}

	@Override
	public final void onDataUpdated() {
		// The principal and the total are formatted with the currency's decimals, while interest
		// always uses 2 decimals.
		final int currency = ((Integer) app.support.AppUtils.getCurrencyItem(this.activity,
				this.activity, 0)).intValue();
		((TextView) this.contentView.findViewById(R.id.percent_3))
				.setText(this.getText(R.string.summa_of_payments) + " "
						+ AppUtils.formatNumberWithDecimals(currency,
								this.totalSum)
						+ " ( "
						+ AppUtils.formatNumberWithDecimals(currency,
								this.principal)
						+ " + "
						+ AppUtils.formatNumberWithDecimals(2,
								this.totalPercent) + " ) ");
	}

	// Sum of the repayments recorded for the given debt within the given month.
	public static double sumPaymentsForMonth(final int year, final int month,
			final String id, final Boolean creditors,
			final MelveVelProvider contentProvider) {
		double ret = 0;
		// A null id or an id that is not numeric gives 0. Parsing to long means only a number is
		// put into the SQL text.
		if (id != null) {
			final long debtId;
			try {
				debtId = Long.parseLong(id.trim());
			} catch (NumberFormatException e) {
				return ret;
			}
			Cursor cur;
			final Calendar c = Calendar.getInstance(AppUtils.utcTimeZone);
			c.clear();
			// The range runs from the start of the month up to, but not including, the start of
			// the next month. For month 11, Calendar.add rolls over into month 0 of the next year.
			c.set(year, month, 1);
			final java.util.Date monthBegin = c.getTime();
			c.add(Calendar.MONTH, 1);
			final StringBuilder sb = new StringBuilder();
			sb.append("select sum(");
			sb.append("money");
			sb.append(") from ");
			if (creditors.booleanValue()) {
				sb.append("CreditorsBack");
			} else {
				sb.append("DebtorsBack");
			}
			sb.append(" where ");
			sb.append("deleted");
			sb.append("=0 and ");
			if (creditors.booleanValue()) {
				sb.append("CiklCred");
			} else {
				sb.append("CiklDebt");
			}
			sb.append(" = ");
			sb.append(debtId);
			// mydate is compared in seconds, so both bounds are divided from milliseconds by 1000.
			sb
					.append(" and ")
					.append("mydate")
					.append(">=")
					.append(monthBegin.getTime() / 1000)
					.append(" and ")
					.append("mydate")
					.append("<")
					.append(c.getTime().getTime() / 1000);
			cur = contentProvider.rawQuery(sb.toString());
			if (cur != null) {
				try {
					if (cur.moveToFirst()) {
						ret = cur.getDouble(0);
					}
				} finally {
					cur.close();
				}
			}
		}
		return ret;
	}
}
