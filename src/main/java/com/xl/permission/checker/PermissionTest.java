package com.xl.permission.checker;

/**
 * Tries an action that needs a permission; true when it works.
 */
interface PermissionTest {

    /**
     * May throw instead of returning false, so callers must catch Throwable, not only Exception.
     */
    boolean test() throws Throwable;
}
