package com.midabex.melvevel;

import static com.midabex.melvevel.ProgramStart.*;
import static org.junit.Assert.assertEquals;

import android.widget.FrameLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;
import app.melvevel.ui.ScheduleFragment;
import com.midabex.melvevel.ui.activity.BaseListActivity;
import com.midabex.newhomebuh.presentation.credit.CreditEditorActivity;
import com.midabex.newhomebuh.presentation.customview.StringContainsFilterArrayAdapter;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** J38: the credit editor's payment table opens the loan schedule, one planned payment a month. */
@RunWith(RobolectricTestRunner.class)
public class LoanScheduleTest {
    /** The monthly payments the schedule lists for a credit typed into the credit editor. */
    static List<String> payments(String sum, String months, String percent, boolean equalParts) {
        return payments(sum, months, percent, equalParts, null);
    }

    /** The same, the term's unit picked from the editor's unit list when {@code unit} is given. */
    static List<String> payments(String sum, String term, String percent, boolean equalParts, String unit) {
        CreditEditorActivity editor = CreditTest.newCredit(CreditTest.credits(R.id.tile_creditors), "Bank", sum);
        editor.binding.period.setText(term);
        editor.binding.percent.setText(percent);
        editor.binding.annuity.setChecked(equalParts);
        if (unit != null) {
            editor.binding.typePeriodArrow.performClick();
            StringContainsFilterArrayAdapter units = (StringContainsFilterArrayAdapter) editor.binding.typePeriod.getAdapter();
            waitUntil(() -> units.getDataList().contains(unit));
            units.getView(units.getDataList().indexOf(unit), null, new FrameLayout(editor)).performClick();
        }
        editor.binding.payTable.performClick();
        BaseListActivity table = next(editor, BaseListActivity.class);
        ScheduleFragment schedule = (ScheduleFragment) table.getFragmentManager().findFragmentByTag(ScheduleFragment.class.getName());
        ListView view = schedule.getView().findViewById(android.R.id.list);
        ListAdapter rows = view.getAdapter();
        List<String> sums = new ArrayList<>();
        for (int i = 0; i < rows.getCount(); i++) {
            TextView payment = rows.getView(i, null, view).findViewById(R.id.sum);
            if (payment != null)
                sums.add(payment.getText().toString());
        }
        return sums;
    }

    @Test
    public void withoutInterestTheSumIsSplitIntoEqualMonthlyPayments() {
        assertEquals(Collections.nCopies(12, "1,000.00"), payments("12000", "12", "0", false));
    }

    /** An annuity without interest splits the sum into equal payments too. */
    @Test
    public void withoutInterestTheAnnuityIsSplitIntoEqualMonthlyPayments() {
        assertEquals(Collections.nCopies(12, "1,000.00"), payments("12000", "12", "0", true));
    }

    /** 12% a year on 12000 over 12 months: annuity 1066.19 each month; else the principal part plus the month's interest. */
    @Test
    public void interestMakesAnnuityOrDecreasingPayments() {
        assertEquals(Collections.nCopies(12, "1,066.19"), payments("12000", "12", "12", true));
        List<String> decreasing = payments("12000", "12", "12", false);
        assertEquals(12, decreasing.size());
        assertEquals("1,120.00", decreasing.get(0));
        assertEquals("1,060.00", decreasing.get(6));
        assertEquals("1,010.00", decreasing.get(11));
    }

    /** The year unit turns the term into twelve monthly payments a year; the month unit keeps it. */
    @Test
    public void aTermInYearsGivesTwelvePaymentsAYear() {
        String[][] cases = {{"1", "year", "12"}, {"2", "years", "24"}, {"5", "years", "60"}, {"2", "months", "2"}};
        for (String[] c : cases)
            assertEquals(c[0] + " " + c[1], Integer.parseInt(c[2]), payments("7200", c[0], "18", true, c[1]).size());
    }
}
