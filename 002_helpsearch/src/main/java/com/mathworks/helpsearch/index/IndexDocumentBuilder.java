/*
 * Builds a search IndexDocument from a parsed DocumentationDocument by copying its text fields and
 * deriving ancestry ids, parent id, popularity, boost and a reference-entity string. The document
 * must already have its type and bread crumbs set, since both are read without null checks.
 * Popularities and booster may be null: missing popularities give 0 and a null booster leaves the
 * boost unset.
 */
package com.mathworks.helpsearch.index;

import com.mathworks.helpsearch.CategoryUtils;
import com.mathworks.helpsearch.DocumentationSearchField;
import com.mathworks.helpsearch.InformationType;
import com.mathworks.helpsearch.RefEntityType;
import com.mathworks.helpsearch.ResultCategory;
import com.mathworks.search.IndexDocument;

import java.util.List;
import java.util.Map;

class IndexDocumentBuilder {
    private final PagePopularities fPopularities;

    private final DocumentBooster fBooster;

    IndexDocumentBuilder(final PagePopularities popularities,final DocumentBooster booster) {
        fPopularities=popularities;
        fBooster=booster;
    }

    IndexDocument createIndexDocument(final DocumentationDocument doc) {
        final InformationType type=doc.getType();

        // create the index document
        final IndexDocument indexDoc=new IndexDocument();

        // set up ancestor ids and labels
        final List<ResultCategory> breadCrumbs=doc.getBreadCrumbs();
        String ancestorIds=CategoryUtils.buildAncestorIdsString(breadCrumbs);

        // category pages need to add their node id
        if(type==InformationType.CATEGORY_PAGE) {
            final String nodeId=CategoryUtils.createIdFromFilePath(doc.getRelativePath());
            ancestorIds+=" "+nodeId;

            indexDoc.addFieldValue(DocumentationSearchField.NODE_ID,nodeId);
        }

        indexDoc.addFieldValue(DocumentationSearchField.ANCESTOR_ID,ancestorIds);
        indexDoc.addFieldValue(DocumentationSearchField.ANCESTOR_LABEL,CategoryUtils.buildSearchIndexString(breadCrumbs));

        // The first bread crumb is taken as the parent; an empty list or a null first entry adds
        // no PARENT_ID field.
        if(!breadCrumbs.isEmpty()) {
            final ResultCategory parentCategory=breadCrumbs.get(0);
            if(parentCategory!=null) {
                indexDoc.addFieldValue(DocumentationSearchField.PARENT_ID,parentCategory.getNodeId());
            }
        }

        indexDoc.addFieldValue(DocumentationSearchField.BODY,doc.getBody());
        indexDoc.addFieldValue(DocumentationSearchField.SUMMARY,doc.getPageSummary());
        indexDoc.addFieldValue(DocumentationSearchField.RELATIVE_PATH,doc.getRelativePath());
        indexDoc.addFieldValue(DocumentationSearchField.RESULT_TYPE,doc.getType().getIndexString());

        indexDoc.addFieldValue(DocumentationSearchField.TITLE_DISPLAY,doc.getTitle());
        indexDoc.addFieldValue(DocumentationSearchField.TITLE_SEARCH,doc.getTitle());

        indexDoc.addFieldValue(DocumentationSearchField.PRODUCT,doc.getProduct().getIndexValue());

        final int popularity=getPopularity(doc.getRelativePath());
        indexDoc.addFieldValue(DocumentationSearchField.POPULARITY,String.valueOf(popularity));

        if(fBooster!=null) {
            final float boost=fBooster.getDocumentBoost(doc);
            indexDoc.setBoost(boost);
        }

        // Each entity becomes "name|suffix" followed by a space, in the map's iteration order,
        // leaving a trailing space; an empty map gives an empty field value.
        final StringBuilder refEntityString=new StringBuilder();
        for(final Map.Entry<String,RefEntityType> refEntityEntry:doc.getReferenceEntities().entrySet()) {
            refEntityString.append(getIndexString(refEntityEntry.getValue(),refEntityEntry.getKey())).append(' ');
        }
        indexDoc.addFieldValue(DocumentationSearchField.REFPAGE_ENTITY,refEntityString.toString());
        return indexDoc;
    }

    /**
     * Returns 0 when no popularities were loaded or the relative path has no entry.
     */
    private int getPopularity(final String relativePath) {
        if(fPopularities!=null&&fPopularities.getPopularities().containsKey(relativePath)) {
            return fPopularities.getPopularities().get(relativePath);
        } else {
            return 0;
        }
    }

    /**
     * A null entity type still yields the name followed by '|' with nothing after it.
     */
    private static String getIndexString(final RefEntityType entityType,final String entityName) {
        final StringBuilder entityString=new StringBuilder(getEntityString(entityName));
        entityString.append('|');
        if(entityType!=null) {
            entityString.append(entityType.getIndexSuffix());
        }
        return entityString.toString();
    }

    /**
     * Reverses dotted parts into a slash path: for "a.b.c" each part is inserted at the front with
     * a '/', giving "c/b/a/", and the trailing slash is then removed to give "c/b/a"; a name
     * without dots comes back unchanged.
     */
    private static String getEntityString(final String entityName) {
        final String[] entityParts=entityName.split("\\.");
        if(entityParts==null||entityParts.length==0) {
            return null;
        }
        final StringBuilder indexString=new StringBuilder();
        for(final String entityPart:entityParts) {
            indexString.insert(0,'/').insert(0,entityPart);
        }
        return indexString.deleteCharAt(indexString.length()-1).toString();
    }
}
