package com.obnotec.comaxphone.database.entities;

import org.json.JSONObject;

/**
 * A company the user may open (Organization/Companies.aspx row), kept for offline choice.
 */
public class CategoryEntity {

    private Long id;
    private String C;
    private String code;
    private String name;
    private String prt_company;
    private Double registeredBusiness;
    private String tel;
    private String street;
    private String streetNo;
    private String cityNm;


    public CategoryEntity() {
    }

    public CategoryEntity(Long id, String C, String code, String name, String prt_company, Double registeredBusiness, String tel, String street, String streetNo, String cityNm) {
        this.id = id;
        this.C = C;
        this.code = code;
        this.name = name;
        this.prt_company = prt_company;
        this.registeredBusiness = registeredBusiness;
        this.tel = tel;
        this.street = street;
        this.streetNo = streetNo;
        this.cityNm = cityNm;
    }


    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getC() {
        return C;
    }

    public void setC(String C) {
        this.C = C;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPrt_company() {
        return prt_company;
    }

    public void setPrt_company(String prt_company) {
        this.prt_company = prt_company;
    }

    public Double getRegisteredBusiness() {
        return registeredBusiness;
    }

    public void setRegisteredBusiness(Double registeredBusiness) {
        this.registeredBusiness = registeredBusiness;
    }

    public String getTel() {
        return tel;
    }

    public void setTel(String tel) {
        this.tel = tel;
    }

    public String getStreet() {
        return street;
    }

    public void setStreet(String street) {
        this.street = street;
    }

    public String getStreetNo() {
        return streetNo;
    }

    public void setStreetNo(String streetNo) {
        this.streetNo = streetNo;
    }

    public String getCityNm() {
        return cityNm;
    }

    public void setCityNm(String cityNm) {
        this.cityNm = cityNm;
    }

    /**
     * Fills the fields from one Organization/Companies.aspx row; a missing key leaves "" (or 0).
     */
    public void parse(JSONObject json) {
        this.C = json.optString("C", "");
        this.code = json.optString("Kod", "");
        this.name = json.optString("Nm", "");
        this.prt_company = json.optString("Prt_Company", "");
        this.registeredBusiness = json.optDouble("RegisteredBusiness", 0);
        this.tel = json.optString("Tel", "");
        this.street = json.optString("Street", "");
        this.streetNo = json.optString("StreetNo", "");
        this.cityNm = json.optString("CityNm", "");
    }

}
