/*
 * Holds one suggested page for display: its product, title, summary and path. Equality and hashing
 * use only the title, summary and path. Two suggestions with the same text and path are therefore
 * equal even when their products differ.
 */
package com.mathworks.helpsearch.suggestion;

import com.mathworks.helpsearch.CategoryUtils;
import com.mathworks.helpsearch.DisplayableResult;
import com.mathworks.helpsearch.product.DocProduct;

public class PageSuggestion implements DisplayableResult {
    
    private final DocProduct fProduct;
    private final String fTitle;
    private final String fSummary;
    private final String fPath;
    
    public PageSuggestion(DocProduct prod, String title, String summary, String loc) {
        fProduct = prod;
        fTitle = title;
        fSummary = summary;
        fPath = loc;
    }
    
    @Override
    public DocProduct getProduct() {
        return fProduct;
    }

    @Override
    public String getTitle() {
        return fTitle;
    }

    @Override
    public String getSummary() {
        return fSummary;
    }

    @Override
    public String getPath() {
        return fPath;
    }

    /**
     * The page id is derived from the path alone, through CategoryUtils.
     */
    public String getPageId() {
        return CategoryUtils.createIdFromFilePath(getPath());
    }
    
    @Override
    public String toString() {
        return getTitle();
    }

    /**
     * Null fields turn into the text "null" in the joined string. That lets equals and hashCode
     * run on suggestions with null fields without throwing.
     */
    private String concat() {
        return fTitle + "|" + fSummary + "|" + fPath;
    }
    
    @Override
    public boolean equals(Object other) {
        if (other instanceof PageSuggestion) {
            PageSuggestion otherSugg = (PageSuggestion)other;
            return concat().equals(otherSugg.concat());
        }
        return false;
    }

    @Override
    public int hashCode() {
        return concat().hashCode();
    }
    
}
