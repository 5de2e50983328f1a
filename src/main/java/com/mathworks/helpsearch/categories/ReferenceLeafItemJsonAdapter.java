/*
 * Converts one reference item into a JSON object with its entity type, display name, product short
 * name, help path and purpose line. The name is taken from the category's leaf item info rather
 * than from the entity. The path is built from the doc root given at construction and the item's
 * relative path. That step uses the product's help location and a shared URL string builder.
 */
package com.mathworks.helpsearch.categories;

import com.mathworks.helpsearch.HelpLocation;
import com.mathworks.helpsearch.HelpPathBuilder;
import com.mathworks.helpsearch.UrlStringHelpPathBuilder;
import com.mathworks.helpsearch.json.JsonObject;
import com.mathworks.helpsearch.reference.ReferenceData;
import com.mathworks.helpsearch.reference.ReferenceEntity;

class ReferenceLeafItemJsonAdapter implements CategoryLeafItemJsonAdapter<ReferenceData> {

    /**
     * A single static builder is used by every instance and every call.
     */
    private static final HelpPathBuilder<String> HELP_PATH_BUILDER = new UrlStringHelpPathBuilder();

    private final String fDocRoot;

    /**
     * Create a reference leaf item JSON adapter using the specified doc root.
     *
     * @param docRoot documentation root used to build help paths
     */
    ReferenceLeafItemJsonAdapter(String docRoot) {
        fDocRoot = docRoot;
    }
    @Override
    public JsonObject toJson(ReferenceData leafItem, CategoryLeafItemInfo leafItemInfo) {
        JsonObject refObj = new JsonObject();
        final ReferenceEntity refEntity = leafItem.getRefEntity();
        refObj.addStringProperty("type", refEntity.getType().toString());

        final String name = leafItemInfo.getReferenceEntityDisplayName(refEntity);
        refObj.addStringProperty("name", name);
        refObj.addStringProperty("product", leafItem.getDocSetItem().getShortName());
        final HelpLocation helpLoc = leafItem.getDocSetItem().getHelpLocation();
        // The product's help location joins the doc root and the item's relative path through the
        // URL string builder, so the path depends on both the product and the adapter's doc root.
        final String path = helpLoc.buildHelpPath(fDocRoot, HELP_PATH_BUILDER, leafItem.getRelativePath());
        refObj.addStringProperty("path", path);
        refObj.addStringProperty("purpose", leafItem.getPurposeLine());

        return refObj;
    }
}
