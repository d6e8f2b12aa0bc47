/*
 * Holds one verification history entry as plain mutable fields, set by position in the constructor
 * and read or replaced through getters and setters. The adapter reads the certificate and
 * registration numbers, print code, request time and certificate type id. The remaining fields
 * carry the validation reason, result text and success flag alongside them.
 */
package com.norbelor.dmvicverification.verificationhistory.models;

public class VerificationHistoryModel {

    /**
     * Shown together with registrationNumber on one line pair; only when both hold the literal
     * text "null" does the adapter show " - " instead.
     */
    private String certificateNumber;
    private String printCode;
    private String registrationNumber;
    private String validationReason;
    private String certificateValidationResult;
    /**
     * Must begin with yyyy-MM-ddTHH:mm:ss for the adapter to reformat it; otherwise its conversion
     * yields null.
     */
    private String requestTime;
    private boolean isSuccessful;
    /**
     * 0 and unrecognised ids hide the row's dot; 100, 200, 300 and 500 each tint it with a
     * matching colour resource.
     */
    private int certificateTypeId;

    /**
     * Six of the eight parameters are Strings taken by position, so swapping two still compiles;
     * call sites must follow this order.
     */
    public VerificationHistoryModel(String certificateNumber,
                                    String printCode,
                                    String registrationNumber,
                                    String validationReason,
                                    String certificateValidationResult,
                                    String requestTime,
                                    boolean isSuccessful,
                                    int certificateTypeId
    ) {
        this.certificateNumber = certificateNumber;
        this.printCode = printCode;
        this.registrationNumber = registrationNumber;
        this.validationReason = validationReason;
        this.certificateValidationResult = certificateValidationResult;
        this.requestTime = requestTime;
        this.isSuccessful = isSuccessful;
        this.certificateTypeId = certificateTypeId;

    }

    public String getCertificateNumber() {
        return certificateNumber;
    }

    public int getCertificateTypeId() {
        return certificateTypeId;
    }

    public String getCertificateValidationResult() {
        return certificateValidationResult;
    }

    public String getPrintCode() {
        return printCode;
    }

    public String getRegistrationNumber() {
        return registrationNumber;
    }

    public String getRequestTime() {
        return requestTime;
    }

    public String getValidationReason() {
        return validationReason;
    }

    public boolean isSuccessful() {
        return isSuccessful;
    }

    /**
     * Setters change what a row shows only when the adapter next binds that row; nothing here
     * notifies the adapter.
     */
    public void setCertificateNumber(String certificateNumber) {
        this.certificateNumber = certificateNumber;
    }

    public void setCertificateTypeId(int certificateTypeId) {
        this.certificateTypeId = certificateTypeId;
    }

    public void setCertificateValidationResult(String certificateValidationResult) {
        this.certificateValidationResult = certificateValidationResult;
    }

    public void setPrintCode(String printCode) {
        this.printCode = printCode;
    }

    public void setRegistrationNumber(String registrationNumber) {
        this.registrationNumber = registrationNumber;
    }

    public void setRequestTime(String requestTime) {
        this.requestTime = requestTime;
    }

    /**
     * Backs both isSuccessful() and this setter, which drops the "is" prefix.
     */
    public void setSuccessful(boolean successful) {
        isSuccessful = successful;
    }

    public void setValidationReason(String validationReason) {
        this.validationReason = validationReason;
    }
}
