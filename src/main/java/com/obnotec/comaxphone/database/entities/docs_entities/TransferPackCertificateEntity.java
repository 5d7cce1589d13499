/*
 * A greenDAO-style entity for the header of a package transfer certificate. It holds the reference
 * and company numbers, date and store-code text, remarks, finished and transmitted flags, and a
 * list of selected orders. The header is filled through the full constructor, through the single
 * setters, or in one call through setDataEntity. Its packages are loaded lazily from
 * PackageEntityDao using this header's id, and only after __setDaoSession has attached a session;
 * calling getPackages before that throws. The loaded list is cached until resetPackages clears it.
 */
package com.obnotec.comaxphone.database.entities.docs_entities;

import com.obnotec.comaxphone.database.entities.DaoSession;
import java.util.List;
import org.greenrobot.greendao.DaoException;

/**
 * Header of a package transfer certificate; its packages are PackageEntity rows.
 */
public class TransferPackCertificateEntity {

    private Long id;
    /**
     * Primitive longs default to 0, so a value that was never set cannot be told apart from an
     * explicit 0.
     */
    private long reference;
    private long companyC;
    private String fromDate = "";
    private String toDate = "";
    private String remarks = "";
    private String remarksIn = "";
    private String FromStoreC = "";
    private String ToStoreC = "";
    /**
     * Both flags are primitives and start as false.
     */
    private boolean finished;
    private String details = "";
    private boolean transmitted;
    /**
     * No default list; this stays null unless a constructor or setter supplies one.
     */
    private List<String> selectedOrders;

    /** Used to resolve relations */
    private transient DaoSession daoSession;

    /** Used for active entity operations. */
    private transient TransferPackCertificateEntityDao myDao;

    /**
     * null means not loaded yet; getPackages fills it once and resetPackages clears it.
     */
    private List<PackageEntity> packages;


    public TransferPackCertificateEntity() {
    }

    /**
     * Leaves packages, daoSession and myDao unset, so the session still has to be attached before
     * packages can be read.
     */
    public TransferPackCertificateEntity(Long id, long reference, long companyC, String fromDate, String toDate, String remarks, String remarksIn, String FromStoreC, String ToStoreC, boolean finished, String details, boolean transmitted, List<String> selectedOrders) {
        this.id = id;
        this.reference = reference;
        this.companyC = companyC;
        this.fromDate = fromDate;
        this.toDate = toDate;
        this.remarks = remarks;
        this.remarksIn = remarksIn;
        this.FromStoreC = FromStoreC;
        this.ToStoreC = ToStoreC;
        this.finished = finished;
        this.details = details;
        this.transmitted = transmitted;
        this.selectedOrders = selectedOrders;
    }


    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public long getReference() {
        return reference;
    }

    public void setReference(long reference) {
        this.reference = reference;
    }

    public long getCompanyC() {
        return companyC;
    }

    public void setCompanyC(long companyC) {
        this.companyC = companyC;
    }

    public String getFromDate() {
        return fromDate;
    }

    public void setFromDate(String fromDate) {
        this.fromDate = fromDate;
    }

    public String getToDate() {
        return toDate;
    }

    public void setToDate(String toDate) {
        this.toDate = toDate;
    }

    public String getRemarks() {
        return remarks;
    }

    public void setRemarks(String remarks) {
        this.remarks = remarks;
    }

    public String getRemarksIn() {
        return remarksIn;
    }

    public void setRemarksIn(String remarksIn) {
        this.remarksIn = remarksIn;
    }

    public String getFromStoreC() {
        return FromStoreC;
    }

    public void setFromStoreC(String FromStoreC) {
        this.FromStoreC = FromStoreC;
    }

    public String getToStoreC() {
        return ToStoreC;
    }

    public void setToStoreC(String ToStoreC) {
        this.ToStoreC = ToStoreC;
    }

    public boolean getFinished() {
        return finished;
    }

    public void setFinished(boolean finished) {
        this.finished = finished;
    }

    public String getDetails() {
        return details;
    }

    public void setDetails(String details) {
        this.details = details;
    }

    public boolean getTransmitted() {
        return transmitted;
    }

    public void setTransmitted(boolean transmitted) {
        this.transmitted = transmitted;
    }

    public List<String> getSelectedOrders() {
        return selectedOrders;
    }

    public void setSelectedOrders(List<String> selectedOrders) {
        this.selectedOrders = selectedOrders;
    }

    /**
     * Fills the header of a new certificate in one call.
     */
    public void setDataEntity(String FromStoreC, String ToStoreC, long reference, long companyC, String fromDate, String toDate,
                              String remarks, String remarksIn, String details, List<String> selectedOrders) {
        // Leaves id, finished and transmitted untouched, and stores the given list reference
        // itself rather than a copy.
        this.FromStoreC = FromStoreC;
        this.ToStoreC = ToStoreC;
        this.reference = reference;
        this.companyC = companyC;
        this.fromDate = fromDate;
        this.toDate = toDate;
        this.remarks = remarks;
        this.remarksIn = remarksIn;
        this.details = details;
        this.selectedOrders = selectedOrders;
    }

    /** To-many relationship, resolved on first access (and after reset). Changes to to-many relations are not persisted, make changes to the target entity. */
    public List<PackageEntity> getPackages() {
        // The first null check runs without the lock, so reads after loading skip synchronization.
        if (packages == null) {
            final DaoSession daoSession = this.daoSession;
            // Without an attached session there is no DAO to query, so the call fails with
            // DaoException instead of returning an empty list.
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            PackageEntityDao targetDao = daoSession.getPackageEntityDao();
            // The query runs outside the lock, so two threads may both run it; the second null
            // check inside the lock keeps the first result, so every caller ends up sharing one
            // list.
            List<PackageEntity> packagesNew = targetDao._queryTransferPackCertificateEntity_Packages(id);
            synchronized (this) {
                if (packages == null) {
                    packages = packagesNew;
                }
            }
        }
        return packages;
    }

    /** Resets a to-many relationship, making the next get call to query for a fresh result. */
    public synchronized void resetPackages() {
        // Forces the next getPackages call to query again, which is needed after PackageEntity
        // rows change because the cached list is not updated by those changes.
        packages = null;
    }

    /** called by internal mechanisms, do not call yourself. */
    public void __setDaoSession(DaoSession daoSession) {
        this.daoSession = daoSession;
        // myDao is derived from the session, so passing null clears both references together.
        myDao = daoSession != null ? daoSession.getTransferPackCertificateEntityDao() : null;
    }

}
