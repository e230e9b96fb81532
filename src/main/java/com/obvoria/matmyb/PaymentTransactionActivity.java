/*
 * Runs one card reader transaction over a paired device and reports its outcome. onCreate reads
 * the device and payment parameters from the launching intent. onStart checks Bluetooth, and
 * onResume asks whether the reader is available once Bluetooth is on. Yes calls deviceConnection,
 * which starts the transaction with handler as its callback. handler maps message codes to alerts
 * or to showResponse, which asks for the transaction details on handlerResp. handlerResp returns
 * the details as JSON to the caller and finishes. checkFlag is the shared state that stops the
 * lifecycle methods from prompting again once a transaction has begun or any message has arrived.
 */
package com.obvoria.matmyb;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatTextView;

import com.bumptech.glide.Glide;
import com.obvoria.R;
import com.obvoria.utils.Debug;
import com.pnsol.sdk.interfaces.PaymentTransactionConstants;
import com.pnsol.sdk.payment.PaymentInitialization;
import com.pnsol.sdk.vo.request.EMI;
import com.pnsol.sdk.vo.response.ICCTransactionResponse;
import com.pnsol.sdk.vo.response.Response;

import java.io.IOException;
import java.util.List;

import org.codehaus.jackson.map.ObjectMapper;

public class PaymentTransactionActivity extends Activity implements PaymentTransactionConstants {

    /**
     * Hidden in onCreate. showResponse overwrites it with the response JSON and handlerResp
     * appends the details JSON.
     */
    private TextView response_txn;
    public AppCompatTextView alertTitle, displayStatus, alertOkTitle;
    public ImageView processingView;
    /**
     * The "11.00" default is replaced in onCreate by the "amount" extra, which may be null.
     */
    private String paymentType, merchantRefNo, amount = "11.00", cashBackAmount = null, deviceName,
            deviceSerial, deviceMACAddress;
    private int deviceCommMode;
    public AppCompatButton alertNoButton, alertYesButton, alertOkButton;
    public LinearLayout alertYesNoContainer, alertOkContainer;
    public boolean isBusy = false;
    private PaymentInitialization initialization;

    /**
     * Set by deviceConnection and by every handler message. Once true, onStart and onResume stop
     * checking Bluetooth and prompting.
     */
    private boolean checkFlag;
    /**
     * True only when the adapter was already on in onStart or the enable request returned
     * RESULT_OK. onResume prompts only then.
     */
    private boolean bluetoothOnFlag;

    private BluetoothAdapter mBtAdapter;
    // Intent request codes
    public static final int REQUEST_ENABLE_BT = 1;

    /**
     * Intent extra keys for the communication mode, MAC address and device name read in onCreate.
     */
    private static String DEVICE_COMMUNICATION_MODE = "transactionmode", MAC_ADDRESS = "macAddress", DEVICE_TYPE = "devicetype", DEVICE_NAME = "devicename";
    private String paymentoptioncode;
    private EMI emivo;

    @SuppressLint("HandlerLeak")
    private final Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            checkFlag = true;

            // Code 1008 has no case below and falls to default after its alert.
            if (msg.what == 1008) {
                showAlertOKContainer((String) msg.obj);
            }

            switch (msg.what) {
                // 1001 falls through to 1003. When a signature is required the handler returns
                // without calling showResponse.
                case 1001:

                case 1003: {
                    ICCTransactionResponse rObj = ((ICCTransactionResponse) msg.obj);
                    if (rObj.isSignatureRequired()) {
                        return;
                    }
                    showResponse(rObj);
                    break;
                }
                // 1002 falls through to 1004. Both show the response code and message, then fetch
                // details through showResponse.
                case 1002:

                case 1004: {
                    ICCTransactionResponse rObj = ((ICCTransactionResponse) msg.obj);
                    showAlertOKContainer("Transaction Status : " + rObj.getResponseCode() + ":" + rObj.getResponseMessage());
                    showResponse(rObj);
                    break;
                }
                case 1033: {
                    showAlertOKContainer((String) msg.obj);
                    break;
                }

                // The payload may not be a response object. For example, a String "Timeout" is
                // shown as "Timeout", and a null payload as "null".
                case 1032: {

                    ICCTransactionResponse respo = null;

                    Object obj = msg.obj;
                    if (obj instanceof ICCTransactionResponse) {
                        respo = (ICCTransactionResponse) obj;
                    }

                    // EMI payments show no alert here; any other payload is shown as it came
                    if (!paymentType.equalsIgnoreCase("EMI")) {
                        showAlertOKContainer(respo != null ? "Transaction Status : " + respo.getResponseCode() + ":" + respo.getResponseMessage() : String.valueOf(obj));
                    }

                    break;
                }

                case 1012: {
                    showAlertOKContainer((String) msg.obj);
                    break;
                }

                // Handles both payload kinds: a response shows its code and message, and anything
                // else is cast to String.
                case -1: {
                    Object obj = msg.obj;
                    if (obj instanceof ICCTransactionResponse) {
                        Response response = (ICCTransactionResponse) obj;
                        showAlertOKContainer("Transaction Status : " + response.getResponseCode() + ":" + response.getResponseMessage());
                    } else {
                        showAlertOKContainer((String) obj);
                    }
                    break;
                }

                case 1034:
                    // No separator is added, so a payload "Txn 12 " becomes "Txn 12 Pending
                    // status".
                    showAlertOKContainer("" + (String) msg.obj + "Pending status");
                    break;

                case 2050:
                    showAlertOKContainer((String) msg.obj);
                    break;
                // finish only schedules the close, so startActivity still opens the dashboard
                // afterwards.
                case 1018:
                    Toast.makeText(PaymentTransactionActivity.this, (String) msg.obj, Toast.LENGTH_SHORT).show();
                    Intent i = new Intent(PaymentTransactionActivity.this, MATMDashActivity.class);
                    finish();
                    startActivity(i);
                    break;
                // Shows interim status text under the processing indicator without opening any
                // panel.
                case -2:
                    displayStatus.setText("" + msg.obj);
                    break;
                default:
                    break;
            }
        }
    };


    @Override
    public void onBackPressed() {
        // Back leaves the screen only while backBlocked is false.
        if (!backBlocked) {
            super.onBackPressed();
        }
    }

    public boolean backBlocked = false;

    @SuppressLint("HandlerLeak")
    private final Handler handlerResp = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            String jsonString = "";

            // Only the first element of the list is serialized. If serialization throws an
            // IOException, an empty string is returned as "responseStr" with RESULT_OK.
            if (msg.what == 1018) {
                List listVo = (List) msg.obj;
                try {
                    jsonString = new ObjectMapper().writerWithDefaultPrettyPrinter().writeValueAsString(listVo.get(0));
                } catch (IOException e) {
                    e.printStackTrace();
                }

                response_txn.setText(response_txn.getText().toString() + "\n\n" + jsonString);

                Intent intent = new Intent();
                intent.putExtra("responseStr", jsonString);
                setResult(Activity.RESULT_OK, intent);
                finish();
            }
            switch (msg.what) {

                // Both codes expect a String payload and show it in the OK panel.
                case 1019:
                case -1:

                    showAlertOKContainer((String) msg.obj);
                    break;

                default:
                    break;
            }
        }
    };

    /**
     * Offers both Yes and No. Yes starts the transaction and No closes the screen.
     */
    private void initiateConnection() {


        showAlertYesNoContainer(getString(R.string.pls_chk_cardreader_availble), true, true);
    }


    /**
     * Hides the processing indicator and clears the status before showing the message, so only the
     * OK panel remains.
     */
    private void showAlertOKContainer(String message) {
        try {
            processingView.setVisibility(View.GONE);
            displayStatus.setText("");

            alertOkContainer.setVisibility(View.VISIBLE);
            alertOkTitle.setText(message);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void showAlertYesNoContainer(String message, boolean yesButton, boolean noButton) {
        try {
            processingView.setVisibility(View.GONE);
            displayStatus.setText("");

            alertYesNoContainer.setVisibility(View.VISIBLE);
            alertTitle.setText(message);
            alertYesButton.setVisibility(yesButton ? View.VISIBLE : View.INVISIBLE);
            // INVISIBLE rather than GONE keeps the hidden button's space, so the panel layout does
            // not shift.
            alertNoButton.setVisibility(noButton ? View.VISIBLE : View.INVISIBLE);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * The details request runs after serialization in the same try. If serialization fails, no
     * details are fetched and handlerResp never finishes the screen.
     */
    private void showResponse(ICCTransactionResponse res) {
        try {
            String jsonString = new ObjectMapper().writerWithDefaultPrettyPrinter().writeValueAsString(res);
            response_txn.setText(jsonString);

            new PaymentInitialization(this).initiateTransactionDetails(handlerResp, res.getReferenceNumber(), null, paymentType, null, null);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    public void deviceConnection(String deviceAddress) {
        checkFlag = true;
        // The payment type must be set; a null value throws here. Only the second branch catches
        // RuntimeException from the SDK call.
        if (paymentType.equalsIgnoreCase("MICROATM")) {
            Debug.e("call", "===============>8");
            Debug.e("call", "deviceName: " + deviceName);
            Debug.e("call", "address: " + deviceAddress);
            Debug.e("call", "amount: " + amount);
            Debug.e("call", "merchantRefNo: " + merchantRefNo);
            Debug.e("call", "deviceCommMode: " + deviceCommMode);

            initialization = new PaymentInitialization(this);

            // This branch passes the literal "MICROATM" with null for the last two arguments,
            // while the other branch passes paymentType and empty strings. Both send merchantRefNo
            // in two argument places.
            initialization.initiateTransaction(handler, deviceName, deviceAddress, amount, "MICROATM",
                    "POS", null, null, 71.000001, 17.000001,
                    merchantRefNo, null, deviceCommMode, merchantRefNo, null, null);
        } else {

            try {
                Debug.e("call", "===============>9");
                Debug.e("call 2", "deviceName: " + deviceName);
                Debug.e("call 2", "address: " + deviceAddress);
                Debug.e("call 2", "amount: " + amount);
                Debug.e("call 2", "paymentType: " + paymentType);
                Debug.e("call 2", "merchantRefNo: " + merchantRefNo);
                Debug.e("call 2", "deviceCommMode: " + deviceCommMode);

                initialization = new PaymentInitialization(this);
                initialization.initiateTransaction(handler, deviceName, deviceAddress, amount, paymentType,
                        "POS", null, null, 71.000001, 17.000001,
                        merchantRefNo, null, deviceCommMode, merchantRefNo, "", "");
            } catch (RuntimeException e) {
                e.printStackTrace();
            }
        }

    }


    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_yb_matm_payment);
        // 0 is used when the caller sets no communication mode.
        deviceCommMode = getIntent().getIntExtra(DEVICE_COMMUNICATION_MODE, 0);
        deviceMACAddress = getIntent().getStringExtra(MAC_ADDRESS);
        paymentType = getIntent().getStringExtra("paymentType");
        deviceName = getIntent().getStringExtra(DEVICE_NAME);
        amount = getIntent().getStringExtra("amount");
        cashBackAmount = getIntent().getStringExtra("cashBackAmount");
        merchantRefNo = getIntent().getStringExtra("referanceno");

        processingView = findViewById(R.id.ivProcessing);

        response_txn = findViewById(R.id.response_txn);
        displayStatus = findViewById(R.id.tvDisplayStatus);
        response_txn.setVisibility(View.GONE);
        alertTitle = findViewById(R.id.tvAlertTitle);
        alertYesNoContainer = findViewById(R.id.llAlertYesNoContainer);
        alertNoButton = findViewById(R.id.btnAlertNo);
        alertYesButton = findViewById(R.id.btnAlertYes);
        alertOkTitle = findViewById(R.id.tvAlertOkTitle);
        alertOkContainer = findViewById(R.id.llAlertOkContainer);
        alertOkButton = findViewById(R.id.btnAlertOk);


        Debug.e("call", "onCreate PaymentTransactionActivity");
        Debug.e("call", "onCreate deviceCommMode: " + deviceCommMode);
        Debug.e("call", "onCreate deviceMACAddress: " + deviceMACAddress);
        Debug.e("call", "onCreate paymentType: " + paymentType);
        Debug.e("call", "onCreate deviceName: " + deviceName);
        Debug.e("call", "onCreate amount: " + amount);
        Debug.e("call", "onCreate cashBackAmount: " + cashBackAmount);
        Debug.e("call", "onCreate merchantRefNo: " + merchantRefNo);


        Glide.with(PaymentTransactionActivity.this)
                .asGif()
                .load(R.drawable.ic_waiting_processing)
                .into(processingView);

        // A missing, empty or literal "null" reference is replaced by the current time in
        // milliseconds as a decimal string.
        if (merchantRefNo == null || merchantRefNo.equalsIgnoreCase("null") || merchantRefNo.equalsIgnoreCase("")) {
            merchantRefNo = String.valueOf(System.currentTimeMillis());
        }
        // The payment type extra is required: a null value throws here and stops onCreate.
        if (paymentType.equalsIgnoreCase("EMI")) {
            emivo = (EMI) getIntent().getSerializableExtra("vo");
            paymentoptioncode = getIntent().getStringExtra("paymentcode");
        }

        // Get local Bluetooth adapter
        mBtAdapter = BluetoothAdapter.getDefaultAdapter();

        alertYesNoContainer.setVisibility(View.GONE);
        alertOkContainer.setVisibility(View.GONE);

        // Shows the processing indicator, then starts the transaction with the MAC address from
        // the intent. deviceConnection sets checkFlag, so later resumes do not prompt again.
        alertYesButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    processingView.setVisibility(View.VISIBLE);
                    deviceConnection(deviceMACAddress);

                    alertYesNoContainer.setVisibility(View.GONE);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        // Closes the screen without setting a result.
        alertNoButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {

                    alertYesNoContainer.setVisibility(View.GONE);
                    finish();
                } catch (Exception e) {
                    e.printStackTrace();  
                }
            }
        });
        // Any final alert is dismissed by closing the screen.
        alertOkButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    finish();
                    alertOkContainer.setVisibility(View.GONE);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }


    @Override
    public void onResume() {
        super.onResume();

        // Prompts only before any transaction has started and only once Bluetooth is known to be
        // on. For example, after RESULT_OK from the enable request, the prompt appears here.
        if (!checkFlag) {
            if (bluetoothOnFlag) {
                initiateConnection();
            }
        }
    }

    /**
     * Stops any discovery before the reader is used. If Bluetooth is off, the system enable
     * request is shown; onActivityResult takes its answer.
     */
    @Override
    public void onStart() {
        super.onStart();

        // Skipped once a transaction has begun, so returning to the screen does not cancel
        // discovery or ask again for Bluetooth.
        if (!checkFlag) {

            if (mBtAdapter != null) {
                // To Stop Bluetooth Scanning
                mBtAdapter.cancelDiscovery();

                // Make sure Bluetooth is enabled.
                if (!mBtAdapter.isEnabled()) {
                    bluetoothOnFlag = false;
                    Intent enableBtIntent = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
                    startActivityForResult(enableBtIntent, REQUEST_ENABLE_BT);
                } else {
                    bluetoothOnFlag = true;
                }
            }

        }
    }

    /**
     * The request screen only pauses this one, so onStart does not run again: Bluetooth turned on
     * there lets onResume, which runs next, show the reader prompt.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A refused or cancelled request leaves bluetoothOnFlag false, so no reader prompt is
        // shown.
        if (requestCode == REQUEST_ENABLE_BT && resultCode == RESULT_OK) {
            bluetoothOnFlag = true;
        }
    }

}
