package com.prisario.adv.config;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Base for ad settings filled by chained put calls. Each put replaces any earlier value under the
 * same key in its map and returns this instance for further chaining.
 */
public abstract class AdConfig implements AdConfigSource {

    protected final Map keys = new HashMap();
    protected final Map labels = new HashMap();
    protected final Map values = new HashMap();
    protected final Map urls = new HashMap();
    protected final Map tags = new HashMap();
    protected final List records = new ArrayList();

    public AdConfig putUrl(String key, String value) {
        urls.put(key, value);
        return this;
    }

    public AdConfig putLabel(String key, String value) {
        labels.put(key, value);
        return this;
    }

    public AdConfig putValue(String key, String value) {
        values.put(key, value);
        return this;
    }

    public AdConfig putKey(String key, String value) {
        keys.put(key, value);
        return this;
    }

    public AdConfig putTag(String key, String value) {
        tags.put(key, value);
        return this;
    }
}
