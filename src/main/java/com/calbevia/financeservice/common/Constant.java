/*
 * Shared string constants: a default marker, an all marker and an underscore joiner.
 */
package com.calbevia.financeservice.common;

public interface Constant {
    String DEFAULT = "DEFAULT";
    String ALL = "ALL";
    String CONCAT = "_";
}
