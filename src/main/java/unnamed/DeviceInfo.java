/*
 * Holds twelve private values, each written only through its own setter, which stores the argument
 * unchanged and checks nothing, so a null is kept as given.
 */
package unnamed;

/** What DeviceConfig tells of the phone and the reader: brand, model, versions, merchant. */
public class DeviceInfo {
    private String brand;
    private String model;
    private String deviceId;
    private String jniVersion;
    private String merchantId;
    /**
     * Kept as whatever text the caller passes; no date format is applied or checked here.
     */
    private String currDatetime;
    /**
     * False until setSecureEnhanceConfirm is called; every String field starts as null.
     */
    private boolean secureEnhanceConfirm;
    private String androidSDKVersion;
    private String extraNo;
    private String appPackage;
    private String sdkName;
    private String remark;

    public void setBrand(String brand) {
        this.brand = brand;
    }

    public void setModel(String model) {
        this.model = model;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    /**
     * setJNIVersion writes the jniVersion field and setSDKName writes sdkName, so setter and field
     * names differ in capitals.
     */
    public void setJNIVersion(String jniVersion) {
        this.jniVersion = jniVersion;
    }

    public void setMerchantId(String merchantId) {
        this.merchantId = merchantId;
    }

    public void setCurrDatetime(String currDatetime) {
        this.currDatetime = currDatetime;
    }

    public void setSecureEnhanceConfirm(boolean secureEnhanceConfirm) {
        this.secureEnhanceConfirm = secureEnhanceConfirm;
    }

    public void setAndroidSDKVersion(String androidSDKVersion) {
        this.androidSDKVersion = androidSDKVersion;
    }

    public void setExtraNo(String extraNo) {
        this.extraNo = extraNo;
    }

    public void setAppPackage(String appPackage) {
        this.appPackage = appPackage;
    }

    public void setSDKName(String sdkName) {
        this.sdkName = sdkName;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }
}
