/*
 * Holds one static lookup table from a module key to the set of keys it depends on. Nothing here
 * builds or checks the graph, so callers read the map directly.
 */
package com.lanvitor.compat;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public class ModuleDependencies {
    /**
     * The map is filled by an instance initializer on an anonymous HashMap subclass and stays
     * mutable. Most values are single-element immutable sets, so adding to those sets throws
     * UnsupportedOperationException.
     */
    public static final Map<String, Set<String>> dependencies = new HashMap<String, Set<String>>() {{
        put("audit", Collections.singleton("authorize"));
        put("certificateCenter", Collections.singleton("azeroth"));
        put("seapig", Collections.singleton("basic"));
        put("cupid", Collections.singleton("crm"));
        put("heimdall", Collections.singleton("generalOrderBaseURI"));
        put("f2e", new HashSet<>(Arrays.asList("H5assets", "H5Page", "H5Server", "detect")));
        put("msgcenter", Collections.singleton("msgCenter"));
        put("oemOrder", Collections.singleton("order"));
        put("ssoServer", Collections.singleton("sso"));
        put("piebridge", Collections.singleton("upgrade"));
        put("worknumClient", Collections.singleton("worknum"));
    }};
}
