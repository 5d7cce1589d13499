package com.obnotec.comaxphone.objects;

/**
 * The project a document is written for.
 */
public class Project {

    private String name;

    public String getName() {
        return name;
    }
}
