/*
 * Holds one set of document preference values for a company, each with a default that applies
 * until a constructor argument or setter replaces it. Most values are strings with "0" as the
 * default, and a few are Integer, Long or int. The getters for SwFromGivun and MaxCmt replace a
 * null or blank value with their default and store it back, so a read can change the object.
 * getSwNoShiuchEDI(String, boolean) is the only member that reaches outside the object: it
 * consults StoreDataSource for a store record before falling back to the stored value.
 */
package com.obnotec.comaxphone.database.entities;

import com.obnotec.comaxphone.database.datasource.StoreDataSource;

public class DocPrefsEntity {

  /**
   * id and companyC have no default and stay null until set, unlike the other fields.
   */
  private Long id;
  private Long companyC;
  /**
   * Type and the two DateDoc_ fields default to an empty string rather than "0".
   */
  private String Type = "";
  private String SwMustRef = "0";
  private String SwMustScmBikoret = "0";
  /**
   * The only string default other than "0" and empty; getSwFromGivun restores it when the field is
   * null or empty.
   */
  private String SwFromGivun = "-1";
  private String MaxCmt = "0";
  private String SwStatus = "0";
  private String SwPrm1 = "0";
  private String SwMikum = "0";
  private String SwLoMhr_Scr = "0";
  private String DateDoc_From = "";
  private String DateDoc_To = "";
  private String SwChgObligo = "0";
  private String SwChgCmtMlay = "0";
  private String SwAmaraCursor = "0";
  private String SwCmt1 = "0";
  private String SwTk = "0";
  private String Sign = "0";
  private String SwMustReturnType_Doc = "0";
  private String SwMustReturnType_BM = "0";
  private String Likut_OnlyUserMenuTv = "0";
  private String SwRedPoint_Auto = "0";
  private String SwMustPratim = "0";
  private String SwMust_KabatNm = "0";
  private String SwMust_NmNaag = "0";
  private String SwMust_NumCar = "0";
  private String SwRedPoint_Reason = "0";
  private String SwMesofon_ChkCmtPrt = "0";
  private String CmtDocIshur = "0";
  private String SwMustReceiveSign = "0";
  private String SwNotChk_PrtHasum = "0";
  private String SwMustRemarksIn = "0";
  private String SwKlitatPrtByAriza = "0";
  private String MlyByMhr = "0";
  private String StorePasul = "0";
  private String SwNoShiuchEDI = "0";
  /**
   * SwDeposit, MaxMhr and MaxDocLines are boxed and start at zero, but the full constructor or a
   * setter can still make them null.
   */
  private Integer SwDeposit = 0;
  private Long MaxMhr = 0L;
  private Long MaxDocLines = 0L;
  private String SwMustRedPoint = "0";
  private String SwExpirationDate = "0";
  private String SwPrtBonus = "0";
  private String SwChkStore_DateStop_Buy = "0";
  private String MoveToComp_Spk = "0";
  private String MoveToComp_SwUpMhr = "0";
  private String SwNoChkPrtArc = "0";
  /**
   * Primitive ints, so unlike the boxed fields above they can never be null; they read 0 unless
   * set.
   */
  private int IgulAfterMaam = 0;
  private int SwMaxCmt_Block = 0;

  /**
   * Leaves every field at its declared default; the field initializers are what give a new object
   * its "0", "-1" and empty values.
   */
  public DocPrefsEntity() {
  }

  /**
   * All arguments are positional and mostly of type String, so a reordering compiles but silently
   * swaps values.
   */
  public DocPrefsEntity(Long id, Long companyC, String type,
                        String swMustRef, String swMustScmBikoret, String swFromGivun,
                        String maxCmt, String swStatus, String swPrm1, String swMikum,
                        String swLoMhrScr, String dateDocFrom, String dateDocTo,
                        String swChgObligo, String swChgCmtMlay, String swAmaraCursor, String swCmt1, String swTk,
                        String sign, String swMustReturnType_Doc, String swMustReturnType_BM,
                        String Likut_OnlyUserMenuTv, String SwRedPoint_Auto,
                        String swMustPratim, String swMust_KabatNm, String swMust_NmNaag,
                        String swMust_NumCar, String SwRedPoint_Reason,
                        String SwMesofon_ChkCmtPrt, String CmtDocIshur,
                        String SwMustReceiveSign, String swNotChk_PrtHasum,
                        String SwMustRemarksIn, String SwKlitatPrtByAriza,
                        String mlyByMhr, String storePasul, String swNoShiuchEDI,
                        Integer swDeposit, Long maxMhr, Long maxDocLines,
                        String swMustRedPoint, String swExpirationDate, String swPrtBonus,
                        String swChkStore_DateStop_Buy, String moveToCompSpk,
                        String moveToCompSwUpMhr, String swNoChkPrtArc, int IgulAfterMaam,
                        int SwMaxCmt_Block) {

    // Every field is copied as given, including nulls, so the declared defaults do not apply to an
    // object built here: passing null for swFromGivun leaves the field null until getSwFromGivun
    // replaces it.
    this.id = id;
    this.companyC = companyC;

    Type = type;
    SwMustRef = swMustRef;
    SwMustScmBikoret = swMustScmBikoret;
    SwFromGivun = swFromGivun;
    MaxCmt = maxCmt;
    SwStatus = swStatus;
    SwPrm1 = swPrm1;
    SwMikum = swMikum;
    SwLoMhr_Scr = swLoMhrScr;
    DateDoc_From = dateDocFrom;
    DateDoc_To = dateDocTo;
    SwChgObligo = swChgObligo;
    SwChgCmtMlay = swChgCmtMlay;
    SwAmaraCursor = swAmaraCursor;
    SwCmt1 = swCmt1;
    SwTk = swTk;
    Sign = sign;
    SwMustReturnType_Doc = swMustReturnType_Doc;
    SwMustReturnType_BM = swMustReturnType_BM;
    // this. is needed on these lines because the parameter has the same name as the field; without
    // it the parameter would be assigned to itself and the field would keep its default.
    this.Likut_OnlyUserMenuTv = Likut_OnlyUserMenuTv;
    this.SwRedPoint_Auto = SwRedPoint_Auto;
    SwMustPratim = swMustPratim;
    SwMust_KabatNm = swMust_KabatNm;
    SwMust_NmNaag = swMust_NmNaag;
    SwMust_NumCar = swMust_NumCar;
    this.SwRedPoint_Reason = SwRedPoint_Reason;
    this.SwMesofon_ChkCmtPrt = SwMesofon_ChkCmtPrt;
    this.CmtDocIshur = CmtDocIshur;
    this.SwMustReceiveSign = SwMustReceiveSign;
    SwNotChk_PrtHasum = swNotChk_PrtHasum;
    this.SwMustRemarksIn = SwMustRemarksIn;
    this.SwKlitatPrtByAriza = SwKlitatPrtByAriza;
    MlyByMhr = mlyByMhr;
    StorePasul = storePasul;
    SwNoShiuchEDI = swNoShiuchEDI;
    SwDeposit = swDeposit;
    MaxMhr = maxMhr;
    MaxDocLines = maxDocLines;
    SwMustRedPoint = swMustRedPoint;
    SwExpirationDate = swExpirationDate;
    SwPrtBonus = swPrtBonus;
    SwChkStore_DateStop_Buy = swChkStore_DateStop_Buy;
    MoveToComp_Spk = moveToCompSpk;
    MoveToComp_SwUpMhr = moveToCompSwUpMhr;
    SwNoChkPrtArc = swNoChkPrtArc;
    this.IgulAfterMaam = IgulAfterMaam;
    this.SwMaxCmt_Block = SwMaxCmt_Block;
  }

  public Long getId() {
    return id;
  }

  public void setId(Long id) {
    this.id = id;
  }

  public Long getCompanyC() {
    return companyC;
  }

  public void setCompanyC(Long companyC) {
    this.companyC = companyC;
  }

  /**
   * Returns the field as stored; only getSwFromGivun, getMaxCmt and getSwNoShiuchEDI alter or
   * replace what they return, and every other getter passes null straight through.
   */
  public String getType() {
    return Type;
  }

  public void setType(String type) {
    Type = type;
  }

  public String getSwMustRef() {
    return SwMustRef;
  }

  public void setSwMustRef(String swMustRef) {
    SwMustRef = swMustRef;
  }

  public String getSwMustScmBikoret() {
    return SwMustScmBikoret;
  }

  public void setSwMustScmBikoret(String swMustScmBikoret) { SwMustScmBikoret = swMustScmBikoret; }

  /**
   * A null or "" value is replaced by "-1" and written back, so later reads return "-1" too. A
   * value of " " is not empty and is returned as is, unlike getMaxCmt, which trims.
   */
  public String getSwFromGivun() {
    if (SwFromGivun == null || SwFromGivun.equals(""))
      SwFromGivun = "-1";
    return SwFromGivun;
  }

  /**
   * Accepts null or ""; the default is restored on the next getSwFromGivun call, not here.
   */
  public void setSwFromGivun(String swFromGivun) {
    SwFromGivun = swFromGivun;
  }

  public String getMaxCmt() {
    // Trims only to test for blankness: null, "" and "   " all become "0" and are stored back,
    // while " 5 " is returned with its spaces.
    if(MaxCmt == null || MaxCmt.trim().equals(""))
      MaxCmt = "0";
    return MaxCmt;
  }

  /**
   * No normalising here; a blank value is only replaced with "0" when getMaxCmt is next called.
   */
  public void setMaxCmt(String maxCmt) {
    MaxCmt = maxCmt;
  }

  public String getSwStatus() {
    return SwStatus;
  }

  public void setSwStatus(String swStatus) {
    SwStatus = swStatus;
  }

  public String getSwPrm1() {
    return SwPrm1;
  }

  public void setSwPrm1(String swPrm1) {
    SwPrm1 = swPrm1;
  }

  public String getSwMikum() {
    return SwMikum;
  }

  public void setSwMikum(String swMikum) {
    SwMikum = swMikum;
  }

  public String getSwLoMhr_Scr() {
    return SwLoMhr_Scr;
  }

  public void setSwLoMhr_Scr(String swLoMhrScr) {
    SwLoMhr_Scr = swLoMhrScr;
  }

  public String getDateDoc_From() {
    return DateDoc_From;
  }

  public void setDateDoc_From(String dateDoc_From) {
    DateDoc_From = dateDoc_From;
  }

  public String getDateDoc_To() {
    return DateDoc_To;
  }

  public void setDateDoc_To(String dateDoc_To) {
    DateDoc_To = dateDoc_To;
  }

  public String getSwChgObligo() {
    return SwChgObligo;
  }

  public void setSwChgObligo(String swChgObligo) {
    SwChgObligo = swChgObligo;
  }

  public String getSwChgCmtMlay() {
    return SwChgCmtMlay;
  }

  public void setSwChgCmtMlay(String swChgCmtMlay) {
    SwChgCmtMlay = swChgCmtMlay;
  }

  public String getSwAmaraCursor() {
    return SwAmaraCursor;
  }

  public void setSwAmaraCursor(String swAmaraCursor) {
    SwAmaraCursor = swAmaraCursor;
  }

  public String getSwCmt1() {
    return SwCmt1;
  }

  public void setSwCmt1(String swCmt1) {
    SwCmt1 = swCmt1;
  }

  public String getSwTk() {
    return SwTk;
  }

  public void setSwTk(String swTk) {
    SwTk = swTk;
  }

  public String getSign() {
    return Sign;
  }

  public void setSign(String sign) {
    Sign = sign;
  }

  public String getSwMustReturnType_Doc() {
    return SwMustReturnType_Doc;
  }

  public void setSwMustReturnType_Doc(String swMustReturnType_Doc) {
    SwMustReturnType_Doc = swMustReturnType_Doc;
  }

  public String getSwMustReturnType_BM() {
    return SwMustReturnType_BM;
  }

  public void setSwMustReturnType_BM(String swMustReturnType_BM) {
    SwMustReturnType_BM = swMustReturnType_BM;
  }

  public String getLikut_OnlyUserMenuTv() {
    return Likut_OnlyUserMenuTv;
  }

  public void setLikut_OnlyUserMenuTv(String Likut_OnlyUserMenuTv) {
    this.Likut_OnlyUserMenuTv = Likut_OnlyUserMenuTv;
  }

  public String getSwRedPoint_Auto() {
    return SwRedPoint_Auto;
  }

  public void setSwRedPoint_Auto(String SwRedPoint_Auto) {
    this.SwRedPoint_Auto = SwRedPoint_Auto;
  }

  public String getSwMustPratim() {
    return SwMustPratim;
  }

  public void setSwMustPratim(String SwMustPratim) {
    this.SwMustPratim = SwMustPratim;
  }

  public String getSwMust_KabatNm() {
    return SwMust_KabatNm;
  }

  public void setSwMust_KabatNm(String SwMust_KabatNm) {
    this.SwMust_KabatNm = SwMust_KabatNm;
  }

  public String getSwMust_NmNaag() {
    return SwMust_NmNaag;
  }

  public void setSwMust_NmNaag(String SwMust_NmNaag) {
    this.SwMust_NmNaag = SwMust_NmNaag;
  }

  public String getSwMust_NumCar() {
    return SwMust_NumCar;
  }

  public void setSwMust_NumCar(String SwMust_NumCar) {
    this.SwMust_NumCar = SwMust_NumCar;
  }

  public String getSwRedPoint_Reason() {
    return SwRedPoint_Reason;
  }

  public void setSwRedPoint_Reason(String swRedPoint_Reason) {
    this.SwRedPoint_Reason = swRedPoint_Reason;
  }

  public String getSwMesofon_ChkCmtPrt() {
    return SwMesofon_ChkCmtPrt;
  }

  public void setSwMesofon_ChkCmtPrt(String swMesofon_ChkCmtPrt) {
    this.SwMesofon_ChkCmtPrt = swMesofon_ChkCmtPrt;
  }

  public String getCmtDocIshur() {
    return CmtDocIshur;
  }

  public void setCmtDocIshur(String CmtDocIshur) {
    this.CmtDocIshur = CmtDocIshur;
  }

  public String getSwMustReceiveSign() {
    return SwMustReceiveSign;
  }

  public void setSwMustReceiveSign(String swMustReceiveSign) {
    this.SwMustReceiveSign = swMustReceiveSign;
  }

  public String getSwNotChk_PrtHasum() {
    return SwNotChk_PrtHasum;
  }

  public void setSwNotChk_PrtHasum(String SwNotChk_PrtHasum) {
    this.SwNotChk_PrtHasum = SwNotChk_PrtHasum;
  }

  public String getSwMustRemarksIn() {
    return SwMustRemarksIn;
  }

  public void setSwMustRemarksIn(String SwMustRemarksIn) {
    this.SwMustRemarksIn = SwMustRemarksIn;
  }

  public String getSwKlitatPrtByAriza() {
    return SwKlitatPrtByAriza;
  }

  public void setSwKlitatPrtByAriza(String SwKlitatPrtByAriza) {
    this.SwKlitatPrtByAriza = SwKlitatPrtByAriza;
  }

  public String getMlyByMhr() {
    return MlyByMhr;
  }

  public void setMlyByMhr(String mlyByMhr) {
    MlyByMhr = mlyByMhr;
  }

  public String getStorePasul() {
    return StorePasul;
  }

  public void setStorePasul(String storePasul) {
    StorePasul = storePasul;
  }

  /**
   * When isEPS is true the result is "" whatever the store or stored value. Otherwise the store is
   * looked up by storeC; if it exists and its getShiuchEDI() equals the Integer 1, "6" is returned
   * in place of the field. A missing store or any other flag value falls through to the stored
   * SwNoShiuchEDI, e.g. "0" by default.
   */
  public String getSwNoShiuchEDI(String storeC, boolean isEPS) {
    if (isEPS) {
      return "";
    } else {
      // StoreDataSource is reached through its singleton, so each call with isEPS false performs a
      // lookup; the result is not kept in this object.
      StoreEntity storeEntity = StoreDataSource.getInstance().findByStoreC(storeC);
      // storeEntity is tested for null first, so an unknown storeC falls through to the stored
      // value.
      if (storeEntity != null && storeEntity.getShiuchEDI().equals(1)) {
        return "6";
      }
    }
    return SwNoShiuchEDI;
  }

  /**
   * This setter feeds both getSwNoShiuchEDI overloads; the two-argument form may still return ""
   * or "6" instead.
   */
  public void setSwNoShiuchEDI(String swNoShiuchEDI) {
    SwNoShiuchEDI = swNoShiuchEDI;
  }

  public Integer getSwDeposit() {
    return SwDeposit;
  }

  public void setSwDeposit(Integer swDeposit) {
    SwDeposit = swDeposit;
  }

  /**
   * MaxMhr and MaxDocLines are boxed Longs, so a caller that unboxes them must handle a null set
   * through a setter or the constructor.
   */
  public Long getMaxMhr() {
    return MaxMhr;
  }

  public void setMaxMhr(Long maxMhr) {
    MaxMhr = maxMhr;
  }

  public Long getMaxDocLines() {
    return MaxDocLines;
  }

  public void setMaxDocLines(Long maxDocLines) {
    MaxDocLines = maxDocLines;
  }

  public String getSwMustRedPoint() {
    return SwMustRedPoint;
  }

  public void setSwMustRedPoint(String swMustRedPoint) {
    SwMustRedPoint = swMustRedPoint;
  }

  public String getSwExpirationDate() {
    return SwExpirationDate;
  }

  /**
   * The parameter name differs from the field, but the value is stored in SwExpirationDate and
   * read back through getSwExpirationDate.
   */
  public void setSwExpirationDate(String SwTaarichTokef) {
    this.SwExpirationDate = SwTaarichTokef;
  }

  public String getSwPrtBonus() {
    return SwPrtBonus;
  }

  public void setSwPrtBonus(String swPrtBonus) {
    SwPrtBonus = swPrtBonus;
  }

  public String getSwChkStore_DateStop_Buy() {
    return SwChkStore_DateStop_Buy;
  }

  public void setSwChkStore_DateStop_Buy(String swChkStore_DateStop_Buy) {
    SwChkStore_DateStop_Buy = swChkStore_DateStop_Buy;
  }

  public String getMoveToComp_Spk() {
    return MoveToComp_Spk;
  }

  public void setMoveToComp_Spk(String moveToComp_Spk) {
    MoveToComp_Spk = moveToComp_Spk;
  }

  public String getMoveToComp_SwUpMhr() {
    return MoveToComp_SwUpMhr;
  }

  public void setMoveToComp_SwUpMhr(String moveToComp_SwUpMhr) {
    MoveToComp_SwUpMhr = moveToComp_SwUpMhr;
  }

  /**
   * Returns the raw stored value, without the store lookup or isEPS rule applied by the
   * two-argument overload.
   */
  public String getSwNoShiuchEDI() {
    return SwNoShiuchEDI;
  }

  public String getSwNoChkPrtArc() {
    return SwNoChkPrtArc;
  }

  public void setSwNoChkPrtArc(String swNoChkPrtArc) {
    SwNoChkPrtArc = swNoChkPrtArc;
  }

  /**
   * Setting and reading this int never involves null, and the value is 0 until set.
   */
  public int getIgulAfterMaam() {
    return IgulAfterMaam;
  }

  public void setIgulAfterMaam(int igulAfterMaam) {
    IgulAfterMaam = igulAfterMaam;
  }

  public int getSwMaxCmt_Block() {
    return SwMaxCmt_Block;
  }

  public void setSwMaxCmt_Block(int swMaxCmt_Block) {
    SwMaxCmt_Block = swMaxCmt_Block;
  }

}
