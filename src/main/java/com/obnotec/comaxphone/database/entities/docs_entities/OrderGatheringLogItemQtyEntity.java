/*
 * Holds one quantity record to be logged for a gathered order line: the order, item and line
 * codes, a quantity, a storage location, the branch's Company and Prt_Company values, a surface,
 * the scanned barcode and a generated guid. Rows read back from storage use the all-arguments
 * constructor. The other three constructors build new records: each copies codes from gathering
 * entities, takes the company values from the branch held by Cache, and sets the quantity to the
 * amount collected but not yet transmitted.
 */
package com.obnotec.comaxphone.database.entities.docs_entities;

import com.obnotec.comaxphone.utils.Cache;
import com.obnotec.comaxphone.utils.Utils;

public class OrderGatheringLogItemQtyEntity implements Cloneable
{
    /**
     * Null until the record is stored. Every other field starts at 0, "0" or an empty string, so a
     * record built without a location keeps "0" for line, column and height.
     */
    private Long id;
    private Long orderLineC = 0L;
    private Long itemC = 0L;
    private Long orderC = 0L;
    private Double quantity = 0.0;
    private String locationLine = "0";
    private String locationColumn = "0";
    private String locationHeight = "0";
    private String Company = "0";
    private String Prt_Company = "0";
    private Integer surface = 0;
    private String guid = "";
    private String ScanBarcode = "";


    public OrderGatheringLogItemQtyEntity() {
    }


    /**
     * Sets every field exactly as given; guid is the second parameter, after id.
     */
    public OrderGatheringLogItemQtyEntity(Long id, String guid, Long orderLineC, Long itemC, Long orderC, Double quantity,
            String locationLine, String locationColumn, String locationHeight,
            String Company, String Prt_Company, Integer surface,
            String ScanBarcode) {
        this.id = id;
        this.guid = guid;
        this.orderLineC = orderLineC;
        this.itemC = itemC;
        this.orderC = orderC;
        this.quantity = quantity;
        this.locationLine = locationLine;
        this.locationColumn = locationColumn;
        this.locationHeight = locationHeight;
        this.Company = Company;
        this.Prt_Company = Prt_Company;
        this.surface = surface;
        this.ScanBarcode = ScanBarcode;
    }

    /**
     * Takes the order line and location from the location entity, but the order, item, surface and
     * barcode from the item entity. The quantity is the location's unsent amount: 5.0 collected
     * with 3.0 already transmitted logs 2.0. If either value is null, unboxing in the subtraction
     * throws NullPointerException.
     */
    public OrderGatheringLogItemQtyEntity(OrderGatheringItemEntity itemEntity, OrderGatheringItemLocationEntity locationEntity) {
        // Every new record gets its own guid from Utils.generateUniqeNumber. Cache must already
        // hold a branch, because getBranch() is dereferenced immediately.
        setGuid(Utils.generateUniqeNumber());
        setCompany(Cache.getInstance().getBranch().getC());
        setPrt_Company(Cache.getInstance().getBranch().getPrt_company());
        setOrderLineC(locationEntity.getOrderLineC());
        setOrderC(itemEntity.getOrderC());
        setItemC(itemEntity.getItemC());
        setQuantity(locationEntity.getCollectedQty() - locationEntity.getTransmittedQty());
        setLocationLine(locationEntity.getLine());
        setLocationColumn(locationEntity.getColumn());
        setLocationHeight(locationEntity.getHeight());
        setSurface(itemEntity.getSurface());
        setScanBarcode(itemEntity.getScanBarcode());
    }

    /**
     * Logs at item level without a location, so the location fields stay "0". The quantity is the
     * item's collected quantity minus its transmitted quantity; for example, 10.0 collected and
     * 4.0 transmitted gives 6.0.
     */
    public OrderGatheringLogItemQtyEntity(OrderGatheringItemEntity itemEntity) {
        setGuid(Utils.generateUniqeNumber());
        setCompany(Cache.getInstance().getBranch().getC());
        setPrt_Company(Cache.getInstance().getBranch().getPrt_company());
        setOrderLineC(itemEntity.getOrderLineC());
        setOrderC(itemEntity.getOrderC());
        setItemC(itemEntity.getItemC());
        setQuantity(itemEntity.getCollectedQuantity() - itemEntity.getTransmittedQty());
        setSurface(itemEntity.getSurface());
        setScanBarcode(itemEntity.getScanBarcode());

    }

    /**
     * Same as the item-and-location constructor, but the order, item, surface and barcode come
     * from an OrderGatheringItemBySurfaceEntity. The surface is taken from that entity, not from
     * the location entity's surface field.
     */
    public OrderGatheringLogItemQtyEntity(OrderGatheringItemBySurfaceEntity orderGatheringItemEntity, OrderGatheringItemLocationEntity locationEntity) {
        setGuid(Utils.generateUniqeNumber());
        setCompany(Cache.getInstance().getBranch().getC());
        setPrt_Company(Cache.getInstance().getBranch().getPrt_company());
        setOrderLineC(locationEntity.getOrderLineC());
        setOrderC(orderGatheringItemEntity.getOrderC());
        setItemC(orderGatheringItemEntity.getItemC());
        setQuantity(locationEntity.getCollectedQty() - locationEntity.getTransmittedQty());
        setLocationLine(locationEntity.getLine());
        setLocationColumn(locationEntity.getColumn());
        setLocationHeight(locationEntity.getHeight());
        setSurface(orderGatheringItemEntity.getSurface());
        setScanBarcode(orderGatheringItemEntity.getScanBarcode());
    }


    public Long getId() {
        return this.id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public Long getOrderLineC() {
        return this.orderLineC;
    }

    public void setOrderLineC(Long orderLineC) {
        this.orderLineC = orderLineC;
    }

    public Long getItemC() {
        return this.itemC;
    }

    public void setItemC(Long itemC) {
        this.itemC = itemC;
    }

    public Long getOrderC() {
        return this.orderC;
    }

    public void setOrderC(Long orderC) {
        this.orderC = orderC;
    }

    public Double getQuantity() {
        return this.quantity;
    }

    public void setQuantity(Double quantity) {
        this.quantity = quantity;
    }

    public String getLocationLine() {
        return this.locationLine;
    }

    public void setLocationLine(String locationLine) {
        this.locationLine = locationLine;
    }

    public String getLocationColumn() {
        return this.locationColumn;
    }

    public void setLocationColumn(String locationColumn) {
        this.locationColumn = locationColumn;
    }

    public String getLocationHeight() {
        return this.locationHeight;
    }

    public void setLocationHeight(String locationHeight) {
        this.locationHeight = locationHeight;
    }

    public Integer getSurface() {
        return this.surface;
    }

    public void setSurface(Integer surface) {
        this.surface = surface;
    }

    public String getCompany() {
        return this.Company;
    }

    public void setCompany(String Company) {
        this.Company = Company;
    }

    public String getPrt_Company() {
        return this.Prt_Company;
    }

    public void setPrt_Company(String Prt_Company) {
        this.Prt_Company = Prt_Company;
    }

    public String getGuid() {
        return this.guid;
    }

    public void setGuid(String guid) {
        this.guid = guid;
    }

    public String getScanBarcode() {
        return this.ScanBarcode;
    }

    public void setScanBarcode(String ScanBarcode) {
        this.ScanBarcode = ScanBarcode;
    }
}
