/*
 * Integer ids for data-binding variables, with _all as zero; the mapper turns each id back into
 * its name.
 */
package com.mirevia.ziksa;

public class BR {
    public static final int _all = 0;
    public static final int courseViewmodel = 1;
    public static final int dashboardViewModel = 2;
    public static final int loginViewModel = 3;
    public static final int quizViewmodel = 4;
}
