// Stand-in for the host IDE's WriteExternalException: settings that cannot be saved.
package com.intellij.openapi.util;

public class WriteExternalException extends RuntimeException {
}
