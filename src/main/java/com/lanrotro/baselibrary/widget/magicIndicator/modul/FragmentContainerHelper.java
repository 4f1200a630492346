package com.lanrotro.baselibrary.widget.magicIndicator.modul;

import com.lanrotro.baselibrary.widget.magicIndicator.MagicIndicator;

import java.util.ArrayList;
import java.util.List;

/**
 * Moves the selection of indicators whose pages are not a ViewPager (e.g. fragments switched by
 * hand).
 */
public class FragmentContainerHelper {

    private final List<MagicIndicator> magicIndicators = new ArrayList<>();

    public void attachMagicIndicator(MagicIndicator magicIndicator) {
        magicIndicators.add(magicIndicator);
    }

    public void handlePageSelected(int selectedIndex) {
        for (MagicIndicator magicIndicator : magicIndicators) {
            magicIndicator.onPageSelected(selectedIndex);
        }
    }
}
