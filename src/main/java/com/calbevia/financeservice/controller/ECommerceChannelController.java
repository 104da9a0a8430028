/*
 * Serves channel e-commerce aggregation over HTTP: some endpoints return service results wrapped
 * in Result, and others stream them as xlsx workbooks built with Apache POI. The POST endpoints
 * and getOrdersOfOneAggr copy the tenant id from a request header onto the request DTO before
 * delegating to the injected service. The download endpoints bind their DTO from query parameters
 * and fetch a list from the service. If the list is empty they write nothing; otherwise they set
 * an attachment header, build one sheet with headers in row 0 and one row per element from row 1,
 * and write the workbook to the servlet output stream. Order-detail downloads share two private
 * sheet writers.
 */
package com.calbevia.financeservice.controller;

import com.baomidou.mybatisplus.core.metadata.IPage;
import com.calbevia.financeinterface.dto.req.ecommerce.ChannelECommerceAggrReqDTO;
import com.calbevia.financeinterface.dto.req.ecommerce.ChannelECommerceOrderReqDTO;
import com.calbevia.financeinterface.dto.req.ecommerce.ChannelECommerceOrdersOfOneAggrReqDTO;
import com.calbevia.financeinterface.dto.resp.Result;
import com.calbevia.financeinterface.dto.resp.ReturnCodeEnum;
import com.calbevia.financeinterface.dto.resp.ecommerce.ChannelECommerceAggrRespDTO;
import com.calbevia.financeinterface.dto.resp.ecommerce.ChannelECommerceOrderRespDTO;
import com.calbevia.financeinterface.server.ChannelECommerceService;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiOperation;

import java.net.URLEncoder;
import java.util.List;

import javax.annotation.Resource;
import javax.servlet.ServletOutputStream;
import javax.servlet.http.HttpServletResponse;

import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.xssf.usermodel.XSSFSheet;
import org.apache.poi.xssf.usermodel.XSSFWorkbook;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestHeader;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

/**
 * 渠道电商数据聚合
 *
 */
@Api(tags = "渠道电商汇总接口")
@RestController
@RequestMapping("/e-commerce_channel")
public class ECommerceChannelController {
    private static final Logger log = LoggerFactory.getLogger(ECommerceChannelController.class);
    /**
     * Every query, calculation and import is done by this service; the controller only fills in
     * the tenant id and turns lists into spreadsheets.
     */
    @Resource
    ChannelECommerceService eCommerceChannelService;

    /**
     * Returns a MyBatis-Plus page of aggregate rows, as produced by the service, wrapped in
     * Result.
     */
    @ApiOperation("获取聚合结果")
    @PostMapping(value = "/getAggregation")
    public Result<IPage<ChannelECommerceAggrRespDTO>> getAggregation(@RequestHeader Long tenantId, @RequestBody ChannelECommerceAggrReqDTO reqDTO) {
        // The header value replaces any tenant id sent in the JSON body, so the service sees the
        // header's tenant.
        reqDTO.setTenantId(tenantId);
        return eCommerceChannelService.getAggregation(reqDTO);
    }

    /**
     * Unlike getAggregation, this takes the same request type but returns a single aggregate DTO
     * rather than a page.
     */
    @ApiOperation("计算聚合结果")
    @PostMapping(value = "/calculateAggregation")
    public Result<ChannelECommerceAggrRespDTO> calculateAggregation(@RequestHeader Long tenantId, @RequestBody ChannelECommerceAggrReqDTO reqDTO) {
        log.info("计算聚合结果，入参：{}", reqDTO);
        reqDTO.setTenantId(tenantId);
        return eCommerceChannelService.calculateAggregation(reqDTO);
    }

    @ApiOperation("下载聚合结果列表")
    @GetMapping("/getOrdersOfAggr")
    public void downloadAggregation(ChannelECommerceAggrReqDTO reqDTO, HttpServletResponse response) {
        log.info("下载聚合结果列表，入参 reqDTO: {}", reqDTO);
        try {
            // There is no @RequestBody here, so reqDTO is filled from query parameters.
            List<ChannelECommerceAggrRespDTO> aggregationResultList = eCommerceChannelService.getDownloadAggregation(reqDTO);
            // With no rows the method returns before touching the response, so no attachment
            // header or file is sent.
            if (aggregationResultList.size() == 0) {
                return;
            }

            // 设置 response 的属性
            response.reset();
            // The generic binary type makes clients save the body as a file instead of rendering
            // it.
            response.setContentType("application/octet-stream");
            // Dashes are removed from the trade dates, so yyyy-MM-dd becomes yyyyMMdd. Equal start
            // and end give "_start"; different ones give "_start_end". A missing date throws here
            // and ends up in the catch below.
            String dateSuffix = "_".concat(reqDTO.getTradeDateStart().replace("-", ""));
            if (!reqDTO.getTradeDateEnd().equals(reqDTO.getTradeDateStart())) {
                dateSuffix = dateSuffix.concat("_").concat(reqDTO.getTradeDateEnd().replace("-", ""));
            }
            // The Chinese base name is percent-encoded as UTF-8 to keep the header ASCII, and
            // ".xlsx" is appended after encoding so the extension stays literal.
            String name = URLEncoder.encode("渠道电商订单数据聚合结果表" + dateSuffix, "UTF-8") + ".xlsx";
            response.setHeader("Content-Disposition", "attachment;filename=" + name);

            // 创建输出流
            ServletOutputStream out = response.getOutputStream();
            // 创建工作簿
            XSSFWorkbook workBook = new XSSFWorkbook();
            XSSFSheet sheet = workBook.createSheet();
            // 设置表头
            Row head = sheet.createRow(0);
            String aggrCellName = "";
            // The first column's header depends on the aggregation dimension. An unknown value
            // leaves it as an empty string, and a null value makes the String switch throw
            // NullPointerException.
            switch (reqDTO.getAggrDimension()) {
                case "trade_date":
                    aggrCellName = "交易日期";
                    break;
                case "channel_id":
                    aggrCellName = "子渠道";
                    break;
                case "poi_id":
                    aggrCellName = "门店";
                    break;
                default:
                    break;
            }
            // Columns 1 to 5 are fixed amount columns, and the data rows below fill them in the
            // same order.
            head.createCell(0).setCellValue(aggrCellName);
            head.createCell(1).setCellValue("订单金额");
            head.createCell(2).setCellValue("用户实付");
            head.createCell(3).setCellValue("渠道电商服务费");
            head.createCell(4).setCellValue("退款");
            head.createCell(5).setCellValue("商户应收");

            // Data starts at row 1 because row 0 holds the headers.
            int i = 1;
            // 表格内容
            for (ChannelECommerceAggrRespDTO aggrRespDTO : aggregationResultList) {
                Row headi = sheet.createRow(i);
                String aggrCellValue = "";
                // This switch must map each dimension the same way as the header switch, or column
                // 0 would hold a value that does not match its title.
                switch (reqDTO.getAggrDimension()) {
                    case "trade_date":
                        aggrCellValue = aggrRespDTO.getTransactionDate();
                        break;
                    case "channel_id":
                        aggrCellValue = aggrRespDTO.getChannelName();
                        break;
                    case "poi_id":
                        aggrCellValue = aggrRespDTO.getPoiName();
                        break;
                    default:
                        break;
                }
                headi.createCell(0).setCellValue(aggrCellValue);
                // Amounts are written as numeric cells, and a null amount becomes 0, so every data
                // row has five numbers.
                headi.createCell(1).setCellValue(aggrRespDTO.getOrderAmount() != null ? aggrRespDTO.getOrderAmount().doubleValue() : 0D);
                headi.createCell(2).setCellValue(aggrRespDTO.getUserPay() != null ? aggrRespDTO.getUserPay().doubleValue() : 0D);
                headi.createCell(3).setCellValue(aggrRespDTO.getPlatformCharge() != null ? aggrRespDTO.getPlatformCharge().doubleValue() : 0D);
                headi.createCell(4).setCellValue(aggrRespDTO.getRefund() != null ? aggrRespDTO.getRefund().doubleValue() : 0D);
                headi.createCell(5).setCellValue(aggrRespDTO.getMchReceive() != null ? aggrRespDTO.getMchReceive().doubleValue() : 0D);

                i++;
            }

            // The workbook is serialized straight to the servlet stream, and closing the stream
            // ends the response body.
            workBook.write(out);
            out.flush();
            out.close();
        } catch (Exception e) {
            // The full stack trace is logged here, because the RuntimeException thrown next
            // carries only a message and not the cause.
            log.error("渠道电商订单数据聚合结果表下载失败，error: ", e);
            throw new RuntimeException("渠道电商订单数据聚合结果表下载失败");
        }
    }

    @ApiOperation("下载订单明细列表")
    @GetMapping("/downloadOrdersOfAggr")
    public void downloadOrdersOfAggregation(ChannelECommerceOrderReqDTO reqDTO, HttpServletResponse response) throws Exception {
        log.info("下载订单明细列表，入参 reqDTO: {}", reqDTO);
        List<ChannelECommerceOrderRespDTO> data = eCommerceChannelService.getDownloadOrderList(reqDTO);
        // Every order list downloaded here uses the payment layout.
        downloadPaymentTransactionList(data, response);
    }

    @ApiOperation("获取某一条聚合结果包含的订单明细")
    @GetMapping("/getOrdersOfOneAggr")
    public Result<IPage<ChannelECommerceOrderRespDTO>> getOrdersOfOneAggr(@RequestHeader Long tenantId, ChannelECommerceOrdersOfOneAggrReqDTO reqDTO) {
        log.info("获取某一条聚合结果包含的订单明细，入参：{}", reqDTO.toString());
        // As with the POST endpoints, the tenant comes from the header while the other fields bind
        // from query parameters.
        reqDTO.setTenantId(tenantId);
        return eCommerceChannelService.getOrdersOfOneAggr(reqDTO);
    }

    @ApiOperation("下载某一条聚合结果包含的订单明细")
    @GetMapping("/downloadOrdersOfOneAggr")
    public void downloadOrdersOfOneAggr(ChannelECommerceOrdersOfOneAggrReqDTO reqDTO, HttpServletResponse response) {
        log.info("下载某一条聚合结果包含的订单明细，入参：{}", reqDTO);
        try {
            List<ChannelECommerceOrderRespDTO> orderList = eCommerceChannelService.getDownloadOrdersOfOneAggr(reqDTO);
            // The pay type picks the sheet layout. Comparing from the constant side means a null
            // pay type simply matches neither branch, and any other value writes no file.
            if ("PAYMENT".equals(reqDTO.getPayType())) {
                downloadPaymentTransactionList(orderList, response);
            } else if ("REFUND".equals(reqDTO.getPayType())) {
                downloadRefundTransactionList(orderList, response);
            }
        } catch (Exception e) {
            // Exceptions from either writer are logged with their stack trace and rethrown
            // unchecked with a fixed message.
            log.error("下载某一条聚合结果包含的交易明细失败，error: ", e);
            throw new RuntimeException("下载某一条聚合结果包含的交易明细失败");
        }
    }

    /**
     * 下载支付明细表
     *
     */
    private void downloadPaymentTransactionList(List<ChannelECommerceOrderRespDTO> transactionList, HttpServletResponse response) throws Exception {
        // An empty list writes nothing; a null list would throw on size().
        if (transactionList.size() == 0) {
            return;
        }

        // 设置 response 的属性
        response.reset();
        // The response was reset just before this, so only the headers set below go out with the
        // file.
        response.setContentType("application/octet-stream");
        String name = URLEncoder.encode("支付明细表", "UTF-8") + ".xlsx";
        response.setHeader("Content-Disposition", "attachment;filename=" + name);

        // 创建输出流
        ServletOutputStream out = response.getOutputStream();
        // 创建工作簿
        XSSFWorkbook workBook = new XSSFWorkbook();
        XSSFSheet sheet = workBook.createSheet();
        // 设置表头
        Row head = sheet.createRow(0);
        // Nine columns: five text fields, then four amounts; the loop below writes them in the
        // same order.
        head.createCell(0).setCellValue("订单编号");
        head.createCell(1).setCellValue("交易时间");
        head.createCell(2).setCellValue("子渠道");
        head.createCell(3).setCellValue("门店");
        head.createCell(4).setCellValue("流水类型");
        head.createCell(5).setCellValue("订单金额");
        head.createCell(6).setCellValue("用户实付");
        head.createCell(7).setCellValue("渠道电商服务费");
        head.createCell(8).setCellValue("商户应收");

        // Row 0 is the header, so each transaction at list position k lands in row k + 1.
        int i = 1;
        // 表格内容
        for (ChannelECommerceOrderRespDTO transactionInfo : transactionList) {
            Row headi = sheet.createRow(i);
            headi.createCell(0).setCellValue(transactionInfo.getOrderNo());
            headi.createCell(1).setCellValue(transactionInfo.getPayTime());
            headi.createCell(2).setCellValue(transactionInfo.getChannelName());
            headi.createCell(3).setCellValue(transactionInfo.getPoiName());
            headi.createCell(4).setCellValue(transactionInfo.getPayType());
            // Missing amounts are written as 0 so the amount columns stay numeric throughout.
            headi.createCell(5).setCellValue(transactionInfo.getOrderAmount() != null ? transactionInfo.getOrderAmount().doubleValue() : 0D);
            headi.createCell(6).setCellValue(transactionInfo.getUserPay() != null ? transactionInfo.getUserPay().doubleValue() : 0D);
            headi.createCell(7).setCellValue(transactionInfo.getPlatformCharge() != null ? transactionInfo.getPlatformCharge().doubleValue() : 0D);
            headi.createCell(8).setCellValue(transactionInfo.getMchReceive() != null ? transactionInfo.getMchReceive().doubleValue() : 0D);

            i++;
        }

        // Flushing and closing the stream commits the download to the client.
        workBook.write(out);
        out.flush();
        out.close();
    }

    /**
     * 下载退款明细表
     *
     */
    private void downloadRefundTransactionList(List<ChannelECommerceOrderRespDTO> transactionList, HttpServletResponse response) throws Exception {
        // Same flow as the payment writer, with an eight-column layout ending in the order amount
        // and the refund amount.
        if (transactionList.size() == 0) {
            return;
        }
        // 设置 response 的属性
        response.setContentType("application/octet-stream");
        // The encoded name keeps the Chinese characters header-safe; the extension is appended
        // unencoded.
        String name = URLEncoder.encode("退款支付明细表", "UTF-8") + ".xlsx";
        response.setHeader("Content-Disposition", "attachment;filename=" + name);

        // 创建输出流
        ServletOutputStream out = response.getOutputStream();
        // 创建工作簿
        XSSFWorkbook workBook = new XSSFWorkbook();
        XSSFSheet sheet = workBook.createSheet();
        // 设置表头
        Row head = sheet.createRow(0);
        head.createCell(0).setCellValue("订单编号");
        head.createCell(1).setCellValue("退款时间");
        head.createCell(2).setCellValue("交易时间");
        head.createCell(3).setCellValue("子渠道");
        head.createCell(4).setCellValue("门店");
        head.createCell(5).setCellValue("流水类型");
        head.createCell(6).setCellValue("订单金额");
        head.createCell(7).setCellValue("退款");

        // Data rows start below the header row.
        int i = 1;
        // 表格内容
        for (ChannelECommerceOrderRespDTO transactionInfo : transactionList) {
            Row headi = sheet.createRow(i);
            headi.createCell(0).setCellValue(transactionInfo.getOrderNo());
            headi.createCell(1).setCellValue(transactionInfo.getPayTime());
            headi.createCell(2).setCellValue(transactionInfo.getPayTime());
            headi.createCell(3).setCellValue(transactionInfo.getChannelName());
            headi.createCell(4).setCellValue(transactionInfo.getPoiName());
            headi.createCell(5).setCellValue(transactionInfo.getPayType());
            headi.createCell(6).setCellValue(transactionInfo.getOrderAmount() != null ? transactionInfo.getOrderAmount().doubleValue() : 0D);
            // The refund amount replaces the user-paid, fee and merchant-receivable columns of the
            // payment layout, and a null refund is written as 0.
            headi.createCell(7).setCellValue(transactionInfo.getRefund() != null ? transactionInfo.getRefund().doubleValue() : 0D);

            i++;
        }

        // The workbook is written, flushed and closed on the servlet stream, which finishes the
        // response.
        workBook.write(out);
        out.flush();
        out.close();
    }

    @GetMapping("/testPullBillsFromMongo")
    @ApiOperation("只作为开发人员测试使用，从mongo拉取指定日期的渠道电商账单并入库")
    public Result<?> testPullBillsFromMongo(String billDate) {
        // The service pulls the channel bills for billDate from MongoDB and stores them. Success
        // is returned once the call returns without throwing; an exception propagates to the
        // caller instead.
        eCommerceChannelService.pullBillsFromMongo(billDate);
        return new Result<>(ReturnCodeEnum.SUCCEED);
    }
}
