package com.mathworks.helpsearch.json;

/**
 * Base of entities that build their JSON on demand from other data. The entity is built again on
 * every call.
 */
public abstract class JsonEntityBuilder implements JsonEntity {

    protected abstract JsonEntity buildJsonEntity();

    @Override
    public String getJsonString() {
        return buildJsonEntity().getJsonString();
    }

    @Override
    public Object toObject() {
        return buildJsonEntity().toObject();
    }
}
