package stubserver;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Stands in for the back end's micro-ATM (Yes Bank) and Aadhar Pay calls: records each
 * micro-ATM transaction that the card reader completed (the reader's details as the app got them)
 * and lists the agent's micro-ATM transactions, newest first, and its Aadhar Pay transactions
 * (from matm.json) found by transaction id, mobile number or a date range.
 */
public class MatmRoutes {
    private final TokenRoutes tokens;
    private final Map<String, List<Map<String, String>>> matm = new HashMap<>();
    private final Map<String, List<Map<String, String>>> aadharPay;

    MatmRoutes(StubServer server, TokenRoutes tokens) {
        this.tokens = tokens;
        aadharPay = StubServer.GSON.fromJson(StubServer.load("matm.json").get("aadharPay"),
                new TypeToken<Map<String, List<Map<String, String>>>>() {
                }.getType());
        server.route("SaveMATMYBTransaction", this::save);
        server.route("GetMATMYBTransHistory", this::matmHistory);
        server.route("GetAadharPayTransHistory", this::aadharPayHistory);
    }

    private Object save(JsonObject request) throws Exception {
        AgentRoutes.Agent agent = tokens.check(request, "MATMYB");
        JsonObject details;
        try {
            details = JsonParser.parseString(StubServer.str(request, "TransactionDetails")).getAsJsonObject();
        } catch (Exception e) {
            return TokenRoutes.response("0", "Invalid transaction details");
        }
        String reference = StubServer.str(details, "referenceNumber");
        if (reference.isEmpty() || StubServer.str(details, "transactionType").isEmpty()) {
            return TokenRoutes.response("0", "Invalid transaction details");
        }
        List<Map<String, String>> list = matm.computeIfAbsent(agent.KCode, k -> new ArrayList<>());
        for (Map<String, String> row : list) {
            if (row.get("ClientTransactionID").equals(reference)) {
                return TokenRoutes.response("0", "Transaction " + reference + " is already recorded");
            }
        }
        Map<String, String> row = new HashMap<>();
        row.put("ClientTransactionID", reference);
        row.put("RRN", StubServer.str(details, "rrn"));
        row.put("Type", StubServer.str(details, "transactionType"));
        row.put("ResponseDescription", StubServer.str(details, "responseMessage"));
        row.put("Bank", StubServer.str(details, "bankName"));
        row.put("CardNumber", StubServer.str(details, "cardNumber"));
        row.put("Amount", StubServer.str(details, "amount"));
        row.put("AccountBalance", StubServer.str(details, "accountBalance"));
        row.put("Status", "00".equals(StubServer.str(details, "responseCode")) ? "Success" : "Fail");
        row.put("CreatedDate", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date()));
        list.add(0, row);
        return TokenRoutes.response("1", "Transaction recorded");
    }

    private Object matmHistory(JsonObject request) throws Exception {
        AgentRoutes.Agent agent = tokens.check(request, "MATMYB");
        return rows(matm.getOrDefault(agent.KCode, new ArrayList<>()));
    }

    private Object aadharPayHistory(JsonObject request) throws Exception {
        AgentRoutes.Agent agent = tokens.check(request, "AEPSFINGPAY");
        if (!agent.Services.contains("15")) {
            return TokenRoutes.response("0", "This service is not enabled for your account, please contact your distributor");
        }
        String type = StubServer.str(request, "SearchType");
        String transId = StubServer.str(request, "TransactionID");
        String mobileNo = StubServer.str(request, "MobileNo");
        String from = StubServer.str(request, "FromDate");
        String to = StubServer.str(request, "ToDate");
        if (type.equals("3") && (from.isEmpty() || to.isEmpty() || from.compareTo(to) > 0)) {
            return TokenRoutes.response("0", "Please give a from date that is not after the to date");
        }
        List<Map<String, String>> found = new ArrayList<>();
        for (Map<String, String> row : aadharPay.getOrDefault(agent.KCode, new ArrayList<>())) {
            String day = row.get("CreatedDate").substring(0, 10);
            if (type.equals("1") ? row.get("ClientTransactionID").equalsIgnoreCase(transId)
                    : type.equals("2") ? row.get("SenderMobileNumber").equals(mobileNo)
                    : type.equals("3") && day.compareTo(from) >= 0 && day.compareTo(to) <= 0) {
                found.add(row);
            }
        }
        return rows(found);
    }

    private static Object rows(List<Map<String, String>> rows) {
        Map<String, Object> reply = TokenRoutes.response(rows.isEmpty() ? "0" : "1", rows.isEmpty() ? "No transactions found" : "Success");
        reply.put("Data", rows);
        return reply;
    }
}
