/*
 * Empty final class in the agent package; it declares no members.
 */
package com.hn.client.agent;

public final class AgentUtils {
}
