package stubserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Stand-in for the back end's recharge service (not the real server): operators by type,
 * circles, the number series of each operator and circle, plans, and the agent's recharges,
 * which debit AgentRoutes' Agent.Balance and are kept for the Top 10; the agents' bus and hotel
 * bookings come from recharge.json as the server's records. Replies hold the method's result as a
 * JSON string inside JSON, e.g. {"Process_RechargeResult": "[{\"Status\":...}]"}.
 */
public class RechargeRoutes {
    public static class Operator {
        public String OperatorId;
        public String OperatorName;
        public String OperatorSearch;
    }

    public static class Circle {
        public String CircleName;
        public String CircleCode;
    }

    /** A recharge as the Top 10 lists it. */
    public static class Transaction {
        public String OrderId;
        public String TransId;
        public String Number;
        public String OperatorName;
        public String CircleId;
        public String Amount;
        public String CreatedDateTime;
        public String ResponseMsg;
        public String ComplainStatus = "";
        public String IsComplainRaised = "0";
        public String ComplainComment = "";
        public String ComplainResolvedComment = "";
        public transient String Type;
    }

    private final AgentRoutes agents;
    private final JsonObject data;
    private final List<Circle> circles;
    /** Each agent's recharges by KCode, newest first. */
    public final Map<String, List<Transaction>> transactions = new HashMap<>();

    RechargeRoutes(StubServer server, AgentRoutes agents) {
        this.agents = agents;
        data = StubServer.load("recharge.json");
        circles = Arrays.asList(StubServer.GSON.fromJson(data.get("circles"), Circle[].class));
        server.route("GetOperatorList", this::operatorList);
        server.route("GetCircleList", this::circleList);
        server.route("Find_Operator", this::findOperator);
        server.route("Process_Recharge", this::recharge);
        server.route("GetRechargePlans", this::plans);
        server.route("GetTop10Transaction", r -> result("GetTop10Transaction", top10(transactions.get(agents.session(r).KCode))));
        server.route("GetTop10BusTransaction", r -> result("GetTop10BusTransaction", top10(bookings("busBookings", r))));
        server.route("GetTop10HotelTransaction", r -> result("GetTop10HotelTransaction", top10(bookings("hotelBookings", r))));
    }

    private static Map<String, String> result(String method, Object value) {
        Map<String, String> reply = new HashMap<>();
        reply.put(method + "Result", StubServer.GSON.toJson(value));
        return reply;
    }

    /** [{"Status": "success"/"failure", "StatusMsg": ..., listName: list}], the list left out when null. */
    private static List<Object> status(boolean success, String message, String listName, Object list) {
        Map<String, Object> item = new LinkedHashMap<>();
        item.put("Status", success ? "success" : "failure");
        item.put("StatusMsg", message);
        if (listName != null) {
            item.put(listName, list);
        }
        List<Object> reply = new ArrayList<>();
        reply.add(item);
        return reply;
    }

    private static List<?> top10(List<?> list) {
        return list == null ? new ArrayList<>() : list.subList(0, Math.min(10, list.size()));
    }

    /** The operators of a type; the data card form lists type 2's operators and recharges as type 4. */
    private List<Operator> operators(String type) {
        JsonElement list = data.getAsJsonObject("operators").get("4".equals(type) ? "2" : type);
        return list == null ? null : Arrays.asList(StubServer.GSON.fromJson(list, Operator[].class));
    }

    private Circle circle(String nameOrCode, boolean byName) {
        for (Circle circle : circles) {
            if ((byName ? circle.CircleName : circle.CircleCode).equalsIgnoreCase(nameOrCode)) {
                return circle;
            }
        }
        return null;
    }

    private Object operatorList(JsonObject r) throws StubServer.Refusal {
        agents.session(r);
        List<Operator> list = operators(StubServer.str(r, "Type"));
        return result("GetOperatorList", status(list != null, list != null ? "" : "No operators for this recharge type", "listOperatorInfo", list != null ? list : new ArrayList<>()));
    }

    private Object circleList(JsonObject r) throws StubServer.Refusal {
        agents.session(r);
        return result("GetCircleList", status(true, "", "listCircleInfo", circles));
    }

    /** The operator and circle (by name) of the series that the number starts with. */
    private Object findOperator(JsonObject r) throws StubServer.Refusal {
        agents.session(r);
        String number = StubServer.str(r, "MobileNo");
        for (Map.Entry<String, JsonElement> operator : data.getAsJsonObject("series").entrySet()) {
            for (Map.Entry<String, JsonElement> circle : operator.getValue().getAsJsonObject().entrySet()) {
                for (JsonElement prefix : circle.getValue().getAsJsonArray()) {
                    if (number.startsWith(prefix.getAsString())) {
                        List<Object> reply = status(true, "", null, null);
                        @SuppressWarnings("unchecked")
                        Map<String, Object> item = (Map<String, Object>) reply.get(0);
                        item.put("OperatorCode", operator.getKey());
                        item.put("CircleCode", circle.getKey());
                        return result("Find_Operator", reply);
                    }
                }
            }
        }
        return result("Find_Operator", status(false, "Operator not found for this number, please select the operator and circle", null, null));
    }

    /** A DTH ID has the digits its operator's name asks for: "(11 Digit ID)", "(8 or 9 Digit ID)". */
    private static boolean dthIdFits(Operator operator, String number) {
        Matcher lengths = Pattern.compile("\\d+").matcher(operator.OperatorName.substring(operator.OperatorName.indexOf('(') + 1));
        while (number.matches("\\d+") && lengths.find()) {
            if (Integer.parseInt(lengths.group()) == number.length()) {
                return true;
            }
        }
        return false;
    }

    /** Type 0 prepaid, 2 postpaid (with a circle), 1 DTH, 3 special, 4 data card. */
    private Object recharge(JsonObject r) throws StubServer.Refusal {
        AgentRoutes.Agent agent = agents.session(r);
        String type = StubServer.str(r, "Type");
        String number = StubServer.str(r, "Number");
        String circle = StubServer.str(r, "Circle");
        Operator operator = null;
        List<Operator> list = operators(type);
        for (int i = 0; list != null && i < list.size(); i++) {
            if (list.get(i).OperatorSearch.equals(StubServer.str(r, "Operator"))) {
                operator = list.get(i);
            }
        }
        String refusal = null;
        double amount = 0;
        try {
            amount = Double.parseDouble(StubServer.str(r, "Amount"));
        } catch (NumberFormatException e) {
            amount = 0;
        }
        if (operator == null) {
            refusal = "Please select a valid operator";
        } else if ("1".equals(type) ? !dthIdFits(operator, number) : !number.matches("\\d{10}")) {
            refusal = "The number " + number + " is not valid for " + operator.OperatorName;
        } else if (("0".equals(type) || "2".equals(type)) && circle(circle, false) == null) {
            refusal = "Please select a valid circle";
        } else if (amount < 1) {
            refusal = "Please enter a valid amount";
        } else if (amount > agent.Balance) {
            refusal = "Insufficient balance: your available balance is " + String.format(Locale.ENGLISH, "%.2f", agent.Balance);
        }
        if (refusal != null) {
            return result("Process_Recharge", status(false, refusal, null, null));
        }
        agent.Balance -= amount;
        List<Transaction> done = transactions.computeIfAbsent(agent.KCode, k -> new ArrayList<>());
        Transaction t = new Transaction();
        t.OrderId = String.format(Locale.ENGLISH, "%s%04d", agent.KCode, done.size() + 1);
        t.TransId = "OP" + System.currentTimeMillis() % 100000000L;
        t.Number = number;
        t.OperatorName = operator.OperatorName;
        t.CircleId = circle;
        t.Amount = String.format(Locale.ENGLISH, "%.2f", amount);
        t.CreatedDateTime = new SimpleDateFormat("dd-MM-yyyy HH:mm:ss", Locale.ENGLISH).format(new Date());
        t.ResponseMsg = "Recharge successful";
        t.Type = type;
        done.add(0, t);
        return result("Process_Recharge", status(true, "Recharge of Rs " + t.Amount + " for " + number + " is successful, order ID " + t.OrderId, null, null));
    }

    private Object plans(JsonObject r) throws StubServer.Refusal {
        agents.session(r);
        String type = StubServer.str(r, "Type");
        String operator = StubServer.str(r, "OperatorName");
        JsonObject byOperator = data.getAsJsonObject("plans").getAsJsonObject(type);
        if ("0".equals(type) && circle(StubServer.str(r, "CircleName"), true) == null) {
            return result("GetRechargePlans", status(false, "Please select a valid circle", null, null));
        }
        if (byOperator == null || !byOperator.has(operator)) {
            return result("GetRechargePlans", status(false, "No plans found for " + operator, null, null));
        }
        return result("GetRechargePlans", status(true, "", "listPlanInfo", byOperator.get(operator)));
    }

    private List<JsonElement> bookings(String kind, JsonObject r) throws StubServer.Refusal {
        JsonElement list = data.getAsJsonObject(kind).get(agents.session(r).KCode);
        List<JsonElement> out = new ArrayList<>();
        if (list != null) {
            list.getAsJsonArray().forEach(out::add);
        }
        return out;
    }
}
