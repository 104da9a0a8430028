/*
 * A sharing-records contract with no declared methods.
 */
package com.calbevia.financeservice.service.sharing;

public interface RecordService {
}
