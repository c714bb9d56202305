/*
 * Jackson ObjectMapper preset so that reading ignores unknown JSON properties instead of failing,
 * and writing pretty-prints with indentation.
 */
package com.jalvovio.util.http;

import org.codehaus.jackson.map.DeserializationConfig;
import org.codehaus.jackson.map.ObjectMapper;
import org.codehaus.jackson.map.SerializationConfig;

public class MObjectMapper extends ObjectMapper {

    public MObjectMapper() {

        this.configure(DeserializationConfig.Feature.FAIL_ON_UNKNOWN_PROPERTIES, false);
        this.configure(SerializationConfig.Feature.INDENT_OUTPUT, true);
    }
}
