/*
 * Spring Data repository giving MongoDB CRUD access to MOrderDTO documents keyed by Long ids.
 */
package com.calbevia.financeservice.dao.mongodb;

import com.calbevia.financeinterface.dto.resp.payment.MOrderDTO;

import org.springframework.data.mongodb.repository.MongoRepository;

public interface MOrderDTOMapper  extends MongoRepository<MOrderDTO, Long> {
}
