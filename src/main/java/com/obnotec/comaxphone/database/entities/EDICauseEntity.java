/*
 * Holds a code, name and type record, exposed to selector code through ISelectorEntity and built
 * from JSON by parseFromJSON.
 */
package com.obnotec.comaxphone.database.entities;

import org.json.JSONObject;

public class EDICauseEntity implements ISelectorEntity {

  private Long id;
  private String Kod;
  private String Nm;
  private String Sug;

  public EDICauseEntity(Long id, String kod, String nm, String sug) {
    this.id = id;
    Kod = kod;
    Nm = nm;
    Sug = sug;
  }

  public EDICauseEntity() {
  }

  public Long getId() {
    return id;
  }

  public void setId(Long id) {
    this.id = id;
  }

  @Override
  public String getKod() {
    return Kod;
  }

  public void setKod(String kod) {
    Kod = kod;
  }

  public String getNm() {
    return Nm;
  }

  public void setNm(String nm) {
    Nm = nm;
  }

  public String getSug() {
    return Sug;
  }

  public void setSug(String sug) {
    Sug = sug;
  }

  @Override
  public String getName() {
    return getNm();
  }

  @Override
  public String getStrC() {
    // Returns null for every instance.
    return null;
  }

  public static EDICauseEntity parseFromJSON(JSONObject ediCauseJSON) {

    // optString yields an empty string for a missing key, so Kod and Nm are never null here; id
    // and Sug are left null.
    EDICauseEntity cause = new EDICauseEntity();
    cause.setKod(ediCauseJSON.optString("Kod"));
    cause.setNm(ediCauseJSON.optString("Nm"));

    return cause;
  }
}
