/*
 * Models one stocktaking line as a greenDAO entity: header codes (license, SQL, user, company,
 * store) plus one product's barcode, name, conversion and counted amount. The same object serves
 * as a product view model, a selectable document and a showcase stock item, so many interface
 * methods simply forward to its product fields or return fixed values. setData fills the header
 * from static request state and the cached branch, then copies product fields from a given
 * IProductVM. Item rows hang off uniqueId and are loaded lazily through the attached DaoSession;
 * delete, refresh and update work only after the session is attached.
 */
package com.obnotec.comaxphone.database.entities.docs_entities;

import com.obnotec.comaxphone.api.requests.UniRequest;
import com.obnotec.comaxphone.database.datasource.StoreDataSource;
import com.obnotec.comaxphone.database.entities.DaoSession;
import com.obnotec.comaxphone.database.entities.StoreEntity;
import com.obnotec.comaxphone.ui.docs_showcase.IShowcaseStockItem;
import com.obnotec.comaxphone.utils.Cache;
import com.obnotec.comaxphone.utils.Utils;
import com.obnotec.comaxphone.view_model.IProductVM;
import com.obnotec.comaxphone.view_model.ISelectedItem;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.greenrobot.greendao.DaoException;

public class StocktakingNewEntity implements IProductVM, ISelectedItem, IShowcaseStockItem {
    /**
     * Defaults to the creation time in milliseconds; this value is both the key used to load the
     * item rows and the value returned by getTimeStamp, so two instances created in the same
     * millisecond share it.
     */
    private Long uniqueId = Calendar.getInstance().getTimeInMillis();
    private Long id;
    private Long CompanyC;
    private String Lk;
    private String SwSQL;
    private String UserC;
    private String Company = "";
    private String PrtC;
    private String Cmt;
    private String DateDoc;
    private String Remark = "";
    private String StoreC = "";
    private String SvgSfira;
    private String productBarcode;
    private String AlternativeItem;
    private String productName;
    private Double productConversion;
    private Double productAmount;
    private String time;
    private String countCode;
    private String stockTackingType;
    /**
     * Starts at 0.0 only through the no-argument constructor; the full constructor stores whatever
     * it receives, including null.
     */
    private Double totalQuantity = 0.0;
    private boolean finished = false;
    private String localDoc = "";
    /**
     * A fresh GUID is made for every instance, but the full constructor then overwrites it with
     * the stored value.
     */
    private String guid = Utils.generateGUID();
    /**
     * Placeholder document number kept until setDocNum assigns a real one.
     */
    private String docNum = "***";
    private String location = "";
    private String stockteker ="";
    private String createDate = "";
    private String finishDate = "";
    private boolean isPackage;
    private boolean transmitted = false;

    /** Used to resolve relations */
    private transient DaoSession daoSession;

    /** Used for active entity operations. */
    private transient StocktakingNewEntityDao myDao;

    /**
     * Starts non-null for detached entities. Attaching to a DAO session or calling
     * resetStockTakingItemEntityList sets it to null, so the items are then loaded by uniqueId.
     */
    private List<StockTakingItemNewEntity> stockTakingItemEntityList = new ArrayList<>();

    /**
     * Leaves every field at its declared default: timestamp uniqueId, new GUID, empty strings, and
     * an empty, non-null item list.
     */
    public StocktakingNewEntity() {
    }

    /**
     * Copies each column exactly as given, so null arguments replace the declared defaults; unlike
     * setCmt it does not derive productAmount from Cmt.
     */
    public StocktakingNewEntity(Long id, Long uniqueId, Long CompanyC, String Lk, String SwSQL, String UserC,
                                String Company, String PrtC, String Cmt, String DateDoc, String Remark, String StoreC,
                                String SvgSfira, String productBarcode, String AlternativeItem, String productName,
                                Double productConversion, Double productAmount, String time, boolean finished,
                                String countCode, Double totalQuantity, String stockTackingType, String localDoc,
                                String guid, String docNum, String location, String stockteker, String createDate,
                                String finishDate, boolean isPackage, boolean transmitted) {
        this.id = id;
        this.uniqueId = uniqueId;
        this.CompanyC = CompanyC;
        this.Lk = Lk;
        this.SwSQL = SwSQL;
        this.UserC = UserC;
        this.Company = Company;
        this.PrtC = PrtC;
        this.Cmt = Cmt;
        this.DateDoc = DateDoc;
        this.Remark = Remark;
        this.StoreC = StoreC;
        this.SvgSfira = SvgSfira;
        this.productBarcode = productBarcode;
        this.AlternativeItem = AlternativeItem;
        this.productName = productName;
        this.productConversion = productConversion;
        this.productAmount = productAmount;
        this.time = time;
        this.finished = finished;
        this.countCode = countCode;
        this.totalQuantity = totalQuantity;
        this.stockTackingType = stockTackingType;
        this.localDoc = localDoc;
        this.guid = guid;
        this.docNum = docNum;
        this.location = location;
        this.stockteker = stockteker;
        this.createDate = createDate;
        this.finishDate = finishDate;
        this.isPackage = isPackage;
        this.transmitted = transmitted;
    }

    //<editor-fold desc="Host">
    public String getLk() {
        return Lk;
    }

    public void setLk(String lk) {
        Lk = lk;
    }

    public String getSwSQL() {
        return SwSQL;
    }

    public void setSwSQL(String swSQL) {
        SwSQL = swSQL;
    }

    public String getUserC() {
        return UserC;
    }

    public void setUserC(String userC) {
        UserC = userC;
    }

    @Override
    public String getCompany() {
        return Company;
    }

    /**
     * Returns uniqueId, which is the creation time in milliseconds unless setUniqueId or the full
     * constructor replaced it.
     */
    @Override
    public long getTimeStamp() {
        return getUniqueId();
    }

    public void setCompany(String company) {
        Company = company;
    }

    public String getPrtC() {
        return PrtC;
    }

    public void setPrtC(String prtC) {
        PrtC = prtC;
    }

    public String getCmt() {
        return Cmt;
    }

    /**
     * Stores the raw text and also tries to parse it as the counted amount, e.g. "12.5" sets
     * productAmount to 12.5. For non-numeric or null text the exception is printed and
     * productAmount keeps its previous value, while Cmt still takes the new text.
     */
    public void setCmt(String cmt) {
        Cmt = cmt;
        try {
            setProductAmount(Double.parseDouble(cmt));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public String getDateDoc() {
        return DateDoc;
    }

    public void setDateDoc(String dateDoc) {
        DateDoc = dateDoc;
    }

    public String getRemark() {
        return Remark;
    }

    public void setRemark(String remark) {
        Remark = remark;
    }

    @Override
    public String getStoreC() {
        return StoreC;
    }

    /**
     * Resolves StoreC through the store data source and returns that store's Kod; returns "" when
     * no store matches or the lookup throws.
     */
    @Override
    public String getStoreCode() {
        String code = "";
        try {
            StoreEntity storeEntity = StoreDataSource.getInstance().findByStoreC(StoreC);
            if (storeEntity != null) {
                code = storeEntity.getKod();
            }
        } catch (Exception ignored) {
        }
        return code;
    }

    public void setStoreC(String storeC) {
        StoreC = storeC;
    }

    public String getSvgSfira() {
        return SvgSfira;
    }

    public void setSvgSfira(String svgSfira) {
        SvgSfira = svgSfira;
    }

    @Override
    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    @Override
    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public Double getProductConversion() {
        return productConversion;
    }

    public void setProductConversion(Double productConversion) {
        this.productConversion = productConversion;
    }

    public Double getProductAmount() {
        return productAmount;
    }

    public void setProductAmount(Double productAmount) {
        this.productAmount = productAmount;
    }

    /**
     * Header codes come from static UniRequest fields, so they must be populated first, and
     * UniRequest.store must be non-null. Cmt goes through setCmt so the amount is parsed as well.
     * CompanyC is parsed from the cached branch's C; a non-numeric value throws
     * NumberFormatException after the earlier fields were already assigned, leaving the entity
     * partly filled.
     */
    public void setData(
            String company, IProductVM product,
            String Cmt, String dateDoc, String time, String svg, String location) {

        this.Lk = UniRequest.LkC;
        this.SwSQL = UniRequest.SwSQL;
        this.UserC = UniRequest.UserC;
        this.Company = company;
        this.setCmt(Cmt);
        this.DateDoc = dateDoc;
        this.StoreC = UniRequest.store.getC();
        this.SvgSfira = svg;

        this.PrtC = product.getProductC();
        this.productBarcode = product.getProductBarcode();
        this.AlternativeItem = product.getAlternativeItem();
        this.productName = product.getProductName();
        this.productConversion = product.getProductCmtAmr();

        this.time = time;
        this.CompanyC = Long.parseLong(Cache.getInstance().getBranch().getC());
        this.location = location;
    }
//</editor-fold>

    //<editor-fold desc="ProductVM">
    @Override
    public String getProductBarcode() {
        return productBarcode;
    }

    /**
     * From here the size, price, procurement, order-quantity and cause members of IProductVM
     * return fixed "", null, zero or false values, because this entity stores none of that data.
     */
    @Override
    public String getSize() {
        return "";
    }

    @Override
    public String getSizeUnitName() {
        return "";
    }

    @Override
    public Long getSizeAmr() {
        return null;
    }

    @Override
    public String getSizeAmrName() {
        return null;
    }

    @Override
    public Long getRBarcode() {
        return null;
    }

    @Override
    public String getDateStop_HzmBuy() {
        return null;
    }

    @Override
    public long getDateStop_HzmBuy_asTimestamp() {
        return 0;
    }

    @Override
    public String getPrice() {
        return null;
    }

    @Override
    public boolean isBlockedForProcurementNow() {
        return false;
    }

    /**
     * The price, quantity and cause setters in this block discard their arguments, so values
     * written through IProductVM here are lost.
     */
    @Override
    public void setBuyPrice(double buyPrice) {

    }

    @Override
    public void setCurrentPrice(double currentPrice) {

    }

    @Override
    public double getBuyPrice() {
        return 0;
    }

    @Override
    public double getCurrentPrice() {
        return 0;
    }

    @Override
    public String getProductKod() {
        return null;
    }

    @Override
    public boolean isProductArchived() {
        return false;
    }

    @Override
    public double getDiscountDoc() {
        return 0;
    }

    @Override
    public double getQuantityInOrder() {
        return 0;
    }

    @Override
    public void setQuantityInOrder(double quantity) {

    }

    @Override
    public String getCause() {
        return null;
    }

    @Override
    public void setProductCause(String cause) {

    }

    @Override
    public String getCauseTxt() {
        return null;
    }

    @Override
    public void setProductCauseTxt(String causeTxt) {

    }

    @Override
    public String getAlternativeItem() {
        return AlternativeItem;
    }

    /**
     * getProductC and getProductCode both return PrtC, and setProductCode writes it, so all three
     * names share one field.
     */
    @Override
    public String getProductC() {
        return getPrtC();
    }

    /**
     * Product "Cmt" is productAmount, the same value setCmt parses from text.
     */
    @Override
    public Double getProductCmt() {
        return getProductAmount();
    }

    @Override
    public void setProductCmt(Double Cmt) {
        setProductAmount(Cmt);
    }

    /**
     * Held as text and not part of the constructor, so it is lost on reload; setAdditionalCmt must
     * run before getAdditionalCmt, since Double.valueOf on a null string throws. A round trip
     * turns 2.0 into "2.0" and back to 2.0.
     */
    private String mAdditionalCmt;
    @Override
    public Double getAdditionalCmt() {
        return Double.valueOf(mAdditionalCmt);
    }

    @Override
    public void setAdditionalCmt(double additionalCmt) {
        mAdditionalCmt = String.valueOf(additionalCmt);
    }

    @Override
    public String getProductCode() {
        return getPrtC();
    }

    /**
     * The product's Cmt conversion factor is stored as productConversion.
     */
    @Override
    public Double getProductCmtAmr() {
        return getProductConversion();
    }

    @Override
    public void setProductCmtAmr(Double productCmtAmr) {
        setProductConversion(productCmtAmr);
    }

    @Override
    public void setProductCode(String prtC) {
        setPrtC(prtC);
    }

    @Override
    public void setProductBarcode(String barcode) {
        this.productBarcode = barcode;
    }

    @Override
    public void setName(String name) {
        setProductName(name);
    }

    @Override
    public String getProductName() {
        return productName;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }
    //</editor-fold>

    public void setFinished(boolean finished) {
        this.finished = finished;
    }

    public boolean isFinished() {
        return this.finished;
    }

    /**
     * Same value as isFinished; both getter forms read the one flag.
     */
    public boolean getFinished() {
        return this.finished;
    }

    public void setCountCode(String countCode) {
        this.countCode = countCode;
    }

    public String getCountCode() {
        return countCode;
    }

    //<editor-fold desc="IShowcaseStockItem">
    @Override
    public String getItemName() {
        // The showcase getters in this block forward to the product getters, so the showcase shows
        // the same name, barcode, amount and code.
        return getProductName();
    }

    @Override
    public String getItemBarcode() {
        return getProductBarcode();
    }

    @Override
    public Double getItemCmt() {
        return getProductCmt();
    }

    @Override
    public String getItemC() {
        return getProductC();
    }
//</editor-fold>

    public String getStockTackingType() {
        return this.stockTackingType;
    }

    public void setStockTackingType(String stockTackingType) {
        this.stockTackingType = stockTackingType;
    }

    /**
     * Unboxes the Long field, so uniqueId must be non-null here; a null passed through the full
     * constructor or the Long overload makes this throw.
     */
    public long getUniqueId() {
        return uniqueId;
    }

    /**
     * The primitive and boxed overloads both write the same field; only the boxed one can store
     * null.
     */
    public void setUniqueId(long id) {
        this.uniqueId = id;
    }

    public void setUniqueId(Long id) {
        this.uniqueId = id;
    }

    public Double getTotalQuantity() {
        return this.totalQuantity;
    }

    public void setTotalQuantity(Double totalQuantity) {
        this.totalQuantity = totalQuantity;
    }

    public Long getCompanyC() {
        return CompanyC;
    }

    public void setCompanyC(Long CompanyC) {
        this.CompanyC = CompanyC;
    }

    @Override
    public String getGuid() {
        return guid;
    }

    @Override
    public String getDate() {
        return getDateDoc();
    }

    public void setGuid(String guid) {
        this.guid = guid;
    }

    /**
     * Always reports the new-stocktaking document type; the numeric document type is fixed as not
     * valid.
     */
    @Override
    public DocType getDocType() {
        return DocType.STOCKTAKING_NEW;
    }

    @Override
    public DocTypeNumber getDocTypeNumber() {
        return DocTypeNumber.NO_VALID_TYPE;
    }

    @Override
    public String getSubmissionDate() {
        // The submission date is the finish date, which stays "" until setFinishDate runs.
        return getFinishDate();
    }

    @Override
    public String getDocNum() {
        return docNum;
    }

    public void setDocNum(String docNum) {
        this.docNum = docNum;
    }

    public void setLocalDoc(String localDoc) {
        this.localDoc = localDoc;
    }

    @Override
    public String getLocalDoc() {
        return localDoc;
    }

    public String getLocation() {
        return location;
    }

    public void setLocation(String loc) {
        this.location = loc;
    }

    public String getStockteker() {
        return stockteker;
    }

    public void setStockteker(String stockteker) {
        this.stockteker = stockteker;
    }

    public boolean getTransmitted() {
        return this.transmitted;
    }

    public void setTransmitted(boolean transmitted) {
        this.transmitted = transmitted;
    }

    public String getCreateDate() {
        return createDate;
    }

    public void setCreateDate(String createDate) {
        this.createDate = createDate;
    }

    public String getFinishDate() {
        return finishDate;
    }

    public void setFinishDate(String finishDate) {
        this.finishDate = finishDate;
    }

    public boolean getIsPackage() {
        return this.isPackage;
    }

    public void setIsPackage(boolean isPackage) {
        this.isPackage = isPackage;
    }

//<editor-fold desc="BASE DAO">

    /** To-many relationship, resolved on first access (and after reset). Changes to to-many relations are not persisted, make changes to the target entity. */
    public List<StockTakingItemNewEntity> getStockTakingItemEntityList() {
        // A non-null list is returned as is, even when detached. When it is null, a session is
        // required; items whose foreign key equals uniqueId are queried outside the lock. The
        // result is stored only if the list is still null, so concurrent callers may both query
        // but all keep the first stored list.
        if (stockTakingItemEntityList == null) {
            final DaoSession daoSession = this.daoSession;
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            StockTakingItemNewEntityDao targetDao = daoSession.getStockTakingItemNewEntityDao();
            List<StockTakingItemNewEntity> stockTakingItemEntityListNew = targetDao._queryStocktakingNewEntity_StockTakingItemEntityList(uniqueId);
            synchronized (this) {
                if (stockTakingItemEntityList == null) {
                    stockTakingItemEntityList = stockTakingItemEntityListNew;
                }
            }
        }
        return stockTakingItemEntityList;
    }

    public synchronized void resetStockTakingItemEntityList() {
        // The next getStockTakingItemEntityList call re-queries; if no session is attached, that
        // call throws instead.
        stockTakingItemEntityList = null;
    }

    /**
     * Convenient call for {@link AbstractDao#delete(Object)}.
     * Entity must attached to an entity context.
     */
    public void delete() {
        // Needs an attached session, otherwise throws; the item rows are not removed by this call.
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        myDao.delete(this);
    }

    /**
     * Convenient call for {@link AbstractDao#refresh(Object)}.
     * Entity must attached to an entity context.
     */
    public void refresh() {
        // Reloads this entity's columns from the database; it does not reset the item list.
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        myDao.refresh(this);
    }

    /**
     * Convenient call for {@link AbstractDao#update(Object)}.
     * Entity must attached to an entity context.
     */
    public void update() {
        // Writes the current field values to the row matching this entity's key.
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        myDao.update(this);
    }

    /** called by internal mechanisms, do not call yourself. */
    public void __setDaoSession(DaoSession daoSession) {
        // Passing null detaches myDao but keeps the current item list; a non-null session clears
        // the list so items are reloaded from that session on next access.
        this.daoSession = daoSession;
        myDao = daoSession != null ? daoSession.getStocktakingNewEntityDao() : null;
        if (daoSession != null) {
            resetStockTakingItemEntityList();
        }
    }
//</editor-fold>


    public void setAlternativeItem(String alternativeItem) {
        this.AlternativeItem = alternativeItem;
    }
}
