/*
 * Spring Data repository giving MongoDB CRUD access to OrderPayGoodsDTO documents keyed by Long
 * ids.
 */
package com.calbevia.financeservice.dao.mongodb;

import com.calbevia.financeinterface.dto.resp.payment.OrderPayGoodsDTO;

import org.springframework.data.mongodb.repository.MongoRepository;

public interface OrderPayGoodsDTOMapper extends MongoRepository<OrderPayGoodsDTO, Long> {
}
