/*
 * Holds one vehicle insurance certificate record as twenty-six values: certificate and policy
 * identifiers, validity dates, cancellation details, vehicle details, insured party details and
 * numeric cover values. Every value is passed once through the single constructor. After that it
 * can be read or replaced through its public field or through the matching getter and setter,
 * which only read or write that field. No value is checked, converted or derived, so whatever the
 * caller supplies, including null strings, comes back unchanged.
 */
package com.norbelor.dmvicverification.vehicleinformation.models;

/**
 * Only the twenty-six-argument constructor is declared, so Java gives the class no no-argument
 * constructor and every instance must be built with all values at once.
 */
public class VerifyCertificateModel {

    /**
     * Fields are public and keep their mixed capitalization. Writing a field directly has the same
     * effect as calling its setter, since the setters add no logic.
     */
    public String CertificateNumber;
    public String InsurancePolicyNumber;

    /**
     * Validity dates and, below, the cancellation date-time are kept as plain strings, and nothing
     * here parses or checks their format.
     */
    public String ValidFrom;
    public String ValidTill;
    public String RegistrationNumber;
    public String InsuredBy;
    public String ChassisNumber;
    public String CertificateStatus;

    /**
     * Numeric fields are primitives, so they cannot hold null; an absent value has to be
     * represented by whatever number the caller passes, such as 0.
     */
    public int EntityId;
    public String CancelledDateTimeString;
    public String CancellationReason;
    public int StatusCode;
    public String vehicleMake;
    public String vehicleModel;
    public String InsuredName;
    public int CertificateClassificationID;
    public int TypeOfCover;
    public String engineNumber;
    public String BodyType;
    public String InsuredPIN;
    public String InsuredPhoneNumber;
    public String InsuredEmailID;
    public int Tonnage;
    public int VehicleRegistrationYear;
    public int PassengersCount;
    /**
     * SumInsured is a double, so an amount such as 0.1 is stored as the nearest binary fraction
     * rather than an exact decimal.
     */
    public double SumInsured;

    /**
     * Arguments are positional and many adjacent ones share the String type. Swapping two of them,
     * for example registrationNumber and insuredBy, still compiles and silently stores each value
     * in the other field. The parameter order here differs from the alphabetical order of the
     * accessors below, so match calls against this signature.
     */
    public VerifyCertificateModel
            (String certificateNumber, String insurancePolicyNumber,
             String validFrom, String validTill, String registrationNumber,
             String insuredBy, String chassisNumber,
             String certificateStatus, int entityId, String cancelledDateTimeString,
             String cancellationReason, int statusCode, String vehicleMake, String vehicleModel, String insuredName,
             int certificateClassificationID, int typeOfCover, String engineNumber, String bodyType, String insuredPIN,
             String insuredPhoneNumber, String insuredEmailID, int tonnage, int vehicleRegistrationYear,
             int passengersCount, double sumInsured) {
        CertificateNumber = certificateNumber;
        InsurancePolicyNumber = insurancePolicyNumber;
        ValidFrom = validFrom;
        ValidTill = validTill;
        RegistrationNumber = registrationNumber;
        InsuredBy = insuredBy;
        ChassisNumber = chassisNumber;
        CertificateStatus = certificateStatus;
        EntityId = entityId;
        CancelledDateTimeString = cancelledDateTimeString;
        CancellationReason = cancellationReason;
        StatusCode = statusCode;
        // vehicleMake, vehicleModel and engineNumber need this. because each parameter has the
        // same name as its field; without it the parameter would be assigned to itself and the
        // field would stay null.
        this.vehicleMake = vehicleMake;
        this.vehicleModel = vehicleModel;
        InsuredName = insuredName;
        CertificateClassificationID = certificateClassificationID;
        TypeOfCover = typeOfCover;
        this.engineNumber = engineNumber;
        BodyType = bodyType;
        InsuredPIN = insuredPIN;
        InsuredPhoneNumber = insuredPhoneNumber;
        InsuredEmailID = insuredEmailID;
        Tonnage = tonnage;
        VehicleRegistrationYear = vehicleRegistrationYear;
        PassengersCount = passengersCount;
        SumInsured = sumInsured;
    }

    /**
     * Each getter returns its field as stored, so a String getter returns null when null was
     * passed in.
     */
    public String getBodyType() {
        return BodyType;
    }

    public String getCancellationReason() {
        return CancellationReason;
    }

    public String getCancelledDateTimeString() {
        return CancelledDateTimeString;
    }

    public int getCertificateClassificationID() {
        return CertificateClassificationID;
    }

    public String getCertificateNumber() {
        return CertificateNumber;
    }

    public String getCertificateStatus() {
        return CertificateStatus;
    }

    public String getChassisNumber() {
        return ChassisNumber;
    }

    public String getEngineNumber() {
        return engineNumber;
    }

    public int getEntityId() {
        return EntityId;
    }

    public String getInsurancePolicyNumber() {
        return InsurancePolicyNumber;
    }

    public String getInsuredBy() {
        return InsuredBy;
    }

    public String getInsuredEmailID() {
        return InsuredEmailID;
    }

    public String getInsuredName() {
        return InsuredName;
    }

    public String getInsuredPIN() {
        return InsuredPIN;
    }

    public String getInsuredPhoneNumber() {
        return InsuredPhoneNumber;
    }

    public int getPassengersCount() {
        return PassengersCount;
    }

    public String getRegistrationNumber() {
        return RegistrationNumber;
    }

    public int getStatusCode() {
        return StatusCode;
    }

    public double getSumInsured() {
        return SumInsured;
    }

    public int getTonnage() {
        return Tonnage;
    }

    public int getTypeOfCover() {
        return TypeOfCover;
    }

    public String getValidFrom() {
        return ValidFrom;
    }

    public String getValidTill() {
        return ValidTill;
    }

    public String getVehicleMake() {
        return vehicleMake;
    }

    public String getVehicleModel() {
        return vehicleModel;
    }

    public int getVehicleRegistrationYear() {
        return VehicleRegistrationYear;
    }

    /**
     * Each setter overwrites one field with no validation. The object is shared by reference, so a
     * change made here is seen by every holder of this instance.
     */
    public void setBodyType(String bodyType) {
        BodyType = bodyType;
    }

    public void setCancellationReason(String cancellationReason) {
        CancellationReason = cancellationReason;
    }

    public void setCancelledDateTimeString(String cancelledDateTimeString) {
        CancelledDateTimeString = cancelledDateTimeString;
    }

    public void setCertificateClassificationID(int certificateClassificationID) {
        CertificateClassificationID = certificateClassificationID;
    }

    public void setCertificateNumber(String certificateNumber) {
        CertificateNumber = certificateNumber;
    }

    public void setCertificateStatus(String certificateStatus) {
        CertificateStatus = certificateStatus;
    }

    public void setChassisNumber(String chassisNumber) {
        ChassisNumber = chassisNumber;
    }

    /**
     * As in the constructor, this. separates the engineNumber field from the same-named parameter.
     */
    public void setEngineNumber(String engineNumber) {
        this.engineNumber = engineNumber;
    }

    public void setEntityId(int entityId) {
        EntityId = entityId;
    }

    public void setInsurancePolicyNumber(String insurancePolicyNumber) {
        InsurancePolicyNumber = insurancePolicyNumber;
    }

    public void setInsuredBy(String insuredBy) {
        InsuredBy = insuredBy;
    }

    public void setInsuredEmailID(String insuredEmailID) {
        InsuredEmailID = insuredEmailID;
    }

    public void setInsuredName(String insuredName) {
        InsuredName = insuredName;
    }

    public void setInsuredPIN(String insuredPIN) {
        InsuredPIN = insuredPIN;
    }

    public void setInsuredPhoneNumber(String insuredPhoneNumber) {
        InsuredPhoneNumber = insuredPhoneNumber;
    }

    public void setPassengersCount(int passengersCount) {
        PassengersCount = passengersCount;
    }

    public void setRegistrationNumber(String registrationNumber) {
        RegistrationNumber = registrationNumber;
    }

    public void setStatusCode(int statusCode) {
        StatusCode = statusCode;
    }

    public void setSumInsured(double sumInsured) {
        SumInsured = sumInsured;
    }

    public void setTonnage(int tonnage) {
        Tonnage = tonnage;
    }

    public void setTypeOfCover(int typeOfCover) {
        TypeOfCover = typeOfCover;
    }

    public void setValidFrom(String validFrom) {
        ValidFrom = validFrom;
    }

    public void setValidTill(String validTill) {
        ValidTill = validTill;
    }

    public void setVehicleMake(String vehicleMake) {
        this.vehicleMake = vehicleMake;
    }

    public void setVehicleModel(String vehicleModel) {
        this.vehicleModel = vehicleModel;
    }

    /**
     * Last setter; accessors come in getter and setter pairs for all twenty-six fields, listed
     * alphabetically.
     */
    public void setVehicleRegistrationYear(int vehicleRegistrationYear) {
        VehicleRegistrationYear = vehicleRegistrationYear;
    }
}
