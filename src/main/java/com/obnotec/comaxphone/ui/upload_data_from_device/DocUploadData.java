/*
 * Holds one row of the upload screen: a document type, two counts and a running flag, all
 * changeable through setters. The activity fills saved from findByLocalSaved counts and uploaded
 * from findByTransmitted counts.
 */
package com.obnotec.comaxphone.ui.upload_data_from_device;

import com.obnotec.comaxphone.database.entities.docs_entities.DocType;

public class DocUploadData {
    private DocType docType;
    private int saved;
    private int uploaded;
    private boolean isRunning = false;

    /**
     * Counts are stored exactly as passed, with no range check, and every new row starts with
     * isRunning false.
     */
    public DocUploadData(DocType docType, int saved, int uploaded) {
        this.docType = docType;
        this.saved = saved;
        this.uploaded = uploaded;
    }

    public DocType getDocType() {
        return docType;
    }

    public int getSaved() {
        return saved;
    }

    public int getUploaded() {
        return uploaded;
    }

    public void setDocType(DocType docType) {
        this.docType = docType;
    }

    public void setSaved(int saved) {
        this.saved = saved;
    }

    public void setUploaded(int uploaded) {
        this.uploaded = uploaded;
    }

    public boolean isRunning() {
        return isRunning;
    }

    public void setRunning(boolean running) {
        isRunning = running;
    }
}
