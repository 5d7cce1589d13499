/*
 * Mutable holder for one action's values, passed to AddActionObligationDialog, which reads each
 * getter to fill or hide a row and then hands the object to ObligationPsishaLoadTask. Every field
 * is a String, so numbers, dates and the two flags travel as text. The fields start as null until
 * a setter is called. sendEmail and sendCharge are written by the dialog from its checkboxes as
 * "true" or "false" just before the task starts.
 */
package com.obnotec.comaxphone.dialog.Add_action;

public class ActionDateDTO {
	private String sumClose;
	private String presentClose;

	private String treatmentDate;
	private String treatmentHour;

	private String date;
	private String hour;
	private String during;
	private String until_hour;
	private String location;
	private String present;
	private String description;
	private String sum;
	private String sendEmail;

	public void setSumClose(String sumClose) {
		this.sumClose = sumClose;
	}

	public String getSumClose() {
		return sumClose;
	}

	public void setPresentClose(String presentClose) {
		this.presentClose = presentClose;
	}

	public String getPresentClose() {
		return presentClose;
	}

	public void setTreatmentDate(String treatmentDate) {
		this.treatmentDate = treatmentDate;
	}

	public String getTreatmentDate() {
		return treatmentDate;
	}

	public void setTreatmentHour(String treatmentHour) {
		this.treatmentHour = treatmentHour;
	}

	public String getTreatmentHour() {
		return treatmentHour;
	}

	/**
	 * Stores the value in the sendCharge field, which is declared below the getter rather than
	 * with the other fields.
	 */
	public void setSendCharge(String sendCharge) {
		this.sendCharge = sendCharge;
	}

	public String getSendCharge() {
		return sendCharge;
	}

	private String sendCharge;

	public void setDate(String date) {
		this.date = date;
	}

	public String getDate() {
		return date;
	}

	public void setHour(String hour) {
		this.hour = hour;
	}

	public String getHour() {
		return hour;
	}

	/**
	 * The dialog parses this with Double.parseDouble unless it is empty or exactly "0.0", so any
	 * other value must be numeric text.
	 */
	public void setDuring(String during) {
		this.during = during;
	}

	public String getDuring() {
		return during;
	}

	public void setUntil_hour(String until_hour) {
		this.until_hour = until_hour;
	}

	public String getUntil_hour() {
		return until_hour;
	}

	public void setLocation(String location) {
		this.location = location;
	}

	public String getLocation() {
		return location;
	}

	public void setPresent(String present) {
		this.present = present;
	}

	public String getPresent() {
		return present;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public String getDescription() {
		return description;
	}

	public void setSum(String sum) {
		this.sum = sum;
	}

	public String getSum() {
		return sum;
	}

	/**
	 * The parameter is named sendMail but is stored in sendEmail.
	 */
	public void setSendEmail(String sendMail) {
		this.sendEmail = sendMail;
	}

	public String getSendEmail() {
		return sendEmail;
	}
}
