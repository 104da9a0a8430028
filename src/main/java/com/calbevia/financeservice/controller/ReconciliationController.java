/*
 * Exposes the reconciliation HTTP API under /reconciliation and turns each request into a call on
 * the remote ReconciliationService, passing along the tenant id from the request. The query and
 * aggregation endpoints check their date and dimension parameters first and hand the service's
 * Result back unchanged. The three download endpoints fetch lists from the service and write them
 * into a single-sheet XLSX workbook built with Apache POI, streamed straight to the servlet
 * response. The aggregation export has its own sheet layout, and the two order-detail exports
 * share exportExcel.
 */
package com.calbevia.financeservice.controller;

import com.baomidou.mybatisplus.core.metadata.IPage;
import com.calbevia.financeinterface.dto.ErrorBillSaveDTO;
import com.calbevia.financeinterface.dto.ReconciliationCompletedFlagsDTO;
import com.calbevia.financeinterface.dto.req.reconciliation.ReconciliationBillReqDTO;
import com.calbevia.financeinterface.dto.resp.Result;
import com.calbevia.financeinterface.dto.resp.ReturnCodeEnum;
import com.calbevia.financeinterface.dto.resp.reconciliation.AggregationResultRespDTO;
import com.calbevia.financeinterface.dto.resp.reconciliation.ReconciliationBillDTO;
import com.calbevia.financeinterface.dto.resp.reconciliation.ReconciliationErrorBillDTO;
import com.calbevia.financeinterface.dto.resp.reconciliation.ReconciliationOrderDTO;
import com.calbevia.financeinterface.server.ReconciliationService;
import com.calbevia.financeinterface.server.RedisTemplateService;
import com.calbevia.financeservice.utils.DateUtils;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiOperation;

import java.net.URLEncoder;
import java.util.List;

import javax.servlet.ServletOutputStream;
import javax.servlet.http.HttpServletResponse;
import javax.validation.constraints.NotNull;

import org.apache.commons.lang.StringUtils;
import org.apache.dubbo.config.annotation.DubboReference;
import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.xssf.usermodel.XSSFSheet;
import org.apache.poi.xssf.usermodel.XSSFWorkbook;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.validation.annotation.Validated;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestHeader;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;

@Api(tags = "对账接口")
@Validated
@RestController
@RequestMapping("/reconciliation")
public class ReconciliationController {

    private static final Logger log = LoggerFactory.getLogger(ReconciliationController.class);

    /**
     * Remote Dubbo proxy injected by the framework; every endpoint below delegates its real work
     * to it, so each call is a remote invocation that can fail or time out independently of this
     * controller.
     */
    @DubboReference
    ReconciliationService reconciliationServiceImpl;

    @DubboReference
    RedisTemplateService redisTemplateService;

    @ApiOperation("财务对账三方实收和平台应收")
    @GetMapping("/pullBillsAndReconciliation")
    public Result pullBillsAndReconciliation(String reconciliationDate) {
        return reconciliationServiceImpl.pullBillsAndReconciliation(reconciliationDate);
    }

    @ApiOperation("根据聚合纬度获取对账结果-自有渠道")
    @PostMapping("/getAggregationByDimension")
    public Result<IPage<AggregationResultRespDTO>> getAggregationByDimension(@RequestHeader(name = "tenantId") Long tenantId,
                                                                             @RequestBody ReconciliationBillReqDTO billReqDTO) {
        log.info("获取不同聚合纬度的对账结果，入参 requestBillVO: {}", billReqDTO);
        // 校验参数
        if ((StringUtils.isEmpty(billReqDTO.getDateRange())
                && (StringUtils.isEmpty(billReqDTO.getStartDate()) || StringUtils.isEmpty(billReqDTO.getEndDate())))
                || StringUtils.isEmpty(billReqDTO.getAggrDimension())) {
            // Rejected when aggrDimension is empty, or when dateRange is empty and either
            // startDate or endDate is also empty; for example an empty dateRange with only
            // startDate set fails, while a non-empty dateRange passes even with both dates
            // missing.
            return new Result(ReturnCodeEnum.PARAMETER_ERROR, "参数校验失败");
        }

        // The tenant id comes from the required tenantId header; a request without that header is
        // rejected by Spring before this method runs.
        return reconciliationServiceImpl.getAggrByDateRange(tenantId, billReqDTO);
    }

    @ApiOperation("计算聚合总账")
    @PostMapping("/calculateAggregation")
    public Result<AggregationResultRespDTO> calculateAggregation(@RequestHeader(name = "tenantId") Long tenantId,
                                                            @RequestBody ReconciliationBillReqDTO billReqDTO) {

        log.info("计算聚合总账，入参：{}", billReqDTO);
        // 校验参数
        if (StringUtils.isEmpty(billReqDTO.getDateRange())
                && (StringUtils.isEmpty(billReqDTO.getStartDate()) || StringUtils.isEmpty(billReqDTO.getEndDate()))) {
            // Same date rule as getAggregationByDimension, but the aggregation dimension is not
            // required because the service computes one overall total rather than grouping.
            return new Result(ReturnCodeEnum.PARAMETER_ERROR, "参数校验失败");
        }

        return reconciliationServiceImpl.calculateAggregation(tenantId, billReqDTO);
    }

    @ApiOperation("查询聚合结果的订单明细")
    @GetMapping("/getOrderDetailsByIds")
    public Result<IPage<ReconciliationOrderDTO>> getOrderDetailsByIds(@RequestHeader(name = "tenantId") Long tenantId,
                                                                      @NotNull(message = "请传入订单ids")@RequestParam("orderIds") String orderIds,
                                                                      @RequestParam(value = "pageNum", defaultValue = "1") int pageNum,
                                                                      @RequestParam(value = "pageSize", defaultValue = "10") int pageSize) {

        return reconciliationServiceImpl.getOrderDetailsByIds(tenantId, orderIds, pageNum, pageSize);
    }

    @ApiOperation("查询订单的收支明细")
    @GetMapping("/getBillDetails")
    public Result<IPage<ReconciliationBillDTO>> getBillDetails(@RequestHeader(name = "tenantId") Long tenantId,
                                                               @RequestParam("orderNo") String orderNo,
                                                               @RequestParam("reconciliationDate") String reconciliationDate,
                                                               @RequestParam(value = "pageNum", defaultValue = "1") int pageNum,
                                                               @RequestParam(value = "pageSize", defaultValue = "10") int pageSize) {
        log.info("查询订单的收支明细，入参：orderNo: {}, reconciliationDate: {}, pageNum: {}, pageSize: {}",
                orderNo, reconciliationDate, pageNum, pageSize);
        // Both orderNo and reconciliationDate are required query parameters; the pair identifies
        // whose income and expense lines are paged back.
        return reconciliationServiceImpl.getBillsByOrderNo(tenantId, orderNo, reconciliationDate, pageNum, pageSize);
    }

    @ApiOperation("获取对账完成标识")
    @GetMapping("/getIfReconciliationCompleted")
    public Result<ReconciliationCompletedFlagsDTO> getIfReconciliationCompleted(@RequestHeader(name = "tenantId") Long tenantId) {

        log.info("获取对账完成标识");
        // Returns the service's completion flags for the tenant taken from the header; nothing
        // else is passed.
        return reconciliationServiceImpl.getReconciliationCompletedFlags(tenantId);
    }

    @ApiOperation("移至错账缓存")
    @PostMapping("/moveToErrorBill")
    public Result<ReconciliationErrorBillDTO> moveToErrorBill(@RequestHeader(name = "tenantId") Long tenantId,
                                                             @RequestBody ErrorBillSaveDTO errorBillTO){

        log.info("移至错账缓存，入参：{}", errorBillTO);
        // The JSON body is forwarded as is, with no local checks, and the service decides how the
        // entry is stored.
        return reconciliationServiceImpl.moveToErrorBill(tenantId, errorBillTO);
    }

    /**
     * Parameters bind from the query string into the DTO, not from a JSON body, and no tenant id
     * is read. When validation fails or the service returns no rows, the method returns without
     * setting headers or writing a body.
     */
    @ApiOperation("下载聚合结果列表数据")
    @GetMapping("/downloadAggrResult")
    public void downloadAggrResult(ReconciliationBillReqDTO requestDto, HttpServletResponse response) {
        log.info("下载聚合结果列表数据，入参：{}", requestDto);
        // 校验参数
        if ((StringUtils.isEmpty(requestDto.getDateRange())
                && (StringUtils.isEmpty(requestDto.getStartDate()) || StringUtils.isEmpty(requestDto.getEndDate())))
                || StringUtils.isEmpty(requestDto.getAggrDimension())) {
            log.error("参数校验失败");
            return;
        }
        List<AggregationResultRespDTO> aggrResultList =
                reconciliationServiceImpl.getDownloadAggrResult(requestDto);
        if (aggrResultList.size() == 0) {
            return;
        }
        try {
            // Clears any headers or buffered output already on the response so that only the file
            // headers set below are sent.
            response.reset();
            response.setContentType("application/octet-stream");

            // 按时间范围名称查询时，文件名同样取该范围的开始、结束日期
            if (StringUtils.isNotEmpty(requestDto.getDateRange())) {
                // When a named range is given, index 0 of the converted array is taken as the
                // start date and index 1 as the end date, so the filename logic below always has
                // both dates.
                String[] range = DateUtils.toCalenderDateRange(requestDto.getDateRange());
                requestDto.setStartDate(range[0]);
                requestDto.setEndDate(range[1]);
            }
            // Dashes are stripped from the dates: a start of YYYY-MM-DD gives the suffix
            // "_YYYYMMDD", and a different end date appends "_" plus its own stripped form, so a
            // single-day export carries one date and a span carries two.
            String dateSuffix = "_".concat(requestDto.getStartDate().replace("-",""));

            if (!requestDto.getEndDate().equals(requestDto.getStartDate())) {
                dateSuffix = dateSuffix.concat("_").concat(requestDto.getEndDate().replace("-", ""));
            }
            // URL-encoding keeps the non-ASCII base name legal inside the Content-Disposition
            // header; the .xlsx extension is appended after encoding so it stays literal.
            String name = URLEncoder.encode("对账聚合结果表" + dateSuffix, "UTF-8") + ".xlsx";
            response.setHeader("Content-Disposition", "attachment;filename=" + name);
            ServletOutputStream out = response.getOutputStream();
            XSSFWorkbook workBook = new XSSFWorkbook();
            XSSFSheet sheet = workBook.createSheet();
            Row head = sheet.createRow(0);

            // 处理聚合纬度名称
            String aggrCellName = "";
            // The earlier validation guarantees aggrDimension is non-empty, so this switch on a
            // String never sees null. A dimension not listed leaves the first header cell as an
            // empty string rather than failing.
            switch (requestDto.getAggrDimension()) {
                case "reconciliation_date":
                    aggrCellName = "对账日期";
                    break;
                case "apply_code":
                    aggrCellName = "支付应用";
                    break;
                case "channel_id":
                    aggrCellName = "子渠道";
                    break;
                case "poi_id":
                    aggrCellName = "门店名称";
                    break;
                case "business_type":
                    aggrCellName = "业务类型";
                    break;
                case "pay_channel":
                    aggrCellName = "对账渠道";
                    break;
            }

            // Column 0 holds the grouping dimension, columns 1 to 6 the platform-side amounts, and
            // columns 7 to 9 the received amount, the difference and the outcome; data rows below
            // must keep this order.
            head.createCell(0).setCellValue(aggrCellName);
            head.createCell(1).setCellValue("订单金额");
            head.createCell(2).setCellValue("促销优惠");
            head.createCell(3).setCellValue("储值抵扣");
            head.createCell(4).setCellValue("线下支付");
            head.createCell(5).setCellValue("退款");
            head.createCell(6).setCellValue("商户应收");

            head.createCell(7).setCellValue("支付实收");
            head.createCell(8).setCellValue("差额");
            head.createCell(9).setCellValue("对账结果");

            // Row 0 is the header, so data rows start at index 1 and advance one per result.
            int i = 1;

            for (AggregationResultRespDTO aggrResult : aggrResultList) {
                Row headi = sheet.createRow(i);
                // 处理聚合纬度值
                String aggrCellValue = "";

                // Uses the same dimension keys as the header switch to choose which display name
                // fills column 0; for an unlisted dimension the cell is written as an empty
                // string.
                switch (requestDto.getAggrDimension()) {
                    case "reconciliation_date":
                        aggrCellValue = aggrResult.getReconciliationDate();
                        break;
                    case "apply_code":
                        aggrCellValue = aggrResult.getApplyName();
                        break;
                    case "channel_id":
                        aggrCellValue = aggrResult.getChannelName();
                        break;
                    case "poi_id":
                        aggrCellValue = aggrResult.getPoiName();
                        break;
                    case "business_type":
                        aggrCellValue = aggrResult.getBusinessTypeName();
                        break;
                    case "pay_channel":
                        aggrCellValue = aggrResult.getPayChannelName();
                        break;
                }

                headi.createCell(0).setCellValue(aggrCellValue);
                // Every null amount is written as 0.0, so a missing value and a real zero look the
                // same in the sheet; non-null values are converted with doubleValue for a numeric
                // cell.
                headi.createCell(1).setCellValue(aggrResult.getTotalFee() != null ? aggrResult.getTotalFee().doubleValue() : 0.00);
                headi.createCell(2).setCellValue(aggrResult.getPromotion() != null ? aggrResult.getPromotion().doubleValue() : 0.00);
                headi.createCell(3).setCellValue(aggrResult.getStoredValueDeduction() != null ? aggrResult.getStoredValueDeduction().doubleValue() : 0.00);
                headi.createCell(4).setCellValue(aggrResult.getOfflinePayment() != null ? aggrResult.getOfflinePayment().doubleValue() : 0.00);
                headi.createCell(5).setCellValue(aggrResult.getRefund() != null ? aggrResult.getRefund().doubleValue() : 0.00);
                headi.createCell(6).setCellValue(aggrResult.getShouldAmount() != null ? aggrResult.getShouldAmount().doubleValue() : 0.00);
                headi.createCell(7).setCellValue(aggrResult.getRealAmount() != null ? aggrResult.getRealAmount().doubleValue() : 0.00);
                headi.createCell(8).setCellValue(aggrResult.getBalance() != null ? aggrResult.getBalance().doubleValue() : 0.00);
                // The outcome text is copied as the service supplies it, with no translation or
                // default.
                headi.createCell(9).setCellValue(aggrResult.getResult());

                i++;
            }
            // The whole workbook is built in memory first and only serialized here, so memory use
            // grows with the number of result rows.
            workBook.write(out);
            out.flush();
            out.close();
        } catch (Exception e) {
            log.error("聚合结果列表数据导出为excel失败，error：", e);
            // Only the message travels with the rethrown exception; the original cause is kept
            // solely in the log line above.
            throw new RuntimeException("聚合结果列表数据导出为excel失败");
        }
    }

    @ApiOperation("下载订单明细数据")
    @GetMapping("/downloadOrderDetails")
    public void downloadDetailOrders(ReconciliationBillReqDTO requestDto, HttpServletResponse response) {
        // Unlike the aggregation export, no parameter check is done here; the whole query DTO goes
        // to the service and the rows come back for exportExcel.
        log.info("下载聚合明细订单，入参：{}", requestDto.toString());
        List<ReconciliationOrderDTO> detailOrders =
                reconciliationServiceImpl.getDownloadDetailOrders(requestDto);
        exportExcel(detailOrders, response);
    }

    @ApiOperation("下载某条聚合结果的订单明细列表")
    @GetMapping("/downloadOrdersOfTheOneAggr")
    public void downloadOrdersOfTheOneAggr(@RequestParam("tenantId") Long tenantId,
                                           @RequestParam List<Long> orderIdList,
                                           HttpServletResponse response) {
        // The tenant id is read from a query parameter rather than the header, and Spring fills
        // the list from repeated or comma-separated orderIdList parameters, failing the request if
        // a value is not a number.
        log.info("下载订单列表数据，入参：{}", orderIdList.toString());
        List<ReconciliationOrderDTO> orderList =
                reconciliationServiceImpl.getDownloadOrdersOfTheOneAggr(tenantId, orderIdList);
        exportExcel(orderList, response);
    }

    /**
     * Shared writer for both order-detail downloads. An empty list returns without touching the
     * response, and the filename is fixed with no date suffix, so repeated downloads share one
     * name.
     */
    private void exportExcel(List<ReconciliationOrderDTO> detailOrders, HttpServletResponse response) {
        if (detailOrders.size() == 0) {
            return;
        }
        try {
            response.reset();
            response.setContentType("application/vnd.ms-excel");
            // Sets the response character encoding before any output is obtained, so it applies to
            // everything written afterwards.
            response.setCharacterEncoding("utf-8");
            String name = URLEncoder.encode("订单明细表", "UTF-8") + ".xlsx";
            response.setHeader("Content-Disposition", "attachment;filename=" + name);
            ServletOutputStream out = response.getOutputStream();
            XSSFWorkbook workBook = new XSSFWorkbook();
            XSSFSheet sheet = workBook.createSheet();
            Row head = sheet.createRow(0);
            // Thirteen fixed columns; the loop below writes cells at the same indexes, so adding a
            // column means changing both places together.
            head.createCell(0).setCellValue("订单编号");
            head.createCell(1).setCellValue("对账日期");
            head.createCell(2).setCellValue("交易日期");
            head.createCell(3).setCellValue("支付应用");
            head.createCell(4).setCellValue("子渠道");
            head.createCell(5).setCellValue("门店名称");
            head.createCell(6).setCellValue("业务类型");
            head.createCell(7).setCellValue("订单金额");
            head.createCell(8).setCellValue("商户应收");
            head.createCell(9).setCellValue("支付实收");
            head.createCell(10).setCellValue("差额");
            head.createCell(11).setCellValue("对账渠道");
            head.createCell(12).setCellValue("对账结果");

            int i = 1;

            for (ReconciliationOrderDTO e : detailOrders) {
                Row headi = sheet.createRow(i);
                // Text fields are written as returned; only the four amount columns below get a
                // numeric conversion.
                headi.createCell(0).setCellValue(e.getOrderNo());
                headi.createCell(1).setCellValue(e.getReconciliationDate());
                headi.createCell(2).setCellValue(e.getTradeDate());
                headi.createCell(3).setCellValue(e.getApplyName());
                headi.createCell(4).setCellValue(e.getChannelName());
                headi.createCell(5).setCellValue(e.getPoiName());
                headi.createCell(6).setCellValue(e.getBusinessTypeName());
                // Null amounts fall back to 0.0 as in the aggregation export, and non-null ones
                // become doubles for numeric cells.
                headi.createCell(7).setCellValue(e.getTotalFee() != null ? e.getTotalFee().doubleValue() : 0.00);
                headi.createCell(8).setCellValue(e.getShouldAmount() != null ? e.getShouldAmount().doubleValue() : 0.00);
                headi.createCell(9).setCellValue(e.getRealAmount() != null ? e.getRealAmount().doubleValue() : 0.00);
                headi.createCell(10).setCellValue(e.getBalance() != null ? e.getBalance().doubleValue() : 0.00);
                headi.createCell(11).setCellValue(e.getPayChannelName());
                headi.createCell(12).setCellValue(e.getResult());

                i++;
            }
            // The workbook is written to the servlet stream, then the stream is flushed and
            // closed, which completes the download body.
            workBook.write(out);
            out.flush();
            out.close();
        } catch (Exception e) {
            log.error("订单列表导出为excel失败", e);
            // Any failure while building or writing is logged with its stack trace and rethrown as
            // an unchecked exception carrying only a message.
            throw new RuntimeException("订单列表导出为excel失败");
        }
    }
}
