/*
 * Wraps a retriever that yields example pages and turns its list into a JSON array with one object
 * per page, in list order. A single ExamplePageJsonBuilder, made in the constructor from the doc
 * root and thumbnail platform, formats every page on every call.
 */
package com.mathworks.helpsearch.examples;

import com.mathworks.helpsearch.json.JsonArray;
import com.mathworks.helpsearch.json.JsonEntity;
import com.mathworks.helpsearch.json.search.ThumbnailPlatform;

import java.util.List;

public class ExampleJsonRetriever implements ExampleRetriever<JsonEntity> {
    private final ExampleRetriever<List<ExamplePage>> fRealRetriever;
    private final ExamplePageJsonBuilder fJsonBuilder;

    public ExampleJsonRetriever(final ExampleRetriever<List<ExamplePage>> realRetriever,
                                final String docRoot,
                                final ThumbnailPlatform thumbnailPlatform) {
        fRealRetriever = realRetriever;
        fJsonBuilder = new ExamplePageJsonBuilder(docRoot, thumbnailPlatform);
    }

    public JsonEntity getExamples(final ExampleRequest request) throws Exception {
        // Any exception from the wrapped retriever passes straight through, so no partial array is
        // returned.
        final List<ExamplePage> examples = fRealRetriever.getExamples(request);
        return toJson(examples);
    }

    private JsonEntity toJson(final List<ExamplePage> examples) {
        final JsonArray array = new JsonArray();
        // An empty list gives an empty JSON array.
        for (final ExamplePage examplePage : examples) {
            array.addEntity(fJsonBuilder.toJson(examplePage));
        }
        return array;
    }
}
