/*
 * Builds the row in code: a small system spinner, then a 13sp text from the string resource each
 * subclass passes. Subclasses may switch the two protected views' visibility.
 */
package com.bellaren.www.app.widget.refresh;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.bellaren.www.app.R;

/**
 * The look shared by the refresh headers and footers: a small spinner beside a short text, centred
 * in a row.
 */
abstract class RefreshStateView extends LinearLayout {

    protected final ProgressBar progressBar;
    protected final TextView textView;

    RefreshStateView(Context context, int textRes) {
        super(context);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER);
        // 12 dp in pixels: at density 3 the row gets 36 px above and below, and the text 18 px on
        // its left.
        int padding = (int) (12 * getResources().getDisplayMetrics().density);
        setPadding(0, padding, 0, padding);
        progressBar = new ProgressBar(context, null, android.R.attr.progressBarStyleSmall);
        addView(progressBar);
        textView = new TextView(context);
        textView.setText(textRes);
        textView.setTextSize(13);
        textView.setTextColor(ContextCompat.getColor(context, R.color.text5));
        textView.setPadding(padding / 2, 0, 0, 0);
        addView(textView);
    }

    /**
     * Returns this row itself as the header's or footer's view.
     */
    public View getView() {
        return this;
    }
}
