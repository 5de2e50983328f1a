package com.mathworks.helpsearch.reference;

import com.mathworks.helpsearch.SeeAlsoLink;
import com.mathworks.helpsearch.categories.CategoryLeafItem;
import com.mathworks.helpsearch.categories.CategoryPath;
import com.mathworks.helpsearch.index.DocLink;
import com.mathworks.helpsearch.product.DocAddOn;
import com.mathworks.helpsearch.product.DocProduct;
import com.mathworks.helpsearch.product.DocSetItem;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.Map;

/**
 * Information about a given {@link ReferenceEntity} (e.g. function).
 */
public class ReferenceData implements CategoryLeafItem {
    private final ReferenceEntity fRefEntity;
    private final ReferenceEntityUniqueId fUniqueId;
    private final DocSetItem fDocSetItem;
    private final String fRelativePath;
    private final String fPurposeLine;
    private final String fDescription;
    private final String fInputValues;
    private final List<String> fSyntaxLines;
    private final List<DocLink> fSeeAlsoLinks; 
    private final ReferenceEntityGroupId fGroupId;
    private final int fIndexOnPage;
    private final List<CategoryPath> fCategoryPaths;
    private final Map<ExtendedCapability, String> fExtendedCapabilities;
    private final List<ReferenceEntity> fAlternateRefEntities = new ArrayList<>();

    /**
     * Creates a new builder object for {@link ReferenceData} objects.
     * @param entity The {@link ReferenceEntity} for which data is being built
     * @return ReferenceData builder object.
     */
    public static Builder builder(ReferenceEntity entity) {
        return new Builder(entity);
    }

    /**
     * Fields that are never set keep their defaults: null for ids, paths and the doc set item, 0
     * for the index on page, and empty lists.
     */
    public static class Builder {
        private final ReferenceEntity iRefEntity;
        private ReferenceEntityUniqueId iUniqueId;
        private DocSetItem iDocSetItem;
        private String iRelativePath;
        private String iPurposeLine;
        private String iDescription;
        private String iInputValues;
        private final List<String> iSyntaxLines = new ArrayList<>();
        private final List<DocLink> iSeeAlsoLinks = new ArrayList<>();
        private ReferenceEntityGroupId iGroupId;
        private DeprecationStatus iDeprecationStatus;
        private int iIndexOnPage = 0;
        private final List<CategoryPath> iCategoryPaths = new ArrayList<>();
        private Map<ExtendedCapability, String> iExtendedCapabilities = Collections.emptyMap();

        private Builder(final ReferenceEntity entity) {
            iRefEntity = entity;
        }

        public Builder docSetItem(final DocSetItem docSetItem) {
            iDocSetItem = docSetItem;
            return this;
        }

        public Builder relativePath(final String relativePath) {
            iRelativePath = relativePath;
            return this;
        }

        public Builder purposeLine(final String purposeLine) {
            iPurposeLine = purposeLine;
            return this;
        }

        public Builder description(final String description) {
            iDescription = description;
            return this;
        }

        public Builder inputValues(final String inputValues) {
            iInputValues = inputValues;
            return this;
        }

        /**
         * A null list is ignored. Repeated calls append to the lines already added instead of
         * replacing them.
         */
        public Builder syntaxLines(final List<String> syntaxLines) {
            if (syntaxLines != null) {
                iSyntaxLines.addAll(syntaxLines);
            }
            return this;
        }

        /**
         * A null list is ignored. Repeated calls append to the links already added.
         */
        public Builder seeAlsoLinks(final List<DocLink> seeAlsoLinks) {
            if (seeAlsoLinks != null) {
                iSeeAlsoLinks.addAll(seeAlsoLinks);
            }
            return this;
        }

        public Builder deprecationStatus(final DeprecationStatus deprecationStatus) {
            iDeprecationStatus = deprecationStatus;
            return this;
        }

        public Builder groupId(final ReferenceEntityGroupId groupId) {
            iGroupId = groupId;
            return this;
        }

        public Builder indexOnPage(final int indexOnPage) {
            iIndexOnPage = indexOnPage;
            return this;
        }

        public Builder uniqueId(final ReferenceEntityUniqueId uniqueId) {
            iUniqueId = uniqueId;
            return this;
        }

        public Builder categoryPaths(final List<CategoryPath> categoryPaths) {
            iCategoryPaths.addAll(categoryPaths);
            return this;
        }

        public Builder extendedCapabilities(final Map<ExtendedCapability, String> extendedCapabilities) {
            iExtendedCapabilities = extendedCapabilities;
            return this;
        }

        public ReferenceData build() {
            return new ReferenceData(this);
        }
    }

    /**
     * Null text fields become empty strings, so their getters never return null. The relative
     * path, doc set item, unique id and group id can still be null.
     */
    private ReferenceData(final Builder builder) {
        fRefEntity = builder.iRefEntity;
        fUniqueId = builder.iUniqueId;
        fDocSetItem = builder.iDocSetItem;
        fRelativePath = builder.iRelativePath;
        fPurposeLine = builder.iPurposeLine == null ? "" : builder.iPurposeLine;
        fDescription = builder.iDescription == null ? "" : builder.iDescription;
        fInputValues = builder.iInputValues == null ? "" : builder.iInputValues;
        fSyntaxLines = Collections.unmodifiableList(builder.iSyntaxLines);
        fSeeAlsoLinks = Collections.unmodifiableList(builder.iSeeAlsoLinks);
        fGroupId = builder.iGroupId;
        fIndexOnPage = builder.iIndexOnPage;
        fCategoryPaths = Collections.unmodifiableList(builder.iCategoryPaths);
        fExtendedCapabilities = Collections.unmodifiableMap(builder.iExtendedCapabilities);
    }


    /**
     * Delegates to the reference entity's name.
     */
    @Deprecated
    public String getTopic() {
        return getRefEntity().getName();
    }

    public String getPurposeLine() {
        return fPurposeLine;
    }

    public String getDescription() {
        return fDescription;
    }

    public String getInputValues() {
        return fInputValues;
    }

    public DocSetItem getDocSetItem() {
        return fDocSetItem;
    }

    /**
     * The product of the doc set item: the item itself, or the parent of an add-on; otherwise null.
     */
    public DocProduct getProduct() {
        if (fDocSetItem instanceof DocAddOn) {
            return ((DocAddOn) fDocSetItem).getParentProduct();
        }
        return fDocSetItem instanceof DocProduct ? (DocProduct) fDocSetItem : null;
    }

    public String getRelativePath() {
        return fRelativePath;
    }

    /**
     * Delegates to the reference entity's type.
     */
    @Deprecated
    public RefEntityType getType() {
        return getRefEntity().getType();
    }

    public List<String> getSyntaxLines() {
        return Collections.unmodifiableList(fSyntaxLines);
    }


    /**
     * Converted on every call. A doc set item must be set whenever there are links. Links that
     * cannot be converted (null result) are dropped, so this list may be shorter than the stored
     * links.
     */
    public List<SeeAlsoLink> getSeeAlsoLinks() {
        List<SeeAlsoLink> seeAlsoLinks = docLinkToSeeAlsoLink(fSeeAlsoLinks);
        return Collections.unmodifiableList(seeAlsoLinks);
    }

    /**
     * The stored links, unconverted, so the result never depends on the doc set item.
     */
    List<DocLink> getSeeAlsoLinksAsDocLinks() {
        return Collections.unmodifiableList(fSeeAlsoLinks);
    }

    public ReferenceEntity getRefEntity() {
        return fRefEntity;
    }

    /*
     * @return ID If unique ID is non-null this returns its ID, otherwise
     * it returns the empty string
     */
    public final String getUniqueId() {
        return (fUniqueId == null) ? "" : fUniqueId.getEntityIdentifier();
    }

    /**
     * An optional integer identifier for this specific ReferenceEntity.
     * 
     * @return index The unique ID's variant ID, or zero if there is no unique ID
     */
    public final int getIndex() {
        return (fUniqueId == null) ? 0 : fUniqueId.getVariantId();
    }

    /**
     * Returns the {@link ReferenceEntityGroupId} for this {@link ReferenceData}.
     * This comprises a name and an index.
     * If this ReferenceData is not part of a group, this method will return null.
     * @return {@link ReferenceEntityGroupId}. 
     */
    public ReferenceEntityGroupId getGroupId() {
        return fGroupId;
    }

    /**
     * Returns the index for the order in which this {@link ReferenceData}
     * appears when it is part of a group of entities that should be displayed
     * in a specific order.  If no index was set, this method will return 0.
     * @return Index
     */
    public int getIndexOnPage() {
        return fIndexOnPage;
    }

    /**
     * The paths of the categories this entity's page belongs to.
     */
    @Override
    public List<CategoryPath> getCategoryPaths() {
        return fCategoryPaths;
    }

    public Map<ExtendedCapability, String> getExtendedCapabilities() {
        return fExtendedCapabilities;
    }

    /**
     * The other entities of the same page entity (variants of its unique id), under which a
     * category may list this item.
     */
    public Collection<ReferenceEntity> getAlternateRefEntities() {
        return Collections.unmodifiableList(fAlternateRefEntities);
    }

    void addAlternateRefEntity(final ReferenceEntity entity) {
        fAlternateRefEntities.add(entity);
    }

    private List<SeeAlsoLink> docLinkToSeeAlsoLink(List<DocLink> docLinks) {
        List<SeeAlsoLink> seeAlsoLinks = new ArrayList<>(docLinks.size());
        for (DocLink docLink : docLinks) {
            final SeeAlsoLink seeAlsoLink =
                SeeAlsoLink.fromProductLink(fDocSetItem.getDocSet(), fDocSetItem, docLink);
            if (seeAlsoLink != null) {
                seeAlsoLinks.add(seeAlsoLink);
            }
        }

        return seeAlsoLinks;
    }
}
