package com.obnotec.comaxphone.database.entities.docs_entities;

import com.obnotec.comaxphone.api.requests.UniRequest;
import com.obnotec.comaxphone.database.entities.DaoSession;
import com.obnotec.comaxphone.ui.docs_showcase.IShowcaseEntryItem;
import com.obnotec.comaxphone.utils.Cache;

import java.util.List;

import org.greenrobot.greendao.DaoException;
import org.greenrobot.greendao.annotation.Entity;
import org.greenrobot.greendao.annotation.Generated;
import org.greenrobot.greendao.annotation.Id;
import org.greenrobot.greendao.annotation.Keep;
import org.greenrobot.greendao.annotation.NotNull;
import org.greenrobot.greendao.annotation.ToMany;
import org.json.JSONObject;

@Entity
public class MerchandiseApprovalCertificateEntity implements IShowcaseEntryItem {

    @Id(autoincrement = true)
    private Long id;

    private Long documentId = 0L;

    private String ref = "";

    //---supplier info---
    private Long supplierId = 0L;
    private String SpkCode = "", SpkName = "";

    private String companyC = null;

    private String StoreC = null;
    private String StoreCode = null;
    private String StoreName = null;

    private int linesCount = 0;
    private double amount;
    private String dateDoc;
    private String Time;
    private long timeStamp;

    private boolean redPoint = false;

    private String orderNum = "";

    @ToMany(referencedJoinProperty = "thId")
    private List<MerchandiseApprovalItemEntity> items;

    @NotNull
    private String workerC = "0";

    @SuppressWarnings("unused")
    @Keep
    private double discountDoc = 0.0;

    @NotNull
    private String mistach = "";

    @NotNull
    private String mistachUsr_CheckSchoraNm = "";

    @NotNull
    private String localDoc = "";

    @NotNull
    private String guid = "***";

    @NotNull
    private String docNum = "***";

    @NotNull
    private boolean finished = false;

    @NotNull
    private boolean transmitted = false;

    public MerchandiseApprovalCertificateEntity() {

    }

    public MerchandiseApprovalCertificateEntity(MerchandiseApprovalCertificateEntity source) {
        super();
        this.setCompanyC(source.getCompanyC());
        this.setStoreC(source.getStoreC());
        this.setStoreName(source.getStoreName());
        this.setStoreCode(source.getStoreCode());
        this.setC(source.getC());
        this.setDateDoc(source.getDateDoc());
        this.setRef(source.getRef());
        this.setSpk(source.getSpk());
        this.setSpkName(source.getSpkName());
        this.setSpkCode(source.getSpkCode());
        this.setLinesCount(source.getLinesCount());
        this.setAmount(source.getAmount());
    }

    @Generated(hash = 1665903382)
    public MerchandiseApprovalCertificateEntity(Long id, Long documentId, String ref,
            Long supplierId, String SpkCode, String SpkName, String companyC,
            String StoreC, String StoreCode, String StoreName, int linesCount,
            double amount, String dateDoc, String Time, long timeStamp,
            boolean redPoint, String orderNum, @NotNull String workerC,
            double discountDoc, @NotNull String mistach,
            @NotNull String mistachUsr_CheckSchoraNm, @NotNull String localDoc,
            @NotNull String guid, @NotNull String docNum, boolean finished, boolean transmitted) {
        super();
        this.companyC = companyC;
        this.StoreC = StoreC;
        this.StoreName = StoreName;
        this.StoreCode = StoreCode;
        this.documentId = documentId;
        this.dateDoc = dateDoc;
        this.ref = ref;
        this.supplierId = supplierId;
        this.SpkName = SpkName;
        this.SpkCode = SpkCode;
        this.linesCount = linesCount;
        this.amount = amount;
        this.id = id;
        this.Time = Time;
        this.timeStamp = timeStamp;
        this.redPoint = redPoint;
        this.orderNum = orderNum;
        this.workerC = workerC;
        this.discountDoc = discountDoc;
        this.mistach = mistach;
        this.mistachUsr_CheckSchoraNm = mistachUsr_CheckSchoraNm;
        this.localDoc = localDoc;
        this.guid = guid;
        this.docNum = docNum;
        this.finished = finished;
        this.transmitted = transmitted;
    }

    @Override
    public Long getId() {
        return this.id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public Long getC() {
        return this.documentId;
    }

    public void setC(Long documentId) {
        this.documentId = documentId;
    }

    @Override
    public String getRef() {
        return this.ref;
    }

    @Override
    public long getSupplierC() {
        return getSpk();
    }

    @Override
    public String getSupplierCode() {
        return getSpkCode();
    }

    @Override
    public String getSupplierName() {
        return getSpkName();
    }

    public void setRef(String ref) {
        this.ref = ref;
    }

    public Long getSpk() {
        return this.supplierId;
    }

    public void setSpk(Long supplierId) {
        this.supplierId = supplierId;
    }

    public String getSpkCode() {
        return this.SpkCode;
    }

    public void setSpkCode(String SpkCode) {
        this.SpkCode = SpkCode;
    }

    public String getSpkName() {
        return this.SpkName;
    }

    public void setSpkName(String SpkName) {
        this.SpkName = SpkName;
    }

    public String getCompanyC() {
        return this.companyC;
    }

    public void setCompanyC(String companyC) {
        this.companyC = companyC;
    }

    @Override
    public String getStoreC() {
        return this.StoreC;
    }

    public void setStoreC(String StoreC) {
        this.StoreC = StoreC;
    }

    public String getStoreCode() {
        return this.StoreCode;
    }

    public void setStoreCode(String StoreCode) {
        this.StoreCode = StoreCode;
    }

    public String getStoreName() {
        return this.StoreName;
    }

    public void setStoreName(String StoreName) {
        this.StoreName = StoreName;
    }

    public int getLinesCount() {
        return this.linesCount;
    }

    public void setLinesCount(int linesCount) {
        this.linesCount = linesCount;
    }

    public double getAmount() {
        return this.amount;
    }

    public void setAmount(double amount) {
        this.amount = amount;
    }

    public String getDateDoc() {
        return this.dateDoc;
    }

    public void setDateDoc(String dateDoc) {
        this.dateDoc = dateDoc;
    }

    @Override
    public String getTime() {
        return this.Time;
    }

    public void setTime(String Time) {
        this.Time = Time;
    }

    @Override
    public long getTimeStamp() {
        return this.timeStamp;
    }

    public void setTimeStamp(long timeStamp) {
        this.timeStamp = timeStamp;
    }

    public boolean getRedPoint() {
        return this.redPoint;
    }

    public void setRedPoint(boolean redPoint) {
        this.redPoint = redPoint;
    }

    public String getOrderNum() {
        return this.orderNum;
    }

    public void setOrderNum(String orderNum) {
        this.orderNum = orderNum;
    }

    @NotNull
    public String getWorkerC() {
        return this.workerC;
    }

    public void setWorkerC(String workerC) {
        this.workerC = workerC;
    }

    @Override
    public double getDiscountDoc() {
        return this.discountDoc;
    }

    public void setDiscountDoc(double discountDoc) {
        this.discountDoc = discountDoc;
    }

    @NotNull
    public String getMistach() {
        return this.mistach;
    }

    public void setMistach(String mistach) {
        this.mistach = mistach;
    }

    @NotNull
    public String getMistachUsr_CheckSchoraNm() {
        return this.mistachUsr_CheckSchoraNm;
    }

    public void setMistachUsr_CheckSchoraNm(String mistachUsr_CheckSchoraNm) {
        this.mistachUsr_CheckSchoraNm = mistachUsr_CheckSchoraNm;
    }

    @Override
    public String getLocalDoc() {
        return this.localDoc;
    }

    public void setLocalDoc(String localDoc) {
        this.localDoc = localDoc;
    }

    @Override
    @NotNull
    public String getGuid() {
        return this.guid;
    }

    @Override
    public String getDate() {
        return this.getDateDoc();
    }

    @Override
    public String getSubmissionDate() {
        return this.getDateDoc();
    }

    public void setGuid(String guid) {
        this.guid = guid;
    }

    @Override
    public DocType getDocType() {
        return DocType.MERCHANDISE_APPROVAL;
    }

    @Override
    public DocTypeNumber getDocTypeNumber() {
        return DocTypeNumber.MERCHANDISE_APPROVAL;
    }

    @Override
    public String getDocNum() {
        return this.docNum;
    }

    public void setDocNum(String docNum) {
        this.docNum = docNum;
    }

    public boolean getFinished() {
        return this.finished;
    }

    public void setFinished(boolean finished) {
        this.finished = finished;
    }

    public boolean getTransmitted() {
        return this.transmitted;
    }

    public void setTransmitted(boolean transmitted) {
        this.transmitted = transmitted;
    }

    private transient DaoSession daoSession;

    private transient MerchandiseApprovalCertificateEntityDao myDao;

    public static MerchandiseApprovalCertificateEntity fromJson(JSONObject json) {
        MerchandiseApprovalCertificateEntity merchandiseApprovalHeader = new MerchandiseApprovalCertificateEntity();
        try {
            merchandiseApprovalHeader.setCompanyC(Cache.getInstance().getBranch().getC());
            merchandiseApprovalHeader.setStoreC(UniRequest.store.getC());
            merchandiseApprovalHeader.setStoreName(UniRequest.store.getName());
            merchandiseApprovalHeader.setStoreCode(UniRequest.store.getBranchCode());

            merchandiseApprovalHeader.setC(json.getLong("MlayDocC"));
            merchandiseApprovalHeader.setDateDoc(json.getString("DateDoc").trim());
            merchandiseApprovalHeader.setRef(json.getString("Ref"));
            merchandiseApprovalHeader.setSpk(json.getLong("IdxC"));
            merchandiseApprovalHeader.setSpkName(json.getString("IdxNm").trim());
            merchandiseApprovalHeader.setSpkCode(json.getString("IdxKod"));
            merchandiseApprovalHeader.setLinesCount(json.getInt("Cnt_Lines"));
            merchandiseApprovalHeader.setAmount(json.getDouble("Cmt"));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return merchandiseApprovalHeader;
    }

    @Keep
    public List<MerchandiseApprovalItemEntity> getItems() {
        if (items == null) {
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            MerchandiseApprovalItemEntityDao targetDao = daoSession.getMerchandiseApprovalItemEntityDao();
            List<MerchandiseApprovalItemEntity> itemsNew = targetDao._queryMerchandiseApprovalCertificateEntity_Items(id);
            synchronized (this) {
                if (items == null) {
                    items = itemsNew;
                }
            }
        }
        return items;
    }

    @Keep
    public synchronized void resetItems() {
        items = null;
    }

    @Generated(hash = 128553479)
    public void delete() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        myDao.delete(this);
    }

    @Generated(hash = 1942392019)
    public void refresh() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        myDao.refresh(this);
    }

    @Generated(hash = 713229351)
    public void update() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        myDao.update(this);
    }

    @Generated(hash = 438843319)
    public void __setDaoSession(DaoSession daoSession) {
        this.daoSession = daoSession;
        myDao = daoSession != null ? daoSession.getMerchandiseApprovalCertificateEntityDao() : null;
    }

    @Override
    public Double getBeforeVat() {
        return null;
    }

    @Override
    public void setBeforeVat(Double beforeVat) {

    }

    @Override
    public Double getVat() {
        return null;
    }

    @Override
    public void setVat(Double vat) {

    }

    @Override
    public Double getTotal() {
        return null;
    }

    @Override
    public void setTotal(Double total) {

    }

    @Override
    public String getSwVAT() {
        return null;
    }

    @Override
    public Double getBeforeDiscount() {
        return null;
    }

    @Override
    public void setBeforeDiscount(Double beforeDiscount) {

    }
}
