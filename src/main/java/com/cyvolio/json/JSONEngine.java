package com.cyvolio.json;

import com.fasterxml.jackson.databind.ObjectMapper;

/**
 * Picks the JSON engine: Jackson by default, else JSONEncoder.
 */
public class JSONEngine {
    public static boolean JACKSON_ENABLE = true;
    public static final ObjectMapper DEFAULT_JACKSON_MAPPER = new ObjectMapper();
}
