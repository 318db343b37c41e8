package com.ixrovan.rni.vsco.afterlight.blacky.utils;

/**
 * Reads a tool's value back from its stored rule, which is prefix + value + postfix (see
 * FilterDBUtils).
 */
public class ToolkitUtils {

    /**
     * For rules that end with their value, e.g. "@adjust exposure 0.5" gives 0.5. Rules whose
     * value is followed by several fixed arguments, such as vignette and haze, give their last
     * argument instead.
     */
    public static float getIntensityFromStringRule(String rule) {
        return getValueFromEnd(rule, 0);
    }

    /**
     * For rules whose value is followed by one fixed argument, e.g. shadows
     * "@adjust shadowhighlight -20.0 0" gives -20.0 and temperature
     * "@adjust whitebalance 0.3 1" gives 0.3.
     */
    public static float getSpecialIntensityFromStringRule(String rule) {
        return getValueFromEnd(rule, 1);
    }

    /**
     * Parses the word that stands offset words before the last one. A missing or non-numeric word
     * gives 0.
     */
    private static float getValueFromEnd(String rule, int offset) {
        if (rule == null) {
            return 0f;
        }
        String[] words = rule.trim().split("\\s+");
        int index = words.length - 1 - offset;
        if (index < 0) {
            return 0f;
        }
        try {
            return Float.parseFloat(words[index]);
        } catch (NumberFormatException e) {
            return 0f;
        }
    }
}
