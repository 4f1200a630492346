/*
 * Subclasses supply the title count, one title view per index and the indicator. Observers
 * registered through the final methods are kept in a DataSetObservable, and notifyDataSetChanged
 * calls onChanged on each of them.
 */
package com.lanrotro.baselibrary.widget.magicIndicator.abs;

import android.content.Context;
import android.database.DataSetObservable;
import android.database.DataSetObserver;

import com.lanrotro.baselibrary.widget.magicIndicator.indicator.IPagerIndicator;

/**
 * Supplies a {@link com.lanrotro.baselibrary.widget.magicIndicator.indicator.CommonNavigator} with
 * its titles and its indicator (null for none).
 */
public abstract class CommonNavigatorAdapter {

    private final DataSetObservable observable = new DataSetObservable();

    public abstract int getCount();

    public abstract IPagerTitleView getTitleView(Context context, int index);

    public abstract IPagerIndicator getIndicator(Context context);

    /** Rebuilds the navigator's titles and indicator. */
    public final void notifyDataSetChanged() {
        observable.notifyChanged();
    }

    public final void registerDataSetObserver(DataSetObserver observer) {
        // Observable.registerObserver throws IllegalStateException for an observer that is already
        // registered and IllegalArgumentException for null; unregistering an observer that was
        // never registered throws too.
        observable.registerObserver(observer);
    }

    public final void unregisterDataSetObserver(DataSetObserver observer) {
        observable.unregisterObserver(observer);
    }
}
