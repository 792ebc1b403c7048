// Stand-in for the host IDE's DataKey: names a piece of an action's context.
package com.intellij.openapi.actionSystem;

public class DataKey<T> {
}
