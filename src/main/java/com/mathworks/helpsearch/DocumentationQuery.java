/*
 * Holds a documentation query as free text plus facet values, alongside a full search string that
 * combines both. Parsing a full string moves each "prefix:value" token whose prefix names a facet
 * usable with the given format into the facet map. The other constructors instead append each
 * facet to the text as " prefix:value".
 */
package com.mathworks.helpsearch;

import com.mathworks.helpsearch.facets.DocFacet;
import com.mathworks.helpsearch.facets.Facetable;

import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.EnumMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class DocumentationQuery {
    /**
     * Both parts are runs of non-whitespace, and the greedy prefix reaches the last colon: "a:b:c"
     * gives prefix "a:b" and value "c".
     */
    private static final Pattern FACET_PATTERN = Pattern.compile("(\\S+):([\\S-]+)");

    private final String fFullSearchString;

    private final String fSearchText;
    private final Map<DocFacet, String> fFacets;

    public DocumentationQuery(String fullSearchString, ContentFormat format) {
        fFullSearchString = fullSearchString == null ? "" : fullSearchString;

        final Matcher matcher = FACET_PATTERN.matcher(fFullSearchString);
        fFacets = new LinkedHashMap<>();

        final StringBuffer searchText = new StringBuffer();
        // If "type" is a usable prefix, "plot type:fcn legend" yields the text "plot legend" and
        // the value "fcn"; a repeated facet keeps its last value.
        while (matcher.find()) {
            String field = matcher.group(1);
            final DocFacet facet = DocFacet.fromFacetPrefix(field);

            if ((facet == null) || (!facet.useFacetWithFormat(format))) {
                // $0 puts back the whole match, so a '$' or '\' in the matched text is not read as
                // replacement syntax.
                matcher.appendReplacement(searchText, "$0");
            } else {
                final String rawValue = matcher.group(2);
                fFacets.put(facet, rawValue);
                matcher.appendReplacement(searchText, "");
            }
        }

        matcher.appendTail(searchText);
        fSearchText = searchText.toString().trim().replaceAll("\\s+", " ");
    }

    public DocumentationQuery(String searchText, Map<DocFacet, String> facets) {
        fSearchText = searchText;
        // EnumMap's copy constructor rejects an empty map that is not an EnumMap, hence the
        // empty-map branch. The copy orders facets by DocFacet declaration, while the full string
        // follows the caller's map order.
        fFacets = facets.isEmpty() ? Collections.<DocFacet, String>emptyMap() : new EnumMap<>(facets);
        fFullSearchString = assembleFullSearchString(searchText, facets);
    }

    public DocumentationQuery(String searchText, Collection<Facetable> facets) {
        fSearchText = searchText;

        final Map<DocFacet, String> facetMap = new EnumMap<>(DocFacet.class);
        // Two facetables of one facet type collapse to a single entry, and the later value wins.
        for (Facetable facetable : facets) {
            facetMap.put(facetable.getFacetType(), facetable.getQueryStringValue());
        }

        fFacets = facetMap;

        fFullSearchString = assembleFullSearchString(searchText, facetMap);
    }

    public DocumentationQuery(String searchText, Facetable... facets) {
        this(searchText, Arrays.asList(facets));
    }

    private static String assembleFullSearchString(String searchText, Map<DocFacet, String> facets) {
        final StringBuilder builder = new StringBuilder(searchText);
        for (Map.Entry<DocFacet, String> facetEntry : facets.entrySet()) {
            builder.append(' ').append(facetEntry.getKey().getFacetPrefix()).append(':').append(facetEntry.getValue());
        }

        return builder.toString();
    }

    public String getFullSearchString() {
        return fFullSearchString;
    }

    public String getSearchText() {
        return fSearchText;
    }

    public Map<DocFacet, String> getFacets() {
        return Collections.unmodifiableMap(fFacets);
    }
}
