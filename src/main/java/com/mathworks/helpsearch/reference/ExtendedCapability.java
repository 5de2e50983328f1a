/*
 * Pairs each extended capability with a short string id. getId returns the id, and fromId scans
 * values() in declaration order and returns the first exact, case-sensitive match. An unknown id
 * or null gives null, because equals is called on the stored id and a null argument never matches.
 */
package com.mathworks.helpsearch.reference;

public enum ExtendedCapability
{
    TALL_ARRAYS("tall"),
    CODE_GENERATION_C("codegen"),
    GPU_CODE_GENERATION("gpucodegen"),
    CODE_GENERATION_HDL("hdl"),
    CODE_GENERATION_PLC("plc"),
    FIXED_POINT_CONVERSION("fixpt"),    
    AUTOMATIC_PARALLEL_SUPPORT("parallelautosupport"),    
    GPU_ARRAYS("gpuarrays"),
    DISTRIBUTED_ARRAYS("distributedarrays");
    
    private final String fId;
    
    private ExtendedCapability(final String id)
    {
        fId = id;
    }
    
    public String getId()
    {
        return fId;
    }
    
    public static ExtendedCapability fromId( final String id )
    {
        for (ExtendedCapability capability : values())
        {
            if (capability.fId.equals(id))
            {
                return capability;
            }
        }
        
        return null;
    }
}
