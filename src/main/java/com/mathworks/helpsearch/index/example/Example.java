/*
 * Holds the fixed identity data for one example (its type, id, title and doc page URL) plus a
 * result category that can change after construction. Equality and hashing use only the id,
 * through toString, so two examples with the same id count as one in a hash set even when their
 * titles or categories differ. The copy constructor copies the four fixed fields but not the
 * category.
 */
package com.mathworks.helpsearch.index.example;

import com.mathworks.helpsearch.ResultCategory;

/**
 * Contains metadata for an example. This data is extracted from the HTML file,
 * and includes the type of example, its category, and title.
 */
public class Example {

    /**
     * Represents whether an example is a tutorial or an EM document.
     */
    public enum ExampleType {
        /**
         * Each constant carries a short code that getType returns; the XML writer puts it in the
         * text of a type element, so FEATURED becomes "fe".
         */
        FEATURED("fe"),
        EM("em"),
        REF("ref");

        private final String type;

        ExampleType(String type) {
            this.type = type;
        }

        public String getType() {
            return type;
        }
    }

    private final String fId;
    private final String fTitle;
    private final ExampleType fType;
    private final String fDocPageUrl;

    /**
     * Starts null and stays null until setResultCategory is called.
     */
    private ResultCategory fResultCategory = null;

    public Example(ExampleType type, String id, String title, String docPageUrl) {
        fType = type;
        fId = id;
        fTitle = title;
        fDocPageUrl = docPageUrl;
    }

    /**
     * The copy's category starts null whatever the source's category was.
     */
    protected Example(Example example) {
        this(example.getType(), example.getId(), example.getTitle(), example.getDocPageUrl());
    }

    public ExampleType getType() {
        return fType;
    }

    public String getId() {
        return fId;
    }

    public String getTitle() {
        return fTitle;
    }

    public String getDocPageUrl() {
        return fDocPageUrl;
    }

    @Override
    public String toString() {
        return fId;
    }

    @Override
    public boolean equals(Object o) {
        // Any Example with an equal id matches, so an Example also matches an instance of a
        // subclass that has the same id.
        return o instanceof Example && toString().equals(o.toString());
    }

    @Override
    public int hashCode() {
        return toString().hashCode();
    }

    public ResultCategory getResultCategory() {
        return fResultCategory;
    }

    public void setResultCategory(ResultCategory resultCategory) {
        fResultCategory = resultCategory;
    }
}
