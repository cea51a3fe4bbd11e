/*
 * Static helpers that read one typed element from an Object[] parameter array, returning the given
 * default whenever the array is null, too short, holds null there or holds another type.
 */
package com.dalvetor.maidian.common.infra;

public final class Params {

    /**
     * Accepts only an int[] with at least two entries: {640} yields defaultValue, {640, 480} is
     * returned as is.
     */
    public static final int[] getDimension(Object[] params, int pos, int[] defaultValue) {
        return params != null && params.length > pos && params[pos] != null
                && params[pos] instanceof int[] && ((int[]) params[pos]).length > 1 ? (int[]) params[pos]
                : defaultValue;
    }

    public static final String getString(Object[] params, int pos, String defaultValue) {
        return (params != null && params.length > pos && params[pos] != null
                && params[pos] instanceof String ? (String) params[pos]
                : defaultValue);
    }

    public static final boolean getBoolean(Object[] params, int pos, boolean defaultValue) {
        return params != null && params.length > pos && params[pos] != null
                && params[pos] instanceof Boolean ? (Boolean) params[pos]
                : defaultValue;
    }

    /**
     * No type check; a negative pos throws, as in every getter here.
     */
    public static final Object getObject(Object[] params, int pos, Object defaultValue) {
        return (params != null && params.length > pos && params[pos] != null ? params[pos]
                : defaultValue);
    }
}
