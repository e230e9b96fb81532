package stubserver;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.HashMap;
import java.util.Map;

import javax.crypto.Cipher;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;

import static stubserver.StubServer.str;

/**
 * Stand-in for the card reader's back end that the unnamed library's HttpHelper calls (not the
 * real server; its parameters come in the URL). RegisterDevice takes a phone's brand and model
 * and its details as HttpHelper.encryptData makes them (JSON, padded with '0', DES-encrypted
 * with the first 8 characters of brand + model + "20150719", in hex), reads them back and keeps
 * them under their terminalId; DeviceRecord hands back the details kept for a terminalId.
 */
public class DeviceRoutes {
    private final Map<String, JsonObject> devices = new HashMap<>();

    DeviceRoutes(StubServer server) {
        server.route("RegisterDevice", this::register);
        server.route("DeviceRecord", this::record);
    }

    private Object register(JsonObject request) throws Exception {
        JsonObject device;
        try {
            String key = (str(request, "brand") + str(request, "model") + "20150719").substring(0, 8);
            Cipher cipher = Cipher.getInstance("DES/ECB/NoPadding");
            cipher.init(Cipher.DECRYPT_MODE, SecretKeyFactory.getInstance("DES").generateSecret(new DESKeySpec(key.getBytes("GBK"))));
            String hex = str(request, "data");
            byte[] data = new byte[hex.length() / 2];
            for (int i = 0; i < data.length; i++) {
                data[i] = (byte) Integer.parseInt(hex.substring(2 * i, 2 * i + 2), 16);
            }
            String text = new String(cipher.doFinal(data), "GBK");
            device = JsonParser.parseString(text.substring(0, text.lastIndexOf('}') + 1)).getAsJsonObject();
        } catch (Exception e) {
            throw new StubServer.Refusal(400, reply("0", "Device details cannot be read"));
        }
        if (str(device, "terminalId").isEmpty()) {
            throw new StubServer.Refusal(400, reply("0", "No terminalId"));
        }
        devices.put(str(device, "terminalId"), device);
        JsonObject reply = reply("1", "Registered");
        reply.addProperty("TerminalId", str(device, "terminalId"));
        return reply;
    }

    private Object record(JsonObject request) throws Exception {
        JsonObject device = devices.get(str(request, "terminalId"));
        if (device == null) {
            throw new StubServer.Refusal(404, reply("0", "No such device"));
        }
        JsonObject reply = reply("1", "Found");
        reply.add("Device", device);
        return reply;
    }

    private static JsonObject reply(String code, String message) {
        JsonObject reply = new JsonObject();
        reply.addProperty("ResponseCode", code);
        reply.addProperty("ResponseMessage", message);
        return reply;
    }
}
