/*
 * Holds one order-gathering order as plain mutable fields. fromJson builds it from server JSON,
 * and the submission screen later fills in the document date, print counter, package type and
 * split quantity. Every field starts with a non-null default, so getters return empty text or zero
 * until a value is set. getDocType derives a document type when none was set, and
 * getDocumentDate(format) reformats the stored day/month/year text. It also acts as an
 * ISelectorEntity whose key is the order id.
 */
package com.obnotec.comaxphone.ui.sales.order_gathering;

import com.obnotec.comaxphone.database.entities.ISelectorEntity;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.json.JSONObject;

public class OrderGatheringOrder implements ISelectorEntity {


    /**
     * Order id. getStrC calls toString on it, so it must not be set to null.
     */
    private Long orderC = 0L;
    private String orderNum = "";
    private String storeNm = "";
    private String customerNm = "";
    private Integer countLines = 0;
    private String ref = "";
    private String TeurKav = "";
    /**
     * Raw date text as received. fromJson fills orderDate but never documentDate, which stays
     * empty until it is set elsewhere.
     */
    private String orderDate = "";
    private String documentDate = "";
    private int printCounter = 0;
    private String orderCList = "";
    /**
     * The submission screen sets this from its spinner position, so 0 stands for the blank first
     * entry.
     */
    private int packageType = 0;
    private Long area = 0L;
    private int docType = 0;

    private int splitQty = 0;
    /**
     * Decides whether the submission screen shows the split quantity field.
     */
    private boolean SwShowSplitQty = false;

    public OrderGatheringOrder() {

    }

    /**
     * An explicit positive docType wins. Otherwise a non-empty store name gives 416 and an empty
     * one gives 616; for example, docType 0 with storeNm "" returns 616.
     */
    public int getDocType() {
        if (docType > 0) {
            return docType;
        } else if (!getStoreNm().equals("")) {
            return 416;
        } else {
            return 616;
        }
    }

    public void setDocType(int docType) {
        this.docType = docType;
    }

    @Override
    public String getStrC() {
        return orderC.toString();
    }

    public Long getOrderC() {
        return orderC;
    }

    public void setOrderC(Long orderC) {
        this.orderC = orderC;
    }

    public String getOrderNum() {
        return orderNum;
    }

    public void setOrderNum(String orderNum) {
        this.orderNum = orderNum;
    }

    public String getCustomerNm() {
        return customerNm;
    }

    public void setCustomerNm(String customerNm) {
        this.customerNm = customerNm;
    }

    public String getStoreNm() {
        return storeNm;
    }

    public void setStoreNm(String storeNm) {
        this.storeNm = storeNm;
    }

    public Integer getCountLines() {
        return countLines;
    }

    public void setCountLines(Integer countLines) {
        this.countLines = countLines;
    }

    public String getRef() {
        return ref;
    }

    public void setRef(String ref) {
        this.ref = ref;
    }

    public String getTeurKav() {
        return TeurKav;
    }

    public void setTeurKav(String teurKav) {
        TeurKav = teurKav;
    }

    public String getOrderDate() {
        return orderDate;
    }

    public String getDocumentDate() {
        return documentDate;
    }

    /**
     * Parses documentDate as dd/MM/yyyy and formats the result with the given pattern, so the
     * pattern "yyyyMMdd" puts the year first. A parse failure, a bad pattern or a null date
     * returns "" and does not throw.
     */
    public String getDocumentDate(String format) {
        try {
            SimpleDateFormat formatter = new SimpleDateFormat("dd/MM/yyyy");
            Date date = formatter.parse(documentDate);
            formatter = new SimpleDateFormat(format);
            return formatter.format(date);
        } catch (Exception e) {
            return "";
        }
    }

    public void setDocumentDate(String documentDate) {
        this.documentDate = documentDate;
    }

    public void setOrderDate(String orderDate) {
        this.orderDate = orderDate;
    }

    public int getPrintCounter() {
        return printCounter;
    }

    public Long getArea() {
        return area;
    }

    public void setArea(Long area) {
        this.area = area;
    }


    public void setPrintCounter(int printCounter) {
        this.printCounter = printCounter;
    }

    public String getOrderCList() {
        return orderCList;
    }

    public void setOrderCList(String orderCList) {
        this.orderCList = orderCList;
    }

    public int getSplitQty() {
        return splitQty;
    }

    public void setSplitQty(int splitQty) {
        this.splitQty = splitQty;
    }

    public boolean isSwShowSplitQty() {
        return SwShowSplitQty;
    }

    public int getPackageType() {
        return packageType;
    }

    public void setPackageType(int packageType) {
        this.packageType = packageType;
    }

    public void setSwShowSplitQty(boolean swShowSplitQty) {
        SwShowSplitQty = swShowSplitQty;
    }

    /**
     * Missing keys fall back to defaults: id 0, order number "0", zero lines and empty text. Ref,
     * TeurKav and DateDoc are trimmed, and fields not read here keep their constructor defaults.
     */
    public static OrderGatheringOrder fromJson(JSONObject object) {
        OrderGatheringOrder orderGatheringOrder = new OrderGatheringOrder();
        orderGatheringOrder.setOrderC(object.optLong("MlayHzmC", 0));
        orderGatheringOrder.setOrderNum(object.optString("Doc", "0"));
        orderGatheringOrder.setCountLines(object.optInt("CntLines", 0));
        orderGatheringOrder.setStoreNm(object.optString("StoreNm", ""));
        orderGatheringOrder.setCustomerNm(object.optString("LkNm", ""));
        orderGatheringOrder.setRef(object.optString("Ref", "").trim());
        orderGatheringOrder.setTeurKav(object.optString("TeurKav", "").trim());
        orderGatheringOrder.setOrderDate(object.optString("DateDoc", "").trim());
        return orderGatheringOrder;
    }

    @Override
    public String getKod() {
        return "";
    }

    /**
     * Returns null, so selector code gets no display name from this type.
     */
    @Override
    public String getName() {
        return null;
    }
}
