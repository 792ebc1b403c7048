// Stand-in for the host IDE's CachedValuesManager: values kept in a holder's user data under a key.
package com.intellij.psi.util;

import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.*;

public class CachedValuesManager {
  private static final CachedValuesManager ourInstance = new CachedValuesManager();
  public static CachedValuesManager getManager(Project project) { return ourInstance; }
  public <T, P> T getParameterizedCachedValue(UserDataHolder dataHolder, Key<ParameterizedCachedValue<T, P>> key,
                                              ParameterizedCachedValueProvider<T, P> provider, boolean trackValue, P parameter) {
    ParameterizedCachedValue<T, P> value;
    synchronized (dataHolder) {
      value = dataHolder.getUserData(key);
      if (value == null) {
        dataHolder.putUserData(key, value = new ParameterizedCachedValue<T, P>() {
          private CachedValueProvider.Result<T> myResult;
          public synchronized T getValue(P param) {
            // The value is computed once and kept for good, and later parameters are ignored; the
            // IDE recomputes it when a dependency of the result changes.
            if (myResult == null) myResult = provider.compute(param);
            return myResult == null ? null : myResult.getValue();
          }
        });
      }
    }
    return value.getValue(parameter);
  }
}
