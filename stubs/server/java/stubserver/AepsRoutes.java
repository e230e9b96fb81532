package stubserver;

import java.util.List;
import java.util.Map;

/**
 * The AEPS FingPay calls behind the AEPS ICICI and Aadhar Pay tiles: the agent's eKYC status and
 * the automatic on-boarding, both kept per agent.
 */
public class AepsRoutes {
    AepsRoutes(StubServer server, TokenRoutes tokens) {
        server.route("GetAEPSFingPayEKYCStatus", request -> {
            AgentRoutes.Agent agent = tokens.check(request, "AEPSFINGPAY");
            return status(agent, agent.FingPayOnboarded ? "On-boarding done" : "On-boarding pending");
        });
        server.route("GetAEPSFingPayAgentAutoOnBoarding", request -> {
            AgentRoutes.Agent agent = tokens.check(request, "AEPSFINGPAY");
            agent.FingPayOnboarded = true;
            return status(agent, "On-boarding done, please complete your eKYC");
        });
    }

    @SuppressWarnings("unchecked")
    private static Map<String, Object> status(AgentRoutes.Agent agent, String message) {
        Map<String, Object> reply = TokenRoutes.response("1", message);
        Map<String, Object> item = (Map<String, Object>) ((List<Object>) reply.get("Response")).get(0);
        item.put("IsOnboardingDone", agent.FingPayOnboarded);
        item.put("IsEkycDone", agent.FingPayEkycDone);
        return reply;
    }
}
