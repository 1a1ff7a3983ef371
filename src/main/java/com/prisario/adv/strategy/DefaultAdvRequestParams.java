package com.prisario.adv.strategy;

/**
 * The strategy the game uses: a main site plus weighted secondary sites, as TrafficStrategy
 * builds them.
 */
public class DefaultAdvRequestParams extends TrafficStrategy {
}
