/*
 * Turns example pages into JSON for category lists by delegating to an example page JSON builder
 * configured with the documentation root and thumbnail platform.
 */
package com.mathworks.helpsearch.categories;

import com.mathworks.helpsearch.examples.ExamplePage;
import com.mathworks.helpsearch.examples.ExamplePageJsonBuilder;
import com.mathworks.helpsearch.json.JsonObject;
import com.mathworks.helpsearch.json.search.ThumbnailPlatform;

/**
 * An adapter to convert example objects to Json objects.
 *
 */
class ExampleLeafItemJsonAdapter implements CategoryLeafItemJsonAdapter<ExamplePage> {
    private final ExamplePageJsonBuilder fJsonBuilder;

    ExampleLeafItemJsonAdapter(final String docRoot, final ThumbnailPlatform thumbnailPlatform) {
        fJsonBuilder = new ExamplePageJsonBuilder(docRoot, thumbnailPlatform);
    }

    @Override
    public JsonObject toJson(ExamplePage examplePage, CategoryLeafItemInfo category) {
        // The category leaf item info argument is unused; the JSON depends only on the page.
        return fJsonBuilder.toJson(examplePage);
    }
}
