/*
 * Keeps a set of names and a listener list for each instance, plus a static shared name set and a
 * static instance slot that starts out null.
 */
package app.registry;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class Registry {
  public final Set<String> names = new HashSet<>(1);
  public final List<RegistryListener> listeners = new ArrayList<>(1);

  public static final Set<String> sharedNames = new HashSet<>(1);

  public static Registry instance = null;
}
