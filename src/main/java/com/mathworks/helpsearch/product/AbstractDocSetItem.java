/*
 * Base class that keeps the doc set, short name, display name and help location given to its
 * constructor and returns them from the DocSetItem getters, leaving the other methods to
 * subclasses. Every item gives the same landing page file name unless a subclass overrides it.
 */
package com.mathworks.helpsearch.product;

import com.mathworks.helpsearch.HelpLocation;

/**
 * The names, help location and doc set that every kind of doc set item holds.
 */
public abstract class AbstractDocSetItem implements DocSetItem {
    private static final String LANDING_PAGE = "index.html";

    private final DocumentationSet fDocSet;
    /**
     * Protected so subclasses can read the short name directly; the other fields can be reached
     * only through their getters.
     */
    protected final String fShortName;
    private final String fDisplayName;
    private final HelpLocation fHelpLocation;

    protected AbstractDocSetItem(final DocumentationSet docSet, final String shortName, final String displayName, final HelpLocation helpLocation) {
        fDocSet = docSet;
        fShortName = shortName;
        fDisplayName = displayName;
        fHelpLocation = helpLocation;
    }

    @Override
    public DocumentationSet getDocSet() {
        return fDocSet;
    }

    @Override
    public String getShortName() {
        return fShortName;
    }

    @Override
    public String getDisplayName() {
        return fDisplayName;
    }

    @Override
    public HelpLocation getHelpLocation() {
        return fHelpLocation;
    }

    @Override
    public String getLandingPage() {
        // Fixed for every item and not taken from the help location.
        return LANDING_PAGE;
    }
}
