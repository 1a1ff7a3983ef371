/*
 * Callers must be ready for null from getAgent at any index.
 */
package com.prisario.adv.b.agent;

/**
 * Makes the agents of one site: index 0 is the first agent, index 2 the fallback agent (null when
 * the site has none).
 */
public interface AdFactory {
    Agent getAgent(int index);
}
