/*
 * Holds one allowed value's text and whether it is the argument's default. Equality and hash use
 * both fields, so the same text with different default flags gives two distinct values. Example:
 * "on" marked default hashes to "on".hashCode() + 23.
 */
package com.mathworks.helpsearch.reference;

public class InputValue {
    
    private final String fValue;
    private final boolean fDefault;
    
    public InputValue(String name, boolean isDefault) {
        fValue = name;
        fDefault = isDefault;
    }
    
    public String getValue() { return fValue; }
    
    public boolean isDefault() { return fDefault; }
    
    @Override
    public int hashCode() {
        return fValue.hashCode() + ((fDefault) ? 23 : 29);
    }
    
    @Override
    public boolean equals(Object obj) {
        if (obj == this) return true;
        if (obj == null) return false;
        
        if (obj instanceof InputValue) {
            InputValue otherArg = (InputValue) obj;
            return fValue.equals(otherArg.getValue()) && fDefault == otherArg.isDefault();
        }
        
        return false;
    }
}
