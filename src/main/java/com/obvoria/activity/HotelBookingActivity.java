package com.obvoria.activity;

import com.obvoria.R;

/**
 * Shows the hotel booking screen under its own title.
 */
public class HotelBookingActivity extends TitledActivity {
    public HotelBookingActivity() {
        super(R.string.dash_hotel_booking);
    }
}
