/*
 * Exposes the /errorBill endpoints for reconciliation error records. Listing, remark updates and
 * the filter lookup are passed straight to ReconciliationErrorBillService. The download is built
 * here: it fetches every matching record, writes a header row and one row per record into an XLSX
 * workbook with Apache POI, and streams the workbook as an attachment. The list and update
 * endpoints read the tenant id from a request header, and the filter endpoint reads it from a
 * query parameter. The download takes no tenant id, only the bound request fields.
 */
package com.calbevia.financeservice.controller;

import com.baomidou.mybatisplus.core.metadata.IPage;
import com.calbevia.financeinterface.dto.req.reconciliation.ErrorBillReqDTO;
import com.calbevia.financeinterface.dto.req.reconciliation.ErrorBillUpdateRemarkDTO;
import com.calbevia.financeinterface.dto.resp.Result;
import com.calbevia.financeinterface.dto.resp.ReturnCodeEnum;
import com.calbevia.financeinterface.dto.resp.payment.PayApplyResp;
import com.calbevia.financeinterface.dto.resp.reconciliation.ReconciliationErrorBillDTO;
import com.calbevia.financeinterface.server.ReconciliationErrorBillService;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiOperation;

import java.net.URLEncoder;
import java.util.List;

import javax.annotation.Resource;
import javax.servlet.ServletOutputStream;
import javax.servlet.http.HttpServletResponse;

import org.apache.poi.ss.usermodel.ExcelStyleDateFormatter;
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
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;

@Api(tags = "错账缓存接口")
@RestController
@RequestMapping("/errorBill")
public class ReconciliationErrorBillController {
    /**
     * Shared by all endpoints to log their inputs, and by the download to log its failures.
     */
    private static final Logger log = LoggerFactory.getLogger(ReconciliationErrorBillController.class);
    /**
     * All data access and business logic go through this injected service. The controller holds no
     * state of its own.
     */
    @Resource
    ReconciliationErrorBillService errorBillService;

    @ApiOperation("获取错账缓存列表")
    @PostMapping("/list")
    public Result<IPage<ReconciliationErrorBillDTO>> listErrorBills(@RequestHeader("tenantId") Long tenantId,
                                                                    @RequestBody ErrorBillReqDTO billReqDTO){
        log.info("获取错账缓存列表，入参：{}", billReqDTO.toString());
        // The service's Result is returned unchanged. Paging and filtering come from billReqDTO,
        // and the tenant id comes from the header.
        return errorBillService.listErrorBillsInPageBy(tenantId,billReqDTO);
    }


    @ApiOperation("/下载错账缓存列表")
    @GetMapping("/download")
    public void downloadErrorBill(ErrorBillReqDTO billReqDTO, HttpServletResponse response) {
        log.info("下载错账缓存列表，入参：{}",
                billReqDTO.toString());
        try {
            // The formatter is a new local for each request, so it is never shared between
            // concurrent downloads. Column 17 uses it to render the operation time as text.
            ExcelStyleDateFormatter formatter = new ExcelStyleDateFormatter("yyyy-MM-dd HH:mm:ss");

            List<ReconciliationErrorBillDTO> errorBills = errorBillService.getDownloadErrorBillsBy(billReqDTO);

            // With no records the method returns before any header or body is written. The client
            // then gets an empty response, not an empty spreadsheet.
            if (errorBills.size()==0){return ;}

            // The reset clears any buffered headers and status so that only the download headers
            // below are sent. It has to happen before getOutputStream is called.
            response.reset();
            response.setContentType("application/octet-stream");
            // The Chinese base name is URL-encoded so it can go into the HTTP header, and ".xlsx"
            // is added after encoding so it stays readable.
            String name = URLEncoder.encode("错账缓存列表", "UTF-8") + ".xlsx";
            response.setHeader("Content-Disposition", "attachment;filename=" + name);

            ServletOutputStream out = response.getOutputStream();
            XSSFWorkbook workBook = new XSSFWorkbook();
            XSSFSheet sheet = workBook.createSheet();
            // Row 0 is the header. Its column indexes 0 to 18 must stay in step with the cell
            // indexes the data loop writes.
            Row head = sheet.createRow(0);

            head.createCell(0).setCellValue("订单编号");
            head.createCell(1).setCellValue("支付流水号");
            head.createCell(2).setCellValue("对账日期");
            head.createCell(3).setCellValue("交易日期");
            head.createCell(4).setCellValue("支付应用");
            head.createCell(5).setCellValue("子渠道");
            head.createCell(6).setCellValue("门店名称");
            head.createCell(7).setCellValue("业务类型");
            head.createCell(8).setCellValue("订单金额");
            head.createCell(9).setCellValue("商户应收");
            head.createCell(10).setCellValue("支付实收");
            head.createCell(11).setCellValue("差额");
            head.createCell(12).setCellValue("流水类型");
            head.createCell(13).setCellValue("收支类型");
            head.createCell(14).setCellValue("对账渠道");
            head.createCell(15).setCellValue("对账结果");
            head.createCell(16).setCellValue("操作人");
            head.createCell(17).setCellValue("操作时间");
            head.createCell(18).setCellValue("备注");

            // Data starts at row 1, just below the header. For example, the third record goes to
            // row 3.
            int i = 1;
            for (ReconciliationErrorBillDTO errorBill : errorBills) {
                Row headi = sheet.createRow(i);
                headi.createCell(0).setCellValue(errorBill.getOrderNo());
                headi.createCell(1).setCellValue(errorBill.getTradeNo());
                headi.createCell(2).setCellValue(errorBill.getReconciliationDate());
                headi.createCell(3).setCellValue(errorBill.getTradeDate());
                headi.createCell(4).setCellValue(errorBill.getApplyName());
                headi.createCell(5).setCellValue(errorBill.getChannelName());
                headi.createCell(6).setCellValue(errorBill.getPoiName());
                headi.createCell(7).setCellValue(errorBill.getBusinessTypeName());
                // The four amount columns treat a null value as 0 and otherwise store it as a
                // double. This makes the cell numeric rather than blank.
                headi.createCell(8).setCellValue(errorBill.getTotalFee()!=null? errorBill.getTotalFee().doubleValue():0);
                headi.createCell(9).setCellValue(errorBill.getShouldAmount()!=null? errorBill.getShouldAmount().doubleValue():0);
                headi.createCell(10).setCellValue(errorBill.getRealAmount()!=null? errorBill.getRealAmount().doubleValue():0);
                headi.createCell(11).setCellValue(errorBill.getBalance()!=null? errorBill.getBalance().doubleValue():0);
                headi.createCell(12).setCellValue(errorBill.getPayType());
                headi.createCell(13).setCellValue(errorBill.getTradeState());
                headi.createCell(14).setCellValue(errorBill.getPayChannelName());
                headi.createCell(15).setCellValue(errorBill.getResult());
                headi.createCell(16).setCellValue(errorBill.getOperator());
                // The operation time is written as text in the form "yyyy-MM-dd HH:mm:ss", and a
                // null time gives an empty string.
                headi.createCell(17).setCellValue(errorBill.getOperationTime()!=null? formatter.format(errorBill.getOperationTime()):"");
                headi.createCell(18).setCellValue(errorBill.getRemark());
                i++;
            }

            // The whole workbook is built in memory and then written to the response in a single
            // step.
            workBook.write(out);
            out.flush();
            out.close();

        } catch (Exception e) {
            // Any failure is logged with its stack trace and rethrown as a RuntimeException that
            // keeps only a fixed message.
            log.error("下载错账缓存列表失败, error: ", e);
            throw new RuntimeException("下载错账缓存列表失败");
        }
    }

    @ApiOperation("修改错账备注")
    @PostMapping("/update")
    public Result<ReconciliationErrorBillDTO> updateRemark(@RequestHeader("tenantId") Long tenantId,
                                                           @RequestBody ErrorBillUpdateRemarkDTO updateRemarkDTO){
        log.info("修改错账备注，入参：{}", updateRemarkDTO);
        // The tenant id from the header and the remark DTO are passed together. The service's
        // Result is returned as is.
        return errorBillService.updateRemark(tenantId, updateRemarkDTO);
    }
    @ApiOperation("/获取租户下所有应用")
    @GetMapping("/getFilters")
    public Result<List<PayApplyResp>> getAppliListCompanyId(@RequestParam("tenantId") Long tenantId){
        log.info("获取公司下所有应用");
        // Here the service returns a bare list, so the controller wraps it in a Result with the
        // SUCCEED code itself.
        return new Result<>(ReturnCodeEnum.SUCCEED,errorBillService.getMiddlePayApplyBetch(tenantId));
    }
}
