/*
 * Builds the breadcrumb JSON for one search result as an array of trails, each trail an array of
 * objects with label, relativepath and product. Every trail starts with the product's landing-page
 * entry, followed by the category nodes from the root down. When there are no breadcrumbs, the
 * output is a single trail holding only the product entry.
 */
package com.mathworks.helpsearch.json.search;

import com.mathworks.helpsearch.ResultCategory;
import com.mathworks.helpsearch.json.JsonArray;
import com.mathworks.helpsearch.json.JsonEntity;
import com.mathworks.helpsearch.json.JsonEntityBuilder;
import com.mathworks.helpsearch.json.JsonObject;

import java.util.Collections;
import java.util.List;

public class BreadCrumbJsonEntity extends JsonEntityBuilder
{
    private final List<ResultCategory> fBreadCrumbs;
    private final JsonEntity fProdLandingPageEntity;
    private final String fHelpLocation;

    BreadCrumbJsonEntity(List<ResultCategory> breadCrumbs, String productName, String landingPage, String helpLocation) {
        // A null list is treated as empty, which yields the product-only trail.
        fBreadCrumbs = breadCrumbs != null ? breadCrumbs : Collections.<ResultCategory>emptyList();
        // fHelpLocation must be set before the next line, because buildSingleBreadcrumbEntryJson
        // reads it into the product property.
        fHelpLocation = helpLocation;
        fProdLandingPageEntity = buildSingleBreadcrumbEntryJson(productName, landingPage);
    }

    @Override
    protected JsonArray buildJsonEntity() {
        final JsonArray jsonArray = new JsonArray();

        if (fBreadCrumbs.isEmpty()) {
            final JsonArray prodOnlyBreadCrumb = new JsonArray();
            prodOnlyBreadCrumb.addEntity(fProdLandingPageEntity);
            jsonArray.addEntity(prodOnlyBreadCrumb);
        }
        else {
            for (ResultCategory breadcrumb : fBreadCrumbs) {
                final JsonEntity jsonBreadcrumb = getBreadCrumbJson(breadcrumb);
                jsonArray.addEntity(jsonBreadcrumb);
            }
        }
        return jsonArray;
    }

    private JsonEntity getBreadCrumbJson(ResultCategory breadcrumb) {
        final JsonArray jsonArray = new JsonArray();
        // The same product entry object is placed at the head of every trail.
        jsonArray.addEntity(fProdLandingPageEntity);

        for (ResultCategory category : breadcrumb.getNodesRootFirst()) {
            jsonArray.addEntity(buildSingleBreadcrumbEntryJson(category.getLabel(), category.getRelativePath()));
        }
        return jsonArray;
    }

    private JsonEntity buildSingleBreadcrumbEntryJson(String label, String relativePath) {
        final JsonObject jsonObject = new JsonObject();
        jsonObject.addStringProperty("label", label);
        jsonObject.addStringProperty("relativepath", relativePath);
        // Every entry, including the landing page, carries the same product string.
        jsonObject.addStringProperty("product", fHelpLocation);
        return jsonObject;
    }
}
