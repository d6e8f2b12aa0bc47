/*
 * Holds one professional indemnity certificate as an immutable value, built once from positional
 * arguments and then read through getters. It keeps the insured's occupation and specialisation
 * alongside the policy and cancellation details. Unlike the marine models it stores no
 * classification id, so a caller cannot read the certificate type back from an instance.
 */
package com.norbelor.dmvicverification.professionalindemnityinsurance.models;

/**
 * One professional indemnity certificate, in the order PIInsurance reads it. Only the values
 * that screen shows are kept.
 */
public class ProfessionalIndemnityModel {
    private final String certificateNumber;
    private final String memberCompanyName;
    private final String policyNumber;
    private final String occupation;
    private final String specialisation;
    private final String startDate;
    private final String endDate;
    private final String cancellationOn;
    private final String cancellationReason;
    /**
     * Kept as a plain int with no meaning assigned here.
     */
    private final int statusCode;

    /**
     * Positional and String-heavy, so argument order must match exactly; occupation and
     * specialisation come right after policyNumber, before the dates. The int
     * certificateClassificationId is accepted but not stored, and nothing is null-checked or
     * parsed.
     */
    public ProfessionalIndemnityModel(String certificateNumber, String memberCompanyName, int entityId, String policyNumber, String occupation, String specialisation, String startDate, String endDate, String insuredBy, boolean cancelled, String cancellationOn, String kenyaDateTime, String cancellationReason, String certificateStatus, int certificateClassificationId, int statusCode, String requestLocalDate, String policyStartDate, String policyEndDate) {
        this.certificateNumber = certificateNumber;
        this.memberCompanyName = memberCompanyName;
        this.policyNumber = policyNumber;
        this.occupation = occupation;
        this.specialisation = specialisation;
        this.startDate = startDate;
        this.endDate = endDate;
        this.cancellationOn = cancellationOn;
        this.cancellationReason = cancellationReason;
        this.statusCode = statusCode;
    }

    public String getCancellationOn() {
        return cancellationOn;
    }

    /**
     * Returns the raw string the caller gave, which may be null or empty when the certificate is
     * not cancelled.
     */
    public String getCancellationReason() {
        return cancellationReason;
    }

    public String getCertificateNumber() {
        return certificateNumber;
    }

    public String getEndDate() {
        return endDate;
    }

    public String getMemberCompanyName() {
        return memberCompanyName;
    }

    public String getOccupation() {
        return occupation;
    }

    public String getPolicyNumber() {
        return policyNumber;
    }

    public String getSpecialisation() {
        return specialisation;
    }

    public String getStartDate() {
        return startDate;
    }

    public int getStatusCode() {
        return statusCode;
    }
}
