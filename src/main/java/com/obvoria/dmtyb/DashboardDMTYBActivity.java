/*
 * Runs a money-transfer dashboard. It shows the sender's header (name, mobile, monthly usage and
 * limit, KYC state) and a searchable list of beneficiaries, and lets the user add, edit, verify,
 * enable, disable and pay them. Every server call goes through one APIManager, whose listener
 * routes each success by request code to a response handler; the recipients response both
 * refreshes the header and replaces the list. Sender identity is kept in static Constant fields,
 * which the pay dialog reads and onDestroy clears. A successful payment builds a plain receipt for
 * PDF and a tagged one for a Bluetooth ESC/POS printer, and printing asks for Bluetooth
 * permissions before offering a printer choice.
 */
package com.obvoria.dmtyb;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.OnItemClick;

import com.dantsu.escposprinter.connection.DeviceConnection;
import com.dantsu.escposprinter.connection.bluetooth.BluetoothConnection;
import com.dantsu.escposprinter.connection.bluetooth.BluetoothPrintersConnections;
import com.google.android.material.dialog.MaterialAlertDialogBuilder;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.google.gson.Gson;
import com.obvoria.R;
import com.obvoria.activity.BaseActivity;
import com.obvoria.apicall.APIManager;
import com.obvoria.dmtyb.gson.resp.DMTYBCommonResp;
import com.obvoria.dmtyb.gson.resp.DMTYBLoginResp;
import com.obvoria.dmtyb.gson.resp.DMTYBRecipientInfo;
import com.obvoria.dmtyb.gson.resp.DMTYBRecipientResp;
import com.obvoria.dmtyb.gson.resp.DMTYBTransHistoryInfo;
import com.obvoria.utils.AlertMessages;
import com.obvoria.utils.Constant;
import com.obvoria.utils.Debug;
import com.obvoria.utils.Utils;
import com.obvoria.utils.thermalprinter.async.AsyncBluetoothEscPosPrint;
import com.obvoria.utils.thermalprinter.async.AsyncEscPosPrint;
import com.obvoria.utils.thermalprinter.async.AsyncEscPosPrinter;
import com.obvoria.view.NonScrollListView;
import com.shaz.library.erp.RuntimePermissionHandler;
import com.shaz.library.erp.RuntimePermissionUtils;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class DashboardDMTYBActivity extends BaseActivity {
    /**
     * Bluetooth permissions requested when printing on devices below Android 12 (API 31).
     */
    private static final String[] PERMISSIONS_LIST = {
            Manifest.permission.BLUETOOTH,
            Manifest.permission.BLUETOOTH_ADMIN};

    /**
     * From Android 12 on, BLUETOOTH_CONNECT and BLUETOOTH_SCAN are runtime permissions, so
     * printReceiptTask switches to this longer list when SDK_INT is at least S.
     */
    private static final String[] PERMISSIONS_ANDROID12_LIST = {
            Manifest.permission.BLUETOOTH,
            Manifest.permission.BLUETOOTH_ADMIN,
            Manifest.permission.BLUETOOTH_CONNECT,
            Manifest.permission.BLUETOOTH_SCAN};
    /**
     * Shared by printReceiptTask and every callback of mPermissionListener; each callback ignores
     * any other code, so only this request can lead to printer selection.
     */
    private static final int RC_PERMISSIONS_PERM = 123;
    /**
     * True only when senderKYCStatusCode equals "2", set in setDashBoardHeaderData; while false,
     * tapping the eKYC container opens the eKYC screen.
     */
    public boolean kycVerified = false;
    /**
     * The beneficiary an action applies to. It is set by a tap on a beneficiary whose status is
     * "1" or by OnClickDeleteBeneficiary, and read later by the confirm listeners, the pay dialog
     * and the response handlers.
     */
    public DMTYBRecipientInfo selectedRecipient;
    public DMTYBBeneficiaryUserAdapter beneficiaryAdapter;
    /**
     * Last parsed recipients response. Besides filling the header, its listDMTYBRecipientInfo is
     * the unfiltered source that the search watcher filters from.
     */
    public DMTYBLoginResp loginResp;
    @BindView(R.id.toolbar)
    public Toolbar mToolbar;
    @BindView(R.id.ivEditProfile)
    public ImageView ivEditProfile;
    @BindView(R.id.tvName)
    public AppCompatTextView tvName;
    @BindView(R.id.tvMobileNo)
    public AppCompatTextView tvMobileNo;
    @BindView(R.id.tvTransLimit)
    public AppCompatTextView tvTransLimit;
    @BindView(R.id.tvMonthlyLimit)
    public AppCompatTextView tvMonthlyLimit;
    @BindView(R.id.tvKYCStatus)
    public AppCompatTextView tvKYCStatus;
    @BindView(R.id.etSearch)
    public EditText etSearch;
    @BindView(R.id.llEKYCContainer)
    public LinearLayout llEKYCContainer;
    @BindView(R.id.lvBeneficiary)
    public NonScrollListView lvBeneficiary;
    @BindView(R.id.tvEmptyListError)
    public TextView tvEmptyListError;
    @BindView(R.id.fabAdd)
    public FloatingActionButton fabAdd;
    @BindView(R.id.scrollView)
    public ScrollView scrollView;
    @BindView(R.id.tvToolbarName)
    public AppCompatTextView tvToolbarName;
    @BindView(R.id.viewToolbarVisible)
    public View viewToolbarVisible;
    @BindView(R.id.viewBackBtn)
    public View viewBackBtn;
    public AlertMessages alertMessages;
    public APIManager apiManager;
    /**
     * Plain receipt of the last payment, used as the PDF body; the receipt dialog is only shown
     * while it is non-empty.
     */
    public String receiptText;
    /**
     * Receipt for the thermal printer, with [L]/[C] alignment and <b> bold tags, handed to the
     * printer by getAsyncEscPosPrinter.
     */
    public String printText;
    /**
     * Printer picked in the selection dialog; printBluetooth prints to whatever this holds.
     */
    private BluetoothConnection selectedDevice;
    /**
     * English locale gives '.' as decimal mark and ',' for grouping, so a payment amount of 2500.5
     * is shown as 2,500.5 whatever the device locale.
     */
    public NumberFormat numberFormat = NumberFormat.getNumberInstance(Locale.ENGLISH);
    public DecimalFormat decimalFormat = (DecimalFormat) this.numberFormat;
    /**
     * Confirm listener for the enable/disable dialog opened by OnClickDeleteBeneficiary.
     */
    public DialogInterface.OnClickListener deleteBeneficiaryListener = new DialogInterface.OnClickListener() {
        public void onClick(DialogInterface dialog, int which) {
            // Only the positive button, a confirmation, acts. An IS_BENEVERIFIED of "2" marks a
            // disabled beneficiary, which gets the activate call; any other status gets the delete
            // (disable) call. The matching response handler then
            // opens the OTP screen for the same selectedRecipient, so that field must not change
            // while the request is in flight.
            if (which == DialogInterface.BUTTON_POSITIVE) {
                if (DashboardDMTYBActivity.this.selectedRecipient.IS_BENEVERIFIED.equalsIgnoreCase("2")) {
                    DashboardDMTYBActivity.this.apiManager.ActiveBeneficiaryDMTYB(Constant.GET_DMT_YB_ACTIVE_BENE, Constant.DMT_YB_LOGIN_MOBILE_NO, Constant.DMT_YB_SENDER_ID, DashboardDMTYBActivity.this.selectedRecipient.BeneficiaryID);
                } else {
                    DashboardDMTYBActivity.this.apiManager.DeleteBeneficiaryDMTYB(Constant.GET_DMT_YB_DELETE_BENEFICIARY, Constant.DMT_YB_LOGIN_MOBILE_NO, Constant.DMT_YB_SENDER_ID, DashboardDMTYBActivity.this.selectedRecipient.BeneficiaryID);
                }
            }
        }
    };
    /**
     * Confirm listener for the account verification prompt from the send-money dialog; a positive
     * click sends the validate request for selectedRecipient, whose result goes to
     * ValidateBeneficiaryDMTResponseHandle.
     */
    public DialogInterface.OnClickListener validateBeneficiaryListener = new DialogInterface.OnClickListener() {
        public void onClick(DialogInterface dialog, int which) {
            if (which == DialogInterface.BUTTON_POSITIVE) {
                try {
                    DashboardDMTYBActivity.this.apiManager.ValidateBeneficiaryDMTYB(Constant.GET_DMT_YB_VALIDATE_BENE, Constant.DMT_YB_LOGIN_MOBILE_NO, Constant.DMT_YB_SENDER_ID, DashboardDMTYBActivity.this.selectedRecipient.BeneficiaryID);
                } catch (Exception e) {
                    e.printStackTrace();
                    // The exception text is shown to the user instead of letting the click handler
                    // throw.
                    DashboardDMTYBActivity.this.alertMessages.showCustomErrorMessage("" + e.getMessage());
                }
            }
        }
    };
    /**
     * Passed to showCustomMessageOkDownloadPrint by the payment response handler, so it fires once
     * per receipt dialog.
     */
    public DialogInterface.OnClickListener receiptDialogListener = new DialogInterface.OnClickListener() {
        public void onClick(DialogInterface dialog, int which) {
            // The dialog's buttons are the neutral button (print), the negative button (save PDF)
            // and the positive button (OK). Every
            // branch refreshes the recipient list first, so the balances and limits shown are
            // current whichever button closes the receipt.
            if (which != DialogInterface.BUTTON_NEUTRAL) {
                if (which != DialogInterface.BUTTON_NEGATIVE) {
                    if (which == DialogInterface.BUTTON_POSITIVE) {
                        DashboardDMTYBActivity.this.refreshRecipientsList();
                    }
                } else {
                    DashboardDMTYBActivity.this.refreshRecipientsList();
                    DashboardDMTYBActivity dashboardDMTYBActivity = DashboardDMTYBActivity.this;
                    // PDF is built from receiptText, with the title from a string resource and an
                    // empty second argument.
                    Utils.createPdfForReceipt(dashboardDMTYBActivity, dashboardDMTYBActivity.getString(R.string.dmt_yb_pdf_title), "", DashboardDMTYBActivity.this.receiptText);
                }
            } else {
                DashboardDMTYBActivity.this.refreshRecipientsList();
                // Starts the permission, printer choice and print chain, which prints printText
                // built alongside receiptText.
                DashboardDMTYBActivity.this.printReceiptTask();
            }
        }
    };
    /**
     * Only successes are acted on; onApiFinish and onApiFailure are empty, so a failed request
     * leaves the screen unchanged.
     */
    public APIManager.onApiListener onApiListener = new APIManager.onApiListener() {
        public void onApiFinish(int requestCode, int responseCode, String response) {
        }

        public void onApiFailure(int requestCode, int responseCode, String errMessage) {
        }

        // Each request code maps to one handler; a response with any other code is ignored.
        public void onApiSuccess(int requestCode, int responseCode, String response) {
            if (requestCode == Constant.GET_DMT_YB_RECIPIENTS) {
                DashboardDMTYBActivity.this.GetRecipientsDMTResponseHandle(response);
            } else if (requestCode == Constant.GET_DMT_YB_DELETE_BENEFICIARY) {
                DashboardDMTYBActivity.this.DeleteBeneficiaryDMTResponseHandle(response);
            } else if (requestCode == Constant.GET_DMT_YB_ACTIVE_BENE) {
                DashboardDMTYBActivity.this.ActiveBeneficiaryDMTResponseHandle(response);
            } else if (requestCode == Constant.GET_DMT_YB_VALIDATE_BENE) {
                DashboardDMTYBActivity.this.ValidateBeneficiaryDMTResponseHandle(response);
            } else if (requestCode == Constant.GET_DMT_YB_PAY_NOW) {
                DashboardDMTYBActivity.this.getDMTPayNowResponseHandle(response);
            }
        }
    };
    /**
     * Receives the outcome of the Bluetooth permission request made in printReceiptTask.
     */
    private final RuntimePermissionHandler.PermissionListener mPermissionListener = new RuntimePermissionHandler.PermissionListener() {
        public void onAllowed(int requestCode, @NonNull String[] perms) {
            // RC_PERMISSIONS_PERM is the code that printReceiptTask requests with. Printer
            // selection starts only once every Bluetooth permission is granted.
            if (requestCode == RC_PERMISSIONS_PERM) {
                selectPrinterBluetoothDevice();
            }
        }

        // Re-requests straight away, with no explanation screen, when the platform asks for a
        // rationale.
        public void onRationale(@NonNull RuntimePermissionHandler.PermissionRequest request, Activity activity, int requestCode, @NonNull String[] perms) {
            if (requestCode == RC_PERMISSIONS_PERM) {
                request.proceed(activity, requestCode, perms);
            }
        }

        // When the user has chosen never to be asked again, a request cannot show a prompt, so the
        // app settings page is opened for a manual grant.
        public void onNeverAsk(int requestCode, @NonNull String[] denied, @NonNull int[] grantResults) {
            if (requestCode == RC_PERMISSIONS_PERM) {
                RuntimePermissionUtils.openAppSettings(DashboardDMTYBActivity.this);
            }
        }

        // Only a denial by the user (reason USER) triggers a new request; denials for other
        // reasons end the print flow here.
        public void onDenied(@NonNull RuntimePermissionHandler.PermissionRequest request, Activity activity, int requestCode, @NonNull String[] perms, @NonNull int[] grantResults, RuntimePermissionHandler.DENIED_REASON reason) {
            if (reason == RuntimePermissionHandler.DENIED_REASON.USER && requestCode == RC_PERMISSIONS_PERM) {
                request.proceed(activity, requestCode, perms);
            }
        }
    };

    private void initToolbar() {
        // Title is blanked because the sender's name is shown in tvToolbarName, which the scroll
        // listener shows and hides.
        this.mToolbar.setTitle("");
        setSupportActionBar(this.mToolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        // The toolbar's up arrow behaves like the back key.
        this.mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                DashboardDMTYBActivity.this.onBackPressed();
            }
        });
    }

    private void initView() {
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                // Utils.disableAutoFill is called only on Android 8.0 (API 26) and later.
                Utils.disableAutoFill(this);
            }
            // Show the toolbar title only once the header view has scrolled out of sight
            this.scrollView.getViewTreeObserver().addOnScrollChangedListener(new ViewTreeObserver.OnScrollChangedListener() {
                // getHitRect fills the rect with the scroll view's bounds; getLocalVisibleRect
                // then returns whether any part of the header is visible and overwrites the rect
                // with that part. The height check makes this branch need the whole header: with a
                // 200 px header and 150 px visible, the toolbar name is shown.
                public void onScrollChanged() {
                    Rect scrollBounds = new Rect();
                    DashboardDMTYBActivity.this.scrollView.getHitRect(scrollBounds);
                    if (DashboardDMTYBActivity.this.viewToolbarVisible.getLocalVisibleRect(scrollBounds)
                            && scrollBounds.height() >= DashboardDMTYBActivity.this.viewToolbarVisible.getHeight()) {
                        DashboardDMTYBActivity.this.tvToolbarName.setVisibility(View.GONE);
                        DashboardDMTYBActivity.this.viewBackBtn.setVisibility(View.VISIBLE);
                    } else {
                        DashboardDMTYBActivity.this.tvToolbarName.setVisibility(View.VISIBLE);
                        DashboardDMTYBActivity.this.viewBackBtn.setVisibility(View.GONE);
                    }
                }
            });
            // The adapter is created here, before the first request is sent, because
            // GetRecipientsDMTResponseHandle calls clearAll and addAll on it.
            this.beneficiaryAdapter = new DMTYBBeneficiaryUserAdapter(this);
            this.lvBeneficiary.setAdapter(this.beneficiaryAdapter);
            // Search input filters the beneficiary list as the user types.
            this.etSearch.addTextChangedListener(new GenericTextWatcher(this.etSearch));
        } catch (Exception e) {
            e.printStackTrace();
            this.alertMessages.showCustomErrorMessage("" + e.getMessage());
        }
    }

    /**
     * Order matters: AlertMessages exists before the try so the catch can report; ButterKnife
     * binds views before initToolbar and initView use them; the API listener is set before
     * refreshRecipientsList sends its request.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.alertMessages = new AlertMessages(this);
        try {
            setContentView(R.layout.activity_dmt_yb_dashboard_v2);
            ButterKnife.bind(this);
            this.apiManager = new APIManager(this);
            this.apiManager.setListner(this.onApiListener);
            initToolbar();
            initView();
            // With loginResp still null this call does nothing; the header is filled once the
            // recipients response arrives.
            setDashBoardHeaderData(this.loginResp);
            refreshRecipientsList();
        } catch (Exception e) {
            e.printStackTrace();
            this.alertMessages.showCustomErrorMessage("" + e.getMessage());
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Debug.e("call onActivityResult", "DMT Dashboard requestCode:" + requestCode + " resultCode:" + resultCode);
        // Only RESULT_OK reloads. A cancelled child screen changes nothing, so the list is not
        // reloaded.
        if (resultCode != RESULT_OK) {
            return;
        }
        // Any of these returning RESULT_OK reloads the list and header; other request codes are
        // ignored.
        if (requestCode == 2 || requestCode == 1 || requestCode == 5 || requestCode == 6) {
            refreshRecipientsList();
        }
    }

    /**
     * Asynchronous: the result arrives in onApiSuccess under GET_DMT_YB_RECIPIENTS and is handled
     * by GetRecipientsDMTResponseHandle, which redraws header and list.
     */
    private void refreshRecipientsList() {
        this.apiManager.GetRecipientsDMTYB(Constant.GET_DMT_YB_RECIPIENTS, Constant.DMT_YB_LOGIN_MOBILE_NO);
    }

    /**
     * Does nothing for a null response. Otherwise it copies the sender's name and address fields
     * into the static Constant.dmtybLoginResp, then fills the header views. Any exception, for
     * example from an amount that is not a number, is caught and its message is shown, so the
     * header views after the failing line keep their old text.
     */
    private void setDashBoardHeaderData(DMTYBLoginResp loginResp) {
        if (loginResp != null) {
            try {
                Constant.dmtybLoginResp.senderName = loginResp.senderName;
                Constant.dmtybLoginResp.senderaddress = loginResp.senderaddress;
                Constant.dmtybLoginResp.pincode = loginResp.pincode;
                Constant.dmtybLoginResp.state = loginResp.state;
                Constant.dmtybLoginResp.city = loginResp.city;
                this.tvToolbarName.setText(Utils.isNotEmpty(loginResp.senderName) ? loginResp.senderName.trim() : "");
                this.tvName.setText(Utils.isNotEmpty(loginResp.senderName) ? loginResp.senderName.trim() : "");
                this.tvMobileNo.setText(Utils.isNotEmpty(Constant.DMT_YB_LOGIN_MOBILE_NO) ? Constant.DMT_YB_LOGIN_MOBILE_NO : "");
                // "#.##" keeps at most two decimals and no grouping. The value is formatted,
                // parsed back to Double and printed again: "12345.678" becomes "12345.68", while
                // "5000" becomes 5000.0 and is shown as "5000.0".
                DecimalFormat format = new DecimalFormat("#.##", new DecimalFormatSymbols(Locale.ENGLISH));
                String transactionsDone = String.valueOf(Double.valueOf(format.format(Double.parseDouble(loginResp.senderTotalTransactionDonePerMonth))));
                String monthlyLimit = String.valueOf(Double.valueOf(format.format(Double.parseDouble(loginResp.senderMonthlyLimit))));
                this.tvTransLimit.setText(getString(R.string.Rs_Symbol) + transactionsDone);
                this.tvMonthlyLimit.setText(getString(R.string.Rs_Symbol) + monthlyLimit);
                // Status code "2" means verified and shows green; every other value, including
                // empty, shows pending in yellow.
                this.tvKYCStatus.setText(loginResp.senderKYCStatusCode.equalsIgnoreCase("2") ? "KYC Verified" : "KYC Pending");
                this.kycVerified = loginResp.senderKYCStatusCode.equalsIgnoreCase("2");
                this.tvKYCStatus.setTextColor(ContextCompat.getColor(this, this.kycVerified ? R.color.green : R.color.yellow));
            } catch (Exception e) {
                e.printStackTrace();
                this.alertMessages.showCustomErrorMessage("" + e.getMessage());
            }
        }
    }

    /**
     * Lists the paired Bluetooth devices that the ESC/POS library returns as printers. A null list
     * shows nothing, an empty one shows a toast, and otherwise a dialog of device names opens. The
     * names array is filled in the same order as bluetoothPrinters, so the tapped index picks the
     * matching connection.
     */
    private void selectPrinterBluetoothDevice() {
        try {
            final BluetoothConnection[] bluetoothPrinters = new BluetoothPrintersConnections().getList();
            if (bluetoothPrinters != null) {
                if (bluetoothPrinters.length == 0) {
                    Toast.makeText(this, "Device not found.", Toast.LENGTH_SHORT).show();
                    return;
                }
                final String[] items = new String[bluetoothPrinters.length];
                int i = -1;
                for (BluetoothConnection device : bluetoothPrinters) {
                    i++;
                    items[i] = device.getDevice().getName();
                }
                AlertDialog.Builder alertDialog = new AlertDialog.Builder(this);
                alertDialog.setTitle("Bluetooth printer selection");
                alertDialog.setItems(items, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialogInterface, int i) {
                        if (i == -1) {
                            DashboardDMTYBActivity.this.selectedDevice = null;
                        } else if (items[i].contains("BPFS")) {
                            Toast.makeText(DashboardDMTYBActivity.this, R.string.error_msg_printer, Toast.LENGTH_SHORT).show();
                        } else {
                            DashboardDMTYBActivity.this.selectedDevice = bluetoothPrinters[i];
                        }
                        // Printing starts only when a device is held; otherwise a toast reports
                        // the null selection.
                        if (DashboardDMTYBActivity.this.selectedDevice != null) {
                            DashboardDMTYBActivity.this.printBluetooth();
                        } else {
                            Toast.makeText(DashboardDMTYBActivity.this, "selectedDevice: null", Toast.LENGTH_SHORT).show();
                        }
                    }
                });
                Dialog dialog = alertDialog.create();
                // A tap outside the dialog does not close it, so the list stays until a printer is
                // picked or the dialog is backed out.
                dialog.setCanceledOnTouchOutside(false);
                dialog.show();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Prints printText to selectedDevice on a background task. A failure shows its exception code
     * in a toast; success is only logged.
     */
    public void printBluetooth() {
        try {
            new AsyncBluetoothEscPosPrint(this, new AsyncEscPosPrint.OnPrintFinished() {
                public void onError(AsyncEscPosPrinter asyncEscPosPrinter, int codeException) {
                    Debug.e("Async.OnPrintFinished", "AsyncEscPosPrint.OnPrintFinished : An error occurred !");
                    Toast.makeText(DashboardDMTYBActivity.this, "onError code:" + codeException, Toast.LENGTH_SHORT).show();
                }

                public void onSuccess(AsyncEscPosPrinter asyncEscPosPrinter) {
                    Debug.e("Async.OnPrintFinished", "AsyncEscPosPrint.OnPrintFinished : Print is finished !");
                }
            }).execute(getAsyncEscPosPrinter(this.selectedDevice));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Entry point of printing. The permission result reaches mPermissionListener, whose onAllowed
     * opens printer selection, whose item click calls printBluetooth.
     */
    public void printReceiptTask() {
        RuntimePermissionHandler.requestPermission(RC_PERMISSIONS_PERM, this, this.mPermissionListener, Build.VERSION.SDK_INT >= Build.VERSION_CODES.S ? PERMISSIONS_ANDROID12_LIST : PERMISSIONS_LIST);
    }

    @SuppressLint({"SimpleDateFormat"})
    public AsyncEscPosPrinter getAsyncEscPosPrinter(DeviceConnection printerConnection) {
        // Wraps the connection with fixed printer settings and queues printText as the content to
        // print.
        return new AsyncEscPosPrinter(printerConnection, 203, 48.0f, 32).addTextToPrint(this.printText);
    }

    @Override
    public void onDestroy() {
        // Static sender state is cleared when this screen ends, so the next login starts with no
        // mobile, no sender ID and a null Constant.dmtybLoginResp.
        Constant.DMT_YB_LOGIN_MOBILE_NO = "";
        Constant.DMT_YB_SENDER_ID = "";
        Constant.dmtybLoginResp = null;
        super.onDestroy();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        try {
            // Passes the grant results to RuntimePermissionHandler, which calls back into
            // mPermissionListener.
            RuntimePermissionHandler.onRequestPermissionsResult(this, requestCode, permissions, grantResults);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @OnItemClick({R.id.lvBeneficiary})
    public void onItemClickBeneficiary(int position) {
        try {
            if (this.beneficiaryAdapter.getItem(position).IS_BENEVERIFIED.equalsIgnoreCase("0")) {
                Constant.DMT_OTP_SMALL_DOTS = true;
                Intent intent = new Intent(this, OTPVerifyDMTYBActivity.class);
                intent.putExtra("isFromDBAddBene", true);
                intent.putExtra("receiverId", this.beneficiaryAdapter.getItem(position).BeneficiaryID);
                startActivityForResult(intent, 1);
            } else if (this.beneficiaryAdapter.getItem(position).IS_BENEVERIFIED.equalsIgnoreCase("1")) {
                this.selectedRecipient = this.beneficiaryAdapter.getItem(position);
                showAskSendMoneyAlertDialog();
            }
        } catch (Exception e) {
            e.printStackTrace();
            this.alertMessages.showCustomErrorMessage("" + e.getMessage());
        }
    }

    /**
     * Offers two actions for selectedRecipient: verify the account or send money. The dialog
     * closes after either one opens its next step.
     */
    private void showAskSendMoneyAlertDialog() {
        try {
            MaterialAlertDialogBuilder builderSingle = new MaterialAlertDialogBuilder(this);
            View dialogView = getLayoutInflater().inflate(R.layout.view_dmt_yb_send_money_dialog, null);
            builderSingle.setView(dialogView);
            final androidx.appcompat.app.AlertDialog AddDialog = builderSingle.create();
            AddDialog.show();
            final AppCompatButton btnVerifyAcc = dialogView.findViewById(R.id.btnVerifyAcc);
            AppCompatButton btnSendMoney = dialogView.findViewById(R.id.btnSendMoney);
            // A VerifyStatus of "1" dims the verify button to half opacity and disables it; any
            // other value leaves it active.
            btnVerifyAcc.setAlpha(this.selectedRecipient.VerifyStatus.equalsIgnoreCase("1") ? 0.5f : 1.0f);
            btnVerifyAcc.setEnabled(!this.selectedRecipient.VerifyStatus.equalsIgnoreCase("1"));
            btnVerifyAcc.setOnClickListener(new View.OnClickListener() {
                public void onClick(View view) {
                    DashboardDMTYBActivity dashboardDMTYBActivity = DashboardDMTYBActivity.this;
                    dashboardDMTYBActivity.alertMessages.showCustomMessage(dashboardDMTYBActivity.getString(R.string.message), DashboardDMTYBActivity.this.getString(R.string.dmt_yb_verify_acc_msg), DashboardDMTYBActivity.this.validateBeneficiaryListener);
                    AddDialog.dismiss();
                }
            });
            btnSendMoney.setOnClickListener(new View.OnClickListener() {
                public void onClick(View view) {
                    DashboardDMTYBActivity.this.showPayNowAlertDialog();
                    AddDialog.dismiss();
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
            this.alertMessages.showCustomErrorMessage("" + e.getMessage());
        }
    }

    /**
     * Collects payment mode and amount for selectedRecipient. The dialog closes only when a
     * request is sent or on Cancel, so a rejected amount keeps it open with the error shown.
     */
    private void showPayNowAlertDialog() {
        try {
            MaterialAlertDialogBuilder builderSingle = new MaterialAlertDialogBuilder(this);
            final View dialogView = getLayoutInflater().inflate(R.layout.view_dmt_yb_pay_now, null);
            builderSingle.setView(dialogView);
            final androidx.appcompat.app.AlertDialog AddDialog = builderSingle.create();
            AddDialog.show();
            final AppCompatTextView tvBene = dialogView.findViewById(R.id.tvBeneName);
            final AppCompatTextView tvBank = dialogView.findViewById(R.id.tvAccNo);
            final AppCompatTextView tvBankName = dialogView.findViewById(R.id.tvBankName);
            final TextInputLayout tvInLayPaymentMode = dialogView.findViewById(R.id.tvInLayPaymentMode);
            final TextInputEditText tvInEditPaymentMode = dialogView.findViewById(R.id.tvInEditPaymentMode);
            final TextInputLayout tvInLayAmount = dialogView.findViewById(R.id.tvInLayAmount);
            final TextInputEditText tvInEditAmount = dialogView.findViewById(R.id.tvInEditAmount);
            final AppCompatButton btnPayNow = dialogView.findViewById(R.id.btnPayNow);
            final AppCompatButton btnCancel = dialogView.findViewById(R.id.btnCancel);
            tvBene.setText("" + this.selectedRecipient.BeneficiaryName);
            tvBankName.setText("" + this.selectedRecipient.BankName);
            tvBank.setText("A/c: " + this.selectedRecipient.AccountNumber + " / " + this.selectedRecipient.IFSCCode);
            // The payment mode field is filled only through the IMPS/NEFT chooser opened on a tap.
            tvInEditPaymentMode.setOnClickListener(new View.OnClickListener() {
                public void onClick(View view) {
                    DashboardDMTYBActivity.this.showPaymentModeSelectionDialog(tvInEditPaymentMode);
                }
            });
            tvInEditAmount.addTextChangedListener(new TextWatcher() {
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                }

                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                // After each edit an error hint is set: the empty-amount message for empty text,
                // otherwise the KYC-specific limit message (amount3 for verified senders, amount2
                // for others).
                public void afterTextChanged(Editable s) {
                    String text = s.toString();
                    int msgId = Constant.dmtybLoginResp.senderKYCStatusCode.equalsIgnoreCase("2") ? R.string.dmt_error_amount3 : R.string.dmt_error_amount2;
                    if (Utils.isEmpty(text)) {
                        msgId = R.string.dmt_error_amount1;
                    }
                    Utils.setErrorVisibility(tvInLayAmount, tvInEditAmount, DashboardDMTYBActivity.this.getString(msgId));
                }
            });
            // Checks run in order: empty, below 100, above 49750 for a KYC-verified sender, above
            // 25000 for others. For example, 30000 passes for a verified sender but is rejected
            // for an unverified one. Text that Integer.parseInt cannot read, such as "150.5",
            // throws; the catch only logs, and the dialog stays open.
            btnPayNow.setOnClickListener(new View.OnClickListener() {
                public void onClick(View view) {
                    try {
                        String amount = tvInEditAmount.getText().toString().trim();
                        if (Utils.isEmpty(amount)) {
                            Utils.setErrorVisibility(tvInLayAmount, tvInEditAmount, DashboardDMTYBActivity.this.getString(R.string.dmt_error_amount1));
                        } else if (Integer.parseInt(amount) < 100) {
                            int msgId = Constant.dmtybLoginResp.senderKYCStatusCode.equalsIgnoreCase("2") ? R.string.dmt_error_amount3 : R.string.dmt_error_amount2;
                            String msg = Utils.isEmpty(amount) ? DashboardDMTYBActivity.this.getString(R.string.dmt_error_amount1) : DashboardDMTYBActivity.this.getString(msgId);
                            Utils.setErrorVisibility(tvInLayAmount, tvInEditAmount, msg, true);
                        } else if (Constant.dmtybLoginResp.senderKYCStatusCode.equalsIgnoreCase("2") && Integer.parseInt(amount) > 49750) {
                            int msgId = Constant.dmtybLoginResp.senderKYCStatusCode.equalsIgnoreCase("2") ? R.string.dmt_error_amount3 : R.string.dmt_error_amount2;
                            String msg = Utils.isEmpty(amount) ? DashboardDMTYBActivity.this.getString(R.string.dmt_error_amount1) : DashboardDMTYBActivity.this.getString(msgId);
                            Utils.setErrorVisibility(tvInLayAmount, tvInEditAmount, msg, true);
                        } else if (!Constant.dmtybLoginResp.senderKYCStatusCode.equalsIgnoreCase("2") && Integer.parseInt(amount) > 25000) {
                            int msgId = Constant.dmtybLoginResp.senderKYCStatusCode.equalsIgnoreCase("2") ? R.string.dmt_error_amount3 : R.string.dmt_error_amount2;
                            String msg = Utils.isEmpty(amount) ? DashboardDMTYBActivity.this.getString(R.string.dmt_error_amount1) : DashboardDMTYBActivity.this.getString(msgId);
                            Utils.setErrorVisibility(tvInLayAmount, tvInEditAmount, msg, true);
                        } else {
                            String senderMonthlyLimit = Constant.dmtybLoginResp.senderMonthlyLimit;
                            // The mode is sent as typed into the field, empty if no choice was
                            // made in the chooser.
                            String paymentMode = tvInEditPaymentMode.getText().toString();
                            Utils.hideSoftKeyboard(btnCancel, DashboardDMTYBActivity.this);
                            // Sends the pay request with the sender's monthly limit, amount, mode,
                            // sender identifiers and the beneficiary's details. KYC state is sent
                            // as "verified" or "notverified" and the session id comes from a
                            // string resource. The reply goes to getDMTPayNowResponseHandle.
                            DashboardDMTYBActivity.this.apiManager.getDMTYBPayNow(Constant.GET_DMT_YB_PAY_NOW, senderMonthlyLimit, amount, paymentMode, Constant.DMT_YB_LOGIN_MOBILE_NO, Constant.DMT_YB_SENDER_ID, DashboardDMTYBActivity.this.selectedRecipient.BeneficiaryID, DashboardDMTYBActivity.this.selectedRecipient.BeneficiaryName, DashboardDMTYBActivity.this.selectedRecipient.BeneficiaryMobileNumber, DashboardDMTYBActivity.this.selectedRecipient.BankName, DashboardDMTYBActivity.this.selectedRecipient.AccountNumber, Constant.dmtybLoginResp.senderKYCStatusCode.equalsIgnoreCase("2") ? "verified" : "notverified", DashboardDMTYBActivity.this.getString(R.string.dmt_yb_session_id));
                            Utils.saveGoogleAnalyticsData(DashboardDMTYBActivity.this, "DMT Yesbank", paymentMode, amount, "PayNow");
                            AddDialog.dismiss();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
            btnCancel.setOnClickListener(new View.OnClickListener() {
                public void onClick(View view) {
                    // Cancel only closes the dialog; nothing is sent.
                    AddDialog.dismiss();
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
            this.alertMessages.showCustomErrorMessage("" + e.getMessage());
        }
    }

    /**
     * Shows a small IMPS/NEFT chooser pinned near the top-left, offset by the sdp dimensions.
     * Requesting Window.FEATURE_NO_TITLE removes the title bar, and the
     * transparent background leaves only the layout visible. The chosen label's text becomes the
     * payment mode.
     */
    public void showPaymentModeSelectionDialog(final TextInputEditText tvInEditPaymentMode) {
        try {
            Dialog dialog = new Dialog(this, R.style.NewDialog);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
            dialog.setContentView(R.layout.view_dmt_yb_select_payment_mode);
            dialog.setCanceledOnTouchOutside(true);
            final AppCompatTextView tvIMPS = dialog.findViewById(R.id.tvIMPS);
            final AppCompatTextView tvNEFT = dialog.findViewById(R.id.tvNEFT);
            tvIMPS.setOnClickListener(new View.OnClickListener() {
                public void onClick(View view) {
                    tvInEditPaymentMode.setText(tvIMPS.getText().toString());
                    dialog.dismiss();
                }
            });
            tvNEFT.setOnClickListener(new View.OnClickListener() {
                public void onClick(View view) {
                    tvInEditPaymentMode.setText(tvNEFT.getText().toString());
                    dialog.dismiss();
                }
            });
            WindowManager.LayoutParams wmlp = dialog.getWindow().getAttributes();
            // With Gravity.TOP | Gravity.LEFT, x and y are measured from the top-left corner.
            wmlp.gravity = Gravity.TOP | Gravity.LEFT;
            // The offsets are sdp dimension resources, so the position scales with screen density
            // and size.
            wmlp.x = getResources().getDimensionPixelSize(R.dimen._20sdp);
            wmlp.y = getResources().getDimensionPixelSize(R.dimen._318sdp);
            dialog.show();
        } catch (Exception e) {
            e.printStackTrace();
            alertMessages.showCustomErrorMessage("" + e.getMessage());
        }
    }

    /**
     * Public entry for a beneficiary's enable/disable action. It stores the beneficiary so
     * deleteBeneficiaryListener acts on it. A status of "2" shows the enable title and message,
     * any other status the disable ones.
     */
    public void OnClickDeleteBeneficiary(DMTYBRecipientInfo dMTYBBeneficiary) {
        this.selectedRecipient = dMTYBBeneficiary;
        String title = dMTYBBeneficiary.IS_BENEVERIFIED.equalsIgnoreCase("2") ? getString(R.string.dmt_enable) : getString(R.string.dmt_disable);
        String message = dMTYBBeneficiary.IS_BENEVERIFIED.equalsIgnoreCase("2") ? getString(R.string.dmt_alert_msg) : getString(R.string.dmt_disable_confirm_msg);
        this.alertMessages.showCustomMessage(title, message, this.deleteBeneficiaryListener);
    }

    @OnClick({R.id.llEKYCContainer})
    public void OnClickEKYC() {
        try {
            if (!this.kycVerified) {
                startActivityForResult(new Intent(this, DMTYBEKYCUpdateActivity.class), 6);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @OnClick({R.id.ivEditProfile})
    public void OnClickEditProfile() {
        try {
            startActivityForResult(new Intent(this, EditProfileDMTYBActivity.class), 5);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @OnClick({R.id.viewBackBtn})
    public void OnClickProceed() {
        try {
            finish();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @OnClick({R.id.fabAdd})
    public void OnClickFabAddBeneficiary() {
        try {
            startActivityForResult(new Intent(this, AddBeneDMTYBActivity.class), 2);
        } catch (Exception e) {
            e.printStackTrace();
            this.alertMessages.showCustomErrorMessage("" + e.getMessage());
        }
    }

    /**
     * Stores the parsed response in loginResp before checking its code, so the search source
     * changes even for a failed response. On success it refreshes the header, empties the adapter,
     * and then either shows the empty message or adds every recipient. Any other code shows
     * nothing.
     */
    private void GetRecipientsDMTResponseHandle(String s) {
        try {
            Debug.e("onSuccess Get Recipients DMT YB resp:", "-" + s);
            this.loginResp = new Gson().fromJson(s.toString(), DMTYBLoginResp.class);
            DMTYBLoginResp objResponse = this.loginResp;
            if (objResponse != null && objResponse.ResponseCode.equalsIgnoreCase(Constant.RESPONSE_CODE)) {
                setDashBoardHeaderData(loginResp);
                this.beneficiaryAdapter.clearAll();
                List<DMTYBRecipientInfo> list = loginResp.listDMTYBRecipientInfo;
                if (list == null || list.size() <= 0) {
                    this.tvEmptyListError.setVisibility(View.VISIBLE);
                } else {
                    this.tvEmptyListError.setVisibility(View.GONE);
                    // Gson builds List fields as ArrayList, which is what this cast expects.
                    this.beneficiaryAdapter.addAll((ArrayList) this.loginResp.listDMTYBRecipientInfo);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            this.alertMessages.showCustomErrorMessage("" + e.getMessage());
        }
    }

    /**
     * A successful disable request leads to OTP confirmation. The OTP screen gets the
     * isDeleteBeneOTP flag and the beneficiary ID, with request code 1, so a confirmed OTP reloads
     * the list. Any other code shows the server's message.
     */
    private void DeleteBeneficiaryDMTResponseHandle(String s) {
        try {
            Debug.e("onSuccess Delete bene DMT YB resp:", "-" + s);
            DMTYBCommonResp objResponse = new Gson().fromJson(s, DMTYBCommonResp.class);
            if (objResponse != null) {
                if (objResponse.ResponseCode.equalsIgnoreCase(Constant.RESPONSE_CODE)) {
                    Constant.DMT_OTP_SMALL_DOTS = true;
                    Intent intent = new Intent(this, OTPVerifyDMTYBActivity.class);
                    intent.putExtra("isDeleteBeneOTP", true);
                    intent.putExtra("receiverId", this.selectedRecipient.BeneficiaryID);
                    startActivityForResult(intent, 1);
                } else {
                    alertMessages.showCustomMessage("" + objResponse.ResponseMessage);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            alertMessages.showCustomErrorMessage("" + e.getMessage());
        }
    }

    /**
     * Same flow as the disable handler, but with the isActiveBeneOTP flag, for re-enabling a
     * beneficiary whose status is "2".
     */
    private void ActiveBeneficiaryDMTResponseHandle(String s) {
        try {
            Debug.e("onSuccess Active bene DMT YB resp:", "-" + s);
            DMTYBCommonResp objResponse = new Gson().fromJson(s, DMTYBCommonResp.class);
            if (objResponse != null) {
                if (objResponse.ResponseCode.equalsIgnoreCase(Constant.RESPONSE_CODE)) {
                    Constant.DMT_OTP_SMALL_DOTS = true;
                    Intent intent = new Intent(this, OTPVerifyDMTYBActivity.class);
                    intent.putExtra("isActiveBeneOTP", true);
                    intent.putExtra("receiverId", this.selectedRecipient.BeneficiaryID);
                    startActivityForResult(intent, 1);
                } else {
                    alertMessages.showCustomMessage("" + objResponse.ResponseMessage);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            alertMessages.showCustomErrorMessage("" + e.getMessage());
        }
    }

    /**
     * The server's message is shown either way; only a successful validation also reloads the
     * list, so the beneficiary's new VerifyStatus can dim the verify button next time.
     */
    private void ValidateBeneficiaryDMTResponseHandle(String s) {
        try {
            Debug.e("onSuccess Validate bene DMT YB resp:", "-" + s);
            DMTYBCommonResp objResponse = new Gson().fromJson(s, DMTYBCommonResp.class);
            if (objResponse != null) {
                if (objResponse.ResponseCode.equalsIgnoreCase(Constant.RESPONSE_CODE)) {
                    refreshRecipientsList();
                    alertMessages.showCustomMessage("" + objResponse.ResponseMessage);
                    return;
                }
                alertMessages.showCustomMessage("" + objResponse.ResponseMessage);
            }
        } catch (Exception e) {
            e.printStackTrace();
            alertMessages.showCustomErrorMessage("" + e.getMessage());
        }
    }

    /**
     * On success, builds both receipts from the first transaction history entry only and opens the
     * OK / save PDF / print dialog. Any other code shows the server's message. Analytics are sent
     * in both cases.
     */
    private void getDMTPayNowResponseHandle(String response) {
        try {
            Debug.e("onSuccess DMT YB pay resp:", "-" + response.toString());
            DMTYBRecipientResp objResponse = new Gson().fromJson(response, DMTYBRecipientResp.class);
            if (objResponse != null) {
                if (objResponse.ResponseCode.equalsIgnoreCase(Constant.RESPONSE_CODE)) {
                    List<DMTYBTransHistoryInfo> list = objResponse.listDMTYBTransHistoryInfo;
                    if (list != null && list.size() > 0) {
                        String tempTransDate = objResponse.listDMTYBTransHistoryInfo.get(0).CreatedDate;
                        String accountNo = objResponse.listDMTYBTransHistoryInfo.get(0).AccountNumber;
                        String beneName = objResponse.listDMTYBTransHistoryInfo.get(0).BeneficiaryName;
                        String senderMobile = objResponse.listDMTYBTransHistoryInfo.get(0).SenderMobileNumber;
                        String bankName = objResponse.listDMTYBTransHistoryInfo.get(0).BankName;
                        String agencyName = objResponse.listDMTYBTransHistoryInfo.get(0).AgentName;
                        String agencyMobile = objResponse.listDMTYBTransHistoryInfo.get(0).AgentContactNumber;
                        String clientTransID = objResponse.listDMTYBTransHistoryInfo.get(0).ClientTransactionID;
                        String rrn = objResponse.listDMTYBTransHistoryInfo.get(0).RRN;
                        String transStatus = objResponse.listDMTYBTransHistoryInfo.get(0).BankTransactionStatus;
                        // Amount is parsed as a double and grouped by decimalFormat: "2500.5"
                        // becomes "2,500.5". A non-numeric amount throws, and the catch shows its
                        // message without any receipt.
                        String tempAmount = this.decimalFormat.format(Double.parseDouble(objResponse.listDMTYBTransHistoryInfo.get(0).Amount));
                        StringBuilder sb = new StringBuilder();
                        sb.append("\n\nTransaction Date: ");
                        sb.append(tempTransDate);
                        sb.append("\nAccount Number: ");
                        sb.append(accountNo);
                        sb.append("\nBeneficiary Name: ");
                        sb.append(beneName);
                        sb.append("\nSender Mobile No: ");
                        sb.append(senderMobile);
                        sb.append("\nBank Name: ");
                        sb.append(bankName);
                        sb.append("\nAgency Name: ");
                        sb.append(agencyName);
                        sb.append("\nAgent Contact Number: ");
                        sb.append(agencyMobile);
                        sb.append("\nTransaction ID: ");
                        sb.append(clientTransID);
                        sb.append("\nRRN: ");
                        sb.append(rrn);
                        sb.append("\nStatus: ");
                        sb.append(transStatus);
                        sb.append("\nAmount: ");
                        sb.append("INR ");
                        sb.append(tempAmount);
                        this.receiptText = sb.toString();
                        StringBuilder sb2 = new StringBuilder();
                        // [C] centres and [L] left-aligns each line, and <b> marks bold text, as
                        // the ESC/POS printer library parses them.
                        sb2.append("[L]\n[C]================================\n[L]\n[C]<b>Transaction Receipt</b>\n[C]<b>");
                        sb2.append(getString(R.string.dmt_yb_print_title));
                        sb2.append("</b>\n[L]\n[C]================================\n[L]\n");
                        sb2.append("[L]TRN DATE: " + tempTransDate);
                        sb2.append("\n");
                        sb2.append("[L]ACC NO: " + accountNo);
                        sb2.append("\n");
                        sb2.append("[L]Beneficiary: " + beneName);
                        sb2.append("\n");
                        sb2.append("[L]Sender Mo. No.: " + senderMobile);
                        sb2.append("\n");
                        sb2.append("[L]Bank Name: " + bankName);
                        sb2.append("\n");
                        sb2.append("[L]Agency Name: " + agencyName);
                        sb2.append("\n");
                        sb2.append("[L]Agent Mo. No.: " + agencyMobile);
                        sb2.append("\n");
                        sb2.append("[C]--------------------------------\n");
                        sb2.append("[L]TRN ID: " + clientTransID);
                        sb2.append("\n");
                        sb2.append("[L]RRN: " + rrn);
                        sb2.append("\n");
                        sb2.append("[L]Status: " + transStatus);
                        sb2.append("\n");
                        sb2.append("[L]Amount: " + "INR: " + tempAmount);
                        sb2.append("\n");
                        sb2.append("[L]\n[C]================================\n[C]****Customer Copy****\n[C]");
                        sb2.append(getString(R.string.app_name) + " v6.3(121)");
                        sb2.append("\n");
                        sb2.append("[L]\n");
                        this.printText = sb2.toString();
                    }
                    // The receipt dialog needs non-empty receipt text; its buttons are handled by
                    // receiptDialogListener.
                    if (Utils.isNotEmpty(this.receiptText)) {
                        alertMessages.showCustomMessageOkDownloadPrint("" + objResponse.ResponseMessage, this.receiptDialogListener);
                    }
                } else {
                    alertMessages.showCustomMessage("" + objResponse.ResponseMessage);
                }
                // Logged after both outcomes, with the response code and message and a fixed "0"
                // value.
                Utils.saveGoogleAnalyticsData(this, "DMT Yesbank", objResponse.ResponseCode, "0", objResponse.ResponseMessage);
            }
        } catch (Exception e) {
            e.printStackTrace();
            alertMessages.showCustomErrorMessage("" + e.getMessage());
        }
    }

    /**
     * Filters the beneficiary adapter on every change of the search text. It always filters from
     * the full list in loginResp, not from the last filtered result, so deleting characters widens
     * the results again. Nothing happens before the first recipients response or when that list is
     * empty.
     */
    public class GenericTextWatcher implements TextWatcher {
        private View view;

        private GenericTextWatcher(View view) {
            this.view = view;
        }

        public void onTextChanged(CharSequence s, int start, int before, int count) {
            try {
                String text = s.toString();
                // The id check lets the watcher act only on the search field, even though it holds
                // any view.
                if (this.view.getId() == R.id.etSearch && DashboardDMTYBActivity.this.loginResp != null && DashboardDMTYBActivity.this.loginResp.listDMTYBRecipientInfo != null && DashboardDMTYBActivity.this.loginResp.listDMTYBRecipientInfo.size() > 0) {
                    DashboardDMTYBActivity.this.beneficiaryAdapter.filter(text, (ArrayList) DashboardDMTYBActivity.this.loginResp.listDMTYBRecipientInfo);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        public void afterTextChanged(Editable s) {
        }
    }

    @Override public boolean onCreateOptionsMenu(Menu menu) {
        // Adds the toolbar menu whose item opens transaction history.
        getMenuInflater().inflate(R.menu.menu_top_trans, menu);
        return true;
    }

    @Override public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        if (id == R.id.action_top_trans) {
            // History opens without a result code, so returning from it does not reload the list.
            startActivity(new Intent(this, TransHistoryDMTYBActivity.class));
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

}
