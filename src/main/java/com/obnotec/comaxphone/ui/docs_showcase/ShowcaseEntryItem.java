/*
 * Deprecated document holder for the entry list, built either through the constructor or through
 * chained setters that each return this. Its IShowcaseDoc answers are fixed regardless of its
 * fields: no id, local doc "0", no submission date, zero discount, DocType.MOVE_THIS_TO_NEW_FLOW
 * and DocTypeNumber.NO_VALID_TYPE. getDate returns the stored document date, and getSupplierName
 * looks the supplier up through SupplierDataSource on every call.
 */
package com.obnotec.comaxphone.ui.docs_showcase;

import com.obnotec.comaxphone.database.datasource.SupplierDataSource;
import com.obnotec.comaxphone.database.entities.SupplierEntity;
import com.obnotec.comaxphone.database.entities.docs_entities.DocType;
import com.obnotec.comaxphone.database.entities.docs_entities.DocTypeNumber;

@Deprecated
public class ShowcaseEntryItem implements IShowcaseDoc
{
	/**
	 * Set only through setSerial, so it stays 0 for objects built with either constructor.
	 */
	private int mSerial;
	private String mReference;
	private String mDateDoc;
	private String mTime;
	private long mSupplierC;
	/**
	 * Free text that only getType reads back; it has no effect on getDocType.
	 */
	private String mType;
	private long mTimeStamp;
	private String mDocNum;
    private String mGuid;

	public ShowcaseEntryItem()
	{
	}

    /**
     * Leaves the serial at 0 and the type at null.
     */
    public ShowcaseEntryItem(String mReference, String mDateDoc, String mTime, long mSupplierC, long mTimeStamp, String mDocNum, String mGuid)
    {
        this.mReference = mReference;
        this.mDateDoc = mDateDoc;
        this.mTime = mTime;
        this.mSupplierC = mSupplierC;
        this.mTimeStamp = mTimeStamp;
        this.mDocNum = mDocNum;
        this.mGuid = mGuid;
    }

	public ShowcaseEntryItem setSerial(int serial)
	{
		this.mSerial = serial;
		return this;
	}

	public ShowcaseEntryItem setReference(String reference)
	{
		this.mReference = reference;
		return this;
	}

	public ShowcaseEntryItem setDateDoc(String dateDoc)
	{
		this.mDateDoc = dateDoc;
		return this;
	}

	public ShowcaseEntryItem setTime(String timeIn)
	{
		this.mTime = timeIn;
		return this;
	}

	public ShowcaseEntryItem setSupplierC(long mSupplierC) {
		this.mSupplierC = mSupplierC;
		return this;
	}

	public ShowcaseEntryItem setType(String mType) {
		this.mType = mType;
		return this;
	}

	public ShowcaseEntryItem setTimeStamp(long timeStamp) {
		mTimeStamp = timeStamp;
		return this;
	}

    public ShowcaseEntryItem setGuid(String guid) {
        this.mGuid = guid;
        return this;
    }

    public ShowcaseEntryItem setDocNum(String mDocNum) {
        this.mDocNum = mDocNum;
        return this;
    }

    public int getSerial()
	{
		return mSerial;
	}

	@Override
	public Long getId() {
		return null;
	}

	@Override
	public String getLocalDoc() {
		return "0";
	}

	public String getReference()
	{
		return mReference;
	}

	public String getDateDoc()
	{
		return mDateDoc;
	}

	public String getTime()
	{
		return mTime;
	}

	public long getSupplierC()
	{
		return mSupplierC;
	}


	public String getType() {
		return mType;
	}

	public long getTimeStamp() {
		return mTimeStamp;
	}

	public String getDocNum() {
		return mDocNum;
	}

	@Override
	public String getSubmissionDate() {
		return null;
	}

	public String getSupplierName() {
		String name = "";


		try {
			SupplierDataSource supplierDataSource = SupplierDataSource.getInstance();
			// If findByC returns an empty list, get(0) throws IndexOutOfBoundsException. The catch
			// turns that, and any other exception, into an empty name. For example, a supplier
			// code with no stored supplier gives "".
			SupplierEntity searchSupplier = supplierDataSource.findByC(Long.toString(this.getSupplierC())).get(0);
			if(searchSupplier != null)
			{
				// If the found supplier has a null name, that null is returned rather than "".
				name = searchSupplier.getSuppliersName();
			}

		} catch (Exception e) {
			e.printStackTrace();
			e.getMessage();
			return name;
		}
		return name;
	}

	@Override
	public DocType getDocType() {
		// Always returns the same constant, whatever was passed to setType.
		return DocType.MOVE_THIS_TO_NEW_FLOW;
	}

	@Override
	public DocTypeNumber getDocTypeNumber() {
		return DocTypeNumber.NO_VALID_TYPE;
	}

    @Override
    public String getGuid() {
        return mGuid;
    }

    @Override
    public String getDate() {
        // Delegates to getDateDoc, so the interface date and the document date are always the same
        // string.
        return getDateDoc();
    }

	@Override
	public double getDiscountDoc() {
		return 0.0;
	}
}
