package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;

/**
 * Stand-in for the balance-transfer service (the agent's successful transactions paid out to the
 * agent's own bank account): finds the agent's transactions by id, sender's mobile or date,
 * sends an OTP (the data file's value) for the selected ones, and on the right OTP transfers
 * their total by IMPS (credited at once) or NEFT (pending until its status is checked), marking
 * them transferred. Data: baltransfer.json. Every call needs the service's token.
 */
public class BalTransRoutes {
    public static class Transaction {
        public String ClientTransactionID, SenderMobileNumber, RRN, Type, Bank, TransactionSource, CreatedDate, Status, Amount, IsBalanceTransferDone;
    }

    public static class Transfer {
        public String TransactionID, AgentID, Mode, BTStatus, BankRequestNumber, CreatedDate, Status, Amount;
    }

    static class AgentData {
        Map<String, String> bank;
        List<Transaction> transactions = new ArrayList<>();
        List<Transfer> transfers = new ArrayList<>();
    }

    private static class OtpRequest {
        AgentRoutes.Agent agent;
        Map<String, Long> amounts;
        long total;
    }

    private final TokenRoutes tokens;
    private final String otp;
    private final Map<String, AgentData> data;
    private final Map<String, OtpRequest> otps = new HashMap<>();
    private int transferCount;

    BalTransRoutes(StubServer server, TokenRoutes tokens) {
        this.tokens = tokens;
        JsonObject file = StubServer.load("baltransfer.json");
        otp = file.get("otp").getAsString();
        data = StubServer.GSON.fromJson(file.get("agents"), new TypeToken<Map<String, AgentData>>() { }.getType());
        for (Map.Entry<String, AgentData> entry : data.entrySet()) {
            for (Transfer transfer : entry.getValue().transfers) {
                transfer.AgentID = entry.getKey();
                transferCount++;
            }
        }
        server.route("GetBalTransDashboardTransHistory", this::search);
        server.route("GetAgentBankDetailBalTrans", this::bank);
        server.route("GenerateOTPForBalTransfer", this::generateOtp);
        server.route("VerifyOTPBalTransfer", this::verifyOtp);
        server.route("GetBalTransferHistory", this::history);
        server.route("UpdateBalTransferStatus", this::updateStatus);
    }

    private AgentData of(AgentRoutes.Agent agent) {
        return data.computeIfAbsent(agent.KCode, k -> new AgentData());
    }

    private static Map<String, Object> list(String key, List<?> found, String emptyMessage) {
        Map<String, Object> item = new LinkedHashMap<>();
        item.put("ResponseCode", found.isEmpty() ? "0" : "1");
        item.put("ResponseMessage", found.isEmpty() ? emptyMessage : "");
        item.put(key, found);
        Map<String, Object> reply = new HashMap<>();
        reply.put("ResponseData", Collections.singletonList(item));
        return reply;
    }

    /** Type "1": by transaction id, "2": by the sender's mobile, "3": FromDate..ToDate (yyyy-MM-dd). */
    private Object search(JsonObject r) throws StubServer.Refusal {
        AgentRoutes.Agent agent = tokens.check(r, "BALTRANSFER");
        String type = StubServer.str(r, "Type");
        List<Transaction> found = new ArrayList<>();
        for (Transaction t : of(agent).transactions) {
            String day = t.CreatedDate.substring(0, 10);
            if ("1".equals(type) ? t.ClientTransactionID.equalsIgnoreCase(StubServer.str(r, "TransactionID"))
                    : "2".equals(type) ? t.SenderMobileNumber.equals(StubServer.str(r, "MobileNumber"))
                    : "3".equals(type) && day.compareTo(StubServer.str(r, "FromDate")) >= 0 && day.compareTo(StubServer.str(r, "ToDate")) <= 0) {
                found.add(t);
            }
        }
        return list("balTransDashboardTransHistoryInfo", found, "No transactions found");
    }

    private Object bank(JsonObject r) throws StubServer.Refusal {
        Map<String, String> bank = of(tokens.check(r, "BALTRANSFER")).bank;
        if (bank == null) {
            return TokenRoutes.response("0", "No bank account is registered for your account, please contact your distributor");
        }
        Map<String, Object> reply = TokenRoutes.response("1", "");
        ((Map<String, Object>) ((List<?>) reply.get("Response")).get(0)).putAll(bank);
        return reply;
    }

    /** The selected {TransactionID, Amount} pairs, each a successful transaction not yet transferred; null if any is not. */
    private Map<String, Long> selected(AgentData agentData, String json) {
        Map<String, Long> amounts = new LinkedHashMap<>();
        JsonArray array = JsonParser.parseString(json.isEmpty() ? "[]" : json).getAsJsonArray();
        for (JsonElement element : array) {
            String id = element.getAsJsonObject().get("TransactionID").getAsString();
            String amount = element.getAsJsonObject().get("Amount").getAsString();
            Transaction t = agentData.transactions.stream().filter(x -> x.ClientTransactionID.equals(id)).findFirst().orElse(null);
            if (t == null || !"Success".equalsIgnoreCase(t.Status) || !"false".equalsIgnoreCase(t.IsBalanceTransferDone)
                    || !t.Amount.equals(amount) || amounts.put(id, Long.parseLong(amount)) != null) {
                return null;
            }
        }
        return amounts.isEmpty() ? null : amounts;
    }

    private Object generateOtp(JsonObject r) throws StubServer.Refusal {
        AgentRoutes.Agent agent = tokens.check(r, "BALTRANSFER");
        Map<String, Long> amounts = selected(of(agent), StubServer.str(r, "Transactions"));
        if (amounts == null) {
            return TokenRoutes.response("0", "Please select successful transactions that are not transferred yet");
        }
        OtpRequest request = new OtpRequest();
        request.agent = agent;
        request.amounts = amounts;
        request.total = amounts.values().stream().mapToLong(Long::longValue).sum();
        String id = "OTP" + UUID.randomUUID().toString().replace("-", "").substring(0, 12).toUpperCase(Locale.ROOT);
        otps.put(id, request);
        Map<String, Object> reply = TokenRoutes.response("1", "OTP sent to your registered mobile number");
        ((Map<String, Object>) ((List<?>) reply.get("Response")).get(0)).put("OTPTransactionId", id);
        return reply;
    }

    private Object verifyOtp(JsonObject r) throws StubServer.Refusal {
        AgentRoutes.Agent agent = tokens.check(r, "BALTRANSFER");
        AgentData agentData = of(agent);
        OtpRequest request = otps.get(StubServer.str(r, "OTPTransactionId"));
        if (request == null || request.agent != agent) {
            return TokenRoutes.response("0", "This OTP has expired, please generate a new one");
        }
        if (!otp.equals(StubServer.str(r, "OTP"))) {
            return TokenRoutes.response("0", "Invalid OTP");
        }
        String mode = StubServer.str(r, "PaymentMode");
        if (!mode.equals("IMPS") && !mode.equals("NEFT")) {
            return TokenRoutes.response("0", "Please select IMPS or NEFT");
        }
        Map<String, Long> amounts = selected(agentData, StubServer.str(r, "Transactions"));
        if (amounts == null || !amounts.equals(request.amounts) || !String.valueOf(request.total).equals(StubServer.str(r, "Amount"))) {
            return TokenRoutes.response("0", "The transactions or amount do not match the OTP request");
        }
        otps.remove(StubServer.str(r, "OTPTransactionId"));
        for (Transaction t : agentData.transactions) {
            if (amounts.containsKey(t.ClientTransactionID)) {
                t.IsBalanceTransferDone = "true";
            }
        }
        Transfer transfer = new Transfer();
        transfer.TransactionID = "BT" + (1001 + transferCount++);
        transfer.AgentID = agent.KCode;
        transfer.Mode = mode;
        transfer.CreatedDate = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date());
        transfer.Amount = String.valueOf(request.total);
        transfer.Status = "Pending";
        transfer.BTStatus = "In process";
        transfer.BankRequestNumber = "";
        if (mode.equals("IMPS")) {
            credit(transfer);
        }
        agentData.transfers.add(transfer);
        return TokenRoutes.response("1", "Transfer " + transfer.TransactionID + " of \u20B9 " + transfer.Amount + " to account "
                + agentData.bank.get("AccountNumber") + " by " + mode + ": " + transfer.Status);
    }

    private void credit(Transfer transfer) {
        transfer.Status = "Success";
        transfer.BTStatus = "Credited";
        transfer.BankRequestNumber = String.valueOf(512300000000L + Integer.parseInt(transfer.TransactionID.substring(2)));
    }

    private Object history(JsonObject r) throws StubServer.Refusal {
        List<Transfer> transfers = new ArrayList<>(of(tokens.check(r, "BALTRANSFER")).transfers);
        Collections.reverse(transfers);
        return list("balTransHistoryInfo", transfers, "No balance transfers yet");
    }

    /** A pending NEFT transfer is settled by the bank when its status is checked. */
    private Object updateStatus(JsonObject r) throws StubServer.Refusal {
        String id = StubServer.str(r, "TransactionID");
        for (Transfer transfer : of(tokens.check(r, "BALTRANSFER")).transfers) {
            if (transfer.TransactionID.equals(id)) {
                if ("Pending".equals(transfer.Status)) {
                    credit(transfer);
                }
                return TokenRoutes.response("1", "Transfer " + id + ": " + transfer.Status);
            }
        }
        return TokenRoutes.response("0", "No such transfer");
    }
}
