package garteto;

/** A reader found by a scan: its name, its Bluetooth address and an extra note (empty as found). */
public final class BtDevice {
    public String name;
    public String address;
    public String extra;

    /**
     * address must not be null: containsAddress calls equalsIgnoreCase on it.
     */
    public BtDevice(String name, String address, String extra) {
        this.name = name;
        this.address = address;
        this.extra = extra;
    }
}
