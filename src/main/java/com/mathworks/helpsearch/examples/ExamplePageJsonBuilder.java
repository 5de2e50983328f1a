/*
 * Builds the JSON object for one example page, with title, description, URL, thumbnail, type, open
 * command, id and name. The page URL comes from the doc set item's help location, joined with the
 * doc root and the page's relative path. The thumbnail URL is then resolved against that URL's
 * directory, and the result is passed to the thumbnail platform for correction.
 */
package com.mathworks.helpsearch.examples;

import com.mathworks.helpsearch.HelpLocation;
import com.mathworks.helpsearch.HelpPathBuilder;
import com.mathworks.helpsearch.UrlStringHelpPathBuilder;
import com.mathworks.helpsearch.json.JsonObject;
import com.mathworks.helpsearch.json.search.ThumbnailPlatform;

public class ExamplePageJsonBuilder {

    private static final HelpPathBuilder<String> HELP_PATH_BUILDER = new UrlStringHelpPathBuilder();

    private final String fDocRoot;
    private final ThumbnailPlatform fThumbnailPlatform;

    public ExamplePageJsonBuilder(final String docRoot, final ThumbnailPlatform thumbnailPlatform) {
        fDocRoot = docRoot;
        fThumbnailPlatform = thumbnailPlatform;
    }

    public JsonObject toJson(final ExamplePage examplePage) {
        final JsonObject jsonObject = new JsonObject();
        jsonObject.addStringProperty("title", examplePage.getTitle());
        jsonObject.addStringProperty("description", examplePage.getDescription());
        final HelpLocation helpLoc = examplePage.getDocSetItem().getHelpLocation();
        // The full page URL computed here is reused below as the base for resolving the thumbnail.
        final String path = helpLoc.buildHelpPath(fDocRoot, HELP_PATH_BUILDER, examplePage.getRelativePath());
        jsonObject.addStringProperty("url", path);
        final String thumbnail = resolveThumbnail(path, examplePage.getThumbnailUrl());
        jsonObject.addStringProperty("thumbnail_url", thumbnail);
        jsonObject.addStringProperty("type", examplePage.getExampleType());
        jsonObject.addStringProperty("open_command", examplePage.getOpenCommand());
        jsonObject.addStringProperty("example_id", examplePage.getCategoryLeafItemId());
        jsonObject.addStringProperty("example_name", examplePage.getExampleName());
        return jsonObject;
    }

    /**
     * Requires a non-null thumbnail URL. For path "doc/ex/demo/page.html" and thumbnail
     * "../img/t.png", the file name is dropped to give "doc/ex/demo/", and one "../" removes
     * "demo/". The result is "doc/ex/img/t.png".
     */
    private String resolveThumbnail(final String path, final String thumbnailUrl) {
        String myPath = path;
        String thumbnail = thumbnailUrl;
        // replace the file name
        myPath = myPath.replaceFirst("[^/]+.html$", "");

        // When there are more "../" prefixes than directories, the extra prefixes are still
        // stripped but no further directory is removed.
        while (thumbnail.startsWith("../")) {
            // replace the directory name
            myPath = myPath.replaceFirst("[^/]+/$", "");
            thumbnail = thumbnail.substring(3);
        }
        myPath += thumbnail;

        myPath = fThumbnailPlatform.correctThumbnailPath(myPath);
        return myPath;
    }
}
