package com.obvoria.activity;

import com.obvoria.R;

/**
 * Shows the flight booking screen under its own title.
 */
public class FlightBookingActivity extends TitledActivity {
    public FlightBookingActivity() {
        super(R.string.dash_flight_booking);
    }
}
