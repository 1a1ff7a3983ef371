package com.prisario.adv.b.agent;

/**
 * Marker for the ad agents an AdFactory makes.
 */
public interface Agent {
}
