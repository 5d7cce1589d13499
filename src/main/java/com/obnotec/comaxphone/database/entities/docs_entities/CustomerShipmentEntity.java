/*
 * Holds a customer shipment document header (customer, store, date/time, totals, VAT figures,
 * signature, transmit/finish flags) and exposes it through IShowcaseSalesItem as a
 * CUSTOMER_SHIPMENT document. Most fields start with non-null defaults such as empty strings and
 * zeros, and the customer-based constructor fills in only the identifying fields. Persistence
 * hooks come from a DaoSession attached through __setDaoSession. That session lets getItems load
 * the item lines whose parent id equals this entity's id, and lets delete, refresh and update go
 * through CustomerShipmentEntityDao. Until a session is attached, those calls throw DaoException.
 */
package com.obnotec.comaxphone.database.entities.docs_entities;

import com.obnotec.comaxphone.database.entities.CustomerEntity;
import com.obnotec.comaxphone.database.entities.DaoSession;
import com.obnotec.comaxphone.ui.docs_showcase.IShowcaseSalesItem;
import com.obnotec.comaxphone.utils.interfaces.ICache;

import java.util.List;

import org.greenrobot.greendao.DaoException;

	/**
	 * Entity mapped to table "CUSTOMER_SHIPMENT_ENTITY".
	 */
	public class CustomerShipmentEntity implements IShowcaseSalesItem {



		/**
		 * Null until the row is stored; getItems passes it as the parent id when querying item
		 * lines.
		 */
		private Long id;
		private long reference = 0;
		private long companyC;
		private long customerC;
		private String storeC = "";
		private String storeName = "";
		private String customerName = "";
		private String signatureBase64 = "";
		private String date = "";
		private String time = "";
		private String dateAsp = "";
		private String details = "";
		private String remarks = "";
		private String localDoc = "";
		/**
		 * guid and docNum start as "***" rather than empty, so an unassigned value can be told
		 * apart from an empty string.
		 */
		private String guid = "***";
		private String docNum = "***";
		private double discountDoc = 0.0;
		private Integer printCounter = 0;
		private boolean finished = false;
		private boolean transmitted = false;
		private Double customerBalance = 0.0;
		private Double total = 0.0;
		private Double beforeVat = 0.0;
		private Double beforeDiscount = 0.0;
		private Double Vat = 0.0;
		private Double AczMaam = 0.0;
		/**
		 * Kept as a String; getSwVAT turns a null here into "0".
		 */
		private String SwVAT = "0";

		public CustomerShipmentEntity() {
		}

		/**
		 * customer must be non-null. Fields not set here keep their declared defaults.
		 */
		public CustomerShipmentEntity(long companyC, String storeC, String storeName, CustomerEntity customer, String date, String time, String localDoc, String guid) {
			// customer is dereferenced for its code, name and SwNoMaam flag, so it and
			// getSwNoMaam() must be non-null.
			setCompanyC(companyC);
			setCustomerC(customer.getC());
			setCustomerName(customer.getNm());
			setStoreC(storeC);
			setStoreName(storeName);
			setDate(date);
			setTime(time);
			setLocalDoc(localDoc);
			setGuid(guid);
			// The customer's SwNoMaam flag selects the rate: "1" gives 0.0, and any other value,
			// including "0", gives ICache.DISCOUNT_VAT.
			setAczMaam((customer.getSwNoMaam().equals("1") ? 0.0 : ICache.DISCOUNT_VAT));
		}

		/**
		 * Assigns every field exactly as passed, so the declared defaults do not apply here: a
		 * null string or Double argument is stored as null, and only SwVAT is later masked by its
		 * getter.
		 */
		public CustomerShipmentEntity(Long id, long reference, long companyC, long customerC, String storeC, String storeName, String customerName, String signatureBase64, String date, String time, String dateAsp, String details, String remarks, String localDoc, String guid, String docNum, double discountDoc, Integer printCounter, boolean finished, boolean transmitted, Double customerBalance, Double total, Double beforeVat, Double beforeDiscount, Double vat, Double aczMaam, String swVat) {
			this.id = id;
			this.reference = reference;
			this.companyC = companyC;
			this.customerC = customerC;
			this.storeC = storeC;
			this.storeName = storeName;
			this.customerName = customerName;
			this.signatureBase64 = signatureBase64;
			this.date = date;
			this.time = time;
			this.dateAsp = dateAsp;
			this.details = details;
			this.remarks = remarks;
			this.localDoc = localDoc;
			this.guid = guid;
			this.docNum = docNum;
			this.discountDoc = discountDoc;
			this.printCounter = printCounter;
			this.finished = finished;
			this.transmitted = transmitted;
			this.customerBalance = customerBalance;
			this.total = total;
			this.beforeVat = beforeVat;
			this.beforeDiscount = beforeDiscount;
			Vat = vat;
			AczMaam = aczMaam;
			SwVAT = swVat;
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

	public long getCustomerC() {
		return customerC;
	}

	public void setCustomerC(long customerC) {
		this.customerC = customerC;
	}

	public String getSignatureBase64() {
		return signatureBase64;
	}

	public void setSignatureBase64(String signatureBase64) {
		this.signatureBase64 = signatureBase64;
	}

	public String getDate() {
		return date;
	}

	public void setDate(String date) {
		this.date = date;
	}

		public String getTime() {
			return time;
		}

		public void setTime(String time) {
			this.time = time;
		}

	public String getDateAsp() {
		return dateAsp;
	}

	public void setDateAsp(String dateAsp) {
		this.dateAsp = dateAsp;
	}

	public String getDetails() {
		return details;
	}

	public void setDetails(String details) {
		this.details = details;
	}

		public String getRemarks() {
			return remarks;
		}

		public void setRemarks(String remarks) {
			this.remarks = remarks;
		}

		public String getLocalDoc() {
			return localDoc;
		}

	@Override
	public long getTimeStamp() {
		// Parses localDoc as a decimal long. Example: "1700" gives 1700, while "", null or "12a"
		// throw NumberFormatException, which is caught, printed and turned into 0.
		long temp;
		try {
			temp = Long.parseLong(getLocalDoc());
		}catch (Exception e){
			e.printStackTrace();
			temp = 0;
		}
		return temp;
	}

	public void setLocalDoc(String localDoc) {
		this.localDoc = localDoc;
	}

		@Override
		public DocType getDocType() {
			return DocType.CUSTOMER_SHIPMENT;
		}

		@Override
		public DocTypeNumber getDocTypeNumber() {
			return DocTypeNumber.CUSTOMER_SHIPMENT;
		}

	public String getGuid() {
		return this.guid;
	}

	public void setGuid(String guid) {
		this.guid = guid;
	}

	public String getDocNum() {
		return docNum;
	}

	public void setDocNum(String docNum) {
		this.docNum = docNum;
	}

	public boolean getTransmitted() {
		return transmitted;
	}

	public void setTransmitted(boolean transmitted) {
		this.transmitted = transmitted;
	}

	public void setId(Long id) {
		this.id = id;
	}

		public Long getId() {
			return id;
		}

	public double getDiscountDoc() {
		return discountDoc;
	}

	public void setDiscountDoc(double discountDoc) {
		this.discountDoc = discountDoc;
	}

	public String getStoreC() {
		return storeC;
	}

	public void setStoreC(String storeC) {
		this.storeC = storeC;
	}

	public String getStoreName() {
		return storeName;
	}

	public void setStoreName(String storeName) {
		this.storeName = storeName;
	}

	public String getCustomerName() {
		return customerName;
	}

	public void setCustomerName(String customerName) {
		this.customerName = customerName;
	}

	public Integer getPrintCounter() {
		return printCounter;
	}

		public void setPrintCounter(Integer printCounter) {
			this.printCounter = printCounter;
		}

	public Double getCustomerBalance() {
		return customerBalance;
	}

		public void setCustomerBalance(Double customerBalance) {
			this.customerBalance = customerBalance;
		}

	public Double getTotal() {
		return total;
	}

		public void setTotal(Double total) {
			this.total = total;
		}

	public Double getBeforeVat() {
		return beforeVat;
	}

		public void setBeforeVat(Double beforeVat) {
			this.beforeVat = beforeVat;
		}

	public Double getBeforeDiscount() {
		return beforeDiscount;
	}

		public void setBeforeDiscount(Double beforeDiscount) {
			this.beforeDiscount = beforeDiscount;
		}

	public Double getVat() {
		return Vat;
	}

		public void setVat(Double vat) {
			this.Vat = vat;
		}

	public boolean getFinished() {
		return finished;
	}

		public void setFinished(boolean finished) {
			this.finished = finished;
		}

	public String getSwVAT() {
		// Callers always get a string: null is reported as "0", the same value the field starts
		// with.
		return SwVAT == null ? "0" : SwVAT;
	}

	public void setSwVAT(String swVAT) {
		this.SwVAT = swVAT;
	}

		/** To-many relationship, resolved on first access (and after reset). Changes to to-many relations are not persisted, make changes to the target entity. */
		public List<CustomerShipmentItemEntity> getItems() {
			// The query runs outside the lock, and the list is assigned inside it only if still
			// null, so concurrent first calls all return the first stored list. The result is
			// cached until resetItems.
			if (items == null) {
				final DaoSession daoSession = this.daoSession;
				if (daoSession == null) {
					throw new DaoException("Entity is detached from DAO context");
				}
				CustomerShipmentItemEntityDao targetDao = daoSession.getCustomerShipmentItemEntityDao();
				// Uses this entity's id as the parent id. With a null id, the placeholder
				// parameter is set to null.
				List<CustomerShipmentItemEntity> itemsNew = targetDao._queryCustomerShipmentEntity_Items(id);
				synchronized (this) {
					if (items == null) {
						items = itemsNew;
					}
				}
			}
			return items;
		}

		/** Resets a to-many relationship, making the next get call to query for a fresh result. */
		public synchronized void resetItems() {
			// Clearing the cache is the only way to make getItems re-query after item rows change
			// in the database.
			items = null;
		}

		/** Convenient call for {@link AbstractDao#delete(Object)}. Entity must attached to an entity context. */
		public void delete() {
			// myDao is set only by __setDaoSession, so delete, refresh and update all require a
			// session to be attached first.
			if (myDao == null) {
				throw new DaoException("Entity is detached from DAO context");
			}
			myDao.delete(this);
		}

		/** Convenient call for {@link AbstractDao#refresh(Object)}. Entity must attached to an entity context. */
		public void refresh() {
			if (myDao == null) {
				throw new DaoException("Entity is detached from DAO context");
			}
			myDao.refresh(this);
		}

		/** Convenient call for {@link AbstractDao#update(Object)}. Entity must attached to an entity context. */
		public void update() {
			if (myDao == null) {
				throw new DaoException("Entity is detached from DAO context");
			}
			myDao.update(this);
		}

		/**
		 * transient keeps the session and DAO out of Java serialization, so a deserialized copy is
		 * detached and must be reattached before it can load items or persist.
		 */
		private transient DaoSession daoSession;
		private transient CustomerShipmentEntityDao myDao;
		/**
		 * Cached item list, null until getItems loads it and again after resetItems; editing this
		 * list does not change the database.
		 */
		private List<CustomerShipmentItemEntity> items;



		// KEEP METHODS - put your custom methods here
		/**
		 * Used to resolve relations
		 */
		public void __setDaoSession(DaoSession daoSession) {
			// Passing null detaches the entity: both the session and myDao become null, and the
			// persistence calls then throw.
			this.daoSession = daoSession;
			myDao = daoSession != null ? daoSession.getCustomerShipmentEntityDao() : null;
		}

		public Double getAczMaam() {
			return AczMaam;
		}

		public void setAczMaam(Double aczMaam) {
			AczMaam = aczMaam;
		}

		@Override
		public String getSubmissionDate() {
			// Always null here; this entity keeps no submission date.
			return null;
		}

		// KEEP METHODS END
	}
