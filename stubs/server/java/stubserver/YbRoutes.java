package stubserver;

import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

/**
 * Stands in for the Yes Bank remittance service behind the server: senders (registered, their
 * mobile number verified by OTP) and their receivers, from yb.json, kept in memory. Every call
 * needs the agent's YB token. The bank's answer goes in "ybResponseMsg" (RESP_CODE 200 done,
 * 500 sender not registered, 700 OTP sent, 400 refused). OTPs are "sent" by printing them and
 * kept in sms; they come from a seeded generator so that a run can be repeated.
 */
public class YbRoutes {
    public static class Beneficiary {
        public String Id;
        public String Name;
        public String MobileNo;
        public String AccountNo;
        public String IFSC;
        public boolean Verified;
        transient String otp;
    }

    public static class Sender {
        public String MobileNo;
        public String Name;
        public String Address;
        public boolean KycDone;
        public long MonthlyLimit;
        public long UsedThisMonth;
        public boolean Verified;
        public List<Beneficiary> Beneficiaries = new ArrayList<>();
        transient String otp;
    }

    public final Map<String, Sender> senders = new LinkedHashMap<>();
    /** The last OTP sent to each mobile number. */
    public final Map<String, String> sms = new HashMap<>();
    private final TokenRoutes tokens;
    private final long newSenderMonthlyLimit;
    private final Random otps = new Random(8);
    private int nextId = 2001;

    YbRoutes(StubServer server, TokenRoutes tokens) {
        this.tokens = tokens;
        JsonObject data = StubServer.load("yb.json");
        newSenderMonthlyLimit = data.get("newSenderMonthlyLimit").getAsLong();
        for (Sender sender : StubServer.GSON.fromJson(data.get("senders"), Sender[].class)) {
            senders.put(sender.MobileNo, sender);
            for (Beneficiary bene : sender.Beneficiaries) {
                if (!bene.Verified) {
                    bene.otp = send(sender.MobileNo);
                }
            }
        }
        server.route("GetYBLogin", this::login);
        server.route("YBRegistration", this::register);
        server.route("YBAddBeneficiary", this::addBeneficiary);
        server.route("YBDeleteBeneficiary", this::deleteBeneficiary);
        server.route("YBVerifyOTP", this::verifyOtp);
    }

    private Object login(JsonObject request) throws StubServer.Refusal {
        tokens.check(request, "YB");
        String mobileNo = StubServer.str(request, "MobileNo");
        if (!mobileNo.matches("[6-9][0-9]{9}")) {
            return reply(400, "Please enter a valid 10 digit mobile number", null);
        }
        Sender sender = senders.get(mobileNo);
        if (sender == null) {
            return reply(500, "Sender is not registered", null);
        }
        if (!sender.Verified) {
            sender.otp = send(mobileNo);
            return reply(700, "An OTP has been sent to the sender's mobile number", null);
        }
        return reply(200, "Success", data(sender));
    }

    private Object register(JsonObject request) throws StubServer.Refusal {
        tokens.check(request, "YB");
        String mobileNo = StubServer.str(request, "MobileNo");
        String refusal = !mobileNo.matches("[6-9][0-9]{9}") ? "Please enter a valid 10 digit mobile number"
                : StubServer.str(request, "Name").trim().isEmpty() ? "Please enter the sender's name"
                : StubServer.str(request, "Address").trim().isEmpty() ? "Please enter the sender's address"
                : senders.containsKey(mobileNo) ? "This mobile number is already registered" : null;
        Sender sender = new Sender();
        sender.MobileNo = mobileNo;
        sender.Name = StubServer.str(request, "Name").trim();
        sender.Address = StubServer.str(request, "Address").trim();
        sender.MonthlyLimit = newSenderMonthlyLimit;
        if (refusal == null) {
            refusal = beneficiary(sender, request);
        }
        if (refusal != null) {
            return reply(400, refusal, null);
        }
        senders.put(mobileNo, sender);
        return reply(200, "The sender is registered. Log in with the mobile number to verify it by OTP.", null);
    }

    private Object addBeneficiary(JsonObject request) throws StubServer.Refusal {
        Sender sender = verifiedSender(request);
        String refusal = sender == null ? "Sender is not registered" : beneficiary(sender, request);
        if (refusal != null) {
            return reply(400, refusal, null);
        }
        return reply(200, "The receiver is added. Tap it to verify it with the OTP sent to the sender's mobile number.", null);
    }

    private Object deleteBeneficiary(JsonObject request) throws StubServer.Refusal {
        Sender sender = verifiedSender(request);
        Beneficiary bene = sender == null ? null : find(sender, StubServer.str(request, "BeneId"));
        if (bene == null) {
            return reply(400, "Receiver not found", null);
        }
        sender.Beneficiaries.remove(bene);
        return reply(200, "The receiver " + bene.Name + " is deleted", null);
    }

    private Object verifyOtp(JsonObject request) throws StubServer.Refusal {
        tokens.check(request, "YB");
        Sender sender = senders.get(StubServer.str(request, "MobileNo"));
        String beneId = StubServer.str(request, "BeneId");
        Beneficiary bene = sender == null || beneId.isEmpty() ? null : find(sender, beneId);
        String otp = bene != null ? bene.otp : sender != null && beneId.isEmpty() ? sender.otp : null;
        if (otp == null) {
            return reply(400, "There is nothing to verify", null);
        }
        if (!otp.equals(StubServer.str(request, "OTP"))) {
            return reply(400, "Invalid OTP", null);
        }
        if (bene != null) {
            bene.Verified = true;
            bene.otp = null;
            return reply(200, "The receiver " + bene.Name + " is verified", null);
        }
        sender.Verified = true;
        sender.otp = null;
        for (Beneficiary registered : sender.Beneficiaries) {
            registered.Verified = true;
        }
        return reply(200, "The sender's mobile number is verified", null);
    }

    private Sender verifiedSender(JsonObject request) throws StubServer.Refusal {
        tokens.check(request, "YB");
        Sender sender = senders.get(StubServer.str(request, "MobileNo"));
        return sender != null && sender.Verified ? sender : null;
    }

    private static Beneficiary find(Sender sender, String id) {
        for (Beneficiary bene : sender.Beneficiaries) {
            if (bene.Id.equals(id)) {
                return bene;
            }
        }
        return null;
    }

    /**
     * Adds the request's receiver to the sender, unverified, and sends its OTP (at a registration
     * the sender's own OTP verifies it too); else says why not.
     */
    private String beneficiary(Sender sender, JsonObject request) {
        Beneficiary bene = new Beneficiary();
        bene.Name = StubServer.str(request, "BeneName").trim();
        bene.MobileNo = StubServer.str(request, "BeneMobileNo");
        bene.AccountNo = StubServer.str(request, "AccountNo");
        bene.IFSC = StubServer.str(request, "IFSC").toUpperCase();
        if (bene.Name.isEmpty()) {
            return "Please enter the receiver's name";
        } else if (!bene.MobileNo.matches("[6-9][0-9]{9}")) {
            return "Please enter the receiver's 10 digit mobile number";
        } else if (!bene.AccountNo.matches("[0-9]{9,18}")) {
            return "Please enter a valid account number";
        } else if (!bene.IFSC.matches("[A-Z]{4}0[A-Z0-9]{6}")) {
            return "Please enter a valid IFSC code";
        }
        for (Beneficiary other : sender.Beneficiaries) {
            if (other.AccountNo.equals(bene.AccountNo) && other.IFSC.equals(bene.IFSC)) {
                return "This account is already a receiver of the sender";
            }
        }
        bene.Id = "YB" + nextId++;
        if (sender.Verified) {
            bene.otp = send(sender.MobileNo);
        }
        sender.Beneficiaries.add(bene);
        return null;
    }

    private String send(String mobileNo) {
        String otp = String.format("%06d", otps.nextInt(1000000));
        sms.put(mobileNo, otp);
        System.out.println("[SMS to " + mobileNo + "] Your Yes Bank remittance OTP is " + otp);
        return otp;
    }

    private static Map<String, Object> data(Sender sender) {
        List<Object> list = new ArrayList<>();
        for (Beneficiary bene : sender.Beneficiaries) {
            Map<String, Object> item = new LinkedHashMap<>();
            item.put("BENE_ID", bene.Id);
            item.put("BENE_NAME", bene.Name);
            item.put("BENE_MOBILENO", bene.MobileNo);
            item.put("BANK_ACCOUNTNO", bene.AccountNo);
            item.put("BANK_IFSC", bene.IFSC);
            item.put("BENE_OTP_VERIFIED", bene.Verified);
            list.add(item);
        }
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("SENDER_NAME", sender.Name);
        data.put("SENDER_ADDRESS", sender.Address);
        data.put("SENDER_MOBILENO", sender.MobileNo);
        data.put("KYC_DONE", sender.KycDone);
        data.put("AVAILABLE_LIMIT", String.valueOf(sender.MonthlyLimit - sender.UsedThisMonth));
        data.put("MONTHLY_LIMIT", String.valueOf(sender.MonthlyLimit));
        data.put("BENEFICIARY", list);
        return data;
    }

    @SuppressWarnings("unchecked")
    private static Map<String, Object> reply(int code, String message, Object data) {
        Map<String, Object> yb = new LinkedHashMap<>();
        yb.put("RESP_CODE", code);
        yb.put("RESP_MSG", message);
        if (data != null) {
            yb.put("DATA", data);
        }
        Map<String, Object> reply = TokenRoutes.response("1", "Success");
        ((Map<String, Object>) ((List<Object>) reply.get("Response")).get(0)).put("ybResponseMsg", yb);
        return reply;
    }
}
