package com.midabex.melvevel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.widget.TextView;
import com.midabex.melvevel.ui.activity.MelveVelActivity;
import com.midabex.newhomebuh.presentation.dialogs.calculator.CalculatorDialog;
import com.midabex.newhomebuh.presentation.account.transfer.TransferEditorActivity;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** J27: the sum field of an editor opens the calculator; the expression typed on its keys becomes the sum. */
@RunWith(RobolectricTestRunner.class)
public class CalculatorInputTest {
    private static void press(Dialog calculator, int... keys) {
        for (int key : keys) {
            calculator.findViewById(key).performClick();
            ProgramStart.idle();
        }
    }

    private static void open(TextView sum) {
        sum.performClick();
        ProgramStart.idle();
    }

    @Test
    public void theExpressionTypedOnTheCalculatorBecomesTheSum() {
        MelveVelActivity home = ProgramStart.home();
        home.findViewById(R.id.fab_transfer).performClick();
        TransferEditorActivity editor = ProgramStart.next(home, TransferEditorActivity.class);
        TextView sum = editor.findViewById(R.id.mMoney);

        open(sum);
        Dialog calculator = ShadowDialog.getLatestDialog();
        assertTrue(calculator instanceof CalculatorDialog && calculator.isShowing());
        // the first key replaces the preset value; "=" works the expression out and closes the sheet
        press(calculator, R.id.one, R.id.two, R.id.multiply, R.id.three, R.id.plus, R.id.six, R.id.decimal, R.id.five,
                R.id.evaluate);
        assertFalse(calculator.isShowing());
        assertEquals("42.50", sum.getText().toString());

        // opened again, it starts from the sum; a trailing operator is dropped
        open(sum);
        calculator = ShadowDialog.getLatestDialog();
        android.widget.EditText display = calculator.findViewById(R.id.display);
        display.setSelection(display.length());
        press(calculator, R.id.divide, R.id.two, R.id.minus, R.id.evaluate);
        assertEquals("21.25", sum.getText().toString());

        // a percentage is taken of the sum before it: 200 - 10 % = 180
        open(sum);
        press(ShadowDialog.getLatestDialog(), R.id.two, R.id.zero, R.id.zero, R.id.minus, R.id.one, R.id.zero, R.id.percent,
                R.id.evaluate);
        assertEquals("180.00", sum.getText().toString());
        // dividing by zero gives no sum: the field keeps its value
        open(sum);
        press(ShadowDialog.getLatestDialog(), R.id.five, R.id.divide, R.id.zero, R.id.evaluate);
        assertEquals("180.00", sum.getText().toString());
    }

    private static TextView transferSum() {
        MelveVelActivity home = ProgramStart.home();
        home.findViewById(R.id.fab_transfer).performClick();
        return ProgramStart.next(home, TransferEditorActivity.class).findViewById(R.id.mMoney);
    }

    /** Percentages in a row each take their share of the sum before them: 200 + 10 % + 5 % = 231. */
    @Test
    public void percentagesInARowEachTakeTheirShareOfTheSumBeforeThem() {
        TextView sum = transferSum();
        open(sum);
        press(ShadowDialog.getLatestDialog(), R.id.two, R.id.zero, R.id.zero, R.id.plus, R.id.one, R.id.zero, R.id.percent,
                R.id.plus, R.id.five, R.id.percent, R.id.evaluate);
        assertEquals("231.00", sum.getText().toString());
    }

    /** A result below zero reaches the sum with its sign: 3 - 5 = -2. */
    @Test
    public void aResultBelowZeroKeepsItsSign() {
        TextView sum = transferSum();
        open(sum);
        press(ShadowDialog.getLatestDialog(), R.id.three, R.id.minus, R.id.five, R.id.evaluate);
        assertEquals("-2.00", sum.getText().toString());
    }

    /** Digits selected and deleted leave the cursor where they stood, so the next key goes there. */
    @Test
    public void aKeyAfterDeletingSelectedDigitsGoesWhereTheyStood() {
        TextView sum = transferSum();
        open(sum);
        Dialog calculator = ShadowDialog.getLatestDialog();
        press(calculator, R.id.one, R.id.two, R.id.three, R.id.four, R.id.five);
        ((android.widget.EditText) calculator.findViewById(R.id.display)).setSelection(1, 2);
        press(calculator, R.id.delete, R.id.nine, R.id.evaluate);
        assertEquals("19,345.00", sum.getText().toString());
    }
}
