/*
 * Read-only record of a bus booking. Gson fills the private fields by reflection from matching
 * JSON keys, and the getters expose them. Without setters, code outside Gson cannot change an
 * instance once it is parsed.
 */
package com.obvoria.gson.resp;

public class Top10TransBusInfo {
    /**
     * Gson matches these field names to JSON keys case for case, so renaming a field leaves its
     * value null.
     */
    private String Pnr;
    private String CreatedDateTime;
    private String PassengerName;
    private String DateOfJourney;
    private String Route;
    private String Travels;
    private String Seats;
    private String Status;

    public String getPnr() {
        return Pnr;
    }

    public String getCreatedDateTime() {
        return CreatedDateTime;
    }

    public String getPassengerName() {
        return PassengerName;
    }

    public String getDateOfJourney() {
        return DateOfJourney;
    }

    public String getRoute() {
        return Route;
    }

    public String getTravels() {
        return Travels;
    }

    public String getSeats() {
        return Seats;
    }

    public String getStatus() {
        return Status;
    }
}
