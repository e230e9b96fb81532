package stubserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Random;

/**
 * Stand-in for the money-transfer (DMT) back end: senders with their KYC state, monthly limit and
 * recipients (from dmt.json), sender registration with an OTP (the SMS is printed), KYC
 * submissions, and transfers that debit the agent's balance and the sender's limit. Every call
 * names the agent's DMT token.
 */
public class DmtRoutes {
    public static class Recipient {
        public String recipient_id;
        public String recipient_name;
        public String recipient_mobile;
        public String bank;
        public String account;
        public String ifsc;
    }

    public static class Sender {
        public String mobile;
        public String name;
        public String state;
        public boolean verified;
        public double used;
        public List<Recipient> recipients = new ArrayList<>();
    }

    public final Map<String, Sender> senders = new LinkedHashMap<>();
    /** The OTP last sent to each mobile number. */
    public final Map<String, String> otps = new HashMap<>();
    private final JsonObject data;
    private final TokenRoutes tokens;
    private final Random random = new Random(6);
    private int nextId = 2001;

    DmtRoutes(StubServer server, TokenRoutes tokens) {
        this.tokens = tokens;
        data = StubServer.load("dmt.json");
        for (Sender sender : StubServer.GSON.fromJson(data.get("senders"), Sender[].class)) {
            senders.put(sender.mobile, sender);
        }
        server.route("GetDMTLogin", this::login);
        server.route("RegisterSenderDMT", this::register);
        server.route("VerifyOTPDMT", this::verifyOtp);
        server.route("GetRecipientsDMT", this::recipients);
        server.route("AddBeneficiaryDMT", this::addRecipient);
        server.route("DeleteBeneficiaryDMT", this::deleteRecipient);
        server.route("DMTPayNow", this::payNow);
        server.route("KYCManualDMT", this::kycManual);
        server.route("KYCEOfflineDMT", this::kycEOffline);
    }

    /** {"Response":[{"ResponseCode":code,"ResponseMessage":message,key:value}]} */
    private static Map<String, Object> answer(String code, String message, String key, Object value) {
        Map<String, Object> item = new HashMap<>();
        item.put("ResponseCode", code);
        item.put("ResponseMessage", message);
        if (key != null) {
            item.put(key, value);
        }
        Map<String, Object> reply = new HashMap<>();
        reply.put("Response", Collections.singletonList(item));
        return reply;
    }

    /** A call that was carried out, with the DMT status (0 done) inside "dmtResponseMsg". */
    private static Map<String, Object> dmt(int status, String message, String key, Object value) {
        Map<String, Object> msg = new HashMap<>();
        msg.put("response_status_id", status);
        msg.put("message", message);
        if (key != null) {
            msg.put(key, value);
        }
        return answer("1", message, "dmtResponseMsg", msg);
    }

    private JsonObject kyc(Sender sender) {
        return data.getAsJsonObject("kycStates").getAsJsonObject(sender.state);
    }

    private Map<String, String> loginData(Sender sender) {
        Map<String, String> login = new HashMap<>();
        login.put("name", sender.name);
        login.put("mobile", sender.mobile);
        login.put("state", sender.state);
        login.put("state_desc", kyc(sender).get("desc").getAsString());
        login.put("available_limit", String.format(Locale.ENGLISH, "%.2f", available(sender)));
        login.put("total_limit", String.format(Locale.ENGLISH, "%.2f", kyc(sender).get("limit").getAsDouble()));
        return login;
    }

    private double available(Sender sender) {
        return kyc(sender).get("limit").getAsDouble() - sender.used;
    }

    private void sendOtp(String mobile) {
        String otp = String.format(Locale.ENGLISH, "%06d", random.nextInt(1000000));
        otps.put(mobile, otp);
        System.out.println("[SMS to " + mobile + "] Your money transfer OTP is " + otp);
    }

    /** The registered and verified sender the request names under the key, or null. */
    private Sender sender(JsonObject r, String key) {
        Sender sender = senders.get(StubServer.str(r, key));
        return sender != null && sender.verified ? sender : null;
    }

    private Object login(JsonObject r) throws StubServer.Refusal {
        tokens.check(r, "DMT");
        String mobile = StubServer.str(r, "MobileNo");
        if (!mobile.matches("\\d{10}")) {
            return answer("0", "Please enter a valid 10 digit mobile number", null, null);
        }
        Sender sender = senders.get(mobile);
        if (sender == null) {
            return dmt(1, "This mobile number is not registered, please register the sender", null, null);
        }
        if (!sender.verified) {
            sendOtp(mobile);
            return dmt(-1, "Please verify the OTP sent to the sender's mobile number", null, null);
        }
        return dmt(0, "Login successful", "dmpLoginData", loginData(sender));
    }

    private Object register(JsonObject r) throws StubServer.Refusal {
        tokens.check(r, "DMT");
        String mobile = StubServer.str(r, "MobileNo");
        String name = StubServer.str(r, "Name").trim();
        if (!mobile.matches("\\d{10}") || name.isEmpty()) {
            return dmt(1, "Please enter the sender's name and 10 digit mobile number", null, null);
        }
        if (senders.containsKey(mobile) && senders.get(mobile).verified) {
            return dmt(1, "This sender is already registered, please login", null, null);
        }
        Sender sender = new Sender();
        sender.mobile = mobile;
        sender.name = name;
        sender.state = "0";
        senders.put(mobile, sender);
        sendOtp(mobile);
        return dmt(0, "OTP sent to the sender's mobile number", null, null);
    }

    private Object verifyOtp(JsonObject r) throws StubServer.Refusal {
        tokens.check(r, "DMT");
        String mobile = StubServer.str(r, "MobileNo");
        Sender sender = senders.get(mobile);
        if (sender == null || !otps.containsKey(mobile) || !otps.get(mobile).equals(StubServer.str(r, "OTP"))) {
            return dmt(1, "Invalid OTP", null, null);
        }
        otps.remove(mobile);
        sender.verified = true;
        return dmt(0, "Mobile number verified", "dmpLoginData", loginData(sender));
    }

    private Object recipients(JsonObject r) throws StubServer.Refusal {
        tokens.check(r, "DMT");
        Sender sender = sender(r, "SenderMobileNo");
        if (sender == null) {
            return answer("0", "Sender not found, please login again", null, null);
        }
        if (sender.recipients.isEmpty()) {
            return dmt(1, "No recipients yet, tap + to add one", null, null);
        }
        Map<String, Object> list = new HashMap<>();
        list.put("listDMTRecipientInfo", sender.recipients);
        return dmt(0, "", "dmpRecipientData", list);
    }

    private Object addRecipient(JsonObject r) throws StubServer.Refusal {
        tokens.check(r, "DMT");
        Sender sender = sender(r, "SenderMobileNo");
        if (sender == null) {
            return answer("0", "Sender not found, please login again", null, null);
        }
        Recipient recipient = new Recipient();
        recipient.recipient_name = StubServer.str(r, "RecipientName").trim();
        recipient.recipient_mobile = StubServer.str(r, "RecipientMobile");
        recipient.bank = StubServer.str(r, "Bank").trim();
        recipient.account = StubServer.str(r, "Account");
        recipient.ifsc = StubServer.str(r, "IFSC").toUpperCase(Locale.ENGLISH);
        if (recipient.recipient_name.isEmpty() || recipient.bank.isEmpty() || !recipient.recipient_mobile.matches("\\d{10}")) {
            return dmt(1, "Please enter the recipient's name, bank and 10 digit mobile number", null, null);
        }
        if (!recipient.account.matches("\\d{9,18}") || !recipient.ifsc.matches("[A-Z]{4}0[A-Z0-9]{6}")) {
            return dmt(1, "Please enter a valid account number and IFSC", null, null);
        }
        for (Recipient known : sender.recipients) {
            if (known.account.equals(recipient.account) && known.ifsc.equals(recipient.ifsc)) {
                return dmt(1, "This recipient is already added", null, null);
            }
        }
        recipient.recipient_id = "R" + nextId++;
        sender.recipients.add(recipient);
        return dmt(0, "Recipient added successfully", null, null);
    }

    private Object deleteRecipient(JsonObject r) throws StubServer.Refusal {
        tokens.check(r, "DMT");
        Sender sender = sender(r, "SenderMobileNo");
        if (sender == null) {
            return answer("0", "Sender not found, please login again", null, null);
        }
        String id = StubServer.str(r, "RecipientId");
        if (!sender.recipients.removeIf(recipient -> recipient.recipient_id.equals(id))) {
            return dmt(1, "Recipient not found", null, null);
        }
        return dmt(0, "Recipient deleted successfully", null, null);
    }

    private Object payNow(JsonObject r) throws StubServer.Refusal {
        AgentRoutes.Agent agent = tokens.check(r, "DMT");
        Sender sender = sender(r, "SenderMobileNo");
        if (sender == null) {
            return answer("0", "Sender not found, please login again", null, null);
        }
        Recipient recipient = null;
        for (Recipient known : sender.recipients) {
            if (known.recipient_id.equals(StubServer.str(r, "RecipientId")) && known.account.equals(StubServer.str(r, "Account"))) {
                recipient = known;
            }
        }
        String mode = StubServer.str(r, "PaymentMode");
        String amountText = StubServer.str(r, "Amount");
        if (recipient == null) {
            return answer("0", "Recipient not found", null, null);
        }
        if (!mode.equals("IMPS") && !mode.equals("NEFT")) {
            return answer("0", "Please select the payment mode", null, null);
        }
        if (!amountText.matches("\\d{3,5}") || Integer.parseInt(amountText) < 100 || Integer.parseInt(amountText) > 25000) {
            return answer("0", "The amount must be from 100 to 25000", null, null);
        }
        double amount = Integer.parseInt(amountText);
        if (amount > available(sender)) {
            return answer("0", "The sender's monthly limit left is " + String.format(Locale.ENGLISH, "%.2f", available(sender)), null, null);
        }
        if (amount > agent.Balance) {
            return answer("0", "Insufficient balance", null, null);
        }
        agent.Balance -= amount;
        sender.used += amount;
        Map<String, String> detail = new HashMap<>();
        detail.put("CreatedDate", new SimpleDateFormat("dd/MM/yyyy HH:mm:ss", Locale.ENGLISH).format(new Date()));
        detail.put("AccountNumber", recipient.account);
        detail.put("BeneficiaryName", recipient.recipient_name);
        detail.put("SenderMobileNumber", sender.mobile);
        detail.put("BankName", recipient.bank);
        detail.put("AgentName", agent.AgencyName);
        JsonElement contact = data.getAsJsonObject("agentContacts").get(agent.KCode);
        detail.put("AgentContactNumber", contact == null ? "" : contact.getAsString());
        detail.put("ClientTransactionID", "DMT" + System.currentTimeMillis() + nextId++);
        detail.put("RRN", String.format(Locale.ENGLISH, "%012d", Math.abs(random.nextLong()) % 1000000000000L));
        detail.put("BankTransactionStatus", "SUCCESS");
        detail.put("Amount", amountText);
        return answer("1", "Transaction successful by " + mode, "transactionDetailInfo", Collections.singletonList(detail));
    }

    private static boolean isFile(String base64) {
        try {
            return Base64.getDecoder().decode(base64).length > 0;
        } catch (IllegalArgumentException e) {
            return false;
        }
    }

    /**
     * Full KYC by documents: a known sender's KYC goes under review; an unknown number becomes a
     * sender to verify by OTP at login. Form 60 stands in for a PAN card.
     */
    private Object kycManual(JsonObject r) throws StubServer.Refusal {
        tokens.check(r, "DMT");
        String mobile = StubServer.str(r, "MobileNo");
        String name = StubServer.str(r, "Name").trim();
        if (name.isEmpty() || !mobile.matches("\\d{10}") || !StubServer.str(r, "AadharNo").matches("\\d{12}")
                || StubServer.str(r, "IDProof").isEmpty() || StubServer.str(r, "ProofNo").trim().isEmpty()) {
            return dmt(1, "Please enter the name, mobile number, Aadhaar number and ID proof", null, null);
        }
        List<String> photos = new ArrayList<>(List.of("AadharFrontPhoto", "AadharBackPhoto", "CustPhoto", "FrontPhoto", "BackPhoto"));
        if (!StubServer.str(r, "IDProof").equals("PAN Card")) {
            photos.add("Form60Photo");
        }
        for (String photo : photos) {
            if (!isFile(StubServer.str(r, photo))) {
                return dmt(1, "Please attach every photo", null, null);
            }
        }
        Sender sender = senders.get(mobile);
        if (sender == null) {
            sender = new Sender();
            sender.mobile = mobile;
            senders.put(mobile, sender);
        }
        sender.name = name;
        sender.state = "1";
        return dmt(0, "KYC documents submitted, they will be verified shortly", null, null);
    }

    /** e-KYC by the Aadhaar offline zip file and its 4 digit share code: verified at once. */
    private Object kycEOffline(JsonObject r) throws StubServer.Refusal {
        tokens.check(r, "DMT");
        Sender sender = sender(r, "MobileNo");
        if (sender == null) {
            return answer("0", "Sender not found, please login again", null, null);
        }
        String file = StubServer.str(r, "KYCFile");
        if (!StubServer.str(r, "ShareCode").matches("\\d{4}") || !isFile(file) || !new String(Base64.getDecoder().decode(file), java.nio.charset.StandardCharsets.ISO_8859_1).startsWith("PK")) {
            return dmt(1, "Please choose the Aadhaar offline e-KYC zip file and enter its 4 digit share code", null, null);
        }
        sender.state = "2";
        return dmt(0, "e-KYC completed", null, null);
    }
}
