/*
 * Turns the "inputargument" items nested under a reference page's top-level microdata item into
 * InputArgument objects. Each argument is tied to the doc set and page path given at construction.
 * One argument is built per "name" value of an item. Its purpose line, values and data types are
 * read from string properties of that same item.
 */
package com.mathworks.helpsearch.index.microdata;

import com.mathworks.helpsearch.product.DocSetItem;
import com.mathworks.helpsearch.reference.InputArgument;
import com.mathworks.helpsearch.reference.InputValue;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

/**
 * Parses the input-argument microdata items, which can be nested under the top
 * level microdata item on the reference page. 
 */
class InputArgumentParser {

    private final DocSetItem fDocSetItem;
    private final String fRefPageRelPath;

    InputArgumentParser(DocSetItem docSetItem, String refPageRelPath) {
        fDocSetItem = docSetItem;
        fRefPageRelPath = refPageRelPath;
    }

    /**
     * Each item can expand into several arguments, one per name, so the list's initial capacity is
     * only a starting size. A missing map or key gives an empty list.
     */
    List<InputArgument> parseAllInputArguments(MicrodataItem topLevelMicrodataItem) {
        final Map<String, List<MicrodataItem>> itemProps = topLevelMicrodataItem.getItemProperties();
        if (itemProps != null && itemProps.containsKey("inputargument")) {
            final List<MicrodataItem> inputArgItems = itemProps.get("inputargument");
            final List<InputArgument> inputArgs = new ArrayList<InputArgument>(inputArgItems.size());

            for (MicrodataItem inputArgItem : inputArgItems) {
                inputArgs.addAll(parseInputArgument(inputArgItem));
            }

            return inputArgs;
        } else {
            return Collections.emptyList();
        }
    }

    /**
     * Items with several names yield several arguments that share id, type, purpose, values and
     * data types. For example, names "x" and "y" give two arguments. An item with no name yields
     * none.
     */
    List<InputArgument> parseInputArgument(MicrodataItem inputArgItem) {
        final List<String> argNames = inputArgItem.getStringProperties().get("name");
        if (argNames == null || argNames.isEmpty()) {
            return Collections.emptyList();
        } else {
            final List<InputArgument> args = new ArrayList<InputArgument>();
            for (String argName : argNames) {
                final InputArgument.Builder builder = InputArgument.builder(fDocSetItem, fRefPageRelPath);
                builder.id(inputArgItem.getItemId());
                builder.type(determineType(inputArgItem));
                builder.name(argName);
                builder.purposeLine(getSingleStringValue(inputArgItem, "purpose"));
                builder.values(parseValues(inputArgItem));
                builder.dataTypes(parseDataTypes(inputArgItem));
                args.add(builder.build());
            }
            return args;
        }
    }

    /**
     * Matching is by suffix, so any namespace prefix on the item type is ignored. Types matching
     * neither suffix give a null type, and the argument is still built.
     */
    private InputArgument.InputArgumentType determineType(MicrodataItem inputArgItem) {
        final String itemType = inputArgItem.getItemType();
        if (itemType.endsWith("NamedInputArgument")) {
            return InputArgument.InputArgumentType.NAMED;
        } else if (itemType.endsWith("NameValuePairInputArgument")) {
            return InputArgument.InputArgumentType.NAME_VALUE_PAIR;
        } else {
            // unsupported argument types have no type
            return null;
        }
    }

    /**
     * Only the first value is used; a missing or empty property gives null.
     */
    private static String getSingleStringValue(MicrodataItem item, String propertyName) {
        final List<String> values = item.getStringProperties().get(propertyName);
        return values != null && !values.isEmpty() ? values.get(0) : null;
    }

    /**
     * A value is flagged as default when it equals the "defaultvalue" property. If there is no
     * default, nothing is flagged, because equals(null) is false. Repeated values equal to the
     * default are each flagged.
     */
    private List<InputValue> parseValues(MicrodataItem inputArgItem) {
        final List<String> rawValues = inputArgItem.getStringProperties().get("inputvalue");
        if (rawValues == null || rawValues.isEmpty()) {
            return Collections.<InputValue> emptyList();
        } else {
            final String defaultValue = getSingleStringValue(inputArgItem, "defaultvalue");
            final List<InputValue> values = new ArrayList<InputValue>();
            for (String rawValue : rawValues) {
                final InputValue value = new InputValue(rawValue, rawValue.equals(defaultValue));
                values.add(value);
            }
            return Collections.unmodifiableList(values);
        }
    }

    /**
     * Wraps the property's list in a read-only view without copying it.
     */
    private static List<String> parseDataTypes(MicrodataItem inputArgItem) {
        final List<String> rawValues = inputArgItem.getStringProperties().get("datatype");
        return rawValues == null ? Collections.<String> emptyList() : Collections.unmodifiableList(rawValues);
    }
}
