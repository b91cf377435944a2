// Stand-in for the blocks tool's component runtime, which is not served:
// which dispatcher handles which component's events, and the firing of an event.
package com.google.appinventor.components.runtime;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;
import java.util.WeakHashMap;

public final class EventDispatcher {
  /** For each dispatcher, by event name, the names of the components it handles that event for. */
  private static final Map<HandlesEventDispatching, Map<String, Set<String>>> registry = new WeakHashMap<>();

  private EventDispatcher() {
  }

  public static void registerEventForDelegation(HandlesEventDispatching dispatcher, String componentName, String eventName) {
    registry.computeIfAbsent(dispatcher, d -> new HashMap<>()).computeIfAbsent(eventName, e -> new LinkedHashSet<>()).add(componentName);
  }

  public static void unregisterEventForDelegation(HandlesEventDispatching dispatcher, String componentName, String eventName) {
    Set<String> componentNames = registry.getOrDefault(dispatcher, Map.of()).get(eventName);
    if (componentNames != null) {
      componentNames.remove(componentName);
    }
  }

  /**
   * The name a handler is bound under: Button1 and Click give Button1$Click.
   */
  public static String makeFullEventName(String componentName, String eventName) {
    return componentName + "$" + eventName;
  }

  /**
   * Fires a component's event: each dispatcher handles it under each component name it registered
   * for it, then every dispatcher gets it as a generic event, told whether none handled it.
   */
  public static boolean dispatchEvent(Component component, String eventName, Object... args) {
    boolean handled = false;
    for (Map.Entry<HandlesEventDispatching, Map<String, Set<String>>> entry : new ArrayList<>(registry.entrySet())) {
      for (String componentName : new ArrayList<>(entry.getValue().getOrDefault(eventName, Set.of()))) {
        handled |= entry.getKey().dispatchEvent(component, componentName, eventName, args);
      }
    }
    for (HandlesEventDispatching dispatcher : new ArrayList<>(registry.keySet())) {
      dispatcher.dispatchGenericEvent(component, eventName, !handled, args);
    }
    return handled;
  }
}
