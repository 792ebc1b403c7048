// Stand-in for the host IDE's InvalidDataException: saved settings that cannot be read.
package com.intellij.openapi.util;

public class InvalidDataException extends Exception {
}
