/*
 * Holds one gathering task read from a server JSON object, together with its items, area and
 * document type. fromJson fills only wave, task, item count, status and user code, so the rest
 * must be set afterwards through the setters.
 */
package com.obnotec.comaxphone.ui.inventory.tasks_gathering;

import java.util.List;

import org.json.JSONObject;

public class TaskGathering {
    long wave = 0;
    long task = 0;
    String status;
    int itemCount = 0;
    /**
     * Stays null until setTaskItems is called, while area and docType stay 0 until they are set.
     */
    List<TaskItem> taskItems;
    long area = 0;
    int docType = 0;

    public long getUserC() {
        return userC;
    }

    long userC = 0;

    /**
     * Builds a fresh instance and reads each field with an opt method and a fallback, so missing
     * keys never throw; a missing Status becomes an empty string.
     */
    public static TaskGathering fromJson(JSONObject jsonObject) {
        TaskGathering taskGathering = new TaskGathering();
        // Wave and task are read with optLong. A missing or non-numeric value
        // gives 0.
        taskGathering.wave = jsonObject.optLong("Likut_Waves", 0);
        taskGathering.task = jsonObject.optLong("C", 0);
        taskGathering.itemCount = jsonObject.optInt("itemCnt", 0);
        taskGathering.status = jsonObject.optString("Status", "");
        // Like wave and task, the user code is read as a full long.
        taskGathering.userC = jsonObject.optLong("Users", 0);
        return taskGathering;
    }
    public long getWave() {
        return wave;
    }

    public long getTask() {
        return task;
    }

    public String getStatus() {
        return status;
    }

    public int getItemCount() {
        return itemCount;
    }

    public void setArea(long area) {
        this.area = area;
    }

    public void setTask(long task) {
        this.task = task;
    }

    public List<TaskItem> getTaskItems() {
        return taskItems;
    }

    public void setTaskItems(List<TaskItem> taskItems) {
        this.taskItems = taskItems;
    }

    public int getDocType() {
        return docType;
    }

    public void setDocType(int docType) {
        this.docType = docType;
    }
}
