package com.prisario.adv.config;

/**
 * The ad unit ids of one provider, each put under the site name that the strategies use.
 */
public interface AdConfigSource {
    AdConfig putUrl(String key, String value);

    AdConfig putLabel(String key, String value);

    AdConfig putValue(String key, String value);

    AdConfig putKey(String key, String value);

    AdConfig putTag(String key, String value);
}
