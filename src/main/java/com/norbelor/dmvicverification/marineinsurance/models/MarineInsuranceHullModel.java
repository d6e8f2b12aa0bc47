/*
 * Holds one marine hull certificate as an immutable value built from a positional argument list
 * and read only through getters. Unlike the cargo model it keeps the vessel's registration number,
 * tonnage, passenger count, category of use, territorial limit and port of registration. Values
 * are stored exactly as passed, with no parsing or null checks, so the screen that shows them
 * handles any formatting or empty input.
 */
package com.norbelor.dmvicverification.marineinsurance.models;

/**
 * One marine hull certificate (classification 1), in the order MarineInsurance reads it. Only the values
 * that screen shows are kept.
 */
public class MarineInsuranceHullModel {
    private final String certificateNumber;
    private final String memberCompanyName;
    private final String policyNumber;
    private final String startDate;
    private final String endDate;
    private final String registrationNumber;
    private final String cancellationOn;
    private final String cancellationReason;
    /**
     * Stored as an int, so the caller must already have converted the value; a fractional tonnage
     * cannot be held here.
     */
    private final int tonnage;
    private final int passengers;
    private final String categoryOfUse;
    /**
     * Not checked against the hull classification; the constructor accepts any number.
     */
    private final int certificateClassificationId;
    private final int statusCode;
    private final String territorialLimit;
    private final String portOfRegistration;

    /**
     * Twenty-five positional arguments with long runs of Strings: a misordered caller compiles and
     * silently fills the wrong fields. The int slots come in a set order (tonnage, passengers,
     * then after categoryOfUse the classification id and status code), and territorialLimit and
     * portOfRegistration come last, after the policy dates. Every value is kept as given.
     */
    public MarineInsuranceHullModel(String certificateNumber, String memberCompanyName, int entityId, String policyNumber, String startDate, String endDate, String registrationNumber, String insuredBy, String nameOfVessel, String insuredOn, boolean cancelled, String cancellationOn, String kenyaDateTime, String cancellationReason, String certificateStatus, int tonnage, int passengers, String categoryOfUse, int certificateClassificationId, int statusCode, String requestLocalDate, String policyStartDate, String policyEndDate, String territorialLimit, String portOfRegistration) {
        this.certificateNumber = certificateNumber;
        this.memberCompanyName = memberCompanyName;
        this.policyNumber = policyNumber;
        this.startDate = startDate;
        this.endDate = endDate;
        this.registrationNumber = registrationNumber;
        this.cancellationOn = cancellationOn;
        this.cancellationReason = cancellationReason;
        this.tonnage = tonnage;
        this.passengers = passengers;
        this.categoryOfUse = categoryOfUse;
        this.certificateClassificationId = certificateClassificationId;
        this.statusCode = statusCode;
        this.territorialLimit = territorialLimit;
        this.portOfRegistration = portOfRegistration;
    }

    public String getCancellationOn() {
        return cancellationOn;
    }

    public String getCancellationReason() {
        return cancellationReason;
    }

    public String getCategoryOfUse() {
        return categoryOfUse;
    }

    public int getCertificateClassificationId() {
        return certificateClassificationId;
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

    public int getPassengers() {
        return passengers;
    }

    public String getPolicyNumber() {
        return policyNumber;
    }

    public String getPortOfRegistration() {
        return portOfRegistration;
    }

    public String getRegistrationNumber() {
        return registrationNumber;
    }

    public String getStartDate() {
        return startDate;
    }

    public int getStatusCode() {
        return statusCode;
    }

    public String getTerritorialLimit() {
        return territorialLimit;
    }

    /**
     * Returns the int the caller passed; with no validation, zero or a negative number comes back
     * unchanged.
     */
    public int getTonnage() {
        return tonnage;
    }
}
