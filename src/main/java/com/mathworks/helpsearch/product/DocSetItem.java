package com.mathworks.helpsearch.product;

import com.mathworks.helpsearch.HelpLocation;

/**
 * Interface shared by document sets and various document set entity subtypes.
 */
public interface DocSetItem {
    /**
     * Get the document set that this item is associated with.
     * 
     * @return the associated {@link DocumentationSet}
     */
    DocumentationSet getDocSet();

    /**
     * Get the item's short name. The short name is a unique name for an item, but not intended for
     * user consumption.
     * 
     * @return the short name of the item
     */
    String getShortName();

    /**
     * Get the item's display name, which may be displayed in the UI as a user-friendly name of this
     * item.
     * 
     * @return a display name for the item
     */
    String getDisplayName();

    /**
     * Get this item's help location.
     * 
     * HelpLocations may be relative or absolute. Relative help locations need to be prepended with
     * the absolute location of the entity's document set in order to resolve into a fully usable
     * location.
     * 
     * @return the item's help location
     */
    HelpLocation getHelpLocation();

    /**
     * @return which kind of item this is
     */
    DocSetItemType getDocSetItemType();

    /**
     * Dispatches to the visitor's method for this kind of item.
     */
    <T> T accept(DocSetItemVisitor<T> visitor);

    /**
     * @return the page, relative to the help location, that the item's help starts from
     */
    String getLandingPage();

}
