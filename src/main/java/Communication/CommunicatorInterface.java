/*
 * Declares the three server operations: storing policies, sending policy IDs with episodes and
 * times, and fetching resolved policies.
 */
package Communication;

import java.util.ArrayList;

public interface CommunicatorInterface {
	public String sendPolicies(String GuardID, String policies);
	public String sendPoliciesEnvironmentVector(String GuardID, ArrayList<String> listPolicyID, ArrayList<String> listEpisode,
            String starttime, String currenttime);
    public String getResolvedActivePolicies(String GuardID);
}
