// Stand-in for the DateSlider widget library, which no registry serves: one row of the slider.
// The layout names its labeler (attributes labelerClass and labelerFormat); the row shows the
// label of the slice holding the dialog's time, and its arrows step the time one slice back or on.
package com.googlecode.android.widgets.DateSlider;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.googlecode.android.widgets.DateSlider.labeler.Labeler;

public class ScrollLayout extends LinearLayout {
    private final Labeler labeler;
    private final TextView label;
    private DateSlider slider;

    public ScrollLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        String className = attrs.getAttributeValue(null, "labelerClass");
        String format = attrs.getAttributeValue(null, "labelerFormat");
        try {
            labeler = (Labeler) Class.forName(className).getConstructor(String.class).newInstance(format);
        } catch (ReflectiveOperationException e) {
            throw new IllegalArgumentException("No labeler " + className, e);
        }
        Button back = new Button(context);
        back.setText("\u2039");
        back.setOnClickListener(v -> step(-1));
        label = new TextView(context);
        label.setGravity(Gravity.CENTER);
        Button on = new Button(context);
        on.setText("\u203a");
        on.setOnClickListener(v -> step(1));
        addView(back);
        addView(label, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
        addView(on);
    }

    void attach(DateSlider slider) {
        this.slider = slider;
        show();
    }

    void show() {
        label.setText(labeler.timeObjectfromCalendar(slider.getTime()).text);
    }

    private void step(int mult) {
        slider.setTime(labeler.add(slider.getTime().getTimeInMillis(), mult).startTime);
    }

    public CharSequence getLabel() {
        return label.getText();
    }
}
