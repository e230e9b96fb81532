package stubserver;

import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

/**
 * Service tokens: an agent whose services include the service's merchant ID gets a fresh token
 * for it; the service's own calls then name the token, which check() verifies.
 */
public class TokenRoutes {
    private final AgentRoutes agents;
    private final Map<String, AgentRoutes.Agent> issued = new HashMap<>();

    TokenRoutes(StubServer server, AgentRoutes agents) {
        this.agents = agents;
        token(server, "GetDMTToken", "DMT", "4");
        token(server, "GetDMTYBToken", "DMTYB", "9");
        token(server, "GetBBPSToken", "BBPS", "5");
        token(server, "GetAEPSToken", "AEPS", "8");
        token(server, "GetMATMToken", "MATM", "6");
        token(server, "GetMATMICICIToken", "MATMICICI", "14");
        token(server, "GetMATMYBToken", "MATMYB", "11");
        token(server, "GetAEPSFingPayToken", "AEPSFINGPAY", "7", "15");
        token(server, "GetBalTransferToken", "BALTRANSFER", "10");
        token(server, "GetYBToken", "YB");
    }

    /** The reply shape of every token call and of the services' refusals. */
    public static Map<String, Object> response(String code, String message) {
        Map<String, Object> item = new HashMap<>();
        item.put("ResponseCode", code);
        item.put("ResponseMessage", message);
        List<Object> list = new ArrayList<>();
        list.add(item);
        Map<String, Object> reply = new HashMap<>();
        reply.put("Response", list);
        return reply;
    }

    private void token(StubServer server, String method, String service, String... mids) {
        server.route(method, request -> {
            AgentRoutes.Agent agent = agents.session(request);
            if (mids.length > 0 && agent.Services.stream().noneMatch(Arrays.asList(mids)::contains)) {
                return response("0", "This service is not enabled for your account, please contact your distributor");
            }
            String token = service + "-" + UUID.randomUUID();
            issued.put(token, agent);
            return response("1", token);
        });
    }

    /** The agent of the request's session whose token for the service it names; else refused. */
    public AgentRoutes.Agent check(JsonObject request, String service) throws StubServer.Refusal {
        AgentRoutes.Agent agent = agents.session(request);
        String token = StubServer.str(request, "Token");
        if (!token.startsWith(service + "-") || issued.get(token) != agent) {
            throw new StubServer.Refusal(401, response("0", "Invalid token, please open the service again"));
        }
        return agent;
    }
}
