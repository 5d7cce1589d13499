/*
 * Plain data holder for an agent row with key C, Kod and Nm. AgentEntityDao fills it from cursor
 * columns and reads it back through the getters when binding statements.
 */
package com.obnotec.comaxphone.database.entities;

public class AgentEntity  {
    private Long C;
    private String Kod;
    private String Nm;

    public AgentEntity(Long c, String kod, String nm) {
        C = c;
        Kod = kod;
        Nm = nm;
    }
    public AgentEntity() {
    }

    public Long getC() {
        return C;
    }

    public void setC(Long c) {
        C = c;
    }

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
}
