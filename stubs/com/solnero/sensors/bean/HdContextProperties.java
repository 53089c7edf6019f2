// Stand-in for the analytics wrapper's per-event context properties.
package com.solnero.sensors.bean;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The stored values are never read back, and setting a property again replaces its earlier events.
 */
public class HdContextProperties {

    private final Map<ContextProperty, Map<HdEvent, String>> properties = new HashMap<>();

    public void setProperty(ContextProperty property, List<HdEvent> events, String value) {
        Map<HdEvent, String> byEvent = new HashMap<>();
        for (HdEvent event : events) {
            byEvent.put(event, value);
        }
        properties.put(property, byEvent);
    }
}
