/*
 * Runs the daily profit-sharing batch at 14:00 server time, and a Redis key taken with setIfAbsent
 * keeps more than one instance from running it at once. It loads today's sharing detail rows,
 * groups them by outTradeNo, and sends one request per trade through sharingService.sendSharing.
 * Each call returns a map from sharing detail id (as a string) to a process status. The statuses
 * are written back to the detail rows, the parent records are set to PROCESSING, and the same rows
 * go to iState.changeSharingState. The lock key is deleted in finally, whether the run succeeds or
 * fails.
 */
package com.calbevia.financeservice.task;

import com.calbevia.financeservice.business.state.IState;
import com.calbevia.financeservice.dao.SharingRecordDetailMapper;
import com.calbevia.financeservice.dao.SharingRecordMapper;
import com.calbevia.financeservice.enums.SharingProcessEnum;
import com.calbevia.financeservice.pojo.bo.ProfitSharingReqVO;
import com.calbevia.financeservice.pojo.bo.ProfitSharingVO;
import com.calbevia.financeservice.pojo.po.SharingRecordDetail;
import com.calbevia.financeservice.service.SharingServiceImpl;

import java.time.LocalDate;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;
import java.util.stream.Collectors;

import javax.annotation.Resource;

import lombok.extern.slf4j.Slf4j;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.data.redis.core.RedisTemplate;
import org.springframework.scheduling.annotation.EnableScheduling;
import org.springframework.scheduling.annotation.Scheduled;
import org.springframework.stereotype.Component;

/**
 * 分账定时任务
 **/

@Slf4j
@EnableScheduling
@Component
public class ShareTask {

    @Resource
    private SharingRecordMapper sharingRecordMapper;

    @Resource
    private SharingServiceImpl sharingService;

    @Resource
    private SharingRecordDetailMapper sharingRecordDetailMapper;

    @Resource
    private IState iState;

    @Resource
    private RedisTemplate redisTemplate;

    @Value("${sharing.notify}")
    private String notifyUrl;

    @Scheduled(cron = "0 0 14 * * ?")
    public void beginSharing(){
        log.info("today sharing task begin!");
        String lock = "sharingLock";
        //tip 获取锁
        Boolean flag = redisTemplate.opsForValue().setIfAbsent(lock, lock); // 这个操作是原子性的
        // When the key already exists, another run holds it. Returning here, before the try block,
        // keeps the finally block from deleting that run's lock.
        if (!flag){
            //tip 已经有任务开始，直接退出（锁是别人的，不释放）
            log.info("today sharing task executed!");
            return;
        }
        try {
            //tip 给锁设置过期时间，防止业务挂了，锁不能释放
            redisTemplate.expire(lock,600, TimeUnit.SECONDS);  // 这一步最好也是原子操作，或者可以使用lua脚本

            //tip 获取今天需要处理的分账记录
            String today = LocalDate.now().toString();
            // LocalDate.toString yields yyyy-MM-dd, so the mapper must compare against that
            // format. An empty result returns early, and finally still releases the lock.
            List<SharingRecordDetail> sharingRecordDetailList = sharingRecordMapper.selectDetailBySharingDate(today);
            if (sharingRecordDetailList.isEmpty()){
                log.info("today no sharing record!!");
                return;
            }

            //tip 封装分账请求信息
            Map<String, List<SharingRecordDetail>> map = sharingRecordDetailList.stream()
                    .collect(Collectors.groupingBy(SharingRecordDetail::getOutTradeNo));
            // Collects the results of every trade, keyed by sharing detail id as text. putAll lets
            // a later trade overwrite a duplicate key.
            Map<String, String> resultMap = new HashMap<>();
            map.entrySet().stream().forEach(
                    entry -> {
                        ProfitSharingReqVO profitSharingReqVO = new ProfitSharingReqVO();
                        profitSharingReqVO.setOutTradeNo(entry.getKey());
                        profitSharingReqVO.setSharingNotifyUrl(notifyUrl);

                        List<SharingRecordDetail> sharingRecordDetails = entry.getValue();
                        List<ProfitSharingVO> profitSharingVOList = sharingRecordDetails.stream().map(detail-> {
                            ProfitSharingVO profitSharingVO = new ProfitSharingVO(detail);
                            return profitSharingVO;
                        }).collect(Collectors.toList());
                        profitSharingReqVO.setProfitSharingVOList(profitSharingVOList);
                        log.info("send sharing begin!!");
                        // The requests are sent one after another, so a failure here skips the
                        // trades not yet sent and everything after this loop.
                        resultMap.putAll(sharingService.sendSharing(profitSharingReqVO));
                    }
            );

            //tip 更新分账明细表
            for (Map.Entry<String, String> entry : resultMap.entrySet()) {
                for (SharingRecordDetail sharingRecordDetail : sharingRecordDetailList) {
                    if(sharingRecordDetail.getSharingDetailId().toString().equals(entry.getKey())){
                        sharingRecordDetail.setProcessStatus(entry.getValue());
                        break;
                    }
                }
            }
            sharingRecordDetailMapper.updateProcessStatus(sharingRecordDetailList);
            log.info("send sharing finished!!");
            //tip 更新分账记录表状态
            String detailStatus = SharingProcessEnum.PROCESSING.toString();
            // One id is collected per detail, so a record with three details appears three times
            // in this list.
            List<Long> sharingRecordIdList = sharingRecordDetailList.stream().map(SharingRecordDetail::getSharingRecordId).collect(Collectors.toList());
            sharingRecordMapper.updateSharingStatusBySharingRecordId(sharingRecordIdList, detailStatus);
            //tip 更新账户状态
            iState.changeSharingState(sharingRecordDetailList);

        }catch (Exception e){
            // The exception is logged and not rethrown, and database updates already made stay in
            // place.
            log.error("sharing task error,e=",e);
        }finally {
            //释放锁
            redisTemplate.delete(lock);
        }
    }
}
