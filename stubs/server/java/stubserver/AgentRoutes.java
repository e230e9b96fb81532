package stubserver;

import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

/**
 * The agents' own calls: login, app version, device check, KYC status, services, notification and
 * balance. Other modules find the calling agent through session().
 */
public class AgentRoutes {
    public static class Agent {
        public String UserId;
        public String Password;
        public String UserType;
        public String KCode;
        public String AgencyName;
        public double Balance;
        public String Latitude;
        public String Longitude;
        public String ShowBalance;
        public List<String> Services = new ArrayList<>();
        public boolean KYCPopUpRequired;
        public boolean KYCSkipAllowed;
        public boolean FingPayOnboarded;
        public boolean FingPayEkycDone;
        public String SessionId;
        public String DeviceIdentifier;
    }

    public static class AppVersion {
        public String Version;
        public String BundleID;
        public String DownloadURL;
    }

    public final List<Agent> list = new ArrayList<>();
    public final AppVersion appVersion;
    public final JsonObject notification;
    public final Map<String, String> salts = new HashMap<>();

    AgentRoutes(StubServer server) {
        JsonObject data = StubServer.load("agents.json");
        for (Agent agent : StubServer.GSON.fromJson(data.get("agents"), Agent[].class)) {
            list.add(agent);
        }
        appVersion = StubServer.GSON.fromJson(data.get("appVersion"), AppVersion.class);
        notification = data.getAsJsonObject("notification");
        for (Map.Entry<String, com.google.gson.JsonElement> salt : data.getAsJsonObject("salts").entrySet()) {
            salts.put(salt.getKey(), salt.getValue().getAsString());
        }
        server.route("Login", this::login);
        server.route("GetAppVersion", this::appVersion);
        server.route("VerifyDevice", this::verifyDevice);
        server.route("GetKYCStatus", this::kycStatus);
        server.route("GetAvailableBalance", this::balance);
        server.route("GetAgentService", this::services);
        server.route("GetNotification", r -> notification());
    }

    /** The agent whose KCode and session the request carries; anything else is refused. */
    public Agent session(JsonObject request) throws StubServer.Refusal {
        String kCode = StubServer.str(request, "KCode");
        for (Agent agent : list) {
            if (agent.KCode.equals(kCode) && agent.SessionId != null && agent.SessionId.equals(StubServer.str(request, "SessionId"))) {
                return agent;
            }
        }
        throw new StubServer.Refusal(401, status("0", "Your session has expired, please login again"));
    }

    public Agent byKCode(String kCode) {
        for (Agent agent : list) {
            if (agent.KCode.equals(kCode)) {
                return agent;
            }
        }
        return null;
    }

    /** SHA-512 of the parts joined with "|" and the named salt, as the app signs its calls. */
    public boolean signed(String checksum, String saltName, String... parts) {
        return checksum.equalsIgnoreCase(StubServer.sha512(String.join("|", parts) + "|" + salts.get(saltName)));
    }

    static Map<String, Object> status(String code, String message) {
        Map<String, Object> reply = new HashMap<>();
        reply.put("StatusCode", code);
        reply.put("StatusMessage", message);
        return reply;
    }

    private Object login(JsonObject r) {
        String userId = StubServer.str(r, "UserId");
        String device = StubServer.str(r, "DeviceIdentifier");
        if (!signed(StubServer.str(r, "Checksum"), "login_checksum_saltkey", userId, device)) {
            return status("0", "Invalid checksum");
        }
        for (Agent agent : list) {
            if (agent.UserId.equalsIgnoreCase(userId) && agent.Password.equals(StubServer.str(r, "Password"))) {
                agent.SessionId = UUID.randomUUID().toString();
                agent.DeviceIdentifier = device;
                Map<String, Object> reply = status("1", "Login successful");
                reply.put("KCode", agent.KCode);
                reply.put("SessionId", agent.SessionId);
                reply.put("DeviceIdentifier", device);
                reply.put("Latitude", agent.Latitude);
                reply.put("Longitude", agent.Longitude);
                reply.put("ShowBalance", agent.ShowBalance);
                reply.put("UserType", agent.UserType);
                return reply;
            }
        }
        return status("0", "Invalid user ID or password");
    }

    private Object appVersion(JsonObject r) {
        if (!signed(StubServer.str(r, "Checksum"), "APP_VERSION_SALT_KEY", StubServer.str(r, "PackageName"), StubServer.str(r, "Key"))) {
            return new JsonObject();
        }
        return appVersion;
    }

    /** The device is good while it is the one the agent last logged in from. */
    private Object verifyDevice(JsonObject r) {
        String kCode = StubServer.str(r, "KCode");
        String device = StubServer.str(r, "DeviceIdentifier");
        Agent agent = byKCode(kCode);
        if (agent == null || !device.equals(agent.DeviceIdentifier)
                || !signed(StubServer.str(r, "Checksum"), "login_checksum_saltkey", kCode, device)) {
            return status("0", "This device is not registered for your account");
        }
        return status("1", "Device verified");
    }

    /** The checksum string is "KCode|SessionId|hash". */
    private Object kycStatus(JsonObject r) {
        String[] parts = StubServer.str(r, "Checksum").split("\\|");
        Agent agent = parts.length == 3 ? byKCode(parts[0]) : null;
        JsonObject reply = new JsonObject();
        boolean valid = agent != null && parts[1].equals(agent.SessionId) && signed(parts[2], "login_checksum_saltkey", parts[0], parts[1]);
        reply.addProperty("PopUpRequired", valid && agent.KYCPopUpRequired);
        reply.addProperty("SkipAllowed", valid && agent.KYCSkipAllowed);
        return reply;
    }

    private Object balance(JsonObject r) throws StubServer.Refusal {
        Agent agent = session(r);
        Map<String, Object> reply = status("1", "");
        reply.put("AvailableBalance", String.format(java.util.Locale.ENGLISH, "%.2f", agent.Balance));
        reply.put("AgencyName", agent.AgencyName);
        return reply;
    }

    private Object services(JsonObject r) throws StubServer.Refusal {
        Agent agent = session(r);
        if (!signed(StubServer.str(r, "Checksum"), "APP_VERSION_SALT_KEY", agent.KCode, StubServer.str(r, "Key"))) {
            return status("0", "Invalid checksum");
        }
        Map<String, Object> reply = status("1", "");
        List<Map<String, String>> merchants = new ArrayList<>();
        for (String mid : agent.Services) {
            Map<String, String> merchant = new HashMap<>();
            merchant.put("MerchantID", mid);
            merchants.add(merchant);
        }
        reply.put("listMerchantInfo", merchants);
        return reply;
    }

    /** The notification, with its picture and banners served by this server. */
    private Object notification() {
        JsonObject reply = notification.deepCopy();
        String image = reply.remove("Image").getAsString();
        reply.addProperty("ImageURL", image.isEmpty() ? "" : StubServer.BASE + "/image/" + image);
        com.google.gson.JsonArray banners = new com.google.gson.JsonArray();
        for (com.google.gson.JsonElement name : reply.remove("Banners").getAsJsonArray()) {
            JsonObject banner = new JsonObject();
            banner.addProperty("BannerImage", StubServer.BASE + "/image/" + name.getAsString());
            banners.add(banner);
        }
        reply.add("listBannerImageData", banners);
        return reply;
    }
}
