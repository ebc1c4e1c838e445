package com.dorsator.sdk.jsonobj;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * The JSON key a model field is read from; without it JsonResolver uses the field's name.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface JsonNode {
    /**
     * An exact, case-sensitive JSON key that takes the place of the field's name.
     */
    String key();
}
