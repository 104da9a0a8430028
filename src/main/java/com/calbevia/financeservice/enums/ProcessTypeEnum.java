/*
 * Two processing modes, SYSTEM and MANUAL, with no codes or labels attached.
 */
package com.calbevia.financeservice.enums;

public enum ProcessTypeEnum {
    SYSTEM,MANUAL
}
