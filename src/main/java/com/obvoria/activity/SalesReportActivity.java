/*
 * Shows the toolbar-only titled screen with the sales report title.
 */
package com.obvoria.activity;

import com.obvoria.R;

public class SalesReportActivity extends TitledActivity {
    public SalesReportActivity() {
        super(R.string.title_sales_report);
    }
}
