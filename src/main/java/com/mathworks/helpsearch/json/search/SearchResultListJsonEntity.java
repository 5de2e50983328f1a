/*
 * Turns the visible page of search results into a JSON array, one object per result. Each object
 * holds the title, a highlighted summary, the product string, the path, required products, snippet
 * highlights, a page-type label, breadcrumbs, information types with their labels and a thumbnail.
 * Summary, required products and thumbnail are left out when empty. Display text comes from
 * SearchJsonStrings, and the product string is reused as the product value of every breadcrumb
 * entry.
 */
package com.mathworks.helpsearch.json.search;

import com.mathworks.helpsearch.DocumentationSearchField;
import com.mathworks.helpsearch.DocumentationSearchResult;
import com.mathworks.helpsearch.HelpLocation;
import com.mathworks.helpsearch.InformationType;
import com.mathworks.helpsearch.ResultCategory;
import com.mathworks.helpsearch.json.JsonArray;
import com.mathworks.helpsearch.json.JsonEntity;
import com.mathworks.helpsearch.json.JsonEntityBuilder;
import com.mathworks.helpsearch.json.JsonObject;
import com.mathworks.helpsearch.json.util.SearchHighlightJsonEntity;
import com.mathworks.helpsearch.product.DocAddOn;
import com.mathworks.helpsearch.product.DocCustomToolbox;
import com.mathworks.helpsearch.product.DocProduct;
import com.mathworks.helpsearch.product.DocSetItem;
import com.mathworks.helpsearch.product.DocSetItemVisitor;
import com.mathworks.search.SearchHighlight;
import com.mathworks.search.SearchResults;

import java.util.Arrays;
import java.util.Collection;
import java.util.List;

public class SearchResultListJsonEntity extends JsonEntityBuilder
{
    private final SearchResults<DocumentationSearchResult> fSearchResults;
    private final SearchJsonStrings fStrings;

    public SearchResultListJsonEntity(SearchJsonRequest request) {
        this(request.getResults(), request.getStrings());
    }

    public SearchResultListJsonEntity(SearchResults<DocumentationSearchResult> searchResults, SearchJsonStrings strings) {
        fSearchResults = searchResults;
        fStrings = strings;
    }

    @Override
    protected JsonArray buildJsonEntity() {
        final JsonArray jsonArray = new JsonArray();
        // Only the window of getNumIncluded results from getStart is emitted; for example, start
        // 20 with 10 included emits results 20 through 29.
        final int numIncl = fSearchResults.getNumIncluded();
        int startPoint = fSearchResults.getStart();
        final int endPoint = startPoint + numIncl;

        for (int i = startPoint; i < endPoint; i++) {
            final JsonEntity jsonSearchResult = getJsonSearchResult(fSearchResults.getResult(i));
            jsonArray.addEntity(jsonSearchResult);
        }
        return jsonArray;
    }

    private JsonEntity getJsonSearchResult(DocumentationSearchResult result) {
        final JsonObject jsonObject = new JsonObject();
        jsonObject.addStringProperty("title", result.getTitle());

        // Summary
        final String summary = result.getSummary();
        // The summary key is left out for a null or empty summary, and the text is highlighted
        // against the stemmed summary field.
        if (summary != null && summary.length()>0) {
            final SearchHighlight highlightedSummary = result.highlightText(DocumentationSearchField.SUMMARY_STEMMING, summary);
            final JsonEntity summaryJson = new SearchHighlightJsonEntity(highlightedSummary);
            jsonObject.addJsonProperty("summary", summaryJson);
        }

        final HelpLocation location = getHelpLocationForResult(result);
        // The help location comes from the doc set item through a visitor and is then turned into
        // display text by fStrings.
        final String helpLocationString = fStrings.getHelpLocationString(location);
        jsonObject.addStringProperty("product", helpLocationString);
        jsonObject.addStringProperty("path", result.getPath());

        final String reqProds = result.getRequiredProducts();
        if (reqProds != null && !reqProds.isEmpty()) {
            // The label from getRequiredProductsLabel is prepended directly, with no separator
            // added here.
            final String reqProdsString = fStrings.getRequiredProductsLabel()+ reqProds;
            jsonObject.addStringProperty("requiredprods", reqProdsString);
        }

        final JsonEntity snippetHighlights = getSnippetHighlights(result);
        jsonObject.addJsonProperty("highlights", snippetHighlights);

        // A path starting with "examples/" marks the result as an example; this sets the pageType
        // type and label, and makes the breadcrumb landing page examples.html instead of the doc
        // set item's own landing page.
        final boolean isExample = result.getPath().startsWith("examples/");
        final JsonObject pageTypeBreadCrumb = new JsonObject();
        pageTypeBreadCrumb.addStringProperty("type", isExample ? "example" : "doc");
        pageTypeBreadCrumb.addStringProperty("label", isExample ? fStrings.getExamplesString() : fStrings.getDocumentationString());
        jsonObject.addJsonProperty("pageType", pageTypeBreadCrumb);

        final List<ResultCategory> breadCrumbs = result.getBreadCrumbs();
        final DocSetItem docSetItem = result.getDocSetItem();
        final String landingPage = isExample ? "examples.html" : docSetItem.getLandingPage();
        // Passing helpLocationString gives each breadcrumb entry the same product value as this
        // result.
        final BreadCrumbJsonEntity breadCrumbEntity = new BreadCrumbJsonEntity(breadCrumbs, docSetItem.getDisplayName(), landingPage, helpLocationString);
        jsonObject.addJsonProperty("breadcrumbs", breadCrumbEntity);

        // Information type
        final Collection<InformationType> infType = result.getTypes();
        final JsonArray typesArray = new JsonArray();
        final JsonObject typeLabelsObj = new JsonObject();

        // Each type appears in the type array by its index string, and in typeLabels keyed by that
        // same string and mapped to its facet label.
        for (InformationType type : infType) {
            typesArray.addString(type.getIndexString());
            typeLabelsObj.addStringProperty(type.getIndexString(), fStrings.getFacetLabel(type));
        }
        jsonObject.addJsonProperty("type", typesArray);
        jsonObject.addJsonProperty("typeLabels", typeLabelsObj);

        final String thumbnail = result.getThumbnailUrl();
        if (thumbnail != null && !thumbnail.isEmpty()) {
            jsonObject.addStringProperty("thumbnail", thumbnail);
        }

        return jsonObject;
    }

    /**
     * Each kind of doc set item supplies its own help location; a custom toolbox picks one
     * according to the result's toolbox content type.
     */
    private static HelpLocation getHelpLocationForResult(final DocumentationSearchResult result) {
        final DocSetItemVisitor<HelpLocation> locationVisitor = new DocSetItemVisitor<HelpLocation>() {
            @Override
            public HelpLocation visitDocProduct(DocProduct product) {
                return product.getHelpLocation();
            }

            @Override
            public HelpLocation visitDocAddOn(DocAddOn addOn) {
                return addOn.getHelpLocation();
            }

            @Override
            public HelpLocation visitDocCustomToolbox(DocCustomToolbox customToolbox) {
                return customToolbox.getToolboxHelpLocation(result.getToolboxContentType()).getHelpLocation();
            }
        };
        return result.getDocSetItem().accept(locationVisitor);
    }

    private JsonEntity getSnippetHighlights(DocumentationSearchResult result) {
        // Priority:
        // 1. Description
        // 2. The highlights of the result

        final SearchHighlight description = result.highlightText(DocumentationSearchField.DESCRIPTION, result.getDescription());
        // The description is used only when highlighting returns a highlight with non-empty
        // original text; otherwise the result's own highlights are used.
        if (description != null && description.getOriginalText().length() > 0) {
            return getJsonHighlights(Arrays.asList(description));
        }
        else {
            final List<SearchHighlight> highlights = result.getHighlights();
            return getJsonHighlights(highlights);
        }
    }

    private static JsonEntity getJsonHighlights(Iterable<SearchHighlight> highlights) {
        final JsonArray jsonArray = new JsonArray();
        // A null highlight list gives an empty array, so the highlights key is always written.
        if (highlights != null) {
            for (SearchHighlight highlight : highlights) {
                final JsonEntity highlightJson = new SearchHighlightJsonEntity(highlight);
                jsonArray.addEntity(highlightJson);
            }
        }
        return jsonArray;
    }

    public SearchResults<DocumentationSearchResult> getSearchResults() {
        return fSearchResults;
    }
}
