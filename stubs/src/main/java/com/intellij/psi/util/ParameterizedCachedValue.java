// Stand-in for the host IDE's ParameterizedCachedValue: a value computed once from the parameter of its first request.
package com.intellij.psi.util;

public interface ParameterizedCachedValue<T, P> {
  T getValue(P param);
}
