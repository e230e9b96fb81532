package com.obvoria.activity;

import com.obvoria.R;

/**
 * Shows the bus booking screen under its own title.
 */
public class BusBookingActivity extends TitledActivity {
    public BusBookingActivity() {
        super(R.string.dash_bus_booking);
    }
}
