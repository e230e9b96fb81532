/*
 * Holds the body sent for a scanned QR, filled through setters and serialized by Gson under these
 * field names. It has no getters.
 */
package com.selbetix.ubercms_bc_sdk.data;

/** A scanned demand QR, sent with where and by whom it was scanned. */
public class QrRequestModel {
    /**
     * The coordinates stay null when unset, and Gson's default output then leaves them out.
     */
    private Double bcLatitude;
    private Double bcLongitude;
    private String bcLoginId;
    private String scannedQr;
    private String imei;

    public void setBcLatitude(Double bcLatitude) {
        this.bcLatitude = bcLatitude;
    }

    public void setBcLongitude(Double bcLongitude) {
        this.bcLongitude = bcLongitude;
    }

    public void setBcLoginId(String bcLoginId) {
        this.bcLoginId = bcLoginId;
    }

    public void setScannedQr(String scannedQr) {
        this.scannedQr = scannedQr;
    }

    public void setImei(String imei) {
        this.imei = imei;
    }
}
