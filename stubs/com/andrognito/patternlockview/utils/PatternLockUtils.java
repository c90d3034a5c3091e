// A small stand-in for the PatternLockView library (com.andrognito.patternlockview), which no
// registry here serves: the pattern-to-text helper.
package com.andrognito.patternlockview.utils;

import com.andrognito.patternlockview.PatternLockView;

import java.util.List;

public class PatternLockUtils {
    private PatternLockUtils() {
    }

    /** Each dot as row * dotCount + column, in decimal, with no separator; "" for null. */
    public static String patternToString(PatternLockView patternLockView, List<PatternLockView.Dot> pattern) {
        if (pattern == null) {
            return "";
        }
        StringBuilder text = new StringBuilder();
        for (PatternLockView.Dot dot : pattern) {
            text.append(dot.getRow() * patternLockView.getDotCount() + dot.getColumn());
        }
        return text.toString();
    }
}
