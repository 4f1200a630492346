package com.bellaren.www.app.widget.expandable;

/**
 * Whether an {@link ExpandableTextView} shows its whole text or only its first lines.
 */
public enum StatusType {
    STATUS_EXPAND,
    STATUS_CONTRACT
}
