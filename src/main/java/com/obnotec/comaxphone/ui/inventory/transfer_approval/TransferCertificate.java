/*
 * Holds a transfer certificate received from the server: header values, a signature string and a
 * list of item lines. parse fills the header from JSON, trimming each string and falling back to
 * "" (or 0 for StoreHefresh) when a key is absent. Lines live in one list created by the
 * constructor and changed only through setLines, addLine and clearLines. The approval screen reads
 * the document number, store name and remarks, then stores the encoded signature with setSignature
 * before sending.
 */
package com.obnotec.comaxphone.ui.inventory.transfer_approval;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * This class holds the Transfer Certificate retrieved from server
 */
public class TransferCertificate {

    /**
     * These header strings stay null after the constructor until parse or their setters run,
     * unlike the fields below that start as "".
     */
    private String                                      mCertificate_C      ;
    private String                                      mCertificate_Doc    ;
    private String                                      mCertificate_TotLines;
    private String                                      mCertificate_TotCmt ;
    private String                                      mCertificate_StoreNm;
    private String                                      mCertificate_DateDoc;
    private String                                      mCertificate_Remarks;
    private String                                      mCertificate_RemarksIn;
    private String                                      mCertificate_Ref    = "";
    private String                                      mCertificate_RefA    = "";
    private String                                      mCertificate_ByUser = "";
    private String                                      mCertificate_Package = "";
    /**
     * Filled from the "StoreHefresh" key, defaulting to 0 when absent.
     */
    private int                                         mStoreHefresh = 0;
    /**
     * Base64 signature set by the approval screen; empty until then.
     */
    private String                                      signature = "";

    /**
     * Never replaced after construction, so references obtained from getLines stay valid.
     */
    private ArrayList<TransferCertificateLine>          mLines;

    public TransferCertificate()
    {
        mLines = new ArrayList<>();
    }

    /**
     * Key-to-field mapping is not one-to-one by name: "Counter" fills C, "TotLine" fills TotLines,
     * "ByUserNm" fills ByUser and "MitanNo" fills Package. Lines and signature are left untouched,
     * so reparsing keeps them.
     */
    public void parse(JSONObject body) throws JSONException
    {
        this.setCertificate_C(body.optString("Counter", "")                .trim());
        this.setCertificate_Doc(body.optString("Doc", "")                  .trim());
        this.setCertificate_TotLines(body.optString("TotLine", "")         .trim());
        this.setCertificate_TotCmt(body.optString("TotCmt", "")            .trim());
        this.setCertificate_StoreNm(body.optString("StoreNm", "")          .trim());
        this.setCertificate_DateDoc(body.optString("DateDoc", "")          .trim());
        this.setmCertificate_Remarks(body.optString("Remarks", "")         .trim());
        this.setmCertificate_RemarksIn(body.optString("RemarksIn", "")     .trim());
        // Assigned directly because these fields have no setters.
        this.mCertificate_Ref       = body.optString("Ref", "")            .trim();
        this.mCertificate_ByUser    = body.optString("ByUserNm", "")       .trim();
        this.mCertificate_Package    = body.optString("MitanNo", "")       .trim();
        this.mStoreHefresh          = body.optInt("StoreHefresh", 0);
        this.mCertificate_RefA      = body.optString("RefA", "")       .trim();
    }

    // Setters

    public TransferCertificate setCertificate_C( String certificate_C )
    {
        mCertificate_C = certificate_C;
        return this;
    }

    public TransferCertificate setCertificate_Doc( String certificate_Doc )
    {
        mCertificate_Doc = certificate_Doc;
        return this;
    }

    public String getCertificate_Package()
    {
        return mCertificate_Package;
    }

    public TransferCertificate setCertificate_TotLines( String certificate_TotLines )
    {
        mCertificate_TotLines = certificate_TotLines;
        return this;
    }

    public TransferCertificate setCertificate_TotCmt( String certificate_TotCmt )
    {
        mCertificate_TotCmt = certificate_TotCmt;
        return this;
    }

    public TransferCertificate setCertificate_StoreNm( String certificate_StoreNm )
    {
        mCertificate_StoreNm = certificate_StoreNm;
        return this;
    }

    public TransferCertificate setCertificate_DateDoc( String certificate_DateDoc )
    {
        mCertificate_DateDoc = certificate_DateDoc;
        return this;
    }

    /**
     * Copies the elements into the owned list rather than keeping the caller's list, so later
     * changes to the argument do not affect the certificate.
     */
    public TransferCertificate setLines( ArrayList<TransferCertificateLine> lines )
    {
        mLines.clear();
        mLines.addAll(lines);
        return this;
    }

    /**
     * Unlike the chaining setters above, the remark setters return nothing.
     */
    public void setmCertificate_Remarks(String mCertificate_Remarks) {
        this.mCertificate_Remarks = mCertificate_Remarks;
    }

    public void setmCertificate_RemarksIn(String mCertificate_RemarksIn) {
        this.mCertificate_RemarksIn = mCertificate_RemarksIn;
    }

    public void setSignature(String signature) {
        this.signature = signature;
    }

    // Getters

    public String getCertificate_C()
    {
        return mCertificate_C;
    }

    public String getCertificate_Doc()
    {
        return mCertificate_Doc;
    }

    public String getCertificate_TotLines()
    {
        return mCertificate_TotLines;
    }

    public String getCertificate_TotCmt()
    {
        return mCertificate_TotCmt;
    }

    public String getCertificate_StoreNm()
    {
        return mCertificate_StoreNm;
    }

    public String getCertificate_DateDoc()
    {
        return mCertificate_DateDoc;
    }

    /**
     * Returns the live list, so a caller's changes alter this certificate directly.
     */
    public ArrayList<TransferCertificateLine> getLines()
    {
        return mLines;
    }

    public String getmCertificate_Remarks() {
        return mCertificate_Remarks;
    }

    public String getmCertificate_RemarksIn() {
        return mCertificate_RemarksIn;
    }

    public String getCertificate_Ref()
    {
       return mCertificate_Ref;
    }

    public String getCertificate_ByUser()
    {
        return mCertificate_ByUser;
    }

    public int getmStoreHefresh() {
        return mStoreHefresh;
    }

    public void setmStoreHefresh(int mStoreHefresh) {
        this.mStoreHefresh = mStoreHefresh;
    }

    public String getSignature() {
        return signature;
    }

    // Lines

    public TransferCertificate addLine( int lineNumber, String barcode, String productName, double productQuantity )
    {
        // The inner class needs an enclosing instance; creating it here ties the line to this
        // certificate. Line numbers are neither checked for duplicates nor sorted.
        TransferCertificateLine line = new TransferCertificateLine( lineNumber, barcode, productName, productQuantity );
        mLines.add( line );
        return this;
    }

    public TransferCertificate addLine( TransferCertificateLine line )
    {
        mLines.add( line );
        return this;
    }

    public TransferCertificate clearLines()
    {
        mLines.clear();
        return this;
    }

    /**
     * Non-static, so each line keeps a reference to its certificate, and code elsewhere must
     * create it through an instance, as in certificate.new TransferCertificateLine(...).
     */
    public class TransferCertificateLine
    {
        private int     mLineNumber         ;
        private String  mBarcode            ;
        private String  mProductName        ;
        private double  mProductQuantity    ;

        // Constructors

        public TransferCertificateLine()
        {

        }

        public TransferCertificateLine( int lineNumber, String barcode, String productName, double productQuantity )
        {
            mLineNumber         = lineNumber        ;
            mBarcode            = barcode           ;
            mProductName        = productName       ;
            mProductQuantity    = productQuantity   ;
        }

        // Setters

        public TransferCertificateLine setLineNumber( int lineNumber )
        {
            mLineNumber = lineNumber;
            return this;
        }

        public TransferCertificateLine setBarcode( String barcode )
        {
            mBarcode = barcode;
            return this;
        }

        public TransferCertificateLine setProductName( String productName )
        {
            mProductName = productName;
            return this;
        }

        public TransferCertificateLine setProductQuantity( double productQuantity )
        {
            mProductQuantity = productQuantity;
            return this;
        }

        // Getters

        public int getLineNumber()
        {
            return mLineNumber;
        }

        public String getBarcode()
        {
            return mBarcode;
        }

        public String getProductName()
        {
            return mProductName;
        }

        public double getProductQuantity()
        {
            return mProductQuantity;
        }
    }

    /**
     * Filled by parse from the "RefA" key; "" when absent.
     */
    public String getmCertificate_RefA() {
        return mCertificate_RefA;
    }

    public void setmCertificate_RefA(String mCertificate_RefA) {
        this.mCertificate_RefA = mCertificate_RefA;
    }
}
