// Stand-in for the host IDE's GeneralCommandLine: an executable, its parameters, folder and environment; starts a real process.
package com.intellij.execution.configurations;

import com.intellij.execution.ExecutionException;
import java.io.*;
import java.util.*;

public class GeneralCommandLine {
  private String myExePath;
  private File myWorkDirectory;
  private final List<String> myParameters = new ArrayList<>();
  private final Map<String, String> myEnvironment = new HashMap<>();
  private boolean myPassParentEnvironment = true;
  public void setExePath(String exePath) { myExePath = exePath; }
  public void setWorkDirectory(String path) { myWorkDirectory = path == null ? null : new File(path); }
  public File getWorkDirectory() { return myWorkDirectory; }
  public void addParameter(String parameter) { myParameters.add(parameter); }
  public void addParameters(String... parameters) { Collections.addAll(myParameters, parameters); }
  public Map<String, String> getEnvironment() { return myEnvironment; }
  public void setPassParentEnvironment(boolean passParentEnvironment) { myPassParentEnvironment = passParentEnvironment; }
  public boolean isPassParentEnvironment() { return myPassParentEnvironment; }
  public String getCommandLineString() {
    StringBuilder line = new StringBuilder(myExePath);
    for (String parameter : myParameters) line.append(' ').append(parameter.contains(" ") ? '"' + parameter + '"' : parameter);
    return line.toString();
  }
  public Process createProcess() throws ExecutionException {
    List<String> command = new ArrayList<>();
    command.add(myExePath);
    command.addAll(myParameters);
    // The IDE first checks that the working directory exists and throws an ExecutionException
    // naming it; here a missing folder fails only inside start.
    ProcessBuilder builder = new ProcessBuilder(command).directory(myWorkDirectory);
    if (!myPassParentEnvironment) builder.environment().clear();
    builder.environment().putAll(myEnvironment);
    try { return builder.start(); }
    catch (IOException e) { throw new ExecutionException(e); }
  }
}
