/*
 * Holds one marine cargo certificate as an immutable value that is built once from a long
 * positional argument list and then only read through getters. No field can change after
 * construction, so one instance can be handed between screens or threads without copying. All
 * dates and cancellation values stay the raw strings the caller passed: nothing here parses, trims
 * or checks them, so formatting and empty or null handling belong to whoever displays them.
 */
package com.norbelor.dmvicverification.marineinsurance.models;

/**
 * One marine cargo certificate (classification 2), in the order MarineInsurance reads it. Only the values
 * that screen shows are kept.
 */
public class MarineInsuranceCargoModel {
    private final String certificateNumber;
    private final String memberCompanyName;
    private final String policyNumber;
    private final String startDate;
    private final String endDate;
    private final String cancellationOn;
    private final String cancellationReason;
    private final String tradeType;
    private final String mode;
    private final String voyageFrom;
    private final String voyageTo;
    private final String loadingAt;
    private final String portOfDischarge;
    private final String transhipping;
    private final String coverType;
    /**
     * Stored as given; the constructor never checks it against the cargo classification, so a
     * record of another classification passed here still builds.
     */
    private final int certificateClassificationId;
    /**
     * Kept as a bare int; this class gives it no meaning and never compares it.
     */
    private final int statusCode;

    /**
     * Arguments are purely positional and many neighbouring ones are Strings, so a caller that
     * swaps two of them still compiles but fills the wrong field. The order must match the hull
     * model only where the two lists agree, since cargo adds trade, mode and voyage values after
     * certificateStatus while hull puts tonnage there. Nothing is null-checked.
     */
    public MarineInsuranceCargoModel(String certificateNumber, String memberCompanyName, int entityId, String policyNumber, String startDate, String endDate, String registrationNumber, String insuredBy, String nameOfVessel, String insuredOn, boolean cancelled, String cancellationOn, String kenyaDateTime, String cancellationReason, String certificateStatus, String tradeType, String mode, int modeId, String voyageFrom, String voyageTo, String loadingAt, String portOfDischarge, String transhipping, String coverType, double sumInsured, int certificateClassificationId, int statusCode, String requestLocalDate, String policyStartDate, String policyEndDate) {
        this.certificateNumber = certificateNumber;
        this.memberCompanyName = memberCompanyName;
        this.policyNumber = policyNumber;
        this.startDate = startDate;
        this.endDate = endDate;
        this.cancellationOn = cancellationOn;
        this.cancellationReason = cancellationReason;
        this.tradeType = tradeType;
        this.mode = mode;
        this.voyageFrom = voyageFrom;
        this.voyageTo = voyageTo;
        this.loadingAt = loadingAt;
        this.portOfDischarge = portOfDischarge;
        this.transhipping = transhipping;
        this.coverType = coverType;
        this.certificateClassificationId = certificateClassificationId;
        this.statusCode = statusCode;
    }

    /**
     * Returns whatever string the caller supplied, possibly null or empty for a certificate that
     * was never cancelled; callers decide how to show that.
     */
    public String getCancellationOn() {
        return cancellationOn;
    }

    public String getCancellationReason() {
        return cancellationReason;
    }

    public int getCertificateClassificationId() {
        return certificateClassificationId;
    }

    public String getCertificateNumber() {
        return certificateNumber;
    }

    public String getCoverType() {
        return coverType;
    }

    public String getEndDate() {
        return endDate;
    }

    public String getLoadingAt() {
        return loadingAt;
    }

    public String getMemberCompanyName() {
        return memberCompanyName;
    }

    public String getMode() {
        return mode;
    }

    public String getPolicyNumber() {
        return policyNumber;
    }

    public String getPortOfDischarge() {
        return portOfDischarge;
    }

    public String getStartDate() {
        return startDate;
    }

    public int getStatusCode() {
        return statusCode;
    }

    public String getTradeType() {
        return tradeType;
    }

    public String getTranshipping() {
        return transhipping;
    }

    public String getVoyageFrom() {
        return voyageFrom;
    }

    public String getVoyageTo() {
        return voyageTo;
    }
}
