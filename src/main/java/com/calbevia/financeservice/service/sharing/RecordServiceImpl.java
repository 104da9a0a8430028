/*
 * A Spring-registered implementation of the records contract that holds only a class logger and
 * defines no methods.
 */
package com.calbevia.financeservice.service.sharing;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.stereotype.Service;

@Service
public class RecordServiceImpl implements RecordService {
    
    private static final Logger log = LoggerFactory.getLogger(RecordServiceImpl.class);
}
