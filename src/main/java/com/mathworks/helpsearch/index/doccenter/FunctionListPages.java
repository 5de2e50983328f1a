/*
 * Holds a fixed set of doc center page names that count as "function list" pages to be excluded,
 * and answers whether a given relative path is one of them. The class has no instances, only
 * static members.
 */
package com.mathworks.helpsearch.index.doccenter;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

/**
 * Maintains a list of all files in the doc center that qualify as "function list" pages
 * and should be excluded.
 */
public class FunctionListPages {
    private FunctionListPages() { }
    
    /**
     * Entries are bare file names, so a lookup matches only when the caller passes exactly this
     * text, compared case-sensitively.
     */
    private static final Set<String> FUNCTION_LIST_PAGES = new HashSet<>(Arrays.asList(
        "functionlist-alpha.html",
        "blocklist-alpha.html",
        "sysobjlist-alpha.html",
        "classlist-alpha.html",
        "propertylist-alpha.html",
        "simscapeblocklist-alpha.html",
        "stateflowlist-alpha.html",
        "mdlchecklist-alpha.html",
        "mdlguidelinelist-alpha.html",
        "configparamlist-alpha.html",
        "applist-alpha.html",
        "runtimechecklist-alpha.html", 
        "analysisoptlist-alpha.html",   
    "reportgenlist-alpha.html",
    "mupadfunctionlist-alpha.html",
    "cpplist-alpha.html",
    "comlist-alpha.html", 
    "netlist-alpha.html",
    "simscapelanguagelist-alpha.html"
    ));
    
    /**
     * Returns a read-only view, so callers cannot add or remove entries from the shared set.
     */
    public static Set<String> getFunctionListPages() {
        return Collections.unmodifiableSet(FUNCTION_LIST_PAGES);
    }
    
    /**
     * A null path returns false because the set holds no null entry.
     */
    public static boolean isFunctionListPage(final String relPath) {
        return FUNCTION_LIST_PAGES.contains(relPath);
    }
}
