package stubserver;

import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.Random;

/**
 * Stands in for the cash-collection (CMS) server that the SDK (com.selbetix.ubercms_bc_sdk)
 * calls: Bajaj agency and customer look-ups, a collection's initiation with an OTP sent to the
 * payer's mobile (the SMS is printed and kept in sentOtps), resend, posting with that OTP; Tata
 * Capital demand fetch, QR scan, repayment initiation and posting. Agencies, customers and loans
 * come from cms.json; a collection debits the agent's balance and lowers what is overdue. The
 * SDK signs each call with the agent's session (status code 10006 when it has ended).
 */
public class CmsRoutes {
    public static class Agency {
        public String agentId, agencyId, agencyName;
    }

    public static class Customer {
        public String applId, custId, custName;
        public Integer bflId;
        public double instOver, penalOver;
    }

    public static class Loan {
        public String loanAccountNumber, customerName, code, stopId;
        public double odAmount, odCharges;
    }

    /** A collection initiated and waiting for its OTP. */
    static class Pending {
        AgentRoutes.Agent agent;
        String txnId, otp, mobile;
        double amount, charges;
        Agency agency;
        Customer customer;
        Loan loan;
    }

    private static final String CMS_MID = "20";
    private static final String BAJAJ = "Bajaj Finance";
    private final AgentRoutes agents;
    private final Agency[] agencies;
    private final Customer[] customers;
    private final Loan[] loans;
    private final Map<String, Pending> pending = new HashMap<>();
    /** The last OTP sent to each mobile number. */
    public final Map<String, String> sentOtps = new HashMap<>();
    private final Random random = new Random(442);
    private int next = 1;

    CmsRoutes(StubServer server, AgentRoutes agents) {
        this.agents = agents;
        JsonObject data = StubServer.load("cms.json");
        agencies = StubServer.GSON.fromJson(data.get("agencies"), Agency[].class);
        customers = StubServer.GSON.fromJson(data.get("customers"), Customer[].class);
        loans = StubServer.GSON.fromJson(data.get("loans"), Loan[].class);
        server.route("CmsAgencyDetails", this::agencyDetails);
        server.route("CmsCustomerDetails", this::customerDetails);
        server.route("CmsSendOtp", r -> initiate(r, false));
        server.route("CmsCustomerInitiate", r -> initiate(r, true));
        server.route("CmsAgencyPostPayment", r -> postPayment(r, false));
        server.route("CmsCustomerPostPayment", r -> postPayment(r, true));
        server.route("CmsResendOtp", this::resendOtp);
        server.route("CmsTataDemandFetch", this::demandFetch);
        server.route("CmsTataScanQr", this::scanQr);
        server.route("CmsTataInitPayment", this::tataInitiate);
        server.route("CmsTataPostPayment", this::tataPostPayment);
    }

    static Map<String, Object> reply(boolean status, long code, String message, Object data) {
        Map<String, Object> reply = new HashMap<>();
        reply.put("status", status);
        reply.put("statusCode", code);
        reply.put("message", message);
        reply.put("data", data);
        return reply;
    }

    static Map<String, Object> refused(String message) {
        return reply(false, 10001, message, null);
    }

    private static String amount(double value) {
        return String.format(Locale.ENGLISH, "%.2f", value);
    }

    private static double number(JsonObject r, String key) {
        return r.has(key) && !r.get(key).isJsonNull() ? r.get(key).getAsDouble() : 0;
    }

    /** The calling agent, while its session lasts and cash collection is one of its services. */
    private AgentRoutes.Agent agent(JsonObject r) throws StubServer.Refusal {
        AgentRoutes.Agent agent;
        try {
            agent = agents.session(r);
        } catch (StubServer.Refusal refusal) {
            throw new StubServer.Refusal(200, reply(false, 10006, "Your session has expired, please login again", null));
        }
        if (!agent.Services.contains(CMS_MID)) {
            throw new StubServer.Refusal(200, refused("Cash collection is not enabled for your account"));
        }
        return agent;
    }

    private Agency agency(String agentId) {
        for (Agency agency : agencies) {
            if (agency.agentId.equalsIgnoreCase(agentId)) {
                return agency;
            }
        }
        return null;
    }

    private Customer customer(String applId) {
        for (Customer customer : customers) {
            if (customer.applId.equals(applId)) {
                return customer;
            }
        }
        return null;
    }

    private Loan loan(String key) {
        for (Loan loan : loans) {
            if (loan.loanAccountNumber.equalsIgnoreCase(key) || loan.code.equals(key)) {
                return loan;
            }
        }
        return null;
    }

    /** The OTP's SMS: a fresh six digits to the mobile. */
    private void sendOtp(Pending p) {
        p.otp = String.format(Locale.ENGLISH, "%06d", random.nextInt(1000000));
        sentOtps.put(p.mobile, p.otp);
        System.out.println("[SMS to " + p.mobile + "] Your cash collection OTP is " + p.otp);
    }

    private Object agencyDetails(JsonObject r) throws StubServer.Refusal {
        agent(r);
        Agency agency = agency(StubServer.str(r, "agentId"));
        return agency == null ? refused("Invalid agency ID") : reply(true, 10000, "", agency);
    }

    private Object customerDetails(JsonObject r) throws StubServer.Refusal {
        agent(r);
        Customer customer = customer(StubServer.str(r, "agentId"));
        if (customer == null) {
            return refused("Invalid application ID");
        }
        Map<String, Object> data = new HashMap<>();
        data.put("applId", customer.applId);
        data.put("custId", customer.custId);
        data.put("custName", customer.custName);
        data.put("bflId", customer.bflId);
        data.put("instOver", amount(customer.instOver));
        data.put("penalOver", amount(customer.penalOver));
        data.put("totOver", amount(customer.instOver + customer.penalOver));
        return reply(true, 10000, "", data);
    }

    /** Starts an agency's (or a customer's) collection and sends its OTP; the message is its transaction id. */
    private Object initiate(JsonObject r, boolean isCustomer) throws StubServer.Refusal {
        Pending p = new Pending();
        p.agent = agent(r);
        p.amount = number(r, "amount");
        p.mobile = StubServer.str(r, "mobileNumber");
        if (isCustomer) {
            p.customer = customer(StubServer.str(r, "applId"));
            if (p.customer == null || !p.customer.custId.equals(StubServer.str(r, "custId"))) {
                return refused("Invalid application ID");
            }
            if (p.amount > p.customer.instOver + p.customer.penalOver) {
                return refused("The amount is more than the total overdue");
            }
        } else {
            p.agency = agency(StubServer.str(r, "agencyCode"));
            if (p.agency == null || !p.agency.agencyId.equals(StubServer.str(r, "agencyId"))) {
                return refused("Invalid agency ID");
            }
        }
        if (p.amount <= 0) {
            return refused("Invalid amount");
        }
        if (!p.mobile.matches("[6-9][0-9]{9}")) {
            return refused("Invalid mobile number");
        }
        p.txnId = "CMS" + (100000 + next++);
        pending.put(p.txnId, p);
        sendOtp(p);
        return reply(true, 10000, p.txnId, null);
    }

    /** The agent's collection waiting for an OTP: by its transaction id, else by the payer's mobile. */
    private Pending waiting(AgentRoutes.Agent agent, JsonObject r) {
        Pending p = pending.get(StubServer.str(r, "fingpayTransactionId"));
        if (p == null) {
            for (Pending each : pending.values()) {
                if (each.loan == null && each.mobile.equals(StubServer.str(r, "mobileNumber"))) {
                    p = each;
                }
            }
        }
        return p != null && p.agent == agent ? p : null;
    }

    public Object resendOtp(JsonObject r) throws StubServer.Refusal {
        Pending p = waiting(agent(r), r);
        if (p == null) {
            return refused("No collection is waiting for an OTP");
        }
        sendOtp(p);
        return reply(true, 10000, "OTP sent to " + p.mobile, null);
    }

    /** Debits the agent for the collection its OTP confirms; false when the balance is short. */
    private boolean debit(Pending p) {
        if (p.agent.Balance < p.amount + p.charges) {
            return false;
        }
        p.agent.Balance -= p.amount + p.charges;
        pending.remove(p.txnId);
        return true;
    }

    private static String now() {
        return new SimpleDateFormat("dd-MM-yyyy HH:mm:ss", Locale.ENGLISH).format(new Date());
    }

    private Object postPayment(JsonObject r, boolean isCustomer) throws StubServer.Refusal {
        Pending p = pending.get(StubServer.str(r, "fingpayTransactionId"));
        if (p == null || p.agent != agent(r) || (p.customer != null) != isCustomer) {
            return refused("Invalid transaction");
        }
        if (!p.otp.equals(StubServer.str(r, "otp"))) {
            return refused("Invalid OTP, please try again");
        }
        if (!debit(p)) {
            return refused("Insufficient balance");
        }
        Map<String, Object> data = new HashMap<>();
        if (isCustomer) {
            double fromPenal = Math.min(p.amount, p.customer.penalOver);
            p.customer.penalOver -= fromPenal;
            p.customer.instOver -= p.amount - fromPenal;
            data.put("customerName", p.customer.custName);
            data.put("agentLoginId", p.agent.UserId);
        } else {
            data.put("agentLoginId", p.agency.agentId);
        }
        data.put("dropAmount", p.amount);
        data.put("bcLoginId", p.agent.KCode);
        data.put("superMerchantName", BAJAJ);
        data.put("transactionTimestamp", now());
        data.put("fingpayTransactionId", p.txnId);
        data.put("merchantTxnId", "BJ" + (500000 + next++));
        return reply(true, 10000, "Payment successful", data);
    }

    private Object demandFetch(JsonObject r) throws StubServer.Refusal {
        agent(r);
        Loan loan = loan(StubServer.str(r, "loanAccountNumber"));
        if (loan == null) {
            return refused("Invalid loan account number");
        }
        Map<String, Object> data = new HashMap<>();
        data.put("customerName", loan.customerName);
        data.put("odAmount", amount(loan.odAmount));
        data.put("odCharges", amount(loan.odCharges));
        return reply(true, 10000, "", data);
    }

    private Object scanQr(JsonObject r) throws StubServer.Refusal {
        agent(r);
        Loan loan = loan(StubServer.str(r, "scannedQr"));
        if (loan == null || !loan.code.equals(StubServer.str(r, "scannedQr"))) {
            return refused("Invalid QR code");
        }
        Map<String, Object> data = new HashMap<>();
        data.put("code", loan.code);
        data.put("loanAccountNumber", loan.loanAccountNumber);
        data.put("customerName", loan.customerName);
        data.put("totalAmount", loan.odAmount + loan.odCharges);
        return reply(true, 10000, "", data);
    }

    /**
     * Starts (or, called again, restarts) a loan repayment and sends its OTP: what is paid towards
     * the amount and the charges (or, for a scanned demand, the total) must not pass what is due.
     */
    private Object tataInitiate(JsonObject r) throws StubServer.Refusal {
        Pending p = new Pending();
        p.agent = agent(r);
        p.loan = loan(StubServer.str(r, "loanAccountNumber"));
        p.mobile = StubServer.str(r, "mobileNumber");
        if (p.loan == null) {
            return refused("Invalid loan account number");
        }
        double drop = number(r, "dropAmount");
        p.amount = r.has("amount") ? number(r, "amount") : Math.max(0, drop - p.loan.odCharges);
        p.charges = r.has("charges") ? number(r, "charges") : drop - p.amount;
        if (drop <= 0 || Math.abs(p.amount + p.charges - drop) > 0.005 || p.amount > p.loan.odAmount || p.charges > p.loan.odCharges) {
            return refused("Invalid amount");
        }
        if (!p.mobile.matches("[6-9][0-9]{9}")) {
            return refused("Invalid mobile number");
        }
        p.txnId = "TATA-" + p.agent.KCode + "-" + p.loan.loanAccountNumber;
        pending.put(p.txnId, p);
        sendOtp(p);
        return reply(true, 10000, "OTP sent to " + p.mobile, null);
    }

    private Object tataPostPayment(JsonObject r) throws StubServer.Refusal {
        AgentRoutes.Agent agent = agent(r);
        Loan loan = loan(StubServer.str(r, "loanAccountNumber"));
        Pending p = loan == null ? null : pending.get("TATA-" + agent.KCode + "-" + loan.loanAccountNumber);
        if (p == null) {
            return refused("No repayment is waiting for an OTP");
        }
        if (!p.otp.equals(StubServer.str(r, "otp"))) {
            return refused("Invalid OTP, please try again");
        }
        if (!debit(p)) {
            return refused("Insufficient balance");
        }
        loan.odAmount -= p.amount;
        loan.odCharges -= p.charges;
        Map<String, Object> data = new HashMap<>();
        data.put("dropAmount", p.amount + p.charges);
        data.put("transactionTimestamp", now());
        data.put("stopId", loan.stopId);
        data.put("depositeSlipNumber", "DS" + (700000 + next++));
        data.put("merchantTxnId", "TC" + (900000 + next++));
        return reply(true, 10000, "Repayment successful", data);
    }
}
