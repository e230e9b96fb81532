package com.obvoria.activity;

import com.obvoria.R;

/**
 * The raise-ticket screen that a Top 10 transaction's complaint button opens.
 */
public class RaiseTicketActivity extends TitledActivity {
    public RaiseTicketActivity() {
        super(R.string.top10_title_raise_ticket);
    }
}
