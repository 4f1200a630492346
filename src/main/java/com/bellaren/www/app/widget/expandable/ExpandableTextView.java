/*
 * Folds a long text to a fixed count of lines with a tappable expand link, and unfolds it with a
 * contract link. Every change goes through render, which measures candidate texts with
 * StaticLayouts built from this view's own paint and spacing. That needs the view's width, so
 * render runs again from onSizeChanged whenever the width changes. setContent always goes back to
 * folded; a link's span switches the status and then tells the listener.
 */
package com.bellaren.www.app.widget.expandable;

import android.content.Context;
import android.graphics.Color;
import android.support.v4.content.ContextCompat;
import android.text.Layout;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.bellaren.www.app.R;

/**
 * A text that, when longer than its first lines (the layout's maxLines, else 3), shows those lines
 * ending in "… 展开"; a tap on "展开" shows it whole, ending in "收起", and a tap on that folds it
 * again. Each tap is reported to the listener with the new status.
 */
public class ExpandableTextView extends TextView {

    private static final int DEFAULT_LINES = 3;

    private final int foldedLines;
    private String content = "";
    private String suffix = "";
    private StatusType status = StatusType.STATUS_CONTRACT;
    private OnExpandOrContractClickListener listener;

    public ExpandableTextView(Context context) {
        this(context, null);
    }

    public ExpandableTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        int maxLines = getMaxLines();
        // A maxLines of zero or less, or Integer.MAX_VALUE (no limit), falls back to 3.
        foldedLines = maxLines > 0 && maxLines < Integer.MAX_VALUE ? maxLines : DEFAULT_LINES;
        // The view itself is unlimited, so render's trimming alone sets the folded length and the
        // expanded text is never cut.
        setMaxLines(Integer.MAX_VALUE);
        // ClickableSpan gets taps only through LinkMovementMethod; the transparent highlight hides
        // the tap's background.
        setMovementMethod(LinkMovementMethod.getInstance());
        setHighlightColor(Color.TRANSPARENT);
    }

    /** Shows {@code content} folded, with {@code suffix} after it. */
    public void setContent(String content, String suffix) {
        this.content = content == null ? "" : content;
        this.suffix = suffix == null ? "" : suffix;
        this.status = StatusType.STATUS_CONTRACT;
        render();
    }

    public void setCurrStatus(StatusType status) {
        this.status = status;
        render();
    }

    public void setExpandOrContractClickListener(OnExpandOrContractClickListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        if (w != oldw) {
            render();
        }
    }

    private void render() {
        String full = content + suffix;
        int width = getWidth() - getPaddingLeft() - getPaddingRight();
        // Before layout the width is zero or less, so the whole text shows until onSizeChanged
        // renders again; text that fits the folded lines never gets a link.
        if (width <= 0 || lineCount(full, width) <= foldedLines) {
            setText(full);
            return;
        }
        SpannableStringBuilder text = new SpannableStringBuilder();
        if (status == StatusType.STATUS_EXPAND) {
            // The space keeps the contract link apart from the text's last word.
            text.append(full).append(' ');
            appendLink(text, R.string.widget_contract, StatusType.STATUS_CONTRACT);
        } else {
            String link = "… " + getResources().getString(R.string.widget_expand);
            // Starts from the end of the last folded line; Math.min keeps the cut inside content.
            int end = Math.min(content.length(), layout(content, width).getLineEnd(foldedLines - 1));
            while (end > 0 && lineCount(content.substring(0, end) + link, width) > foldedLines) {
                end--;
            }
            text.append(content, 0, end).append("… ");
            appendLink(text, R.string.widget_expand, StatusType.STATUS_EXPAND);
        }
        setText(text);
    }

    private void appendLink(SpannableStringBuilder text, int labelRes, final StatusType target) {
        int start = text.length();
        text.append(getResources().getString(labelRes));
        text.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                // The text is rendered in its new status before the listener hears of it.
                setCurrStatus(target);
                if (listener != null) {
                    listener.onClick(target);
                }
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                // Links use main_color with no underline.
                ds.setColor(ContextCompat.getColor(getContext(), R.color.main_color));
                ds.setUnderlineText(false);
            }
        }, start, text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
    }

    private int lineCount(CharSequence text, int width) {
        return layout(text, width).getLineCount();
    }

    private StaticLayout layout(CharSequence text, int width) {
        return new StaticLayout(text, getPaint(), width, Layout.Alignment.ALIGN_NORMAL,
                getLineSpacingMultiplier(), getLineSpacingExtra(), getIncludeFontPadding());
    }

    public interface OnExpandOrContractClickListener {
        void onClick(StatusType status);
    }
}
