/*
 * Spring Data repository giving MongoDB CRUD access to MOrderPayPriceDTO documents keyed by Long
 * ids.
 */
package com.calbevia.financeservice.dao.mongodb;

import com.calbevia.financeinterface.dto.resp.payment.MOrderPayPriceDTO;

import org.springframework.data.mongodb.repository.MongoRepository;

public interface MOrderPayPriceDTOMapper extends MongoRepository<MOrderPayPriceDTO, Long> {
}
