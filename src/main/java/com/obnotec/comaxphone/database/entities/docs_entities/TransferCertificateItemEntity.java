/*
 * Holds one line of a transfer document: the item, barcode, name, quantity, price, reason code,
 * source and destination location triples, an order-line link and the sidra fields. An instance is
 * created empty and filled by setters, built from an ItemEntity with a barcode chosen by a cached
 * flag and a supplier name looked up, given every field through the long constructor, or parsed
 * from order JSON by convertFromOrderItem. convertToItemEntity goes the other way and lays the
 * line's values over the stored item record. As an IDocItem it reports zero buy price and zero
 * discount.
 */
package com.obnotec.comaxphone.database.entities.docs_entities;

import com.obnotec.comaxphone.database.datasource.ItemDataSource;
import com.obnotec.comaxphone.database.datasource.SupplierDataSource;
import com.obnotec.comaxphone.database.entities.ItemEntity;
import com.obnotec.comaxphone.database.entities.SupplierEntity;
import com.obnotec.comaxphone.utils.Cache;

import java.util.List;

import org.json.JSONObject;

public class TransferCertificateItemEntity implements IDocItem{
    private Long id;
    private Long parentEntityId;
    private String ExpirationDate = "";
    private Long item_C = 0L;
    private String barcode = "";
    private String productName = "";
    private Double quantity = 0.0;
    /**
     * Unlike the quantity, this stays null until set, so callers reading getPackagesQuantity must
     * handle null.
     */
    private Double packagesQuantity = null;
    /**
     * Null by default, and no builder here except the full constructor assigns it.
     */
    private Long MishtachNo = null;
    private String size = "";
    private double currentPrice = 0;
    private String itemCauseC = "";
    private String itemCauseName = "";
    /**
     * No constructor sets this; it stays 0 unless setConversion is called.
     */
    private double conversion = 0;
    private String remark = "";
    private String fromLocationLine="";
    private String fromLocationColumn="";
    private String fromLocationHeight="";
    private String toLocationLine="";
    private String toLocationColumn="";
    private String toLocationHeight="";
    private boolean transmitted = false;

    /**
     * These four order fields are filled by convertFromOrderItem or the full constructor; the
     * other constructors leave the defaults.
     */
    private Long OrderLineC = 0L;
    private Double OrderQty = 0.0;
    private String AlternativeItem = "";
    private boolean SwBlocked = false;

    /**
     * Set by the ItemEntity constructor only when the item's supplier key is positive and the
     * lookup finds a supplier; otherwise it stays empty.
     */
    private String supplierName = "";
    private String sidraCode = "";
    private Long sidraC = 0L;
    private double sidraBalnce =0;



    public TransferCertificateItemEntity(){
    }

    /**
     * The id stays null and the quantity 0.0 here, so the line still needs an id and a quantity
     * before it is complete.
     */
    public TransferCertificateItemEntity(long parentEntityId, ItemEntity itemEntity){
        this.setParentEntityId(parentEntityId);

        setItem_C(itemEntity.getC());
        // When the cached flag equals 1, the item's alternative number goes into the barcode
        // field; any other value uses the item's RBarcode.
        if(Cache.getInstance().getMesofon_SwPrtHalufi() == 1) {
            setBarcode(String.valueOf(itemEntity.getAlternativeItem()));
        }else{
            setBarcode(String.valueOf(itemEntity.getRBarcode()));
        }
        setProductName(itemEntity.getName());

        // Keys of 0 or below skip the supplier lookup entirely.
        if(itemEntity.getSpk() > 0){
           SupplierEntity supplierEntity = SupplierDataSource.getInstance().findBySupplierC(itemEntity.getSpk());
           if(supplierEntity != null){
               this.setSupplierName(supplierEntity.getName());
           }

        }

    }

    /**
     * Every argument is stored as given, nulls included, so the empty-string and zero defaults do
     * not apply here; productCause and productCauseTxt land in itemCauseC and itemCauseName, and
     * conversion is not a parameter so it stays 0.
     */
    public TransferCertificateItemEntity(Long id, Long parentEntityId, String expirationDate, Long item_C,
                                         String barcode, String productName, Double quantity, Double packagesQuantity, Long mishtachNo,
                                         String size, double currentPrice, String productCause, String productCauseTxt,
                                         String remark,
                                         String fromLocationLine, String fromLocationColumn, String fromLocationHeight,
                                         String toLocationLine, String toLocationColumn, String toLocationHeight,
                                         boolean transmitted,Long orderLineC,Double orderQty, String AlternativeItem,boolean swBlocked,
                                         String supplierName,
                                         String sidraCode,Long sidraC,double sidraBalnce) {
        this.id = id;
        this.parentEntityId = parentEntityId;
        ExpirationDate = expirationDate;
        this.item_C = item_C;
        this.barcode = barcode;
        this.productName = productName;
        this.quantity = quantity;
        this.packagesQuantity = packagesQuantity;
        MishtachNo = mishtachNo;
        this.size = size;
        this.currentPrice = currentPrice;
        this.itemCauseC = productCause;
        this.itemCauseName = productCauseTxt;
        this.remark = remark;
        this.fromLocationLine =fromLocationLine;
        this.fromLocationColumn =fromLocationColumn;
        this.fromLocationHeight=fromLocationHeight;
        this.toLocationLine = toLocationLine;
        this.toLocationColumn = toLocationColumn;
        this.toLocationHeight = toLocationHeight;
        this.transmitted = transmitted;

        this.OrderLineC = orderLineC;
        this.OrderQty = orderQty;
        this.AlternativeItem = AlternativeItem;
        this.SwBlocked =swBlocked;

        this.supplierName = supplierName;
        this.sidraCode=sidraCode;
        this.sidraC=sidraC;
        this.sidraBalnce = sidraBalnce;

    }

    /**
     * Starts from the first stored item matching item_C, so fields not overwritten below keep
     * their stored values; with no match a fresh ItemEntity is used. For example, with item_C 42
     * and a stored record found, the record keeps its own other fields but takes this line's name,
     * barcode, quantity, size, price and cause. Any exception is printed and swallowed, and the
     * object is returned as it stood when the failure happened, possibly only partly updated.
     */
    @Override
    public ItemEntity convertToItemEntity(){

        ItemEntity itemEntity = new ItemEntity();

        try {

            // The lookup takes a string key, so the Long is converted first; a null item_C would
            // become the text "null".
            List<ItemEntity> items = ItemDataSource.getInstance().findByC(String.valueOf(getItem_C()));

            if(items != null && !items.isEmpty()){
                itemEntity = items.get(0);
            }

            itemEntity.setC(this.getItem_C());
            itemEntity.setProductBarcode(this.getBarcode());
            itemEntity.setName(this.getProductName());
            // The line quantity is written into the item's ProductCmt field.
            itemEntity.setProductCmt(this.getQuantity());
            itemEntity.setSize(this.getSize());
            itemEntity.setCurrentPrice(this.getCurrentPrice()) ;
            // The cause code and its text are carried over under the item's ProductCause names.
            itemEntity.setProductCause(this.getItemCauseC());
            itemEntity.setProductCauseTxt(this.getItemCauseName());
        }catch (Exception e){
            e.printStackTrace();
        }
        return itemEntity;
    }

    public Long getParentEntityId() {
        return parentEntityId;
    }

    public void setParentEntityId(Long parentEntityId) {
        this.parentEntityId = parentEntityId;
    }

    public Long getItem_C() {
        return item_C;
    }

    public void setItem_C(Long item_C) {
        this.item_C = item_C;
    }

    public String getBarcode() {
        return barcode;
    }

    public void setBarcode(String barcode) {
        this.barcode = barcode;
    }

    public String getProductName() {
        return productName;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public Double getQuantity() {
        return quantity;
    }

    public void setQuantity(Double quantity) {
        this.quantity = quantity;
    }

    public String getSize() {
        return size;
    }

    public void setSize(String size) {
        this.size = size;
    }

    public double getCurrentPrice() {
        return this.currentPrice;
    }

    public void setCurrentPrice(double currentPrice) {
        this.currentPrice = currentPrice;
    }

    public String getItemCauseC() {
        return itemCauseC;
    }

    public void setItemCauseC(String itemCauseC) {
        this.itemCauseC = itemCauseC;
    }

    public String getItemCauseName() {
        return itemCauseName;
    }

    public void setItemCauseName(String itemCauseName) {
        this.itemCauseName = itemCauseName;
    }

    public double getConversion(){
        return this.conversion;
    }
    public void setConversion(double conversion){
        this.conversion = conversion;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    /**
     * False by default; no code in this class sets it except the full constructor and this setter.
     */
    public boolean getTransmitted() {
        return transmitted;
    }

    public void setTransmitted(boolean transmitted) {
        this.transmitted = transmitted;
    }

    public String getExpirationDate() {
        return ExpirationDate;
    }

    public void setExpirationDate(String expirationDate) {
        ExpirationDate = expirationDate;
    }

    public Double getPackagesQuantity() {
        return packagesQuantity;
    }

    public void setPackagesQuantity(Double packagesQuantity) {
        this.packagesQuantity = packagesQuantity;
    }

    public Long getMishtachNo() {
        return MishtachNo;
    }

    public void setMishtachNo(Long mishtachNo) {
        MishtachNo = mishtachNo;
    }

    public Long getOrderLineC() {
        return OrderLineC;
    }

    public void setOrderLineC(Long orderLineC) {
        OrderLineC = orderLineC;
    }

    /**
     * Every key is read with an opt call, so missing keys yield 0, 0.0 or an empty string instead
     * of throwing. The quantity and the id are not set, so quantity stays 0.0 while the ordered
     * amount sits in OrderQty.
     */
    public static TransferCertificateItemEntity convertFromOrderItem(JSONObject jsonObject, Long parentEntityId) {
        TransferCertificateItemEntity entity = new TransferCertificateItemEntity();
        entity.setParentEntityId(parentEntityId);
        entity.setItem_C(jsonObject.optLong("ItemC", 0L));
        // BarKod arrives as a number and is printed with no decimals; 7290000000123.0 becomes
        // "7290000000123", a missing key gives "0", and a fractional value is rounded rather than
        // cut, so 12.6 gives "13".
        entity.setBarcode(String.format("%.0f", jsonObject.optDouble("BarKod", 0.0)));
        entity.setProductName(jsonObject.optString("Nm", ""));
        entity.setCurrentPrice(jsonObject.optDouble("Price", 0.0));

        // The order's own line key C is kept in OrderLineC, separate from ItemC.
        entity.setOrderLineC(jsonObject.optLong("C", 0L));
        // The ordered amount comes from CmtH.
        entity.setOrderQty(jsonObject.optDouble("CmtH", 0.0));
        entity.setAlternativeItem(jsonObject.optString("AlternateId", ""));
        return entity;
    }

    public Double getOrderQty() {
        return this.OrderQty;
    }

    public void setOrderQty(Double orderQty) {
        this.OrderQty = orderQty;
    }

    public String getAlternativeItem() {
        return this.AlternativeItem;
    }

    public void setAlternativeItem(String alternativeItem) {
        AlternativeItem = alternativeItem;
    }

    public boolean getSwBlocked() {
        return this.SwBlocked;
    }

    public void setSwBlocked(boolean swBlocked) {
        this.SwBlocked = swBlocked;
    }

    public String getSupplierName() {
        return supplierName;
    }

    public void setSupplierName(String supplierName) {
        this.supplierName = supplierName;
    }

    public String getSidraCode() {
        return sidraCode;
    }

    public String getFromLocationLine() {
        return fromLocationLine;
    }

    public void setFromLocationLine(String fromLocationLine) {
        this.fromLocationLine = fromLocationLine;
    }

    public String getFromLocationColumn() {
        return fromLocationColumn;
    }

    public void setFromLocationColumn(String fromLocationColumn) {
        this.fromLocationColumn = fromLocationColumn;
    }

    public String getFromLocationHeight() {
        return fromLocationHeight;
    }

    public void setFromLocationHeight(String fromLocationHeight) {
        this.fromLocationHeight = fromLocationHeight;
    }

    public String getToLocationLine() {
        return toLocationLine;
    }

    public void setToLocationLine(String toLocationLine) {
        this.toLocationLine = toLocationLine;
    }

    public String getToLocationColumn() {
        return toLocationColumn;
    }

    public void setToLocationColumn(String toLocationColumn) {
        this.toLocationColumn = toLocationColumn;
    }

    public String getToLocationHeight() {
        return toLocationHeight;
    }

    public void setToLocationHeight(String toLocationHeight) {
        this.toLocationHeight = toLocationHeight;
    }


    public void setSidraCode(String sidraCode) {
        this.sidraCode = sidraCode;
    }

    public Long getSidraC() {
        return sidraC;
    }

    public void setSidraC(Long sidraC) {
        this.sidraC = sidraC;
    }

    public double getSidraBalnce() {
        return sidraBalnce;
    }

    public void setSidraBalnce(double sidraBalnce) {
        this.sidraBalnce = sidraBalnce;
    }

    /**
     * Always 0, whatever currentPrice holds.
     */
    @Override
    public double getBuyPrice() {
        return 0;
    }

    /**
     * Always 0; no discount is stored on this line.
     */
    @Override
    public double getDiscount() {
        return 0;
    }
}
