package com.obnotec.comaxphone.database.entities;

/**
 * Menu id the server enabled, kept for offline use; the code holds the id as text.
 */
public class MenuEntity implements Comparable<MenuEntity> {

    private Long id;
    private String code;


    public MenuEntity() {
    }

    public MenuEntity(Long id, String code) {
        this.id = id;
        this.code = code;
    }


    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    /**
     * Orders by the numeric menu id, so "9" comes before "18".
     */
    @Override
    public int compareTo(MenuEntity other) {
        return Integer.compare(Integer.parseInt(code), Integer.parseInt(other.code));
    }

}
