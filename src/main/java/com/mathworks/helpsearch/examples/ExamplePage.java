/*
 * Holds one example's metadata as an immutable value that is assembled through a Builder. The
 * builder collects fields, and build() copies them into the page. The page also derives two values
 * at construction: a page-name id taken from the relative path, and a name that falls back to the
 * id. The builder's isValid() checks the required fields, but build() never calls it, so callers
 * decide whether to check first.
 */
package com.mathworks.helpsearch.examples;

import com.mathworks.helpsearch.categories.CategoryLeafItem;
import com.mathworks.helpsearch.categories.CategoryPath;
import com.mathworks.helpsearch.product.DocSetItem;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ExamplePage implements CategoryLeafItem {
    private final DocSetItem fDocSetItem;
    private final String fTitle;
    private final String fDescription;
    private final String fExampleType;
    private final String fOpenCommand;
    private final String fRelativePath;
    private final String fThumbnailUrl;
    private final String fId;
    /**
     * Derived from the relative path at construction, not supplied through the builder.
     */
    private final String fPageNameId;
    private final String fName;
    /**
     * Both lists are filled once in the constructor and never changed afterwards; the getters
     * expose them only as read-only views.
     */
    private final List<CategoryPath> fCategoryIds = new ArrayList<CategoryPath>();
    private final List<String> fSupportingFiles = new ArrayList<String>();
    private final ExampleProductType fProductType;
    private final int fTopExamplesPosition;
    private final boolean fFullPageExample;

    private ExamplePage(final Builder builder) {
        fDocSetItem = builder.iDocSetItem;
        fTitle = builder.iTitle;
        fDescription = builder.iDescription;
        fExampleType = builder.iExampleType;
        fOpenCommand = builder.iOpenCommand;
        fRelativePath = builder.iRelativePath;
        // The relative path must be set before build(), because matching against a null string
        // throws a NullPointerException.
        fPageNameId = getPageNameIdFromPath(fRelativePath);
        fThumbnailUrl = builder.iThumbnailUrl;
        fId = builder.iId;
        // A missing name falls back to the id, so getExampleName() is non-null whenever an id was
        // given.
        fName = (builder.iName == null) ? builder.iId : builder.iName;
        // Copying the builder's lists means later builder calls cannot change a page that is
        // already built.
        fCategoryIds.addAll(builder.iCategoryIds);
        fSupportingFiles.addAll(builder.iSupportingFiles);
        fProductType = builder.iProductType;
        fTopExamplesPosition = builder.iTopExamplesPosition;
        fFullPageExample = builder.iFullPageExample;
    }

    public static Builder builder(final DocSetItem docSetItem) {
        return new Builder(docSetItem);
    }

    public static class Builder {
        private final DocSetItem iDocSetItem;
        private String iTitle;
        private String iDescription;
        private String iExampleType;
        private String iOpenCommand;
        private String iRelativePath;
        private String iThumbnailUrl;
        private String iId;
        private String iName;
        /**
         * categoryIds() and supportingFiles() append rather than replace, so repeated calls
         * accumulate entries, duplicates included.
         */
        private final List<CategoryPath> iCategoryIds = new ArrayList<CategoryPath>();
        private final List<String> iSupportingFiles = new ArrayList<String>();
        private ExampleProductType iProductType;
        /**
         * Integer.MAX_VALUE marks that no position was given and is larger than any explicit
         * position.
         */
        private int iTopExamplesPosition = Integer.MAX_VALUE;
        private boolean iFullPageExample = false;

        private Builder(final DocSetItem docSetItem) {
            iDocSetItem = docSetItem;
        }

        public Builder title(final String title) {
            iTitle = title;
            return this;
        }

        public Builder description(final String description) {
            iDescription = description;
            return this;
        }

        public Builder type(final String type) {
            iExampleType = type;
            return this;
        }

        public Builder openCommand(final String openCommand) {
            iOpenCommand = openCommand;
            return this;
        }

        public Builder relativePath(final String relativePath) {
            iRelativePath = relativePath;
            return this;
        }

        public Builder thumbnailUrl(final String thumbnailUrl) {
            iThumbnailUrl = thumbnailUrl;
            return this;
        }

        public Builder id(final String id) {
            iId = id;
            return this;
        }

        public Builder name(final String name) {
            iName = name;
            return this;
        }

        public Builder categoryIds(final List<CategoryPath> categoryIds) {
            iCategoryIds.addAll(categoryIds);
            return this;
        }

        public Builder supportingFiles(final List<String> supportingFiles) {
            iSupportingFiles.addAll(supportingFiles);
            return this;
        }

        public Builder productType(final ExampleProductType type) {
            iProductType = type;
            return this;
        }

        public Builder topExamplesPosition(final int position) {
            iTopExamplesPosition = position;
            return this;
        }

        public Builder fullPageExample(final boolean fullPageExample) {
            iFullPageExample = fullPageExample;
            return this;
        }

        public ExamplePage build() {
            return new ExamplePage(this);
        }

        /**
         * Requires a doc set item and a non-blank title, name, relative path and id; description,
         * type, open command and thumbnail are not checked.
         */
        public boolean isValid() {
            return (iDocSetItem != null)
                    && checkStrings(iTitle, iName, iRelativePath, iId);
        }

        private static boolean checkStrings(String... strings) {
            for (final String s : strings) {
                // Trimming means a value made only of whitespace, such as "  ", counts as missing.
                if (s == null || s.trim().isEmpty()) {
                    return false;
                }
            }
            return true;
        }
    }

    public DocSetItem getDocSetItem() {
        return fDocSetItem;
    }

    public String getTitle() {
        return fTitle;
    }

    public String getDescription() {
        return fDescription;
    }

    public String getExampleType() {
        return fExampleType;
    }

    public String getOpenCommand() {
        return fOpenCommand;
    }

    public String getRelativePath() {
        return fRelativePath;
    }

    public String getThumbnailUrl() {
        return fThumbnailUrl;
    }

    public String getCategoryLeafItemId() {
        return fId;
    }

    public ExampleProductType getProductType() {
        // A product type that was never set is reported as MATLAB, so this getter never returns
        // null.
        return (fProductType == null) ? ExampleProductType.MATLAB : fProductType;
    }

    public String getExampleName() {
        return fName;
    }

    public List<CategoryPath> getCategoryPaths() {
        return Collections.unmodifiableList(fCategoryIds);
    }

    public Collection<String> getSupportingFiles() {
        return Collections.unmodifiableList(fSupportingFiles);
    }

    @Override
    public String getUniqueId() {
        // Returns the same id as getCategoryLeafItemId().
        return fId;
    }

    public int getTopExamplesPosition() {
        return fTopExamplesPosition;
    }

    public String getPageNameId() {
        return fPageNameId;
    }

    public boolean isFullPageExample() {
        return fFullPageExample;
    }

    /**
     * The greedy group takes everything after the last slash up to ".html", which must be followed
     * by a non-word character or the end. For "ex/my.page.html#top" this gives "my.page", while
     * "ex/a.htmlx" does not match.
     */
    private final static Pattern EXAMPLE_ID_FROM_PAGE_NAME_PATTERN = Pattern.compile("([^/]+)\\.html(\\W|$)");

    public static String getPageNameIdFromPath(final String path) {
        final Matcher m = EXAMPLE_ID_FROM_PAGE_NAME_PATTERN.matcher(path);
        // A path with no matching page name yields an empty string rather than null.
        return m.find() ? m.group(1) : "";
    }

    @Override
    public String toString() {
        return "Example: " + getUniqueId();
    }
}
