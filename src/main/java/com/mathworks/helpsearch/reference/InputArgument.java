/*
 * Describes one input argument of a reference page: its id, name, purpose line, type, allowed
 * values and data types. Instances are built through Builder, whose lists the constructor copies.
 * toJson writes the fields under fixed property names, and parseInputArgumentJson reads those same
 * names back. Because the default flag is stored as a separate defaultvalue property, parsing
 * marks each value whose text equals that property as the default. The path accessors join the
 * page's relative path with the argument id as a fragment.
 */
package com.mathworks.helpsearch.reference;

import com.mathworks.helpsearch.HelpPathBuilder;
import com.mathworks.helpsearch.json.JsonArray;
import com.mathworks.helpsearch.json.JsonEntity;
import com.mathworks.helpsearch.json.JsonObject;
import com.mathworks.helpsearch.product.DocSetItem;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class InputArgument
{
    public static enum InputArgumentType
    {
        NAMED, NAME_VALUE_PAIR;
    }
    
    /**
     * Takes the doc set item and relative path from the parent entity, so the argument's links
     * point into the same page.
     */
    public static Builder builder(ReferenceData parentEntity)
    { return new Builder(parentEntity.getDocSetItem(), parentEntity.getRelativePath()); }
    
    public static Builder builder(DocSetItem docSetItem,
                                  String refPageRelativePath)
    {
        return new Builder(docSetItem, refPageRelativePath);
    }

    private final String fId;
    private final String fName;
    private final String fPurposeLine;
    private final InputArgumentType fType;
    private final DocSetItem fDocSetItem;
    private final String fRefPageRelativePath;
    private final List<InputValue> fValues;
    private final List<String> fDataTypes;
    
    private InputArgument(Builder builder)
    {
        fId = builder.iId;
        fType = builder.iType;
        fName = builder.iName;
        fPurposeLine = builder.iPurposeLine;
        fDocSetItem = builder.iDocSetItem;
        fRefPageRelativePath = builder.iRefPageRelativePath;
        // The lists are copied, so adding to the builder after build() doesn't change this
        // instance; the getters return unmodifiable views.
        fValues = new ArrayList<>(builder.iValues);
        fDataTypes = new ArrayList<>(builder.iDataTypes);
    }
    
    public InputArgumentType getType()
    { return fType; }
    
    public String getName()
    { return (fName == null) ? "" : fName; }
    
    public String getPurposeLine()
    { return (fPurposeLine == null) ? "" : fPurposeLine; }
    
    public DocSetItem getDocSetItem()
    { return fDocSetItem; }
    
    /**
     * Example: with page path "ref/foo.html", no id and name "x", this gives
     * "ref/foo.html#inputarg_x".
     */
    public String getRelativePath()
    { return fRefPageRelativePath + '#' + getId(); }
    
    /**
     * When no id was set, the id falls back to one derived from the name; if both are null it is
     * "inputarg_".
     */
    public String getId()
    { return (fId == null) ? "inputarg_" + getName() : fId; }
    
    /**
     * Returns null when there is no doc set item. Otherwise the doc set's help location builds the
     * path from docRoot and the fragment-bearing relative path.
     */
    public <T> T getFullPath(T docRoot, HelpPathBuilder<T> builder)
    {
        DocSetItem docSetItem = getDocSetItem();
        String relativePath = getRelativePath();
        
        if (docSetItem != null && relativePath != null)
        {
            return docSetItem.getHelpLocation().buildHelpPath(docRoot, builder, relativePath);
        }
        
        return null;
    }
    
    public List<InputValue> getValues()
    { return Collections.unmodifiableList(fValues); }
    
    public List<String> getDataTypes()
    { return Collections.unmodifiableList(fDataTypes); }
    
    /**
     * Checks the stored fields, not the fallback getters, so an argument that relies on the
     * generated id or an empty name is not valid.
     */
    public boolean isValid()
    { return (fId != null && !fId.isEmpty()) && (fName != null && !fName.isEmpty()); }
    
    JsonObject toJson()
    {
        JsonObject argumentJson = new JsonObject();
        // The type must be set before toJson is called. It is written as the enum constant name,
        // which parseInputArgumentJson passes back to valueOf.
        argumentJson.addStringProperty(TYPE_JSON_PROPERTY, getType().toString());
        // The getters apply their fallbacks, so the id, name and purpose are never written as
        // null.
        argumentJson.addStringProperty(ID_JSON_PROPERTY, getId());
        argumentJson.addStringProperty(NAME_JSON_PROPERTY, getName());
        argumentJson.addStringProperty(PURPOSE_JSON_PROPERTY, getPurposeLine());
        
        // Empty lists leave the property out entirely; parsing treats an absent array the same as
        // an empty one.
        if (!fValues.isEmpty())
        {
            JsonArray valuesJson = new JsonArray();
            
            for (InputValue value : fValues)
            {
                valuesJson.addString(value.getValue());
                
                // Only the default's text is recorded, not its position, so any value with the
                // same text reads back as a default.
                if (value.isDefault())
                { argumentJson.addStringProperty(DEFAULT_VALUE_JSON_PROPERTY, value.getValue()); }
            }
            
            argumentJson.addJsonProperty(INPUT_VALUES_JSON_PROPERTY, valuesJson);
        }
        
        if (!fDataTypes.isEmpty())
        {
            JsonArray typesJson = new JsonArray();
            typesJson.addStrings(fDataTypes);
            argumentJson.addJsonProperty(DATA_TYPES_JSON_PROPERTY, typesJson);
        }
        
        return argumentJson;
    }
    
    static List<InputArgument> parseInputArgumentListJson(DocSetItem docSetItem, String refPageRelPath, JsonArray jsonArray)
    {
        List<InputArgument> argList = new ArrayList<>();

        for (JsonEntity entity : jsonArray.getItems())
        {
            // Items that aren't objects are skipped without error.
            if (entity instanceof JsonObject)
            { argList.add(parseInputArgumentJson(docSetItem, refPageRelPath, (JsonObject)entity)); }
        }
        
        return argList;
    }
    
    static InputArgument parseInputArgumentJson(DocSetItem docSetItem, String refPageRelPath, JsonObject json)
    {
        Builder builder = builder(docSetItem, refPageRelPath);
        // A missing type passes null to valueOf, which throws NullPointerException, and an unknown
        // name throws IllegalArgumentException, so either fails the whole parse.
        builder.type(InputArgumentType.valueOf(getStringValue(json, TYPE_JSON_PROPERTY)))
               .id(getStringValue(json, ID_JSON_PROPERTY))
               .name(getStringValue(json, NAME_JSON_PROPERTY))
               .purposeLine(getStringValue(json, PURPOSE_JSON_PROPERTY));
        
        // If the property is present, it must be an array for this cast to succeed.
        JsonArray values = (JsonArray)json.getProperty(INPUT_VALUES_JSON_PROPERTY);
        String defaultValue = getStringValue(json, DEFAULT_VALUE_JSON_PROPERTY);
        
        if (values != null)
        {
            for (JsonEntity valueEntity : values.getItems())
            {
                String valueName = valueEntity.toObject().toString();
                // Example: values ["on","off"] with defaultvalue "off" yield on as non-default and
                // off as default. With no defaultvalue, defaultValue is null and equals returns
                // false for every value.
                boolean isDefault = valueName.equals(defaultValue);
                builder.value(new InputValue(valueName, isDefault));
            }
        }
        
        JsonArray dataTypes = (JsonArray)json.getProperty(DATA_TYPES_JSON_PROPERTY);
        if (dataTypes != null)
        {
            for (JsonEntity typeEntity : dataTypes.getItems())
            {
                String type = typeEntity.toObject().toString();
                builder.dataType(type);
            }
        }
        
        return builder.build();
    }

    private static String getStringValue(JsonObject json, String property)
    {
        JsonEntity propertyJson = json.getProperty(property);
        // Converts through toObject().toString(), so values that aren't strings come back as text;
        // a missing property gives null.
        return (propertyJson == null) ? null : propertyJson.toObject().toString();
    }
    
    private static final String TYPE_JSON_PROPERTY = "type";
    private static final String ID_JSON_PROPERTY = "id";
    private static final String NAME_JSON_PROPERTY = "name";
    private static final String PURPOSE_JSON_PROPERTY = "purpose";
    private static final String DEFAULT_VALUE_JSON_PROPERTY = "defaultvalue";
    private static final String INPUT_VALUES_JSON_PROPERTY = "inputvalues";
    private static final String DATA_TYPES_JSON_PROPERTY = "datatypes";
    
    /**
     * A mutable builder that is not reset by build(). The list methods append rather than replace,
     * so repeated calls add up.
     */
    public static class Builder
    {
        private final DocSetItem iDocSetItem;
        private final String iRefPageRelativePath;
        private String iId;
        private String iName;
        private String iPurposeLine;
        private InputArgumentType iType;
        private final List<InputValue> iValues = new ArrayList<InputValue>();
        private final List<String> iDataTypes = new ArrayList<String>();
        
        private Builder(DocSetItem docSetItem, String refPageRelativePath)
        {
            iDocSetItem = docSetItem;
            iRefPageRelativePath = refPageRelativePath;
        }
        
        public InputArgument build()
        { return new InputArgument(this); }
        
        public Builder id(String id)
        {
            iId = id;
            return this;
        }
        
        public Builder name(String name)
        {
            iName = name;
            return this;
        }
        
        public Builder purposeLine(String purposeLine)
        {
            iPurposeLine = purposeLine;
            return this;
        }
        
        public Builder type(InputArgumentType type)
        {
            iType = type;
            return this;
        }
        
        public Builder values(List<InputValue> values)
        {
            iValues.addAll(values);
            return this;
        }
        
        public Builder value(InputValue value)
        {
            iValues.add(value);
            return this;
        }
        
        public Builder dataTypes(List<String> dataTypes)
        {
            iDataTypes.addAll(dataTypes);
            return this;
        }
        
        public Builder dataType(String dataType)
        {
            iDataTypes.add(dataType);
            return this;
        }
    }
    
    @Override
    public int hashCode()
    {
        // The hash comes from the name and purpose text, with null treated as empty, while
        // equality below is the identity check from Object.
        return getName().hashCode() + getPurposeLine().hashCode();
    }
    
    @Override
    public boolean equals(Object obj)
    {
        return super.equals(obj);
    }
}
