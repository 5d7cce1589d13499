/*
 * Holds one stock document's fields as strings plus a timestamp. The fields are filled through the
 * constructor or through setters that return the object, so calls can be chained. Interface
 * methods with no backing data return fixed values: the doc type MOVE_THIS_TO_NEW_FLOW,
 * NO_VALID_TYPE as the type number, "0" as the local-doc value, null for submission date and id,
 * and a zero discount. getDate simply returns the document date field.
 */
package com.obnotec.comaxphone.ui.docs_showcase;

import com.obnotec.comaxphone.database.entities.docs_entities.DocType;
import com.obnotec.comaxphone.database.entities.docs_entities.DocTypeNumber;

@Deprecated
public class ShowcaseStockItem implements IShowcaseDoc {
    private String mStoreC;
    private String mCompany;
    private String mDateDoc;
    private String mTime;
    private String mType;
    private String mTotalQuantity;
    private long mTimeStamp;
    private String mDocNum;
    private String mGuid;

    public ShowcaseStockItem(){}

    /**
     * Sets every field except the type, which stays null until setType is called.
     */
    public ShowcaseStockItem(String storeC, String company, String dateDoc, String time, String totalQuantity, long timeStamp, String docNum, String guid){
        mStoreC = storeC;
        mCompany = company;
        mDateDoc = dateDoc;
        mTime = time;
        mTotalQuantity = totalQuantity;
        mTimeStamp = timeStamp;
        mDocNum = docNum;
        mGuid = guid;
    }

    /**
     * Each setter returns this, so an item can be built as new
     * ShowcaseStockItem().setStoreC(s).setDocNum(n).
     */
    public ShowcaseStockItem setStoreC(String storeC){
        this.mStoreC = storeC;
        return this;
    }

    public ShowcaseStockItem setCompany(String company){
        this.mCompany = company;
        return this;
    }

    public ShowcaseStockItem setDateDoc(String dateDoc){
        this.mDateDoc = dateDoc;
        return this;
    }

    public ShowcaseStockItem setTime(String time){
        this.mTime = time;
        return this;
    }

    public ShowcaseStockItem setType(String type){
        this.mType = type;
        return this;
    }

    public ShowcaseStockItem setTotalQuantity(String totalQuantity){
        this.mTotalQuantity = totalQuantity;
        return this;
    }

    public ShowcaseStockItem setTimeStamp(long timeStamp){
        this.mTimeStamp = timeStamp;
        return this;
    }

    public ShowcaseStockItem setGuid(String guid){
        this.mGuid = guid;
        return this;
    }

    public ShowcaseStockItem setDocNum(String docNum){
        this.mDocNum = docNum;
        return this;
    }

    public String getStoreC() {
        return mStoreC;
    }

    public String getCompany() {
        return mCompany;
    }

    public String getDateDoc() {
        return mDateDoc;
    }

    @Override
    public String getTime() {
        return mTime;
    }

    public String getTotalQuantity() {
        return mTotalQuantity;
    }

    public String getType() {
        return mType;
    }

    @Override
    public long getTimeStamp() {
        return mTimeStamp;
    }

    @Override
    public String getDocNum() {
        return mDocNum;
    }

    @Override
    public DocType getDocType() {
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
    public String getLocalDoc() {
        return "0";
    }

    @Override
    public String getSubmissionDate() {
        return null;
    }

    @Override
    public String getDate() {
        return getDateDoc();
    }

    /**
     * No id is stored, so callers always get null and must not unbox it into a long.
     */
    @Override
    public Long getId() {
        return null;
    }

    @Override
    public double getDiscountDoc() {
        return 0;
    }
}
