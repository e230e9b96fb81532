package stubserver;

import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Random;

/**
 * Stand-in for the Yes Bank money-transfer service (DMT YB) behind the app's server: senders with
 * their KYC state and monthly limits, their beneficiaries (waiting for an OTP, active, disabled;
 * the account validated or not) and transfers within the limits that debit the agent's balance.
 * An OTP goes "by SMS" to the sender's mobile: it is printed, and kept in otps for the tests.
 * Data: dmtyb.json. Every call needs the agent's session and the DMT YB token.
 */
public class DmtYbRoutes {
    public static class Sender {
        public String MobileNo, senderId, senderName, senderaddress, pincode, city, state, senderKYCStatusCode;
        public double MonthlyLimit, DonePerMonth;
        public List<Bene> beneficiaries = new ArrayList<>();
    }

    public static class Bene {
        public String BeneficiaryID, BeneficiaryName, BeneficiaryMobileNumber, BankName, AccountNumber, IFSCCode, IS_BENEVERIFIED, VerifyStatus;
    }

    /** An OTP sent for a beneficiary and the state its use gives the beneficiary. */
    public static class Otp {
        public final String code, state, done;

        Otp(String code, String state, String done) {
            this.code = code;
            this.state = state;
            this.done = done;
        }
    }

    public final List<Sender> senders = new ArrayList<>();
    public final Map<String, Otp> otps = new HashMap<>();
    public final List<Map<String, String>> transfers = new ArrayList<>();
    private final JsonObject data;
    private final TokenRoutes tokens;
    private final Random random = new Random(7);
    private int beneCount;

    DmtYbRoutes(StubServer server, TokenRoutes tokens) {
        this.tokens = tokens;
        data = StubServer.load("dmtyb.json");
        for (Sender sender : StubServer.GSON.fromJson(data.get("senders"), Sender[].class)) {
            senders.add(sender);
        }
        server.route("GetDMTYBLogin", r -> login(r, "Login successful"));
        server.route("GetRecipientsDMTYB", r -> login(r, "Success"));
        server.route("DeleteBeneficiaryDMTYB", r -> sendOtp(r, "1", "2", "Beneficiary disabled"));
        server.route("ActiveBeneficiaryDMTYB", r -> sendOtp(r, "2", "1", "Beneficiary enabled"));
        server.route("GenerateBeneOTPDMTYB", r -> sendOtp(r, "0", "1", "Beneficiary verified"));
        server.route("VerifyBeneOTPDMTYB", this::verifyOtp);
        server.route("ValidateBeneficiaryDMTYB", this::validate);
        server.route("DMTYBPayNow", this::pay);
        server.route("AddBeneficiaryDMTYB", this::addBene);
        server.route("RegisterSenderDMTYB", this::register);
        server.route("UpdateSenderDMTYB", this::update);
        server.route("SenderEKYCDMTYB", this::ekyc);
    }

    static Map<String, Object> reply(String code, String message) {
        Map<String, Object> reply = new LinkedHashMap<>();
        reply.put("ResponseCode", code);
        reply.put("ResponseMessage", message);
        return reply;
    }

    /** A refusal that the app reads as an answer: HTTP 200 with ResponseCode "0". */
    private static StubServer.Refusal no(String message) {
        return new StubServer.Refusal(200, reply("0", message));
    }

    private Sender find(String mobile) {
        for (Sender sender : senders) {
            if (sender.MobileNo.equals(mobile)) {
                return sender;
            }
        }
        return null;
    }

    /** The sender of the request's mobile number (and sender ID where it names one). */
    private Sender sender(JsonObject r) throws StubServer.Refusal {
        tokens.check(r, "DMTYB");
        Sender sender = find(StubServer.str(r, "MobileNo"));
        if (sender == null || (r.has("SenderId") && !sender.senderId.equals(StubServer.str(r, "SenderId")))) {
            throw no("Mobile Number not Register");
        }
        return sender;
    }

    private Bene bene(Sender sender, JsonObject r) throws StubServer.Refusal {
        for (Bene bene : sender.beneficiaries) {
            if (bene.BeneficiaryID.equals(StubServer.str(r, "BeneficiaryId"))) {
                return bene;
            }
        }
        throw no("Beneficiary not found");
    }

    private static String money(double amount) {
        return String.format(Locale.ENGLISH, "%.2f", amount);
    }

    private Object login(JsonObject r, String message) throws StubServer.Refusal {
        Sender s = sender(r);
        Map<String, Object> reply = reply("1", message);
        reply.put("senderId", s.senderId);
        reply.put("senderName", s.senderName);
        reply.put("senderaddress", s.senderaddress);
        reply.put("pincode", s.pincode);
        reply.put("state", s.state);
        reply.put("city", s.city);
        reply.put("senderTotalTransactionDonePerMonth", money(s.DonePerMonth));
        reply.put("senderMonthlyLimit", money(s.MonthlyLimit));
        reply.put("senderKYCStatusCode", s.senderKYCStatusCode);
        reply.put("listDMTYBRecipientInfo", s.beneficiaries);
        return reply;
    }

    /** Sends an OTP for a beneficiary in the state from, whose use moves it to the state to. */
    private Object sendOtp(JsonObject r, String from, String to, String done) throws StubServer.Refusal {
        Sender s = sender(r);
        Bene b = bene(s, r);
        if (!from.equals(b.IS_BENEVERIFIED)) {
            throw no("Not possible for this beneficiary in its present state");
        }
        String code = String.format(Locale.ENGLISH, "%06d", random.nextInt(1000000));
        otps.put(b.BeneficiaryID, new Otp(code, to, done));
        System.out.println("[SMS to " + s.MobileNo + "] " + code + " is your OTP for beneficiary " + b.BeneficiaryName);
        return reply("1", "OTP sent to the sender's mobile number");
    }

    private Object verifyOtp(JsonObject r) throws StubServer.Refusal {
        Bene b = bene(sender(r), r);
        Otp otp = otps.get(b.BeneficiaryID);
        if (otp == null || !otp.code.equals(StubServer.str(r, "OTP"))) {
            throw no("Invalid OTP");
        }
        otps.remove(b.BeneficiaryID);
        b.IS_BENEVERIFIED = otp.state;
        return reply("1", otp.done);
    }

    /** The bank's check of an active beneficiary's account. */
    private Object validate(JsonObject r) throws StubServer.Refusal {
        Bene b = bene(sender(r), r);
        if (!"1".equals(b.IS_BENEVERIFIED) || "1".equals(b.VerifyStatus)) {
            throw no("This account cannot be validated again");
        }
        b.VerifyStatus = "1";
        return reply("1", "Account validated: " + b.BeneficiaryName + ", A/c " + b.AccountNumber);
    }

    private Object pay(JsonObject r) throws StubServer.Refusal {
        AgentRoutes.Agent agent = tokens.check(r, "DMTYB");
        Sender s = sender(r);
        Bene b = bene(s, r);
        String mode = StubServer.str(r, "PaymentMode");
        int amount;
        try {
            amount = Integer.parseInt(StubServer.str(r, "Amount"));
        } catch (NumberFormatException e) {
            throw no("Invalid amount");
        }
        int limit = data.get("2".equals(s.senderKYCStatusCode) ? "kycPerTransactionLimit" : "perTransactionLimit").getAsInt();
        if (!data.get("sessionId").getAsString().equals(StubServer.str(r, "YBSessionId"))) {
            throw no("Invalid session");
        } else if (!"1".equals(b.IS_BENEVERIFIED)) {
            throw no("This beneficiary is not active");
        } else if (!mode.equals("IMPS") && !mode.equals("NEFT")) {
            throw no("Please select the payment mode");
        } else if (amount < 100 || amount > limit) {
            throw no("The amount must be from ₹100 to ₹" + limit);
        } else if (s.DonePerMonth + amount > s.MonthlyLimit) {
            throw no("The sender's monthly limit allows ₹" + money(s.MonthlyLimit - s.DonePerMonth) + " more");
        } else if (agent.Balance < amount) {
            throw no("Insufficient balance");
        }
        agent.Balance -= amount;
        s.DonePerMonth += amount;
        Map<String, String> t = new LinkedHashMap<>();
        t.put("CreatedDate", new SimpleDateFormat("dd-MM-yyyy HH:mm:ss", Locale.ENGLISH).format(new Date()));
        t.put("AccountNumber", b.AccountNumber);
        t.put("BeneficiaryName", b.BeneficiaryName);
        t.put("SenderMobileNumber", s.MobileNo);
        t.put("BankName", b.BankName);
        t.put("AgentName", agent.AgencyName);
        t.put("AgentContactNumber", data.getAsJsonObject("agentContacts").get(agent.KCode).getAsString());
        t.put("ClientTransactionID", "DMTYB" + (100001 + transfers.size()));
        t.put("RRN", String.format(Locale.ENGLISH, "%012d", (long) (random.nextDouble() * 1e12)));
        t.put("BankTransactionStatus", "SUCCESS");
        t.put("Amount", money(amount));
        t.put("PaymentMode", mode);
        transfers.add(t);
        Map<String, Object> reply = reply("1", "Transaction successful");
        List<Map<String, String>> list = new ArrayList<>();
        list.add(t);
        reply.put("listDMTYBTransHistoryInfo", list);
        return reply;
    }

    private Object addBene(JsonObject r) throws StubServer.Refusal {
        Sender s = sender(r);
        Bene b = new Bene();
        b.BeneficiaryName = StubServer.str(r, "BeneficiaryName").trim();
        b.BeneficiaryMobileNumber = StubServer.str(r, "BeneficiaryMobileNo");
        b.BankName = StubServer.str(r, "BankName").trim();
        b.AccountNumber = StubServer.str(r, "AccountNumber");
        b.IFSCCode = StubServer.str(r, "IFSCCode").toUpperCase(Locale.ENGLISH);
        if (b.BeneficiaryName.isEmpty() || b.BankName.isEmpty() || !b.BeneficiaryMobileNumber.matches("\\d{10}")) {
            throw no("Please enter the beneficiary's name, mobile number and bank");
        } else if (!b.AccountNumber.matches("\\d{9,18}") || !b.IFSCCode.matches("[A-Z]{4}0[A-Z0-9]{6}")) {
            throw no("Invalid account number or IFSC code");
        }
        for (Bene other : s.beneficiaries) {
            if (other.AccountNumber.equals(b.AccountNumber) && other.IFSCCode.equals(b.IFSCCode)) {
                throw no("This account is already a beneficiary");
            }
        }
        b.BeneficiaryID = "YBB" + (3001 + beneCount++);
        b.IS_BENEVERIFIED = "0";
        b.VerifyStatus = "0";
        s.beneficiaries.add(b);
        return reply("1", "Beneficiary added, tap it to verify it by OTP");
    }

    /** The sender's details from the request; false where one is missing or wrong. */
    private static boolean details(Sender s, JsonObject r) {
        s.senderName = StubServer.str(r, "Name").trim();
        s.senderaddress = StubServer.str(r, "Address").trim();
        s.pincode = StubServer.str(r, "Pincode");
        s.city = StubServer.str(r, "City").trim();
        s.state = StubServer.str(r, "State").trim();
        return !s.senderName.isEmpty() && !s.senderaddress.isEmpty() && s.pincode.matches("\\d{6}") && !s.city.isEmpty() && !s.state.isEmpty();
    }

    private Object register(JsonObject r) throws StubServer.Refusal {
        tokens.check(r, "DMTYB");
        Sender s = new Sender();
        s.MobileNo = StubServer.str(r, "MobileNo");
        if (!s.MobileNo.matches("\\d{10}") || find(s.MobileNo) != null) {
            throw no("This mobile number cannot be registered");
        } else if (!details(s, r)) {
            throw no("Please enter the sender's name, address, a 6-digit pincode, city and state");
        }
        s.senderId = "YBS" + (1001 + senders.size());
        s.senderKYCStatusCode = "1";
        s.MonthlyLimit = data.get("monthlyLimit").getAsDouble();
        senders.add(s);
        return reply("1", "Sender registered, please log in");
    }

    private Object update(JsonObject r) throws StubServer.Refusal {
        Sender s = sender(r);
        Sender changed = new Sender();
        if (!details(changed, r)) {
            throw no("Please enter the sender's name, address, a 6-digit pincode, city and state");
        }
        s.senderName = changed.senderName;
        s.senderaddress = changed.senderaddress;
        s.pincode = changed.pincode;
        s.city = changed.city;
        s.state = changed.state;
        return reply("1", "Profile updated");
    }

    private Object ekyc(JsonObject r) throws StubServer.Refusal {
        Sender s = sender(r);
        if (!StubServer.str(r, "AadhaarNo").matches("\\d{12}")) {
            throw no("Invalid Aadhaar number");
        }
        s.senderKYCStatusCode = "2";
        s.MonthlyLimit = data.get("kycMonthlyLimit").getAsDouble();
        return reply("1", "KYC verified");
    }
}
