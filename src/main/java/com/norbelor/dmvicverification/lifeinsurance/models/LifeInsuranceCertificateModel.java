/*
 * Holds one life insurance certificate record as 22 plain fields, all set together through a
 * single positional constructor and each exposed through its own getter and setter. Nothing is
 * validated or converted: strings, including dates and the sum assured, are stored exactly as
 * passed, nulls included. The result screen reads the status code, certificate and policy numbers,
 * identity numbers, dates, sum and assurance type from a shared instance. A setter call on that
 * instance therefore changes what the screen shows the next time it fills its fields.
 */
package com.norbelor.dmvicverification.lifeinsurance.models;

public class LifeInsuranceCertificateModel {

    private String certificateNo;
    private String nameOfProposer;
    private String kenyaIDProposer;
    private String krapinProposer;
    private String nameOfAssured;
    private String kenyaIDAssured;
    private String relationshipOfProposed;
    /**
     * Dates are plain strings with no enforced format, so ordering or comparing commencement and
     * maturity needs parsing elsewhere.
     */
    private String dateOfCommencement;
    private String dateOfMaturity;
    /**
     * Kept as text rather than a number, so no parsing, rounding or currency formatting happens in
     * this class.
     */
    private String sumAssuredKSh;
    private String paymentMode;
    private String paymentFrequency;
    private String typeOfAssurance;
    private int classificationID;
    private String classificationName;
    /**
     * Numeric status that the result screen maps to labels for 100, 200, 300 and 500, treating 0
     * as no status. certificateStatus and isCancelled are separate fields, and nothing here keeps
     * them in step with this code.
     */
    private int statusCode;
    private String certificateStatus;
    /**
     * Because this boolean has an "is" prefix, its accessors are named isCancelled() and
     * setCancelled().
     */
    private boolean isCancelled;
    private String requestLocalDate;
    private String cancelledDateTime;
    private String kenyaDateTime;
    private String policyNo;


    /**
     * All 22 values are positional and most are String, so swapping two neighbouring arguments
     * still compiles and silently stores values in the wrong fields. policyNo comes last, although
     * the screen shows it beside the certificate number. As this is the only constructor, every
     * caller must supply every value.
     */
    public LifeInsuranceCertificateModel(String certificateNo, String nameOfProposer, String kenyaIDProposer, String krapinProposer, String nameOfAssured, String kenyaIDAssured, String relationshipOfProposed, String dateOfCommencement, String dateOfMaturity, String sumAssuredKSh, String paymentMode, String paymentFrequency, String typeOfAssurance, int classificationID, String classificationName, int statusCode, String certificateStatus, boolean isCancelled, String requestLocalDate, String cancelledDateTime, String kenyaDateTime, String policyNo) {
        this.certificateNo = certificateNo;
        this.nameOfProposer = nameOfProposer;
        this.kenyaIDProposer = kenyaIDProposer;
        this.krapinProposer = krapinProposer;
        this.nameOfAssured = nameOfAssured;
        this.kenyaIDAssured = kenyaIDAssured;
        this.relationshipOfProposed = relationshipOfProposed;
        this.dateOfCommencement = dateOfCommencement;
        this.dateOfMaturity = dateOfMaturity;
        this.sumAssuredKSh = sumAssuredKSh;
        this.paymentMode = paymentMode;
        this.paymentFrequency = paymentFrequency;
        this.typeOfAssurance = typeOfAssurance;
        this.classificationID = classificationID;
        this.classificationName = classificationName;
        this.statusCode = statusCode;
        this.certificateStatus = certificateStatus;
        this.isCancelled = isCancelled;
        this.requestLocalDate = requestLocalDate;
        this.cancelledDateTime = cancelledDateTime;
        this.kenyaDateTime = kenyaDateTime;
        this.policyNo = policyNo;
    }

    public String getCancelledDateTime() {
        return cancelledDateTime;
    }

    public String getCertificateNo() {
        return certificateNo;
    }

    public String getCertificateStatus() {
        return certificateStatus;
    }

    public int getClassificationID() {
        return classificationID;
    }

    public String getClassificationName() {
        return classificationName;
    }

    public String getDateOfCommencement() {
        return dateOfCommencement;
    }

    public String getDateOfMaturity() {
        return dateOfMaturity;
    }

    public String getKenyaDateTime() {
        return kenyaDateTime;
    }

    public String getKenyaIDAssured() {
        return kenyaIDAssured;
    }

    public String getKenyaIDProposer() {
        return kenyaIDProposer;
    }

    public String getKrapinProposer() {
        return krapinProposer;
    }

    public String getNameOfAssured() {
        return nameOfAssured;
    }

    public String getNameOfProposer() {
        return nameOfProposer;
    }

    public String getPaymentFrequency() {
        return paymentFrequency;
    }

    public String getPaymentMode() {
        return paymentMode;
    }

    public String getPolicyNo() {
        return policyNo;
    }

    public String getRelationshipOfProposed() {
        return relationshipOfProposed;
    }

    public String getRequestLocalDate() {
        return requestLocalDate;
    }

    /**
     * Read by the result screen to pick the status label; a value of 0 makes that label show " -
     * ".
     */
    public int getStatusCode() {
        return statusCode;
    }

    public String getSumAssuredKSh() {
        return sumAssuredKSh;
    }

    public String getTypeOfAssurance() {
        return typeOfAssurance;
    }

    public boolean isCancelled() {
        return isCancelled;
    }

    /**
     * Changes only the flag; statusCode and cancelledDateTime are not updated with it.
     */
    public void setCancelled(boolean cancelled) {
        isCancelled = cancelled;
    }

    public void setCancelledDateTime(String cancelledDateTime) {
        this.cancelledDateTime = cancelledDateTime;
    }

    public void setCertificateNo(String certificateNo) {
        this.certificateNo = certificateNo;
    }

    public void setCertificateStatus(String certificateStatus) {
        this.certificateStatus = certificateStatus;
    }

    public void setClassificationID(int classificationID) {
        this.classificationID = classificationID;
    }

    public void setClassificationName(String classificationName) {
        this.classificationName = classificationName;
    }

    public void setDateOfCommencement(String dateOfCommencement) {
        this.dateOfCommencement = dateOfCommencement;
    }

    public void setDateOfMaturity(String dateOfMaturity) {
        this.dateOfMaturity = dateOfMaturity;
    }

    public void setKenyaDateTime(String kenyaDateTime) {
        this.kenyaDateTime = kenyaDateTime;
    }

    public void setKenyaIDAssured(String kenyaIDAssured) {
        this.kenyaIDAssured = kenyaIDAssured;
    }

    public void setKenyaIDProposer(String kenyaIDProposer) {
        this.kenyaIDProposer = kenyaIDProposer;
    }

    public void setKrapinProposer(String krapinProposer) {
        this.krapinProposer = krapinProposer;
    }

    public void setNameOfAssured(String nameOfAssured) {
        this.nameOfAssured = nameOfAssured;
    }

    public void setNameOfProposer(String nameOfProposer) {
        this.nameOfProposer = nameOfProposer;
    }

    public void setPaymentFrequency(String paymentFrequency) {
        this.paymentFrequency = paymentFrequency;
    }

    public void setPaymentMode(String paymentMode) {
        this.paymentMode = paymentMode;
    }

    public void setPolicyNo(String policyNo) {
        this.policyNo = policyNo;
    }

    public void setRelationshipOfProposed(String relationshipOfProposed) {
        this.relationshipOfProposed = relationshipOfProposed;
    }

    public void setRequestLocalDate(String requestLocalDate) {
        this.requestLocalDate = requestLocalDate;
    }

    /**
     * Changing this on the shared instance changes the status label the next time the result
     * screen fills in. Codes other than 0, 100, 200, 300 and 500 show a blank label.
     */
    public void setStatusCode(int statusCode) {
        this.statusCode = statusCode;
    }

    /**
     * Accepts any text, including null or non-numeric values, without a check.
     */
    public void setSumAssuredKSh(String sumAssuredKSh) {
        this.sumAssuredKSh = sumAssuredKSh;
    }

    public void setTypeOfAssurance(String typeOfAssurance) {
        this.typeOfAssurance = typeOfAssurance;
    }
}
