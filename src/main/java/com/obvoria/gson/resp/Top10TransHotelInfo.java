/*
 * Gson record of a hotel booking: confirmation number, guest first name, stay dates, hotel, rooms
 * and status, all strings.
 */
package com.obvoria.gson.resp;

public class Top10TransHotelInfo {
    public String ConfirmationNo;
    public String CreatedDateTime;
    public String FirstName;
    public String CheckIn;
    public String CheckOut;
    public String HotelName;
    public String Rooms;
    public String BookingStatus;
}
